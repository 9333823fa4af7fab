/*
 * Binds the dialog_translating_strings layout: a LinearLayout root with a LinearProgressIndicator
 * and two TextViews. inflate builds the tree, optionally adds it to a parent, and passes it to
 * bind. bind resolves the three children by id in order and throws a NullPointerException with the
 * resource name of the first missing one. Each field is final and set once in the private
 * constructor, so the views stay non-null for the life of the binding.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.valriza.stringsxmltranslator.R;

public final class DialogTranslatingStringsBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator pbTranslatedParts;

  @NonNull
  public final TextView tvCurrentTranslatedParts;

  @NonNull
  public final TextView tvTranslatingStringsTo;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private DialogTranslatingStringsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator pbTranslatedParts,
      @NonNull TextView tvCurrentTranslatedParts, @NonNull TextView tvTranslatingStringsTo) {
    this.rootView = rootView;
    this.pbTranslatedParts = pbTranslatedParts;
    this.tvCurrentTranslatedParts = tvCurrentTranslatedParts;
    this.tvTranslatingStringsTo = tvTranslatingStringsTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslatingStringsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslatingStringsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the inflated root rather than the parent. With attachToParent
    // true the root is added next, and a null parent then throws.
    View root = inflater.inflate(R.layout.dialog_translating_strings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslatingStringsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.pbTranslatedParts;
      LinearProgressIndicator pbTranslatedParts = ViewBindings.findChildViewById(rootView, id);
      if (pbTranslatedParts == null) {
        break missingId;
      }

      id = R.id.tvCurrentTranslatedParts;
      TextView tvCurrentTranslatedParts = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTranslatedParts == null) {
        break missingId;
      }

      id = R.id.tvTranslatingStringsTo;
      TextView tvTranslatingStringsTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslatingStringsTo == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all three lookups, so a missing child is reported
      // before a wrong root type.
      return new DialogTranslatingStringsBinding((LinearLayout) rootView, pbTranslatedParts,
          tvCurrentTranslatedParts, tvTranslatingStringsTo);
    }
    // For a missing progress indicator this yields a name ending in :id/pbTranslatedParts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
