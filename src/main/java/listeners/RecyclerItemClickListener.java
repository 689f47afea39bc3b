/*
 * Watches a RecyclerView's touch stream without taking it over. Each intercepted event goes to a
 * GestureDetector, and when that reports a finished single tap over an item, the listener gets the
 * item view and its adapter position.
 */
package listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports a tap on a list's item with its position. */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp returns true, so onTouchEvent reports true on the finger-up of a tap
        // and not on down, scroll or fling.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && gestureDetector.onTouchEvent(event)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child whose item
            // is being removed, so listeners may receive -1.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so scrolling and the items' own touch handling go on unchanged.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
