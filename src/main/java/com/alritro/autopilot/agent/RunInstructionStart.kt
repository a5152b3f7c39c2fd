/*
 * Reducer for a new run that sets isRunning, resets currentStep to 0 and records the instruction.
 */
package com.alritro.autopilot.agent

/** 设置 isRunning=true, currentStep=0, instruction=instruction */
internal class RunInstructionStart(
    private val instruction: String,
) : (AgentState) -> AgentState {
    /**
     * executionSteps and isWaitingForUser are left as they are, so an earlier step list stays
     * unless it is cleared separately.
     */
    override fun invoke(state: AgentState): AgentState =
        state.copy(
            isRunning = true,
            currentStep = 0,
            instruction = instruction
        )
}
