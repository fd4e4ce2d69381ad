// Stand-in for the IDE platform (not its real code).
package com.intellij.psi.tree;

import java.util.Set;

public final class TokenSet {
  private final Set<IElementType> types;

  private TokenSet(IElementType... types) { this.types = Set.of(types); }

  public static TokenSet create(IElementType... types) { return new TokenSet(types); }

  public boolean contains(IElementType type) { return types.contains(type); }
}
