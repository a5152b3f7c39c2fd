/*
 * Reducer that sets isRunning to false and leaves isWaitingForUser and the other fields as they
 * were.
 */
package com.alritro.autopilot.agent

/** 仅将 isRunning 置为 false */
internal object RunInstructionStopUpdate : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState =
        state.copy(isRunning = false)
}
