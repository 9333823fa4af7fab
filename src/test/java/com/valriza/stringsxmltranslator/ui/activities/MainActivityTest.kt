package com.valriza.stringsxmltranslator.ui.activities

import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.valriza.stringsxmltranslator.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsFirstLanguageInBothFieldsAndBannerFollowsAdLoading() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val first = activity.resources.getStringArray(R.array.language_names_array)[0]
        assertEquals(first, activity.findViewById<AutoCompleteTextView>(R.id.etStringsLanguage).text.toString())
        assertEquals(first, activity.findViewById<AutoCompleteTextView>(R.id.etTranslateToLanguage).text.toString())

        val adView = activity.findViewById<AdView>(R.id.avAdView)
        adView.adListener!!.onAdLoaded()
        assertEquals(View.VISIBLE, adView.visibility)
        adView.adListener!!.onAdFailedToLoad(LoadAdError(3, "No fill", "stand-in"))
        assertEquals(View.GONE, adView.visibility)
    }
}
