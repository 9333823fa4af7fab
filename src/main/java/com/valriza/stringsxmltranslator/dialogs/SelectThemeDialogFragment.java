/*
 * Lets the user pick one of three application themes and stores the chosen index under
 * applicationTheme in the Settings preferences, a different file from the one the code view
 * dialogs use. selectThemeDialog seeds themeSelected from that stored value, and the list updates
 * the field on each tap. Ok commits the field and recreates the host activity, while Cancel
 * discards the pick.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.application.MyApplication;
import com.valriza.stringsxmltranslator.utils.Utils;

public class SelectThemeDialogFragment extends DialogFragment {

    /**
     * An index into the three labels, seeded from preferences so that Ok without a tap keeps the
     * current theme.
     */
    private int themeSelected;

    class DismissClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            dialogInterface.dismiss();

        }
    }

    class SaveThemeClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            saveThemeSelected(themeSelected);

            dialogInterface.dismiss();
            // commit is synchronous, so the index is written before recreate rebuilds the
            // activity.
            getActivity().recreate();

        }
    }

    class ThemeSelectedClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            themeSelected = i;

        }
    }

    public SelectThemeDialogFragment() { }

    public static SelectThemeDialogFragment newInstance() {

        return new SelectThemeDialogFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The builder is assembled in a separate method and turned into the dialog here.
        return selectThemeDialog().create();

    }

    private android.support.v7.app.AlertDialog.Builder selectThemeDialog() {

        // The labels are fixed in code rather than read from resources. Their order defines the
        // stored indices 0 to 2.
        String[] themes = new String[3];
        themes[0] = "Светлый";
        themes[1] = "Тёмный";
        themes[2] = "Красный";

        themeSelected = getThemeSelected();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());
        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.application_theme));

        builder.setSingleChoiceItems(themes, themeSelected, new ThemeSelectedClickListener());
        builder.setPositiveButton("Ok", new SaveThemeClickListener());
        builder.setNegativeButton(resources.getString(R.string.button_cancel), new DismissClickListener());

        return builder;

    }

    private void saveThemeSelected(int theme) {

        // Both preference accessors take the context from MyApplication.getContext rather than
        // from the activity.
        Context context = MyApplication.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("applicationTheme", theme);
        editor.commit();

    }

    private int getThemeSelected() {

        Context context = MyApplication.getContext();
        // The default of 0 preselects the first label when no theme has been saved yet.
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("applicationTheme", 0);

    }

}
