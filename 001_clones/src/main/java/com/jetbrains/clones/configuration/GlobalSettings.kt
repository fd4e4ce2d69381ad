/*
 * Holds the restricted duplicate scope and moves it to and from a JDOM child element named by
 * NAME. update writes only values that differ from the default, creating the child if needed. read
 * expects that child element itself and throws if the attribute is absent.
 */
package com.jetbrains.clones.configuration

import org.jdom.Element

class GlobalSettings {
    companion object {
        internal val NAME = "GlobalSettings"
    }

    var restrictedDuplicateScope: RestrictedDuplicateScope = RestrictedDuplicateScope.DEPENDED_MODULES

    fun update(node: Element) {
        if (restrictedDuplicateScope == GlobalSettings().restrictedDuplicateScope) { // ignore default values
            return
        }

        val element = node.getChild(NAME) ?: Element(NAME).also { node.addContent(it) }
        element.setAttribute("restrictedDuplicateScope", restrictedDuplicateScope.name)
        // Added only when the attribute is missing, so an existing value is kept.
        if (element.getAttributeValue("excludeTestDuplicates") == null) {
            element.setAttribute("excludeTestDuplicates", "true")
        }
    }

    fun read(node: Element) {
        require(node.name == NAME)

        val attributeValue = node.getAttributeValue("restrictedDuplicateScope")!!
        restrictedDuplicateScope = RestrictedDuplicateScope.valueOf(attributeValue)
    }
}
