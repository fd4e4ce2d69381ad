// Stand-in for the IDE platform (not its real code).
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

public interface PsiElement {
  PsiFile getContainingFile();

  ASTNode getNode();

  TextRange getTextRange();

  PsiElement getParent();
}
