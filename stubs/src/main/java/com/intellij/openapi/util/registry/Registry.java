// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.util.registry;

import java.util.HashMap;
import java.util.Map;
import org.jdom.Element;
import standin.Host;

/** Keys declared by registryKey extensions, with their defaults until a value is set. */
public final class Registry {
  private static final Map<String, String> values = new HashMap<>();

  public static void setValue(String key, String value) { values.put(key, value); }

  private static String get(String key) {
    if (values.containsKey(key)) return values.get(key);
    for (Element extension : Host.extensions("com.intellij.registryKey")) {
      if (key.equals(extension.getAttributeValue("key"))) return extension.getAttributeValue("defaultValue");
    }
    throw new IllegalArgumentException("Undeclared registry key " + key);
  }

  public static int intValue(String key) { return Integer.parseInt(get(key)); }

  public static boolean is(String key) { return Boolean.parseBoolean(get(key)); }
}
