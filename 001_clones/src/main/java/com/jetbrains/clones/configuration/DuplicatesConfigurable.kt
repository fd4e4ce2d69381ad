/*
 * Builds a settings page that lists each duplicate scope's index configurable as a checkbox, with
 * the selected scope's own options panel beside the list. createPanel fills descriptionList, which
 * isModified, apply and reset all read. Before createComponent runs, that field is null and those
 * methods report or change nothing. Ticking a checkbox only changes the row's isEnabled copy.
 * apply writes changed rows back to their settings, lets each nested configurable apply itself,
 * and then requests an index rebuild.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.CheckBoxList
import com.intellij.ui.CheckBoxListListener
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

import java.awt.BorderLayout
import java.awt.CardLayout

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.event.ListSelectionEvent
import javax.swing.event.ListSelectionListener

class DuplicatesConfigurable : SearchableConfigurable {
    private var descriptionList: CheckBoxList<LanguageIndexDescription>? = null

    override fun getId(): String = "duplicates.index"

    /**
     * Null before the panel exists, so the page reports no changes until it has been built.
     */
    override fun isModified(): Boolean = descriptionList?.getItems()?.any { isModified(it) }?: false

    override fun getDisplayName(): String = "Duplocator"

    override fun createComponent(): JComponent = createPanel()

    override fun apply() {
        descriptionList?.getItems()?.filter { isModified(it) }?.forEach { save(it) }
        // Runs on every apply, even when no row was saved.
        HashFragmentIndex.requestRebuild()
    }

    override fun reset() {
        // Only rows that differ from their stored state are restored: checkbox, isEnabled copy,
        // panel enabled state and the nested configurable's own fields.
        for (description in descriptionList?.getItems()?.filter { isModified(it) } ?: emptyList()) {
            descriptionList?.setItemSelected(description, description.settings.isEnabled)
            description.isEnabled = description.settings.isEnabled
            descriptionList?.repaint()
            UIUtil.setEnabled(description.panel, description.settings.isEnabled, true)
            description.configurable.reset()
        }
    }

    /**
     * Copies the items by index and skips any null entries, so the size may be less than
     * itemsCount.
     */
    private fun <T> CheckBoxList<T>.getItems(): List<T> =
            ArrayList<T>().also { destination ->
                for (index in 0 until itemsCount) {
                    getItemAt(index)?.also { destination.add(it) }
                }
            }

    private fun save(description: LanguageIndexDescription) {
        description.settings.isEnabled = description.isEnabled
        description.configurable.apply()
    }

    /**
     * A row counts as changed if its nested configurable reports edits or its checkbox differs
     * from the stored isEnabled.
     */
    private fun isModified(description: LanguageIndexDescription): Boolean =
        description.configurable.isModified || description.isEnabled != description.settings.isEnabled

    private fun createPanel(): JPanel {
        val descriptionPanel = JPanel(CardLayout()).also {
            it.border = JBUI.Borders.empty(2)
        }
        val northPanel = JPanel()

        val descriptions = createDescriptions()
        val list = CheckBoxList<LanguageIndexDescription>().also {
            it.border = JBUI.Borders.empty(2)
        }

        for (description in descriptions) {
            list.addItem(description, description.configurable.displayName, description.settings.isEnabled)
        }

        // Swaps the single card for the selected row's panel; updateUI makes the replacement
        // appear.
        list.addListSelectionListener(object: ListSelectionListener {
            override fun valueChanged(e: ListSelectionEvent?) {
                val selectedIndex = list.selectedIndex
                val item = list.getItemAt(selectedIndex)!!
                descriptionPanel.removeAll()
                descriptionPanel.add(item.panel)
                descriptionPanel.updateUI()
            }
        })
        // Disables or enables the whole options panel recursively; the stored settings stay
        // untouched until apply calls save.
        list.setCheckBoxListListener(object: CheckBoxListListener {
            override fun checkBoxSelectionChanged(index: Int, value: Boolean) {
                val item = list.getItemAt(index)!!
                UIUtil.setEnabled(item.panel, value, true)
                item.isEnabled = value
            }
        })
        // Fires the selection listener, so the first scope's panel is shown when the page opens.
        list.selectedIndex = 0
        val panel = JPanel().also {
            it.layout = BorderLayout(JBUI.scale(2), JBUI.scale(2))
            it.add(northPanel, BorderLayout.NORTH)
            it.add(descriptionPanel, BorderLayout.CENTER)
            it.add(JBScrollPane(list), BorderLayout.WEST)
        }
        // Stored last, after the list is filled, so the other methods see every row.
        descriptionList = list
        return panel
    }

    private fun createDescriptions(): List<LanguageIndexDescription> {
        return ArrayList<LanguageIndexDescription>().also { destination ->
            val duplicateScopes = DuplicateScopeExtension.findAllDuplicateScopes()
            for (scope in duplicateScopes) {
                val configurable = scope.createIndexConfigurable()
                val settings = scope.indexConfiguration
                val panel = configurable.createComponent()
                // Scopes whose configurable returns no component get no row on the page.
                val description = if (panel != null) LanguageIndexDescription(settings, configurable, panel, settings.isEnabled) else null
                description?.also { destination.add(it) }
            }
        }
    }

    override fun disposeUIResources() {

    }
}
