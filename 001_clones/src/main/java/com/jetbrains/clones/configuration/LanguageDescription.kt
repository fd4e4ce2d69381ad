package com.jetbrains.clones.configuration

import com.jetbrains.clones.languagescope.DuplicateScope

import javax.swing.JPanel

/**
 * Groups a scope with its inspection options panel and its inspection state.
 */
private data class LanguageDescription(val scope: DuplicateScope, val inspectionOptions: JPanel, val state: DuplicateInspectionConfiguration)
