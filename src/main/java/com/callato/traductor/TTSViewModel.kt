/*
 * Wraps one TextToSpeech engine and publishes its progress as a TTSState flow. The engine reports
 * to onInit, which sets Portugal Portuguese, attaches a progress listener and only then marks the
 * state initialised. Any failure along the way records an error instead. speak and stop set
 * isSpeaking directly, and the listener clears it when an utterance ends or fails. onCleared shuts
 * the engine down.
 */
package com.callato.traductor

import android.app.Application
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

/**
 * Reads articles aloud in Portuguese. Nothing can be spoken before onInit reports success and the
 * language is set.
 */
class TTSViewModel(application: Application) : AndroidViewModel(application), TextToSpeech.OnInitListener {
    /**
     * Only this class changes the state; ttsState is the read-only view that the screens collect.
     */
    private val _ttsState = MutableStateFlow(TTSState())
    val ttsState: StateFlow<TTSState> = _ttsState
    /**
     * Declared after _ttsState, so the flow already exists when the engine reports back to onInit.
     */
    private val tts = TextToSpeech(application, this)

    override fun onInit(status: Int) {
        // On failure, isInitialized stays false, so the read-aloud button stays disabled.
        if (status != TextToSpeech.SUCCESS) {
            _ttsState.update { it.copy(error = "Não foi possível iniciar a leitura em voz alta") }
            return
        }
        // The listener is attached only when setLanguage reports neither missing data nor an
        // unsupported language.
        val result = tts.setLanguage(Locale("pt", "PT"))
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            _ttsState.update { it.copy(error = "Português não disponível para leitura em voz alta") }
            return
        }
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            // Either ending of an utterance clears isSpeaking, which returns the button label to
            // "Ouvir".
            override fun onDone(utteranceId: String?) {
                _ttsState.update { it.copy(isSpeaking = false) }
            }

            // The one-argument onError is abstract in UtteranceProgressListener, so it must be
            // overridden even though it is deprecated.
            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                _ttsState.update { it.copy(isSpeaking = false) }
            }
        })
        // Set last, so isInitialized implies that both the language and the listener are in place.
        _ttsState.update { it.copy(isInitialized = true) }
    }

    fun speak(text: String) {
        // QUEUE_FLUSH drops whatever is playing or queued. Every utterance uses the id "article",
        // and the listener ignores the id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "article")
        _ttsState.update { it.copy(isSpeaking = true) }
    }

    fun stop() {
        tts.stop()
        _ttsState.update { it.copy(isSpeaking = false) }
    }

    override fun onCleared() {
        tts.shutdown()
    }
}
