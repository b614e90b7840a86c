package app.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rodah.dlilaljwwal.R;

import java.util.List;

import app.models.Comment;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Comment> comments;
    private final Activity activity;

    public CommentAdapter(List<Comment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(comments.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
