// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  void redo();
}
