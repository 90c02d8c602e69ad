/*
 * Builds a view made of nested split panes, with a content panel above a horizontal split in the
 * top area and a separate bottom view, and switches it between a hardware view and a vendor
 * commission view. showView rebuilds or swaps the components for the requested view type. A
 * property-change listener records the vertical divider position separately for each view type, so
 * switching back restores it. applyDividerDefaults seeds both dividers from settings once, and
 * saveState writes positions back. The listener is removed around each programmatic rebuild and
 * added again afterwards, so the code's own divider moves during a switch are not recorded.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.core.SettingsKeys;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.CommissionView;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.gui.common.ActivePanelRegistry;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.NavigationRequestState;
import com.nokiasiemens.laf.LafMetrics;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.layout.SpacedGridLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DividerViewPanel extends BaseView
{
    /**
     * Set once the stored divider defaults have been applied, so later showView calls keep the
     * user's positions instead of resetting them.
     */
    private   boolean            configured     = false;
    private final PropertyChangeListener dividerListener       = new DividerChangeListener();
    /**
     * Last vertical divider position seen in the hardware view; zero or less means none has been
     * captured yet.
     */
    private int                  hwDividerLocation     = 0;
    /**
     * Last vertical divider position seen in the vendor view; zero or less makes the vendor branch
     * fall back to the far end of the split.
     */
    private int                  vendorDividerLocation = 0;
    private final String         viewTitle             = STRINGS[10];
    private static final String[] STRINGS;

    static
    {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
            STRINGS[index] = decode(encoded[index]);
    }

    // strings are stored XOR-encoded with a repeating five-value key
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            final int key;
            switch (pos % 5)
            {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public DividerViewPanel(final ComponentFactory componentFactory)
    {
        super(componentFactory);

        //build contentPanel
        contentPanel = createView();

        //build mainPanel
        final JPanel splitTopPanel  = new JPanel(new BorderLayout());
        // Same top-area structure that the hardware branch of showView rebuilds after clearing the
        // main panel.
        splitTopPanel.add(contentPanel, BorderLayout.NORTH);
        splitTopPanel.add(horizontalSplit, BorderLayout.CENTER);
        verticalSplit.setTopComponent(splitTopPanel);
        mainPanel().add(verticalSplit,BorderLayout.CENTER);

        logger.debug(STRINGS[11]+this.toString());
    }

    @Override
    public void initLayout()
    {
        // Fills the left side with the hint text and the right side with diagnostics, puts the top
        // panel into the bottom slot, and only then attaches the divider listener, so these setup
        // moves are not recorded.
        leftScroll.setViewportView(createHintPanel());
        rightScroll.setViewportView(createDetailPanel(buildDiagnosticsText()));

        horizontalSplit.setLeftComponent(leftScroll);
        horizontalSplit.setRightComponent(rightScroll);
        this.setBottomView(getPanels().getTopPanel());

        verticalSplit.addPropertyChangeListener(dividerListener);
    }

    private String buildDiagnosticsText()
    {
        // When every entry is hidden, a single formatted message takes the runtime property as its
        // argument and the list is skipped.
        if (SettingsKeys.allHidden())
            return MessageFormat.format(TextResources.text(STRINGS[27]), PoseidonRuntime.getInstance().getProperty(STRINGS[24]));

        final List<String> names = SettingsKeys.visibleNames();
        final StringBuilder diagnostics = new StringBuilder();
        diagnostics.append(TextResources.text(STRINGS[25]));
        diagnostics.append(System.getProperty("line.separator"));
        // Output is the header, one line per visible name with the STRINGS[26] prefix, a blank
        // line, then the footer; for the names a and b that is header, prefix+a, prefix+b, blank,
        // footer, and an empty list leaves only header, blank line and footer.
        for (String name : names)
        {
            diagnostics.append(STRINGS[26]);
            diagnostics.append(name);
            diagnostics.append(System.getProperty("line.separator"));
        }
        diagnostics.append(System.getProperty("line.separator"));
        diagnostics.append(TextResources.text(STRINGS[23]));
        return diagnostics.toString();
    }

    //helper for layout: hint pane
    private JPanel createHintPanel()
    {
        final JPanel hintPanel = new JPanel(new BorderLayout());
        final StyledLabel hintLabel = new StyledLabel(TextResources.text(STRINGS[16]));
        hintLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        hintLabel.setVerticalAlignment(JLabel.TOP);
        hintPanel.add(hintLabel);
        return hintPanel;
    }

    //helper for layout: detail pane
    private JPanel createDetailPanel(String diagnostics)
    {
        final JPanel detailPanel = new JPanel();
        detailPanel.setLayout(new SpacedGridLayout(4, 12, 12, 12));

        final String title = TextResources.text(STRINGS[13]);
        final StyledLabel headerLabel = new StyledLabel(title);
        // The title-styled header sits above the diagnostics label in the grid.
        headerLabel.setLabelType(LabelStyles.TITLE);
        detailPanel.add(headerLabel);

        final StyledLabel diagnosticsLabel = new StyledLabel(diagnostics);
        detailPanel.add(diagnosticsLabel);
        return detailPanel;
    }

    @Override
    public Component showView(final ViewType aViewType)
    {
        // Runs first so stored defaults are in place before either branch reads or overrides the
        // divider positions.
        applyDividerDefaults();

        if (aViewType.equals(ViewType.HW_VIEW))
        {
            logger.info(STRINGS[4]);
            setViewType(aViewType);

            // Detached so the rebuild and the divider restore below do not overwrite
            // hwDividerLocation; it is reattached once the layout is revalidated.
            verticalSplit.removePropertyChangeListener(dividerListener);

            ViewRegistry.setHwViewActive(true);

            // Remove old components
            mainPanel().removeAll();

            // Create component for scroll area panel
            if(leftScroll.getViewport().getView()==null)
            {
                SwingView leftComponent =
                        (SwingView)getController().getView();
                leftScroll.setViewportView(leftComponent);
            }

            if(verticalSplit.getBottomComponent()==null)
            {
                this.setBottomView(getPanels().getTopPanel());
            }

            JPanel splitTopPanel  = new JPanel(new BorderLayout());
            splitTopPanel.add(contentPanel, BorderLayout.NORTH);
            splitTopPanel.add(horizontalSplit, BorderLayout.CENTER);
            verticalSplit.setTopComponent(splitTopPanel);
            mainPanel().add(verticalSplit,BorderLayout.CENTER);

            // The horizontal divider is reapplied at its current position after the panel is
            // rebuilt, but only when it is positive.
            if(horizontalSplit.getDividerLocation() > 0) {
                horizontalSplit.setDividerLocation(horizontalSplit.getDividerLocation());
            }

            // Restores the hardware divider captured earlier; while nothing has been captured, the
            // divider keeps its current location.
            if(this.hwDividerLocation > 0)
                verticalSplit.setDividerLocation(this.hwDividerLocation);
            mainPanel().revalidate();
            verticalSplit.addPropertyChangeListener(dividerListener);

            // Gives the top panel a minimum height of 77 plus four spacing units in this view.
            applyMinimumHeight(77);
            // Deferred to the event queue so the focus request runs after the revalidated layout
            // has been processed.
            SwingUtilities.invokeLater(new FocusRunnable(this));

            // The registry is cleared and then holds only the top and bottom panels of this view.
            ActivePanelRegistry.getInstance().clear();
            ActivePanelRegistry.getInstance().register(getPanels().getTopPanel());
            ActivePanelRegistry.getInstance().register(this.getPanels().getBottomPanel());
        }
        else
        {
            if (aViewType.equals(ViewType.VENDOR_VIEW))
            {
                //change to commissiong view
                logger.info(STRINGS[0]);
                setViewType(aViewType);

                // The hardware divider is captured before leaving that view, unless the listener
                // has already recorded one.
                if(hwDividerLocation<=0)
                    hwDividerLocation = verticalSplit.getDividerLocation();

                verticalSplit.removePropertyChangeListener(dividerListener);

                logger.info(STRINGS[6]);
                ViewRegistry.setHwViewActive(false);

                // On the first vendor visit the proportional location 1.0 moves the divider to the
                // far end; later visits restore the recorded vendor position.
                if(vendorDividerLocation<=0)
                    verticalSplit.setDividerLocation(1.0d);
                else
                    verticalSplit.setDividerLocation(vendorDividerLocation);

                final CommissionView commissionView =
                        ((BTSSMVendorHandler)PoseidonRuntime.getInstance().getService(BTSSMVendorHandler.class)).getSiteMgrCommissionController().getView();
                verticalSplit.setLeftComponent((JPanel)commissionView);
                this.setBottomView(getPanels().getTopPanel());
                verticalSplit.revalidate();
                mainPanel().revalidate();
                verticalSplit.addPropertyChangeListener(dividerListener);

                logger.info(STRINGS[5]);

                // A buffer of zero keeps the minimum height at zero, so the divider can move all
                // the way in the vendor view.
                applyMinimumHeight(0);
                ViewRegistry.setTitle(STRINGS[3],null,false);
            }
        }

        return this.mainPanel();
    }

    @Override
    public void applyDividerDefaults()
    {
        if (this.configured)
            return;

        // Missing settings fall back to 480 for the vertical and 470 for the horizontal divider.
        final SettingsStore settings = ViewRegistry.getSettings();
        try
        {
            verticalSplit.setDividerLocation(settings.getInt(STRINGS[19], 480));
            horizontalSplit.setDividerLocation(settings.getInt(STRINGS[18], 470));
        }
        catch(IllegalArgumentException e)
        {
            logger.error(e);
        }
        this.configured = true;
    }

    /**
     * @param aRightView the rightView to set
     */
    public void setRightView(SwingView aRightView)
    {
        this.horizontalSplit.setRightComponent(aRightView);
    }

    /**
     * @param aBottomView the bottomView to set
     */
    public void setBottomView(final Component aBottomView)
    {
        this.verticalSplit.setBottomComponent(aBottomView);
    }

    @Override
    public void saveState(SettingsStore settings)
    {
        if (settings == null)
            return;

        if (horizontalSplit != null)
            settings.putInt(STRINGS[15], horizontalSplit.getDividerLocation());

        // Prefers the captured hardware position, so a save made while the vendor view is shown
        // still stores the hardware divider; the live location is used only when none has been
        // captured.
        settings.putInt(STRINGS[14], this.hwDividerLocation > 0 ? this.hwDividerLocation : verticalSplit.getDividerLocation());
    }

    @Override
    public void refresh()
    {
        super.refresh();
    }

    @Override
    public void bind(final Object aEvent, final ViewState aState)
    {
        super.bind(aEvent, aState);
    }

    private class DividerChangeListener implements PropertyChangeListener
    {
        private static final String[] LISTENER_STRINGS;

        static
        {
            final String[] encoded = { "", "", "" };
            LISTENER_STRINGS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++)
                LISTENER_STRINGS[index] = decodeMessage(encoded[index]);
        }

        // strings are stored XOR-encoded with a repeating five-value key
        private static String decodeMessage(final String encoded)
        {
            final char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                final int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 120;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (LISTENER_STRINGS[0].equals(evt.getPropertyName()))
            {
                // Moves are ignored while the split has no right component.
                if (verticalSplit.getRightComponent() == null) return;

                // The position is stored for whichever view type is current, keeping the hardware
                // and vendor positions independent.
                if (ViewType.HW_VIEW.equals(getViewType()))
                {
                    hwDividerLocation = verticalSplit.getDividerLocation();
                    logger.info(LISTENER_STRINGS[2] + hwDividerLocation);
                }
                if (ViewType.VENDOR_VIEW.equals(getViewType()))
                {
                    vendorDividerLocation = verticalSplit.getDividerLocation();
                    logger.info(LISTENER_STRINGS[1] + vendorDividerLocation);
                }
            }
        }
    }

    @Override
    public void detachListener()
    {
        // Does nothing when verticalSplit is null.
        if(null != verticalSplit)
        {
            verticalSplit.removePropertyChangeListener(dividerListener);
            logger.info(STRINGS[28]);
        }
    }

    private void applyMinimumHeight(final int aBuffer)
    {
        int height = aBuffer;
        // A positive buffer gets four spacing units added, so 77 with a spacing of 6 gives 101,
        // while 0 stays 0. The width follows the top panel's preferred width.
        if(height > 0)
        {
            height += (LafMetrics.getSpacing() * 4);
        }
        getPanels().getTopPanel().setMinimumSize(
                new Dimension((int)getPanels().getTopPanel().getPreferredSize().getWidth(), height));
    }

    public void changeState(StateEvent stateEvent)
    {
        // Only a navigation request triggers navigation to the item named by STRINGS[17]; other
        // states are ignored.
        if (stateEvent.getState() instanceof NavigationRequestState)
        {
            ((SemUI)PoseidonRuntime.getInstance().getService(SemUI.class)).invokeNavigationItem(STRINGS[17]);
        }
    }
}
