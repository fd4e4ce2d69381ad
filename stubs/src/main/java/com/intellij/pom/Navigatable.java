// Stand-in for the IDE platform (not its real code).
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);
}
