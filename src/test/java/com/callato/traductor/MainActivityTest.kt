/*
 * Robolectric tests that launch MainActivity and drive it through the Compose test rule. They
 * cover the title list and its search, opening a title's article range and going back, the
 * two-column landscape layout, read-aloud, and the stored theme. Read-aloud tests reach the view
 * model's engine through ShadowTextToSpeech and call its init listener themselves with a chosen
 * status. Tests that touch the engine must open a title first, because the engine is created only
 * when ArticleScreen first obtains its view model.
 */
package com.callato.traductor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.ads.AdView
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * These must match the keys of articles exactly, because open() finds the title by its full
     * text.
     */
    private val titleI = "TÍTULO I - PRINCÍPIOS FUNDAMENTAIS (Artigo 1 - Artigo 21)"
    private val titleVIII = "TÍTULO VIII - DISPOSIÇÕES FINAIS E TRANSITÓRIAS (Artigo 238 - Artigo 244)"

    /**
     * The title list can extend past the screen, so it is scrolled to the title before the click.
     * This assumes there is a single scrollable node.
     */
    private fun open(title: String) {
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
        rule.onNodeWithText(title).performClick()
    }

    /**
     * Searches the view tree depth first and returns the first AdView it finds, or null if there
     * is none.
     */
    private fun adView(view: View): AdView? = view as? AdView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { adView(group.getChildAt(it)) } }

    /**
     * Takes the most recently created engine, which is the view model's one once an article screen
     * is open.
     */
    private fun tts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    private fun initTts(status: Int) {
        // Waiting for idle lets composition finish, so the engine exists before its listener is
        // called.
        rule.waitForIdle()
        rule.runOnUiThread { tts().onInitListener.onInit(status) }
    }

    /** Also the app's start as README gives it: what the screen shows goes to target/screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsTitlesUnderTheBanner() {
        rule.onNodeWithText("PREAMBULO").assertIsDisplayed()
        val root = rule.activity.window.decorView
        // The banner must be shown and laid out with a non-zero height.
        assertTrue(adView(root)!!.run { isShown && height > 0 })
        rule.waitForIdle()
        // NATIVE graphics mode is needed so that drawing the decor view produces real pixels for
        // the PNG.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The tall screen lets the lazy list compose all nine rows at once, giving PREAMBULO plus
     * eight rows that contain "TÍTULO ".
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun titleListShowsTheNineTitles() {
        rule.onNodeWithText("PREAMBULO").assertIsDisplayed()
        rule.onAllNodesWithText("TÍTULO ", substring = true).assertCountEquals(8)
        rule.onNodeWithText(titleVIII).assertIsDisplayed()
    }

    @Test
    fun searchNarrowsTitlesIgnoringCase() {
        // "poder" matches TÍTULO IV and TÍTULO VI in upper case; "xyz" matches none.
        rule.onNode(hasSetTextAction()).performTextInput("poder")
        rule.onAllNodesWithText("PODER", substring = true).assertCountEquals(2)
        rule.onNodeWithText("PREAMBULO").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextReplacement("xyz")
        rule.onAllNodesWithText("TÍTULO", substring = true).assertCountEquals(0)
    }

    @Test
    fun tapOpensTheTitlesArticles() {
        open(titleVIII)
        rule.onNodeWithText("Artigo 238.º").assertIsDisplayed()
        assertTrue(rule.activity.shouldShowAd(titleVIII))
    }

    @Test
    fun articleListHoldsTheTitlesRangeAndBackReturns() {
        open(titleI)
        rule.onNodeWithText("Artigo 1.º").assertIsDisplayed()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Artigo 21.º"))
        rule.onNodeWithText("Artigo 22.º").assertDoesNotExist()
        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.onNodeWithText("PREAMBULO").assertIsDisplayed()
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeShowsArticlesInTwoColumns() {
        open(titleI)
        val first = rule.onNodeWithText("Artigo 1.º").getBoundsInRoot()
        val second = rule.onNodeWithText("Artigo 2.º").getBoundsInRoot()
        // An equal top with a different left means both articles sit in the same row of the grid.
        assertEquals(first.top, second.top)
        assertNotEquals(first.left, second.left)
    }

    @Test
    fun searchNarrowsArticles() {
        open(titleI)
        // Among articles 1 to 21, only "Artigo 12.º" contains "12"; ".º" counts every visible
        // article.
        rule.onNode(hasSetTextAction()).performTextInput("12")
        rule.onNodeWithText("Artigo 12.º").assertIsDisplayed()
        rule.onAllNodesWithText(".º", substring = true).assertCountEquals(1)
        rule.onNode(hasSetTextAction()).performTextReplacement("xyz")
        rule.onAllNodesWithText(".º", substring = true).assertCountEquals(0)
    }

    @Test
    fun readAloudSpeaksTheArticleUntilStoppedOrDone() {
        // Without this, setLanguage reports the language as unsupported and initialisation stops
        // with an error.
        ShadowTextToSpeech.addLanguageAvailability(Locale("pt", "PT"))
        open(titleVIII)
        initTts(TextToSpeech.SUCCESS)
        // The app's listener is kept so that the end of an utterance can be delivered by hand
        // below.
        val listener = tts().utteranceProgressListener
        // Robolectric's engine ends each utterance at once; without the listener it is still going.
        ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null)
        // The first card is "Artigo 238.º", the first article of title VIII.
        rule.onAllNodesWithText("Ouvir")[0].performClick()
        assertEquals("Artigo 238.º", tts().lastSpokenText)
        rule.onAllNodesWithText("Parar")[0].performClick()
        assertTrue(tts().isStopped)
        rule.onAllNodesWithText("Ouvir")[0].performClick()
        // Delivering onDone clears isSpeaking, so no card shows "Parar" any more.
        rule.runOnUiThread { listener.onDone("article") }
        rule.onAllNodesWithText("Parar").assertCountEquals(0)
    }

    @Test
    fun readAloudShowsInitErrorsAndSpeaksNothing() {
        open(titleVIII)
        // No language availability is added here. ERROR shows the first message, and a later
        // SUCCESS fails at setLanguage, whose message replaces the first one.
        initTts(TextToSpeech.ERROR)
        rule.onAllNodesWithText("Não foi possível iniciar a leitura em voz alta")[0].assertIsDisplayed()
        initTts(TextToSpeech.SUCCESS)
        rule.onAllNodesWithText("Português não disponível para leitura em voz alta")[0].assertIsDisplayed()
        // isInitialized never became true, so the button stays disabled and nothing reaches the
        // engine.
        rule.onAllNodesWithText("Ouvir")[0].assertIsNotEnabled()
        assertNull(tts().lastSpokenText)
    }

    @Test
    fun darkThemeSwitchIsStoredAndReadAtNextStart() {
        // With no stored preference, the switch starts off. Clicking it stores true, and
        // recreating the activity must read that value back.
        rule.onNode(isToggleable()).assertIsOff().performClick().assertIsOn()
        val preferences = rule.activity.getSharedPreferences("theme", Context.MODE_PRIVATE)
        assertTrue(preferences.getBoolean("isDarkTheme", false))
        rule.activityRule.scenario.recreate()
        rule.onNode(isToggleable()).assertIsOn()
    }
}
