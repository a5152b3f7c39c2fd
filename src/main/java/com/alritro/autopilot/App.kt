package com.alritro.autopilot

import android.app.Application
import com.alritro.autopilot.data.SettingsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        updateCloudCrashReportEnabled(SettingsManager(this).settings.value.cloudCrashReportEnabled)
    }

    /** 开关云端崩溃报告 */
    fun updateCloudCrashReportEnabled(enabled: Boolean) =
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)

    companion object {
        lateinit var instance: App
            private set
    }
}
