package com.jetbrains.clones.core

/**
 * Combines hashes in order, so the same hashes in another order give another result.
 */
fun List<Long>.longHash(): Long = fold(17L) { result, hash -> result * 1_000_003L + hash }
