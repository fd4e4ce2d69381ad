/*
 * Checks the hash fragment index: lookup across files, cancellation while mapping, the input
 * filter and its Registry keys, the limit on how common a hash may be, and the stored formats of
 * ranges and keys.
 */
package com.jetbrains.clones.index

import com.intellij.lang.LighterAST
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileContentImpl
import com.jetbrains.clones.file
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.openProject
import com.jetbrains.clones.structures.TextFragment
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

class HashFragmentIndexTest {
    @Test
    fun `finds a fragment's ranges in each indexed file`() {
        val project = openProject("src/A.kt" to kotlinFunction("first"), "src/B.kt" to kotlinFunction("second", "values"),
                                  "generated/C.kt" to kotlinFunction("third"))
        val hashes = HashFragmentIndexer.map(FileContentImpl(project.file("src/A.kt"), project)).keys
        // For each hash of A.kt, this is the set of file names whose ranges the index returns.
        val files = hashes.map { hash -> HashFragmentIndex.findTextRanges(project, hash).map { it.file.name }.toSet() }
        assertTrue(setOf("A.kt", "B.kt") in files)
        assertTrue(files.none { "C.kt" in it })
    }

    @Test
    fun `a cancelled tree build is passed on, not stored as a file without hashes`() {
        val project = openProject("A.kt" to kotlinFunction("first"))
        val cancelled = object : FileContentImpl(project.file("A.kt"), project) {
            // Building the tree throws as cancelled work does.
            override fun getLighterASTForPsiDependentIndex(): LighterAST = throw ProcessCanceledException()
        }
        assertThrows(ProcessCanceledException::class.java) { HashFragmentIndexer.map(cancelled) }
    }

    @Test
    fun `input filter leaves out generated, large, test and disabled files`() {
        val project = openProject("A.kt" to kotlinFunction("first"), "generated/B.kt" to "", "test/C.kt" to "", "D.xml" to "")
        val filter = HashIndexFileFilter()
        val indexed = { path: String -> filter.acceptInput(project.file(path)) }
        // With the defaults only A.kt passes; D.xml is rejected because XML indexing is off.
        assertEquals(listOf(true, false, false, false), listOf("A.kt", "generated/B.kt", "test/C.kt", "D.xml").map(indexed))
        try {
            Registry.setValue("duplicates.index.file.test.enable", "true")
            // A maximum equal to A.kt's length rejects A.kt, so a file must be strictly smaller
            // than the limit.
            Registry.setValue("duplicates.index.file.maxSize", project.file("A.kt").length.toString())
            assertEquals(listOf(false, true), listOf("A.kt", "test/C.kt").map(indexed))
        } finally {
            // The shared Registry values are restored even when an assertion fails.
            Registry.setValue("duplicates.index.file.test.enable", "false")
            Registry.setValue("duplicates.index.file.maxSize", "1000000")
        }
    }

    @Test
    fun `a hash with fifty ranges or more is too common to report`() {
        val functions = { count: Int -> (1..count).joinToString("") { kotlinFunction("f$it") } }
        val project = openProject("A.kt" to functions(25), "B.kt" to functions(24))
        // A hash that occurs 25 times in A.kt, once per function.
        val hash = HashFragmentIndexer.map(FileContentImpl(project.file("A.kt"), project)).filterValues { it.size == 25 }.keys.first()
        // The 24 functions in B.kt bring the total to 49 ranges, and all of them are still
        // returned.
        assertEquals(49, HashFragmentIndex.findTextRanges(project, hash).size)
        project.file("B.kt").toFile().writeText(functions(25))
        FileBasedIndex.getInstance().refresh()
        // With a 25th function in B.kt the hash has 50 ranges, and lookup then returns none.
        assertEquals(emptyList<TextFragment>(), HashFragmentIndex.findTextRanges(project, hash))
    }

    @Test
    fun `ranges and keys read back as written, and the version follows the scopes`() {
        val bytes = ByteArrayOutputStream()
        val ranges = listOf(TextRange(1, 5), TextRange(7, 30))
        // Ranges and a key are written back to back into one stream and read back in the same
        // order.
        DataOutputStream(bytes).use { TextRangesExternalizer.save(it, ranges); LongKeyDescriptor.save(it, -42L) }
        val input = DataInputStream(bytes.toByteArray().inputStream())
        assertEquals(ranges to -42L, TextRangesExternalizer.read(input) to LongKeyDescriptor.read(input))
        // The version is checked as a fixed base plus 3, the part that the test name ties to the
        // scopes.
        assertEquals(19013101 + 3, HashFragmentIndex().version)
    }
}
