/*
 * Lists a fixed set of titles, opens an article view for the chosen one and shows ads around that
 * navigation, all in one activity built with Compose. MainActivity sets up the Mobile Ads SDK,
 * keeps at most one preloaded interstitial in a field and hands App a click callback. App tracks
 * which of its two screens is visible and calls back with each selected title. The activity checks
 * that title against its own list and, on a match, shows the stored interstitial and starts
 * loading the next one. The dark-theme flag is read from SharedPreferences and shared as a
 * MutableState between Theme, App and both screens.
 */
package com.callato.traductor

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.callato.traductor.ui.theme.Theme

class MainActivity : ComponentActivity() {
    /**
     * Null while no ad is ready; a successful load callback sets it and showing it clears it.
     */
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configuración de anuncios
        val configuration = RequestConfiguration.Builder()
            .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
            .build()
        // The request configuration is set before initialize and before the first load, so every
        // ad request from this activity carries the G content rating and the two non-child,
        // not-under-age tags.
        MobileAds.setRequestConfiguration(configuration)
        // Initialization is followed at once by a first interstitial load, so an ad may already be
        // ready when the first title is picked.
        MobileAds.initialize(this)
        
        // Cargar el anuncio intersticial
        loadInterstitial()
        
        setContent {
            val context = LocalContext.current
            val sharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE)
            // remember keeps the same MutableState across recompositions, so the stored preference
            // is read only on the first composition. App and its screens receive the state object
            // itself rather than its value, so any write to it recomposes Theme here.
            val isDarkTheme = remember { mutableStateOf(sharedPreferences.getBoolean("isDarkTheme", false)) }

            Theme(isDarkTheme = isDarkTheme.value) {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Función que se llamará cuando se abra una pantalla
                    val onTitle: (String) -> Unit = { title: String ->
                        // Solo mostrar anuncios en la pantalla de la constitución
                        // Verificar si el título pertenece a la pantalla de la constitución
                        val isConstitutionScreen = shouldShowAd(title)
                        if (isConstitutionScreen) {
                            // Reached only when shouldShowAd matches; a title with no match shows
                            // nothing and starts no load.
                            showInterstitial()
                        }
                    }
                    // App calls onTitle from its title-click handler, so the ad check runs once
                    // per title selection.
                    App(isDarkTheme, onTitle)
                }
            }
        }
    }

    
    private fun loadInterstitial() {
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous. The result arrives through one of the two callbacks below, and
        // until then mInterstitialAd keeps whatever value it had.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
            object : InterstitialAdLoadCallback() {
                // A failed load calls loadInterstitial again straight away, so requests keep
                // repeating until one succeeds.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    mInterstitialAd = null
                    // Reintentar cargar después de un fallo
                    loadInterstitial()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // Overwrites any ad still stored, so only the most recent successful load is
                    // kept.
                    mInterstitialAd = interstitialAd
                }
            })
    }
    
    fun showInterstitial() {
        // show is called only on a non-null ad; when the field is null, the elvis branch starts a
        // load instead. Either way the field is then cleared and another load begins, so a shown
        // ad is never reused. For example, when no ad is ready, both the elvis branch and the
        // final line call loadInterstitial.
        mInterstitialAd?.show(this) ?: run {
            // Si no hay anuncio cargado, intentar cargar uno nuevo
            loadInterstitial()
        }
        // Un anuncio ya mostrado no se vuelve a mostrar
        mInterstitialAd = null
        // Siempre intentar cargar un nuevo anuncio después de mostrar
        loadInterstitial()
    }
    
    // Función para determinar si la pantalla debe mostrar anuncios
    fun shouldShowAd(title: String): Boolean {
        // Must hold exactly the strings that App's titles list passes to onTitleSelected. Both
        // lists have the same nine entries, so every title selection shows an ad when one is
        // ready.
        val constitutionTitles = listOf(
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
        // List membership uses string equality, so the match is exact and case-sensitive; an empty
        // or altered title returns false.
        return title in constitutionTitles
    }
}

@Composable
fun App(
    isDarkTheme: MutableState<Boolean>,
    onTitleSelected: (String) -> Unit
) {
    // Only "titles" and "articles" are handled by the when below; any other value would render an
    // empty Surface.
    var currentScreen by remember { mutableStateOf("titles") }
    // Starts empty, but the article screen is reached only through a title click that sets it
    // first. Going back leaves the last title in place.
    var selectedTitle by remember { mutableStateOf("") }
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

    // Chosen on each recomposition from the shared flag, so toggling isDarkTheme repaints this
    // background without leaving the screen.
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

                // The factory runs when this branch enters composition, so each return from the
                // article screen builds a new AdView and sends a new banner request.
                AndroidView(
                    factory = { context ->
                        AdView(context).apply {
                            // Requests an anchored adaptive banner sized for a 320 dp width in the
                            // current orientation, whatever the actual screen width is.
                            setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 320))
                            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                            loadAd(AdRequest.Builder().build())
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(2.dp)
                )
                // The click handler stores the title before switching screens, so ArticleScreen is
                // composed with the chosen title. It then notifies the activity, which may cover
                // the new screen with an interstitial.
                TitleScreen(
                    titles = titles,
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
