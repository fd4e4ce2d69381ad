/*
 * Tests the three fixes offered on the single problem in A.kt, whose match is B.kt: index 0
 * navigates, 1 shows the clone in a view and 2 hides it. `printed` captures what a fix prints, so
 * the checks compare printed text. JUnit Jupiter makes a new instance per test by default, so each
 * test gets its own project and problem.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.file
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.openProject
import com.jetbrains.clones.printed
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Host
import standin.Launcher

class QuickFixesTest {
    private val project = openProject("A.kt" to kotlinFunction("first"), "B.kt" to kotlinFunction("second", "values"))
    /**
     * single() throws unless exactly one problem is found in A.kt.
     */
    private val problem = Launcher(project).inspect("A.kt").single()

    private fun apply(fix: Int) = problem.fixes[fix].applyFix(project, problem)

    private fun reported() = Launcher(project).inspect("A.kt").size

    @Test
    fun `navigate opens the duplicate`() {
        assertEquals("Opened B.kt:2", printed { apply(0) }.trim())
    }

    @Test
    fun `navigate takes the next duplicate after the main fragment, or wraps around to the first`() {
        val project = openProject("a.kt" to "", "b.kt" to "", "c.kt" to "")
        val fragment = { name: String -> TextFragment(project.file(name), TextRange(0, 0)) }
        val navigate = { main: String -> printed { NavigateToDuplicateFix(TextClone(fragment(main), listOf(fragment("a.kt"), fragment("c.kt"), fragment("b.kt"))))
            .applyFix(project, problem) }.trim() }
        assertEquals(listOf("Opened c.kt:1", "Opened a.kt:1"), listOf(navigate("b.kt"), navigate("c.kt")))
    }

    @Test
    fun `show lists the clone in the view unless its file changed since`() {
        val rows = "[Duplicates]\n  ${project.file("A.kt").path}: lines 2-8\n  ${project.file("B.kt").path}: lines 2-8\n"
        assertEquals(rows, printed { apply(1) })
        // Once A.kt no longer matches what was found, showing prints nothing.
        project.file("A.kt").toFile().appendText("// changed\n")
        assertEquals("", printed { apply(1) })
    }

    @Test
    fun `hide raises the minimum size in the saved profile, undo and redo restore and reapply it`() {
        apply(2)
        assertEquals(0, reported())
        UndoManager.getInstance(project).undo()
        assertEquals(1, reported())
        UndoManager.getInstance(project).redo()
        // A project freshly opened from disk still sees none, so redo also wrote the raised size
        // to the saved profile.
        assertEquals(0, Launcher(Host.open(project.baseDir)).inspect("A.kt").size)
    }
}
