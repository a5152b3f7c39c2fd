/*
 * Reducer that sets isRunning to false, with the same result as RunInstructionStopUpdate.
 */
package com.alritro.autopilot.agent

/** 停止: 设置 isRunning=false */
internal object StopUpdate : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false)
}
