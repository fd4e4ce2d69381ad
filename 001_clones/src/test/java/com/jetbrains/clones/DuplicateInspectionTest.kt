/*
 * Runs the inspection over a three-file project and checks where problems are reported and how
 * many fixes each one carries.
 */
package com.jetbrains.clones

import com.jetbrains.clones.structures.TextFragment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Launcher

class DuplicateInspectionTest {
    @Test
    fun `reports a shared body in each file with three fixes`() {
        // B.kt renames the function and its list parameter but keeps the body's shape, so A.kt and
        // B.kt match each other, while C.kt shares nothing with them.
        val project = openProject("A.kt" to kotlinFunction("first"), "B.kt" to kotlinFunction("second", "values"),
                                  "C.kt" to "fun other(a: Int) = a + 1\n")
        val problems = Launcher(project).inspect(null)
        val reported = problems.map { TextFragment(it.psiElement.containingFile.virtualFile, it.textRange) }
        assertEquals(listOf("A.kt" to 2..8, "B.kt" to 2..8), reported.map { it.file.name to it.lines })
        assertEquals(listOf(3, 3), problems.map { it.fixes.size })
    }
}
