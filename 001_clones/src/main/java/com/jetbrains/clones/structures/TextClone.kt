package com.jetbrains.clones.structures

/**
 * A fragment of the inspected file with the fragments elsewhere that duplicate it.
 */
data class TextClone(val main: TextFragment, val duplicates: List<TextFragment>)
