/*
 * Binds the activity_string_editor layout. inflate builds the tree, and bind resolves the ad view
 * and the string list by id, throwing a NullPointerException that names the first one absent. The
 * RelativeLayout root doubles as rlMainLayout, so getRoot() and that field return the same view.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.valriza.stringsxmltranslator.R;

public final class ActivityStringEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView avAdView;

  /**
   * Assigned from the root itself in bind, never from an id lookup.
   */
  @NonNull
  public final RelativeLayout rlMainLayout;

  @NonNull
  public final RecyclerView rvStringList;

  private ActivityStringEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull AdView avAdView, @NonNull RelativeLayout rlMainLayout,
      @NonNull RecyclerView rvStringList) {
    this.rootView = rootView;
    this.avAdView = avAdView;
    this.rlMainLayout = rlMainLayout;
    this.rvStringList = rvStringList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStringEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStringEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout as the returned view. Attaching, if asked for,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_string_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStringEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.avAdView;
      AdView avAdView = ViewBindings.findChildViewById(rootView, id);
      if (avAdView == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing avAdView is reported before the root's
      // type is checked, while a missing rvStringList is reported only after the cast succeeds.
      RelativeLayout rlMainLayout = (RelativeLayout) rootView;

      id = R.id.rvStringList;
      RecyclerView rvStringList = ViewBindings.findChildViewById(rootView, id);
      if (rvStringList == null) {
        break missingId;
      }

      return new ActivityStringEditorBinding((RelativeLayout) rootView, avAdView, rlMainLayout,
          rvStringList);
    }
    // Reached only by break, so id is R.id.avAdView or R.id.rvStringList. The name comes out in
    // the form package:id/rvStringList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
