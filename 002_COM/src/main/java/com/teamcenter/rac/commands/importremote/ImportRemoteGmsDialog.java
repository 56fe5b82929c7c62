/*
 * Collects a reason, a transfer option set and three check-box flags (immediate, progress,
 * e-mail), then asks the global multisite import/export service to import the selected objects
 * from every remote site that is a key of the supplied map. Construction runs initializeDialog,
 * which reads saved GUI defaults from a preference, fetches the option sets available for those
 * sites and builds the panels. The option-set options dialog is created lazily, either by the
 * preferences button or by preAction, and preAction must have loaded it before getOperations reads
 * its option names and values. getOperations sends a single request, can open browser monitoring
 * for the first returned message ID, and writes the current choices back to the same preference
 * that getDefaultGuiOptions reads the next time the dialog opens.
 */
package com.teamcenter.rac.commands.importremote;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.send.OptionSetListDialog;
import com.teamcenter.rac.commands.send.OptionSetOptionsDialog;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcgsactions.common.TcGSWebServiceClient;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This class is the dialog that prompts the user for import remote information. This
 * info includes the option set to use, the transfer options, and why the import was done.
 * <P>
 * It requests the import from the remote sites via the importexport service.
 */
public class ImportRemoteGmsDialog extends AbstractProgressDialog 
        implements PropertyChangeListener
{
    protected boolean isPreviewMode = false;        
    protected boolean useSessionPrefs = false;                
    protected TCSession session;                    
    protected Frame parent;                         
    protected JTextArea reasonArea;                 
    /**
     * Set in initializeDialog to true only when every component context holds an item revision; it
     * stays false when no contexts were given.
     */
    protected boolean isAllCompsItemRevs = false;   
    /**
     * Only the AIFComponentContext constructor assigns this, so it is null for both
     * InterfaceAIFComponent constructors.
     */
    protected AIFComponentContext[] aifComponentContext; 
 
    /**
     * The names, descriptions and components arrays are parallel and use the same order as the
     * combo items, so a combo index selects the matching option set component.
     */
    private String[] optionSetNames;
    private String[] optionSetDescriptions;
    private TCComponentTransferOptionSet[] optionSetComps;
    private JPanel reasonPanel;
    private JComboBox optionSetCombo;
    /**
     * Cached options dialog for one option set; it is rebuilt whenever its option name no longer
     * equals the combo selection.
     */
    private OptionSetOptionsDialog optionSetOptionsDlg = null;
    /**
     * Both services come from the same getService call; this one sends the import request, while
     * the published one lists option sets.
     */
    private ImportExportService importExportService;
    private ImportExportService publishedImportService;
    private JCheckBox immediateCheckBox;
    private JCheckBox progressCheckBox;
    private JCheckBox emailCheckBox;
    private JButton optionSetListButton = null;
    private JButton prefButton = null;
    /**
     * Keys are TCComponentSite objects used as the remote sites; the constructors replace this
     * initial empty map with the caller's map.
     */
    private HashMap sitesAndTargetHashMap = new HashMap();

    /**
     * Holds the result of the last confirmation dialog, returned by preActionResult.
     */
    protected boolean preAct = false;
    private TCPreferenceService prefService;
    // Next 4 lines has Default GUI options
    private String defaultOptionSet = null;
    private boolean defaultImmediate = false;
    private boolean defaultProgress = false;
    private boolean defaultEmail = false;
	/**
	 * The msg file associated with this class
	 */
    private Registry m_reg;
    
    
    /**
     * Creates the Import Remote Dialog and sets initial parameters
     * @param frame Frame that this dialog is being invoked from.
     * @param components The array of components that will be invoked with this remote import.
     * @param sitesAndTargetHashMap HashMap whose keys are the remote sites
     */
    public ImportRemoteGmsDialog(Frame frame, AIFComponentContext[] components, 
                               HashMap sitesAndTargetHashMap)
    {
        super(frame);
        parent = frame;
        aifComponentContext = components;
        this.sitesAndTargetHashMap = sitesAndTargetHashMap;
        // The session is taken from the first context, so an empty array fails here before
        // initializeDialog runs.
        session = (TCSession) aifComponentContext[0].getComponent().getSession();
        initializeDialog();
    }


    /**
     * Creates the Import Remote Dialog and sets initial parameters
     * @param frame Frame that this dialog is being invoked from.
     * @param components The array of components that will be invoked with this remote import.
     * @param sitesAndTargetHashMap HashMap whose keys are the remote sites
    */
    public ImportRemoteGmsDialog(Frame frame, InterfaceAIFComponent[] components, 
            						   HashMap sitesAndTargetHashMap)
    {
        super(frame);
        parent = frame;
        // aifComponentContext is left null on this path, so initializeDialog skips the
        // item-revision check and setTCComponents.
        this.sitesAndTargetHashMap = sitesAndTargetHashMap;
        session = (TCSession) components[0].getSession();
        initializeDialog();
    }

    /**
     * Constructor which assumes a null parent frame
     */
 
    public ImportRemoteGmsDialog(InterfaceAIFComponent[] components,
    							HashMap sitesAndTargetHashMap)
    {
        // Delegates with a null frame, which also becomes the parent used for message boxes and
        // child dialogs.
        this(null, components,sitesAndTargetHashMap);
  
    }
    
    /**
	 * The Registry instance associated with error messages which depend
	 * on lazy load Registry in method <code>getReg</code>.
	 */
    @Override
    protected Registry getReg()
    {
       // Loaded on first use, so the lookup happens once per dialog instance.
       if (m_reg == null)
       {
    	   m_reg = Registry.getRegistry(ImportRemoteGmsDialog.class);
       }
       return m_reg;
    }
    
    /**
     * Initializes the dialog in both constructors
     */
    private void initializeDialog()
    {
        if (session == null)
        {
            // Retries from the first component context when a context array exists and the session
            // is still null.
            if (aifComponentContext != null && aifComponentContext.length > 0)
            {
                session = (TCSession) aifComponentContext[0].getComponent().getSession(); 
            }
        }
        // if still cannot get session from first object; we give error message and exit
        if (session == null)
        {
            System.out.println("session is null, it should not happen.");
            // Clears the show-dialog flag and returns before building any panel, leaving the
            // widgets unset.
            setShowDialogFlag(false);
            MessageBox.post("session is null, it should not happen.",
                    "Error", 1);
            return;
        }
        // Must run before the combo and check boxes are created, because setDefaultOptionSet and
        // the setSelected calls read these defaults.
        getDefaultGuiOptions();                  // default gui options including option set name
        importExportService = ImportExportService.getService(session);
        publishedImportService = ImportExportService.getService(session);
        try
        {
            // Needs the site map and the published service; any failure clears the show-dialog
            // flag, posts the error and stops building the UI.
            initializeOptionSets();
        }
        catch (Exception e)
        {
            setShowDialogFlag(false);
            MessageBox.post(parent, e);
            return;
        }
        setTitle(getReg().getString("remImpGmsDlg.TITLE")); 
        setCommandIcon(getReg().getImageIcon("remoteExport.ICON")); 
        setSuccessIcon(getReg().getImageIcon("remoteExport.ICON"));
        setConfirmationText(getReg().getString("confirmationText")); 
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);
        reasonPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        
        JLabel reasonLabel = new JLabel(getReg().getString("remImpGmsDlg.reason")); 
        FilterDocument filterDoc = new FilterDocument(240, TCSession.getServerEncodingName(session));
        // The filter document is built with a length argument of 240 and the server encoding name.
        reasonArea = new JTextArea(filterDoc, "", 3, 30);
        reasonArea.setLineWrap(true);                           // Wrap the text
        reasonArea.setWrapStyleWord(true);
        JScrollPane reasonJsp = new JScrollPane();              // Scroll through all the text
        reasonJsp.getViewport().add(reasonArea);     
        reasonPanel.add("left.nobind.center.top", reasonLabel);
        reasonPanel.add("unbound.bind", reasonJsp);

        JPanel horz = getAdditionalInfoPanel();
        horz.setLayout(new VerticalLayout());         
        horz.add("1.1.right.top.preferred.preferred", reasonPanel);
     
        JPanel optionSetPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel optionSetLabel = new JLabel(getReg().getString("remImpGmsDlg.optionSet"));  
        optionSetCombo = new JComboBox();
        // Items are added in optionSetNames order, which keeps combo indexes aligned with
        // optionSetComps.
        for(String optionSetItem : optionSetNames) {
            optionSetCombo.addItem(optionSetItem);
        }
        // Runs after the items are added so that the saved name can be matched against them.
        setDefaultOptionSet();                      // set option set from default preference
        
        optionSetListButton = new JButton(getReg().getImageIcon("closureRule.ICON"));
        optionSetListButton.setFocusPainted(false);
        optionSetListButton.setMargin(new Insets(0,0,0,0));
        optionSetListButton.addActionListener(new OptionSetListListener());
        optionSetListButton.setToolTipText(getReg().getString("optionSetListButton.Tooltip")); 
        optionSetPanel.add("left.nobind.center.top",optionSetLabel);
        optionSetPanel.add("unbound.bind",optionSetCombo);
        optionSetPanel.add("right.nobind.right.bottom",optionSetListButton);
        
        horz.add("1.3.right.top.preferred.preferred", optionSetPanel);
        
        JPanel immediatePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel immediateLabel = new JLabel(getReg().getString("remImpGmsDlg.immediate")); 
        immediateCheckBox = new JCheckBox();
        immediateCheckBox.setSelected(defaultImmediate);        // set from default preference
        immediatePanel.add("left.nobind.center.top",immediateCheckBox);
        immediatePanel.add("left.nobind.center.top",immediateLabel);
        horz.add("1.4.right.top.preferred.preferred", immediatePanel);
        
        JPanel progressPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel progressLabel = new JLabel(getReg().getString("remImpGmsDlg.progress")); 
        progressCheckBox = new JCheckBox();
        progressCheckBox.setSelected(defaultProgress);          // set from default preference
        progressPanel.add("left.nobind.center.top",progressCheckBox);
        progressPanel.add("left.nobind.center.top", progressLabel);
        horz.add("1.5.right.top.preferred.preferred", progressPanel);
        
        JPanel emailPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
        JLabel emailLabel = new JLabel(getReg().getString("remImpGmsDlg.email")); 
        emailCheckBox = new JCheckBox();
        emailCheckBox.setSelected(defaultEmail);        // set from default preference
        emailPanel.add("left.nobind.center.top",emailCheckBox);
        emailPanel.add("left.nobind.center.top", emailLabel);
        horz.add("1.6.right.top.preferred.preferred", emailPanel); 
        setAdditionalInfoPanel(horz);
  
        setConfirmationFlag(true);

        // Preferences button that opens the options of the selected option set
        JPanel senderPanel = getDetailPanel();
        senderPanel.setLayout(new HorizontalLayout());
        prefButton = new JButton(getReg().getImageIcon("importRemote.ICON"));
        prefButton.setToolTipText(getReg().getString("prefIconToolTip")); 
        prefButton.setMnemonic(KeyEvent.VK_O);
        prefButton.setMargin(new Insets(0,0,0,0));
        prefButton.setEnabled(true);
        prefButton.addActionListener(new ActionListener() 
        		{
					@Override
					public void actionPerformed(ActionEvent arg0)
					{
					    // The work is deferred to the event thread, with a wait cursor shown while
					    // the options dialog is built and restored at the end.
					    SwingUtilities.invokeLater(new Runnable()            
					    {
					        public void run()
					        {
					            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					        	// The index is -1 when the combo is empty, but the button is
					        	// disabled in that case at the end of initializeDialog.
					        	int selectedIndex = optionSetCombo.getSelectedIndex();
				                // The cached dialog is reused when it already belongs to the
				                // selected option set and is rebuilt otherwise.
				                if (optionSetOptionsDlg == null)
				                {
				                    optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session, 
				                            optionSetComps[selectedIndex], false);
				                }
				                else if (!optionSetOptionsDlg.getOptionName().equals(
				                        (String) optionSetCombo.getSelectedItem()))
				                {
				                    optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session,
				                            optionSetComps[selectedIndex], false);
				                }
				                // A dialog whose state is false is dropped, so the next click or
				                // preAction creates a new one.
				                if (optionSetOptionsDlg.getState())
				                {
				                    optionSetOptionsDlg.setVisible(true);
				                }
				                else
				                {
				                    optionSetOptionsDlg = null;
				                }    

					            setCursor(Cursor.getDefaultCursor());
					        }
					    });
		
					}
        
        		}
        );         
        senderPanel.add("right", prefButton);
        senderPanel.setVisible(true);

        // Only the AIFComponentContext constructor reaches this block.
        if (aifComponentContext != null && aifComponentContext.length > 0)            
        {
            // Starts as true and is cleared at the first component that is not an item revision,
            // for example revision, item, revision gives false after the second entry.
            isAllCompsItemRevs = true;
            for (AIFComponentContext comp : aifComponentContext)
            {
                if ( !((comp.getComponent()) instanceof TCComponentItemRevision))
                {
                    isAllCompsItemRevs = false;
                    break;
                }
            }
            try
            {
                // A failure here is logged and posted, but the dialog continues to be built.
                setTCComponents(aifComponentContext);
            }
            catch (Exception e)
            {
                Debug.printStackTrace("gtc", e);
                MessageBox.post(parent, e);
            }
        }
        // With no option sets, the Yes, list and preferences buttons are disabled, which keeps an
        // index of -1 from being used on optionSetComps.
        boolean isOk = optionSetCombo.getItemCount() != 0;    
        enableYesButton(isOk);
        optionSetListButton.setEnabled(isOk);
        prefButton.setEnabled(isOk);
    }

    /**
     * Get the reason for the import
     */
    public String getReason()
    {
        // Returns the text as typed, which may be empty.
        return reasonArea.getText();
    }

    /**
     * {@inheritDoc}
     */
    public void endExecute()
	{
		super.endExecute();
	}

    /**
     * Handles the selection of an option set in the option set list dialog
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The list dialog fires this property with the chosen name; a name that is not among the
        // combo items leaves the non-editable combo unchanged.
        if (evt.getPropertyName().equals("OptionSelection"))
        {
            final String newValue = (String) evt.getNewValue();
            optionSetCombo.setSelectedItem(newValue);
        }
    }

    /**
     * Make sure the options of the selected option set are loaded and return the
     * results of the confirmation dialog.
     * @return boolean
     */
    @Override
    protected boolean preAction()
    {
        // Ensures an options dialog exists for the current selection, because getOperations reads
        // its names and values without checking.
        if (optionSetOptionsDlg == null)
        {
            int selectedIndex = optionSetCombo.getSelectedIndex();
            optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session,
                    optionSetComps[selectedIndex], false);
            // A dialog that fails to load cancels the action and is dropped so the next attempt
            // rebuilds it.
            if (!optionSetOptionsDlg.getState())
            {
                optionSetOptionsDlg = null;
                return false;
            }
        }
        // Covers a selection that changed after the cached dialog was built; a dialog created just
        // above normally passes this check.
        if (!optionSetOptionsDlg.getOptionName().equals((String) optionSetCombo.getSelectedItem()))
        {
            int selectedIndex = optionSetCombo.getSelectedIndex();
            optionSetOptionsDlg = new OptionSetOptionsDialog(parent, session,
                    optionSetComps[selectedIndex], false);
            if (!optionSetOptionsDlg.getState())
            {
                optionSetOptionsDlg = null;
                return false;
            }
        }

        // Only a return value of 2 from the confirmation dialog counts as confirmed; the options
        // dialog supplies the panel shown in it.
        preAct = ConfirmationDialog.post(parent, getReg().getString("confirmation.TITLE"),
                getReg().getString("confirmationMsg"), 
                optionSetOptionsDlg.getConfirmationPanel()) == 2;

        return preAct;
    }
    
    
    /**
     * Returns the outcome of the most recent preAction confirmation, false before any.
     */
    public boolean preActionResult()
    {
        return preAct;
    }

    /**
     * Return the chunk number. In this case it is 99999, so that all the objects in the
     * selection are handled in one call.
     * @return chunk number
     */
    @Override
    protected int getChunkNumber()
    {
        return 99999;
    }


    /**
     * Request the import of the selected objects from the remote sites and save
     * the chosen GUI options as defaults.
     * 
     * @param component selected component
     * @param components selected components
     */
    @Override
    protected void getOperations(TCComponent component, AIFComponentContext[] components)
    {
        // The reason text is sent unchanged, even when it is empty.
        String reason = getReason();
        // Build the owning site and objects for each remote site
        ImportExport.OwningSiteAndObjs[] owningSiteAndObjs = 
                    new ImportExport.OwningSiteAndObjs[this.sitesAndTargetHashMap.size()];
        
        // Builds one OwningSiteAndObjs per site key, in the map's key iteration order.
        int siteIndex = 0;
        Iterator<TCComponentSite> iter = this.sitesAndTargetHashMap.keySet().iterator();
        
        while(iter.hasNext())
        {
            TCComponentSite key = iter.next();
            // Only the numeric site ID of the key goes into the request.
            int site = key.getSiteID();
            
            // Each site gets its own array holding the same components in the same order, so two
            // sites and three components give two entries of three objects each.
            TCComponent[] compArray = new TCComponent[components.length];
            for (int index=0; index < components.length; index++) {
                TCComponent comp = (TCComponent)components[index].getComponent();
                compArray[index] = comp;
            }
            
            ImportExport.OwningSiteAndObjs owningSiteAndObj = new ImportExport.OwningSiteAndObjs();
            owningSiteAndObj.owningSiteId = site;
            owningSiteAndObj.objs = compArray;
            owningSiteAndObjs[siteIndex] = owningSiteAndObj;
            siteIndex++;
        }
        
        // Relies on preAction having confirmed an options dialog for this same selection.
        int selectedIndex = optionSetCombo.getSelectedIndex();
        TCComponentTransferOptionSet optionSet = optionSetComps[selectedIndex];
        
        // The vector holds four arrays by position: option names, option values, extra names and
        // extra values.
        Vector allOptionNamesAndValues = optionSetOptionsDlg.getAllOptionNamesAndValues();
        String[] optionNames = (String[]) allOptionNamesAndValues.get(0);
        String[] optionValues = (String[]) allOptionNamesAndValues.get(1);
        String[] extraOptionNames = (String[]) allOptionNamesAndValues.get(2);
        String[] extraOptionValues = (String[]) allOptionNamesAndValues.get(3);
        
        ImportExport.NamesAndValues[] envs = new ImportExport.NamesAndValues[ optionNames.length];
        
        // Every slot is allocated before any field is set, because a new array holds only nulls.
        for (int index = 0; index < envs.length; index++)
        {
            envs[index] = new ImportExport.NamesAndValues();
        }
        
        // Names and values are paired by index, so the values array must be at least as long as
        // the names array.
        for (int index=0; index < optionNames.length;index++)
        {
            envs[index].name = optionNames[index];
            envs[index].value = optionValues[index];
        }
        
        // Two slots are added after the extra options for the immediate and e-mail flags; for
        // example, three extras give five slots, with immediate at index 3 and e-mail at index 4.
        int tableSize = extraOptionNames.length + 2;
        ImportExport.NamesAndValues[] extraEnvs = 
            new ImportExport.NamesAndValues[tableSize];
                             						
        for (int index = 0; index < extraEnvs.length; index++)
        {
        	extraEnvs[index] = new ImportExport.NamesAndValues();
        }
        
		for (int index=0; index < extraOptionNames.length; index++)
		{
		    extraEnvs[index].name = extraOptionNames[index];
		    extraEnvs[index].value = extraOptionValues[index];
		}
		    // immediate
		extraEnvs[extraOptionNames.length + 0].name = "immediate";
		// Flags are sent as the strings True or False.
		extraEnvs[extraOptionNames.length + 0].value = (immediateCheckBox.isSelected()) ? 
				                                       "True" : "False";
		    // email
		extraEnvs[extraOptionNames.length + 1].name = "email";
		extraEnvs[extraOptionNames.length + 1].value = (emailCheckBox.isSelected()) ? 
					                                   "True" : "False";
		
        // The progress check box is not sent to the service; it only decides whether monitoring is
        // opened below.
        ImportExport.CallToRemoteSiteResponse csResponse = 
                    importExportService.requestImportFromRemoteSites(reason, owningSiteAndObjs, optionSet, envs, extraEnvs);

        // if ProgressCheckBox is checked
        if (progressCheckBox.isSelected() && csResponse.msgIDs.length > 0)
        {
        	// Monitoring uses only the first message ID, and any failure is traced without telling
        	// the user.
        	try
           	{
                TcGSWebServiceClient.getInstance().invokeBrowserMonitoring(csResponse.msgIDs[0]);
           	}
        	catch (Exception e)
        	{
        	    Debug.printStackTrace("gtc", e);
				// we only trace the exception, but do not give exception dialog to
        		// end user
        	}
        }
        
        // Write default GUI options to Preferences
        try
        {
            // Four key:value entries in a fixed order, for example immediate:True, which
            // getDefaultGuiOptions reads back by position and not by key.
            String guiOptions[] = new String[4];
            
            String optionSetName = (String) optionSetCombo.getSelectedItem();
            guiOptions[0] = "optionSet:"+optionSetName;
            
            String isImmediate = (immediateCheckBox.isSelected()) ? "True" : "False";
            guiOptions[1] = "immediate:"+isImmediate;
            
            String isProgressMonitor = (progressCheckBox.isSelected()) ? "True" : "False";
            guiOptions[2] = "progressMon:"+isProgressMonitor;
            
            String email = (emailCheckBox.isSelected()) ? "True" : "False";
            guiOptions[3] = "e-mail:"+email;
            
            // Writes at scope 1, the same scope read by getDefaultGuiOptions; a TCException is
            // ignored so a failed write never blocks the import.
            prefService = session.getPreferenceService();
            prefService.setStringArray(1,
                    "GMS_default_gui_options_import", guiOptions);
        }
        catch (TCException e)
        {
            // no exception dialog if cannot write GUI options to Preferences
        }
    }

    
    
    
    /**
     * Retrieve the individual GUI options from Preferences
     */
    private void getDefaultGuiOptions()
    {
        // Resets the defaults first, so a missing preference yields no option set and all three
        // flags off.
        defaultOptionSet = null;
        defaultImmediate = false;
        defaultProgress = false;
        defaultEmail = false;
        
        prefService = session.getPreferenceService();
        String[] guiOptions = prefService.getStringArray(1,
                                                         "GMS_default_gui_options_import");
        // Beyond this point, entries 0 to 3 are read by position, so the preference is expected to
        // hold all four.
        if (guiOptions == null || guiOptions.length == 0) return;
        
        // The value is taken as the text after the first colon, so optionSet:Default gives
        // Default; without a colon indexOf returns -1 and the whole entry is kept.
        int index = guiOptions[0].indexOf(":");           // get Option Set Name Option, string format
        defaultOptionSet = guiOptions[0].substring(index+1);
        
        index = guiOptions[1].indexOf(":");                 // get Immediate Option, boolean format
        String choice = guiOptions[1].substring(index+1);   
        // Only the exact, case-sensitive text True turns a flag on; anything else, such as true,
        // leaves it off.
        defaultImmediate =  (choice.equals("True")) ? true : false;
        
        index = guiOptions[2].indexOf(":");                 // get Progress Monitor Option, boolean format
        choice = guiOptions[2].substring(index+1);
        defaultProgress = (choice.equals("True")) ? true : false;
        
        index = guiOptions[3].indexOf(":");                 // get E-mail Option, boolean format
        choice = guiOptions[3].substring(index+1);
        defaultEmail =  (choice.equals("True")) ? true : false;
    }
    
    /**
     * Summon the list of option sets from the service
     */
    private void initializeOptionSets() throws Exception
    {
        // The query is for the current user, group and role, with both the push and export flags
        // set to false.
        final TCComponentUser user = session.getUser();
        final TCComponentGroup group = session.getGroup();
        final TCComponentRole role = session.getRole();

        com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport.GetAvailableTransferOptionSetsInputData inpData =
                new com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport.GetAvailableTransferOptionSetsInputData();
        inpData.user = user;
        inpData.group = group;
        inpData.role = role;
        inpData.isPush = false;
        inpData.isExport = false;

        // The site list is built from the map keys in iteration order and sized to match.
        TCComponentSite[] siteList = new TCComponentSite[this.sitesAndTargetHashMap.size()];

        int siteIndex = 0;
        Iterator<TCComponentSite> iter = this.sitesAndTargetHashMap.keySet().iterator();
        
        while(iter.hasNext())
        {
        	siteList[siteIndex] = iter.next();
        	siteIndex++;
        }
        
        inpData.site = siteList;

        // The names and descriptions are copied from the returned components into arrays of the
        // same length and order.
        optionSetComps = publishedImportService.getAvailableTransferOptionSets(inpData).optionSetObjects;
        optionSetNames = new String[optionSetComps.length];
        optionSetDescriptions = new String[optionSetComps.length];
        
        for (int index = 0;index < optionSetComps.length; index++)
        {
            optionSetNames[index] = optionSetComps[index].getName();
            optionSetDescriptions[index] = optionSetComps[index].getDescription();
        }
    }
    
    
    /**
     * Set the default Option Set
     */
    private void setDefaultOptionSet()
    {
        // With no saved name, the combo keeps its current selection, which is the first item
        // added.
        if (defaultOptionSet == null || defaultOptionSet.equals("")) return;
        int count = optionSetCombo.getItemCount();
        for (int i=0; i<count; i++)
        {
            String name = (String) optionSetCombo.getItemAt(i);
            // Selects the first item whose name matches exactly; when nothing matches, the
            // selection is left unchanged.
            if (name.equals(defaultOptionSet))
            {
                optionSetCombo.setSelectedIndex(i);
                return;
            }
        }
        return;
    }
    
    
    /**
     * Listener class for Option Sets List dialog
     */
    private class OptionSetListListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // A new list dialog is built on every click from the cached names and descriptions.
            OptionSetListDialog optionSetListDlg = new OptionSetListDialog(parent,
                    optionSetNames, optionSetDescriptions);
            // Registers this dialog so that the list's OptionSelection event reaches
            // propertyChange and updates the combo.
            optionSetListDlg.addPropertyChangeListener(ImportRemoteGmsDialog.this);
            optionSetListDlg.setVisible(true);
        }
    }
}
