/*
 * Binds the activity_string_viewer layout: an ad banner, a CodeView, a loading LinearLayout and
 * its TextView. bind looks each one up by id in the order listed and throws a NullPointerException
 * carrying the resource name of the first missing one. Otherwise it returns an instance with every
 * field set. The root must be a RelativeLayout, and it is also exposed as
 * rlStringViewerMainLayout.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.tiagohm.codeview.CodeView;

import com.google.android.gms.ads.AdView;
import com.valriza.stringsxmltranslator.R;

public final class ActivityStringViewerBinding implements ViewBinding {
  /**
   * Same object as rlStringViewerMainLayout; returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView avAdView;

  @NonNull
  public final CodeView cvCodeView;

  @NonNull
  public final LinearLayout llLoadingCodeView;

  /**
   * Not looked up by id: bind stores the root view here.
   */
  @NonNull
  public final RelativeLayout rlStringViewerMainLayout;

  @NonNull
  public final TextView tvLoadingCodeViewText;

  private ActivityStringViewerBinding(@NonNull RelativeLayout rootView, @NonNull AdView avAdView,
      @NonNull CodeView cvCodeView, @NonNull LinearLayout llLoadingCodeView,
      @NonNull RelativeLayout rlStringViewerMainLayout,
      @NonNull TextView tvLoadingCodeViewText) {
    this.rootView = rootView;
    this.avAdView = avAdView;
    this.cvCodeView = cvCodeView;
    this.llLoadingCodeView = llLoadingCodeView;
    this.rlStringViewerMainLayout = rlStringViewerMainLayout;
    this.tvLoadingCodeViewText = tvLoadingCodeViewText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStringViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is attached nowhere and its layout parameters are not
    // generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStringViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The boolean parameter is honoured by the explicit addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_string_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStringViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.avAdView;
      AdView avAdView = ViewBindings.findChildViewById(rootView, id);
      if (avAdView == null) {
        break missingId;
      }

      id = R.id.cvCodeView;
      CodeView cvCodeView = ViewBindings.findChildViewById(rootView, id);
      if (cvCodeView == null) {
        break missingId;
      }

      id = R.id.llLoadingCodeView;
      LinearLayout llLoadingCodeView = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingCodeView == null) {
        break missingId;
      }

      // Cast after three lookups: a root of another type throws ClassCastException only if the ad
      // view, CodeView and loading layout were all found.
      RelativeLayout rlStringViewerMainLayout = (RelativeLayout) rootView;

      id = R.id.tvLoadingCodeViewText;
      TextView tvLoadingCodeViewText = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingCodeViewText == null) {
        break missingId;
      }

      return new ActivityStringViewerBinding((RelativeLayout) rootView, avAdView, cvCodeView,
          llLoadingCodeView, rlStringViewerMainLayout, tvLoadingCodeViewText);
    }
    // id holds the lookup that failed. For example, when only the loading text view is absent it
    // is R.id.tvLoadingCodeViewText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
