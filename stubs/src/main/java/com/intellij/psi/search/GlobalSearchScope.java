// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

public class GlobalSearchScope {
  private final Project project;

  private GlobalSearchScope(Project project) { this.project = project; }

  /** The project has no libraries here, so all of it is its content. */
  public static GlobalSearchScope allScope(Project project) { return new GlobalSearchScope(project); }

  public boolean contains(VirtualFile file) { return ProjectFileIndex.getInstance(project).isInContent(file); }
}
