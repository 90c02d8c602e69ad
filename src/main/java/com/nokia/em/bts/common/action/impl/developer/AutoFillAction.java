/*
 * Fills the visible, enabled Swing controls of the application frame with random values, and can
 * step through every selection of specially named trees and lists. Both the global hotkey
 * (HotkeyListener) and the settings dialog's button call runPendingActions. That method walks the
 * frame once, filling text fields, combos and table cells and queuing selection changes, then runs
 * each queued change and walks the frame again after it. Text values follow the field's first
 * TextValidator, or else the bounds of its numeric document, or else its column count. The
 * pendingActions map and the loop flag carry state between these calls; every method copies the
 * static abort flag into a local when it starts.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokiasiemens.widgets.table.ExtendedTableModel;
import com.nokiasiemens.widgets.text.DecimalDocument;
import com.nokiasiemens.widgets.text.IntegerDocument;
import com.nokiasiemens.widgets.text.LengthValidator;
import com.nokiasiemens.widgets.text.RangeValidator;
import com.nokiasiemens.widgets.text.StepRangeValidator;
import com.nokiasiemens.widgets.text.TextValidator;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.Document;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class AutoFillAction extends BTSAction implements ActionHandler  {

    /**
     * Setting keys, component names, the client property key, reflective field names, the
     * random-string alphabet and error messages, each produced by decode with the same five keys.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int ix = 0; ix < encoded.length; ix++) {
            STRINGS[ix] = decode(encoded[ix], 94, 96, 127, 88, 78);
        }
    }
    
    private JDialog dialog;
    /**
     * Resolved once when the action is built; its frame is the root of every fill pass.
     */
    private UserInterface userInterface = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
    /**
     * One shared instance, so activate and HotkeyToggleListener add and remove the same object
     * from the toolkit.
     */
    AWTEventListener eventListener = new HotkeyListener();
    
    /**
     * Pending actions per component, used to iterate through and change selection
     */
    private Map<Component, List<PendingAction>> pendingActions = new HashMap<Component, List<PendingAction>>();
    /**
     * Static and shared with HotkeyToggleListener; when true, most loops in this class stop after
     * their first pass and the filters on rows, cells and items are relaxed.
     */
    public static boolean abort;
    /**
     * When false, trees and lists are never queued; activate loads it from settings and
     * LoopToggleListener updates it live.
     */
    boolean loop;
    
    public AutoFillAction() {
        super(AutoFillAction.class);
    }

    // Each character is XORed with one of five key values, cycling by position
    static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        for (int ix = 0; ix < chars.length; ix++) {
            int key;
            switch (ix % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[ix] = (char) (chars[ix] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * The first walk fills the form and queues selection changes; each queued change is then run
     * and followed by a new walk, so controls that appear or change after a selection also get
     * values.
     */
    final void runPendingActions() {
        final boolean aborted = abort;
        processComponent(userInterface.getFrame());
        
        // Iterating a copy of the key set matters because processComponent inside the loop may put
        // new entries into pendingActions, which would break iteration over the live map.
        outer:
        for (Component component : new ArrayList<Component>(pendingActions.keySet())) {
            for (PendingAction action : pendingActions.get(component)) {
                action.run();
                processComponent(userInterface.getFrame());
                if (aborted) {
                    break outer;
                }
            }
            if (aborted) {
                break outer;
            }
        }
        // Components queued during this run are dropped here too, so the next call collects every
        // tree and list again from its current state.
        pendingActions.clear();
    }
    
    /**
     * Hidden or disabled components are skipped with their whole subtree. With abort false, a
     * component of one of the handled types is dealt with once and its children are not visited;
     * only other containers are searched recursively.
     */
    private void processComponent(Component component) {
        final boolean aborted = abort;
        if (component.isVisible() && component.isEnabled()) {
            if (component instanceof JTextField) {
                fillTextField((JTextField) component);
                if (!aborted) return;
            }
            if (component instanceof JComboBox) {
                selectRandomItem((JComboBox) component);
                if (!aborted) return;
            }
            if (component instanceof JTable) {
                processTable((JTable) component);
                if (!aborted) return;
            }
            if (component instanceof JList) {
                collectListActions((JList) component);
                if (!aborted) return;
            }
            if (component instanceof JTree) {
                collectTreeActions((JTree) component);
                if (!aborted) return;
            }
            if (component instanceof Container) {
                for (Component child : ((Container) component).getComponents()) {
                    processComponent(child);
                    if (aborted) return;
                }
            }
        }
    }
    
    /**
     * Queues one selection per tree row, only when looping is on and the tree carries the expected
     * name, and only once per tree until the map is cleared. The row that is already selected is
     * left out because selecting it again changes nothing.
     */
    private void collectTreeActions(JTree tree) {
        final boolean aborted = abort;
        if (loop && STRINGS[0].equals(tree.getName())) {
            if (pendingActions.get(tree) == null) {
                // Rows are expanded first so that getRowCount and getPathForRow below cover every
                // node, not just the visible ones.
                expandAllRows(tree);
                List<PendingAction> actions = new ArrayList<PendingAction>();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    TreePath pathForRow = tree.getPathForRow(row);
                    if (!pathForRow.equals(tree.getSelectionPath()) || aborted) {
                        actions.add(new TreePathAction(tree, pathForRow));
                    }
                    if (aborted) {
                        break;
                    }
                }
                pendingActions.put(tree, actions);
            }
        }
    }
    
    /**
     * Same rule as for trees: only a list with the expected name is queued, once, with one action
     * per item except the item already selected.
     */
    private void collectListActions(JList list) {
        final boolean aborted = abort;
        if (loop && STRINGS[13].equals(list.getName())) {
            if (pendingActions.get(list) == null) {
                List<PendingAction> actions = new ArrayList<PendingAction>();
                for (int index = 0; index < list.getModel().getSize(); index++) {
                    if (list.getSelectedIndex() != index || aborted) {
                        actions.add(new ListItemAction(list, index));
                    }
                    if (aborted) {
                        break;
                    }
                }
                pendingActions.put(list, actions);
            }
        }
    }
    
    /**
     * Only tables whose model is an ExtendedTableModel are filled. View indexes are turned into
     * model indexes before the model is asked or written, so sorting or reordered columns do not
     * shift values into the wrong cells. With abort false, only cells that are editable, enabled
     * and required are filled.
     */
    private void processTable(JTable table) {
        final boolean aborted = abort;
        if (table.getModel() instanceof ExtendedTableModel) {
            ExtendedTableModel model = (ExtendedTableModel) table.getModel();
            
            outerLoop:
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    int modelRow = table.convertRowIndexToModel(row);
                    int modelColumn = table.convertColumnIndexToModel(column);
                    if (!table.isCellEditable(row, column) || !model.isCellEnabled(modelRow, modelColumn)
                            || (!model.isCellRequired(modelRow, modelColumn) && !aborted)) {
                        continue;
                    }
                    
                    // prepareEditor sets the editor up for this cell, so its document and
                    // validators decide the value; the value is then written straight to the model
                    // without starting an edit.
                    Component editorComponent = table.prepareEditor(table.getCellEditor(row, column), row, column);
                    if (editorComponent instanceof JTextField) {
                        table.getModel().setValueAt(fillValueFor((JTextField) editorComponent), modelRow, modelColumn);
                        if (aborted) {
                            return;
                        }
                    }
                    if (editorComponent instanceof JComboBox) {
                        JComboBox combo = (JComboBox) editorComponent;
                        int itemCount = combo.getModel().getSize();
                        // An empty combo can still be filled through its editor, when that editor
                        // is a text field, following the same rules as a plain field.
                        if (itemCount == 0) {
                            Component editor = combo.getEditor().getEditorComponent();
                            if(editor instanceof JTextField) {
                                table.getModel().setValueAt(fillValueFor((JTextField) editor), modelRow, modelColumn);
                            }
                        }
                        if (itemCount == 1) {
                            table.getModel().setValueAt(combo.getItemAt(0), modelRow, modelColumn);
                            if (aborted) {
                                break outerLoop;
                            }
                        } else if (itemCount > 1) {
                            // Index 0 is skipped when there is more than one item: for 3 items,
                            // Math.random() * 2 lies in [0, 2), truncates to 0 or 1, and adding 1
                            // gives index 1 or 2.
                            int index = 1 + (int) ((Math.random() * (itemCount - 1)));
                            table.getModel().setValueAt(combo.getItemAt(index), modelRow, modelColumn);
                        }
                        continue;
                    }
                    if (aborted) {
                        return;
                    }
                }
                if (aborted) {
                    return;
                }
            }
        }
    }
    
    /**
     * Plain fields are filled only when they opt in through the client property checked by
     * isAutoFillEnabled.
     */
    private void fillTextField(JTextField textField) {
        if (isAutoFillEnabled(textField)) {
            textField.setText(fillValueFor(textField));
        }
    }
    
	/**
	 * Picks a value in this order: the first TextValidator listener (step range, then range, then
	 * length), or, with no validator, the min and max fields of an IntegerDocument or
	 * DecimalDocument, read by reflection; anything else gets a random string no longer than the
	 * field's column count. Reflection failures are rethrown unchecked, with the cause attached.
	 */
	private String fillValueFor(JTextField textField) {
        TextValidator validator = findValidator(textField);
        if (validator == null) {
            try {
                Document document = textField.getDocument();
                if (document instanceof IntegerDocument) {
                    IntegerDocument integerDocument = (IntegerDocument) document;
                    Field minField = IntegerDocument.class.getDeclaredField(STRINGS[11]);
                    Field maxField = IntegerDocument.class.getDeclaredField(STRINGS[12]);
                    minField.setAccessible(true);
                    maxField.setAccessible(true);
                    // getInt fails when the field is not an int, and the catch below turns that
                    // into a RuntimeException; the result is always a whole number, also for
                    // DecimalDocument.
                    return randomInRange(minField.getInt(integerDocument), maxField.getInt(integerDocument));
                } else if (document instanceof DecimalDocument) {
                    DecimalDocument decimalDocument = (DecimalDocument) document;
                    Field minField = DecimalDocument.class.getDeclaredField(STRINGS[7]);
                    Field maxField = DecimalDocument.class.getDeclaredField(STRINGS[10]);
                    minField.setAccessible(true);
                    maxField.setAccessible(true);
                    return randomInRange(minField.getInt(decimalDocument), maxField.getInt(decimalDocument));
                }
            } catch (Exception e) {
                throw new RuntimeException(STRINGS[8], e);
            }
        } else {
            if (validator instanceof StepRangeValidator) {
                try {
                    StepRangeValidator decimalValidator = (StepRangeValidator) validator;
                    Double step = readValue(decimalValidator);
                    return randomStep(decimalValidator.getMinimum(), decimalValidator.getMaximum(), step.doubleValue());
                } catch (Exception e) {
                    throw new RuntimeException(STRINGS[9], e);
                }
            } else if (validator instanceof RangeValidator) {
                RangeValidator rangeValidator = (RangeValidator) validator;
                return randomInRange(rangeValidator.getMinimum(), rangeValidator.getMaximum());
            } else if (validator instanceof LengthValidator) {
                return randomString(((LengthValidator) validator).getMaxLength());
            }
        }
        // A field with 0 columns gets an empty string.
        return randomString(textField.getColumns());
    }

    /**
     * The bound maxLen * Math.random() is drawn again at each check, so the length varies from
     * call to call but never exceeds maxLen; maxLen 0 gives an empty string.
     */
    private String randomString(int maxLen) {
        final boolean aborted = abort;
        String alphabet = STRINGS[6];
        Random gen = new Random();
        StringBuffer sb = new StringBuffer();
        for (int ix = 0; ix < (maxLen * Math.random()); ix++) {
            sb.append(alphabet.charAt(gen.nextInt(alphabet.length())));
            if (aborted) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Reads a private Double of the validator; a missing field or a value of another type throws
     * here, and fillValueFor wraps the exception.
     */
    private Double readValue(StepRangeValidator validator) throws Exception {
        Field field = StepRangeValidator.class.getDeclaredField("");
        field.setAccessible(true);
        return (Double) field.get(validator);
    }

    @SuppressWarnings("unused")
    private String randomListItemText(List<?> items) {
        return items.get((int) (Math.random() * items.size())).toString();
    }
    
    /**
     * Returns start plus a whole number of steps. For start 0, end 1 and step 0.25, stepCount is 4
     * and the multiplier is 0 to 3, so results are 0, 0.25, 0.5 or 0.75; end itself is not reached
     * when the range divides evenly. BigDecimal keeps binary rounding noise out of the text, and
     * stripTrailingZeros with toPlainString writes 0.5 rather than 0.50.
     */
    private String randomStep(double start, double end, double step) {
        long stepCount = (long) ((end - start) / step);
        return BigDecimal.valueOf(start).add(BigDecimal.valueOf(step).multiply(BigDecimal.valueOf((long) (stepCount * Math.random())))).stripTrailingZeros().toPlainString();
    }
    
    /**
     * intValue truncates toward zero: for 1 to 5 the value lies in [1, 5) and gives 1 to 4, while
     * for -5 to -1 it gives -5 to -1.
     */
    private String randomInRange(double start, double end) {
        return String.valueOf(Double.valueOf(start + (end - start) * Math.random()).intValue());
    }
    
    /**
     * Only the first registered TextValidator counts; null means the field has none.
     */
    private TextValidator findValidator(JTextField textField) {
        for(TextValidator validator : textField.getListeners(TextValidator.class)) {
            return validator;
        }
        return null;
    }

    /**
     * Same index rule as for table combos; returns the chosen item, or null when the combo has not
     * opted in or is empty.
     */
    private Object selectRandomItem(JComboBox comboBox) {
        if (isAutoFillEnabled(comboBox)) {
            int itemCount = comboBox.getModel().getSize();
            if (itemCount == 1) {
                comboBox.setSelectedIndex(0);
                return comboBox.getItemAt(0);
            } else if (itemCount > 1) {
                int index = 1 + (int) ((Math.random() * (itemCount - 1)));
                comboBox.setSelectedIndex(index);
                return comboBox.getItemAt(index);
            }
        }
        return null;
    }

    /**
     * Only Boolean.TRUE opts a component in; a missing property or any other value leaves it
     * alone.
     */
    private boolean isAutoFillEnabled(JComponent component) {
        return Boolean.TRUE.equals(component.getClientProperty(STRINGS[5]));
    }
    
    /**
     * A queued selection change; runPendingActions runs each one and walks the frame again
     * afterwards.
     */
    interface PendingAction extends Runnable {
    }
    
    static class TreePathAction implements PendingAction {

        private static final String PREFIX = decode("", 50, 59, 79, 52, 88);
        
        private JTree tree;
        private TreePath path;
        
        TreePathAction(JTree tree, TreePath path) {
            this.tree = tree;
            this.path = path;
        }

        public void run() {
            tree.setSelectionPath(path);
        }
        
        @Override
        public String toString() {
            // PREFIX is joined to the path's own text, for display.
            return PREFIX + path + "";
        }
    }
    
    static class ListItemAction implements PendingAction {
        
        private JList list;
        private int index;
        
        ListItemAction(JList list, int index) {
            this.list = list;
            this.index = index;
        }

        public void run() {
            list.setSelectedIndex(index);
        }
    }
    
    @Override
    protected ActionHandler asAction() {
        return this;
    }
    
    /**
     * Inner class so that it reads the enclosing action's userInterface and loop; its own STRINGS,
     * decoded with different keys, hides the outer table inside this class.
     */
    class SettingsDialog extends JDialog {

        private static final String[] STRINGS;

        static {
            String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
            STRINGS = new String[encoded.length];
            for (int ix = 0; ix < encoded.length; ix++) {
                STRINGS[ix] = decode(encoded[ix], 119, 53, 116, 27, 86);
            }
        }

        SettingsDialog() {
            super(userInterface.getFrame());
            setTitle(STRINGS[14]);
            buildLayout();
            pack();
            setLocationRelativeTo(userInterface.getFrame());
        }

        /**
         * Controls start from the stored settings and the current loop flag; each listener then
         * writes changes back to the settings store or to the action.
         */
        private void buildLayout() {
            setLayout(new MigLayout());
            
            JCheckBox autoFillCheckBox = new JCheckBox(STRINGS[11]);
            JLabel hotKeyLabel = new JLabel(STRINGS[4]);
            JComboBox hotKeyList = new JComboBox(keyChoices());
            JCheckBox loopCheckBox = new JCheckBox(STRINGS[2]);
            JButton okButton = new JButton(STRINGS[10]);
            JButton closeButton = new JButton(STRINGS[0]);
            
            add(autoFillCheckBox);
            add(hotKeyLabel);
            add(hotKeyList, STRINGS[7]);
            add(loopCheckBox, STRINGS[3]);
            add(new JLabel(TextUtils.wrap(STRINGS[8], 50)), STRINGS[6]);
            add(okButton);
            add(closeButton, STRINGS[1]);

            autoFillCheckBox.setSelected(STRINGS[9].equals(SettingsStore.getInstance().getSetting(STRINGS[5])));
            loopCheckBox.setSelected(loop);
            
            hotKeyList.setSelectedIndex(savedKeyIndex());

            // The key choice can only be changed while the hotkey is enabled; HotkeyToggleListener
            // keeps this in step afterwards.
            hotKeyLabel.setEnabled(autoFillCheckBox.isSelected());
            hotKeyList.setEnabled(autoFillCheckBox.isSelected());

            autoFillCheckBox.addActionListener(new HotkeyToggleListener(this,  AutoFillAction.this, autoFillCheckBox, hotKeyLabel, hotKeyList));
            loopCheckBox.addActionListener(new LoopToggleListener(this,  AutoFillAction.this, loopCheckBox));
            hotKeyList.addItemListener(new KeyChoiceListener(this));
            okButton.addActionListener(new FillButtonListener(this, AutoFillAction.this));
            closeButton.addActionListener(new CloseButtonListener(this));
        }
        
        /**
         * The position of the saved key within STRINGS[12] is used as the combo index, so it only
         * matches when that string lists keys in the same order as keyChoices; a key that is not
         * found gives -1, which clears the combo's selection.
         */
        private int savedKeyIndex() {
            String keyStroke = SettingsStore.getInstance().getSetting(STRINGS[13], "");
            return STRINGS[12].indexOf(keyStroke);
        }

        /**
         * Each character of STRINGS[15] becomes one combo entry, so each hotkey is a single
         * character.
         */
        private String[] keyChoices() {
            final boolean aborted = abort;
            String choices = STRINGS[15];
            String[] choicesArray = new String[choices.length()];
            for (int ix = 0; ix < choices.length(); ix++) {
                choicesArray[ix] = String.valueOf(choices.charAt(ix));
                if (aborted) {
                    break;
                }
            }
            return choicesArray;
        }
    }
    
    /**
     * Global key listener added through Toolkit, so it sees key events in every window of the
     * application. The saved key is read on each event, so a new choice takes effect at once.
     */
    class HotkeyListener implements AWTEventListener {

        private static final String KEY_SETTING = decode("", 53, 100, 18, 17, 125);
    	
    	HotkeyListener() {
		}
    	
        public void eventDispatched(AWTEvent e) {
            String savedKey = SettingsStore.getInstance().getSetting(KEY_SETTING, "");
            if (e instanceof KeyEvent && !savedKey.isEmpty()) {
                char keyStroke = savedKey.charAt(0);
                KeyEvent ke = (KeyEvent) e;
                // The char is compared with the key code, which matches for letters and digits
                // because their VK_ codes equal the upper-case character codes, for example VK_A
                // is 'A', 65. Ctrl and Alt must both be held.
                if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == keyStroke) {
                    if ((ke.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
                        if ((ke.getModifiers() & KeyEvent.ALT_MASK) != 0) {
                            runPendingActions();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Registers the hotkey listener when the stored setting says so, loads the loop flag and shows
     * the settings dialog; the dialog is not modal, so setVisible returns at once.
     */
    @Override
    public void activate() {
        final boolean aborted = abort;
        
        boolean autoFillEnabled = STRINGS[3].equals(SettingsStore.getInstance().getSetting(STRINGS[4]));
        if (autoFillEnabled) {
            Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.KEY_EVENT_MASK);
        }
        loop = STRINGS[2].equals(SettingsStore.getInstance().getSetting(STRINGS[1]));
        dialog = new SettingsDialog();
        dialog.setVisible(true);
        if (BaseDialog.toggleCount != 0) {
        	abort = !aborted;
        }
    }
    
    /**
     * Expands from the last row back to the first, so that rows inserted below an expanded node do
     * not shift the rows still to visit, and repeats until a full pass adds no rows, which also
     * opens nodes revealed by earlier expansions.
     */
    private static void expandAllRows(JTree tree) {
        final boolean aborted = abort;
        int lastRow;
        while (true) {
            lastRow = tree.getRowCount();
            for (int ix = lastRow; ix >= 0; ix--) {
                tree.expandRow(ix);
                if (aborted) {
                    break;
                }
            }
            if (lastRow == tree.getRowCount()) {
                return;
            }
        }
    }
    
    
}
