package com.alritro.autopilot.data

/**
 * 模型服务提供商
 */
data class ApiProvider(
    val id: String,
    val name: String,
    val baseUrl: String,
    val defaultModel: String
) {
    companion object {
        val ALIYUN = ApiProvider("aliyun", "阿里云", "https://dashscope.aliyuncs.com/compatible-mode/v1", "qwen-vl-max")
        val CUSTOM = ApiProvider("custom", "自定义", "", "")
        val ALL = listOf(ALIYUN, CUSTOM)
    }
}

/**
 * 单个 Provider 的配置
 */
data class ProviderConfig(
    val apiKey: String = "",
    val model: String = "",
    val cachedModels: List<String> = emptyList(),
    val customBaseUrl: String = ""
)
