/*
 * Checks the clone post-processing steps: uniting nearby clones, dropping overlapping duplicates,
 * and weighing and filtering clones by size. a.txt and b.txt both hold twelve numbered lines, and
 * clone builds a clone from a span of a.txt with duplicate spans in b.txt.
 */
package com.jetbrains.clones.core.postprocessing

import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.languagescope.KotlinDuplicateScope
import com.jetbrains.clones.lines
import com.jetbrains.clones.openProject
import com.jetbrains.clones.psiFile
import com.jetbrains.clones.structures.TextClone
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PostProcessingTest {
    private val text = (1..12).joinToString("") { "line $it\n" }
    private val project = openProject("a.txt" to text, "b.txt" to text, "A.kt" to kotlinFunction("first"))

    private fun clone(first: Int, last: Int, vararg duplicates: Pair<Int, Int>) =
        TextClone(project.lines("a.txt", first, last), duplicates.map { project.lines("b.txt", it.first, it.second) })

    @Test
    fun `unites clones within the line gap and keeps farther ones apart`() {
        val clones = listOf(clone(1, 2, 1 to 2), clone(4, 5, 4 to 5))
        assertEquals(listOf(clone(1, 5, 1 to 5)), clones.uniteTextRanges(2))
        assertEquals(clones, clones.uniteTextRanges(1))
        // Even with a gap of 0, the overlapping clones 1-3 and 2-4 unite into 1-4.
        assertEquals(listOf(clone(1, 4, 1 to 4)), listOf(clone(1, 3, 1 to 3), clone(2, 4, 2 to 4)).uniteTextRanges(0))
    }

    @Test
    fun `drops duplicates that intersect the main fragment or each other, and clones left with none`() {
        // b 1-3 is kept; b 2-4 overlaps b 1-3 and a 2-3 overlaps the main fragment a 1-2, so both
        // are dropped; b 6-7 is kept.
        val clone = TextClone(project.lines("a.txt", 1, 2), listOf(project.lines("b.txt", 1, 3), project.lines("b.txt", 2, 4),
                                                                 project.lines("a.txt", 2, 3), project.lines("b.txt", 6, 7)))
        // The only duplicate, a 6-7, overlaps its main fragment a 5-6, so this whole clone is
        // dropped.
        val alone = TextClone(project.lines("a.txt", 5, 6), listOf(project.lines("a.txt", 6, 7)))
        assertEquals(listOf(clone(1, 2, 1 to 3, 6 to 7)), listOf(clone, alone).filterIntersectedDuplicates())
    }

    @Test
    fun `weighs a whole node, or the children wholly inside a fragment, and filters small clones`() {
        val scope = KotlinDuplicateScope()
        assertEquals(7, getDuplicateWeight(project, scope, project.lines("A.kt", 2, 2)))
        val twoStatements = TextClone(project.lines("A.kt", 2, 3), emptyList())
        assertEquals(14, getDuplicateWeight(project, scope, twoStatements.main))
        val hasher = LightAstNodeHasher(scope, project.psiFile("A.kt").node.lighterAST)
        assertEquals(listOf(twoStatements), listOf(twoStatements).filterSmallClones(project, hasher, scope, 14))
        // A weight of 14 passes a minimum of 14 but not a minimum of 15.
        assertEquals(emptyList<TextClone>(), listOf(twoStatements).filterSmallClones(project, hasher, scope, 15))
    }
}
