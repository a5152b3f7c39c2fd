/*
 * Draws one row of a model list: a selection marker, the default model's name and a fixed
 * subtitle. The row keeps no state of its own, and its selection and colours come from the
 * constructor arguments.
 */
package com.alritro.autopilot.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alritro.autopilot.ui.theme.BaoziColors

internal class ModelSelectItemContent(
    private val isDefaultSelected: Boolean,
    private val colors: BaoziColors,
    private val defaultModel: String
) {
    @Composable
    operator fun invoke() {
        // The row has 12 dp padding on every side, and vertical centring lines the 20 dp marker up
        // with the two-line text column.
        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // A selected row shows a filled check icon; otherwise an empty ring of the same 20 dp
            // size keeps the text in the same place.
            if (isDefaultSelected) {
                Icon(Icons.Default.CheckCircle, null, modifier = Modifier.size(20.dp), tint = colors.primary)
            } else {
                Box(modifier = Modifier.size(20.dp).border(2.dp, colors.textHint, CircleShape))
            }
            Spacer(Modifier.width(10.dp))
            Column {
                // The name uses the primary colour only while selected, matching the marker's
                // tint.
                Text(text = defaultModel, color = if (isDefaultSelected) colors.primary else colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // The subtitle is fixed text and does not change with defaultModel.
                Text("阿里云通义千问视觉模型", color = colors.textHint, fontSize = 11.sp)
            }
        }
    }
}
