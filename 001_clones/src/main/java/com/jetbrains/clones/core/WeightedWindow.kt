package com.jetbrains.clones.core

/**
 * From each position, the shortest run of consecutive nodes whose weights add up to at least
 * size; positions from which no run gets there give none.
 */
fun <T> weightedWindow(nodes: List<T>, size: Int, weight: (T) -> Int): List<List<T>> {
    val weights = nodes.map(weight)
    val windows = ArrayList<List<T>>()
    for (start in nodes.indices) {
        var total = 0
        val end = (start until nodes.size).firstOrNull { total += weights[it]; total >= size } ?: break
        windows += nodes.subList(start, end + 1)
    }
    return windows
}
