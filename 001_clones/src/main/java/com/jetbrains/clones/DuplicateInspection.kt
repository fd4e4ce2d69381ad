/*
 * Runs the duplicate check on one file. It picks the scope for the file's type and skips the file
 * when the language has no configuration, the configuration is disabled, or the index leaves the
 * file out. Otherwise it asks the scope's processor for clones and turns each clone into one
 * problem at its main fragment, with the scope's quick fixes. State holds one configuration per
 * language name plus the global settings. The options panel edits that same State, and
 * writeSettings and readSettings copy it to and from the profile element, one child per language.
 */
package com.jetbrains.clones

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.psi.PsiFile
import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import com.jetbrains.clones.configuration.GlobalSettings
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.configuration.createInspectionOptionsPanel
import com.jetbrains.clones.index.isIndexed
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jdom.Element
import javax.swing.JComponent

/**
 * Reports each clone of an indexed file at its main fragment, with the scope's quick fixes.
 */
class DuplicateInspection : LocalInspectionTool() {
    companion object {
        /**
         * Clones whose main fragments lie at most this many lines apart are reported as one.
         */
        private const val maxLineGap = 2
    }

    /**
     * Each language's configuration, starting from its scope's defaults, and the global settings.
     */
    class State {
        val globalSettings = GlobalSettings()
        /**
         * Keyed by each scope's languageName; if two scopes share a name, associate keeps the
         * later one.
         */
        val configurations: Map<String, DuplicateInspectionConfiguration> = DuplicateScopeExtension.findAllDuplicateScopes()
            .associate { it.languageName to it.createDefaultConfiguration() }

        fun findConfigurationByFileType(languageName: String): DuplicateInspectionConfiguration? = configurations[languageName]
    }

    val state = State()

    override fun getShortName(): String = "Duplicates"

    override fun checkFile(file: PsiFile, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        val project = manager.project
        val virtualFile = file.virtualFile
        // Files of a type with no scope return null rather than an empty array.
        val scope = DuplicateScopeExtension.findDuplicateScope(virtualFile.fileType) ?: return null
        val configuration = state.findConfigurationByFileType(scope.languageName)
        // Disabled languages and files the index leaves out are not inspected.
        if (configuration == null || !configuration.isEnabled || !isIndexed(project, virtualFile)) return null
        // Without a processor for this tree the file gets no problems.
        val processor = DuplicateScopeExtension.createDuplicateProcessor(project, virtualFile, file.node.lighterAST) ?: return null
        // Each clone becomes exactly one problem; the description takes the number of duplicates,
        // so a fragment found in two other places is reported with 2.
        return processor.findClones(file, configuration.minSize, maxLineGap).map { clone ->
            val description = PluginLabels.getMessage("duplicate.inspection.description", clone.duplicates.size)
            manager.createProblemDescriptor(file, clone.main.range, description, isOnTheFly,
                                            *scope.createQuickFixes(project, clone).toTypedArray())
        }.toTypedArray()
    }

    override fun createOptionsPanel(): JComponent = createInspectionOptionsPanel(state)

    override fun writeSettings(node: Element) {
        // With default values update adds nothing to the node, as SettingsTest checks.
        state.globalSettings.update(node)
        for ((language, configuration) in state.configurations) {
            // Each language writes into a child element named after it, which readSettings looks
            // up by the same name.
            configuration.write(Element(language).also { node.addContent(it) })
        }
    }

    override fun readSettings(node: Element) {
        // A missing child leaves the current values unchanged, so a language absent from the
        // profile keeps its defaults.
        node.getChild(GlobalSettings.NAME)?.also { state.globalSettings.read(it) }
        for ((language, configuration) in state.configurations) {
            node.getChild(language)?.also { configuration.read(it) }
        }
    }
}
