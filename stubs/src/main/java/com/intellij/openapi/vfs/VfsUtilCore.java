// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.vfs;

public final class VfsUtilCore {
  /** The nearest folder above the file with this name, or null. */
  public static VirtualFile findContainingDirectory(VirtualFile file, String name) {
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      if (dir.getName().equals(name)) return dir;
    }
    return null;
  }
}
