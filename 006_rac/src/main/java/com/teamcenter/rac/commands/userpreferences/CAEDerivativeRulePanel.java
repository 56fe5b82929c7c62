/*
 * Builds a user-preferences panel for CAE derivative rules and moves values between its Swing
 * widgets and the Teamcenter preference service. The constructor lays out the widgets first and
 * then calls readPreferences, which fills each widget from its stored value and records the raw
 * stored value in initialPreferences. savePreferences reads the widgets back, checks them and
 * queues entries in vectorToSave; the entries built by saveCAEDerivativePreference and
 * saveDerivativeRulesFolderPreference are queued only if validateSavePreferences accepts them
 * against those recorded values. The content-scope choice is written straight through the
 * preference service instead. checkPatternValidity accepts a name pattern only when, outside
 * double-quoted literals, it holds one BASENAME and one run of N characters and no spaces.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.search.CAESearchByFolderDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CAEDerivativeRulePanel extends AbstractPreferencesPanel
{
	protected final Registry m_reg = Registry.getRegistry(this);
	private JPanel m_mainPanel;
	private JPanel m_locPanel;
	private JPanel m_datasetNamePanel;
	private JPanel m_persistLogPanel;
    private JLabel m_logDatasetNameLabel;
    private JTextField m_logDatasetNameField;
    private JLabel m_persistLogLabel;
    private JCheckBox m_persistLogCheckBox;
    protected JButton m_searchButton;
    protected JButton m_clearButton;
    /**
     * Same session given to the superclass; used to resolve stored UID strings into components and
     * to reach the preference service from the folder search.
     */
    private TCSession m_sessionInfo;
    /**
     * Only ever false in this class, so saveCAEDerivativePreference never blanks a value from this
     * panel.
     */
    private boolean m_siteClear = false;
    private String m_persistLogStr;
    private String m_logDatasetStr;
    /**
     * Scratch field holding the raw string read by the most recent getPreferenceSetting call;
     * loadCAEDerivativePreferences reads it right after that call, so the two calls must stay in
     * that order.
     */
    private String m_realName;

    
    private JLabel m_LogContentScopeLABEL;
    private JLabel m_contentScopeSummaryLabel;
    private JLabel m_contentScopeDetailedLabel;
    private JRadioButton m_contentScopeSummaryBtn;
    private JRadioButton m_contentScopeDetailedBtn;
    private ButtonGroup m_groupOfDetailedSummaryButton;
	private JRadioButton m_newStuffButton;
	private JRadioButton m_otherFolderButton;
	private JTextField m_FolderField;
	private JButton m_btnFolderSearch;
	/**
	 * UID of the alternate output folder; null until the stored preference or a folder search
	 * fills it, and the value saved when the alternate option is chosen.
	 */
	protected String m_uidFolder;
	/**
	 * Raw stored value of the output-folder preference from the last getFolderPreferenceSetting
	 * call; it may be the literal "Newstuff".
	 */
	protected String m_folderUID;
	private JRadioButton m_pasteItem;
	private JRadioButton m_pasteItemRevision;
	private JPanel m_namePatternPanel;
	private JLabel m_namePatternLabel;
	private JTextField m_namePatternField;
	private String m_namePatternStr;
	
    public CAEDerivativeRulePanel(TCSession session)
    {
        super(session);
        m_sessionInfo = session;
        // initPanel must run first, because readPreferences writes into the widgets it creates.
        initPanel();
        readPreferences();
    }

	private void initPanel() {
		m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        m_locPanel = new JPanel();
        m_locPanel.setLayout(new PropertyLayout(5, 5, 3, 5, 5, 20));
        m_locPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), m_reg.getString("panelFolderForOutput.LABEL")));
        m_datasetNamePanel = new JPanel(new PropertyLayout(5, 5, 3, 5, 5, 5));
        m_persistLogPanel = new JPanel(new PropertyLayout(5, 5, 3, 5, 5, 5));
        JPanel imanQueryPanel1 = new JPanel(new PropertyLayout(5, 5, 2, 5, 5, 5));
        
        JPanel imanQueryPanel2 = new JPanel(new PropertyLayout(5, 5, 3, 5, 5, 5));
        ButtonGroup groupOfRadioButtons=new ButtonGroup();
        m_newStuffButton = new JRadioButton(m_reg.getString("useNewstuffFolder.LABEL"));
        m_newStuffButton.setSelected(true);
        m_otherFolderButton = new JRadioButton(m_reg.getString("useAlternateFolder.LABEL"));
        groupOfRadioButtons.add(m_newStuffButton);
        groupOfRadioButtons.add(m_otherFolderButton);
        m_FolderField = new JTextField(15);
        m_FolderField.setEditable(false);
        m_btnFolderSearch = new JButton(r.getImageIcon("searchButton.ICON"));
        m_btnFolderSearch.setMargin(new Insets(0, 0, 0, 0));
        m_btnFolderSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {
            	// Only the first search starts from the stored preference; later searches start
            	// from the folder last chosen.
            	if(m_uidFolder == null)
            		m_uidFolder = m_sessionInfo.getPreferenceService().getStringValue("CAE_derivative_output_location_folder");

                CAESearchByFolderDialog simpleimandialog = new CAESearchByFolderDialog(m_sessionInfo, m_uidFolder);
                simpleimandialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                simpleimandialog.setVisible(true);
                // A null result leaves both the shown name and m_uidFolder unchanged.
                TCComponentFolder tccomponent = simpleimandialog.getFolderComponent();
                if(tccomponent != null)
                {
                	String displayName = tccomponent.toDisplayString();
                	m_FolderField.setText(displayName);
                	m_uidFolder = tccomponent.getUid();                                  
                }
            }
        });
        
        m_newStuffButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {            
            	m_otherFolderButton.setSelected(false);
            	// Clearing the shown name means that choosing the alternate option again needs a
            	// fresh search before savePreferences will accept it.
            	m_FolderField.setText("");
            	m_btnFolderSearch.setEnabled(false);
            }
        });
        
       
        m_otherFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionevent)
            {            
            	m_newStuffButton.setSelected(false);
            	// The folder field keeps whatever name it already shows.
            	m_btnFolderSearch.setEnabled(true);
            }
        });
        
        JPanel m_FolderPanel = new JPanel(new HorizontalLayout());  
        
        
        m_FolderPanel.add(m_newStuffButton, "LEFT.UNBOUND");
        m_FolderPanel.add(m_otherFolderButton, "LEFT.CENTER");
        m_FolderPanel.add(m_FolderField,"LEFT.CENTER");
        
        m_FolderPanel.add(m_btnFolderSearch, "LEFT.CENTER");
        imanQueryPanel2.add("1.1.top.unbound", m_FolderPanel);
        linkComponentToPref(imanQueryPanel2, "CAE_derivative_output_location_folder");
        m_locPanel.add("1.1.LEFT.TOP", imanQueryPanel2);
        JPanel panelForLog = new JPanel(new VerticalLayout(5, 2, 2, 5, 15));
        panelForLog.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), m_reg.getString("derivativeLogPanel.LABEL")));
        m_logDatasetNameLabel = new JLabel(m_reg.getString("derivativeLogDataSet.LABEL"));
        m_logDatasetNameField = new JTextField(30);
        linkComponentToPref(m_logDatasetNameLabel, "CAE_derivation_log_dataset");
        linkComponentToPref(m_logDatasetNameField, "CAE_derivation_log_dataset");
        m_datasetNamePanel.add("1.1.LEFT.TOP", m_logDatasetNameLabel);
        m_datasetNamePanel.add("1.2.LEFT.BOTTOM", m_logDatasetNameField);
        m_persistLogLabel = new JLabel(m_reg.getString("persistSummaryLog.LABEL"));
        linkComponentToPref(m_persistLogLabel, "CAE_persist_derivation_log");
        m_persistLogCheckBox = new JCheckBox();
        linkComponentToPref(m_persistLogCheckBox, "CAE_persist_derivation_log");
        m_persistLogPanel.add("1.1.LEFT.TOP", m_persistLogCheckBox);
        m_persistLogPanel.add("1.2.LEFT.TOP", m_persistLogLabel);
        
        m_LogContentScopeLABEL = new JLabel(m_reg.getString("derivativeLogContentScope.LABEL"));
        m_groupOfDetailedSummaryButton = new ButtonGroup();
        m_contentScopeSummaryBtn = new JRadioButton();
        m_contentScopeDetailedBtn = new JRadioButton();
        // Summary is the default until readPreferences loads a stored scope.
        m_contentScopeSummaryBtn.setSelected(true);
        m_groupOfDetailedSummaryButton.add(m_contentScopeSummaryBtn);
        m_groupOfDetailedSummaryButton.add(m_contentScopeDetailedBtn);
        m_contentScopeDetailedLabel = new JLabel(m_reg.getString("derivativeLogContentScopeDetailed.LABEL"));
        m_contentScopeSummaryLabel = new JLabel(m_reg.getString("derivativeLogContentScopeSummary.LABEL"));

        
        JPanel panelPasteOuputOptions = new JPanel(new VerticalLayout());
        JPanel panelPasteOuputOptionRadio = new JPanel(new HorizontalLayout());
        
   
        panelPasteOuputOptions.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),r.getString("pasteOutputOptions.LABEL")));
        ButtonGroup groupOfPasteOptButton=new ButtonGroup();
        m_pasteItem = new JRadioButton(r.getString("btnItem.Label"));
        // Item is the default until readPreferences loads the stored paste option.
        m_pasteItem.setSelected(true);
        m_pasteItemRevision = new JRadioButton(r.getString("btnItemRevision.Label"));
        groupOfPasteOptButton.add(m_pasteItem);
        groupOfPasteOptButton.add(m_pasteItemRevision);
        panelPasteOuputOptionRadio.add("top.bind.right.top",m_pasteItem);
        panelPasteOuputOptionRadio.add("top.bind.right.top",m_pasteItemRevision);
        panelPasteOuputOptions.add("1.1.LEFT.TOP", panelPasteOuputOptionRadio);
        linkComponentToPref(m_pasteItem, "CAE_derivative_paste_output_options");
        linkComponentToPref(m_pasteItemRevision, "CAE_derivative_paste_output_options");
        imanQueryPanel1.add("1.1.LEFT.TOP", m_LogContentScopeLABEL);
        imanQueryPanel1.add("1.2.LEFT.TOP", m_contentScopeSummaryBtn);
        imanQueryPanel1.add("1.3.LEFT.TOP", m_contentScopeSummaryLabel);
        imanQueryPanel1.add("1.4.LEFT.TOP", m_contentScopeDetailedBtn);
        imanQueryPanel1.add("1.5.LEFT.TOP", m_contentScopeDetailedLabel);
        linkComponentToPref(imanQueryPanel1, "CAE_derivation_log_content_scope");
        
        panelForLog.add("1.1.top.unbound", m_persistLogPanel);
        panelForLog.add("2.1.top.unbound", m_datasetNamePanel);
        panelForLog.add("2.1.top.unbound", imanQueryPanel1);
        
        m_namePatternPanel = new JPanel(new PropertyLayout(5, 5, 3, 5, 5, 5));
        m_namePatternLabel = new JLabel(m_reg.getString("derivativeNamePattern.LABEL"));
        m_namePatternField = new JTextField(30);
        linkComponentToPref(m_namePatternLabel, "CAE_derivative_name_pattern");
        linkComponentToPref(m_namePatternField, "CAE_derivative_name_pattern");
        m_namePatternPanel.add("1.1.LEFT.TOP", m_namePatternLabel);
        m_namePatternPanel.add("1.2.LEFT.BOTTOM", m_namePatternField);
        
        m_mainPanel.add("3.2.top.unbound", m_locPanel);
        m_mainPanel.add("1.3.top.unbound", panelForLog);
        m_mainPanel.add("top.bind.right.top", panelPasteOuputOptions);
        m_mainPanel.add("1.3.top.unbound", m_namePatternPanel);
        
        // Enables the dataset name field and both scope buttons only while the persist-log box is
        // checked.
        ChangeListener changeListener = new ChangeListener() { 
        	public void stateChanged(ChangeEvent changeEvent) { 
        		if (m_persistLogCheckBox.isSelected())
        		{
        			m_logDatasetNameField.setEnabled(true);
                    m_contentScopeSummaryBtn.setEnabled(true);
                    m_contentScopeDetailedBtn.setEnabled(true);
        		}
        		else
        		{
        			m_logDatasetNameField.setEnabled(false);
                    m_contentScopeSummaryBtn.setEnabled(false);
                    m_contentScopeDetailedBtn.setEnabled(false);
        		}
        	} 
        }; 
        m_persistLogCheckBox.addChangeListener(changeListener);
        // Starts disabled to match the unchecked box; when readPreferences later checks the box,
        // the change listener enables these widgets.
        m_logDatasetNameField.setEnabled(false);
        m_contentScopeSummaryBtn.setEnabled(false);
        m_contentScopeDetailedBtn.setEnabled(false);
        // only identifier characters and spaces are accepted in the log dataset name
        KeyListener keyListener2 = new KeyListener() {
            public void keyTyped(KeyEvent e) {
      	          char ch = e.getKeyChar();
      	          if ((!Character.isUnicodeIdentifierPart(ch)) && ch != ' ')
      	          {
      	    	     // Consuming the event keeps the character out of the field.
      	    	     e.consume();
      	          }
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
            }
          };
        m_logDatasetNameField.addKeyListener(keyListener2);
        setLayout(new BorderLayout());
        add("Center", m_mainPanel);
	}
	/**
	 * Each loader reads one preference and, through getPreferenceSetting or
	 * getFolderPreferenceSetting, records its raw value in initialPreferences for the later save
	 * comparison.
	 */
	public void readPreferences()
    {
		loadCAEDerivativePreferences("CAE_derivation_log_dataset");
		loadCAEDerivativePreferences("CAE_persist_derivation_log");
		loadCAEDerivativePreferences("CAE_derivation_log_content_scope");
		loadOutputFolderPreferences("CAE_derivative_output_location_folder");
		loadCAEDerivativePreferences("CAE_derivative_paste_output_options");
		loadCAEDerivativePreferences("CAE_derivative_name_pattern");
    }
	

	/**
	 * Shows one stored preference in its widget and keeps the raw value in the matching string
	 * field.
	 */
	private void loadCAEDerivativePreferences(String prefName) {
        String prefValue = getPreferenceSetting(prefName, false, null);
        if(prefValue == null || prefValue.length() <= 0)
        {
        	// With no stored value, the persist flag defaults to "false" and the dataset name to
        	// ""; the other widgets keep their initPanel defaults.
        	if(prefName.equals("CAE_persist_derivation_log"))
        	{
        		m_persistLogStr = Boolean.FALSE.toString();
        	}
        	else if(prefName.equals("CAE_derivation_log_dataset"))
        	{
        		m_logDatasetStr = "";
        	}
        }
        else if(prefName.equals("CAE_persist_derivation_log"))
		{			
			// Only the exact text "true" checks the box; any other value leaves it unchecked.
			m_persistLogCheckBox.setSelected(prefValue.equals(Boolean.TRUE.toString())); 
			m_persistLogStr = m_realName;
		}
		else if(prefName.equals("CAE_derivation_log_dataset"))
		{	
			m_logDatasetNameField.setText(prefValue);
			m_logDatasetStr = m_realName;
		}
		else if(prefName.equals("CAE_derivation_log_content_scope"))
		{
			if(prefValue !=null)
			{
			  // savePreferences stores the localized label text, so it is compared with the
			  // summary label here; any other value selects Detailed.
			  if(prefValue.equals(m_reg.getString("derivativeLogContentScopeSummary.LABEL")))
				  m_contentScopeSummaryBtn.setSelected(true);				 
			  else				
				  m_contentScopeDetailedBtn.setSelected(true);
			}
			
		}
		else if(prefName.equals("CAE_derivative_paste_output_options"))
		{
			// Reads the value again from the service; "ItemRevision" selects the revision button
			// and any other value selects Item.
			if(getPreferenceService().getStringValue("CAE_derivative_paste_output_options").equals("ItemRevision"))
				m_pasteItemRevision.setSelected(true);
			else
				m_pasteItem.setSelected(true);			
		}
		
		else if(prefName.equals("CAE_derivative_name_pattern"))
		{
			m_namePatternField.setText(prefValue);
			m_namePatternStr = m_realName;
		}
    }
	
	/**
	 * Returns a value to show, stores the raw string in m_realName and appends a {name, raw value}
	 * pair to initialPreferences on every call.
	 */
	private String getPreferenceSetting(String prefName, boolean realName, String defVal)
    {
        String defName = null;
        m_realName = getPreferenceService().getStringValue(prefName);    
        if(m_realName != null && prefName.equals("CAE_derivative_output_location_folder"))        
        {
        	try {
        		TCComponent tccomponent = m_sessionInfo.stringToComponent(m_realName);
				TCComponentItemRevision tcfolder = null;
				if(tccomponent instanceof TCComponentItemRevision )
				{
					tcfolder = (TCComponentItemRevision)tccomponent;
				}	

				if(realName) {
					defName = getSession().getTextService().getTextValue(m_realName);          
				} else if (tcfolder != null) {			
				defName = tcfolder.toDisplayString();
				}
			} catch (TCException e) {
				MessageBox.post(e);
			}
        }
        // With no display name, the raw stored string is returned, for example a dataset name
        // shown as it is stored.
        if(defName == null || defName.length() == 0)
            defName = m_realName;

        Object entry[] = new Object[2];
        entry[0] = prefName;
        entry[1] = m_realName;
        initialPreferences.add(entry);
        return defName;
    }

    /**
     * Turns the widget state into queued entries; invalid input posts a message and skips only
     * that preference, and the rest are still processed.
     */
    public List savePreferences()
    {
    	if (m_newStuffButton.isSelected())
        {
        	// The literal "Newstuff" is what loadOutputFolderPreferences and
        	// getFolderPreferenceSetting recognize as the default-folder choice.
        	String newStuff = "Newstuff";
        	saveDerivativeRulesFolderPreference("CAE_derivative_output_location_folder", newStuff);            
        }
        else if(m_otherFolderButton.isSelected())
        {
        	// With no folder chosen, an error is shown and no folder entry is queued.
        	if(m_FolderField.getText() == null || m_FolderField.getText().length() <= 0)
        	{
        		MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), m_reg.getString("folderNotSelected.MSG"), null, MessageBox.ERROR);
        	}
        	else
    		{
    		saveDerivativeRulesFolderPreference("CAE_derivative_output_location_folder", m_uidFolder);
    		}
        }
        m_logDatasetStr = m_logDatasetNameField.getText();
        if (m_logDatasetStr == null || m_logDatasetStr.isEmpty()) {
        	// A blank name is never queued, so the stored name stays; the warning appears only
        	// when the log is to be kept.
        	if (m_persistLogCheckBox.isSelected())
        	 MessageBox.post(m_reg.getString("derivativeLogDSNameBlank.MESSAGE"),
                     m_reg.getString("derivativeLogDSNameBlank.TITLE"),
                     1);
        } else {
        	saveCAEDerivativePreference("CAE_derivation_log_dataset", TCPreferenceService.TC_preference_user, m_logDatasetStr, m_siteClear, true);
        }
        // Stored as the text "true" or "false", the form loadCAEDerivativePreferences tests for.
        m_persistLogStr = Boolean.valueOf(m_persistLogCheckBox.isSelected()).toString();
        saveCAEDerivativePreference("CAE_persist_derivation_log", TCPreferenceService.TC_preference_user, m_persistLogStr, m_siteClear, true);
        try {
        	// Written immediately rather than queued, so this happens even if other values are
        	// rejected; a TCException is only logged.
        	if(m_contentScopeDetailedBtn.isSelected())
        	    getPreferenceService().setStringValue("CAE_derivation_log_content_scope", m_reg.getString("derivativeLogContentScopeDetailed.LABEL"));
        	else
        		getPreferenceService().setStringValue("CAE_derivation_log_content_scope", m_reg.getString("derivativeLogContentScopeSummary.LABEL"));
		} catch (TCException e) {
			Logger.getLogger(CAEDerivativeRulePanel.class).error(e.getLocalizedMessage(), e);
		}
        saveCAEDerivativePasteOutputOptionPreference("CAE_derivative_paste_output_options", m_pasteItemRevision.isSelected());
        // Trimmed before checking, and saved at site scope only if it passes both the blank test
        // and checkPatternValidity.
        m_namePatternStr = m_namePatternField.getText().trim();
        if (m_namePatternStr == null || m_namePatternStr.isEmpty()) {
        	 MessageBox.post(m_reg.getString("derivativeNamePatternBlank.MESSAGE"),
                     m_reg.getString("derivativeNamePatternBlank.TITLE"),
                     1);
        } else if (!checkPatternValidity(m_namePatternStr)) {
        	MessageBox.post(m_reg.getString("derivativeNamePatternInvalid.MESSAGE"),
                    m_reg.getString("derivativeNamePatternInvalid.TITLE"),
                    1);
        } else {
        	saveCAEDerivativePreference("CAE_derivative_name_pattern", TCPreferenceService.TC_preference_site, m_namePatternStr, m_siteClear, true);
        }
        // Entries added above accumulate in the inherited vectorToSave, which is returned to the
        // caller.
        return this.vectorToSave;
    }
    
    /**
     * Builds a three-slot entry whose location slot stays null and queues it without
     * validateSavePreferences, so this option is queued on every save.
     */
    private void saveCAEDerivativePasteOutputOptionPreference(String prefName,
			boolean itemRevision) {
		String value;		
		if(itemRevision)
			value = "ItemRevision";
		else
			value = "Item";
		Object object[] = new Object[3];
        object[0] = prefName;        
        object[1] = value;
        vectorToSave.add(object);
	}
	
	/**
	 * Two-slot entry with no location, queued only if validateSavePreferences accepts it against
	 * initialPreferences.
	 */
	protected void saveDerivativeRulesFolderPreference(String prefName, String prefValue)
    {
        Object entry[] = new Object[2];
        entry[0] = prefName;
        entry[1] = prefValue;
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, entry))
            vectorToSave.add(entry);
    }
    
    /**
     * Stores an empty value only when siteClear is set and flag1 is clear, otherwise prefValue. The legacy
     * scope number is converted to a preference location, and the entry is queued only if
     * validateSavePreferences accepts it against initialPreferences.
     */
    private void saveCAEDerivativePreference(String prefName, int scope, String prefValue, boolean siteClear, boolean flag1)
    {
        Object entry[] = new Object[3];
        entry[0] = prefName;
        if(siteClear && !flag1)
            entry[1] = "";
        else
            entry[1] = prefValue;
        // Turns the legacy scope constant passed by callers, such as TC_preference_user or
        // TC_preference_site, into a preference location.
        entry[2] = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, entry))
            vectorToSave.add(entry);
    }
	
	private void loadOutputFolderPreferences(String prefName) {
        // Gets the folder's display name, or "Newstuff" when the stored value is missing, does not
        // resolve or is not a folder.
        String prefValue = getFolderPreferenceSetting(prefName);
        if(prefValue != null)
		{			
			if(prefValue.equals("Newstuff"))
			{
				m_newStuffButton.setSelected(true);
				m_otherFolderButton.setSelected(false);
				m_FolderField.setText("");				
				m_btnFolderSearch.setEnabled(false);
			}
			else
			{
				m_newStuffButton.setSelected(false);
				m_otherFolderButton.setSelected(true);
				m_FolderField.setText(prefValue);				
				m_btnFolderSearch.setEnabled(true);
				// m_folderUID was set by the getFolderPreferenceSetting call above, so a later
				// search or save reuses the stored UID.
				m_uidFolder = m_folderUID;
			}			
		}		
    }
	
	/**
	 * Resolves the stored folder UID to a display name, posting an error when it cannot be
	 * resolved, and records the raw UID as the initial value.
	 */
	protected String getFolderPreferenceSetting(String prefName)
    {
        String defName = null;
        m_folderUID = getPreferenceService().getStringValue(prefName);
        if(m_folderUID != null)        
        {
        	try {
        		TCComponent tccomponent = m_sessionInfo.stringToComponent(m_folderUID);
				TCComponentFolder tcfolder = null;
				if(tccomponent instanceof TCComponentFolder )
				{
					tcfolder = (TCComponentFolder)tccomponent;
				}	
				
				if (tcfolder != null) {			
					defName = tcfolder.toDisplayString();
				}
				// A value that resolves to nothing gets an error unless it is "Newstuff"; a
				// component of another type gets no message but still falls back to "Newstuff"
				// below.
				if(tccomponent==null && !m_folderUID.equals("Newstuff")){
					MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), m_reg.getString("analysisDashboardInvalidLocation.MSG"), null, MessageBox.ERROR);
				}
			} catch (TCException e) {
				MessageBox.post(AbstractAIFDialog.getComponentParentFrame(this), m_reg.getString("analysisDashboardInvalidLocation.MSG"), null, MessageBox.ERROR);
			}
        }
        if(defName == null || defName.length() == 0)
            defName = "Newstuff";
        // The raw UID is recorded, not the display name, because savePreferences queues a UID or
        // "Newstuff".
        storeInitialPreferenceValue(prefName, m_folderUID);
        return defName;
    }
	
	/**
	 * Adds a {name, value} pair only if initialPreferences has no entry of that name yet, so the
	 * first recorded value wins.
	 */
	private void storeInitialPreferenceValue(String prefName, String prefValue){
		boolean bfound = false;
		for (Iterator iterator = initialPreferences.iterator(); iterator.hasNext();) {
			Object[] prefPValue = (Object[]) iterator.next();
			if(((String)prefPValue[0]).equals(prefName))
			{
				bfound = true;
				break;
			}
		}
		if (!bfound) {
			Object entry[] = new Object[2];
			entry[0] = prefName;
			entry[1] = prefValue;
			initialPreferences.add(entry);
		}
	}
	
	/**
	 * Returns true only when the pattern, outside quoted literals, is one BASENAME plus one run of
	 * N characters and nothing else, such as BASENAME"_"NNN or NNBASENAME.
	 */
	private boolean checkPatternValidity(String pattern)
	{
		int nCount = 0;
	    int baseCount = 0;
	    
	    //must not contain space character outside the double quotes
	    int i;
	    int numQuotes = 0;
	    boolean spaceOutsideQuotes =false;
	    // numQuotes flips between 0 and 1, so a space counts as outside quotes after an even
	    // number of quote marks, such as the space in BASENAME NN.
	    for (char letterTest : pattern.toCharArray()){
	        if(letterTest=='"'){
	            if (numQuotes==0){
	                numQuotes+=1;
	            }
	            else
	            {
	                numQuotes-=1;
	            }
	        }
	        if((letterTest==' ')&&(numQuotes==0)){
	            spaceOutsideQuotes = true;
	        }
	    }
	    if(spaceOutsideQuotes){
	        return false;
	    }
	    
	    // replace each quoted literal with a space; an unmatched quote is invalid
	    String stripString = pattern;
	    while (stripString.indexOf('"')!= -1)
	    {int quoteStart = stripString.indexOf('"');
	     int quoteEnd = stripString.indexOf('"',quoteStart+1);
	        if (quoteEnd == -1){
	            return false;
	        }
	    else{
	        // replace swaps every copy of that literal at once; for example,
	        // BASENAME"-"BASENAME"-"NN becomes "BASENAME BASENAME NN".
	        stripString = stripString.replace(stripString.substring(quoteStart,quoteEnd+1), " ");
	        }
	    }

	    String[]	tokens;
	    tokens = stripString.split(" ");

	    // Bare spaces were rejected above, so several tokens exist only where quoted literals
	    // separated the parts.
	    if(tokens.length > 1)
	    {
		    //BASENAME and an all-N counter tag may each occur only once
		    for(i=0; i < tokens.length; i++)
		    {
		    	if(tokens[i].length() <= 0)
		    		continue;
		    	// A second BASENAME token fails; in the example above, the second BASENAME returns
		    	// false here.
		    	if(tokens[i].equals("BASENAME"))
		    	{
		    		if(baseCount!=0)
		    		{
		    			return false;
		    		}
		    		else
		    		{
		    			baseCount +=1;
		    		}
		    	}
			    else if (tokens[i].contains("N"))
			    {   
			    	// Tokens of N only are counter tags, and a second one fails; tokens mixing N
			    	// with other characters are left to the later checks.
			    	boolean alln = true;
			        for(int j=0;j<tokens[i].length();j++)
			        {
			            if(tokens[i].charAt(j)!='N'){
			                alln = false;
			                break;
			            }
			        }
			        if(alln)
			        { 
			           if(nCount == 0)
			           {
			        	   nCount += 1;
			           }
			           else
			           {
			        	   return false;
			           }
			        } 
			    }    
		    }	    
		}
	    
	    String newStripString = stripString;
	    newStripString = newStripString.replace(" ","");
	 
	    // A pattern made only of quoted literals, such as "abc", leaves nothing here and is
	    // rejected.
	    if(newStripString.equals(""))
	    {
	        return false;
	    }
	    else if (newStripString.contains("BASENAME")){
	        baseCount = 1;
	        // The first BASENAME becomes a space, so the text around it splits into separate parts
	        // below.
	        newStripString = newStripString.replaceFirst("BASENAME"," "); 
	    }
	        
	    if(newStripString.contains("N")){
	        
	        String[] tempArray;
	        tempArray = newStripString.split(" ");
	        
	        for (i= 0 ;i < tempArray.length; i++){
	            
	            if (tempArray[i].length() <= 0){
	                continue;
	            }else{
	            	String tempStr;
	            	tempStr = tempArray[i];
	                // Leading Ns are stripped; a part made only of Ns ends empty and counts as the
	                // counter.
	                while(tempArray[i].startsWith("N")){
	                    tempArray[i] = tempArray[i].replaceFirst("N","");
	                }
	                if(tempArray[i].length()==0){
	                    nCount=1;
	                    // Removes the first copy of that N run; for BASENAME"_"NNN the text
	                    // "BASENAMENNN" becomes " NNN" and then " ".
	                    newStripString = newStripString.replaceFirst(tempStr,"");
	                    break;
	                }
	            }
	        }
	    }
	    
	    String check; 
	    check = newStripString.replace(" ", "");
	    // Valid only when both a BASENAME and a counter were found and no other characters remain;
	    // NNBASENAMENN fails because "NN" is left over.
	    if(baseCount==1&&nCount==1){
	        if (check.equals("")){
	            return true;
	        }else{
	            return false;
	        }
	    }else{
	        return false;
	    }  
	}



}
