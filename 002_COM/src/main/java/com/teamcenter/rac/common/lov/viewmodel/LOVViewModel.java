package com.teamcenter.rac.common.lov.viewmodel;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.common.lov.common.ILOVDataService;
import com.teamcenter.rac.common.lov.common.LOVColumnInfo;
import com.teamcenter.rac.common.lov.common.LOVPropertyKey;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.common.LOVRow;
import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.FilterText;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Main POJO to handle the LOV UI events.
 *
 * See {@code LOVDataDisplayProperties} and {@code LOVSelectionDisplayProperties} as a build
 * blocks exposing the presentation model for {@code LOVViewModel}.
 * See {@code LOVDataServiceImpl} as default impl of {@code ILOVDataService} for
 * fetching LOV data.
 * See {@code LOVPropertyValue} as a generic LOV value type for holding LOV value.
 */
public class LOVViewModel extends AIFDataBean implements EventHandler
{
	private LOVPropertyKey m_propertyKey;
	private Map<LOVPropertyKey, LOVPropertyValue> m_formPropertyHolder;
	private ILOVDataService m_dataServiceImpl;
	private LOVSelectionDisplayProperties m_lovSelectionDisplayProperties;
	private LOVDataDisplayProperties m_lovDataDisplayProperties;
	/**
	 * Also caps the row count from the LOV_Row_Load_Count preference.
	 */
	private static final int MAX_RESULTS_TO_PROCESS_VALUE = 2000;
	private String m_userEnteredString;
	private static final String INITIAL_LOV_FETCH = "getInitialLOVValues";
	private static final String NEXT_LOV_FETCH = "getNextLOVValues";
	private static final String VALIDATE_LOV_SELECTION = "validateLOVValueSelection";
	private static final String PUSH_LOV_SELECTION = "pushLOVValueSelection";
	private static final String TC_PATTERN_MATCH_STYLE_PREF = "TC_pattern_match_style";
	private static final String WILD_CARD_REPLACEMENT = ".*";
	private static final String SINGLE_WILD_CARD_REPLACEMENT = ".";
	
	private String m_multipleSelectionDelimiter = ",";
	private ServiceRegistration m_serviceReg;
	private ISchedulingRule m_operationRule;
	private IC_FetchLOVValuesJob m_fetchLOVJob;
	private IC_FetchLOVValuesJob m_fetchNextLOVJob;
	private IC_FetchLOVValuesJob m_validateLOVJob;
	private boolean m_pushModel;
	private LOVPropertyValue m_selectedValue;
	private FilterText m_filterText;
	private static final String DEFAULT_ERROR_ICON = "defaultError.ICON";
	private static final String INFO_ICON = "info.ICON";
	private String m_statusMsgIcon = DEFAULT_ERROR_ICON;
	private TCPropertyDescriptor m_propDesc;
	
	// Holder for the context data.
	private Map<String, Object> m_contextData = new HashMap<>();
	
	/**
	 * Instantiates a new LOV view model from a property descriptor.
	 * 
	 * @param propDesc {@code TCPropertyDescriptor} represents the property info
	 * @param isMultiValued {@code true} if property can hold multi values else {@code false}
	 * @param formIdentifier associated with schema based property
	 */
	public LOVViewModel( TCPropertyDescriptor propDesc, boolean isMultiValued, Object formIdentifier )
	{
		super();
		// The key has no owner component, and the property is multi-valued if either the
		// descriptor or the caller says so.
		m_propertyKey = new LOVPropertyKey( null,
				getOwningType( propDesc ), propDesc.getName(), propDesc.getType(), propDesc.isArray()
						|| isMultiValued, "Edit", formIdentifier );
		m_propDesc = propDesc;
		initModel();
	}

	/***
	 * Alternative constructor which initializes the necessary members of the model
	 * from a component and its property descriptor.
	 * @param component
	 * @param propDesc
	 * @param isMultiValued
	 * @param formIdentifier
	 */
	public LOVViewModel( TCComponent component, TCPropertyDescriptor propDesc, boolean isMultiValued, Object formIdentifier )
	{
		// initModel runs inside the chained constructor before m_propDesc is set, so initModel
		// must not use the descriptor.
		this( component, propDesc.getName(), propDesc.getType(), propDesc.isArray() || isMultiValued, formIdentifier, null );
		m_propDesc = propDesc;
	}
	
	/**
	 * Instantiates a new LOV view model.
	 * @param owner -either component or any type of IModelObject
	 * 
	 * @param propertyName {@code String} represents the name of the property for which the
	 *        LOV is being applied to
	 * @param propertyType {@code int} represents the type of the property for which the
	 *        LOV is being applied to
	 * @param isMultiValued {@code true} if property can hold multi values else {@code false}
	 * @param formIdentifier associated with schema based property
	 * @param dataService {@code ILOVDataService}  represents the data service implementer
	 */
	public LOVViewModel(Object owner, String propertyName, int propertyType, boolean isMultiValued, Object formIdentifier, ILOVDataService dataService)
	{
	        super();		
	        TCComponent adapter = AdapterUtil.getAdapter(owner, TCComponent.class);		
	        String owningType = (adapter != null) ? adapter.getType() : null;
		m_propertyKey = new LOVPropertyKey( owner, owningType, propertyName, 
				propertyType,
				isMultiValued, "Edit", formIdentifier ); 
		m_dataServiceImpl = dataService;
		initModel();
	}

	
	/**
	 * Instantiates a new LOV view model.
	 * <br><strong>Note: This is deprecated. {@link #LOVViewModel(TCPropertyDescriptor, boolean, Object)}
	 * is recommended to use.</strong>
	 * 
	 * @param lov {@code TCComponentListOfValues} represents the list of values
	 * @param propertyName name of the property, the LOV name is used if {@code null}
	 * @param owningType
	 *            {@code String} represents the Owning type on which this
	 *            property to be applied
	 */
	@Deprecated
	public LOVViewModel( TCComponentListOfValues lov, String propertyName, String owningType)
	{
		super();
		try {
			// If a TCException is thrown, the model is still initialized, with a fallback key if
			// none was built yet.
			String lovName = ( lov != null ) ? lov.getListOfValues().getName() : "";
			propertyName = ( propertyName != null ) ? propertyName : lovName;
			m_propertyKey = new LOVPropertyKey( null,
					owningType, propertyName, ( lov != null ) ? (int)lov.getListOfValuesType() : 0, false,
					"Edit", null );
			m_formPropertyHolder = IC_FormPropertyHolderProvider.getFormPropertyHolder( m_propertyKey );
			m_dataServiceImpl = new LOVDataServiceImpl( lov, m_formPropertyHolder, m_propertyKey );
		} catch ( TCException e ) {
			Logger.getLogger( LOVViewModel.class ).error( e.getLocalizedMessage(), e );
			if( m_propertyKey == null )
				m_propertyKey = new LOVPropertyKey( null, owningType,
						( propertyName != null ) ? propertyName : "", 0, false, "Edit", null );
		}
		initModel();
	}
	
	/**
	 * Initializes the internal model of {@code LOVViewModel}
	 */
	private void initModel()
	{
		m_lovSelectionDisplayProperties = new LOVSelectionDisplayProperties( this );
		m_lovSelectionDisplayProperties.setSelectionDisplayViewTooltip( 
				Messages.getString( "lovTooltip.TIP" ) );
		m_lovDataDisplayProperties = new LOVDataDisplayProperties( this );
		m_lovDataDisplayProperties.setMultipleSelectEnabled( m_propertyKey.isArray() );
		// Registering here means every instance stays subscribed until removeServiceRegistration
		// is called.
		m_serviceReg = ClientEventDispatcher.addEventHandler( this,
				"com/teamcenter/rac/common/dynamiclov/valueChanged" );
		
		m_formPropertyHolder = IC_FormPropertyHolderProvider.getFormPropertyHolder( m_propertyKey ); 
		// A null entry for this key resets any value left behind by an earlier model with an equal
		// key.
		m_formPropertyHolder.put( m_propertyKey, null );
		// A data service passed to the constructor is kept. Otherwise the default one is built
		// over the shared holder, which must be fetched first.
		m_dataServiceImpl = ( m_dataServiceImpl != null ) ? m_dataServiceImpl : new LOVDataServiceImpl( 
				m_formPropertyHolder, m_propertyKey );
		IOperationService service = OSGIUtil.getService( com.teamcenter.rac.common.Activator.getDefault(), IOperationService.class );
        m_operationRule = service.getOperationJobRule();
	}
	
	/**
	 * Gets the lov selection display properties.
	 * 
	 * @return the lov selection display properties
	 */
	public LOVSelectionDisplayProperties getLovSelectionDisplayProperties()
	{
		return m_lovSelectionDisplayProperties;
	}
	
	/**
	 * Gets the lov data display properties.
	 * 
	 * @return the lov data display properties
	 */
	public LOVDataDisplayProperties getLovDataDisplayProperties()
	{
		return m_lovDataDisplayProperties;
	}		
	
	/**
	 * Gets the drop down visible flag as property value. Useful for data bindings
	 * 
	 * @return the drop down visible flag as property value
	 */
	public boolean getDropDownVisibleFlag()
	{
		Boolean lDropDownFlagValue = (Boolean) getProperty( "dropDownVisibleFlag" );
		// An unset property counts as false.
		return ( lDropDownFlagValue !=null && lDropDownFlagValue ) ? true : false;
	}
	
	/**
	 * Sets the drop down visible flag as property value. Useful for data bindings
	 * 
	 * @param dropDownVisibleFlag the drop down visible flag
	 */
	public void setDropDownVisibleFlag( boolean dropDownVisibleFlag )
	{
		setProperty( "dropDownVisibleFlag" ,dropDownVisibleFlag);
	}
	
	/**
	 * Gets the resizable drop down visible flag as property value. Useful for data bindings
	 * 
	 * @return the resizable drop down visible flag as property value
	 */
	public boolean getResizableDropDownVisibleFlag()
	{
		Boolean lDropDownFlagValue = (Boolean) getProperty( "resizableDropDownVisibleFlag" );
		return ( lDropDownFlagValue !=null && lDropDownFlagValue ) ? true : false;
	}
	
	/**
	 * Sets the resizable drop down visible flag as property value. 
	 * Useful for data bindings
	 * 
	 * @param resizableDropDownVisibleFlag the resizable drop down visible flag
	 */
	public void setResizableDropDownVisibleFlag( boolean resizableDropDownVisibleFlag )
	{
		setProperty( "resizableDropDownVisibleFlag" ,resizableDropDownVisibleFlag);
	}
	
	/**
	 * Gets the lov tree focus flag set to {@code true} if tree is selected else set 
	 * to {@code false}
	 * 
	 * @return the lov tree focus flag
	 */
	public boolean getLovTreeFocusFlag()
	{
		Boolean lLovTreeFocusFlagValue = (Boolean) getProperty( "lovTreeFocusFlag" );
		return ( lLovTreeFocusFlagValue !=null && lLovTreeFocusFlagValue ) ? true : false;
	}
	
	/**
	 * Sets the lov tree focus flag set to {@code true} if tree is selected else set 
	 * to {@code false}. Only applied while the drop down is visible.
	 * 
	 * @param lovTreeFocusFlag the lov tree focus flag
	 */
	public void setLovTreeFocusFlag( boolean lovTreeFocusFlag )
	{
		if( isDropDownVisible() )
			setProperty( "lovTreeFocusFlag" ,lovTreeFocusFlag);
	}
	
	/**
	 * Gets the data fetch status label text
	 * 
	 * @return the data fetch status label
	 */
	public String getDataFetchStatusLabel()
	{
		return (String) getProperty( "dataFetchStatusLabel" );
	}
	
	/**
	 * Sets the data fetch status label text
	 * 
	 * @param fetchStatusLabel the data fetch status label
	 */
	public void setDataFetchStatusLabel( String fetchStatusLabel )
	{
		// A status message and the drop down are never shown together.
		if( fetchStatusLabel != null )
			closeDropDown();
		setProperty( "dataFetchStatusLabel" ,fetchStatusLabel);
	}
	
	/** Sets the data fetch status label text and the icon to show with it.
	 * @param fetchStatusLabel the data fetch status label
	 * @param statusMsgIcon the status message icon
	 */
	private void setDataFetchStatusLabel( String fetchStatusLabel, String statusMsgIcon)
	{
		// The public setter keeps whatever icon was set last.
		m_statusMsgIcon = statusMsgIcon;
		setDataFetchStatusLabel( fetchStatusLabel );
	}
	
	/**
	 * Gets the icon key of the current status message, one of
	 * {@link #DEFAULT_ERROR_ICON} or {@link #INFO_ICON}.
	 * 
	 * @return the status message icon key
	 */
	public String getStatusMsgIcon(){
		return m_statusMsgIcon;
	}
	
	/**
	 * Gets the loading image visible flag Useful for data bindings
	 * 
	 * @return the loading image visible flag
	 */
	public boolean getLoadingImageVisibleFlag()
	{
		Boolean lLoadingImageVisibleFlagValue = (Boolean) getProperty( "loadingImageVisibleFlag" );		
		return ( lLoadingImageVisibleFlagValue !=null && lLoadingImageVisibleFlagValue ) ? true : false;
	}
	
	/**
	 * Sets the loading image visible flag as property value. Useful for data bindings
	 * 
	 * @param loadingImageVisibleFlag the loading image visible flag
	 */
	public void setLoadingImageVisibleFlag( boolean loadingImageVisibleFlag )
	{
		setProperty( "loadingImageVisibleFlag" ,loadingImageVisibleFlag);
	}
	
	/**
	 * Prepares the input data map passed to the data service for fetching LOV values.
	 *
	 * @return the input data map
	 */
	private Map<String, Object> prepareSOAInputData()
	{
		Map<String, Object> soaData = new HashMap<>();
		
		String filterString = getUserEnteredString();
		soaData.put( "filterString", filterString );
		
		soaData.put("sortProperty", getLovDataDisplayProperties().getSortProperty());
		soaData.put("sortOrder", getLovDataDisplayProperties().getSortOrder());
		// Each page holds at most the row load count, and the server processes at most
		// MAX_RESULTS_TO_PROCESS_VALUE results.
		soaData.put("MAX_RESULTS_TO_PROCESS", MAX_RESULTS_TO_PROCESS_VALUE);
		soaData.put("NUM_ROWS_TO_LOAD", getLOVRowLoadCount());
		// Context entries are null unless setContextData supplied them. The map itself must not be
		// null.
		soaData.put("fnd0LOVContextObject", m_contextData.get("fnd0LOVContextObject"));
		soaData.put("fnd0LOVContextPropName", m_contextData.get("fnd0LOVContextPropName"));


		return soaData;
	}
	
	/**
	 * Refreshes the LOV data based on the current filter string Typically called
	 * through the refresh button handling
	 */
	public void refreshLOVData()
	{
		scheduleFetchLOVJob( 0 );
	}
	
	/**
	 * This is initial call which queries the backing {@code ILOVDataService} to get the 
	 * LOV values and populates the child rows of the LOV tree root for rendering.
	 */
	private void getInitialLovValues( HashMap<String, String[]> map )
	{
		setLoadingImageVisibleFlag( true);
		Map<String, Object> soaData = prepareSOAInputData();
		Map<String, Object> lovMap = null;
                LOVRow root = getLovDataDisplayProperties().getLovTreeRoot();
		// A null label does not close the drop down.
		setDataFetchStatusLabel( null );
		try
		{
			lovMap = m_dataServiceImpl.getInitialLovValues( soaData, map );
		}
		catch (TCException e)
		{
                        // On failure the tree is emptied, so no rows from an earlier filter
                        // remain.
                        root.setChildLovRows( new ArrayList<LOVRow>( 0 ) );
                        setDataFetchStatusLabel( e.getLocalizedMessage(), getMessageIcon( e ) );
			setLoadingImageVisibleFlag( false);
			return;
		}
                root.setChildLovRows( new ArrayList<LOVRow>( 0 ) );
		
		setLoadingImageVisibleFlag( false);
                // The service result must include childLovRows and columnsInfoList.
                // MORE_VALUES_EXIST and ADDITIONAL_VALUES_SKIPPED must be Booleans, since they are
                // unboxed.
                List<LOVRow> initialLOVRows = (List<LOVRow>) lovMap.get( "childLovRows" );
                List<LOVColumnInfo> lovColumnsInfoList = (List<LOVColumnInfo>) lovMap.get( "columnsInfoList" );
                getLovDataDisplayProperties().setColumnsInfoList( lovColumnsInfoList );

		if( initialLOVRows != null && !initialLOVRows.isEmpty() )
		{
                        List<LOVPropertyValue> prevSelectedValues = new ArrayList<LOVPropertyValue>( 0 );
			// We are interested in selection hints only if user did not yet type anything
			if(getUserEnteredString().isEmpty())
				prevSelectedValues = getPrevSelectedValues();
			selectionAndHighlightHints( initialLOVRows,  prevSelectedValues);
			root.setChildLovRows( initialLOVRows );
			boolean moreValuesExist = (Boolean) lovMap.get( "MORE_VALUES_EXIST" );
			getLovDataDisplayProperties().setMoreValuesExist( moreValuesExist );

			boolean additionalValuesSkipped = (Boolean) lovMap.get( "ADDITIONAL_VALUES_SKIPPED" );
			getLovDataDisplayProperties().setAdditionalValuesSkipped( additionalValuesSkipped );

			updateLovDataLoadSummary();
			// The drop down must be visible before focus is set, or the focus call is ignored. The
			// tree takes focus only when nothing has been typed, so typing stays in the text
			// field.
			if( !isDropDownVisible() )
			{
				setDropDownVisibleFlag( true );
				setLovTreeFocusFlag( getUserEnteredString().isEmpty() );
			}
		} else{
			// When nothing matches, the typed text is tried as a literal value of the property
			// type.
			updateLovDataLoadSummary();
			validateUserEnteredString();
		}
	}
	
	/**
	 * Gets the more lov values to append into the child LOV root rows of LOV tree.
	 * Typically called when user reaches the last row in the tree
	 */
	public void getMoreLovValues()
	{
		scheduleFetchNextLOVJob();
	}
	
	/**
	 * Gets the next block of Lov rows from the data service and appends them
	 * to the LOV tree root.
	 */
	private void getNextLovValues()
	{	
		Map<String, Object> lovMap = null;
		setLoadingImageVisibleFlag( true);
        try
		{
			lovMap = m_dataServiceImpl.getNextLovValues();
		}
		catch (TCException e)
		{
	    	setDataFetchStatusLabel( e.getLocalizedMessage(), getMessageIcon( e ) );
			setLoadingImageVisibleFlag( false );
			return;
		}
		setLoadingImageVisibleFlag( false );
        List<LOVRow> nextLOVRows = (List<LOVRow>) lovMap.get( "childLovRows" );
        // We are interested in selection hints only if user did not yet type anything
		List<LOVPropertyValue> prevSelectedValues = new ArrayList<LOVPropertyValue>( 0 );
		if(getUserEnteredString().isEmpty())
			prevSelectedValues = getPrevSelectedValues();

		// Rows are appended before the hints run, and the hints reuse the column info from the
		// initial fetch.
		getLovDataDisplayProperties().getLovTreeRoot().addChildLovRows( nextLOVRows );		
		selectionAndHighlightHints( nextLOVRows,  prevSelectedValues);
		boolean moreValuesExist = (Boolean) lovMap.get( "MORE_VALUES_EXIST" );
		getLovDataDisplayProperties().setMoreValuesExist( moreValuesExist );
		boolean additionalValuesSkipped = (Boolean) lovMap.get( "ADDITIONAL_VALUES_SKIPPED" );
		getLovDataDisplayProperties().setAdditionalValuesSkipped( additionalValuesSkipped );

		updateLovDataLoadSummary();
	}
	
	/**
	 * Gets the pattern from filter string {@code Pattern} using 
	 * {@code Utilities.compilePattern(String, int)}. Wildcards are translated
	 * according to the {@code TC_pattern_match_style} preference, if defined.
	 *
	 * @return the pattern from filter string
	 */
	private Pattern getPatternFromFilterString()
	{
		String filterString = getUserEnteredString();
		if( !filterString.isEmpty() )
		{
			TCPreferenceService prefService = OSGIUtil.getService(
					com.teamcenter.rac.common.Activator.getDefault(),
					TCPreferenceService.class);
			if( prefService.isDefinitionExistForPreference( TC_PATTERN_MATCH_STYLE_PREF ) ) 
			{
				String escapeStr = "*";
				String singleCharStr = "?";
				int escapeType = prefService.getIntegerValue( TC_PATTERN_MATCH_STYLE_PREF );
				// Any preference value outside 0 to 3 keeps the "*" and "?" defaults. When the
				// preference has no definition, the typed text is compiled as it stands.
				switch (escapeType) {
				case 1:
					escapeStr = "%";
					singleCharStr = "_";
					break;
				case 3:
					escapeStr = "*";
					singleCharStr = "?";
					break;
				case 2:
					escapeStr = "*";
					singleCharStr = ".";
					break;
				case 0:
					escapeStr = "*";
					singleCharStr = "?";
					break;
				}
				
				// Only one leading and one trailing multi-character wildcard is removed, and only
				// if more text remains. Example with style 1: "%ab_c%" becomes "ab_c" and then
				// "ab.c". A lone "*" is kept and becomes ".*".
				if( filterString.length() > 1 && filterString.startsWith( escapeStr ))
					filterString = filterString.substring(1);
				if( filterString.length() > 1 && filterString.endsWith( escapeStr ) )
					filterString = filterString.substring(0, filterString.length() - 1);
				
				// Single-character wildcards are replaced first, then multi-character ones. Other
				// regex characters in the typed text are passed through unchanged.
				filterString = filterString.replace(singleCharStr, SINGLE_WILD_CARD_REPLACEMENT).replace(escapeStr, WILD_CARD_REPLACEMENT);
			}
		}
		return Utilities.compilePattern(filterString, 
    			 Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		
	}
	
	/**
	 * Selection and highlight hints while traversing the LOV {@code LOVRow} tree.
	 *
	 * @param lovTreeRows the lov tree rows
	 * @param selectedValues the selected values
	 */
        private void selectionAndHighlightHints( List<LOVRow> lovTreeRows, List<LOVPropertyValue> selectedValues )
	{
		selectionAndHighlightHints( lovTreeRows, getLovDataDisplayProperties()
				.getColumnsInfoList(), getPatternFromFilterString(), selectedValues );
	}
	
	/**
	 * Selection and highlight hints while traversing the LOV {@code LOVRow} tree.
	 *
	 * @param lovTreeRows the lov tree rows
	 * @param lovColumsInfoList the lov colums info list
	 * @param initialFilterPattern the initial filter pattern
	 * @param selectedValues the selected values
	 */
        private void selectionAndHighlightHints( List<LOVRow> lovTreeRows,
			List<LOVColumnInfo> lovColumsInfoList,  Pattern initialFilterPattern,
                        List<LOVPropertyValue> selectedValues )
	{	
                for( LOVRow aLovRow : lovTreeRows )
		{
                        // Children are handled before their parent, so when a value appears at
                        // several levels the deepest one found first is marked selected.
                        selectionAndHighlightHints( aLovRow.getChildLovRows(), lovColumsInfoList,
                                        initialFilterPattern, selectedValues );
			LOVPropertyValue value2Select = aLovRow.getCell( getLovDataDisplayProperties().
					getLovValueColumn() );
                        for( LOVPropertyValue aDisplayValue : selectedValues )
			{
				if( aDisplayValue.equals( value2Select, true ) )
				{
					aLovRow.setSelected( true );
                                        // Each previous value marks at most one row and is used
                                        // up. The break is needed because removing from the list
                                        // being iterated would otherwise fail on the next step.
                                        // The caller's list is changed.
                                        selectedValues.remove( aDisplayValue );
					break;
				}
			}

			Matcher matcher = null;
			if( initialFilterPattern != null )
			{
				String displayValue = null;
				LOVPropertyValue displayPropertyValue = null;
				for( LOVColumnInfo aLOVColumnInfo : lovColumsInfoList )
				{
					displayPropertyValue = aLovRow.getCell( aLOVColumnInfo.getColumnInternalName() );
					displayValue = displayPropertyValue.getDisplayableValue();
					matcher = initialFilterPattern.matcher( displayValue );
					// Every match in the cell gets highlight indices. After a failed find, hitEnd
					// is true and the loop ends. A continue jumps to this condition check, not to
					// the next column.
					do
					{
						if( matcher.find() )
						{
							displayPropertyValue.addHighlightIndices( matcher.start(), matcher.end() );
							// Only the first selectable row whose value column matches at offset 0
							// becomes the suggestion. Once set, it is kept until clearSuggestion
							// resets it.
							if( getLovSelectionDisplayProperties().getSuggestedLovValue() == null &&
									matcher.start() == 0 && aLOVColumnInfo.isLOVValueColumn() && 
									aLovRow.isRowSelectable() )
							{
								String lovLookupString = getUserEnteredString();
								boolean highlightMatchAtEnd = ( matcher.end() - matcher.start() ) == displayPropertyValue.
										getDisplayableValue().length();
								// Example: typed "ab", cell "abc" gives a partial match, so the
								// index is 2 and the text after the typed part stays selectable.
								// If the match covers the whole cell, the index is -1.
								int suggestedSelectionIndex = ( highlightMatchAtEnd ) ? -1 : lovLookupString.length();
								// The pattern has wildcards stripped or translated, so it can
								// match where the raw typed text is not a prefix. Such rows are
								// highlighted but not suggested.
								if( !displayPropertyValue.getDisplayableValue().toLowerCase().startsWith( lovLookupString.toLowerCase() ) )
								{
									continue;
								}
								getLovSelectionDisplayProperties().setSelectionDisplayString( displayPropertyValue.
										getDisplayableValue(), suggestedSelectionIndex , false);
								getLovSelectionDisplayProperties().setSuggestedLovValue( displayPropertyValue );
							}
						}			
					} while ( !matcher.hitEnd() );
				}
			}
		}
	}

	/**
	 * Gets the previously validated values, split into single values.
	 *
	 * @return the previously selected values
	 */
        private List<LOVPropertyValue> getPrevSelectedValues(){
                List<LOVPropertyValue> prevSelectedValues = new ArrayList<LOVPropertyValue>( 0 );
		// No selection hints for multi valued properties in push model
		if( m_pushModel && m_propertyKey.isArray() )
			return prevSelectedValues;
		LOVPropertyValue validatedSelection = getValidatedValue();
		if( validatedSelection != null  && !validatedSelection.getDisplayableValue().isEmpty() )
		{
			// Splits a multi-value into one value per element. The displayable-value and row UID
			// arrays must be at least as long as the value array.
			if( validatedSelection.getValue() instanceof Object[] )
			{
				Object[] prevSelected = (Object[]) validatedSelection.getValue();
				String[] uifValues = validatedSelection.getDisplayableValues();
				String[] rowUIDs = validatedSelection.getRowUID();
				for( int index = 0; index < prevSelected.length; index++ )
					prevSelectedValues.add( new LOVPropertyValue( prevSelected[index],
							new String[]{ uifValues[index] }, new String[]{ rowUIDs[index] } ) );
			} else
			prevSelectedValues.add( validatedSelection );
		}
		return prevSelectedValues;
	}

	/**
	 * Validates LOV selection used to update the property state.
	 *
	 * @param fetchNewPropValues {@code true} to apply the dependent property values
	 *        and update this property, {@code false} to only keep the validated selection
	 * @param map the properties map passed to the data service
	 */
        private void validateLOVSelection( boolean fetchNewPropValues, HashMap<String, String[]> map )
	{
		Map<String, Object[]> modifiedPropValMap = null;
		// Nothing is sent to the server unless the selection differs from the last validated
		// value. The selected values are cleared afterwards in every case, even when validation
		// fails.
		if( isDirty() )
		{
			modifiedPropValMap  = doValidateLOVSelection( map );			
			if( modifiedPropValMap  != null)
			{
				if( fetchNewPropValues )
				{
					updateModifiedPropValues( modifiedPropValMap  );
					updateSelfPropValues( getLovDataDisplayProperties().getSelectedValue() );
					if( m_pushModel )
						m_selectedValue = getLovDataDisplayProperties().getSelectedValue();
				} else
					m_selectedValue = getLovDataDisplayProperties().getSelectedValue(); 
			} else
				// Cleared after a failed validation, so no stale value remains cached.
				m_selectedValue = null;
		}
		//Clean the selected Objects
		getLovDataDisplayProperties().setSelectedValues( null, false );
	}

	/**
	 * Does LOV selection validation which carries out the actual query to 
	 * the underlying {@code ILOVDataService} and returns the map 
	 * containing dependent key and corresponding values.
	 *
	 * @return the map containing dependent key {@code String} and the dependent
	 * value {@code Object} itself
	 */
	private Map<String, Object[]> doValidateLOVSelection( HashMap<String, String[]> map )
	{
		LOVPropertyValue lovPropertyValue4Validation = getLovDataDisplayProperties().
				getSelectedValue();
		Map<String, Object> lovMap = null;
		Map<String, Object[]> modifiedPropValMap  = null;
		if( lovPropertyValue4Validation != null )
		{
			try
			{
				lovPropertyValue4Validation.setContextData( m_contextData );
				lovMap = m_dataServiceImpl.validateLOVSelection(lovPropertyValue4Validation, map);
				modifiedPropValMap = (Map<String, Object[]>) lovMap.get( "DEPENDENT_PROPERTIES_VALUES" );			
			}
			catch (TCException e)
			{
				setDataFetchStatusLabel( e.getLocalizedMessage(), getMessageIcon( e ) );
			}
		}
		return modifiedPropValMap ;
	}
	
	/**
	 * Validates user entered {@code String}. If it converts to a value of the
	 * property type, it is set as selection and validated asynchronously.
	 */
	private void validateUserEnteredString()
	{
		LOVPropertyValue userEnteredValue = getUserEnteredValue( getUserEnteredString() );
		if( userEnteredValue != null )
		{
                        List<LOVPropertyValue> tempList = new ArrayList<LOVPropertyValue>( Arrays.asList( userEnteredValue ) );
			// Push the value to the LOV DataDisplay Properties and validate it
			getLovDataDisplayProperties().setSelectedValues(tempList , true);
			scheduleValidateLOVJob( 0 , VALIDATE_LOV_SELECTION);
		}
	}
	
	/**
	 * Gets the {@code LOVPropertyValue} for the user entered {@code String},
	 * converted to the property type.
	 *
	 * @param userEnteredStr user entered {@code String}
	 * @return the user entered value, or {@code null} if it is not valid
	 */
	private LOVPropertyValue getUserEnteredValue( String userEnteredStr )
	{
		Object realValue = getRealValueForUserInput(userEnteredStr);
		return ( realValue != null ) ? new LOVPropertyValue( realValue, 
				new String[] {userEnteredStr} ) : null;		
	}
	
	/**
	 * Reverts to the target Object held in {@code LOVViewModel}.
	 */
	public void revertToValidatedValue()
	{
		closeDropDown();
		setDataFetchStatusLabel( null );
		setSelectionString( getValidatedValue() );
		// This is done last, with null, so the revert schedules no fetch or validation.
		setUserEnteredString( null );
	}
	
	/**
	 * Fires a {@code ClientEventDispatcher} event with the modified property values,
	 * so that other LOV properties with the same form identifier get updated.
	 *
	 * @param modifiedPropValMap the modifed property value map
	 */
        private void updateModifiedPropValues( Map<String, Object[]> modifiedPropValMap )
	{
		if( modifiedPropValMap  != null && !modifiedPropValMap .isEmpty() )
		{
			ClientEventDispatcher.fireEventNow( this,
					"com/teamcenter/rac/common/dynamiclov/valueChanged",
					"modifiedPropertyValueMap", modifiedPropValMap , "formIdentifier", m_propertyKey.
					getFormIdentifier() );
		}
	}


	/**
	 * Updates this LOV property with the given value, updates the selection
	 * string and fires a property change event.
	 *
	 * @param newValue the new value
	 */
	private void updateSelfPropValues( LOVPropertyValue newValue )
	{		
		LOVPropertyValue oldValue = getValidatedValue();
		m_formPropertyHolder.put( m_propertyKey, newValue );
		// In push model the selection display is cleared for multi valued properties
		setSelectionString(  m_pushModel && m_propertyKey.isArray() ? LOVPropertyValue.getEmptyValue() : newValue );
		// The old value comes from getValidatedValue, so in push model it is m_selectedValue.
		firePropertyChange( m_propertyKey.getPropertyName(), oldValue,  newValue);
	}

	/**
	 * Closes the status bar if shown, otherwise closes the drop down if visible
	 * or fetches the initial set of LOV values.
	 */
	public void togglePopup()
	{
		// When a status message is shown, the first toggle only dismisses it.
		if(getDataFetchStatusLabel() != null){
			closeDataFetchStatusBar();
			return;
		}	
		if( isDropDownVisible() )
		{
			closeDropDown( true);
		} else
		{
			scheduleFetchLOVJob( 0 );
		}
	}
	
	/**
	 * Checks if the drop down or the resizable drop down window is visible.
	 *
	 * @return true, if drop down is visible
	 */
	public boolean isDropDownVisible()
	{
		return ( getDropDownVisibleFlag() || getResizableDropDownVisibleFlag()  ) ? true : false;
	}

	/**
	 * Closes the drop down LOV windows if visible.
	 */
	private void closeDropDown()
	{
		if( isDropDownVisible() )
		{
			// Focus must be cleared while the drop down is still visible, because
			// setLovTreeFocusFlag ignores calls once it is hidden.
			setLovTreeFocusFlag( false );
			setResizableDropDownVisibleFlag ( false );
			setDropDownVisibleFlag( false );
		}
	}
	
	/**
	 * Closes the drop down LOV tree panel and the status bar. A user entered string
	 * is accepted as suggestion or validated; otherwise the selection is validated
	 * if {@code accept} is set and a value was selected in the open drop down.
	 *
	 * @param accept flag indicating if the selection is to be accepted
	 */
	public void closeDropDown( final boolean accept )
	{
                // This must be read before closeDropDown, which clears the visible flags this
                // check depends on.
                boolean selectionChanged = isDropDownVisible() && accept && getLovDataDisplayProperties().getSelectedValue() != null;
		closeDropDown();
		closeDataFetchStatusBar();
		String userEnteredStr = getUserEnteredString();
		// Typed text takes precedence over a row picked in the tree.
		if( !userEnteredStr.isEmpty() )
		{
			LOVPropertyValue suggestedValue = getLovSelectionDisplayProperties()
					.getSuggestedLovValue();
			// The suggestion is accepted only when the typed text equals it ignoring case.
			// Otherwise the text itself is parsed and validated.
			if( suggestedValue != null && suggestedValue.getDisplayableValue().equalsIgnoreCase(userEnteredStr) )
			{
				acceptSuggestion();
			} else {
				validateUserEnteredString();
			}
		} else if( selectionChanged )
			scheduleValidateLOVJob( 0, VALIDATE_LOV_SELECTION );
	}
	

	public void closeDataFetchStatusBar()
	{
		if( getDataFetchStatusLabel() != null )
		{
			setDataFetchStatusLabel( null );
			revertToValidatedValue();
		}
	}
	
	private void setEmptySelection(){
		LOVPropertyValue emptyValue = LOVPropertyValue.getEmptyValue(); 
                List<LOVPropertyValue> selectedObjects = new ArrayList<LOVPropertyValue>( Arrays
				.asList( emptyValue ) );
		getLovDataDisplayProperties().setSelectedValues( selectedObjects, false );
	}
	
	/**
	 * Clear selection.
	 */
	public void clearSelection()
	{
		closeDropDown();
		closeDataFetchStatusBar();
		getLovSelectionDisplayProperties().setSelectionDisplayString( null );
		// Stores the empty value without firing a change or validating.
		m_formPropertyHolder.put( m_propertyKey, LOVPropertyValue.getEmptyValue() );
	}
	
	/**
	 * Accepts suggestion of LOV selection popup so that user can accept entered
	 * text as suggested LOV value and update property with LOV value.
	 */
	public void acceptSuggestion()
	{
		closeDropDown();
		closeDataFetchStatusBar();
		LOVPropertyValue newSelectedValue = getLovSelectionDisplayProperties().getSuggestedLovValue();
		// Without a suggestion the typed text is parsed. If it is rejected, a status message is
		// shown and nothing is scheduled.
		newSelectedValue = ( newSelectedValue != null ) ? newSelectedValue : 
			getUserEnteredValue( getUserEnteredString() );
		if( newSelectedValue != null )
		{
                        List<LOVPropertyValue> tempList = new ArrayList<LOVPropertyValue>( Arrays.asList( newSelectedValue ) );
			// Push the value to the LOV DataDisplay Properties and validate it
			getLovDataDisplayProperties().setSelectedValues(tempList , true );
			scheduleValidateLOVJob( 0 , VALIDATE_LOV_SELECTION);
		}
	}
	
	/**
	 * Rejects suggestion
	 */
	public void clearSuggestion()
	{
		getLovSelectionDisplayProperties().setSuggestedLovValue( null );
	}

	/**
	 * Sets the selection display string w.r.t to LOVPropertyValue
	 * @param selValue is the new selected value
	 */
	public void setSelectionString( LOVPropertyValue selValue )
	{
		// Multi-values are joined with the current delimiter.
		String nuDisplayStr = ( selValue != null ) ? selValue.getDisplayableValue( m_multipleSelectionDelimiter ):"";
		getLovSelectionDisplayProperties().setSelectionDisplayString( nuDisplayStr, -1, false );
	}
	

	/**
	 * Gets the property name attached to this {@code LOVViewModel} entity
	 * @return the property name attached to this {@code LOVViewModel} entity
	 */
	public String getPropertyName()
	{
		return m_propertyKey.getPropertyName();
	}
	
	/**
	 * Sets this {@code LOVViewModel} to push model. 
	 * <br>In push model the validated value is held by the model itself instead of
	 * the form property holder.
	 * @param pushModel
	 */
	public void setPushModel( boolean pushModel )
	{
		m_pushModel = pushModel;
	}


	/**
	 * Sets the {@code TCProperty} whose initial value is set.
	 * @param lovProperty to be set with initial value.
	 */
	public void setSelectedValue( TCProperty lovProperty )
	{
		// A null property or a null verdict clears the selection.
		if( lovProperty == null || lovProperty.getNullVerdict() )
		{
			this.clearSelection();
			return;
		}
		List<String> values = lovProperty.getDisplayableValues();
		setSelectedValue( lovProperty.getPropertyData(), values.toArray( new String[values.size()] ) );
	}

	/**
	 * Sets the default value.
	 *
	 * @param defaultValue the new default value
	 */
	public void setDefaultValue( Object defaultValue )
	{
		if( defaultValue != null )
		{
			// For a non-empty default, the descriptor's initial display value is used when
			// present.
			if( !defaultValue.toString().isEmpty() && m_propDesc != null )
			{			
				String initialValue = m_propDesc.getInitialDisplayValue();
				if( initialValue == null || initialValue.isEmpty() )
					initialValue = defaultValue.toString();
				this.setSelectedValue( defaultValue, initialValue );
			} else
				this.setSelectedValue( defaultValue, defaultValue.toString() );
		}
	}

	/**
	 * Sets the initial value of the LOV Property.
	 * <br><strong>Note: This API is useful in only SingleValue scenario not in case of Multivalued LOV property</strong>
	 * @param selectedValue is LOV Property value
	 */
	public void setSelectedValue( Object selectedValue )
	{
		Object displayValue = selectedValue;
		if( selectedValue != null )
			displayValue = getDisplayValue( selectedValue );
		setSelectedValue( selectedValue, displayValue );		
	}
	
	/**
	 * Sets the initial value of the LOV Property.
	 * <br><strong>Note: This API is useful in only SingleValue scenario not in case of Multivalued LOV property</strong>
	 * @param valueObject
	 * @param displayValueObject
	 */
	public void setSelectedValue( Object valueObject, Object displayValueObject )
	{
		// Either argument being null makes this a no-op. Otherwise the value is stored and a
		// change is fired without server validation.
		if( valueObject == null || displayValueObject == null )
			return;
		closeDropDown();
		String[] displayValues = null;
		if(  displayValueObject instanceof String[]  )
		{
			 displayValues = (String[]) displayValueObject;
		} else
		{
			displayValues = new String[]{ displayValueObject.toString() };
		}
		LOVPropertyValue newPropertyValue = new LOVPropertyValue( valueObject , displayValues );
		updateSelfPropValues( newPropertyValue );		
	}
	
	/**
	 * Gets the display value.
	 *
	 * @param selectedValue the selected value
	 * @return the display value
	 */
	private String getDisplayValue( Object selectedValue )
	{
		String displayValue = selectedValue.toString();
		if( m_propDesc != null )
		{			
			Lov lovRef = m_propDesc.getLovReference();
			if( lovRef != null )
			{
				LovInfo lovInfo = lovRef.getLovInfo();
				if( lovInfo != null )
				{
					// Only string LOVs are searched, and the first value whose string equals the
					// selection wins. Other selections display via toString.
					if( lovInfo.getTypeObject().isInstanceOf( "ListOfValuesString" ) )
					{
						Iterator<?> lovValuesIterator = lovInfo.getValues().iterator();
						LovValue lovValue = null;
						while( lovValuesIterator.hasNext() )
						{
							lovValue = (LovValue) lovValuesIterator.next();
							if( lovValue.getStringValue().equals( selectedValue ) )
							{
								displayValue = lovValue.getDisplayValue();
								break;
							}
						}
					}
				}
			}		
		}
		return displayValue;
	}

	/**
	 * Pushes the given value as selection and validates it asynchronously.
	 *
	 * @param selectedValue the selected value
	 * @param selectedUIFValue the selected UIF value
	 */
	public void pushSelectedValues( Object selectedValue, Object selectedUIFValue )
	{
		if( selectedValue == null || selectedUIFValue == null )
			return;		
		closeDropDown();
		LOVPropertyValue newLovPropertyValue = null;
		// Reusing the cached validated value keeps its display and row data when the same value is
		// pushed again.
		if( m_selectedValue != null &&  m_selectedValue.getValue().equals( selectedValue ) )
		{
			newLovPropertyValue =  m_selectedValue;
		} else
		{
			String[] lUIFValues = null;
			if(  selectedUIFValue instanceof String[]  )
			{
				lUIFValues = (String[]) selectedUIFValue;
			} else
				lUIFValues = new String[] { selectedUIFValue.toString() };
			newLovPropertyValue = new LOVPropertyValue( selectedValue, lUIFValues );
		}
                List<LOVPropertyValue> tempList = new ArrayList<LOVPropertyValue>( Arrays.asList( newLovPropertyValue ) );
		getLovDataDisplayProperties().setSelectedValues(tempList, false );
		scheduleValidateLOVJob( 0 , PUSH_LOV_SELECTION );
	}
	
	/**
	 * Returns the last validated {@code LOVPropertyValue}.
	 *
	 * @return the validated value
	 */
	private LOVPropertyValue getValidatedValue()
	{
		// In push model the validated value lives in this model, not in the shared holder.
		return ( m_pushModel ) ? m_selectedValue : m_formPropertyHolder.get( m_propertyKey );
	}
	
	/**
	 * Gets the selected {@code LOVPropertyValue} 
	 * @return selected LOV bean set
	 */
	private LOVPropertyValue getSelectedLOVValue()
	{
		LOVPropertyValue selectedLOVValue = getLovDataDisplayProperties().getSelectedValue(); 
		return ( selectedLOVValue != null ) ? selectedLOVValue : getValidatedValue();
	}
	
	/**
	 * Gets the selection string.
	 * @return the selection string
	 */
	public String getSelectedDisplayValue()
	{
		LOVPropertyValue selectedLOVValue = getSelectedLOVValue();
		return ( selectedLOVValue != null ) ? selectedLOVValue.
				getDisplayableValue( getMultipleSelectionDelimiter() ) : "";
	}

	/**
	 * Returns the array of UIF Display Values of the selected value.
	 *
	 * @return the uIF strings
	 */
	public String[] getUIFValues()
	{
		LOVPropertyValue selectedLOVValue = getSelectedLOVValue();
		// With no selection this returns a single empty string, not an empty array.
		return ( selectedLOVValue != null ) ? selectedLOVValue.getDisplayableValues() : 
			new String[]{ "" };
	}
	
	/**
	 * Gets the selected value.
	 *
	 * @return the selected value
	 */
	public Object getSelectedValue()
	{
		LOVPropertyValue selectedLOVValue = getSelectedLOVValue();				
		// With no selection this returns "", not null.
		return ( selectedLOVValue != null ) ? selectedLOVValue.
				getValue() : "";
	}

	/**
	 * Checks if is property modified.
	 *
	 * @param aProperty the property
	 * @return true, if is property modified
	 */
	public boolean isPropertyModified( TCProperty aProperty )
	{
		LOVPropertyValue prevValidatedValue = m_formPropertyHolder.get( m_propertyKey );
		Object value = ( prevValidatedValue != null ) ? prevValidatedValue.getValue() : null;				
		int propertyType = aProperty.getPropertyType();
		// Empty strings are kept only for property types 8 and 12
		boolean keepsEmptyString = ( propertyType == 8 || 
				propertyType == 12 );
		// The holder value is compared directly, even in push model. Empty strings count as null
		// except for property types 8 and 12.
		if( !keepsEmptyString && ( value instanceof String ) )
		{
			if( ((String) value).isEmpty() )
				value = null;
		}
		return !aProperty.equalsValue( value );
	}

	/**
	 * Checks to see if the {@code LOVViewModel} is Dirty, i.e. there is no suggested
	 * value, a value is selected and it differs from the previously validated value.
	 *
	 * @return true, if {@code LOVViewModel} is dirty
	 */
	private boolean isDirty()
	{		
		LOVPropertyValue suggestedLovValue = getLovSelectionDisplayProperties().getSuggestedLovValue();
		LOVPropertyValue selectedValue = getLovDataDisplayProperties().getSelectedValue();
		LOVPropertyValue previouslyValidatedValue =  getValidatedValue();
		if( suggestedLovValue == null && selectedValue != null )
		{
			// With no previous value, the XOR is true ^ false, so any selection counts as dirty.
			// With a previous value, dirty means not equal to it. A pending suggestion always
			// makes this false.
			return ( previouslyValidatedValue != null ) ? 
					!previouslyValidatedValue.equals( selectedValue )
					: ( selectedValue != null ^ previouslyValidatedValue != null );
		}
		return false;
	}

	/**
	 * Gets the property to save.
	 *
	 * @param aProperty the property
	 * @return the property to save
	 */
	public TCProperty getPropertyToSave( TCProperty aProperty )
	{
		LOVPropertyValue prevValidatedValue = getValidatedValue();
		Object valueToSet = ( prevValidatedValue != null ) ? prevValidatedValue.getValue() : null;		
		// Arrays and single values are set differently. A failure on a single value is logged and
		// the property is returned unchanged. With no validated value, null is set.
		if( valueToSet instanceof Object[] )
		{
			aProperty.setPropertyArrayData( (Object[]) valueToSet );
		}
		else
		{
			try {
				aProperty.setPropertyData( valueToSet,false  );
			} catch (Exception e) {
				Logger.getLogger( LOVViewModel.class ).error( e.getLocalizedMessage(), e );
			}
		}
		return aProperty;
	}
	
	/**
	 * Gets the user entered string.
	 *
	 * @return the user entered string
	 */
	private String getUserEnteredString()
	{
		return ( m_userEnteredString != null ) ? m_userEnteredString : "";
	}
		
	/**
	 * Sets the user entered string.
	 *
	 * @param userEnteredString the user entered string
	 */
	public void setUserEnteredString( String userEnteredString )
	{
		m_userEnteredString = userEnteredString;
		if( m_userEnteredString != null ){
			// Non-empty text refetches after a 500 ms debounce. Null only stores the text, which
			// lets revertToValidatedValue reset it without triggering work.
			if( !m_userEnteredString.isEmpty() )				
				scheduleFetchLOVJob( 500 );
			else
			{
				// Clearing the text while a status message is shown only dismisses the message and
				// reverts.
				if(getDataFetchStatusLabel() != null)
					closeDataFetchStatusBar();

				else{
					// Clearing the text otherwise selects the empty value and validates it, so
					// erasing the field clears the property.
					closeDropDown();
					setEmptySelection();
					scheduleValidateLOVJob(500, VALIDATE_LOV_SELECTION);
				}
			}
		}
	}
	
	/**
	 * Sets the multiple selection delimiter using which UIF value is shown for
	 * multiple select LOV properties.
	 *
	 * @param delim the new multiple selection delimiter
	 */
	public void setMultipleSelectionDelimiter( String delim )
	{
		m_multipleSelectionDelimiter = delim;
	}

	/**
	 * Gets the multiple selection delimiter using which UIF value is shown for.
	 *
	 * @return the multiple selection delimiter
	 * specified in {@link #setMultipleSelectionDelimiter(String)}
	 */
	public String getMultipleSelectionDelimiter()
	{
		return m_multipleSelectionDelimiter;
	}

	/**
	 * Removes this {@code LOVViewModel} as {@code EventHandler} registered
	 * with {@code ClientEventDispatcher}.
	 */
	public void removeServiceRegistration()
	{
		if( m_serviceReg != null ){
			ClientEventDispatcher.removeEventHandler(m_serviceReg);
			m_serviceReg = null;
		}
	}
	
	/**
	 * The Class {@code IC_FetchLOVValuesJob} extends {@code Job} and carries the UI 
	 * interaction to fetch LOV values.
	 */
	private class IC_FetchLOVValuesJob extends Job 
	{
            HashMap<String, String[]> propsMap;

		/**
		 * Instantiates a new IC fetch lov values job.
		 *
		 * @param name {@code String} represents the name of this {@code Job}
		 */
		private IC_FetchLOVValuesJob(String name)
		{
			super(name);
			// System jobs are not shown in the progress UI.
			setSystem(true);
		}

		/**
		 * Instantiates a new IC fetch lov values job.
		 *
		 * @param name {@code String} represents the name of this {@code Job}
		 * @param map {@code HashMap<String, String[]>} represents the properties map
		 */
                private IC_FetchLOVValuesJob(String name, HashMap<String, String[]> map)
		{
			super(name);
			setSystem(true);
			propsMap = map;
		}

		/**
		 * Sets the properties map.
		 *
		 * @param map the properties map
		 */
                public void setPropsMap(HashMap<String, String[]> map)
		{
			propsMap = map;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor)
		{
			// The job name selects the action. An unknown name does nothing.
			if( getName().equals( INITIAL_LOV_FETCH ) )
				getInitialLovValues(propsMap);
			else if( getName().equals( NEXT_LOV_FETCH ) )
				getNextLovValues();
			else if( getName().equals( VALIDATE_LOV_SELECTION ) )
				validateLOVSelection( !m_pushModel, propsMap);
			else if( getName().equals( PUSH_LOV_SELECTION ) )
				validateLOVSelection( true, propsMap);
			// Always OK, because failures are reported through the status label, not the job
			// status.
			return Status.OK_STATUS;
		}
		
	}

	/**
	 * Schedule get LOV values job to be able to get initial set of LOV values.
	 * It uses {@code IOperationService} Job service to sequence parallel LOV operations
	 * on the {@code LOVViewModel} context.
	 */
	private void scheduleFetchLOVJob( long delay )
	{		
            final Object formIdentifier = m_propertyKey.getFormIdentifier();
            // The properties map is read on the SWT UI thread via asyncExec, and the job is
            // created or rescheduled there too, so callers on any thread can use this method.
            org.eclipse.swt.widgets.Display.getDefault().asyncExec( new Runnable()
            {
                @Override
                public void run()
                {
                    HashMap<String, String[]> tempPropsMap = null;
                    if( formIdentifier instanceof ILOVFormIdentifier )
                    {
                        TCComponentType owningType = null;
                        if( m_propDesc != null )
                            owningType = m_propDesc.getTypeComponent();
                        tempPropsMap = ( (ILOVFormIdentifier) formIdentifier ).getPropertiesMap( owningType );
                    }
                    if( m_fetchLOVJob == null )
                    {
                        m_fetchLOVJob = new IC_FetchLOVValuesJob( INITIAL_LOV_FETCH, tempPropsMap );
                        // All LOV jobs share the operation service's rule, so they run one after
                        // another and never touch this model at the same time.
                        m_fetchLOVJob.setRule( m_operationRule );
				m_fetchLOVJob.schedule( delay );
			}
			else
			{
                        // The one fetch job is reused. Each call cancels any pending run and
                        // reschedules it with the new delay, so typing keeps pushing the fetch
                        // back by 500 ms and only the last keystroke fetches. A run already in
                        // progress is not interrupted, because run never checks the monitor;
                        // schedule then queues one more run after it.
                        m_fetchLOVJob.setPropsMap( tempPropsMap );
				m_fetchLOVJob.cancel();
				m_fetchLOVJob.schedule( delay );
			}
		}
              } );
	}
	
	/**
	 * Schedule job to get the next set of LOV values, unless it is already running.
	 * It uses {@code IOperationService} Job service to sequence parallel LOV operations
	 * on the {@code LOVViewModel} context.
	 * See {@code LOVViewModel#getMoreLovValues()} for the calling mechanism
	 */
	private void scheduleFetchNextLOVJob()
	{
		if( m_fetchNextLOVJob == null )
		{
			m_fetchNextLOVJob = new IC_FetchLOVValuesJob( NEXT_LOV_FETCH );
			m_fetchNextLOVJob.setRule(m_operationRule);
			m_fetchNextLOVJob.schedule();
		}
		else
		{
			// Scheduling is skipped while a page is being fetched, so reaching the last row
			// repeatedly does not request the same block twice.
			if (m_fetchNextLOVJob.getState() != Job.RUNNING)
			{
				m_fetchNextLOVJob.schedule();
			}
		}
	}
	
	/**
	 * Schedule validate lov selection job to validate LOV properties and also fetch
	 * dependent property values.
	 * It uses {@code IOperationService} Job service to sequence parallel LOV operations
	 * on the {@code LOVViewModel} context.
	 * See {@code LOVViewModel#validateLOVSelection(boolean, HashMap)} for calling mechanism.
	 */
	private void scheduleValidateLOVJob( long delay , final String validateLOVJobName )
	{
            final Object formIdentifier = m_propertyKey.getFormIdentifier();
            org.eclipse.swt.widgets.Display.getDefault().asyncExec( new Runnable()
            {
                @Override
                public void run()
                {
                    HashMap<String, String[]> tempPropsMap = null;
                    if( formIdentifier instanceof ILOVFormIdentifier )
                    {
                        TCComponentType owningType = null;
                        if( m_propDesc != null )
                            owningType = m_propDesc.getTypeComponent();
                        tempPropsMap = ( (ILOVFormIdentifier) formIdentifier ).getPropertiesMap( owningType );
                    }
                    // A validate job exists only while scheduled or running. The done listener
                    // clears it, so the next request builds a fresh job under its own name. While
                    // one is pending, a later request only reschedules it, keeping the name and
                    // properties map it was created with.
                    IC_FetchLOVValuesJob validateJob = m_validateLOVJob;
                    if( validateJob == null )
                    {
                        validateJob = new IC_FetchLOVValuesJob( validateLOVJobName, tempPropsMap );
			validateJob.addJobChangeListener( new JobChangeAdapter()
                            {
				@Override
				public void done(IJobChangeEvent event) {
					super.done(event);					
					m_validateLOVJob = null;					
				}
			} );
                        validateJob.setRule( m_operationRule );
                        m_validateLOVJob = validateJob;
                    }
                    // Cancelling the initial fetch keeps a pending fetch from reopening the drop
                    // down after a value has been chosen.
                    if( m_fetchLOVJob != null )
                    {
			m_fetchLOVJob.cancel();
		}
                    validateJob.schedule( delay );
		}
              } );
          }
	
	/*
	 * (non-Javadoc)
	 * @see org.osgi.service.event.EventHandler#handleEvent(org.osgi.service.event.Event)
	 */
	@Override
	public void handleEvent(Event anEvent)
	{
		if( "com/teamcenter/rac/common/dynamiclov/valueChanged".equals( anEvent.getTopic() ) )
		{
			Object formIdentifier = anEvent.getProperty( "formIdentifier" );
			// Every instance receives this topic, including the sender itself. Only models on the
			// same form react, and only to their own property name.
			if( m_propertyKey.getFormIdentifier() != null && m_propertyKey.getFormIdentifier().equals( formIdentifier ) )
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> propValMap = (Map<String, Object>) anEvent
				.getProperty( "modifiedPropertyValueMap" );
				String propName = m_propertyKey.getPropertyName();
				if( propValMap.containsKey( propName ) )
				{				
					LOVPropertyValue nuVal2Set =  (LOVPropertyValue) propValMap.get( propName );
					updateSelfPropValues( nuVal2Set  );
				}
			}
		} else
		{
			// Only the valueChanged topic is subscribed, so any other topic is rejected.
			throw new IllegalArgumentException("Unexcepted event: " + anEvent);
		}
	}
	
	/**
	 * Removes the property holder entries.
	 */
	public void removePropertyHolderEntry()
	{
		IC_FormPropertyHolderProvider.removePropertyHolderEntry( m_propertyKey );
	}
	
	/**
	 * The Class IC_FormPropertyHolderProvider holds a static 
	 * {@code WeakHashMap<String, Map<LOVPropertyKey, LOVPropertyValue>>} with the
	 * values of the LOVViewModels sharing the same form identifier key.
	 */
	private static class IC_FormPropertyHolderProvider
	{
		/**
		 * Represents a hash table storing property and corresponding selected
		 * LOV bean value for all LOV controls with the same Form Type key
		 */
		private static final Map<String, Map<LOVPropertyKey, LOVPropertyValue>> 
		formPropertyHolderMap = new WeakHashMap<String, Map<LOVPropertyKey, LOVPropertyValue>>( 0 );

		/**
		 * Gets {@code Map<LOVPropertyKey, LOVPropertyValue>}
		 * thats holds hash map of properties and its values,
		 * creating it if not yet present.
		 *
		 * @param propertyKey the {@code LOVPropertyKey} to access
		 * the {@code Map<LOVPropertyKey, LOVPropertyValue>}.
		 * @return {@code Map<LOVPropertyKey, LOVPropertyValue>}.
		 */
		private static Map<LOVPropertyKey, LOVPropertyValue> getFormPropertyHolder(LOVPropertyKey propertyKey)
		{
			// Models with the same form identifier key share one map, so dependent values and
			// validated selections are visible across the form. The outer map is a WeakHashMap
			// keyed by String, so a form's map can vanish once nothing else references the key
			// string. Access is not synchronized.
			final String formIdentifierKey = propertyKey.getFormIdentifierKey();
			Map<LOVPropertyKey, LOVPropertyValue> formPropertyHolder = null;
			if ( formPropertyHolderMap.containsKey(formIdentifierKey))
			{
				formPropertyHolder = formPropertyHolderMap.get(formIdentifierKey);
			}
			else
			{
				formPropertyHolder = new HashMap<LOVPropertyKey, LOVPropertyValue>(1);
				formPropertyHolderMap.put(formIdentifierKey, formPropertyHolder);
			}
			return formPropertyHolder;
		}
		
		private static void removePropertyHolderEntry( LOVPropertyKey propertyKey )
		{
			final String formIdentifierKey = propertyKey.getFormIdentifierKey();
			if ( formPropertyHolderMap.containsKey(formIdentifierKey))
			{
				// This drops the map for the whole form, including the values of every other model
				// that shares the key.
				formPropertyHolderMap.remove( formIdentifierKey );
			}
		}
	}
	
	/**
	 * Returns normalized owning type.
	 * 
	 * @param propDesc
	 * @return the owning type, the type name if empty, or "" if {@code null}
	 */
	private String getOwningType( TCPropertyDescriptor propDesc)
	{
		String owningType = propDesc.getTypeComponent().getOwningType();
		// getOwningType must not return null, because isEmpty is called on it. An empty owning
		// type falls back to the type name, and a null type name becomes "".
		if( owningType.isEmpty() )
			owningType = propDesc.getTypeComponent().getTypeName();
		
		owningType = ( owningType == null ) ? "" : owningType;		
		return owningType;		
	}
	
	/**
	 * Method to set owning component and property descriptor at runtime.
	 * 
	 * @param component
	 * @param propDesc
	 */
	public void setPropertyData( TCComponent component, TCPropertyDescriptor propDesc )
	{
		String owningType = getOwningType( propDesc );
		// Multi-value here follows only the descriptor's isArray. The operation name and form
		// identifier carry over from the old key.
		m_propertyKey = new LOVPropertyKey( component,
				owningType, propDesc.getName(), propDesc.getType(), propDesc.isArray(),
				m_propertyKey.getOperationName(), m_propertyKey.getFormIdentifier() );
		m_propDesc = propDesc;
		m_formPropertyHolder = IC_FormPropertyHolderProvider.getFormPropertyHolder( m_propertyKey );
		m_dataServiceImpl = new LOVDataServiceImpl( 
				m_formPropertyHolder, m_propertyKey );		
	}
	
	
	/**
	 * Sets the {@code TCComponentListOfValues} parameter to be set as a property for LOV 
	 * set
	 * @param lov
	 */	
	@Deprecated
	public void setPropertyData( TCComponentListOfValues lov )
	{
		try {
			String lovName = ( lov != null ) ? lov.getListOfValues().getName() : "";
			String propertyName = ( m_propertyKey.getPropertyName() != null ) ? m_propertyKey
					.getPropertyName() : lovName;
			//Construct new key based on the owning LOV component
			m_propertyKey = new LOVPropertyKey( null,
					m_propertyKey.getOwningType(), propertyName, 
					( lov != null ) ? (int)lov.getListOfValuesType() : 0, false,
					m_propertyKey.getOperationName(), null );
			m_formPropertyHolder = IC_FormPropertyHolderProvider.getFormPropertyHolder( m_propertyKey );
			m_dataServiceImpl = new LOVDataServiceImpl( lov, m_formPropertyHolder, m_propertyKey );
		} catch ( TCException e ) {
			Logger.getLogger( LOVViewModel.class ).error( e.getLocalizedMessage(), e );
		}
	}
	
	/**
	 * This method sets the Operation name on which this value should be set
	 * @param operationName 
	 * 
	 */	
	public void setOperationName( String operationName )
	{		
		// Names other than these five are ignored.
		if( "Create".equals( operationName ) || "Edit".equals( operationName ) 
				|| "SpecialEdit".equals( operationName ) || "Search".equals( operationName ) || "SaveAs".equals( operationName ) )
		{
			m_propertyKey.setOperationName( operationName );
		}
	}	
	
	/**
	 * Gets the real value( {@code Integer}/ {@code Double} etc) for the User entered value 
	 * in the LOV search field.
	 * 
	 * @return the real value
	 */
	private Object getRealValueForUserInput( String usrEntered)
	{
		Object realUserInput = null;
		int propType = m_propertyKey.getPropertyType();
		String propTypeName = Messages.getString("type_" + propType + ".MSG");
		if( usrEntered != null && !usrEntered.isEmpty() )
		{
			// The shared FilterText is reconfigured per type. Its result only decides whether
			// parsing is tried; the unfiltered input is what gets parsed, so a parse failure still
			// yields null.
			switch( propType )
			{
				case 1: // char
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					m_filterText.setLength(1);		
					String allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
						realUserInput = null;
					else
						realUserInput = usrEntered.charAt( 0 );

					break;
				case 3: // double
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					m_filterText.setAcceptedChars( "0123456789.eE" );
					allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
						realUserInput = null;
					else
					{
						try
						{
							// Example: "1e3" gives 1000.0.
							realUserInput = Double.valueOf( usrEntered );
						} catch ( NumberFormatException nfe )
						{
							realUserInput = null;
						}
					}
					break;
				case 4: // float
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					m_filterText.setAcceptedChars( "0123456789.eE" );
					allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
						realUserInput = null;
					else
					{
						try
						{
							realUserInput = Float.valueOf( usrEntered );
						} catch ( NumberFormatException nfe )
						{
							realUserInput = null;
						}
					}
					break;
				case 5: // int
					
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					m_filterText.setAcceptedChars( "9876543210" );
					allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
						realUserInput = null;
					else
					{
						try
						{
							// Values outside the int range throw NumberFormatException and give
							// null.
							realUserInput = Integer.valueOf( usrEntered );
						} catch ( NumberFormatException nfe )
						{
							realUserInput = null;
						}
					}
					break;
					
				case 2: // date
					try {
						// Dates use the session's date format. Parse failures are logged at debug
						// level; anything else is logged as an error.
						realUserInput = ((TCSession)OSGIUtil.getService(Activator.
								getDefault(), ISessionService.class).getSession(TCSession.class.getName())).
								askTCDateFormat().parse( usrEntered );
					} catch ( ParseException e ) {
						realUserInput = null;
						Logger.getLogger(LOVViewModel.class).debug( e.getLocalizedMessage(),  e);
					} catch ( Exception e ) {
						realUserInput = null;
						Logger.getLogger(LOVViewModel.class).error( e.getLocalizedMessage(),  e);
					}
					
					
					break;
				case 7: // short
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					m_filterText.setAcceptedChars( "1023456789" );
					allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
						realUserInput = null;
					else
					{
						try
						{
							// Example: "40000" is above the short range, so the result is null.
							realUserInput = Short.valueOf( usrEntered );
						} catch ( NumberFormatException nfe )
						{
							realUserInput = null;
						}
					}
					break;
				default:
					// Filter the input with the default filter text settings
					m_filterText = ( m_filterText != null ) ? m_filterText : new FilterText();
					allowedValues = m_filterText.filterThis( usrEntered, "" );
					if( allowedValues.isEmpty() )
					{
						realUserInput = null;
					} else
					{
						realUserInput = usrEntered;
					}
					break;
			}
			// A value that is rejected shows an error with the property type name. Null or empty
			// input returns null with no message.
			if( realUserInput == null )
			{
				setDataFetchStatusLabel( MessageFormat.format( 
						Messages.getString( "invalidLOVValue.MSG" ), usrEntered, propTypeName ), DEFAULT_ERROR_ICON );
				return realUserInput;
			}			
		}
		// Array properties get the single value wrapped in a one-element Object[].
		if( realUserInput  != null && m_propertyKey.isArray() )
		{
			realUserInput = new Object[]{ realUserInput };
		}
		
		return realUserInput;
	}
	
	public void setFilterText( FilterText filterText )
	{
		m_filterText = filterText;
	}
	
	/** Returns Messages Icon as {@code String} based on {@code TCException}.
	 * @param aException the {@code TCException} based on which the message icon has to 
	 * be computed.
	 * @return computed message icon derived from {@code TCException}
	 */
	private String getMessageIcon( TCException aException)
	{
		// Severity 3 or 4 shows the error icon, and any other severity shows the info icon.
		return ( ( aException.getSeverity() == 3 ||
				aException.getSeverity() == 4 ) ) ? 
						DEFAULT_ERROR_ICON : INFO_ICON;
	}
	
	/**
	 * Gets the number of LOV rows to load per fetch from the {@code LOV_Row_Load_Count}
	 * preference, limited to {@link #MAX_RESULTS_TO_PROCESS_VALUE}.
	 * 
	 * @return the row load count, 50 if the preference is not set to a positive value
	 */
	
	public int getLOVRowLoadCount()
	{
		int rowLoadCount = 50;
		try {
			TCPreferenceService prefService = OSGIUtil.getService(
					com.teamcenter.rac.common.Activator.getDefault(),
					TCPreferenceService.class);
			Integer configuredRowLoadNumber = prefService.getIntegerValue( "LOV_Row_Load_Count" );
			// Only positive values are used, capped at MAX_RESULTS_TO_PROCESS_VALUE. Examples: 300
			// gives 300, 5000 gives 2000, and 0 or unset gives 50. Preference errors are logged
			// and the default is kept.
			rowLoadCount = ( configuredRowLoadNumber != null 
					&& configuredRowLoadNumber > 0 ) ? ( ( configuredRowLoadNumber < MAX_RESULTS_TO_PROCESS_VALUE ) ? 
							configuredRowLoadNumber : MAX_RESULTS_TO_PROCESS_VALUE ) : 
							rowLoadCount;
		} catch ( Exception e ) {
			Logger.getLogger( LOVViewModel.class ).error( e.getLocalizedMessage(), e );
		}
		return rowLoadCount;
	}
	
	private void updateLovDataLoadSummary()
	{
		LOVDataDisplayProperties lovDataDispProp = getLovDataDisplayProperties();
                List<LOVRow> lovTreeRows = lovDataDispProp.getLovTreeRoot().getChildLovRows();
		// A summary appears only above 10 rows. Example: 25 rows formats the message with 1 and
		// 25, followed by the more-values or no-more-values text.
		if( lovTreeRows.size() <= 10 ) {
			lovDataDispProp.setLovDataLoadSummary( null );
		} else {
			StringBuilder summaryBuilder = new StringBuilder( " " );
			summaryBuilder.append( MessageFormat.format(
					Messages.getString( "lovDataLoadSummary.MSG" ), Integer.valueOf( 1 ),
					Integer.valueOf( lovTreeRows.size() ) ) );
			summaryBuilder.append( " " );
			if( lovDataDispProp.moreValuesExist()){
				summaryBuilder.append( Messages.getString( "lovMoreValuesExist.MSG" ) );
			} else{
				summaryBuilder.append( Messages.getString( "lovNoMoreValues.MSG" ) );
			}
			lovDataDispProp.setLovDataLoadSummary( summaryBuilder.toString() );
		}
	}
	
	/**
	 * Method to set map containing context data to the LOVViewModel.
	 * 
	 * @param contextData map containing context data.
	 */
	public void setContextData( Map<String, Object> contextData )
	{
		m_contextData = contextData;
	}
	
	/**
	 * This method just fires property changed event for enter press if search text 
	 * matches exactly with displayed value string.
	 * 
	 * @param displayString {@code String} search string entered in search field.
	 */
	public void processEnterPressed( String displayString )
	{
		// Ignored while any LOV job is running. The text must equal the validated display value
		// exactly, including case.
		if( isFetchingInitialLOVValues() == false && isFetchingNextLOVValues() == false 
				&& isValidatingLOVValues() == false )
		{
			LOVPropertyValue value2Set = getValidatedValue();
			if( value2Set != null && displayString.equals( value2Set.getDisplayableValue() ) )
			{
				firePropertyChange( "enterPressed", false, true );		
			}
		}
	}
	
	/**
	 * Gets the boolean indicating whether initial Lov values are being currently fetched or not.
	 * 
	 * @return {@code true} if initial Lov values are being currently fetched else 
	 * {@code false}.
	 */
	private boolean isFetchingInitialLOVValues()
	{
		boolean fetchingInitialLOVValues = false;
		if( m_fetchLOVJob != null && m_fetchLOVJob.getState() == Job.RUNNING ){
			fetchingInitialLOVValues = true;
		}
		return fetchingInitialLOVValues;
	}
	
	/**
	 * Gets the boolean indicating whether next Lov values are being currently fetched or not.
	 * 
	 * @return {@code true} if next Lov values are being currently fetched else 
	 * {@code false}.
	 */
	private boolean isFetchingNextLOVValues()
	{
		boolean fetchingNextLOVValues = false;
		if( m_fetchNextLOVJob != null && m_fetchNextLOVJob.getState() == Job.RUNNING ){
			fetchingNextLOVValues = true;
		}
		return fetchingNextLOVValues;
	}
	
	/**
	 * Gets the boolean indicating whether Lov values are being currently validated or not
	 * as per users action.
	 * 
	 * @return {@code true} if Lov values are being currently validated else 
	 * {@code false}.
	 */
	private boolean isValidatingLOVValues()
	{
		boolean validatingLOVValues = false;
		if( m_validateLOVJob != null && m_validateLOVJob.getState() == Job.RUNNING ){
			validatingLOVValues = true;
		}
		return validatingLOVValues;
	}

    public boolean isBusy()
    {
        // Only running jobs count. Scheduled or waiting jobs do not.
        if( isFetchingInitialLOVValues() || isFetchingNextLOVValues() || isValidatingLOVValues() )
        {
            return true;            
        }
        else
        {
            return false;
        }
    }
}
