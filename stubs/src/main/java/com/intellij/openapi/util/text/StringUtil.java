// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.util.text;

public final class StringUtil {
  public static boolean isCapitalized(String s) { return !s.isEmpty() && Character.isUpperCase(s.charAt(0)); }
}
