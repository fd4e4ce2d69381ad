// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

/** The content of a tag between its start and end tags: texts, tags and comments. */
public interface XmlTagValue {
  PsiElement[] getChildren();
}
