// Stand-in for the IDE platform (not its real code).
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Arrays;

public class Stack<T> extends ArrayList<T> {
  public Stack(T[] items) { super(Arrays.asList(items)); }

  public T pop() { return remove(size() - 1); }
}
