package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode

/**
 * Collects the topmost nodes matching condition, in pre-order; once a node matches, its
 * descendants are never searched, so nested matches are skipped.
 */
fun findFirstChildren(ast: LighterAST, node: LighterASTNode, condition: (LighterASTNode) -> Boolean): MutableList<LighterASTNode> {
    fun findFirstChildrenImpl(node: LighterASTNode, result: MutableList<LighterASTNode>) {
        if (condition(node)) {
            result.add(node)
            return
        }

        ast.getChildren(node).forEach {
            findFirstChildrenImpl(it, result)
        }
    }

    val result: MutableList<LighterASTNode> = mutableListOf()
    findFirstChildrenImpl(node, result)

    return result
}
