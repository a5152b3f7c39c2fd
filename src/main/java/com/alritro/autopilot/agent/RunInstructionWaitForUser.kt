/*
 * Reducer that stops running and flags that the user is expected to take over.
 */
package com.alritro.autopilot.agent

/** 暂停等待用户接管 */
internal object RunInstructionWaitForUser : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false, isWaitingForUser = true)
}
