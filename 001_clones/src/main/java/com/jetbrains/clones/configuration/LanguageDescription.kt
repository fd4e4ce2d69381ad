/*
 * Builds the inspection options panel from every duplicate scope that has a configuration in the
 * inspection state.
 */
package com.jetbrains.clones.configuration

import com.intellij.ui.CheckBoxList
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.languagescope.common.DuplicatesIndexSettingsDialog
import com.jetbrains.clones.languagescope.common.EmbeddableOptions

import java.awt.BorderLayout

import javax.swing.JButton
import javax.swing.JPanel

/**
 * Pairs a scope with its options panel and the configuration that its checkbox edits.
 */
private data class LanguageDescription(val scope: DuplicateScope, val inspectionOptions: JPanel, val state: DuplicateInspectionConfiguration)

/**
 * The inspection options: each language with a checkbox for its configuration's isEnabled, the
 * selected language's options, and a button opening its index settings.
 */
internal fun createInspectionOptionsPanel(state: DuplicateInspection.State): JPanel {
    val optionsPanel = JPanel(BorderLayout())
    val list = CheckBoxList<LanguageDescription>()
    for (scope in DuplicateScopeExtension.findAllDuplicateScopes()) {
        // Scopes with no configuration for their language name are left out of the list.
        val configuration = state.findConfigurationByFileType(scope.languageName) ?: continue
        val description = LanguageDescription(scope, scope.createConfigurationPanel(configuration), configuration)
        list.addItem(description, scope.presentableName, configuration.isEnabled)
    }
    /**
     * When getItemAt returns null, the shown options stay as they are.
     */
    list.addListSelectionListener {
        list.getItemAt(list.selectedIndex)?.also {
            optionsPanel.removeAll()
            optionsPanel.add(it.inspectionOptions)
            optionsPanel.revalidate()
            optionsPanel.repaint()
        }
    }
    /**
     * Writes straight into the inspection state; nothing is held back for a later apply step.
     */
    list.setCheckBoxListListener { index, value ->
        list.getItemAt(index)?.also {
            it.state.isEnabled = value
            UIUtil.setEnabled(it.inspectionOptions, value, true)
        }
    }
    val indexSettings = JButton(PluginLabels.getMessage("duplicate.inspection.options.index")).also { button ->
        button.addActionListener {
            // Each click creates a new index configurable for the selected scope and shows it in a
            // modal dialog.
            list.getItemAt(list.selectedIndex)?.also {
                DuplicatesIndexSettingsDialog(EmbeddableOptions(it.scope.createIndexConfigurable())).showAndGet()
            }
        }
    }
    /**
     * Triggers the selection listener, so the first scope's options are shown at once.
     */
    list.selectedIndex = 0
    return JPanel(BorderLayout()).also {
        it.add(JBScrollPane(list), BorderLayout.WEST)
        it.add(optionsPanel, BorderLayout.CENTER)
        it.add(indexSettings, BorderLayout.SOUTH)
    }
}
