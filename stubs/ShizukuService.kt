// Stand-in for Shizuku's service and the device's shell. It is handed to the real Shizuku API
// (dev.rikka.shizuku) as its binder, reports the ADB uid (or root's, where a caller sets serverUid 0) and a
// granted permission, and runs each command in a local `sh -c` whose PATH starts with stubs/bin/,
// where screencap, wm, input and am stand in for the device's tools and log to deviceDir/device.log.
package stubs

import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuApiConstants
import java.io.File

class ShizukuService(val deviceDir: File, var serverUid: Int = 2000) : IShizukuService.Stub() {
    val log get() = File(deviceDir, "device.log").takeIf { it.exists() }?.readText() ?: ""

    fun start() = Shizuku.onBinderReceived(this, "com.alritro.autopilot")
    fun stop() = Shizuku.onBinderReceived(null, "com.alritro.autopilot")

    override fun getVersion() = 12
    override fun getUid() = serverUid
    override fun checkSelfPermission() = true
    override fun requestPermission(requestCode: Int) {}
    override fun attachApplication(application: IShizukuApplication, packageName: String?) =
        application.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.ATTACH_REPLY_SERVER_UID, serverUid)
            putInt(ShizukuApiConstants.ATTACH_REPLY_SERVER_VERSION, version)
            putBoolean(ShizukuApiConstants.ATTACH_REPLY_PERMISSION_GRANTED, true)
        })

    override fun newProcess(cmd: Array<String>, env: Array<String>?, dir: String?): IRemoteProcess {
        val out = File.createTempFile("out", null, deviceDir)
        val builder = ProcessBuilder(*cmd).redirectOutput(out)
        builder.environment()["PATH"] = File("stubs/bin").absolutePath + ":" + System.getenv("PATH")
        builder.environment()["DEVICE_DIR"] = deviceDir.absolutePath
        val code = builder.start().waitFor()
        return object : IRemoteProcess.Stub() {
            override fun getInputStream() = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY)
            override fun waitFor() = code
            override fun exitValue() = code
            override fun alive() = false
            override fun destroy() {}
            override fun getOutputStream(): ParcelFileDescriptor = unused()
            override fun getErrorStream(): ParcelFileDescriptor = unused()
            override fun waitForTimeout(timeout: Long, unit: String?) = true
        }
    }

    private fun unused(): Nothing = throw UnsupportedOperationException("not used by the app")
    override fun checkPermission(permission: String?): Int = unused()
    override fun getSELinuxContext(): String = unused()
    override fun getSystemProperty(name: String?, defaultValue: String?): String = unused()
    override fun setSystemProperty(name: String?, value: String?) = unused()
    override fun addUserService(conn: IShizukuServiceConnection?, options: Bundle?): Int = unused()
    override fun removeUserService(conn: IShizukuServiceConnection?, options: Bundle?): Int = unused()
    override fun shouldShowRequestPermissionRationale() = false
    override fun exit() = unused()
    override fun attachUserService(binder: IBinder?, options: Bundle?) = unused()
    override fun dispatchPackageChanged(intent: android.content.Intent?) = unused()
    override fun isHidden(uid: Int): Boolean = unused()
    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) = unused()
    override fun getFlagsForUid(uid: Int, mask: Int): Int = unused()
    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) = unused()
}
