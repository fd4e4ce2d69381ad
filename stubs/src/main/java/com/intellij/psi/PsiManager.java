// Stand-in for the IDE platform (not its real code).
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.HashMap;
import java.util.Map;
import standin.Parsers;

/** Parses a file of a known language once for each version of its document. */
public class PsiManager {
  private final Map<VirtualFile, Document> sources = new HashMap<>();
  private final Map<VirtualFile, PsiFile> files = new HashMap<>();

  public static PsiManager getInstance(Project project) {
    return project.component(PsiManager.class, key -> new PsiManager());
  }

  public synchronized PsiFile findFile(VirtualFile file) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) return null;
    if (sources.get(file) != document) {
      sources.put(file, document);
      files.put(file, Parsers.parse(file, document.getText()));
    }
    return files.get(file);
  }
}
