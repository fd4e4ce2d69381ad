package com.jetbrains.clones.core.postprocessing

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment
import java.util.Deque
import java.util.LinkedList
import kotlin.math.abs

fun TextFragment.intersects(other: TextFragment): Boolean {
  return file == other.file && this.range.intersects(other.range)
}

/**
 * Extends fragment by [lines] lines down (or till the end of the document).
 */
private fun TextFragment.extendDown(lines: Int): TextFragment {
  require(lines >= 0)
  val document = FileDocumentManager.getInstance().getDocument(file)
                 ?: throw IllegalStateException("There is no document for file ${file.presentableName}")
  val newEndLine = document.getLineNumber(range.endOffset) + lines
  // Clamping the line keeps an extension past the last line at the document end.
  val newEndOffset = document.getLineEndOffset(newEndLine.coerceIn(0 until document.lineCount))
  return TextFragment(file, TextRange(range.startOffset, newEndOffset))
}

/**
 * Constructs union of 2 fragments. Fragments must be in the same file
 */
private fun TextFragment.unite(other: TextFragment): TextFragment {
  require(file == other.file)
  return TextFragment(file, this.range.union(other.range))
}

fun TextFragment.contains(other: TextFragment) = file == other.file && this.range.contains(other.range)

/**
 * Orders by start offset, with the longer range first on ties: [5,20) sorts before [5,10).
 */
private operator fun TextRange.compareTo(other: TextRange): Int =
    if (startOffset != other.startOffset) startOffset - other.startOffset else other.length - length

/***
 * United clone if [this] can be extended by [other] with no more than [lineGap] lines gap between fragments
 */
fun TextClone.unite(other: TextClone, lineGap: Int): TextClone? = when {
  this.main.range.contains(other.main.range) -> this // second is intersected with first
  !this.main.canBeExtendedBy(other.main, lineGap) -> null
  else -> this.uniteIntersected(other, lineGap)
}

/**
 * Assumes [this] fragment can be extended by [other] with no more than [lineGap] lines gap between them.
 */
private fun TextClone.uniteIntersected(other: TextClone, lineGap: Int): TextClone? {
  val unitedMainFragment = this.main.unite(other.main)
  // Duplicates overlapping the united main fragment are discarded.
  val otherFragments = other.duplicates.filter { !it.intersects(unitedMainFragment) }
  val currentFragments = this.duplicates.filter { !it.intersects(unitedMainFragment) }
  // the offset of the other main fragment relative to current one
  val mainFragsOffset = other.main.lines.start - this.main.lines.start

  // Each duplicate pairs with the other clone's duplicate whose line distance best matches the
  // main offset. For example, with an offset of 3 and a duplicate at line 10, candidates at 13 and
  // 20 score 0 and 7, so 13 wins. Unpaired duplicates are dropped.
  val fragments = currentFragments.mapNotNull { current ->
    otherFragments
        .sortedBy{ abs(mainFragsOffset - abs(it.lines.start - current.lines.start)) }
        .firstOrNull { other -> current.canBeExtendedBy(other, lineGap) }?.unite(current)
  }
  return if (fragments.isEmpty()) null else TextClone(unitedMainFragment, fragments)
}

/**
 * Next must start within this fragment grown by lineGap lines and end strictly later, so a
 * fragment nested inside never qualifies.
 */
private fun TextFragment.canBeExtendedBy(next: TextFragment, lineGap: Int): Boolean {
  // next.fragment.end must strictly be greater than this.fragment.end
  return file == next.file && this.extendDown(lineGap).range.contains(next.range.startOffset) && next.range.endOffset > this.range.endOffset
}

private fun processHead(queue: Deque<TextClone>, lineGap: Int): TextClone? {
  // we extract the next min element and clone candidate
  // then we try to extend the clone, if we successfully did it, add the extended clone to the head
  // and if we didn't, we add the next min element to the result
  val next = queue.poll() ?: return null
  val candidate = queue.poll() ?: return next
  val united = if (next.main.intersects(candidate.main)) {
    next.unite(candidate, 0)
  } else next.unite(candidate, lineGap)
  return when {
    united != null -> {
      // The merged clone goes back to the head so it can absorb the following clone too.
      queue.push(united)
      null
    }
    // When the mains overlap but cannot unite, the candidate is dropped and next stays at the
    // head.
    next.main.intersects(candidate.main) -> {
      queue.push(next)
      null
    }
    else -> {
      queue.push(candidate)
      next
    }
  }
}

/***
 * Unites in one clone those primary fragments that are located next to each other (no more than [lineGap] line gap).
 * This algorithm only takes into account main clone fragments, but correspondingly modifies all secondary fragments. 
 */
fun List<TextClone>.uniteTextRanges(lineGap: Int): List<TextClone> {
  val queue = LinkedList<TextClone>(this.sortedWith(Comparator { a, b ->
    val byFile = a.main.file.path.compareTo(b.main.file.path)
    if (byFile != 0) byFile else a.main.range.compareTo(b.main.range)
  }))
  val classes = mutableListOf<TextClone>()
  // Each pass removes one clone net, so the loop ends.
  while (queue.isNotEmpty()) {
    processHead(queue, lineGap)?.let{ classes.add(it) }
  }
  return classes
}
