/*
 * Builds a Swing preferences panel for search settings and moves values between its controls and
 * session preferences. The constructor builds every control and then fills them from the
 * preference service, the default-search manager and the language service. While filling, it
 * records each key and its starting value in the same string form that savePreferences later
 * builds from the controls. The two Change buttons open selection dialogs on the SWT display
 * thread and write the chosen search or business object type back into panel fields.
 * savePreferences returns the key and value pairs accepted by validateSavePreferences, and it also
 * sets the default search directly through the search manager.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Two-column preferences page: the query option checkboxes on the left, and on the right a stack
 * of wildcard, multi-entry, escape character and general search groups.
 */
public class SearchGeneralPanel extends AbstractPreferencesPanel
{

    /**
	 * @category Constants
	 */
    public static final String  TC_LANGUAGE_SEARCH              = "TC_language_search";
    /**
     * Preference key names, except DEFAULT_BO_SEARCH_VALUE. Each one is linked to its controls in
     * setPropertyPanel and used as the KEY of a saved pair.
     */
    public static final String  DEFAULT_BO_TYPE_PREF            = "Default_Business_Object_To_Search";
    public static final String  DEFAULT_SEARCH_KEY              = "Change_Search_Default";
    /**
     * Fallback type name for the default business object type, used when the stored preference is
     * null or empty.
     */
    public static final String  DEFAULT_BO_SEARCH_VALUE         = "Item";
    private static final String TC_IGNORE_CASE_ON_SEARCH        = "TC_ignore_case_on_search";
    public static final String  DATASET_DISPLAY_OPTIONS_PREF    = "QRY_dataset_display_option";
    public static final String  SEARCH_HIERARCHY_OPTIONS_PREF   = "QRY_search_classification_hierarchy";
    public static final String  SEARCH_TYPE_HIERARCHY_OPTIONS_PREF = "QRY_search_type_hierarchy";
    public static final String  PATTERN_MATCH_STYLE_PREF        = "TC_pattern_match_style";
    public static final String  FIND_LIST_SEPERATOR             = "WSOM_find_list_separator";
    public static final String  ESCAPE_CHAR_PREF                = "TC_escape_character";

    /**
     * Key and value pairs captured by readPreferences. savePreferences passes this list to
     * validateSavePreferences along with each newly built pair.
     */
    protected final List< Object[] > m_initialPreferences       = new ArrayList<>();

    /**
     * Slot indexes into the two-element Object arrays that hold a preference key and its value.
     */
    protected static final int       KEY                              = 0;
    protected static final int       VALUE                            = 1;

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * both services exist before setPropertyPanel and readPreferences use them.
     */
    private final LanguageInformationService       m_lnService                      = LanguageInformationService
	                                                                                              .getService( getSession() );
    /**
	 * @category Preferences
	 */
    private final TCPreferenceService            m_prefs                          = getSession().getPreferenceService();

    /*
	 * Search panel components
	 */
    private JCheckBox           m_caseCheckBox;
    /**
     * The three wildcard radio buttons share one ButtonGroup, so at most one can be selected.
     * Their positions map to the pattern match values "1", "2" and "3".
     */
    private ButtonGroup         m_wildcardPrefGroup;
    private JRadioButton        m_wildcardPrefButton1;
    private JRadioButton        m_wildcardPrefButton2;
    private JRadioButton        m_wildcardPrefButton3;
    /**
     * One-character text fields for the multi-entry list separator and the escape character. Both
     * use a FilterDocument that rejects whitespace.
     */
    private JTextField          m_listSeperatorToken;
    private JTextField          m_escapeCharField;
    private JCheckBox           m_latestDatasetCB;
    private JCheckBox           m_searchHierarchyCB;
    private JCheckBox           m_enableHierarchicalTypeSearchCB;

    /**
     * Default saved search. It is set at read time and replaced when the user confirms the change
     * dialog. savePreferences passes it straight to SearchServiceManager instead of adding it to
     * the saved list.
     */
    private TCComponentSearch   m_dfSearch;
    private JComboBox<Object>   m_searchLocaleCombo;
    /**
     * Parallel arrays filled by getSupportedLanguages: index i holds a language name and its code.
     * The combo items are added in the same order, so a combo index is also a code index.
     */
    private String[]            m_supportedLanguages;
    private String[]            supportedLanguageCodes;
    /**
     * Current search language from the language service, taken from the first entry of its list.
     * They stay null when the list is empty.
     */
    private String              m_searchLanguageName;
    private String              m_searchLanguageCode;
    private JButton             m_changeDFSearchBtn;
    private JLabel              m_defaultSearchLabel;
    private JLabel              m_defaultBOSearchLabel;
    private JLabel              m_searchLocaleLabel;
    /**
     * Internal type name of the default business object type. The text field shows its display
     * name instead.
     */
    private String              m_defaultBoType;
    private JTextField          m_dfBoTypeTextField;
    private JButton             m_changeDFBOTypeBtn;
    private JTextField          m_dfSearchTextField;

    private static final Logger logger = Logger.getLogger( SearchGeneralPanel.class );

    /**
	 * @category Dialog
	 */
    public SearchGeneralPanel( final TCSession session )
    {
        // The controls must exist before readPreferences fills them, so this order cannot be
        // swapped without null field access.
        super( session );
        setPropertyPanel();
        readPreferences();
    }
    
    /**
	 * Sets the panel containing the interface to the search preferences.
	 * 
	 * @category Interface
	 */
    @SuppressWarnings( "unchecked" )
    protected void setPropertyPanel()
    {
    	// Vertical layout for the panel's two column panels, which are added at the end of this
    	// method.
    	super.setLayout( new VerticalLayout() );
    	
    	// Checkbox labels come from the resource bundle r. Each checkbox is created with zero
    	// margins by createCheckBox.
    	this.m_caseCheckBox = createCheckBox( this.r.getString( "caseSensitiveButton" ) );
        this.m_latestDatasetCB = createCheckBox( this.r.getString( "showLatestDatasetButton" ) );
        this.m_searchHierarchyCB = createCheckBox( this.r.getString( "searchClassificationHierarchyButton" ) );
        this.m_enableHierarchicalTypeSearchCB = createCheckBox( this.r.getString( "enableHierarchicalTypeSearchButton" ) );
    	
    	JPanel queryOptionsPanel = new JPanel( new VerticalLayout() );
    	
    	// Group for the four boolean search options. Each checkbox is linked to the preference key
    	// whose value it encodes.
    	queryOptionsPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), this.r
                .getString( "queryOptionGroup.LABEL" ) ) );
    	
    	queryOptionsPanel.add( "top", this.m_caseCheckBox );
    	linkComponentToPref( m_caseCheckBox, TC_IGNORE_CASE_ON_SEARCH );
    	
    	queryOptionsPanel.add( "top", this.m_latestDatasetCB );
    	linkComponentToPref( m_latestDatasetCB, DATASET_DISPLAY_OPTIONS_PREF );
    	
    	queryOptionsPanel.add( "top", this.m_searchHierarchyCB );
    	linkComponentToPref( m_searchHierarchyCB, SEARCH_HIERARCHY_OPTIONS_PREF );
    	
    	queryOptionsPanel.add( "top", this.m_enableHierarchicalTypeSearchCB );
    	linkComponentToPref( m_enableHierarchicalTypeSearchCB, SEARCH_TYPE_HIERARCHY_OPTIONS_PREF );
    	
    	JPanel wildcardPanel = new JPanel( new HorizontalLayout() );
    	
    	wildcardPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), this.r
                .getString( "wildcard.LABEL" ) ) );
    	
    	// Without the ButtonGroup the three buttons would toggle independently and more than one
    	// pattern style could appear selected.
    	this.m_wildcardPrefGroup = new ButtonGroup();
    	this.m_wildcardPrefButton1 = new JRadioButton( this.r.getString( "wildcard.1" ) );
    	// Each action command is set to the same localized text as the button label.
    	this.m_wildcardPrefButton1.setActionCommand( this.r.getString( "wildcard.1" ) );
    	this.m_wildcardPrefButton2 = new JRadioButton( this.r.getString( "wildcard.2" ) );
    	this.m_wildcardPrefButton2.setActionCommand( this.r.getString( "wildcard.2" ) );
    	this.m_wildcardPrefButton3 = new JRadioButton( this.r.getString( "wildcard.3" ) );
    	this.m_wildcardPrefButton3.setActionCommand( this.r.getString( "wildcard.3" ) );
        
    	this.m_wildcardPrefGroup.add( this.m_wildcardPrefButton1 );
    	this.m_wildcardPrefGroup.add( this.m_wildcardPrefButton2 );
    	this.m_wildcardPrefGroup.add( this.m_wildcardPrefButton3 );
        
    	wildcardPanel.add( "top.bind.left.top", this.m_wildcardPrefButton1 );
    	wildcardPanel.add( "top.bind.left.top", this.m_wildcardPrefButton2 );
    	wildcardPanel.add( "top.bind.left.top", this.m_wildcardPrefButton3 );
    	
    	// All three radio buttons are linked to the one pattern match style key, because together
    	// they represent a single value.
    	linkComponentToPref( this.m_wildcardPrefButton1, PATTERN_MATCH_STYLE_PREF );
    	linkComponentToPref( this.m_wildcardPrefButton2, PATTERN_MATCH_STYLE_PREF );
    	linkComponentToPref( this.m_wildcardPrefButton3, PATTERN_MATCH_STYLE_PREF );
        
    	JLabel seperatorLabel = new JLabel( this.r.getString( "multiEntry.SepLabel" ) );
    	// A FilterDocument is built with the argument 1, and the listed characters are set as
    	// unaccepted: space, newline, tab, backspace, carriage return and form feed.
    	final FilterDocument filterDocument = new FilterDocument( 1 );
    	
    	filterDocument.setUnacceptedChars( " \n\t\b\r\f" );
    	
        // The field is constructed over the filtered document with empty text and 3 columns.
        // readPreferences fills in its text later.
        this.m_listSeperatorToken = new JTextField( filterDocument, "", 3 );
        this.m_listSeperatorToken.setAlignmentX( LEFT_ALIGNMENT );
        this.m_listSeperatorToken.setHorizontalAlignment( SwingConstants.CENTER );
        
        JPanel seperatorPanel = new JPanel( new HorizontalLayout() );
        
        seperatorPanel.add( "left", seperatorLabel );
        // The label and the field are both linked to the separator key.
        linkComponentToPref( seperatorLabel, FIND_LIST_SEPERATOR );
        seperatorPanel.add( "center", this.m_listSeperatorToken );
        linkComponentToPref( this.m_listSeperatorToken, FIND_LIST_SEPERATOR );
        
        JPanel multiEntry = new JPanel( new VerticalLayout() );
        multiEntry.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), this.r
                .getString( "multiEntry.LABEL" ) ) );
        // The tooltip is set on the whole bordered group, not on the text field alone.
        multiEntry.setToolTipText( this.r.getString( "multiEntry.1.TIP" ) );
        multiEntry.add( "top.bind.left.top", seperatorPanel );
        
        final JLabel escapeCharLabel = new JLabel( this.r.getString( "escapeCharEntry.LABEL" ) );
        // Separate filter document for the escape character, with the same whitespace rules as the
        // separator field.
        final FilterDocument escapeDocument = new FilterDocument( 1 );
        
        escapeDocument.setUnacceptedChars( " \n\t\b\r\f" );
        this.m_escapeCharField = new JTextField( escapeDocument, "", 3 );
        this.m_escapeCharField.setAlignmentX( LEFT_ALIGNMENT );
        this.m_escapeCharField.setHorizontalAlignment( SwingConstants.CENTER );
        
        JPanel escapePanel = new JPanel( new HorizontalLayout() );
        
        escapePanel.add( "left", escapeCharLabel );
        linkComponentToPref( escapeCharLabel, ESCAPE_CHAR_PREF );
        escapePanel.add( "center", this.m_escapeCharField );
        linkComponentToPref( m_escapeCharField, ESCAPE_CHAR_PREF );
        
        JPanel escapeCharOptions = new JPanel( new VerticalLayout() );
        escapeCharOptions.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(), this.r
                .getString( "escapeCharPanel.LABEL" ) ) );
        escapeCharOptions.setToolTipText( this.r.getString( "escapeCharPanel.TIP" ) );
        escapeCharOptions.add( "top.bind.left.top", escapePanel );
        
        this.m_defaultSearchLabel = new JLabel( this.r.getString( "defaultSearch.LABEL" ) );
        this.m_dfSearchTextField = new JTextField( "", 15 );
        this.m_dfSearchTextField.setAlignmentX( 0.0F );
        this.m_dfSearchTextField.setHorizontalAlignment( SwingConstants.CENTER );
        // Read-only, so the default search can only change through the Change button's dialog.
        this.m_dfSearchTextField.setEditable( false );
        this.m_changeDFSearchBtn = new JButton( this.r.getString( "changeBtn.TEXT" ) );
        
        // The session is held in a final local so the anonymous listeners below can use it.
        final TCSession session = getSession();
        
        this.m_changeDFSearchBtn.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( final ActionEvent e )
            {
                // The click arrives on the Swing event thread. The dialog is built in a Runnable
                // posted asynchronously to the SWT display, and the listener returns at once.
                Display.getDefault().asyncExec( new Runnable()
                {
                    @Override
					public void run()
                    {
                        Shell currentModalShell = UIUtilities.getCurrentModalShell();
                        
                        // When no modal shell is current, the shell of the first workbench window
                        // becomes the dialog parent.
                        if( currentModalShell == null )
                        {
                            currentModalShell = PlatformUI.getWorkbench().getWorkbenchWindows()[ 0 ]
                                    .getShell();
                        }
                        
                        ChangeSearchDialog dlg = new ChangeSearchDialog( currentModalShell, session );
                        
                        // Only a return of 0 from open applies the selection. Any other result
                        // leaves the field and m_dfSearch unchanged.
                        if( dlg.open() == 0 )
                        {
                            Object eObj = dlg.getFirstResult();
                            
                            // The first result is used only when it is a TCComponentSearch. Other
                            // results are ignored.
                            if( eObj != null && eObj instanceof TCComponentSearch )
                            {
                            	m_dfSearchTextField.setText( ( ( TCComponentSearch )eObj ).getSearchName() );
                            	// Updates the shown name and the stored search object together, so
                            	// the text always names the search that savePreferences will set.
                            	m_dfSearch = ( TCComponentSearch )eObj;
                            }
                        }
                    }
                } );
            }
        } );
        
        this.m_defaultBOSearchLabel = new JLabel( this.r.getString( "defaultBOType.LABEL" ) );
        this.m_dfBoTypeTextField = new JTextField( "", 15 );
        this.m_dfBoTypeTextField.setAlignmentX( 0.0F );
        this.m_dfBoTypeTextField.setHorizontalAlignment( SwingConstants.CENTER );
        this.m_dfBoTypeTextField.setEditable( false );
        this.m_changeDFBOTypeBtn = new JButton( this.r.getString( "changeBtn.TEXT" ) );
        
        this.m_changeDFBOTypeBtn.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( final ActionEvent e )
            {
                Display.getDefault().asyncExec( new Runnable()
                {
                    @Override
					public void run()
                    {
                        Shell currentModalShell = UIUtilities.getCurrentModalShell();
                        
                        if( currentModalShell == null )
                        {
                            currentModalShell = PlatformUI.getWorkbench().getWorkbenchWindows()[ 0 ]
                                    .getShell();
                        }
                        
                        // Same threading and parent-shell fallback as the default search button,
                        // but with a business object selection dialog and a type label provider.
                        BusinessObjectSelectionDialog dlg = new BusinessObjectSelectionDialog(
                                currentModalShell, new BusObjectTypeLableProvider(), session );
                        
                        if( dlg.open() == 0 )
                        {
                            Object eObj = dlg.getFirstResult();
                            
                            if( eObj != null && eObj instanceof DisplayTypeInfo )
                            {
                                // The internal type name is kept for saving, while the field shows
                                // the display name. For example, the fallback "Item" is stored as
                                // "Item" and shown as whatever its type component reports as its
                                // display name.
                                String boType = ( ( DisplayTypeInfo )eObj ).getTypeName();
                                m_dfBoTypeTextField.setText( ( ( DisplayTypeInfo )eObj )
                                        .getDisplayTypeName() );
                                m_defaultBoType = boType;
                            }
                        }
                    }
                } );
            }
        } );
        
        this.m_searchLocaleLabel = new JLabel(this.r.getString( "searchLocal.LABEL" ));
        this.m_searchLocaleCombo = new JComboBox<>();
        // Fills the language arrays before the combo is populated. If the service returns no
        // languages, the arrays stay null, the loop adds nothing and the combo stays empty.
        getSupportedLanguages();
        // Items are added in array order, so combo index i matches supportedLanguageCodes[i].
        // savePreferences relies on this.
        for( int i = 0; this.m_supportedLanguages != null && i < this.m_supportedLanguages.length; i++ )
        {
        	this.m_searchLocaleCombo.addItem( this.m_supportedLanguages[ i ] );
        }
        this.m_searchLocaleCombo.setEditable( false );
        
        // Three rows, each a right-aligned label followed by its control: default search, default
        // business object type and search language.
        JPanel generalSearchPanel = new JPanel( new PropertyLayout( 5, 5, 10, 10, 10, 10 ) );
        
        generalSearchPanel.setBorder(  new TitledBorder( BorderFactory.createEtchedBorder(), this.r
                .getString( "generalBorder.TEXT" ) ) );
        generalSearchPanel.add( "1.1.right.top.preferred.preferred", this.m_defaultSearchLabel );
        generalSearchPanel.add( "1.2.left.top.preferred.preferred", this.m_dfSearchTextField );
        generalSearchPanel.add( "1.3.left.top.preferred.preferred", this.m_changeDFSearchBtn );
        // The label, field and button of each row are all linked to the same preference key.
        linkComponentToPref( m_defaultSearchLabel, DEFAULT_SEARCH_KEY );
        linkComponentToPref( m_dfSearchTextField, DEFAULT_SEARCH_KEY );
        linkComponentToPref( m_changeDFSearchBtn, DEFAULT_SEARCH_KEY );
        
        
        generalSearchPanel.add( "2.1.right.top.preferred.preferred", this.m_defaultBOSearchLabel );
        generalSearchPanel.add( "2.2.left.top.preferred.preferred", this.m_dfBoTypeTextField );
        generalSearchPanel.add( "2.3.left.top.preferred.preferred", this.m_changeDFBOTypeBtn );
        linkComponentToPref( m_defaultBOSearchLabel, DEFAULT_BO_TYPE_PREF );
        linkComponentToPref( m_dfBoTypeTextField, DEFAULT_BO_TYPE_PREF );
        linkComponentToPref( m_changeDFBOTypeBtn, DEFAULT_BO_TYPE_PREF );

        generalSearchPanel.add( "3.1.right.top.preferred.preferred", this.m_searchLocaleLabel );
        generalSearchPanel.add( "3.2.left.top.preferred.preferred", this.m_searchLocaleCombo );
        linkComponentToPref( m_searchLocaleLabel, TC_LANGUAGE_SEARCH );
        linkComponentToPref( m_searchLocaleCombo, TC_LANGUAGE_SEARCH );

        
        // Right-hand column stacking the wildcard, multi-entry, escape character and general
        // groups in that order.
        JPanel screen2 = new JPanel( new VerticalLayout() );
        
        screen2.add( "bound.bind.left.top", wildcardPanel );
        screen2.add( "bound.bind.left.top", multiEntry );
        screen2.add( "bound.bind.right.top", escapeCharOptions );
        screen2.add( "bound.bind.right.top", generalSearchPanel );
        
        //Add the two columns to the panel
        super.add( "bound.bind.left.top", queryOptionsPanel );
        super.add("bound.bind.left.top", screen2);
    }

    /**
	 * Initialize the search preferences panel.
	 * 
	 * @category Preferences
	 */
    @Override
	public void readPreferences()
    {
        try
        {
            final TCSession session = getSession();
            
            /*
			 * Search Preferences
			 * 
			 * TC_ignore_case_on_search Matches this case only: 0 TRUE | FALSE 1
			 */
            boolean prefValue = AbstractOptionPanel.isPreferenceTrue( session, TC_IGNORE_CASE_ON_SEARCH, "0" );
            // The checkbox is ticked when the preference matches "0", and the initial value is
            // recorded as "0" when ticked or "1" otherwise. savePreferences uses the same mapping,
            // so an untouched checkbox reproduces the recorded value.
            this.m_caseCheckBox.setSelected( prefValue );
            this.m_initialPreferences.add( new Object[] { TC_IGNORE_CASE_ON_SEARCH,
                prefValue ? "0" : "1" } );
            
            /*
			 * Search Preferences
			 * 
			 * QRY_dataset_display_option TRUE | FALSE 2
			 */
            prefValue = AbstractOptionPanel.isPreferenceTrue( session, DATASET_DISPLAY_OPTIONS_PREF, "2" );
            // Ticked maps to "2" and unticked to "1" for the dataset display option, both here and
            // in savePreferences.
            this.m_latestDatasetCB.setSelected( prefValue );
            this.m_initialPreferences.add( new Object[] { DATASET_DISPLAY_OPTIONS_PREF,
                prefValue ? "2" : "1" } );
            
            /*
			 * Search Preferences
			 * 
			 * QRY_search_classification_hierarchy TRUE | FALSE true
			 */
            prefValue = AbstractOptionPanel.isPreferenceTrue( session, SEARCH_HIERARCHY_OPTIONS_PREF, "true" );
            // Ticked maps to "true" and unticked to "false".
            this.m_searchHierarchyCB.setSelected( prefValue );
            this.m_initialPreferences.add( new Object[] { SEARCH_HIERARCHY_OPTIONS_PREF,
                prefValue ? "true" : "false" } );
            
            /*
			 * Search Preferences
			 * 
			 * QRY_search_type_hierarchy TRUE | FALSE 1
			 */
            prefValue = AbstractOptionPanel.isPreferenceTrue( session, SEARCH_TYPE_HIERARCHY_OPTIONS_PREF, "1" );
            this.m_enableHierarchicalTypeSearchCB.setSelected( prefValue );
            
            // Ticked maps to "1" and unticked to "0". Reading, recording and saving all follow
            // this mapping.
            this.m_initialPreferences.add( new Object[] { SEARCH_TYPE_HIERARCHY_OPTIONS_PREF,
                prefValue ? "1" : "0" } );
            // Scope argument 0, as for the other string preferences here. Values "1", "2" and "3"
            // select the matching radio button. Any other value selects none, yet the raw string
            // is still recorded.
            String stringPrefValue = this.m_prefs.getString( 0, PATTERN_MATCH_STYLE_PREF );
            if( stringPrefValue.equals( "1" ) )
            {
                this.m_wildcardPrefButton1.setSelected( true );
            }
            else if( stringPrefValue.equals( "2" ) )
            {
            	this.m_wildcardPrefButton2.setSelected( true );
            }
            else if( stringPrefValue.equals( "3" ) )
            {
            	this.m_wildcardPrefButton3.setSelected( true );
            }
            // The raw string is stored rather than a value derived from the buttons.
            this.m_initialPreferences.add( new Object[] { PATTERN_MATCH_STYLE_PREF,
            	stringPrefValue } );
            
            /*
			 * Search Preferences
			 * 
			 * WSOM_find_list_separator
			 */
            stringPrefValue = this.m_prefs.getString( 0, FIND_LIST_SEPERATOR );
            // The stored separator is shown and recorded as read, with no substitution.
            this.m_listSeperatorToken.setText( stringPrefValue );
            this.m_initialPreferences
                    .add( new Object[] { FIND_LIST_SEPERATOR, stringPrefValue } );
            /*
			 * Search Preferences
			 * 
			 * TC_escape_character
			 */
            stringPrefValue = this.m_prefs.getString( 0, ESCAPE_CHAR_PREF );
            // A null or empty escape character becomes "~" both in the field and in the recorded
            // value. savePreferences also turns an empty field into "~", so an empty stored value
            // produces a pair whose value is "~".
            if( stringPrefValue == null || stringPrefValue.length() == 0 )
            {
                stringPrefValue = "~";
            }
            this.m_escapeCharField.setText( stringPrefValue );
            this.m_initialPreferences
                    .add( new Object[] { ESCAPE_CHAR_PREF, stringPrefValue } );
            
            // The default search comes from SearchServiceManager, not the preference service, and
            // its name is both shown and recorded.
            this.m_dfSearch = SearchServiceManager.getInstance( getSession() )
                    .getDefaultSearch();
            this.m_dfSearchTextField.setText( this.m_dfSearch.getSearchName() );
            this.m_initialPreferences
                    .add( new Object[] { DEFAULT_SEARCH_KEY, this.m_dfSearch.getSearchName() } );
            
            // get default business object type
            this.m_defaultBoType = this.m_prefs.getString( 1, DEFAULT_BO_TYPE_PREF );
            // A null or empty stored type falls back to "Item" before the display name lookup, so
            // the type service is always asked for a non-empty name.
            if( this.m_defaultBoType == null || this.m_defaultBoType.length() == 0 )
            {
                this.m_defaultBoType = DEFAULT_BO_SEARCH_VALUE;
            }
            // The type name is turned into its type component and then its display name for the
            // read-only field.
            this.m_dfBoTypeTextField.setText( session.getTypeService().getTypeComponent( 
                    this.m_defaultBoType ).getDisplayTypeName() );
            this.m_initialPreferences
                    .add( new Object[] { DEFAULT_BO_TYPE_PREF, this.m_defaultBoType } );
            
            // The combo is selected by language name while the code is recorded. If the name is
            // not among the combo items, the selection is not changed.
            getSearchLanguage();
            this.m_searchLocaleCombo.setSelectedItem( this.m_searchLanguageName );
            this.m_initialPreferences.add( new Object[] { TC_LANGUAGE_SEARCH, this.m_searchLanguageCode } );
        }
        catch( Exception e )
        {
            // The reads run in order inside one try block. An exception stops the remaining reads,
            // so later controls keep their blank state and have no entry in m_initialPreferences.
            // The error is logged and shown in a message box.
            logger.error( e.getLocalizedMessage(), e );
            MessageBox.post( e );
        }
        
    }
    
    /**
	 * Collects the current search preferences as specified by the user.
	 * 
	 * Preferences that contain the same values as the original preferences are ignored.
	 * 
	 * @return List - the list of preferences to be modified.
	 * @category Preferences
	 */
    @Override
	public List savePreferences()
    {
        // Each preference is built as a new {key, value} array with the same value encoding
        // readPreferences used, then offered to validateSavePreferences with the initial list.
        final Object[] casePref = new Object[ 2 ];
        
        casePref[ KEY ] = TC_IGNORE_CASE_ON_SEARCH;
        // Ticked maps to "0" and unticked to "1", the same as the read side.
        casePref[ VALUE ] = this.m_caseCheckBox.isSelected() ? "0" : "1";
        
        // A pair is added to vectorToSave only when validateSavePreferences returns true.
        if(validateSavePreferences( this.m_initialPreferences, casePref ))
        {
        	this.vectorToSave.add( casePref );
        }
        
        final Object[] datasetPref = new Object[ 2 ];
        
        datasetPref[ KEY ] = DATASET_DISPLAY_OPTIONS_PREF;
        // Ticked gives "2" and unticked "1".
        datasetPref[ VALUE ] = this.m_latestDatasetCB.isSelected() ? "2" : "1";
        
        if(validateSavePreferences( this.m_initialPreferences, datasetPref ))
        {
        	this.vectorToSave.add( datasetPref );
        }
        
        final Object[] hierarchyPref = new Object[ 2 ];
        
        hierarchyPref[ KEY ] = SEARCH_HIERARCHY_OPTIONS_PREF;
        hierarchyPref[ VALUE ] = this.m_searchHierarchyCB.isSelected() ? "true" : "false";
        
        if(validateSavePreferences( this.m_initialPreferences, hierarchyPref ))
        {
        	this.vectorToSave.add( hierarchyPref );
        }
        
        final Object[] hierarchyTypePref = new Object[ 2 ];
        
        hierarchyTypePref[ KEY ] = SEARCH_TYPE_HIERARCHY_OPTIONS_PREF;
        hierarchyTypePref[ VALUE ] = this.m_enableHierarchicalTypeSearchCB.isSelected() ? "1" : "0";
        
        if(validateSavePreferences( this.m_initialPreferences, hierarchyTypePref ))
        {
        	this.vectorToSave.add( hierarchyTypePref );
        }
        
        final Object[] patternPref = new Object[ 2 ];
        
        patternPref[ KEY ] = PATTERN_MATCH_STYLE_PREF;
        
        // The value follows whichever radio button is selected: button 1 gives "1", button 2 gives
        // "2" and button 3 gives "3".
        if( this.m_wildcardPrefButton1.isSelected() )
        {
            patternPref[ VALUE ] = "1";
        }
        else if( this.m_wildcardPrefButton2.isSelected() )
        {
            patternPref[ VALUE ] = "2";
        }
        else if( this.m_wildcardPrefButton3.isSelected() )
        {
            patternPref[ VALUE ] = "3";
        }
        
        if(validateSavePreferences( this.m_initialPreferences, patternPref ))
        {
        	this.vectorToSave.add( patternPref );
        }
        
        final Object[] seperatorPref = new Object[ 2 ];
        
        seperatorPref[ KEY ] = FIND_LIST_SEPERATOR;
        seperatorPref[ VALUE ] = this.m_listSeperatorToken.getText();
        // An empty separator field is saved as a single space. The filter rejects space, so typing
        // cannot produce that value directly.
        if( this.m_listSeperatorToken.getText().length() == 0 )
        {
            seperatorPref[ VALUE ] = " ";
        }
        
        if(validateSavePreferences( this.m_initialPreferences, seperatorPref ))
        {
        	this.vectorToSave.add( seperatorPref );
        }
        
        final Object[] escapeCharPref = new Object[ 2 ];
        
        escapeCharPref[ KEY ] = ESCAPE_CHAR_PREF;
        escapeCharPref[ VALUE ] = this.m_escapeCharField.getText();
        // An empty escape field is saved as "~", matching the substitution in readPreferences.
        if( this.m_escapeCharField.getText().length() == 0 )
        {
        	escapeCharPref[ VALUE ] = "~";
        }
        
        if(validateSavePreferences( this.m_initialPreferences, escapeCharPref ))
        {
        	this.vectorToSave.add( escapeCharPref );
        }
        
        final Object[] defaultBoType = new Object[ 2 ];
        
        defaultBoType[ KEY ] = DEFAULT_BO_TYPE_PREF;
        // The internal type name is saved, not the display text shown in the field.
        defaultBoType[ VALUE ] = this.m_defaultBoType;
        
        if(validateSavePreferences( this.m_initialPreferences, defaultBoType ))
        {
        	this.vectorToSave.add( defaultBoType );
        }
        
        try
        {
        	// The current default search is passed to the manager on every save, whether or not it
        	// changed. Failures are logged and shown, and the language pair is still built and the
        	// list still returned.
        	SearchServiceManager.getInstance( getSession() ).setDefaultSearch( this.m_dfSearch );
        }
        catch( final Exception e )
        {
            logger.error( e.getLocalizedMessage(), e );
            MessageBox.post( e );
        }
        
        // The selected index is used directly as a position in supportedLanguageCodes. With no
        // selection, the code read at start is kept.
        int selIndex  = this.m_searchLocaleCombo.getSelectedIndex();
        final Object[] languagePre = new Object[ 2 ];
        languagePre[ KEY ] = TC_LANGUAGE_SEARCH;
        languagePre[ VALUE ] = selIndex >= 0 ? supportedLanguageCodes[selIndex] : this.m_searchLanguageCode;
        
        // The language pair is added only when validateSavePreferences accepts it, like the other
        // pairs.
        if(validateSavePreferences( this.m_initialPreferences, languagePre ))
        {
        	this.vectorToSave.add( languagePre );
        }
        
        // Returns the inherited vectorToSave list holding the pairs appended during this call.
        return this.vectorToSave;
    }
    
    /**
     * Changes only the checkbox state. The recorded initial value stays as read, so the next save
     * compares the new state against it.
     */
    protected void setLatestDataset( final boolean value )
    {
        this.m_latestDatasetCB.setSelected( value );
    }
    
    /**
     * Asks the language service for the "supportedLanguages" list and copies each entry's name and
     * code into two arrays of equal length. When the list is null or empty, both arrays keep their
     * previous value.
     */
    private void getSupportedLanguages()
    {
        LanguageInformation.LanguageResponse response = this.m_lnService.getLanguagesList( "supportedLanguages" ); //$NON-NLS-1$
        if( response.languageList != null && response.languageList.length > 0 )
        {
            int supportedLangLength = response.languageList.length;
            this.m_supportedLanguages = new String[supportedLangLength];
            this.supportedLanguageCodes = new String[supportedLangLength];
			
			// The same index i is used for both arrays, which keeps each name aligned with its
			// code.
			for( int i = 0; i < supportedLangLength; i++ )
			{
				this.m_supportedLanguages[ i ] = response.languageList[ i ].languageName;
				this.supportedLanguageCodes[ i ] = response.languageList[ i ].languageCode;
			}
		}
    }
    
    /**
     * Asks the language service for the "searchLanguage" list and keeps only its first entry's
     * name and code.
     */
    private void getSearchLanguage()
    {
        LanguageInformation.LanguageResponse response = this.m_lnService.getLanguagesList( "searchLanguage" ); //$NON-NLS-1$
        if( response.languageList != null && response.languageList.length > 0 )
        {
            // With an empty or null list, the name and code keep their previous values.
            this.m_searchLanguageName = response.languageList[0].languageName;
            this.m_searchLanguageCode = response.languageList[0].languageCode;
        }
    }
    
    /**
     * Checkbox with the given text and all four margins set to 0.
     */
    public JCheckBox createCheckBox( final String text )
    {
        final JCheckBox cb = new JCheckBox( text );
        cb.setMargin( new Insets( 0, 0, 0, 0 ) );
        return cb;
    }
    
}
