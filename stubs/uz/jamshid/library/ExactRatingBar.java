// Stand-in for an outside rating-bar library that no registry here serves:
// Android's RatingBar, with the members that its callers use.
package uz.jamshid.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ExactRatingBar extends RatingBar {
    /** Told of the stars that the user chooses. */
    public interface OnRatingChangedListener {
        void onRatingChanged(float rating);
    }

    public ExactRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float stars) {
        setRating(stars);
    }

    public void setOnRatingBarChanged(OnRatingChangedListener listener) {
        setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) listener.onRatingChanged(rating);
        });
    }
}
