// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.lang.FileASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.TreeBackedLighterAST;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

public class FileNode extends Node implements PsiFile, FileASTNode {
  private final VirtualFile file;

  public FileNode(IElementType type, VirtualFile file) {
    super(type);
    this.file = file;
    start = 0;
    end = 0;
  }

  @Override public VirtualFile getVirtualFile() { return file; }

  /**
   * One object is both PSI file and AST node in this stub, unlike the platform, where getNode
   * gives a separate FileASTNode.
   */
  @Override public FileNode getNode() { return this; }

  @Override public LighterAST getLighterAST() { return new TreeBackedLighterAST(this); }

  /** The token that holds the offset, or null outside the text. */
  @Override public PsiElement findElementAt(int offset) {
    Node node = this;
    while (!(node instanceof Token)) {
      Node inner = null;
      for (Node child : node.children()) {
        if (child.start <= offset && offset < child.end) inner = child;
      }
      if (inner == null) return null;
      node = inner;
    }
    return node;
  }
}
