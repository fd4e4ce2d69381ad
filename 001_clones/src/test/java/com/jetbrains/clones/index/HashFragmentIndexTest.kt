package com.jetbrains.clones.index

import com.intellij.util.indexing.FileContentImpl
import com.jetbrains.clones.file
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.openProject
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HashFragmentIndexTest {
    @Test
    fun `finds a fragment's ranges in each indexed file`() {
        val project = openProject("src/A.kt" to kotlinFunction("first"), "src/B.kt" to kotlinFunction("second", "values"),
                                  "generated/C.kt" to kotlinFunction("third"))
        val hashes = HashFragmentIndexer.map(FileContentImpl(project.file("src/A.kt"), project)).keys
        val files = hashes.map { hash -> HashFragmentIndex.findTextRanges(project, hash).map { it.file.name }.toSet() }
        assertTrue(setOf("A.kt", "B.kt") in files)
        assertTrue(files.none { "C.kt" in it })
    }
}
