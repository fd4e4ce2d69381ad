package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.jetbrains.clones.languagescope.DuplicateScope

/**
 * Hashes and weighs the nodes of one tree by the scope's rules. A token hashes to its type when
 * the scope anonymizes it and to its text otherwise; a composite node hashes as the scope
 * combines its children. A node weighs its own weight plus its children's.
 */
class LightAstNodeHasher(private val scope: DuplicateScope, private val ast: LighterAST) {
    data class HashInfo(val hash: Long, val weight: Int)

    private val cache = HashMap<LighterASTNode, HashInfo>()

    /**
     * The children must be the node's non-noise children, each already cached or computable.
     */
    fun computeAndCache(node: LighterASTNode, children: List<LighterASTNode>): HashInfo {
        val hash = if (node is LighterASTTokenNode) {
            if (scope.isAnonymized(ast, node)) node.tokenType.index.toLong() else node.text.toString().hashCode().toLong()
        } else {
            scope.getNormalizedHash(this, ast, node, children)
        }
        val weight = scope.weightOf(ast, node) + children.sumOf { getHashInfo(it).weight }
        return HashInfo(hash, weight).also { cache[node] = it }
    }

    /**
     * A node not cached yet is computed from its non-noise children.
     */
    fun getHashInfo(node: LighterASTNode): HashInfo =
        cache[node] ?: computeAndCache(node, ast.getChildren(node).filter { !scope.isNoise(ast, it) })

    /**
     * The hash of the nodes' hashes in order, and their total weight.
     */
    fun getRangeInfo(nodes: List<LighterASTNode>): HashInfo {
        val infos = nodes.map { getHashInfo(it) }
        return HashInfo(infos.map { it.hash }.longHash(), infos.sumOf { it.weight })
    }
}
