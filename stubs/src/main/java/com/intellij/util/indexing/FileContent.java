// Stand-in for the IDE platform (not its real code).
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileContent {
  VirtualFile getFile();

  FileType getFileType();

  Project getProject();
}
