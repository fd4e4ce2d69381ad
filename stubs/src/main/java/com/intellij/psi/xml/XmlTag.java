// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTag extends PsiElement {
  XmlTagValue getValue();
}
