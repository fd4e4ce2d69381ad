package com.jetbrains.clones.core.postprocessing

import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

/**
 * Drops the duplicates that intersect the main fragment or an earlier duplicate of the same clone,
 * and the clones left with none.
 */
fun List<TextClone>.filterIntersectedDuplicates(): List<TextClone> = mapNotNull { clone ->
    val duplicates = ArrayList<TextFragment>()
    for (duplicate in clone.duplicates) {
        if (!duplicate.intersects(clone.main) && duplicates.none { it.intersects(duplicate) }) {
            duplicates += duplicate
        }
    }
    if (duplicates.isEmpty()) null else TextClone(clone.main, duplicates)
}
