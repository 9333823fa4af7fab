/*
 * Binds the dialog_go_to_line layout: a LinearLayout root holding the etLine input and a
 * TextInputLayout. bind resolves both by id, etLine first and then textInputLayout, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valriza.stringsxmltranslator.R;

public final class DialogGoToLineBinding implements ViewBinding {
  /**
   * Root handed to bind. Unlike the activity bindings, it is not also exposed as a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etLine;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogGoToLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etLine, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.etLine = etLine;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoToLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, the returned root is attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoToLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout parameters. The root is added to it below
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_go_to_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoToLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.etLine;
      TextInputEditText etLine = ViewBindings.findChildViewById(rootView, id);
      if (etLine == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout and
      // lacks a child reports the missing child.
      return new DialogGoToLineBinding((LinearLayout) rootView, etLine, textInputLayout);
    }
    // The name has the form package:type/entry, e.g.
    // "com.valriza.stringsxmltranslator:id/etLine".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so inflate and bind need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
