package com.callato.traductor

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.callato.traductor.ui.theme.Theme

class MainActivity : ComponentActivity() {
    /**
     * Null while no ad is ready; it is set only by a successful load callback.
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
        // ad request carries the G rating and the consent tags.
        MobileAds.setRequestConfiguration(configuration)
        MobileAds.initialize(this)
        
        // Cargar el anuncio intersticial
        loadInterstitial()
        
        setContent {
            val context = LocalContext.current
            val sharedPreferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE)
            // The stored preference is read once per composition lifetime through remember; later
            // changes go through this state object, which App receives and can update.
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
                            showInterstitial()
                        }
                    }
                    // App receives onTitle and calls it with a screen title; only titles in
                    // shouldShowAd's list trigger an interstitial.
                    App(isDarkTheme, onTitle)
                }
            }
        }
    }

    
    private fun loadInterstitial() {
        val adRequest = AdRequest.Builder().build()
        // The ad unit id is fixed here; each call starts a new asynchronous request, and the last
        // callback to arrive decides mInterstitialAd.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
            object : InterstitialAdLoadCallback() {
                // A failed load retries at once with no delay or limit, so repeated failures keep
                // issuing requests for as long as the activity lives.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    mInterstitialAd = null
                    // Reintentar cargar después de un fallo
                    loadInterstitial()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }
    
    fun showInterstitial() {
        // If an ad is loaded, show() runs and no reload happens in this branch; if none is loaded,
        // a load starts here and a second load starts below, so two requests can be in flight at
        // once.
        mInterstitialAd?.show(this) ?: run {
            // Si no hay anuncio cargado, intentar cargar uno nuevo
            loadInterstitial()
        }
        // Siempre intentar cargar un nuevo anuncio después de mostrar
        loadInterstitial()
    }
    
    // Función para determinar si la pantalla debe mostrar anuncios
    fun shouldShowAd(title: String): Boolean {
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
        // The match is exact and case-sensitive, so a screen title that differs by one accent or
        // space shows no ad.
        return title in constitutionTitles
    }
}
