// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/** A file on disk; two instances for the same path are equal. */
public class VirtualFile {
  private final File file;

  public VirtualFile(File file) { this.file = file.getAbsoluteFile().toPath().normalize().toFile(); }

  public String getPath() { return file.getPath().replace(File.separatorChar, '/'); }

  public String getName() { return file.getName(); }

  public String getPresentableName() { return getName(); }

  public long getLength() { return file.length(); }

  public VirtualFile getParent() { return file.getParentFile() == null ? null : new VirtualFile(file.getParentFile()); }

  public FileType getFileType() { return FileTypeManager.getInstance().getFileTypeByFile(this); }

  /** Changes whenever the file is written with another length or time. */
  public long getModificationStamp() { return file.lastModified() * 1000003 + file.length(); }

  public String contentsToString() {
    try {
      return Files.readString(file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public File toFile() { return file; }

  @Override public boolean equals(Object o) { return o instanceof VirtualFile && ((VirtualFile) o).file.equals(file); }

  @Override public int hashCode() { return file.hashCode(); }

  @Override public String toString() { return getPath(); }
}
