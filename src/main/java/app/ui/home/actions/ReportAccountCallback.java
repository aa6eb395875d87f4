/*
 * Declares one callback method that is handed a ReportAccountFragment.
 */
package app.ui.home.actions;

import com.brirafen.app.ui.home.ReportAccountFragment;

public interface ReportAccountCallback {
    void onReportAccountSelected(ReportAccountFragment reportAccountFragment);
}
