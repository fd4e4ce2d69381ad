/*
 * Stores a range list as its length followed by the start and end offset of each range, and reads
 * it back in the same order.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.util.TextRange
import com.intellij.util.io.DataExternalizer
import java.io.DataInput
import java.io.DataOutput

object TextRangesExternalizer : DataExternalizer<List<TextRange>> {
  override fun save(output: DataOutput, textRanges: List<TextRange>) {
    output.writeInt(textRanges.size)
    for (textRange in textRanges) {
      output.writeInt(textRange.startOffset)
      output.writeInt(textRange.endOffset)
    }
  }

  override fun read(input: DataInput): List<TextRange> {
    val size = input.readInt()
    // A stored size of 0 gives the empty range 1..0, so an empty list is read.
    return (1..size).map {
      val startOffset = input.readInt()
      val endOffset = input.readInt()
      TextRange(startOffset, endOffset)
    }
  }
}
