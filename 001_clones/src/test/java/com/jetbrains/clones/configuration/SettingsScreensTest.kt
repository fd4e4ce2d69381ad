/*
 * Drives the three settings screens and then checks what the inspection reports: the global index
 * page, the inspection options panel, and the XML index settings dialog. The shared project holds
 * two Kotlin files with the same body and two XML files of twelve items each under different root
 * tags. reported lists the names of the files that have problems.
 */
package com.jetbrains.clones.configuration

import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.ui.CheckBoxList
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.find
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.languagescope.common.DuplicatesIndexSettingsDialog
import com.jetbrains.clones.languagescope.common.EmbeddableOptions
import com.jetbrains.clones.languagescope.xml.BaseXMLDuplicateScope
import com.jetbrains.clones.languagescope.xml.XmlIndexConfiguration
import com.jetbrains.clones.openProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.Launcher
import javax.swing.JCheckBox

class SettingsScreensTest {
    /**
     * Twelve identical item lines give the XML files enough shared content to be reported once XML
     * is indexed.
     */
    private val xml = (1..12).joinToString("", "<config>\n", "</config>\n") { "  <item><name>n$it</name></item>\n" }
    private val project = openProject("A.kt" to kotlinFunction("first"), "B.kt" to kotlinFunction("second", "values"),
                                      "a.xml" to xml, "b.xml" to xml.replace("config", "settings"))

    private fun reported() = Launcher(project).inspect(null).map { it.psiElement.containingFile.virtualFile.name }

    @Test
    fun `settings page applies and resets the languages' index settings`() {
        val configurable = DuplicatesConfigurable()
        val list = configurable.createComponent().find<CheckBoxList<*>>().single()
        configurable.reset()
        // The list shows the scopes in this order, so index 1 is XML.
        assertEquals(listOf("Kotlin", "XML", "HTML"), (0 until list.itemsCount).map { list.model.getElementAt(it).text })
        list.toggle(1)
        assertTrue(configurable.isModified)
        // reset reloads the stored values, which discards the unapplied toggle.
        configurable.reset()
        assertFalse(configurable.isModified || list.isItemSelected(1))
        list.toggle(1)
        // Applying with XML toggled on makes both XML files reported alongside the Kotlin files.
        configurable.apply()
        assertEquals(listOf("A.kt", "B.kt", "a.xml", "b.xml"), reported())
    }

    @Test
    fun `inspection options turn a language off in the saved profile`() {
        val profile = InspectionProjectProfileManager.getInstance(project).currentProfile
        val options = (profile.tools.single() as DuplicateInspection).createOptionsPanel()
        // The first language is switched off, and the profile then goes through save and load; no
        // reported file shows that the option survived writeSettings and readSettings.
        options.find<CheckBoxList<*>>().single().toggle(0)
        profile.save()
        profile.load()
        assertEquals(emptyList<String>(), reported())
    }

    @Test
    fun `index settings dialog saves on OK`() {
        val markup = Launcher(openProject("a.xml" to xml, "b.xml" to xml.replace("item", "entry")))
        // XML is indexed, but the files use different tag names (item and entry), so nothing
        // matches until names are anonymized.
        XmlIndexConfiguration("XML").isEnabled = true
        assertEquals(emptyList<Any>(), markup.inspect(null))
        val dialog = DuplicatesIndexSettingsDialog(EmbeddableOptions(BaseXMLDuplicateScope().createIndexConfigurable()))
        dialog.contentPanel.find<JCheckBox>().single { it.text == "Anonymize tag and attribute names" }.doClick()
        // After OK the stored flag is on and the renamed tags match, so both files are reported.
        dialog.okAction.actionPerformed(null)
        assertTrue(XmlIndexConfiguration("XML").anonymizeNames)
        assertEquals(listOf("a.xml", "b.xml"), markup.inspect(null).map { it.psiElement.containingFile.virtualFile.name })
    }
}
