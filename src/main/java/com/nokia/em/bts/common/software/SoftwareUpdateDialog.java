/*
 * Runs a modal Swing dialog that lets the user pick a release package, checks it, unpacks archives
 * into a temporary folder, and starts, stops or cancels a software update through the controller.
 * The constructor builds the widgets, registers listeners on the shared SoftwareUpdateState and
 * sets up the file chooser. cleanup then calls configure, which sets texts, layout and sizes, and
 * re-attaches the action and selection listeners. validateFile is the FileValidator hook: it
 * checks characters, the file name and the extension, starts an UnzipThread for archives, and
 * parses the release description. State changes come back through ModelObserver, which maps each
 * UpdateStatus onto the status label, the cancel button and the lock state of the controls.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.dialog.ExtensionFileFilter;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.open.FileValidator;
import com.nokia.em.bts.common.open.OpenFileChooser;
import com.nokia.em.bts.common.util.AntennaUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.state.StateEvent;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.poseidon.util.file.StreamUtils;
import com.nokia.em.poseidon.util.file.TempFolders;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokiasiemens.widgets.ContentPanel;
import com.nokiasiemens.widgets.balloon.Balloon;
import com.nokiasiemens.widgets.icons.Icons;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.labels.TextLabel;
import com.nokiasiemens.widgets.progress.ProgressWindow;
import com.nokiasiemens.widgets.progress.ProgressWindows;
import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;
import com.nokiasiemens.widgets.progress.models.ProgressModel;
import com.nokiasiemens.widgets.util.FocusOrderPolicy;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.DefaultCaret;

import lombok.SneakyThrows;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * SW Update dialog
 *
 */
public class SoftwareUpdateDialog extends BaseDialog implements ActionListener, FileValidator
{
    private static final long serialVersionUID = 2641605712039867215L;
    
    /**
     * Set by validateFile from the last parsed release description. It stays set even when that
     * description is later rejected.
     */
    String releaseKey = null;    
    /**
     * getSelectedKey looks up the toString of the selected combo item here, so it returns null for
     * any item that has no entry.
     */
    final Map<String, String> keyMap = new HashMap<String, String>();
    final Map<String, List<ReleaseItem>> listMap = new HashMap<String, List<ReleaseItem>>();
    /**
     * Holds the items of the release description last parsed by validateFile.
     */
    List<ReleaseItem> fileList;
	
    /**
     * Receives every start, stop, cancel, reset and close request from this dialog. It is also
     * passed to the base dialog constructor.
     */
    final SoftwareUpdateController model;
    
    /**
     * The observable update state. Both ModelObserver and stateObserver listen to it, and it
     * drives every status change the dialog shows.
     */
    final SoftwareUpdateState state;
        
    /**
     * Set only by a successful parse in validateFile. getVersion dereferences it with no check, so
     * it may only be called after a parse.
     */
    private ReleaseDescription releaseDescription = null;
    /**
     * showError reads its title with no null check, while confirmContinue falls back to the
     * SoftwareUpdateFile defaults when it is null.
     */
    SoftwareUpdateFile swUpdateFile;
    private final OpenFileChooser fileChooser;
    /**
     * At most one balloon is kept. Every method that shows one first calls hideBalloon, which
     * disposes the previous balloon and clears this field.
     */
    private Balloon balloon;
    private final Logger logger;    
    final MessageBundle localizer;
    
    /**
     * Option pane for the wait dialog
     */
    private JOptionPane optionPane;
    
    /**
     * Dialog for the wait status indication
     */
    private JDialog dialogWait;
    
    /**
     * Dialog for showing the info message
     */
    private JDialog dialogInfo;
    
    /**
     * Dialog for displaying the confirm message box
     */
    private JDialog dialogConfirm;

    /**
     * Progress window for the unzipping process
     */
    ProgressWindow progressWindow = null;
    /**
     * Recreated on every call to showProgressWindow. The progress is indeterminate, so no steps
     * are reported through it.
     */
    private ProgressModel progressModel = null;
    
    /**
     * Holds the name of the zip entry that unzip matched. openFile then rewrites it as a canonical
     * path inside tempFolder. null means there was no match or a failure, and validateFile rejects
     * the file in that case.
     */
    String tempPath;
    private final FocusOrderPolicy focusPolicy =
            new FocusOrderPolicy();
    
    /**
     * Boolean to indicate that an error has occured
     */
    private boolean errorFlag;
    
    /**
     * Flag that keeps the unzipping running
     */
    volatile boolean unzipping;
    
    /**
     * Temporary folder where the contents of the unzipped zip file are located
     */
    File tempFolder;
    private final StyledLabel titleLabel;
    
    private final TextLabel versionLabel;
    
    private final StyledLabel releaseLabel;
    private final StyledLabel fileLabel;
    final FileComboBox fileSelector;
    private final StyledLabel pathLabel;
    final TextLabel infoLabel;
    private final StyledLabel ownerLabel;
    final TextLabel detailLabel;
    private final JCheckBox adaCheckBox;
    final JButton okButton;
    private final StyledLabel noteLabel;
    private final TextLabel statusLabel;
    /**
     * One panel that is registered as both a model listener and an update observer, and is also
     * placed in the layout to show progress.
     */
    private UpdateStatusPanel stateObserver;
    private final JButton cancelButton;
    private final StyledLabel iconLabel;
    private final JButton installButton;
    
    /**
     * getErrorDetail returns its detail text, or null while it is unset.
     */
    ReleaseInfo releaseInfo;

    /**
     * Shared table of resource keys, component names and message parts, built once when the class
     * loads. The numbers in STRINGS[n] throughout the class index into this table.
     */
    private static final String[] STRINGS;

    static
    {
        // Encoded texts, decoded with a rotating XOR key
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with the key entry at its position modulo the key length, so
        // position 7 uses key index 2 and position 10 wraps back to index 0.
        final int[] key = { 101, 112, 41, 100, 111 };
        
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            // Interning makes equal strings share one instance. The code still compares them with
            // equals, so nothing depends on identity.
            STRINGS[index] = new String(chars).intern();
        }
    }

    public SoftwareUpdateFile getSWUpdateFile() {        
        return swUpdateFile;
    }
    
    /**
     * Builds a new SoftwareUpdateFile around the given file on each call, replacing any earlier
     * one.
     */
    public void setSWUpdateFile(File acdFile) {
        this.swUpdateFile = new SoftwareUpdateFile(acdFile);        
    }
    
    /**
     * Returns null when no release info is set, and otherwise returns its detail text.
     */
    public String getErrorDetail() { 
        if(releaseInfo == null) {
            return null;
        } else {
            return releaseInfo.getDetail();
        }
    }

    /**
     * Always true. Whether the dialog really closes is decided in onClose.
     */
    @Override
    public boolean isCloseable()
    {
        return true;
    }

    /**
     * Deletion runs on a separate TempFolderCleaner thread so the caller does not wait for file
     * removal. A null folder is ignored.
     */
    private void deleteTempFolder(File folder) {
        if(folder != null) {
            Thread thread = new TempFolderCleaner(this, folder);
            thread.start();
        }
    }

    /**
     * The dialog is not usable until cleanup has run: configure and the listener registration
     * happen there, not here.
     */
    SoftwareUpdateDialog(SoftwareUpdateController model, SoftwareUpdateState state) {        
        super(model, STRINGS[70]);
        // With DO_NOTHING_ON_CLOSE the window system does not hide the dialog by itself. Hiding
        // happens only through the explicit setVisible(false) calls in onClose.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        
        this.state = state;        
        this.model = model;
        // Message bundle looked up by this class. Every localizer.getString and getMnemonic call,
        // including those in ModelObserver, reads from it.
        this.localizer = BundleFactory.getInstance().getBundle(this.getClass());        
        this.logger     = Logger.getLogger(this.getClass());
        // Created before the listener registrations below, which add this same panel twice, as a
        // model listener and as an update observer.
        this.stateObserver = new UpdateStatusPanel(this);
        
        // Initialize components
        titleLabel = StyledLabel.create(localizer.getString(STRINGS[69]));

        versionLabel = new TextLabel();
        
        releaseLabel = StyledLabel.createBold(localizer.getString(STRINGS[76])); 
        fileLabel = StyledLabel.create(localizer.getString(STRINGS[75]));
        
        pathLabel = StyledLabel.create(localizer.getString(STRINGS[73]));
        fileSelector = new FileComboBox(STRINGS[77], STRINGS[72],
            SettingsStore.getInstance(),
            FileComboBox.SelectionMode.FILE_SELECTION);
        fileSelector.setName(STRINGS[74]); // Set file path name
        fileChooser = new OpenFileChooser(this);
        
        // Labels for the progress information
        ownerLabel = StyledLabel.create(localizer.getString(STRINGS[79])); 
        noteLabel = StyledLabel.createBold(localizer.getString(STRINGS[78]));
        iconLabel = StyledLabel.create(localizer.getString(STRINGS[71]));
        infoLabel = new TextLabel();
        detailLabel = new TextLabel();
        adaCheckBox = new JCheckBox();
        
        // The buttons
        okButton = new JButton();
        statusLabel = new TextLabel();
        cancelButton = new JButton();
        installButton = new JButton();
        
        // Connect model
        this.state.addModelListener(new ModelObserver());
        this.state.addModelListener(this.stateObserver);
        this.state.addUpdateObserver(this.stateObserver);
                
        //Init common filters
        initFileFilters();
    }
    
    /**
     * Configures the layout and initial values of the dialog
     */
	private void configure() 
	{	    
	    // Set the texts of the dialog
		setTitle(localizer.getString(STRINGS[24]));
        // Pressing Enter triggers okButton, which actionPerformed routes to onInstall.
        getRootPane().setDefaultButton(okButton);
        
        getButtonPanel().setVisibleUpperEdge(true);
        
		versionLabel.setText(localizer.getString(STRINGS[26]));
		// Read-only labels get a caret that never shows, so no blinking cursor appears in their
		// text.
		versionLabel.getTextComponent().setCaret(new NoCaretBlink());

		fileLabel.setLabelFor(fileSelector);
		fileLabel.setDisplayedMnemonic(localizer.getMnemonic(STRINGS[29]));
		((FileComboBoxModel) fileSelector.getModel()).removeAllElements();
		fileSelector.setMandatoryEntry(true);
	
        infoLabel.setText("");
		
		detailLabel.getTextComponent().setCaret(new NoCaretBlink());
		detailLabel.setText("");
		
		adaCheckBox.setName(STRINGS[30]); // Set ADA checkbox name;
		adaCheckBox.setText(localizer.getString(STRINGS[31]));
		// Selected and enabled by default. updateForSelection later sets the text, the selection
		// and the lock according to the software type.
		adaCheckBox.setSelected(true);
		adaCheckBox.setEnabled(true);
		
		okButton.setName(STRINGS[27]);
		// Disabled until refreshSelection finds more than one item in the selector.
		okButton.setEnabled(false);
		
		statusLabel.setText("");
		statusLabel.setEnabled(false);
		
		// Initialize status
		this.stateObserver.reset();
		
		cancelButton.setName(STRINGS[23]);
		// Stays disabled until enableNextButton or a ModelObserver status change enables it.
		cancelButton.setEnabled(false);
		
		iconLabel.setIcon(Icons.infoIcon());
		iconLabel.setVerticalTextPosition(SwingConstants.TOP);
		
		installButton.setName(STRINGS[25]);        
		
		// In restricted mode the controller's isInstallAllowed decides whether Install is enabled,
		// and a disabled button gets a tooltip from the bundle. Otherwise Install is always
		// enabled.
		if (AppFlags.getInstance().isRestricted())
        {
            if (model.isInstallAllowed())
            {
                installButton.setEnabled(true);
            }
            else
            {
                installButton.setEnabled(false);
                installButton.setToolTipText(localizer.getString(STRINGS[28]));
            }
        }
		else
		{
		    installButton.setEnabled(true);
		}
        
        localize(installButton);

		// Layout components
        layoutComponents();		
				
        // Runs after layoutComponents, so every component it adds to the focus policy is already
        // in the dialog.
        setFocusOrder();
                
        // Set the localized strings
        localize(this);
        
		// Dialog can be resized
        setResizable(true);
        
		// Set the pack size
		packAndSize();
		
        // Set location for the dialog
        setLocation(AntennaUtils.getCenteredLocation(this));
        
    	// Set last, so a later setVisible(true) blocks the caller until the dialog is hidden.
    	setModal(true);
	}
	
	/**
	 * The packed preferred size becomes both the minimum and the current size. The user can
	 * enlarge the resizable dialog but not shrink it below its packed layout.
	 */
	public void packAndSize()
    {
        pack();
        setMinimumSize(getPreferredSize());
        setSize(getMinimumSize());
    }
	
    /**
     * Layout the components with MigLayout layout manager
     */
    private void layoutComponents()
    {

        // Inner panel for label positions
        ContentPanel contentPanel = getContentPanel();
        // The content panel is cleared and refilled on each call, so repeated configure calls
        // through cleanup rebuild the layout instead of adding widgets twice.
        contentPanel.setLayout(new MigLayout());
        JPanel pnlSoftwarePanel = new JPanel(new MigLayout(STRINGS[58]));
        contentPanel.removeAll();
        contentPanel.add(pnlSoftwarePanel);

        // Add title
        pnlSoftwarePanel.add(titleLabel, STRINGS[56]);

        // Add selection info texts
        pnlSoftwarePanel.add(versionLabel, STRINGS[51]);

        // Add file selection labels
        pnlSoftwarePanel.add(releaseLabel, STRINGS[52]);
        pnlSoftwarePanel.add(fileLabel, STRINGS[54]);
        pnlSoftwarePanel.add(fileSelector, STRINGS[53]);
        pnlSoftwarePanel.add(pathLabel, STRINGS[57]);
        pnlSoftwarePanel.add(infoLabel, STRINGS[60]);

        // Add release panel
        pnlSoftwarePanel.add(ownerLabel, STRINGS[50]);
        pnlSoftwarePanel.add(detailLabel, STRINGS[62]);
        pnlSoftwarePanel.add(adaCheckBox, STRINGS[64]);
        pnlSoftwarePanel.add(okButton, STRINGS[49]);
        pnlSoftwarePanel.add(noteLabel, STRINGS[61]);
        pnlSoftwarePanel.add(statusLabel, STRINGS[59]);
        // The status panel sits inside the same grid as the labels, with its own layout
        // constraint.
        pnlSoftwarePanel.add(stateObserver, STRINGS[55]);
        
        pnlSoftwarePanel.add(cancelButton, STRINGS[48]);
        pnlSoftwarePanel.add(iconLabel, STRINGS[63]);

        // Extra buttons of the dialog
        JButton[] otherButtons = new JButton[] { installButton };
        // Install goes into the base dialog's button row rather than the content grid.
        setButtons(otherButtons);
    }
    
    /**
     * Sends this view's state to UI state
     */
    private void sendStateNotification()
    {
        // Publishes a SiteState marked inactive, with this dialog as the source and the current
        // session from ViewRegistry. onClose uses it only when the user picks the second button in
        // the activation-pending prompt.
        StateService uiStateService =
        (StateService)PoseidonRuntime.getInstance().getService(
        StateService.class);

        SiteState siteState = new SiteState();
        siteState.setActive(false);

        uiStateService.notifyStateChanged(
        new StateEvent(this,
        siteState,
            ViewRegistry.getSessionProvider().getCurrentSession()
        ));
    }
    
    /**
     * Initializes common file filters
     */
    private void initFileFilters()
    {
        // A single filter row of description and extension, both read from the bundle. Null
        // entries are replaced below by the fallback keys STRINGS[43] and STRINGS[40].
        String[][] filters = new String[][] 
                           {
                                { localizer.getString(STRINGS[46]), localizer.getString(STRINGS[41]) }  
                           };
        String directoryName = STRINGS[42];
        
        fileChooser.setDialogTitle(getText(STRINGS[44]));
        fileChooser.setCurrentDirectory(new File(resolveWorkDir(directoryName)));
        // With the accept-all filter turned off, the chooser lists only files that match the
        // filters added below.
        fileChooser.setAcceptAllFileFilterUsed(false);
        
        // Any failure while building the filters is logged and skipped, so construction still
        // completes with a chooser that may have no filter.
        try 
        {
            ExtensionFileFilter[] filterArray = new ExtensionFileFilter[filters.length];
            
            for( int j = 0; j < filters.length; j++ )
            {
                filters[j][0] = (filters[j][0] == null) ? localizer.getString(STRINGS[43]) : filters[j][0];
                filters[j][1] = (filters[j][1] == null) ? localizer.getString(STRINGS[40])   : filters[j][1];
                filterArray[j] = new ExtensionFileFilter(filters[j][0],filters[j][1]);
                fileChooser.addChoosableFileFilter(filterArray[j]);
            }
        }
        catch (Exception ex)
        {
            logger.error(STRINGS[45], ex);
        }
        
        // From here on the selector's browse action opens this chooser, which is configured with
        // the title, start folder and filters above.
        fileSelector.setFileChooser(fileChooser);
    }

    /**
     * Returns a directory path that ends with a separator when built from the default. If the
     * runtime work directory exists, it returns the stored setting for keyName or work dir plus
     * separator, e.g. "/w" gives "/w/". Otherwise it takes the setting or default, tries to create
     * that folder, and returns its absolute path plus separator.
     */
    private String resolveWorkDir(String keyName)
    {
        final String separator = System.getProperty("file.separator");
        SettingsStore settings = ViewRegistry.getSettings();
        String defaultDir = "";
                        
        defaultDir = PoseidonRuntime.getInstance().getWorkDirectory();
                
        if(!new File(defaultDir).isDirectory())
        {
            defaultDir = settings.get(keyName, defaultDir + separator);
            
            final File defaultDirFile = new File(defaultDir);
            
                    
            try
            {
                // mkdir creates only the last path element, and its boolean result is not checked.
                // Only exceptions are logged.
                defaultDirFile.mkdir();
            }
            catch(Exception e)
            {
                logger.error(STRINGS[140], e);
            }
            
            defaultDir = defaultDirFile.getAbsolutePath() + separator;
        }
        else 
        {
            defaultDir = settings.get(keyName, defaultDir + separator);
        }
        
        return defaultDir;
    }
    
	/**
	 * Resets the dialog for reuse: configure restores texts, layout and initial states, then all
	 * listeners are removed and added again, so each button fires actionPerformed only once.
	 * model.reset comes last, after the UI is ready.
	 */
	protected void cleanup()
	{
	    configure();
	    
	    okButton.removeActionListener(this);
	    cancelButton.removeActionListener(this);
	    installButton.removeActionListener(this);
	    // Removes every SelectionListener, because addListeners creates a new one on each call.
	    for (ItemListener listener : fileSelector.getItemListeners())
	    {
	        if (listener instanceof SelectionListener)
	        {
	            fileSelector.removeItemListener(listener);
	        }
	    }
	    
		addListeners();
		
		model.reset();
	}
    
    /**
     * Precondition: releaseDescription must be set by a successful validateFile, otherwise this
     * throws a NullPointerException.
     */
    protected final String getVersion()
    {
        return this.releaseDescription.getReleaseKey();
    }
    
	@Override
    protected final void onClose()
	{
        
	    // While an update runs, closing asks the controller to stop the update and close, and the
	    // dialog stays visible.
	    if(model.isUpdateRunning(true))
        {
            sendNotify(true);
            return;
	    }	    
	    	    
	    // While an activation is pending, the user gets a two-button prompt, and the method always
	    // returns without hiding the dialog. Only the second button publishes the inactive site
	    // state.
	    if(model.isActivationPending()) {
	        final String title = localizer.getString(STRINGS[82]);
	        final String info = localizer.getString(STRINGS[92]);
	        final String infoText = getText(STRINGS[91]);
	        final String quest = getText(STRINGS[81]);
            final String questText = getText(STRINGS[80]);
            final String contbuttonText = getText(STRINGS[86]);
            final String noButtonText = getText(STRINGS[85]);
            
            final String buttonArray[] = new String[] { 
                    STRINGS[88], 
                    STRINGS[87] 
                    };
            // The detail text is filled with the formatted question and the labels of the two
            // buttons, so the prompt names the choices it offers.
            String detailTxt = StringUtil.format(questText, 
                                    StringUtil.format(quest), contbuttonText, noButtonText);
            String messageTxt = StringUtil.format(infoText, info);
            
            dialogInfo = DialogUtils.createOptionDialog(title, 
                            messageTxt
                            , detailTxt
                            , buttonArray
                            , 0
                            , null);
            
            // The option dialog is modal, so this blocks until a button is pressed or the dialog
            // is closed.
            dialogInfo.setVisible(true);
            
            // Re-checked because closeInfoDialog, for example from ModelObserver on a status
            // change, can dispose the dialog and clear this field while it is shown.
            if (null != dialogInfo)
            {
                // The chosen value is read from the JOptionPane held in the content pane. It is
                // compared by button name, because the options are JButtons with names rather than
                // plain strings.
                Object button =  ((JOptionPane) dialogInfo.getContentPane().getComponent(0)).getValue();
                
                if ( button != null && button instanceof JButton && buttonArray[1].equals(((JButton) button).getName()))
                {
                    sendStateNotification();
                }
            }            
            return;
	    }
        
        // When the controller requires confirmation, the dialog closes only if the first button,
        // STRINGS[83], is chosen. Any other choice, or closing the prompt, keeps the dialog open.
        if(model.isCloseConfirmRequired())
        {
            final String optionText = getText(STRINGS[89]);
            final String detailText = getText(STRINGS[90]);
            
            final String title = "";
            
            final String buttonArray[] = new String[] { STRINGS[83], STRINGS[84] };
            dialogConfirm = DialogUtils.createOptionDialog(title, optionText
                    , detailText
                    , buttonArray
                    , JOptionPane.DEFAULT_OPTION
                    , null);
            
            dialogConfirm.setVisible(true);
            
            if (null != dialogConfirm)
            {
                Object button =  ((JOptionPane) dialogConfirm.getContentPane().getComponent(0)).getValue();
                
                if ( button != null && button instanceof JButton && buttonArray[0].equals(((JButton) button).getName()))
                {
                    model.close();
                    this.setVisible(false);
                }
            }
            return;
        }
        
        // Normal path: tell the controller, then hide the dialog.
        this.model.close();
        this.setVisible(false);
	}

    /**
     * Re-enables Install in every case. An empty title, ignoring case, shows an error dialog
     * instead of loading, and any other title is handed to ReleaseLoadedTask on the event thread.
     */
    protected final void showReleaseResult(final String title)
    {
    
        installButton.setEnabled(true);
        
        if ( title.equalsIgnoreCase(""))
        {
            DialogUtils.showErrorDialog(this, localizer.getString(STRINGS[22]),
                localizer.getString(STRINGS[20]), localizer.getString(STRINGS[21]), null);
            
            return;
        }
        
        SwingUtilities.invokeLater(new ReleaseLoadedTask(this, title));
    }

	/**
	 * Enables only the cancel button.
	 */
	protected void enableNextButton()
	{
		cancelButton.setEnabled(true);
	}

	@Override
    protected void localize(final Container root)
	{
		// Builds a localizer for key STRINGS[39] that reads from this class's bundle and applies
		// it to the whole component tree under root.
		Localizer locale = LocalizerFactory.create(STRINGS[39]);
		
		locale.setResourceBundle(localizer);
		locale.localize(new SwingLocalizerBinding(root));
	}
	
    /**
     * SneakyThrows lets the IOException from TempFolders.create pass to the caller without a
     * throws clause.
     */
    @SneakyThrows
    protected void openFile(final File file)
    {
        final String name = file.getName();
        // The temp folder prefix is the file name up to the first STRINGS[36]. A name without it
        // makes substring throw StringIndexOutOfBoundsException.
        final String prefix = name.substring(0, name.indexOf(STRINGS[36]));
        
        try 
        {
            tempFolder = TempFolders.create(prefix);
            
            // If the new temp folder is not writable, the error is flagged with a balloon and no
            // extraction starts. validateFile then sees errorFlag set and deletes the folder.
            if(!tempFolder.canWrite()) 
            {
                errorFlag = true;
                showBalloon(localizer.getString(STRINGS[37]),localizer.getString(STRINGS[35]));
                return;
            }
        }
        catch (IOException ex) 
        {
            throw ex;
        }
        
        final Thread unzipThread = new UnzipThread(this, file);
        
        // The flag is set before the thread starts, so the unzip loop finds it true on its first
        // check.
        unzipping = true;        
        unzipThread.start();        
        showProgressWindow();
        
        if( tempPath != null )
        {
            try
            {
                // Turns the entry name recorded by unzip into a path inside the temp folder, e.g.
                // entry "rel/desc" with folder "/tmp/p1" gives "/tmp/p1/rel/desc".
                tempPath = tempFolder.getCanonicalPath() + File.separator + tempPath;
            }
            catch (IOException ex)
            {
                showDiskError();
                logger.error(STRINGS[38], ex);
            }
    
        }
    }
    
    @Override
    public final void setVisible(final boolean visible)
    {
        // Focus is requested on every call, including hide calls, before the base dialog changes
        // its visibility.
        fileSelector.grabFocus();
        super.setVisible(visible);
    }
    
    public void setCurrentReleaseVersion(final String releaseVersion)
    {
        // null becomes an empty string, and surrounding spaces are trimmed before the text is
        // shown.
        final String safeVersion = (releaseVersion == null) ? "" : releaseVersion.trim();
        
        versionLabel.setText(safeVersion);
        versionLabel.repaint();
    }
    
    /**
     * Copies the text currently shown in the detail label into the version label.
     */
    public void refreshReleaseVersion() {
        setCurrentReleaseVersion(detailLabel.getDisplayedText());        
    }
    
    public String getSelectedKey() {
        String selectedItem = fileSelector.getSelectedItem().toString();
        return keyMap.get(selectedItem);
    }
    
    /**
     * Returns an empty string until a release description has been parsed, so type comparisons in
     * updateForSelection fall through to the default case.
     */
    public String getSoftwareType() {        
        if ( null != releaseDescription )
        {
            return releaseDescription.getSoftwareType();
        }
        
        return "";
    }    
    
    /**
     * Closes any open info dialog first, so only the error dialog remains. Requires swUpdateFile
     * to be set, because its title is read with no check.
     */
    public void showError() {
        closeInfoDialog();
        
        // Fetch the error title and message for the dialog
        final String errorTitle = swUpdateFile.getTitle();
        final String infoText = localizer.getString(STRINGS[141]);
        
        // Show dialog
        DialogUtils.showErrorDialog(this, errorTitle, infoText, localizer.getString(STRINGS[142]), null);
    }    
    
    /**
     * Shows a modal prompt titled from swUpdateFile, or from the defaults when it is null. Returns
     * true only when the pressed button's name equals STRINGS[7]. Closing the prompt without a
     * button leaves a non-JButton value and returns false.
     */
    public boolean confirmContinue()
    {
        final String message = swUpdateFile != null ? swUpdateFile.getMessage() : SoftwareUpdateFile.getDefaultMessage();
        final String title = swUpdateFile != null ? swUpdateFile.getTitle() : SoftwareUpdateFile.getDefaultTitle();
        final String yesButtonText = STRINGS[7];
        
        this.optionPane = DialogUtils.createOptionPane(
                localizer.getString(STRINGS[6]), 
                message, 
                new String[]{yesButtonText, STRINGS[5]}, 
                1, 
                null);
            
        this.dialogWait = optionPane.createDialog(this, title);
       
        this.dialogWait.setVisible(true);
        final Object button = this.optionPane.getValue();
        // The pane is dropped once its value has been read. dialogWait keeps the dialog so
        // hideWaitDialog can hide it later.
        this.optionPane = null;
        
        if ( button instanceof JButton )
        {
            final JButton ok =  (JButton) button;
            return ok != null && ok.getName().equals(yesButtonText);
        }
        
        return false;
    }
    
    /**
     * Picks the message by method code: 1 or 2 uses STRINGS[66], 3 uses STRINGS[67], and any other
     * value keeps STRINGS[65]. For example, method 2 gives STRINGS[66]. The label update runs
     * later on the event thread.
     */
    public void showStatusMessage(final int method)
    {
        String message = localizer.getString(STRINGS[65]);
        
        if (method == 1 || method == 2) 
        {
            message = localizer.getString(STRINGS[66]);
        }
        if (method == 3) 
        {            
            message = localizer.getString(STRINGS[67]);
        }
        
        SwingUtilities.invokeLater(new StatusMessageTask(this, message));
    }    
    
    /**
     * Hides the wait dialog without disposing it, and does nothing if none was created.
     */
    public void hideWaitDialog()
    {        
        if ( null != dialogWait )
        {
            dialogWait.setVisible(false);
        }        
    }
    
    /**
     * Disposing and clearing the field lets onClose's null check see that the dialog has gone.
     */
    public void closeInfoDialog()
    {        
        if ( dialogInfo != null )
        {
            dialogInfo.dispose();
            dialogInfo = null;
        }
    }
    
    public void closeConfirmDialog()
    {        
        if ( dialogConfirm != null )
        {
            dialogConfirm.dispose();
            dialogConfirm = null;
        }
    }
    
    /**
     * Closes the info dialog, fires the STRINGS[0] event, and then shows a timed error dialog
     * whose single option is a named and localized button.
     */
    public void showStopDialog()      
    {
        closeInfoDialog();
        ViewRegistry.fireEvent(STRINGS[0], null, false);
        
        final String optionCancel = localizer.getString(STRINGS[4]);
        final String optionOk = localizer.getString(STRINGS[1]);
        
        final Object[] options = {optionCancel, optionOk};
        final JOptionPane pane = new JOptionPane(options, JOptionPane.ERROR_MESSAGE,
            JOptionPane.DEFAULT_OPTION, null);
        
        // A one-element array, so StopButtonListener, created before the dialog exists, can reach
        // the dialog assigned afterwards.
        final JDialog[] stopDialog = new JDialog[1];
        
        final JButton messageButton = new JButton();
        messageButton.setName(STRINGS[2]);
        
        localize(messageButton);
        
        messageButton.addActionListener(new StopButtonListener(this, stopDialog));
        
        // Replaces the cancel/ok options passed to the constructor, so the dialog shows only
        // messageButton.
        pane.setOptions(new Object[]{messageButton});
        
        stopDialog[0] = pane.createDialog(this, localizer.getString(STRINGS[3]));
       
        showDialogTimed(stopDialog[0]);
    }
    
    public void showProgress()
    {
        SwingUtilities.invokeLater(new ProgressTask(this));
    }
    
    /**
     * Uses the generic text for a null or empty message, and otherwise formats the message into
     * STRINGS[111]. Choosing the first option, STRINGS[112], cancels the update through onCancel.
     */
    void showErrorMessage(final String errorMessage)
    {
        logger.debug(STRINGS[109] + errorMessage);
        String messageString = localizer.getString(STRINGS[114]);
        
        if(errorMessage != null && !errorMessage.isEmpty()) 
        {
            messageString = StringUtil.format(localizer.getString(STRINGS[111]), errorMessage);
        }
        
        final String stop = STRINGS[112];
        String[] option = {(stop), STRINGS[110]};
        
        String answer = DialogUtils.showOptionDialog
        (
                this, 
                localizer.getString(STRINGS[113]),
                localizer.getString(STRINGS[108]),
                messageString,
                option,
                JOptionPane.YES_OPTION,
                null
        );
            
        if(answer.equals(option[0])) 
        {
            onCancel();
        }
    }

    /**
     * Disables Install and then shows an info message.
     */
    void hideProgress()
    {
        installButton.setEnabled(false);
        DialogUtils.showInfo(this, localizer.getString(STRINGS[68]));
    }
    
    void showNoPermission()
    {
        installButton.setEnabled(false);
        DialogUtils.showWarning(this, localizer.getString(STRINGS[10]));
    }
    
    /**
     * Disables Install and replaces any balloon with a no-space warning anchored at the OK button.
     */
    void showNoSpace()
    {
        installButton.setEnabled(false);
        hideBalloon();
        
        final String errorTitle = localizer.getString(STRINGS[95]);
        final String infoText = localizer.getString(STRINGS[96]);
        
        balloon = new Balloon(okButton, this, errorTitle, infoText, 0, 0);
        balloon.display();
    }
    
    /**
     * Each call adds a new SelectionListener. cleanup removes the old ones first so they do not
     * pile up.
     */
    private void addListeners()
    {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        installButton.addActionListener(this);
        
        fileSelector.addItemListener(new SelectionListener(this));
    }
    
    /**
     * Sets the ADA checkbox by software type. Type STRINGS[16] locks it unchecked, STRINGS[17]
     * locks it checked, and any other type leaves it checked and enabled. The status panel is told
     * whether a locked type applies, then refreshed.
     */
    final void updateForSelection()
    {
        final String type = getSoftwareType();
        
        if (STRINGS[16].equals(type))
        {
            adaCheckBox.setText(localizer.getString(STRINGS[19]));
            adaCheckBox.setSelected(false);
            adaCheckBox.setEnabled(false);
            stateObserver.setADAorEXDUpdate(true);
            stateObserver.refresh();
            adaCheckBox.repaint();
            return;
        } 
        
        if (STRINGS[17].equals(type))
        {
            adaCheckBox.setText(localizer.getString(STRINGS[18]));
            adaCheckBox.setSelected(true);
            adaCheckBox.setEnabled(false);
            stateObserver.setADAorEXDUpdate(true);
            stateObserver.refresh();
            adaCheckBox.repaint();
            return;
        }        
        
            adaCheckBox.setText(localizer.getString(STRINGS[15]));
            adaCheckBox.setSelected(true);
            adaCheckBox.setEnabled(true);
            stateObserver.setADAorEXDUpdate(false);
            stateObserver.refresh();
            adaCheckBox.repaint();
    }
    
	/**
	 * helpButton and closeButton come from the base dialog. The policy follows the order in which
	 * components are added.
	 */
	private void setFocusOrder()
	{
		focusPolicy.add(fileSelector);
        focusPolicy.add(adaCheckBox);
		focusPolicy.add(okButton);
		focusPolicy.add(cancelButton);
		focusPolicy.add(installButton);
		focusPolicy.add(helpButton);
		focusPolicy.add(closeButton);
		
		setFocusTraversalPolicy(focusPolicy);
	}
	
    /**
     * Starts a one-shot 5000 ms timer before showing the dialog, because setVisible on the modal
     * dialog from createDialog blocks. DialogCloser then acts on the dialog while it is open.
     */
    private void showDialogTimed(final JDialog dialog)
    {
        
        // Timer
        final Timer timer = new Timer(5000, new DialogCloser(this, dialog));
        timer.setRepeats(false);
        timer.start();
        
        dialog.setVisible(true);
    }
    
	/**
	 * Refuses to start while updates are blocked. With ADA selected, the controller must confirm
	 * activation is possible, otherwise controls are unlocked, Install is disabled and nothing
	 * starts. The update gets the selected item's text and the checkbox state.
	 */
	private void onInstall()
	{
	    if(AppFlags.isUpdateBlocked()) 
        {
	        DialogUtils.showWarning(this, localizer.getString(STRINGS[143]));
	        return;
	    }
	    
	    if(adaCheckBox.isSelected()) 
        {
	        if(!model.canActivate())
	        {
	            setControlsLocked(false);
	            installButton.setEnabled(false);
	            return;
	        }
	    }
	    
	    model.startUpdate(fileSelector.getSelectedItem().toString(), adaCheckBox.isSelected());
	}
	
	/**
	 * Enables or disables the main controls together. The ADA checkbox follows only when the
	 * software type is STRINGS[8], so the lock set by updateForSelection is kept for other types.
	 */
	private void setControlsLocked(boolean locked) 
	{
	    final boolean enabled = !locked;
	    
	    helpButton.setEnabled(enabled);
	    
	    fileSelector.setEnabled(enabled);
	    okButton.setEnabled(enabled);
	    
	    installButton.setEnabled(enabled);
	    
	    if(STRINGS[8].equals(getSoftwareType()))
	    {
	        adaCheckBox.setEnabled(enabled);
	    }
	    
	    repaint();
	}
	
	/**
	 * Every stop request goes through here and is logged with its close flag.
	 */
	private void sendNotify(final boolean doClose)
	{
	    logger.debug(STRINGS[9] + doClose);
	    
	    model.stopUpdate(doClose);
	}
	
	/**
	 * Disables Install before asking the controller to cancel, so it cannot be pressed while the
	 * cancel is in progress.
	 */
	@Override
	protected void onCancel()
    {
	    installButton.setEnabled(false);
	    model.cancelUpdate();
    }

	/**
	 * OK and Install both run onInstall. The cancel button calls sendNotify(true), which stops the
	 * update through stopUpdate rather than cancelUpdate.
	 */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		final Object src = e.getSource();
		if(src.equals(okButton)) 
		{
			onInstall();
			return;
		}
		if(src.equals(cancelButton)) 
		{
			sendNotify(true);
			return;
		}
		if(src.equals(installButton)) 
		{
			onInstall();
		}
	}
	
    /**
     * Checks run in sequence, and each later check is skipped once errorFlag is set, so the first
     * failure decides the title and message. A balloon appears only when both are set, and the
     * result is the inverse of errorFlag.
     */
    @Override
    public boolean validateFile(final String fileName)
    {
    	hideBalloon();
    	errorFlag = false;
    			
    	String title     = null;
    	String message   = null;
    	String file      = fileName;    			
    	StringBuilder invalidChars = new StringBuilder("");
    			
    	String c = null;
    			
    	for(int i = 0, max = file.length(); i < max; i++)    			
    	{    				    				
    		c = String.valueOf(file.charAt(i));
    				
    		// Any character outside printable ASCII 0x20 to 0x7E is invalid. Each distinct one is
    		// collected once, separated by STRINGS[131], e.g. "a\tb\t" collects a single tab.
    		if(c.charAt(0) < 0x20 || c.charAt(0) > 0x7E)
    		{
    			if(invalidChars.indexOf(c) == -1)
    			{
    				if(invalidChars.length() > 0)
    				{
    					invalidChars.append(STRINGS[131]);
    				}
    						
    				invalidChars.append(c);
    			}
    					
    			errorFlag = true;
    		}
    	}
    			
    	if(errorFlag)
    	{    				
    		String pluralSuffix = invalidChars.length() > 1 ? "" : "";    				
    		title = MessageFormat.format(localizer.getString(STRINGS[121]), invalidChars.toString(), pluralSuffix);
            message = localizer.getString(STRINGS[115]);
        }
    			
    	// Index just after the last separator. With no separator, -1 + 1 gives 0, so the whole
    	// name is checked.
    	int slash = fileName.lastIndexOf(System.getProperty("file.separator")) + 1;
    			
    	// The ampersand check covers only the name after the last separator, not the folder part
    	// of the path.
    	if(!errorFlag && slash < file.length())
        {
            // Ampersands are not accepted in the file name
    		String filename = fileName.substring(slash);
    		int amp = filename.indexOf('&');
    				
            if(amp > -1)
            {
                errorFlag = true;
                title = localizer.getString(STRINGS[118]);
                message = localizer.getString(STRINGS[132]);
            }
        }
    			
        // Archive path: the name is upper-cased before the suffix test, so the check ignores case
        // as long as STRINGS[122] is itself upper case. tempPath is cleared first, so any value
        // seen afterwards comes from this extraction.
        if(!errorFlag && file.toUpperCase().endsWith(STRINGS[122]))
        {
        	File source = null;
                	
            tempPath = null;                    
            source = new File(file);
                    
            if(source.exists())
            {                                                
            	openFile(source);
            }
            else
            {
                errorFlag = true;
                title = localizer.getString(STRINGS[138]);
                message = localizer.getString(STRINGS[129]);
            }
                
            if(!errorFlag)
            {
                // If unzipping is false by the time openFile returns, the file fails with no title
                // or message, so this check adds no balloon of its own.
                if(!unzipping)
                {
                    // Unzipping is no longer running
                	errorFlag = true;
                }
                else if(tempPath == null)
                {
                    errorFlag = true;
                    title = localizer.getString(STRINGS[124]);
                    message = localizer.getString(STRINGS[133]);
                }
                else
                {
                    // From here the extracted entry's path replaces the archive name, so the
                    // extension check and the parse apply to the unpacked file.
                    file = tempPath;
                }
            }
                    
            if(errorFlag)
            {
            	// On failure the temp folder is removed in the background. Otherwise it is
            	// registered with the SWUpdateStopper service, which then holds a reference to it.
            	deleteTempFolder(tempFolder);
            }
            else
            {
                ((SWUpdateStopper) PoseidonRuntime.getInstance().getService(SWUpdateStopper.class)).addTempFolder(tempFolder);
            }
        }
                
        // Only names ending in STRINGS[134] or STRINGS[136], ignoring case, pass.
        if(!errorFlag && !(file.toUpperCase().endsWith(STRINGS[134]) || file.toUpperCase().endsWith(STRINGS[136])))
        {
            errorFlag = true;
            title = localizer.getString(STRINGS[128]);
            message = localizer.getString(STRINGS[130]);
        }
                
        if(!errorFlag && file.toUpperCase().endsWith(STRINGS[127]))
        {
        	try
        	{
        		fileList = new ArrayList<ReleaseItem>();                        
                // A description with no release key or an empty item list is turned into an
                // exception, so it falls into the same parse-error message as a failed parse.
                releaseDescription = ReleaseParser.getInstance().parse(file);
                fileList = releaseDescription.getItems();
                releaseKey = releaseDescription.getReleaseKey();
                if(releaseDescription.getReleaseKey() == null || releaseDescription.getItems().isEmpty()) {
                    throw new Exception(STRINGS[137]);
                }
                // Rejects the release when its key starts with STRINGS[117] while the displayed
                // current version starts with STRINGS[135].
                if(releaseKey.startsWith(STRINGS[117]) && versionLabel.getDisplayedText().startsWith(STRINGS[135])) {
                    errorFlag = true;
                    title = localizer.getString(STRINGS[120]);
                    message = localizer.getString(STRINGS[125]);
                }
        	}
        	catch(Exception ex)
        	{
        		logger.error(STRINGS[119], ex);
                errorFlag = true;
                title = localizer.getString(STRINGS[123]);
                message = localizer.getString(STRINGS[126]);
        	}
        }
                
        if(errorFlag && title != null && message != null)
        {
            showBalloon(title, message);
        }

        return !errorFlag;
    }
    
    /**
     * Extracts the archive entry by entry while unzipping stays true, using a 1 KB buffer. Every
     * outcome, including failures, ends by posting UnzipFinishedTask to the event thread.
     */
    void unzip(final File fileToUnzip,final File targetDir) 
    {
        logger.debug(STRINGS[98] + fileToUnzip.getAbsolutePath() + STRINGS[97] + targetDir.getAbsolutePath());
        
        InputStream in           = null;
        ZipInputStream zipStream = null;
        
        OutputStream out = null;
        
        try 
        {
            final byte[] buf = new byte[1024];
            int len          = 0;            
            
            in = new FileInputStream(fileToUnzip);
            zipStream = new ZipInputStream(in);
            ZipEntry ze = null;
            // The canonical target path plus a separator is the prefix every extracted file's
            // canonical path must begin with.
            final String targetPath = targetDir.getCanonicalPath() + File.separator;
            
            while(unzipping)
            {    	
                ze = zipStream.getNextEntry();
                if(ze == null) break;

                File outFile = new File(targetDir, ze.getName());

                // Entries must stay inside the target folder
                if(!outFile.getCanonicalPath().startsWith(targetPath))
                {
                    logger.error("Skipping zip entry outside of the target folder: " + ze.getName());
                    zipStream.closeEntry();
                    continue;
                }

                // Remember the name of the matching entry
                if(ze.getName().indexOf(STRINGS[105]) > -1)
                {
                	tempPath = ze.getName();
                }
                
                // Each extracted file is marked for deletion when the JVM exits. Folders created
                // with mkdirs are not marked.
                outFile.deleteOnExit();                
                
                File parent = outFile.getParentFile();
                
                if(parent != null && !parent.exists())
                {
                    if(!parent.mkdirs())
                    {
                        logger.error(STRINGS[101] + parent.getPath());
                    }
                }
                
                if(ze.isDirectory()) 
                {                	
                    if(!outFile.mkdirs()) 
                    {
                        logger.error(STRINGS[103] + outFile.getPath());                        
                    }
                }
                else
                {
                    // Each file entry is copied fully, and its stream is closed before the next
                    // entry. The finally block closes out again as well.
                    out = new FileOutputStream(outFile);
                    
                    while((len = zipStream.read(buf, 0, buf.length)) > 0)
                    {
                        out.write(buf, 0, len);
                    }
                    
                    StreamUtils.closeQuietly(out);
                }
                zipStream.closeEntry();
            }
        } 
        catch(EOFException ex)
        {
        	showDiskError();
            logger.error(STRINGS[102], ex);
        }         
        catch (ZipException ex) 
        {
        	showDiskError();
            logger.error(STRINGS[106], ex);
        }
        catch(FileNotFoundException ex) 
        {
        	showDiskError();
            logger.error(STRINGS[100], ex);
        } 
        catch (IOException e)
        {        	
        	String message = e.getMessage();
            
            // Other IO errors are treated as disk errors only when the message contains both
            // STRINGS[107] and STRINGS[104]. Otherwise they are reported as an unzip failure.
            if(message != null && message.contains(STRINGS[107]) && message.contains(STRINGS[104]))
            {
                showDiskError();
            }
            else
            {
                showUnzipFailure();
            }
            logger.error(STRINGS[99], e);
        } 
        finally
        {    
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(zipStream);
            StreamUtils.closeQuietly(in);            
        }
                
        SwingUtilities.invokeLater(new UnzipFinishedTask(this));
    }
    
    /**
     * Clearing tempPath as well as setting errorFlag makes validateFile reject the file even if an
     * entry had already matched.
     */
    private void showUnzipFailure()
    {    	
    	errorFlag = true;
        tempPath  = null;
        showBalloon(localizer.getString(STRINGS[12]), localizer.getString(STRINGS[11]));
    }
    
    private void showDiskError()
    {    	
    	errorFlag = true;
        tempPath  = null;
        showBalloon(localizer.getString(STRINGS[13]), localizer.getString(STRINGS[14]));
    }
    
    /**
     * Closes the progress window if one exists, then enables OK only when the selector holds more
     * than one item, e.g. a single item leaves it disabled.
     */
    public void refreshSelection()
    {
        try
        {
            if ( null != progressWindow )
            {
                progressWindow.close();
            }
            
            okButton.setEnabled(fileSelector.getItemCount() > 1);            
        }
        catch(Exception ex)
        {
            logger.error(STRINGS[47], ex);
        }
    }
	
	/**
	 * The progress window is indeterminate and cannot be cancelled or closed by the user. It is
	 * owned by the main frame from the UserInterface service, and OK stays disabled while it is
	 * shown.
	 */
	private void showProgressWindow()
    {
        progressWindow = null;

        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(localizer.getString(STRINGS[33]));
        dialogModel.setMessage(localizer.getString(STRINGS[32]));
        dialogModel.setClosable(false);
        dialogModel.setCentered(true);

        progressModel = new ProgressModel();
        // The task has a total of 2, but the model is indeterminate and no progress is reported
        // against it.
        progressModel.setTask(STRINGS[34], 2);
        progressModel.setCancelable(false);
        progressModel.setIndeterminate(true);
        progressModel.setPercentageVisible(false);
        progressModel.setAnimated(true);
        progressModel.setDetail("");

        progressWindow = ProgressWindows.create(((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), dialogModel, progressModel);
        progressWindow.getDialog().setResizable(false);
        progressWindow.getDialog().setIconImage(null);
        progressWindow.getDialog().setProgressWindowListener(new ProgressListener(this));
        okButton.setEnabled(false);        
        
        progressWindow.open();        
    }
    
    /**
     * Validation balloons point at the file chooser's file field, next to where the user typed or
     * picked the name.
     */
    private void showBalloon(String title,String message)
    {
        hideBalloon();

        balloon = new Balloon(
            fileChooser.getFileField(),
            fileChooser, title, message, 0, 0);

        balloon.display();
    }

    /**
     * Disables cancel and shows a balloon on the status panel with the STRINGS[93] and STRINGS[94]
     * texts.
     */
    public void showSwitchBalloon()
    {
        cancelButton.setEnabled(false);

        hideBalloon();
        balloon = new Balloon(stateObserver,
                                this,
                                localizer.getString(STRINGS[93]),
                                localizer.getString(STRINGS[94]),
                            0, 0);
        balloon.display();
    }

    private void hideBalloon()
    {
        if(balloon != null)
        {
            balloon.dispose();
            balloon = null;
        }
    }

    /**
     * Reacts to the changes of the update state
     */
    private class ModelObserver implements ModelListener
    {
        private static final String[] STRINGS;

        static
        {
            // Encoded texts, decoded with a rotating XOR key
            final String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
            };
            // Built the same way as the outer table, but with a key of its own.
            final int[] key = { 63, 121, 56, 42, 50 };

            STRINGS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++)
            {
                final char[] chars = encoded[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++)
                {
                    chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
                }
                STRINGS[index] = new String(chars).intern();
            }
        }

        /**
         * Dispatches on the changed property name. STRINGS[3] refreshes the status, STRINGS[4]
         * re-checks cancel when isApplicable(false) holds, and STRINGS[2] sets the cancel button
         * from isCancellable when isApplicable(true) holds. Other sources are ignored.
         */
        public void modelChanged(final ObservableModel source)
        {
            if(!(source instanceof SoftwareUpdateState))
            {
                return;
            }

            final SoftwareUpdateState updateState = (SoftwareUpdateState) source;
            final String property = updateState.getProperty();

            if(STRINGS[3].equals(property))
            {
                updateStatus(updateState);
                return;
            }

            if(STRINGS[4].equals(property) && updateState.isApplicable(false))
            {
                checkCancel(updateState);
                return;
            }

            if(STRINGS[2].equals(property) && updateState.isApplicable(true))
            {
                setCancelEnabled(updateState.isCancellable());
            }
        }

        /**
         * A blocked state leaves the cancel label and button unchanged.
         */
        private void checkCancel(final SoftwareUpdateState updateState)
        {
            if(!updateState.isBlocked())
            {
                updateCancel(updateState);
            }
        }

        /**
         * When the update is forced or a stop was requested, the cancel button follows
         * isCancellable. Otherwise only the label changes, to STRINGS[15], and the button keeps
         * its current state.
         */
        private void updateCancel(final SoftwareUpdateState updateState)
        {
            if(updateState.isForced() || stateObserver.isStopRequested())
            {
                setCancelEnabled(updateState.isCancellable());
                return;
            }

            statusLabel.setText(localizer.getString(STRINGS[15]));
        }

        /**
         * The label key follows the flag, e.g. enabled uses STRINGS[0] and disabled uses
         * STRINGS[1], so the text always matches the button state.
         */
        private void setCancelEnabled(final boolean enabled)
        {
            final String text = localizer.getString(enabled ? STRINGS[0] : STRINGS[1]);
            statusLabel.setText(text);
            cancelButton.setEnabled(enabled);
        }

        /**
         * Maps each status to the label, the cancel button and the control lock. Statuses not
         * handled here leave the UI unchanged.
         */
        private void updateStatus(final SoftwareUpdateState updateState)
        {
            final UpdateStatus status = updateState.getStatus();

            // Loading locks the controls and then lets updateCancel decide about the cancel
            // button.
            if(status == UpdateStatus.LOADING)
            {
                setControlsLocked(true);
                updateCancel(updateState);
                return;
            }

            if(status == UpdateStatus.WAIT_RESUME)
            {
                closeInfoDialog();
                statusLabel.setText(localizer.getString(STRINGS[10]));
                cancelButton.setEnabled(false);
                return;
            }

            // The label key is STRINGS[9], plus STRINGS[14] when partial, plus a count suffix. A
            // count of 1 uses STRINGS[5], more than 1 uses STRINGS[7] with the count as argument
            // 0, e.g. 3, and 0 or less uses STRINGS[8].
            if(status == UpdateStatus.COMPLETED)
            {
                closeInfoDialog();
                closeConfirmDialog();

                final int count = updateState.getCount();
                final String key = STRINGS[9] + (updateState.isPartial() ? STRINGS[14] : "");

                if(count == 1)
                {
                    statusLabel.setText(localizer.getString(key + STRINGS[5]));
                }
                else if(count > 1)
                {
                    statusLabel.setText(MessageFormat.format(localizer.getString(key + STRINGS[7]), Integer.valueOf(count)));
                }
                else
                {
                    statusLabel.setText(localizer.getString(key + STRINGS[8]));
                }

                setControlsLocked(false);
                cancelButton.setEnabled(false);
                return;
            }

            if(status == UpdateStatus.FAILED)
            {
                statusLabel.setText(localizer.getString(STRINGS[6]));
                setControlsLocked(false);
                cancelButton.setEnabled(false);
                return;
            }

            if(status == UpdateStatus.STOPPING)
            {
                statusLabel.setText(localizer.getString(STRINGS[13]));
                cancelButton.setEnabled(false);
                return;
            }

            if(status == UpdateStatus.STOPPED)
            {
                closeInfoDialog();
                statusLabel.setText(localizer.getString(STRINGS[11]));
                setControlsLocked(false);
                cancelButton.setEnabled(false);
                return;
            }

            // Unlike the completed, failed and stopped statuses, an interrupted update keeps the
            // controls locked.
            if(status == UpdateStatus.INTERRUPTED)
            {
                statusLabel.setText(localizer.getString(STRINGS[12]));
                setControlsLocked(true);
                cancelButton.setEnabled(false);
                return;
            }

            // Idle only clears the label and leaves the buttons as they are.
            if(status == UpdateStatus.IDLE)
            {
                statusLabel.setText("");
            }
        }
    }

    /**
     * A caret that always reports itself invisible. configure installs it on the version and
     * detail labels so their text shows no cursor.
     */
    private static final class NoCaretBlink extends DefaultCaret {
        private static final long serialVersionUID = -2046646017476067709L;

        @Override
        public boolean isVisible() { return false; }
    }
    
}
