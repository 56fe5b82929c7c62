/*
 * Fills a combo box with the leaf display values of every filter list under one list-of-values
 * component, and records which filter each value came from. loadSelectionItems gets the session
 * through the OSGi session service and, when logged in, queues a LoadingOperation and blocks until
 * it has run. That operation walks the filters, builds parallel lists of leaf display and real
 * values, fills the two lookup tables, then stores the arrays and calls setDisplayedValues to add
 * the items and resize the box. Once the display array is non-null, later load calls do nothing.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 *
 * ServiceReqTypeComboBox holds the values of Service Requirement Types
 * This class reads the values of the filters of the Service Requirement Type list of values and
 * Populate their display values under this Combo Box
 * This is the visual part of LOV.
 * 
 * 
 */
public class ServiceReqTypeComboBox extends LOVComboBox {
    private String propertyName;
    /**
     * Display values shown in the box; null until a load finishes, and being non-null is what
     * stops loadSelectionItems from loading again.
     */
    private String[] serviceReqTypes = null;
    private String[] serviceReqRealValuesTypes = null;
    /**
     * Maps each leaf display value to the displayable name of the filter it was listed under; null
     * before the first load.
     */
    private Hashtable< String, String > displayTypeValuesTable;
    private Logger logger = Logger.getLogger( this.getClass( ) );
    /**
     * Maps each filter's displayable name to the matching raw value of the parent list of values;
     * null before the first load.
     */
    private Hashtable< String, Object > serviceReqCategoryDBValuesTable = null;

    /**
     * Constructor
     * 
     * @param parent
     * @param style
     * @param tcComponentListOfValues
     *        LOV component
     * @param propertyName
     *        name of the property
     */
    public ServiceReqTypeComboBox( Composite parent, int style, TCComponentListOfValues tcComponentListOfValues,
            String propertyName ) {
        super( parent, style );
        this.propertyName = propertyName;
        setLOVComponent( tcComponentListOfValues );
        setAutoCompleteSuggestive( false );
    }

    /**
     * Constructor
     * 
     * @param parent
     * @param style
     * @param propertyName
     *        name of the property
     */
    public ServiceReqTypeComboBox( Composite parent, int style, String propertyName ) {
        // No list-of-values component is set here, unlike in the constructor above.
        super( parent, style );
        this.propertyName = propertyName;
        setAutoCompleteSuggestive( false );
    }

    @Override
    protected String getPropertyName() {
        return propertyName;
    }

    /**
     * Load the Combo Box with all the service requirement types found in LOV
     */
    @Override
    public void loadSelectionItems() {

        // A load that ended in a TCException leaves this array null, so the next call tries again.
        if( serviceReqTypes != null ) {
            return;
        }

        ISessionService session = null;

        TCSession tcSession = null;

        try {
            // Any exception during the lookup is logged and leaves tcSession null, so nothing is
            // loaded on this call.
            session = ( ISessionService )OSGIUtil.getService( Activator.getDefault( ), ISessionService.class.getName( ) );

            if( session == null ) {
                return;
            }

            tcSession = ( TCSession )session.getSession( TCSession.class.getName( ) );
        }
        catch( Exception exception ) {
            logger.error( "Error getting the session :  " + exception.getClass( ).getName( ), exception );
        }

        if( tcSession != null && tcSession.isLoggedIn( ) ) {
            // Because the call waits, the fields and items are filled, or left null after an
            // error, by the time this method returns.
            tcSession.queueOperationAndWait( new LoadingOperation( tcSession ) );
        }

        return;
    }

    /**
     * Returns all types, which are loaded from LOV in loadSelectionItems() method.
     * 
     * @throws TCException 
     */
    @Override
	protected String[] getDisplayedValues( ) throws TCException {
        return serviceReqTypes;
    }

    /** 
     * Add the values to combo box and sets the optimal size.
     * 
     * @param displayValues 
     * @param values Set of real values(DB values)
     */
    public void setDisplayedValues( String[] displayValues, final String[] values ) {

        if( displayValues != null ) {
            addItems( displayValues, values );
        }

        setOptimalWidth( );

        // The parent layout is queued on the SWT display thread instead of running inside the
        // loading operation.
        Display.getDefault( ).asyncExec( new Runnable( ) {

            public void run( ) {
                getParent( ).layout( );
            }
        } );
    }

    private class LoadingOperation extends AbstractAIFOperation {
        public LoadingOperation( TCSession session ) {
        }

        /**
         * Gets the all name/values of ServiceReqType component.
         */
        public void executeOperation( ) throws Exception {
            displayTypeValuesTable = new Hashtable< String, String >( );
            serviceReqCategoryDBValuesTable = new Hashtable< String, Object >( );
            List< String > displayList = new ArrayList< String >( );
            List< String > realValueList = new ArrayList< String >( );
            Object realValue;
            String displayValue;

            String serviceRequirementType = null;

            if( getLovComponent( ) != null ) {
                try {
                    // An empty or missing filter index array skips the filter walk entirely, so
                    // both lists stay empty and the box gets no items.
                    TCProperty filter = getLovComponent( ).getTCProperty( "value_filters_indexes" );

                    boolean filterEnabled = true;

                    int[] indices = filter.getIntValueArray( );
                    if( indices == null || indices.length <= 0 ) {
                        filterEnabled = false;
                    }

                    if( filterEnabled ) {
                        TCComponentListOfValues[] filters = getLovComponent( ).getListOfFilters( );

                        if( filters != null && filters.length > 0 ) {
                            for( TCComponentListOfValues filter1 : filters ) {
                                if( filter1 != null ) {

                                    ListOfValuesInfo listOfValuesInfo = filter1.getListOfValues( );

                                    String[] childLeafDisplayObjects = listOfValuesInfo.getLOVDisplayValues( );
                                    String[] childLeafRealObjects = listOfValuesInfo.getStringListOfValues( );

                                    TCComponentListOfValues tccomponentlistofvalues = filter1;
                                    String strRawValue = tccomponentlistofvalues.toString( );
                                    Object rawValue = strRawValue;

                                    // The filter's string form is compared with the string form of
                                    // each parent value, and the last match replaces the raw
                                    // value. For example, with parent values A and B and a filter
                                    // whose string is "B", rawValue becomes the parent's B object.
                                    // With no match, the string itself is kept.
                                    ListOfValuesInfo listofvaluesinfo = getLovComponent( ).getListOfValues( );
                                    Object tcPropertyValues[] = listofvaluesinfo.getListOfValues( );
                                    if( tcPropertyValues != null ) {
                                        for( int i = 0; i < tcPropertyValues.length; i++ ) {
                                            Object tcPropertyValue = tcPropertyValues[ i ];
                                            String tcPropertyValueString = tcPropertyValue.toString( );
                                            if( tcPropertyValueString.equals( strRawValue ) ) {
                                                rawValue = tcPropertyValue;
                                            }
                                        }
                                    }

                                    // This displayable value is the type name given to every leaf
                                    // of the current filter.
                                    realValue = listofvaluesinfo.getDisplayableValue( rawValue );
                                    serviceRequirementType = ( String )realValue;
                                    if( realValue != null ) {
                                        serviceReqCategoryDBValuesTable.put( serviceRequirementType, rawValue );
                                    }

                                    // A display value found under several filters appears once per
                                    // filter in the list, but the table keeps only the last
                                    // filter's type. A null type removes any earlier mapping for
                                    // that value.
                                    for( String childDisplayObject : childLeafDisplayObjects ) {
                                        displayValue = childDisplayObject;
                                        displayList.add( displayValue );
                                        if( serviceRequirementType != null ) {
                                            displayTypeValuesTable.put( displayValue, serviceRequirementType );
                                        }
                                        else {
                                            displayTypeValuesTable.remove( displayValue );
                                        }
                                    }

                                    // Real values go into a list parallel to the display list. The
                                    // two line up only when each filter returns display and real
                                    // arrays of the same length.
                                    for( String childRealObject : childLeafRealObjects ) {
                                        realValue = childRealObject;
                                        realValueList.add( ( String )realValue );
                                    }
                                }
                            }
                        }
                    }
                }
                catch( TCException exception ) {
                    // Returning here leaves serviceReqTypes null and adds no items, but the two
                    // tables keep whatever was put into them before the error.
                    logger.error( "Error in getting service requirement type LOV leaf values : " + exception );
                    return;
                }
            }

            // Both lists are created above, so this branch always runs. It stores arrays even when
            // they are empty, which marks the load as done.
            if( displayList != null && realValueList != null ) {
                serviceReqTypes = displayList.toArray( new String[ ] { } );
                serviceReqRealValuesTypes = realValueList.toArray( new String[ ] { } );
                setDisplayedValues( serviceReqTypes, serviceReqRealValuesTypes );
            }
        }
    }

    /**
     * Returns the display-value-to-type table, which is null until a load has run.
     */
    public Hashtable getServiceReqTypeLOVValues( ) {
        return displayTypeValuesTable;
    }

    public Hashtable getServiceReqTypeDBLOVValues( ) {
        return serviceReqCategoryDBValuesTable;
    }
}
