/*
 * Builds the about dialog, which is an alert dialog wrapping an inflated layout whose two
 * HTML-formatted texts come from string resources. Tapping the libraries text shows or hides a
 * nested list of libraries. Tapping either library entry opens a LicenseViewDialogFragment for
 * that library. Under the dark application theme, the five text views are forced to white, and the
 * Ok button only dismisses.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.Utils;

public class AboutDialogFragment extends DialogFragment {

    public AboutDialogFragment() { }

    class OkClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {

            dialogInterface.dismiss();

        }
    }

    /**
     * Holds the container passed in from onCreateDialog and flips only that view's visibility.
     */
    class ToggleLibrariesClickListener implements View.OnClickListener{

        private final LinearLayout llShowLibraries;

        ToggleLibrariesClickListener(LinearLayout llShowLibraries) {

            this.llShowLibraries = llShowLibraries;

        }

        @Override
        public void onClick(View view) {

            // Only GONE counts as hidden, so a list that is VISIBLE or INVISIBLE is set to GONE.
            // Each tap therefore alternates between GONE and VISIBLE.
            if (llShowLibraries.getVisibility() == View.GONE)

                llShowLibraries.setVisibility(View.VISIBLE);

            else

                llShowLibraries.setVisibility(View.GONE);


        }
    }

    /**
     * The two license listeners differ only in the flag given to newInstance: true selects the
     * jsoup license and false the CodeView one. Both show the dialog under the same fragment tag.
     */
    class ShowJsoupLicenseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            LicenseViewDialogFragment licenseView = LicenseViewDialogFragment.newInstance(true);
            licenseView.show(getFragmentManager(), "licenseViewDialog");

        }

    }

    class ShowCodeViewLicenseClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            LicenseViewDialogFragment licenseView = LicenseViewDialogFragment.newInstance(false);
            licenseView.show(getFragmentManager(), "licenseViewDialog");

        }

    }

    public static AboutDialogFragment newInstance() {

        return new AboutDialogFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog style resource comes from Utils.setThemeForDialog rather than being fixed
        // here, matching the other dialogs in this package.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());
        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.about_application));

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // No parent is passed because the view is handed to the builder through setView, which
        // places it inside the dialog.
        View view = layoutInflater.inflate(R.layout.dialog_about_application, null);

        LinearLayout llShowLibraries = view.findViewById(R.id.llDialog_ShowLibraries);
        TextView tvDialogAbout = view.findViewById(R.id.tvAbout_AboutApplication);
        TextView tvLibrariesUsed = view.findViewById(R.id.tvAbout_LibrariesUsed);
        TextView tvJsoup = view.findViewById(R.id.tvAbout_Jsoup);
        TextView tvCodeView = view.findViewById(R.id.tvAbout_CodeView);
        TextView tvSeparator = view.findViewById(R.id.tvAbout_LibSeparator);

        Spanned librariesUsed;
        Spanned about;

        // From API 24 the flag-taking fromHtml is used with legacy mode. Older versions only offer
        // the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {

            about = Html.fromHtml(resources.getString(R.string.about), Html.FROM_HTML_MODE_LEGACY);
            librariesUsed = Html.fromHtml(resources.getString(R.string.textview_libraries_used), Html.FROM_HTML_MODE_LEGACY);

        } else {

            about = Html.fromHtml(resources.getString(R.string.about));
            librariesUsed = Html.fromHtml(resources.getString(R.string.textview_libraries_used));

        }

        tvDialogAbout.setText(about);
        tvLibrariesUsed.setText(librariesUsed);

        // Theme 1 is the dark theme
        if (Utils.getThemeSelected() == 1) {

            tvDialogAbout.setTextColor(Color.WHITE);
            tvLibrariesUsed.setTextColor(Color.WHITE);
            tvJsoup.setTextColor(Color.WHITE);
            tvCodeView.setTextColor(Color.WHITE);
            tvSeparator.setTextColor(Color.WHITE);

        }

        // Listeners are attached to views of this inflated layout before it is given to the
        // builder, so they belong to this dialog instance only.
        tvLibrariesUsed.setOnClickListener(new ToggleLibrariesClickListener(llShowLibraries));
        tvJsoup.setOnClickListener(new ShowJsoupLicenseClickListener());
        tvCodeView.setOnClickListener(new ShowCodeViewLicenseClickListener());

        builder.setView(view);
        builder.setPositiveButton("Ok", new OkClickListener());

        return builder.create();

    }

}
