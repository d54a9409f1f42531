/*
 * Draws one clickable title row for a lazy list, using the title at the given index of
 * filteredTitles. The theme flag picks both the card background and the text colour, so toggling
 * it restyles the row. A tap passes the same title string to onTitleClick.
 */
package com.callato.traductor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class TitleListItem(
    private val isDarkTheme: MutableState<Boolean>,
    private val onTitleClick: (String) -> Unit,
    private val filteredTitles: List<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Modifier order sets the layout: the 8dp padding comes before the background and border,
        // so it forms an outer margin. The rounded background and gray border are drawn inside
        // that margin.
        val itemModifier = Modifier.fillMaxWidth().padding(8.dp)
            .background(
                if (isDarkTheme.value) Color(0xFF2D2D2D) else Color.White,
                RoundedCornerShape(10.dp)
            )
            .border(1.dp, Color.Gray, RoundedCornerShape(10.dp))
        // The click lambda is kept across recompositions and rebuilt only when the callback, the
        // list or the index changes. Each tap reads filteredTitles[index] at the moment it fires.
        val onClick = remember(onTitleClick, filteredTitles, index) {
            { onTitleClick(filteredTitles[index]) }
        }
        // Because clickable comes before the 16dp padding, the tap area covers the whole bordered
        // box, inner padding included, but not the outer 8dp margin.
        Box(itemModifier.clickable(onClick = onClick).padding(16.dp)) {
            // Dark theme shows white text on the dark background, and light theme shows black text
            // on white.
            Text(
                text = filteredTitles[index],
                color = if (isDarkTheme.value) Color.White else Color.Black,
                fontSize = 18.sp,
                fontFamily = FontFamily.Default
            )
        }
    }
}
