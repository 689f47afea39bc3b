/*
 * Three callbacks; only onRatingSubmitted carries data, the chosen star count and the typed
 * comment.
 */
package listener;

/** What the rating dialog reports: the submitted stars and comment, or one of its other buttons. */
public interface RatingListener {

    void onRatingSubmitted(int rating, String comment);

    /** The neutral ("later") button. */
    void onAdLoaded();

    /** The negative ("cancel") button. */
    void onAdClosed();
}
