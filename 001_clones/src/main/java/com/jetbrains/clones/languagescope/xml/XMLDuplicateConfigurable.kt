/*
 * Exposes the anonymization flags of an XmlIndexConfiguration as a settings page, with three
 * checkbox-backed properties that mirror anonymizeNames, anonymizeAttributes and anonymizeText.
 * The platform calls reset to copy stored values into the checkboxes, isModified to compare the
 * two, and apply to write the checkboxes back, so nothing reaches the configuration until apply
 * runs.
 */
package com.jetbrains.clones.languagescope.xml

import com.intellij.openapi.options.Configurable
import com.jetbrains.clones.languagescope.common.CheckBox

import javax.swing.JComponent

class XMLDuplicateConfigurable(
    private val name: String, private val configuration: XmlIndexConfiguration
) : XmlDuplicateIndexPanel(), Configurable {
    private var myAnonymizeNames by CheckBox(anonymizeNames)
    private var myAnonymizeAttributes by CheckBox(anonymizeAttributes)
    private var myAnonymizeText by CheckBox(anonymizeText)

    override fun getDisplayName(): String = name

    override fun createComponent(): JComponent = panel

    /**
     * True as soon as any one of the three flags differs from the stored value.
     */
    override fun isModified(): Boolean =
        configuration.anonymizeNames != myAnonymizeNames ||
                configuration.anonymizeAttributes != myAnonymizeAttributes ||
                configuration.anonymizeText != myAnonymizeText

    override fun apply() {
        configuration.anonymizeNames = myAnonymizeNames
        configuration.anonymizeAttributes = myAnonymizeAttributes
        configuration.anonymizeText = myAnonymizeText
    }

    override fun reset() {
        myAnonymizeNames = configuration.anonymizeNames
        myAnonymizeAttributes = configuration.anonymizeAttributes
        myAnonymizeText = configuration.anonymizeText
    }
}
