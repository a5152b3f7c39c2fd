package com.alritro.autopilot.agent

/**
 * Reflector Agent 输出结果
 */
data class ReflectorResult(
    val outcome: String,        // 反思结果
    val errorDescription: String // 错误描述
)
