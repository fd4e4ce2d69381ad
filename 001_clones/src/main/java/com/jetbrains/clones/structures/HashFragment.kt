package com.jetbrains.clones.structures

import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile

/**
 * The hash of a run of syntax nodes and the text range they cover.
 */
data class HashFragment(val hash: Long, val file: VirtualFile, val range: TextRange) {
    val textFragment: TextFragment get() = TextFragment(file, range)
}
