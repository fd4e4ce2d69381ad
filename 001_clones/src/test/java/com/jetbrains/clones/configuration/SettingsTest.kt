/*
 * Checks that each kind of setting persists. Global settings go into the profile element,
 * inspection configurations go through write and read, and index settings go into
 * PropertiesComponent under duplicate.index.options.<language>.<property> keys.
 */
package com.jetbrains.clones.configuration

import com.intellij.ide.util.PropertiesComponent
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration
import com.jetbrains.clones.languagescope.common.CommonDuplicateInspectionConfiguration
import com.jetbrains.clones.openProject
import org.jdom.Element
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SettingsTest {
    @Test
    fun `global settings write nothing for defaults and read back a stored value`() {
        val node = Element("inspection")
        GlobalSettings().update(node)
        assertEquals(0, node.contentSize)
        GlobalSettings().also { it.restrictedDuplicateScope = RestrictedDuplicateScope.SAME_FILE }.update(node)
        // The value is read from the child named GlobalSettings.NAME, which is the name that
        // update writes under.
        val read = GlobalSettings().also { it.read(node.getChild(GlobalSettings.NAME)) }
        assertEquals(RestrictedDuplicateScope.SAME_FILE, read.restrictedDuplicateScope)
    }

    @Test
    fun `inspection configuration reads back what it wrote`() {
        val node = Element("Kotlin").also { CommonDuplicateInspectionConfiguration(33, false).write(it) }
        // The reader starts from different values (45, true), so the assertion shows that read
        // replaced both.
        val read = CommonDuplicateInspectionConfiguration(45, true).also { it.read(node) }
        assertEquals(33 to false, read.minSize to read.isEnabled)
    }

    @Test
    fun `index settings are stored under each language's keys`() {
        openProject()
        CommonDuplicateIndexConfiguration("Kotlin").also { it.windowSize = 20; it.isEnabled = false }
        val properties = PropertiesComponent.getInstance()
        // isEnabled is stored under the key enabledLanguage rather than its property name, and
        // windowSize is stored as its decimal text.
        val stored = listOf("Kotlin.windowSize", "Kotlin.enabledLanguage").map { properties.getValue("duplicate.index.options.$it") }
        assertEquals(listOf("20", "false"), stored)
        // Groovy was never written, so it reads its defaults: window size 15, enabled.
        assertEquals(15 to true, CommonDuplicateIndexConfiguration("Groovy").let { it.windowSize to it.isEnabled })
    }
}
