/*
 * Builds the markup index form: checkboxes for anonymizing names, attributes and text, labelled
 * from PluginLabels and stacked in panel.
 */
package com.jetbrains.clones.languagescope.xml

import com.jetbrains.clones.configuration.PluginLabels
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JPanel

/**
 * The index settings form of a markup language: what the index anonymizes.
 */
open class XmlDuplicateIndexPanel {
    val panel = JPanel()
    val anonymizeNames = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.names"))
    val anonymizeAttributes = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.attributes"))
    val anonymizeText = JCheckBox(PluginLabels.getMessage("duplicate.settings.index.anonymize.text"))

    init {
        // Y_AXIS gives one checkbox per row, in the order listed on the next line.
        panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
        listOf(anonymizeNames, anonymizeAttributes, anonymizeText).forEach { panel.add(it) }
    }
}
