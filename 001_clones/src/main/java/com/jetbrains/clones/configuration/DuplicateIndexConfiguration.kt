package com.jetbrains.clones.configuration

/**
 * A language's index settings: the weight of the smallest indexed run of nodes, and whether the
 * language is indexed at all.
 */
interface DuplicateIndexConfiguration {
    val windowSize: Int
    var isEnabled: Boolean
}
