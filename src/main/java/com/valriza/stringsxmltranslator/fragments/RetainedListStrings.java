/*
 * Keeps a list of StringItem entries in a fragment marked as retained, so the list outlives
 * activity recreation.
 */
package com.valriza.stringsxmltranslator.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.valriza.stringsxmltranslator.models.StringItem;

import java.util.ArrayList;
import java.util.List;

public class RetainedListStrings extends Fragment {

    private List<StringItem> listStrings = new ArrayList<>();

    public static RetainedListStrings newInstance(){
        return new RetainedListStrings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //keep the fragment and its state
        setRetainInstance(true);
    }

    /**
     * Appends to whichever list is current, including one passed to setListStrings.
     */
    public void addStringItem(String name, String text, String translatedText){
        listStrings.add(new StringItem(name,text,translatedText));
    }

    /**
     * Stores the given list by reference; later additions change the caller's list too.
     */
    public void setListStrings(List<StringItem> listStrings) {
        this.listStrings = listStrings;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<StringItem> getListStrings() {
        return listStrings;
    }
}
