package com.alritro.autopilot.agent

/**
 * InfoPool - 信息池
 *
 * 在各 Agent 之间共享的状态信息
 */
data class InfoPool(
    // ========== 基础信息 ==========
    var instruction: String = "",                    // 用户原始指令
    var plan: String = "",                           // 当前计划
    var completedPlan: String = "",                  // 已完成的计划
    var progressStatus: String = "",                 // 进度状态
    var currentSubgoal: String = "",                 // 当前子目标

    // ========== 历史记录 ==========
    val actionHistory: MutableList<Action> = mutableListOf(),       // 动作历史
    val summaryHistory: MutableList<String> = mutableListOf(),      // 摘要历史
    val actionOutcomes: MutableList<String> = mutableListOf(),      // 动作结果
    val errorDescriptions: MutableList<String> = mutableListOf(),   // 错误描述

    // ========== 当前步骤信息 ==========
    var lastAction: Action? = null,                  // 上一步动作
    var lastActionThought: String = "",              // 上一步思考
    var lastSummary: String = "",                    // 上一步摘要
    var importantNotes: String = "",                 // 重要备注

    // ========== 状态标记 ==========
    var errorFlagPlan: Boolean = false,              // 计划错误标记
    val errToManagerThresh: Int = 2,                 // 交回 Manager 处理的错误阈值

    // ========== 屏幕信息 ==========
    var screenWidth: Int = 1080,
    var screenHeight: Int = 2400,

    // ========== 其他 ==========
    var additionalKnowledge: String = "",            // 补充知识
    var skillContext: String = "",                   // 技能经验上下文

    // ========== 记忆 ==========
    var executorMemory: ConversationMemory? = null,  // 执行记忆

    // ========== 应用信息 ==========
    var installedApps: String = ""                   // 已安装应用列表
)
