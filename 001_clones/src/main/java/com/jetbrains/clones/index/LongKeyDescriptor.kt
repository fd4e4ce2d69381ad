package com.jetbrains.clones.index

import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput

/**
 * A hash key as its eight bytes.
 */
object LongKeyDescriptor : KeyDescriptor<Long> {
    override fun save(output: DataOutput, value: Long) {
        output.writeLong(value)
    }

    override fun read(input: DataInput): Long = input.readLong()
}
