package com.jetbrains.clones.configuration

import org.jdom.Element

/**
 * A language's inspection settings, written to and read from the inspection profile.
 */
interface DuplicateInspectionConfiguration {
    var minSize: Int
    var isEnabled: Boolean

    fun write(node: Element)

    fun read(node: Element)
}
