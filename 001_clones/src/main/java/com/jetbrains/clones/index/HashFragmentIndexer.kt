/*
 * Turns one file's content into its index entries. The file's light syntax tree is handed to the
 * duplicate scope for its file type, each indexed element yields hash fragments, and these are
 * grouped by hash into lists of ranges.
 */
package com.jetbrains.clones.index

import com.intellij.lang.LighterAST
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.util.TextRange
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.FileContentImpl
import com.jetbrains.clones.core.DuplicateProcessor
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.structures.HashFragment

object HashFragmentIndexer : DataIndexer<Long, List<TextRange>, FileContent> {
  override fun map(content: FileContent): Map<Long, List<TextRange>> {
    val lightAST: LighterAST
    if (content is FileContentImpl) {
      try {
        lightAST = content.lighterASTForPsiDependentIndex
      }
      catch (ex: ProcessCanceledException) {
        throw ex
      }
      catch (ex: Exception) {
        return emptyMap()
      }
      val scope = DuplicateScopeExtension.findDuplicateScope(content.fileType)
      if (scope != null) {
        val indexedElements = scope.findIndexedElements(lightAST)
        val processor = DuplicateProcessor(content.project, lightAST, content.file, scope)
        // Fragments sharing a hash within the file merge under one key, e.g. hash 7 at 0..10 and
        // 20..30 gives {7: [0..10, 20..30]}.
        return indexedElements.map(processor::findHashFragments)
            .flatten()
            .groupBy(HashFragment::hash)
            .mapValues { it.value.map { fragment -> fragment.range } }
      }
    }
    // Content that is not a FileContentImpl, or a file type with no duplicate scope, gives an
    // empty map.
    return emptyMap()
  }
}
