// Stand-in for the star rating dialog library (not served here): a dialog with a title, a
// description, five stars with their notes, an optional comment field and three buttons; it reports
// to the activity through listener.RatingListener.
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import listener.RatingListener;

/**
 * The builder setters only store values; create reads them once, builds and wraps the AlertDialog,
 * and show displays it. The star listener is set before the default rating, so a default of 1 or
 * more shows its note at once. The rating is rounded to pick a note by index (3 stars gives
 * notes.get(2)), and the note stays empty when out of range or when notes is null. The comment
 * field always exists but is added only when enabled, so otherwise its submitted text is empty.
 * Both description colour setters share one field, so the last call colours the description and
 * the note alike.
 */
public class RatingDialog {

    private final AlertDialog dialog;

    private RatingDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private String positive = "Submit";
        private String negative = "Cancel";
        private String neutral = "Later";
        private List<String> notes;
        private int defaultRating;
        private String title = "";
        private String description = "";
        private boolean commentEnabled;
        private String hint = "";
        private int titleColor;
        private int textColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positive = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negative = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutral = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            this.notes = notes;
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentEnabled = enabled;
            return this;
        }

        /** The stars keep the platform's colour. */
        public Builder setStarColor(int colorRes) {
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorRes) {
            textColor = colorRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public Builder setDescriptionTextColor(int colorRes) {
            textColor = colorRes;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /** The hint keeps the platform's colour. */
        public Builder setHintTextColor(int colorRes) {
            return this;
        }

        public Builder setWindowAnimation(int style) {
            windowAnimation = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        /** Builds the dialog; the activity hears it when it is a RatingListener. */
        public RatingDialog create(final Activity activity) {
            final RatingListener listener = activity instanceof RatingListener ? (RatingListener) activity : null;
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(32, 16, 32, 0);
            TextView descriptionView = text(activity, description, textColor);
            final TextView noteView = text(activity, "", textColor);
            final RatingBar stars = new RatingBar(activity);
            stars.setNumStars(5);
            stars.setStepSize(1);
            stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                int index = Math.round(rating) - 1;
                noteView.setText(notes != null && index >= 0 && index < notes.size() ? notes.get(index) : "");
            });
            stars.setRating(defaultRating);
            LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            content.addView(descriptionView);
            content.addView(stars, wrap);
            content.addView(noteView);
            final EditText comment = new EditText(activity);
            comment.setHint(hint);
            if (commentEnabled) {
                content.addView(comment);
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(text(activity, title, titleColor))
                    .setView(content)
                    .setPositiveButton(positive, (d, which) -> {
                        if (listener != null) {
                            listener.onRatingSubmitted(Math.round(stars.getRating()), comment.getText().toString());
                        }
                    })
                    .setNegativeButton(negative, (d, which) -> {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    })
                    .setNeutralButton(neutral, (d, which) -> {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    })
                    .setCancelable(cancelable)
                    .create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (windowAnimation != 0) {
                dialog.getWindow().getAttributes().windowAnimations = windowAnimation;
            }
            return new RatingDialog(dialog);
        }

        private static TextView text(Activity activity, String text, int colorRes) {
            TextView view = new TextView(activity);
            view.setText(text);
            view.setPadding(32, 16, 32, 8);
            if (colorRes != 0) {
                view.setTextColor(activity.getResources().getColor(colorRes));
            }
            return view;
        }
    }
}
