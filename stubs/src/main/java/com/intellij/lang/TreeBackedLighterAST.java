// Stand-in for the IDE platform (not its real code).
package com.intellij.lang;

import java.util.Collections;
import java.util.List;
import standin.Node;

/** Here the tree nodes are their own lighter nodes, so wrapping is a cast. */
public class TreeBackedLighterAST implements LighterAST {
  private final Node root;

  public TreeBackedLighterAST(ASTNode root) { this.root = (Node) root; }

  public static LighterASTNode wrap(ASTNode node) { return (Node) node; }

  @Override public LighterASTNode getRoot() { return root; }

  @Override public List<LighterASTNode> getChildren(LighterASTNode node) {
    return Collections.unmodifiableList(((Node) node).children());
  }

  @Override public LighterASTNode getParent(LighterASTNode node) { return ((Node) node).getParent(); }
}
