/*
 * Shows a list of string items in a RecyclerView, each row holding the string's name, its original
 * text and an editable translation, and writes what the user types back into the items of that
 * list. The constructor keeps the caller's list by reference, so edits change the same StringItem
 * objects the caller holds, and getStringList hands back that same list. After each edit that
 * differs from the stored translation, the listener, if one is set, is told which row changed.
 * onBindViewHolder fills the three views and then applies the styling of the selected theme.
 */
package com.valriza.stringsxmltranslator.adapters;

import android.content.Context;
import android.graphics.Color;
import com.google.android.material.textfield.TextInputEditText;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.models.StringItem;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.util.List;

public class StringEditorAdapter extends RecyclerView.Adapter<StringEditorAdapter.ItemHolder>
{
    private LayoutInflater layoutInflater;
    private List<StringItem> stringList;
    private ItemClickListener clickListener;

    public interface ItemClickListener
    {
        /**
         * Receives the layout position of the row whose translation was just changed by typing.
         */
        void onEditedLine(int position);
    }

    public StringEditorAdapter(Context context, List<StringItem> list)
    {
        layoutInflater = LayoutInflater.from(context);
        stringList = list;
    }

    public class ItemHolder extends RecyclerView.ViewHolder
    {
        TextView tvStringName, tvOriginalString;
        TextInputEditText edTranslatedString;

        public ItemHolder(View view)
        {
            super(view);
            tvStringName = view.findViewById(R.id.tvStringName);
            tvOriginalString = view.findViewById(R.id.tvOriginalString);
            edTranslatedString = view.findViewById(R.id.etTranslatedString);
            // The watcher also fires when onBindViewHolder calls setText, so it has to tell a bind
            // apart from user input.
            edTranslatedString.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {
                    StringItem stringItem = stringList.get(getAdapterPosition());
                    // After a bind, the field already holds the stored translation, so this check
                    // fails and neither the list nor the listener is touched; only typed changes
                    // get past it.
                    if (!stringItem.getTranslatedString().equals(edTranslatedString.getText().toString()))
                    {
                        // Appending to an empty string turns the CharSequence into a String.
                        stringItem.setTranslatedString(charSequence + "");
                        stringList.set(getLayoutPosition(), stringItem);
                        if (clickListener != null) clickListener.onEditedLine(getLayoutPosition());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {}
            });
        }

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_string_editor_adapter, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position)
    {
        // All three values come from the same item, so the edit field starts with the last saved
        // translation.
        String stringName = stringList.get(position).getStringName();
        String originalString = stringList.get(position).getOriginalString();
        String translatedString = stringList.get(position).getTranslatedString();

        holder.tvStringName.setText(stringName);
        holder.tvOriginalString.setText(originalString);
        holder.edTranslatedString.setText(translatedString);

        // 1 = dark theme, 2 = red theme
        if (Utils.getThemeSelected() == 1)
        {
            // The dark theme restyles all three views; the red theme below changes only the
            // original-string background.
            holder.tvStringName.setBackgroundResource(R.drawable.textview_dark_theme_string_name);
            holder.tvStringName.setTextColor(Color.WHITE);
            holder.tvOriginalString.setBackgroundResource(R.drawable.textview_dark_theme_original_string);
            holder.tvOriginalString.setTextColor(Color.WHITE);
            holder.edTranslatedString.setBackgroundResource(R.drawable.edittext_dark_theme_translated_string);
        }
        else if (Utils.getThemeSelected() == 2)
        {
            holder.tvOriginalString.setBackgroundResource(R.drawable.textview_red_theme_original_string);
        }
    }

    @Override
    public int getItemCount()
    {
        return stringList.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The item id is the position itself.
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and a row never shows another row's theme styling or
        // text watcher state.
        return position;
    }

    public List<StringItem> getStringList()
    {
        return stringList;
    }

    public void setClickListener(ItemClickListener itemClickListener)
    {
        clickListener = itemClickListener;
    }
}
