package com.alritro.autopilot

import android.view.View
import android.widget.Button
import androidx.compose.ui.test.*
import com.alritro.autopilot.agent.Action
import com.alritro.autopilot.agent.parseReply
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

class RunTaskTest : AppTest() {
    private fun overlayButton(pick: (AgentOverlay) -> Button): Button {
        rule.waitUntil(15_000) { rule.activity.overlay?.let(pick)?.visibility == View.VISIBLE }
        return pick(rule.activity.overlay!!)
    }

    @Test
    fun runTapsUntilDoneAndIsSaved() {
        useModelServer()
        send("打开设置")
        waitFor("任务完成")
        assertTrue(device.log.contains("input tap 540 1200"))
        tab("历史")
        text("已完成 · 1 步").assertExists()
    }

    @Test
    fun homeStopEndsTheRun() {
        useModelServer()
        send("接管登录")
        overlayButton { it.continueButton }
        text("停止").performClick()
        waitFor("用户已停止")
    }

    @Test
    fun overlayAnswersResumeOrEndTheRun() {
        useModelServer()
        send("确认后点击")
        overlayButton { it.confirmButton }.performClick()
        waitFor("任务完成")
        send("接管")
        overlayButton { it.continueButton }.performClick()
        waitFor("任务完成")
        File(device.deviceDir, "secure").createNewFile()
        send("支付")
        overlayButton { it.cancelButton }.performClick()
        waitFor("用户取消")
        send("接管")
        overlayButton { it.stopButton }.performClick()
        waitFor("用户已停止")
    }

    @Test
    fun checkedMistakesShowTheirMessage() {
        send("")
        assertEquals("请输入指令", ShadowToast.getTextOfLatestToast())
        send("打开设置")
        assertEquals("请先在设置中填写 API Key", ShadowToast.getTextOfLatestToast())
        useModelServer("wrong-key")
        send("打开设置")
        waitFor("错误: HTTP 401: Incorrect API key provided")
        tab("设置")
        text("API Key").performTextReplacement("test-key")
        text("最大步数").performTextReplacement("1")
        send("打开设置")
        waitFor("已达到最大步数")
        ShadowSettings.setCanDrawOverlays(false)
        send("打开设置")
        assertEquals("请授予悬浮窗权限", ShadowToast.getTextOfLatestToast())
        device.stop()
        send("打开设置")
        assertEquals("请先启动 Shizuku 并授权", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun replyParsing() {
        val reply = parseReply("```json\n{\"action\": {\"action\": \"swipe\", \"coordinate\": [1, 2], \"coordinate2\": [3, 4]}}\n```")
        assertEquals(Action("swipe", 1, 2, 3, 4), Action.parse(reply.getJSONObject("action")))
        assertEquals(Action("type", text = "hi", confirm = "ok?"), Action.parse(parseReply("{\"action\": \"type\", \"text\": \"hi\", \"confirm\": \"ok?\"}")))
    }
}
