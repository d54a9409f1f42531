/*
 * Wraps a single article card as the content lambda that a lazy grid calls with its item scope and
 * an index. The instance picks the article at that index and passes the shared theme, view model
 * and current TTS state to ArticleCard.
 */
package com.callato.traductor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

class ArticleGridItem(
    private val filteredArticles: List<String>,
    private val isDarkTheme: MutableState<Boolean>,
    private val viewModel: TTSViewModel,
    private val ttsState: State<TTSState>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // The index must lie inside filteredArticles, or the lookup throws. Reading ttsState.value
        // here subscribes this cell, so it recomposes when the TTS state changes.
        ArticleCard(
            filteredArticles[index],
            isDarkTheme,
            viewModel,
            ttsState.value,
            Modifier.fillMaxWidth()
        )
    }
}
