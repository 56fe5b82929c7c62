/*
 * Builds a modal dialog from a transfer option set: one check box per option, grouped under titled
 * borders in the order the groups first appear, plus save/restore boxes and a session-options
 * panel. The constructors store their flags and then call initialize. initialize reads and
 * localizes the option set's parallel arrays, splits revision-selector entries into separate boxes
 * and builds the panel through getMainPanel. Each box starts from the option set's initial value,
 * which a stored preference and then an application-supplied value can replace. Listeners keep
 * dependent boxes in step through shared flags, and callers read the result through
 * getAllOptionNamesAndValues, getConfirmationPanel or setPreferences.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.send.optionsetoptionslocalization.OptionSetOptionLocalize;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * 
 * This class displays options for a given option set.
 * 
 * The top part has a check box for every option of the option set. The
 * bottom part has:
 *      - Save All : saves all the options to the user's preference
 *                   GMS_optionset_<option set name>
 *      - Restore All : restores the initial values of the option set
 *      - Modified Objects Only : get a list of just modified objects
 *      - Transfer Ownership : transfer the ownership of the objects
 */

public class OptionSetOptionsDialog extends AbstractAIFDialog implements ActionListener
{
    
    /**
     * Resource registry for this class, loaded in initialize. Every label, mnemonic and error text
     * is looked up through it, so it must be set before getMainPanel runs.
     */
    private Registry r;
    protected TCSession session;
    private TCPreferenceService prefService;
    /**
     * Real names that form one revision-selector group. Option set entries named opt_rev_select
     * carry one of these as their value. initialize turns each such entry into its own check box,
     * and setConditionedCheckBoxes then keeps those boxes mutually exclusive.
     */
    private String[] revSelectorOptions =
        {"allItemRevisions", "selectedRevisionsOnly", "latestRevisionOnly", "latestWorkingRevisionOnly", "latestWorkingAnyOnly", "latestReleaseRevisionOnly"};
    /**
     * Maps a group display name to a Vector of Integer indexes into the option arrays.
     * getMainPanel fills it in option order, and getConfirmationPanel reuses it, so both panels
     * list the options the same way.
     */
    private HashMap groupHash = new HashMap();
    /**
     * Maps an option real name to its stored value. hashPreferences fills it from the name:value
     * entries of the user's option-set preference. A stored opt_rev_select entry holds the real
     * name of the selected revision selector.
     */
    private HashMap prefHash = new HashMap();
    /**
     * Maps an option real name to its JCheckBox and is used wherever one option's box must be
     * found by name. The opt_icdelta box is registered here even when its row is not shown.
     */
    private HashMap checkBoxesHash = new HashMap();
    private HashSet revSelectorHash = new HashSet(Arrays.asList(revSelectorOptions));
    
    private JCheckBox saveOptionsCheckBox;
    private JCheckBox restoreOptionsCheckBox;
    private JCheckBox modifiedObjCheckBox;
    private JCheckBox transferCDCheckBox;
    protected JCheckBox transferCheckBox;
    private JCheckBox continueCheckBox; 
    private JLabel transferCheckBoxLabel;

     protected JPanel sessionOptionsPanel;
   
    protected JCheckBox variantCheckBox;
    protected JLabel variantLabel;
    private JPanel sessionPanel5;
    
    protected JCheckBox unconCheckBox;
    protected JLabel unconLabel;
    private JPanel sessionPanel6;
    
    protected JCheckBox suppCheckBox;
    protected JLabel suppLabel;
    private JPanel sessionPanel7;
    
    protected JCheckBox icCheckBox;
    protected JLabel icLabel;
    private JPanel sessionPanel8;
    
    /**
     * Parallel arrays indexed by option position, all of the same length once initialize passes
     * its length check. After the revision-selector rewrite, optRealNames holds the selector names
     * instead of opt_rev_select, and optValues holds their True/False starting state.
     */
    private String optRealNames[];
    private String optDisplayNames[];
    private String optDescriptions[];
    private String optGroups[];
    private String optValues[];
    private boolean optReadOnly[];
    /**
     * One JCheckBox per option, at the same index as in the option arrays. getOptionValues and the
     * restore action walk it by index, so it must stay aligned with optRealNames.
     */
    private Component checkBoxes[];
    
    /**
     * Session option names, saved after the regular options. getSessionOptionValues returns its
     * values in exactly this order, and setPreferences pairs the two arrays by index, so any name
     * added here needs a matching value there.
     */
    private String[] sessionOptRealNames = 
    {"modified_objects_only", "OwnershipTransferCD", "OwnershipTransfer", "ContinueOnError", "processUnconfiguredVariants", "processUnconfiguredByOccEff", "processSuppressedOcc", "processUnconfiguredChanges"};

    private final String ALL_ITEM_REV="allItemRevisions";
    private final String LATEST_REV_ONLY="latestRevisionOnly";
    private final String INC_ENTIRE_BOM="opt_entire_bom";
    private final String TRANS_TOP_LEVEL_ONLY = "opt_do_struct";
    private final String EXC_TRANS_PROT_COMPS = "opt_trans_prot_comp";
    private static final String OPT_FROM_TC_DS0_ONLY = "opt_from_tc_ds0_only"; 
    private static final String OPT_ALL_DS_VERS = "opt_all_ds_vers";
    private static final String OPT_EXP_CFGBOM = "opt_exp_cfgbom";
    private static final String OPT_EXP_ICDELTA = "opt_icdelta";
    private static final String OPT_EXP_UGSCENARIO = "opt_nx_scen";
    private static final String OPT_BASED_ON = "opt_based_on";
    private static final String OPT_NX_TMPL = "opt_nx_tmpl";
    private static final String OPT_FOLDER_CONTENTS = "opt_folder_contents";
    private static final String OPT_EXPORT_NX_DS = "opt_nx_ds";
    
    private String optionName;
    private String siteName;
    private boolean isOffline;
    /**
     * Becomes true only when initialize runs to its end. It stays false if the site name cannot be
     * read or the option arrays differ in length; callers can test it through getState.
     */
    private boolean state = false;
    /**
     * Set by hashPreferences from GMS_ALLOW_CONTINUE_ON_ERROR. getMainPanel and
     * getConfirmationPanel add the continue-on-error row only when it is true.
     */
    private boolean allowContinueOnError = false;
    private boolean m_unmanaged = false;
    private boolean m_isFullCDOtExport = false;
    /**
     * True while the opt_exp_cfgbom box is checked. It decides whether the four configuration rows
     * are shown, whether ownership transfer is allowed online, and whether the confirmation panel
     * lists the revision and variant rules.
     */
    private boolean m_cfgBOM = false;
    /**
     * True while opt_icdelta is checked. For a managed configured-BOM export it locks the
     * suppressed-occurrence and unconfigured-changes boxes off.
     */
    private boolean m_icdelta = false;
    private Vector groupOrderVector = new Vector();
    private String m_revRule;
    private String m_varRule;
    /**
     * Starting values of opt_do_struct and opt_trans_prot_comp after preferences and application
     * values are applied. setConditionedCheckBoxes and the transfer action put these values back
     * when the dependent boxes are enabled again.
     */
    private boolean m_optDoStruct;
    private boolean m_optTransProtComp;
    private boolean m_enableTrasferCheckbox=false;
    /**
     * Optional Vectors. Element 0 is a String array of option names and element 1 the matching
     * values. Transfer options supplied this way replace preferences and lock their boxes.
     */
    private Vector m_appTransferOptions;
    private Vector m_appSessionOptions;
    /**
     * Yes/No texts with a leading dash, used by getConfirmationPanel. They are set at the end of
     * initialize, after getMainPanel, so they are ready only for summaries built once the dialog
     * exists.
     */
    private String m_strYes; 
    private String m_strNo;
    
    /**
     * Each constructor stores its flags before calling initialize. This order matters because
     * getMainPanel reads m_unmanaged, m_enableTrasferCheckbox, m_isFullCDOtExport and the
     * application option Vectors while it builds the panel.
     */
    public OptionSetOptionsDialog(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline, boolean unmanaged)
    {   
        super(frame, true);
        m_unmanaged = unmanaged;
        initialize( frame, session, optionSet, isOffline);
    }
    
    /**
     * Leaves unmanaged, forced transfer and full CD export at false, and supplies no application
     * options.
     */
    public OptionSetOptionsDialog(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline)
    {   
        super(frame, true);
        initialize( frame, session, optionSet, isOffline);
    }
    
    public OptionSetOptionsDialog(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline, boolean unmanaged, boolean enableTrasferCheckbox)
    {   
        super(frame, true);
        m_enableTrasferCheckbox = enableTrasferCheckbox;
        m_unmanaged = unmanaged;
        initialize( frame, session, optionSet, isOffline);
    }
    
    public OptionSetOptionsDialog(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline, boolean bm_unmanaged, boolean enableTrasferCheckbox, Vector m_appTransferOptions, Vector m_appSessionOptions )
    {   
        super(frame, true);
        m_enableTrasferCheckbox = enableTrasferCheckbox;
        this.m_appTransferOptions = m_appTransferOptions;
        this.m_appSessionOptions = m_appSessionOptions;
        m_unmanaged = bm_unmanaged;
        initialize( frame, session, optionSet, isOffline);
    }
    
    public OptionSetOptionsDialog(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline, boolean unmanaged, boolean enableTrasferCheckbox, Vector m_appTransferOptions, Vector m_appSessionOptions ,boolean m_isFullCDOtExport)
    {   
        super(frame, true);
        m_enableTrasferCheckbox = enableTrasferCheckbox;
        this.m_appTransferOptions = m_appTransferOptions;
        this.m_appSessionOptions = m_appSessionOptions;
        m_unmanaged = unmanaged;
        this.m_isFullCDOtExport=m_isFullCDOtExport;
        initialize( frame, session, optionSet, isOffline);
    }
  
    /**
     * Loads the option set, builds the panel and buttons, and sizes the dialog. A null option set
     * gives empty arrays, so the dialog shows only the save and session panels, and getOptionName
     * returns an empty string.
     */
    private void initialize(Frame frame, TCSession session, TCComponentTransferOptionSet optionSet, boolean isOffline)
    {
        this.session = session;
        r = Registry.getRegistry(this);
		UIUtilities.enableSwingDialogForSWTModality(this);
        if (optionSet != null)
        {
            optionName = optionSet.getName();
            TCComponentSite site = optionSet.getSite();
            try
            {
                siteName = site.getStringProperty("name");
            }
            catch(TCException e)
            {
                // When the site name cannot be read, the dialog is left without content and state
                // stays false.
                MessageBox.post(frame, r.getString("errorNotFindSiteName"),
                    r.getString("error.TITLE"), 1);
                return;
            }
            
            optRealNames = optionSet.getRealNames();
            optDisplayNames = optionSet.getDisplayNames();
            optDescriptions = optionSet.getDescriptions();
            optGroups = optionSet.getGroupNames();
            optValues = optionSet.getInitialValues();
            optReadOnly = optionSet.getReadOnly();
            localizeOptionSet();
            setTitle(optionName);
        }
        else
        {
            optRealNames = new String[0];
            optDisplayNames = new String[0];
            optDescriptions = new String[0];
            optGroups = new String[0];
            optValues = new String[0];
            optReadOnly = new boolean[0];
        }
        
        // Rejects an option set whose arrays differ in length, since every later loop indexes all
        // six arrays by the same position. An empty option set skips the check.
        int i = optRealNames.length;
        if(i > 0 && (optDisplayNames.length != i || optDescriptions.length != i || 
                     optGroups.length != i || optValues.length != i || 
                     optReadOnly.length != i))
        {
            MessageBox.post(frame, r.getString("errorOptionSetLen"), 
                            r.getString("error.TITLE"), 1);
            return;
        }
        
        this.isOffline = isOffline;
        // An opt_rev_select entry stores a selector name as its value. Each such entry takes that
        // name as its real name and starts unchecked, so entries valued allItemRevisions and
        // latestRevisionOnly become two unchecked boxes. With exactly one such entry it starts
        // checked instead: a lone latestRevisionOnly entry becomes a checked latestRevisionOnly
        // box.
        int revSelIndex=0, revSelCounter=0;
        for(int j = 0; j < optRealNames.length; j++)
            if(optRealNames[j].equals("opt_rev_select"))
            {
                optRealNames[j] = optValues[j];
                optValues[j] = "False";
                revSelCounter++;
                revSelIndex=j;
            }
        if(revSelCounter==1)
            optValues[revSelIndex]="True";
        // Sized here because getMainPanel fills it by option index.
        checkBoxes = new Component[optRealNames.length];
	  
        JPanel mainPanel = getMainPanel();
        JScrollPane scrollPane = new JScrollPane(mainPanel, 20, 30);
        scrollPane.setPreferredSize(new Dimension(250, 500));
        JPanel bottomPanel = new JPanel();
        JButton okButton = new JButton(r.getString("ok"));
        okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        // Preferences are written only when Save All is checked; in either case the dialog is then
        // disposed.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                if(saveOptionsCheckBox.isSelected())
                    setPreferences();
                disposeDialog();
            }
            
        });
                
        JButton cancelButton = new JButton(r.getString("cancel"));
        cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                disposeDialog();
            }
            
        });
       
        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        getContentPane().setLayout(new VerticalLayout(7, 4, 4, 4, 4));
        getContentPane().add("unbound.bind.center.center", scrollPane);
        getContentPane().add("bottom.bind.center.center", bottomPanel);
        getContentPane().add("bottom.bind", new Separator());
        pack();
        centerToScreen();
        state = true;
        	  
	    // Built after the panel: a registry text such as Yes becomes "- Yes".
	    Registry registryYes = Registry.getRegistry(OptionSetOptionsDialog.class);
		StringBuffer strBufferYes= new StringBuffer();
		strBufferYes.append ("- ");
		strBufferYes.append( registryYes.getString("partilExport.Yes"));
		m_strYes = strBufferYes.toString();
		
		
		StringBuffer strBufferNo= new StringBuffer();
		strBufferNo.append ("- ");
		strBufferNo.append( registryYes.getString("partilExport.No"));
		m_strNo = strBufferNo.toString();
    }
    
    /**
     * Replaces display names, descriptions and group names with localized texts, falling back to
     * the server values. Each key joins the option set name, the real name and the field. For
     * example, set MySet and option opt_entire_bom give MySet_opt_entire_bom_displayName. This
     * runs before the revision-selector rewrite, so those entries are keyed under opt_rev_select.
     */
    private void localizeOptionSet()
    {
        String prefix = optionName + "_";
        for(int i = 0; i < optRealNames.length; i++)
        {
            String propName = prefix + optRealNames[i] + "_displayName";
            String displayName = OptionSetOptionLocalize.getString(propName, optDisplayNames[i]);
            optDisplayNames[i] = displayName;
            
            propName = prefix + optRealNames[i] + "_description";
            String description = OptionSetOptionLocalize.getString(propName, optDescriptions[i]);
            optDescriptions[i] = description;
            
            propName = prefix + optRealNames[i] + "_groupName";
            String groupName = OptionSetOptionLocalize.getString(propName, optGroups[i]);
            optGroups[i] = groupName;
        }
    }
    
    /**
     * Builds the scrollable content: the option groups, then save/restore, then the session
     * options. It must run after the option arrays and checkBoxes exist. It also sets prefService,
     * which setPreferences relies on.
     */
    protected JPanel getMainPanel()
    {
        JPanel mainPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        // hashPreferences also sets allowContinueOnError, which is read further down, so this call
        // must come first.
        prefHash = hashPreferences();
        HashMap hashMap1 = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Turns the application's name and value arrays into a map. The values array must be at
        // least as long as the names array.
        if(m_appTransferOptions!=null)
        {
            String hashKey  [] = (String[])m_appTransferOptions.get(0);
            String hashValue[] = (String[])m_appTransferOptions.get(1);
            for(int i = 0; i < hashKey.length; i++)
                hashMap1.put(hashKey[i],hashValue[i]);
        }
        if(m_appSessionOptions != null)
        {
            String hashKey  [] = (String[])m_appSessionOptions.get(0);
            String hashValue[] = (String[])m_appSessionOptions.get(1);
            for(int i = 0; i < hashKey.length; i++)
                hashMap2.put(hashKey[i],hashValue[i]);
        }
        prefService = session.getPreferenceService();
        Boolean booGS = prefService.getLogicalValue("GMS_offline_use_TcGS");
        String perspectiveID =PlatformHelper.getCurrentPerspective().getId();
        // Records group order by first appearance and the option indexes of each group. For option
        // groups A, B, A the order is A then B, with A holding indexes 0 and 2 and B holding 1.
        for(int i = 0; i < optRealNames.length; i++)
        {
            String groupName = optGroups[i];
            if(!groupOrderVector.contains(groupName))
                groupOrderVector.addElement(groupName);
            if(!groupHash.containsKey(groupName))
            {
                Vector optionIndexes = new Vector();
                groupHash.put(groupName, optionIndexes);
            }
            ((Vector)groupHash.get(groupName)).add(new Integer(i));
        }

        for(int i = 0; i < groupOrderVector.size(); i++)
        {
            String groupName = (String)groupOrderVector.get(i);
            JPanel groupPanelNorth = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
            mainPanel.add("top", groupPanelNorth);
            groupPanelNorth.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), groupName));
            Vector optionIndexes = (Vector)groupHash.get(groupName);
            int vectSize = optionIndexes.size();
            for(int j = 0; j < vectSize; j++)
            {
                JPanel panel = new JPanel(new HorizontalLayout());
                int counter = ((Integer)optionIndexes.elementAt(j)).intValue();
                JLabel label = new JLabel(optDisplayNames[counter]);
                label.setToolTipText(optDescriptions[counter]);
                checkBoxes[counter] = new JCheckBox();
                checkBoxesHash.put(optRealNames[counter], checkBoxes[counter]);
                ((JCheckBox)checkBoxes[counter]).setName(optRealNames[counter]);                
                ((JCheckBox)checkBoxes[counter]).setToolTipText(optDescriptions[counter]);
                ((JCheckBox)checkBoxes[counter]).addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent event)
                    {
                        JCheckBox srcCheckBox = (JCheckBox)event.getSource();
                        setConditionedCheckBoxes(srcCheckBox);
                    }
                });
                // Starting value: the option set's value, replaced by a stored preference, then by
                // an application value. An application value also marks the box as modified, which
                // disables it below.
                String value = optValues[counter];
                String optionName = optRealNames[counter];
                if(prefHash.containsKey(optionName)){
                    value = (String)prefHash.get(optionName);
                }
                boolean isModified = false;
                if(hashMap1 != null)
                {
                    if(hashMap1.containsKey(optionName))
                    {
                        String val = (String)hashMap1.get(optionName);
                        if(val != null)
                        {
                            value = val;
                            isModified = true;
                        }
                    }
                }

                // Remembers the resolved values of the two options that depend on opt_entire_bom,
                // so they can be put back after those boxes have been disabled and cleared.
                if(optRealNames[counter].equals(TRANS_TOP_LEVEL_ONLY))
                    m_optDoStruct = value.equals("True");
                else if(optRealNames[counter].equals(EXC_TRANS_PROT_COMPS))
                    m_optTransProtComp = value.equals("True");
                if(value.equals("True") )
                {
                    ((JCheckBox)checkBoxes[counter]).setSelected(true);
                    if(optionName.equals(OPT_EXP_CFGBOM))
                        m_cfgBOM = true;
                    if(optionName.equals(OPT_EXP_ICDELTA))
                        m_icdelta = true;
                }
                // Both read-only options and options fixed by an application value are locked
                // together with their label.
                if(optReadOnly[counter] || isModified)
                {
                    checkBoxes[counter].setEnabled(false);
                    label.setEnabled(false);
                }
                else
                {
                    checkBoxes[counter].setEnabled(true);
                    label.setEnabled(true);
                }
                panel.add("left", checkBoxes[counter]);
                panel.add("left", label);
                // The opt_icdelta row is shown only offline, when GMS_offline_use_TcGS is not
                // true, and outside the CPD perspective. Its check box still exists and is saved
                // and summarized either way.
                if(optRealNames[counter].equals(OPT_EXP_ICDELTA))
                {
                    if(isOffline && !Boolean.TRUE.equals(booGS) && !perspectiveID.equals("com.teamcenter.rac.cpd.perspectives.CPDPerspective")) 
                        groupPanelNorth.add("top", panel);
                }
                else
                    groupPanelNorth.add("top", panel);
            }
        }
        // A stored selector replaces the starting selection: latestWorkingAnyOnly is cleared and
        // the stored selector is checked, for example latestRevisionOnly from
        // opt_rev_select:latestRevisionOnly. Other selectors that started checked are not cleared
        // here.
        if(prefHash.containsKey("opt_rev_select"))
        {
            if(checkBoxesHash.containsKey("latestWorkingAnyOnly"))
                ((JCheckBox)checkBoxesHash.get("latestWorkingAnyOnly")).setSelected(false);
            String revSelOpt = (String)prefHash.get("opt_rev_select");
            if(checkBoxesHash.containsKey(revSelOpt))
                ((JCheckBox)checkBoxesHash.get(revSelOpt)).setSelected(true);
        }
        
       // For unmanaged exports, opt_all_ds_vers is cleared and opt_from_tc_ds0_only is checked,
       // and both are locked.
       if(m_unmanaged)
       {
           if(checkBoxesHash.containsKey(OPT_ALL_DS_VERS) )
           {
               JCheckBox checkBoxAllDS = (JCheckBox)checkBoxesHash.get(OPT_ALL_DS_VERS);
               checkBoxAllDS.setEnabled(false);
               checkBoxAllDS.setSelected(false);
           }
           if(checkBoxesHash.containsKey(OPT_FROM_TC_DS0_ONLY) )
           {
               JCheckBox checkBoxFromTcDS = (JCheckBox)checkBoxesHash.get(OPT_FROM_TC_DS0_ONLY);
               checkBoxFromTcDS.setEnabled(false);
               checkBoxFromTcDS.setSelected(true);
           }
       }
        JPanel groupPanelSouth = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        groupPanelSouth.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.saveOptions")));
        JPanel groupSavePanelSouth = new JPanel(new HorizontalLayout());
        saveOptionsCheckBox = new JCheckBox();
        groupSavePanelSouth.add("left", saveOptionsCheckBox);
        groupSavePanelSouth.add("left", new JLabel(r.getString("OptSetOptDlg.saveAll")));
        groupPanelSouth.add("top", groupSavePanelSouth);
        JPanel groupRestorePanelSouth = new JPanel(new HorizontalLayout());
        restoreOptionsCheckBox = new JCheckBox();
        restoreOptionsCheckBox.addActionListener(this);
        groupRestorePanelSouth.add("left", restoreOptionsCheckBox);
        groupRestorePanelSouth.add("left", new JLabel(r.getString("OptSetOptDlg.restoreAll")));
        groupPanelSouth.add("top", groupRestorePanelSouth);
        mainPanel.add("top", groupPanelSouth);
        sessionOptionsPanel = new JPanel();        
        setLayoutOfSessionOptionPanel();
        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.sessionOptions"));
        sessionOptionsPanel.setBorder(border);
        JPanel modifiedObjPanel = new JPanel(new HorizontalLayout());
        modifiedObjCheckBox = new JCheckBox();
        modifiedObjPanel.add("left", modifiedObjCheckBox);
        modifiedObjPanel.add("left", new JLabel(r.getString("OptSetOptDlg.modified")));
        sessionOptionsPanel.add("top", modifiedObjPanel);
        // setPreferences stores session values as lowercase true/false. Boolean.valueOf reads them
        // regardless of case, and a missing entry leaves the box unchecked.
        if(prefHash.containsKey("modified_objects_only") && Boolean.valueOf((String)prefHash.get("modified_objects_only")).booleanValue())
            modifiedObjCheckBox.setSelected(true);
        JPanel transferCDPanel = new JPanel(new HorizontalLayout());
        transferCDCheckBox = new JCheckBox();
        transferCDCheckBox.addActionListener(this);
        transferCDPanel.add("left", transferCDCheckBox);
        transferCDPanel.add("left", new JLabel(r.getString("OptSetOptDlg.transferCD")));
        sessionOptionsPanel.add("top", transferCDPanel);
        // The ownership-transfer-with-CD row is visible only in the CPD perspective for a full CD
        // export. The box exists either way because getSessionOptionValues reads it.
        if(!perspectiveID.equals("com.teamcenter.rac.cpd.perspectives.CPDPerspective") || !m_isFullCDOtExport)
           transferCDPanel.setVisible(false);
        JPanel transferPanel = new JPanel(new HorizontalLayout());
         transferCheckBox = new JCheckBox();
        transferCheckBox.addActionListener(this);
        transferPanel.add("left", transferCheckBox);
        transferCheckBoxLabel=new JLabel(r.getString("OptSetOptDlg.transfer"));
        transferPanel.add("left",transferCheckBoxLabel );
        sessionOptionsPanel.add("top", transferPanel);
        booGS = prefService.getLogicalValue("GMS_offline_allow_transfer_of_ownership");
        // Online, ownership transfer is allowed unless a configured-BOM export is checked.
        // Offline, m_enableTrasferCheckbox forces transfer on and locked and offers the CD variant
        // instead; without that flag both boxes are locked.
        if(!isOffline )
        	{
        	transferCheckBox.setEnabled(!m_cfgBOM);
        	transferCDCheckBox.setEnabled(false);
        	}
        else if(isOffline )
        	{
        	if( m_enableTrasferCheckbox )
        		{
        		transferCheckBox.setSelected(true);
        		transferCheckBox.setEnabled(false);
        		transferCDCheckBox.setSelected(false);
        		transferCDCheckBox.setEnabled(true);
        		}
        	  else
        		{
        		transferCheckBox.setEnabled(false);
        		transferCDCheckBox.setEnabled(false);
        		}
        	}
        JPanel continuePanel = new JPanel(new HorizontalLayout());
         continueCheckBox = new JCheckBox();
        continuePanel.add("left", continueCheckBox);
        continuePanel.add("left", new JLabel(r.getString("OptSetOptDlg.continue")));
        // The continue-on-error box is always created so its value can be saved, but it is shown
        // only when allowContinueOnError is true.
        if(allowContinueOnError)
        { 
            sessionOptionsPanel.add("top", continuePanel);
            if(prefHash.containsKey("ContinueOnError") && Boolean.valueOf((String)prefHash.get("ContinueOnError")).booleanValue())
                continueCheckBox.setSelected(true);
        }
        
        createConfigurationOptions();
        mainPanel.add("top", sessionOptionsPanel);
        // These calls come after all session boxes exist. setConditionedCheckBoxes reads
        // transferCheckBox for opt_entire_bom, and manageOptionSetDialog uses the four
        // configuration boxes and their panels.
        if (checkBoxesHash.containsKey(INC_ENTIRE_BOM))
            setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM));
        manageOptionSetDialog(m_unmanaged);
        return mainPanel;
    }
    
    protected void setLayoutOfSessionOptionPanel()
    {
    	sessionOptionsPanel.setLayout(new VerticalLayout(7, 4, 4, 4, 4));
    }
    
    /**
     * Adds the four configuration rows. Each box is checked when its preference entry is true:
     * processUnconfiguredVariants, processUnconfiguredByOccEff, processSuppressedOcc or
     * processUnconfiguredChanges. Their visibility is left to manageOptionSetDialog.
     */
    protected void createConfigurationOptions()
    {
        sessionPanel5 = new JPanel(new HorizontalLayout());
        variantCheckBox = new JCheckBox();
        variantCheckBox.addActionListener(this);
        variantLabel = new JLabel (r.getString("OptSetOptDlg.variant"));
        sessionPanel5.add("left", variantCheckBox );
        sessionPanel5.add("left", variantLabel);
        sessionOptionsPanel.add("top", sessionPanel5);
        if(prefHash.containsKey("processUnconfiguredVariants") && Boolean.valueOf((String)prefHash.get("processUnconfiguredVariants")).booleanValue())
            variantCheckBox.setSelected(true);
        
        sessionPanel6 = new JPanel(new HorizontalLayout());
        unconCheckBox = new JCheckBox();
        unconCheckBox.addActionListener(this);
        unconLabel = new JLabel (r.getString("OptSetOptDlg.uncon"));
        sessionPanel6.add("left", unconCheckBox );
        sessionPanel6.add("left", unconLabel);
        sessionOptionsPanel.add("top", sessionPanel6);
        if(prefHash.containsKey("processUnconfiguredByOccEff") && Boolean.valueOf((String)prefHash.get("processUnconfiguredByOccEff")).booleanValue())
        	unconCheckBox.setSelected(true);
        
        sessionPanel7 = new JPanel(new HorizontalLayout());
        suppCheckBox = new JCheckBox();
        suppCheckBox.addActionListener(this);
        suppLabel = new JLabel (r.getString("OptSetOptDlg.supp"));
        sessionPanel7.add("left", suppCheckBox );
        sessionPanel7.add("left", suppLabel);
        sessionOptionsPanel.add("top", sessionPanel7);
        if(prefHash.containsKey("processSuppressedOcc") && Boolean.valueOf((String)prefHash.get("processSuppressedOcc")).booleanValue())
        	suppCheckBox.setSelected(true);
        
        sessionPanel8 = new JPanel(new HorizontalLayout());
        icCheckBox = new JCheckBox();
        icCheckBox.addActionListener(this);
        icLabel = new JLabel (r.getString("OptSetOptDlg.ic"));
        sessionPanel8.add("left", icCheckBox );
        sessionPanel8.add("left", icLabel);
        sessionOptionsPanel.add("top", sessionPanel8);
        if(prefHash.containsKey("processUnconfiguredChanges") && Boolean.valueOf((String)prefHash.get("processUnconfiguredChanges")).booleanValue())
        	icCheckBox.setSelected(true);

    }
    
    /**
     * Sets the ownership-transfer box directly. setSelected does not fire its action listener, so
     * dependent boxes are not updated.
     */
    public void selectTransferCheckBox(boolean bool)
    {
        transferCheckBox.setSelected(bool);
    }
    
    /**
     * Shows or hides the four configuration rows based on m_unmanaged and m_cfgBOM. Unmanaged with
     * configured BOM: variants off, the other three on, all hidden. Managed with configured BOM:
     * all shown, with suppressed and unconfigured-changes locked off while m_icdelta is set.
     * Without configured BOM: all cleared and hidden. It first reapplies the opt_nx_ds rules for
     * unmanaged exports.
     */
    public void manageOptionSetDialog(boolean unmanaged)
    {
        m_unmanaged = unmanaged;
        if(m_unmanaged)
        {
            if(checkBoxesHash.containsKey(OPT_EXPORT_NX_DS) )
            {
                updateOptionsBasedOnExportNXDS(((JCheckBox)checkBoxesHash.get(OPT_EXPORT_NX_DS)).isSelected());
            }
        }
        // Check to enable the config options 
        if(  m_unmanaged && m_cfgBOM )
        {
            variantCheckBox.setSelected(false);
            unconCheckBox.setSelected(true);
            suppCheckBox.setSelected(true);
            icCheckBox.setSelected(true);
            sessionPanel5.setVisible(false);
            sessionPanel6.setVisible(false);
            sessionPanel7.setVisible(false);
            sessionPanel8.setVisible(false);
        }
        else if ((!m_unmanaged) && m_cfgBOM )
        {
            sessionPanel5.setVisible(true);
            sessionPanel6.setVisible(true);
            sessionPanel7.setVisible(true);
            sessionPanel8.setVisible(true);
            if( m_icdelta )
            {
            	 suppCheckBox.setSelected(false);
            	 suppCheckBox.setEnabled(false);
            	icCheckBox.setSelected(false);
                icCheckBox.setEnabled(false);
            }
            else
            {
            	// Clearing opt_icdelta re-enables the two boxes but leaves them unchecked.
            	suppCheckBox.setEnabled(true);
            	icCheckBox.setEnabled(true);
            }
            	
        }
        else
        {
            variantCheckBox.setSelected(false);
            unconCheckBox.setSelected(false);
            suppCheckBox.setSelected(false);
            icCheckBox.setSelected(false);
            sessionPanel5.setVisible(false);
            sessionPanel6.setVisible(false);
            sessionPanel7.setVisible(false);
            sessionPanel8.setVisible(false);
        }
    }
    
    /**
     * Builds a read-only summary using the same group order and option indexes as the dialog,
     * showing each box as the Yes or No text. It reads the live check boxes, so it must be called
     * after initialize and reflects their state at that moment.
     */
    public JScrollPane getConfirmationPanel()
    {
        JPanel mainPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        for(int i = 0; i < groupOrderVector.size(); i++)
        {
            String groupName = (String)groupOrderVector.get(i);
            JPanel groupPanelNorth = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
            mainPanel.add("top", groupPanelNorth);
            groupPanelNorth.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), groupName));
            Vector optionIndexes = (Vector)groupHash.get(groupName);
            for(int j = 0; j < optionIndexes.size(); j++)
            {
                JPanel panel = new JPanel(new HorizontalLayout());
                int counter = ((Integer)optionIndexes.elementAt(j)).intValue();
                panel.add("left", new JLabel(optDisplayNames[counter]));
                JLabel yesLabel =new JLabel(m_strNo);
                if(((JCheckBox)checkBoxes[counter]).isSelected())
                     yesLabel =new JLabel( m_strYes);
                panel.add("left", yesLabel);
                groupPanelNorth.add("top", panel);
            }

        }
        JPanel groupPanelSouth = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        groupPanelSouth.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.saveOptions")));
        JPanel groupSavePanelSouth = new JPanel(new HorizontalLayout());
        groupSavePanelSouth.add("left", new JLabel(r.getString("OptSetOptDlg.saveAll")));
        groupSavePanelSouth.add("left", new JLabel(saveOptionsCheckBox.isSelected() ? m_strYes : m_strNo));
        groupPanelSouth.add("top", groupSavePanelSouth);
        JPanel groupRestorePanelSouth = new JPanel(new HorizontalLayout());
        groupRestorePanelSouth.add("left", new JLabel(r.getString("OptSetOptDlg.restoreAll")));
        groupRestorePanelSouth.add("left", new JLabel(restoreOptionsCheckBox.isSelected() ? m_strYes : m_strNo));
        groupPanelSouth.add("top", groupRestorePanelSouth);
        mainPanel.add("top", groupPanelSouth);
        // The field is replaced with a new summary panel so that
        // createConfigurationOptionsForConfDlg adds its rows here. Afterwards sessionOptionsPanel
        // refers to this summary, not to the dialog's panel.
        sessionOptionsPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.sessionOptions"));
        sessionOptionsPanel.setBorder(border);
        JPanel modifiedObjPanel = new JPanel(new HorizontalLayout());
        modifiedObjPanel.add("left", new JLabel(r.getString("OptSetOptDlg.modified")));
        modifiedObjPanel.add("left", new JLabel(modifiedObjCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", modifiedObjPanel);
        JPanel transferPanel = new JPanel(new HorizontalLayout());
        transferPanel.add("left", new JLabel(r.getString("OptSetOptDlg.transfer")));
        transferPanel.add("left", new JLabel( transferCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", transferPanel);
        if (PlatformHelper.getCurrentPerspective().getId().equals("com.teamcenter.rac.cpd.perspectives.CPDPerspective") && m_isFullCDOtExport)
        	{
        	JPanel transferCDPanel = new JPanel(new HorizontalLayout());
        	transferCDPanel.add("left", new JLabel(r.getString("OptSetOptDlg.transferCD")));
        	transferCDPanel.add("left", new JLabel(transferCDCheckBox.isSelected() ? m_strYes : m_strNo));
        	sessionOptionsPanel.add("top", transferCDPanel);
            // When transfer with CD is chosen, the plain transfer row is hidden, as the dialog
            // itself does.
            if(transferCDCheckBox.isSelected())
               transferPanel.setVisible(false);
        	}
      
        if(allowContinueOnError)
        {
            JPanel continuePanel = new JPanel(new HorizontalLayout());
            continuePanel.add("left", new JLabel(r.getString("OptSetOptDlg.continue")));
            continuePanel.add("left", new JLabel(continueCheckBox.isSelected() ? m_strYes : m_strNo));
            sessionOptionsPanel.add("top", continuePanel);
        }
        // Configuration rows are listed only for managed configured-BOM exports, the only case in
        // which the dialog shows them.
        if(!m_unmanaged && m_cfgBOM )
            createConfigurationOptionsForConfDlg();
        if(m_cfgBOM)
        {
            JPanel ruleSetPanel = new JPanel(new HorizontalLayout());
            ruleSetPanel.add("left", new JLabel(r.getString("cfgBOMexport.revisionrule")));
            ruleSetPanel.add("left", new JLabel(m_revRule));
            sessionOptionsPanel.add("top", ruleSetPanel);
            // m_varRule must have been set through setRevisionAndVariantRule before this point,
            // since isEmpty is called on it. An empty rule omits the variant row.
            if(!m_varRule.isEmpty())
            {
                JPanel variantRulesPanel = new JPanel(new HorizontalLayout());
                variantRulesPanel.add("left", new JLabel(r.getString("cfgBOMexport.variantrule")));
                variantRulesPanel.add("left", new JLabel(m_varRule));
                sessionOptionsPanel.add("top", variantRulesPanel);
            }
            
        }
        mainPanel.add("top", sessionOptionsPanel);
        JScrollPane pane = new JScrollPane(mainPanel, 20, 30);
        pane.setPreferredSize(new Dimension(250, 500));
        return pane;
    }
    /**
     * Adds Yes/No rows for the four configuration boxes to the current sessionOptionsPanel, which
     * getConfirmationPanel has just replaced.
     */
    protected void createConfigurationOptionsForConfDlg()
    {
        JPanel panel5 = new JPanel(new HorizontalLayout());
        panel5.add("left", new JLabel(r.getString("OptSetOptDlg.variant")));
        panel5.add("left", new JLabel(variantCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", panel5);
        
        JPanel panel6 = new JPanel(new HorizontalLayout());
        panel6.add("left", new JLabel(r.getString("OptSetOptDlg.uncon")));
        panel6.add("left", new JLabel(unconCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", panel6);
        
        JPanel panel7 = new JPanel(new HorizontalLayout());
        panel7.add("left", new JLabel(r.getString("OptSetOptDlg.supp")));
        panel7.add("left", new JLabel(suppCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", panel7);
        
        JPanel panel8 = new JPanel(new HorizontalLayout());
        panel8.add("left", new JLabel(r.getString("OptSetOptDlg.ic")));
        panel8.add("left", new JLabel(icCheckBox.isSelected() ? m_strYes : m_strNo));
        sessionOptionsPanel.add("top", panel8);

    }
    
    /**
     * Reads the user's option-set preference into prefHash, and reads the continue-on-error flag.
     * The key replaces spaces in the set name, so My Set becomes GMS_optionset_My_Set. Entries are
     * added to the existing map, and with no option set name nothing is read.
     */
    private HashMap hashPreferences()
    {
        if(optionName != null)
        {
        String key = "GMS_optionset_" + optionName.replace(" ","_");
        try
            {
                prefService = session.getPreferenceService();
                String prefValues[] = prefService.getStringValues(key);
                if(prefValues != null)
                for(int i = 0; i < prefValues.length; i++)
                {
                    // Splits each entry at its first colon: opt_entire_bom:True gives name
                    // opt_entire_bom and value True. An entry with no colon makes substring throw.
                    // The catch then ends the reading, so later entries and the continue-on-error
                    // flag are skipped.
                    int index = prefValues[i].indexOf(":");
                    String prefName = prefValues[i].substring(0,index);
                    String prefVal = prefValues[i].substring(index+1);
                    prefHash.put(prefName, prefVal);
                }
                Boolean continueOnError = prefService.getLogicalValue("GMS_ALLOW_CONTINUE_ON_ERROR");
                if(continueOnError != null)
                    allowContinueOnError = continueOnError.booleanValue();
            }
            catch (Exception ex)
            {
                Debug.printStackTrace("gs", ex);
            }
        }
        return prefHash;
    }
    
    /**
     * Writes every option and session option to the preference as name:value strings, options
     * first. It uses prefService, which is set while the panel is built, and does nothing without
     * an option set name.
     */
    public void setPreferences()
    {
        if(optionName != null)
        {
            String key = "GMS_optionset_" + optionName.replace(" ","_");
            Vector allOptionNamesAndValues = getAllOptionNamesAndValues();
            String names[] = (String[])allOptionNamesAndValues.get(0);
            String values[] = (String[])allOptionNamesAndValues.get(1);
            String sessionOptionNames[] = (String[])allOptionNamesAndValues.get(2);
            String sessionOptionValues[] = (String[])allOptionNamesAndValues.get(3);
            String prefValues[] = new String[names.length + sessionOptionNames.length];
            int counter = 0;
            for(int i = 0; i < names.length; i++)
            {
                String prefVal = names[i] + ":" + values[i]; 
                prefValues[counter++] = prefVal;
            }
            
            for(int i = 0; i < sessionOptionNames.length; i++)
            {
                String prefVal = sessionOptionNames[i] + ":" + sessionOptionValues[i]; 
                prefValues[counter++] = prefVal;
            }
            try
            {
                prefService.setStringValues(key, prefValues);
            } catch(Exception ex)
            {
                Debug.printStackTrace("gs", ex);
            }
        }
    }
    
    /**
     * Returns real names with the revision selectors collapsed: a checked selector contributes
     * opt_rev_select, and an unchecked one contributes nothing. For example, opt_entire_bom,
     * allItemRevisions and latestRevisionOnly, with only latestRevisionOnly checked, give
     * opt_entire_bom, opt_rev_select.
     */
    private String[] getOptionNames()
    {
        String realNames[] = new String[optRealNames.length];
        int counter = 0;
        for(int i = 0; i < optRealNames.length; i++)
            if(revSelectorHash.contains(optRealNames[i]))
            {
                if(checkBoxesHash.containsKey(optRealNames[i]) && ((JCheckBox)checkBoxesHash.get(optRealNames[i])).isSelected())
                    realNames[counter++] = "opt_rev_select";
            } else
            {
                realNames[counter++] = optRealNames[i];
            }

        String returnNames[] = new String[counter];
        for(int i = 0; i < counter; i++)
            returnNames[i] = realNames[i];

        return returnNames;
    }
    
    /**
     * Returns values in the same order as getOptionNames: True or False for ordinary options and,
     * for the checked selector, its own real name. For the example above this gives the
     * opt_entire_bom value, then latestRevisionOnly, so the saved entry is
     * opt_rev_select:latestRevisionOnly.
     */
    private String[] getOptionValues()
    {
        String _values[] = new String[checkBoxes.length];
        int counter = 0;
        for(int i = 0; i < checkBoxes.length; i++)
        {
            String value = ((JCheckBox)checkBoxes[i]).isSelected() ? "True" : "False";
            String realName = ((JCheckBox)checkBoxes[i]).getName();
            if(revSelectorHash.contains(realName))
            {
                if(!value.equals("False"))
                    _values[counter++] = realName;
            } else
            {
                _values[counter++] = value;
            }
        }

        String returnValues[] = new String[counter];
        for(int i = 0; i < counter; i++)
            returnValues[i] = _values[i];

        return returnValues;
    }    
    
    /**
     * Returns lowercase true/false strings. A subclass that appends names through
     * updateSessionOptRealNames must return matching values in the same positions.
     */
    protected String[] getSessionOptionValues()
    {
    	// Same order as sessionOptRealNames
    	List<String> sessionValuesList = new ArrayList<String>();
        sessionValuesList.add(String.valueOf(modifiedObjCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(transferCDCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(transferCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(continueCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(variantCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(unconCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(suppCheckBox.isSelected()));
        sessionValuesList.add(String.valueOf(icCheckBox.isSelected()));
        return sessionValuesList.toArray(new String[sessionValuesList.size()]);
    }
    
    /**
     * Returns a Vector of four arrays: index 0 option names, 1 option values, 2 session option
     * names, 3 session option values. Arrays 0/1 and 2/3 are paired by position. It reads the live
     * boxes, so the result reflects the dialog at call time.
     */
    public Vector getAllOptionNamesAndValues()
    {
        Vector allOptionsNamesAndValues = new Vector(4);
        String optionNames[] = getOptionNames();
        String optionValues[] = getOptionValues();
        String sessionOptionNames[] = sessionOptRealNames;
        String sessionOptionValues[] = getSessionOptionValues();
        allOptionsNamesAndValues.add(0, optionNames);
        allOptionsNamesAndValues.add(1, optionValues);
        allOptionsNamesAndValues.add(2, sessionOptionNames);
        allOptionsNamesAndValues.add(3, sessionOptionValues);
        return allOptionsNamesAndValues;
    }
    
    /**
     * Returns the ownership-transfer box state as the text true or false.
     */
    public String getTransferOwnershipMode()
    {
        return Boolean.toString(transferCheckBox.isSelected());
    }
    
    /**
     * Returns the dialog title, which initialize set to the option set name, or an empty string
     * when no option set was given.
     */
    public String getOptionName()
    {
        if(optionName != null)
            return getTitle();
        else
            return "";
    }
    
    /**
     * Stores the rules that getConfirmationPanel shows for configured-BOM exports; call it before
     * building that panel.
     */
    public void setRevisionAndVariantRule(String revRule, String varRule)
    {
        m_revRule = revRule;
        m_varRule = varRule;
    } 
        
    /**
     * Applies the dependencies triggered by one option box, keyed by its real name. Each option
     * box's listener calls it. getMainPanel and the restore action also call it directly, to
     * reapply the rules after states change without a click.
     */
    private void setConditionedCheckBoxes(JCheckBox srcCheckBox){
        String srcCheckBoxName = srcCheckBox.getName();
        if (srcCheckBoxName.equals(INC_ENTIRE_BOM))
        {
            if (srcCheckBox.isSelected())
            {
               // With opt_entire_bom checked, opt_do_struct and opt_trans_prot_comp are usable
               // only while ownership transfer is checked, and then get back their remembered
               // values. Otherwise they are locked and cleared.
               boolean temp = transferCheckBox.isSelected();
                if (checkBoxesHash.containsKey(TRANS_TOP_LEVEL_ONLY))
                {
                    JCheckBox relHierOnlyCheckBox = (JCheckBox)checkBoxesHash.get(TRANS_TOP_LEVEL_ONLY);
                    relHierOnlyCheckBox.setEnabled(temp);
                    if(temp && m_optDoStruct)
                        relHierOnlyCheckBox.setSelected(true);
                    else
                        relHierOnlyCheckBox.setSelected(false);
                }
                if (checkBoxesHash.containsKey(EXC_TRANS_PROT_COMPS))
                {
                    JCheckBox relHierOnlyCheckBox = (JCheckBox)checkBoxesHash.get(EXC_TRANS_PROT_COMPS);
                    relHierOnlyCheckBox.setEnabled(temp);
                    if(temp && m_optTransProtComp)
                        relHierOnlyCheckBox.setSelected(true);
                    else
                        relHierOnlyCheckBox.setSelected(false);
                }
            } else
            {
                // Without opt_entire_bom, both dependent boxes are locked and cleared.
                if (checkBoxesHash.containsKey(TRANS_TOP_LEVEL_ONLY))
                {
                    JCheckBox relHierOnlyCheckBox = (JCheckBox)checkBoxesHash.get(TRANS_TOP_LEVEL_ONLY);
                    relHierOnlyCheckBox.setEnabled(false);
                    relHierOnlyCheckBox.setSelected(false);
                }
                if (checkBoxesHash.containsKey(EXC_TRANS_PROT_COMPS))
                {
                    JCheckBox relHierOnlyCheckBox = (JCheckBox)checkBoxesHash.get(EXC_TRANS_PROT_COMPS);
                    relHierOnlyCheckBox.setEnabled(false);
                    relHierOnlyCheckBox.setSelected(false);
                }
            }
        } else
            if(revSelectorHash.contains(srcCheckBoxName))
            {
                // Makes the selectors behave like radio buttons. The clicked selector is set
                // checked even when the click unchecked it, and every other selector present is
                // cleared, so once any selector is clicked exactly one stays checked.
                JCheckBox tempCheckBox;
                for(Iterator it = revSelectorHash.iterator(); it.hasNext(); )
                {
                    String tempCheckBoxName = (String)it.next();
                    if(checkBoxesHash.containsKey(tempCheckBoxName))
                    {
                        tempCheckBox = (JCheckBox)checkBoxesHash.get(tempCheckBoxName);
                        if(tempCheckBoxName.equals(srcCheckBoxName))
                            tempCheckBox.setSelected(true);
                        else
                            tempCheckBox.setSelected(false);
                    }
                }

                return;
            } else
                if(srcCheckBoxName.equals(OPT_FROM_TC_DS0_ONLY))
                {
                    // Clicking opt_from_tc_ds0_only, in either state, clears and enables
                    // opt_all_ds_vers. The next branch does the same the other way round, so after
                    // a click on either box at most one of the two is checked.
                    if(srcCheckBox.isSelected()){
                        for(Component component : checkBoxes)
                        {
                            if(((JCheckBox)component).getName().equals(OPT_ALL_DS_VERS))
                            {
                                ((JCheckBox)component).setSelected(false);
                                ((JCheckBox)component).setEnabled(true);
                            }
                        }
                    }
                    else
                    {
                        for(Component component : checkBoxes)
                        {
                            if(((JCheckBox)component).getName().equals(OPT_ALL_DS_VERS))
                            {
                                ((JCheckBox)component).setSelected(false);
                                ((JCheckBox)component).setEnabled(true);
                            }
                        }
                    }
                } else if (srcCheckBoxName.equals(OPT_ALL_DS_VERS))
                {
                    if(srcCheckBox.isSelected()){
                        for(Component component : checkBoxes)
                        {
                            if(((JCheckBox)component).getName().equals(OPT_FROM_TC_DS0_ONLY))
                            {
                                ((JCheckBox)component).setSelected(false);
                                ((JCheckBox)component).setEnabled(true);
                            }
                        }
                    }
                    else
                    {
                        for(Component component : checkBoxes)
                        {
                            if(((JCheckBox)component).getName().equals(OPT_FROM_TC_DS0_ONLY))
                            {
                                ((JCheckBox)component).setSelected(false);
                                ((JCheckBox)component).setEnabled(true);
                            }
                        }
                    }
                }else if (srcCheckBoxName.equals(OPT_EXP_CFGBOM))
                {
                    // Updates the configured-BOM flag, allows online ownership transfer only
                    // without it, and refreshes the configuration rows.
                    m_cfgBOM = srcCheckBox.isSelected();
                    if(!isOffline)
                        transferCheckBox.setEnabled(!m_cfgBOM);
                    manageOptionSetDialog(m_unmanaged);
                }
                else if(srcCheckBoxName.equals(OPT_EXP_ICDELTA))
                    {
                        // Updates the opt_icdelta flag and refreshes the configuration rows, so
                        // the suppressed and unconfigured-changes boxes are locked or released.
                        m_icdelta = srcCheckBox.isSelected();
                        manageOptionSetDialog(m_unmanaged);
                    }else if( srcCheckBoxName.equals(OPT_EXPORT_NX_DS) )
                {
                    // Applies the opt_nx_ds rules, which lock boxes only for unmanaged exports.
                    updateOptionsBasedOnExportNXDS( srcCheckBox.isSelected() );
                } 
    }

    /**
     * Handles the restore box, the transfer-with-CD box and the ownership-transfer box. Option
     * boxes have their own listeners. The four configuration boxes also register this listener but
     * match no branch here.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == restoreOptionsCheckBox)
        {
            if(restoreOptionsCheckBox.isSelected())
            {
                // Restore acts only when its box becomes checked. Each option goes back to its
                // value after the revision-selector rewrite, without preferences or application
                // values, and is enabled according to its read-only flag.
                for(int i = 0; i < checkBoxes.length; i++)
                {
                    checkBoxes[i].setEnabled(!optReadOnly[i]);
                    boolean selection = optValues[i].equals("True") ? true : false;
                    ((JCheckBox)checkBoxes[i]).setSelected(selection);
                }
                
                transferCheckBox.setSelected(false);
                transferCDCheckBox.setSelected(false);
                modifiedObjCheckBox.setSelected(false);
		        continueCheckBox.setSelected(false);
                variantCheckBox.setSelected(false);
                unconCheckBox.setSelected(false);
                suppCheckBox.setSelected(false);
                icCheckBox.setSelected(false);

                // Reapplies the dependency rules for the restored values, since setSelected does
                // not fire the option boxes' action listeners.
                if (checkBoxesHash.containsKey(INC_ENTIRE_BOM))
                    setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM));
                if (checkBoxesHash.containsKey(OPT_EXP_CFGBOM))
                    setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(OPT_EXP_CFGBOM));
                if (checkBoxesHash.containsKey(OPT_EXP_ICDELTA))
                    setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(OPT_EXP_ICDELTA));
            }
        }
        else if (actionevent.getSource() == transferCDCheckBox){
            // Transfer with CD replaces plain transfer: the plain transfer box and its label are
            // hidden while the CD box is checked. The hidden box keeps its selection.
            if(transferCDCheckBox.isSelected()){
                transferCheckBox.setVisible(false);
                transferCheckBoxLabel.setVisible(false);
            }
            else{
                transferCheckBox.setVisible(true);
                transferCheckBoxLabel.setVisible(true);
            }
        }
        else if (actionevent.getSource() == transferCheckBox)
        {
            // When ownership transfer is checked, every option box except allItemRevisions,
            // latestRevisionOnly and opt_entire_bom is locked with its current selection, while
            // opt_do_struct and opt_trans_prot_comp follow opt_entire_bom. When it is unchecked,
            // those two are locked and cleared, and the rest are enabled according to their
            // read-only flags.
            Set set = checkBoxesHash.keySet();
            for(Iterator it = set.iterator(); it.hasNext();)
            {
                String realName = (String)it.next();
                JCheckBox checkBox = (JCheckBox)checkBoxesHash.get(realName);
                if (transferCheckBox.isSelected())
                {
                    if (realName.equals(ALL_ITEM_REV) ||
                        realName.equals(LATEST_REV_ONLY) ||
                        realName.equals(INC_ENTIRE_BOM))
                        continue;
                    if(realName.equals(TRANS_TOP_LEVEL_ONLY) || realName.equals(EXC_TRANS_PROT_COMPS))
                    {
                        if(checkBoxesHash.containsKey(INC_ENTIRE_BOM))
                        {
                            boolean temp = ((JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM)).isSelected();
                            checkBox.setEnabled(temp);
                            if (temp)
                            {
                                if(realName.equals(TRANS_TOP_LEVEL_ONLY))
                                    checkBox.setSelected(m_optDoStruct);
                                else if(realName.equals(EXC_TRANS_PROT_COMPS))
                                    checkBox.setSelected(m_optTransProtComp);
                            }
                        }
                    }
                    else
                        checkBox.setEnabled(false);
                }
                else
                {
                    if(realName.equals(TRANS_TOP_LEVEL_ONLY) || realName.equals(EXC_TRANS_PROT_COMPS))
                    {
                         JCheckBox relHierOnlyCheckBox = (JCheckBox)checkBoxesHash.get(realName);
                         relHierOnlyCheckBox.setEnabled(false);
                         relHierOnlyCheckBox.setSelected(false);
                    }
                    else
                    {
                        // Finds the box's index by identity in order to read its read-only flag. A
                        // box not found in checkBoxes stays enabled.
                        boolean enabled = true;
                        for(int i = 0; i < checkBoxes.length; i++)
                            if(checkBoxes[i] == checkBox)
                            {
                                enabled = !optReadOnly[i];
                                break;
                            }

                        checkBox.setEnabled(enabled);
                    }
                }
            }
        }
    }
    
    /**
     * Reports whether initialize completed.
     */
    public boolean getState(){
        return state;
    }
    
    /**
     * With opt_nx_ds checked on an unmanaged export, opt_based_on, opt_nx_scen and opt_nx_tmpl are
     * locked and cleared, and opt_folder_contents is locked and checked. Otherwise those four are
     * re-enabled according to their read-only flags and keep their current selection.
     */
    private void updateOptionsBasedOnExportNXDS(boolean isSelected)
    {
        if( isSelected && m_unmanaged )
        {
            for(Component component : checkBoxes)
            {
                if(((JCheckBox)component).getName().equals(OPT_BASED_ON))
                {
                    ((JCheckBox)component).setEnabled(false);
                    ((JCheckBox)component).setSelected(false);
                }
                else if(((JCheckBox)component).getName().equals(OPT_EXP_UGSCENARIO))
                {
                    ((JCheckBox)component).setEnabled(false);
                    ((JCheckBox)component).setSelected(false);
                }
                else if(((JCheckBox)component).getName().equals(OPT_NX_TMPL))
                {
                    ((JCheckBox)component).setEnabled(false);
                    ((JCheckBox)component).setSelected(false);
                }
                else if(((JCheckBox)component).getName().equals(OPT_FOLDER_CONTENTS))
                {
                    ((JCheckBox)component).setEnabled(false);
                    ((JCheckBox)component).setSelected(true);
                }
            }
        }
        else
        {
            // Enable the NX options
            for(Component component : checkBoxes)
            {
                if(((JCheckBox)component).getName().equals(OPT_BASED_ON))
                {
                    // Looks up the read-only flag by real name. If several options share the name,
                    // the last one decides.
                    for(int i = 0; i < optRealNames.length; i++)
                        if(optRealNames[i].equals(OPT_BASED_ON))
                        {
                            ((JCheckBox)component).setEnabled(!optReadOnly[i]);
                        }
                }
                else if(((JCheckBox)component).getName().equals(OPT_EXP_UGSCENARIO))
                {
                    for(int i = 0; i < optRealNames.length; i++)
                        if(optRealNames[i].equals(OPT_EXP_UGSCENARIO))
                            ((JCheckBox)component).setEnabled(!optReadOnly[i]);
                }
                else if(((JCheckBox)component).getName().equals(OPT_NX_TMPL))
                {
                    for(int i = 0; i < optRealNames.length; i++)
                        if(optRealNames[i].equals(OPT_NX_TMPL))
                            ((JCheckBox)component).setEnabled(!optReadOnly[i]);
                }
                else if(((JCheckBox)component).getName().equals(OPT_FOLDER_CONTENTS))
                {
                    for(int i = 0; i < optRealNames.length; i++)
                        if(optRealNames[i].equals(OPT_FOLDER_CONTENTS))
                        ((JCheckBox)component).setEnabled(!optReadOnly[i]);
                }
            }
        }
    }
    
    /**
     * Reports the constructor flag that forces offline ownership transfer on.
     */
    public boolean isM_enableTrasferCheckbox()
    {
		return m_enableTrasferCheckbox;
	}
    
    /**
     * Appends extra session option names after the built-in ones by building a new array. Each
     * added name needs a value at the same position from getSessionOptionValues.
     */
    protected void updateSessionOptRealNames(List<String> newOptionList)
    {
    	List<String> optionList = new ArrayList<>(Arrays.asList(sessionOptRealNames));
    	optionList.addAll(newOptionList);
    	sessionOptRealNames=optionList.toArray(new String[] {});
    }
}
