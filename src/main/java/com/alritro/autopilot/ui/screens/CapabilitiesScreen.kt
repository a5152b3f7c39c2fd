package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alritro.autopilot.ui.theme.LocalBaoziColors

/** Agent 能执行的动作 */
private val capabilities = listOf(
    "点击" to "点击屏幕上的指定位置",
    "滑动" to "从一点滑动到另一点，用于滚动和翻页",
    "输入" to "在输入框中输入文字",
    "返回 / 主页" to "按下系统返回键或主页键",
    "打开应用" to "按包名启动应用",
    "等待" to "等待页面加载",
    "请求接管" to "需要登录、验证码等时暂停，由你手动操作后继续",
    "敏感操作确认" to "支付等敏感页面或操作前先征得你的确认"
)

@Composable
fun CapabilitiesScreen() {
    val colors = LocalBaoziColors.current
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Agent 能力", color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        capabilities.forEach { (name, desc) ->
            Text(name, color = colors.primary, fontWeight = FontWeight.Medium, modifier = Modifier.padding(top = 12.dp))
            Text(desc, color = colors.textHint, fontSize = 13.sp)
        }
    }
}
