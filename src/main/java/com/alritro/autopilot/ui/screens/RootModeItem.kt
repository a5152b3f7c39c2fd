/*
 * Draws the root mode setting as one full-width, rounded card in a lazy list, on the theme's card
 * background. It turns the Shizuku privilege level into a yes/no flag and passes it, with the
 * settings, dialog state and update callback, to RootModeSettings as the card's content.
 */
package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alritro.autopilot.data.AppSettings
import com.alritro.autopilot.ui.theme.BaoziColors

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.RootModeItem(
    shizukuPrivilegeLevel: String,
    colors: BaoziColors,
    settings: AppSettings,
    showRootModeWarningDialog: MutableState<Boolean>,
    onUpdateRootModeEnabled: (Boolean) -> Unit
) {
    // Only the exact, case-sensitive string "ROOT" counts, so "root" gives false.
    val isShizukuRoot = shizukuPrivilegeLevel == "ROOT"

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colors.backgroundCard)
    ) {
        // The dialog state and callback are passed along unchanged, so the caller still owns them.
        RootModeSettings(
            isShizukuRoot = isShizukuRoot,
            colors = colors,
            settings = settings,
            showRootModeWarningDialog = showRootModeWarningDialog,
            onUpdateRootModeEnabled = onUpdateRootModeEnabled
        )
    }
}
