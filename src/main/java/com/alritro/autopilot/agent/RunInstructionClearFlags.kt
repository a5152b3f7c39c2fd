/*
 * Reducer that clears both isRunning and isWaitingForUser and keeps every other field.
 */
package com.alritro.autopilot.agent

/** 设置 isRunning=false, isWaitingForUser=false */
internal object RunInstructionClearFlags : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false, isWaitingForUser = false)
}
