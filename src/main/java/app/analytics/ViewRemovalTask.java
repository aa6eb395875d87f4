/*
 * Runnable that removes one captured view from one captured ViewGroup when it runs; both are fixed
 * when the task is built.
 */
package app.analytics;

import android.view.View;
import android.view.ViewGroup;

public final class ViewRemovalTask implements Runnable {

    public final ViewGroup rootView;
    public final View view;

    public ViewRemovalTask(ViewGroup rootView, View view) {
        this.rootView = rootView;
        this.view = view;
    }

    @Override
    public void run() {
        ViewGroup rootView = this.rootView;
        View view = this.view;
        rootView.removeView(view);
    }
}
