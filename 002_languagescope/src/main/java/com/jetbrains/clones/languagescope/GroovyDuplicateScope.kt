/*
 * Configures Groovy duplicate detection: which files are indexed, how leaf tokens are anonymized,
 * which nodes count as noise or are never reported, how nodes are weighted and how a node's hash
 * is built. One settings object backs both the index configurable and the anonymization flags read
 * by isAnonymized, so edits made through the configurable change later anonymization decisions.
 * Each file contributes its AST root as its only indexed element, and a node's hash is derived
 * only from its children's hashes.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.TokenType
import com.intellij.psi.tree.TokenSet
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.core.longHash
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.languagescope.common.DuplicatesCommonConfigurable
import com.jetbrains.clones.languagescope.common.createCommonOptionsPanel
import com.jetbrains.clones.structures.TextClone
import javax.swing.JPanel
import org.jetbrains.plugins.groovy.lang.groovydoc.parser.GroovyDocElementTypes
import org.jetbrains.plugins.groovy.lang.psi.GroovyElementTypes

class GroovyDuplicateScope : DuplicateScope {
    override val languageName = "Groovy"
    /**
     * The same instance is exposed through indexConfiguration and handed to
     * createIndexConfigurable, so both see one set of values.
     */
    private val settings = CommonDuplicateIndexConfiguration(languageName)
    override val indexConfiguration: DuplicateIndexConfiguration get() = settings

    override fun acceptsFile(project: Project, file: VirtualFile): Boolean =
        ProjectFileIndex.getInstance(project).isInSourceContent(file)

    override fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel =
        createCommonOptionsPanel(this, state as CommonDuplicateInspectionConfiguration)

    override fun createIndexConfigurable(): Configurable =
        DuplicatesCommonConfigurable(presentableName, settings)

    override fun createDefaultConfiguration(): DuplicateInspectionConfiguration =
        CommonDuplicateInspectionConfiguration(50, false)

    /**
     * The first matching branch wins, so order matters: a token directly under FIELD is never
     * anonymized, even when it is also a lowercase identifier. For `a.foo`, `foo` sits in a
     * REFERENCE_EXPRESSION that has a "." child, so it follows anonymizeFunctions rather than
     * anonymizeIdentifiers. A capitalized identifier that reaches mayBeClassName is kept, and any
     * other token, such as an operator, is anonymized unless its grandparent is
     * CLASS_TYPE_ELEMENT.
     */
    override fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean =
        when {
            isFieldDeclaration(ast, node) -> false
            isFunctionName(ast, node) -> settings.anonymizeFunctions
            isLiteral(ast, node) -> settings.anonymizeLiterals
            isIdentifier(ast, node) -> settings.anonymizeIdentifiers
            mayBeClassName(node) -> false
            !isType(ast, node) -> true
            else -> false
        }

    private fun mayBeClassName(node: LighterASTTokenNode): Boolean =
        node.tokenType == GroovyElementTypes.IDENTIFIER && StringUtil.isCapitalized(text(node))

    private fun text(node: LighterASTTokenNode) = node.getText().toString()

    private fun isLiteral(ast: LighterAST, node: LighterASTTokenNode) =
        ast.getParent(node)?.tokenType == GroovyElementTypes.LITERAL

    private fun isFieldDeclaration(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        return ast.getParent(node)?.tokenType == GroovyElementTypes.FIELD
    }

    private fun isIdentifier(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        if (node.tokenType != GroovyElementTypes.IDENTIFIER) {
            return false
        }

        // Names declared directly by a class definition or a method are excluded here, so they
        // fall through to the later branches of isAnonymized.
        if (ast.getParent(node)?.tokenType == GroovyElementTypes.CLASS_TYPE_DEFINITION) {
            return false
        }

        if (ast.getParent(node)?.tokenType == GroovyElementTypes.METHOD) {
            return false
        }

        val text = node.getText().toString()

        // Only names starting with a lowercase letter count, so `Foo` falls through to
        // mayBeClassName and is kept.
        return text.first().isLowerCase()
    }

    private fun getGrandparent(ast: LighterAST, node: LighterASTNode): LighterASTNode? {
        val parent = ast.getParent(node) ?: return null
        return ast.getParent(parent)
    }

    // An identifier inside a qualified reference expression (one containing a ".") is treated as a call target
    private fun isFunctionName(ast: LighterAST, node: LighterASTTokenNode): Boolean {
        if (node.tokenType != GroovyElementTypes.IDENTIFIER) {
            return false
        }

        val parent = ast.getParent(node) ?: return false

        if (parent.tokenType != GroovyElementTypes.REFERENCE_EXPRESSION) {
            return false
        }

        return ast.getChildren(parent).any {
            // Compares the type's string form with "." rather than with a token-type constant.
            it.tokenType.toString() == "."
        }
    }

    /**
     * Matches a token two levels below CLASS_TYPE_ELEMENT, such as the name token inside a type
     * reference.
     */
    private fun isType(ast: LighterAST, node: LighterASTNode): Boolean {
        val grandparent = getGrandparent(ast, node)

        return grandparent?.tokenType == GroovyElementTypes.CLASS_TYPE_ELEMENT
    }

    override fun findIndexedElements(ast: LighterAST): List<LighterASTNode> = listOf(ast.root)

    override fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean {
        // Zero-length nodes are treated as noise whatever their type.
        if (node.getEndOffset() - node.getStartOffset() == 0)
            return true

        return noiseTokens.contains(node.tokenType)
    }

    /**
     * Every node except OPEN_BLOCK is reported as inseparable.
     */
    override fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean =
        node.tokenType != GroovyElementTypes.OPEN_BLOCK

    override fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean =
        ignoredDuplicates.contains(node.tokenType)

    /**
     * Hashes each child through the hasher and combines the hashes in child order with longHash.
     * The node's own type is not mixed in, so two nodes whose children hash alike get the same
     * value.
     */
    private fun getDefaultHash(treeHashProvider: LightAstNodeHasher,
                               nodeChildren: List<LighterASTNode>): Long {
        val hashInfos = nodeChildren.map { treeHashProvider.getHashInfo(it) }
        val hashes = hashInfos.map { it.hash }
        return hashes.longHash()
    }

    override fun getNormalizedHash(
        hasher: LightAstNodeHasher,
        ast: LighterAST,
        node: LighterASTNode,
        nodeChildren: List<LighterASTNode>
    ): Long =
        getDefaultHash(hasher, nodeChildren)

    override fun weightOf(ast: LighterAST, node: LighterASTNode): Int = when {
        // Checked first, so any direct child of an OPEN_BLOCK weighs 3, even a token listed in
        // notWeightedTokens.
        ast.getParent(node)?.tokenType == GroovyElementTypes.OPEN_BLOCK -> 3
        // Remaining leaf tokens weigh 1 unless they are listed in notWeightedTokens, and composite
        // nodes weigh 0.
        node is LighterASTTokenNode && !notWeightedTokens.contains(node.tokenType) -> 1
        else -> 0
    }

    /**
     * Returns the clone unchanged.
     */
    override fun processDuplicate(project: Project, textClone: TextClone): TextClone? =
        textClone

    /**
     * Newlines, whitespace, every kind of comment, braces, brackets, semicolons and dots are
     * skipped as noise.
     */
    private val noiseTokens = TokenSet.create(
        GroovyElementTypes.NL, TokenType.WHITE_SPACE, GroovyElementTypes.SL_COMMENT,
        GroovyElementTypes.ML_COMMENT, GroovyElementTypes.SH_COMMENT, GroovyElementTypes.T_LBRACE,
        GroovyElementTypes.T_RBRACE,
        GroovyElementTypes.T_LBRACK,
        GroovyElementTypes.T_RBRACK,
        GroovyElementTypes.T_SEMI,
        GroovyElementTypes.T_DOT,

        GroovyDocElementTypes.GROOVY_DOC_COMMENT
    )

    /**
     * Node types that are never reported as duplicates on their own.
     */
    private val ignoredDuplicates = TokenSet.create(
        GroovyElementTypes.CASE_SECTION, GroovyElementTypes.CASE_LABEL, GroovyElementTypes.BLOCK_STATEMENT,
        GroovyElementTypes.REFERENCE_EXPRESSION, GroovyElementTypes.PARAMETER_LIST, GroovyElementTypes.TRADITIONAL_FOR_CLAUSE,
        GroovyElementTypes.CLASS_BODY, GroovyElementTypes.CLASS_INITIALIZER, GroovyElementTypes.OPEN_BLOCK
    )

    /**
     * Punctuation and simple operators that add no weight, so matches built mostly from them score
     * low.
     */
    private val notWeightedTokens = TokenSet.create(
        GroovyElementTypes.T_DOT,
        GroovyElementTypes.T_PLUS,
        GroovyElementTypes.T_COMMA,
        GroovyElementTypes.T_LBRACK,
        GroovyElementTypes.T_ASSIGN,
        GroovyElementTypes.T_LPAREN,
        GroovyElementTypes.T_RPAREN
    )

}
