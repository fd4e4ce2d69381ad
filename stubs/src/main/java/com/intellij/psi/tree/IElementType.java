// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.tree;

public class IElementType {
  private static short count;
  private final String debugName;
  private final short index;

  public IElementType(String debugName) {
    this.debugName = debugName;
    this.index = count++;
  }

  public short getIndex() { return index; }

  @Override public String toString() { return debugName; }
}
