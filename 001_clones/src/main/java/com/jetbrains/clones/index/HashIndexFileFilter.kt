/*
 * Accepts a file for indexing when it passes isIndexed in at least one open project; with no
 * project open, nothing is accepted.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.indexing.FileBasedIndex

class HashIndexFileFilter : FileBasedIndex.InputFilter {
  override fun acceptInput(file: VirtualFile): Boolean {
    for (project in ProjectManager.getInstance().openProjects) {
      if (isIndexed(project, file)) return true
    }
    return false
  }
}
