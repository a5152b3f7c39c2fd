/*
 * Reducer that sets isRunning and isWaitingForUser to false, with the same result as
 * RunInstructionClearFlags.
 */
package com.alritro.autopilot.agent

/** 更新状态: isRunning=false, isWaitingForUser=false */
internal object RunInstructionResetFlags : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false, isWaitingForUser = false)
}
