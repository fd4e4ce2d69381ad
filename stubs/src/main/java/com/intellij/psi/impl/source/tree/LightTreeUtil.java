// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.psi.tree.TokenSet;

public final class LightTreeUtil {
  /** The text of the tokens below the node, leaving out those of the skipped types. */
  public static String toFilteredString(LighterAST ast, LighterASTNode node, TokenSet skipTypes) {
    StringBuilder text = new StringBuilder();
    append(ast, node, skipTypes, text);
    return text.toString();
  }

  private static void append(LighterAST ast, LighterASTNode node, TokenSet skipTypes, StringBuilder text) {
    if (node instanceof LighterASTTokenNode) {
      if (skipTypes == null || !skipTypes.contains(node.getTokenType())) text.append(((LighterASTTokenNode) node).getText());
    }
    for (LighterASTNode child : ast.getChildren(node)) append(ast, child, skipTypes, text);
  }
}
