// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

public class Tag extends Node implements XmlTag {
  public Tag(IElementType type) { super(type); }

  /** The content children: everything but the tokens of the start and end tags and the attributes. */
  @Override public XmlTagValue getValue() {
    return () -> children().stream()
        .filter(child -> !(child instanceof Token) && child.getTokenType() != XmlElementType.XML_ATTRIBUTE)
        .toArray(PsiElement[]::new);
  }
}
