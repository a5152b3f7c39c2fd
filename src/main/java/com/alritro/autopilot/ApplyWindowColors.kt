/*
 * Tints the status bar with the theme background and the navigation bar with the card color, then
 * picks bar icon contrast from isDark.
 */
package com.alritro.autopilot

import android.view.Window
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.alritro.autopilot.ui.theme.BaoziColors

internal fun applyWindowColors(activity: MainActivity, colors: BaoziColors) {
    val window: Window = activity.window
    window.statusBarColor = colors.background.toArgb()
    window.navigationBarColor = colors.backgroundCard.toArgb()

    WindowCompat.getInsetsController(window, window.decorView).apply {
        // Light bar appearance means dark icons, so it is enabled only for light themes.
        isAppearanceLightStatusBars = !colors.isDark
        isAppearanceLightNavigationBars = !colors.isDark
    }
}
