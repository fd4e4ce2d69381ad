/*
 * Decides whether a file belongs in the hash index for a given project through a chain of checks
 * that must all pass.
 */
@file:JvmName("HashIndexFileFilterKt")

package com.jetbrains.clones.index

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension

fun isIndexed(project: Project, file: VirtualFile): Boolean {
  // Checks run left to right and stop at the first failure: project content, not under a directory
  // named generated, size strictly below the registry limit, test sources only when allowed, an
  // indexed language, and lastly a scope whose index configuration is enabled and which accepts
  // the file.
  return ProjectFileIndex.getInstance(project).isInContent(file)
         && !isGenerated(file)
         && file.length < Registry.intValue("duplicates.index.file.maxSize")
         && isNotSkippedTest(project, file)
         && hasIndexedLanguage(file)
         && DuplicateScopeExtension.findDuplicateScope(file.fileType)
           ?.takeIf { scope -> accepts(scope, project, file) } != null
}

/**
 * True only for scopes whose languageName is "Java", except in unit test mode, where every file
 * passes.
 */
private fun hasIndexedLanguage(file: VirtualFile) =
  DuplicateScopeExtension.findDuplicateScope(file.fileType)?.languageName == "Java" || ApplicationManager.getApplication().isUnitTestMode

private fun accepts(scope: DuplicateScope, project: Project, file: VirtualFile) =
  scope.indexConfiguration.isEnabled && scope.acceptsFile(project, file)

private fun isNotSkippedTest(project: Project, file: VirtualFile) =
  if (ProjectFileIndex.getInstance(project).isInTestSourceContent(file)) Registry.`is`("duplicates.index.file.test.enable") else true

/**
 * Looks for an ancestor directory named generated.
 */
private fun isGenerated(file: VirtualFile) = VfsUtilCore.findContainingDirectory(file, "generated") != null
