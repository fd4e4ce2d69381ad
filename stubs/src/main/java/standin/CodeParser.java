// Stand-in for the IDE platform (not its real code).
package standin;

import static standin.Parsers.text;
import static standin.Parsers.type;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import org.jetbrains.plugins.groovy.lang.groovydoc.parser.GroovyDocElementTypes;
import org.jetbrains.plugins.groovy.lang.psi.GroovyElementTypes;

/**
 * Kotlin and Groovy: statements split at line ends and semicolons, brace blocks, bracket groups,
 * functions and methods, calls, references, types and literals. No more than the plugin tests for.
 */
final class CodeParser {
  /**
   * One set serves both languages, so def or switch lexes as a keyword in Kotlin and override as
   * one in Groovy, while each real lexer gives an identifier for a word that is not one of its own
   * keywords; Kotlin's lexer also gives identifiers for soft keywords such as override and
   * internal.
   */
  private static final Set<String> KEYWORDS = Set.of("fun", "val", "var", "def", "if", "else", "when", "switch", "case",
      "for", "while", "do", "return", "class", "interface", "enum", "object", "is", "in", "as", "new", "try", "catch",
      "finally", "throw", "break", "continue", "null", "true", "false", "this", "super", "package", "import", "private",
      "public", "protected", "internal", "static", "final", "override", "open", "void", "instanceof");
  private static final String[] OPERATORS = {"!!.", "?.", "?:", "->", "==", "!=", "<=", ">=", "&&", "||", "++", "--",
      "+=", "-=", "::", ".."};
  private static final Map<String, IElementType> GROOVY_TOKENS = Map.ofEntries(
      Map.entry("{", GroovyElementTypes.T_LBRACE), Map.entry("}", GroovyElementTypes.T_RBRACE),
      Map.entry("[", GroovyElementTypes.T_LBRACK), Map.entry("]", GroovyElementTypes.T_RBRACK),
      Map.entry("(", GroovyElementTypes.T_LPAREN), Map.entry(")", GroovyElementTypes.T_RPAREN),
      Map.entry(";", GroovyElementTypes.T_SEMI), Map.entry(".", GroovyElementTypes.T_DOT),
      Map.entry(",", GroovyElementTypes.T_COMMA), Map.entry("+", GroovyElementTypes.T_PLUS),
      Map.entry("=", GroovyElementTypes.T_ASSIGN));
  private static final Map<String, String> KOTLIN_TOKENS = Map.of("{", "LBRACE", "}", "RBRACE", ";", "SEMICOLON");
  private static final int TOP = 0;
  private static final int CLASS = 1;
  private static final int CODE = 2;

  private final boolean groovy;
  private final VirtualFile file;
  private final String text;
  private final List<Node> tokens = new ArrayList<>();
  private int position;

  CodeParser(boolean groovy, VirtualFile file, String text) {
    this.groovy = groovy;
    this.file = file;
    this.text = text;
  }

  FileNode parse() {
    for (int offset = 0; offset < text.length(); ) offset = lex(offset);
    FileNode root = new FileNode(type(groovy ? "GROOVY_FILE" : "kotlin.FILE"), file);
    statements(root, TOP);
    while (position < tokens.size()) root.add(tokens.get(position++));
    return root;
  }

  private int add(IElementType type, int start, int end) {
    tokens.add(new Token(type, text.substring(start, end), start));
    return end;
  }

  private int scan(int end, String stop) {
    int found = text.indexOf(stop, end);
    return found < 0 ? text.length() : found + (stop.equals("\n") ? 0 : stop.length());
  }

  /** Adds the token at the offset and returns the offset after it. */
  private int lex(int start) {
    char c = text.charAt(start);
    int end = start + 1;
    if (c == '\n' && groovy) return add(GroovyElementTypes.NL, start, end);
    if (Character.isWhitespace(c)) {
      while (end < text.length() && Character.isWhitespace(text.charAt(end)) && !(groovy && text.charAt(end) == '\n')) end++;
      return add(TokenType.WHITE_SPACE, start, end);
    }
    if (groovy && start == 0 && text.startsWith("#!")) return add(GroovyElementTypes.SH_COMMENT, start, scan(start, "\n"));
    if (text.startsWith("//", start)) return add(groovy ? GroovyElementTypes.SL_COMMENT : type("EOL_COMMENT"), start, scan(start, "\n"));
    if (text.startsWith("/*", start)) {
      end = scan(start + 2, "*/");
      if (!text.startsWith("/**", start) || end - start < 5) return add(groovy ? GroovyElementTypes.ML_COMMENT : type("BLOCK_COMMENT"), start, end);
      if (groovy) return add(GroovyDocElementTypes.GROOVY_DOC_COMMENT, start, end);
      // The whole comment is one KDOC_TEXT token, where Kotlin splits KDoc into KDOC_START,
      // sections of text and KDOC_END.
      tokens.add(new Node(type("KDoc")).add(new Token(type("KDOC_TEXT"), text.substring(start, end), start)));
      return end;
    }
    if (Character.isJavaIdentifierStart(c)) {
      while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
      String word = text.substring(start, end);
      return add(KEYWORDS.contains(word) ? type(word) : groovy ? GroovyElementTypes.IDENTIFIER : type("IDENTIFIER"), start, end);
    }
    if (Character.isDigit(c)) {
      while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_'
          || (text.charAt(end) == '.' && end + 1 < text.length() && Character.isDigit(text.charAt(end + 1))))) end++;
      boolean fraction = text.substring(start, end).contains(".");
      // All Groovy numbers share one type here, while the Groovy lexer gives integers, decimals
      // and other number kinds types of their own.
      return literal(groovy ? type("NUMBER") : type(fraction ? "FLOAT_CONSTANT" : "INTEGER_LITERAL"), start, end);
    }
    if (c == '"' || c == '\'') {
      while (end < text.length() && text.charAt(end) != c && text.charAt(end) != '\n') end += text.charAt(end) == '\\' ? 2 : 1;
      end = Math.min(end + 1, text.length());
      if (groovy || c == '\'') return literal(type(groovy ? "STRING" : "CHARACTER_LITERAL"), start, end);
      // Quotes are named by their text and the string part sits right under the template, with no
      // $ entries, escape tokens or raw strings, where Kotlin uses OPEN_QUOTE and CLOSING_QUOTE
      // and wraps each part in a template entry.
      Node template = new Node(type("STRING_TEMPLATE")).add(new Token(type("\""), "\"", start));
      if (end - start > 2) template.add(new Token(type("REGULAR_STRING_PART"), text.substring(start + 1, end - 1), start + 1));
      if (end - start > 1) template.add(new Token(type("\""), "\"", end - 1));
      tokens.add(template);
      return end;
    }
    String operator = String.valueOf(c);
    for (String candidate : OPERATORS) {
      if (text.startsWith(candidate, start)) operator = candidate;
    }
    // Kotlin punctuation other than braces and semicolons is named by its text here, while the
    // Kotlin lexer gives it names such as LPAR for "(" and DOT for ".".
    IElementType type = groovy ? GROOVY_TOKENS.get(operator) : type(KOTLIN_TOKENS.getOrDefault(operator, operator));
    return add(type == null ? type(operator) : type, start, start + operator.length());
  }

  /** Groovy wraps a literal token in a LITERAL node; Kotlin literals are tokens. */
  private int literal(IElementType type, int start, int end) {
    Token token = new Token(type, text.substring(start, end), start);
    tokens.add(groovy ? new Node(GroovyElementTypes.LITERAL).add(token) : token);
    return end;
  }

  private static String name(Node node) { return node.getTokenType().toString(); }

  private static boolean isTrivia(Node node) {
    return node.getTokenType() == TokenType.WHITE_SPACE || name(node).contains("COMMENT") || name(node).equals("KDoc");
  }

  private static boolean isIdentifier(Node node) { return node instanceof Token && name(node).equals("IDENTIFIER"); }

  private boolean isSeparator(Node node) {
    return text(node).equals(";") || (groovy ? node.getTokenType() == GroovyElementTypes.NL
                                           : node.getTokenType() == TokenType.WHITE_SPACE && text(node).contains("\n"));
  }

  /** Adds statements to the parent up to a closing brace, which is left for the caller. */
  private void statements(Node parent, int context) {
    List<Node> items = new ArrayList<>();
    while (position < tokens.size() && !text(tokens.get(position)).equals("}")) {
      Node token = tokens.get(position);
      if (isSeparator(token) || (items.isEmpty() && isTrivia(token))) {
        position++;
        flush(parent, items, context);
        parent.add(token);
      } else {
        items.add(element(context, items));
      }
    }
    flush(parent, items, context);
  }

  private void flush(Node parent, List<Node> items, int context) {
    addTrimmed(parent, items, nodes -> groovy ? groovyStatement(nodes, context) : kotlinStatement(nodes));
    items.clear();
  }

  /** Adds the items to the parent: those before the trailing trivia, if any, as one node that make builds. */
  private static void addTrimmed(Node parent, List<Node> items, Function<List<Node>, Node> make) {
    int end = items.size();
    while (end > 0 && isTrivia(items.get(end - 1))) end--;
    if (end > 0) parent.add(make.apply(items.subList(0, end)));
    for (Node trivia : items.subList(end, items.size())) parent.add(trivia);
  }

  private Node element(int context, List<Node> before) {
    Node token = tokens.get(position++);
    if (text(token).equals("(") || text(token).equals("[")) {
      String close = text(token).equals("(") ? ")" : "]";
      List<Node> inner = new ArrayList<>();
      while (position < tokens.size() && !text(tokens.get(position)).equals(close) && !text(tokens.get(position)).equals("}")) {
        inner.add(element(CODE, inner));
      }
      Node group = new Node(type(close.equals(")") ? "PARENTHESIZED" : "BRACKETS")).add(token);
      for (Node node : groovy ? groovyExpression(inner) : kotlinExpression(inner)) group.add(node);
      if (position < tokens.size() && text(tokens.get(position)).equals(close)) group.add(tokens.get(position++));
      return group;
    }
    if (!text(token).equals("{")) return token;
    boolean classBody = groovy && before.stream().anyMatch(node -> Set.of("class", "interface", "enum").contains(text(node)));
    Node block = new Node(!groovy ? type("BLOCK") : classBody ? GroovyElementTypes.CLASS_BODY : GroovyElementTypes.OPEN_BLOCK).add(token);
    statements(block, classBody ? CLASS : CODE);
    if (position < tokens.size()) block.add(tokens.get(position++));
    return block;
  }

  private static Node wrap(List<Node> nodes, IElementType type) {
    if (nodes.size() == 1) return nodes.get(0);
    Node node = new Node(type);
    for (Node child : nodes) node.add(child);
    return node;
  }

  private static int indexOf(List<Node> items, String text, int from) {
    for (int i = from; i < items.size(); i++) {
      if (text(items.get(i)).equals(text)) return i;
    }
    return -1;
  }

  /** A FUN with its parameter list, then a BLOCK or an expression after "="; else a statement. */
  private Node kotlinStatement(List<Node> items) {
    int keyword = indexOf(items, "fun", 0);
    // Kotlin's parser has no STATEMENT node: it builds a PROPERTY for val and var and leaves other
    // statements as expressions in their block.
    if (keyword < 0) return wrap(kotlinExpression(items), type("STATEMENT"));
    int parameters = keyword;
    while (parameters < items.size() && !name(items.get(parameters)).equals("PARENTHESIZED")) parameters++;
    // The contents are not split into VALUE_PARAMETER nodes as Kotlin's parser splits them.
    if (parameters < items.size()) items.get(parameters).setType(type("VALUE_PARAMETER_LIST"));
    int assign = indexOf(items, "=", parameters);
    Node function = new Node(type("FUN"));
    int body = assign < 0 ? items.size() : assign + 1;
    for (Node node : kotlinExpression(items.subList(0, body))) function.add(node);
    while (body < items.size() && isTrivia(items.get(body))) function.add(items.get(body++));
    if (body < items.size()) function.add(wrap(kotlinExpression(items.subList(body, items.size())), type("EXPRESSION")));
    return function;
  }

  /** An identifier before an argument list is a call; one after a colon is a type. */
  private static List<Node> kotlinExpression(List<Node> items) {
    // No DOT_QUALIFIED_EXPRESSION or BINARY_EXPRESSION is built here, though Kotlin's parser
    // builds them for a.b and a + b.
    List<Node> result = new ArrayList<>();
    Node previous = null;
    for (int i = 0; i < items.size(); i++) {
      Node item = items.get(i);
      Node next = i + 1 < items.size() ? items.get(i + 1) : null;
      if (isIdentifier(item) && next != null && name(next).equals("PARENTHESIZED")) {
        arguments(next);
        item = new Node(type("CALL_EXPRESSION")).add(new Node(type("REFERENCE_EXPRESSION")).add(item)).add(next);
        i++;
      } else if (isIdentifier(item) && previous != null && text(previous).equals(":")) {
        // Kotlin's parser also wraps a USER_TYPE in a TYPE_REFERENCE, which is not built here.
        item = new Node(type("USER_TYPE")).add(new Node(type("REFERENCE_EXPRESSION")).add(item));
      }
      result.add(item);
      if (!isTrivia(item)) previous = item;
    }
    return result;
  }

  /** Turns a Kotlin call's bracket group into its argument list, each argument in a VALUE_ARGUMENT. */
  private static void arguments(Node group) {
    List<Node> children = new ArrayList<>(group.children());
    group.children().clear();
    group.setType(type("VALUE_ARGUMENT_LIST"));
    List<Node> argument = new ArrayList<>();
    for (int i = 0; i <= children.size(); i++) {
      Node child = i < children.size() ? children.get(i) : null;
      boolean separator = child == null || child instanceof Token && Set.of("(", ")", ",").contains(text(child));
      if (!separator && (!argument.isEmpty() || !isTrivia(child))) {
        argument.add(child);
        continue;
      }
      addTrimmed(group, argument, nodes -> {
        Node value = new Node(type("VALUE_ARGUMENT"));
        for (Node node : nodes) value.add(node);
        return value;
      });
      argument.clear();
      if (child != null) group.add(child);
    }
  }

  /** A class, a method (a name, parameters and a block after a type or def), a field, or a statement. */
  private Node groovyStatement(List<Node> items, int context) {
    if (items.stream().anyMatch(node -> Set.of("class", "interface", "enum").contains(text(node)))) {
      return wrap(items, GroovyElementTypes.CLASS_TYPE_DEFINITION);
    }
    if (context != CODE && name(items.get(items.size() - 1)).equals("OPEN_BLOCK")) {
      for (int i = 1; i + 1 < items.size(); i++) {
        int next = i + 1;
        while (next < items.size() && isTrivia(items.get(next))) next++;
        if (isIdentifier(items.get(i)) && name(items.get(next)).equals("PARENTHESIZED")) {
          items.get(next).setType(GroovyElementTypes.PARAMETER_LIST);
          Node method = new Node(GroovyElementTypes.METHOD);
          for (Node node : groovyExpression(items.subList(0, i))) method.add(node);
          for (Node node : items.subList(i, items.size())) method.add(node);
          return method;
        }
      }
    }
    List<Node> nodes = groovyExpression(items);
    if (context != CLASS) return wrap(nodes, type("STATEMENT"));
    Node field = new Node(GroovyElementTypes.FIELD);
    for (Node node : nodes) field.add(node);
    return field;
  }

  /**
   * A type is an identifier before another; a declared name follows a type or a keyword; other
   * identifiers are references, qualified after a dot and called before an argument list.
   */
  private static List<Node> groovyExpression(List<Node> items) {
    List<Node> result = new ArrayList<>();
    Node previous = null;
    for (int i = 0; i < items.size(); i++) {
      Node item = items.get(i);
      int next = i + 1;
      while (next < items.size() && items.get(next).getTokenType() == TokenType.WHITE_SPACE) next++;
      if (isIdentifier(item) && next < items.size() && isIdentifier(items.get(next))) {
        item = new Node(GroovyElementTypes.CLASS_TYPE_ELEMENT).add(new Node(type("REFERENCE_ELEMENT")).add(item));
      } else if (isIdentifier(item) && !(previous != null && (previous.getTokenType() == GroovyElementTypes.CLASS_TYPE_ELEMENT
          || KEYWORDS.contains(text(previous))))) {
        item = new Node(GroovyElementTypes.REFERENCE_EXPRESSION).add(item);
        while (i + 1 < items.size()) {
          Node following = items.get(i + 1);
          if (name(following).equals("PARENTHESIZED")) {
            following.setType(type("ARGUMENT_LIST"));
            item = new Node(type("METHOD_CALL_EXPRESSION")).add(item).add(following);
            i++;
          } else if (text(following).equals(".") && i + 2 < items.size() && isIdentifier(items.get(i + 2))) {
            item = new Node(GroovyElementTypes.REFERENCE_EXPRESSION).add(item).add(following).add(items.get(i + 2));
            i += 2;
          } else {
            break;
          }
        }
      }
      result.add(item);
      if (!isTrivia(item)) previous = item;
    }
    return result;
  }
}
