/*
 * Lists comments by copying their texts once into a new string list for NameAdapter, so later
 * changes to the given comment list don't show.
 */
package app.adapters;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.models.Comment;

/** Shows each comment's text, as NameAdapter shows names. */
public class CommentAdapter extends NameAdapter {
    public CommentAdapter(List<Comment> comments, Activity activity) {
        super(texts(comments), activity);
    }

    private static List<String> texts(List<Comment> comments) {
        List<String> texts = new ArrayList<>();
        for (Comment comment : comments) texts.add(comment.getText());
        return texts;
    }
}
