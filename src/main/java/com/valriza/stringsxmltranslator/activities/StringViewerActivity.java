/*
 * Shows translated strings XML in a syntax-highlighted CodeView, with view settings kept in the
 * private "StringViewerSettings" preferences and a save action that leads to
 * SaveFileDialogActivity. onCreate loads the preferences into fields, takes the content from
 * StringItemSingleton and the target language from the intent extras, configures the CodeView and
 * calls apply(). A loading panel stays up until the highlight-finished callback swaps it for the
 * code. Each menu toggle writes the flipped boolean and recreates the activity so onCreate applies
 * it. Saving shows an interstitial first and opens the save screen once it closes, or opens that
 * screen directly.
 */
package com.valriza.stringsxmltranslator.activities;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.tiagohm.codeview.CodeView;
import br.tiagohm.codeview.Language;
import br.tiagohm.codeview.Theme;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.dialogs.CodeViewFontSizeDialogFragment;
import com.valriza.stringsxmltranslator.dialogs.CodeViewThemeDialogFragment;
import com.valriza.stringsxmltranslator.utils.StringItemSingleton;
import com.valriza.stringsxmltranslator.utils.Utils;

import unnamed.fx;

public class StringViewerActivity extends AppCompatActivity implements CodeView.OnHighlightListener {
    private String translateToLanguageCode, translateToLanguageName;
    private String translatedStrings;
    private int codeViewTheme, fontSize;
    private boolean wrapLine, zoomEnabled, showLineNumber;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ActionBar actionBar;
    private CodeView codeView;
    private StringItemSingleton stringItemSingleton;
    private RelativeLayout rlMainLayout;
    private LinearLayout llLoadingCodeView;
    private TextView tvLoadingCodeViewText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        Utils.setThemeActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_viewer);
        this.tvLoadingCodeViewText = findViewById(R.id.tvLoadingCodeViewText);
        this.rlMainLayout = findViewById(R.id.rlStringViewerMainLayout);
        this.llLoadingCodeView = findViewById(R.id.llLoadingCodeView);
        this.codeView = findViewById(R.id.cvCodeView);
        this.adView = findViewById(R.id.avAdView);
        // The loading panel is visible from the start, and only ShowCodeViewRunnable hides it once
        // highlighting finishes.
        this.llLoadingCodeView.setVisibility(View.VISIBLE);
        this.prefs = getSharedPreferences("StringViewerSettings", Context.MODE_PRIVATE);
        // A single editor is kept and reused for every preference write in onOptionsItemSelected.
        this.prefsEditor = prefs.edit();
        // This must run after prefs is assigned and before the CodeView setters below, which read
        // the fields it fills.
        this.loadPreferences();
        this.stringItemSingleton = StringItemSingleton.getInstance();
        this.translatedStrings = StringItemSingleton.getTranslatedStringContent();
        // The caller must put both extras. The name feeds the subtitle and the code is passed on
        // to the save screen.
        this.translateToLanguageCode = this.getIntent().getExtras().getString("translateToLanguageCode");
        this.translateToLanguageName = this.getIntent().getExtras().getString("translateToLanguageName");
        this.actionBar = getSupportActionBar();
        actionBar.setSubtitle(getResources().getString(R.string.translate_to_language) + " " + this.translateToLanguageName);
        // The listener is registered before setCode and apply so that the finish-highlight
        // callback is received.
        this.codeView.setOnHighlightListener(this);
        this.codeView.setCode(translatedStrings);
        // This indexes the theme array with codeViewTheme, so it depends on loadPreferences having
        // run.
        this.setCodeViewTheme();
        this.codeView.setLanguage(Language.XML);
        this.codeView.setWrapLine(wrapLine);
        this.codeView.setFontSize(fontSize);
        this.codeView.setZoomEnabled(zoomEnabled);
        this.codeView.setShowLineNumber(showLineNumber);
        this.codeView.setStartLineNumber(0);
        // apply() renders the code with all the settings made above, and the highlight callbacks
        // follow from it.
        this.codeView.apply();
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        this.adView.loadAd(new AdRequest.Builder().build());
        // The banner becomes visible only when an ad loads and is removed from the layout if
        // loading fails.
        this.adViewListener();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        // The interstitial is requested now so that it can already be loaded when the user chooses
        // to save.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.setThemeColors();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_string_viewer_settings, menu);
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 makes the switch away from this screen run without an animation.
        this.overridePendingTransition(0, 0);
        if (this.adView != null) {
            adView.pause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            adView.resume();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            adView.destroy();
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Preferences are reloaded so that the checkmarks follow the stored values written by the
        // latest toggle.
        this.loadPreferences();
        menu.findItem(R.id.menu_wrap_line).setChecked(this.wrapLine);
        menu.findItem(R.id.menu_zoom_enabled).setChecked(this.zoomEnabled);
        menu.findItem(R.id.menu_show_line_number).setChecked(this.showLineNumber);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_wrap_line:
                // The new value is the opposite of the current checkmark. For example, a checked
                // wrap-line item (true) stores false.
                boolean wrapLinePref = !item.isChecked();
                // commit() writes synchronously, so the value is already saved when recreate()
                // runs onCreate and loadPreferences reads it.
                this.prefsEditor.putBoolean("wrapLine", wrapLinePref).commit();
                // CodeView settings are applied only in onCreate, so rebuilding the activity is
                // how a toggle takes effect.
                this.recreate();
                break;
            case R.id.menu_zoom_enabled:
                boolean zoomEnabledPref = !item.isChecked();
                this.prefsEditor.putBoolean("zoomEnabled", zoomEnabledPref).commit();
                this.recreate();
                break;
            case R.id.menu_show_line_number:
                boolean showLineNumberPref = !item.isChecked();
                this.prefsEditor.putBoolean("showLineNumber", showLineNumberPref).commit();
                this.recreate();
                break;
            case R.id.menu_save_file:
                showInterstitialAd();
                break;
            case R.id.menu_theme_code_view:
                CodeViewThemeDialogFragment.newInstance().show(getSupportFragmentManager(), "dialogCodeViewTheme");
                break;
            case R.id.menu_font_size:
                CodeViewFontSizeDialogFragment.newInstance().show(getSupportFragmentManager(), "dialogCodeViewFontSize");
                break;
            default:
                break;
        }
        // Invalidating the menu makes onPrepareOptionsMenu run again and refresh the checkmarks.
        supportInvalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }
    
    private void adViewListener() {
        this.adView.setAdListener(new AdLoadListener());
    }
    
    @Override
    public void onFinishCodeHighlight() {
        // The visibility changes go through runOnUiThread, which runs them at once if already on
        // the UI thread and posts them otherwise.
        runOnUiThread(new ShowCodeViewRunnable());
    }
    
    /**
     * This and the remaining OnHighlightListener callbacks are required by the interface and do
     * nothing here.
     */
    @Override
    public void onStartCodeHighlight() {
    }
    
    @Override
    public void onLineClicked(int lineNumber, String content) {
    }
    
    @Override
    public void onLanguageDetected(Language language, int relevance) {
    }
    
    @Override
    public void onFontSizeChanged(int sizeInSp) {
    }
    
    private void showInterstitialAd() {
        // When fx.a() returns true and the ad object exists, the save screen opens only after the
        // ad is closed, through AdClosedListener. Otherwise it opens right away.
        if (fx.a() && this.interstitialAd != null) {
            this.interstitialAd.show();
            this.interstitialAd.setAdListener(new AdClosedListener());
        } else {
            // The content is stored back into the singleton for the save screen, which is started
            // with request code 15.
            StringItemSingleton.setTranslatedStringContent(translatedStrings);
            Intent intent = new Intent(this, SaveFileDialogActivity.class);
            intent.putExtra("translateToLanguageCode", this.translateToLanguageCode);
            startActivityForResult(intent, 15);
        }
    }
    
    private void loadPreferences() {
        // Defaults: theme 0 (ANDROIDSTUDIO), font size 14, zoom and line numbers on, line wrapping
        // off.
        this.codeViewTheme = prefs.getInt("theme", 0);
        this.fontSize = prefs.getInt("fontSize", 14);
        this.zoomEnabled = prefs.getBoolean("zoomEnabled", true);
        this.showLineNumber = prefs.getBoolean("showLineNumber", true);
        this.wrapLine = prefs.getBoolean("wrapLine", false);
    }
    
    private void setCodeViewTheme() {
        // The stored theme number is a position in this array, so it must be 0 to 7. Reordering
        // the array changes which theme every saved value selects.
        Theme[] themes = new Theme[]{ Theme.ANDROIDSTUDIO, Theme.GOOGLECODE, Theme.DRACULA, Theme.ATELIER_ESTUARY_DARK, Theme.PARAISO_DARK, Theme.VS2015, Theme.ZENBURN, Theme.ARTA };
        this.codeView.setTheme(themes[codeViewTheme]);
    }
    
    private void setThemeColors() {
        // Only theme 1 changes colors: a #424242 background and white loading text. Any other
        // value keeps the layout defaults.
        if (Utils.getThemeSelected() == 1) {
            this.rlMainLayout.setBackgroundColor(Color.parseColor("#424242"));
            this.tvLoadingCodeViewText.setTextColor(Color.WHITE);
        }
    }
    
    class AdLoadListener extends AdListener {
        @Override
        public void onAdLoaded() {
            adView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            adView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Hides the loading panel and reveals the highlighted code once highlighting completes.
     */
    class ShowCodeViewRunnable implements Runnable {
        @Override
        public void run() {
            llLoadingCodeView.setVisibility(View.GONE);
            codeView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * After the interstitial is dismissed, this opens the save screen with the same content, extra
     * and request code as the direct path in showInterstitialAd.
     */
    class AdClosedListener extends AdListener {

        @Override
        public void onAdClosed() {
            StringItemSingleton.setTranslatedStringContent(translatedStrings);
            Intent intent = new Intent(StringViewerActivity.this, SaveFileDialogActivity.class);
            intent.putExtra("translateToLanguageCode", translateToLanguageCode);
            startActivityForResult(intent, 15);
        }
    }
}
