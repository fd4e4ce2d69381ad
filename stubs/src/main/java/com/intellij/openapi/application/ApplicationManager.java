// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static final Application APPLICATION = new Application();

  public static Application getApplication() { return APPLICATION; }
}
