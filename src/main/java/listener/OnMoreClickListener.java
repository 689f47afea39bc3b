/*
 * One callback whose only argument is the tapped tile's row position.
 */
package listener;

/** A row's see-more tile was tapped. */
public interface OnMoreClickListener {

    void onMoreClick(int position);
}
