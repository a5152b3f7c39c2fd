/*
 * Callable that first marks the state as not running and then calls the agent's stop.
 */
package com.alritro.autopilot.agent

/** 停止指令并更新状态 */
internal class RunInstructionStop(
    private val agent: MobileAgent,
) : () -> Unit {
    override fun invoke() {
        agent.updateState(RunInstructionStopUpdate)
        agent.stop()
    }
}
