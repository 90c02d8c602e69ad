/*
 * Swing tests of the split-pane view that switches between the hardware and vendor views. Each
 * test starts on the station and runs its UI changes on the event thread through edt. The first
 * test follows a switch to the vendor view, a navigation request and the switch back. The other
 * two tests put divider locations into the shared settings store and read them back through a
 * newly built panel.
 */
package com.nokia.em.bts.common.view;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nokia.em.bts.common.core.SiteController;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.sitemgr.services.commission.CommissionPanel;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.NavigationRequestState;

class DividerViewPanelTest {

    @AfterEach
    void close() throws Exception {
        closeWindows();
    }

    @Test
    void switchesToVendorViewAndNavigatesBack() throws Exception {
        SiteController site = startOnStation();
        DividerViewPanel view = (DividerViewPanel) site.getCore().getView();
        edt(() -> site.getCore().show(BaseView.ViewType.VENDOR_VIEW));
        assertEquals(BaseView.ViewType.VENDOR_VIEW, view.getViewType());
        assertTrue(view.verticalSplit.getTopComponent() instanceof CommissionPanel);

        SemUI semUi = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
        // The count is taken before firing, so the check below asks for exactly one new item. It
        // is read straight after the fire call, so the request must be handled within that call.
        int before = semUi.getInvokedItems().size();
        ((StateService) PoseidonRuntime.getInstance().getService(StateService.class))
                .fireStateEvent(new StateEvent(new NavigationRequestState()));
        assertEquals(before + 1, semUi.getInvokedItems().size());

        edt(() -> site.getCore().show(BaseView.ViewType.HW_VIEW));
        // Back in the hardware view, the core's top panel sits in the lower half of the vertical
        // split.
        assertEquals(view.getPanels().getTopPanel(), view.verticalSplit.getBottomComponent());
    }

    @Test
    void dividerPositionsGoIntoSettingsAndComeBack() throws Exception {
        SiteController site = startOnStation();
        SettingsStore settings = ViewRegistry.getSettings();
        // The reset makes sure the location read back can only come from this test.
        settings.reset();
        edt(() -> {
            DividerViewPanel view = (DividerViewPanel) site.getCore().getView();
            view.verticalSplit.setDividerLocation(234);
            site.getCore().show(BaseView.ViewType.VENDOR_VIEW);
            // The factory writes the showing view's state, including the 234 set above, into the
            // store that the next panel reads.
            FactoryManager.getInstance().getCurrentFactory().updateSettings(settings);
            DividerViewPanel next = new DividerViewPanel(FactoryManager.getInstance().getCurrentFactory());
            next.applyDividerDefaults();
            assertEquals(234, next.verticalSplit.getDividerLocation());
            // The one location set on the vertical split comes back on both splits of the new
            // panel.
            assertEquals(234, next.horizontalSplit.getDividerLocation());
        });
    }

    @Test
    void firstHwViewKeepsConfiguredDividerAndSavesIt() throws Exception {
        startOnStation();
        SettingsStore settings = ViewRegistry.getSettings();
        edt(() -> {
            settings.reset();
            settings.putInt("", 300); // the divider keys are hidden (blank)
            DividerViewPanel next = new DividerViewPanel(FactoryManager.getInstance().getCurrentFactory());
            // A stored location survives the panel's first switch to the hardware view, and
            // saveState writes it back unchanged.
            next.showView(BaseView.ViewType.HW_VIEW);
            assertEquals(300, next.verticalSplit.getDividerLocation());
            next.saveState(settings);
            assertEquals(300, settings.getInt("", 0));
        });
    }
}
