/*
 * Builds a user-preference panel for CAE file handling and moves values between it and the
 * preference service. The constructor first lays out the widgets with initPanel and then fills
 * them with readPreferences. That fills the Unix and Windows working-directory fields with text
 * and sets the selection in the upload-conflict and download-conflict radio groups. While reading,
 * the code records each preference's starting value in the inherited initialPreferences list.
 * savePreferences later turns the current widget state into key/value arrays, adds to vectorToSave
 * only those that validateSavePreferences accepts against the recorded values, and returns that
 * list.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CAEFileUploadRulesPanel extends AbstractPreferencesPanel 
{

	
	/**
	 * Shared by all instances; only the constructor uses it, to log setup failures.
	 */
	private static final Logger logger = Logger.getLogger(CAEFileUploadRulesPanel.class);
	/**
	 * Holds every section of the panel; initPanel places it in the center of this panel's
	 * BorderLayout.
	 */
	protected JPanel m_mainPanel;
    /**
     * Section titles and radio-button labels are looked up in this registry, which is keyed by the
     * AbstractPreferencesPanel class rather than by this class.
     */
    protected final Registry m_reg = Registry.getRegistry(AbstractPreferencesPanel.class);
    
    //for file configuration
    private JTextField m_tempOSLocUnixField;
    /**
     * Holds the Windows working directory; like the Unix field, it is filled from its own
     * preference key and saved back to it.
     */
    private JTextField m_tempOSLocWinField;

    
    //for file upload rules
    private ButtonGroup m_groupOfFileUploadConflictButton;
    /**
     * Upload-conflict choices; the ButtonGroup keeps them mutually exclusive, and savePreferences
     * maps the selected one to "Upload", "Rename and Upload" or "Skip".
     */
    private JRadioButton m_fileUploadUploadBtn;
    private JRadioButton m_fileUploadRenameUploadBtn;
    private JRadioButton m_fileUploadSkipBtn;
    private JLabel m_fileUploadUploadLabel;
    private JLabel m_fileUploadRenameUploadLabel;
    private JLabel m_fileUploadSkipLabel;
    
    //for default file download rules
    private ButtonGroup m_groupOfFileDownConflictButton;
    /**
     * Download-conflict choices; savePreferences maps the selected one to "Overwrite", "Rename and
     * Download" or "Skip".
     */
    private JRadioButton m_fileDownloadOverwriteBtn;
    private JRadioButton m_fileDownRenameDownloadBtn;
    private JRadioButton m_fileDownloadSkipBtn;
    private JLabel m_fileDownloadOverwriteLabel;
    private JLabel m_fileDownloadRenameDownloadLabel;
    private JLabel m_fileDownloadSkipLabel;
    
	/**
	 * readPreferences writes into widgets that initPanel creates, so the order of the two calls
	 * matters. Any exception from either call is logged and shown in a message box instead of
	 * propagating, which can leave the panel only partly built or partly filled.
	 */
	public CAEFileUploadRulesPanel(TCSession session) {
		super(session);
        try
        {
        	
            initPanel();
            readPreferences();
            
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
		
	}

    protected void initPanel()
    {
        // Built once per panel; readPreferences and savePreferences rely on every field created in
        // this method being non-null.
        m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new VerticalLayout(5, 2, 2, 5, 5));
        JPanel fileSub = new JPanel(new PropertyLayout(5, 5, 2, 2, 5, 5));
        fileSub.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), m_reg.getString("defaultWorkingDir.LABEL")));

    	//####Unix Temp Location
    	JLabel fileOSLabel = new JLabel(r.getString("unixTempLocation.LABEL"));
        // The label, field and browse button for each directory are all passed to
        // linkComponentToPref with the same preference key.
        linkComponentToPref(fileOSLabel, "CAE_file_configuration_unix_default_working_dir");
        m_tempOSLocUnixField = new JTextField(25);
        linkComponentToPref(m_tempOSLocUnixField, "CAE_file_configuration_unix_default_working_dir");

    	JButton fileOSBrowse = new JButton(r.getImageIcon("browseButton.ICON"));
    	fileOSBrowse.setFocusPainted(false);
    	fileOSBrowse.setMargin(new Insets(0, 0, 0, 0));
        linkComponentToPref(fileOSBrowse, "CAE_file_configuration_unix_default_working_dir");

        // Picking a folder replaces the field text only when the chooser returns a directory and
        // FileUtility accepts its absolute path. Cancelling (a null result) or an invalid path
        // leaves the field as it was.
        fileOSBrowse.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent)
        	{
        		DirectoryChooser objDC = new DirectoryChooser();
        		objDC.setDialogTitle(r.getString("browseforFolder.LABEL"));
        		objDC.setApproveButtonText(r.getString("ok"));
        		File file1 = objDC.showDialog(null, null);
        		if(file1 != null)
        		{
        			if(FileUtility.isValidPathString(file1.getAbsolutePath()))
        				m_tempOSLocUnixField.setText(file1.getAbsolutePath());
        		}
        	}

        });

        //####Win Temp Location
        JLabel winOSLabel = new JLabel(r.getString("windowsTempLocation.LABEL"));
        linkComponentToPref(winOSLabel, "CAE_file_configuration_windows_default_working_dir");
        m_tempOSLocWinField = new JTextField(25);
        linkComponentToPref(m_tempOSLocWinField, "CAE_file_configuration_windows_default_working_dir");

        JButton winOSBrowse = new JButton(r.getImageIcon("browseButton.ICON"));
        winOSBrowse.setFocusPainted(false);
        winOSBrowse.setMargin(new Insets(0, 0, 0, 0));
        linkComponentToPref(winOSBrowse, "CAE_file_configuration_windows_default_working_dir");

        // Behaves like the Unix browse button but writes into the Windows field.
        winOSBrowse.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent actionevent)
        	{
        		DirectoryChooser objDC = new DirectoryChooser();
        		objDC.setDialogTitle(r.getString("browseforFolder.LABEL"));
        		objDC.setApproveButtonText(r.getString("ok"));
        		File file1 = objDC.showDialog(null, null);
        		if(file1 != null)
        		{
        			if(FileUtility.isValidPathString(file1.getAbsolutePath()))
        				m_tempOSLocWinField.setText(file1.getAbsolutePath());
        		}
        	}

        });
        
//		Add Unix Temp location
        fileSub.add("1.1.left.center.preferred.preferred", fileOSLabel);
        // Rows 1 and 2 hold the Unix and Windows entries, each laid out as label, field and browse
        // button in columns 1 to 3.
        fileSub.add("1.2.left.center.preferred.preferred", m_tempOSLocUnixField);
        fileSub.add("1.3.left.center.preferred.preferred", fileOSBrowse);
        
//		Add Windows Temp location
        fileSub.add("2.1.left.center.preferred.preferred", winOSLabel);
        fileSub.add("2.2.left.center.preferred.preferred", m_tempOSLocWinField);
        fileSub.add("2.3.left.center.preferred.preferred", winOSBrowse);
        
//	    Add File default working directory Panel
        m_mainPanel.add("2.1.LEFT.TOP",fileSub);
        
/*###File default file upload conflict*/  
        setLayout(new BorderLayout());
       
        //For TITLE in FILE UPLOAD RULES 
        JPanel fileUploadPanel = new JPanel();
        fileUploadPanel.setLayout(new PropertyLayout(5,5,10,10,2,2));
        fileUploadPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), m_reg.getString("FURPanelFileUploadConflict.LABEL")));

        //Initializing Upload Rules Radio Buttons
        m_groupOfFileUploadConflictButton = new ButtonGroup();
        m_fileUploadUploadBtn = new JRadioButton();
        m_fileUploadRenameUploadBtn = new JRadioButton();
        m_fileUploadSkipBtn = new JRadioButton();    
   
        m_groupOfFileUploadConflictButton.add(m_fileUploadUploadBtn);
        m_groupOfFileUploadConflictButton.add(m_fileUploadRenameUploadBtn);
        m_groupOfFileUploadConflictButton.add(m_fileUploadSkipBtn);
        // Upload is the default selection and stays selected when the stored preference is empty
        // or matches none of the three known values.
        m_fileUploadUploadBtn.setSelected(true);
       
        m_fileUploadUploadLabel = new JLabel(m_reg.getString("FURPanelFileupload.LABEL"));
        m_fileUploadRenameUploadLabel = new JLabel(m_reg.getString("FURPanelFileRenameUpload.LABEL"));
        m_fileUploadSkipLabel = new JLabel(m_reg.getString("FURPanelFileUploadSkip.LABEL"));
                  
        //Adding to file upload panel
        linkComponentToPref(fileUploadPanel,"CAE_file_upload_default_conflict_resolution_option");
        fileUploadPanel.add("1.1.LEFT.TOP",m_fileUploadUploadBtn);
        fileUploadPanel.add("1.2.LEFT.TOP",m_fileUploadUploadLabel);
        fileUploadPanel.add("2.1.LEFT.TOP",m_fileUploadRenameUploadBtn);
        fileUploadPanel.add("2.2.LEFT.TOP",m_fileUploadRenameUploadLabel);
        fileUploadPanel.add("3.1.LEFT.TOP",m_fileUploadSkipBtn);
        fileUploadPanel.add("3.2.LEFT.TOP",m_fileUploadSkipLabel);
        
        //Adding only one panel in 2,3 position
        m_mainPanel.add("2.3.LEFT.TOP",fileUploadPanel);
        
        //### Default File download Conflict
        
        //For TITLE in FILE DOWNLOAD RULES 
        JPanel fileDownloadPanel = new JPanel();
        fileDownloadPanel.setLayout(new PropertyLayout(5, 5, 2, 2, 5, 5));
        fileDownloadPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),  m_reg.getString("FURPanelFileDownloadConflict.LABEL")));
        
        //Initializing Download Rules Radio Buttons
        m_groupOfFileDownConflictButton = new ButtonGroup();
        m_fileDownloadOverwriteBtn = new JRadioButton();
        m_fileDownRenameDownloadBtn = new JRadioButton();
        m_fileDownloadSkipBtn = new JRadioButton();    
   
        m_groupOfFileDownConflictButton.add(m_fileDownloadOverwriteBtn);
        m_groupOfFileDownConflictButton.add(m_fileDownRenameDownloadBtn);
        m_groupOfFileDownConflictButton.add(m_fileDownloadSkipBtn); 
        // Overwrite is likewise the download default when the stored value is empty or
        // unrecognised.
        m_fileDownloadOverwriteBtn.setSelected(true);        
       
        m_fileDownloadOverwriteLabel = new JLabel(m_reg.getString("FURPanelFileDownloadOverwrite.LABEL"));
        m_fileDownloadRenameDownloadLabel = new JLabel(m_reg.getString("FURPanelFileRenameDownload.LABEL"));
        // The download Skip label reuses the upload Skip registry key, so both groups show the
        // same text.
        m_fileDownloadSkipLabel = new JLabel(m_reg.getString("FURPanelFileUploadSkip.LABEL"));
                  
        //Adding to file download panel       
        fileDownloadPanel.add("1.1.LEFT.TOP",m_fileDownloadOverwriteBtn);
        fileDownloadPanel.add("1.2.LEFT.TOP",m_fileDownloadOverwriteLabel);
        fileDownloadPanel.add("2.1.LEFT.TOP",m_fileDownRenameDownloadBtn);
        fileDownloadPanel.add("2.2.LEFT.TOP",m_fileDownloadRenameDownloadLabel);
        fileDownloadPanel.add("3.1.LEFT.TOP",m_fileDownloadSkipBtn);
        fileDownloadPanel.add("3.2.LEFT.TOP",m_fileDownloadSkipLabel);
       
        linkComponentToPref(fileDownloadPanel, "CAE_file_download_default_conflict_resolution_option");

        //Adding only one panel in 2,4 position
        m_mainPanel.add("2.4.LEFT.TOP",fileDownloadPanel);   
               
        // The whole content sits in the center of the BorderLayout set on this panel earlier in
        // this method.
        add("Center", m_mainPanel);
    }
    /**
     * Must run after initPanel. The text fields are read through getPreferenceAndSetJTextField and
     * the radio groups by the two load methods. Each path records the starting value so that
     * savePreferences can compare against it.
     */
    public void readPreferences()
    {	
    	getPreferenceAndSetJTextField("CAE_file_configuration_unix_default_working_dir", m_tempOSLocUnixField);
        getPreferenceAndSetJTextField("CAE_file_configuration_windows_default_working_dir", m_tempOSLocWinField);
        
//      Load File Upload Conflict Preferences
        loadFileUploadPreferences("CAE_file_upload_default_conflict_resolution_option");
//      Load File Download Conflict Preferences
        loadFileDownloadPreferences("CAE_file_download_default_conflict_resolution_option");
    }

	/**
	 * Value is the preference key. The selection changes only for this exact upload key, yet the
	 * stored string is recorded for any key. Example: a stored "Rename and Upload" selects the
	 * rename button. A stored "Overwrite" matches no branch, so Upload stays selected, but
	 * "Overwrite" is still recorded as the initial value. A null or empty value changes nothing
	 * and records nothing.
	 */
	protected void loadFileUploadPreferences(String Value) 
	{
		//		Load the Default File UploadConflict Rules
        String upPref = getPreferenceService().getStringValue(Value);
        if(upPref != null && upPref.length() > 0)
        {
        	if(Value.equals("CAE_file_upload_default_conflict_resolution_option"))
        	{
        		
        		if(upPref.equals("Upload"))
        		{        			
        			// Within a ButtonGroup, selecting one button clears the others, so the
        			// setSelected(true) call in each branch is what decides the selection.
        			m_fileUploadSkipBtn.setSelected(false);
        			m_fileUploadUploadBtn.setSelected(true);
        			m_fileUploadRenameUploadBtn.setSelected(false);       		
        		}
        		else if(upPref.equals("Rename and Upload"))
        		{
        			m_fileUploadSkipBtn.setSelected(false);
        			m_fileUploadUploadBtn.setSelected(false);
        			m_fileUploadRenameUploadBtn.setSelected(true);
        		}
        		else if(upPref.equals("Skip"))
        		{
        			m_fileUploadSkipBtn.setSelected(true);
        			m_fileUploadUploadBtn.setSelected(false);
        			m_fileUploadRenameUploadBtn.setSelected(false);
        		}
        								
        	}
        	// Runs even when the value matched no branch, so the recorded value is the raw stored
        	// string.
        	storeInitialPreferenceValue(Value,upPref);               	
        }
		           
	}

	// Record the initial value unless the preference is already recorded
	private void storeInitialPreferenceValue(String pref, String upPref) 
	{
		// Each entry is an Object array whose first element is the key. The first entry for a key
		// wins, so a later load cannot replace an already recorded value.
		Iterator iterator = initialPreferences.iterator();
        while(iterator.hasNext())
        {
            Object entry = iterator.next();
            if(((String)((Object[])entry)[0]).equals(pref))
                return;
        }
        // Recorded as a two-element entry {key, value}.
        initialPreferences.add(new Object[] {pref, upPref });
		
	}

	/**
	 * Mirrors loadFileUploadPreferences for the download key and its values "Overwrite", "Rename
	 * and Download" and "Skip". Unrecognised values keep Overwrite selected but are still
	 * recorded.
	 */
	protected void loadFileDownloadPreferences(String Value)
	{		
		//Load the Default File Download Conflict Rules
        String upPref = getPreferenceService().getStringValue(Value);
        if(upPref != null && upPref.length()>0)
        {
        	if(Value.equals("CAE_file_download_default_conflict_resolution_option"))
        	{
        		if(upPref.equals("Overwrite"))
        		{        			
        			m_fileDownloadSkipBtn.setSelected(false);
        			m_fileDownloadOverwriteBtn.setSelected(true);
        			m_fileDownRenameDownloadBtn.setSelected(false);  		
        		}
        		else if(upPref.equals("Rename and Download"))
        		{
        			m_fileDownloadSkipBtn.setSelected(false);
        			m_fileDownloadOverwriteBtn.setSelected(false);
        			m_fileDownRenameDownloadBtn.setSelected(true);
        		}
        		else if(upPref.equals("Skip"))
        		{
        			m_fileDownloadSkipBtn.setSelected(true);
        			m_fileDownloadOverwriteBtn.setSelected(false);
        			m_fileDownRenameDownloadBtn.setSelected(false);
        		}
        		
        	}   
        	storeInitialPreferenceValue(Value,upPref);        	        	
        }
	}

	/**
	 * getPreferenceSetting has already recorded {key, raw value} for this key. A non-empty value
	 * then fills the field and adds a second, three-element entry for the same key. An empty or
	 * null value leaves the field blank and adds nothing more.
	 */
	private void getPreferenceAndSetJTextField(String pref, JTextField textField)
    {
        String value = getPreferenceSetting(pref, false);
        if(value != null && value.length() > 0)
        {
            textField.setText(value);
            initialPreferences.add(new Object[] {
                pref, value, null
            });
        }
    }
	
	/**
	 * Used for both the upload and the download groups. The {key, value} pair is queued only when
	 * validateSavePreferences accepts it against initialPreferences.
	 */
	protected void saveFileUploadRulesRadioBtnPreference(String Value, String upVal)
    {
        Object pref[] = {
            null, null
        };
        pref[0] = Value;
        pref[1] = upVal;
        if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, pref))
            vectorToSave.add(pref);
    }
	 
	/**
	 * With flag true, the raw value is passed through the session text service. With false, which
	 * is how this class always calls it, the raw value is returned as is. An empty or null
	 * translation falls back to the raw value. A TCException is posted to the user, and the method
	 * then returns the raw value, which is null if the read itself failed.
	 */
	private String getPreferenceSetting(String pref, boolean flag)
    {
        String translatedPref = null;
        String untranslatedPref = null;
        try
        {
            untranslatedPref = getPreferenceService().getStringValue(pref);
            if(flag)
                translatedPref = getSession().getTextService().getTextValue(untranslatedPref);
            else
                translatedPref = untranslatedPref;
        }
        catch(TCException e1)
        {
            MessageBox.post(e1);
        }
        if(translatedPref == null || translatedPref.length() == 0)
            translatedPref = untranslatedPref;
        // Records {key, raw value} on every call, even when the value is null.
        initialPreferences.add(new Object[] {
            pref, untranslatedPref
        });
        return translatedPref;
    }
	 
	/**
	 * Text fields are handled first, then one entry per radio group for whichever button is
	 * selected. A group with no selected button adds nothing. Returns the inherited vectorToSave
	 * list itself, together with whatever it already held.
	 */
	public List savePreferences()
	{
		savePreferenceTextField("CAE_file_configuration_unix_default_working_dir", m_tempOSLocUnixField);
		savePreferenceTextField("CAE_file_configuration_windows_default_working_dir", m_tempOSLocWinField);    

		// Example: with Rename and Upload selected,
		// {"CAE_file_upload_default_conflict_resolution_option", "Rename and Upload"} is passed on
		// for validation.
		if(m_fileUploadUploadBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_upload_default_conflict_resolution_option",
                "Upload");
        else if(m_fileUploadRenameUploadBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_upload_default_conflict_resolution_option",
                "Rename and Upload");
        else if(m_fileUploadSkipBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_upload_default_conflict_resolution_option",
                "Skip");
        

        // Same mapping for the download group, still through the upload-named helper.
        if(m_fileDownloadOverwriteBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_download_default_conflict_resolution_option",
                "Overwrite");
        else if(m_fileDownRenameDownloadBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_download_default_conflict_resolution_option",
                "Rename and Download");
        else if(m_fileDownloadSkipBtn.isSelected())
            saveFileUploadRulesRadioBtnPreference(
                "CAE_file_download_default_conflict_resolution_option",
                "Skip");
        return vectorToSave;
		
	}

	/**
	 * Text that FileUtility rejects as a path is dropped without notice. Accepted text is sent as
	 * a three-element array, the same shape as the entry recorded in
	 * getPreferenceAndSetJTextField.
	 */
	private void savePreferenceTextField(String pref, JTextField textField)
    {
        if(FileUtility.isValidPathString(textField.getText()))
        {
            Object preference[] = {
                null, null, null
            };
            preference[0] = pref;
            preference[1] = textField.getText();
            if(AbstractPreferencesPanel.validateSavePreferences(initialPreferences, preference))
                vectorToSave.add(preference);
        }
    }
	
}
