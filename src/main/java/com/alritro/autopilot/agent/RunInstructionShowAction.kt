/*
 * Reducer that pauses running, marks the agent as waiting for the user and stores the captured
 * action's text.
 */
package com.alritro.autopilot.agent

/** 设置 isRunning=false, isWaitingForUser=true, actionText */
internal class RunInstructionShowAction(private val action: Action) : (AgentState) -> AgentState {
    /**
     * currentStep, executionSteps and the other fields carry over unchanged.
     */
    override fun invoke(state: AgentState): AgentState =
        state.copy(
            isRunning = false,
            isWaitingForUser = true,
            actionText = action.text
        )
}
