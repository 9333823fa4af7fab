/*
 * Shows the license text of one of two bundled libraries, chosen by a boolean carried in the
 * fragment arguments: true means jsoup and false means CodeView. onCreateDialog reads that flag,
 * picks the title and loads the text from a plain-text asset file through readLicense. It wires
 * the positive button to open the library's web page with a view intent, and the negative button
 * only closes the dialog.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseViewDialogFragment extends DialogFragment {

    class CloseDialogClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            dialogInterface.dismiss();

        }
    }

    class OpenLibraryPageClickListener implements DialogInterface.OnClickListener {

        /**
         * Holds the same flag the fragment received in its arguments, so the button knows which
         * page to open.
         */
        private final boolean isJsoupLicense;

        OpenLibraryPageClickListener(boolean isJsoupLicense) {

            this.isJsoupLicense = isJsoupLicense;

        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            String jsoupUrl = "https://jsoup.org";
            String codeViewUrl = "https://github.com/tiagohm/CodeView";

            Intent openPage;

            if (isJsoupLicense)

                openPage = new Intent(Intent.ACTION_VIEW, Uri.parse(jsoupUrl));

            else

                openPage = new Intent(Intent.ACTION_VIEW, Uri.parse(codeViewUrl));

            // startActivity hands the view intent to whichever app handles the parsed URI, and
            // only then is the dialog dismissed.
            startActivity(openPage);
            dialogInterface.dismiss();

        }

    }

    public LicenseViewDialogFragment() { }

    /**
     * The flag goes into the arguments bundle rather than a field because fragment arguments are
     * kept when the system recreates the fragment.
     */
    public static LicenseViewDialogFragment newInstance(boolean isJsoupLicense) {

        LicenseViewDialogFragment fragment = new LicenseViewDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("isJsoupLicense", isJsoupLicense);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments must be non-null here, which holds when the fragment is created through
        // newInstance.
        boolean isJsoupLicense = getArguments().getBoolean("isJsoupLicense");

        String title;

        if (isJsoupLicense)

            title = getResources().getString(R.string.jsoup_license);

        else

            title = getResources().getString(R.string.codeview_license);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());
        builder.setTitle(title);
        builder.setMessage(readLicense(isJsoupLicense));
        builder.setPositiveButton(getResources().getString(R.string.access_library_page), new OpenLibraryPageClickListener(isJsoupLicense));
        builder.setNegativeButton(getResources().getString(R.string.back), new CloseDialogClickListener());

        return builder.create();

    }

    private String readLicense(boolean isJsoupLicense) {

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;

        try {

            String fileLicense;

            if (isJsoupLicense)

                fileLicense = "jsoup_license.txt";

            else

                fileLicense = "codeview_license.txt";

            // The asset is opened by file name from the app package, so both names above must
            // exist as asset files.
            inputStream = getResources().getAssets().open(fileLicense);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line;

            // readLine strips line endings, so each line gets the platform separator appended
            // again. The result therefore ends with a separator, and an empty file yields an empty
            // string.
            while ((line = bufferedReader.readLine()) != null) {

                stringBuilder.append(line + System.lineSeparator());

            }

            return stringBuilder.toString();

        } catch (Exception exception) {

            // Any failure, including a missing asset, is printed, and the method then falls
            // through to return null.
            exception.printStackTrace();

        } finally {

            // Both streams are closed whether reading succeeded or not; an IOException during
            // closing is swallowed.
            try {

                if (inputStream != null)

                    inputStream.close();

                if (bufferedReader != null)

                    bufferedReader.close();

            } catch (IOException ignored) { }

        }

        return null;

    }

}
