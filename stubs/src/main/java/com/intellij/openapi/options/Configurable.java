// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.options;

import javax.swing.JComponent;

/** A settings page: the host calls reset after createComponent to load the stored values. */
public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply();

  default void reset() {
  }

  default void disposeUIResources() {
  }
}
