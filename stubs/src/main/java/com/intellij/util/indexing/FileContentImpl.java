// Stand-in for the IDE platform (not its real code).
package com.intellij.util.indexing;

import com.intellij.lang.LighterAST;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;

/**
 * Gives no file bytes or text, unlike the platform's getContent and getContentAsText.
 */
public class FileContentImpl implements FileContent {
  private final VirtualFile file;
  private final Project project;

  public FileContentImpl(VirtualFile file, Project project) {
    this.file = file;
    this.project = project;
  }

  @Override public VirtualFile getFile() { return file; }

  @Override public FileType getFileType() { return file.getFileType(); }

  @Override public Project getProject() { return project; }

  /** Throws where the file has no tree. */
  public LighterAST getLighterASTForPsiDependentIndex() {
    return PsiManager.getInstance(project).findFile(file).getNode().getLighterAST();
  }
}
