// Stand-in for the IDE platform (not its real code).
package com.intellij.util.indexing;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives no unique number per name, unlike the platform's ID.
 */
public final class ID<K, V> {
  private static final Map<String, ID<?, ?>> ids = new HashMap<>();
  private final String name;

  private ID(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public static synchronized <K, V> ID<K, V> create(String name) {
    return (ID<K, V>) ids.computeIfAbsent(name, ID::new);
  }

  public String getName() { return name; }

  @Override public String toString() { return name; }
}
