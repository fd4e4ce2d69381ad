package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode

/**
 * Walks the tree below root; expand chooses the children to follow, all of them by default.
 */
class SimpleLightAstTraverser(private val ast: LighterAST, private val root: LighterASTNode) {
    private var children: (LighterASTNode) -> List<LighterASTNode> = { ast.getChildren(it) }

    fun expand(children: (LighterASTNode) -> List<LighterASTNode>): SimpleLightAstTraverser = also { it.children = children }

    /**
     * Each node with its followed children, children before their parent.
     */
    fun postOrderTraverse(): List<Pair<LighterASTNode, List<LighterASTNode>>> =
        ArrayList<Pair<LighterASTNode, List<LighterASTNode>>>().also { visit(root, it) }

    private fun visit(node: LighterASTNode, result: MutableList<Pair<LighterASTNode, List<LighterASTNode>>>) {
        val nodeChildren = children(node)
        nodeChildren.forEach { visit(it, result) }
        result += node to nodeChildren
    }
}
