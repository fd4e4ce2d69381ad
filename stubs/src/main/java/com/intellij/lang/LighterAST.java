// Stand-in for the IDE platform (not its real code).
package com.intellij.lang;

import java.util.List;

public interface LighterAST {
  LighterASTNode getRoot();

  List<LighterASTNode> getChildren(LighterASTNode node);

  LighterASTNode getParent(LighterASTNode node);
}
