/*
 * Tests the per-language duplicate rules: which Kotlin nodes are indexed, how Kotlin renames,
 * literals and comments change what is reported, how XML tag hashes react to the anonymize
 * settings, and which HTML tags are never reported alone. `reported` and `tagHashes` each open a
 * fresh project whose settings file carries the options under test. `reported` counts the problems
 * from an inspection of every file. `tagHashes` hashes the first top-level node of each text and
 * counts the distinct hashes, so 1 means all texts hashed alike.
 */
package com.jetbrains.clones.languagescope

import com.intellij.psi.xml.XmlElementType
import com.jetbrains.clones.core.LightAstNodeHasher
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.languagescope.xml.BaseXMLDuplicateScope
import com.jetbrains.clones.languagescope.xml.HTMLDuplicateScope
import com.jetbrains.clones.nodes
import com.jetbrains.clones.openProject
import com.jetbrains.clones.psiFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Launcher

class ScopeRulesTest {
    /**
     * The settings text is written to .idea/settings.properties, empty by default; inspect(null)
     * covers both files, and one matching pair counts 2 in the asserts below.
     */
    private fun reported(first: String, second: String, settings: String = "") =
        Launcher(openProject("A.kt" to first, "B.kt" to second, ".idea/settings.properties" to settings)).inspect(null).size

    @Test
    fun `Kotlin indexes an expression body alone and a block body's blocks`() {
        val project = openProject("A.kt" to "fun f(a: Int) = a + 1\n" + kotlinFunction("g"))
        val ast = project.psiFile("A.kt").node.lighterAST
        // Expected in source order: the expression body of f on its own, then the block of g.
        assertEquals(listOf("EXPRESSION", "BLOCK"), KotlinDuplicateScope().findIndexedElements(ast).map { it.tokenType.toString() })
    }

    @Test
    fun `Kotlin matches renamed locals passed to calls, and other literals once they are anonymized, and ignores comments`() {
        // The second function renames both locals and changes the literal 2 to 3. With default
        // settings the literal difference leaves nothing reported, and with anonymizeLiterals it
        // yields the pair, counted 2.
        val other = kotlinFunction("second").replace("total", "sum").replace("count", "number").replace("(2)", "(3)")
        assertEquals(0, reported(kotlinFunction("first"), other))
        assertEquals(2, reported(kotlinFunction("first"), other, "duplicate.index.options.Kotlin.anonymizeLiterals=true"))
        // A doc comment and a line and block comment are added before the count local; the count
        // stays 2, so comments do not break the match.
        val commented = "/** Doc. */\n" + kotlinFunction("second").replace("    val count", "    // note\n    /* more */ val count")
        assertEquals(2, reported(kotlinFunction("first"), commented))
    }

    private fun tagHashes(settings: String, vararg texts: String) = texts.map { text ->
        val ast = openProject("a.xml" to text, ".idea/settings.properties" to settings).psiFile("a.xml").node.lighterAST
        // Only the first child of the root is hashed, which is the single tag of each text.
        LightAstNodeHasher(BaseXMLDuplicateScope(), ast).getHashInfo(ast.getChildren(ast.root).first()).hash
    }.distinct().size

    @Test
    fun `XML ignores attribute order, and anonymizes text and names when set`() {
        // Swapping x and y gives one hash, so attribute order does not count.
        assertEquals(1, tagHashes("", "<a x=\"1\" y=\"2\"/>", "<a y=\"2\" x=\"1\"/>"))
        // By default differing text or differing tag names give two hashes each.
        assertEquals(listOf(2, 2), listOf(tagHashes("", "<a>one</a>", "<a>two</a>"), tagHashes("", "<a/>", "<b/>")))
        val anonymized = "duplicate.index.options.XML.anonymizeText=true\nduplicate.index.options.XML.anonymizeNames=true"
        assertEquals(listOf(1, 1), listOf(tagHashes(anonymized, "<a>one</a>", "<a>two</a>"), tagHashes(anonymized, "<a/>", "<b/>")))
    }

    @Test
    fun `HTML never reports td, tr or li alone`() {
        val ast = openProject("a.html" to "<ul><li>x</li></ul><table><tr><td>y</td></tr></table>").psiFile("a.html").node.lighterAST
        val ignored = ast.nodes().filter { it.tokenType == XmlElementType.HTML_TAG }.map { HTMLDuplicateScope().isIgnoredAsDuplicate(ast, it) }
        assertEquals(listOf(false, true, false, true, true), ignored)
    }
}
