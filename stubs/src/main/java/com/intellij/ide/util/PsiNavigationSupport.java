// Stand-in for the IDE platform (not its real code).
package com.intellij.ide.util;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

/** There is no editor: navigating prints the file and the line it opens at. */
public class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  public static PsiNavigationSupport getInstance() { return INSTANCE; }

  public Navigatable createNavigatable(Project project, VirtualFile file, int offset) {
    return requestFocus -> {
      Document document = FileDocumentManager.getInstance().getDocument(file);
      String path = project.getBaseDir().toPath().relativize(file.toFile().toPath()).toString();
      System.out.println("Opened " + path + ":" + (document.getLineNumber(offset) + 1));
    };
  }
}
