// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.lang.LighterASTTokenNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.tree.IElementType;
import java.util.HashMap;
import java.util.Map;

/** Picks the parser of a file's language; other node kinds than the plugin's are made by name. */
public final class Parsers {
  private static final Map<String, IElementType> types = new HashMap<>();

  static synchronized IElementType type(String name) { return types.computeIfAbsent(name, IElementType::new); }

  static String text(Node node) { return node instanceof LighterASTTokenNode ? ((Token) node).getText() : ""; }

  /** The tree of the text, or null where the file is of no known language. */
  public static FileNode parse(VirtualFile file, String text) {
    FileType type = file.getFileType();
    if (!(type instanceof LanguageFileType)) return null;
    switch (((LanguageFileType) type).getLanguage().getID()) {
      case "kotlin": return new CodeParser(false, file, text).parse();
      case "Groovy": return new CodeParser(true, file, text).parse();
      case "XML": return new XmlParser(false, file, text).parse();
      case "HTML": return new XmlParser(true, file, text).parse();
      default: return null;
    }
  }
}
