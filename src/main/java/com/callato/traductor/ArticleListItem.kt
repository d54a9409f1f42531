/*
 * Wraps a single article card as the content lambda that a lazy list calls with its item scope and
 * an index. The instance picks the article at that index and passes the shared theme, view model
 * and current TTS state to ArticleCard.
 */
package com.callato.traductor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

class ArticleListItem(
    private val filteredArticles: List<String>,
    private val isDarkTheme: MutableState<Boolean>,
    private val viewModel: TTSViewModel,
    private val ttsState: State<TTSState>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be valid for filteredArticles, or the lookup throws. Reading
        // ttsState.value inside composition makes this row recompose on each TTS state change.
        ArticleCard(
            filteredArticles[index],
            isDarkTheme,
            viewModel,
            ttsState.value,
            Modifier.fillMaxWidth()
        )
    }
}
