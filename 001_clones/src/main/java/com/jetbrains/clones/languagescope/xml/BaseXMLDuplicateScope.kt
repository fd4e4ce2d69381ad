/*
 * Defines the XML rules for duplicate detection: how each node is hashed, which nodes count as
 * noise, which token values may be anonymized, and how reported clones are narrowed afterwards.
 * Each node's hash is built from its children's hashes fetched through the hasher, and tags hash
 * their attributes without regard to order. One XmlIndexConfiguration instance per scope drives
 * both text hashing and anonymization. After detection, processDuplicate trims every fragment
 * against the PSI tree of its file.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.lang.TreeBackedLighterAST
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiManager
import com.intellij.psi.TokenType
import com.intellij.psi.impl.source.tree.LightTreeUtil
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.xml.XmlElementType
import com.intellij.psi.xml.XmlTag
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import javax.swing.JPanel

/**
 * The class is open so that HTMLDuplicateScope can reuse it, passing "HTML" and overriding the
 * rules that depend on the tag type.
 */
open class BaseXMLDuplicateScope(final override val languageName: String = "XML") : DuplicateScope {
    /**
     * The configurable built by createIndexConfigurable receives this same instance, which
     * getHashOfTextTag and isAnonymized read.
     */
    private val settings = XmlIndexConfiguration(languageName)
    override val indexConfiguration: DuplicateIndexConfiguration
        get() = settings

    override fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel {
        // The cast throws ClassCastException if state is of another type;
        // createDefaultConfiguration returns this type.
        return XmlDuplicateInspectionOptions(state as CommonDuplicateInspectionConfiguration).panel
    }

    override fun createIndexConfigurable(): Configurable {
        return XMLDuplicateConfigurable(presentableName, settings)
    }

    override fun createDefaultConfiguration(): DuplicateInspectionConfiguration {
        return CommonDuplicateInspectionConfiguration(10, true)
    }

    override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> {
        // The whole tree is handed over as one indexed element, its root.
        return listOf(ast.root)
    }

    override fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode, nodeChildren: List<LighterASTNode>): Long {

        return when (node.tokenType) {
            XmlElementType.XML_TEXT -> {
                getHashOfTextTag(ast, node)
            }
            XmlElementType.XML_TAG -> {
                getNormalizedHashOfTag(hasher, nodeChildren)
            }
            else -> {
                // Child hashes are combined in their given order, so reordered children give a
                // different hash.
                nodeChildren
                    .map { hasher.getHashInfo(it).hash }
                    .longHash()
            }
        }
    }

    /**
     * Attribute hashes are sorted before combining, so <a x="1" y="2"> and <a y="2" x="1"> hash
     * equally, while the other children keep their order.
     */
    internal fun getNormalizedHashOfTag(hasher: LightAstNodeHasher, nodeChildren: List<LighterASTNode>): Long {
        val attributes = mutableListOf<LighterASTNode>()
        val others = mutableListOf<LighterASTNode>()
        for (child in nodeChildren) {
            if (child.tokenType == XmlElementType.XML_ATTRIBUTE) {
                attributes.add(child)
            } else {
                others.add(child)
            }
        }

        val attributesHash = attributes
            .map { hasher.getHashInfo(it).hash }
            .sorted()
            .longHash()
        val othersHash = others
            .map { hasher.getHashInfo(it).hash }
            .longHash()

        // The attribute part and the body part are hashed separately and then combined, so an
        // attribute cannot stand in for a body child.
        return listOf(
            attributesHash,
            othersHash
        ).longHash()
    }

    /**
     * With anonymizeText on, every text node hashes to the index of its token type, so any two
     * texts match. Otherwise the text is trimmed before hashing, so " foo " and "foo" match.
     */
    internal fun getHashOfTextTag(ast: LighterAST, node: LighterASTNode): Long {
        return if (settings.anonymizeText)
            node.tokenType.index.toLong()
        else
            LightTreeUtil.toFilteredString(ast, node, null).trim().toString().hashCode().toLong()
    }

    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        return when {
            (node.endOffset - node.startOffset) == 0 -> {
                true
            }
            // Comments and whitespace from noiseElements count as noise, as do zero-length nodes
            // from the branch above.
            noiseElements.contains(node.tokenType) -> {
                true
            }
            node.tokenType == XmlElementType.XML_TEXT -> {
                // singleOrNull gives null when there are no children or several, so only text made
                // of a single whitespace child counts as noise.
                ast.getChildren(node).singleOrNull()?.tokenType == TokenType.WHITE_SPACE
            }
            else -> {
                false
            }
        }
    }

    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return when (node.tokenType) {
            XmlElementType.XML_ATTRIBUTE_VALUE_TOKEN -> {
                settings.anonymizeAttributes
            }
            XmlElementType.XML_TEXT -> {
                settings.anonymizeText
            }
            XmlElementType.XML_NAME -> {
                settings.anonymizeNames
            }
            else -> {
                false
            }
        }
    }

    override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        // Every node except XML_TAG is inseparable, so a clone can only be split at tag
        // boundaries.
        return node.tokenType != XmlElementType.XML_TAG
    }

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean {
        return false
    }

    override fun processDuplicate(project: Project, textClone: TextClone): TextClone? {
        val mainFragment = trimEdges(project, textClone.main)
        val duplicates = textClone.duplicates.map { trimEdges(project, it) }
        return TextClone(mainFragment, duplicates)
    }

    /**
     * Only tags add weight, so a clone's weight amounts to the number of tags it contains.
     */
    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int {
        return when (node.tokenType) {
            XmlElementType.XML_TAG -> {
                1
            }
            else -> {
                0
            }
        }
    }

    // Narrows a fragment that only partly covers its enclosing tag to the tag's first and last non-noise children.
    private fun trimEdges(project: Project, textFragment: TextFragment): TextFragment {
        val range = textFragment.range
        val file = PsiManager.getInstance(project).findFile(textFragment.file)
            ?: return textFragment
        val startPsi = file
            .findElementAt(textFragment.range.startOffset)
            ?: return textFragment
        // The range end is exclusive, so the last character of the fragment sits at endOffset - 1.
        val endPsi = file
            .findElementAt(textFragment.range.endOffset - 1)
            ?: return textFragment
        val commonParentElement = PsiTreeUtil.findCommonParent(startPsi, endPsi)
            ?: return textFragment
        // A fragment that already covers its entire common parent is left as it is.
        if (range.contains(commonParentElement.textRange)) {
            return textFragment
        } else {
            // Fragments are only trimmed when their common parent is an XML tag; any other parent
            // keeps the fragment unchanged.
            val commonParent: XmlTag = commonParentElement as? XmlTag
                ?: return textFragment
            val ast = TreeBackedLighterAST(file.node)
            // The children of the tag's value are the nodes between its start and end tags, so
            // edge noise such as whitespace or comments can be skipped.
            val children = commonParent.value.children.mapNotNull { it.node }
                .map {
                    TreeBackedLighterAST.wrap(it)
                }
            val first = children.firstOrNull { !isNoise(ast, it) }
                ?: return textFragment
            val last = children.findLast { !isNoise(ast, it) }
                ?: return textFragment
            // Intersecting with the original range keeps the result inside the fragment. For
            // example, range 10..50 with a first child starting at 12 and a last child ending at
            // 48 yields 12..48.
            val trimmedRange = TextRange(
                first.startOffset,
                last.endOffset
            ).intersection(range)
                ?: return textFragment
            return TextFragment(textFragment.file, trimmedRange)
        }
    }

    /**
     * This set is used both by isNoise and, through it, by trimEdges.
     */
    private val noiseElements = TokenSet.create(
        XmlElementType.XML_COMMENT,
        XmlElementType.XML_COMMENT_START,
        XmlElementType.XML_COMMENT_END,
        XmlElementType.XML_WHITE_SPACE,
        TokenType.WHITE_SPACE
    )
}
