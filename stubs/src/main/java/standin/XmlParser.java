// Stand-in for the IDE platform (not its real code).
package standin;

import static standin.Parsers.type;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlElementType;
import java.util.Set;

/** XML and HTML: tags with attributes, texts and comments; HTML void elements need no end tag. */
final class XmlParser {
  private static final Set<String> VOID = Set.of("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "source", "wbr");
  private final boolean html;
  private final VirtualFile file;
  private final String text;
  private int position;

  XmlParser(boolean html, VirtualFile file, String text) {
    this.html = html;
    this.file = file;
    this.text = text;
  }

  FileNode parse() {
    FileNode root = new FileNode(html ? XmlElementType.HTML_DOCUMENT : XmlElementType.XML_DOCUMENT, file);
    while (position < text.length()) {
      content(root);
      if (position < text.length()) root.add(token(type("XML_END_TAG"), until(">")));
    }
    return root;
  }

  private Token token(IElementType type, int end) {
    Token token = new Token(type, text.substring(position, end), position);
    position = end;
    return token;
  }

  /** The offset after the next occurrence of the marker, or the end of the text. */
  private int until(String marker) {
    int found = text.indexOf(marker, position);
    return found < 0 ? text.length() : found + marker.length();
  }

  private boolean isNameChar(int offset) {
    return offset < text.length() && (Character.isLetterOrDigit(text.charAt(offset)) || "-_:.".indexOf(text.charAt(offset)) >= 0);
  }

  private String name() {
    int end = position;
    while (isNameChar(end)) end++;
    return text.substring(position, end);
  }

  private int whitespaceEnd() {
    int end = position;
    while (end < text.length() && Character.isWhitespace(text.charAt(end))) end++;
    return end;
  }

  /** Adds texts, comments and tags until an end tag or the end of the text. */
  private void content(Node parent) {
    while (position < text.length() && !text.startsWith("</", position)) {
      if (text.startsWith("<!--", position)) {
        Node comment = new Node(XmlElementType.XML_COMMENT).add(token(XmlElementType.XML_COMMENT_START, position + 4));
        int end = text.indexOf("-->", position);
        if (end < 0) end = text.length();
        if (end > position) comment.add(token(type("XML_COMMENT_CHARACTERS"), end));
        if (end < text.length()) comment.add(token(XmlElementType.XML_COMMENT_END, end + 3));
        parent.add(comment);
      } else if (text.startsWith("<?", position) || text.startsWith("<!", position)) {
        // Doctypes, processing instructions and every other "<!" form, CDATA sections included,
        // become one prolog token ending at the first ">"; the platform's XML parser builds
        // separate CDATA and doctype elements.
        parent.add(token(type("XML_PROLOG"), until(">")));
      } else if (text.charAt(position) == '<' && position + 1 < text.length() && Character.isLetter(text.charAt(position + 1))) {
        parent.add(tag());
      } else {
        parent.add(text());
      }
    }
  }

  private Node text() {
    int end = position + 1;
    while (end < text.length() && text.charAt(end) != '<') end++;
    Node node = new Node(XmlElementType.XML_TEXT);
    while (position < end) {
      int run = position;
      boolean space = Character.isWhitespace(text.charAt(run));
      while (run < end && Character.isWhitespace(text.charAt(run)) == space) run++;
      // Text splits only into whitespace and data runs, so entity references such as "&amp;" stay
      // inside data characters, whereas the platform lexer gives them their own tokens.
      node.add(token(space ? TokenType.WHITE_SPACE : type("XML_DATA_CHARACTERS"), run));
    }
    return node;
  }

  private Node tag() {
    Tag tag = new Tag(html ? XmlElementType.HTML_TAG : XmlElementType.XML_TAG);
    tag.add(token(type("XML_START_TAG_START"), position + 1));
    String name = name();
    tag.add(token(XmlElementType.XML_NAME, position + name.length()));
    while (true) {
      if (position >= text.length()) return tag;
      if (text.startsWith("/>", position)) return tag.add(token(type("XML_EMPTY_ELEMENT_END"), position + 2));
      if (text.charAt(position) == '>') break;
      if (Character.isWhitespace(text.charAt(position))) tag.add(token(XmlElementType.XML_WHITE_SPACE, whitespaceEnd()));
      else if (isNameChar(position)) tag.add(attribute());
      else tag.add(token(type("XML_BAD_CHARACTER"), position + 1));
    }
    tag.add(token(type("XML_TAG_END"), position + 1));
    // Only void elements skip the end tag here; the platform's HTML parser also closes tags whose
    // end tag is optional, such as p or li.
    if (html && VOID.contains(name.toLowerCase())) return tag;
    content(tag);
    if (text.startsWith("</" + name, position) && !isNameChar(position + 2 + name.length())) {
      tag.add(token(type("XML_END_TAG_START"), position + 2));
      tag.add(token(XmlElementType.XML_NAME, position + name.length()));
      tag.add(token(type("XML_TAG_END"), until(">")));
    }
    return tag;
  }

  private Node attribute() {
    Node attribute = new Node(XmlElementType.XML_ATTRIBUTE);
    attribute.add(token(XmlElementType.XML_NAME, position + name().length()));
    if (whitespaceEnd() > position) attribute.add(token(XmlElementType.XML_WHITE_SPACE, whitespaceEnd()));
    if (position >= text.length() || text.charAt(position) != '=') return attribute;
    attribute.add(token(type("XML_EQ"), position + 1));
    if (whitespaceEnd() > position) attribute.add(token(XmlElementType.XML_WHITE_SPACE, whitespaceEnd()));
    if (position >= text.length()) return attribute;
    Node value = new Node(type("XML_ATTRIBUTE_VALUE"));
    char quote = text.charAt(position);
    if (quote == '"' || quote == '\'') {
      value.add(token(type("XML_ATTRIBUTE_VALUE_START_DELIMITER"), position + 1));
      int end = text.indexOf(quote, position);
      if (end < 0) end = text.length();
      if (end > position) value.add(token(XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN, end));
      if (end < text.length()) value.add(token(type("XML_ATTRIBUTE_VALUE_END_DELIMITER"), end + 1));
    } else {
      int end = position;
      while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '>') end++;
      if (end == position) return attribute;
      value.add(token(XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN, end));
    }
    return attribute.add(value);
  }
}
