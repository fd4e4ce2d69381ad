/*
 * Hashes a syntax tree's nodes and runs of sibling nodes into fragments, used both to build an
 * index and to find clones of the file's code in that index. Hash info is cached in one shared
 * hasher, filled in post-order so a parent's info is computed only after its children's. Indexer
 * hashes the tree and emits a fragment for each node heavy enough to index, plus weighted windows
 * over its children. Analyzer walks the tree from the root, looks each node's fragments up in the
 * index, and stops descending wherever a match covers the code.
 */
package com.jetbrains.clones.core

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.util.containers.Stack
import com.jetbrains.clones.core.postprocessing.filterIntersectedDuplicates
import com.jetbrains.clones.core.postprocessing.filterSmallClones
import com.jetbrains.clones.core.postprocessing.intersects
import com.jetbrains.clones.core.postprocessing.uniteTextRanges
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.HashFragment
import com.jetbrains.clones.structures.TextClone

class DuplicateProcessor(
    private val project: Project,
    private val ast: LighterAST,
    private val file: VirtualFile,
    private val scope: DuplicateScope,
) {
    /**
     * Shared by Indexer and Analyzer; getHashInfo and getRangeInfo read what computeAndCache
     * stored, so a node must be cached before it is looked up.
     */
    private val hasher = LightAstNodeHasher(scope, ast)
    private val settings = scope.indexConfiguration

    /**
     * Compute and cache hash info for every node of the tree, children before parents
     */
    private fun computeAndCacheHashInfo() {
        // Post-order guarantees each child's cached info exists when its parent is computed; noise
        // children are left out, so they add nothing to a parent's hash or weight.
        return SimpleLightAstTraverser(ast, ast.root).expand { getIndexedChildren(it) }.postOrderTraverse()
            .forEach { (node, children) -> hasher.computeAndCache(node, children) }
    }

    fun findClones(psiFile: PsiFile, minCloneSize: Int, gapSize: Int): List<TextClone> {
        // Must run before the Analyzer, which only reads cached hash info.
        computeAndCacheHashInfo()
        return Analyzer(minCloneSize, gapSize).findClones(psiFile)
    }

    fun findHashFragments(root: LighterASTNode): List<HashFragment> {
        return Indexer().findHashFragments(root)
    }

    private fun getIndexedChildren(node: LighterASTNode): List<LighterASTNode> {
        val children = ast.getChildren(node)
        // Noise nodes are dropped here, so every traversal and window in this class ignores them.
        return children.filter { !scope.isNoise(ast, it) }
    }

    private fun hashFragmentOf(nodeRange: List<LighterASTNode>): HashFragment {
        // An empty range has no first or last node to take offsets from, so it is rejected.
        require(nodeRange.isNotEmpty())
        val hash = hasher.getRangeInfo(nodeRange).hash
        // The range runs from the first node's start to the last node's end, so any text between
        // sibling nodes is inside the fragment too.
        val range = TextRange(
            nodeRange.first().startOffset,
            nodeRange.last().endOffset,
        )
        return HashFragment(hash, file, range)
    }

    private fun findNodeRanges(
        nodeRange: List<LighterASTNode>,
        isInseparable: Boolean,
    ): List<List<LighterASTNode>> {
        // For example, child weights 2, 3 and 4 sum to 9; with a window size of 10 no ranges are
        // returned.
        val totalWeight: Int = nodeRange.map { hasher.getHashInfo(it).weight }.sum()

        return if (totalWeight < settings.windowSize) {
            emptyList()
        } else {
            if (isInseparable) {
                // An inseparable run is never split and is returned as one range.
                listOf(nodeRange)
            } else {
                weightedWindow(nodeRange, settings.windowSize) { hasher.getHashInfo(it).weight }
                    .filter { !(it.size == 1 && scope.isIgnoredAsDuplicate(ast, it.single())) } // skip single-node windows whose node is ignored as a duplicate
            }
        }
    }

    inner class Indexer {
        private fun isIndexed(node: LighterASTNode): Boolean {
            // Weight must reach the window size, the same threshold findNodeRanges applies to a
            // run of children.
            val isNotSmall = hasher.getHashInfo(node).weight >= settings.windowSize
            val isNotNoise = !scope.isNoise(ast, node)
            return isNotSmall && isNotNoise
        }

        fun findHashFragments(root: LighterASTNode): List<HashFragment> {
            // onEach caches each node before filter reads its weight, and post-order means its
            // children are already cached.
            return SimpleLightAstTraverser(ast, root).expand { getIndexedChildren(it) }.postOrderTraverse()
                .onEach { (node, children) -> hasher.computeAndCache(node, children) }
                .filter { (node, _) -> isIndexed(node) }
                .flatMap { (node, children) ->
                    val nodeRange = if (scope.isIgnoredAsDuplicate(ast, node)) {
                        emptyList()
                    } else {
                        listOf(listOf(node))
                    }

                    // Inseparable nodes add only their own fragment, never windows over their
                    // children.
                    val windows = if (scope.isInseparableAsDuplicate(ast, node)) {
                        emptyList()
                    } else {
                        findNodeRanges(children, false)
                    }

                    // The whole-node fragment, if any, comes before the child windows.
                    val allWindows: List<List<LighterASTNode>> = nodeRange + windows
                    allWindows.map { hashFragmentOf(it) }.asSequence()
                }.toList()
        }
    }

    inner class Analyzer(val minCloneSize: Int, val maxGap: Int) {
        internal fun findClones(psiFile: PsiFile): List<TextClone> {
            val ast = psiFile.node.lighterAST
            return searchClones(ast)
        }

        private fun searchClones(ast: LighterAST): List<TextClone> {
            // Depth-first walk over an explicit stack rather than recursion.
            val nodes: Stack<LighterASTNode> = Stack(arrayOf(ast.root))
            val result = mutableListOf<TextClone>()
            while (!nodes.isEmpty()) {
                val node = nodes.pop()
                val children = getIndexedChildren(node)

                if (!scope.isIgnoredAsDuplicate(ast, node)) {
                    val duplicates = searchInNode(node)
                    if (duplicates.isNotEmpty()) {
                        result += duplicates
                        // Once the whole node is matched, its children are already covered, so
                        // they are not pushed.
                        continue
                    }
                }

                if (!scope.isInseparableAsDuplicate(ast, node)) {
                    val duplicates = searchInChildren(node)
                    if (duplicates.isNotEmpty()) {
                        result += duplicates
                        // Children lying wholly inside a matched main range are skipped; ones only
                        // partly covered are still searched.
                        val childrenToVisit = children.filter { child ->
                            duplicates.none {
                                it.main.range.contains(
                                    TextRange(
                                        child.startOffset,
                                        child.endOffset
                                    )
                                )
                            }
                        }
                        nodes.addAll(childrenToVisit)
                        continue
                    }
                }

                // With no match at this level every indexed child is searched.
                nodes.addAll(children)
            }
            return result
        }

        private fun searchInNode(node: LighterASTNode): List<TextClone> {
            val nodeFragment = hashFragmentOf(listOf(node))
            return searchDuplicatesInHashFragments(listOf(nodeFragment))
        }

        private fun searchInChildren(node: LighterASTNode): List<TextClone> {
            val indexedChildren = getIndexedChildren(node)
            val hashFragments =
                findNodeRanges(indexedChildren, scope.isInseparableAsDuplicate(ast, node)).map { hashFragmentOf(it) }
            return searchDuplicatesInHashFragments(hashFragments)
        }

        private fun searchDuplicatesInHashFragments(hashFragments: List<HashFragment>): List<TextClone> {
            val textClones = hashFragments.map {
                TextClone(
                    it.textFragment,
                    HashFragmentIndex.findTextRanges(project, it.hash)
                )
            }
            // Drops occurrences that overlap the fragment itself, then clones left with no other
            // occurrence.
            val uniqueClones = textClones.map { (main, duplicates) ->
                TextClone(main, duplicates.filter { !it.intersects(main) })
            }.filter { it.duplicates.isNotEmpty() }

            // Adjacent clones with gaps up to maxGap are joined, intersecting duplicates and
            // clones below minCloneSize are removed, and a clone is dropped when processDuplicate
            // returns null.
            return uniqueClones.uniteTextRanges(maxGap).filterIntersectedDuplicates().filterSmallClones(
                project,
                hasher,
                scope,
                minCloneSize
            ).mapNotNull {
                scope.processDuplicate(project, it)
            }
        }
    }
}
