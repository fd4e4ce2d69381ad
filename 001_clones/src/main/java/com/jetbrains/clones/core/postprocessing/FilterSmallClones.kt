package com.jetbrains.clones.core.postprocessing

import com.intellij.lang.TreeBackedLighterAST
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

/**
 * Keeps only the clones whose main fragment weighs at least [minSize].
 */
fun List<TextClone>.filterSmallClones(project: Project,
                                      hasher: LightAstNodeHasher,
                                      duplicateScope: DuplicateScope,
                                      minSize: Int
): List<TextClone> {
  return this.filter { getDuplicateWeight(project, duplicateScope, it.main, hasher) >= minSize }
}

/**
 * Fragment's weight = sum of weights of the non-noise children of the smallest AST node covering the fragment
 * that lie entirely inside the fragment.
 * If the fragment covers that node entirely, its weight is the weight of the node itself.
 */
fun getDuplicateWeight(project: Project, duplicateScope: DuplicateScope, fragment: TextFragment,
                       hasher: LightAstNodeHasher? = null): Int {
  val range = fragment.range
  val file = PsiManager.getInstance(project).findFile(fragment.file)
  val startPsi = file?.findElementAt(fragment.range.startOffset)
  // Range end is exclusive, so the last character sits at endOffset - 1.
  val endPsi = file?.findElementAt(fragment.range.endOffset - 1)
  // A missing file or element gives weight 0, so such clones fail any positive minSize.
  if (file == null || startPsi == null || endPsi == null) return 0
  val commonParent = PsiTreeUtil.findCommonParent(startPsi, endPsi) ?: return 0
  val node = commonParent.node ?: return 0
  val ast = TreeBackedLighterAST(file.node)
  val parentLightNode = TreeBackedLighterAST.wrap(node)
  // Only children lying wholly inside the range count, so a child that straddles a fragment
  // boundary adds nothing.
  val relevantNodes = if (range.contains(commonParent.textRange)) listOf(parentLightNode)
  else
    ast.getChildren(parentLightNode)
        .filter { range.contains(TextRange(it.startOffset, it.endOffset)) }
        .filter { !duplicateScope.isNoise(ast, it) }

  // A supplied hasher is reused; otherwise one is built over this file's tree.
  val treeHasher = hasher ?: LightAstNodeHasher(duplicateScope, ast)
  return relevantNodes.map { treeHasher.getHashInfo(it).weight }.sum()
}
