// Stand-in for the IDE platform (not its real code).
package com.intellij.lang;

import org.jdom.Element;
import standin.Host;

/** The extensions registered under the point name, one instance for each language. */
public class LanguageExtension<T> {
  private final String name;

  public LanguageExtension(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public T forLanguage(Language language) {
    for (Element extension : Host.extensions(name)) {
      if (language.getID().equals(extension.getAttributeValue("language"))) {
        return (T) Host.instance(extension.getAttributeValue("implementationClass"));
      }
    }
    return null;
  }
}
