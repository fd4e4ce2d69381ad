// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {
  String getId();
}
