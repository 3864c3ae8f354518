/*
 * Robolectric tests that drive MainActivity through clicks and check which views are shown, which
 * URLs load, which intents start and whether an ad is shown. Each test launches a fresh activity.
 * Clicks and waits run the main looper so that posted work finishes before the assertions.
 * InterstitialAd.load hands its ad over one second after the call, and show writes a log line
 * tagged InterstitialAd, which adShown reads. Purchases come from
 * BillingClient.setPurchasesForTest, and the stored state from the "billing" preferences that
 * BillingManager also uses.
 */
package tellalio.me.bartendertherightmix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String GAME = "https://games.example/embed/bartender-the-right-mix";
    /**
     * Every one of these views must be visible right after launch.
     */
    private static final int[] MENU = {R.id.imageGame, R.id.playGame, R.id.otherApplication,
            R.id.moreGamesWrapper, R.id.moreGameOne, R.id.moreGameTwo, R.id.homeWebsiteButton,
            R.id.homeDiscordButton, R.id.homeYoutubeButton, R.id.homeTiktokButton};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup takes the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void unpaid() {
        // With no arguments this clears the static purchase list, so a purchase set in one test
        // does not carry into the next.
        BillingClient.setPurchasesForTest();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private WebView webView() {
        return (WebView) view(R.id.webView);
    }

    private void click(int id) {
        view(id).performClick();
        // Runs each task already due on the main looper, such as a posted billing answer, before
        // the caller asserts anything.
        shadowOf(getMainLooper()).idle();
    }

    private void adLoaded() {
        // Advances the paused clock past the one-second delay of InterstitialAd.load, so the ad
        // has arrived. Without this, a click finds no ad, as
        // aClickBeforeTheAdHasLoadedShowsNoAdAndStillOpensTheGame checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private boolean adShown() {
        return !ShadowLog.getLogsForTag("InterstitialAd").isEmpty();
    }

    private SharedPreferences preferences() {
        // Mode 0 is MODE_PRIVATE, so this opens the same file that BillingManager uses.
        return activity.getSharedPreferences("billing", 0);
    }

    @Test
    public void launchShowsTheMenuInFullScreenLandscape() {
        // The launch intent for the package must resolve to MainActivity.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        for (int id : MENU) {
            assertTrue(view(id).isShown());
        }
        for (int id : new int[] {R.id.webView, R.id.backGame, R.id.progressBar}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void playShowsTheAdThenTheGameInTheWebView() {
        adLoaded();
        click(R.id.playGame);
        assertTrue(adShown());
        // The default is true, so this passes only if false was stored, which shows that billing
        // was asked and its "not bought" answer was kept.
        assertFalse(preferences().getBoolean("unlimited", true));
        assertFalse(view(R.id.playGame).isShown());
        assertTrue(webView().isShown() && view(R.id.backGame).isShown());
        assertEquals(GAME, shadowOf(webView()).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView()).getWebViewClient();
        client.onPageFinished(webView(), GAME);
        // At 2999 ms the progress bar is still shown, and one more millisecond hides it, which
        // pins the delay to exactly 3000 ms after onPageFinished.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(view(R.id.progressBar).isShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(view(R.id.progressBar).isShown());

        // Returning true while loading the URL itself keeps followed links inside the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView(), "https://games.example/level"));
        assertEquals("https://games.example/level", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void moreGamesLoadTheirOwnGames() {
        click(R.id.moreGameOne);
        assertEquals("https://games.example/embed/penguin-diner", shadowOf(webView()).getLastLoadedUrl());
        click(R.id.moreGameTwo);
        assertEquals("https://games.example/embed/mad-burger", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void aClickBeforeTheAdHasLoadedShowsNoAdAndStillOpensTheGame() {
        click(R.id.playGame);
        assertFalse(adShown());
        assertEquals(GAME, shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        click(R.id.playGame);
        click(R.id.backGame);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CONFIRM ACTION", shadowOf(dialog).getTitle());
        // The negative button keeps the game open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(webView().isShown());

        click(R.id.backGame);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(view(R.id.playGame).isShown() && view(R.id.moreGamesWrapper).isShown());
        assertFalse(webView().isShown() || view(R.id.backGame).isShown());
    }

    @Test
    public void studioLinksOpenTheirPages() {
        int[] links = {R.id.homeWebsiteButton, R.id.homeDiscordButton, R.id.homeYoutubeButton, R.id.homeTiktokButton};
        String[] urls = {"https://studio.example/", "https://discord.gg/example",
                "https://www.youtube.com/@examplestudio", "https://www.tiktok.com/@examplestudio"};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            // Each call takes the next started intent, so each button is matched against its own
            // URL.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }

    @Test
    public void boughtUnlimitedMeansNoAd() {
        adLoaded();
        // Set after the ad has loaded but before the click, so the query that the click starts
        // finds the product.
        BillingClient.setPurchasesForTest("unlimited");
        click(R.id.playGame);
        assertFalse(adShown());
        assertTrue(webView().isShown());
    }

    @Test
    public void anotherProductBoughtStillShowsTheAd() {
        adLoaded();
        // A bought product with another ID does not match "unlimited", so the ad still shows.
        BillingClient.setPurchasesForTest("another");
        click(R.id.playGame);
        assertTrue(adShown());
    }

    @Test
    public void theStoredStateAnswersUntilTheActivityStops() {
        adLoaded();
        // commit writes at once, so the stored true answers without billing, which would otherwise
        // report nothing bought.
        preferences().edit().putBoolean("unlimited", true).commit();
        click(R.id.playGame);
        assertFalse(adShown());

        // Stopping must remove the key. After the restart, the click asks billing again, which
        // finds no purchase, so the already loaded ad is shown.
        controller.pause().stop();
        assertFalse(preferences().contains("unlimited"));
        controller.restart().resume();
        click(R.id.moreGameOne);
        assertTrue(adShown());
    }
}
