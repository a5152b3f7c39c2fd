package com.alritro.autopilot.agent

/**
 * Planner Agent 输出结果
 */
data class PlanResult(
    val thought: String,        // 思考过程
    val completedSubgoal: String,  // 已完成的子目标
    val plan: String            // 计划内容
)
