/*
 * A quick fix that opens the duplicates view for one clone, but only if the main fragment's
 * document has not changed since the fix was created. The document's modification stamp is
 * captured at construction and compared again in applyFix. The fix's label shows the main
 * fragment's first and last lines.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.toolwindow.DuplicateViewManager

class ShowDuplicatesLikeThisFix(private val report: TextClone) : LocalQuickFix {
    /**
     * This is null when no document is loaded for the file, so isValid then holds only while the
     * document is still missing.
     */
    private val version = FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp
    private val fixName: String =
        run {
            val lines = report.main.lines
            PluginLabels.getMessage("duplicate.inspection.fix.name", lines.start, lines.endInclusive)
        }

    private fun isValid() =
        FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp == version

    override fun getName(): String = fixName

    override fun getFamilyName(): String = PluginLabels.getMessage("duplicate.inspection.fix.family")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        if (!isValid())
            return

        DuplicateViewManager.getInstance(project).showClonesData(report)
    }

    override fun startInWriteAction(): Boolean = false
}
