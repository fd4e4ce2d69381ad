package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.PluginLabels
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

class NavigateToDuplicateFix(private val textClone: TextClone) : LocalQuickFix {
    override fun getFamilyName(): String = PluginLabels.getMessage("duplicate.inspection.fix.navigate.family")

    override fun startInWriteAction(): Boolean = false

    /**
     * The key is a String, so the start line is padded to ten digits: in one file, start line 9
     * ("a.kt0000000009") sorts before start line 10 ("a.kt0000000010").
     */
    private fun createOrderAwareParameter(textFragment: TextFragment): String =
        textFragment.file.path + "%010d".format(textFragment.lines.start)

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // Takes the first duplicate in list order whose key is greater than main's, or else the
        // smallest. The list must be non-empty, because minBy throws otherwise.
        val nextDuplicate =   // next from other
            textClone.duplicates.firstOrNull { createOrderAwareParameter(it) > createOrderAwareParameter(textClone.main) } ?:
                    // otherwise wrap around to the smallest from other
                    textClone.duplicates.minBy(::createOrderAwareParameter)

        // navigateToSource
        val navigatable = PsiNavigationSupport.getInstance().createNavigatable(
            project,
            nextDuplicate.file,
            nextDuplicate.range.startOffset
        )
        navigatable.navigate(true)
    }
}
