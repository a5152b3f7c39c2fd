/*
 * Reducer that appends one captured execution step to the end of the state's step list.
 */
package com.alritro.autopilot.agent

import com.alritro.autopilot.data.ExecutionStep

/** 添加当前 executionStep 到 executionSteps */
internal class RunInstructionAddStep(private val executionStep: ExecutionStep) : (AgentState) -> AgentState {
    /**
     * List plus builds a new list, so the previous state's list stays as it was.
     */
    override fun invoke(state: AgentState): AgentState =
        state.copy(executionSteps = state.executionSteps + executionStep)
}
