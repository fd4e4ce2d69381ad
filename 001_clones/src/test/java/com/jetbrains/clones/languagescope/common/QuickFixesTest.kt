package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.clones.file
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.openProject
import com.jetbrains.clones.printed
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Host
import standin.Launcher

class QuickFixesTest {
    private val project = openProject("A.kt" to kotlinFunction("first"), "B.kt" to kotlinFunction("second", "values"))
    private val problem = Launcher(project).inspect("A.kt").single()

    private fun apply(fix: Int) = problem.fixes[fix].applyFix(project, problem)

    private fun reported() = Launcher(project).inspect("A.kt").size

    @Test
    fun `navigate opens the duplicate`() {
        assertEquals("Opened B.kt:2", printed { apply(0) }.trim())
    }

    @Test
    fun `show lists the clone in the view unless its file changed since`() {
        val rows = "[Duplicates]\n  ${project.file("A.kt").path}: lines 2-8\n  ${project.file("B.kt").path}: lines 2-8\n"
        assertEquals(rows, printed { apply(1) })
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
        assertEquals(0, Launcher(Host.open(project.baseDir)).inspect("A.kt").size)
    }
}
