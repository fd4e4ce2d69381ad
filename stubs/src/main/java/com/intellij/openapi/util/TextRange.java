// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.util;

/** A range of offsets, start included and end excluded. */
public class TextRange {
  private final int startOffset;
  private final int endOffset;

  public TextRange(int startOffset, int endOffset) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public int getStartOffset() { return startOffset; }

  public int getEndOffset() { return endOffset; }

  public int getLength() { return endOffset - startOffset; }

  public boolean contains(TextRange range) { return startOffset <= range.startOffset && range.endOffset <= endOffset; }

  public boolean contains(int offset) { return startOffset <= offset && offset < endOffset; }

  /** Ranges that overlap or touch intersect. */
  public boolean intersects(TextRange range) {
    return Math.max(startOffset, range.startOffset) <= Math.min(endOffset, range.endOffset);
  }

  /** The common part, or null when the ranges do not intersect. */
  public TextRange intersection(TextRange range) {
    return intersects(range)
        ? new TextRange(Math.max(startOffset, range.startOffset), Math.min(endOffset, range.endOffset)) : null;
  }

  public TextRange union(TextRange range) {
    return new TextRange(Math.min(startOffset, range.startOffset), Math.max(endOffset, range.endOffset));
  }

  @Override public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange) o).startOffset == startOffset && ((TextRange) o).endOffset == endOffset;
  }

  @Override public int hashCode() { return startOffset * 31 + endOffset; }

  @Override public String toString() { return "(" + startOffset + "," + endOffset + ")"; }
}
