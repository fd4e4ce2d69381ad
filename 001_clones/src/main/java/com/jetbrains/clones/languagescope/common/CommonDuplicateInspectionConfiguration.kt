/*
 * Holds the inspection's minimum size and enabled flag, and saves and loads them as two text child
 * elements of a JDOM element.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import org.jdom.Element

class CommonDuplicateInspectionConfiguration(override var minSize: Int, override var isEnabled: Boolean) :
    DuplicateInspectionConfiguration {

    override fun write(node: Element) {
        // clean old data
        node.removeContent()

        node.addContent(listOf(Element("minSize").apply { text = minSize.toString() },
                               Element("isEnabled").apply { text = isEnabled.toString() }))
    }

    /**
     * Expects both children that write produces, and throws if either is missing or minSize is not
     * a number.
     */
    override fun read(node: Element) {
        minSize = node.getChild("minSize")!!.value!!.toInt()
        isEnabled = node.getChild("isEnabled")!!.value!!.toBoolean()
    }
}
