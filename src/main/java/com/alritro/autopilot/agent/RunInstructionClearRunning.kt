/*
 * Reducer that sets only isRunning to false, so isWaitingForUser keeps its prior value.
 */
package com.alritro.autopilot.agent

/** 设置 isRunning=false */
internal object RunInstructionClearRunning : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false)
}
