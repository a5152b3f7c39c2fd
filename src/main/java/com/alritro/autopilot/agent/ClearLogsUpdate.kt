/*
 * Reducer that returns a copy of the state with an empty execution step list.
 */
package com.alritro.autopilot.agent

/** 清空执行步骤列表 */
internal object ClearLogsUpdate : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(executionSteps = emptyList())
}
