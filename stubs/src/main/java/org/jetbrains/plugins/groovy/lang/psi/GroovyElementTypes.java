// Stand-in for the IDE platform (not its real code).
package org.jetbrains.plugins.groovy.lang.psi;

import com.intellij.psi.tree.IElementType;

/** Composite kinds are named as in the plugin; punctuation tokens are named by their text. */
public interface GroovyElementTypes {
  /**
   * Each type here is a plain IElementType with no language, while the Groovy plugin creates its
   * element types for the Groovy language.
   */
  IElementType IDENTIFIER = new IElementType("IDENTIFIER");
  IElementType LITERAL = new IElementType("LITERAL");
  IElementType FIELD = new IElementType("FIELD");
  IElementType METHOD = new IElementType("METHOD");
  IElementType CLASS_TYPE_DEFINITION = new IElementType("CLASS_TYPE_DEFINITION");
  IElementType CLASS_BODY = new IElementType("CLASS_BODY");
  IElementType OPEN_BLOCK = new IElementType("OPEN_BLOCK");
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION");
  IElementType CLASS_TYPE_ELEMENT = new IElementType("CLASS_TYPE_ELEMENT");
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST");
  IElementType NL = new IElementType("NL");
  IElementType SL_COMMENT = new IElementType("SL_COMMENT");
  IElementType ML_COMMENT = new IElementType("ML_COMMENT");
  IElementType SH_COMMENT = new IElementType("SH_COMMENT");
  IElementType CASE_SECTION = new IElementType("CASE_SECTION");
  IElementType CASE_LABEL = new IElementType("CASE_LABEL");
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT");
  IElementType TRADITIONAL_FOR_CLAUSE = new IElementType("TRADITIONAL_FOR_CLAUSE");
  IElementType CLASS_INITIALIZER = new IElementType("CLASS_INITIALIZER");
  IElementType T_LBRACE = new IElementType("{");
  IElementType T_RBRACE = new IElementType("}");
  IElementType T_LBRACK = new IElementType("[");
  IElementType T_RBRACK = new IElementType("]");
  IElementType T_LPAREN = new IElementType("(");
  IElementType T_RPAREN = new IElementType(")");
  IElementType T_SEMI = new IElementType(";");
  IElementType T_DOT = new IElementType(".");
  IElementType T_COMMA = new IElementType(",");
  IElementType T_PLUS = new IElementType("+");
  IElementType T_ASSIGN = new IElementType("=");
}
