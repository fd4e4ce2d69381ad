// Stand-in for the IDE platform (not its real code).
package com.intellij.lang;

public class Language {
  private final String id;

  public Language(String id) { this.id = id; }

  public String getID() { return id; }

  @Override public String toString() { return id; }
}
