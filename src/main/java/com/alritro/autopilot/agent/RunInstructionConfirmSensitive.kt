package com.alritro.autopilot.agent

/** 检测到敏感页面: 等待用户确认 */
internal suspend fun runInstructionConfirmSensitive(agent: MobileAgent): Boolean =
    agent.waitForUserConfirm("检测到敏感页面，是否继续执行？")
