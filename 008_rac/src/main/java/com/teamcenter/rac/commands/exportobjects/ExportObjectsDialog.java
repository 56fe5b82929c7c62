/*
 * Collects the settings for exporting the selected objects in one of several formats, then runs
 * the export as a background operation. A column of toggle buttons on the left chooses the format.
 * setStateForSelectedExportFormat swaps the matching prebuilt option panels into the right side
 * and relabels the shared directory, file name and comment fields. okOrApplyButtonAction reads
 * those fields, the site and language lists and the saved option flags, builds an
 * ExportObjectsOperation for the chosen format and starts it on a worker thread. The dialog
 * follows that operation through startOperation and endOperation, which lock and unlock the
 * buttons, show reports and close the dialog after OK. Helper dialogs for sites, languages,
 * settings and editable JT targets report back through propertyChange or by setting fields on this
 * dialog.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.exportobjects.languagesselection.LanguagesSelectionDialog;
import com.teamcenter.rac.commands.iesite.IESiteDialog;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.PreferenceSettingsManager;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.openbyname.OpenByNameButton;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppInterface;
import com.teamcenter.rac.kernel.TCComponentAppInterfaceType;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFaultCode;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTransactionElement;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSiteInfo;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.StringViewerDialog;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iToggleButton;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Dialog to export objects.
 */

public class ExportObjectsDialog extends AbstractAIFDialog
    implements InterfaceAIFOperationListener, ActionListener, PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(ExportObjectsDialog.class);

    /**
     * Format codes stored in exportFormat, returned by getExportingFormat and passed to
     * ExportObjectsOperation. AP203_FORMAT and AP214_FORMAT both belong to the step toggle button
     * and are told apart by its two radio buttons.
     */
    protected static final int Tc_FORMAT = 0;

    protected static final int AP203_FORMAT = 1;

    protected static final int AP214_FORMAT = 2;

    protected static final int PLM_XML = 3;

    protected static final int APP_INTERFACE = 4;
    
    protected static final int JT_EXPORT = 5;

    /**
     * The two column preferences supply the column names and widths of the object table built in
     * initializeDialog, so it matches the user's other object lists.
     */
    protected static final String COLUMNS_SHOWN_PREF  = "WSColumnsShownPref";
   
    protected static final String COLUMNS_SHOWN_WIDTH_PREF = "WSShownColumnWidthsPref";
    
    /**
     * Names the server-side directory used while background export is on; processBackgroundSetting
     * shows it prefixed by the server host name and a colon.
     */
    protected static final String BACKGROUND_EXPORT_DIR_PREF = "TC_background_object_export_dir";
    
    /**
     * When this preference equals true in any letter case, the incremental update box is created
     * and added to the app interface panel.
     */
    protected static final String SHOW_INCREMENTAL_UPDATE_BUTTON = "AI_Incremental_Export";
    
    /**
     * Values for okOrApply, which records which button started the current export; endOperation
     * closes the dialog only after OK_BUTTON_CLICKED, and Apply leaves it open for another run.
     */
    protected static final short OK_BUTTON_CLICKED = 0;
    protected static final short APPLY_BUTTON_CLICKED = 1;
    protected short okOrApply = OK_BUTTON_CLICKED;
    protected Frame parentFrame;
    /**
     * Sites last returned by the site dialog; they are passed back in as the preselection the next
     * time the site button is pressed.
     */
    private TCComponentSite[] newTargetSites;
    /**
     * Most recent helper dialogs; a new one is built on every press of the site or language
     * button, and both report through propertyChange.
     */
    private IESiteDialog siteDialog;
    private LanguagesSelectionDialog languageDialog;
    private AbstractAIFUIApplication application;
    private TCSession session;
    /**
     * Objects to export. The first element decides the mode flags set in the constructors and
     * supplies the default export name.
     */
    private InterfaceAIFComponent[] targets;
    /**
     * Set only by the structure window constructor. getPLMXMLExportRevRule reads its revision
     * rule, and okOrApplyButtonAction refuses to export while it has unsaved changes.
     */
    private TCComponentBOMWindow window;
    /**
     * Set when the first target is a BOM or configured line, or when the structure window
     * constructor is used. It disables the file-based toggles, enables the JT toggle and leaves
     * the revision rule row out of the PLM_XML panel.
     */
    private boolean fromPse = false;
    /**
     * Set for appearance group targets; like fromPse it disables the export, step and PLM_XML
     * toggles and preselects the app interface toggle.
     */
    private boolean onlyPLMXML = false;
    /**
     * Set for transaction element and fault code targets. The app interface toggle is disabled
     * too, so no format toggle is preselected for these targets.
     */
    private boolean semObject = false;
    /**
     * Parent directory chosen locally; processBackgroundSetting restores it into the field when
     * background export is off.
     */
    private String stringExportParentDirectory;
    private JTextField textParentDirectory;
    private JTextField textDirectory;
    private JTextArea textComments;
    private JRadioButton AP203FormatRadioButton;
    private JRadioButton AP214FormatRadioButton;

	private iToggleButton plmxmlButton;

    private iToggleButton exportButton;

    private iToggleButton stepButton;

    private iToggleButton appInterfaceButton;
    
    private iToggleButton jtExportButton;

    private JCheckBox jtExportLogFileCheckBox;
    private JLabel jtExportLogFileLabel;

    /**
     * Map from BOMLineNode to Boolean saved by JTTreeDialog; only keys mapped to true become JT
     * export targets in okOrApplyButtonAction.
     */
    private HashMap jtEditableNodes;
    
    private JCheckBox stepLogFileCheckBox;

    private JLabel viewLogFileLabel;
    
    /**
     * Static, so it is shared by every dialog instance. It records that checking the CAD box also
     * checked the JT box, so that clearing CAD clears JT again.
     */
    public static boolean jtSelected = false;
    
    private JLabel icon;

    private JCheckBox viewInBrowserCheckBox;
    
    private JLabel contextLabel;

    /**
     * Revision rule name cached by getPLMXMLExportRevRule or by the transfer mode listener; once
     * set, getPLMXMLExportRevRule returns it ahead of the combo box.
     */
    private String userSelectedRule;

    /**
     * PLM_XML option flags copied from the settings check boxes when the settings dialog is
     * confirmed with OK; they become the yes/no entries of the operation data string.
     */
    private boolean plmxmlTransferOwnership = false;
    private boolean plmxmlExportCAD = false;
    private boolean plmxmlExportJT = false;
    private boolean plmxmlExportONV = false;
    private final boolean plmxmlExportImprecise = false;

    /**
     * The first entry is a blank string added by createRevRulePanel; the others are revision rule
     * components, so index 0 means no rule chosen.
     */
    private JComboBox revRuleComboBox;

    private JLabel revRuleLabel;
    
        
/**
 * These check boxes live on the dialog rather than on the settings panel, so their states survive
 * between openings of the settings dialog.
 */
private final JCheckBox transferCheckBox = new JCheckBox();

private final JCheckBox cadCheckBox =    new JCheckBox();

private final JCheckBox jtCheckBox =    new JCheckBox();

private final JCheckBox onvCheckBox =    new JCheckBox();

private final JCheckBox preciseCheckBox =    new JCheckBox();

	/**
	 * Format chosen by the last toggle click; validateButtons and endOperation read it, while
	 * okOrApplyButtonAction uses getExportingFormat, which derives the format from the toggle
	 * states.
	 */
	private int exportFormat = Tc_FORMAT;

    private JLabel labelTargetSites;

	private JLabel labelParentDirectory;

	private JLabel labelDirectory;

    private JLabel labelComments;
    
    private JLabel jtFileExtensionLabel;

    private JScrollPane commentsScroller;

    private JScrollPane tableScroller;

    private JList listSite;

    private JLabel labelLanguages;

    private JList listLanguage;

    private boolean languageChanged = false;

    /**
     * Cached label size from getLabelPreferredSize, shared by several row labels so they line up.
     */
    private Dimension preferredSize;

    /**
     * Opens ExportSettings. Each format branch sets whether it is enabled; for PLM_XML it is
     * enabled only when a link context is selected.
     */
    private JButton buttonExportSettings;

    /**
     * Transfer mode names for PLM_XML export, refilled by setStateForSelectedExportFormat from
     * getPLMXMLContexts on each switch to that format.
     */
    private JComboBox comboContext;

    /**
     * Operation built by okOrApplyButtonAction and run by ExportObjectsDialogOperation;
     * endOperation reads its error flag.
     */
    private AbstractAIFOperation exportOp;

    private JButton okButton;

    private JButton applyButton;

    private JButton cancelButton;

    private JButton browseButton;
    
	private Registry r;
    
    /**
     * Options panel created lazily by ExportSettings. Once it exists, its values take precedence
     * over the stored preferences for background, ownership transfer and report settings.
     */
    private IEOptionsPanel prefPanel;
    
    /**
     * Static, so a choice made in one dialog carries into the next; it selects the session-scoped
     * background preference in isBackgroundImportPreferenceSet.
     */
    private static boolean useSessionPrefs = false;
    
  	/**
  	 * Static format for which prefPanel was last built; ExportSettings rebuilds the panel when the
  	 * current format differs.
  	 */
  	private static int previousSelectedFormat = Tc_FORMAT;

    /**
     * Report file set by the report getters and shown in a viewer after a Tc_FORMAT export.
     */
    private File file;
  	
  	/**
  	 * Type of the last target examined by changeObjectsSelected.
  	 */
  	private String changeType;
  	      
    /**
     * Cleared when the export fails, so that endOperation leaves the dialog open after OK;
     * endOperation sets it back to true at its end.
     */
    private boolean okToDismiss = true;
    
  	/**
  	 * Message text with placeholder words that getPLMXMLExportMessage replaces one by one.
  	 */
  	protected String plmXMLExportTemplate;


    /**
     * First Item, Item Revision or BOM line target found by the search loops in several methods;
     * the field keeps its value between calls.
     */
    private InterfaceAIFComponent selectedComp;

    // AI related common
    private JTextField selAiName;
    private JButton createAi;
    private OpenAIByNameButton findAi;
    private JCheckBox isPartialExpCheckBox;
    private JCheckBox incrementalUpdateCheckBox;
    private JCheckBox openOnCreateCheckBox;
    /**
     * Initial state of the open-on-export box, read from a cookie; it stays true when the cookie
     * read fails.
     */
    private boolean openOnCreateFlag = true;
    private boolean enableJTExport = false;

    private JLabel selAiLabel;

    /**
     * Switches the PLM_XML path from exporting into a file to exporting into an app interface
     * object.
     */
    private boolean useAi = false;
    
    /**
     * App interface chosen through the finder or set through setAppInterfaceComponent; null until
     * one is chosen.
     */
    private TCComponentAppInterface ai;
    /**
     * Becomes false once an existing app interface is picked through the finder;
     * okOrApplyButtonAction passes its inverse to the operation.
     */
    private boolean newAi = true;

	private SplitPane mainPane;

	private JPanel plmxmlPanel;

	private JPanel plmxmlCheckboxPanel;

	private JPanel jtExportPanel;

	/**
	 * Built on first use and kept, so the editable marks persist between openings while this
	 * dialog lives.
	 */
	private JTTreeDialog jtDialog;

	private JPanel stepPanel;

	private JPanel parentPanel;

	private JPanel buttonPanel;

	private JPanel infoPanel;

	private JPanel sitePanel;
	
	private JPanel exportDirectoryPanel;
	
	private JPanel parentDirectoyPanel;
	
	private JPanel reasonPanel;

	private JPanel languagePanel;

	private JPanel middlePanel;

    private JPanel formatPanel;

    private JPanel appInterfacePanel;

    private JPanel directoryPanel;
    	
    /**
     * Message type read from a preference in okOrApplyButtonAction and written into the message by
     * getPLMXMLExportMessage.
     */
    private String plmXMLMessageType;

    private String plmXMLStagingDir;

    /**
     * Transfer mode that the language dialog last reported; while it matches the combo selection,
     * the language button keeps the current list as its preselection.
     */
    private String preTransfermode;

    /**
     * Languages from the language information service, their display strings in the form name
     * [code], and maps between code and display string in both directions.
     */
    private LanguageInformation.Language[] allLanguages;

    private String[] allDisplayLangs;

    private HashMap allLangsCode2Disp = new HashMap();

    private HashMap allLangsDisp2Code = new HashMap();

    /**
     * Lazily built map from transfer mode name to language display strings, filled from a
     * preference by getTransfermodeLangs.
     */
    private HashMap transfermodeLangs;

    /**
     * Static list of transfer modes from the last getPLMXMLContexts call; getContextStr searches
     * it, so that call has to happen first.
     */
    private static TCComponentTransferMode tms[] = null;

	/**
	 * Compared, ignoring case, with the selected transfer mode's context string to decide whether
	 * the link export path and its settings button apply.
	 */
	protected static String TCLINK_CONTEXT_STRING = "TCLINK_PIE_CONTEXT_STRING";


    /**
     * Asynchronous PLM_XML export needs no local directory, so its listener disables the file
     * controls while it is checked.
     */
    private JCheckBox asyncExportCheckBox;
    
    /**
     * Set through setTcxmlTransferMode and handed to the options panel built in ExportSettings.
     */
    private boolean useTcxmlTransferMode = false;

    /**
     * When true, the Tc_FORMAT export checks for object_metadata.xml instead of objects.meta in
     * the target directory, and the options panel enables its TCXML options.
     */
    private boolean useTcxmlMode = false;

	private TCComponent m_4GDBaselineRevComponent=null;

    /**
     * Builds the dialog for explicit targets. The session comes from the first target, so
     * targetObjects must hold at least one element; the type of that element sets fromPse,
     * onlyPLMXML or semObject before initializeDialog reads them.
     */
    public ExportObjectsDialog( Frame parentFrame, InterfaceAIFComponent[] targetObjects)
    {
        super( parentFrame, true );
        this.parentFrame = parentFrame;
        targets = targetObjects;
        session = (TCSession)targets[0].getSession();
        if( this.parentFrame != null )
        {
            // The current application is needed later by createAIObject; without a parent frame it
            // stays null.
            application = AIFUtility.getCurrentApplication();
        }

        if( (targets[0] instanceof TCComponentMECfgLine) || ((targets[0] instanceof TCComponentBOMLine)) )
        {
			fromPse = true;
		}
if (targets[0] instanceof TCComponentAppearanceGroup)
        {
            onlyPLMXML = true;
        }
        if( (targets[0] instanceof TCComponentTransactionElement) || ((targets[0] instanceof TCComponentFaultCode)) )
        {
			 semObject = true;
		}

		initializeDialog();
    }

    /**
     * Builds the dialog for a structure window: targets come from the current application's
     * selection and fromPse is forced on, so the file formats are disabled and
     * getPLMXMLExportRevRule takes its rule from bomWindow.
     */
    public ExportObjectsDialog( Frame parentFrame, TCComponentBOMWindow bomWindow,
            TCSession session )
    {
        super( parentFrame, true );
        this.parentFrame = parentFrame;
        window = bomWindow;
        application = AIFUtility.getCurrentApplication();          
        targets = application.getTargetComponents();
        fromPse = true;
        this.session = session;

        if( (targets[0] instanceof TCComponentTransactionElement) || ((targets[0] instanceof TCComponentFaultCode)) )
        {
			 semObject = true;
		}

        initializeDialog();
    }

	/**
	 * Creates all panels and controls once; format switching later only moves these prebuilt
	 * panels in and out of middlePanel. Order matters here: strings need the registry,
	 * getLabelPreferredSize needs labelDirectory, browseButton must exist before
	 * processBackgroundSetting, and the toggles get their listener before the initial doClick
	 * selects a format.
	 */
	private void initializeDialog()
    {
        UIUtilities.enableSwingDialogForSWTModality(this);

	    // Runs before r is assigned; initLanguages loads the registry itself when it has to show
	    // an error.
	    initLanguages();

        r = Registry.getRegistry( this );       
		
		plmXMLExportTemplate = r.getString( "plmXMLExplortMsgTemplate" );

        int maxTextColumns = 32;

        setTitle( r.getString( "tcExportObjects.TITLE" ) );
        
		// The left side holds the format toggles and the right side the panels assembled at the
		// end of this method.
		mainPane = new SplitPane( 0 );
		mainPane.setPreferredSize(new Dimension(600, 480));


        //==============================================================================================
        // Create a panel with the export format toggle buttons.
        //==============================================================================================

        JPanel togglePanel = new JPanel( new VerticalLayout() );
        togglePanel.setPreferredSize(new Dimension(100, 100));
               
        ImageIcon exportButtonImage = r.getImageIcon( "exportButton.ICON" );
        
        exportButton = new iToggleButton( r.getString( "export" ), exportButtonImage );
        
		exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
		exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        
		exportButton.setPreferredSize(new Dimension(60, 60));

        togglePanel.add( "top.bind", exportButton );
        
        ImageIcon stepButtonImage = r.getImageIcon( "stepButton.ICON" );
        
        stepButton = new iToggleButton( r.getString( "stepexp" ), stepButtonImage );
        
		stepButton.setHorizontalTextPosition(SwingConstants.CENTER);
		stepButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        stepButton.setPreferredSize(new Dimension(60, 60));
        
        togglePanel.add( "left.unbound", stepButton );

        ImageIcon plmExportButtonImage = r.getImageIcon( "plmxmlButton.ICON" );

        plmxmlButton = new iToggleButton( r.getString( "plmxml" ), plmExportButtonImage );

		plmxmlButton.setHorizontalTextPosition(SwingConstants.CENTER);
		plmxmlButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        plmxmlButton.setPreferredSize(new Dimension(60, 60));
        
        togglePanel.add( "left.unbound", plmxmlButton );

        // hide the PLMXML tool
        plmxmlButton.setVisible(false);


        ImageIcon appInterfaceButtonImage = r.getImageIcon( "appInterfaceButton.ICON" );
        
        appInterfaceButton = new iToggleButton( r.getString( "appInterface" ), appInterfaceButtonImage );

		appInterfaceButton.setHorizontalTextPosition(SwingConstants.CENTER);
		appInterfaceButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        appInterfaceButton.setPreferredSize(new Dimension(60, 60));
        
        togglePanel.add( "left.unbound", appInterfaceButton );
  
        //==============================================================================================
        // JT export button, hidden unless enabled
        //==============================================================================================
        enableJTExport = false;
        ImageIcon jtExportButtonImage = r.getImageIcon( "jtButton.ICON" );

        jtExportButton = new iToggleButton( r.getString( "jtExport" ), jtExportButtonImage );

		jtExportButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jtExportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jtExportButton.setPreferredSize(new Dimension(60, 60));
        // With enableJTExport false the button stays hidden, although its enabled state and
        // tooltip are still set at the end of this method.
        jtExportButton.setVisible(enableJTExport);
        
        togglePanel.add( "left.unbound", jtExportButton );

        getContentPane().add(mainPane);
		mainPane.setLeftComponent(togglePanel);
    //==============================================================================================
    // Directory panel creation i.e. Site panel,Parent Directory Panel,
    // exportDirectory panel,Reason panel                                           
    //==============================================================================================

        directoryPanel = new JPanel( new VerticalLayout() );

        //==============================================================================================
        // Create a Site Panel panel.
        //==============================================================================================
        sitePanel = new JPanel( new HorizontalLayout( 7, 4, 4, 4, 4 ) );

        //==============================================================================================
        // Create an infoPanel for the info in center of the dialog box.
        //==============================================================================================

        infoPanel = new JPanel( new HorizontalLayout( 7, 4, 4, 4, 4 ) );

        //==============================================================================================
        // Create a buttonPanel for the OK, Apply and Cancel buttons.
        //==============================================================================================

        buttonPanel = new JPanel( new ButtonLayout() );

        //==============================================================================================
        // Create a labeled text field for the export parent directory entry.
        //==============================================================================================
        
        labelParentDirectory = new JLabel( r.getString( "exportParentDirectory" ) );
        
        textParentDirectory = new JTextField( maxTextColumns );

        // Starts from the directory saved by the browse button in the file chooser cookie, falling
        // back to the working directory of the process when nothing is stored.
        stringExportParentDirectory = Utilities
                .getCookie( "filechooser", "ImportExportObject.DIR", true );
        if( (stringExportParentDirectory == null) || (stringExportParentDirectory.length() == 0) )
        {
            stringExportParentDirectory = System.getProperty( "user.dir");
        }
        textParentDirectory.setText( stringExportParentDirectory );
        // Rechecks OK and Apply on every typed key in the parent directory field.
        textParentDirectory.addKeyListener( new KeyAdapter() 
        {
        	@Override
            public void keyTyped(KeyEvent e )
            {
        		validateButtons();
            }
        } );
        
        // The chooser is built once and reused; each browse press points it at the directory
        // currently typed in the field.
        DirectoryChooser fileDlg = new DirectoryChooser(
                stringExportParentDirectory );
        
        fileDlg.setApproveButtonText( r.getString( "fileChooserConfirmButton" ) );
        
        fileDlg.setDialogTitle( r.getString( "fileChooser.TITLE" ) );
        
        browseButton = new JButton( r.getImageIcon( "browse.ICON" ) );
        
        browseButton.setToolTipText( r.getString( "browse.TIP" ) );
        
        browseButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        
        browseButton.setMnemonic( r.getString( "browse.MNEMONIC" ).charAt( 0 ) );
        
        browseButton.addActionListener(new ActionListener() 
        {
        	@Override
            public void actionPerformed(ActionEvent e )
            {
                String tmpFile = textParentDirectory.getText();                  
                fileDlg.setCurrentDirectory(new File( tmpFile ));

                // parentFrame is replaced by the current frame before the chooser opens, and later
                // dialogs and message boxes use this new value.
                parentFrame = Utilities.getCurrentFrame();
                File fc = fileDlg.showOpenDialog( parentFrame );
                // A null result means the chooser was cancelled, so the field and the cookie stay
                // unchanged.
                if( fc == null )
                {
                    return;
                }
                stringExportParentDirectory = fc.getAbsolutePath();
                textParentDirectory.setText( stringExportParentDirectory );
                // Saving the choice in the cookie makes the next dialog start from this directory.
                Utilities.setCookie( "filechooser", true, "ImportExportObject.DIR",
                        fc.getAbsolutePath() );
                validateButtons();
            }
        });
        
        // With background export on, the parent field is locked and shows the server directory
        // instead of the local one.
        processBackgroundSetting( isBackgroundImportPreferenceSet() );
        
        // Pressing Enter in the parent directory field opens the chooser.
        textParentDirectory.addActionListener(new ActionListener() 
        {
        	@Override
        	public void actionPerformed(ActionEvent e )
        	{
        		browseButton.doClick();
        	}
    	});

        //==============================================================================================
        // Create a labeled text field for the export directory entry.
        //==============================================================================================
        labelDirectory = new JLabel( r.getString( "exportDirectory" ) );
        // Shown only for JT export, where okOrApplyButtonAction appends .zip to the file name
        // typed in the field.
        jtFileExtensionLabel = new JLabel(".zip");

        FontMetrics labelMetrics = labelDirectory.getFontMetrics(
				labelDirectory.getFont());

		int lenFileName = labelMetrics.stringWidth(
				r.getString("exportFileName"));
		int lenDirectory = labelMetrics.stringWidth(
				r.getString("exportDirectory"));

        // Gives labelDirectory the width of the longer of its two possible texts, so the field
        // does not shift when setStateForSelectedExportFormat switches the label to the file name
        // text.
        if(lenFileName > lenDirectory)
		{
			JLabel labelExportFileName = new JLabel(
					r.getString("exportFileName"));
			Dimension size = labelExportFileName.getPreferredSize();
			labelDirectory.setPreferredSize(size);
		}

        textDirectory = new JTextField( maxTextColumns );
        // Uses keyReleased, when the document already holds the typed character, before rechecking
        // the buttons.
        textDirectory.addKeyListener( new KeyAdapter() {
        	@Override
            public void keyReleased(KeyEvent e )
            {
        		validateButtons();
            }
        } );
        
        // The default export name is the display string of the first target, read from a property
        // that depends on the kind of object.
        String exportFileName = null;  
        TCComponent firstComponent = null;
        if( targets != null )
        {
            firstComponent = (TCComponent)targets[0];
        }
        try 
        {
			if (firstComponent instanceof TCComponentBOMLine)
            {
                exportFileName = firstComponent.getProperty( "bl_rev_object_string" );
            }
            else if (firstComponent instanceof TCComponentMEAppearanceGroupLine)
            {
                exportFileName = firstComponent.getProperty( "me_cl_display_string" );
            }
            else
            {
                exportFileName = firstComponent.getProperty( "object_string" );
            }
        	// Replaces the same ten characters that isFileNameValid rejects, so the default name
        	// passes validation; for example A/B:1 becomes A_B_1.
        	exportFileName = exportFileName.replace('/','_');
        	exportFileName = exportFileName.replace('\\','_');
            exportFileName = exportFileName.replace(':','_');
            exportFileName = exportFileName.replace('*','_');
            exportFileName = exportFileName.replace('?','_');
            exportFileName = exportFileName.replace('"','_');
            exportFileName = exportFileName.replace('<','_');
            exportFileName = exportFileName.replace('>','_');
            exportFileName = exportFileName.replace('|','_');
            exportFileName = exportFileName.replace(';','_');
            textDirectory.setText( exportFileName );
        } 
        catch (TCException e) 
        {
			Debug.printStackTrace("gtc", e);
            MessageBox.post( parentFrame, e );
            return;
		}
        
        labelComments = new JLabel( r.getString( "reason" ) );
        
        Document document = new FilterDocument( 240 );
        
        textComments = new JTextArea( document, "", 5, maxTextColumns );
        
        textComments.setLineWrap( true );
        
        textComments.setWrapStyleWord( true );
        commentsScroller = new JScrollPane();
        
        commentsScroller.getViewport().add( textComments );


        //==============================================================================================
        //  AP203 and AP214 radio buttons for STEP export
        //==============================================================================================
        AP203FormatRadioButton = new JRadioButton( r.getString( "formatAP203" ) );
        
        AP214FormatRadioButton = new JRadioButton( r.getString( "formatAP214" ) );

        // The group keeps at most one of the two step formats selected.
        ButtonGroup formatButtons = new ButtonGroup();
        formatButtons.add( AP203FormatRadioButton );
        formatButtons.add( AP214FormatRadioButton );

        formatPanel = new JPanel( new HorizontalLayout( 2, 0, 0, 0, 0 ) );
        formatPanel.add( "left", AP203FormatRadioButton );
        formatPanel.add( "left", AP214FormatRadioButton );

        // Toggle clicks are handled by this dialog's actionPerformed, which switches the visible
        // format.
        exportButton.addActionListener( this );

        stepButton.addActionListener( this );

        plmxmlButton.addActionListener( this );

        appInterfaceButton.addActionListener( this );
        
        jtExportButton.addActionListener( this );

        viewLogFileLabel = new JLabel( r.getString( "viewLogFile" ) );

        viewLogFileLabel.setEnabled( true );

        stepLogFileCheckBox = new JCheckBox();

        stepLogFileCheckBox.setEnabled( true );

        //==============================================================================================
        // Create a labeled text field for the export AI name and description.
        //==============================================================================================
        selAiLabel = new JLabel( r.getString( "selAi" ) );
        // The name field is read-only; its action listener resets ai and runs the finder search
        // with the field's text.
        selAiName = new JTextField( r.getString( "newAi" ) );

        selAiName.setEnabled( false );
        selAiName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // get the reference of AI Component by
                // passing name found from textfield
                ai = null;
                findAi.setSearch(selAiName.getText());
                // updateOnCreateAi then refreshes the controls; while ai is still null it clears
                // the name and disables OK and Apply.
                updateOnCreateAi();
            }
        });

        createAi = new JButton( r.getImageIcon( "createAi.ICON" ) );
        createAi.setToolTipText(r.getString("createAi.TOOLTIP"));

        createAi.setMargin(new Insets(0, 0, 0, 0));
        createAi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ExportObjectsDialog.this.createAIObject();
            }
        });

        findAi = new OpenAIByNameButton(session);
        
        isPartialExpCheckBox = new JCheckBox( r.getString("aiIsPartialExport") );
        isPartialExpCheckBox.setEnabled(false);

        // The incremental update box exists only when the preference asks for it, so later code
        // checks it for null.
        if (showIncrementalUpdateButton())
        {
            incrementalUpdateCheckBox = new JCheckBox( r.getString("aiIsIncrementalUpdate") );
            incrementalUpdateCheckBox.setEnabled(false);
        }
        
        openOnCreateCheckBox = new JCheckBox( r.getString("aiOpenOnExport") );

        openOnCreateCheckBox.setEnabled(false);

        try {
            // The cookie holds the last open-on-export choice; on any failure openOnCreateFlag
            // keeps its default of true.
            Cookie iCookie = Cookie.getCookie("openoncreate", true);
            openOnCreateFlag = iCookie.getBooleanTrue("OpenOnCreate.AppInterface");
            iCookie.close();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        openOnCreateCheckBox.setSelected( openOnCreateFlag );

        //==============================================================================================
        // PLMXML export options
        //==============================================================================================
        
        viewInBrowserCheckBox = new JCheckBox( r.getString( "viewPlmxmlFile" ) );
        
        viewInBrowserCheckBox.setEnabled( true );

        // Checking the asynchronous box disables the directory fields, browse button and
        // browser-view box through disableControlsForAsyncExport, and clearing it enables them
        // again.
        asyncExportCheckBox = new JCheckBox(r.getString("asyncExport"));
        asyncExportCheckBox.setEnabled(true);
        asyncExportCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean useASyncExport = asyncExportCheckBox
                        .isSelected();
                disableControlsForAsyncExport(useASyncExport);
            }
        });

        jtExportLogFileLabel = new JLabel( r.getString( "viewLogFile" ) );

        jtExportLogFileLabel.setEnabled( true );

        jtExportLogFileCheckBox = new JCheckBox();

        jtExportLogFileCheckBox.setEnabled( true );

        //==============================================================================================
        // languages selection
        //==============================================================================================
        labelLanguages = new JLabel( r.getString( "languages" ) );
        // Uses the cached size of labelDirectory, so the language, context and revision rule
        // labels share one width.
        labelLanguages.setPreferredSize( getLabelPreferredSize() );

        DefaultListModel languageModel = new DefaultListModel();
        listLanguage = new JList( languageModel );
        listLanguage.setCellRenderer( new LanguageCellRenderer() );
        listLanguage.setVisibleRowCount( 4 );
        // The list starts empty; the transfer mode listener fills it when a mode gets selected.
        setLanguageList( null );
        JScrollPane languagePane = new JScrollPane( listLanguage );
        
        JButton buttonLaguages =
            new JButton( r.getString( "languageSelection.TIP" ) );
        
        buttonLaguages.setMnemonic( 's' );
        buttonLaguages.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                String transfermode = (String) comboContext.getSelectedItem();

                String[] langDisps = null;

                if (transfermode != null) {
                    //for the default transfer mode selected, the default language list should the preferred
                    // set, if not, get the languages setting first, if not found, then get the default analyzed list
                    if (transfermode.equals(preTransfermode)) {
                        langDisps = getExportinglanguages();
                    } else {
                        langDisps = getTransfermodeLangs(transfermode);
                        if (langDisps == null || langDisps.length == 0) {
                            langDisps = getExportinglanguages();
                        }
                    }
                }

                // A null parent frame selects the language dialog constructor without an owner.
                if (parentFrame == null) {
                    languageDialog = new LanguagesSelectionDialog(allDisplayLangs, langDisps, transfermode);
                } else {
                    languageDialog = new LanguagesSelectionDialog(parentFrame,
                            allDisplayLangs, langDisps, transfermode);
                }

                // The chosen languages and the transfer mode they were chosen for come back
                // through propertyChange.
                languageDialog.addPropertyChangeListener(ExportObjectsDialog.this);
                languageDialog.setVisible(true);
            }
        });

        JPanel languageButtonPanel = new JPanel(new VerticalLayout());
        languageButtonPanel.add("right.bind.right.bottom", buttonLaguages);
        buttonLaguages.setFocusPainted(false);
        buttonLaguages.setMargin(new Insets(1, 1, 1, 1));

        languagePanel = new JPanel( new HorizontalLayout() );
        languagePanel.add( "left.nobind.center.top", labelLanguages );
        languagePanel.add( "unbound.bind", languagePane );
        languagePanel.add( "right.nobind.right.bottom", languageButtonPanel );

        //==============================================================================================
        // context selection
        //==============================================================================================
        contextLabel = new JLabel( r.getString( "exportContext" ) );
        contextLabel.setPreferredSize( getLabelPreferredSize() );
        
        contextLabel.setEnabled( true );
        
        comboContext = new JComboBox();
        comboContext.setEnabled( true );
        
        // Runs for both the deselect and the select event of one change; getSelectedItem already
        // returns the new selection during both.
        comboContext.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                String contextString = null;

                String selectedTransMode = (String) comboContext.getSelectedItem();
                if (selectedTransMode != null) {
                    contextString = getContextStr(selectedTransMode);
                }

                // The cookie written on the deselect event therefore holds the newly selected
                // mode, which the PLM_XML branch of setStateForSelectedExportFormat restores when
                // the format is opened again.
                if (e.getStateChange() == ItemEvent.DESELECTED && selectedTransMode != null) {
                    // store the last transfer mode choosed by the user via cookie
                    Utilities.setCookie("ImportExportObject", true, "ExportObjectPLMXML.TransferMode", selectedTransMode);
                }

                // For the link context, a chosen revision rule is cached in userSelectedRule and
                // the settings button is enabled; index 0 is the blank rule entry and is not
                // cached.
                if (contextString != null &&
                        contextString.compareToIgnoreCase(TCLINK_CONTEXT_STRING) == 0) {
                    if (revRuleComboBox.getSelectedIndex() > 0) {
                        TCComponent tcobject = (TCComponent) revRuleComboBox.getSelectedItem();
                        userSelectedRule = tcobject.toString();
                    }
                    buttonExportSettings.setEnabled(true);
                } else {
                    buttonExportSettings.setEnabled(false);
                }

                // Once the user has picked languages by hand, mode changes no longer replace them;
                // otherwise the list shows the mode's configured languages, or nothing when none
                // are configured.
                if (!languageChanged) {
                    String[] langs = getTransfermodeLangs(selectedTransMode);
                    setLanguageList(langs);
                }
            }
        });
        //==============================================================================================
        // Revision Rule selection
        //==============================================================================================
        createRevRulePanel();

        parentDirectoyPanel = new JPanel( new HorizontalLayout( 7, 4, 4, 4, 4 ) );
        parentDirectoyPanel.add( "left.nobind.center.top", labelParentDirectory );
        parentDirectoyPanel.add( "unbound.bind", textParentDirectory );
        parentDirectoyPanel.add( "right.nobind.right.bottom", browseButton );

        exportDirectoryPanel = new JPanel( new HorizontalLayout( 7, 4, 4, 4, 4 ) );
        exportDirectoryPanel.add( "left.nobind.center.top", labelDirectory );
        exportDirectoryPanel.add( "unbound.bind", textDirectory );
        exportDirectoryPanel.add( "right.nobind.right.bottom", jtFileExtensionLabel );

        reasonPanel = new JPanel( new HorizontalLayout( 7, 4, 4, 4, 4 ) );
        reasonPanel.add( "left.nobind.center.top", labelComments );
        reasonPanel.add( "unbound.bind", commentsScroller );

        // Rows 1 to 3 of the directory panel; the site panel goes into row 4 only for the
        // Tc_FORMAT export.
        directoryPanel.add("1.1.right.top.preferred.preferred", parentDirectoyPanel);

        directoryPanel.add("1.2.right.top.preferred.preferred", exportDirectoryPanel);

        directoryPanel.add("1.3.right.top.preferred.preferred", reasonPanel);

        labelTargetSites = new JLabel( r.getString( "targetSites" ) );

        DefaultListModel model = new DefaultListModel();
        listSite = new JList( model );
        listSite.setCellRenderer( new SiteCellRenderer() );
        listSite.setVisibleRowCount( 4 );
        JScrollPane siteListPane = new JScrollPane( listSite );

        JButton buttonSites = new JButton(r.getImageIcon("site.ICON") );
        buttonSites.setToolTipText(r.getString( "siteSelection.TIP") );
        buttonSites.setMnemonic( 's' );
        // Opens the site chooser with the current sites and tells it whether ownership is being
        // transferred.
        buttonSites.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String transfer = null;
                try {
                    // An existing options panel takes precedence over the stored
                    // TC_ownership_export preference, which must equal TRUE exactly.
                    if (prefPanel != null) {
                        if (prefPanel.isTransferSet()) {
                            transfer = new String("TRANSFER SITE OWNERSHIP");
                        }
                    } else {
                        TCPreferenceService prefService = session.getPreferenceService();
                        String ownershipExport = prefService.getString(0, "TC_ownership_export");
                        if (ownershipExport.equals("TRUE")) {
                            transfer = new String("TRANSFER SITE OWNERSHIP");
                        }
                    }
                } catch (Exception ex) {
                    Debug.printStackTrace("gtc", ex);
                    MessageBox.post(ExportObjectsDialog.this, ex);
                }

                if (parentFrame == null) {
                    // The chosen sites return through propertyChange as IESiteSelected, which
                    // fills listSite and rechecks the buttons.
                    siteDialog = new IESiteDialog(session, (TCComponent[]) newTargetSites, transfer);
                } else {
                    siteDialog = new IESiteDialog(parentFrame, session, (TCComponent[]) newTargetSites, transfer);
                }
                siteDialog.addPropertyChangeListener(ExportObjectsDialog.this);
                siteDialog.setVisible(true);
            }
        });
        buttonSites.setFocusPainted(false);
        buttonSites.setMargin(new Insets(0, 0, 0, 0));

        sitePanel.add ("left.nobind.center.top", labelTargetSites);
        sitePanel.add("unbound.bind", siteListPane);
        sitePanel.add("right.nobind.right.bottom", buttonSites);

        //==============================================================================================
        // Create a table listing the objects to export.
        // Create Scroller with table inside.
        //==============================================================================================
        TCPreferenceService prefService = session.getPreferenceService();
        // Column names and widths come from the user's workspace preferences.
        String columnsShown[] = prefService.getStringArray(
				0, COLUMNS_SHOWN_PREF);
        String widthPrefs[] = prefService.getStringArray(
				0,
                COLUMNS_SHOWN_WIDTH_PREF);
        TCTable table = new TCTable( session, columnsShown );
        table.setColumnWidths( widthPrefs );
        if (targets != null)
        {
        int len = targets.length;
        for (int i = 0; i < len; i++)
        {
            try {
                // BOM lines are listed as their items and appearance group lines as their
                // underlying components, so the table shows the objects behind the lines.
                if (targets[i] instanceof TCComponentBOMLine) {
                    table.addRow(((TCComponentBOMLine) targets[i]).getItem());
                } else if (targets[i] instanceof TCComponentMEAppearanceGroupLine) {
                    table.addRow(((TCComponentMEAppearanceGroupLine) targets[i]).getUnderlyingComponent());
                } else {
                    table.addRow(targets[i]);
                }
            } 
                catch (Exception e) {
					Debug.printStackTrace("gtc", e);
                MessageBox.post(parentFrame, e); 
                return;
                }
            }
        }
        table.setPreferredScrollableViewportSize( new Dimension( 50, 50 ) );
        table.setColumnSelectionAllowed( false );
        table.setRowSelectionAllowed( false );
        tableScroller = new JScrollPane( table );


        infoPanel.add( "left.nobind.right.top", new JLabel( r.getString( "objectList" ) ) );
        infoPanel.add( "unbound.bind.center.top", tableScroller );
        okButton = new JButton( r.getString( "ok" ) );
        okButton.setEnabled( false );    // default state
        okButton.setMnemonic( r.getString( "ok.MNEMONIC" ).charAt( 0 ) );
        okButton.addActionListener( new ActionListener(  ) {
                                        public void actionPerformed( ActionEvent actionevent )
                                        {
                                            // Recorded before the export starts, so endOperation
                                            // knows whether to close the dialog.
                                            okOrApply = OK_BUTTON_CLICKED;
                                            okOrApplyButtonAction();
                                        }
                                    }
    	);


        applyButton = new JButton( r.getString( "apply" ) );
        applyButton.setEnabled( false );    // default state
        applyButton.setMnemonic( r.getString( "apply.MNEMONIC" ).charAt( 0 ) );
        applyButton.addActionListener( new ActionListener(  ) {
                                        public void actionPerformed( ActionEvent actionevent )
                                        {
                                            // Apply keeps the dialog open after the export
                                            // finishes, so another export can follow.
                                            okOrApply = APPLY_BUTTON_CLICKED;
                                            okOrApplyButtonAction();
                                        }
                                    }
    	);

        cancelButton = new JButton( r.getString( "cancel" ) );
        cancelButton.setMnemonic( r.getString( "cancel.MNEMONIC" ).charAt( 0 ) );
        // okOrApplyButtonAction also presses this button to close the dialog after starting the
        // link export thread.
        cancelButton.addActionListener( new AbstractAIFDialog.IC_DisposeActionListener( this ) );

        buttonPanel.add( okButton );
        buttonPanel.add( applyButton );
        buttonPanel.add( cancelButton );
        buttonExportSettings = new JButton(r.getImageIcon("exportSettings.ICON"));
        buttonExportSettings.setToolTipText(r.getString("exportSettings.TIP"));
        buttonExportSettings.setMnemonic('O');
        buttonExportSettings.setMargin(new Insets(0, 0, 0, 0));
        buttonExportSettings.setEnabled(true);
        // The settings dialog is rebuilt on each press; it shows the PLM_XML options or the shared
        // options panel depending on which toggle is selected.
        buttonExportSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ExportSettings altGroupSettings = new ExportSettings(parentFrame, session);
                altGroupSettings.setVisible(true);
            }
        });

//==============================================================================================
// Assemble the right side of the dialog.
//==============================================================================================

		parentPanel = new JPanel(new VerticalLayout(7, 4, 4, 4, 4));

		// middlePanel is emptied and refilled by setStateForSelectedExportFormat for each format.
		middlePanel = new JPanel(new VerticalLayout());

        icon = new JLabel( r.getImageIcon( "exportObjects.ICON" ), JLabel.CENTER );
        JPanel iconPanel = new JPanel( new VerticalLayout() );
        iconPanel.add( "top.nobind.left", icon );        
        iconPanel.add( "unbound.bind", new Separator() );               
        parentPanel.add( "top.bind", iconPanel );
		parentPanel.add("unbound.bind.left", middlePanel);
        parentPanel.add( "bottom.bind", new Separator() );
		JPanel infoButtonPanel = new JPanel(new VerticalLayout());
		infoButtonPanel.add("top.bind", new Separator());
		infoButtonPanel.add("top.bind", infoPanel);
		infoButtonPanel.add("bottom.bind", buttonPanel);
		infoButtonPanel.add("unbound.bind", new Separator());        
		parentPanel.add("bottom.bind", infoButtonPanel);

        appInterfacePanel = new JPanel( new PropertyLayout() );
		appInterfacePanel.add("1.1.right.center.resizable.resizable", selAiLabel);
		appInterfacePanel.add("1.2.left.center", selAiName);
		appInterfacePanel.add("1.3.left.center", createAi);
		appInterfacePanel.add("1.4.left.center", findAi);

		appInterfacePanel.add("2.1.left.center", isPartialExpCheckBox);

        // The open-on-export box takes row 3 when the incremental box is absent and row 4
        // otherwise.
        if (incrementalUpdateCheckBox == null)
        {
            appInterfacePanel.add("3.1.right.bottom", openOnCreateCheckBox);
        } else {
            appInterfacePanel.add("3.1.left.center", incrementalUpdateCheckBox);
            appInterfacePanel.add("4.1.left.center", openOnCreateCheckBox);
        }

        plmxmlPanel = new JPanel( new PropertyLayout( ) );
		plmxmlPanel.add("1.1.right.center.resizable.resizable", contextLabel);
		plmxmlPanel.add("1.2.left.center", comboContext);
		plmxmlPanel.add("1.3.left.center", new JLabel(""));

        // The revision rule row is left out for fromPse and semObject targets; for structure
        // targets getPLMXMLExportRevRule takes the rule from the window instead.
        if (!fromPse && !semObject)
        {
		plmxmlPanel.add("2.1.right.center.resizable.resizable", revRuleLabel);
		plmxmlPanel.add("2.2.left.center", revRuleComboBox);
        }

        plmxmlCheckboxPanel = new JPanel( new PropertyLayout( ) );
		plmxmlCheckboxPanel.add("1.1.left.center", asyncExportCheckBox);
        plmxmlCheckboxPanel.add("2.1.left.center", viewInBrowserCheckBox);


        stepPanel = new JPanel( new PropertyLayout( ) );
        stepPanel.add("1.1.right.center.resizable.resizable", new JLabel( r.getString( "exportFormat" ) ));
        stepPanel.add( "1.2.left.center", formatPanel );
		stepPanel.add("2.1.right.center.resizable.resizable", viewLogFileLabel);
		stepPanel.add("2.2.left.center", stepLogFileCheckBox);
        
        jtExportPanel = new JPanel( new PropertyLayout( ) );
		jtExportPanel.add("1.1.right.center.resizable.resizable", jtExportLogFileLabel);
        jtExportPanel.add( "1.2.right.center", jtExportLogFileCheckBox );

        JLabel jtExportLabel = new JLabel( r.getString( "selectEditTargets.TITLE" ) );
        jtExportLabel.setEnabled( true );
        JButton buttonEditables = new JButton(r.getImageIcon("selectEditableTargetsButton.ICON"));
        buttonEditables.setToolTipText(r.getString( "selectEditTargets.TIP") );
        buttonEditables.setMnemonic( 's' );
        buttonEditables.setFocusPainted(false);
        buttonEditables.setEnabled(true);
        buttonEditables.setMargin(new Insets(0, 0, 0, 0));
        buttonEditables.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InterfaceAIFComponent[] comps = null;

                // With several targets, lines whose parent is also selected are dropped so each
                // structure appears once in the tree.
                if (targets.length>1) {
                    // if BOMLines and their parents both selected then include only top parent
                    comps = adjustChildsOfParentsInTargets();
                }
                else {
                    comps = targets;
                }

                // The tree dialog is built once with the targets of that moment and reused, so the
                // editable marks persist between openings.
                if(jtDialog == null) {
                    jtDialog = new JTTreeDialog(parentFrame, session, comps);
                }
                jtDialog.setVisible(true);
            }
        });
        jtExportPanel.add("2.1.right.center.resizable.resizable", jtExportLabel);
        jtExportPanel.add("2.2.right.center", buttonEditables);

        // Structure, appearance group and transaction or fault code targets cannot use the export,
        // step and PLM_XML formats; the app interface toggle is clicked for all but the last
        // group, while other targets start on the Tc_FORMAT export.
        if( fromPse || onlyPLMXML || semObject)
        {
            exportButton.setEnabled( false );
            stepButton.setEnabled( false );
            plmxmlButton.setEnabled(false);
            appInterfaceButton.setEnabled( !semObject );

            if (!semObject)
            {
                appInterfaceButton.doClick();
            }
        }
        else
        {
            // From Navigator - export
            exportButton.doClick();
        }

        // JT export works on BOM lines, so its toggle is enabled only for structure targets, with
        // a tooltip telling why it is disabled otherwise.
        if( fromPse  )
        {
            jtExportButton.setEnabled( true );
            jtExportButton.setToolTipText(r.getString( "jtExport.TIP" ));
        }
        else
        {
            jtExportButton.setEnabled( false );
            jtExportButton.setToolTipText(r.getString( "jtEportFromNavigator.TIP" ));
        }

		mainPane.setRightComponent(parentPanel);
    }

	/**
	 * Asynchronous export sends the data without a local file, so the directory fields, browse
	 * button and browser-view box are disabled while it is checked and enabled again when cleared.
	 */
	protected void disableControlsForAsyncExport(boolean asyncExport)
    {
        if (asyncExport)
        {
            viewInBrowserCheckBox.setEnabled(false);
            textDirectory.setEnabled(false);
            textParentDirectory.setEnabled(false);
            browseButton.setEnabled(false);
            return;
        }
        viewInBrowserCheckBox.setEnabled(true);
        textDirectory.setEnabled(true);
        textParentDirectory.setEnabled(true);
        browseButton.setEnabled(true);
        return;
    }

	/**
	 * Returns the targets minus each BOM line whose direct parent is also a target; for targets A,
	 * its child A1 and B the result is A and B. Every target is cast to a BOM line. A line stays
	 * when its parent is not selected, even if a higher ancestor is.
	 */
	private InterfaceAIFComponent[] adjustChildsOfParentsInTargets() {

        InterfaceAIFComponent[] comps;

        // if BOMLines and their parents both selected then include only top parent
        ArrayList arrayList = new ArrayList();
        ArrayList arrayListChilds = new ArrayList();
        for (InterfaceAIFComponent target : targets) {
            InterfaceAIFComponent obj = target;

            if (isParentExistsInTargetsFor((TCComponentBOMLine) obj)) {
                arrayListChilds.add(obj);
            }
            arrayList.add(obj);
        }
        for (int i = 0; i < arrayListChilds.size(); i++) {
            arrayList.remove(arrayListChilds.get(i));
        }
        comps = (InterfaceAIFComponent[]) arrayList.toArray(new InterfaceAIFComponent[arrayList.size()]);
        return comps;
    }

    /**
     * Compares the line's parent with each target by reference; when the parent lookup fails the
     * error is logged and false is returned.
     */
    private boolean isParentExistsInTargetsFor(TCComponentBOMLine bomLine1) {
        boolean parentExists = false;
        TCComponentBOMLine parentBomLine = null;

        try {
            parentBomLine = bomLine1.parent();
            for (InterfaceAIFComponent target : targets) {
                if (parentBomLine == (TCComponentBOMLine) target) {
                    parentExists = true;
                    break;
                }
            }
        }
        catch (Exception ex) 
        {
        logger.error(ex.getClass().getName(), ex);
        }
        return parentExists;
    }

	/**
	 * Fetches the transfer modes for the given scope in the plmxml schema, keeps them in the
	 * static tms for getContextStr, and returns their names in the order the service gives. Both
	 * values of isCheckFlag add every mode. The result is null when there are no modes or the
	 * service call fails.
	 */
	public static String[] getPLMXMLContexts(TCSession session, boolean isCheckFlag, ScopeValues scope)
    {
        String[] contexts = null;

        try {
               
            PLMXMLAdminService plmxmlAdminService = PLMXMLAdminService.getInstance(session);
            // Stored statically, so getContextStr, called from listeners and other methods, can
            // map a name back to its mode.
            tms = plmxmlAdminService.getTransferModes(scope, SchemaFormatValues.plmxml_schema);

            if (tms == null || tms.length == 0) {
                return contexts;
            }

            Vector v = new Vector();
            for (TCComponentTransferMode tm : tms) {
                if (isCheckFlag) {
                    boolean isCheck = true;
                    if (isCheck) {
                        v.add(tm.getName());
                    }
                } else {
                    v.add(tm.getName());
                }
            }

            int size = v.size();
            if (size > 0) {
                contexts = new String[size];
                for (int n = 0; n < size; n++) {
                    contexts[n] = (String) v.elementAt(n);
                }
            }

        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }

        return contexts;
    }

/**
 * Fills the message template for a link export from the first Item, Item Revision or BOM line
 * target. With several targets the user must confirm that only that one is sent, and answer 1
 * cancels with null. Placeholders are replaced in turn: BOMXFER_ID, ITEM_ID, SITE_ID,
 * MESSAGE_TYPE, DESTINATION and OPERATION_DATA.
 */
public String getPLMXMLExportMessage(){
        
        String ExportMessage= null;
        String revId = null;
        String itemId = null; 
        
        String revRule = getPLMXMLExportRevRule();

        if (targets != null)
        {
            for (int i = 0; i < targets.length; i++)
            {
                if (targets[i] instanceof TCComponentItem || targets[i] instanceof TCComponentItemRevision || targets[i] instanceof TCComponentBOMLine)
                {
                    selectedComp = targets[i];
                    break;
                }
            }

            // The confirmation names the single object that will be sent when more than one target
            // was selected.
            if (selectedComp != null && targets.length > 1)
            {
                int result = -1;
                String secureIndent = new String("("+ selectedComp  + ")");
                result = ConfirmationDialog.post(
                    parentFrame,
                    r.getString("plmXMLExportObjects.TITLE"),
                    Utilities.replaceString(r.getString("onlyItemSelected"), "()", secureIndent));
                if (result == 1)
                {
                    return null;
                }
            }
	         else if (selectedComp == null)
            {
               // Without a matching target an error is shown; the message is built only when
               // selectedComp is set.
               MessageBox.post(parentFrame, r.getString("noItemSelected"), r.getString("plmXMLExportObjects.TITLE"), MessageBox.ERROR);
           }
        }

        if (selectedComp != null) {
            String plmXMLMessage = plmXMLExportTemplate;
            try {
                TCPreferenceService prefs = session.getPreferenceService();
                // Builds a 16-character id from the user id, an underscore and the last digits of
                // the current time: for user abc, abc_ leaves 12 characters, taken from the right
                // end of the 13-digit millisecond count. A user prefix that already fills 16
                // characters gets no time digits.
                String bomxfer_id = session.getUser().getUserId()+"_";
                
                int remain = 16 - bomxfer_id.length();
                if(remain > 0)
                {
                    String timeStr = System.currentTimeMillis()+"";
                    if(remain >= timeStr.length())
                    {
                        bomxfer_id +=timeStr;
                    }
                    else
                    {
                        bomxfer_id += timeStr.substring(timeStr.length()-remain);
                    }

                }                

                plmXMLMessage = Utilities.replaceString(plmXMLMessage, "BOMXFER_ID", bomxfer_id);

                // replace ITEM_ID
                if (selectedComp instanceof TCComponentItem)
                {
                    itemId = ((TCComponentItem) selectedComp).getProperty("item_id");
                }
                else if (selectedComp instanceof TCComponentItemRevision)
                {
                    revId = ((TCComponentItemRevision) selectedComp).getProperty("item_revision_id");
                    itemId = ((TCComponentItemRevision) selectedComp).getItem().getProperty("item_id");
                }
                else if (selectedComp instanceof TCComponentBOMLine)
                {
                    itemId = ((TCComponentBOMLine) selectedComp).getItem().getProperty("item_id");
                    revId = ((TCComponentBOMLine) selectedComp).getItemRevision().getProperty("item_revision_id");
                }
                plmXMLMessage = Utilities.replaceString(plmXMLMessage, "ITEM_ID", itemId);

                // replace SITE_ID
                String siteIdStr = null;
                // The source site comes from a preference, falling back to the current site's name
                // when the preference is blank.
                siteIdStr = prefs.getString(4, "PLMXML_tclink_source_site" );

                if (siteIdStr == null || siteIdStr.trim().length() <= 0) {
                    TCSiteInfo siteinfo = session.getCurrentSite().getSiteInfo();
                    siteIdStr = siteinfo.getSiteName() + "";
                }
                plmXMLMessage = Utilities.replaceString(plmXMLMessage, "SITE_ID", siteIdStr);

                // replace MESSAGE_TYPE
                plmXMLMessage = Utilities.replaceString(plmXMLMessage, "MESSAGE_TYPE", plmXMLMessageType);

                // replace DESTINATION
                String destinationStrTmplt = "<destination>TcEnt</destination>";
                String destinationStr = "";
                // A configured destination site replaces the default destination element in the
                // template.
                String destSiteName = prefs.getString(4, "PLMXML_tclink_destination_site" );
                if (destSiteName != null && destSiteName.trim().length() > 0) {
                    destinationStr += ("<destination>" + destSiteName + "</destination>");
                    plmXMLMessage = Utilities.replaceString(plmXMLMessage, "DESTINATION", destinationStr);
                }
                else
                {
                    plmXMLMessage = Utilities.replaceString(plmXMLMessage, "DESTINATION", destinationStrTmplt);
                }
               
            } catch (Exception e) {
                MessageBox.post(parentFrame, e);
                return null;
            }

            // Operation data is a comma-separated key=value list in a fixed order, for example
            // transfermode=M,transferOwnership=no,exportCAD=yes,exportJT=yes,exportImprecise=no,exportONV=no,revId=A,revRule=R
            // inside operation_data tags; revId and revRule are added only when known.
            String operataion_data = "<operation_data>";
            String transferMode = (String)comboContext.getSelectedItem();
            operataion_data +=  ("transfermode=" + transferMode);
            
            if (plmxmlTransferOwnership == true)
            {
                operataion_data += ",";
                operataion_data += ("transferOwnership=" + "yes");
            }
            else
            {
                operataion_data += ",";
                operataion_data += ("transferOwnership=" + "no");
            }

            if (plmxmlExportCAD == true)
            {
                operataion_data += ",";
                operataion_data += ("exportCAD=" + "yes");
            }
            else
            {
                operataion_data += ",";
                operataion_data += ("exportCAD=" + "no");
            }

            if (plmxmlExportJT == true)
            {
                operataion_data += ",";
                operataion_data += ("exportJT=" + "yes");
            }
            else
            {
                operataion_data += ",";
                operataion_data += ("exportJT=" + "no");
            }

            // exportImprecise is written as no whatever the settings panel shows.
            operataion_data += ",";
            operataion_data += ("exportImprecise=" + "no");
            
            if (plmxmlExportONV == true)
            {
                operataion_data += ",";
                operataion_data += ("exportONV=" + "yes");
            }
            else
            {
                operataion_data += ",";
                operataion_data += ("exportONV=" + "no");
            }

            if((revId!=null) || (revRule!=null)){
                if(revId!=null){
                    operataion_data +=  "," + "revId=" + revId;
                }
                if(revRule!=null){
                    operataion_data +=  "," + "revRule=" + revRule;
                }
            }


            operataion_data += "</operation_data>";
            
            plmXMLMessage = Utilities.replaceString(plmXMLMessage, "OPERATION_DATA", operataion_data);
            ExportMessage = plmXMLMessage;
        }
        
        if (Debug.isOn("plmxml"))
        {
            System.out.println("PLM Exporting message is: \n" + ExportMessage);
        }
        
        return ExportMessage;
    }

	/**
	 * Finds the revision rule name to send. Structure targets use the window's rule, but only when
	 * it has a creation date, and null otherwise. Other targets return the cached
	 * userSelectedRule, else the combo's rule, which is then cached. With the blank entry chosen,
	 * the default is the preferred TC_config_rule_name when it is among the dated rules, then
	 * Latest Working, then the first dated rule. A TCException is shown and the value found so far
	 * is returned.
	 */
	public String getPLMXMLExportRevRule()
    {
        String rev_rule = null;
        try
        {
            if (fromPse) {
                TCComponentRevisionRule tmpRevRule = (TCComponentRevisionRule)window.getReferenceProperty("revision_rule");
                String creation_date = tmpRevRule.getProperty("creation_date");

                if (!(creation_date == null || creation_date.equals("")))
                {
                    rev_rule = tmpRevRule.toString();
                }
            } else if (userSelectedRule == null) {
                if (revRuleComboBox.getSelectedIndex() <= 0) {
                    String defRevRule = session.getPreferenceService().getString(
							0, "TC_config_rule_name");
                    // Only rules with a creation date are candidates for the default.
                    TCComponentRevisionRule[] values = TCComponentRevisionRule.listAllRules(session);
                    Vector list = new Vector();
					for (TCComponentRevisionRule value : values) {
						String creation_date = value.getProperty("creation_date");
						if (!(creation_date == null || creation_date.equals(""))) {
							list.addElement(value.toString());
						}
					}
                    // by default, instead of take the first rule in list, get the rule from
                    // preference, if not found then use "latest working"
                    if (list.contains(defRevRule))
                    {
                        return defRevRule;
                    }
                    else if(list.contains("Latest Working"))
                    {
                        return "Latest Working";
                    }
                    else
                    {
                        rev_rule = (String) list.elementAt(0);
                        return rev_rule;
                    }
                } else {
                    TCComponent tccomp = (TCComponent) revRuleComboBox.getSelectedItem();
                    rev_rule = tccomp.toString();
                    userSelectedRule = rev_rule;
                }
            } else {
                rev_rule = userSelectedRule;
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }

        return rev_rule;
    }

	/**
	 * Runs on its own thread for the link export. It stops with an error when the structure has
	 * unconfigured lines; otherwise it locks the desktop with a sending message and unlocks it
	 * with a success or error message, depending on whether TcLink_message_url is set. parentFrame
	 * is cast to AIFDesktop, so it must be one.
	 */
	protected void exportPLMXMLAction() {

		try {
            TCPreferenceService prefService = session.getPreferenceService();

            
            // Checking for unconfigured lines also builds a temporary BOM window and closes it
            // again.
            if( validateAssemForUnconfigured() )
			{
				MessageBox.post( r.getString("Export.UNCFGMSG"), r.getString("error.TITLE"), MessageBox.ERROR );
				return;
			}
						
	        
            
            ((AIFDesktop) parentFrame).setBusyAndLock( r.getString ("Export.SENDMSG" ));
            
            String msgUrl = prefService.getString(4, "TcLink_message_url"); 
			if( msgUrl != null && msgUrl.length() > 0)
			{
			    
				String msg2 =  r.getString( "Export.MSG" );
				((AIFDesktop) parentFrame).setIdleAndUnLock( msg2 );
				session.setStatus( msg2 );			    
			}
			else
			{
				
				String msg2 =  r.getString( "Export.ERRMSG" );
				((AIFDesktop) parentFrame).setIdleAndUnLock( msg2 );
				session.setStatus( msg2 );
			    
			}
			            
            
		} catch (Exception e) {
		    logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Shared handler for OK and Apply. It first refuses to export from a modified structure
	 * window, closing the dialog after the notice. It then builds exportOp for the selected
	 * format, validating names along the way, and nError set to 1 blocks the start. Without an
	 * error the dialog registers as listener and starts the operation on a worker thread, so the
	 * UI stays responsive.
	 */
	private void okOrApplyButtonAction()
    {
        try {
            // if unsaved changes exist in the window
            if( fromPse && window != null && window.isModified() )
            {
                MessageBox.post( r.getString("unsavedPSEEdits.MSG"), 
                						  r.getString("unsavedPSEEdits.TITLE"), MessageBox.INFORMATION);
				disposeDialog();
                return;
            }
        }
        catch (TCException e1) {
            MessageBox.post(e1);
        }       
        
        int nError = 0;
        // Taken from the toggle states, not from exportFormat.
        int format = getExportingFormat();
        if ( format == APP_INTERFACE)
        {
            boolean partialExport = getIsPartialExportFlag();
            // The incremental box may not exist; its absence counts as false.
            boolean incrementalUpdateOperation = incrementalUpdateCheckBox == null ? false
                    : incrementalUpdateCheckBox.isSelected();

            exportOp = new ExportObjectsOperation(targets, format, ai, openOnCreateCheckBox.isSelected(),
                    r.getString("exportStatusMsg"), partialExport, incrementalUpdateOperation);
        }
        else if (format == Tc_FORMAT)
        {
            if(prefPanel!=null)
            {
                useSessionPrefs = prefPanel.useSessionPrefValues();        
            }            

            TCComponent[] sites = getExportingSites();
            String parentDirectory = getExportingParentDirectory();
            String directoryName = getExportingDirectory();
            // The export goes into a subdirectory of the parent: parent /exp and name asm give
            // /exp/asm, and the check looks for /exp/asm/objects.meta, or object_metadata.xml in
            // TCXML mode. An existing file stops the export with an error and the dialog stays
            // open.
            String result = parentDirectory + File.separator + directoryName;
            File resultFile = null;
			if (useTcxmlMode==true) {
			    resultFile = new File(result + File.separator + "object_metadata.xml");
			} else {
			    resultFile = new File(result + File.separator + "objects.meta");
			}
            if (resultFile.exists())
            {
                MessageBox.post(parentFrame, r.getString("exportOptionError.MSG") ,r.getString("exportOptionError.TITLE"), MessageBox.ERROR);
                nError = 1;
            }
            else
            {
               try
                {
                    // Clears a session-scoped preference before the export; a failure here is only
                    // logged and does not stop the export.
                    session.getPreferenceService().setString( 1, "PORTAL_SESSION_TC_item_specific_rev_rule_export", "" );
                    
                }
                catch ( Exception parent )
                {
                    Debug.printStackTrace("gs",parent);
                }
                
                
                exportOp = new ExportObjectsOperation(targets, format, result,
                        getExportingReason(), sites, r.getString("exportStatusMsg"), useSessionPrefs, isBackgroundImportPreferenceSet());

            }
        }
        else if (format == PLM_XML)
        {
            // File or link export when useAi is false; the other branch exports into an app
            // interface object.
            if (!useAi)
            {
                String transfermode = (String) comboContext.getSelectedItem();
                // The context string of the chosen transfer mode decides whether the link path
                // applies.
                String contextString = getContextStr(transfermode);
                if (contextString != null && contextString.compareToIgnoreCase(TCLINK_CONTEXT_STRING) == 0)
                {
                    plmXMLMessageType = session.getPreferenceService().getString(4, "PLMXML_tclink_message_type" );
                    // A missing message type, or any type other than stagingDownload in any letter
                    // case, sends the message on a separate thread and closes the dialog through
                    // the cancel button, returning before an operation is built.
                    if (plmXMLMessageType == null || plmXMLMessageType.compareToIgnoreCase("stagingDownload") != 0)
                    {
                        Runnable tcLinkExport = new Runnable() {
                            public void run()
                            {
                                exportPLMXMLAction();
                            }
                        };

                        Thread runThread = new Thread(tcLinkExport);
                        runThread.start();
                        cancelButton.doClick();
                        return;
                    }

                    // The staging download needs a staging directory; without one the export stops
                    // with an error.
                    if (plmXMLStagingDir == null || plmXMLStagingDir.length() == 0)
                    {
                        MessageBox.post(r.getString("Export.STGMSG"), r.getString("error.TITLE"), MessageBox.ERROR);
                        return;
                    }

                    String stagingFileName = getExportingFileName();
                    if (!isFileNameValid(stagingFileName))
                    {
                        MessageBox.post(parentFrame, r.getString("invalidFileName.MSG"), r.getString("errorInSettings.TITLE"), MessageBox.ERROR);
                        nError = 1;
                    }
                    else
                    {
                        //check whether the target file has extension or not.
                        if(!hasExtensionFileName(stagingFileName))
                        {
                            // Only answer 2 continues, appending .plmxml to the name and showing
                            // it in the field; any other answer returns without exporting.
                            int iret = ConfirmationDialog.post(
                                parentFrame,
                                r.getString("confirmExtension.TITLE"),
                                r.getString("confirmExtension.MSG"));
                            if (iret != 2)
                            {
                                return;
                            }
                            stagingFileName = stagingFileName.concat(".plmxml");
                            textDirectory.setText(stagingFileName);
                        }

                        String stagingRevRuleUid = "";

                        // Index 0 is the blank entry, which sends an empty rule uid.
                        if( revRuleComboBox.getSelectedIndex() > 0 )
                        {
                            TCComponent tccomp = (TCComponent)revRuleComboBox.getSelectedItem();
                            stagingRevRuleUid = tccomp.getUid();
                        }

                        exportOp = new ExportObjectsOperation(targets, format, plmXMLStagingDir, stagingFileName,
                                getExportingComments(), r.getString("exportStatusMsg"), (String) comboContext.getSelectedItem(),
                                stagingRevRuleUid, viewInBrowserCheckBox.isSelected());
                    }
                }

                // These file checks run for every PLM_XML file export that reaches this point,
                // including the staging case, and the operation they build is the one started.
                String exportingParentDirectory = getExportingParentDirectory();
                String exportingFileName = getExportingFileName();
                if (!isFileNameValid(exportingFileName))
                {
                    MessageBox.post(parentFrame, r.getString("invalidFileName.MSG"), r.getString("errorInSettings.TITLE"), MessageBox.ERROR);
                    nError = 1;
                }
                else
                {
                    int iret = -1;
                    //check whether the target file has extension or not.
                    if(!hasExtensionFileName(exportingFileName))
                    {
                        iret = ConfirmationDialog.post(
                            parentFrame,
                            r.getString("confirmExtension.TITLE"),
                            r.getString("confirmExtension.MSG"));
                        if (iret != 2)
                        {
                            return;
                        }
                        exportingFileName = exportingFileName.concat(".plmxml");
                        textDirectory.setText(exportingFileName);
                    }
                    
                    String revRuleUid = "";
                    
                    if( revRuleComboBox.getSelectedIndex() > 0 )
                    {
                    	TCComponent tccomp = (TCComponent)revRuleComboBox.getSelectedItem();       
                        revRuleUid = tccomp.getUid();
                    }
                    
                    
                    
                    // Display strings from the language list are mapped back to codes; an empty
                    // list sends the single code no_lang, and a display string missing from the
                    // map gives a null code.
                    String[] langDisps = getExportinglanguages();
                    String[] langCodes;
                    if( langDisps == null || langDisps.length <= 0 )
                    {
                    	langCodes = new String[1];
                    	langCodes[0]  = "no_lang";
                    }
                    else
                    {
                        langCodes = new String[langDisps.length];
                        for (int i = 0; i < langDisps.length; i++)
                        {
                            langCodes[i] = (String) allLangsDisp2Code.get(langDisps[i]);
                        }
                    }	
                    
                    // Asynchronous export takes no parent directory or comments, only the name,
                    // mode, rule and languages.
                    if( asyncExportCheckBox.isSelected() )
                    {                        
                        exportOp = new ExportObjectsOperation(targets, format, exportingFileName,(String) comboContext
                                .getSelectedItem(), revRuleUid, langCodes);
                    }
                    else
                    {
                        exportOp = new ExportObjectsOperation(targets, format, exportingParentDirectory, exportingFileName,
                                getExportingComments(), r.getString("exportStatusMsg"), (String) comboContext.getSelectedItem(),
                                revRuleUid, false, viewInBrowserCheckBox.isSelected(), langCodes );
                    }
                }
            }
            else
            {
                // When no interface was chosen, a new one is created from the name and comment
                // fields, with the first listed site if there is one and the selected transfer
                // mode.
                if (ai == null)
                {
                    String aiName = getAIName();
                    String aiDescription = getAIDesc();
                    TCComponent[] sites = getExportingSites();
                    TCComponent siteId = null;
                    if (sites != null && sites.length > 0)
                    {
                        siteId = sites[0];
                    }

                    ai = createAI(aiName, aiDescription, siteId, (String) comboContext.getSelectedItem());
                }

                exportOp = new ExportObjectsOperation(targets, format, ai, r.getString("exportStatusMsg"), !newAi);
            }
        } else if (format == JT_EXPORT ){
            String exportingParentDirectory = getExportingParentDirectory();
            // The .zip extension shown by jtFileExtensionLabel is appended here, so the field
            // holds the bare name.
            String exportingFileName = getExportingFileName() + ".zip";
             if (!isFileNameValid(exportingFileName))
            {
                MessageBox.post(parentFrame, r.getString("invalidFileName.MSG"), r.getString("errorInSettings.TITLE"), MessageBox.ERROR);
                nError = 1;
            } else {
                 String revRuleUid = "";
                 // JT export uses a fixed transfer mode from the registry and an empty revision
                 // rule uid.
                 String transferMode = r.getString("jtExportTransferMode");
                 Vector bomLines = new Vector();
                 HashMap jtTargets = getJTEditableNodes();
                           
                 // Only nodes mapped to true are exported, and a line reached through several
                 // nodes is added once. If the tree dialog was never confirmed, the target array
                 // is empty.
                 if (jtTargets != null)
                 {
                 Object nodes[] = jtTargets.keySet().toArray();
                 for (Object node : nodes) {
                     if ((Boolean) jtTargets.get(node)) {
                         TCComponentBOMLine target = ((BOMLineNode) node).getBOMLine();
                         if (!bomLines.contains(target)) {
                             bomLines.addElement(target);
                         }
                     }
                 }
                 }

                 TCComponentBOMLine[] jtTargetsAry = (TCComponentBOMLine[]) bomLines.toArray(new TCComponentBOMLine[bomLines.size()]);

                  exportOp = new ExportObjectsOperation(targets, jtTargetsAry, format, exportingParentDirectory, exportingFileName,
                                r.getString("exportStatusMsg"), transferMode,
                                revRuleUid, jtExportLogFileCheckBox.isSelected());
            }
        }
        else
        {
            // The remaining formats are the two step formats, which write a single file with
            // comments and an optional log.
            String exportingParentDirectory = getExportingParentDirectory();
            String exportingFileName = getExportingFileName();
            if (!isFileNameValid(exportingFileName))
            {
                MessageBox.post(parentFrame, r.getString("invalidFileName.MSG"), r.getString("errorInSettings.TITLE"), MessageBox.ERROR);
                nError = 1;
            }
            else
            {
                exportOp = new ExportObjectsOperation(targets, format, exportingParentDirectory,
                        exportingFileName, getExportingComments(), r.getString("exportStatusMsg"), stepLogFileCheckBox.isSelected() );
            }
        }

        // When nError is 1 an error message has already been shown, so nothing starts and the
        // dialog stays open.
        if(0 == nError)
        {
            exportOp.addOperationListener(this);
            new ExportObjectsDialogOperation().start();
        }
    }

	/**
	 * Refreshes the app interface controls after ai is set directly. A chosen interface shows its
	 * name and enables OK, Apply and open-on-export, but keeps partial export and incremental
	 * update disabled and cleared; with none chosen the name is cleared and OK and Apply are
	 * disabled.
	 */
	private void updateOnCreateAi()
	{
		if (ai != null)
        {
            try
            {
                selAiName.setText(ai.getStringProperty("object_name"));
                okButton.setEnabled(true);
                applyButton.setEnabled(true);
                isPartialExpCheckBox.setEnabled(false);
                isPartialExpCheckBox.setSelected(false);

                if (incrementalUpdateCheckBox != null)
                {
                    incrementalUpdateCheckBox.setEnabled(false);
                }
                openOnCreateCheckBox.setEnabled(true);
            }
            catch (TCException ex)
            {
            logger.error(ex.getClass().getName(), ex);
            }
        }
        else
        {
            ai = null;
            selAiName.setText("");
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            isPartialExpCheckBox.setEnabled(false);
            isPartialExpCheckBox.setSelected(false);

            if (incrementalUpdateCheckBox != null)
            {
                incrementalUpdateCheckBox.setEnabled(false);
            }
            openOnCreateCheckBox.setEnabled(false);
        }
	}

	/**
	 * Like updateOnCreateAi, but for an existing interface picked through the finder: partial
	 * export is enabled and checked, and incremental update is enabled as well.
	 */
	private void updateOnSelectAi()
    {
        if (ai != null)
        {
            try
            {
                // get the aiName and set the values
                selAiName.setText(ai.getStringProperty("object_name"));
                okButton.setEnabled(true);
                applyButton.setEnabled(true);
                // get the partial export flag value and set the state
                isPartialExpCheckBox.setEnabled(true);
                isPartialExpCheckBox.setSelected(true);

                if (incrementalUpdateCheckBox != null)
                {
                    incrementalUpdateCheckBox.setEnabled(true);
                }
                openOnCreateCheckBox.setEnabled(true);
            }
            catch (TCException ex)
            {
                logger.error(ex.getClass().getName(), ex);
            }
        }
        else
        {
            ai = null;
            selAiName.setText("");
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            isPartialExpCheckBox.setEnabled(false);
            isPartialExpCheckBox.setSelected(false);

            if (incrementalUpdateCheckBox != null)
            {
                incrementalUpdateCheckBox.setEnabled(false);
            }
            openOnCreateCheckBox.setEnabled(false);
        }
    }

    //==================================================
    /**
     * Invoked when an action occurs.
     */
    //==================================================
    @Override
    public void actionPerformed( ActionEvent event )
    {
        // Receives the clicks of the five format toggles.
        setStateForSelectedExportFormat(event);            
    }

	/**
	 * Switches the dialog to the format whose toggle was clicked: selects that toggle and clears
	 * the others, refills middlePanel, sets the title and labels, and rewrites the file name's
	 * extension. A source other than the app interface, PLM_XML, JT or step toggle falls to the
	 * Tc_FORMAT branch. Each branch ends by rechecking the buttons and laying the dialog out again
	 * so the swapped panels appear.
	 */
	private void setStateForSelectedExportFormat(ActionEvent event)
    {
        
    	if (event.getSource() == appInterfaceButton)
		{
            jtFileExtensionLabel.setVisible(false);

            exportFormat = APP_INTERFACE;
		appInterfaceButton.setSelected(true);

            middlePanel.removeAll();
            middlePanel.add("top.bind.left", appInterfacePanel);

            exportButton.setSelected(false);
            stepButton.setSelected(false);
            plmxmlButton.setSelected(false);
            jtExportButton.setSelected(false);

            setTitle( r.getString( "appInterfaceExportObjects.TITLE" ) );

            validateButtons();
            invalidate();
            validate();
            repaint();
        }
    	else if (event.getSource() == plmxmlButton)
        {
            exportFormat = PLM_XML;
        plmxmlButton.setSelected(true);

            middlePanel.removeAll();

        // The transfer modes are reloaded from the server on each switch to this format.
        comboContext.removeAllItems();

        // Sites are used only by the Tc_FORMAT export, so the site panel is taken out of the
        // shared directory panel.
        directoryPanel.remove(sitePanel);

            middlePanel.add("top.bind.left", directoryPanel);
            middlePanel.add("top.bind.left", plmxmlPanel);
            middlePanel.add("top.bind.left", languagePanel);
            middlePanel.add("top.bind.left", plmxmlCheckboxPanel);
            middlePanel.add("bottom.nobind.right", buttonExportSettings);


            jtFileExtensionLabel.setVisible(false);

            labelComments.setVisible(false);
            commentsScroller.setVisible(false);


            exportButton.setSelected(false);
            stepButton.setSelected(false);
        appInterfaceButton.setSelected(false);
            jtExportButton.setSelected(false);


            // Background export applies only to the Tc_FORMAT export, so the local parent
            // directory is restored and unlocked here.
            processBackgroundSetting( false );

            String[] contexts = getPLMXMLContexts(session, useAi, ScopeValues.scope_export);
            buttonExportSettings.setEnabled(false);

            if (contexts != null && contexts.length != 0)
            {
                for (String context : contexts) {
                    String value = context;
                    comboContext.addItem(value);
                }
            }

            if (useAi)
            {
                setTitle( r.getString( "plmXMLExportObjects.TITLE" ) );
                labelParentDirectory.setEnabled(false);
                textParentDirectory.setEnabled(false);
                labelDirectory.setEnabled(true);
                textDirectory.setEnabled(true);
                browseButton.setEnabled(false);
                labelDirectory.setText( r.getString( "aiName" ) );
                labelComments.setText( r.getString( "aiDesc" ) );
                labelComments.setEnabled(true);
                textComments.setEnabled(true);
            } else {
                setTitle( r.getString( "plmXMLExportObjects.TITLE" ) );
                labelParentDirectory.setText( r.getString( "exportDirectory" ) );

                labelDirectory.setText( r.getString( "exportFileName" ) );

                // Replaces everything from the first dot with .xml: part.stp becomes part.xml and
                // part becomes part.xml, while a name starting with a dot becomes just .xml.
                String sutbDirectory1 = textDirectory.getText();

                int indexOfDot1 = sutbDirectory1.indexOf(".");

                if( indexOfDot1 >= 0 )
                {
                    String newstr = sutbDirectory1.substring( 0, indexOfDot1);
                    newstr += ".xml";
                    textDirectory.setText(newstr);
                }
                else
                {
                    String newstr = sutbDirectory1;
                    newstr += ".xml";
                    textDirectory.setText(newstr);
                }

                // A link context is chosen automatically when the transport publisher class can be
                // loaded; otherwise the mode saved in the cookie is reselected. setSelectedItem
                // with a name not in the combo leaves the selection as it is.
                if (contexts != null && contexts.length != 0)
                {
                    boolean bFoundTcLinkContext = false;
                    for (String context : contexts) {
                        String context_string = getContextStr(context);
                        if (context_string != null && context_string.compareToIgnoreCase(TCLINK_CONTEXT_STRING) == 0 &&
                                Utilities.isClassLoaded("com.teamcenter.plmi.transport.TransportPublisher") == true) {
                            bFoundTcLinkContext = true;
                            buttonExportSettings.setEnabled(true);
                            comboContext.setSelectedItem(context);
                        }
                    }

                    String transfermode = Utilities.getCookie("ImportExportObject", "ExportObjectPLMXML.TransferMode", true);
                    if (transfermode != null && transfermode.length() > 0 && bFoundTcLinkContext == false) {
                        comboContext.setSelectedItem(transfermode);
                    }
                }

                // Restores the revision rule saved by the rule combo listener, matched by its
                // display string; an unmatched name leaves the selection unchanged.
                String rev_rule = Utilities.getCookie("ImportExportObject", "ExportObjectPLMXML.RevRule", true);
                if (rev_rule != null && !rev_rule.toString().equals("")) {
                    int idx = revRuleComboBox.getItemCount();
                    for (int i = 0; i < idx; i++) {
                        Object ruleItem = revRuleComboBox.getItemAt(i);
                        if (ruleItem != null && !ruleItem.toString().equals("") && ruleItem.toString().equals(rev_rule)) {
                            revRuleComboBox.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }

            // Reapplies the asynchronous state, because the branch above may have enabled fields
            // that asynchronous export keeps disabled.
            disableControlsForAsyncExport(asyncExportCheckBox.isSelected());
            validateButtons();
            invalidate();
            validate();
            repaint();

        }
         
        //==============================================================================================
        // JT File Export
        //==============================================================================================
        else if (event.getSource() == jtExportButton) {
            exportFormat = JT_EXPORT;
            jtExportButton.setSelected(true);

            middlePanel.removeAll();
            // JT export writes one archive to a local directory, so sites and comments are hidden.
            directoryPanel.remove(sitePanel);
            middlePanel.add("top.bind.left", directoryPanel);
            middlePanel.add("top.bind.left", jtExportPanel);
            middlePanel.add("bottom.nobind.right", buttonExportSettings);

            jtFileExtensionLabel.setVisible(true);
            labelComments.setVisible(false);
            commentsScroller.setVisible(false);
            appInterfaceButton.setSelected(false);
            plmxmlButton.setSelected(false);
            exportButton.setSelected(false);
            stepButton.setSelected(false);
            buttonExportSettings.setEnabled(false);
            setTitle(r.getString("jtExportObjects.TITLE"));
            labelParentDirectory.setText(r.getString("exportDirectory"));
            labelDirectory.setText(r.getString("exportFileName"));
            processBackgroundSetting(false);

            textDirectory.setEnabled(true);
            String firstDirectory = textDirectory.getText();

            // Strips everything from the first dot, so part.xml becomes part; .zip is added on
            // export.
            int indexOfDot1 = firstDirectory.indexOf(".");

            if (indexOfDot1 >= 0) {
                firstDirectory = firstDirectory.substring(0, indexOfDot1);

                textDirectory.setText(firstDirectory);
            }

            textDirectory.setText(firstDirectory);
            validateButtons();
            invalidate();
            validate();
            repaint();
        }
    //==============================================================================================
    // Step Export
    //==============================================================================================   
       else if (event.getSource() == stepButton) {
            stepButton.setSelected(true);
            setTitle( r.getString( "stepExportObjects.TITLE" ) );
            labelParentDirectory.setText( r.getString( "exportDirectory" ) );
            labelDirectory.setText( r.getString( "exportFileName" ) );
            labelComments.setText( r.getString( "comments" ) );
        middlePanel.removeAll();

        directoryPanel.remove(sitePanel);
        middlePanel.add("top.bind.left", directoryPanel);
        middlePanel.add("unbound.bind.left", stepPanel);
        middlePanel.add("bottom.nobind.right", buttonExportSettings);

            buttonExportSettings.setEnabled(true);

            labelParentDirectory.setEnabled(true);
            textParentDirectory.setEnabled(true);
            browseButton.setEnabled(true);
            processBackgroundSetting( false );

            jtFileExtensionLabel.setVisible(false);
            labelComments.setVisible(true);
            commentsScroller.setVisible(true);

            exportButton.setSelected(false);
            plmxmlButton.setSelected(false);
            appInterfaceButton.setSelected(false);
            jtExportButton.setSelected(false);

            // A preference of exactly AP203 or AP214 preselects that radio button; otherwise the
            // previous choice stays, and with neither selected the format is AP214_FORMAT.
            String StepFormatType = session.getPreferenceService().getString(
					4, "Step_export_data_format");
            if( StepFormatType != null && StepFormatType.equals("AP203"))
            {
              AP203FormatRadioButton.setSelected( true );
            }
            else if( StepFormatType != null && StepFormatType.equals("AP214"))
            {
              AP214FormatRadioButton.setSelected( true );
            }

            if( AP203FormatRadioButton.isSelected() )
            {
                exportFormat = AP203_FORMAT;
            }
            else
        {
                exportFormat = AP214_FORMAT;
            }

            textDirectory.setEnabled(true);
            // Replaces the extension with .stp when the first dot is past position 0, so part.xml
            // becomes part.stp. A name without a dot, or starting with one, gets .stp appended, so
            // .x becomes .x.stp.
            String sutbDirectory = textDirectory.getText();
            int indexOfDot = sutbDirectory.indexOf(".");
            String newDirect = "";
            if( indexOfDot > 0 )
            {
                newDirect = sutbDirectory.substring( 0, indexOfDot);
            newDirect += ".stp";
            textDirectory.setText(newDirect);
            }
            else
            {
                newDirect = sutbDirectory;
            newDirect += ".stp";
            textDirectory.setText(newDirect);
                }
            validateButtons();
            invalidate();
            validate();
            repaint();

       }
       else // Teamcenter export
       {
            exportFormat = Tc_FORMAT;
        exportButton.setSelected(true);
            middlePanel.removeAll();
            // The site panel goes back into row 4, which the other format branches removed.
            directoryPanel.add("1.4.right.top.preferred.preferred", sitePanel);
        middlePanel.add("top.bind.left", directoryPanel);
            middlePanel.add("bottom.nobind.right", buttonExportSettings);

        plmxmlButton.setSelected(false);
        stepButton.setSelected(false);
        appInterfaceButton.setSelected(false);
            jtExportButton.setSelected(false);

        buttonExportSettings.setEnabled(true);

            setTitle( r.getString( "tcExportObjects.TITLE" ) );
            labelParentDirectory.setText( r.getString( "exportParentDirectory" ) );
            labelDirectory.setText( r.getString( "exportDirectory" ) );
            jtFileExtensionLabel.setVisible(false);
            labelComments.setText( r.getString( "reason" ) );
            labelParentDirectory.setEnabled( true );
            // With background export on, the parent field is filled with the server directory and
            // locked.
            boolean isBackgroundSet = isBackgroundImportPreferenceSet();
        
        processBackgroundSetting( isBackgroundSet );
            labelComments.setVisible(true);
            commentsScroller.setVisible(true);
            exportFormat = Tc_FORMAT;

            textDirectory.setEnabled(true);
            String sutbDirectory;
            sutbDirectory = textDirectory.getText();
            // The Tc_FORMAT export writes to a directory, so an extension after the first dot is
            // dropped and part.xml becomes part; a name whose first dot is at position 0 is kept
            // whole.
            int indexOfDot = sutbDirectory.indexOf(".");
            if( indexOfDot <= 0 )
            {
                sutbDirectory = textDirectory.getText();
            }
            else 
            {
                sutbDirectory = sutbDirectory.substring( 0, indexOfDot);
            }
            textDirectory.setText(sutbDirectory);
            validateButtons();
            invalidate();
            validate();
            repaint();
        }
    }

	/**
	 * Creates an app interface with the given name and description, links it to the site when one
	 * is given, and sets the transfer mode found by name. A failure is logged; the result is null
	 * if creation itself failed, otherwise the object as far as it was set up.
	 */
	private TCComponentAppInterface createAI(String name,String description, TCComponent site, String transferModeName )
    {
        TCComponentAppInterface ai = null;
                
        try
        {              
            ai = ((TCComponentAppInterfaceType)session.getTypeComponent("AppInterface")).create("CAE Rose",name,description);
            if(site!=null)
                ai.setReferenceProperty("site_id",site);
            
            PLMXMLAdminService plmxmlAdminService = PLMXMLAdminService.getInstance(session);
            TCComponentTransferMode tm = plmxmlAdminService.getTransferModeByName(transferModeName);
            
            if( tm != null )
            {
                ai.setTransferMode(tm.getUid(),(short)0);
            }
            
        } catch (TCException ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }        
        
        return ai;
    }

	/**
	 * Returns the context string of the transfer mode whose name matches, ignoring case; with
	 * several matches the last one wins, and with none the result is null. It relies on tms having
	 * been filled by getPLMXMLContexts.
	 */
	public String getContextStr(String contextName)
    {
        String context = null;

        for (TCComponentTransferMode tm : tms) {
            if (tm.getName().compareToIgnoreCase(contextName) == 0) {
                context = tm.getContextString();
            }
        }
        return context;
    }

    //==================================================
    /**
     * Opens the Export Objects dialog box.
     */
    //==================================================

    @Override
    public void run()
    {
        pack();
        validate();
        // Centers the packed dialog before showing it; the dialog is modal, so setVisible returns
        // only after it closes.
        centerToScreen( 1.5, 1., .5, .6 );
        setVisible( true );
    }

    //==================================================
    /**
     * Validates texts and sets state of OK Apply button.
     */
    //==================================================

    public void validateButtons()
    {
        // Sets OK and Apply together. An empty file name disables both. App interface export
        // disables them here, and updateOnCreateAi or updateOnSelectAi enable them once an
        // interface is chosen. PLM_XML needs a selected transfer mode. For other formats an empty
        // parent directory disables them except for JT; otherwise Tc_FORMAT also needs at least
        // one site. Example: Tc_FORMAT with parent /exp, name asm and no sites stays disabled.
        boolean enable = false;
        String paretDirectory     = textParentDirectory.getText();
        String exportFileName     = getExportingFileName();
        
         
        // getExportingFileName trims the text, so a name made only of spaces counts as empty.
        if(exportFileName.length()==0)
        {
            okButton.setEnabled( enable );
            applyButton.setEnabled( enable );
            return;
        }
        
        // As && binds tighter than ||, this branch covers app interface, PLM_XML, and any other
        // format except JT whose parent directory is empty.
        if( ( exportFormat == APP_INTERFACE ) || (exportFormat == PLM_XML ) || ( (paretDirectory == null) ||
            (paretDirectory.length() == 0) ) && (exportFormat != JT_EXPORT))
        {
            if( exportFormat == APP_INTERFACE)
            {
                enable = false;
            }
            else if (exportFormat == PLM_XML)
            {
                String transferMode = (String) comboContext.getSelectedItem();
                if (transferMode == null || "".equals(transferMode) )
                {
                    enable = false;
                }
                else
                {
                    enable = true;
                }
            }
            else if ( exportFormat == JT_EXPORT)
            {
                    enable = true;
            }
            else
            {
                enable = false;
            }
        }
        else
        {
            // Reached with a non-empty parent directory, or for JT with any parent; step and JT
            // are enabled, while Tc_FORMAT also needs a site.
            if( exportFormat != Tc_FORMAT )
            {
                enable = true;
            }
            else
            {
                DefaultListModel model = (DefaultListModel) listSite.getModel();
                if( model.isEmpty()  )
                {
                    enable = false;
                }
                else
                {
                    enable = true;
                }                
            }                 
        }
        okButton.setEnabled( enable );
        applyButton.setEnabled( enable );
    }
    //==================================================
    /**
     * Updates the session status bar with a message and calls for a repaint
     * of this component.
     *
     * @param message    the message that is sent to the session
     */
    //==================================================

    public void startOperation(String message)
    {        
        // Operation listener callback at the start of the export: shows the message in the status
        // bar and disables OK, Apply and Cancel until endOperation.
        session.setStatus( message );
        okButton.setEnabled( false );    // default state
        applyButton.setEnabled( false );    // default state
        cancelButton.setEnabled( false );
        validate();
    }


    //==================================================
    /**
     * Calls for a repaint of the complete ExportObjectsDialog.
     */
    //==================================================

    public void endOperation()
    {
        // Operation listener callback after the export. For the Tc_FORMAT export without
        // background processing it shows a report: the preview report when preview is on,
        // otherwise the completion report when a report or continue-on-error is requested.
        // Settings come from prefPanel when it exists, else from stored preferences. Then the
        // buttons are enabled again and the dialog closes only when OK started the export and no
        // error was flagged.
        if(exportFormat == Tc_FORMAT)		
        {
            boolean isPreviewSet = false;
            boolean isReportSet = false;
            boolean isContOnErrorSet = false;
            boolean isBackgroundSet = false;
            if( prefPanel == null )
            {
                TCPreferenceService prefService = session.getPreferenceService();
                String preview = prefService.getString(0, "TC_ie_preview");
                String report = prefService.getString(0, "TC_ie_completion_report");
                String contOnError = prefService.getString(0, "TC_ie_continue_on_error");
                String background = prefService.getString(0, "TC_run_ie_in_background");
                isPreviewSet = preview.equalsIgnoreCase("TRUE") ? true : false;
                isReportSet = report.equalsIgnoreCase("TRUE") ? true : false;
                isContOnErrorSet = contOnError.equalsIgnoreCase("TRUE")? true : false;
                isBackgroundSet = background.equalsIgnoreCase("TRUE")? true : false;
            }
            else
            {
                isPreviewSet = prefPanel.isPreviewSet();
                isReportSet = prefPanel.isReportSet();
                isContOnErrorSet = prefPanel.isContOnErrorSet();
                isBackgroundSet = prefPanel.isBackgroundSet();                
            }
            
            // Background exports skip the report display.
            if( !isBackgroundSet )
            {
                if( isPreviewSet )
                {
                    file = getPreviewReportFile();
                }
                else if( !isBackgroundSet && (isReportSet || isContOnErrorSet) )
                {
                    file = getCompletionReportFile();
                }
                
                if( file != null )
                {
                    // The viewer is opened through invokeLater on the Swing event thread.
                    SwingUtilities.invokeLater(new Runnable()
	                {
	                    public void run()
	                    {            
	                        StringViewerDialog stringViewerDlg = new StringViewerDialog(file);
	                        stringViewerDlg.setVisible(true);
	                    }
	                });

                }
                else if( isPreviewSet || isReportSet )
                {
                    // When no report file could be read and the export itself set no error flag, a
                    // fileGenError message is posted.
                    if( !((ExportObjectsOperation) exportOp).getIsErrorOnExportFlag() )
                        MessageBox.post(parentFrame, r.getString("fileGenError"), r.getString("fileGenTitle"), 1);
                }
                else if( prefPanel != null && prefPanel.isContOnErrorSet() )
                {
                }
            }
        }
       
       okButton.setEnabled( true );    // default state
       applyButton.setEnabled( true );    // default state
       cancelButton.setEnabled( true );
       validate();

       session.setReadyStatus();
        ExportObjectsOperation op = (ExportObjectsOperation)exportOp;

       // An error flag on the operation, or an exception caught by the worker thread, keeps the
       // dialog open after OK.
       if(op!=null)
       {
           if(op.getIsErrorOnExportFlag())
           {               
               okToDismiss = false;
           }
        }

        if( okOrApply == OK_BUTTON_CLICKED && okToDismiss )
        {
    		disposeDialog();
        }
        // reset back to default
        okToDismiss = true;
    }

    public JList getListSite()
    {
        return listSite;
    }

    
	public String getExportingParentDirectory()
    {
        return textParentDirectory.getText();
    }

	public void setExportingParentDirectory(String directory)
    {
        textParentDirectory.setText( directory );
    }

	public String getExportingDirectory()
    {
        return textDirectory.getText();
    }

    public String getExportingComments()
    {
        return textComments.getText();
    }
    	
	/**
	 * Records the type of each target it inspects and returns true at the first of eight change
	 * object type names; changeType then holds that type, or the last target's type when none
	 * matches. ExportSettings uses both results to set the change options.
	 */
	public boolean changeObjectsSelected()
	{
	    boolean bChangeObjects = false;
	    for (InterfaceAIFComponent target : targets) {
	        setChangeType(target.getType());
	        if (target.getType().equals("EngChange") || target.getType().equals("EngChange Revision") ||
	                target.getType().equals("ChangeRequest") || target.getType().equals("ChangeRequestRevision") ||
	                target.getType().equals("ChangeNotice") || target.getType().equals("ChangeNoticeRevision") ||
	                target.getType().equals("ProblemReport") || target.getType().equals("ProblemReportRevision")) {
				bChangeObjects = true;
			break;
		}
	    }
	    return bChangeObjects;
	}

	/**
	 * Copies listSite into an array in list order; the array is empty when no site is chosen.
	 */
	public TCComponent[] getExportingSites()
    {
        ListModel model = listSite.getModel();
        int size = model.getSize();
        TCComponent sites[] = new TCComponent[size];
        for( int i = 0; i < size; i++ )
        {
            sites[i] = (TCComponent)model.getElementAt( i );
        }
        return sites;
    }

	public String getExportingReason()
    {
        return textComments.getText();
    }

    // Object type recorded by changeObjectsSelected().
	public String getChangeType()
	{
	    return changeType;
	}
	
	public void setChangeType(String changeType)
	{
	    this.changeType = changeType;
	}

	/**
	 * Trimmed, unlike getExportingDirectory and getAIName, which return the field text as typed.
	 */
	public String getExportingFileName()
    {
        return textDirectory.getText().trim();
    }
    
	/**
	 * For app interface export the name field holds the interface name and the comment area its
	 * description.
	 */
	public String getAIName()
    {
        return textDirectory.getText();
    }
    
	public String getAIDesc()
    {
        return textComments.getText();
    }


    /**
     * Derives the format from the toggle states, checked in a fixed order; a selected step toggle
     * gives AP203_FORMAT when its AP203 radio is selected and AP214_FORMAT otherwise. With no
     * toggle selected it returns Tc_FORMAT.
     */
    public int getExportingFormat()
    {
        int nSelFormat = Tc_FORMAT;
        if( exportButton.isSelected() )
        {
            nSelFormat = Tc_FORMAT;        
        }
        else if( stepButton.isSelected() && AP203FormatRadioButton.isSelected() )
        {
            nSelFormat = AP203_FORMAT;
        }
        else if( stepButton.isSelected() )
        {
            nSelFormat = AP214_FORMAT;
        }
        else if (plmxmlButton.isSelected())
        {
            nSelFormat = PLM_XML;
        }
        else if( appInterfaceButton.isSelected() )
        {
            nSelFormat = APP_INTERFACE;
        } 
        else if( jtExportButton.isSelected() )
        {
            nSelFormat = JT_EXPORT;
        } 
                
        return nSelFormat;
        
    }

	/**
	 * Sets the site controls to nEnable and the step log controls to its opposite; passing false
	 * also empties the site list. With PLM_XML selected the site label is hidden instead.
	 */
	public void validateDestinationEntries(boolean nEnable)
    {
        if( !(AP214FormatRadioButton.isSelected()) || !(AP203FormatRadioButton.isSelected()) )
        {
            viewLogFileLabel.setEnabled( !nEnable );        
            stepLogFileCheckBox.setEnabled( !nEnable );
        }
        if (plmxmlButton.isSelected())
        {
            labelTargetSites.setVisible(false);
        }
        else
        {
            labelTargetSites.setEnabled(nEnable);
            listSite.setEnabled( nEnable );
        }
        if( !nEnable )
        {
            ListModel model = listSite.getModel();
            ((DefaultListModel)model).removeAllElements();
            listSite.validate();
            listSite.repaint();        
        }
    }
    
    /**
     * Both report getters ask the session's report service for the same import/export report and
     * store it in file; on failure they return null and leave file as it was.
     */
    public File getPreviewReportFile()
    {
        try 
        {                        
            file = session.getReportService().importExportReport();            
		} 
        catch (Exception e) 
        {
			Debug.printStackTrace("gtc", e);
            return null;
		}
            return file;
    }

	public File getCompletionReportFile()
    {
        
        try 
        {                        
            file = session.getReportService().importExportReport();            
		} 
        catch (Exception e) 
        {
			Debug.printStackTrace("gtc", e);
            return null;
		}
                    
         return file;
    }
    
	/**
	 * Rejects names containing any of / \ : * ? " < > | or ;, the same set replaced in the default
	 * name; a:b is invalid, a_b is valid.
	 */
	private boolean isFileNameValid(String fileName)
	{
		boolean isValid = true;
		
		int fwdSlash  	= fileName.indexOf('/');
		int backSlash  	= fileName.indexOf('\\');
		int colon  		= fileName.indexOf(':');
		int star  		= fileName.indexOf('*');
		int question  	= fileName.indexOf('?');
		int dblQuote  	= fileName.indexOf('"');
		int less  		= fileName.indexOf('<');
		int great  		= fileName.indexOf('>');
		int pipe  		= fileName.indexOf('|');
		int semi  		= fileName.indexOf(';');
        
        if( fwdSlash >= 0 || backSlash >= 0 || colon >= 0 ||
			star >= 0 || question >= 0 || dblQuote >= 0 ||
			less >= 0 || great >= 0 || pipe >= 0 ||
			semi >= 0)
        {
			isValid = false;
        }
        
        return isValid;
	}
	/**
	 * True when the name has a dot that is not its last character: a.xml has an extension, while
	 * abc and abc. do not.
	 */
	private boolean hasExtensionFileName(String fileName)
	{
		boolean hasExt = true;
		int strindex= fileName.lastIndexOf(".");
		int strlength= fileName.length();
		if(strindex==-1||strindex==strlength-1)
		{
		   hasExt=false;
		}
		return hasExt ;
	}

	/**
	 * With background export the parent field and browse button are locked and the field shows the
	 * server host name, a colon and the background directory preference, for example srv:/data.
	 * Without it they are unlocked and the locally chosen directory comes back. A failed
	 * preference read leaves the field locked with its old text.
	 */
	private void processBackgroundSetting(boolean isBackgroundImport)
    {
        if( isBackgroundImport )
        {
            textParentDirectory.setEnabled( false );
            browseButton.setEnabled( false );
            try 
            {
                TCPreferenceService prefService = session.getPreferenceService();
                String backgorundSettingDir = session.getServerHostname() + ":"+ prefService.getString(0, BACKGROUND_EXPORT_DIR_PREF);
                textParentDirectory.setText(backgorundSettingDir);
            } catch (Exception e) {
				Debug.printStackTrace("gtc", e);
                return;
            }            
        }
        else
        {
            textParentDirectory.setEnabled(true);
            browseButton.setEnabled(true);
            textParentDirectory.setText( stringExportParentDirectory );
        }
    }

	/**
	 * Tells whether exports run in the background. prefPanel decides when present. Otherwise
	 * useSessionPrefs selects the session preference, and when the regular preference is empty the
	 * session one is read instead. Only TRUE in any letter case counts, and an exception gives
	 * false.
	 */
	private boolean isBackgroundImportPreferenceSet()
    {
        if(prefPanel!=null)
        {
            return prefPanel.isBackgroundSet();
        }
        else
        {
            TCPreferenceService prefService = session.getPreferenceService();            
            try 
            {
                String name;
                if(useSessionPrefs)
                {
                    name = "PORTAL_SESSION_TC_run_ie_in_background";            
                }
                else
                {
                    name = "TC_run_ie_in_background";
                }
                 String backgroundPref = prefService.getString(0, name);
                 if((!useSessionPrefs) && (backgroundPref == null || backgroundPref.equals("")))
                 {
                     backgroundPref = prefService.getString(0, "PORTAL_SESSION_TC_run_ie_in_background");
                 }
                 return backgroundPref.equalsIgnoreCase("TRUE")? true : false;
                 
                
                } 
            catch (Exception e) 
            {
				Debug.printStackTrace("gtc", e);
                return false;
            }                
            
        }
		
    }
    
    /**
     * True when the incremental export preference equals true in any letter case.
     */
    private boolean showIncrementalUpdateButton() {
        TCPreferenceService prefService = session.getPreferenceService();
        String incrUpdatePref = prefService.getString(
				4, SHOW_INCREMENTAL_UPDATE_BUTTON);
        return incrUpdatePref.equalsIgnoreCase("true") ? true : false;
    }

	/**
	 * Fills revRuleComboBox with a blank first entry followed by each revision rule, so index 0
	 * means no rule, which the export code sends as an empty uid. A failed rule listing is shown
	 * and leaves only the blank entry.
	 */
	protected void createRevRulePanel()
    {
        TCComponentRevisionRule[] values = null;
        try
        {
            values = TCComponentRevisionRule.listAllRules(session);
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
        }
        
        revRuleLabel = new JLabel( r.getString("exportRevisionRule") );
        revRuleLabel.setPreferredSize( getLabelPreferredSize() );      
              
        revRuleComboBox = new JComboBox();
        revRuleComboBox.addItem("");
        
        if (values != null)
        {
			for (TCComponentRevisionRule value : values) {
				revRuleComboBox.addItem(value);
			}
		}
             
        revRuleComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent  e)
            {
                String rev_rule = null;
                
                Object tc = revRuleComboBox.getSelectedItem();
                if( tc != null && !tc.toString().equals("") )
                {
                    rev_rule = tc.toString();
                }
                else
                {
                    rev_rule = "";
                }
               
                // The cookie is written on deselect events, when the combo already holds the new
                // rule; the PLM_XML branch of setStateForSelectedExportFormat reads it back.
                if( e.getStateChange() == ItemEvent.DESELECTED )
                {
                    // store the last rev rule choosed by the user via cookie
                    Utilities.setCookie("ImportExportObject", true, "ExportObjectPLMXML.RevRule", rev_rule);
                }
            }
        });
        
        revRuleComboBox.setEnabled( true );
        revRuleLabel.setEnabled( true );
        
    }
	
	/**
	 * Loads the creation dialog by class name, passing the application and this dialog;
	 * setAppInterfaceComponent is the method here that accepts an interface and refreshes the
	 * controls.
	 */
	public void createAIObject()
    {
        // Invoke NewAppInterfaceDialog, set ExportObjectsDialog as disposer of
        // selection
        AbstractAIFDialog settingsDialog;
        settingsDialog = (AbstractAIFDialog)Instancer.newInstance(
		"com.teamcenter.rac.cme.dialogs.NewAppInterfaceDialog",
				new Object[]{application, this});
        settingsDialog.run();     
    }
    
    public void setJTEditableNodes(HashMap jtEditableNodes) {
        this.jtEditableNodes = jtEditableNodes;
    }

	public HashMap getJTEditableNodes()
    {
        return jtEditableNodes;
    }

	/**
	 * Stores the interface and refreshes the controls through updateOnCreateAi, which enables OK
	 * and Apply when it is not null.
	 */
	public void setAppInterfaceComponent(TCComponentAppInterface ai)
    {
        this.ai = ai;
        updateOnCreateAi();
    }

	public boolean getOpenOnCreateFlag()
    {
        return openOnCreateCheckBox.isSelected();
    }

	public boolean getIsPartialExportFlag()
    {
        return isPartialExpCheckBox.isSelected();
    }

	/**
	 * Handles results from the helper dialogs, then rechecks OK and Apply. IESiteSelected replaces
	 * the site list, skipping duplicates; SelectedLanguanges replaces the language list and marks
	 * it as chosen by hand; transfermode records the mode those languages belong to.
	 */
	public void propertyChange( PropertyChangeEvent propertychangeevent ) {
		String propertyName = propertychangeevent.getPropertyName();
		if( propertyName.equals( "IESiteSelected" ) ) {
			newTargetSites = (TCComponentSite[])propertychangeevent.getNewValue();
			ListModel model = listSite.getModel();
			((DefaultListModel)model).removeAllElements();
			for( TCComponentSite newTargetSite : newTargetSites ) {
				Object o = newTargetSite;
				if( !(((DefaultListModel)model).contains( o )) ) {
					((DefaultListModel)model).addElement( o );
				}
			}
		} else if( propertyName.equals( "SelectedLanguanges" ) ) {
			setLanguageList( (String[])propertychangeevent.getNewValue() );
			languageChanged = true;
		} else if( propertyName.equals( "transfermode" ) ) {
			preTransfermode = (String)propertychangeevent.getNewValue();
		}
		validateButtons();
	}

    /**
     * Only the first Item or Item Revision target is checked. It loads the first structure
     * revision under the export rule, or the default rule when none is set. For BOM line targets,
     * when there is no structure, or when no rule matches, the result is false. When a call fails,
     * the error is shown and the result is true.
     */
    public boolean validateAssemForUnconfigured()
    {
        AIFComponentContext[] children = null;
        boolean checkbom = false;
        boolean checkUnconfigured = false;
        boolean hasUnconfig = false;
        TCComponentBOMLine topLine = null;
        TCComponentBOMWindow checkWindow = null;
        
        if (targets != null)
        {
            for (int i = 0; i < targets.length; i++)
            {
                if (targets[i] instanceof TCComponentItem || targets[i] instanceof TCComponentItemRevision || targets[i] instanceof TCComponentBOMLine)
                {
                    selectedComp = targets[i];
                    break;
                }
            }
        }

        try {
            if (selectedComp instanceof TCComponentItem)
            {
                TCComponentItem topItem = (TCComponentItem) selectedComp;
                TCComponentItemRevision topRev = topItem.getLatestItemRevision();
                children = topRev.getRelated("structure_revisions");
            }
                    
            else if (selectedComp instanceof TCComponentItemRevision)
            {
                TCComponentItemRevision topRev = (TCComponentItemRevision) selectedComp;                    
                children = topRev.getRelated("structure_revisions");
            }
            
            else if (selectedComp instanceof TCComponentBOMLine)
            {
                checkbom = true;
                topLine = ((TCComponentBOMLine)selectedComp).window().getTopBOMLine();                
            }

            if (checkbom == false)
            {
                if( children == null || children.length <= 0 )
                {
                    return false;
                }
                else
                {
                    // Builds a temporary window on the first structure revision under the rule
                    // from getPLMXMLExportRevRule, or the default rule when that name is empty; a
                    // name that matches no rule returns false.
                    checkUnconfigured = true;
                    TCComponentBOMWindowType type = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
                    String rule = null;
                    if( rule == null || (rule != null && rule.equals("")) )
                    {
                        rule = getPLMXMLExportRevRule();                            
                    }
                    TCComponentRevisionRule[] listRevRules = null;
                    TCComponentRevisionRule revRule = null;
                    
                    if( rule == null || rule.trim().length() == 0)
                    {
                        TCComponentRevisionRuleType ruletype = (TCComponentRevisionRuleType)session.getTypeComponent("RevisionRule");                            
                        revRule = ruletype.getDefaultRule();                                
                    }
                    else
                    {
                        listRevRules = TCComponentRevisionRule.listAllRules(session);
						for (TCComponentRevisionRule listRevRule : listRevRules) {
							if (rule.equals(listRevRule.toString())) {
								revRule = listRevRule;
								break;
							}
						}
                    }
                    if (revRule != null)
                    {
                        // A temporary window is built for the check and closed afterwards.
                        checkWindow = type.create(revRule);
                        // The first related structure revision becomes the top line of the
                        // temporary window.
                        topLine = checkWindow.setWindowTopLine(null, null, null, (TCComponent) children[0].getComponent());
                    }
                    else
                    {
                        return false;
                    } 
                }
            }
            if( checkUnconfigured == true && topLine != null )
            {
                hasUnconfig = hasUnconfigured(topLine);
            }
        }
        catch (TCException ex)
        {
            logger.error(ex.getClass().getName(), ex);
            MessageBox.post(parentFrame, ex);
            // A failure counts as having unconfigured lines, so exportPLMXMLAction stops.
            hasUnconfig = true;
        }
        finally
        {
            if (checkWindow != null)
            {
                try
                {
                    checkWindow.close();
                }
                catch (Exception ex)
                {
                    logger.error(ex.getClass().getName(), ex);
                }
            }
        }
        return hasUnconfig;
    }

	/**
	 * Searches the structure depth first and stops at the first line without an item revision,
	 * which counts as unconfigured; children are checked before the line itself. Example: a top
	 * line whose second child has no revision returns true without visiting later children. A
	 * TCException is logged and the result found so far is returned.
	 */
	public static boolean hasUnconfigured( TCComponentBOMLine topBomLine)
    {
        boolean hasUnconfig = false;
        try
        {                         
            AIFComponentContext[] children = topBomLine.getChildren();
            for (AIFComponentContext child : children) {
                TCComponentBOMLine bomLine = (TCComponentBOMLine) child.getComponent();
                if( (hasUnconfig = hasUnconfigured(bomLine)) == true )
                {
                    break;
                }
            }            
            
            if( !hasUnconfig )
            {
                TCComponentItemRevision rev =   topBomLine.getItemRevision();
                if (rev == null)
                {
                    hasUnconfig = true;
                }
            }
            return hasUnconfig;
        }
        catch (TCException ex)
        {
        logger.error(ex.getClass().getName(), ex);
        }
        return hasUnconfig;
    }

	/**
	 * Builds an id of at most 16 characters: the millisecond time, an underscore and the tail of
	 * the user id. A 13-digit time plus the underscore leaves 2 characters, so user abc adds bc. A
	 * failed user lookup adds nothing.
	 */
	public String getRequestId()
	{
	    String userId;
	    try
	    {
	        userId = session.getUser().getUserId();
	    } 
	                   catch (TCException ex)
	    {
	        logger.error(ex.getClass().getName(), ex);
	        userId = "";
	    }
	    String myId = String.valueOf(System.currentTimeMillis()) + "_";
	    int remain = 16 - myId.length();
	    if(remain > 0)
	    {
	        if(remain >= userId.length())
	        {
	            myId +=userId;
	        }
	        else
	        {
	            myId += userId.substring(userId.length()-remain);
	        }
	    }                
	    return myId;
	}


	/**
	 * Source site from the preference, or the current site's name when the preference is blank; if
	 * that lookup fails, the blank or null preference value is returned.
	 */
	public String getSourceSiteId(TCPreferenceService pref)
	{
        String sourceSiteId = pref.getString(4, "PLMXML_tclink_source_site" );
            
        if (sourceSiteId == null || sourceSiteId.trim().length() <= 0)
        {
            TCSiteInfo siteinfo;
			try {
				siteinfo = session.getCurrentSite().getSiteInfo();
	            sourceSiteId = siteinfo.getSiteName() + ""; 
			} catch (TCException e) {
				MessageBox.post(parentFrame, e);
	            logger.error(e.getClass().getName(), e);
			}
               
        }        
	    
	    return sourceSiteId;
	}


	/**
	 * Destination site from the preference, falling back to the same literal that
	 * getPLMXMLExportMessage uses in its default destination element.
	 */
	public String getDestinationSiteId(TCPreferenceService pref)
	{
	    String destSiteId = pref.getString(4, "PLMXML_tclink_destination_site" );
	    if (destSiteId == null || destSiteId.trim().length() <= 0)
	    {
	        destSiteId = "TcEnt";
	    }        
	    return destSiteId;
	}


	/**
	 * Returns the item id when flag is ItemId and the revision id for any other value, including
	 * null. Item targets have no revision id. Errors are shown and leave the value null.
	 */
	public String getItemOrRevId(String flag)
	{
	   String itemId = null; 
		String revId = null;
		
        if (targets != null)
        {
            for (int i = 0; i < targets.length; i++)
            {
                if (targets[i] instanceof TCComponentItem || targets[i] instanceof TCComponentItemRevision || targets[i] instanceof TCComponentBOMLine)
                {
                    selectedComp = targets[i];
                    break;
                }
            }           
        }

        if (selectedComp instanceof TCComponentItem)
        {
            try {
                itemId = ((TCComponentItem) selectedComp).getProperty("item_id");
            } catch (TCException e) {                
                MessageBox.post(parentFrame, e);
                logger.error(e.getClass().getName(), e);
            }
            revId = null;
        }
        else if (selectedComp instanceof TCComponentItemRevision)
        {
            try {
                revId = ((TCComponentItemRevision) selectedComp).getProperty("item_revision_id");
                itemId = ((TCComponentItemRevision) selectedComp).getItem().getProperty("item_id");
            } catch (TCException e) {                
                MessageBox.post(parentFrame, e);
                logger.error(e.getClass().getName(), e);

            }
        }
        else if (selectedComp instanceof TCComponentBOMLine)
        {
            try {
                itemId = ((TCComponentBOMLine) selectedComp).getItem().getProperty("item_id");
                revId = ((TCComponentBOMLine) selectedComp).getItemRevision().getProperty("item_revision_id");
            } catch (TCException e) {                
                MessageBox.post(parentFrame, e);
                logger.error(e.getClass().getName(), e);

            }
        }

        if (flag != null && flag.equals("ItemId"))
        {
            return itemId;
        }
	    else
	    {
	       return revId; 
	    }		
	}


	/**
	 * Builds the same comma-separated key=value list as getPLMXMLExportMessage, without the
	 * operation_data tags; revId and revRule are appended when found. It calls
	 * getPLMXMLExportRevRule and may therefore cache a rule in userSelectedRule.
	 */
	public String getOperationData()
	{
	    String operataion_data = "";
	    String transferMode = (String)comboContext.getSelectedItem();        
        String revRule = getPLMXMLExportRevRule();
        String revId = getItemOrRevId("RevId");
	    operataion_data +=  ("transfermode=" + transferMode);
        
        if (plmxmlTransferOwnership == true)
        {
            operataion_data += ",";
            operataion_data += ("transferOwnership=" + "yes");
        }
        else
        {
            operataion_data += ",";
            operataion_data += ("transferOwnership=" + "no");
        }
        
        if (plmxmlExportCAD == true)
        {
            operataion_data += ",";
            operataion_data += ("exportCAD=" + "yes");
        }
        else
        {
            operataion_data += ",";
            operataion_data += ("exportCAD=" + "no");
        }

        if (plmxmlExportJT == true)
        {
            operataion_data += ",";
            operataion_data += ("exportJT=" + "yes");
        }
        else
        {
            operataion_data += ",";
            operataion_data += ("exportJT=" + "no");
        }
        
        operataion_data += ",";
        operataion_data += ("exportImprecise=" + "no");
        
         if (plmxmlExportONV == true)
        {
            operataion_data += ",";
            operataion_data += ("exportONV=" + "yes");
        }
        else
        {
            operataion_data += ",";
            operataion_data += ("exportONV=" + "no");
        }
        if((revId!=null) || (revRule!=null)){
            if(revId!=null){
                operataion_data +=  "," + "revId=" + revId;
            }
            if(revRule!=null){
                operataion_data +=  "," + "revRule=" + revRule;
            }
            
        }
		return operataion_data + "";
	}

	/**
	 * Returns the display strings in the language list in list order; an empty list gives an empty
	 * array.
	 */
	protected String[] getExportinglanguages()
	{
		ListModel model = listLanguage.getModel();
		int size = model.getSize();
		String[] languages = new String[size];
		for( int i = 0; i < size; i++ )
		{
			languages[i] = (String)model.getElementAt( i );
		}
		return languages;
	}

    /**
     * Loads the supported languages and builds display strings of the form name [code], for
     * example English [en] for a language named English with code en, plus the maps in both
     * directions used by getTransfermodeLangs and okOrApplyButtonAction. An empty result shows an
     * error and leaves allDisplayLangs null.
     */
    protected void initLanguages()
	{
		LanguageInformation.LanguageResponse langInfo = LanguageInformationService.getService( session ).
		getLanguagesList("supportedLanguages");

		allLanguages = langInfo.languageList;

		if (allLanguages == null || allLanguages.length == 0)
		{
			// the registry is not loaded yet when called from initializeDialog
			if (r == null)
			{
				r = Registry.getRegistry(this);
			}
			MessageBox mb = new MessageBox(parentFrame,
					r.getString("errorNoLanguages"), r.
					getString("errorNoLanguages.TITLE"), 1);
			// Shown modally, so initialization waits until the user closes the error.
			mb.setModal(true);
			mb.setVisible(true);
		}

		if (allLanguages != null && allLanguages.length > 0) {
			allDisplayLangs = new String[allLanguages.length];

			for (int i = 0; i < allLanguages.length; i++)
			{
				String langDisp = allLanguages[i].languageName + " [" +
				allLanguages[i].languageCode + "]";
				allDisplayLangs[i] = langDisp;

				allLangsCode2Disp.put(allLanguages[i].languageCode, langDisp);

				allLangsDisp2Code.put(langDisp, allLanguages[i].languageCode);
			}
		}
	}

	/**
	 * Replaces the list contents; null just clears the list.
	 */
	protected void setLanguageList( String[] language )
	{
		ListModel model = listLanguage.getModel();
		((DefaultListModel)model).removeAllElements();
		if( language == null )
		{
			return;
		}

		for( int i = 0; i < language.length; i++ )
		{
			((DefaultListModel)model).addElement(language[i]);
		}
	}

	/**
	 * On first use reads a preference whose entries have the form mode: code1, code2 and maps each
	 * code to its display string. For ModeA: en, de it stores ModeA with the display strings of en
	 * and de; codes without a known language are dropped. Later calls use the cached map, and an
	 * unlisted mode gives null.
	 */
	private String[] getTransfermodeLangs(String contextName)
	{
		if (transfermodeLangs == null)
		{
			transfermodeLangs = new HashMap();
			TCPreferenceService prefService = session.getPreferenceService();
			String[] mlVals = null;

			mlVals = prefService.getStringArray(0, "PIE_transfermode_languages");
			if (mlVals != null)
			{
				for (int i = 0; i < mlVals.length; i++)
				{
					int idx = mlVals[i].indexOf(':');
					String tMode = mlVals[i].substring(0, idx).trim();

					if (tMode != null)
					{
						String langs = mlVals[i].substring(idx + 1).trim();
						StringTokenizer tok = new StringTokenizer(langs, ",");
						String[] langDisps = new String[tok.countTokens()];
						int nDisps = 0;
						while (tok.hasMoreTokens())
						{
							String name = tok.nextToken().trim();
							if (name != null)
							{
								String langDisp = (String) allLangsCode2Disp.get(
										name);

								if (langDisp != null)
								{
									langDisps[nDisps++] = langDisp;
								}
							}

						}

						// Trims the array to the number of codes that were recognised.
						String[] result = new String[nDisps];
						for (int i1 = 0; i1 < nDisps; i1++)
						{
							result[i1] = langDisps[i1];
						}

						transfermodeLangs.put(tMode, result);
					}
				}
			}
		}

		return (String[]) transfermodeLangs.get(contextName);
	}

	/**
	 * Caches labelDirectory's size on the first call, so later changes to that label's text do not
	 * change the shared width; it must not run before labelDirectory exists.
	 */
	private Dimension getLabelPreferredSize()
    {
        if (preferredSize == null)
        {
            preferredSize = labelDirectory.getPreferredSize();
        }
        return preferredSize;
    }

	/**
	 * The TCXML flags are set by callers and read when the settings panel is built and when the
	 * Tc_FORMAT export checks its target directory.
	 */
	public void setTcxmlTransferMode(boolean tcxmlTransferMode)
    {
        this.useTcxmlTransferMode = tcxmlTransferMode;
    }

	public boolean getTcxmlTransferMode()
    {
        return this.useTcxmlTransferMode;
    }

	public void setTcxmlMode(boolean tcxml)
    {
        this.useTcxmlMode = tcxml;
    }
    

	public boolean getTcxmlMode()
    {
        return this.useTcxmlMode;
    }

    public void set4GDBaselineRevComponent( TCComponent m_4GDBaselineRevComponent )
    {
        this.m_4GDBaselineRevComponent = m_4GDBaselineRevComponent;
    }


    //==================================================
    /**
     * JTTreeDialog - helper class, opened by button click event
     *
     */
    //==================================================
    private class JTTreeDialog extends AbstractAIFDialog
	{
	    /**
	     * Shows the selected structure lines in a tree table where the user marks editable
	     * targets; each target is cast to a BOM line. Closing through the window button goes
	     * through the OK button, so the marks are saved on every close.
	     */
	    public JTTreeDialog(Frame parentFrame, TCSession session, InterfaceAIFComponent[] bomLines1)
	    {
	        super(parentFrame, true);

	        setTitle( r.getString( "selectEditTargets.TITLE" ) );
	        JPanel content = new JPanel( new VerticalLayout() );
                            
	        JLabel icon1 = new JLabel( r.getImageIcon( "selectEditableTargetsButton.ICON" ), JLabel.CENTER );
	        JPanel icon_panel = new JPanel( new VerticalLayout() );
	        icon_panel.add( "top.nobind.left", icon1 );
	        icon_panel.add( "unbound.bind", new Separator() );         
	        content.add( "top.bind", icon_panel );

	        TCComponentBOMLine[] bomLines = new TCComponentBOMLine[bomLines1.length];
	        for(int idx=0;idx<bomLines1.length;idx++)
	        {
	            bomLines[idx] = (TCComponentBOMLine)bomLines1[idx];
	        }

	        // jtTree holds the marks; getEditMap returns them for saving.
	        jtTree = new JTTreeTable(session, bomLines);
	        jtTree.setPreferredScrollableViewportSize(new Dimension(400,300));
	        JScrollPane scroll = new JScrollPane(jtTree);
	        scroll.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
	        scroll.getViewport().setBackground(jtTree.getBackground());
	        scroll.setBackground(jtTree.getBackground());
	        content.add("unbound.bind.center.top", scroll);

	        JPanel btnPnl = new JPanel(new ButtonLayout());

	        JButton clearAll = new JButton(r.getString( "clearAll.LABEL"));
	        clearAll.setToolTipText(r.getString( "clearAll.TIP"));
	        clearAll.setMnemonic(r.getString( "clearAll.MNEMONIC").charAt( 0 ));
	        clearAll.setEnabled(true);
	        clearAll.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent  e)
	            {
	                // Clears the marks in the table; nothing is saved until OK is pressed.
	                jtTree.clearEditMap();
	                repaint();
	            }
	        });

	        final JButton closeButton = new JButton(r.getString( "ok.LABEL"));
	        closeButton.setToolTipText(r.getString( "ok.TIP"));
	        closeButton.setMnemonic(r.getString( "ok.MNEMONIC").charAt( 0 ));
	        closeButton.setEnabled(true);
	        closeButton.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent  e)
	            {
	                    // Copies the marks into jtEditableNodes before closing, which the JT
	                    // branch of okOrApplyButtonAction reads.
	                    saveEditableTargets();
	                    closeButton.transferFocus();
	                    disposeDialog();
	            }
	        });

	        btnPnl.add(closeButton);
	        btnPnl.add(clearAll);

	        content.add("bottom.bind.center.center", btnPnl);
	        content.add("bottom.bind", new Separator());
	        
	        this.getContentPane().add( "Center", content );
	        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	        this.addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent evt) {
	                closeButton.doClick();
	            }
	        });
	        pack();
	        validate();
	        repaint();
	        centerToScreen();
	    }

	    private JTTreeTable jtTree;


	    public void saveEditableTargets() 
	    {
	        HashMap jtTargets = jtTree.getEditMap();
	        setJTEditableNodes(jtTargets);
	        
	    }
	    
	}    // end of JTTreeDialog class

    
    /**
     * Finder button that searches app interfaces by object_name and makes a selected interface the
     * export target.
     */
    public class OpenAIByNameButton extends OpenByNameButton {

        private Registry registry = Registry.getRegistry(this);

        public OpenAIByNameButton(TCSession session) {
            super(session, "AppInterface", "object_name");
            initializeButton();
            allowTearoff(true);
        }

        @Override
        public void initPopupWindow() {
            super.initPopupWindow();
            setPopupTitle(registry.getString("openAiByName.TITLE"));
        }

        /**
         * A selection that is not an app interface leaves ai as it was; updateOnSelectAi then
         * refreshes the controls from whatever ai holds.
         */
        public void processSelectComponent(SelectComponentEvent event) {

            TCComponent tccomp = (TCComponent) event.getComponent();
            if (tccomp != null && tccomp instanceof TCComponentAppInterface) {
                ai = (TCComponentAppInterface) tccomp;
                newAi = false;
            }
            updateOnSelectAi();
            postDown();
        }

        private void initializeButton() {
            setIcon(registry.getImageIcon("openAiByName.ICON"));
            setToolTipText(registry.getString("openAiByName.TOOLTIP"));
        }
    }
    
    /**
     * Modal settings dialog for the current format: PLM_XML gets a fresh option panel, other
     * formats share prefPanel, which is rebuilt only when it does not exist or the format changed
     * since it was built. OK keeps the panel's choices; Cancel rereads the stored preferences into
     * prefPanel.
     */
    private class ExportSettings extends AbstractAIFDialog {
		private PLMXMLExportSettingPanel plmSettingPanel;

        public ExportSettings(Frame parent, TCSession session) {
            super(parent, true);            
            setTitle( r.getString( "preference.TITLE" ) );
            int selectedFormat = getExportingFormat();
           
            if (plmxmlButton.isSelected())
            {
                plmSettingPanel = new PLMXMLExportSettingPanel(session);
            }
            else
            {
                // previousSelectedFormat is static, so a panel built by an earlier dialog for
                // another format also triggers a rebuild here.
                if( (prefPanel == null) || ( previousSelectedFormat != selectedFormat ) )
                {

                    previousSelectedFormat = selectedFormat;
                    prefPanel = new IEOptionsPanel( session, previousSelectedFormat);
                    prefPanel.setTransferMode(getTcxmlTransferMode());
                    // enable editing of TCXML options flag in Export Settings UI
                    prefPanel.getTCXMLOptionsManager().enableTcxmlOptions(getTcxmlMode(), IEOptionsPanel.m_isMixedCase);
                }    
            }

            JButton okButton = new JButton( r.getString( "ok" ) );
            okButton.setMnemonic( r.getString( "ok.MNEMONIC" ).charAt( 0 ) );
            okButton.addActionListener( new ActionListener(  ) {
                                        public void actionPerformed( ActionEvent actionevent )
                                        {
                                            // PLM_XML choices are copied into the flags that
                                            // getPLMXMLExportMessage and getOperationData write.
                                            if (plmxmlButton.isSelected())
                                            {
                                                plmxmlTransferOwnership = transferCheckBox.isSelected();
                                                plmxmlExportCAD = cadCheckBox.isSelected();
                                                plmxmlExportJT = jtCheckBox.isSelected();
                                                plmxmlExportONV = onvCheckBox.isSelected();
                                            }
                                            else
                                            {
                                                useSessionPrefs = prefPanel.useSessionPrefValues();

                                                // Other formats save only when the revision selector
                                                // is selected and the panel reports no option error;
                                                // otherwise the dialog stays open.
                                                if( prefPanel.isRevSelectorSelected() )
                                                {
                                                    if( !prefPanel.errorInOption( parent ) )
                                                    {
														prefPanel.savePreferences();
                                                        // The saved background setting may lock or unlock
                                                        // the parent directory field.
                                                        processBackgroundSetting( prefPanel.isBackgroundSet() );
                                                    }
                                                    else
                                                    {
                                                        return;
                                                    }                                                 
                                                }
                                                else
                                                {
                                                    return;
                                                }    
                                            }                                 
                                            disposeDialog();
                                        }
                                    }
            );
            

            JButton cancelButton = new JButton( r.getString( "cancel" ) );
            cancelButton.setMnemonic( r.getString( "cancel.MNEMONIC" ).charAt( 0 ) );
            cancelButton.addActionListener( new ActionListener(  ) {
                                                public void actionPerformed( ActionEvent actionevent )
                                                {
                                                	if (!plmxmlButton.isSelected())
                                                   {
                                                	 prefPanel.readPreferences();
                                                   }
                                                    disposeDialog();
                                                }
                                            }
            );

			JPanel buttonholder = new JPanel(new ButtonLayout());
			buttonholder.add(okButton);
			buttonholder.add(cancelButton);

			JPanel panel = new JPanel(new VerticalLayout());
			panel.add("top.bind", new Separator());
            if (plmxmlButton.isSelected())
            {
			    panel.add("top.bind.left", plmSettingPanel);
            }
            else
            {
                panel.add("top.bind.left", prefPanel);
                // Change object targets get the panel's change options, with the type recorded by
                // changeObjectsSelected.
                if(changeObjectsSelected())
                {
					prefPanel.setEngChangeOptions(true,getChangeType());
                }
                else
                {
					prefPanel.setEngChangeOptions(false,getChangeType());
                }
            }
			panel.add("top.bind", new Separator());
			panel.add("bottom.bind", buttonholder);
			getContentPane().add("Center", panel);
			pack();
			centerToScreen();            
        }
    }
    
    /**
     * Lays out the dialog's PLM_XML option check boxes with their labels and links them so
     * conflicting choices are blocked.
     */
    class PLMXMLExportSettingPanel extends JPanel
    {
        protected PreferenceSettingsManager  settings;        

		public PLMXMLExportSettingPanel(TCSession session) 
        {       
            setLayout(new PropertyLayout());
            settings = new PreferenceSettingsManager(session);            
            Registry reg = Registry.getRegistry(this);

            try {
                JPanel labelAndCheck = new JPanel(new PropertyLayout(10, 10));
                JLabel labelTransferOwnership = new JLabel(reg.getString("transferOwnership"));
                JLabel labelCAD = new JLabel(reg.getString("transferCAD"));
                JLabel labelJT = new JLabel(reg.getString("transferJT"));
                JLabel labelONV = new JLabel(reg.getString("transferO&V"));
                JLabel labelImprecise = new JLabel(reg.getString("transferImprecise"));
                // O&V starts disabled each time the panel is built.
                onvCheckBox.setEnabled(false);

                // The boxes outlive this panel, so listeners from earlier openings are dropped.
                removeActionListeners(transferCheckBox);
                removeActionListeners(cadCheckBox);
                removeActionListeners(jtCheckBox);
                removeActionListeners(onvCheckBox);

                // Ownership transfer requires CAD and JT data: checking it selects and locks both
                // and clears and locks O&V. Clearing it unlocks the two boxes, clearing them if
                // they were locked.
                transferCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) 
                    {
                        if (transferCheckBox.isSelected())
                        {
                            onvCheckBox.setSelected(false);
                            onvCheckBox.setEnabled(false);
                            cadCheckBox.setSelected(true);
                            cadCheckBox.setEnabled(false);
                            jtCheckBox.setSelected(true);
                            jtCheckBox.setEnabled(false);
                        }
                        else
                        {
                            if (!cadCheckBox.isEnabled())
                            {
                                cadCheckBox.setEnabled(true);
                                cadCheckBox.setSelected(false);
                            }
                            if (!jtCheckBox.isEnabled())
                            {
                                jtCheckBox.setEnabled(true);
                                jtCheckBox.setSelected(false);
                            }
                            if ((cadCheckBox.isSelected()) || (jtCheckBox.isSelected()))
                            {
                                onvCheckBox.setEnabled(false);
                            }
                        }
                    }
                });

                // CAD export also selects JT when needed and records that in jtSelected; clearing
                // CAD clears JT again only when it was selected that way.
                cadCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) 
                    {             
                        if (cadCheckBox.isSelected())
                        {
                            if (!jtCheckBox.isSelected())
                            {
                                jtCheckBox.setSelected(true);
                                jtSelected = true;
                            }
                            jtCheckBox.setEnabled(false);                           
                            onvCheckBox.setSelected(false);
                            onvCheckBox.setEnabled(false);
                        }
                        else
                        {
                            if (jtSelected)
                            {
                                jtCheckBox.setSelected(false);
                                jtSelected = false;
                            }
                            jtCheckBox.setEnabled(true);
                        }
                    }
                });

             // Selecting JT clears and locks O&V; clearing JT does not unlock it.
             jtCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) 
                   {
                        if (jtCheckBox.isSelected())
                        {
                            onvCheckBox.setSelected(false);
                            onvCheckBox.setEnabled(false);
                        }
                    }
                });

         // O&V excludes the other three: checking it clears and locks them, and clearing it
         // unlocks them without reselecting.
         onvCheckBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) 
                    {
                        if (onvCheckBox.isSelected())
                        {
                            cadCheckBox.setSelected(false);
                            cadCheckBox.setEnabled(false);
                            jtCheckBox.setSelected(false);
                            jtCheckBox.setEnabled(false);
                            transferCheckBox.setSelected(false);
                            transferCheckBox.setEnabled(false);
                        }
                        else
                        {
                            cadCheckBox.setEnabled(true);
                            jtCheckBox.setEnabled(true);
                            transferCheckBox.setEnabled(true);                            
                        }
                    }
                });

                labelAndCheck.add("1.1.right.center", transferCheckBox);
                labelAndCheck.add("1.2.left.center", labelTransferOwnership);   
                labelAndCheck.add("2.1.right.center", cadCheckBox);
                labelAndCheck.add("2.2.left.center", labelCAD);
                labelAndCheck.add("3.1.right.center", jtCheckBox);
                labelAndCheck.add("3.2.left.center", labelJT);
                labelAndCheck.add("4.1.right.center", onvCheckBox);
                labelAndCheck.add("4.2.left.center", labelONV);
                labelAndCheck.add("5.1.right.center", preciseCheckBox);
                labelAndCheck.add("5.2.left.center", labelImprecise);

                this.setLayout(new VerticalLayout());
                this.add("top", labelAndCheck);
            } 
            catch (Exception e) {
                MessageBox.post(e);
            }
            // Loads the stored values through the settings manager after the controls exist.
            readPreferences();
        }
        
        /**
         * Removes every listener, including any added by the check box itself.
         */
        private void removeActionListeners(JCheckBox box)
        {
            for (ActionListener l : box.getActionListeners())
            {
                box.removeActionListener(l);
            }
        }

        /**
         * Read preferences and set controls.
         */
        public void readPreferences()
        {           
            settings.readPreferences();
        }        

        /**
         * Set preferences from controls.
         *
         * @return the saved preference values
         */
        public ArrayList savePreferences()
        {            
            return settings.savePreferences();      
        }       
    }
    
    /**
     * One label paints each site row; its colors are reset on every call so a previously selected
     * row does not keep its highlight.
     */
    private class SiteCellRenderer extends JLabel implements ListCellRenderer {

        private Color mDefaultForeground;

        private Color mDefaultBackground;

		public SiteCellRenderer() {
            mDefaultForeground = getForeground();
            mDefaultBackground = SystemColor.window;
            setOpaque( true );
        }

        @Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus )
        {
            setText( value.toString() );
            // Each row shows the site icon next to the site's text.
            setIcon( Registry.getRegistry(this).getImageIcon("site.ICON") );

            if( isSelected )
            {
                setBackground(SystemColor.textHighlight);
                setForeground(SystemColor.textHighlightText);
            }
            else
            {
                setBackground(mDefaultBackground);
                setForeground(mDefaultForeground);
            }
            return this;
        };
    };

    /**
     * Runs the export off the event thread with a wait cursor; an exception from the session
     * clears okToDismiss, so the dialog stays open after OK.
     */
    private class ExportObjectsDialogOperation extends Thread {
        public void run() {
            
            setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
            
            try 
            {
                session.performOperation( exportOp );
            }
            catch( Exception e )
            {
                okToDismiss = false;
            }
            setCursor( Cursor.getDefaultCursor() );
        }
    }

    /**
     * Same reuse pattern as SiteCellRenderer for the language rows, with a small left inset and no
     * icon.
     */
    private class LanguageCellRenderer extends JLabel implements ListCellRenderer {
		private Color mDefaultForeground;

		private Color mDefaultBackground;

		public LanguageCellRenderer() {
			mDefaultForeground = getForeground();
			mDefaultBackground = SystemColor.window;
			setOpaque(true);
		}

        @Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean hasFocus) {
			setText(value.toString());
			setBorder(new EmptyBorder(1, 2, 1, 1));

			if (isSelected) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				setBackground(mDefaultBackground);
				setForeground(mDefaultForeground);
			}

			return this;
		}
	}


}
