/*
 * Builds an alert dialog that shows text read line by line from a raw resource, with a show-again
 * checkbox and an Ok button. onCreateDialog inflates the layout, fills the text view through
 * translationInfo, and hands the checkbox to a ShowAgainClickListener. When Ok is pressed, the
 * listener saves the checkbox state under the "showTranslationInfoAgain" key in shared preferences
 * and then dismisses the dialog.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.application.MyApplication;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TranslationInfoDialogFragment extends DialogFragment{

    public static TranslationInfoDialogFragment newInstance(){
        return new TranslationInfoDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),Utils.setThemeForDialog());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is passed because the builder's setView places the inflated view inside the
        // dialog's own container.
        View view = inflater.inflate(R.layout.dialog_translation_info, null);
        builder.setView(view);

        CheckBox cbShowAgain = (CheckBox) view.findViewById(R.id.cbTranslationInfo_ShowAgain);
        TextView infoText = (TextView) view.findViewById(R.id.tvTranslationInfo_TranslationInfo);

        // Starts checked, so pressing Ok without touching it keeps the info showing.
        cbShowAgain.setChecked(true);
        infoText.setText(translationInfo());

        // Colors are set only for theme value 1; any other value keeps the layout's own text
        // colors.
        if(Utils.getThemeSelected() == 1){
            infoText.setTextColor(Color.WHITE);
            cbShowAgain.setTextColor(Color.WHITE);
        }

        builder.setTitle(getResources().getString(R.string.compatible_strings));
        // The listener holds the checkbox itself, so it reads the state at click time and sees any
        // toggling made after the dialog was built.
        builder.setPositiveButton("Ok", new ShowAgainClickListener(cbShowAgain));

        return builder.create();
    }

    class ShowAgainClickListener implements DialogInterface.OnClickListener {
        private final CheckBox showAgainBox;

        ShowAgainClickListener(CheckBox checkBox){
            showAgainBox=checkBox;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The key lives in the app's private "Settings" file.
            SharedPreferences settings = MyApplication.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Stores the box as it is: checked saves true, unchecked saves false.
            editor.putBoolean("showTranslationInfoAgain", showAgainBox.isChecked()).commit();

            // commit writes synchronously, so the value is already stored when the dialog closes.
            dialog.dismiss();
        }
    }

    private String translationInfo(){
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = getResources().openRawResource(R.raw.translation_info);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder builder = new StringBuilder();

            String text;
            while ((text = bufferedReader.readLine()) != null) {
                // Every line, including the last, gets the platform line separator, so a resource
                // holding two lines yields two separators in the result.
                builder.append(text + System.lineSeparator());
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are swallowed, so a string already returned from the try block
            // still reaches the caller.
            try{
                if (inputStream != null) {
                    inputStream.close();
                }
                if(bufferedReader !=null){
                    bufferedReader.close();
                }
            }catch(IOException ex){

            }
        }
        return null;
    }
}
