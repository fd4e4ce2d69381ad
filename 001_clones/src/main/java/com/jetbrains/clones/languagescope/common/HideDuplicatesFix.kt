/*
 * A quick fix that stops one clone from being reported by setting the duplicate inspection's
 * minimum size for this scope's language to one above the weight of the clone's main fragment.
 * applyFix computes that limit and writes it through setOption, which returns the limit it
 * replaced. It then registers an undoable action on the file that writes the old limit back on
 * undo and the new limit on redo.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.psi.PsiManager
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.core.postprocessing.getDuplicateWeight
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone

class HideDuplicatesFix(val duplicateScope: DuplicateScope, val textClone: TextClone) : LocalQuickFix, LowPriorityAction {
    override fun getFamilyName(): String = PluginLabels.getMessage("duplicate.inspection.fix.hide.family")

    override fun startInWriteAction(): Boolean = false

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val file = descriptor.psiElement.containingFile.virtualFile

        // raise the minimum size just above this duplicate's weight so it is no longer reported
        val newLimit = getDuplicateWeight(project, duplicateScope, textClone.main) + 1
        // For example, a weight of 40 gives a new limit of 41. A null result means the file has no
        // PSI file or there is no configuration for the language, so no undo step is recorded.
        val oldLimit = setOption(project, file, newLimit) ?: return

        val undoManager = UndoManager.getInstance(project)
        undoManager.undoableActionPerformed(object : BasicUndoableAction(file) {
            override fun undo() {
                setOption(project, file, oldLimit)
            }

            override fun redo() {
                setOption(project, file, newLimit)
            }
        })
    }

    /**
     * Returns the minSize that was set before the change. Returns null when the file has no PSI
     * file or the profile has no configuration for duplicateScope.languageName, and in the second
     * case nothing is written.
     */
    fun setOption(project: Project, file: VirtualFile, newMinSize: Int): Int? {
        val psiFile = PsiManager.getInstance(project).findFile(file) ?: return null

        val key = Key.create<DuplicateInspection>("Duplicates")
        val profile = InspectionProjectProfileManager.getInstance(project).currentProfile

        var oldValue: Int? = null
        profile.modifyToolSettings(key, psiFile) { inspection ->
            val config = inspection.state.findConfigurationByFileType(duplicateScope.languageName)
            oldValue = config?.minSize

            if (config != null)
                config.minSize = newMinSize
        }

        return oldValue
    }
}
