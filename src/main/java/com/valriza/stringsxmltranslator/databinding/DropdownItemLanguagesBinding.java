/*
 * Binds the dropdown_item_languages layout, a LinearLayout root with one TextView for the language
 * name. bind finds that view by id or throws a NullPointerException naming it.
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

import com.valriza.stringsxmltranslator.R;

public final class DropdownItemLanguagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLanguageName;

  /**
   * Called only by bind, after it has checked that tvLanguageName is present.
   */
  private DropdownItemLanguagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLanguageName) {
    this.rootView = rootView;
    this.tvLanguageName = tvLanguageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root, not the parent, is returned. When attachToParent is true
    // the root is added to a parent that must not be null.
    View root = inflater.inflate(R.layout.dropdown_item_languages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemLanguagesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.tvLanguageName;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException after the text view
      // has been found.
      return new DropdownItemLanguagesBinding((LinearLayout) rootView, tvLanguageName);
    }
    // With a single lookup, id here is always R.id.tvLanguageName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
