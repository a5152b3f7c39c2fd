package com.alritro.autopilot

import androidx.compose.ui.test.*
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startsOnHome() {
        text("就绪").assertExists()
        text("发送").assertExists()
    }

    @Test
    fun statusFollowsShizukuAndHelpOpensAndCloses() {
        text("Shizuku 已连接").assertExists()
        device.stop()
        text("Shizuku 未连接").assertExists()
        text("连接").performClick()
        text("连接 Shizuku").assertExists()
        text("知道了").performClick()
        text("连接 Shizuku").assertDoesNotExist()
        device.start()
        text("Shizuku 已连接").assertExists()
    }

    @Test
    fun capabilitiesListTheAgentsActions() {
        tab("能力")
        text("请求接管").assertExists()
    }
}
