package com.alritro.autopilot

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alritro.autopilot.agent.AgentState
import com.alritro.autopilot.agent.MobileAgent
import com.alritro.autopilot.agent.RunInstructionStop

/**
 * 执行任务时显示在其他应用上方的悬浮窗: 当前步骤、提示，确认/取消、继续和停止按钮
 */
internal class AgentOverlay(private val context: Context, agent: MobileAgent) {
    private val windowManager = context.getSystemService(WindowManager::class.java)!!
    private val message = TextView(context).apply { setTextColor(Color.WHITE) }
    private fun button(text: String, onClick: () -> Unit) =
        Button(context).apply { this.text = text; setOnClickListener { onClick() } }
    val confirmButton = button("确认") { agent.confirm(true) }
    val cancelButton = button("取消") { agent.confirm(false) }
    val continueButton = button("继续") { agent.resumeFromTakeOver() }
    val stopButton = button("停止", RunInstructionStop(agent))
    val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.argb(220, 30, 30, 30))
        setPadding(24, 16, 24, 16)
        addView(message)
        addView(LinearLayout(context).apply {
            listOf(confirmButton, cancelButton, continueButton, stopButton).forEach { addView(it) }
        })
    }

    fun show() = windowManager.addView(view, WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.END })

    fun render(state: AgentState) {
        message.text = listOfNotNull("步骤 ${state.currentStep + 1}", state.actionText, state.userMessage).joinToString("\n")
        val waiting = state.isWaitingForUser
        confirmButton.visibility = if (waiting && state.needsConfirm) View.VISIBLE else View.GONE
        cancelButton.visibility = confirmButton.visibility
        continueButton.visibility = if (waiting && !state.needsConfirm) View.VISIBLE else View.GONE
    }

    fun hide() = windowManager.removeView(view)
}
