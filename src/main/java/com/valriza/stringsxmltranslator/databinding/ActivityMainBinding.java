/*
 * Gives typed access to the views of the activity_main layout. Either inflate overload builds the
 * view tree and hands its root to bind. bind looks up each required child by id and stops at the
 * first absent one with an exception; otherwise it builds an instance holding every view. The root
 * must be a RelativeLayout, and it is kept twice: as the private root that getRoot returns, and as
 * the public rlMainLayout field. All fields are final and set once by the private constructor, so
 * an instance exists only when every view was found.
 */
package com.valriza.stringsxmltranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputLayout;
import com.valriza.stringsxmltranslator.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root handed to bind; getRoot returns it, and rlMainLayout refers to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind builds no instance unless a view with this id is found under the root, so this field is
   * never null.
   */
  @NonNull
  public final AdView avAdView;

  @NonNull
  public final Button btTranslate;

  @NonNull
  public final CheckBox cbTranslateManually;

  @NonNull
  public final EditText etFilePath;

  @NonNull
  public final AutoCompleteTextView etStringsLanguage;

  @NonNull
  public final AutoCompleteTextView etTranslateToLanguage;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot() are the
   * same view.
   */
  @NonNull
  public final RelativeLayout rlMainLayout;

  @NonNull
  public final TextInputLayout spStringsLanguage;

  @NonNull
  public final TextInputLayout spTranslateToLanguage;

  /**
   * Reached only through bind, which passes a found view for every argument.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AdView avAdView,
      @NonNull Button btTranslate, @NonNull CheckBox cbTranslateManually,
      @NonNull EditText etFilePath, @NonNull AutoCompleteTextView etStringsLanguage,
      @NonNull AutoCompleteTextView etTranslateToLanguage, @NonNull RelativeLayout rlMainLayout,
      @NonNull TextInputLayout spStringsLanguage,
      @NonNull TextInputLayout spTranslateToLanguage) {
    this.rootView = rootView;
    this.avAdView = avAdView;
    this.btTranslate = btTranslate;
    this.cbTranslateManually = cbTranslateManually;
    this.etFilePath = etFilePath;
    this.etStringsLanguage = etStringsLanguage;
    this.etTranslateToLanguage = etTranslateToLanguage;
    this.rlMainLayout = rlMainLayout;
    this.spStringsLanguage = spStringsLanguage;
    this.spTranslateToLanguage = spTranslateToLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left detached, and its layout parameters are not
    // generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root rather than the
    // parent, and the parent only supplies layout parameters. Attaching is done by hand below;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already added to the
    // parent.
    return bind(root);
  }

  /**
   * Views are looked up in the order listed, and only the first absent one is reported, e.g.
   * "Missing required view with ID: com.valriza.stringsxmltranslator:id/btTranslate". A root that
   * is not a RelativeLayout throws ClassCastException instead.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.avAdView;
      AdView avAdView = ViewBindings.findChildViewById(rootView, id);
      if (avAdView == null) {
        break missingId;
      }

      id = R.id.btTranslate;
      Button btTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btTranslate == null) {
        break missingId;
      }

      id = R.id.cbTranslateManually;
      CheckBox cbTranslateManually = ViewBindings.findChildViewById(rootView, id);
      if (cbTranslateManually == null) {
        break missingId;
      }

      id = R.id.etFilePath;
      EditText etFilePath = ViewBindings.findChildViewById(rootView, id);
      if (etFilePath == null) {
        break missingId;
      }

      id = R.id.etStringsLanguage;
      AutoCompleteTextView etStringsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (etStringsLanguage == null) {
        break missingId;
      }

      id = R.id.etTranslateToLanguage;
      AutoCompleteTextView etTranslateToLanguage = ViewBindings.findChildViewById(rootView, id);
      if (etTranslateToLanguage == null) {
        break missingId;
      }

      // The root is cast only after the first six lookups. A root of another type therefore
      // reports a missing one of those views instead of failing the cast.
      RelativeLayout rlMainLayout = (RelativeLayout) rootView;

      id = R.id.spStringsLanguage;
      TextInputLayout spStringsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spStringsLanguage == null) {
        break missingId;
      }

      id = R.id.spTranslateToLanguage;
      TextInputLayout spTranslateToLanguage = ViewBindings.findChildViewById(rootView, id);
      if (spTranslateToLanguage == null) {
        break missingId;
      }

      // The root is cast again for the private root field; the same object also goes into
      // rlMainLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, avAdView, btTranslate,
          cbTranslateManually, etFilePath, etStringsLanguage, etTranslateToLanguage, rlMainLayout,
          spStringsLanguage, spTranslateToLanguage);
    }
    // Reached only through a break, so id holds the last value assigned, which is the view whose
    // lookup returned null. It is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither inflate nor bind declares a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
