// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.application;

public class Application {
  /** The host setting unitTestMode, a system property; the tests and the launcher turn it on. */
  public boolean isUnitTestMode() { return Boolean.getBoolean("unitTestMode"); }
}
