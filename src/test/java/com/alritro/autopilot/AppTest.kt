package com.alritro.autopilot

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings
import stubs.ModelServer
import stubs.ShizukuService
import java.nio.file.Files

/** The app as the README starts it: MainActivity in Robolectric, with the stand-ins from stubs/ running. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    val server = ModelServer("test-key")
    val device = ShizukuService(Files.createTempDirectory("device").toFile())

    @Before
    fun startStandIns() {
        device.start()
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun stopStandIns() {
        server.stop()
        device.stop()
    }

    fun text(text: String, substring: Boolean = false) = rule.onNodeWithText(text, substring)

    fun tab(name: String) = rule.onNode(hasText(name) and hasClickAction()).performClick()

    fun toggle(title: String) = rule.onNode(isToggleable() and hasText(title)).performClick()

    fun recreate() = rule.activityRule.scenario.recreate()

    fun waitFor(text: String, timeout: Long = 15_000) =
        rule.waitUntil(timeout) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Settings: the custom provider pointed at the model server stand-in. */
    fun useModelServer(key: String = "test-key") {
        tab("设置")
        text("自定义").performClick()
        text("API Key").performTextInput(key)
        text("Base URL").performTextInput(server.baseUrl)
    }

    /** Home: types the instruction and sends it. */
    fun send(instruction: String) {
        tab("首页")
        rule.onNode(hasSetTextAction()).performTextReplacement(instruction)
        text("发送").performClick()
    }

    fun screenText(): String {
        val lines = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotEmpty()) lines += it.text }
            node.children.forEach(::walk)
        }
        walk(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return lines.joinToString("\n")
    }
}
