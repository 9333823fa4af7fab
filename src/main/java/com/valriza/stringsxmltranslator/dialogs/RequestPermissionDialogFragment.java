/*
 * Explains why a runtime permission is needed and, on Ok, hands control back to the host activity
 * through RequestPermissionListener. onAttach stores the context cast to that interface, so the
 * hosting activity must implement it. The dialog itself never requests the permission, and Cancel
 * only dismisses.
 */
package com.valriza.stringsxmltranslator.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.Utils;

public class RequestPermissionDialogFragment extends DialogFragment {

    /**
     * The host activity as seen through the callback interface, set in onAttach.
     */
    private RequestPermissionListener dialogInterfaceListener;

    class DismissClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            dialogInterface.dismiss();

        }
    }

    class PermissionRequestClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // The open dialog is passed on, and this listener does not dismiss it; what happens
            // next is left to the host.
            dialogInterfaceListener.onClickRequestPermissionDialog(dialogInterface);

        }

    }

    public static RequestPermissionDialogFragment newInstance() {

        return new RequestPermissionDialogFragment();

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // onAttach runs before onCreateDialog, so the cast happens before any button can be
        // tapped. A failed cast is only printed.
        try {

            //This line will initialize the listener
            dialogInterfaceListener = (RequestPermissionListener) context;

        } catch (ClassCastException e) {

            e.printStackTrace();

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Utils.setThemeForDialog());

        Resources resources = getResources();
        builder.setTitle(resources.getString(R.string.permission_runtime_error));
        builder.setMessage(resources.getString(R.string.explaining_permission_request));

        builder.setPositiveButton("Ok", new PermissionRequestClickListener());
        builder.setNegativeButton(resources.getString(R.string.button_cancel), new DismissClickListener());

        return builder.create();

    }

    /**
     * Must be implemented by the activity hosting this dialog; its single method is called from
     * the Ok button.
     */
    public interface RequestPermissionListener {

        void onClickRequestPermissionDialog(DialogInterface dialogInterface);

    }

}
