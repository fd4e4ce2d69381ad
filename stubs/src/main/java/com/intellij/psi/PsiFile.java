// Stand-in for the IDE platform (not its real code).
package com.intellij.psi;

import com.intellij.lang.FileASTNode;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
  VirtualFile getVirtualFile();

  PsiElement findElementAt(int offset);

  @Override FileASTNode getNode();
}
