package com.jetbrains.clones.languagescope.xml

import com.jetbrains.clones.configuration.PluginLabels
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSpinner

/**
 * The inspection options form of a markup language: the minimum clone size in tags.
 */
open class XmlDuplicateInspectionPanel {
    val myPanel = JPanel()
    val myMinSize = JSpinner()

    init {
        myPanel.add(JLabel(PluginLabels.getMessage("duplicate.inspection.options.min.tags")))
        myPanel.add(myMinSize)
    }
}
