// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import java.util.ArrayList;
import java.util.List;

/** One tree serves as the AST, the lighter AST and the PSI. A composite spans its children. */
public class Node implements ASTNode, LighterASTNode, PsiElement {
  private IElementType type;
  private final List<Node> children = new ArrayList<>();
  private Node parent;
  /**
   * A composite with no children keeps -1 for both offsets, where the platform gives an empty
   * element a zero-length range at its position.
   */
  int start = -1;
  int end = -1;

  public Node(IElementType type) { this.type = type; }

  public Node add(Node child) {
    child.parent = this;
    children.add(child);
    if (start < 0) start = child.start;
    end = child.end;
    return this;
  }

  public List<Node> children() { return children; }

  void setType(IElementType type) { this.type = type; }

  @Override public IElementType getTokenType() { return type; }

  @Override public int getStartOffset() { return start; }

  @Override public int getEndOffset() { return end; }

  @Override public Node getParent() { return parent; }

  @Override public ASTNode getNode() { return this; }

  @Override public TextRange getTextRange() { return new TextRange(start, end); }

  @Override public PsiFile getContainingFile() { return parent == null ? (PsiFile) this : parent.getContainingFile(); }

  @Override public String toString() { return type + "[" + start + "," + end + ")"; }
}
