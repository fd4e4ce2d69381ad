/*
 * Builds the index form of a programming language with three anonymization checkboxes, labelled
 * from PluginLabels. Callers load and read the checkbox states through the public fields.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.PluginLabels
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JPanel

/**
 * The index settings form of a programming language: what the index anonymizes.
 */
open class CommonDuplicateIndexPanel {
    val myPanel = JPanel()
    val anonymizedMethods = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.functions"))
    val anonymizedLiterals = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.literals"))
    val anonymizedIdentifiers = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.identifiers"))

    init {
        // The vertical BoxLayout puts one checkbox per row, in the order given on the next line.
        myPanel.layout = BoxLayout(myPanel, BoxLayout.Y_AXIS)
        listOf(anonymizedMethods, anonymizedLiterals, anonymizedIdentifiers).forEach { myPanel.add(it) }
    }
}
