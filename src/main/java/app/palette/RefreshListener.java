/*
 * Answers a pull-to-refresh gesture by posting a task to the fragment's refresh layout, which
 * turns its spinner back off.
 */
package app.palette;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PaletteEditorFragment fragment;

    public RefreshListener(PaletteEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.post(new StopRefreshTask(this));
    }
}
