// Stand-in for the IDE platform (not its real code).
package com.intellij.util.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/** Sizes are not scaled here. */
public final class JBUI {
  public static int scale(int size) { return size; }

  public static final class Borders {
    public static Border empty(int size) { return BorderFactory.createEmptyBorder(size, size, size, size); }
  }
}
