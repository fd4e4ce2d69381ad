/*
 * Holds persistent duplicate-index settings for one language under a key built from its name, so
 * "XML" maps to "duplicate.index.options.XML"; all flags default to false and the window size to
 * 5.
 */
package com.jetbrains.clones.languagescope.xml

import com.jetbrains.clones.configuration.BooleanProperty
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.IntProperty
import com.jetbrains.clones.configuration.PersistentIdeaSettings

class XmlIndexConfiguration(val language: String) : PersistentIdeaSettings("duplicate.index.options.$language"),
    DuplicateIndexConfiguration {
    override var windowSize: Int by IntProperty(5)
    var anonymizeAttributes: Boolean by BooleanProperty(false)
    var anonymizeNames: Boolean by BooleanProperty(false)
    var anonymizeText: Boolean by BooleanProperty(false)
    var enabledLanguage: Boolean by BooleanProperty(false)
    /**
     * Forwards to enabledLanguage, which is the value actually stored.
     */
    override var isEnabled: Boolean
        get() = this.enabledLanguage
        set(value) {
            this.enabledLanguage = value
        }
}
