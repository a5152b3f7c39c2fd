/*
 * Suspends the calling coroutine until the agent's waitForUserTakeOver returns for the given
 * message.
 */
package com.alritro.autopilot.agent

/** 等待用户接管（挂起当前执行协程） */
internal suspend fun executeActionWaitForTakeOver(agent: MobileAgent, message: String) {
    agent.waitForUserTakeOver(message)
}
