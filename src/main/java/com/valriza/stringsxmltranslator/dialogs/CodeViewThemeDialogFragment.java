/*
 * Offers eight code view theme names in a single-choice list and stores the chosen list position
 * as an int under theme in StringViewerSettings, the same preferences file the font size dialog
 * uses. The stored value is the array index itself, so reordering the themes array changes what an
 * already stored index means. Ok saves and recreates the activity; Cancel only dismisses.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.Utils;

public class CodeViewThemeDialogFragment extends DialogFragment {

    /**
     * The highlighted list position, seeded from preferences so that Ok without a tap re-saves the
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

            // i is the position of the tapped row in the themes array.
            themeSelected = i;

        }
    }

    public static CodeViewThemeDialogFragment newInstance() {

        return new CodeViewThemeDialogFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Entries must keep their positions, because preferences hold only the index into this
        // array.
        String[] themes = new String[8];
        themes[0] = "Android Studio";
        themes[1] = "Google Code";
        themes[2] = "Dracula";
        themes[3] = "Atelier Estuary Dark";
        themes[4] = "Paraiso Dark";
        themes[5] = "VS2015";
        themes[6] = "Zenburn";
        themes[7] = "Arta";

        themeSelected = getThemeSelected();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());
        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.codeview_theme));

        builder.setSingleChoiceItems(themes, themeSelected, new ThemeSelectedClickListener());
        builder.setPositiveButton("Ok", new SaveThemeClickListener());
        builder.setNegativeButton(resources.getString(R.string.button_cancel), new DismissClickListener());

        return builder.create();

    }

    private void saveThemeSelected(int theme) {

        Context context = getActivity().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("StringViewerSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("theme", theme);
        editor.commit();

    }

    private int getThemeSelected() {

        Context context = getActivity().getApplicationContext();
        // The default of 0 preselects the first entry when no theme has been saved yet.
        return context.getSharedPreferences("StringViewerSettings", Context.MODE_PRIVATE).getInt("theme", 0);

    }



}
