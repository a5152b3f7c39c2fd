/*
 * Reducer that copies the reflector's outcome onto one execution step chosen by index and returns
 * the state with a new step list.
 */
package com.alritro.autopilot.agent

/** 将 reflectResult.outcome 设置到指定索引的 executionStep */
internal class RunInstructionSetOutcome(
    private val stepIndex: Int,
    private val reflectResult: ReflectorResult,
) : (AgentState) -> AgentState {
    override fun invoke(state: AgentState): AgentState {
        // 索引有效时更新该 step 的 outcome
        val steps = state.executionSteps.toMutableList()
        // An index at or past the end is ignored; for example, index 3 with 3 steps leaves every
        // step unchanged.
        if (stepIndex < steps.size) {
            steps[stepIndex] = steps[stepIndex].copy(outcome = reflectResult.outcome)
        }
        // The copied list is returned even when no step was changed.
        return state.copy(executionSteps = steps)
    }
}
