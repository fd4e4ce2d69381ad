/*
 * Tests the Groovy scope in projects written to fresh temp folders: which identifier tokens it
 * anonymizes under the identifier and function settings, and that duplicates appear only once the
 * inspection profile enables Groovy. The `method` template holds a class named by the placeholder
 * NAME whose method is the shared body.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.LighterASTNode
import com.intellij.lang.LighterASTTokenNode
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import java.io.File
import java.nio.file.Files
import org.jetbrains.plugins.groovy.lang.psi.GroovyElementTypes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Host
import standin.Launcher

class GroovyDuplicateScopeTest {
    private val method = """
        |class NAME {
        |    def summarize(List items) {
        |        def total = 0
        |        def count = items.size()
        |        items.each { total += it.price }
        |        println("Total: " + total)
        |        println("Count: " + count)
        |        log.info("Average " + total / count)
        |        return total / count
        |    }
        |}
        |""".trimMargin()

    @Test
    fun `keeps field and class names, anonymizes method names, and follows the identifier and function settings`() {
        val folder = Files.createTempDirectory("project").toFile()
        // "{\n    def" matches only after the class header, since the method's own lines are
        // indented eight spaces, so the field is added once, before summarize.
        File(folder, "Orders.groovy").writeText(method.replace("NAME", "Orders").replace("{\n    def", "{\n    String label\n    def"))
        File(folder, ".idea").mkdir()
        File(folder, ".idea/settings.properties").writeText("duplicate.index.options.Groovy.anonymizeIdentifiers=false\n" +
                                                              "duplicate.index.options.Groovy.anonymizeFunctions=true\n")
        val project = Host.open(folder)
        val ast = PsiManager.getInstance(project).findFile(VirtualFile(File(folder, "Orders.groovy")))!!.node.lighterAST
        // Collects every node depth first, the node before its children.
        fun tokens(node: LighterASTNode): List<LighterASTNode> = listOf(node) + ast.getChildren(node).flatMap { tokens(it) }
        val anonymized = tokens(ast.root).filterIsInstance<LighterASTTokenNode>().filter { it.tokenType == GroovyElementTypes.IDENTIFIER }
            .associate { it.text.toString() to GroovyDuplicateScope().isAnonymized(ast, it) }
        // Only the declared method name and names after a dot (size, each, price, info) are
        // anonymized; qualifiers, locals, the field, type names and the unqualified println stay.
        assertEquals(mapOf("Orders" to false, "String" to false, "label" to false, "summarize" to true, "List" to false,
                           "items" to false, "total" to false, "count" to false, "size" to true, "each" to true, "it" to false,
                           "price" to true, "println" to false, "log" to false, "info" to true), anonymized)
    }

    @Test
    fun `reports a shared method body once Groovy is enabled in the profile`() {
        val folder = Files.createTempDirectory("project").toFile()
        File(folder, "Orders.groovy").writeText(method.replace("NAME", "Orders"))
        File(folder, "Invoices.groovy").writeText(method.replace("NAME", "Invoices").replace("total", "sum"))
        // Without a profile nothing is reported, although the two bodies differ only by the
        // total-to-sum rename.
        assertEquals(0, Launcher(Host.open(folder)).inspect(null).size)
        File(folder, ".idea").mkdir()
        File(folder, ".idea/inspectionProfile.xml").writeText("""<profile><inspection_tool class="Duplicates">
            <Groovy><minSize>50</minSize><isEnabled>true</isEnabled></Groovy></inspection_tool></profile>""")
        // A new Host.open reads the profile just written; with Groovy enabled and minSize 50, the
        // shared body counts 2.
        assertEquals(2, Launcher(Host.open(folder)).inspect(null).size)
    }
}
