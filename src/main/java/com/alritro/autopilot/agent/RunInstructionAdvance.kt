/*
 * Reducer that sets currentStep to the captured step plus one.
 */
package com.alritro.autopilot.agent

/** currentStep = step + 1 */
internal class RunInstructionAdvance(private val step: Int) : (AgentState) -> AgentState {
    /**
     * The state's existing currentStep is ignored; for example, step 3 gives 4 even if the state
     * held 7.
     */
    override fun invoke(state: AgentState): AgentState =
        state.copy(currentStep = step + 1)
}
