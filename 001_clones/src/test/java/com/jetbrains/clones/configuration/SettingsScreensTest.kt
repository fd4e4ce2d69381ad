package com.jetbrains.clones.configuration

import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.ui.CheckBoxList
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.find
import com.jetbrains.clones.kotlinFunction
import com.jetbrains.clones.languagescope.KotlinDuplicateScope
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration
import com.jetbrains.clones.languagescope.common.DuplicatesIndexSettingsDialog
import com.jetbrains.clones.languagescope.common.EmbeddableOptions
import com.jetbrains.clones.openProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.Launcher
import javax.swing.JCheckBox

class SettingsScreensTest {
    private val xml = (1..12).joinToString("", "<config>\n", "</config>\n") { "  <item><name>n$it</name></item>\n" }
    private val project = openProject("A.kt" to kotlinFunction("first"), "B.kt" to kotlinFunction("second", "values"),
                                      "a.xml" to xml, "b.xml" to xml.replace("config", "settings"))

    private fun reported() = Launcher(project).inspect(null).map { it.psiElement.containingFile.virtualFile.name }

    @Test
    fun `settings page applies and resets the languages' index settings`() {
        val configurable = DuplicatesConfigurable()
        val list = configurable.createComponent().find<CheckBoxList<*>>().single()
        configurable.reset()
        assertEquals(listOf("Kotlin", "XML", "HTML"), (0 until list.itemsCount).map { list.model.getElementAt(it).text })
        list.toggle(1)
        assertTrue(configurable.isModified)
        configurable.reset()
        assertFalse(configurable.isModified || list.isItemSelected(1))
        list.toggle(1)
        configurable.apply()
        assertEquals(listOf("A.kt", "B.kt", "a.xml", "b.xml"), reported())
    }

    @Test
    fun `inspection options turn a language off in the saved profile`() {
        val profile = InspectionProjectProfileManager.getInstance(project).currentProfile
        val options = (profile.tools.single() as DuplicateInspection).createOptionsPanel()
        options.find<CheckBoxList<*>>().single().toggle(0)
        profile.save()
        profile.load()
        assertEquals(emptyList<String>(), reported())
    }

    @Test
    fun `index settings dialog saves on OK`() {
        val dialog = DuplicatesIndexSettingsDialog(EmbeddableOptions(KotlinDuplicateScope().createIndexConfigurable()))
        dialog.contentPanel.find<JCheckBox>().single { it.text == "Anonymize identifiers" }.doClick()
        dialog.okAction.actionPerformed(null)
        assertFalse(CommonDuplicateIndexConfiguration("Kotlin").anonymizeIdentifiers)
        assertEquals(emptyList<String>(), reported())
    }
}
