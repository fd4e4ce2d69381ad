package com.jetbrains.clones.structures

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile

/**
 * A range of text in a file.
 */
data class TextFragment(val file: VirtualFile, val range: TextRange) {
    /**
     * The lines the range spans, counted from 1 as they are shown, read from the file's document.
     */
    val lines: IntRange
        get() {
            val document = FileDocumentManager.getInstance().getDocument(file)
                           ?: throw IllegalStateException("There is no document for file ${file.presentableName}")
            return document.getLineNumber(range.startOffset) + 1..document.getLineNumber(range.endOffset) + 1
        }
}
