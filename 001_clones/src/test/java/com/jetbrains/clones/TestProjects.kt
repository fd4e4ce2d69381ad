package com.jetbrains.clones

import com.intellij.lang.LighterAST
import com.intellij.lang.LighterASTNode
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.clones.structures.TextFragment
import java.awt.Component
import java.awt.Container
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import standin.Host

/**
 * Opens a new folder holding the files (path to text) as the stand-in host's project.
 */
fun openProject(vararg files: Pair<String, String>): Project {
    val folder = Files.createTempDirectory("project").toFile()
    for ((path, text) in files) {
        File(folder, path).also { it.parentFile.mkdirs() }.writeText(text)
    }
    return Host.open(folder)
}

fun Project.file(path: String) = VirtualFile(File(baseDir, path))

fun Project.psiFile(path: String): PsiFile = PsiManager.getInstance(this).findFile(file(path))!!

/**
 * The node and all nodes below it, parents first.
 */
fun LighterAST.nodes(node: LighterASTNode = root): List<LighterASTNode> = listOf(node) + getChildren(node).flatMap { nodes(it) }

/**
 * The fragment of the file from the start of line first to the end of line last, counted from 1.
 */
fun Project.lines(path: String, first: Int, last: Int): TextFragment {
    val document = FileDocumentManager.getInstance().getDocument(file(path))!!
    return TextFragment(file(path), TextRange(document.getLineStartOffset(first - 1), document.getLineEndOffset(last - 1)))
}

/**
 * A Kotlin function whose body, lines 2 to 8, weighs more than the default minimum size.
 */
fun kotlinFunction(name: String, list: String = "items") = """
    |fun $name($list: List<Int>): Int {
    |    val total = $list.sum()
    |    val count = $list.size
    |    val average = total / count
    |    println("total " + total)
    |    println("count " + count)
    |    val doubled = $list.map(2)
    |    return average + doubled.size
    |}
    |""".trimMargin()

/**
 * What the block prints to standard output.
 */
fun printed(block: () -> Unit): String {
    val output = ByteArrayOutputStream()
    val standard = System.out
    System.setOut(PrintStream(output, true))
    try {
        block()
    } finally {
        System.setOut(standard)
    }
    return output.toString()
}

/**
 * The components of the type in the tree below this one.
 */
inline fun <reified T : Component> Component.find(): List<T> = allComponents().filterIsInstance<T>()

fun Component.allComponents(): List<Component> =
    listOf(this) + ((this as? Container)?.components?.flatMap { it.allComponents() } ?: emptyList())
