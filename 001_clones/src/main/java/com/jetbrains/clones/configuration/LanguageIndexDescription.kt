/*
 * Holds one row of DuplicatesConfigurable: the stored index settings, the nested configurable and
 * its panel, plus an editable isEnabled copy that save writes back.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.options.Configurable

import javax.swing.JComponent

internal class LanguageIndexDescription(val settings: DuplicateIndexConfiguration, val configurable: Configurable, val panel: JComponent, var isEnabled: Boolean)
