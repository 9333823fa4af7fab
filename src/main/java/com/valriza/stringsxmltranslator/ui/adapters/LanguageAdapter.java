/*
 * Backs the language spinner with two layouts: getView fills the closed spinner from
 * spinner_languages_item and colours its text by theme, while getDropDownView fills the open list
 * from spinner_languages_dropdown_item. Both recycle the row they are given and take the text from
 * getItem, which reads the list passed to ArrayAdapter.
 */
package com.valriza.stringsxmltranslator.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.util.List;

/**
 * String adapter for the languages spinner. The closed view follows the app theme, while dropdown
 * rows always use black text.
 */
public class LanguageAdapter extends ArrayAdapter<String> {
    private List<String> items;
    /**
     * Used only to reach the layout inflater service in both view methods.
     */
    private Context context;
    
    public LanguageAdapter(Context context, List<String> items) {
        // The list itself goes to ArrayAdapter, so getItem and the item count read this same list
        // object.
        super(context, R.layout.spinner_languages_item, items);
        this.context = context;
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView and inflates a new row only when none is supplied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving it to the spinner to add the view.
            convertView = inflater.inflate(R.layout.spinner_languages_item, parent, false);
        }
        String textItem = getItem(position);
        // A null item leaves the row as inflated or as it was last bound.
        if (textItem != null) {
            TextView tvSpinnerItem = convertView.findViewById(R.id.tvSpinnerLanguagesItem_TextItem);
            tvSpinnerItem.setText(textItem);
            // Both branches set a colour because a reused view may still carry the other one.
            if (Utils.getThemeSelected() == 1) {
                // Theme 1 gets white text; any other value gets black.
                tvSpinnerItem.setTextColor(Color.WHITE);
            } else {
                tvSpinnerItem.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the dropdown layout, whose text view id differs from the closed view's.
            convertView = inflater.inflate(R.layout.spinner_languages_dropdown_item, parent, false);
        }
        String textItem = getItem(position);
        if (textItem != null) {
            TextView tvSpinnerDropdownItem = convertView.findViewById(R.id.tvSpinnerLanguagesDropdownItem_TextItem);
            tvSpinnerDropdownItem.setText(textItem);
            // Always black, whatever the theme.
            tvSpinnerDropdownItem.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
