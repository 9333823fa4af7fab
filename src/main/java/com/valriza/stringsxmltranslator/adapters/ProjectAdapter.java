/*
 * Lists saved projects, showing each project's name and a target-language line, and passes both
 * taps and long presses with the row position to an optional listener. The project list is held by
 * reference and can be read back through getAllProjects.
 */
package com.valriza.stringsxmltranslator.adapters;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.models.Project;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    private ItemClickListener clickListener;
    /**
     * The list is stored as given, so the adapter and getAllProjects share one list with the
     * caller.
     */
    private List<Project> projectList;
    
    public ProjectAdapter(Context context, List<Project> projectList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.projectList = projectList;
    }
    
    @Override
    public ProjectAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_project_adapter, parent, false);
        return new ItemHolder(view);
    }
    
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Project project = projectList.get(position);
        holder.tvProjectName.setText(project.getProjectName());
        // The second line joins the translate_to_language string, a space and the project's
        // translation value, with the resources taken from the inflater's context.
        holder.tvTranslation.setText(layoutInflater.getContext().getResources().getString(R.string.translate_to_language) + " " + project.getTranslation());
        // Under theme 1 both text lines turn white.
        if (Utils.getThemeSelected() == 1) {
            holder.tvProjectName.setTextColor(Color.WHITE);
            holder.tvTranslation.setTextColor(Color.WHITE);
        }
    }
    
    @Override
    public int getItemCount() {
        return projectList.size();
    }
    
    /**
     * This returns the same list the adapter displays, so edits to it affect the rows after a
     * notify.
     */
    public List<Project> getAllProjects() {
        return projectList;
    }
    
    /**
     * A null listener is allowed, in which case taps and long presses are ignored.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        public void onRecyclerViewItemClick(View view, int position);
        public void onRecyclerViewLongItemClick(View view, int position);
    }
    
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvProjectName, tvTranslation;

        public ItemHolder(View itemView) {
            super(itemView);
            this.tvProjectName = itemView.findViewById(R.id.tvProjectAdapter_ProjectName);
            this.tvTranslation = itemView.findViewById(R.id.tvProjectAdapter_Translation);
            // The click handlers read clickListener when an event occurs, so a listener set after
            // the rows are bound still receives events.
            itemView.setOnClickListener(new ItemViewClickListener());
            itemView.setOnLongClickListener(new ItemViewLongClickListener());
        }
        
        class ItemViewClickListener implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onRecyclerViewItemClick(view, getLayoutPosition());
                }
            }
            
        }
        
        class ItemViewLongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.onRecyclerViewLongItemClick(view, getLayoutPosition());
                }
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire for the same touch.
                return true;
            }
        }
    }
}
