/*
 * Kotlin helpers over FileBasedIndex: a wrapper that takes the scope before the key, and a
 * collector built on it that gathers each file and value pair.
 */
@file:JvmName("HashFragmentIndexKt")

package com.jetbrains.clones.index

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.SmartList
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

internal fun <K, V> FileBasedIndex.processValues(
  id: ID<K, V>,
  scope: GlobalSearchScope,
  key: K,
  processor: (VirtualFile, V) -> Boolean,
) {
  // Passing null as the file argument restricts the lookup to no single file, so each file in
  // scope is visited.
  processValues(id, key, null, processor, scope)
}

private fun <K, V> FileBasedIndex.getValuesWithFiles(id: ID<K, V>, key: K, scope: GlobalSearchScope): List<Pair<VirtualFile, V>> {
  val res = SmartList<Pair<VirtualFile, V>>()
  processValues(id, scope, key) { vFile: VirtualFile, value: V ->
    res.add(Pair(vFile, value))
    // The processor always returns true, so the iteration never stops early.
    true
  }
  return res
}
