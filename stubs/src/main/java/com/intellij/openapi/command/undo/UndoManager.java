// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;
import java.util.ArrayDeque;
import java.util.Deque;

/** The project's undo and redo stacks; a new action clears the redo stack. */
public class UndoManager {
  private final Deque<UndoableAction> undoStack = new ArrayDeque<>();
  private final Deque<UndoableAction> redoStack = new ArrayDeque<>();

  public static UndoManager getInstance(Project project) {
    return project.component(UndoManager.class, key -> new UndoManager());
  }

  public void undoableActionPerformed(UndoableAction action) {
    undoStack.push(action);
    redoStack.clear();
  }

  /** False when there is nothing to undo. */
  public boolean undo() { return move(undoStack, redoStack, true); }

  /** False when there is nothing to redo. */
  public boolean redo() { return move(redoStack, undoStack, false); }

  private static boolean move(Deque<UndoableAction> from, Deque<UndoableAction> to, boolean undo) {
    UndoableAction action = from.poll();
    if (action == null) return false;
    if (undo) action.undo(); else action.redo();
    to.push(action);
    return true;
  }
}
