/*
 * Binds a list of strings to a RecyclerView, one item_text row per string, whose root view is cast
 * to TextView when bound.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rodah.dlilaljwwal.R;

import java.util.List;

public class NameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show after the usual
     * notify calls.
     */
    private final List<String> names;
    private final Context context;

    public NameAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; false
        // applies the parent's layout params without attaching the row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
