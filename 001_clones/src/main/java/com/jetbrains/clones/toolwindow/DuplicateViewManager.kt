/*
 * Fills the project's Duplicates tool window with one text row per fragment of a clone. The main
 * fragment comes first, and each row gives the file path and the first and last line numbers.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.structures.TextClone
import javax.swing.DefaultListModel
import javax.swing.JList

/**
 * The project's "Duplicates" view: a row for the clone's main fragment and one for each duplicate.
 */
class DuplicateViewManager(private val project: Project) {
    companion object {
        /**
         * There is one instance per project, taken from the project's service container.
         */
        fun getInstance(project: Project): DuplicateViewManager = project.getService(DuplicateViewManager::class.java)
    }

    private val rows = DefaultListModel<String>()

    fun showClonesData(clone: TextClone) {
        // Rows from the previously shown clone are removed, so the view lists only the latest
        // clone.
        rows.clear()
        for (fragment in listOf(clone.main) + clone.duplicates) {
            // lines throws IllegalStateException when the file has no document, so showing such a
            // clone fails before the view opens.
            val lines = fragment.lines
            rows.addElement(PluginLabels.getMessage("duplicate.view.row", fragment.file.path, lines.first, lines.last))
        }
        ToolWindowManager.getInstance(project).show("Duplicates", JBScrollPane(JList(rows)))
    }
}
