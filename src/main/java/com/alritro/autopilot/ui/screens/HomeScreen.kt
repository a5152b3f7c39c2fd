package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alritro.autopilot.agent.AgentState
import com.alritro.autopilot.ui.theme.LocalBaoziColors

@Composable
fun HomeScreen(
    agentState: AgentState,
    logs: List<String>,
    onStartTask: (String) -> Unit,
    onSettingsClick: () -> Unit,
    isShizukuAvailable: Boolean,
    currentModelName: String,
    onStopTask: () -> Unit,
    onShowShizukuHelp: () -> Unit,
    isExecuting: Boolean
) {
    val colors = LocalBaoziColors.current
    var instruction by rememberSaveable { mutableStateOf("") }
    val logState = rememberLazyListState()
    // 日志跟随最新一条
    LaunchedEffect(logs.size) { if (logs.isNotEmpty()) logState.scrollToItem(logs.lastIndex) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("AutoPilot", color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            TextButton(onClick = onSettingsClick) { Text(currentModelName) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (isShizukuAvailable) "Shizuku 已连接" else "Shizuku 未连接",
                color = if (isShizukuAvailable) colors.primary else colors.error,
                modifier = Modifier.weight(1f)
            )
            if (!isShizukuAvailable) TextButton(onClick = onShowShizukuHelp) { Text("连接") }
        }
        Text(
            when {
                agentState.isWaitingForUser -> "等待用户操作"
                isExecuting -> "执行中 · 步骤 ${agentState.currentStep + 1}"
                else -> "就绪"
            },
            color = colors.textHint
        )
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(vertical = 8.dp), state = logState) {
            items(logs) { Text(it, color = colors.textPrimary, fontSize = 13.sp, modifier = Modifier.padding(vertical = 2.dp)) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = instruction,
                onValueChange = { instruction = it },
                placeholder = { Text("输入指令，例如：打开设置") },
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            if (isExecuting) {
                Button(onClick = onStopTask) { Text("停止") }
            } else {
                Button(onClick = { onStartTask(instruction) }) { Text("发送") }
            }
        }
    }
}
