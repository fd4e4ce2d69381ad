// Stand-in for the IDE platform (not its real code).
package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Container;

public final class UIUtil {
  public static void setEnabled(Component component, boolean enabled, boolean recursive) {
    component.setEnabled(enabled);
    if (recursive && component instanceof Container) {
      for (Component child : ((Container) component).getComponents()) setEnabled(child, enabled, true);
    }
  }
}
