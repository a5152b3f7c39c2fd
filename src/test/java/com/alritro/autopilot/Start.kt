package com.alritro.autopilot

import org.junit.Test
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app: MainActivity in Robolectric with the stand-ins from stubs/ running, and prints
 * what the screen shows. With an instruction as arguments, it points Settings at the model server
 * stand-in, sends the instruction from Home, and prints Home and History once the run ends.
 */
fun main(args: Array<String>) {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    System.setProperty("autopilot.instruction", args.joinToString(" "))
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

class StartApp : AppTest() {
    @Test
    fun start() {
        waitFor("Shizuku 已连接")
        println(screenText())
        val instruction = System.getProperty("autopilot.instruction").orEmpty()
        if (instruction.isEmpty()) return
        useModelServer()
        send(instruction)
        waitFor("发送", 60_000)
        println("\n--- 首页 ---\n" + screenText())
        tab("历史")
        println("\n--- 历史 ---\n" + screenText())
        println("\n--- 设备日志 ---\n" + device.log)
    }
}
