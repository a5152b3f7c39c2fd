package com.alritro.autopilot.agent

import com.alritro.autopilot.data.ExecutionStep
import org.json.JSONObject

/**
 * Agent 运行状态
 */
data class AgentState(
    val isRunning: Boolean = false,
    val isWaitingForUser: Boolean = false,
    val currentStep: Int = 0,
    val instruction: String = "",
    val executionSteps: List<ExecutionStep> = emptyList(),
    val actionText: String? = null,   // 等待确认的动作文本
    val userMessage: String? = null,  // 等待用户时的提示
    val needsConfirm: Boolean = false // 等待确认(否则等待接管)
)

/**
 * Executor 选出的一个动作
 */
data class Action(
    val type: String,                       // click / swipe / type / back / home / open_app / take_over / wait / done
    val x: Int = 0,
    val y: Int = 0,
    val x2: Int = 0,
    val y2: Int = 0,
    val text: String? = null,               // 输入的文本、包名或提示
    val confirm: String? = null             // 执行前需要用户确认时的提示
) {
    override fun toString(): String = when (type) {
        "click" -> "click($x, $y)"
        "swipe" -> "swipe($x, $y -> $x2, $y2)"
        else -> if (text != null) "$type($text)" else type
    }

    companion object {
        fun parse(json: JSONObject): Action {
            val from = json.optJSONArray("coordinate")
            val to = json.optJSONArray("coordinate2")
            return Action(
                type = json.getString("action"),
                x = from?.getInt(0) ?: 0,
                y = from?.getInt(1) ?: 0,
                x2 = to?.getInt(0) ?: 0,
                y2 = to?.getInt(1) ?: 0,
                text = json.optString("text").ifEmpty { null },
                confirm = json.optString("confirm").ifEmpty { null }
            )
        }
    }
}

/** 从模型回复中取出 JSON 对象(可能包在 ``` 中) */
internal fun parseReply(reply: String): JSONObject =
    JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1))

/**
 * Executor 的对话记忆
 */
class ConversationMemory {
    val messages = mutableListOf<Pair<String, String>>()

    fun add(role: String, text: String) {
        messages += role to text
    }
}
