/*
 * Places a label and a JSpinner for the minimum clone size in a JPanel with its default
 * FlowLayout; callers set and read minLength's value.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.PluginLabels
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSpinner

/**
 * The inspection options form: the minimum clone size.
 */
open class CommonInspectionConfigurationPanel {
    val myPanel = JPanel()
    val minLength = JSpinner()

    init {
        myPanel.add(JLabel(PluginLabels.getMessage("duplicate.inspection.options.min.size")))
        myPanel.add(minLength)
    }
}
