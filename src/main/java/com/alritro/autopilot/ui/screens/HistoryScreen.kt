package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alritro.autopilot.data.ExecutionRecord
import com.alritro.autopilot.ui.theme.LocalBaoziColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun statusText(status: String) = when (status) {
    "completed" -> "已完成"
    "stopped" -> "已停止"
    else -> "失败"
}

@Composable
fun HistoryScreen(
    records: List<ExecutionRecord>,
    onRecordClick: (ExecutionRecord) -> Unit,
    onDeleteRecord: (ExecutionRecord) -> Unit
) {
    val colors = LocalBaoziColors.current
    var toDelete by remember { mutableStateOf<ExecutionRecord?>(null) }
    val format = remember { SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("执行历史 (${records.size})", color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        if (records.isEmpty()) Text("暂无记录", color = colors.textHint, modifier = Modifier.padding(top = 16.dp))
        LazyColumn {
            items(records.sortedByDescending { it.startTime }, key = { it.id }) { record ->
                Card(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable { onRecordClick(record) },
                    colors = CardDefaults.cardColors(containerColor = colors.backgroundCard)
                ) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(record.instruction, color = colors.textPrimary)
                            Text("${statusText(record.status)} · ${record.steps.size} 步 · ${format.format(Date(record.startTime))}", color = colors.textHint, fontSize = 12.sp)
                        }
                        TextButton(onClick = { toDelete = record }) { Text("删除") }
                    }
                }
            }
        }
    }
    toDelete?.let { record ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            title = { Text("删除记录") },
            text = { Text("确定删除「${record.instruction}」吗？") },
            confirmButton = { TextButton(onClick = { onDeleteRecord(record); toDelete = null }) { Text("确定删除") } },
            dismissButton = { TextButton(onClick = { toDelete = null }) { Text("取消") } }
        )
    }
}

@Composable
fun HistoryDetailScreen(record: ExecutionRecord, onBack: () -> Unit) {
    val colors = LocalBaoziColors.current
    LazyColumn(Modifier.fillMaxSize().padding(16.dp)) {
        item {
            TextButton(onClick = onBack) { Text("返回") }
            Text(record.instruction, color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("状态: ${statusText(record.status)}  ${record.message}", color = colors.textHint)
            Text("耗时: ${(record.endTime - record.startTime) / 1000} 秒 · 步骤: ${record.steps.size}", color = colors.textHint)
        }
        items(record.steps) { step ->
            Column(Modifier.padding(vertical = 6.dp)) {
                Text("步骤 ${step.stepNumber}: ${step.action}", color = colors.textPrimary)
                if (step.thought.isNotEmpty()) Text(step.thought, color = colors.textHint, fontSize = 12.sp)
                Text("结果: ${step.outcome}", color = colors.textHint, fontSize = 12.sp)
            }
        }
    }
}
