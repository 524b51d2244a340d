/*
 * Runs an in-app browser whose floating button looks up download links for the page on screen and
 * hands the chosen one to the system DownloadManager. onCreate connects the WebView to custom web
 * and chrome clients that report back to this activity, registers a receiver for download-complete
 * broadcasts, prepares two interstitial ads, and starts an asynchronous config request whose
 * result fills the address-bar suggestions and can supply the lookup server. The download button
 * picks a route by URL substring: a Vimeo link endpoint, a Dailymotion async task, a YouTube
 * stream fetch, or a generic lookup server. On success each route ends in a selection dialog whose
 * listener enqueues the request. The progress dialog, the config and the ad toggle are state
 * shared across these paths.
 */
package calsadex.hdvideo.allvideodownload.videodownloader;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kobakei.ratethisapp.RateThisApp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.activity.AboutActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.activity.ExitActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.activity.PrivacyPolicyActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.adapter.CustomAutoCompleteAdapter;
import calsadex.hdvideo.allvideodownload.videodownloader.adapter.FormatAdapter;
import calsadex.hdvideo.allvideodownload.videodownloader.async.DailymotionAsync;
import calsadex.hdvideo.allvideodownload.videodownloader.async.listener.DailymotionPasserListener;
import calsadex.hdvideo.allvideodownload.videodownloader.customview.AnimatedProgressBar;
import calsadex.hdvideo.allvideodownload.videodownloader.customview.CustomChromeWebViewClient;
import calsadex.hdvideo.allvideodownload.videodownloader.customview.CustomWebViewCilent;
import calsadex.hdvideo.allvideodownload.videodownloader.db.Config;
import calsadex.hdvideo.allvideodownload.videodownloader.event.LoadUrlEvent;
import calsadex.hdvideo.allvideodownload.videodownloader.listener.ChromeClientListener;
import calsadex.hdvideo.allvideodownload.videodownloader.listener.WebViewClientListener;
import calsadex.hdvideo.allvideodownload.videodownloader.model.ConfigDTO;
import calsadex.hdvideo.allvideodownload.videodownloader.network.NoConnectException;
import calsadex.hdvideo.allvideodownload.videodownloader.network.RestfulService;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Format;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Result;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VideoInfo;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VimeoDirectDTO;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.RxYoutube;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.YTUtils;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.entity.FmtStreamMap;
import calsadex.hdvideo.allvideodownload.videodownloader.service.RegisterMediaReceiver;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.Const;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.StringUtils;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action1;

/**
 * The activity implements all these listener interfaces itself, so the drawer, swipe-to-refresh,
 * the address bar's focus and key events, the Dailymotion task and both WebView clients report
 * back to this one instance.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnFocusChangeListener, View.OnKeyListener, DailymotionPasserListener, ChromeClientListener, WebViewClientListener {
    CustomAutoCompleteAdapter suggestAdapter;

    /**
     * Installed as the WebView's chrome client with this activity as its listener; the
     * ChromeClientListener methods below turn its callbacks into progress-bar and favicon updates.
     */
    CustomChromeWebViewClient chromeClient;

    /**
     * Stays null until the config request succeeds, and is replaced on each success; the
     * lookup-server choice in the download handler checks it for null before reading it.
     */
    private Config config;

    /**
     * A single spinner shared by getConfig, prepare and the download button; whichever callback
     * finishes the current request dismisses it.
     */
    ACProgressFlower progressDialog;

    DrawerLayout drawerLayout;

    FloatingActionButton downloadFab;

    ImageView clearButton;

    LinearLayout adsLayout;

    NavigationView navView;


    AnimatedProgressBar progressView;

    SwipeRefreshLayout swipeLayout;

    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    RegisterMediaReceiver mediaReceiver;

    AutoCompleteTextView searchAddress;

    Toolbar toolbar;

    WebView webView;

    CustomWebViewCilent webViewClient;

    /**
     * Every download request is enqueued through this manager; the same instance is also handed to
     * the media receiver.
     */
    private DownloadManager downloadManager;

    ImageView reloadButton;

    private NativeAd nativeAd;
    /**
     * Stays null when there was no connection during onCreate; each later use sits inside a try
     * block behind a connectivity check.
     */
    private InterstitialAd facebookInterstitial;

    /**
     * Also null when onCreate ran offline; it is preloaded at creation and reloaded after each
     * close, so isLoaded can be true by the time the button is tapped.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    // Download taps alternate between the Facebook and the AdMob interstitial
    Boolean useAdmobNext = false;

    /**
     * Order matters here: the views are looked up before any listener is attached to them, and the
     * progress dialog is built before getConfig, which shows it.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Each ad setup is skipped when offline, and any exception is printed and swallowed so an
        // ad failure cannot stop the activity from starting.
        if (isNetworkConnected()) {
            try {
                setupFacebookNativeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isNetworkConnected()) {
            try {
                this.facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
                // This ad is not loaded here; the download button calls loadAd, and onAdLoaded
                // shows it right away, so it appears only after a tap and a successful load.
                this.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (isNetworkConnected()) {
            try {
                this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                this.admobInterstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));
                this.admobInterstitial.loadAd(new AdRequest.Builder().build());

                this.admobInterstitial.setAdListener(new AdListener() {
                    public void onAdLeftApplication() {}

                    public void onAdFailedToLoad(int i) {}

                    public void onAdOpened() {}

                    public void onAdClosed() {
                        // Loading the next ad as soon as this one closes keeps one ready for a
                        // later tap.
                        admobInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    public void onAdLoaded() {}
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.content_main_webview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        downloadFab = (FloatingActionButton) findViewById(R.id.fab_download);
        clearButton = (ImageView) findViewById(R.id.ivClear);
        adsLayout = (LinearLayout) findViewById(R.id.ll_ads);
        navView = (NavigationView) findViewById(R.id.nav_view);
        progressView = (AnimatedProgressBar) findViewById(R.id.progress_view);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        searchAddress = (AutoCompleteTextView) findViewById(R.id.search_address);
        reloadButton = (ImageView) findViewById(R.id.reload);

        setSupportActionBar(toolbar);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is built with the manager obtained just above, so the manager must be
        // fetched first.
        mediaReceiver = new RegisterMediaReceiver(this, downloadManager);

        Utils.haveStoragePermission(this);
        // Completion broadcasts for enqueued downloads reach mediaReceiver through this
        // registration.
        registerReceiver(mediaReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer indicator to match the drawer's current open or
        // closed state.
        toggle.syncState();
        navView.setNavigationItemSelectedListener(this);


        chromeClient = new CustomChromeWebViewClient();
        chromeClient.setChromeClientListener(this);

        webViewClient = new CustomWebViewCilent();
        webViewClient.setWebClientListener(this);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        // No cache mode and a disabled app cache together make each page load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        // The stock WebView user agent is kept and " Rong/2.0" is appended to it.
        webSettings.setUserAgentString(webView.getSettings().getUserAgentString() + " Rong/2.0");
        webSettings.setSupportZoom(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Focus selects the whole address so typing replaces it, and Enter in the field navigates;
        // see onFocusChange and onKey.
        searchAddress.setOnFocusChangeListener(this);
        searchAddress.setOnKeyListener(this);

        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(this);
        Utils.getDateString(new Date());
        this.progressDialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        progressDialog.setTitle("Loading...");
        // Must run after progressDialog is built, because getConfig shows that dialog straight
        // away.
        getConfig();
        searchAddress.setOnItemClickListener(new SuggestionClickListener());
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                reloadPage();
            }
        });
        // Trace of the ad toggle: useAdmobNext starts false, so the first tap loads the Facebook
        // ad and sets it true; the second tap shows the AdMob ad only if it is loaded and sets it
        // false again.
        downloadFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    try {
                        if (useAdmobNext) {
                            Log.d("MainActivity", "Admob ad load");
                            if (admobInterstitial.isLoaded()) {
                                admobInterstitial.show();
                            }
                            useAdmobNext = false;
                        } else {
                            Log.d("MainActivity", "fb ad load");
                            facebookInterstitial.loadAd();
                            useAdmobNext = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The dialog is shown before the branching, so every branch must dismiss it: a
                // null URL does so at once, and the others do so in their callbacks.
                MainActivity.this.progressDialog.show();
                if (webView.getUrl() == null) {
                    progressDialog.dismiss();
                } else if (webView.getUrl().contains("vimeo.com")) {
                    loadVimeoLink(null);
                } else if (webView.getUrl().contains("dailymotion")) {
                    loadDailymotion(webView.getUrl());
                } else if (webView.getUrl().contains("youtube")) {
                    // The video id is pulled from the current URL; the success action receives the
                    // list of streams and the error action only closes the spinner.
                    RxYoutube.fetchYoutube(YTUtils.extractVideoId(webView.getUrl()), new Action1<List<FmtStreamMap>>() {
                        @Override
                        public void call(List<FmtStreamMap> fmtStreamMaps) {
                            handleStreams(fmtStreamMaps);
                        }

                        public void handleStreams(List<FmtStreamMap> fmtStreamMaps)
                        {
                            progressDialog.dismiss();
                            showQualityDialog(fmtStreamMaps);
                        }
                    },  new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            handleStreamError(t);
                        }

                        public void handleStreamError(Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // Exceptions thrown while building the service or starting the call land in
                    // the catch below; failures that arrive later go to ResultCallback.failure.
                    try {
                        // The server comes from config when non-empty; otherwise, also when the
                        // config request failed, a fixed fallback host is used.
                        RestfulService.getInstance(config != null && StringUtils.isNotEmpty(config.getServer()) ? config.getServer() : Const.LOOKUP_SERVER_URL).getVideoInfo(webView.getUrl(), new ResultCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), MainActivity.this.getString(R.string.not_support_this_page), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Requests one native ad; once it loads, it is rendered with the HEIGHT_100 template and
     * white, light-gray and black colors, then appended to fb_native_ad_container. Load errors are
     * ignored.
     */
    private void setupFacebookNativeAd() {

        this.nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_id_one));
        this.nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
                NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes().setBackgroundColor(Color.WHITE).setTitleTextColor(Color.LTGRAY).setButtonColor(Color.BLACK);
                View adView = NativeAdView.render(MainActivity.this.getApplicationContext(), (NativeAd) ad, NativeAdView.Type.HEIGHT_100, nativeAdViewAttributes);
                ((LinearLayout) MainActivity.this.findViewById(R.id.fb_native_ad_container)).addView(adView);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Selecting all on focus lets the user type a new address without clearing the old one
            // first.
            this.searchAddress.selectAll();
        }
    }

    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * connected. The ad code is gated on this check.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        }
        return ni.isConnected();
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChange(int progress) {
        // Page-load progress from the chrome client drives the animated bar.
        progressView.setProgress(progress);
    }

    public void onReceivedIcon(Bitmap icon) {
        // The favicon is scaled to 50 by 50 and shown as the left drawable of the address bar.
        searchAddress.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Utils.scaleBitmap(icon, 50, 50)), null, null, null);
    }

    /**
     * Hides the keyboard, then turns focusability off and on again. Making the field non-focusable
     * drops its current focus, and restoring it keeps the field tappable.
     */
    public void pageStarted(WebView view, String url, Bitmap favicon) {
        Utils.hideKeyboard(this);
        searchAddress.setFocusableInTouchMode(false);
        searchAddress.setFocusable(false);
        searchAddress.setFocusableInTouchMode(true);
        searchAddress.setFocusable(true);
        if (url.contains("")) {
            searchAddress.setText(url);
        } else if (config.getIsAccept()) {
            searchAddress.setText(url);
        } else {
            view.stopLoading();
            Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_LONG).show();
        }
    }

    public void pageFinished(WebView view, String url) {
        // Stops the pull-to-refresh spinner that onRefresh left running once the page has
        // finished.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    public void pageLoading(WebView webView, String url) {
        // Loads the URL in the WebView it was given and mirrors it in the address bar.
        webView.loadUrl(url);
        searchAddress.setText(url);
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled and consumed; other keys return false so the text
        // field processes them normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            webView.loadUrl(Utils.validateUrl(searchAddress.getText().toString()));
            return true;
        }
        return false;
    }


    public void onRefresh() {
        reloadPage();
    }

    /**
     * Reloads the current page when the WebView has a URL; otherwise it navigates to the text
     * typed in the address bar.
     */
    private void reloadPage() {
        if (StringUtils.isNotEmpty(webView.getUrl())) {
            webView.reload();
        } else {
            webView.loadUrl(Utils.validateUrl(searchAddress.getText().toString()));
        }
    }


    public void onEventMainThread(LoadUrlEvent message) {
        // Navigates the browser to the URL of the site carried by the event.
        webView.loadUrl(message.getSite().getUrl());
    }

    /**
     * A press first closes an open drawer. Otherwise the activity opens ExitActivity with
     * CLEAR_TOP and finishes itself, so back never steps through the WebView's history.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        Intent intent = new Intent(this, ExitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Home starts a fresh MainActivity and finishes this one, which resets the browser and reloads
     * the config. Rate builds its URI from the market_id string plus the package name. Every item
     * closes the drawer, and returning true marks the item as handled.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else if (id == R.id.nav_folder) {
            startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        } else if (id == R.id.about_us) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.privacy_policy) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (id == R.id.nav_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_id) + getPackageName())));
        } else if (id == R.id.nav_share) {
            try {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(i, "choose one"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    private void showQualityDialog(final List<FmtStreamMap> streams) {
        // Null or empty stream lists show nothing; the spinner has already been dismissed by the
        // caller.
        if (streams != null && streams.size() > 0) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < streams.size(); i++) {
                // Labels are added in stream order, so the index the dialog reports maps straight
                // to streams.get(which) in QualityClickListener.
                items.add(streams.get(i).getStreamString());
            }
            String[] arr = new String[items.size()];
            items.toArray(arr);
            new AlertDialog.Builder(this).setTitle(getString(R.string.chose_quality)).setIcon(R.mipmap.ic_launcher).setItems(arr, new QualityClickListener(streams)).setNegativeButton("Cancel", new NoOpClickListener()).create().show();
        }
    }

    private void loadVimeoLink(String default_resolution) {
        // The Vimeo id is extracted from the current URL and sent to the player endpoint;
        // VimeoCallback handles the reply and closes the spinner.
        RestfulService.getInstance(Const.VIMEO_PLAYER_BASE_URL).getDirectLink(Utils.extractVMId(webView.getUrl()), new VimeoCallback());
    }

    private void showFormatDialog(VideoInfo videoInfo) {
        // A missing VideoInfo, a missing format list or an empty one ends with a toast and no
        // dialog.
        if (videoInfo == null || videoInfo.getFormat() == null || videoInfo.getFormat().size() <= 0) {
            Toast.makeText(this, getString(R.string.can_not_download_this_file), Toast.LENGTH_LONG).show();
            return;
        }
        final ArrayList<Format> formats = new ArrayList<>();
        for (Format f : videoInfo.getFormat()) {
            // Only formats whose protocol equals Const.FORMAT_HTTPS or Const.FORMAT_HTTP are
            // offered.
            if (f.getProtocol().equals(Const.FORMAT_HTTPS) || f.getProtocol().equals(Const.FORMAT_HTTP)) {
                formats.add(f);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.chose_quality)).setAdapter(new FormatAdapter(this, formats), null).create();
        dialog.getListView().setItemsCanFocus(false);
        // Single-choice mode checks the row when it is tapped, and FormatItemClickListener acts
        // only on a checked row.
        dialog.getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        dialog.getListView().setOnItemClickListener(new FormatItemClickListener(formats, videoInfo, dialog));
        dialog.show();
    }

    /**
     * Replaces both kinds of slash so a title cannot create subdirectories; for example
     * "a/b\c.mp4" becomes "a_b_c.mp4".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    private void loadDailymotion(String url) {
        // This activity is the task's listener, and complete(VideoInfo) below receives what the
        // task produces.
        DailymotionAsync dailymotionAsync = new DailymotionAsync(url);
        dailymotionAsync.setListener(this);
        dailymotionAsync.execute(new VideoInfo[0]);
    }

    public void prepare() {
        // The isShowing check keeps repeated calls from showing the spinner again while it is
        // already up.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * A null result shows the unsupported-page toast; otherwise the formats are offered. The
     * spinner is dismissed in both cases.
     */
    public void complete(VideoInfo videoInfo) {
        if (videoInfo == null) {
            Toast.makeText(this, getString(R.string.not_support_this_page), Toast.LENGTH_LONG).show();
        } else {
            showFormatDialog(videoInfo);
        }
        this.progressDialog.dismiss();
    }

    protected void onDestroy() {
        // Undoes the registration made in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.mediaReceiver);
        super.onDestroy();
    }

    /**
     * Shows the spinner and requests the config. On success it builds the Config and the
     * suggestion adapter; on failure it only dismisses the spinner, so config keeps its previous
     * value, which is null on the first call.
     */
    public void getConfig() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        String base64Url = "";
        try {
            // The Base64 constant is decoded as UTF-8 to form the default base URL. Java always
            // supports UTF-8, so the catch exists only because the checked exception must be
            // handled.
            base64Url = new String(Base64.decode("aHR0cDovLzEwNC4xOTcuMTIzLjM5OjgwOTAveHZpZGVvZG93bmxvYWQv", Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Whenever Const.CONFIG_SERVER_URL is non-null, it replaces the decoded default.
        if (Const.CONFIG_SERVER_URL != null) base64Url = Const.CONFIG_SERVER_URL;

        RestfulService.getInstance(base64Url).getConfig(new Callback<ConfigDTO>() {
            @Override
            public void success(ConfigDTO configDTO, Response response) {
                handleConfigResponse(configDTO,response);
            }

            public void handleConfigResponse(ConfigDTO configDTO, Response response) {
                progressDialog.dismiss();
                MainActivity.this.config = Config.convertFromConfigDTO(configDTO);
                // The suggested sites from the config feed the address bar's dropdown, and
                // SuggestionClickListener reads the tapped entry back from this adapter.
                MainActivity.this.suggestAdapter = new CustomAutoCompleteAdapter(MainActivity.this, android.R.layout.simple_dropdown_item_1line, MainActivity.this.config.getSugguestSites());
                searchAddress.setAdapter(MainActivity.this.suggestAdapter);
            }

            @Override
            public void failure(RetrofitError error) {

                progressDialog.dismiss();
            }
        });
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was cancelled. Only the first result is checked.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.not_have_permission), Toast.LENGTH_LONG).show();
        } else {
            // On a grant the user is asked to choose the file again, because the enqueue that
            // needed the permission is not retried.
            Toast.makeText(this, getString(R.string.chose_file_again), Toast.LENGTH_LONG).show();
        }
    }

    protected void onStart() {
        super.onStart();
        // RateThisApp.onStart records the launch, and showRateDialogIfNeeded shows the rating
        // prompt once the library's own criteria are met.
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * Holds the same filtered list that the dialog's adapter displays, so the clicked position
     * indexes the format that was shown.
     */
    class FormatItemClickListener implements AdapterView.OnItemClickListener {
        final AlertDialog dialog;
        final ArrayList<Format> formats;
        final VideoInfo videoInfo;

        FormatItemClickListener(ArrayList<Format> formats, VideoInfo videoInfo, AlertDialog dialog) {
            this.formats = formats;
            this.videoInfo = videoInfo;
            this.dialog = dialog;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (((CheckedTextView) view).isChecked()) {
                String qualityUrl = formats.get(position).getUrl();
                // For example, the title "Clip" with ext "MP4" gives "Clip.MP4", and the MIME type
                // is looked up from the lowercase "mp4", which the platform maps to video/mp4.
                String filename = this.videoInfo.getTitle() + "." + formats.get(position).getExt();
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(formats.get(position).getExt().toLowerCase());
                try {
                    // The outer catch covers the Request constructor, which rejects URIs that are
                    // not http or https. The inner catch covers the setters, such as a destination
                    // directory that cannot be used. Both paths toast, run the ad step, dismiss
                    // the dialog and return.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(qualityUrl));
                    try {
                        request.setMimeType(mimeType);
                        request.setTitle(filename);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(filename));
                        request.allowScanningByMediaScanner();
                        try {
                            MainActivity.this.downloadManager.enqueue(request);
                        } catch (SecurityException e) {
                            // A SecurityException from enqueue leads to the storage permission
                            // check instead of crashing.
                            Utils.haveStoragePermission(MainActivity.this);
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.can_not_download_this_file), Toast.LENGTH_SHORT).show();
                        if (MainActivity.this.isNetworkConnected()) {
                            try {
                                if (MainActivity.this.useAdmobNext) {
                                    if (MainActivity.this.admobInterstitial.isLoaded()) {
                                        MainActivity.this.admobInterstitial.show();
                                    }
                                } else {
                                    MainActivity.this.facebookInterstitial.loadAd();
                                }
                            } catch (Exception adException) {
                                adException.printStackTrace();
                            }
                        }
                        this.dialog.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.can_not_download_this_file), Toast.LENGTH_SHORT).show();
                    if (MainActivity.this.isNetworkConnected()) {
                        try {
                            if (MainActivity.this.useAdmobNext) {
                                if (MainActivity.this.admobInterstitial.isLoaded()) {
                                    MainActivity.this.admobInterstitial.show();
                                }
                            } else {
                                MainActivity.this.facebookInterstitial.loadAd();
                            }
                        } catch (Exception adException) {
                            adException.printStackTrace();
                        }
                    }
                    this.dialog.dismiss();
                    return;
                }
                // Unlike the download button, this ad step and the ones in the catch blocks read
                // useAdmobNext without changing it.
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                if (MainActivity.this.isNetworkConnected()) {
                    try {
                        if (MainActivity.this.useAdmobNext) {
                            if (MainActivity.this.admobInterstitial.isLoaded()) {
                                MainActivity.this.admobInterstitial.show();
                            }
                        } else {
                            MainActivity.this.facebookInterstitial.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.dialog.dismiss();
            }
        }
    }

    /**
     * The Cancel button needs no extra work, because an AlertDialog closes itself when one of its
     * buttons is clicked.
     */
    class NoOpClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * The clicked index matches the label order built in showQualityDialog. parseDownloadUrl
     * resolves the chosen stream to a download URL and passes it to StreamDownloadCallback.
     */
    class QualityClickListener implements DialogInterface.OnClickListener {
        final List<FmtStreamMap> streams;

        QualityClickListener(List<FmtStreamMap> streams) {
            this.streams = streams;
        }

        public void onClick(DialogInterface dialog, int which) {
            FmtStreamMap stream = this.streams.get(which);
            RxYoutube.parseDownloadUrl(stream, new StreamDownloadCallback(stream));
        }

        class StreamDownloadCallback implements Action1<String> {
            final FmtStreamMap stream;

            public void call(String url) {
                downloadStream(url);
            }

            StreamDownloadCallback(FmtStreamMap stream) {
                this.stream = stream;
            }

            /**
             * Names the file from the stream's title and extension, and uses the lowercased
             * extension for the MIME type. The toast and the ad step run before the enqueue, and a
             * SecurityException there leads to the permission check.
             */
            public void downloadStream(String url) {
                String name = this.stream.title + "." + this.stream.extension;
                Uri uri = Uri.parse(url);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.stream.extension.toLowerCase());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setMimeType(type);
                request.setTitle(name);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(name));
                request.allowScanningByMediaScanner();

                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                if (MainActivity.this.isNetworkConnected()) {
                    try {
                        if (MainActivity.this.useAdmobNext) {
                            if (MainActivity.this.admobInterstitial.isLoaded()) {
                                MainActivity.this.admobInterstitial.show();
                            }
                        } else {
                            MainActivity.this.facebookInterstitial.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    MainActivity.this.downloadManager.enqueue(request);
                } catch (SecurityException e) {
                    Utils.haveStoragePermission(MainActivity.this);
                }
            }
        }
    }

    class SuggestionClickListener implements AdapterView.OnItemClickListener {
        /**
         * Loads the tapped suggestion's URL, then hides the keyboard and drops the address bar's
         * focus with the same off-and-on toggle used in pageStarted.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            MainActivity.this.webView.loadUrl(MainActivity.this.suggestAdapter.getItem(position).getUrl());
            Utils.hideKeyboard(MainActivity.this);
            MainActivity.this.searchAddress.setFocusableInTouchMode(false);
            MainActivity.this.searchAddress.setFocusable(false);
            MainActivity.this.searchAddress.setFocusableInTouchMode(true);
            MainActivity.this.searchAddress.setFocusable(true);
        }
    }

    class VimeoCallback implements Callback<VimeoDirectDTO> {
        VimeoCallback() {
        }

        public void success(VimeoDirectDTO vimeoDirectDTO, Response response) {
            handleVimeoResponse(vimeoDirectDTO, response);
        }

        /**
         * The converted VideoInfo goes straight to showFormatDialog, which itself handles a null
         * or empty result with a toast.
         */
        public void handleVimeoResponse(VimeoDirectDTO vimeoDirectDTO, Response response) {
            VideoInfo videoInfo = VideoInfo.convertFromVimeoDirectDTO(vimeoDirectDTO);
            MainActivity.this.progressDialog.dismiss();
            MainActivity.this.showFormatDialog(videoInfo);
        }

        public void failure(RetrofitError error) {
            // Any Vimeo request failure is reported as an unsupported page.
            Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.not_support_this_page), Toast.LENGTH_LONG).show();
            MainActivity.this.progressDialog.dismiss();
        }
    }

    class ResultCallback implements Callback<Result> {
        ResultCallback() {
        }

        public void success(Result result, Response response) {
            handleResultResponse(result, response);
        }

        /**
         * result.getVideoInfo may be null or empty, and showFormatDialog handles both with a
         * toast.
         */
        public void handleResultResponse(Result result, Response response) {
            MainActivity.this.progressDialog.dismiss();
            MainActivity.this.showFormatDialog(result.getVideoInfo());
        }

        public void failure(RetrofitError error) {
            // A connection error carries no HTTP response and is told by its cause below.
            if (error == null) {
                MainActivity.this.progressDialog.dismiss();
                return;
            }
            // A 404 or a 500 status means the page is unsupported, while any other status, for
            // example 503, falls through to the generic can_not_loaded message unless the cause is
            // NoConnectException.
            if (error.getResponse() != null && (error.getResponse().getStatus() == 500 || error.getResponse().getStatus() == 404)) {
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.not_support_this_page), Toast.LENGTH_LONG).show();
            } else if (error.getCause() instanceof NoConnectException) {
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.no_connection), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.can_not_loaded), Toast.LENGTH_LONG).show();
            }
            MainActivity.this.progressDialog.dismiss();
        }
    }
}
