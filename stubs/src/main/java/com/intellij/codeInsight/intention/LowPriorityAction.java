// Stand-in for the IDE platform (not its real code).
package com.intellij.codeInsight.intention;

/** Marks a fix to be listed after the others. */
public interface LowPriorityAction {
}
