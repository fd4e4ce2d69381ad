package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent

/**
 * A settings page to show inside a dialog: its panel is loaded with the stored values when made,
 * and save applies it.
 */
class EmbeddableOptions(private val configurable: Configurable) {
    val name: String get() = configurable.displayName

    fun createPanel(): JComponent? = configurable.createComponent().also { configurable.reset() }

    fun save() {
        configurable.apply()
    }
}
