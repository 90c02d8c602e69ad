package com.nokia.em.bts.common.component;

import com.nokia.em.bts.common.component.xml.XmlModel;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.view.GuiListener;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationItem;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.buttons.ButtonPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ViewComponent extends ButtonPanel implements GuiListener, ActionListener, ConfigurationListener, ComponentEventListener, MouseListener, MouseMotionListener, BtsTestListener, ConfigurationItem, ChangeListener {

    /* the localized message bundle */
    private final MessageBundle         localizer          = BundleFactory.getInstance().getBundle(getClass());

    /**
     * The contained GUI listener<br>
     */
    protected GuiListener               guiListener        = null;

    /**
     * List of own listeners<br>
     */
    protected List<GuiListener>         listeners          = Collections.synchronizedList(new ArrayList<GuiListener>());

    /**
     * Xml model data<br>
     */
    protected XmlModel              xmlModel           = null;

    /**
     * The default configuration for the component<br>
     */
    protected Configuration              configuration      = null;

    /**
     * Initialize status<br>
     */
    protected boolean                 initialized        = false;

    /**
     * The selection status of the component<br>
     */
    protected boolean                 selected           = false;

    /**
     * The dirty status of the component<br>
     */
    protected boolean                 dirty              = false;

    /** The enable status */
    protected boolean                 enabled            = false;

    /**
     * The visible status of the component<br>
     */
    protected boolean                 visible            = false;

    /**
     * The selection index of the component<br>
     */
    protected int                     selectedIndex      = -1;

    /**
     * The view component state<br>
     */
    private int                       state              = STATE_IDLE;

    /**
     * The maximum items to be shown in the box<br>
     */
    protected int                     maxItems           = 3;

    /** Action ID's used by this component. */
    protected static final int[]      actionIds          = new int[0];

    /** Idle state */
    public static final int           STATE_IDLE         = 0;

    /** Loading state */
    public static final int           STATE_LOADING      = 1;

    /** Ready state */
    public static final int           STATE_READY        = 2;

    /** Error state */
    public static final int           STATE_ERROR        = 3;

    /** Closed state */
    public static final int           STATE_CLOSED       = 4;

    /** Hidden state */
    public static final int           STATE_HIDDEN       = 5;

    /** Focused state */
    public static final int           STATE_FOCUSED      = 6;

    /** Level none. */
    public static final int                 LEVEL_NONE         = 0x00;

    /** Level low. */
    public static final int                 LEVEL_LOW          = 0x01;

    /** Level medium. */
    public static final int                 LEVEL_MEDIUM       = 0x02;

    /** Level high. */
    public static final int                 LEVEL_HIGH         = 0x04;

    /** Level full. */
    public static final int                 LEVEL_FULL         = 0x07;

    /** Value when no value */
    public static final int           NO_VALUE           = -1;

    /** Value when undefined type */
    public static final int           KIND_NONE          = 0;

    /** Defined type */
    public static final int           KIND_ONE           = 1;

    /** Defined type KIND_TWO */
    public static final int           KIND_TWO           = 2;

    /** Defined type KIND_THREE */
    public static final int           KIND_THREE         = 3;

    /** Defined type KIND_FOUR */
    public static final int           KIND_FOUR          = 4;

    /** Defined type KIND_FIVE */
    public static final int           KIND_FIVE          = 5;

    /** Defined type KIND_SIX */
    public static final int           KIND_SIX           = 6;

    /** Defined type KIND_SEVEN */
    public static final int           KIND_SEVEN         = 7;

    /** Defined type KIND_EIGHT */
    public static final int           KIND_EIGHT         = 8;

    /** Defined type KIND_NINE */
    public static final int           KIND_NINE          = 9;

    private static PHelp helpService;

    private static final String[] titles = {
            decode(""),
            decode("")
    };

    /**
     * Restores a string that is stored in scrambled form.
     */
    private static String decode(final String a_value) {
        char[] t_chars = a_value.toCharArray();
        for (int t_index = 0; t_index < t_chars.length; t_index++) {
            int t_key;
            switch (t_index % 5) {
            case 0:
                t_key = 30;
                break;
            case 1:
                t_key = 3;
                break;
            case 2:
                t_key = 83;
                break;
            case 3:
                t_key = 100;
                break;
            default:
                t_key = 92;
                break;
            }
            t_chars[t_index] = (char) (t_chars[t_index] ^ t_key);
        }
        return new String(t_chars).intern();
    }

    /**
     * ViewComponent constructor<br>
     */
    public ViewComponent() {
        if (ComponentFlags.enabled) {
            BaseDialog.counter++;
        }
    }

    /**
     * Method that used to obtain the current state of the component<br>. 
     * 
     * @return The state of the component
     */
    public int getState() {
        return state;
    }

    /**
     * Sets the state of the component<br>
     * 
     * @param a_state The state to be set
     */
    protected void setState(final int a_state) {
        state = a_state;
    }

    protected String localize(final String key) {
        return localizer.getString(key);
    }

    protected Color localColor(final String key) {
        return localizer.getColor(key);
    }

    public static synchronized PHelp getHelp() {
        if (helpService == null) {
            helpService = (PHelp)PoseidonRuntime.getInstance().getService(PHelp.class);
        }
        return helpService;
    }

    public static synchronized void showHelp(final String key) {
        getHelp().showHelp(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), key);
    }

    /**
     * Returns the maximum items.
     * 
     * @return the maxItems
     */
    public int getMaxItems() {
        return maxItems;
    }

    /**
     * Returns ItemImage for this item
     *
     * @return item icon for GUI
     */
    public Icon getIcon() {
        return null;
    }

    /**
     * Gets the action Ids
     * 
     * @return the action Ids
     */
    public int[] getActionIds() {
        return actionIds;
    }
    
    protected String getTitle() {
        return localize(titles[0]);
    }

    /**
     * 
     * Method used to notify listeners about state changes.
     *  
     * @param a_context the notifier
     * @param a_event the change event
     * 
     */
    @Override
    public final void onDataChange(Object a_context, ViewEvent a_event) {
        dispatchChange(a_context, a_event);
    }

    public final void dispatchChange(Object a_context, ViewEvent a_event) {
        if (shouldNotify(a_context, a_event)) {
            onChanged();
        }
    }

    /**
     * 
     * Method is called when the Configurator data was changed.<br>
     * 
     */
    protected void onChanged() {
        // default does nothing
    }

    /**
     * 
     * Method defines whether the calling of onDataChange() should be ignored.<br>
     *
     * return false By default all notifiers which aren't the viewcomponent itself will notify the viewcomponent.
     * return - Returns true if all listeners of the notifier should be notified by Configurator - false otherwise.
     * 
     */
    protected boolean shouldNotify(Object a_context, ViewEvent a_event) {
        boolean t_notify = false;

        if (isReady()) {
            if ((a_context != null) && (a_event != null)) {

                // all notifiers except this component which are ready are able to notify this component
                t_notify = (a_context != this) && (a_event.getSource() != this);

                // Components where isSelfNotifying is redefined and returns true are able to notify itself too.
                if (!t_notify && isSelfNotifying()) {
                    t_notify = true;
                }
            }

        } else {
            // components which are not ready yet cannot notify this component
            t_notify = false;
        }

        return t_notify;
    }
    
    /**
     * Indicates the notifier which call the method onDataChange().
     * By default false is returned.
     * 
     * @return Returns true if notifier is able to notify itself - false otherwise(default).
     */
    protected boolean isSelfNotifying() {
        return false;
    }

    /**
     * Sets the GUI listener.<br>
     */
    @Override
    public void setGUIListener(GuiListener listener) {
        guiListener = listener;
    }

    /**
     * Removes the GUI listener.<br>
     */
    @Override
    public void removeGUIListener() {
        guiListener = null;
    }

    // checkstyle-off

    /**
     * Method is called when a state was changed
     */
    @Override
    public void stateChanged(ChangeEvent e) {
    }

    /**
     * Method that handles the incoming action events
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Method that handles the incoming mouse events
     */
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Method that handles the incoming mouse events
     */
    @Override
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Method that handles the incoming mouse events
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Method that handles the incoming mouse events
     */
    @Override
    public void mousePressed(MouseEvent event) {
        mouseReleased(event);
    }

    /**
     * Method that handles the incoming mouse events.
     */
    @Override
    public void mouseClicked(MouseEvent event) {

    }

    /**
     * Method that handles the incoming mouse events.
     */
    @Override
    public void mouseReleased(MouseEvent event) {

    }

    /**
     * Method that handles the incoming mouse events
     */
    @Override
    public void mouseExited(final MouseEvent event) {
    }

    @Override
    public void handleEvent(ComponentEvent event) {
        // 25 is the help request event
        if (event.getId() == 25) {
            showHelp(localize(titles[1]));
        }
    }

    public abstract void setEnabledActions(boolean state);

    public void onActivate() {
    }

    public void onCommand(int command) {
    }

    /**
     * Callback when view is deactivated.
     */
    public void onDeactivate() {
    }

    public void handleCommand(int a_action) {
        switch(a_action) {
        case 117:
            DialogUtils.closeDialogs();
            break;
        default:
            break;
        }
    }

    public boolean isReady() {
        return false;
    }

}
