// Stand-in for the IDE platform (not its real code).
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;

/** The four languages of the plugin, known by extension; any other file is plain text. */
public class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();
  private static final FileType PLAIN_TEXT = new FileType() {
    @Override public String getName() { return "PLAIN_TEXT"; }

    @Override public String getDefaultExtension() { return "txt"; }
  };
  private final FileType[] types = {
      new LanguageFileType(new Language("kotlin"), "kt"),
      new LanguageFileType(new Language("Groovy"), "groovy"),
      new LanguageFileType(new Language("XML"), "xml"),
      new LanguageFileType(new Language("HTML"), "html"),
  };

  public static FileTypeManager getInstance() { return INSTANCE; }

  public FileType[] getRegisteredFileTypes() { return types.clone(); }

  public FileType getFileTypeByFile(VirtualFile file) {
    for (FileType type : types) {
      if (file.getName().endsWith("." + type.getDefaultExtension())) return type;
    }
    return PLAIN_TEXT;
  }
}
