/*
 * Finds the DuplicateScope for a file type or language through a LanguageExtension keyed by
 * EP_NAME, and builds a DuplicateProcessor only when a scope is found. Lookups by file type work
 * only for a LanguageFileType; any other file type yields null, so createDuplicateProcessor
 * returns null too.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.lang.LighterAST
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.core.DuplicateProcessor

class DuplicateScopeExtension {
  companion object {
    val EP_NAME = "com.intellij.duplicateScope"
    private val EP = LanguageExtension<DuplicateScope>(EP_NAME)

    fun createDuplicateProcessor(project: Project,
                                 file: VirtualFile,
                                 ast: LighterAST): DuplicateProcessor? {
      return findDuplicateScope(file.fileType)?.let {
        DuplicateProcessor(project, ast, file, it)
      }
    }

    fun findDuplicateScope(fileType: FileType): DuplicateScope? {
      return (fileType as? LanguageFileType)?.let { EP.forLanguage(it.language) }
    }

    /**
     * Checks every registered language file type. Several file types of one language give one
     * scope, because the first scope seen for each languageName is kept.
     */
    fun findAllDuplicateScopes(): List<DuplicateScope> {
      return FileTypeManager.getInstance().registeredFileTypes
        .filterIsInstance<LanguageFileType>()
        .mapNotNull(this::findDuplicateScope)
        .distinctBy { it.languageName }
    }

    fun findDuplicateScope(language: Language): DuplicateScope? =
      EP.forLanguage(language)
  }
}
