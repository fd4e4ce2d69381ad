/*
 * Shows the duplicate inspection's minimum size in a spinner bound to a shared
 * CommonDuplicateInspectionConfiguration, and writes each spinner change straight into that state.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.languagescope.common.IntSpinner

import javax.swing.JPanel
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

class XmlDuplicateInspectionOptions(
    private val state: CommonDuplicateInspectionConfiguration
) : XmlDuplicateInspectionPanel() {
    val panel: JPanel = myPanel
    private var minSize by IntSpinner(myMinSize, 5..100, 2)

    init {
        // Loading runs before the listener is attached, so setting the initial spinner value is
        // not written back into the state.
        load()
        myMinSize.addChangeListener(object : ChangeListener {
            override fun stateChanged(event: ChangeEvent?) {
                state.minSize = minSize
            }
        })
    }

    private fun load() {
        minSize = state.minSize
        // enable or disable the panel together with all its children
        UIUtil.setEnabled(panel, state.isEnabled, true)
    }
}
