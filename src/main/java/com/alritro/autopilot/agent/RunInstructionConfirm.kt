package com.alritro.autopilot.agent

/** 等待用户确认 */
internal suspend fun runInstructionConfirm(agent: MobileAgent, confirmMessage: String): Boolean =
    agent.waitForUserConfirm(confirmMessage)
