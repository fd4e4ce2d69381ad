/*
 * Checks which runs of a Kotlin function body the processor indexes, and what the inspection
 * reports for an XML tag shared between two files. The fields pick the body's BLOCK node and its
 * non-noise statements, so fragment ranges can be compared with statement boundaries.
 */
package com.jetbrains.clones.core

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.file
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.languagescope.KotlinDuplicateScope
import com.jetbrains.clones.nodes
import com.jetbrains.clones.openProject
import com.jetbrains.clones.psiFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.Launcher

class DuplicateProcessorTest {
    private val project = openProject("A.kt" to kotlinFunction("first"))
    private val ast = project.psiFile("A.kt").node.lighterAST
    private val block = ast.nodes().first { it.tokenType.toString() == "BLOCK" }
    private val scope = KotlinDuplicateScope()
    private val statements = ast.getChildren(block).filter { !scope.isNoise(ast, it) }

    private fun fragments() = DuplicateProcessor(project, ast, project.file("A.kt"), scope).findHashFragments(block)

    @Test
    fun `indexes runs of whole statements of a block, not the block itself, and none below the window size`() {
        val ranges = fragments().map { it.range }
        assertTrue(ranges.isNotEmpty() && TextRange(block.startOffset, block.endOffset) !in ranges)
        // Every range starts at a statement's start and ends at a statement's end, so no fragment
        // splits a statement.
        assertTrue(ranges.all { range -> statements.any { it.startOffset == range.startOffset } && statements.any { it.endOffset == range.endOffset } })
        // A window size of 1000 is more than the whole body weighs, so no run reaches it and no
        // fragment is produced.
        PropertiesComponent.getInstance().setValue("duplicate.index.options.Kotlin.windowSize", "1000")
        assertEquals(emptyList<Any>(), fragments())
    }

    @Test
    fun `reports a tag whose whole is duplicated once, not its children again`() {
        val tag = (1..12).joinToString("", "<list>\n", "</list>\n") { "  <item><name>n$it</name></item>\n" }
        // XML indexing is switched on through the same key that the index settings use.
        val project = openProject("a.xml" to "<a>\n$tag</a>\n", "b.xml" to "<b>\n$tag</b>\n", ".idea/settings.properties" to
            "duplicate.index.options.XML.enabledLanguage=true")
        val problems = Launcher(project).inspect("a.xml")
        // Offset 4 is just past "<a>\n", and the range ends before the tag's final newline. A
        // single range shows that the shared items inside the tag are not reported on their own.
        assertEquals(listOf(TextRange(4, 4 + tag.length - 1)), problems.map { it.textRange })
    }
}
