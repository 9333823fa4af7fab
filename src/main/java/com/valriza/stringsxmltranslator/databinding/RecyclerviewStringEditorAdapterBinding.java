/*
 * Binds the recyclerview_string_editor_adapter layout. Its root is a MaterialCardView holding the
 * string name, the original text and an editable translation field. bind resolves the three
 * children by id and throws a NullPointerException with the first missing view's resource name.
 * Otherwise it wraps them with the card as root.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.valriza.stringsxmltranslator.R;

public final class RecyclerviewStringEditorAdapterBinding implements ViewBinding {
  /**
   * The card itself; getRoot returns it with its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText etTranslatedString;

  @NonNull
  public final TextView tvOriginalString;

  @NonNull
  public final TextView tvStringName;

  private RecyclerviewStringEditorAdapterBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputEditText etTranslatedString, @NonNull TextView tvOriginalString,
      @NonNull TextView tvStringName) {
    this.rootView = rootView;
    this.etTranslatedString = etTranslatedString;
    this.tvOriginalString = tvOriginalString;
    this.tvStringName = tvStringName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewStringEditorAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated card keeps no container layout parameters; the overload below
    // can supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewStringEditorAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the layout parameters here. Attaching is left to addView
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_string_editor_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewStringEditorAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.etTranslatedString;
      TextInputEditText etTranslatedString = ViewBindings.findChildViewById(rootView, id);
      if (etTranslatedString == null) {
        break missingId;
      }

      id = R.id.tvOriginalString;
      TextView tvOriginalString = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalString == null) {
        break missingId;
      }

      id = R.id.tvStringName;
      TextView tvStringName = ViewBindings.findChildViewById(rootView, id);
      if (tvStringName == null) {
        break missingId;
      }

      // The card cast follows all three lookups, so a missing child is reported ahead of a wrong
      // root type.
      return new RecyclerviewStringEditorAdapterBinding((MaterialCardView) rootView,
          etTranslatedString, tvOriginalString, tvStringName);
    }
    // id still holds the last assigned value, which names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
