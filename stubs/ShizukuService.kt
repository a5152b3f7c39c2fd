// Stand-in for Shizuku's service and the device's shell, handed to the real Shizuku API as its
// binder: it reports the ADB uid (or the one a caller sets) and a granted permission, and runs each
// command in a local `sh -c` whose PATH starts with stubs/bin/, whose tools log to deviceDir.
package stubs

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuApiConstants.ATTACH_REPLY_PERMISSION_GRANTED
import rikka.shizuku.ShizukuApiConstants.ATTACH_REPLY_SERVER_UID
import rikka.shizuku.ShizukuApiConstants.ATTACH_REPLY_SERVER_VERSION
import rikka.shizuku.ShizukuApiConstants.BINDER_DESCRIPTOR
import java.io.File
import java.lang.reflect.Proxy

class ShizukuService(val deviceDir: File, var serverUid: Int = 2000) : Binder() {
    val log get() = File(deviceDir, "device.log").takeIf { it.exists() }?.readText() ?: ""

    init {
        attachInterface(implement<IShizukuService> { name, args ->
            when (name) {
                "getUid" -> serverUid
                "getVersion" -> 12
                "checkSelfPermission" -> true
                "newProcess" -> newProcess(args[0] as Array<*>)
                else -> null
            }
        }, BINDER_DESCRIPTOR)
    }

    fun start() = Shizuku.onBinderReceived(this, "com.alritro.autopilot")
    fun stop() = Shizuku.onBinderReceived(null, "com.alritro.autopilot")

    // The API attaches through a raw transaction; the reply binds it with uid, version and permission.
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(BINDER_DESCRIPTOR)
        IShizukuApplication.Stub.asInterface(data.readStrongBinder()).bindApplication(Bundle().apply {
            putInt(ATTACH_REPLY_SERVER_UID, serverUid)
            putInt(ATTACH_REPLY_SERVER_VERSION, 12)
            putBoolean(ATTACH_REPLY_PERMISSION_GRANTED, true)
        })
        reply?.writeNoException()
        return true
    }

    private fun newProcess(cmd: Array<*>): IRemoteProcess {
        val out = File.createTempFile("out", null, deviceDir)
        val builder = ProcessBuilder(cmd.map { it.toString() }).redirectOutput(out)
        builder.environment()["PATH"] = File("stubs/bin").absolutePath + ":" + System.getenv("PATH")
        builder.environment()["DEVICE_DIR"] = deviceDir.absolutePath
        val code = builder.start().waitFor()
        return implement { name, _ ->
            when (name) {
                "getInputStream" -> ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY)
                "waitFor", "exitValue" -> code
                else -> null
            }
        }
    }

    // Answers the interface's calls by name; asBinder gives a local binder.
    private inline fun <reified T> implement(crossinline answer: (String, Array<Any?>) -> Any?): T {
        val binder = Binder()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "asBinder") binder else answer(method.name, args ?: emptyArray())
        } as T
    }
}
