package com.alritro.autopilot.agent

import com.alritro.autopilot.controller.DeviceController
import com.alritro.autopilot.data.ExecutionRecord
import com.alritro.autopilot.data.ExecutionStep
import com.alritro.autopilot.data.HistoryManager
import com.alritro.autopilot.vlm.VLMClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID

/**
 * 手机操作 Agent: Manager 规划 -> Executor 选动作 -> 设备执行 -> Reflector 反思
 */
class MobileAgent(
    private val vlmClient: VLMClient,
    private val deviceController: DeviceController,
    private val historyManager: HistoryManager
) {
    private val _state = MutableStateFlow(AgentState())
    val state: StateFlow<AgentState> = _state
    private val _logs = MutableStateFlow<List<String>>(emptyList())
    val logs: StateFlow<List<String>> = _logs

    @Volatile private var job: Job? = null
    @Volatile private var confirmResume: WaitForUserConfirmResume? = null
    @Volatile private var takeOverResume: WaitForUserTakeOverResume? = null

    fun updateState(update: (AgentState) -> AgentState) = _state.update(update)

    private fun log(message: String) = _logs.update { it + message }

    suspend fun runInstruction(instruction: String, maxSteps: Int): ExecutionRecord {
        val startTime = System.currentTimeMillis()
        updateState(RunInstructionStart(instruction))
        updateState(ClearLogsUpdate)
        log("开始执行: $instruction")
        val pool = InfoPool(instruction = instruction, executorMemory = ConversationMemory())
        val (status, message) = try {
            coroutineScope {
                job = coroutineContext[Job]
                runSteps(pool, maxSteps)
            }
        } catch (e: CancellationException) {
            updateState(RunInstructionClearFlags)
            "stopped" to "用户已停止"
        } catch (e: Exception) {
            updateState(RunInstructionClearFlags)
            "failed" to "错误: ${e.message}"
        }
        log(message)
        val record = ExecutionRecord(UUID.randomUUID().toString(), instruction, status, startTime,
            System.currentTimeMillis(), state.value.executionSteps, message)
        historyManager.save(record)
        return record
    }

    private suspend fun runSteps(pool: InfoPool, maxSteps: Int): Pair<String, String> {
        deviceController.screenSize().let { (w, h) -> pool.screenWidth = w; pool.screenHeight = h }
        for (step in 0 until maxSteps) {
            val screenshot = deviceController.screenshot()
            // 安全页面(如支付)截图为空
            if (screenshot.isEmpty() && !runInstructionConfirmSensitive(this)) {
                updateState(RunInstructionResetFlags)
                return "stopped" to "用户取消"
            }

            val plan = parseReply(vlmClient.chat(listOf("user" to managerPrompt(pool)), screenshot).getOrThrow())
                .let { PlanResult(it.optString("thought"), it.optString("completed_subgoal"), it.optString("plan")) }
            pool.plan = plan.plan
            pool.completedPlan = plan.completedSubgoal
            log("计划: ${plan.plan}")

            val memory = pool.executorMemory!!
            memory.add("user", executorPrompt(pool))
            val reply = vlmClient.chat(memory.messages, screenshot).getOrThrow()
            memory.add("assistant", reply)
            val json = parseReply(reply)
            val action = Action.parse(json.getJSONObject("action"))
            log("步骤 ${step + 1}: $action")
            if (action.type == "done") {
                updateState(RunInstructionResetFlags)
                return "completed" to (action.text ?: "任务完成")
            }
            if (action.confirm != null) {
                updateState(RunInstructionShowAction(action))
                if (!runInstructionConfirm(this, action.confirm)) {
                    updateState(RunInstructionResetFlags)
                    return "stopped" to "用户取消"
                }
            }
            execute(action)
            pool.lastAction = action
            pool.lastActionThought = json.optString("thought")
            pool.lastSummary = json.optString("description")
            pool.actionHistory += action
            pool.summaryHistory += pool.lastSummary
            updateState(RunInstructionAddStep(ExecutionStep(step + 1, action.toString(), pool.lastActionThought)))

            val reflect = parseReply(vlmClient.chat(listOf("user" to reflectorPrompt(pool)), deviceController.screenshot()).getOrThrow())
                .let { ReflectorResult(it.optString("outcome"), it.optString("error_description")) }
            pool.actionOutcomes += reflect.outcome
            pool.errorDescriptions += reflect.errorDescription
            // 连续失败达到阈值时交回 Manager 重新规划
            pool.errorFlagPlan = pool.actionOutcomes.takeLast(pool.errToManagerThresh)
                .let { it.size == pool.errToManagerThresh && it.none { o -> o.startsWith("A") } }
            updateState(RunInstructionSetOutcome(step, reflect))
            updateState(RunInstructionAdvance(step))
        }
        updateState(RunInstructionClearRunning)
        return "failed" to "已达到最大步数"
    }

    private suspend fun execute(action: Action) {
        when (action.type) {
            "click" -> deviceController.tap(action.x, action.y)
            "swipe" -> deviceController.swipe(action.x, action.y, action.x2, action.y2)
            "type" -> deviceController.type(action.text ?: "")
            "back" -> deviceController.back()
            "home" -> deviceController.home()
            "open_app" -> deviceController.openApp(action.text ?: "")
            "take_over" -> executeActionWaitForTakeOver(this, action.text ?: "请手动完成操作后继续")
            "wait" -> delay(2000)
            else -> throw IllegalArgumentException("未知动作: ${action.type}")
        }
    }

    private fun prompt(role: String, pool: InfoPool, body: String, reply: String) =
        "You are the $role of an agent that operates an Android phone.\nInstruction: ${pool.instruction}\n$body\nReply with JSON: $reply"

    private fun managerPrompt(pool: InfoPool) = prompt("Manager", pool,
        "Completed: ${pool.completedPlan}\nPlan: ${pool.plan}" +
            if (pool.errorFlagPlan) "\nRecent errors: ${pool.errorDescriptions.takeLast(pool.errToManagerThresh)}" else "",
        """{"thought": "", "completed_subgoal": "", "plan": ""}""")

    private fun executorPrompt(pool: InfoPool) = prompt("Executor", pool,
        "Plan: ${pool.plan}\nScreen size: ${pool.screenWidth}x${pool.screenHeight}\nAction history (${pool.actionHistory.size}): " +
            pool.actionHistory.zip(pool.actionOutcomes).joinToString("; ") { (a, o) -> "$a -> $o" },
        """{"thought": "", "action": {"action": "click|swipe|type|back|home|open_app|take_over|wait|done", "coordinate": [x, y], "coordinate2": [x, y], "text": "", "confirm": "question before a risky action"}, "description": ""}""")

    private fun reflectorPrompt(pool: InfoPool) = prompt("Reflector", pool,
        "Action: ${pool.lastAction}\nExpected: ${pool.lastSummary}\nThe screenshot is taken after the action.",
        """{"outcome": "A (success) | B (wrong page) | C (no change)", "error_description": ""}""")

    fun stop() {
        updateState(StopUpdate)
        job?.cancel()
    }

    suspend fun waitForUserConfirm(message: String): Boolean {
        updateState { RunInstructionWaitForUser(it).copy(userMessage = message, needsConfirm = true) }
        log(message)
        val confirmed = suspendCancellableCoroutine { confirmResume = WaitForUserConfirmResume(it) }
        updateState(resumed)
        return confirmed
    }

    suspend fun waitForUserTakeOver(message: String) {
        updateState { RunInstructionWaitForUser(it).copy(userMessage = message) }
        log(message)
        suspendCancellableCoroutine { takeOverResume = WaitForUserTakeOverResume(it) }
        updateState(resumed)
    }

    /** 悬浮窗上的确认/取消 */
    fun confirm(confirmed: Boolean) = confirmResume?.invoke(confirmed)

    /** 悬浮窗上的继续 */
    fun resumeFromTakeOver() = takeOverResume?.invoke()

    private val resumed: (AgentState) -> AgentState =
        { it.copy(isRunning = true, isWaitingForUser = false, userMessage = null, needsConfirm = false, actionText = null) }
}
