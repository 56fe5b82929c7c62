/*
 * Builds a modal dialog with one checkbox per option of a transfer option set, grouped under
 * titled borders, plus save/restore boxes and session option boxes, and turns the user's choices
 * back into name/value arrays. Each constructor sets defaults and hands off to construct.
 * construct loads the option set's parallel arrays, localizes them, splits revision selector
 * entries into separate options and then calls getMainPanel to create the checkboxes. A checkbox
 * starts from the option set value. A value saved in the per-option-set preference overrides it,
 * and an application-supplied value overrides that and locks the box. Listeners route through
 * setConditionedCheckBoxes, actionPerformed and manageOptionSetDialog, which keep dependent
 * options consistent through the shared flags m_cfgBOM, m_icdelta and m_unmanaged.
 * getAllOptionNamesAndValues and setPreferences read the final state, and getConfirmationPanel
 * renders it as a read-only Yes/No summary.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own ActionListener for the restore, transfer and configuration checkboxes;
 * actionPerformed acts only on restore and transfer clicks and ignores other sources.
 */
public class OptionSetOptionsDialog extends AbstractAIFDialog implements ActionListener
{

    private Registry r;
    protected TCSession session;
    private TCPreferenceService prefService;
    /**
     * Revision selector names; an option set lists them as values of opt_rev_select entries, which
     * construct renames into separate options whose checkboxes then behave as one exclusive group.
     */
    private String revSelectorOptions[] = {
        "allItemRevisions", "selectedRevisionsOnly", "latestRevisionOnly", "latestWorkingRevisionOnly", "latestWorkingAnyOnly", "latestReleaseRevisionOnly"
    };
    /**
     * Maps a group name to a Vector of Integer option indexes in that group, in option order;
     * built by getMainPanel and reused by getConfirmationPanel.
     */
    private HashMap groupHash;
    /**
     * Saved values keyed by option or session option name, filled by hashPreferences from
     * name:value entries; stays empty when no option set was given.
     */
    private HashMap prefHash;
    /**
     * Maps an option's real name to its checkbox; when two options share a real name, the later
     * box is kept here while checkBoxes holds both.
     */
    private HashMap checkBoxesHash;
    /**
     * Same names as revSelectorOptions, used for membership tests when reading and writing the
     * selector group.
     */
    private HashSet revSelectorHash;
    private JCheckBox saveOptionsCheckBox;
    private JCheckBox restoreOptionsCheckBox;
    private JCheckBox modifiedObjCheckBox;
    protected JCheckBox transferCheckBox;
    private JCheckBox continueCheckBox;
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
     * Parallel arrays indexed by option position; construct rejects a non-empty option set whose
     * arrays differ in length, so one index addresses the same option in each, and checkBoxes uses
     * that index too.
     */
    private String optRealNames[];
    private String optDisplayNames[];
    private String optDescriptions[];
    private String optGroups[];
    private String optValues[];
    private boolean optReadOnly[];
    /**
     * Holds a JCheckBox at every index once getMainPanel has run; code here casts each element to
     * JCheckBox.
     */
    private Component checkBoxes[];
	/**
	 * Session option names in the order getSessionOptionValues fills its array; setPreferences
	 * pairs the two by index, so both must have the same length.
	 */
	private String sessionOptRealNames[] = { "modified_objects_only", "OwnershipTransfer", "ContinueOnError", "processUnconfiguredVariants", "processUnconfiguredByOccEff",
    "processSuppressedOcc", "processUnconfiguredChanges"};
    private final String ALL_ITEM_REV = "allItemRevisions";
    private final String LATEST_REV_ONLY = "latestRevisionOnly";
    private final String INC_ENTIRE_BOM = "opt_entire_bom";
    private final String TRANS_TOP_LEVEL_ONLY = "opt_do_struct";
    private final String EXC_TRANS_PROT_COMPS = "opt_trans_prot_comp";
    private static final String OPT_FROM_TC_DS0_ONLY = "opt_from_tc_ds0_only";
    private static final String OPT_ALL_DS_VERS = "opt_all_ds_vers";
    private static final String OPT_EXP_CFGBOM = "opt_exp_cfgbom";
    private static final String OPT_EXP_ICDELTA = "opt_icdelta";
    private static final String OPT_EXP_UGSCENARIO = "opt_nx_scen";
    private static final String OPT_BASED_ON = "opt_based_on"; // opt_based_on
    private static final String OPT_NX_TMPL = "opt_nx_tmpl"; // opt_nx_tmpl
    private static final String OPT_FOLDER_CONTENTS = "opt_folder_contents"; // opt_folder_contents
    private static final String OPT_EXPORT_NX_DS = "opt_nx_ds"; // opt_nx_ds
    private String optionName;
    private String siteName;
    private boolean isOffline;
    /**
     * Becomes true only after construct finishes building the dialog; any early return on error
     * leaves it false.
     */
    private boolean state;
    /**
     * Read from the GMS_ALLOW_CONTINUE_ON_ERROR preference in hashPreferences; decides whether the
     * continue-on-error row appears in both the dialog and the summary.
     */
    private boolean allowContinueOnError;
    private boolean m_unmanaged;
    /**
     * m_cfgBOM and m_icdelta mirror the opt_exp_cfgbom and opt_icdelta checkboxes: set true when
     * the starting value is True, updated on each click and on restore, and read by
     * manageOptionSetDialog.
     */
    private boolean m_cfgBOM;
    private boolean m_icdelta;
    /**
     * Group names in the order each first appears in the option set, so group panels follow that
     * order rather than hash order.
     */
    private Vector groupOrderVector;
    /**
     * Rule names shown in the summary when configured BOM export is on; set only through
     * setRevisionAndVariantRule.
     */
    private String m_revRule;
    private String m_varRule;
    /**
     * Resolved starting values of opt_do_struct and opt_trans_prot_comp, kept so that re-enabling
     * those boxes restores these values instead of leaving them cleared.
     */
    private boolean m_optDoStruct;
    private boolean m_optTransProtComp;    
    /**
     * When the dialog is offline and this is set, the ownership transfer box is forced on and
     * locked.
     */
    private boolean m_enableTrasferCheckbox;
    /**
     * Each Vector carries a String[] of names at element 0 and a String[] of values at element 1,
     * paired by index; a transfer option value overrides and locks the matching checkbox.
     */
    private Vector m_appTransferOptions;
    private Vector m_appSessionOptions;
    
    /**
     * Every constructor resets the same defaults before construct runs, because getMainPanel reads
     * these flags while building the checkboxes.
     */
    public OptionSetOptionsDialog(Frame frame, TCSession tcsession, TCComponentTransferOptionSet transferoptionset, boolean flag, boolean unmanaged)
    {
        super(frame, true);
        state = false;
        allowContinueOnError = false;
        m_unmanaged = false;
        m_cfgBOM = false;
        m_icdelta = false;
        groupOrderVector = new Vector();
        m_optDoStruct = false;
        m_optTransProtComp = false;
        m_enableTrasferCheckbox = false;
        // Assigned after the defaults and before construct, since getMainPanel applies the
        // unmanaged restrictions during the build.
        m_unmanaged = unmanaged;
        construct(frame, tcsession, transferoptionset, flag);
    }

    /**
     * Managed mode, with no application option values and no transfer lock.
     */
    public OptionSetOptionsDialog(Frame frame, TCSession tcsession, TCComponentTransferOptionSet transferoptionset, boolean flag)
    {
        super(frame, true);
        state = false;
        allowContinueOnError = false;
        m_unmanaged = false;
        m_cfgBOM = false;
        m_icdelta = false;
        groupOrderVector = new Vector();
        m_optDoStruct = false;
        m_optTransProtComp = false;
        m_enableTrasferCheckbox = false;
        construct(frame, tcsession, transferoptionset, flag);
    }
    
    public OptionSetOptionsDialog(Frame frame, TCSession tcsession, TCComponentTransferOptionSet transferoptionset, boolean flag, boolean unmanaged, boolean fGmsSaveToFileSystem)
    {
        super(frame, true);
        state = false;
        allowContinueOnError = false;
        m_unmanaged = false;
        m_cfgBOM = false;
        m_icdelta = false;
        groupOrderVector = new Vector();
        m_optDoStruct = false;
        m_optTransProtComp = false;
        m_enableTrasferCheckbox = false;
        m_enableTrasferCheckbox = fGmsSaveToFileSystem;
        m_unmanaged = unmanaged;
        construct(frame, tcsession, transferoptionset, flag);
    }
    /**
     * The application option vectors must be stored before construct, because getMainPanel applies
     * them while creating checkboxes.
     */
    public OptionSetOptionsDialog(Frame frame, TCSession tcsession, TCComponentTransferOptionSet transferoptionset, boolean flag, boolean unmanaged, boolean fGmsSaveToFileSystem, Vector appTransferOptions, Vector appSessionOptions)
    {
        super(frame, true);
        state = false;
        allowContinueOnError = false;
        m_unmanaged = false;
        m_cfgBOM = false;
        m_icdelta = false;
        groupOrderVector = new Vector();
        m_optDoStruct = false;
        m_optTransProtComp = false;
        m_enableTrasferCheckbox = false;
        m_enableTrasferCheckbox = fGmsSaveToFileSystem;
        m_appTransferOptions = appTransferOptions;
        m_appSessionOptions = appSessionOptions;
        m_unmanaged = unmanaged;
        construct(frame, tcsession, transferoptionset, flag);
    }

    /**
     * Runs the build in a fixed order: maps, option data, selector renaming, then the panel,
     * because getMainPanel indexes the arrays and fills the maps.
     */
    private void construct(Frame frame, TCSession tcsession, TCComponentTransferOptionSet transferoptionset, boolean flag)
    {
        groupHash = new HashMap();
        prefHash = new HashMap();
        checkBoxesHash = new HashMap();
        revSelectorHash = new HashSet(Arrays.asList(revSelectorOptions));
		session = tcsession;
		
        r = Registry.getRegistry(this);
		UIUtilities.enableSwingDialogForSWTModality(this);
		
        // With no option set every array is empty and no title is set, so the dialog shows only
        // the save/restore and session options.
        if(transferoptionset != null)
        {
            optionName = transferoptionset.getName();
            TCComponentSite tccomponentsite = transferoptionset.getSite();
            try
            {
                // If the site name cannot be read, an error is posted and construct returns before
                // any component is built, so state stays false.
                siteName = tccomponentsite.getStringProperty("name");
            }
            catch(TCException tcexception)
            {
                MessageBox.post(frame, r.getString("errorNotFindSiteName"), r.getString("error.TITLE"), 1);
                return;
            }
				optRealNames = transferoptionset.getRealNames();
            optDisplayNames = transferoptionset.getDisplayNames();
            optDescriptions = transferoptionset.getDescriptions();
            optGroups = transferoptionset.getGroupNames();
            optValues = transferoptionset.getInitialValues();
            optReadOnly = transferoptionset.getReadOnly();
            // Localization runs before selector renaming, so lookup keys for those entries still
            // use the opt_rev_select name.
            localizeOptionSet();
            setTitle(optionName);
        } else
        {
            optRealNames = new String[0];
            optDisplayNames = new String[0];
            optDescriptions = new String[0];
            optGroups = new String[0];
            optValues = new String[0];
            optReadOnly = new boolean[0];
        }
        // Mismatched lengths are reported and the build stops with state false; an empty set skips
        // the check.
        int len = optRealNames.length;
        if(len > 0 && (optDisplayNames.length != len || optDescriptions.length != len || optGroups.length != len || optValues.length != len || optReadOnly.length != len))
        {
            MessageBox.post(frame, r.getString("errorOptionSetLen"), r.getString("error.TITLE"), 1);
            return;
        }
        isOffline = flag;
        // Each revision selector entry becomes its own option named after its value
        int revSelectIndex = 0;
        int revSelectCount = 0;
        // Example: two opt_rev_select entries valued allItemRevisions and latestRevisionOnly
        // become two options of those names, both False.
        for (int i = 0; i < optRealNames.length; i++)
        {
            if (optRealNames[i].equals("opt_rev_select"))
            {
                optRealNames[i] = optValues[i];
                optValues[i] = "False";
                revSelectCount++;
                revSelectIndex = i;
            }
        }
        // With exactly one selector entry, that lone choice starts checked; with several, they
        // stay False until preferences or the user pick one.
        if (revSelectCount == 1)
        {
            optValues[revSelectIndex] = "True";
        }
        // Sized before getMainPanel, which puts one checkbox at each option index.
        checkBoxes = new Component[optRealNames.length];
        JPanel jpanel = getMainPanel();
        // 20 and 30 are the Swing constants that show the vertical and horizontal scroll bars only
        // as needed.
        JScrollPane jscrollpane = new JScrollPane(jpanel, 20, 30);
        jscrollpane.setPreferredSize(new Dimension(250, 500));
        JPanel okCancelPanel = new JPanel();
        JButton jbutton = new JButton(r.getString("ok"));
        jbutton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
        jbutton.setEnabled(true);
        jbutton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Preferences are written only when the save box is checked; either button then
                // closes the dialog.
                if(saveOptionsCheckBox.isSelected())
                    setPreferences();
                disposeDialog();
            }

        }
);
        JButton jbutton1 = new JButton(r.getString("cancel"));
        jbutton1.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
        jbutton1.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                disposeDialog();
            }

        }
);
        okCancelPanel.add(jbutton);
        okCancelPanel.add(jbutton1);
        getContentPane().setLayout(new VerticalLayout(7, 4, 4, 4, 4));
        getContentPane().add("unbound.bind.center.center", jscrollpane);
        getContentPane().add("bottom.bind.center.center", okCancelPanel);
        getContentPane().add("bottom.bind", new Separator());
        pack();
        centerToScreen();
        // Reached only when every earlier step succeeded.
        state = true;
    }

    /**
     * Looks up display name, description and group under keys built from the set name and the real
     * name. For example, set Export Set and option opt_entire_bom give Export
     * Set_opt_entire_bom_displayName. The current text is the fallback, so an option with no
     * localized entry keeps the server text.
     */
    private void localizeOptionSet()
    {
        String key = (new StringBuilder(String.valueOf(optionName))).append("_").toString();
        for(int i = 0; i < optRealNames.length; i++)
        {
            String tempKey = (new StringBuilder(String.valueOf(key))).append(optRealNames[i]).append("_displayName").toString();
            optDisplayNames[i] = OptionSetOptionLocalize.getString(tempKey, optDisplayNames[i]);
            tempKey = (new StringBuilder(String.valueOf(key))).append(optRealNames[i]).append("_description").toString();
            optDescriptions[i] = OptionSetOptionLocalize.getString(tempKey, optDescriptions[i]);
            tempKey = (new StringBuilder(String.valueOf(key))).append(optRealNames[i]).append("_groupName").toString();
            optGroups[i] = OptionSetOptionLocalize.getString(tempKey, optGroups[i]);
        }

    }

    /**
     * Creates every option checkbox and the session section, filling checkBoxes and
     * checkBoxesHash. It appends indexes to groupHash, so a second call would list each option
     * twice.
     */
    protected JPanel getMainPanel()
    {
        JPanel jpanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        // Loads saved values first, since each checkbox below prefers a saved value over the
        // option set value.
        hashPreferences();
        HashMap hmTransferOptions = new HashMap();
        HashMap hmSessionOptions = new HashMap();
        if (m_appTransferOptions != null)
		{
			// A names array longer than its values array throws here.
			String sTransferNamesList[] = (String[]) m_appTransferOptions.get(0);
			String sTransferValuesList[] = (String[]) m_appTransferOptions.get(1);
			for(int iIndex = 0; iIndex < sTransferNamesList.length; iIndex++)
			{
				hmTransferOptions.put(sTransferNamesList[iIndex], sTransferValuesList[iIndex]);
			}
		}		
		if (m_appSessionOptions != null)
		{
			String sSessionNamesList[] = (String[]) m_appSessionOptions.get(0);
			String sSessionValuesList[] = (String[]) m_appSessionOptions.get(1);
			for(int iIndex = 0; iIndex < sSessionNamesList.length; iIndex++)
			{
				hmSessionOptions.put(sSessionNamesList[iIndex], sSessionValuesList[iIndex]);
			}
		}
        prefService = session.getPreferenceService();
        // Read once for the icdelta row below; null counts as false.
        Boolean offlineUseTcGS = prefService.getLogicalValue("GMS_offline_use_TcGS");
        // Together with the offline flag, the perspective id decides whether the icdelta row is
        // shown.
        String id = PlatformHelper.getCurrentPerspective().getId();
		for(int i = 0; i < optRealNames.length; i++)
        {
            String s = optGroups[i];
            // The first sighting of a group fixes its position; later options only append their
            // index to it.
            if(!groupOrderVector.contains(s))
                groupOrderVector.addElement(s);
            if(!groupHash.containsKey(s))
            {
                Vector vector = new Vector();
                groupHash.put(s, vector);
            }
			((Vector) groupHash.get(s)).add(new Integer(i));
        }
        for(int i = 0; i < groupOrderVector.size(); i++)
        {
            String s1 = (String)groupOrderVector.get(i);
            JPanel jpanel1 = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
            jpanel.add("top", jpanel1);
            jpanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), s1));
            Vector vector = (Vector)groupHash.get(s1);
            int i1 = vector.size();
            for(int i2 = 0; i2 < i1; i2++)
            {
                JPanel jpanel2 = new JPanel(new HorizontalLayout());
                int i3 = ((Integer)vector.elementAt(i2)).intValue();
                JLabel jlabel = new JLabel(optDisplayNames[i3]);
                jlabel.setToolTipText(optDescriptions[i3]);
                // The checkbox name is the real name; the selector logic, getOptionValues and the
                // dependency code identify boxes by it.
                checkBoxes[i3] = new JCheckBox();
                checkBoxesHash.put(optRealNames[i3], checkBoxes[i3]);
                ((JCheckBox)checkBoxes[i3]).setName(optRealNames[i3]);
                ((JCheckBox)checkBoxes[i3]).setToolTipText(optDescriptions[i3]);
                ((JCheckBox)checkBoxes[i3]).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e){
                       JCheckBox ckb = (JCheckBox)e.getSource();       
                       setConditionedCheckBoxes(ckb);                     
                    }                         
                });
                // Precedence is option set value, then saved preference, then application value,
                // which also locks the box. Example: initial False with saved True and no
                // application value gives a checked, editable box.
                String value = optValues[i3];
                String key = optRealNames[i3];
                if(prefHash.containsKey(key))
                    value = (String)prefHash.get(key);
                boolean locked = false;
                if (hmTransferOptions != null && hmTransferOptions.containsKey(key))
                {
                	String initialValue = (String)hmTransferOptions.get(key);
                    if (initialValue != null)
                    {
                    	value = initialValue;
                    	locked = true;
                    }
                }
                // The resolved value is remembered before any dependency logic clears these boxes.
                if (optRealNames[i3].equals(TRANS_TOP_LEVEL_ONLY))
                	m_optDoStruct = value.equals("True");
                else if(optRealNames[i3].equals(EXC_TRANS_PROT_COMPS))
                   	m_optTransProtComp = value.equals("True");
                // Only the exact text True checks a box; getOptionValues writes True or False, so
                // saved values match.
                if(value.equals("True"))   
                {
                 ((JCheckBox)checkBoxes[i3]).setSelected(true); 
                 if(key.equals(OPT_EXP_ICDELTA))
                 m_icdelta = true;
                 if(key.equals(OPT_EXP_CFGBOM))
                 m_cfgBOM = true;                                  
                }
                // A box is editable only when the option set allows it and no application value
                // fixed it; the label follows so it greys out too.
                checkBoxes[i3].setEnabled(optReadOnly[i3] || locked ? false : true);
                jlabel.setEnabled (optReadOnly[i3] || locked ? false : true);
                jpanel2.add("left", checkBoxes[i3]);
                jpanel2.add("left", jlabel);
				// Online, the icdelta row is always shown. Offline, it is shown only when
				// GMS_offline_use_TcGS is not true and the perspective is not the CPD one. When
				// hidden, its checkbox still exists, and its value is still reported and saved.
				if(optRealNames[i3].equals(OPT_EXP_ICDELTA))
        	    {
        	     if(isOffline)
        	     {
                  if ((!Boolean.TRUE.equals(offlineUseTcGS)) && (!id.equals("com.teamcenter.rac.cpd.perspectives.CPDPerspective")))
                   jpanel1.add("top", jpanel2);
                 }
        	    }else
        		 jpanel1.add("top", jpanel2);
            }
        }
             
        // A saved selector choice is stored as opt_rev_select:<selector name>, matching how
        // getOptionNames and getOptionValues write it. This clears latestWorkingAnyOnly and checks
        // the saved selector if the set has one by that name.
        if(prefHash.containsKey("opt_rev_select"))
        {
            if(checkBoxesHash.containsKey("latestWorkingAnyOnly"))
                ((JCheckBox)checkBoxesHash.get("latestWorkingAnyOnly")).setSelected(false);
            String value = (String)prefHash.get("opt_rev_select");
            if(checkBoxesHash.containsKey(value))
                ((JCheckBox)checkBoxesHash.get(value)).setSelected(true);
        }
		// Unmanaged mode pins the dataset-version pair: only ds0 is selected, all-versions is
		// cleared, and neither is editable.
		if(m_unmanaged)
		{
		    if(checkBoxesHash.containsKey(OPT_ALL_DS_VERS))
		    {
		    	JCheckBox chekbox = (JCheckBox)checkBoxesHash.get(OPT_ALL_DS_VERS);
		    	chekbox.setEnabled(false);
		    	chekbox.setSelected(false);
		    }
		    if(checkBoxesHash.containsKey(OPT_FROM_TC_DS0_ONLY))
		    {
		    	JCheckBox chekbox = (JCheckBox)checkBoxesHash.get(OPT_FROM_TC_DS0_ONLY);
		    	chekbox.setEnabled(false);
		    	chekbox.setSelected(true);
		    }       	   
       }   		   
        JPanel jpanel1 = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        jpanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.saveOptions")));
        JPanel jpanel2 = new JPanel(new HorizontalLayout());
        saveOptionsCheckBox = new JCheckBox();
        jpanel2.add("left", saveOptionsCheckBox);
        jpanel2.add("left", new JLabel(r.getString("OptSetOptDlg.saveAll")));
        jpanel1.add("top", jpanel2);
        JPanel jpanel3 = new JPanel(new HorizontalLayout());
        restoreOptionsCheckBox = new JCheckBox();
        // The restore box reaches actionPerformed; the save box has no listener and is read only
        // by the OK button.
        restoreOptionsCheckBox.addActionListener(this);
        jpanel3.add("left", restoreOptionsCheckBox);
        jpanel3.add("left", new JLabel(r.getString("OptSetOptDlg.restoreAll")));
        jpanel1.add("top", jpanel3);
        jpanel.add("top", jpanel1);
        sessionOptionsPanel = new JPanel();
        setLayoutOfSessionOptionPanel();
        TitledBorder titledborder1 = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.sessionOptions"));
        sessionOptionsPanel.setBorder(titledborder1);
        JPanel jpanel4 = new JPanel(new HorizontalLayout());
        modifiedObjCheckBox = new JCheckBox();
        jpanel4.add("left", modifiedObjCheckBox);
        jpanel4.add("left", new JLabel(r.getString("OptSetOptDlg.modified")));
        sessionOptionsPanel.add("top", jpanel4);
        // Session values are saved as lowercase true or false and parsed with Boolean.valueOf,
        // which ignores case; a missing or other value leaves the box clear.
        if(prefHash.containsKey("modified_objects_only") && Boolean.valueOf((String)prefHash.get("modified_objects_only")))
            modifiedObjCheckBox.setSelected(true);
        JPanel jpanel5 = new JPanel(new HorizontalLayout());
        transferCheckBox = new JCheckBox();
        transferCheckBox.addActionListener(this);
        jpanel5.add("left", transferCheckBox);
        jpanel5.add("left", new JLabel(r.getString("OptSetOptDlg.transfer")));
        sessionOptionsPanel.add("top", jpanel5);
        prefService.getLogicalValue("GMS_offline_allow_transfer_of_ownership");
        // Online, ownership transfer is editable unless configured BOM export was on at build
        // time. Offline, it is never editable and is pre-checked only when the transfer lock flag
        // is set.
        if (!isOffline)
			transferCheckBox.setEnabled(!m_cfgBOM);
		else
			if (m_enableTrasferCheckbox)
			{
				transferCheckBox.setSelected(true);
				transferCheckBox.setEnabled(false);	
			}
			else 
				transferCheckBox.setEnabled(false);
        JPanel jpanel6 = new JPanel(new HorizontalLayout());
        continueCheckBox = new JCheckBox();
        jpanel6.add("left", continueCheckBox);
        jpanel6.add("left", new JLabel(r.getString("OptSetOptDlg.continue")));
        // The continue box is always created so getSessionOptionValues can read it, but it is
        // shown only when the preference allows.
        if(allowContinueOnError)
        {
            sessionOptionsPanel.add("top", jpanel6);
            if(prefHash.containsKey("ContinueOnError") && Boolean.valueOf((String)prefHash.get("ContinueOnError")))
                continueCheckBox.setSelected(true);
        }
        // Must come after transferCheckBox is created and before manageOptionSetDialog, which
        // shows or hides the rows made here.
        createConfigurationOptions();
		jpanel.add("top", sessionOptionsPanel);
		               
        // Applies the entire-BOM dependency to the starting values; it reads transferCheckBox, so
        // it must run after that box exists.
        if(checkBoxesHash.containsKey(INC_ENTIRE_BOM)) 
        	setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM));
        manageOptionSetDialog(m_unmanaged);
        return jpanel;
    }

	/**
	 * Overridable hook that lets a subclass give the session panel another layout before any rows
	 * are added.
	 */
	protected void setLayoutOfSessionOptionPanel(){
		sessionOptionsPanel.setLayout(new VerticalLayout(7, 4, 4, 4, 4));
	}
	
	/**
	 * Builds the four configuration rows, each in its own panel so manageOptionSetDialog can hide
	 * a whole row; each box starts only from its saved preference.
	 */
	protected void createConfigurationOptions(){
		sessionPanel5 = new JPanel(new HorizontalLayout());
        variantCheckBox = new JCheckBox();
        variantCheckBox.addActionListener(this);
        variantLabel = new JLabel(r.getString("OptSetOptDlg.variant"));
        sessionPanel5.add("left", variantCheckBox);
        sessionPanel5.add("left", variantLabel);
        sessionOptionsPanel.add("top", sessionPanel5);
        
        if(prefHash.containsKey("processUnconfiguredVariants") && Boolean.valueOf((String)prefHash.get("processUnconfiguredVariants")))
            variantCheckBox.setSelected(true);
        
        sessionPanel6 = new JPanel(new HorizontalLayout());
        unconCheckBox = new JCheckBox();
        unconCheckBox.addActionListener(this);
        unconLabel = new JLabel(r.getString("OptSetOptDlg.uncon"));
        sessionPanel6.add("left", unconCheckBox);
        sessionPanel6.add("left", unconLabel);
        sessionOptionsPanel.add("top", sessionPanel6);
        
        if(prefHash.containsKey("processUnconfiguredByOccEff") && Boolean.valueOf((String)prefHash.get("processUnconfiguredByOccEff")))
            unconCheckBox.setSelected(true);
        
        sessionPanel7 = new JPanel(new HorizontalLayout());
        suppCheckBox = new JCheckBox();
        suppCheckBox.addActionListener(this);
        suppLabel = new JLabel(r.getString("OptSetOptDlg.supp"));
        sessionPanel7.add("left", suppCheckBox);
        sessionPanel7.add("left", suppLabel);
        sessionOptionsPanel.add("top", sessionPanel7);
        
        if(prefHash.containsKey("processSuppressedOcc") && Boolean.valueOf((String)prefHash.get("processSuppressedOcc")))
            suppCheckBox.setSelected(true);
        
        sessionPanel8 = new JPanel(new HorizontalLayout());
        icCheckBox = new JCheckBox();
        icCheckBox.addActionListener(this);
        icLabel = new JLabel(r.getString("OptSetOptDlg.ic"));
        sessionPanel8.add("left", icCheckBox);
        sessionPanel8.add("left", icLabel);
        sessionOptionsPanel.add("top", sessionPanel8);
        
        if(prefHash.containsKey("processUnconfiguredChanges") && Boolean.valueOf((String)prefHash.get("processUnconfiguredChanges")))
            icCheckBox.setSelected(true);
	}
	
    /**
     * Unlike a user click, setSelected fires no action event, so the dependent boxes are not
     * updated by this call.
     */
    public void selectTransferCheckBox(boolean value){
    	transferCheckBox.setSelected(value);
    }
    
    /**
     * In unmanaged mode, first reapplies the export-NX-dataset restrictions. Unmanaged with
     * configured BOM hides the four rows with variant off and the other three on. Managed with
     * configured BOM shows them, clearing and locking suppressed and change boxes while icdelta is
     * on. Without configured BOM, all four are cleared and hidden.
     */
    public void manageOptionSetDialog(boolean unmanaged){
    	m_unmanaged = unmanaged;
    	boolean selected = false;
    	if(m_unmanaged && checkBoxesHash.containsKey(OPT_EXPORT_NX_DS))
    	{
    		JCheckBox ckb = (JCheckBox)checkBoxesHash.get(OPT_EXPORT_NX_DS);
    		selected = ckb.isSelected();
    		updateOptionsBasedOnExportNXDS(selected);
    	}   	
    	// Hidden rows still report their values, so in this case the session values carry variant
    	// false and the other three true.
    	if(m_unmanaged && m_cfgBOM)
        {
            variantCheckBox.setSelected(false);
            unconCheckBox.setSelected(true);
            suppCheckBox.setSelected(true);
            icCheckBox.setSelected(true);      
            sessionPanel5.setVisible(false);
        	sessionPanel6.setVisible(false);
        	sessionPanel7.setVisible(false);
        	sessionPanel8.setVisible(false);
       }else if(!m_unmanaged && m_cfgBOM)
       { 
    	   sessionPanel5.setVisible(true);
    	   sessionPanel6.setVisible(true);
    	   sessionPanel7.setVisible(true);
    	   sessionPanel8.setVisible(true);
    	   // Only unlocks the two boxes; their selections stay as they were.
    	   if(!m_icdelta)
    	   {
    		   suppCheckBox.setEnabled(true);
    		   icCheckBox.setEnabled(true);
    	   }
    	   else
    	   {
    		   suppCheckBox.setSelected(false);
    		   suppCheckBox.setEnabled(false);
               icCheckBox.setSelected(false);
               icCheckBox.setEnabled(false);
    	   }
       }else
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
     * Builds a new read-only summary from the current checkbox states, reusing groupOrderVector
     * and groupHash so groups and order match the dialog. It replaces the sessionOptionsPanel
     * field with the summary's panel, so later code using that field sees the summary. With
     * m_cfgBOM set it reads m_varRule, so setRevisionAndVariantRule must be called first.
     */
    public JScrollPane getConfirmationPanel()
    {
        JPanel jpanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        for(int i = 0; i < groupOrderVector.size(); i++)
        {
            String s = (String)groupOrderVector.get(i);
            JPanel jpanel1 = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
            jpanel.add("top", jpanel1);
            jpanel1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), s));
            Vector vector = (Vector)groupHash.get(s);
            for(int j = 0; j < vector.size(); j++)
            {
                JPanel jpanel2 = new JPanel(new HorizontalLayout());
                int k = ((Integer)vector.elementAt(j)).intValue();
                jpanel2.add("left", new JLabel(optDisplayNames[k]));
                JLabel jlabel = new JLabel("- No");
                // Listed from groupHash, so the icdelta option appears here even when its row was
                // left off the dialog.
                if(((JCheckBox)checkBoxes[k]).isSelected())
                    jlabel.setText("- Yes");
                jpanel2.add("left", jlabel);
                jpanel1.add("top", jpanel2);
            }

        }
        JPanel jpanel4 = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        jpanel4.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.saveOptions")));
        JPanel jpanel5 = new JPanel(new HorizontalLayout());
        jpanel5.add("left", new JLabel(r.getString("OptSetOptDlg.saveAll")));
        jpanel5.add("left", new JLabel(saveOptionsCheckBox.isSelected() ? "- Yes" : "- No"));
        jpanel4.add("top", jpanel5);
        JPanel jpanel6 = new JPanel(new HorizontalLayout());
        jpanel6.add("left", new JLabel(r.getString("OptSetOptDlg.restoreAll")));
        jpanel6.add("left", new JLabel(restoreOptionsCheckBox.isSelected() ? "- Yes" : "- No"));
        jpanel4.add("top", jpanel6);
        jpanel.add("top", jpanel4);
        sessionOptionsPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));
        TitledBorder titledborder1 = new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("OptSetOptDlg.sessionOptions"));
        sessionOptionsPanel.setBorder(titledborder1);
        JPanel jpanel7 = new JPanel(new HorizontalLayout());
        jpanel7.add("left", new JLabel(r.getString("OptSetOptDlg.modified")));
        jpanel7.add("left", new JLabel(modifiedObjCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel7);
        JPanel jpanel8 = new JPanel(new HorizontalLayout());
        jpanel8.add("left", new JLabel(r.getString("OptSetOptDlg.transfer")));
        jpanel8.add("left", new JLabel(transferCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel8);
        if(allowContinueOnError)
        {
            JPanel jpanel9 = new JPanel(new HorizontalLayout());
            jpanel9.add("left", new JLabel(r.getString("OptSetOptDlg.continue")));
            jpanel9.add("left", new JLabel(continueCheckBox.isSelected() ? "- Yes" : "- No"));
            sessionOptionsPanel.add("top", jpanel9);
        }
        // Configuration rows appear only in managed mode, matching when manageOptionSetDialog
        // shows them; rule rows appear whenever configured BOM is on, and the variant rule row is
        // omitted when that rule is empty.
        if(!m_unmanaged && m_cfgBOM)
        {
            createConfigurationOptionsForConfDlg();
        }
        if(m_cfgBOM)
        {
            JPanel jpanel10 = new JPanel(new HorizontalLayout());
            jpanel10.add("left", new JLabel(r.getString("cfgBOMexport.revisionrule")));
            jpanel10.add("left", new JLabel(m_revRule));
            sessionOptionsPanel.add("top", jpanel10);
            if(!m_varRule.isEmpty())
            {
                JPanel jpanel11 = new JPanel(new HorizontalLayout());
                jpanel11.add("left", new JLabel(r.getString("cfgBOMexport.variantrule")));
                jpanel11.add("left", new JLabel(m_varRule));
                sessionOptionsPanel.add("top", jpanel11);
            }
        }
        jpanel.add("top", sessionOptionsPanel);
        JScrollPane jscrollpane = new JScrollPane(jpanel, 20, 30);
        jscrollpane.setPreferredSize(new Dimension(250, 500));
        return jscrollpane;
    }

    /**
     * Overridable so a subclass can change these summary rows; it adds to sessionOptionsPanel,
     * which at this point is the summary panel.
     */
    protected void createConfigurationOptionsForConfDlg()
    {
        JPanel jpanel10 = new JPanel(new HorizontalLayout());
        jpanel10.add("left", new JLabel(r.getString("OptSetOptDlg.variant")));
        jpanel10.add("left", new JLabel(variantCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel10);
        JPanel jpanel11 = new JPanel(new HorizontalLayout());
        jpanel11.add("left", new JLabel(r.getString("OptSetOptDlg.uncon")));
        jpanel11.add("left", new JLabel(unconCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel11);
        JPanel jpanel12 = new JPanel(new HorizontalLayout());
        jpanel12.add("left", new JLabel(r.getString("OptSetOptDlg.supp")));
        jpanel12.add("left", new JLabel(suppCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel12);
        JPanel jpanel13 = new JPanel(new HorizontalLayout());
        jpanel13.add("left", new JLabel(r.getString("OptSetOptDlg.ic")));
        jpanel13.add("left", new JLabel(icCheckBox.isSelected() ? "- Yes" : "- No"));
        sessionOptionsPanel.add("top", jpanel13);

    }

    /**
     * Reads the preference GMS_optionset_ plus the set name with spaces turned to underscores;
     * Export Set gives GMS_optionset_Export_Set. Each entry is split at its first colon, so
     * opt_entire_bom:True maps opt_entire_bom to True, and a later duplicate key wins. Any
     * exception, such as an entry without a colon, is logged and ends loading. Earlier entries are
     * kept, and the continue-on-error read is skipped.
     */
    private HashMap hashPreferences()
    {
        if(optionName != null)
        {
            String s = (new StringBuilder("GMS_optionset_")).append(optionName.replace(" ", "_")).toString();
            try
            {
                prefService = session.getPreferenceService();
                String as[] = prefService.getStringValues(s);
                if(as != null)
                {
                    for(int i = 0; i < as.length; i++)
                    {
                        int j = as[i].indexOf(":");
                        String s1 = as[i].substring(0, j);
                        String s2 = as[i].substring(j + 1);
                        prefHash.put(s1, s2);
                    }

                }
                // A missing preference leaves allowContinueOnError false.
                Boolean boolean1 = prefService.getLogicalValue("GMS_ALLOW_CONTINUE_ON_ERROR");
                if(boolean1 != null)
                    allowContinueOnError = boolean1.booleanValue();
            }
            catch(Exception exception)
            {
            	Debug.printStackTrace("gs", exception);
            }
        }
        return prefHash;
    }

    /**
     * Writes option pairs, then session pairs, as name:value strings under the preference name
     * hashPreferences reads, replacing what was stored. Example: [opt_entire_bom, opt_rev_select]
     * with [True, latestRevisionOnly] gives opt_entire_bom:True,
     * opt_rev_select:latestRevisionOnly, then modified_objects_only:false and so on. Failures are
     * only logged.
     */
    public void setPreferences()
    {
        if(optionName != null)
        {
            String s = (new StringBuilder("GMS_optionset_")).append(optionName.replace(" ", "_")).toString();
            Vector vector = getAllOptionNamesAndValues();
            String as[] = (String[])vector.get(0);
            String as1[] = (String[])vector.get(1);
			String sessionNames[] = (String[]) vector.get(2);
			String sessionValues[] = (String[]) vector.get(3);
            // Sized from both name arrays; session names and values must have the same length, or
            // the second loop fails.
            String prefValues[] = new String[as.length + sessionNames.length];
			int iToStore = 0;
            for(int i = 0; i < as.length; i++)
                prefValues[iToStore++] = (new StringBuilder(String.valueOf(as[i]))).append(":").append(as1[i]).toString();
				
			for(int iIndex = 0; iIndex < sessionNames.length; iIndex++)
           		prefValues[iToStore++] = (new StringBuilder(String.valueOf(sessionNames[iIndex]))).append(":").append(sessionValues[iIndex]).toString();

            try
            {
                prefService.setStringValues(s, prefValues);
            }
            catch(Exception exception)
            {
            	Debug.printStackTrace("gs", exception);
            }
        }
    }

    /**
     * Returns real names in option order, except that selector options collapse to opt_rev_select
     * and appear only when checked. getOptionValues skips and replaces the same entries, so both
     * arrays stay aligned. Example: opt_entire_bom, allItemRevisions, latestRevisionOnly with the
     * last checked gives opt_entire_bom, opt_rev_select.
     */
    private String[] getOptionNames()
    {
        String as1[] = new String[optRealNames.length];
        int i = 0;
        for(int j = 0; j < optRealNames.length; j++)
            if(revSelectorHash.contains(optRealNames[j]))
            {
                if(checkBoxesHash.containsKey(optRealNames[j]) && ((JCheckBox)checkBoxesHash.get(optRealNames[j])).isSelected())
                    as1[i++] = "opt_rev_select";
            } else
            {
                as1[i++] = optRealNames[j];
            }

        // Copies just the filled prefix, since skipped selectors leave the tail of as1 unused.
        String as[] = new String[i];
        for(int k = 0; k < i; k++)
            as[k] = as1[k];

        return as;
    }

    /**
     * Returns True or False for each checkbox, except that a checked selector contributes its own
     * name and an unchecked one contributes nothing. Continuing the example gives True or False,
     * then latestRevisionOnly.
     */
    private String[] getOptionValues()
    {
        String as1[] = new String[checkBoxes.length];
        int i = 0;
        for(int j = 0; j < checkBoxes.length; j++)
        {
            String s = ((JCheckBox)checkBoxes[j]).isSelected() ? "True" : "False";
            String s1 = ((JCheckBox)checkBoxes[j]).getName();
            if(revSelectorHash.contains(s1))
            {
                if(!s.equals("False"))
                    as1[i++] = s1;
            } else
            {
                as1[i++] = s;
            }
        }

        String as[] = new String[i];
        for(int k = 0; k < i; k++)
            as[k] = as1[k];

        return as;
    }

    /**
     * The order must match sessionOptRealNames; a subclass that adds names through
     * updateSessionOptRealNames must override this to supply matching values. Values are lowercase
     * true or false.
     */
    protected String[] getSessionOptionValues()
    {
		String as[] = new String[7];
        as[0] = Boolean.valueOf(modifiedObjCheckBox.isSelected()).toString();
        as[1] = Boolean.valueOf(transferCheckBox.isSelected()).toString();
        as[2] = Boolean.valueOf(continueCheckBox.isSelected()).toString();
        as[3] = Boolean.valueOf(variantCheckBox.isSelected()).toString();
        as[4] = Boolean.valueOf(unconCheckBox.isSelected()).toString();
        as[5] = Boolean.valueOf(suppCheckBox.isSelected()).toString();
        as[6] = Boolean.valueOf(icCheckBox.isSelected()).toString();
        
        return as;
    }

    /**
     * Elements 0 and 1 hold option names and values, element 2 the sessionOptRealNames array
     * itself rather than a copy, and element 3 the session values.
     */
    public Vector getAllOptionNamesAndValues()
	{
		Vector allValues = new Vector(4);
		String as1[] = getOptionNames();
		String as2[] = getOptionValues();
		String as3[] = sessionOptRealNames;
		String as4[] = getSessionOptionValues();
		allValues.add(0, as1);
		allValues.add(1, as2);
		allValues.add(2, as3);
		allValues.add(3, as4);
		return allValues;
	}

	public String getTransferOwnershipMode() {return Boolean.toString(transferCheckBox.isSelected());}

    /**
     * Returns the dialog title, which construct set to the option set name, or an empty string
     * when no option set was given.
     */
    public String getOptionName(){
        if(optionName != null)
            return this.getTitle();
        else
            return "";
    }

    /**
     * Only stored here; getConfirmationPanel shows these values when configured BOM export is on.
     */
    public void setRevisionAndVariantRule(String revRule, String varRule){
        m_revRule = revRule;
        m_varRule = varRule;
    }

    /**
     * Enforces dependencies after a checkbox change, keyed by the box's name; getMainPanel and the
     * restore path also call it to apply them to starting values.
     */
    private void setConditionedCheckBoxes(JCheckBox ckb){
        String name = ckb.getName();             
        if(name.equals(INC_ENTIRE_BOM))
        {
        	// With entire BOM on, its two sub-options are editable only while ownership transfer
        	// is checked, and are re-checked only if their remembered starting value was True;
        	// with entire BOM off, both are cleared and locked.
        	if(ckb.isSelected())
        	{
        		boolean selection = transferCheckBox.isSelected();
        		        		
	        	if(checkBoxesHash.containsKey(TRANS_TOP_LEVEL_ONLY))
	        	{
	        	    JCheckBox ckBox = (JCheckBox)checkBoxesHash.get(TRANS_TOP_LEVEL_ONLY);
	        		ckBox.setEnabled(selection);
	        		if(selection && m_optDoStruct)
	        			ckBox.setSelected(true);
	        		else
	        		 ckBox.setSelected(false);
	        	}
	        	
	        	if(checkBoxesHash.containsKey(EXC_TRANS_PROT_COMPS))
	        	{
	        		JCheckBox ckBox = (JCheckBox)checkBoxesHash.get(EXC_TRANS_PROT_COMPS);
	        		ckBox.setEnabled(selection);
	        		if(selection && m_optTransProtComp)
	        			ckBox.setSelected(true);
	        		else
	        		 ckBox.setSelected(false);	
	        	}
        	}
        	else
        	{
        		if(checkBoxesHash.containsKey(TRANS_TOP_LEVEL_ONLY))
            	{
            	    JCheckBox ckBox = (JCheckBox)checkBoxesHash.get(TRANS_TOP_LEVEL_ONLY);
            		ckBox.setEnabled(false);
            		ckBox.setSelected(false);
            	}
            	
            	if(checkBoxesHash.containsKey(EXC_TRANS_PROT_COMPS))
            	{
            		JCheckBox ckBox = (JCheckBox)checkBoxesHash.get(EXC_TRANS_PROT_COMPS);
            		ckBox.setEnabled(false);
         		    ckBox.setSelected(false);	
            	}
        	}
        }else
        {
        	// Selectors act as radio buttons: the clicked one ends checked even if the user just
        	// unchecked it, and every other selector present is cleared.
        	if(revSelectorHash.contains(name))
        	{
        		Iterator iter = revSelectorHash.iterator();
        		while(iter.hasNext())
        		{
        			String ckbName = (String) iter.next();        			
        			if(checkBoxesHash.containsKey(ckbName))
        			{
        				JCheckBox ckb1 = (JCheckBox) checkBoxesHash.get(ckbName);
        				if(ckbName.equals(name))
        					ckb1.setSelected(true);
        				else
        				  ckb1.setSelected(false);
        			}
        		}
        	}
        	else if(name.equals(OPT_FROM_TC_DS0_ONLY))
        	{
        		// Checking or unchecking either dataset-version option clears and unlocks the
        		// other, so after a click on either, at most one of the pair is checked.
        		if(ckb.isSelected())
        		{
        			for(Component ckb1 : checkBoxes)
        			{
        				if(((JCheckBox)ckb1).getName().equals(OPT_ALL_DS_VERS))
        				{
        					((JCheckBox)ckb1).setSelected(false);
        					((JCheckBox)ckb1).setEnabled(true);
        				}
        			}        			
        		}else
        		{
        			for(Component ckb1 : checkBoxes)
        			{
        				if(((JCheckBox)ckb1).getName().equals(OPT_ALL_DS_VERS))
        				{
        					((JCheckBox)ckb1).setSelected(false);
        					((JCheckBox)ckb1).setEnabled(true);
        				}
        			}        			
        		}
        	}
        	else if(name.equals(OPT_ALL_DS_VERS))
            {
            	if(ckb.isSelected())
            	{
            		for(Component ckb1 : checkBoxes)
        			{
        				if(((JCheckBox)ckb1).getName().equals(OPT_FROM_TC_DS0_ONLY))
        				{
        					((JCheckBox)ckb1).setSelected(false);
        					((JCheckBox)ckb1).setEnabled(true);
        				}
        			}        			
            	}else
            	{
            		for(Component ckb1 : checkBoxes)
        			{
        				if(((JCheckBox)ckb1).getName().equals(OPT_FROM_TC_DS0_ONLY))
        				{
        					((JCheckBox)ckb1).setSelected(false);
        					((JCheckBox)ckb1).setEnabled(true);
        				}
        			}        			
            	}
            }
        	else if(name.equals(OPT_EXP_CFGBOM))
            {
        		// Configured BOM and icdelta clicks update their flags and recompute the
        		// configuration rows.
        		m_cfgBOM = ckb.isSelected();
        		manageOptionSetDialog(m_unmanaged);           		
            }
        	else if(name.equals(OPT_EXP_ICDELTA))
            {
        		m_icdelta = ckb.isSelected();
        		manageOptionSetDialog(m_unmanaged);           		
            }
        	else if(name.equals(OPT_EXPORT_NX_DS))
            {
        		// The export NX dataset restrictions take effect only in unmanaged mode; otherwise
        		// this just restores the four boxes' enablement.
        		boolean flag = ckb.isSelected();
        		updateOptionsBasedOnExportNXDS(flag);
            }
        }
    }
    
    public void actionPerformed(ActionEvent actionevent)
	{
		if (actionevent.getSource() == restoreOptionsCheckBox)
		{
			// Restores the option set's initial values, not the saved preference or application
			// values. Enablement comes from the read-only flags only, and all session boxes are
			// cleared before the configuration rows follow the restored boxes. Unchecking the
			// restore box does nothing.
			if (restoreOptionsCheckBox.isSelected())
			{
				int i = 0;
				do
				{
					if (i >= checkBoxes.length)
						break;
					checkBoxes[i].setEnabled(!optReadOnly[i]);
					boolean flag = optValues[i].equals("True");
					((JCheckBox) checkBoxes[i]).setSelected(flag);
					i++;
				} while (true);
				transferCheckBox.setSelected(false);
				modifiedObjCheckBox.setSelected(false);
				continueCheckBox.setSelected(false);
				variantCheckBox.setSelected(false);
                unconCheckBox.setSelected(false);
                suppCheckBox.setSelected(false);
                icCheckBox.setSelected(false);
        			
                // Dependencies run after the restored values are set, and both flags are re-read
                // from the restored boxes before the configuration rows are recomputed.
                if(checkBoxesHash.containsKey(INC_ENTIRE_BOM)) 
                	setConditionedCheckBoxes((JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM));
				if (checkBoxesHash.containsKey(OPT_EXP_CFGBOM))
					m_cfgBOM = ((JCheckBox) checkBoxesHash.get(OPT_EXP_CFGBOM)).isSelected();
				if (checkBoxesHash.containsKey(OPT_EXP_ICDELTA))
					m_icdelta = ((JCheckBox) checkBoxesHash.get(OPT_EXP_ICDELTA)).isSelected();
				manageOptionSetDialog(m_unmanaged);
			}
		} else if (actionevent.getSource() == transferCheckBox)
		{
			// Walks every named checkbox; which boxes stay editable depends on the new transfer
			// state.
			Iterator iter = checkBoxesHash.keySet().iterator();
			while (iter.hasNext()) 
			{		
				String ckbName = (String) iter.next();
				JCheckBox ckb = (JCheckBox)checkBoxesHash.get(ckbName);
				if(transferCheckBox.isSelected()) // only revision and entire-BOM related options stay editable
				{
					// These three keep whatever enablement they already had.
					if(ckbName.equals(ALL_ITEM_REV) || ckbName.equals(LATEST_REV_ONLY) || ckbName.equals(INC_ENTIRE_BOM))
						continue;
					else if(ckbName.equals(TRANS_TOP_LEVEL_ONLY) || ckbName.equals(EXC_TRANS_PROT_COMPS))
					{
						// The sub-options follow the entire-BOM box and regain their remembered
						// values when it is checked; with no entire-BOM option they are left
						// unchanged.
						if(checkBoxesHash.containsKey(INC_ENTIRE_BOM))
						{
							JCheckBox ckBox = (JCheckBox)checkBoxesHash.get(INC_ENTIRE_BOM);
	        				boolean selection = ckBox.isSelected();
	        				ckb.setEnabled(selection);
	        				if(selection)
	        				{
	        				   if(ckbName.equals(TRANS_TOP_LEVEL_ONLY))
	        				   	   ckb.setSelected(m_optDoStruct);
	        				   else 
	        				   if(ckbName.equals(EXC_TRANS_PROT_COMPS))
	        				       ckb.setSelected(m_optTransProtComp);
	        				    
	        			    }
        				}
					}else
        		      ckb.setEnabled(false);
				}else
				{
					// Unchecking transfer locks and clears the two sub-options. Every other box's
					// enablement is then set from its read-only flag alone, found by matching the
					// box in checkBoxes.
					if(ckbName.equals(TRANS_TOP_LEVEL_ONLY) || ckbName.equals(EXC_TRANS_PROT_COMPS))
					{
						JCheckBox ckb1 = (JCheckBox)checkBoxesHash.get(ckbName);
						ckb1.setEnabled(false);
						ckb1.setSelected(false);
					}else
					{
						boolean flag1 = true;
						for (int j = 0; j < checkBoxes.length; j++)
						{          
							if(checkBoxes[j] == ckb)
							{
								flag1 = !optReadOnly[j];
								break;
							}
						}
						ckb.setEnabled(flag1);
					}
				}
			}
		}
	}

    /**
     * False when construct stopped on an error before building the dialog.
     */
    public boolean getState(){
        return state;
    }
    
    /**
     * In unmanaged mode with export NX dataset checked, this locks opt_based_on, opt_nx_scen and
     * opt_nx_tmpl cleared, and locks opt_folder_contents checked. Otherwise it only restores each
     * of those four boxes' enablement from its read-only flag, leaving selections as they are.
     */
    private void updateOptionsBasedOnExportNXDS(boolean flag)
    {
    	if(flag && m_unmanaged)
    	{
    		for(Component ckb1 : checkBoxes)
			{
				if(((JCheckBox)ckb1).getName().equals(OPT_BASED_ON))
				{
					((JCheckBox)ckb1).setEnabled(false);
					((JCheckBox)ckb1).setSelected(false);
				}else if(((JCheckBox)ckb1).getName().equals(OPT_EXP_UGSCENARIO))
				{
					((JCheckBox)ckb1).setEnabled(false);
					((JCheckBox)ckb1).setSelected(false);
				}else if(((JCheckBox)ckb1).getName().equals(OPT_NX_TMPL))
				{
					((JCheckBox)ckb1).setEnabled(false);
					((JCheckBox)ckb1).setSelected(false);
				}else if(((JCheckBox)ckb1).getName().equals(OPT_FOLDER_CONTENTS))
				{
					((JCheckBox)ckb1).setEnabled(false);
					((JCheckBox)ckb1).setSelected(true);
				}
			}  	
    	}else
    	{
    		for(Component ckb1 : checkBoxes)
			{
				if(((JCheckBox)ckb1).getName().equals(OPT_BASED_ON))
				{				
					// Finds the read-only flag by real name; if several options share that name,
					// the last one decides.
					for(int j = 0; j < optRealNames.length; j++)
					{
						if(optRealNames[j].equals(OPT_BASED_ON))
						{
							((JCheckBox)ckb1).setEnabled(optReadOnly[j] ? false : true);							
					    }
					}
				}else if(((JCheckBox)ckb1).getName().equals(OPT_EXP_UGSCENARIO))
				{
					for(int j = 0; j < optRealNames.length; j++)
					{
						if(optRealNames[j].equals(OPT_EXP_UGSCENARIO))
						{
							((JCheckBox)ckb1).setEnabled(optReadOnly[j] ? false : true);							
					    }
					}
				}
				else if(((JCheckBox)ckb1).getName().equals(OPT_NX_TMPL))
				{
					for(int j = 0; j < optRealNames.length; j++)
					{
						if(optRealNames[j].equals(OPT_NX_TMPL))
						{
							((JCheckBox)ckb1).setEnabled(optReadOnly[j] ? false : true);							
					    }
					}
				}
				else if(((JCheckBox)ckb1).getName().equals(OPT_FOLDER_CONTENTS))
				{
					for(int j = 0; j < optRealNames.length; j++)
					{
						if(optRealNames[j].equals(OPT_FOLDER_CONTENTS))
						{
							((JCheckBox)ckb1).setEnabled(optReadOnly[j] ? false : true);							
					    }
					}
				}
			} 
    	}
    }
    
    public boolean isM_enableTrasferCheckbox(){
    	return m_enableTrasferCheckbox;
    }
    /**
     * Appends names by building a new array; getSessionOptionValues must then return values for
     * them too, since setPreferences pairs names and values by index.
     */
    protected void updateSessionOptRealNames(List<String> addSessionOptRealNames)
    {
    	List<String> asList=new ArrayList<String>(Arrays.asList(sessionOptRealNames));
    	asList.addAll(addSessionOptRealNames);
    	sessionOptRealNames=(String[])asList.toArray(new String[0]);
    }
}
