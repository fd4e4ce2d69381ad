// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.lang.LighterASTTokenNode;
import com.intellij.psi.tree.IElementType;

public class Token extends Node implements LighterASTTokenNode {
  private final String text;

  public Token(IElementType type, String text, int start) {
    super(type);
    this.text = text;
    this.start = start;
    this.end = start + text.length();
  }

  @Override public String getText() { return text; }
}
