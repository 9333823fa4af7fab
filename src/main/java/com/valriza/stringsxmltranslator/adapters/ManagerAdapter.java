/*
 * Lists directory entries from a list of Manager items in a RecyclerView, choosing each row's icon
 * from the entry name's suffix. Row taps are passed with their position to an optional
 * ItemClickListener.
 */
package com.valriza.stringsxmltranslator.adapters;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.models.Manager;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    private ItemClickListener clickListener;
    /**
     * The list is kept, not copied, so changes made by the caller show once the adapter is
     * notified.
     */
    private List<Manager> items;
    
    public ManagerAdapter(Context context, List<Manager> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }
    
    @Override
    public ManagerAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView attaches the row itself, while parent still
       // supplies the layout params.
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_manager_adapter, parent, false);
       return new ItemHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        String dirName = items.get(position).getDirName();
        holder.tvItemName.setText(dirName);
        // When theme 1 is selected, the name text is drawn white.
        if (Utils.getThemeSelected() == 1) {
            holder.tvItemName.setTextColor(Color.WHITE);
        }
        
        // Names are checked in order: a ".xml" suffix gets the file icon, a "..." suffix the back
        // icon, and anything else the folder icon. For example, "strings.xml" gets the file icon
        // and "values" the folder icon.
        if (items.get(position).getDirName().endsWith(".xml")) {
            holder.ivImage.setImageResource(R.drawable.xml_file_icon);
        } else if (items.get(position).getDirName().endsWith("...")) {
            holder.ivImage.setImageResource(R.drawable.back_icon);
        }else {
            holder.ivImage.setImageResource(R.drawable.folder_icon);
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * The listener may be left null, in which case taps are ignored.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
    
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvItemName;
        ImageView ivImage;

        public ItemHolder(View itemView) {
            super(itemView);
            this.tvItemName = itemView.findViewById(R.id.tvManagerAdapter_FolderName);
            this.ivImage = itemView.findViewById(R.id.ivManagerAdapter_ImageIcon);
            // The holder serves as its own click listener for the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getLayoutPosition reports the row's position as currently laid out on screen.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
