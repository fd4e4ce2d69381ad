/*
 * Adapts the XML scope to HTML by swapping XML_TAG for HTML_TAG in hashing and weighting. A clone
 * may be split only at HTML tags and the document node. Nodes named td, tr or li are ignored as
 * duplicates. All other behaviour, including text hashing, noise and edge trimming, comes from
 * BaseXMLDuplicateScope.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.psi.xml.XmlElementType
import com.intellij.psi.xml.XmlTokenType
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash

class HTMLDuplicateScope : BaseXMLDuplicateScope("HTML") {

    /**
     * HTML_TAG and HTML_DOCUMENT return false and every other type returns true, so a clone can
     * only be split at HTML tags or the document.
     */
    override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        return when (node.tokenType) {
            XmlElementType.HTML_TAG -> {
                false
            }
            XmlElementType.HTML_DOCUMENT -> {
                false
            }
            else -> {
                true
            }
        }
    }

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        // The name is taken from the node's first XML_NAME child. A node without one yields null,
        // which is not in the set, so it is not ignored.
        val tagName = ast.getChildren(node)
            .filter { it.tokenType == XmlTokenType.XML_NAME }
            .firstOrNull() as? LighterASTTokenNode
        val name = tagName?.text
        return setOf("td", "tr", "li").contains(name)
    }

    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
        return when (node.tokenType) {
            XmlElementType.HTML_TAG -> {
                1
            }
            else -> {
                0
            }
        }
    }

    /**
     * The logic is the same as in the base method, except that HTML tags get the
     * attribute-order-insensitive tag hash.
     */
    override fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>): Long {
        return when (node.tokenType) {
            XmlElementType.XML_TEXT -> {
                getHashOfTextTag(ast, node)
            }
            XmlElementType.HTML_TAG -> {
                getNormalizedHashOfTag(hasher, nodeChildren)
            }
            else -> {
                nodeChildren
                    .map { hasher.getHashInfo(it).hash }
                    .longHash()
            }
        }
    }
}
