/*
 * Scrolls the presenter's scroll controller to the top-left corner of each changed viewport's
 * bounds, passing false as the third argument.
 */
package unnamed;

import android.graphics.Rect;

public final class ViewportListener implements ViewportCallback {
    public final ViewportPresenter presenter;
    @Override
    public final void onViewportChanged(ViewportChange change) {
        ScrollController scroller = this.presenter.getScrollController();
        Rect bounds = change.bounds;
        scroller.scrollTo(bounds.left, bounds.top, false);
    }

    public ViewportListener(ViewportPresenter presenter) {
        this.presenter = presenter;
    }
}
