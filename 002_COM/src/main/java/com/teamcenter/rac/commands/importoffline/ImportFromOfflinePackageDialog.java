/*
 * Shows a modal form where the user picks an offline package file (.ugs or .bcz) and a transfer
 * option set, then queues an import operation in the session. Construction gets the session, reads
 * preferences and loads the import option sets whose opt_bulk_load_bcz is not true. It then builds
 * the form, and enableYesButton allows OK only for a valid file and selection. OK runs
 * startImport, which may warn about TIEImportBucketRange; performImport then confirms the options,
 * saves the chosen set as the next default, adds options when opt_ll_bcz is true, and queues the
 * operation. The dialog listens to that operation, so startOperation and endOperation lock and
 * unlock the form and close it after a successful import.
 */
package com.teamcenter.rac.commands.importoffline;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.send.OptionSetListDialog;
import com.teamcenter.rac.commands.send.OptionSetOptionsDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Implements the operation listener so that the queued import operation reports its start and end
 * back to this dialog, which then locks, unlocks or disposes itself.
 */
public class ImportFromOfflinePackageDialog extends AbstractAIFDialog implements
		InterfaceAIFOperationListener
{
	private final static Logger logger = Logger
			.getLogger(ImportFromOfflinePackageDialog.class);
	protected TCSession m_session;
	private Registry r;
	protected Frame m_parent;
	/**
	 * Starts true and is replaced by the GMS_offline_use_TcGS preference when that exists; it
	 * picks the title, whether the immediate, progress and email options are shown, and whether
	 * the import runs on its own thread.
	 */
	protected boolean m_useTcGS = true;
	protected JTextField m_offlinePackageFileNameTextField;
	private JButton m_fileChooserButton;
	private JComboBox m_optionSetCombo;
	private JButton m_optionSetListButton;
	protected JCheckBox m_immediateCheckBox;
	protected JCheckBox m_progressCheckBox;
	protected JCheckBox m_emailCheckBox;
	protected JCheckBox m_siteCheckinCheckBox;
	private JButton m_prefButton;
	/**
	 * Built lazily by the preferences button or by confirmImport, and set back to null whenever
	 * the option set selection changes, so its option values always belong to the currently
	 * selected set.
	 */
	private OptionSetOptionsDialog m_optionSetOptionsDlg;
	private JButton m_yesButton;
	private JButton m_noButton;
	/**
	 * Index-aligned with the combo items, because the combo is filled in this array's order; the
	 * selected combo index is used directly as an index into it.
	 */
	private TCComponentTransferOptionSet[] m_availableOptionSets;
	protected ImportFromOfflinePackageOperation m_importOperation;
	private TCPreferenceService m_prefService;
	/**
	 * Lower-case extensions accepted by the file filter and by enableYesButton; getFileExtension
	 * lower-cases names before comparing.
	 */
	private static final String OFFLINE_PACKAGE_FILE_EXTENSION = "ugs";
	private static final String TC8_OFFLINE_PACKAGE_FILE_EXTENSION = "bcz";
	private static final String OPT_LL_BCZ = "opt_ll_bcz";
	private static final String FAST_STREAM = "fastStream";
	/**
	 * Static, so the counter is shared by every dialog instance and each import thread gets a
	 * distinct numeric suffix in its name.
	 */
	private static int threadCount = 0;
	protected JPanel siteCheckInPanel;
	protected JPanel additionalInfoPanel;
	/**
	 * Option set name remembered from the last import, read by getDefaultGuiOptions and used only
	 * to preselect the combo.
	 */
	private String m_defaultOptionSet;
	
	public ImportFromOfflinePackageDialog(Frame parentFrame)
	{
		// The true flag makes the dialog modal to its parent frame.
		super(parentFrame,true);
		m_parent = parentFrame;
		//obtain the session object
		try
		{
			// If this lookup fails the error is only logged and m_session stays null, and
			// initializeDialog still runs.
			m_session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}

		// The whole form is built here, after the session is known, because the preference and
		// option-set lookups need it.
		initializeDialog();
	}
	
	protected void initializeDialog() 
	{ 
		r = Registry.getRegistry(this);
		try
        {
            m_prefService = m_session.getPreferenceService();
            // A missing preference returns null and keeps the default of true; any exception in
            // this block is swallowed with the same result.
            Boolean useTcGS = m_prefService.getLogicalValue("GMS_offline_use_TcGS");
            if(useTcGS != null)
                m_useTcGS = useTcGS.booleanValue();
        }
		catch(Exception e) {}
        if(m_useTcGS)
			setTitle(r.getString("importFromOfflinePackage.TITLE"));
        else
            setTitle(r.getString("importFromOfflinePackageNonGS.TITLE"));
		JPanel contentPane = new JPanel(new VerticalLayout(4, 2, 2, 2, 2));
		contentPane.add("top.nobind.left", new JLabel(r.getImageIcon("importFromOfflinePackage.ICON")));
		contentPane.add("top.bind", new Separator());
		
		additionalInfoPanel = new JPanel();
		contentPane.add("top.bind", additionalInfoPanel);
		
		JPanel fileNamePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel fileNameLabel = new JLabel(r.getString("BriefcaseImportExport.PackageName.LABEL"));
		m_offlinePackageFileNameTextField = new JTextField(32);
		// Every edit of the path, typed or set by the browse button, rechecks whether OK may be
		// enabled.
		m_offlinePackageFileNameTextField.getDocument().addDocumentListener(new DocumentListener(){
			public void changedUpdate(DocumentEvent documentevent)
			{
				enableYesButton();
			}
			public void insertUpdate(DocumentEvent documentevent) 
	        {	            
		         enableYesButton();
	        }

	        public void removeUpdate(DocumentEvent documentevent)
	        {
	        	enableYesButton();
	        }	        
	     });
		m_fileChooserButton = new JButton(r.getImageIcon("browse.ICON"));
		m_fileChooserButton.setToolTipText(r.getString("BriefcaseImportExport.Browse.TIP"));
		m_fileChooserButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				// The SWT file dialog is opened with asyncExec on the SWT display thread rather
				// than on the Swing event thread that calls this listener.
				Display.getDefault().asyncExec(new Runnable(){
					public void run(){
						String filterPath = m_offlinePackageFileNameTextField.getText();
						// An empty field falls back to the directory saved in the filechooser
						// cookie by the last successful browse.
						if ( filterPath == null || filterPath.isEmpty() )
							filterPath = Utilities.getCookie("filechooser", "GMSOffLineImport.DIR", true);
						FileDialog dlg = new FileDialog(PlatformHelper.getCurrentShell()); 
						dlg.setFilterPath(filterPath );
						dlg.setFileName( filterPath );
						// A single filter entry holding both patterns, so .ugs and .bcz files are
						// listed together.
						dlg.setFilterExtensions(new String[] {
								"*." + OFFLINE_PACKAGE_FILE_EXTENSION + ";"
										+ " *." + TC8_OFFLINE_PACKAGE_FILE_EXTENSION
							});

						filterPath = dlg.open();
						// open returns null when the user cancels, and the field and cookie are
						// then left untouched.
						if (filterPath != null)
						{
							File file = new File(filterPath);
							// Saves the file's parent directory as the next starting point;
							// setting the text then fires the document listener.
							Utilities.setCookie("filechooser", true, "GMSOffLineImport.DIR", file.getParent());
							m_offlinePackageFileNameTextField.setText(file.getAbsolutePath());						
						}
					}});
			}
		});
		m_fileChooserButton.setFocusPainted(false);
		m_fileChooserButton.setMargin(new Insets(0, 0, 0, 0));
		fileNamePanel.add("left.nobind.center.top", fileNameLabel);
		fileNamePanel.add("unbound.bind", m_offlinePackageFileNameTextField);
		fileNamePanel.add("right.nobind.right.bottom", m_fileChooserButton);
		additionalInfoPanel.setLayout(new VerticalLayout());
		additionalInfoPanel.add("1.1.right.top.preferred.preferred", fileNamePanel);

		JPanel optionSetPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel optionSetLabel = new JLabel(r.getString("optionSet"));
		m_optionSetCombo = new JComboBox();
		m_optionSetCombo.setEnabled(false);
		// Option sets must be loaded and the saved default read before the combo is filled, so the
		// matching name can be preselected in the loop below.
		m_availableOptionSets = getAvailableOptionSets();
		getDefaultGuiOptions();
		if
		(
			(m_availableOptionSets != null) 
			&&
			(m_availableOptionSets.length > 0)
		)
		{
			for (TCComponentTransferOptionSet optionSet : m_availableOptionSets)
			{
				m_optionSetCombo.addItem(optionSet.getName());
				// Only an exact, case-sensitive name match is selected; if none matches, the combo
				// keeps the selection it gets by default.
				if( m_defaultOptionSet!=null && m_defaultOptionSet.equals(optionSet.getName()))
					m_optionSetCombo.setSelectedItem(optionSet.getName());
			}
			m_optionSetCombo.setEnabled(true);			
		}
		m_optionSetCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Drops any options dialog built for the previous set so confirmImport builds a
				// new one for the new selection.
				m_optionSetOptionsDlg = null;
				enableYesButton();
			}
		});
		m_optionSetListButton = new JButton(r.getImageIcon("info.ICON"));
		m_optionSetListButton.setFocusPainted(false);
		m_optionSetListButton.setMargin(new Insets(0, 0, 0, 0));
		m_optionSetListButton.addActionListener(new OptionSetListListener());	
		m_optionSetListButton.setEnabled(false);
		// The info button is only useful when there is at least one option set to list.
		if ((m_availableOptionSets != null) && (m_availableOptionSets.length > 0))
		{
			m_optionSetListButton.setEnabled(true);
		}		
		optionSetPanel.add("left.nobind.center.top", optionSetLabel);
		optionSetPanel.add("unbound.bind", m_optionSetCombo);
		optionSetPanel.add("right.nobind.right.bottom", m_optionSetListButton);
		additionalInfoPanel.add("1.2.right.top.preferred.preferred", optionSetPanel);				

		JPanel immediatePanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel immediateLabel = new JLabel(r.getString("immediate"));		
		m_immediateCheckBox = new JCheckBox();			
		immediatePanel.add("left.nobind.center.top", m_immediateCheckBox);		
		immediatePanel.add("left.nobind.center.top", immediateLabel);
		additionalInfoPanel.add("1.3.right.top.preferred.preferred", immediatePanel);		
		
		JPanel progressPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel progressLabel = new JLabel(r.getString("progressIndicator"));		
		m_progressCheckBox = new JCheckBox();			
		progressPanel.add("left.nobind.center.top", m_progressCheckBox);		
		progressPanel.add("left.nobind.center.top", progressLabel);
		additionalInfoPanel.add("1.4.right.top.preferred.preferred", progressPanel);

		JPanel emailPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel emailLabel = new JLabel(r.getString("emailNotification"));		
		m_emailCheckBox = new JCheckBox();			
		emailPanel.add("left.nobind.center.top", m_emailCheckBox);		
		emailPanel.add("left.nobind.center.top", emailLabel);
		additionalInfoPanel.add("1.5.right.top.preferred.preferred", emailPanel);				

		siteCheckInPanel = new JPanel(new HorizontalLayout(7, 4, 4, 4, 4));
		JLabel siteCheckinLabel = new JLabel(r.getString("siteCheckIn"));		
		m_siteCheckinCheckBox = new JCheckBox();			
		siteCheckInPanel.add("left.nobind.center.top", m_siteCheckinCheckBox);		
		siteCheckInPanel.add("left.nobind.center.top", siteCheckinLabel);
		// The site check-in row starts hidden and disabled, but its checkbox state is still passed
		// to createOperation, which is protected, so a subclass can show and use it.
		m_siteCheckinCheckBox.setEnabled(false);
		siteCheckInPanel.setVisible(false);
		additionalInfoPanel.add("1.6.right.top.preferred.preferred", siteCheckInPanel);
		
		// Without the TcGS preference these three options are cleared and disabled, and their rows
		// are hidden further below.
		if(!m_useTcGS)
		{
            m_immediateCheckBox.setSelected(false);
            m_progressCheckBox.setSelected(false);
            m_emailCheckBox.setSelected(false);
            m_immediateCheckBox.setEnabled(false);
            m_progressCheckBox.setEnabled(false);
            m_emailCheckBox.setEnabled(false);			
		}
		
		JPanel prefPanel = new JPanel();
		prefPanel.setLayout(new HorizontalLayout());
		m_prefButton = new JButton(r.getImageIcon("exportSettings.ICON"));
		m_prefButton.setToolTipText(r.getString("importPrefIconToolTip"));
		m_prefButton.setMnemonic('O');
		m_prefButton.setMargin(new Insets(0, 0, 0, 0));
		m_prefButton.setEnabled(true);		
		m_prefButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{				
				// Deferred with invokeLater so the wait cursor is set before the options dialog is
				// built and shown.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{						
						TCComponentTransferOptionSet optionSet = null;
						if ((m_availableOptionSets != null) && (m_availableOptionSets.length > 0))
						{
							optionSet = m_availableOptionSets[m_optionSetCombo.getSelectedIndex()];
						}
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The dialog built here is kept in m_optionSetOptionsDlg, so options the
						// user changes in it are the ones performImport later reads.
						m_optionSetOptionsDlg = new OptionSetOptionsDialog(m_parent,
								m_session, optionSet,true);
						
						m_optionSetOptionsDlg.setVisible(true);
						setCursor(Cursor.getDefaultCursor());
					}
				});				
			}
		});
		prefPanel.add("right", m_prefButton);
		prefPanel.setVisible(true);		
		
		m_yesButton = new JButton(r.getString("ok"));
		m_yesButton.setMnemonic((r.getString("ok.MNEMONIC")).charAt(0));
		m_yesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				startImport();
			}
		});
		m_noButton = new JButton(r.getString("cancel"));
		m_noButton.setMnemonic((r.getString("cancel.MNEMONIC")).charAt(0));
		m_noButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(m_yesButton);
		buttonPanel.add(m_noButton);
		
		contentPane.add("bottom.bind.center.top", buttonPanel);
		contentPane.add("bottom.bind", new Separator());
		contentPane.add("bottom.bind.center.top", prefPanel);		
		immediatePanel.setVisible(m_useTcGS);
		progressPanel.setVisible(m_useTcGS);
		emailPanel.setVisible(m_useTcGS);
		// Sets the initial OK state; at this point the path is empty, so OK starts disabled.
		enableYesButton();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", contentPane);
		// Picks a different dialog size and position for the two modes, as the TcGS mode shows
		// three more option rows.
		if(m_useTcGS)
			centerToScreen(1.5D, 1.1000000000000001D, 0.75D);
		else
			centerToScreen(1.5D, 0.69999999999999996D, 0.69999999999999996D);
	}
	
   public void run()
   {
      setVisible(true);
   }
   
   private void startImport()
   {
	   // When this preference holds a non-empty value the user must confirm before the import goes
	   // on.
	   String timeRangeString = m_prefService.getStringValue("TIEImportBucketRange");
	   int response = 0;
	   if(timeRangeString!= null && !timeRangeString.equalsIgnoreCase(""))
	   {
		   response = JOptionPane.showConfirmDialog(AIFDesktop.getActiveDesktop(),
				   "Preference TIEImportBucketRange is defined as \" ".concat(timeRangeString).concat(" \". \n Do you want to continue?"), 
			        "Warning...", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	   }
	   // response stays 0 when no warning is shown, so the import proceeds; after the warning only
	   // the Yes button, which returns 0, continues.
	   if(response == 0) // Yes option selected
	   {
		   if(m_useTcGS)
		   {
	            String importDialogName = getClass().getName();
	            String importDialogNameNoPkg = importDialogName.substring(importDialogName.lastIndexOf(".") + 1);
	            // Runs the import off the event thread, named from the simple class name and the
	            // counter, for example "ImportFromOfflinePackageDialog 0" for the first one.
	            Thread importThread = new Thread(importDialogNameNoPkg + " " +  threadCount++ ) {
	                public void run()
	                {
	                    try
	                    {
	                        performImport();
	                    }
	                    catch(Exception err)
	                    {
	                        // Errors from the worker thread are reported in a modal message box
	                        // instead of propagating.
	                        MessageBox mb = new MessageBox(err);
	                        mb.setModal(true);
	                        mb.setVisible(true);
	                    }
	                }
	            };
	            importThread.start();
		   }
		   else
		   {
			   // In non-TcGS mode the import runs on the thread that handled the OK click.
			   performImport();
		   }
	   }	   
  
   }
   
  	private void performImport()
  	{
		// confirmImport makes sure an options dialog exists and returns true only when the user
		// accepts the confirmation dialog.
		if (confirmImport())
		{
			TCComponentTransferOptionSet optionSet = null;
			if ((m_availableOptionSets != null) && (m_availableOptionSets.length > 0))
			{
				int index = m_optionSetCombo.getSelectedIndex();
				if (index >= 0)
				{
					optionSet = m_availableOptionSets[index];
				}
			}
			// The vector holds four parallel arrays: option names at index 0, their values at 1,
			// ICC option names at 2 and their values at 3.
			Vector optionsNamesValues = m_optionSetOptionsDlg.getAllOptionNamesAndValues();
			String[] optionNames = (String[])optionsNamesValues.get(0);
			String[] optionValues = (String[])optionsNamesValues.get(1);			
			
			String[] iccOptionNames = (String[])optionsNamesValues.get(2);
			String[] iccOptionValues = (String[])optionsNamesValues.get(3);
			
			// Stores the selected set as the default for the next time this dialog opens, before
			// the operation is queued.
			preserveGUIOptions();
			boolean optLlBcz = false;
			for (int i = 0; i < optionNames.length; i++)
			{
				// The name must match opt_ll_bcz exactly while the value may be "True" in any
				// case; the first match ends the scan.
				if (
						(optionNames[i].compareTo(OPT_LL_BCZ) == 0)
						&&
						(optionValues[i].compareToIgnoreCase("True") == 0)
					)
				{
					optLlBcz = true;
					break;
				}
			}
			if (optLlBcz)
			{
				// Append the fast stream and bulk load options to the icc options.
				String[] additionalOptionNames = new String[] { FAST_STREAM, OPT_LL_BCZ };
				String[] additionalOptionValues = new String[] { "True", "True" };
				// For example, three ICC options grow to five, with fastStream at index 3 and
				// opt_ll_bcz at index 4, both set to "True".
				int iccOptionCount = iccOptionNames.length;
				String[] allOptionNames = new String[iccOptionCount + 2];
				System.arraycopy(iccOptionNames, 0, allOptionNames, 0, iccOptionCount);
				System.arraycopy(additionalOptionNames, 0, allOptionNames, iccOptionCount, 2);				
				String[] allOptionValues = new String[iccOptionCount + 2];
				System.arraycopy(iccOptionValues, 0, allOptionValues, 0, iccOptionCount);
				System.arraycopy(additionalOptionValues, 0, allOptionValues, iccOptionCount, 2);
				
				iccOptionNames = allOptionNames;
				iccOptionValues = allOptionValues;
			}

			createOperation(optionSet, optionNames, optionValues,
					iccOptionNames, iccOptionValues);

			// The listener is added before queuing so this dialog receives startOperation and
			// endOperation for the run.
			m_importOperation.addOperationListener(this);
			m_session.queueOperation(m_importOperation);
		}
  	}
  	
  	/**
  	 * Protected so a subclass can build a different operation; performImport expects
  	 * m_importOperation to be set afterwards.
  	 */
  	protected void createOperation(TCComponentTransferOptionSet optionSet,
			String[] optionNames, String[] optionValues,
			String[] iccOptionNames, String[] iccOptionValues) 
	{
		if (!m_useTcGS)
        {
			// In non-TcGS mode immediate, email and progress are always passed as false, and the
			// fourth flag is true instead of false.
			m_importOperation = new ImportFromOfflinePackageOperation(m_session,
					m_offlinePackageFileNameTextField.getText(), optionSet, optionNames,
					optionValues, iccOptionNames, iccOptionValues, false, false, 
					false, true, m_siteCheckinCheckBox.isSelected());
        }
        else
        {
			m_importOperation = new ImportFromOfflinePackageOperation(m_session,
					m_offlinePackageFileNameTextField.getText(), optionSet, optionNames,
					optionValues, iccOptionNames, iccOptionValues,
					m_immediateCheckBox.isSelected(), m_emailCheckBox.isSelected(),
					m_progressCheckBox.isSelected(),false, m_siteCheckinCheckBox.isSelected());
        }
	}
   
/**
 * Listener callback when the queued operation starts: it locks every input and blocks closing the
 * window until endOperation runs.
 */
public void startOperation(String activityName)
   {
      //set status bar string
      m_session.setStatus(activityName);
      //enable/disable appropriate buttons   
      enableAllFields(false);
      //prevent closing the dialog while the operation runs
      setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
      //cause frame to update
      validate();      
   }
   
   /**
    * Listener callback when the operation ends: it restores the inputs and the close action,
    * detaches this listener, then disposes or stays open by the error flag.
    */
   public void endOperation()
   {
      enableAllFields(true);
      setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);      
      //cause frame to update
      validate();
      //reset status string
      m_session.setReadyStatus();
      try{
    	      // Failures while detaching are ignored so the dialog is still disposed or re-enabled
    	      // afterwards.
    	      m_importOperation.removeOperationListener(this);  
      }catch(Exception e){
    	  
      }
      //if import was successful then dispose of this dialog
      if (!m_importOperation.getIsErrorOnImportFlag())
      {
         disposeDialog();         
      }
      else 
      {
         // error occured so just reenable the yes/no buttons
         m_yesButton.setEnabled(true);
         // After a failed import the dialog stays open so the user can change the input and retry.
         m_noButton.setEnabled(true);
      }         

   }
   
   /**
    * Toggles every interactive control together; the site check-in checkbox is not included.
    */
   private void enableAllFields(boolean enabledFlag)
   {
      m_offlinePackageFileNameTextField.setEnabled(enabledFlag); 
      m_fileChooserButton.setEnabled(enabledFlag);
      m_optionSetCombo.setEnabled(enabledFlag);
	  m_optionSetListButton.setEnabled(enabledFlag);
      m_immediateCheckBox.setEnabled(enabledFlag);
      m_progressCheckBox.setEnabled(enabledFlag);
      m_emailCheckBox.setEnabled(enabledFlag);
	  m_prefButton.setEnabled(enabledFlag);
      m_yesButton.setEnabled(enabledFlag);
      m_noButton.setEnabled(enabledFlag);
   }
   
   /**
    * Builds the options dialog for the current selection only if the preferences button was not
    * used or the selection changed since; it is not shown here.
    */
   private boolean confirmImport()
   {
	   if (m_optionSetOptionsDlg == null)
	   {
		   
			TCComponentTransferOptionSet optionSet = null;
			if ((m_availableOptionSets != null) && (m_availableOptionSets.length > 0))
			{
				int index = m_optionSetCombo.getSelectedIndex();
				if (index >= 0)
				{
					optionSet = m_availableOptionSets[index];
				}
			}
			// This dialog is built but not shown, so its option values are used as they come.
			m_optionSetOptionsDlg = new OptionSetOptionsDialog(m_parent,
					m_session, optionSet,true);		   
	   }
       return confirm();       
   }

	protected boolean confirm()
	{
		boolean ok = false;
        // Only a ConfirmationDialog.post return value of 2 counts as confirmation; with no options
        // dialog the result is false.
        if(m_optionSetOptionsDlg != null)
            ok = ConfirmationDialog.post(m_parent, r.getString("importFromOfflinePackageConfirmation.TITLE"), r.getString("confirmationMsg"), m_optionSetOptionsDlg.getConfirmationPanel()) == 2;
        return ok;
	}   
   
   /**
    * OK is enabled only for a non-empty path to an existing file with a ugs or bcz extension, and,
    * when option sets exist, a selected combo item.
    */
   private void enableYesButton()
   {
      boolean enableButton = false;
      
      String pathname = m_offlinePackageFileNameTextField.getText();
      if (pathname != null && pathname.length() > 0)
      {
         File file = new File(pathname);
         if (file.exists())
         {
            String extension = getFileExtension(file);
            // The extension is lower-cased, so a file named PART.UGS is accepted.
            if (extension != null && (extension.equals(OFFLINE_PACKAGE_FILE_EXTENSION) || (extension.equals(TC8_OFFLINE_PACKAGE_FILE_EXTENSION)))) //Need to support TC8.0 "bcz"extension of the file
            { 
                // When no option sets exist, a valid file alone enables OK.
                if ( m_availableOptionSets==null ||  m_availableOptionSets.length ==0 || m_optionSetCombo.getSelectedItem()!=null)
                  enableButton = true;
            }
         }
      }      
      m_yesButton.setEnabled(enableButton);
   }
   
   /**
    * Returns the lower-cased text after the last dot, or null when there is no dot, the name
    * starts with its only dot, or the dot is last.
    */
   private String getFileExtension(File f) 
   {
      String ext = null;
      String filename = f.getName();
      int index = filename.lastIndexOf('.');
      // For example, "pkg.tar.UGS" gives "ugs", while ".ugs" and "pkg." both give null.
      if (index > 0 && index < filename.length() - 1)
      {
         ext = filename.substring(index + 1).toLowerCase();
      }
      return ext;
   }
   
	/**
	 * Gets the option sets available for import, filtering out those option sets
	 * which have "opt_bulk_load_bcz" option set to <code>true</code>.
	 * 
	 * @return The array of available option sets excluding those option sets that
	 * have "opt_bulk_load_bcz" set to <code>true</code>.
	 */
	private TCComponentTransferOptionSet[] getAvailableOptionSets() 
	{
		List<TCComponentTransferOptionSet> optionSetList = new ArrayList<TCComponentTransferOptionSet>();
		try
		{
			ImportExportService importExportService = ImportExportService
				.getService(m_session);

			ImportExport.GetAvailableTransferOptionSetsInputData availableOptionSetInputData = new ImportExport.GetAvailableTransferOptionSetsInputData();
			availableOptionSetInputData.user = m_session.getUser();
			availableOptionSetInputData.group = m_session.getGroup();
			availableOptionSetInputData.role = m_session.getRole();
			// Queries option sets for an import from any site: an empty site array, not a push and
			// not an export.
			availableOptionSetInputData.site = new TCComponentSite[0];
			availableOptionSetInputData.isPush = false;
			availableOptionSetInputData.isExport = false;

			/* Fill return value */
			TCComponentTransferOptionSet[] optionSets = importExportService
				.getAvailableTransferOptionSets(availableOptionSetInputData).optionSetObjects;

			for (TCComponentTransferOptionSet optionSet : optionSets) 
			{
				String[] optionNames = optionSet.getRealNames();
				int index = 0;
				// Linear, case-insensitive search for the opt_bulk_load_bcz option name; index
				// equals the length when it is absent.
				while
				(
					(index < optionNames.length)
					&&
					(optionNames[index].compareToIgnoreCase("opt_bulk_load_bcz") != 0)
				)
				{
					index++;
				}
				// A set is kept when the option is absent or its initial value at the same index
				// does not parse as true; parseBoolean is true only for "true" in any case.
				if 
				(
					(index >= optionNames.length)
					||
					( ! Boolean.parseBoolean((optionSet.getInitialValues())[index]) )
				)
				{
					optionSetList.add(optionSet);				
				}
			}
		}
		catch (Exception e) 
		{
			// On any failure the error is shown and the sets gathered before it are still
			// returned.
			MessageBox mb = new MessageBox(e);
			mb.setModal(true);
			mb.setVisible(true);
		}
		// Always returns an array, empty when nothing passed or the query failed, never null.
		return optionSetList.toArray(new TCComponentTransferOptionSet[optionSetList.size()]);
	}

	

	/**
     * Shows a list of option sets with their descriptions.
     */
    private class OptionSetListListener implements ActionListener 
    {
		/**
		 * Builds parallel name and description arrays in the same order as the combo and shows
		 * them in a list dialog.
		 */
		public void actionPerformed(ActionEvent e)
		{
			int optionSetCount = 0;
			if (m_availableOptionSets != null)
			{
				optionSetCount = m_availableOptionSets.length;
			}
			String[] optionSetNames = new String[optionSetCount];
			String[] optionSetDescs = new String[optionSetCount];
			for (int i=0; i < optionSetCount; i++)
			{
				optionSetNames[i] = m_availableOptionSets[i].getName();
				optionSetDescs[i] = m_availableOptionSets[i].getDescription();
			}
			OptionSetListDialog listDlg = new OptionSetListDialog(m_parent, optionSetNames, optionSetDescs); 
			listDlg.setVisible(true);
		}
	}
    
    private void preserveGUIOptions()
    {
        try
        {
            // Saved as one "optionSet:<name>" entry; with no selection, StringBuilder appends the
            // text "null".
            String preserveFlagValues[] = {
                (new StringBuilder("optionSet:")).append((String)m_optionSetCombo.getSelectedItem()).toString()
            };
            m_prefService.setStringValues("GMS_default_gui_options_import", preserveFlagValues);
        }
        catch(TCException e)
        {
            MessageBox mb = new MessageBox(this, e);
            mb.setModal(true);
            mb.setVisible(true);
        }
    }
    
    /**
     * Reads the text after the first colon of the first saved value, so "optionSet:Default" gives
     * "Default"; without a colon the whole value is used.
     */
    private void getDefaultGuiOptions()
    {
        m_defaultOptionSet = null;
        String preservedFlagValues[] = m_prefService.getStringValues("GMS_default_gui_options_import");
        // A missing or empty preference leaves m_defaultOptionSet null, so no combo item is
        // preselected.
        if(preservedFlagValues == null || preservedFlagValues.length == 0)
            return;
        int colonIndex = preservedFlagValues[0].indexOf(":");
        m_defaultOptionSet = preservedFlagValues[0].substring(colonIndex + 1);
    }
	
}
