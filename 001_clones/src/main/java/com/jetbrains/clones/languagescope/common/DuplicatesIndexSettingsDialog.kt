/*
 * Dialog for one set of embeddable options, titled with their name, whose center panel the options
 * create. OK saves the options and requests a rebuild of the hash fragment index before the base
 * class closes the dialog.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.index.HashFragmentIndex
import javax.swing.JComponent

class DuplicatesIndexSettingsDialog(
    private val indexConfiguration: EmbeddableOptions
) : DialogWrapper(null, false) {

    init {
        title = PluginLabels.getMessage("duplicate.settings.index.title", indexConfiguration.name)
        init()
    }

    override fun createCenterPanel(): JComponent {
        return indexConfiguration.createPanel() as JComponent
    }

    override fun doOKAction() {
        indexConfiguration.save()
        HashFragmentIndex.requestRebuild()

        super.doOKAction()
    }
}
