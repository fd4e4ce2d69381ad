package com.jetbrains.clones.languagescope

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.languagescope.common.HideDuplicatesFix
import com.jetbrains.clones.languagescope.common.NavigateToDuplicateFix
import com.jetbrains.clones.languagescope.common.ShowDuplicatesLikeThisFix
import com.jetbrains.clones.structures.TextClone
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Per-language rules for which files and syntax nodes are indexed, how nodes are hashed and
 * weighed, and how duplicates are shown and fixed.
 */
interface DuplicateScope {
    val languageName: String
    /**
     * Defaults to the language name when a scope has no separate display name.
     */
    @JvmDefault
    val presentableName: String get() = languageName
    val indexConfiguration: DuplicateIndexConfiguration

    // Should return true if the file should be indexed.
    @JvmDefault
    fun acceptsFile(project: Project, file: VirtualFile): Boolean = true

    // Return a list of nodes, where each subtree will be a separate element of index.
    fun findIndexedElements(ast: LighterAST): List<LighterASTNode>

    /**
     * Returns true for nodes to leave out when comparing code.
     */
    fun isNoise(ast: LighterAST, node: LighterASTNode): Boolean

    /**
     * Only token nodes are asked, since anonymizing applies to leaf text.
     */
    fun isAnonymized(ast: LighterAST, node: LighterASTTokenNode): Boolean

    // Tieing duplicates such that hiding/displaying of one duplicate implies
    // hiding/displaying the other one.
    fun isInseparableAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

    // Returns true if this node can be ignored as a duplicate by itself.
    fun isIgnoredAsDuplicate(ast: LighterAST, node: LighterASTNode): Boolean

    // Returns importance of node for deduplication purposes.
    fun weightOf(ast: LighterAST, node: LighterASTNode): Int

    // Returns a hash of the node built from the hashes of its children nodes.
    fun getNormalizedHash(hasher: LightAstNodeHasher, ast: LighterAST, node: LighterASTNode,
                          nodeChildren: List<LighterASTNode>): Long

    /**
     * Builds the inspection options panel for a state this scope created.
     */
    fun createConfigurationPanel(state: DuplicateInspectionConfiguration): JPanel
    /**
     * The default index settings page is an empty panel that never reports changes, so apply has
     * nothing to save.
     */
    @JvmDefault
    fun createIndexConfigurable(): Configurable = object : Configurable {
        override fun getDisplayName(): String = presentableName
        override fun createComponent(): JComponent? = JPanel()
        override fun isModified() = false
        override fun apply() {
        }
    }
    fun createDefaultConfiguration(): DuplicateInspectionConfiguration
    /**
     * Default fixes: jump to the other copy, show similar duplicates, or hide them. Hiding needs
     * this scope.
     */
    @JvmDefault
    fun createQuickFixes(project: Project, textClone: TextClone): List<LocalQuickFix> = listOf(NavigateToDuplicateFix(textClone),
                                                                                               ShowDuplicatesLikeThisFix(
                                                                                                 textClone),
                                                                                               HideDuplicatesFix(this, textClone))

    /**
     * Returning null drops the duplicate. Otherwise the returned clone is used in place of the
     * given one.
     */
    fun processDuplicate(project: Project, textClone: TextClone): TextClone?

    @JvmDefault
    val indexVersion: Int get() = 1
}
