// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.command.undo;

import com.intellij.openapi.vfs.VirtualFile;

/** An undoable action; the files it affects are only named. */
public abstract class BasicUndoableAction implements UndoableAction {
  protected BasicUndoableAction(VirtualFile... files) {
  }
}
