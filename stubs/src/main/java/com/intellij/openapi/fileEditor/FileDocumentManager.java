// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.HashMap;
import java.util.Map;

/** Documents are read from disk and read again once the file has changed. */
public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<VirtualFile, Document> documents = new HashMap<>();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public synchronized Document getDocument(VirtualFile file) {
    if (!file.toFile().isFile()) return null;
    Document document = documents.get(file);
    if (document == null || document.getModificationStamp() != file.getModificationStamp()) {
      document = new Document(file.contentsToString(), file.getModificationStamp());
      documents.put(file, document);
    }
    return document;
  }
}
