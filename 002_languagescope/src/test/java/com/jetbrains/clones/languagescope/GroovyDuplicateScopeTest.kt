package com.jetbrains.clones.languagescope

import java.io.File
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.Host
import standin.Launcher

class GroovyDuplicateScopeTest {
    private val method = """
        |class NAME {
        |    def summarize(List items) {
        |        def total = 0
        |        def count = items.size()
        |        items.each { total += it.price }
        |        println("Total: " + total)
        |        println("Count: " + count)
        |        log.info("Average " + total / count)
        |        return total / count
        |    }
        |}
        |""".trimMargin()

    @Test
    fun `reports a shared method body once Groovy is enabled in the profile`() {
        val folder = Files.createTempDirectory("project").toFile()
        File(folder, "Orders.groovy").writeText(method.replace("NAME", "Orders"))
        File(folder, "Invoices.groovy").writeText(method.replace("NAME", "Invoices").replace("total", "sum"))
        assertEquals(0, Launcher(Host.open(folder)).inspect(null).size)
        File(folder, ".idea").mkdir()
        File(folder, ".idea/inspectionProfile.xml").writeText("""<profile><inspection_tool class="Duplicates">
            <Groovy><minSize>50</minSize><isEnabled>true</isEnabled></Groovy></inspection_tool></profile>""")
        assertEquals(2, Launcher(Host.open(folder)).inspect(null).size)
    }
}
