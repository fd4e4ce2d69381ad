/*
 * Per-language index settings stored under a key built from the language, so "java" gives
 * "duplicate.index.options.java". They hold the window size and three anonymization flags, each
 * delegated with its default value.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.BooleanProperty
import com.jetbrains.clones.configuration.DuplicateIndexConfiguration
import com.jetbrains.clones.configuration.IntProperty
import com.jetbrains.clones.configuration.PersistentIdeaSettings

class CommonDuplicateIndexConfiguration(val language: String) : PersistentIdeaSettings("duplicate.index.options.$language"),
                                                                DuplicateIndexConfiguration {
    override var windowSize by IntProperty(15)
    var anonymizeLiterals by BooleanProperty(false)
    var anonymizeIdentifiers by BooleanProperty(true)
    var anonymizeFunctions by BooleanProperty(false)

    private var enabledLanguage by BooleanProperty(true)

    /**
     * Exposes the private stored flag through the interface's isEnabled, which defaults to true.
     */
    override var isEnabled: Boolean get() {
        return enabledLanguage;
    }

    set(enabled) {
        enabledLanguage = enabled;
    }
}
