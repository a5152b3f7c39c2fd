package com.alritro.autopilot

import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsOnHome() {
        waitFor("Shizuku 已连接")
        text("就绪").assertExists()
        text("发送").assertExists()
    }
}
