/*
 * Clears the refreshing state of the fragment's swipe layout, reached through the listener it was
 * created with.
 */
package app.palette;

public class StopRefreshTask implements Runnable {
    public final RefreshListener refreshListener;

    public StopRefreshTask(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.fragment.refreshLayout.setRefreshing(false);
    }
}
