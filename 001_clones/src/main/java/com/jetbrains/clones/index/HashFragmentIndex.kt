/*
 * Registers a file-based index that maps a fragment hash to the text ranges where fragments with
 * that hash occur in each file, and looks a hash up across a project. The indexer builds each
 * file's map, the externalizer stores the range lists, and the input filter picks the files.
 * Lookups go through the processValues wrapper and give up once a hash occurs too often.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.SmartList
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.ID
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import com.jetbrains.clones.structures.TextFragment

class HashFragmentIndex : FileBasedIndexExtension<Long, List<TextRange>>() {
  companion object {
    val NAME: ID<Long, List<TextRange>> = ID.create("HashFragmentIndex")
    /**
     * Cap on occurrences per hash: reaching it both stops the lookup and makes the lookup return
     * nothing.
     */
    private const val tooManyDuplicatesLevel = 50

    /**
     * The safe call skips the rebuild request when no FileBasedIndex instance is available.
     */
    fun requestRebuild() {
      FileBasedIndex.getInstance()?.requestRebuild(NAME)
    }

    fun findTextRanges(project: Project, hash: Long): List<TextFragment> {
      // Uses the project's all-scope, so the lookup is not limited to project content.
      return FileBasedIndex.getInstance().getFragments(hash, GlobalSearchScope.allScope(project))
    }

    private fun FileBasedIndex.getFragments(hash: Long, scope: GlobalSearchScope): List<TextFragment> {
      val textFragments = SmartList<TextFragment>()

      processValues(NAME, scope, hash) { file: VirtualFile, list: List<TextRange> ->
        for (textRange in list) {
          textFragments += TextFragment(file, textRange)

          // Returning false stops processValues; with 60 stored ranges the loop stops at the 50th
          // and the check below yields an empty list, while 49 ranges are returned as they are.
          if (textFragments.size >= tooManyDuplicatesLevel)
            return@processValues false
        }
        true
      }

      // too many duplicates of one hash are not reported at all
      return if (textFragments.size < tooManyDuplicatesLevel) textFragments else emptyList()
    }

  }

  override fun getVersion(): Int {
    // base version plus the index versions of all duplicate scopes
    var indexVersion = 19013101
    for (scope in DuplicateScopeExtension.findAllDuplicateScopes()) {
      indexVersion += scope.indexVersion
    }
    return indexVersion
  }

  override fun getName(): ID<Long, List<TextRange>> {
    return NAME
  }


  override fun dependsOnFileContent(): Boolean {
    return true
  }

  override fun getIndexer(): HashFragmentIndexer {
    return HashFragmentIndexer
  }

  override fun getKeyDescriptor(): KeyDescriptor<Long> {
    return LongKeyDescriptor
  }

  override fun getValueExternalizer(): TextRangesExternalizer {
    return TextRangesExternalizer
  }

  override fun getInputFilter(): HashIndexFileFilter {
    return HashIndexFileFilter()
  }
}
