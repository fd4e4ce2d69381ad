/*
 * Binds the inspection options panel to a configuration. On creation it puts the stored minimum
 * size into the spinner and enables or disables the whole panel, then copies each spinner change
 * back.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.util.ui.UIUtil
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener

class CommonDuplicateInspectionOptions(
    private val inspectionConfiguration: CommonDuplicateInspectionConfiguration
) : CommonInspectionConfigurationPanel() {

    val panel = myPanel

    private var minCloneLength by IntSpinner(minLength, 20..500, 5)

    init {
        // Loading runs before the listener is attached, so filling the spinner does not write back
        // into the configuration.
        load()

        minLength.addChangeListener(object : ChangeListener {
            override fun stateChanged(event: ChangeEvent?) {
                inspectionConfiguration.minSize = minCloneLength
            }
        })
    }

    private fun load() {
        minCloneLength = inspectionConfiguration.minSize
        UIUtil.setEnabled(panel, inspectionConfiguration.isEnabled, true)
    }
}
