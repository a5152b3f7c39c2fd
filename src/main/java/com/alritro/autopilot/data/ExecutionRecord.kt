package com.alritro.autopilot.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 执行步骤
 */
data class ExecutionStep(
    val stepNumber: Int,
    val action: String,       // 动作描述
    val thought: String,      // 思考过程
    val outcome: String = ""  // 反思结果
)

/**
 * 一次任务的执行记录
 */
data class ExecutionRecord(
    val id: String,
    val instruction: String,
    val status: String,       // completed / failed / stopped
    val startTime: Long,
    val endTime: Long,
    val steps: List<ExecutionStep>,
    val message: String = ""  // 结束时的提示
)

/**
 * 执行记录存储: 应用 files 目录下的 JSON 文件
 */
class HistoryManager(context: Context) {
    private val file = File(context.filesDir, "history.json")
    private val _records = MutableStateFlow(load())
    val records: StateFlow<List<ExecutionRecord>> = _records

    private fun load(): List<ExecutionRecord> {
        if (!file.exists()) return emptyList()
        val array = JSONArray(file.readText())
        return List(array.length()) { i ->
            val o = array.getJSONObject(i)
            val steps = o.getJSONArray("steps")
            ExecutionRecord(
                o.getString("id"), o.getString("instruction"), o.getString("status"),
                o.getLong("startTime"), o.getLong("endTime"),
                List(steps.length()) { j ->
                    val s = steps.getJSONObject(j)
                    ExecutionStep(s.getInt("stepNumber"), s.getString("action"), s.getString("thought"), s.getString("outcome"))
                },
                o.getString("message")
            )
        }
    }

    @Synchronized
    private fun write(change: (List<ExecutionRecord>) -> List<ExecutionRecord>) {
        val records = change(_records.value)
        _records.value = records
        file.writeText(JSONArray(records.map { r ->
            JSONObject().put("id", r.id).put("instruction", r.instruction).put("status", r.status)
                .put("startTime", r.startTime).put("endTime", r.endTime).put("message", r.message)
                .put("steps", JSONArray(r.steps.map { s ->
                    JSONObject().put("stepNumber", s.stepNumber).put("action", s.action).put("thought", s.thought).put("outcome", s.outcome)
                }))
        }).toString())
    }

    // 新记录排在最前
    fun save(record: ExecutionRecord) = write { listOf(record) + it }

    fun delete(id: String) = write { records -> records.filter { it.id != id } }
}
