package com.callato.traductor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun App(
    isDarkTheme: MutableState<Boolean>,
    onTitleSelected: (String) -> Unit
) {
    // Navigation is a plain string: "titles" shows the list, "articles" shows ArticleScreen; any
    // other value renders nothing inside the Surface.
    var currentScreen by remember { mutableStateOf("titles") }
    // Starts empty and is set only by a title click, so ArticleScreen always receives a title from
    // the list below.
    var selectedTitle by remember { mutableStateOf("") }
    // Rebuilt on every recomposition; the string passed to onTitleClick is the key ArticleScreen
    // gets.
    val titles = listOf(
        "PREAMBULO",
        "TÍTULO I - PRINCÍPIOS FUNDAMENTAIS (Artigo 1 - Artigo 21)",
        "TÍTULO II - DIREITOS E DEVERES FUNDAMENTAIS (Artigo 22 - Artigo 88)",
        "TÍTULO III - ORGANIZAÇÃO ECONÓMICA, FINANCEIRA E FISCAL (Artigo 89 - Artigo 104)",
        "TÍTULO IV - ORGANIZAÇÃO DO PODER DO ESTADO (Artigo 105 - Artigo 197)",
        "TÍTULO V - ADMINISTRAÇÃO PÚBLICA (Artigo 198 - Artigo 212)",
        "TÍTULO VI - PODER LOCAL (Artigo 213 - Artigo 225)",
        "TÍTULO VII - GARANTIAS DA CONSTITUIÇÃO E CONTROLO DA CONSTITUCIONALIDADE (Artigo 226 - Artigo 237)",
        "TÍTULO VIII - DISPOSIÇÕES FINAIS E TRANSITÓRIAS (Artigo 238 - Artigo 244)"
    )

    // Background follows isDarkTheme.value, so flipping the shared state recomposes this Surface.
    val backgroundColor = if (isDarkTheme.value) Color(0xFF121212) else Color(0xFFF0F0F0)

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = backgroundColor
    ) {
        when (currentScreen) {
            "titles" -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The factory runs once per view creation, so the ad is loaded once, not on every
                // recomposition.
                AndroidView(
                    factory = { context ->
                        AdView(context).apply {
                            // The adaptive anchored size is computed for a 320 dp width in the
                            // current orientation.
                            setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 320))
                            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                            loadAd(AdRequest.Builder().build())
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(2.dp)
                )
                // Selection is stored before switching screens so ArticleScreen reads the new
                // title on its first composition.
                TitleScreen(
                    onTitleClick = { title ->
                        selectedTitle = title
                        currentScreen = "articles"
                        onTitleSelected(title)
                    },
                    isDarkTheme = isDarkTheme // Pasar isDarkTheme
                )
            }

            "articles" -> ArticleScreen(
                title = selectedTitle,
                onBack = {
                    currentScreen = "titles"
                },
                isDarkTheme = isDarkTheme // Pasar isDarkTheme
            )
        }
    }
}
