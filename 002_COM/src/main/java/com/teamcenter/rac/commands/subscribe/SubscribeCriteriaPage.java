package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

/**
 * This class extends WizardPage to represent the subscription criteria page content once the subscribe
 * command is triggered.
 */

public class SubscribeCriteriaPage extends WizardPage
{
    private Registry                                getReg = null;

    private TCSession                               session = null;

    private SearchCriteriaTable                     sctable = null;

    private Label                                   descValue, eventValue, attributeCriteriaOrConditionLabel;

    private Text                                    attributeCriteriaOrConditionValue;

    private Map<String, String>                     propertyNamesMap = null;

    // labels for displaying the selection information following the rules.
    private Label                                   descLabel = null;

    private Label                                   subscriberDesc = null;

    private Label                                   subscriberValue = null;

    // rich radio button for the attribute criteria selection ( upper radio button).
    private RadioGroup                              attributeCriteriaButton = null;

    // the RadioGroup for the BMIDE condition radio button
    private RadioGroup                              bmideConditionButton = null;

    private SubscriptionTableFilterTextControl      m_typeComposite;

    // map of <SubscriptionCondition, TCComponent> for BMIDE conditions.
    private Map<SubscriptionCondition, TCComponent> conditionMap     = null;

    // list of BMIDE SubscriptionCondition Nodes.
    private List<SubscriptionCondition>             conditions       = null;

    // currently selected BMIDE condition.
    private TCComponent                             selectedCondition = null;

    private SubscriptionWizard                      pWizard = null;

    /**
     * Constructor : create an instance of this class with all initialization
     */
    public SubscribeCriteriaPage( SubscribeModel model )
    {
        super( "SubscribeCriteriaPage" );
        session = model.session;
        propertyNamesMap = new HashMap<String, String>();
        conditionMap = new HashMap();
        getReg = Registry.getRegistry( this );

        // default page number to print out when initial.
        String[] messages = new String[] { "3" };
        // The page number starts at "3". setVisible replaces it with the wizard's current page
        // number.
        setTitle( MessageFormat.format( getReg.getString( "subscriptionCriteriaPage.TITLE" ), (Object[]) messages ) );
        setDescription( getReg.getString( "entertheDetailsforSubscriptionCriteria.LABEL" ) );
    }

    @Override
	public void setVisible( boolean visible )
    {
        // update the page number according to the current page instance.
        String[] messages = new String[] { "3" };
        if ( pWizard != null )
        {
            // pWizard is only set in createControl. Until then the title shows the default page
            // number.
            messages[0] = Integer.toString( pWizard.getCurrentPageNumber() );
        }
        setTitle( MessageFormat.format( getReg.getString( "subscriptionCriteriaPage.TITLE" ), (Object[]) messages ) );
        super.setVisible( visible );
    }

    /*
     * It is called by the framework to create the contents. (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
	public void createControl( Composite parent )
    {
        // use to identify the current SubscriptionWizard
        pWizard = (SubscriptionWizard) getWizard();

        Composite composite = new Composite( parent, SWT.NONE );
        composite.setLayout( SWTUIUtilities.defaultGridLayout( 6 ) );
        composite.setLayoutData( SWTUIUtilities.defaultGridData( 6, true, false ) );

        // build attribute criteria selection
        attributeCriteriaButton = new RadioGroup( composite, 0 );
        attributeCriteriaButton.setLayoutData( SWTUIUtilities.defaultGridData( 6, true, false ) );
        attributeCriteriaButton.setText( getReg.getString( "attributeCriteria.LABEL" ) );
        Composite attrcomposite1 = attributeCriteriaButton.getContent();
        attrcomposite1.setLayout( SWTUIUtilities.defaultGridLayout( 4 ) );
        attrcomposite1.setLayoutData( SWTUIUtilities.defaultGridData( 4, true, false ) );

        Composite attrcomposite2 = new Composite( attrcomposite1, SWT.NONE );
        attrcomposite2.setLayout( SWTUIUtilities.defaultGridLayout( 6 ) );
        attrcomposite2.setLayoutData( SWTUIUtilities.defaultGridData( 6, true, false ) );

        // build the property selection composite used by the search criteria.
        sctable = new SearchCriteriaTable( attrcomposite2, pWizard.getCriteriaPage(), pWizard, session );
        final SearchCriteriaTableRows taskList = sctable.getTaskList();

        // add radio button behavior when selected.
        attributeCriteriaButton.addSelectionListener( new SelectionListener()
        {

            @Override
			public void widgetSelected( SelectionEvent e )
            {
                // The button's selection has already flipped when this runs. RadioGroup calls its
                // listeners before its own activate or deactivate.
                if ( attributeCriteriaButton.isActivated() )
                {
                    attributeCriteriaButton.activate();
                    attributeCriteriaOrConditionLabel.setText( getReg.getString( "attributeCriteria.LABEL" ) + ":" );
                    attributeCriteriaOrConditionValue.setText( "" );
                }
                if ( bmideConditionButton != null )
                    bmideConditionButton.deactivate();
                // Choosing attribute criteria drops the condition selection, filters and filter
                // text.
                clearCondition();
            }

            @Override
			public void widgetDefaultSelected( SelectionEvent e )
            {
            }
        } );

        // Mouse-up, key and selection events on the criteria table all rebuild the summary text.
        sctable.getTableViewer().addSelectionChangedListener( new Criteria_addSelectionChangedListener() );
        sctable.getTableViewer().getTable().addMouseListener( new Criteria_addMouseListener() );
        sctable.getTableViewer().getTable().addKeyListener( new Criteria_addKeyListener() );

        // build the BMIDE condition selection group consisting of the
        // radiobutton + bmide condition list
        bmideConditionButton = new RadioGroup( composite, 0 );
        bmideConditionButton.setLayoutData( SWTUIUtilities.defaultGridData( 6, true, false ) );
        bmideConditionButton.setText( getReg.getString( "bmideCondition.LABEL" ) );
        Composite bmidecomposite1 = bmideConditionButton.getContent();
        bmidecomposite1.setLayout( SWTUIUtilities.defaultGridLayout( 4 ) );
        bmidecomposite1.setLayoutData( SWTUIUtilities.defaultGridData( 4, true, false ) );

        // retrieve all BMIDE conditions.
        List conditionList = getConditionValues();

        // This is a root node whose children are the conditions. The filter table is given this
        // root, not the list itself.
        SubscriptionCondition ids = new SubscriptionCondition( "initialValue", "initialValue" );
        ids.setChildren( conditionList );

        // build the table for displaying the BMIDE conditions.
        if ( m_typeComposite == null )
        {
            m_typeComposite = new SubscriptionTableFilterTextControl( bmidecomposite1, ids, session );
            ( (GridLayout) m_typeComposite.getLayout() ).horizontalSpacing = 1;
            m_typeComposite.setLayoutData( new GridData( 4, 4, true, true, 1, 1 ) );
            m_typeComposite.addDoubleClickListener( new IC_DoubleClickListener() );
            m_typeComposite.addSelectionChangedListener( new IC_addSelectionChangedListener() );
        }

        // persist the previous condition selection.
        if ( !pWizard.isCreateOperation() )
        {
            TCComponent condition = pWizard.getPrevCondition();
            if ( condition != null && m_typeComposite != null )
            {
                if ( conditionMap != null )
                {

                    Iterator iter = conditionMap.entrySet().iterator();
                    while ( iter.hasNext() )
                    {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if ( condition == (TCComponent) entry.getValue() )
                        {
                            // Matching is by identity (==), so the previous condition must be the
                            // same instance that buildConditions stored. Setting the viewer's
                            // selection notifies its selection listeners. The listener added above
                            // therefore runs now, before the value Text exists, which is why it
                            // checks that Text for null.
                            m_typeComposite.getTableViewer().setSelection( new StructuredSelection( entry.getKey() ) );
                            break;
                        }
                    }
                }
            }
        }

        // add the new behavior of the bmide condition radio button once
        // selected.
        bmideConditionButton.addSelectionListener( new SelectionListener()
        {
            @Override
			public void widgetSelected( SelectionEvent e )
            {
                if ( bmideConditionButton.isActivated() )
                {
                    bmideConditionButton.activate();
                    attributeCriteriaOrConditionLabel.setText( getReg.getString( "bmideCondition.LABEL" ) + ":" );
                    if ( getSelectedCondition() == null )
                    {
                        attributeCriteriaOrConditionValue.setText( "" );//$NON-NLS-1$
                    }
                    else
                    {

                        attributeCriteriaOrConditionValue.setText( getSelectedCondition().toString() );
                    }
                }
                if ( attributeCriteriaButton != null )
                    attributeCriteriaButton.deactivate();
                // Choosing BMIDE conditions drops every criteria row and marks the page complete.
                clearTable();
            }

            @Override
			public void widgetDefaultSelected( SelectionEvent e )
            {
            }
        } );

        // build the selection information displayers.
        Group subgroup = new Group( composite, SWT.SHADOW_ETCHED_IN );
        subgroup.setLayout( SWTUIUtilities.defaultGridLayout( 6 ) );
        subgroup.setLayoutData( SWTUIUtilities.defaultGridData( 6, true, false ) );
        subgroup.setText( getReg.getString( "subscriptionDescription.LABEL" ) );

        descLabel = new Label( subgroup, SWT.LEFT );
        GridData gdata = SWTUIUtilities.defaultGridData( 3, true, false );
        // These keep the description column from collapsing when the label text is short.
        gdata.minimumWidth = 100;
        gdata.widthHint = 150;
        descLabel.setLayoutData( gdata );

        descValue = new Label( subgroup, SWT.LEFT );
        descValue.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );

        Label eventDesc = new Label( subgroup, SWT.LEFT );
        eventDesc.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );
        eventDesc.setText( getReg.getString( "eventType.LABEL" ) + ":" );// $NON-NLS-1$

        eventValue = new Label( subgroup, SWT.LEFT | SWT.READ_ONLY );
        eventValue.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );

        subscriberDesc = new Label( subgroup, SWT.LEFT );
        subscriberDesc.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );
        subscriberDesc.setText( getReg.getString( "subscriber.LABEL" ) + ":" );

        subscriberValue = new Label( subgroup, SWT.LEFT );
        subscriberValue.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );

        // the label displays "Attribute Criteria/Bmide Condition:"
        // depending on the current selected radio box.
        attributeCriteriaOrConditionLabel = new Label( subgroup, SWT.LEFT );
        attributeCriteriaOrConditionLabel.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );

        // The value Text is created only once per page instance.
        if ( attributeCriteriaOrConditionValue == null )
        {
            attributeCriteriaOrConditionValue = new Text( subgroup, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP );
            attributeCriteriaOrConditionValue.setLayoutData( SWTUIUtilities.defaultGridData( 3, true, false ) );
        }

        // initial default criteria type selection.
        setDefaultCriteriaSelected();
        // specifies bmide condition radiobutton as selected state.
        if ( !pWizard.isCreateOperation() )
        {
            // In update mode a previous condition selects the BMIDE group. The criteria check
            // below runs afterwards, so existing criteria rows win when both are present.
            if ( pWizard.getPrevCondition() != null )
            {
                attributeCriteriaOrConditionLabel.setText( getReg.getString( "bmideCondition.LABEL" ) + ":" );
                attributeCriteriaOrConditionValue.setText( pWizard.getPrevCondition().toString() );
                if ( attributeCriteriaButton != null )
                {
                    attributeCriteriaButton.button.setSelection( false );
                    attributeCriteriaButton.deactivate();
                }
                if ( bmideConditionButton != null )
                {
                    bmideConditionButton.button.setSelection( true );
                    bmideConditionButton.activate();
                }
            }
            // specifies attribute criteria radiobutton as selected state.
            if ( taskList != null && taskList.getTasks().size() > 0 )
            {
                attributeCriteriaOrConditionLabel.setText( getReg.getString( "attributeCriteria.LABEL" ) + ":" );
                String and_op_stmt = "";// $NON-NLS-1$
                for ( SearchCriteriaTableRow searchCriteriaTableRow : taskList.getTasks() )
                {
                    // Each row adds "andOr  name  operator  value  " with two-space gaps. For
                    // example AND, name, =, x gives "AND  name  =  x" after trim. The same format
                    // is used in onCriteriaChange.
                    and_op_stmt += searchCriteriaTableRow.getAndOr() + "  " + searchCriteriaTableRow.getPropertyName() + "  " + searchCriteriaTableRow.getOperator() + "  " + searchCriteriaTableRow.getPropertyValue() + "  ";
                }
                attributeCriteriaOrConditionValue.setText( and_op_stmt.trim() );
                if ( attributeCriteriaButton != null )
                {
                    attributeCriteriaButton.button.setSelection( true );
                    attributeCriteriaButton.activate();
                }
                if ( bmideConditionButton != null )
                {
                    bmideConditionButton.button.setSelection( false );
                    bmideConditionButton.deactivate();
                }
            }
        }

        // Packing sizes the composite before it is handed to the wizard as this page's control.
        composite.pack();
        setControl( composite );
    }

    /**
     * Called when the next button is clicked from this page. (Attribute Criteria page) (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
     */
    @Override
	public IWizardPage getNextPage()
    {
        // JFace also calls getNextPage from canFlipToNextPage when it refreshes the wizard
        // buttons. So the handler page's onEnterPage can run many times, not only when Next is
        // pressed.
        IWizardPage nextPage = super.getNextPage();
        if ( nextPage instanceof SubscribeHandlerPage )
        {
            ( (SubscribeHandlerPage) nextPage ).onEnterPage();
        }
        return nextPage;
    }

    /**
     * This method selects the Attribute Criteria option by default and clears the criteria value field.
     */
    public void setDefaultCriteriaSelected()
    {
        attributeCriteriaButton.activate();
        bmideConditionButton.deactivate();
        attributeCriteriaOrConditionLabel.setText( getReg.getString( "attributeCriteria.LABEL" ) + ":" );
        attributeCriteriaOrConditionValue.setText( "" );
    }

    public Label getAttributeCriteriaOrConditionLabel()
    {
        return attributeCriteriaOrConditionLabel;
    }

    public Text getAttributeCriteriaOrConditionValue()
    {
        return attributeCriteriaOrConditionValue;
    }

    public SearchCriteriaTable getSctable()
    {
        return sctable;
    }

    public void addPropNamesPair( String key, String value )
    {
        propertyNamesMap.put( key, value );
    }

    public String getPropNamesPair( String key )
    {
        return propertyNamesMap.get( key );
    }

    
    /**
     * this method is called when enter the criteria page.
     * Since the input from subscribe detail page may change the input from before.
     * mainly acquire the subscribe object name.
     */
    public void onEnterPage()
    {
        // This local hides the field of the same name and is read from getWizard each time.
        SubscriptionWizard pWizard = (SubscriptionWizard) getWizard();
        IWizardPage[] pages = getWizard().getPages();
        SubscribeDetailsPage detailspage = null;
        if ( pWizard.isCreateOperation() )
        {
            // The details page sits at index 1 when creating and at index 0 when updating. Any
            // other page order fails this cast.
            detailspage = (SubscribeDetailsPage) pages[1];
        }
        else
        {
            detailspage = (SubscribeDetailsPage) pages[0];
        }
        // Get the object name.
        String currObjectTypeName = detailspage.getObjectTypeComboSelectedInternalText();
        pWizard.setObjectTypeComboValue( currObjectTypeName );

        // Determine the valid properties used for criteria.
        String[] properties = pWizard.getPropertiesByObjectName( currObjectTypeName );

        // A selection index of -1 means no event type is chosen, and the wizard then stores an
        // empty value.
        int i = detailspage.getEventTypeCombo().getSelectionIndex();
        if ( i >= 0 )
        {
            String eventType = detailspage.getEventTypeCombo().getItem( detailspage.getEventTypeCombo().getSelectionIndex() );
            if ( eventType != null )
                pWizard.setEventTypeComboValue( detailspage.getEventTypeCombo().getItem( detailspage.getEventTypeCombo().getSelectionIndex() ) );
        }
        else
        {
            pWizard.setEventTypeComboValue( "" );
        }

        // Update the property list of the object.
        SearchCriteriaTableRows.setPropertyNames( properties );
        String addedObj = pWizard.getDescStr();
        if ( addedObj != null && !addedObj.isEmpty() ) {
			// A single & in an SWT Label marks a mnemonic, so it is doubled to show literally.
			descLabel.setText( addedObj.replace( "&", "&&" ) );
        }
		else {
			descLabel.setText( getReg.getString( "subscribeToObject.LABEL" ) ); //$NON-NLS-1$
        }
        String str;
        descValue.setText( detailspage.getDescValue().getText() );
        descValue.setToolTipText( detailspage.getDescValue().getText() );
        // With no event type selected, eventValue keeps whatever text it had before.
        if ( detailspage.getEventTypeCombo().getSelectionIndex() >= 0 )
        {
            str = detailspage.getEventValue().getText();
            eventValue.setText( str );
        }
        TCComponentUser user = detailspage.getSubscriber();
        try
        {
            subscriberValue.setText( user.getUserId() );
        }
        catch ( TCException e )
        {
            e.printStackTrace();
        }

        // modify the table viewer in case of new object name selected.
        if ( sctable != null )
        {
            // update the new object name for the update subscription wizard.
            sctable.getCellModifier().setObjectTypeName( pWizard.getObjectTypeComboValue() );

            CellEditor editors[] = getSctable().getTableViewer().getCellEditors();

            // update the current narrowed properties for the combo box.
            if ( editors[1] instanceof ComboBoxCellEditor )
            {
                ( (ComboBoxCellEditor) editors[1] ).setItems( properties );
            }
        }
    }

    /**
     * The page is complete when criteria provided is with valid property values
     */
    @Override
	public boolean isPageComplete()
    {
        // A table with no rows counts as complete. Each row needs a valid property, isValid, and a
        // non-empty name, operator and value. A missing table or task list is incomplete.
        if ( sctable != null && sctable.getTaskList() != null )
        {
            for ( SearchCriteriaTableRow searchCriteriaTableRow : sctable.getTaskList().getTasks() )
            {
                if ( !searchCriteriaTableRow.isValidProperty() || !searchCriteriaTableRow.isValid() || searchCriteriaTableRow.getPropertyName() == null || searchCriteriaTableRow.getPropertyName().length() == 0 || searchCriteriaTableRow.getPropertyValue() == null || searchCriteriaTableRow.getPropertyValue().length() == 0 || searchCriteriaTableRow.getOperator() == null || searchCriteriaTableRow.getOperator().length() == 0 )
                    return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if the page is valid and shows a warning for each criteria row that uses an invalid property
     * while this page is the current page.
     * 
     * @return true if the page is complete, otherwise false
     */
    public boolean isPageValid()
    {
        // This needs sctable to be set, unlike isPageComplete. It posts one message box per
        // invalid row, but only while this page is the current one. The return value is exactly
        // isPageComplete.
        for ( SearchCriteriaTableRow searchCriteriaTableRow : sctable.getTaskList().getTasks() )
        {
            if ( !searchCriteriaTableRow.isValidProperty() )
            {
                if ( getContainer().getCurrentPage() instanceof SubscribeCriteriaPage )
                {
                    StringBuilder msg = new StringBuilder( "Invalid property [" );
                    msg.append( searchCriteriaTableRow.getPropertyName() );
                    msg.append( "]" );
                    msg.append( " used in criteria, Please select valid property" );
                    MessageBox.post( msg.toString(), "Invalid Criteria", 2 );
                }
            }
        }
        return isPageComplete();
    }

    /**
     * Relate to select BMIDE conditions and remove all search criteria from the table.
     */
    public void clearTable()
    {
        if ( sctable == null )
        {
            return;
        }

        // The rows are copied first so that removeTask does not change the list being iterated.
        // With no rows left the page counts as complete.
        for ( SearchCriteriaTableRow criteriaRow : new Vector<SearchCriteriaTableRow>( sctable.getTaskList().getTasks() ) )
        {
            sctable.getTaskList().removeTask( criteriaRow );
        }
        setPageComplete( true );
    }

    /**
     * Relate to select attribute criteria and remove all BMIDE conditions from the table.
     * remove and reset the bmide condition table viewer.
     */
    public void clearCondition()
    {
        if ( bmideConditionButton != null )
        {
            // Only the BMIDE button is unselected here. The attribute group is left for the caller
            // to activate.
            bmideConditionButton.button.setSelection( false );
            //clear the selection within the condition table.
            m_typeComposite.getTableViewer().setSelection( StructuredSelection.EMPTY );
            //reset all the filters.
            m_typeComposite.getTableViewer().resetFilters();
            //clear the filter text information.
            if ( m_typeComposite != null )
                m_typeComposite.clearFilterText();
            //clears the global selected condition.
            setSelectedCondition( null );
        }
    }

    /**
     * builds the group of BMIDE conditions and updates them in the class field 'conditions'
     */
    public void buildConditions()
    {
        try
        {
            //acquire all the subscription conditions.
            TCComponent[] filteredcols = SubscriptionManagementService.getService( session ).getSubscriptionConditions().conditions;

            String[] propNames = new String[]
            { "condition_name", "condition_desc" };

            List filteredColList = new ArrayList( filteredcols.length );

            for ( int i = 0; i < filteredcols.length; i++ )
            {
                filteredColList.add( filteredcols[i] );
            }

            //acquire the name and description of each condition
            String[][] prop = TCComponentType.getPropertiesSet( filteredColList, propNames );

            conditions = new ArrayList<SubscriptionCondition>();
            for ( int i = 0; i < filteredcols.length; ++i )
            {
                if ( prop[i][0] != null )
                {
                    SubscriptionCondition condition = null;
                    if ( prop[i][1] == null )
                    {
                        condition = new SubscriptionCondition( prop[i][0], "" );
                    }
                    else
                    {
                        condition = new SubscriptionCondition( prop[i][0], prop[i][1] );
                    }
                    conditionMap.put( condition, filteredcols[i] );
                    conditions.add( condition );
                }
            }
        }
        catch ( TCException e )
        {
            // If the service call or property fetch throws, conditions keeps its previous value,
            // which is null on the first call. getConditionValues then returns that.
            Logger logger = Logger.getLogger( SubscribeCriteriaPage.class );
            logger.error( e.getLocalizedMessage(), e );
        }
    }

    /**
     * Returns a list of BMIDE condition nodes.
     * 
     * @return conditions - A list of SubscriptionCondition objects that represents all usable BMIDE conditions available
     *         to BMIDE condition filter.
     */
    private List<SubscriptionCondition> getConditionValues()
    {
        FindConditionsOperation findcons = new FindConditionsOperation();
        try
        {
            // retrieve all condition objects.
            session.performOperation( findcons );

        }
        catch ( Exception exception )
        {
            // Any failure is shown to the user, and the method still returns whatever conditions
            // holds.
            MessageBox.post( ( (SubscriptionWizard) getWizard() ).model.frame, exception );
        }

        // returns an list of all the BMIDE conditions.
        return conditions;
    }

    /**
     * Returns a TCComponent that represents the currently selected BMIDE condition.
     * 
     * @return selectedCondition - an tccomponent that represents the current selected bmide condition.
     */
    public TCComponent getSelectedCondition()
    {
        return selectedCondition;
    }

    /**
     * Set the selected condition to the supplied TCComponent.
     * 
     * @param condition
     *            - a TCComponent that represents the selected BMIDE condition.
     */
    public void setSelectedCondition( TCComponent condition )
    {
        selectedCondition = condition;
    }

    /**
     * executes the criteria change and displays the selection in the informational label
     * this method is triggered when criteria created or deleted.
     */
    private void onCriteriaChange()
    {
        // composite the result from the searchcriteria table viewer's rows.
        String and_op_stmt = "";//$NON-NLS-1$
        attributeCriteriaOrConditionValue.setText( "" );
        for ( SearchCriteriaTableRow criteriaRow : new Vector<SearchCriteriaTableRow>( sctable.getTaskList().getTasks() ) )
        {
            and_op_stmt += criteriaRow.getAndOr() + "  " + criteriaRow.getPropertyName() + "  " + criteriaRow.getOperator() + "  " + criteriaRow.getPropertyValue() + "  ";
        }
        // display the result in the label.
        attributeCriteriaOrConditionValue.setText( and_op_stmt.trim() );
    }

    /**
     * add the mouse listener for criteria table.
     * 
     */
    private class Criteria_addMouseListener implements MouseListener
    {
        @Override
		public void mouseDoubleClick( MouseEvent e )
        {
        }

        @Override
		public void mouseDown( MouseEvent e )
        {
        }

        /**
         * Only mouse-up refreshes the summary, after the click has changed the table.
         */
        @Override
		public void mouseUp( MouseEvent e )
        {
            onCriteriaChange();
        }
    }

    /**
     * add the key listener for criteria table.
     * 
     */
    private class Criteria_addKeyListener implements KeyListener
    {
        @Override
		public void keyPressed( KeyEvent e )
        {
            // keyReleased also reacts to SWT.CR. An Enter can refresh twice, which is harmless
            // because the text is rebuilt from scratch each time.
            if ( ( e.keyCode == '\n' ) || ( e.keyCode == '\t' ) )
            {
                onCriteriaChange();
            }
        }

        @Override
		public void keyReleased( KeyEvent e )
        {
            if ( ( e.keyCode == '\n' ) || ( e.keyCode == '\t' ) || ( e.keyCode == SWT.CR ) )
            {
                onCriteriaChange();
            }
        }
    }

    /**
     * add the selection listener for the criteria table.
     * 
     */
    private class Criteria_addSelectionChangedListener implements ISelectionChangedListener
    {
        @Override
		public void selectionChanged( SelectionChangedEvent arg0 )
        {
            onCriteriaChange();
        }
    }

    /**
     * Listener used to capture user selections within the BMIDE condition tables. Selections automatically update the
     * attribute criteria or condition value label.
     * 
     * 
     */
    private class IC_addSelectionChangedListener implements ISelectionChangedListener
    {
        @Override
		public void selectionChanged( SelectionChangedEvent arg0 )
        {
            // res stays empty unless a condition node is selected, so the wizard's condition value
            // is then cleared.
            String res = new String();
            // proceed if selection is not null
            if ( m_typeComposite != null && m_typeComposite.getSelectedType() != null )
            {
                SubscriptionNode sn = m_typeComposite.getSelectedType();

                if ( sn instanceof SubscriptionCondition )
                {
                    res = ( (SubscriptionCondition) sn ).getConditionName();
                    setSelectedCondition( conditionMap.get( (SubscriptionCondition) sn ) );

                    // show the selected condition in the value field.
                    if ( attributeCriteriaOrConditionValue != null )
                    {
                        attributeCriteriaOrConditionValue.setText( getSelectedCondition().toString() );
                    }
                }
            }
            else if ( attributeCriteriaOrConditionValue != null )
            {
                attributeCriteriaOrConditionValue.setText( "" );//$NON-NLS-1$
            }
            // update the condition value of the wizard.
            ( (SubscriptionWizard) getWizard() ).setConditionComboValue( res );

        }
    }

    /**
     * Listener used to capture double clicks from the user within the BMIDE condition table viewer.
     * 
     * 
     */
    private class IC_DoubleClickListener implements IDoubleClickListener
    {
        @Override
		public void doubleClick( DoubleClickEvent arg0 )
        {
            // A double click updates the selected condition and the wizard value but not the
            // summary text.
            String res = new String();

            // proceed if selection is not null
            if ( m_typeComposite != null && m_typeComposite.getSelectedType() != null )
            {
                SubscriptionNode sn = m_typeComposite.getSelectedType();

                //retrieve the name of the selected condition.
                if ( sn instanceof SubscriptionCondition )
                {
                    res = ( (SubscriptionCondition) sn ).getConditionName();
                    setSelectedCondition( conditionMap.get( (SubscriptionCondition) sn ) );

                }
            }

            // update the condition value of the wizard.
            ( (SubscriptionWizard) getWizard() ).setConditionComboValue( res );

        }
    }

    /**
     * Operation used to retrieve all subscription condition objects.
     * 
     * 
     */
    private class FindConditionsOperation extends AbstractAIFOperation
    {
        public FindConditionsOperation()
        {
        }

        @Override
		public void executeOperation() throws TCException
        {
            // buildConditions runs inside the session operation and catches TCException itself.
            buildConditions();
        }
    }

    /**
     * RadioGroup
     */
    public class RadioGroup extends Canvas implements PaintListener
    {
        protected final Button                button;

        private final Composite               content;

        private final List<SelectionListener> selectionListeners;

        private boolean                       transparent = false;

        public RadioGroup( Composite parent, int style )
        {
            super( parent, style );
            // super is needed because setLayout is overridden to target the content composite.
            // Without it the frame would get no layout of its own.
            super.setLayout( new GridLayout() );
            selectionListeners = new ArrayList<SelectionListener>();

            button = new Button( this, SWT.RADIO );

            GridData gd = new GridData( SWT.BEGINNING, GridData.CENTER, false, false );
            gd.horizontalIndent = 15;
            button.setLayoutData( gd );
            button.setSelection( false );
            button.pack();

            button.addSelectionListener( new SelectionAdapter()
            {
                @Override
				public void widgetSelected( SelectionEvent e )
                {
                    // The page's listeners run first and see the RadioGroup as event.widget. If
                    // any of them sets doit to false, the button state is not acted on and the
                    // content keeps its enabled state.
                    e.doit = fireSelectionListeners( e );
                    if ( !e.doit )
                        return;
                    if ( button.getSelection() )
                    {
                        activate();
                    }
                    else
                    {
                        deactivate();
                    }
                }
            } );

            // The content composite takes the same style as the group. Callers put their widgets
            // into getContent(), not into the group.
            content = new Composite( this, style );
            addPaintListener( this );
        }

        private boolean fireSelectionListeners( SelectionEvent event )
        {
            // The event is retargeted so that listeners see the RadioGroup rather than the inner
            // button.
            event.widget = RadioGroup.this;
            for ( SelectionListener selectionListener : selectionListeners )
            {
                selectionListener.widgetSelected( event );
                if ( !event.doit )
                    return false;
            }

            return true;
        }

        private void drawWidget( GC gc )
        {
            Rectangle bounds = RadioGroup.this.getClientArea();
            // The frame's top edge sits at three quarters of the button height. For example a 20
            // px button gives (int)(1.5 * 20) / 2 = 15.
            int y = (int) ( 1.5 * button.getSize().y ) / 2;
            gc.setForeground( getDisplay().getSystemColor( SWT.COLOR_WIDGET_LIGHT_SHADOW ) );
            // Subtracting 2 and y keeps the rounded frame inside the client area below the
            // button's line.
            gc.drawRoundRectangle( 1, y, bounds.width - 2, bounds.height - y - 2, 2, 2 );
        }

        public void activate()
        {
            button.setSelection( true );
            enable( content );
        }

        public void addSelectionListener( SelectionListener listener )
        {
            checkWidget();
            selectionListeners.add( listener );
        }

        public void deactivate()
        {
            button.setSelection( false );
            disable( content );
        }

        public boolean isActivated()
        {
            return button.getSelection();
        }

        /**
         * The layout getter and setter act on the content composite. The group's own GridLayout is
         * reachable only through super.
         */
        @Override
		public Layout getLayout()
        {
            return content.getLayout();
        }

        public void removeSelectionListener( SelectionListener listener )
        {
            checkWidget();
            selectionListeners.remove( listener );
        }

        @Override
		public boolean setFocus()
        {
            return content.setFocus();
        }

        @Override
		public void setLayout( Layout layout )
        {
            content.setLayout( layout );
        }

        public String getText()
        {
            return button.getText();
        }

        public void setText( String string )
        {
            button.setText( string );
        }

        @Override
		public Font getFont()
        {
            return button.getFont();
        }

        @Override
		public void setFont( Font font )
        {
            button.setFont( font );
        }

        public Composite getContent()
        {
            return content;
        }

        public boolean isTransparent()
        {
            return transparent;
        }

        /**
         * Setting this to false does not undo the inherited background mode.
         */
        public void setTransparent( boolean transparent )
        {
            this.transparent = transparent;
            if ( transparent )
            {
                setBackgroundMode( SWT.INHERIT_DEFAULT );
                content.setBackgroundMode( SWT.INHERIT_DEFAULT );
            }
        }

        @Override
		public void paintControl( PaintEvent event )
        {
            // Only the group's own paint events draw the frame, not those passed on by children.
            if ( event.widget == this )
            {
                drawWidget( event.gc );
            }
        }

        /**
         * The recursion walks all nested children, so every control under content is enabled, not
         * just direct ones.
         */
        public void enable( Control control )
        {
            if ( control instanceof Composite )
            {
                for ( Control child : ( (Composite) control ).getChildren() )
                {
                    enable( child );
                }
            }
            control.setEnabled( true );
        }

        /**
         * This mirrors enable, so a deactivated group leaves nothing inside it editable.
         */
        public void disable( Control control )
        {
            if ( control instanceof Composite )
            {
                for ( Control child : ( (Composite) control ).getChildren() )
                {
                    disable( child );
                }
            }
            control.setEnabled( false );
        }
    }
}
