// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public class LanguageFileType implements FileType {
  private final Language language;
  private final String extension;

  public LanguageFileType(Language language, String extension) {
    this.language = language;
    this.extension = extension;
  }

  public Language getLanguage() { return language; }

  /**
   * The name is the language ID here, while each platform file type gives its own.
   */
  @Override public String getName() { return language.getID(); }

  @Override public String getDefaultExtension() { return extension; }
}
