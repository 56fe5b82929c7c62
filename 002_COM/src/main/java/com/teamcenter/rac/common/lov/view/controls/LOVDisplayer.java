package com.teamcenter.rac.common.lov.view.controls;

import com.teamcenter.rac.common.lov.common.ILOVDataService;
import com.teamcenter.rac.common.lov.view.ILOVDisplayer;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.FilterText;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is the facade class of the Composite LOV Displayer. It invokes the lov ui view.
 * It also listens to the property changes and updates the ui view.
 */
public class LOVDisplayer extends Composite implements ILOVDisplayer, PropertyChangeListener
{
    private LOVViewModel m_viewModel;
    private LOVSelectionDisplayView m_selectionDisplayControl;
    private LOVDataDisplayView m_dataDisplayControl;
    private Composite m_parent;
    private final List<IPropertyChangeListener> m_propertyChangeListeners = new ArrayList<>();
    private int m_style;
    
    
    public LOVDisplayer( TCComponent component, String propertyName, int lovID, Composite parent, int style )
    {
        // Always uses SWT.BORDER. The style argument is only checked for SWT.MULTI.
        super( parent, SWT.BORDER );
        
        Assert.isNotNull( component );
        Assert.isNotNull( propertyName );
        m_viewModel = new LOVViewModel( component, propertyName, lovID, isMultiSelect( style ), null, null );
        
        initUI( parent );
    }
    
    /**
     * @param parent for the control.
     * @param style SWT style for the LOV
     */
    public LOVDisplayer( Composite parent, int style )
    {
        super( parent, SWT.BORDER );
        m_parent = parent;
        m_style = style;
    }
    
    public void initialize( TCComponent component, TCPropertyDescriptor propDesc, Object userData )
    {
        Assert.isNotNull( propDesc );
        // The first call builds the model and the UI. Later calls only update property data, so
        // the widgets are created once.
        if( m_viewModel == null )
        {
            if( component != null )
            {
                m_viewModel = new LOVViewModel( component, propDesc, isMultiSelect( m_style ), userData );
            }
            else
            {
                m_viewModel = new LOVViewModel( propDesc, isMultiSelect( m_style ), userData );
            }
            
            initUI( m_parent );
        }
        else
        {
            setPropertyData( component, propDesc );
        }
    }
    
    /**
     * Unlike the descriptor overload, this always creates a new view model and runs initUI.
     */
    public void initialize( Object component, String propertyName, int lovID, boolean readOnly, Object userData, ILOVDataService lovDataService )
    {
        Assert.isNotNull( component );
        m_viewModel = new LOVViewModel( component, propertyName, lovID, isMultiSelect( m_style ), userData, lovDataService );
        initUI( m_parent );
    }
    
    private void initUI( Composite parent )
    {
        // Registers with the model here. The dispose listener below removes this registration
        // again.
        m_viewModel.addPropertyChangeListener( this );
        
        addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent arg0 )
            {
                removeListeners();
            }
        } );
        
        GridLayout layout = SWTUIUtilities.tightGridLayout( 3 );
        setLayout( layout );
        
        
        GridData data = new GridData( SWT.BEGINNING, SWT.FILL, true, false );
        GC gc = new GC( this );
        // The minimum width is 24 average characters. For example, at 7 pixels per character this
        // gives 168. The GC is disposed right away because it holds a native resource.
        data.minimumWidth = gc.getFontMetrics().getAverageCharWidth() * 24;
        gc.dispose();
        setLayoutData( data );
        
        // The selection view must be created first: its three controls take the three grid
        // columns.
        m_selectionDisplayControl = new LOVSelectionDisplayView( this, m_viewModel );
        
        m_dataDisplayControl = new LOVDataDisplayView( this, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI, m_viewModel );
    }
    
    public void setMultipleSelectionDelimiter( String delimiter )
    {
        m_viewModel.setMultipleSelectionDelimiter( delimiter );
    }
    
    /**
     * Gets the current selected value. If multiple selections are allowed the delimiter set using
     * setMultipleSelectionDelimiter is used to return a string. If one single selection is allowed
     * it returns whatever type of value was set either by using setSelectedValue or from a record's property
     * value.
     * 
     * @return
     */
    public Object getSelectedValue()
    {
        return this.m_viewModel.getSelectedValue();
    }
    
    public String getSelectedDisplayValue()
    {
        return this.m_viewModel.getSelectedDisplayValue();
    }
    
    /**
     * Has the LOV's current selection modified?
     * Checks using the property data object and TCProperty object
     * 
     * @return
     */
    public boolean isPropertyModified( TCProperty tcProp )
    {
        return m_viewModel.isPropertyModified( tcProp );
    }
    
    /**
     * Gets the property data with the latest currently selected values. This method does not validate any of the associated
     * records and hence userdata should be checked before use.
     * 
     * If there is no model property attached with this LOVDisplayer then null will be returned
     * 
     * @return
     */
    public TCProperty getPropertyToSave( TCProperty tcProp )
    {
        return m_viewModel.getPropertyToSave( tcProp );
    }
    
    public void setSelectedValue( TCProperty tcProp )
    {
        m_viewModel.setSelectedValue( tcProp );
    }
    
    public void setDefaultValue( Object object )
    {
        m_viewModel.setDefaultValue( object );
    }
    
    public void addPropertyChangeListener( IPropertyChangeListener listener )
    {
        // Adding the same listener twice has no effect.
        if( !m_propertyChangeListeners.contains( listener ) )
        {
            m_propertyChangeListeners.add( listener );
        }
    }
    
    public void removePropertyChangeListener( IPropertyChangeListener listener )
    {
        m_propertyChangeListeners.remove( listener );
    }
    
    public Control getControl()
    {
        // Returns the inner text field, not this composite.
        return m_selectionDisplayControl.getControl();
    }
    
    /**
     * Clear the current selection set and the value.
     */
    public void clearSelection()
    {
        m_viewModel.clearSelection();
    }
    
    /**
     * Gets the current values selected. The caller will have to take care of the
     * properties types used on whether to display or show it in any other form
     * 
     * Returns null if the selection view has no value in it
     * 
     * @return
     */
    public String[] getUIFValues()
    {
        return m_viewModel.getUIFValues();
    }
    
    /**
     * Sets the value by setting the UI so without going through the list. If you
     * want to set the reference value, then after setting this, you can call setValue
     * to do it.
     * 
     * This method is not allowed if properties are attached
     * 
     * @param value
     * @param propType
     */
    public void setSelectedValue( Object value, Object propType )
    {
        m_viewModel.setSelectedValue( value, propType );
    }
    
    /**
     * Sets the valueeither from data view/ from injection.
     * 
     * @param value
     */
    public void setSelectedValue( Object value )
    {
        m_viewModel.setSelectedValue( value );
    }
    
    /**
     * Pushes a value into the reference set. This is applicable only if multiple
     * values are allowed. The object is not necessarily added to the storage, but only
     * pushed into teh referce set.
     * 
     * Also a value must be pushed only after validation
     */
    public void pushSelectedValue( Object obj, Object propType )
    {
        m_viewModel.pushSelectedValues( obj, propType );
    }
    
    public void setLengthLimit( int lengthLimit )
    {
        m_selectionDisplayControl.setLengthLimit( lengthLimit );
    }
    
    /**
     * Sets the property data needed for the UI
     * 
     * @param component
     * @param propDesc
     */
    public void setPropertyData( TCComponent component, TCPropertyDescriptor propDesc )
    {
        Assert.isNotNull( propDesc );
        m_viewModel.setPropertyData( component, propDesc );
    }
    
    public void setOperationName( String internalOpertionName )
    {
        Assert.isNotNull( internalOpertionName );
        m_viewModel.setOperationName( internalOpertionName );
    }
    
    /**
     * Runs on dispose. External listeners are cleared first, so no event reaches them after this
     * point.
     */
    private void removeListeners()
    {
        m_propertyChangeListeners.clear();
        m_dataDisplayControl.disposeDataDisplayView();
        m_viewModel.removeServiceRegistration();
        m_viewModel.removePropertyHolderEntry();
        m_viewModel.removePropertyChangeListener( this );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
     * )
     */
    public void propertyChange( final PropertyChangeEvent event )
    {
        // Only changes to this LOV's own property are forwarded.
        if( event.getPropertyName().equals( m_viewModel.getPropertyName() ) )
        {
            SWTUIUtilities.asyncExec( new Runnable()
            {
                public void run()
                {
                    // The runnable executes later, so the composite may already be disposed by
                    // then. In that case nothing is forwarded.
                    if( !isDisposed() )
                    {
                        org.eclipse.jface.util.PropertyChangeEvent pcEvent = new org.eclipse.jface.util.PropertyChangeEvent( LOVDisplayer.this, event.getPropertyName(), event
                                .getOldValue(), event.getNewValue() );
                        for( Iterator<IPropertyChangeListener> iterator = m_propertyChangeListeners.iterator(); iterator
                                .hasNext(); )
                        {
                            IPropertyChangeListener listener = iterator.next();
                            listener.propertyChange( pcEvent );
                        }
                    }
                }
            } );
        }
    }
    
    public void setEnabled( boolean enable )
    {
        // Enables the composite and the inner text and arrow. The inner call also switches the
        // text colour between read-only and normal.
        super.setEnabled( enable );
        m_selectionDisplayControl.setEnabled( enable );
    }
    
    public void setPushModel( boolean pushMode )
    {
        m_viewModel.setPushModel( pushMode );
    }
    
    public void setFilterText( FilterText filterText )
    {
        m_viewModel.setFilterText( filterText );
    }
    
    private boolean isMultiSelect( int style )
    {
        // Multi-select is on only when the SWT.MULTI bit is set in the style.
        if( ( style & SWT.MULTI ) != 0 )
        {
            return true;
        }
        return false;
    }
    
    public IObservableValue observeText()
    {
        // Tracks the inner text field's text, updated on every Modify event.
        return WidgetProperties.text( SWT.Modify ).observe( getControl() );
    }
    
    public void setContextData( Map<String, Object> map )
    {
        m_viewModel.setContextData( map );
    }
}
