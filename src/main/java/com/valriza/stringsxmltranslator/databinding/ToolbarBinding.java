/*
 * Binds the toolbar layout, whose root view is itself the Toolbar, so bind performs no id lookups
 * and only checks and casts the root.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.valriza.stringsxmltranslator.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final Toolbar mainToolbar;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar mainToolbar) {
    this.rootView = rootView;
    this.mainToolbar = mainToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflated view is the Toolbar. It is added to the parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Casting null does not fail, so without this check a null root would be stored in both fields
    // instead of throwing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Toolbar throws ClassCastException here.
    Toolbar mainToolbar = (Toolbar) rootView;
    return new ToolbarBinding((Toolbar) rootView, mainToolbar);
  }
}
