/*
 * Wraps a text-field property bean in its own composite and adds an assign button, plus a
 * read-only pattern combo when the property's naming rule has patterns with counters, so the user
 * can fetch the next identifier from the server. The constructor builds the text field, and
 * load(TCPropertyDescriptor) then picks the column layout and the extra widgets. Value, modified
 * state, save, mandatory and editability calls are forwarded to the wrapped bean m_propBean. A
 * button click reads the property name, owning type and selected pattern, queues a session
 * operation that calls getNextIds, and writes the returned id into the text field on the display
 * thread.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.beans.TextfieldPropertyBean;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractSMAutoAssignBean extends AbstractPropertyBean
{

    /**
     * Registry that supplies the assign button label.
     */
    protected static final Registry appReg = Registry.getRegistry(AbstractSMAutoAssignBean.class);
    /**
     * Wrapped bean that holds and saves the actual value; it is created in addDefaultBeanControl
     * during construction, so every forwarding override below can rely on it being set.
     */
    protected AbstractPropertyBean m_propBean;
    /**
     * Parent of the text field, combo and button; load sets its GridLayout column count to match
     * how many of these widgets it adds.
     */
    private Composite m_localComposite;
    /**
     * Set true by load whenever the descriptor has a naming rule, and reset to false when the
     * assign button is pressed.
     */
    protected boolean m_validationNeeded;
    
    /**
     * AbstractSMAutoAssignBean constructor
     * 
     * @param kit
     * @param parent
     * @param editable
     * @param attr
     */
    public AbstractSMAutoAssignBean( final FormToolkit kit, final Composite parent, final boolean editable, final Map attr )
    {
        // The child composite must exist before addDefaultBeanControl runs, because the text
        // field, and later the combo and button, are created inside it and share its grid.
        m_localComposite = new Composite( parent, SWT.NONE );
        addDefaultBeanControl( kit, m_localComposite, editable, attr );
    }
    /**
     * use parent to construct text field bean
     * 
     * @param kit
     * @param parent
     * @param editable
     * @param attr
     */
    protected void addDefaultBeanControl( final FormToolkit kit, final Composite parent, final boolean editable, final Map attr )
    {
        m_propBean = new TextfieldPropertyBean( kit, parent, editable, attr );
        // Sizing needs m_propBean to exist, since setSize only acts when it is a
        // TextfieldPropertyBean; the width comes from the "column" entry of attr.
        setPageAttrib( attr );
        // This bean reports the text field's control as its own, so callers that lay out or enable
        // this bean reach the text field.
        setControl( m_propBean.getControl() );
        m_propBean.addPropertyChangeListener(this);
        ( (TextfieldPropertyBean)m_propBean ).removePropertyChangeListner();
        ( (TextfieldPropertyBean)m_propBean ).getTextControl().addPropertyChangeListener(this);
    }
    /* (non-Javadoc)
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#load(com.teamcenter.rac.kernel.TCPropertyDescriptor)
     */
    @Override
	public void load( final TCPropertyDescriptor descriptor ) throws Exception
    {
        // The wrapped bean gets the property name before it loads the descriptor at the end of
        // this method.
        m_propBean.setProperty( getProperty() );
        this.descriptor = descriptor;
        // Three outcomes: a naming rule with patterns gives three columns (text, combo, button); a
        // naming rule without patterns gives one column with no button; no naming rule gives two
        // columns (text, button) and a null combo.
        if( descriptor.getNamingRule() != null )
        {
        	// Null or empty pattern arrays both lead to the one-column branch with no button.
        	final String[] patternStrings = getNamingRulePatternsWithCounters( descriptor );
        	if( patternStrings != null && patternStrings.length > 0 )
        	{
        		 m_validationNeeded = true;
        		 addMoreWidgets( descriptor, patternStrings );
        		 
        	}        	
        	else
        	{
        		 setLayout( 1 );
        		 m_validationNeeded = true;
        	}       	        	       
        }
        else
        {
        	setLayout( 2 );
            final Button generateidbutton  = getButtonWidget();
            // Tags the button with the property name under the key "RCAF_ID".
            generateidbutton.setData( "RCAF_ID", descriptor.getName() );
            // A null combo means the queued request later sends a null pattern.
            generateidbutton.addSelectionListener( new IC_GenerateIDButtonSelectionAdapter( descriptor, null ) );
        }
        m_propBean.load( descriptor );
    }

    @Override
	public boolean isPropertyModified( final TCProperty prop ) throws Exception
    {
        return m_propBean.isPropertyModified( prop );
    }

    @Override
	public void setModifiable( final boolean isModifiable )
    {
        m_propBean.setModifiable( isModifiable );
    }

    @Override
	public Object getEditableValue()
    {
        return m_propBean.getEditableValue();
    }

    @Override
	public void load( final TCProperty property ) throws Exception
    {
        // Rebuilds the widgets from the property's descriptor before loading the value, then
        // clears the dirty flag so the freshly loaded value does not count as a user edit.
        load( property.getPropertyDescriptor() );
        m_propBean.load( property );
        setDirty( false );
    }

    @Override
	public TCProperty getPropertyToSave( final TCProperty tcproperty ) throws Exception
    {

        return m_propBean.getPropertyToSave( tcproperty );
    }
    
    @Override
    public void setUIFValue(Object value)
    {
        m_propBean.setUIFValue(value);
    }
    /**
     * Get the current session.
     * 
     * @return the session, or null if it cannot be obtained
     */
    public TCSession getSession()
    {
        // Returns null, after logging the error, when the session service lookup throws.
        TCSession session = null;
        try
        {
            session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }
        catch( final Exception ex )
        {
            Logger.getLogger( AbstractSMAutoAssignBean.class ).error(ex);
        }
        return session;
    }

    @Override
	public boolean isMandatory()
    {
        return m_propBean.isMandatory();
    }

    /**
     * Set the assigned id into the text field on the UI thread.
     * @param id
     */
    protected void updatePrimaryControlValue( final String id )
    {
        // A null or empty id leaves the field unchanged. The id comes from a queued session
        // operation, so the text is written through Display.asyncExec, and only when m_propBean is
        // a TextfieldPropertyBean.
        if( id != null && !id.isEmpty() )
        {
            Display.getDefault().asyncExec( new Runnable()
            {
                @Override
                public void run()
                {                   
                    if( m_propBean instanceof TextfieldPropertyBean )
                    {
                        ( (TextfieldPropertyBean)m_propBean ).setText( id );
                    }
                }
            } );
        }
    }

    /**
     * 
     * @param layout_col
     */
    protected void setLayout( final int layout_col )
    {
        // Does nothing until the constructor has assigned the local composite. Zero margins keep
        // the widgets flush with the surrounding form, and the GridData fills horizontally,
        // centres vertically and grabs spare space both ways.
        if( m_localComposite != null )
        {
            final GridLayout layout = new GridLayout( layout_col, false );
            layout.marginHeight = 0;
            layout.marginWidth = 0;
            m_localComposite.setLayout( layout );
            final GridData data = new GridData( GridData.FILL, GridData.CENTER, true, true );
            m_localComposite.setLayoutData( data );
        }
    }

    /**
     * 
     * @param descriptor
     * @param patternStrings
     */
    private void addMoreWidgets( final TCPropertyDescriptor descriptor, final String[] patternStrings )
    {
    	// Three columns, filled in creation order: the text field from the constructor, then the
    	// combo, then the button.
    	setLayout( 3 );
        final SWTComboBox patternComboBox = new SWTComboBox( m_localComposite, SWT.BORDER | SWT.READ_ONLY );
        final GridData comboGridData = new GridData( GridData.FILL, GridData.CENTER, true, true );
        patternComboBox.setLayoutData( comboGridData );
        // Callers pass a non-empty array, as load checks the length first.
        for( final String pat : patternStrings )
        {
            patternComboBox.addItem( pat );
        }
        patternComboBox.setAutoCompleteSuggestive( false );
        // Preselecting the first pattern means a click without a choice sends the first pattern to
        // the server.
        patternComboBox.setSelectedIndex( 0 );

		final Button generateidbutton  = getButtonWidget();
		generateidbutton.setData( "RCAF_ID", descriptor.getName() );
		generateidbutton.addSelectionListener( new IC_GenerateIDButtonSelectionAdapter( descriptor, patternComboBox ) );
    }
        
    /**
     * Get the naming rule patterns with counters for the property.
     * 
     * @param descriptor
     *            property descriptor
     * 
     * @return naming rule pattern strings
     */
    private String[] getNamingRulePatternsWithCounters( final TCPropertyDescriptor descriptor )
    {
        // Sends a single NRAttachInfo for this property and its owning type, and returns the
        // pattern strings of the first and only result entry.
        final DataManagementService dmService = DataManagementService.getService( getSession() );

        final DataManagement.NRAttachInfo nrInfo = new DataManagement.NRAttachInfo();
        nrInfo.propName = getProperty();
        nrInfo.typeName = getOwningTypeName( descriptor ); 

        final DataManagement.NRAttachInfo[] inputArray = new DataManagement.NRAttachInfo[1];
        inputArray[0] = nrInfo;
        return dmService.getNRPatternsWithCounters( inputArray ).patterns[0].patternStrings;
    
    }

    /**
     * Get the owning type
	 * @param descriptor
     * @return               Owning type name
     */
    protected String getOwningTypeName( final TCPropertyDescriptor descriptor )
    {
        // Falls back to the descriptor's own type name when the owning type is null or empty.
        String typeName = descriptor.getTypeComponent().getOwningType();
        if( typeName == null || typeName.isEmpty() )
        {
            typeName = descriptor.getTypeComponent().getTypeName();
        }
        return typeName;
    }

    private void setPageAttrib( final Map attributeMap )
    {
        // Missing, empty or non-numeric "column" values keep the default of 32; a parse failure is
        // logged. Example: "40" becomes 40 columns and later a 200-pixel width hint.
        final String col = attributeMap == null ? null : (String) attributeMap.get( "column" );
        int colInt = 32;

        if( col != null && col.length() > 0 )
        {
            try
            {
                colInt = Integer.parseInt( col );
            }
            catch( final NumberFormatException exp )
            {
                Logger.getLogger( AbstractSMAutoAssignBean.class ).error(exp.getClass().getName(), exp);
            }
        }
        setSize( colInt );
    }

    /**
     * @param propLength
     *            size in columns
     */
    private void setSize( final int propLength )
    {
        if( m_propBean instanceof TextfieldPropertyBean )
        {
            int length = propLength;

            // Zero is treated like a missing value. The width hint is five pixels per column, so
            // the default 32 gives 160 pixels; negative values are passed through unchanged.
            if( length == 0 )
            {
                length = 32;
            }

            final int pixel = length * 5;
            final GridData gridData = new GridData( GridData.FILL, GridData.CENTER, true, true );
            gridData.widthHint = pixel;
            ( (TextfieldPropertyBean) m_propBean ).setLayoutData( gridData );
    
        }
    }

	private Button getButtonWidget()
	{

		// Each call adds a new button to the end of the local composite, so it lands in the column
		// after the widgets created before it.
		final Button button = new Button( m_localComposite, SWT.NONE );
		button.setText( appReg.getString( "AbstractSMAutoAssignBean.assignButton.TEXT") );
		return button;
	}

    /**
     * If after the assignment the assigned field is user editable.
     * @return
     */
    protected abstract boolean canUserEditAfterAssignment();

    /**
     * Click handler for the assign button; holds the descriptor and the pattern combo chosen in
     * load, with a null combo when there are no patterns.
     */
    private class IC_GenerateIDButtonSelectionAdapter extends SelectionAdapter
    {
        private TCPropertyDescriptor m_propDesc;
        private SWTComboBox m_comboBox;
        public IC_GenerateIDButtonSelectionAdapter( final TCPropertyDescriptor prop, final SWTComboBox comp )
        {
            m_propDesc = prop;
            m_comboBox = comp;
        }
        @Override
        public void widgetSelected( final SelectionEvent e )
        {
        	if( e.getSource() instanceof Button )
        	{
	        	// When the subclass disallows editing after assignment, the button, the combo and
	        	// the text field are disabled before the request is queued, so the id cannot be
	        	// requested again or edited.
	        	if( !canUserEditAfterAssignment() )
	        	{
	        		( (Button) e.getSource() ).setEnabled( false);
	        		if( m_comboBox != null)
	        		{
	        			m_comboBox.setEnabled( false );
	        		}
	        		m_propBean.getControl().setEnabled( false );
	        	}
        	}
            m_validationNeeded = false;
            // Property name, owning type, session and selected pattern are all read here, before
            // queuing; the operation uses only these captured values.
            final String propertyName = getProperty();
            final String boType = getOwningTypeName( m_propDesc );
            final TCSession session = getSession();
            final String pattern = m_comboBox != null ? (String) m_comboBox.getSelectedItem() : null;

            final AbstractAIFOperation op = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    final DataManagementService dmService = DataManagementService.getService( session );

                    final DataManagement.InfoForNextId info = new DataManagement.InfoForNextId();
                    info.propName = propertyName;
                    info.typeName = boType;
                    info.pattern = pattern;

                    final DataManagement.InfoForNextId[] infoArray = new DataManagement.InfoForNextId[1];
                    infoArray[0] = info;
                    // One request goes in, and only the first returned id is used.
                    final String[] idArray = dmService.getNextIds( infoArray ).nextIds;                
                    updatePrimaryControlValue( idArray[0] );
                }

            };
            getSession().queueOperation( op );
        }
    }
}
