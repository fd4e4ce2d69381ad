/*
 * Settings page for the three anonymization flags. Each field is a check box delegate, so reading
 * or writing a field acts on its box. reset copies stored values into the boxes, apply copies them
 * back, and isModified compares the two.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent

class DuplicatesCommonConfigurable(private val name: String, private val  configuration: CommonDuplicateIndexConfiguration) : CommonDuplicateIndexPanel(), Configurable {
    private var anonymizeFunctions by CheckBox(anonymizedMethods)
    private var anonymizeLiterals by CheckBox(anonymizedLiterals)
    private var anonymizeIdentifiers by CheckBox(anonymizedIdentifiers)

    override fun getDisplayName(): String = name

    override fun createComponent(): JComponent {
        return super.myPanel
    }

    /**
     * Writes only the three flags; the window size and enabled state are left as they are.
     */
    override fun apply() {
        configuration.anonymizeFunctions = anonymizeFunctions
        configuration.anonymizeLiterals = anonymizeLiterals
        configuration.anonymizeIdentifiers = anonymizeIdentifiers
    }

    override fun reset() {
        anonymizeIdentifiers = configuration.anonymizeIdentifiers
        anonymizeLiterals = configuration.anonymizeLiterals
        anonymizeFunctions = configuration.anonymizeFunctions
    }

    /**
     * True as soon as any one box differs from its stored value, for example when only the
     * literals box was toggled.
     */
    override fun isModified(): Boolean {
        return configuration.anonymizeFunctions != anonymizeFunctions ||
                configuration.anonymizeLiterals != anonymizeLiterals ||
                configuration.anonymizeIdentifiers != anonymizeIdentifiers
    }
}
