/*
 * Runs a landscape, full-screen home screen that swaps into an embedded web game view. Each of the
 * three game buttons runs a purchase check, hides the home widgets, shows the WebView with a
 * progress bar and loads one game page. The back button asks for confirmation before restoring the
 * home widgets. For players without the purchase, the click shows the interstitial ad held in
 * mInterstitialAd; the load callback fills that field and each show clears it and requests
 * another. The social buttons hand fixed links to an outside viewer, and billingManager, built
 * first in onCreate, is told to remove its stored purchase on stop and on destroy.
 */
package tellalio.me.bartendertherightmix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends AppCompatActivity {

    /**
     * Used by the ad load callbacks and the purchase log; the "ad not ready" logs pass their own
     * literal tag instead.
     */
    private final String TAG = "MainActivity";
    private WebView webView;

    /**
     * Product key given to BillingManager, whose purchase check decides whether game clicks show
     * an interstitial.
     */
    private String productId = "unlimited";
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Assigned before any listener is attached, so click handlers and onStop/onDestroy find it
     * non-null.
     */
    private BillingManager billingManager;
    /**
     * Holds at most one loaded ad; null means none is ready or the last one was already shown.
     */
    private InterstitialAd mInterstitialAd;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built before the listeners below, since the game buttons and the lifecycle callbacks all
        // use it.
        billingManager = new BillingManager(this, productId);

        // Starts the ads SDK with an empty completion callback; the interstitial request further
        // down does not wait for it.
        MobileAds.initialize(this, initializationStatus -> {});

        /* game related widgets */

        Button play_button = findViewById(R.id.playGame);
        ImageView image_button = findViewById(R.id.imageGame);
        Button back_button = findViewById(R.id.backGame);
        webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Scripts and DOM storage are switched on so game pages that rely on them can run inside
        // the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Black shows until the page content paints over it.
        webView.setBackgroundColor(Color.BLACK);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Bound to the main looper because the delayed task changes a view, which must
                // happen on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());

                // Each finished page queues its own hide 3000 ms later, so a redirect chain queues
                // several hides; extra hides of an already GONE bar change nothing.
                handler.postDelayed(() -> {
                    Log.i("tag","This\'ll run 3 seconds later");
                    progressBar.setVisibility(View.GONE);

                },3000);
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView w, String url)
            {
                // Every navigation is reloaded into this same view and true is returned, so links
                // open inside the app rather than in a browser.
                w.loadUrl(url);
                return true;
            }
        });

        /* middle section of the screen - more games widgets */

        View other_app = findViewById(R.id.otherApplication);
        View more_game_section = findViewById(R.id.moreGamesWrapper);
        View more_game_1 = findViewById(R.id.moreGameOne);
        View more_game_2 = findViewById(R.id.moreGameTwo);

        /* bottom section of the screen - social media view */

        View website = findViewById(R.id.homeWebsiteButton);
        View discord = findViewById(R.id.homeDiscordButton);
        View youtube = findViewById(R.id.homeYoutubeButton);
        View tiktok = findViewById(R.id.homeTiktokButton);

        /* force landscape screen orientation */

        if(this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT)
        {
            // Landscape is requested only when the current configuration is portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /* activating full screen mode - status */

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Full-screen flag hides the status bar; the navigation bar is hidden separately through
        // the decor view flags below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* activating full screen mode - navigation */

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Opens a confirmation dialog instead of leaving the game at once.
        back_button.setOnClickListener((v ->{

            /* displaying the warning alert when the player press back button */

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

            // Cancelable, so tapping outside or pressing back dismisses it like CANCEL and the
            // game keeps running.
            builder.setCancelable(true);
            builder.setTitle("CONFIRM ACTION");
            builder.setMessage("Are you sure you want to exit this game?");
            builder.setPositiveButton("OK", (dialog, which) -> {

                // Loading a blank page stops the running game's scripts and sound; hiding the view
                // alone would leave the page running behind the home screen.
                webView.loadUrl("about:blank");
                play_button.setVisibility(View.VISIBLE);
                image_button.setVisibility(View.VISIBLE);
                more_game_section.setVisibility(View.VISIBLE);
                other_app.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                back_button.setVisibility(View.GONE);

            });
            // Empty listener: the dialog just closes and nothing changes.
            builder.setNegativeButton("CANCEL", (dialog, which) -> {});

            AlertDialog dialog = builder.create();
            dialog.show();

        }));

        /* loading the interstitial ad */

        AdRequest adRequest = new AdRequest.Builder().build();

        // One interstitial is requested each time onCreate runs, and the next one each time one is
        // shown. The field stays null until a load callback arrives, so an early click finds no ad.
        InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // Leaves the field null, so game clicks skip the ad.
                Log.d(TAG, loadAdError.toString());
                mInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                Log.d(TAG, "Ad was loaded.");
                // Kept until the next game click by a player without the purchase.
                mInterstitialAd = interstitialAd;
            }
        };
        // First request for this activity instance.
        InterstitialAd.load(this, adUnitId, adRequest, adLoadCallback);

        // Play opens the main game; the two more-game buttons below repeat the same steps with a
        // different page.
        play_button.setOnClickListener(v -> {

            /* checking if the player need to view ad */

            billingManager.checkPurchaseStatusOnlineIfNecessary(new BillingManager.PurchaseStatusCallback()
            {
                @Override
                public void onPurchaseStatusChecked(boolean hasBeenPurchased) {

                    // Ads are handled only when the check reports no purchase; purchasers skip
                    // this block entirely.
                    if (!hasBeenPurchased)
                    {

                        // Null when the first load has not returned yet or the last ad was already
                        // shown.
                        if (mInterstitialAd != null)
                        {
                            mInterstitialAd.show(MainActivity.this);
                            // A shown interstitial is used up: drop it and request the next one.
                            mInterstitialAd = null;
                            InterstitialAd.load(MainActivity.this, adUnitId, adRequest, adLoadCallback);
                        }
                        else
                        {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                        Log.d(TAG, "Product has been purchased.");
                    }
                }
            });

            // The view swap and page load run whether or not an ad was shown, so the game page
            // loads behind the interstitial.
            progressBar.setVisibility(View.VISIBLE);
            play_button.setVisibility(View.GONE);
            image_button.setVisibility(View.GONE);
            more_game_section.setVisibility(View.GONE);
            other_app.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            back_button.setVisibility(View.VISIBLE);

            // Click listeners already run on the UI thread, where runOnUiThread executes the task
            // immediately.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("https://games.example/embed/bartender-the-right-mix");
                }
            });


        });

        // Same flow as the play button, loading a different game page.
        more_game_1.setOnClickListener(v ->{

            /* checking if the player need to view ad */

            billingManager.checkPurchaseStatusOnlineIfNecessary(new BillingManager.PurchaseStatusCallback()
            {
                @Override
                public void onPurchaseStatusChecked(boolean hasBeenPurchased) {

                    if (!hasBeenPurchased)
                    {

                        if (mInterstitialAd != null)
                        {
                            mInterstitialAd.show(MainActivity.this);
                            mInterstitialAd = null;
                            InterstitialAd.load(MainActivity.this, adUnitId, adRequest, adLoadCallback);
                        }
                        else
                        {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                        Log.d(TAG, "Product has been purchased.");
                    }
                }
            });

            progressBar.setVisibility(View.VISIBLE);
            play_button.setVisibility(View.GONE);
            image_button.setVisibility(View.GONE);
            more_game_section.setVisibility(View.GONE);
            other_app.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            back_button.setVisibility(View.VISIBLE);

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("https://games.example/embed/penguin-diner");
                }
            });


        });

        // Same flow again for the second extra game.
        more_game_2.setOnClickListener(v -> {

            /* checking if the player need to view ad */

            billingManager.checkPurchaseStatusOnlineIfNecessary(new BillingManager.PurchaseStatusCallback()
            {
                @Override
                public void onPurchaseStatusChecked(boolean hasBeenPurchased) {

                    if (!hasBeenPurchased)
                    {

                        if (mInterstitialAd != null)
                        {
                            mInterstitialAd.show(MainActivity.this);
                            mInterstitialAd = null;
                            InterstitialAd.load(MainActivity.this, adUnitId, adRequest, adLoadCallback);
                        }
                        else
                        {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }

                        Log.d(TAG, "Product has been purchased.");
                    }
                }
            });

            progressBar.setVisibility(View.VISIBLE);
            play_button.setVisibility(View.GONE);
            image_button.setVisibility(View.GONE);
            more_game_section.setVisibility(View.GONE);
            other_app.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            back_button.setVisibility(View.VISIBLE);

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("https://games.example/embed/mad-burger");
                }
            });


        });

        website.setOnClickListener(v ->{
            // Each social button passes a fixed link to openWebLink.
            this.openWebLink("https://studio.example/");
        });

        discord.setOnClickListener(v ->{
            this.openWebLink("https://discord.gg/example");
        });

        youtube.setOnClickListener(v ->{
            this.openWebLink("https://www.youtube.com/@examplestudio");
        });

        tiktok.setOnClickListener(v ->{
            this.openWebLink("https://www.tiktok.com/@examplestudio");
        });
    }

    /* when the activity loses visibility */

    @Override
    protected void onStop()
    {
        super.onStop();
        // Runs on every stop, including the one that comes before onDestroy, so a finishing
        // activity calls this twice.
        billingManager.removePurchaseToPreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; removePurchaseToPreferences was usually already run by
        // onStop.
        billingManager.removePurchaseToPreferences();
        // Releases the WebView last; nothing in this class touches it afterwards.
        webView.destroy();
    }

    /**
     * Allow the player to open web links
     *
     * @param link the targeted link
     */

    private void openWebLink(String link)
    {
        // Uri.parse does not validate the string; startActivity throws ActivityNotFoundException
        // if no installed app can view it.
        Uri webLink = Uri.parse(link);
        // ACTION_VIEW lets the system choose the app for the link, such as a browser or a matching
        // app.
        startActivity(new Intent(Intent.ACTION_VIEW, webLink));
    }
}
