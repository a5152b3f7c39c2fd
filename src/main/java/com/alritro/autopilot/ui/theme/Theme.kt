package com.alritro.autopilot.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

enum class ThemeMode { SYSTEM, LIGHT, DARK }

/**
 * 应用配色
 */
data class BaoziColors(
    val isDark: Boolean,
    val primary: Color,
    val background: Color,
    val backgroundCard: Color,
    val textPrimary: Color,
    val textHint: Color,
    val error: Color
)

val LightColors = BaoziColors(false, Color(0xFFFF8A3D), Color(0xFFF7F4F0), Color.White, Color(0xFF1F1F1F), Color(0xFF8A8A8A), Color(0xFFD93B3B))
val DarkColors = BaoziColors(true, Color(0xFFFFA45C), Color(0xFF121212), Color(0xFF1E1E1E), Color(0xFFF2F2F2), Color(0xFF9E9E9E), Color(0xFFFF6B6B))

val LocalBaoziColors = staticCompositionLocalOf { LightColors }

@Composable
fun BaoziTheme(themeMode: ThemeMode, content: @Composable (BaoziColors) -> Unit) {
    val dark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
    }
    val colors = if (dark) DarkColors else LightColors
    val scheme = if (dark) darkColorScheme(primary = colors.primary, background = colors.background, surface = colors.backgroundCard)
    else lightColorScheme(primary = colors.primary, background = colors.background, surface = colors.backgroundCard)
    MaterialTheme(colorScheme = scheme) {
        CompositionLocalProvider(LocalBaoziColors provides colors) { content(colors) }
    }
}
