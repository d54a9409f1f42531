/*
 * Holds the articles of each constitutional title and the screens that browse them. TitleScreen
 * lists titles, filters them through SearchField and stores the dark-theme switch. ArticleScreen
 * looks up the chosen title's articles, filters them the same way, and lays them out in a
 * two-column grid in landscape or a single list otherwise. The dark-theme flag is one MutableState
 * owned by the caller and passed down to every card. ArticleCard reads one shared TTSViewModel and
 * its state, so every card shows the same speaking flag and the same error.
 */
package com.callato.traductor

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Both ends of the range are included, so artigos(1..3) gives "Artigo 1.º", "Artigo 2.º" and
 * "Artigo 3.º".
 */
private fun artigos(range: IntRange) = range.map { "Artigo $it.º" }

/** The articles of each title, keyed by the title string that App hands to ArticleScreen. */
private val articles = mapOf(
    "PREAMBULO" to listOf("Preâmbulo"),
    "TÍTULO I - PRINCÍPIOS FUNDAMENTAIS (Artigo 1 - Artigo 21)" to artigos(1..21),
    "TÍTULO II - DIREITOS E DEVERES FUNDAMENTAIS (Artigo 22 - Artigo 88)" to artigos(22..88),
    "TÍTULO III - ORGANIZAÇÃO ECONÓMICA, FINANCEIRA E FISCAL (Artigo 89 - Artigo 104)" to artigos(89..104),
    "TÍTULO IV - ORGANIZAÇÃO DO PODER DO ESTADO (Artigo 105 - Artigo 197)" to artigos(105..197),
    "TÍTULO V - ADMINISTRAÇÃO PÚBLICA (Artigo 198 - Artigo 212)" to artigos(198..212),
    "TÍTULO VI - PODER LOCAL (Artigo 213 - Artigo 225)" to artigos(213..225),
    "TÍTULO VII - GARANTIAS DA CONSTITUIÇÃO E CONTROLO DA CONSTITUCIONALIDADE (Artigo 226 - Artigo 237)" to artigos(226..237),
    "TÍTULO VIII - DISPOSIÇÕES FINAIS E TRANSITÓRIAS (Artigo 238 - Artigo 244)" to artigos(238..244)
)

/** A search field; the caller keeps the entries that contain its text, case ignored. */
@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit) {
    // Holds no state of its own; the text shown is whatever the caller passes back in after each
    // change.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        label = { Text("Pesquisar") },
        singleLine = true
    )
}

@Composable
fun TitleScreen(
    titles: List<String>,
    onTitleClick: (String) -> Unit,
    isDarkTheme: MutableState<Boolean>
) {
    // Read here because the switch callback runs outside composition and cannot read LocalContext
    // itself.
    val context = LocalContext.current
    // remember keeps the query across recompositions of this screen, and the filter below reruns
    // on each one.
    var query by remember { mutableStateOf("") }
    // Matching is by substring with case ignored, so "poder" keeps the titles IV and VI in
    // articles.
    val filteredTitles = titles.filter { it.contains(query, ignoreCase = true) }

    Row(Modifier.padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Tema escuro", Modifier.padding(end = 8.dp))
        // The state is set first so the UI recomposes at once; apply then writes to the "theme"
        // file under "isDarkTheme", the same names the test reads back.
        Switch(
            checked = isDarkTheme.value,
            onCheckedChange = { checked ->
                isDarkTheme.value = checked
                context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit()
                    .putBoolean("isDarkTheme", checked).apply()
            }
        )
    }
    SearchField(query) { query = it }
    LazyColumn(Modifier.fillMaxSize()) {
        // The factory gets the filtered list, so an index from items() refers to filteredTitles,
        // not to titles.
        val item = TitleListItem(isDarkTheme, onTitleClick, filteredTitles)
        items(filteredTitles.size) { index -> item(this, index) }
    }
}

@Composable
fun ArticleScreen(
    title: String,
    onBack: () -> Unit,
    isDarkTheme: MutableState<Boolean>
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // reuses the same engine rather than creating another.
    val viewModel: TTSViewModel = viewModel()
    val ttsState = viewModel.ttsState.collectAsState()
    var query by remember { mutableStateOf("") }
    // getValue throws if title is not exactly one of the keys in articles, so callers must pass
    // the key string unchanged.
    val filteredArticles = articles.getValue(title).filter { it.contains(query, ignoreCase = true) }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
            }
            Text(title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        SearchField(query) { query = it }
        // The orientation comes from LocalConfiguration, so a rotation recomposes this screen and
        // swaps the layout; in landscape, articles 1 and 2 share a row.
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both branches build their item factory from the same filtered list, flag, view model
            // and state, and pass it indices from 0 up to the filtered size.
            val item = ArticleGridItem(filteredArticles, isDarkTheme, viewModel, ttsState)
            LazyVerticalGrid(GridCells.Fixed(2)) { items(filteredArticles.size) { index -> item(this, index) } }
        } else {
            val item = ArticleListItem(filteredArticles, isDarkTheme, viewModel, ttsState)
            LazyColumn { items(filteredArticles.size) { index -> item(this, index) } }
        }
    }
}

/** An article with its read-aloud button: it speaks the article, and while speaking stops it. */
@Composable
fun ArticleCard(
    article: String,
    isDarkTheme: MutableState<Boolean>,
    viewModel: TTSViewModel,
    ttsState: TTSState,
    modifier: Modifier
) {
    // The colours follow isDarkTheme.value directly rather than the Material scheme. Reading
    // .value during composition makes the card recompose when the switch changes.
    Card(
        modifier.padding(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isDarkTheme.value) Color(0xFF2D2D2D) else Color.White,
            contentColor = if (isDarkTheme.value) Color.White else Color.Black
        )
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(article, fontSize = 16.sp)
            // The same button toggles: while speaking it stops the engine, and otherwise it speaks
            // this card's text. It stays disabled until initialisation has succeeded.
            Button(
                onClick = { if (ttsState.isSpeaking) viewModel.stop() else viewModel.speak(article) },
                enabled = ttsState.isInitialized
            ) {
                Text(if (ttsState.isSpeaking) "Parar" else "Ouvir")
            }
            // The error is shared state, so every visible card shows the same message.
            ttsState.error?.let { Text(it, color = Color.Red) }
        }
    }
}
