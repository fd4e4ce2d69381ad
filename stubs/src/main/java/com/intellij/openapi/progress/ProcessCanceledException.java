// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.progress;

/** Thrown when a running task is cancelled; callers pass it on. */
public class ProcessCanceledException extends RuntimeException {
}
