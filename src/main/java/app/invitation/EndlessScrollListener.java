package app.invitation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses supply the threshold and the loading and last-page state that gate onLoadMore.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

  LinearLayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  public abstract int getVisibleThreshold();

  public abstract boolean isLoading();

  public abstract boolean isLastPage();

  // Asks for more data once the end of the list is reached, unless a load is running
  // or the last page has been reached.
  @Override
  public void onScrolled(RecyclerView view, int dx, int dy) {
    super.onScrolled(view, dx, dy);

    int visibleItemCount = layoutManager.getChildCount();
    int totalItemCount = layoutManager.getItemCount();
    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

    // It is done to get bottom Refresh..
    if (!isLastPage()
        && !isLoading()
        && visibleItemCount + firstVisibleItem >= totalItemCount
        && firstVisibleItem >= 0
        && totalItemCount >= getVisibleThreshold()) {
      // Lists with fewer items than getVisibleThreshold never trigger this. isLoading must be true
      // before the next scroll event, or onLoadMore runs again.
      onLoadMore();
    }

  }

  protected abstract void onLoadMore();
}
