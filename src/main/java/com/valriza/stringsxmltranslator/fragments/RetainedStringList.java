/*
 * Keeps a list of StringItem objects in a fragment that survives activity recreation, so the list
 * outlives configuration changes. Items are added one at a time, or the whole list is replaced and
 * read back by reference.
 */
package com.valriza.stringsxmltranslator.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.valriza.stringsxmltranslator.models.StringItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento retido que contém a lista de {@link StringItem}
 */
public class RetainedStringList extends Fragment {

  /**
   * Starts as an empty ArrayList, so getStringList returns null only if setStringList was given
   * null.
   */
  private List<StringItem> stringList;

  public RetainedStringList() {
    this.stringList = new ArrayList<>();
  }

  public static RetainedStringList newInstance() {
    return new RetainedStringList();
  }

  /**
   * Retention is switched on here, so the same instance and list are kept when the activity is
   * recreated.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // manter a instancia deste fragmento
    setRetainInstance(true);
  }

  public void addStringItem(String name, String text, String translatedText) {
    this.stringList.add(new StringItem(name, text, translatedText));
  }

  public void setStringList(List<StringItem> stringList) {
    // Stores the caller's list itself, so later addStringItem calls append to it and it must
    // accept add.
    this.stringList = stringList;
  }

  /**
   * Returns the internal list itself, so changes made by the caller show up here.
   */
  public List<StringItem> getStringList() {
    return this.stringList;
  }
}
