package com.alritro.autopilot

import androidx.compose.ui.test.*
import com.alritro.autopilot.data.ExecutionRecord
import com.alritro.autopilot.data.ExecutionStep
import org.junit.Assert.*
import org.junit.Test

class HistoryTest : AppTest() {
    @Test
    fun recordsListNewestFirstOpenCloseAndDelete() {
        rule.activity.historyManager.save(ExecutionRecord("new", "新任务", "failed", 2000, 5000, listOf(ExecutionStep(1, "click(1, 2)", "", "B")), "已达到最大步数"))
        rule.activity.historyManager.save(ExecutionRecord("old", "旧任务", "completed", 1000, 1500, emptyList()))
        tab("历史")
        val listed = rule.onAllNodesWithText("任务", substring = true).fetchSemanticsNodes().map { it.config.toString() }
        assertEquals(listOf(true, false), listed.map { "新任务" in it })
        text("新任务").performClick()
        text("状态: 失败  已达到最大步数").assertExists()
        text("耗时: 3 秒 · 步骤: 1").assertExists()
        text("结果: B").assertExists()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        text("执行历史 (2)").assertExists()
        rule.onAllNodesWithText("删除")[1].performClick()
        text("确定删除").performClick()
        recreate()
        text("执行历史 (1)").assertExists()
        text("新任务").assertExists()
    }
}
