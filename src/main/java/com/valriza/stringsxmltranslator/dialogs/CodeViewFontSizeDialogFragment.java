/*
 * Lets the user pick one of four code view font sizes and stores the choice as an int under
 * fontSize in the StringViewerSettings preferences. While the dialog is built, the stored size is
 * mapped to a list index that preselects a radio item and seeds fontSizeSelected. Tapping an item
 * overwrites that field with the parsed size. Ok writes the field and recreates the host activity,
 * while Cancel leaves the stored value untouched.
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

public class CodeViewFontSizeDialogFragment extends DialogFragment {

    /**
     * Holds the size value itself (12, 14, 16 or 18), not the list index; this is what Ok saves.
     */
    private int fontSizeSelected;

    class DismissClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            dialogInterface.dismiss();

        }
    }

    class SaveFontSizeClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            saveFontSizeSelected(fontSizeSelected);

            dialogInterface.dismiss();
            // commit writes synchronously, so the new size is stored before the activity is
            // recreated.
            getActivity().recreate();

        }
    }

    class FontSizeClickListener implements DialogInterface.OnClickListener{

        private final String[] sizes;

        FontSizeClickListener(String[] sizes) {

            this.sizes = sizes;

        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // The tapped label is parsed back to an int, so every entry in sizes must stay a plain
            // number.
            fontSizeSelected = Integer.parseInt(sizes[i]);

        }
    }

    public static CodeViewFontSizeDialogFragment newInstance() {

        return new CodeViewFontSizeDialogFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This order must match the index mapping in getFontSizeSelected.
        String[] sizes = new String[4];
        sizes[0] = "12";
        sizes[1] = "14";
        sizes[2] = "16";
        sizes[3] = "18";

        int size = getFontSizeSelected();
        // Seeding the field here means that pressing Ok without tapping an item re-saves the
        // current size. For example, a stored 16 gives index 2, and sizes[2] parses back to 16.
        fontSizeSelected = Integer.parseInt(sizes[size]);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());
        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.font_size));

        builder.setSingleChoiceItems(sizes, size, new FontSizeClickListener(sizes));
        builder.setPositiveButton("Ok", new SaveFontSizeClickListener());
        builder.setNegativeButton(resources.getString(R.string.button_cancel), new DismissClickListener());

        return builder.create();

    }

    private void saveFontSizeSelected(int fontSize) {

        Context context = getActivity().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("StringViewerSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("fontSize", fontSize);
        editor.commit();

    }

    private int getFontSizeSelected() {

        Context context = getActivity().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("StringViewerSettings", Context.MODE_PRIVATE);

        // With nothing stored, the default 14 maps to index 1. Any value other than 12, 14 or 16
        // falls through to index 3, so a stored 20 preselects 18 and Ok would then save 18.
        int fontSize = sharedPreferences.getInt("fontSize", 14);
        int fontSizeSelected;

        if (fontSize == 12)

            fontSizeSelected = 0;

        else if (fontSize == 14)

            fontSizeSelected = 1;

        else if (fontSize == 16)

            fontSizeSelected = 2;

        else

            fontSizeSelected = 3;

        return fontSizeSelected;

    }

}
