/*
 * Shows each StringItem as a row with its name, its original text and an editable translation, and
 * writes typed text straight back into the shared stringList. Every bind replaces the holder's
 * TextWatcher, so only the watcher for the item now shown in that row runs. Edits are reported by
 * position to clickListener when one is set.
 */
package com.valriza.stringsxmltranslator.ui.adapters

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valriza.stringsxmltranslator.databinding.RecyclerviewStringEditorAdapterBinding
import com.valriza.stringsxmltranslator.models.StringItem

class StringEditorAdapter(val stringList: MutableList<StringItem>) : RecyclerView.Adapter<StringEditorAdapter.ItemViewHolder>() {

    interface ItemClickListener {
        fun onEditedLine(position: Int)
    }

    private var clickListener: ItemClickListener? = null

    override fun getItemId(position: Int): Long { return position.toLong() }

    /**
     * Ids and view types both equal the position, so RecyclerView reuses a holder only for the
     * same position, and a holder's watcher and item stay paired.
     */
    override fun getItemViewType(position: Int) = position

    override fun onBindViewHolder(holder: ItemViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val item = stringList[position]

        holder.binding.tvStringName.text = item.stringName
        holder.binding.tvOriginalString.text = item.originalString
        // The watcher of an earlier bind goes first, so one watcher runs per edit.
        holder.binding.etTranslatedString.removeTextChangedListener(holder.textWatcher)
        // The text is set while no watcher is attached, so loading the stored translation is not
        // counted as an edit.
        holder.binding.etTranslatedString.setText(item.translatedString)

        holder.textWatcher =
            object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val newEditTextString = holder.binding.etTranslatedString.text.toString()
                    val lineTranslatedString = item.translatedString

                    // Only text that differs from the stored translatedString updates the item, so
                    // setting the same text again makes no write and no listener call.
                    if(lineTranslatedString != newEditTextString) {
                        item.translatedString = "$s"
                        // layoutPosition is read when the edit happens, so the index follows where
                        // the row is currently laid out rather than the position it was bound
                        // with.
                        stringList[holder.layoutPosition] = item
                        clickListener?.onEditedLine(holder.layoutPosition)
                    }

                }
                override fun afterTextChanged(s: Editable?) {}
            }
        holder.binding.etTranslatedString.addTextChangedListener(holder.textWatcher)

    }

    override fun getItemCount(): Int { return stringList.size }

    inner class ItemViewHolder(val binding: RecyclerviewStringEditorAdapterBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept on the holder so the next bind can remove exactly this watcher before adding a new
         * one.
         */
        var textWatcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            ItemViewHolder {
        return ItemViewHolder(
            RecyclerviewStringEditorAdapterBinding.inflate(
                LayoutInflater.from(
                     parent.context), parent, false))
    }

    /* toggles the enabled state of each view whenever the holder is attached again */

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.binding.tvStringName.isEnabled = false
        holder.binding.tvStringName.isEnabled = true
        holder.binding.tvOriginalString.isEnabled = false
        holder.binding.tvOriginalString.isEnabled = true
        holder.binding.etTranslatedString.isEnabled = false
        holder.binding.etTranslatedString.isEnabled = true
    }

}
