package com.alritro.autopilot.controller

import android.util.Base64
import rikka.shizuku.Shizuku

/**
 * 通过 Shizuku 执行 shell 命令控制设备
 */
class DeviceController {
    enum class ShizukuPrivilegeLevel { ROOT, ADB, NONE }

    fun getShizukuPrivilegeLevel(): ShizukuPrivilegeLevel = when (Shizuku.getUid()) {
        0 -> ShizukuPrivilegeLevel.ROOT
        2000 -> ShizukuPrivilegeLevel.ADB
        else -> ShizukuPrivilegeLevel.NONE
    }

    private fun exec(command: String): ByteArray {
        val process = Shizuku.newProcess(arrayOf("sh", "-c", command), null, null)
        val output = process.inputStream.use { it.readBytes() }
        process.waitFor()
        return output
    }

    /** 截图，返回 PNG 的 Base64；安全页面截图为空时返回空字符串 */
    fun screenshot(): String = Base64.encodeToString(exec("screencap -p"), Base64.NO_WRAP)

    /** 屏幕尺寸 (宽, 高) */
    fun screenSize(): Pair<Int, Int> {
        val match = Regex("(\\d+)x(\\d+)").find(String(exec("wm size"))) ?: return 1080 to 2400
        return match.groupValues[1].toInt() to match.groupValues[2].toInt()
    }

    fun tap(x: Int, y: Int) = exec("input tap $x $y")
    fun swipe(x1: Int, y1: Int, x2: Int, y2: Int) = exec("input swipe $x1 $y1 $x2 $y2 300")
    fun type(text: String) = exec("input text '" + text.replace("'", "'\\''").replace(" ", "%s") + "'")
    fun back() = exec("input keyevent 4")
    fun home() = exec("input keyevent 3")
    fun openApp(packageName: String) =
        exec("am start -a android.intent.action.MAIN -c android.intent.category.LAUNCHER -p $packageName")
}
