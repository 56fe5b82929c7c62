/*
 * Builds the general-information step of a report definition wizard as a Swing panel. It holds ID,
 * name and description fields, plus combo boxes for report source, class, transfer mode, saved
 * query, closure rule, property set and export format, all filled from server lookups while the
 * panel is built. The owning wizard panel's report type (item, summary or custom) drives
 * validateFields, which shows or hides rows, while listeners on the source and query boxes call
 * validateComponents to enable or disable the export options. isPerformable reads the fields to
 * gate the wizard's Next and Assign buttons, and the getters turn the current selections into the
 * names, UIDs and parameter arrays the wizard stores. initReportInfoPanel must have run before any
 * method that reads the components.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.crf.common.CRFReportConstants;
import com.teamcenter.rac.crf.common.CRFVRTabbedPanel;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2006_03.SavedQuery;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports._2007_01.CrfReports;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This Class CRFReportWizardInfoPanel will create a panel for general information of a report definition.
 * This will have fields to provide information on Job Name, ID, Description,
 * Class, TransferMode, Query, Closure Rule, Instance Properties, Process Reference,
 * Output Reference, Transfer Mode, Report Format and Report Export Format.
 */
@SuppressWarnings("unused")
public class CRFReportWizardInfoPanel extends AbstractControlWizardStepPanel
{
	private static final Logger logger                  = Logger.getLogger(CRFReportWizardInfoPanel.class);
	public Frame                    parentFrame;
	public TCSession                session;
	public CRFReportWizardPanel     reportDialogPanel;
	public JPanel textPanel;
	public JPanel reportInfoPanel;
	public JPanel additionalInfoPanel;
	public JPanel namePanel;
	public JPanel otherPropertyPanel;
	public JLabel infoLabel;
	public JLabel reportIDLabel;
	public JLabel reportNameLabel;
	public JLabel reportDescLabel;
	public JLabel classLabel;
	public JLabel transferModeLabel;
	public JLabel propertySetLabel;
	public JLabel rptSourceLabel;
	public JLabel querySourceLabel;
	public JLabel closureRuleLabel;
	public JLabel formatterLabel;
	public JLabel processLabel;
	public JLabel outputLabel;
	public JLabel parameterLabel;
	public JLabel reportFormatLabel;
	public iComboBox		classComboBox;
	public JComboBox		rptSourceComboBox;
	public ActionListener			sourceListener;
	public iComboBox		queryComboBox;
	public iComboBox		closureRuleComboBox;
	public iComboBox		transferModeComboBox;
	public iComboBox		propertySetComboBox;
	public JComboBox		reportFormatComboBox;
	public JCheckBox 		    bomReportCheckBox;
	public JLabel activeWSALabel;
	public JLabel activeWSPLabel;

	public iTextField idTextField;
	public iTextField nameTextField;
	public iTextField processTextField;
	public iTextField outputTextField;
	public iTextArea descTextArea;
	public JScrollPane descScrollPane;
	public JButton assignButton;
	public  CRFReportWizardTablePanel reportWizardTablePanel;
	public  JScrollPane reportWizardTableScrollPane;
	/**
	 * Admin service that supplies transfer modes, closure rules and property sets; set in
	 * initReportInfoPanel and used again by the getters that map a chosen name back to a UID.
	 */
	public  PLMXMLAdminService pieService = null;
	/**
	 * Obtained from the session only when getAssignedIds needs to generate a report definition ID.
	 */
	private CrfReportsService  reportsService;
	private SavedQueryService		sqService;

	/**
	 * The process and method radio buttons share selectionGroup, so at most one is selected;
	 * getReportProcess and getReportOutput branch on which one it is.
	 */
	private JRadioButton processRB;
	private JRadioButton methodRB;
	private ButtonGroup selectionGroup;
	private JLabel methodLabel;
	private iComboBox methoComboBox;
	/**
	 * Cleared while validateComponents changes combo selections itself, so that the source box's
	 * item listener does not call validateComponents again in the middle of that reset; set back
	 * to true afterwards.
	 */
	private boolean needValidate = true;
	/**
	 * Static cache of the transfer modes last fetched by getPLMXMLContexts, shared by every
	 * instance of this panel.
	 */
	private static TCComponentTransferMode[] tms               = null;
	/**
	 * Parameter names last split from the registry entry of the chosen custom report type.
	 */
	private String[] result;
	// VR customization
	public JLabel vrCustomMethodNameLabel;
	public iTextField vrCustomMethodNameText;
	public JLabel vReportParamsLabel;
	public CRFVRTabbedPanel vrTabbedPane = null;
	private JLabel asyncLabel;
	private JLabel showForPrintLabel;
	private JLabel classOnlyLabel;
	private JCheckBox showForPrintCheckbox;
	private JCheckBox isAsyncCheckbox;
	private JCheckBox isClassOnlyCheckBox;

	/**
	 * ItemRevision and its subclasses are the classes for which the BOM report check box is
	 * enabled.
	 */
	public static String ITEM_REVISION_CLASS_NAME = "ItemRevision";
	

	/**
	 * Stores the frame, session and owning wizard panel before building the UI, because the
	 * listeners created during the build read reportDialogPanel and session when they fire.
	 */
	public CRFReportWizardInfoPanel( Frame parent, TCSession tcSession, CRFReportWizardPanel reportDlgPnl )
	{
		super( reportDlgPnl );
		parentFrame       = parent;
		session           = tcSession;
		reportDialogPanel = reportDlgPnl;
		initReportInfoPanel();
		return;
	}

	/**
	 * Keeps only the session and the wizard panel and builds no components, so initReportInfoPanel
	 * has to be called before any getter, validateFields or isPerformable is used on such an
	 * instance.
	 */
	public CRFReportWizardInfoPanel( TCSession tcSession, CRFReportWizardPanel reportDlgPnl )
	{
		super( reportDlgPnl );
		session = tcSession;
		return;
	}

	/**
	 * Creates the admin service, builds the information panel, then stacks a blue header label, a
	 * separator and that panel vertically.
	 */
	public void initReportInfoPanel()
	{
		setLayout( new VerticalLayout( 5, 2, 2, 2, 2 ) ); // giving some clearance in the panel from top and both side
		// Must come before buildBaseReportInfoPanel, which calls pieService while filling the
		// transfer mode, closure rule and property set lists.
		pieService = PLMXMLAdminService.getInstance(session);
		Registry registry = Registry.getRegistry(this);
		Icon icon = registry.getImageIcon( "info.ICON" );
		infoLabel = new JLabel( registry.getString( "reportInfo.LABEL" ), icon, 2 ); // 2 is for LEFT in JLable
		infoLabel.setForeground(Color.BLUE);
		buildBaseReportInfoPanel();
		add( "top.bind.left.top", infoLabel );
		add("top.bind", new Separator());
		add( "unbound.bind.left.top", reportInfoPanel);
		return;
	}

	/**
	 * Creates every component, fills the combo lists from a preference, the class hierarchy, the
	 * admin service, saved queries and the registry, and places them in numbered rows of a
	 * PropertyLayout, where each constraint string starts with row and column. It also wires the
	 * listeners, then hides all optional rows so that validateFields can show the ones that fit
	 * the report type.
	 */
	public void buildBaseReportInfoPanel()
	{
		Registry registry = Registry.getRegistry( this );
		reportIDLabel = new JLabel( registry.getString( "reportId" ) );
		reportNameLabel = new JLabel( registry.getString( "name" ) );
		String serverCharSet = TCSession.getServerEncodingName( session );
		// The ID filter takes at most 32 characters in the server encoding and rejects spaces; the
		// name and description filters below allow 128 and 512.
		FilterDocument idFilterDoc = new FilterDocument( 32,  serverCharSet );
		idFilterDoc.setUnacceptedChars( " " );
		idTextField = new iTextField( idFilterDoc, "", 20, 32, true, null );
		FilterDocument nameFilterDoc = new FilterDocument( 128,  serverCharSet );
		nameTextField = new iTextField( nameFilterDoc, "", 20, 128, false, null );
		assignButton = new JButton( registry.getString( "assign" ) );
		assignButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		assignButton.setFocusable( false );
		reportInfoPanel = new JPanel( new PropertyLayout() );
		reportInfoPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), registry.getString( "reportInformation" ) ) );
		reportInfoPanel.add( "1.1.right.top.prefered.prefered", reportIDLabel );
		reportInfoPanel.add( "1.2.center.center.prefered.prefered", idTextField );
		reportInfoPanel.add( "1.3.center.center.prefered.prefered", assignButton );
		reportInfoPanel.add( "2.1.right.top.prefered.prefered", reportNameLabel );
		reportInfoPanel.add( "2.2.center.center.prefered.prefered", nameTextField );
		reportDescLabel = new JLabel( registry.getString( "description" ) );
		FilterDocument descFilDoc = new FilterDocument( 512,  serverCharSet );
		descTextArea = new iTextArea( descFilDoc, "", 3, 30, 512, false, null );
		descTextArea.setLineWrap( true );
		descTextArea.setWrapStyleWord( true );
		descScrollPane = new JScrollPane( descTextArea );
		reportInfoPanel.add( "3.1.right.top.prefered.prefered", reportDescLabel );
		reportInfoPanel.add( "3.2.center.center.prefered.prefered", descScrollPane );
		idTextField.requestFocus();
		// Assign fills an empty ID with one generated by the server; see getAssignedIds.
		assignButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent event )
			{
				getAssignedIds();
			}
		} );
		rptSourceLabel = new JLabel( registry.getString( "reportSource" ) );
		rptSourceComboBox = new JComboBox();
		// Sources come from the Valid_ReportBuilder_Sources preference, or the default list when
		// it is not set; each entry is trimmed and TcRA is skipped, so {" Office Template",
		// "TcRA"} yields the single item "Office Template".
		String[] validSources = session.getPreferenceService().getStringArray( 4, "Valid_ReportBuilder_Sources", CRFReportConstants.DEFAULT_VALID_REPORT_SOURCES );
		if ( validSources != null )
		{
			for ( int i = 0; i < validSources.length; i++ )
			{
				String source = validSources[i];
				source = source.trim();
				if ( !source.equals("TcRA") )
				{
					rptSourceComboBox.addItem( source );
				}
			}
		}
		// Runs before the item listener is attached, so this first selection does not call
		// validateComponents.
		rptSourceComboBox.setSelectedIndex( 0 );
		rptSourceComboBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged( ItemEvent event )
			{
				// needValidate is false while validateComponents resets the source itself, which
				// keeps this listener from re-entering it.
				if ( needValidate && rptSourceComboBox.getSelectedItem() != null )
				{
					validateComponents();
				}	
			}
		});
		// Reshapes the form for the selected source. Visual Report hides the class, transfer mode,
		// process/method, output and parameter rows and shows the custom method name and tabbed
		// parameter rows. Any other source hides those, selects process mode and shows the process
		// form.
		sourceListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if ( (rptSourceComboBox.getSelectedItem() != null) && (((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase("Visual Report")) )
				{
					classLabel.setVisible(false);
					classComboBox.setVisible(false);
					transferModeLabel.setVisible(false);
					transferModeComboBox.setVisible(false);
					processRB.setVisible(false);
					methodRB.setVisible(false);
					methodLabel.setVisible(false);
					methoComboBox.setVisible(false);
					methoComboBox.setEnabled(false);
					processLabel.setVisible(false);
					processTextField.setVisible(false);
					outputLabel.setVisible(false);
					outputTextField.setVisible(false);
					parameterLabel.setVisible(false);
					reportWizardTableScrollPane.setVisible(false);

					// Adding components here puts them in rows 16 and 17; adding a component that
					// is already in the panel moves it instead of adding a second copy.
					reportInfoPanel.add(              "16.1.right.top.prefered.prefered", vrCustomMethodNameLabel);
			    	reportInfoPanel.add(              "16.2.right.top.prefered.prefered", vrCustomMethodNameText);
			    	reportInfoPanel.add( 		      "17.1.right.top.prefered.prefered", vReportParamsLabel);
			    	reportInfoPanel.add(	          "17.2.right.top.resizable.resizable", vrTabbedPane);

			    	vrCustomMethodNameLabel.setVisible(true);
			    	vrCustomMethodNameText.setVisible(true);
			    	vReportParamsLabel.setVisible(true);
			    	vrTabbedPane.setVisible(true);
			    	
			    	// Tells the wizard the report is a Visual Report and selects method mode, so
			    	// isProcessSlected returns false.
			    	reportDialogPanel.setReportTypeVisualReport(true);
			    	methodRB.setSelected(true);
					processRB.setSelected(false);

					closureRuleLabel.setVisible(true);
					closureRuleComboBox.setVisible(true);
					
					propertySetLabel.setVisible(true);
					propertySetComboBox.setVisible(true);
				}
				else
				{
					vrCustomMethodNameLabel.setVisible(false);
			    	vrCustomMethodNameText.setVisible(false);
			    	vReportParamsLabel.setVisible(false);
			    	vrTabbedPane.setVisible(false);
			    	
			    	reportDialogPanel.setReportTypeVisualReport(false);
			    	// processRB is selected just below, so the processRB branch that follows is
			    	// the one that runs.
			    	methodRB.setSelected(false);
					processRB.setSelected(true);

					closureRuleLabel.setVisible(false);
					closureRuleComboBox.setVisible(false);
					
					propertySetLabel.setVisible(false);
					propertySetComboBox.setVisible(false);

					processRB.setVisible(true);
					methodRB.setVisible(true);
					methodLabel.setVisible(false);
					methoComboBox.setVisible(false);
					methoComboBox.setEnabled(true);
					// Shows the process, output and parameter rows for process mode; the method
					// branch shows the method box instead and resets it to its blank first entry.
					if ( processRB.isSelected() )
					{
						processLabel.setVisible(true);
						processTextField.setVisible(true);

						outputLabel.setVisible(true);
						outputTextField.setVisible(true);

						parameterLabel.setVisible(true);
						reportWizardTableScrollPane.setVisible(false);
					}
					else if (methodRB.isSelected())
					{
						processLabel.setVisible(false);
						processTextField.setVisible(false);
						methoComboBox.setSelectedIndex(0);
						methoComboBox.setEnabled(true);
						methodLabel.setVisible(true);
						methoComboBox.setVisible(true);
						methoComboBox.setEnabled(true);
						outputLabel.setVisible(false);
						outputTextField.setVisible(false);
						parameterLabel.setVisible(true);
						reportWizardTableScrollPane.setVisible(false);
					}
					// The parameter table is shown whichever branch ran, overriding the hides
					// inside the branches; validate then lays out the panel again.
					reportWizardTableScrollPane.setVisible(true);
					validate();
				}
			}
		};
		reportInfoPanel.add( "4.1.right.top.prefered.prefered", rptSourceLabel );
		reportInfoPanel.add("4.2.center.center.prefered.prefered", rptSourceComboBox);
		classLabel = new JLabel( registry.getString( "classLabel" ) );
		classComboBox = new iComboBox(true);
		classComboBox.setAutoCompleteSuggestive(false);
		// A blank first entry lets the class stay unset.
		classComboBox.addItem("");
		try
		{
			// Lists every subclass of POM_object, sorted by sortObjects; if the lookup throws, the
			// box keeps only the blank entry.
			TCClass iDispClass = session.getClassService().find( "POM_object" );
			TCClass[] subClasses = iDispClass.getAllSubClasses();
			if ( subClasses != null)
			{
				sortObjects(subClasses);
				classComboBox.addItems(subClasses);
			}
		}
		catch ( TCException e ){}
		classComboBox.setTextFieldLength( 32 );
		bomReportCheckBox = new JCheckBox( registry.getString("bomReport") );
		bomReportCheckBox.setSelected( false );
		bomReportCheckBox.setEnabled( false );
		// Enables the BOM check box only when the chosen class is ItemRevision or one of its
		// subclasses, e.g. ItemRevision enables it and POM_object disables it; the subclass list
		// is fetched again on every change, and a lookup failure is logged and leaves the box as
		// it was.
		classComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e )
			{
				String className = getReportClass();
				TCClass[] itemSubClasses = null;
				try
				{
					itemSubClasses = session.getClassService().find( ITEM_REVISION_CLASS_NAME ).getAllSubClasses();
					if ( className != null && ( className.equals( ITEM_REVISION_CLASS_NAME ) || isSubClassFound( itemSubClasses, className ) ) )
					{
						bomReportCheckBox.setEnabled( true );
					}
					else
					{
						bomReportCheckBox.setEnabled( false );
					}
				}
				catch ( TCException e1 )
				{
					logger.error( e1.getClass().getName(), e1 );
				}
		}
	} );
	reportInfoPanel.add( "5.1.right.top.prefered.prefered", classLabel );
	reportInfoPanel.add( "5.2.center.center.prefered.prefered", classComboBox );
	reportInfoPanel.add( "5.3.center.center.prefered.prefered", bomReportCheckBox );
	transferModeLabel = new JLabel( registry.getString( "transfermode" ) );
	transferModeComboBox = new iComboBox(true);
	transferModeComboBox.setAutoCompleteSuggestive(false);
	transferModeComboBox.addItem("");
	// Shows only the export transfer modes from the admin service whose names also belong to a
	// TransferMode object in the type's extent; e.g. admin modes {A, B} with extent names {B, C}
	// show just B.
	ArrayList< String > displayTransfersList = new ArrayList<String>();
	ArrayList< String > tcTransfersList = new ArrayList<String>();
	TCComponentTransferMode[] transfermodes =
	            pieService.getTransferModes( ScopeValues.scope_export, SchemaFormatValues.all_schema );
	    try
	    {
	    	TCComponentType type = session.getTypeComponent("TransferMode");
	        TCComponent[] comps = null;
	        comps = type.extent();
	        for (TCComponent comp : comps)
	        {
	            if (comp instanceof TCComponentTransferMode)
	            {
                   String compName = ((TCComponentTransferMode) comp).getName();
                   tcTransfersList.add(compName);
	            }
	        }
	    }
	    catch (TCException e)
	    {
	        Logger.getLogger(CRFReportWizardInfoPanel.class).error(e
	                .getLocalizedMessage(), e);
	    }
	    // If reading the extent failed, tcTransfersList is empty, so no mode passes this filter
	    // and only the blank entry remains.
	    for(TCComponentTransferMode compObj : transfermodes)
	    {
           String transferModeName = compObj.getName();
           if(tcTransfersList.contains(transferModeName))
           {
        	   displayTransfersList.add(transferModeName);
           }
	    }
	// Sorting and adding happen only when at least one transfer mode passed the filter.
	if(false == displayTransfersList.isEmpty())
	{
		Object[] temp = displayTransfersList.toArray();
		sortObjects(temp);
		transferModeComboBox.addItems(temp);
	}
	transferModeComboBox.setTextFieldLength( 32 );
	reportInfoPanel.add( "6.1.right.top.prefered.prefered", transferModeLabel );
	reportInfoPanel.add("6.2.center.center.prefered.prefered", transferModeComboBox);
		// Collects the saved queries whose query_flag is one of seven listed run types, then sorts
		// them by display text; any exception is shown to the user in a message box, and whatever
		// was collected before it is still added to the box.
		ArrayList<TCComponentQuery> localQueries = new ArrayList<TCComponentQuery>();
		sqService = SavedQueryService.getService( session );
		try
		{		
		    SavedQuery.GetSavedQueriesResponse resp = sqService.getSavedQueries();
		    
		    TCComponentQuery q;
		    int q1 = 0;		    
		    while ( q1 < resp.queries.length)
		    {
			q = resp.queries[q1].query;
			String qFlag = q.getProperty("query_flag");
			if (qFlag.equals(TCComponentQuery.QRY_DOMAIN_LOCAL) ||
			    qFlag.equals(TCComponentQuery.QRY_RUN_BY_KEYWORD_SEARCH) ||
			    qFlag.equals(TCComponentQuery.QRY_LOCAL_PLUS_PROCESS) ||
			    qFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT) ||
			    qFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_QUERY) ||
			    qFlag.equals(TCComponentQuery.QRY_RUN_BY_EINT_QUERY) ||
			    qFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT_BO))
			{
			    localQueries.add(q);
			}		    
			q1++;
		    }
		    // A single query needs no sort; the sorted array is copied back into the list in its
		    // new order.
		    if (localQueries.size() > 1) 
		    {
		    	Object[] temp = localQueries.toArray();
				int localQueriesSize = localQueries.size();
				sortObjects(temp);
				localQueries.clear();
				for(int i=0;i<localQueriesSize;i++)
			    {
			    	localQueries.add((TCComponentQuery) temp[i]);
			    }
		    } 
			
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	querySourceLabel = new JLabel( registry.getString( "querySource" ) );
	queryComboBox = new iComboBox(true);
	queryComboBox.setAutoCompleteSuggestive(false);
	// Blank first entry; getWhereToRun treats empty query text as the default run type.
	queryComboBox.addItem("");
	if (localQueries != null)
	{
		queryComboBox.addItems(localQueries.toArray());
	}
	queryComboBox.setTextFieldLength( 32 );
	reportInfoPanel.add( "7.1.right.top.prefered.prefered", querySourceLabel );
	reportInfoPanel.add("7.2.center.center.prefered.prefered", queryComboBox);
	// Inserts, removals and attribute changes in the query text re-run validateComponents.
	queryComboBox.getTextField().getDocument().addDocumentListener(new DocumentListener()
	{
		public void insertUpdate(DocumentEvent e)
		{
			validateComponents();
		}
		
		public void removeUpdate(DocumentEvent e)
		{
			validateComponents();
		}
		
		public void changedUpdate(DocumentEvent e)
		{
			validateComponents();
		}
	});
	
	// Closure rule names for export scope and all schemas, sorted behind a blank entry;
	// getClosureRule returns the typed text itself, not a UID.
	TCComponentClosureRule[] closureRules = pieService.getClosureRules(ScopeValues.scope_export,
            SchemaFormatValues.all_schema);
	String[] closureRuleNames = new String[closureRules.length];
	for(int i=0; i<closureRules.length; i++)
	{
	closureRuleNames[i] = closureRules[i].getName();
	}
	closureRuleLabel = new JLabel( registry.getString( "closureRuleLabel" ) );
	closureRuleComboBox = new iComboBox();
	closureRuleComboBox.setAutoCompleteSuggestive(false);
	closureRuleComboBox.addItem("");
	if(closureRuleNames != null)
	{
	sortObjects(closureRuleNames);
	closureRuleComboBox.addItems(closureRuleNames);
	}
	closureRuleComboBox.setTextFieldLength( 32 );
	reportInfoPanel.add( "8.1.right.top.prefered.prefered", closureRuleLabel );
	reportInfoPanel.add("8.2.center.center.prefered.prefered", closureRuleComboBox);
	int option=0;
	// Property set names are listed like the closure rules; getPropertySource later maps the
	// chosen name back to a UID.
	TCComponentPropertySet[] psets = pieService.getPropertySets( option );
    String propertySetNames[] = new String[psets.length];
    for(int i=0; i<psets.length; i++)
    {
    propertySetNames[i] = psets[i].getName();
    }
    propertySetLabel = new JLabel( registry.getString( "propertySet" ) );
	propertySetComboBox = new iComboBox();
	propertySetComboBox.setAutoCompleteSuggestive(false);
	propertySetComboBox.addItem("");
	if(propertySetNames != null)
	{
	sortObjects(propertySetNames);
	propertySetComboBox.addItems(propertySetNames);
	}
	propertySetComboBox.setTextFieldLength( 32 );
	reportInfoPanel.add( "9.1.right.top.prefered.prefered", propertySetLabel );
	reportInfoPanel.add("9.2.center.center.prefered.prefered", propertySetComboBox);
	// Index 0 shows PLMXML and index 1 TCXML; getReportExportFormat reports index 1 as TcPLMXML.
	reportFormatLabel = new JLabel( registry.getString( "reportFormatLabel" ) );
	reportFormatComboBox = new JComboBox();
	reportFormatComboBox.addItem( "PLMXML" );
	reportFormatComboBox.addItem( "TCXML" );
	reportFormatComboBox.setSelectedIndex( 0 );
	reportInfoPanel.add( "10.1.right.top.prefered.prefered", reportFormatLabel );
	reportInfoPanel.add("10.2.center.center.prefered.prefered", reportFormatComboBox);
	// Process mode is the default; selecting it shows the process and output rows, hides the
	// method box and resets it to its blank first entry.
	processRB = new JRadioButton(registry.getString( "process" ));
	processRB.setSelected(true);
	processRB.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(!processRB.isSelected())
			{
				processLabel.setVisible(false);
				processTextField.setVisible(false);

				outputLabel.setVisible(false);
				outputTextField.setVisible(false);
			}
			else
			{
				processLabel.setVisible(true);
				processTextField.setVisible(true);

				methodLabel.setVisible(false);
				methoComboBox.setVisible(false);
		    	methoComboBox.setSelectedIndex(0);
				outputLabel.setVisible(true);
				outputTextField.setVisible(true);
			}
		}
	});
	
	methodRB = new JRadioButton(registry.getString( "method" ));
	// Selecting method mode hides the process and output rows and shows the method type box.
	methodRB.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			if(methodRB.isSelected())
			{
				processLabel.setVisible(false);
				processTextField.setVisible(false);
				methodLabel.setVisible(true);
				methoComboBox.setVisible(true);

				outputLabel.setVisible(false);
				outputTextField.setVisible(false);
			}
			else
			{
				processLabel.setVisible(true);
				processTextField.setVisible(true);

				outputLabel.setVisible(true);
				outputTextField.setVisible(true);
			}
		}
	});
	// The group makes the two buttons exclusive, so selecting one clears the other and
	// isProcessSlected can read processRB alone.
	selectionGroup = new ButtonGroup();
	selectionGroup.add(processRB);
	selectionGroup.add(methodRB);
	
	// VR customization
	vrCustomMethodNameLabel = new JLabel(registry.getString("vrCustomMethod.Label"));
	// The custom method name rejects spaces, like the ID field.
	FilterDocument customMethodNameFilterDoc = new FilterDocument( 32,  serverCharSet );
	customMethodNameFilterDoc.setUnacceptedChars( " " );
	vrCustomMethodNameText = new iTextField( customMethodNameFilterDoc, "", 20, 240, true, null );
	
    vReportParamsLabel = new JLabel(registry.getString("vrParameters.Label"));
	vrTabbedPane = new CRFVRTabbedPanel(session);
	
	reportInfoPanel.add( "11.1.right.top.prefered.prefered", processRB );
	reportInfoPanel.add("11.2.center.center.prefered.prefered",  methodRB);
	
	processLabel = new JLabel(registry.getString("processOrMethod"));
	processTextField = new iTextField(24);
	
	
	methodLabel = new JLabel(registry.getString("customReportTypeLable"));
	methoComboBox = new iComboBox(true);
	methoComboBox.setAutoCompleteSuggestive(false);
	// Custom report type names come from the comma-separated CRFCustomReportTypes registry entry,
	// sorted behind a blank entry; e.g. "B,a" gives blank, a, B, because the sort ignores case.
	String stringArray = registry.getString("CRFCustomReportTypes");
	String[] paramNames = stringArray.split(",");
	if(paramNames != null)
	{
	sortObjects(paramNames);
	methoComboBox.addItem("");
	for(int i=0; i<paramNames.length; i++)
	{
	methoComboBox.addItem(paramNames[i]);
	}
	}
	// For a non-blank type T, reads the registry key T + "CRFPARAMS", splits it on commas and
	// passes the names to the parameter table as defaults; e.g. type Foo with FooCRFPARAMS =
	// "p1,p2" passes {p1, p2}. A null lookup passes an empty array, and a blank selection leaves
	// the table unchanged.
	methoComboBox.addActionListener(new ActionListener()
	{	
		@Override
		public void actionPerformed(ActionEvent e)
		{
			String reportType = methoComboBox.getSelectedItem().toString();
			Registry reg = Registry.getRegistry(this);
	    	if(reportType != null && reportType.length() > 0)
	    	{
	    		 String reportTypeConfigKey = reportType+"CRFPARAMS";
		    	 String pS =  reg.getString(reportTypeConfigKey);
		    	 Vector<String>parmcTblNames= new Vector<String>();
		    	 if(pS != null)
		    	 { 
		    		 result = pS.split(",");
		   		 for(String name : result)
		   		 {
		   			parmcTblNames.add(name);
		   		 }
		    	 }
		    	 Object[] tempParmList = parmcTblNames.toArray();
		    	 reportWizardTablePanel.setDefaultParams(tempParmList);	
	    	}
		}
	});
	
	reportInfoPanel.add( "12.1.right.top.prefered.prefered", methodLabel );
	reportInfoPanel.add("12.2.center.center.prefered.prefered", methoComboBox);

	reportInfoPanel.add("13.1.right.top.prefered.prefered", processLabel );
	reportInfoPanel.add("13.2.center.center.prefered.prefered",  processTextField);	

	outputLabel = new JLabel(registry.getString("output"));
	outputTextField = new iTextField(24);
	
	reportInfoPanel.add("14.1.right.top.prefered.prefered", outputLabel );
	reportInfoPanel.add("14.2.center.center.prefered.prefered",  outputTextField);
	
	parameterLabel = new JLabel(registry.getString("parameter"));
	// Parameter table; auto-resize spreads the available width over all columns.
	reportWizardTablePanel = new CRFReportWizardTablePanel(session);
	reportWizardTablePanel.getParamTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	reportWizardTableScrollPane = new JScrollPane(reportWizardTablePanel);
	
	reportInfoPanel.add("15.1.right.top.prefered.prefered", parameterLabel );
	reportInfoPanel.add("15.2.center.center.resizable.resizable",  reportWizardTableScrollPane);

	// Async and ShowForPrint Flags
	asyncLabel = new JLabel(registry.getString("runAsyncLabel"));
	isAsyncCheckbox = new JCheckBox();
	activeWSALabel = new JLabel(registry.getString("activeWorkspaceLabel"));
	reportInfoPanel.add("16.1.right.top.prefered.prefered", asyncLabel );
	reportInfoPanel.add("16.2.center.center.prefered.prefered",  isAsyncCheckbox);
	reportInfoPanel.add( "16.3.right.top.prefered.prefered", activeWSALabel );

	showForPrintLabel = new JLabel(registry.getString("inputSourceLabel"));
	showForPrintCheckbox = new JCheckBox();
	activeWSPLabel = new JLabel(registry.getString("activeWorkspaceLabel"));
	reportInfoPanel.add("17.1.right.top.prefered.prefered", showForPrintLabel );
	reportInfoPanel.add("17.2.center.center.prefered.prefered",  showForPrintCheckbox);
	reportInfoPanel.add( "17.3.right.top.prefered.prefered", activeWSPLabel );

	classOnlyLabel = new JLabel(registry.getString("classOnlyLabelText"));
	isClassOnlyCheckBox = new JCheckBox();
	reportInfoPanel.add("18.1.right.top.prefered.prefered", classOnlyLabel );
	reportInfoPanel.add("18.2.center.center.prefered.prefered",  isClassOnlyCheckBox);

	// Every optional row starts hidden; validateFields shows the rows that fit the report type.
	classComboBox.setVisible(false);
	bomReportCheckBox.setVisible(false);
	rptSourceComboBox.setVisible(false);
	closureRuleComboBox.setVisible(false);
	transferModeComboBox.setVisible(false);
	queryComboBox.setVisible(false);
	reportFormatComboBox.setVisible(false);
	
	classLabel.setVisible(false);
	closureRuleLabel.setVisible(false);
	transferModeLabel.setVisible(false);
	rptSourceLabel.setVisible(false);
	querySourceLabel.setVisible(false);
	processLabel.setVisible(false);
	processTextField.setVisible(false);
	outputLabel.setVisible(false);
	outputTextField.setVisible(false);
	parameterLabel.setVisible(false);
	reportWizardTableScrollPane.setVisible(false);
	reportFormatLabel.setVisible(false);
	processRB.setVisible(false);
	methodRB.setVisible(false);
}


	/**
	 * Returns the names of the PLMXML-schema transfer modes for the given scope, in the order the
	 * service returns them, and caches the modes in the static tms. Returns null when the service
	 * gives none or an exception is thrown before the array is built; the exception is logged.
	 */
	public static String[] getPLMXMLContexts(TCSession session, ScopeValues scopevalue )
	{
		String[] contexts = null;
		try
		{
			PLMXMLAdminService pieSrv = PLMXMLAdminService.getInstance( session );
			tms = pieSrv.getTransferModes( scopevalue, SchemaFormatValues.plmxml_schema );
			if ( ( tms == null ) || ( tms.length == 0 ) )
			{
				return null;
			}
			Vector tmNames = new Vector();
			TCComponentTransferMode[] transferModes = tms;int count = tms.length;
			for ( int i = 0; i < count; i++ )
			{
				TCComponentTransferMode tm = transferModes[i];
				tmNames.add(tm.getName());
			}
			int size = tmNames.size();
			if ( size > 0 )
			{
				contexts = new String[size];
				for ( int i = 0; i < size; i++ )
				{
					String value = ( String )tmNames.elementAt(i);
					contexts[i] = value;
				}
			}
		}
		catch ( Exception e )
		{
			logger.error( e.getClass().getName(), e );
		}
		return contexts;
	}

	/**
	 * Runs only when the ID field is empty. Maps the wizard's report type to the category
	 * ItemReport, SummaryReport or CustomReport, asks the reports service to generate IDs for that
	 * one criterion, and writes the first returned ID into the field; a type that matches none
	 * leaves the category unset.
	 */
	public void getAssignedIds()
	{
		boolean editable = false;
		if( getReportID().length() == 0 )
		{
			reportsService = CrfReportsService.getService( session );
			CrfReports.ReportsCriteria reportsCriteria = new CrfReports.ReportsCriteria();
			if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT ) )
			{
				reportsCriteria.category = "ItemReport";
			}
			else if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT ) )
			{
				reportsCriteria.category = "SummaryReport";
			}
			else if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT ) )
			{
				reportsCriteria.category = "CustomReport";
			}
			CrfReports.GenerateReportDefintionIdsResponse reportDefIdsResponse = reportsService.generateReportDefintionIds(new CrfReports.ReportsCriteria[]
			{
				reportsCriteria
			} );
			CrfReports.ReportDefinitionIdObject[] listOfReportDefinitionIds = null;
			String definitionId = null;
			listOfReportDefinitionIds = reportDefIdsResponse.reportdefinitionIds;
			if ( listOfReportDefinitionIds.length > 0 )
			{
				definitionId = listOfReportDefinitionIds[0].reportDefinitionId;
			}
			idTextField.setText( definitionId );
			// With editable false, the generated ID is made read-only so the user cannot change
			// it.
			if ( !editable )
			{
				idTextField.setEditable( false );
			}
		}
	}

	/**
	 * Sets row visibility for the wizard's report type. Item reports show source, a mandatory
	 * class, BOM, transfer mode, property set and format; summary reports show source, query,
	 * closure rule, property set and format; custom reports show either the Visual Report rows or
	 * the process/method form, depending on the selected source. Each branch also sets the async
	 * and show-for-print rows.
	 */
	public void validateFields()
	{
		if( reportDialogPanel.getReportType() == TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT )
			{
			    /** PropertySet Combobox **/
				propertySetLabel.setVisible(true);
				propertySetComboBox.setVisible(true);
				/** ITEM type, so we need to show the report source **/
				rptSourceLabel.setVisible( true );
				rptSourceComboBox.setVisible( true );
				classLabel.setVisible( true );
				classComboBox.setVisible( true );
				// Mandatory matters here: isPerformable counts a non-empty class only while the
				// class box is mandatory.
				classComboBox.setMandatory( true );
				bomReportCheckBox.setVisible( true );
				
				
				/** ITEM type, so we need to hide the closure rule combo box **/
				closureRuleLabel.setVisible( false );
				closureRuleComboBox.setVisible( false );
				
				/** ITEM type, so we need to display the TRANSFER MODE **/
				transferModeLabel.setVisible( true );
				transferModeComboBox.setVisible( true );
				
				/** ITEM type, so we need to hide the query combobox **/
				querySourceLabel.setVisible( false );
				queryComboBox.setVisible( false );

				/** Process, output and parameter fields **/
				processLabel.setVisible(false);
				processTextField.setVisible(false);

				outputLabel.setVisible(false);
				outputTextField.setVisible(false);

				parameterLabel.setVisible(false);
				reportWizardTableScrollPane.setVisible(false);
				
				/** Type of Report format PLMXML/TCXML **/
				reportFormatLabel.setVisible( true );
				reportFormatComboBox.setVisible( true );

				processRB.setVisible(false);
				methodRB.setVisible(false);
				
				methodLabel.setVisible(false);
				methoComboBox.setVisible(false);

				outputLabel.setVisible(false);
				outputTextField.setVisible(false);
				
				// VR custom params
				vrCustomMethodNameLabel.setVisible(false);
				vrCustomMethodNameText.setVisible(false);
		    	vReportParamsLabel.setVisible(false);
		    	vrTabbedPane.setVisible(false);
		    	
		    	classOnlyLabel.setVisible(true);
		    	isClassOnlyCheckBox.setVisible(true);
				activeWSALabel.setVisible( true );
				activeWSPLabel.setVisible( true );
		    	
		    	// The async and show-for-print rows appear only in this item branch; the summary
		    	// and custom branches pass false.
		    	setComponentsVisibleORInvisible(true);
			}
		if( reportDialogPanel.getReportType() == TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT )
		{
			/** PropertySet Combobox **/
			propertySetLabel.setVisible(true);
			propertySetComboBox.setVisible(true);

			/** SUMMARY type, so we need to hide the class combo box and BOM check box **/
			classLabel.setVisible( false );
			classComboBox.setVisible( false );
			bomReportCheckBox.setVisible( false );
			
			/** SUMMARY type, so we need to show the closure rule list **/
			closureRuleLabel.setVisible( true );
			closureRuleComboBox.setVisible( true );
			
			/** SUMMARY type, so we need to hide the TRANSFER MODE **/
			transferModeLabel.setVisible( false );
			transferModeComboBox.setVisible( false );
			
			/** SUMMARY type, so we need to show the source/query combobox **/
			rptSourceLabel.setVisible( true );
			rptSourceComboBox.setVisible( true );
			querySourceLabel.setVisible( true );
			queryComboBox.setVisible( true );

			/** Process, output and parameter fields **/
			processLabel.setVisible(false);
			processTextField.setVisible(false);

			outputLabel.setVisible(false);
			outputTextField.setVisible(false);

			parameterLabel.setVisible(false);
			reportWizardTableScrollPane.setVisible(false);
			
			/** Type of Report format PLMXML/TCXML **/
			reportFormatLabel.setVisible( true );
			reportFormatComboBox.setVisible( true );

			processRB.setVisible(false);
			methodRB.setVisible(false);
			
			methodLabel.setVisible(false);
			methoComboBox.setVisible(false);

			outputLabel.setVisible(false);
			outputTextField.setVisible(false);
			
			// VR custom params
			vrCustomMethodNameLabel.setVisible(false);
			vrCustomMethodNameText.setVisible(false);
	    	vReportParamsLabel.setVisible(false);
	    	vrTabbedPane.setVisible(false);
	    	
	    	classOnlyLabel.setVisible(false);
	    	isClassOnlyCheckBox.setVisible(false);
			activeWSALabel.setVisible( false );
			activeWSPLabel.setVisible( false );
	    	
	    	setComponentsVisibleORInvisible(false);
		}
		// For custom reports the selected source decides between the Visual Report layout and the
		// process/method layout.
		if ( reportDialogPanel.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT ) )
		{
			if ( ((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase( "Visual Report" ) )
			{
				classLabel.setVisible(false);
				classComboBox.setVisible(false);
				bomReportCheckBox.setVisible(false);
				rptSourceLabel.setVisible(true);
				rptSourceComboBox.setVisible(true);

				closureRuleLabel.setVisible(true);
				closureRuleComboBox.setVisible(true);
				transferModeLabel.setVisible(false);
				transferModeComboBox.setVisible(false);

				querySourceLabel.setVisible(false);
				queryComboBox.setVisible(false);
				processLabel.setVisible(false);
				processTextField.setVisible(false);

				outputLabel.setVisible(false);
				outputTextField.setVisible(false);

				parameterLabel.setVisible(false);
				reportFormatLabel.setVisible(false);
				reportFormatComboBox.setVisible(false);
				processRB.setVisible(false);
				methodRB.setVisible(false);
				methodLabel.setVisible(false);
				methoComboBox.setVisible(false);

				// Puts the Visual Report components into rows 16 and 17, as the source listener
				// does.
				reportInfoPanel.add(              "16.1.right.top.prefered.prefered", vrCustomMethodNameLabel);
		    	reportInfoPanel.add(              "16.2.right.top.prefered.prefered", vrCustomMethodNameText);
		    	reportInfoPanel.add( 		      "17.1.right.top.prefered.prefered", vReportParamsLabel);
		    	reportInfoPanel.add(	          "17.2.right.top.resizable.resizable", vrTabbedPane);
		    	
		    	vrCustomMethodNameLabel.setVisible(true);
		    	vrCustomMethodNameText.setVisible(true);
		    	vReportParamsLabel.setVisible(true);
		    	vrTabbedPane.setVisible(true);
		    	setComponentsVisibleORInvisible(false);
			}
			else
			{
				propertySetLabel.setVisible(false);
				propertySetComboBox.setVisible(false);

				classLabel.setVisible(true);
				classComboBox.setVisible(true);
				// Class is optional for custom reports, and isPerformable does not check it for
				// this type.
				classComboBox.setMandatory(false);
				bomReportCheckBox.setVisible(false);
				closureRuleLabel.setVisible(false);
				closureRuleComboBox.setVisible(false);
				transferModeLabel.setVisible(false);
				transferModeComboBox.setVisible(false);

				rptSourceLabel.setVisible(true);
				rptSourceComboBox.setVisible(true);

				querySourceLabel.setVisible(false);
				queryComboBox.setVisible(false);
				processLabel.setVisible(true);
				processTextField.setVisible(true);

				outputLabel.setVisible(true);
				outputTextField.setVisible(true);

				parameterLabel.setVisible(true);
				reportFormatLabel.setVisible(false);
				reportFormatComboBox.setVisible(false);
				processRB.setVisible(true);
				methodRB.setVisible(true);
				methodLabel.setVisible(false);
				methoComboBox.setVisible(false);

				outputLabel.setVisible(true);
				outputTextField.setVisible(true);
				
				classOnlyLabel.setVisible(true);
				isClassOnlyCheckBox.setVisible(true);
				reportWizardTableScrollPane.setVisible(true);
				classOnlyLabel.setVisible(true);
		    	isClassOnlyCheckBox.setVisible(true);
		    	
				activeWSALabel.setVisible( false );
				activeWSPLabel.setVisible( false );
		    	
		    	setComponentsVisibleORInvisible(false);
			}
		}
	}


	/**
	 * Method Name : getNameField() Method Description : This method will
	 * return the text field of Report name.
	 * 
	 * @return JComponent
	 */

	public JComponent getNameField()
	{
		return nameTextField;
	}

	/**
	 * Method Name : getReportID() Method Description : This method will return
	 * the text in Report ID field.
	 * 
	 * @return String
	 */

	public String getReportID()
	{
		return idTextField.getText();
	}

	/**
	 * Method Name : getReportName Method Description : This method will return
	 * the text from reportName field.
	 * 
	 * @return String
	 */

	public String getReportName()
	{
		return nameTextField.getText();
	}

	/**
	 * Method Name : getReportDesc Method Description : This method will return
	 * the text from report description field.
	 * 
	 * @return String
	 */

	public String getReportDesc()
	{
		return descTextArea.getText();
	}

	/**
	 * Method Name : getReportClass() Method Description : This method will
	 * return the selected value in the Class combo box.
	 * 
	 * @return String
	 */

	public String getReportClass()
	{
		// Returns the selected entry's text, or the typed text when nothing is selected, so a
		// class name that was typed but not picked is still returned.
		Object selection = classComboBox.getSelectedItem();
		if ( selection != null )
		{
			return selection.toString();
		}
		else
		{
			return classComboBox.getTextField().getText();
		}
	}



	/**
	 * Method Name : getQuerySource() Method Description : This method will
	 * return the selected Query Source UID from report info panel.
	 * 
	 * @return String
	 */
	public String getQuerySource()
	{
		// Resolves the typed query name through the ImanQuery type and returns its UID; if the
		// lookup throws, the fixed fallback string is returned instead.
		String uid = "";
		try
		{
			String querName = queryComboBox.getTextField().getText();
			TCComponentQueryType qt = ( TCComponentQueryType )session.getTypeComponent( "ImanQuery" );
			TCComponentQuery query = ( TCComponentQuery )qt.find( querName );
			uid = query.getUid();
		}
		catch ( TCException e )
		{
			uid = "AAAAAAAAAAAAAA";
		}
		return uid;
	}

    /**
     * Method Name : getWhereToRun() Method Description : This method will
     * return the selected Where to Run option from report info panel.
     * 
     * @return String
     */
    public String getWhereToRun()
    {
        // Starts from the local-plus-process flag; an empty query name or a failed lookup keeps
        // that default, otherwise the named query's query_flag is returned, and validateComponents
        // branches on it.
        String whereToRun = TCComponentQuery.QRY_LOCAL_PLUS_PROCESS; //default
        try
        {
            String querName = queryComboBox.getTextField().getText();
            if (!querName.equals(""))
            {
                TCComponentQueryType qt = (TCComponentQueryType) session
                        .getTypeComponent("ImanQuery");
                TCComponentQuery query = (TCComponentQuery) qt
                        .find(querName);
                whereToRun = query.getProperty("query_flag");
            }
        }
        catch (TCException e)
        {

        }
        return whereToRun;
    }

	/**
	 * Method Name : getClosureRule() Method Description : This method will
	 * return the entered value from the closure rule combo box.
	 * 
	 * @return String
	 */
	public String getClosureRule()
	{
		String selectedRule = closureRuleComboBox.getTextField().getText();
		return selectedRule;
	}

	/**
	 * Method Name : getTransferMode() Method Description : This method will
	 * return the UID of the selected transfer mode.
	 * 
	 * @return String
	 */
	public String getTransferMode()
	{
		// Uses the selected name, or the typed text when nothing is selected, and looks it up by
		// name through the admin service; if no mode matches or it has no UID, the fixed fallback
		// string is returned, so the result is never null.
		String uid = null;
		String selectedTMName = ( String )transferModeComboBox.getSelectedItem();
		if ( selectedTMName == null )
			selectedTMName = transferModeComboBox.getTextField().getText();
		TCComponentTransferMode tm = pieService.getTransferModeByName(selectedTMName);
		if(tm != null)
		    uid = tm.getUid();
		if ( uid == null )
		{
			uid = "AAAAAAAAAAAAAA";
		}
		return uid;
	}
	
	/**
	 * Method Name : getPropertySource() Method Description : This method will
	 * return the selected property Source(PropertySet value) of Export
	 *  
	 * @return String
	 */
	public String getPropertySource()
	{
		// Same name resolution as getTransferMode, applied to property sets, with the same
		// fallback string when no UID is found.
		String uid = null;
		String selectedItem =  (String)propertySetComboBox.getSelectedItem()  ;
		if ( selectedItem == null )
			selectedItem = propertySetComboBox.getTextField().getText();
		TCComponentPropertySet ps = pieService.getPropertySetByName(selectedItem);
		if(ps != null)
		    uid = ps.getUid();
		if ( uid == null )
		{
			uid = "AAAAAAAAAAAAAA";
		}
		return uid;
	}
	
	/**
	 * Method Name : getPropertySourceComp() Method Description : This method will
	 * return the selected property Source(PropertySet value) of Export
	 *  
	 * @return TCComponentPropertySet
	 */
	public TCComponentPropertySet getPropertySourceComp()
	{
		    // Same name resolution as getPropertySource, but returns whatever the lookup gives,
		    // without the fallback string.
		    String selectedItem =  (String)propertySetComboBox.getSelectedItem()  ;
			if ( selectedItem == null )
				selectedItem = propertySetComboBox.getTextField().getText();
		 
		    return  pieService.getPropertySetByName(selectedItem);
	}

	/**
	 * Method Name : getReportProcess() Method Description : This method will return
	 * the selected process value from Process reference field.
	 * 
	 * @return String
	 */
	public String getReportProcess()
	{
		// A Visual Report source returns Method::ReportDefinition; method mode prefixes the chosen
		// type, e.g. Foo gives Method::Foo; process mode returns the process field text.
		if(((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase( "Visual Report" ))
		{
			return new String("Method::ReportDefinition");
		}
		if(!isProcessSlected())
		{
			String prefix = "Method::";
			String process = methoComboBox.getSelectedItem().toString() ;
			return prefix+process;
		}
		else
			return processTextField.getText();
	}
	
	/**
	 * Method Name : getReportOutput() Method Description : This method will return
	 * the given input value in Output field.
	 * 
	 * @return String
	 */
	
	public String getReportOutput()
	{
		// Follows the same rules as getReportProcess, so outside process mode the output equals
		// the process string; only process mode reads the output field.
		if(((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase( "Visual Report" ))
		{
			return new String("Method::ReportDefinition");
		}
		if(!isProcessSlected())
		{
			String prefix = "Method::";
			String process = methoComboBox.getSelectedItem().toString() ;
			return prefix+process;
		}
		else
			return outputTextField.getText();
	}
	

	
	/**
	 * The radio group makes false mean method mode.
	 */
	public boolean isProcessSlected()
	{
		if(processRB.isSelected())
		return true;
		else
			return false;
	}

	/**
	 * Returns the report parameters as key/value pairs.
	 * 
	 * @return String[][]
	 */
	public String[][] getReportParams()
	{
		// For a Visual Report source, takes the tab panel's parameter map, adds message_id from
		// the custom method name field and CLOSURE_RULE from the closure rule text, then flattens
		// the map into key/value rows. A null map, or any other source, falls back to the
		// parameter table.
		if(((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase( "Visual Report" ))
		{
			Map<String,String> vrParamsMap = vrTabbedPane.getParams();
			if ( vrParamsMap != null )
			{
				vrParamsMap.put("message_id", vrCustomMethodNameText.getText());
				vrParamsMap.put("CLOSURE_RULE", getClosureRule());
				Iterator it = vrParamsMap.entrySet().iterator();
				// Sized after both puts so the added keys get rows; if either key already exists
				// it is overwritten, not repeated, e.g. {A=1} gives three rows in the map's
				// iteration order.
				String [][] paramsArray = new String [vrParamsMap.size()][2];
				int i = 0;
				while ( it.hasNext() )
				{
					Map.Entry pair = (Map.Entry)it.next();
					paramsArray[i][0] = (String) pair.getKey();
					paramsArray[i++][1] = (String)pair.getValue();
				}
				return paramsArray;
			}
		}
		return reportWizardTablePanel.getParams();
	}

	/**
	 * Method Name : isBOMReport() Method Description : This method will return
	 * the boolean from the BOM check box.
	 * 
	 * @return boolean
	 */

	public boolean isBOMReport()
	{
		if ( bomReportCheckBox.isSelected() )
		{
			return true;
		}
		return false;
	}

	/**
	 * Method Name : isShowForPrint() Method Description : This method will return
	 * the boolean from the ShowForPrint check box.
	 * 
	 * @return boolean
	 */

	public boolean isShowForPrint()
	{
		if ( showForPrintCheckbox.isSelected() )
		{
			return true;
		}
		return false;
	}

	/**
	 * Method Name : isAsync() Method Description : This method will return
	 * the boolean from the Async check box.
	 * 
	 * @return boolean
	 */

	public boolean isAsync()
	{
		if ( isAsyncCheckbox.isSelected() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Method Name : isClassOnly() Method Description : This method will return
	 * the boolean from the Class Only check box.
	 * 
	 * @return boolean
	 */

	public boolean isClassOnly()
	{
		if ( isClassOnlyCheckBox.isSelected() )
		{
			return true;
		}
		return false;
	}

	/**
	 * Method Name : getReportExportFormat Method Description : This method will
	 * return the selected Report Format, PLMXML/TCXML.
	 * 
	 * @return String
	 */
	public String getReportExportFormat()
	{
		// Any index other than 0, i.e. the TCXML entry, is reported as TcPLMXML.
		if ( reportFormatComboBox.getSelectedIndex() == 0 )
		{
			return "PLMXML";
		}
		else
		{
			return "TcPLMXML";
		}
	}

	/**
	 * Calls super.addNotify first, then re-enables the wizard's Back and Home buttons each time
	 * the panel is added to a displayed hierarchy.
	 */
	public void addNotify()
	{
		super.addNotify();
		setButtons();
		return;
	}

	public void setButtons()
	{
		controlWizardPanel.getBackButton().setEnabled( true );
		controlWizardPanel.getHomeButton().setEnabled( true );
		return;
	}


/**
 * For summary reports the chosen query's run type can lock the export options, and those cases
 * return early. Otherwise the report source decides: Office Template disables the transfer mode,
 * property set, format and closure rule boxes and the formatter buttons, and any other source
 * enables them and makes transfer mode mandatory.
 */
private void validateComponents()
{
	String whereToRun = getWhereToRun();
	if (reportDialogPanel.getReportType().equals(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
    {
		// With QRY_RUN_BY_USER_EXIT or QRY_RUN_BY_EINT_QUERY queries, source, property set,
		// transfer mode, format and closure rule are reset to their first entries and all are
		// disabled.
		if ( whereToRun.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT) || whereToRun.equals(TCComponentQuery.QRY_RUN_BY_EINT_QUERY) )
		  {
			   // needValidate stays false while selections change, so the source box's item
			   // listener does not call this method again.
			   needValidate =false; 
			    if(rptSourceComboBox.getItemCount()>0)
	            rptSourceComboBox.setSelectedIndex(0);
				if( propertySetComboBox.getItemCount()>0)
				propertySetComboBox.setSelectedIndex(0);
				if(transferModeComboBox.getItemCount()>0)
				transferModeComboBox.setSelectedIndex(0);
				if(reportFormatComboBox.getItemCount()>0)
				reportFormatComboBox.setSelectedIndex(0);
				if(closureRuleComboBox.getItemCount()>0)
				closureRuleComboBox.setSelectedIndex(0);
				needValidate=true;
				rptSourceComboBox.setEnabled(false);
				closureRuleComboBox.setEnabled(false);
				propertySetComboBox.setEnabled(false);
				transferModeComboBox.setEnabled(false);
				reportFormatComboBox.setEnabled(false);
				return;
		  } 
		  else if (whereToRun.equals(TCComponentQuery.QRY_RUN_BY_USER_QUERY) )
		  {
				  // A user query resets only source and format, disables those two and leaves
				  // property set, closure rule and transfer mode editable.
				  needValidate=false;
				  if(rptSourceComboBox.getItemCount()>0)
				   rptSourceComboBox.setSelectedIndex(0);
				   if(reportFormatComboBox.getItemCount()>0)
				   reportFormatComboBox.setSelectedIndex(0);
				   rptSourceComboBox.setEnabled(false);
				   propertySetComboBox.setEnabled(true);
				   closureRuleComboBox.setEnabled(true);
				   transferModeComboBox.setEnabled(true);
				   reportFormatComboBox.setEnabled(false);
				   needValidate=true;
				   return;
		   } // if
  } // if summary
  // Reached for item and custom reports, and for summary reports whose query has any other run
  // type.
  String selectedRptSource = getReportSource();

	if (selectedRptSource.equals("Office Template"))
    {
		// Transfer mode stops being mandatory for Office Template; isPerformable separately treats
		// this source as meeting the item report's transfer mode check.
		transferModeComboBox.setMandatory(false);
		transferModeComboBox.setEnabled(false);
		propertySetComboBox.setEnabled(false);
		reportFormatComboBox.setEnabled(false);
		closureRuleComboBox.setEnabled(false); 
		reportDialogPanel.reportFormattersPanel.enableOrDisableButtonsForOfficeTemplates(false);
    }
	else 
	{
		// Re-enables the source box, which the summary branches above may have disabled.
		rptSourceComboBox.setEnabled(true);
		transferModeComboBox.setMandatory(true);
		transferModeComboBox.setEnabled(true);
		propertySetComboBox.setEnabled(true);
		reportFormatComboBox.setEnabled(true);
		closureRuleComboBox.setEnabled(true);
		reportDialogPanel.reportFormattersPanel.enableOrDisableButtonsForOfficeTemplates(true);
	}
}

/**
     * Method Name : isPerformable() Method Description : This method is used by
     * GUI Framework that enables/disables the wizard Button. returns boolean
     */

    public boolean isPerformable()
    {
        // Returns true only with a non-blank ID and a condition for the report type: summary needs
        // a mandatory query with text; item needs a mandatory class with text plus a transfer mode
        // (met directly by Office Template); custom needs any source other than Visual Report, or
        // a method name and a valid tab panel. It also sets the Assign and Next buttons.
        int Id_length = getReportID().trim().length();
        boolean compFlag = false;
        boolean transferModeCompFlag = false;
        boolean classCompFlag = false;
        boolean bomsCompFlag = false;
        
        if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT ) )
        {
            // Summary report not requires to fill class component.
            if ( ( queryComboBox.isMandatory() ) && ( !queryComboBox.getTextField().getText().equals( "" ) ) )
            {
            	compFlag = true;
            }
        }
        if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT ) )
        {
        	// Item report
        	if(getReportSource().equals("Office Template"))
        	{
        		transferModeCompFlag = true;
        	}
        	else
        	{
		        if ( ( transferModeComboBox.isMandatory() ) && ( !transferModeComboBox.getTextField().getText().equals( "" ) ) )
		        {
		        	transferModeCompFlag = true;
		        }
        	}
	        if ( ( classComboBox.isMandatory() ) && ( !classComboBox.getTextField().getText().equals( "" ) ) )
	        {
	        	classCompFlag = true;
	        }
        }

        // For custom reports the ID check is made here as well as in the final test below.
        if ( reportDialogPanel.getReportType().equals( TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT ) && Id_length > 0)
        {
            	if(((String)rptSourceComboBox.getSelectedItem()).equalsIgnoreCase( "Visual Report" ))
            	{
            		if(!vrCustomMethodNameText.getText().trim().isEmpty() && vrTabbedPane.isVaild())
            		{
            			bomsCompFlag = true;
            		}
            	}
            	else
            	{
            		bomsCompFlag = true;
            	}
        }

        // Assign is enabled only once the wizard has a selected report type and the ID is still
        // blank.
        if ( reportDialogPanel.selectedReportType != null )
        {
            if ( Id_length > 0 )
            {
                assignButton.setEnabled( false );
            }
            else
            {
                assignButton.setEnabled( true );
            }
        }
        else
        {
            assignButton.setEnabled( false );
        }

        // E.g. an item report with ID R1, mandatory class ItemRevision and an empty transfer mode
        // under a non-Office source fails; choosing a transfer mode makes it pass.
        if ( ( Id_length > 0) && ( compFlag || bomsCompFlag || ( classCompFlag && transferModeCompFlag ) ) )
        {
            // The Next button changes only while this panel is the wizard's current step, so a
            // check run from another step leaves it alone.
            if( controlWizardPanel.step == reportDialogPanel.getReportInfoStep() )
            {
                controlWizardPanel.getNextButton().setEnabled( true );
            }
            return true;
        }
       else
        {
        	if( controlWizardPanel.step == reportDialogPanel.getReportInfoStep() )
        	{
	            controlWizardPanel.getNextButton().setEnabled( false );
        	}
            return false;
        }
    }

	public void setPanelDisplay( boolean legal )
	{
		return;
	}

	public String getControlName()
	{
		// Step title read from the registry key reportInfoStep.NAME.
		Registry registry = Registry.getRegistry( this );
		return registry.getString( "reportInfoStep.NAME" );
	}

	public String getToolTip()
	{
		// Tooltip read from the registry key reportInfoStep.TOOLTIP.
		Registry registry = Registry.getRegistry( this );
		return registry.getString( "reportInfoStep.TOOLTIP" );
	}
	
	/**
	 * Sorts the array in place by upper-cased toString, so case is ignored: {"b", "A", "c"}
	 * becomes {"A", "b", "c"}; entries equal apart from case keep their relative order because
	 * Arrays.sort on objects is stable.
	 */
	public static void sortObjects( Object[] objList )
	{
		Arrays.sort( objList, new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				return o1.toString().toUpperCase().compareTo( o2.toString().toUpperCase() );
			}
		} );
	}
	
	public String getReportSource()
	{
		// Text of the selected source; validateComponents and isPerformable compare it with Office
		// Template.
		return rptSourceComboBox.getSelectedItem().toString();
	}
	
		public static boolean isSubClassFound( TCClass[] subClasses, String className )
			throws TCException
		{
			// Linear scan comparing each class name exactly with className; an empty array returns
			// false, and a failing getClassName throws to the caller.
			for ( int i = 0; i < subClasses.length; i++ )
			{
		        if ( subClasses[i].getClassName().equals( className ) )
		        {
		            return true;
		        }
			}
			return false;
		}

		/**
		 * Set the visible Flag of Async and showForPrint components' Visible flag
		 * 
		 * @param componentsVisible Visible flag
		 */
		public void setComponentsVisibleORInvisible(Boolean componentsVisible)
		{
			// Only the async and show-for-print rows change here; validateFields sets the
			// class-only and active workspace labels itself.
			asyncLabel.	setVisible(componentsVisible);
			isAsyncCheckbox.setVisible(componentsVisible);
			showForPrintLabel.setVisible(componentsVisible);
			showForPrintCheckbox.setVisible(componentsVisible);
		}
}
