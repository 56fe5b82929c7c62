/*
 * Maps one named property of a component onto an SWT control for a stylesheet form, as an abstract
 * bean whose subclasses supply the widget-specific load, save and value-setting steps. Loading
 * goes from a component, component type or descriptor into the abstract load overloads and then
 * clears the dirty flag. Saving asks getPropertyToSave for the value and reads the shared savable
 * flag to decide whether to write it back. Every change to the dirty flag, and every data-binding
 * change, is sent to the listeners registered on the bean. setupDataBinding must run in order: it
 * builds the typed view model and converters from the descriptor, then binds visibility, then lets
 * subclasses bind values; hidden widgets are dropped from their GridData layouts.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.commonclient.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.services.ITCDateFormaterFactoryService;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.databinding.ConvertStringToTCDate;
import com.teamcenter.rac.viewer.databinding.ConvertTCBooleanToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCCharToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCDateToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCDoubleToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCFloatToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCIntegerToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCShortToString;
import com.teamcenter.rac.viewer.databinding.ConvertTCStringToString;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.soa.client.model.LovValue;
import com.teamcenter.soa.client.model.NamingRule;
import com.teamcenter.soa.client.model.RulePattern;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.conversion.text.StringToNumberConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.internal.databinding.conversion.StringToCharacterConverter;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base class for Form component property mapping.
 *
 */
@SuppressWarnings("deprecation")
public abstract class AbstractPropertyBean<E> implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent, IPropertyChangeListener {
    /**
     * Name of the property this bean edits; when null, load skips the property lookup and
     * getPropertyToSave marks the bean as not savable.
     */
    protected String property;
    protected boolean mandatory = false;
    protected boolean modifiable = true;
    /**
     * Descriptor of the property, shared by the default-value conversion, the data-binding setup,
     * the numeric-type check and the naming-rule description; most of those do nothing when it is
     * null.
     */
    protected TCPropertyDescriptor descriptor;
    protected IBOCreateDefinition createDef;
    public static final String DEBUG = "stylesheet,form,property,properties";
    /**
     * Set to false by getPropertyToSave(TCComponent) when there is no property name, and read by
     * save and saveProperty to decide whether the computed property is written or returned.
     */
    protected boolean savable;
    private Control control;
    protected boolean isDirty = false;
    /**
     * Listeners notified of dirty changes and BEAN_MODIFIED events; addPropertyChangeListener
     * keeps each listener at most once.
     */
    private final List<IPropertyChangeListener> m_listeners = new ArrayList<IPropertyChangeListener>();
    protected IFormProvider formProvider;
    /**
     * Property name carried by the event that propertyChange fires; the listener added in
     * load(Object, boolean) reacts only to events with this name.
     */
    public static final String BEAN_MODIFIED = "BEANMODIFIED";
    /**
     * Event identifiers passed to ClientEventDispatcher; the default validate fires only the
     * success one.
     */
    public static final String BEAN_VALIDATION_SUCCESSFUL = "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationsuccess";
    public static final String BEAN_VALIDATION_FAILED = "com/teamcenter/rac/viewer/stylesheet/beans/beanvalidationfailure";
    public static final String EXCEPTION_MESSAGE = "EXCEPTION_MESSAGE";
    /**
     * datadriven: NULL property value null string
     */
    public static final String NULL_VALUE = "null";

    
    /**
     * Optional parameter table; setAIFPropertyDataBean reads its "name" key to override the view
     * model's name.
     */
    private Map m_beanParamTable = null;
	private Viewer m_viewer;
    public Label beanLabel;
    private Composite m_labelComposite;
    
    /**
	 * This conditional data bean is used as a model for all of the data binding
	 */
    protected AIFPropertyDataBean<?> m_dataBeanViewModel;
    
    /**
     * Converters and update strategies built by setAIFPropertyDataBean from the descriptor type,
     * kept in fields so a bindValues override can reuse them.
     */
    protected IConverter m_targetToModelConverter;
    protected IConverter m_modelToTargetConverter;
    protected UpdateValueStrategy m_targetToModelStrategy;
    protected UpdateValueStrategy m_modelToTargetStrategy;
    /**
     * Binding context recreated by every bindVisibility call.
     */
    protected DataBindingContext m_ctx;
    
    public Map getBeanParamTable() {
		return m_beanParamTable;
	}

	public void setBeanParamTable(Map beanParamTable) {
	    this.m_beanParamTable = beanParamTable;
	}

	protected Viewer getViewer() {
		return m_viewer;
	}

	public void setViewer(Viewer viewer) {
	    this.m_viewer = viewer;
	}
    
    
    
    public AbstractPropertyBean(Control widget) {
        control = widget;
    }

    public AbstractPropertyBean() {

    }

    public void setProperty(String propertyID) {
        this.property = propertyID;
    }

    public String getProperty() {
        return property;
    }
    
    /**
     * Implements a visibility binding to the target widgets. Uses a data binder bean as a model and binds the
     * visible property of the control to the model's visibility property.	
     */
    protected void bindVisibility()
    {
    	// A fresh context replaces any earlier one, so the field holds only the bindings made by
    	// the latest call.
    	m_ctx = new DataBindingContext();
       
    	// Nothing is bound unless setAIFPropertyDataBean has already built a view model, which is
    	// why setupDataBinding calls it first.
    	if(getControl() != null && m_dataBeanViewModel != null)
       {
			// bind the visibility for the target widget
       		ISWTObservableValue targetObservableValue = WidgetProperties.visible().observe(getControl());
			IObservableValue modelObservableValue = BeansObservables.observeValue(m_dataBeanViewModel, "visibility");
			// Uses the default strategies, so the control's visible state and the model's
			// "visibility" value are kept in step in both directions.
			m_ctx.bindValue(targetObservableValue, modelObservableValue);
			
			// bind the visibility for target label if created
			
			if(beanLabel != null)
			{
				targetObservableValue = WidgetProperties.visible().observe(beanLabel);
				modelObservableValue = BeansObservables.observeValue(m_dataBeanViewModel, "visibility");	
				m_ctx.bindValue(targetObservableValue, modelObservableValue);
			}

			// bind the visibility for parent composite
			if(m_labelComposite != null)
			{
				targetObservableValue = WidgetProperties.visible().observe(m_labelComposite);
				modelObservableValue = BeansObservables.observeValue(m_dataBeanViewModel, "visibility");	
				m_ctx.bindValue(targetObservableValue, modelObservableValue);
			}
       }
    }

    /**
     * Binds values to all of the target widgets. Override if there are multiple widgets using the TCPropertyBean class.
     * 
     * @param prop
     */
    protected void bindValues(TCProperty prop)
    {

    }
    
    public boolean getMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatoryFlag) {
        this.mandatory = mandatoryFlag;
    }
    
    public boolean isMandatory()
    {
        return mandatory;
    }

    public abstract void setModifiable(boolean modifiable);

    public boolean getModifiable() {
        return modifiable;
    }

    public abstract Object getEditableValue();

    /**
     * Reports a change only when the bean is dirty, and component and property name are both
     * present; the comparison is then left to the TCProperty overload.
     */
    public boolean isPropertyModified(TCComponent comp) throws Exception {
        boolean modified = false;
        if(isDirty() && comp != null && property != null)
        {
        	// A null result leaves modified as false instead of failing.
        	TCProperty prop = comp.getTCProperty(property);
        	if(prop != null)
        	{
        		modified = isPropertyModified(prop);
        	}
        }
        return modified;
    }

    /**
     * With a property name, component must be non-null because its property is looked up directly;
     * with none, only the dirty flag is cleared.
     */
    public void load(TCComponent component) throws Exception {
    	TCProperty prop = null;
    	if(property != null) {
    		prop = component.getTCProperty(property);
    		load(prop);
    	}
    	// Loading puts fresh values into the widget, so the bean starts clean and listeners
    	// receive a dirty=false event.
    	setDirty(false);
    }

    public abstract void load(TCProperty property) throws Exception;

    /**
     * Resolves the descriptor by this bean's property name; a null type skips loading but still
     * clears the dirty flag.
     */
    public void load(TCComponentType componentType) throws Exception {
    	TCPropertyDescriptor pd = null;
    	if(componentType != null) {
    		pd = componentType.getPropertyDescriptor(property);
    		load(pd);
    	}
    	setDirty(false);
    }

    public abstract void load(TCPropertyDescriptor tcpropertydescriptor) throws Exception;

    /**
     * Writes the property only when getPropertyToSave left savable true; the dirty flag is cleared
     * in both cases.
     */
    public void save(TCComponent component) throws Exception
    {
    	TCProperty prop = getPropertyToSave(component);
    	if(savable) {
    		component.setTCProperty(prop);
    	}
    	setDirty(false);
    }
    
    /**
     * When there is no property name the bean becomes unsavable and null is returned; otherwise
     * the value is computed by the TCProperty overload.
     */
    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
    	TCProperty prop = null;
    	if(property != null) {
    		prop = getPropertyToSave(component.getTCProperty(property));
    	}
    	else {
    		savable = false;
    	}
    	return prop;
    }

    public abstract TCProperty getPropertyToSave(TCProperty property) throws Exception;

    /**
     * The owning component of the computed property performs the write, so a null result skips the
     * write even when savable is true.
     */
    public void save(TCProperty property) throws Exception {
    	TCProperty modifiedProperty = getPropertyToSave(property);
    	if(savable && modifiedProperty != null) {
    		modifiedProperty.getTCComponent().setTCProperty(property);
    	}
    	setDirty(false);
    }
    
    public abstract void setUIFValue(Object value);

    /**
     * Needs a control to have been set, through the constructor or setControl, because it is
     * dereferenced directly.
     */
    public void setVisible(boolean visible) {
        control.setVisible(visible);
    }

    /**
     * Returns the property to save only when the bean is savable; in that case the dirty flag
     * stays set, and the unsavable path clears it and returns null.
     */
    public TCProperty saveProperty(TCComponent component) throws Exception {
    	TCProperty prop = getPropertyToSave(component);
    	TCProperty propToReturn = null;
    
    	if(savable) {
    		propToReturn = prop;
    	}
    	else {
    		setDirty(false);
    	}
    	
    	return propToReturn;
    }

    /**
     * Same rule as the component overload, but the value comes from the given model property.
     */
    public TCProperty saveProperty(TCProperty modelProperty) throws Exception {
    	TCProperty prop = getPropertyToSave(modelProperty);
    	TCProperty propToReturn = null;
    
    	if(savable) {
    		propToReturn = prop;
    	}
    	else {
    		setDirty(false);
    	}
    	
    	return propToReturn;	
    }
    
    public boolean isDirty()
    {
    	return isDirty;
    }
    
    /**
     * Fires even when the flag does not change, with Boolean old and new values and the property
     * name as the event property.
     */
    public void setDirty(boolean dirtyFlag)
    {
    	boolean oldDirty = isDirty;
    	isDirty = dirtyFlag;
    	firePropertyChange(this, getProperty(), oldDirty, dirtyFlag);
    }
    
    /**
     * Event type used for dirty-flag notifications, so listeners can tell them apart from the
     * plain PropertyChangeEvent used for BEAN_MODIFIED.
     */
    public static class BeanDirtyEvent extends PropertyChangeEvent
    {
		public BeanDirtyEvent (Object source, String property, Object oldValue, Object newValue) {
			super(source, property, oldValue, newValue);
		}
    }
    
    /**
	 * Signals the property change occurred to the external listeners
	 * 
	 * @param source
	 * @param property
	 * @param oldValue
	 * @param newValue
	 * 
	 */
	protected void firePropertyChange(Object source, String property,
			   Object oldValue, Object newValue) {
		PropertyChangeEvent evt = new BeanDirtyEvent(source, property, oldValue, newValue);

		// Iterates the live list, unlike fireBeanModifiedPropertyChangeEvent, which iterates a
		// snapshot.
		if(m_listeners.size() > 0)
		{
			for ( final IPropertyChangeListener listener : m_listeners )
			{
				listener.propertyChange(evt);
			}
		}
	}
	
	/**
	 * Adds an external listener
	 * 
	 * @param listener
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		
		// Uses equals, so registering the same listener twice leaves one entry and one
		// notification per event.
		if(!m_listeners.contains(listener))
		{
			m_listeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener when the listener has been disposed
	 * 
	 * @param listener
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		m_listeners.remove(listener);
	}
    
    
	
	/**
	 * Override property change method. This will be called when data bindings occur.
	 * By default this method will set the state of the control to dirty. Widget controls
	 * inheriting from this class can override the setting of the dirty flag.
	 */
	public void propertyChange(PropertyChangeEvent event) 
	{
		// Sets dirty before firing BEAN_MODIFIED, so listeners see both the dirty event and then
		// the current editable value as the new value.
		setDirty(true);
		fireBeanModifiedPropertyChangeEvent(new PropertyChangeEvent(this, BEAN_MODIFIED,"", getEditableValue()));
	}
	
	/**
	 * Raise the property changed event
	 * 
	 * @param event
	 */
	protected void fireBeanModifiedPropertyChangeEvent(PropertyChangeEvent event) {
		    // Copies the listeners to an array first, so a listener that adds or removes listeners
		    // while handling the event does not affect this loop.
		    Object[] listeners = m_listeners.toArray();
		    for (Object l : listeners) {
		      ((IPropertyChangeListener) l).propertyChange(event);
	    }
	}
	/**
	 * Implements basic TCProperty bindings
	 * 
	 * @param property
	 */
	public void setupDataBinding(TCProperty property) 
	{
		// Order matters: the view model must exist before visibility is bound, and subclasses bind
		// values last with the converters already in place.
		setAIFPropertyDataBean(property);
		bindVisibility();
		bindValues(property);
	}

    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }
    
    public void setCreateDefintion(IBOCreateDefinition cd) {
        createDef = cd;
    }
    
    public IBOCreateDefinition getCreateDefintion() {
        return createDef;
    }
    
    /**
     * Returns null when no descriptor is set, which makes setDefaultAsUIFvalue do nothing and
     * return false.
     */
    public String getDefaultValue()
    {
    	String defaultValue = null;
    	if(descriptor != null)
    	{
    		defaultValue = descriptor.getDefaultValue();
    	}
    	return defaultValue;
    }
    /**
     * Sets the default string value to the real UI control (Boolean, Date, Int, etc). This method looks up
     * descriptor to get defaultValue and tries to convert to respective UIF type before passing to setUIFValue method
     */
    public boolean setDefaultAsUIFvalue()
    {
    	// Returns true whenever a non-empty default exists, even if the value is passed through as
    	// a string.
    	boolean result = false;
    	String defaultValue = getDefaultValue();
    	Object objectValue = defaultValue;
    	// Without a descriptor the raw string goes to the widget unchanged.
    	if(defaultValue != null && defaultValue.isEmpty() == false) {
    		if(descriptor == null) {
    			setUIFValue(defaultValue);
    		}else {
    			int type = descriptor.getType();    	       
    	    	boolean isArray = descriptor.isArray();
    	    	String[] values = null;
    	    	if(isArray)
    	    	{
    	    		// Array defaults are comma-separated, with no trimming; for an integer array,
    	    		// "1,2,3" becomes Integer[]{1,2,3}, but "1, 2" passes " 2" to Integer.valueOf,
    	    		// which throws NumberFormatException.
    	    		values = defaultValue.split(",");
    	    		objectValue = values;
    	    	}
    	    	// Types that no case handles keep objectValue as the original string, or as the
    	    	// String[] for arrays.
    	    	switch(type)
    	    	{
    	    		case 7: // short
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Short[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Short[])objectValue)[count++] = Short.valueOf(val);
    	    					}
    	    				}
    	    			}else {
    	    				// Malformed numeric text throws NumberFormatException from here out of
    	    				// the method, before setUIFValue is called.
    	    				objectValue = Short.valueOf(defaultValue);
    	    			}    	    			
    	    			break;
    	    		case 5: // integer
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Integer[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Integer[])objectValue)[count++] = Integer.valueOf(val);
    	    					}
    	    				}
    	    			}else {
    	    				objectValue = Integer.valueOf(defaultValue);
    	    			}    	    			
    	    			break;
    	    		case 3: // double
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Double[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Double[])objectValue)[count++] = Double.valueOf(val);
    	    					}
    	    				}
    	    			}else {
    	    				objectValue = Double.valueOf(defaultValue);
    	    			}
    	    			break;
    	    		case 4: // float
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Float[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Float[])objectValue)[count++] = Float.valueOf(val);
    	    					}
    	    				}
    	    			}else {
    	    				objectValue = Float.valueOf(defaultValue);
    	    			}
    	    			break;
    	    		case 6: // boolean
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Boolean[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Boolean[])objectValue)[count++] = Boolean.valueOf(val);
    	    					}
    	    				}
    	    			}else {
    	    				// Boolean.valueOf yields true only for "true" in any letter case; any
    	    				// other text, such as "yes", becomes false.
    	    				objectValue = Boolean.valueOf(defaultValue);
    	    			}
    	    			break;
    	    		case 1: // char
    	    			if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Character[values.length];
    	    					int count = 0;
    	    					for(String val : values)
    	    					{
    	    						((Character[])objectValue)[count++] = val.charAt(0);
    	    					}
    	    				}
    	    			}else {
    	    				objectValue = defaultValue.charAt(0); // assumed one char in string
    	    			}
    	    			break;
    	    		case 2: // date
    	    			// Dates are parsed with the session's default date format, reached through
    	    			// the descriptor's type component.
    	    			SimpleDateFormat df = descriptor.getTypeComponent().getSession().askTCDateFormat().askDefaultDateFormat();
    					if(isArray)
    	    			{
    	    				if(values != null && values.length > 0)
    	    				{
    	    					objectValue = new Date[values.length];
    	    					int count = 0;
    	    					try {
    	    					for(String val : values)
    	    					{
    	    						((Date[])objectValue)[count++] = df.parse(val);    	    						
    	    					}
    	    					}catch(ParseException pe) {
    	    					    // One bad element stops the loop, and the widget gets the
    	    					    // whole String[] instead of a partly filled Date[].
    	    					    objectValue = values; /* if parse issue we return original array! */
    	    					}
    	    				}
    	    			}
    					else {
    						try {
								objectValue = df.parse(defaultValue);
							} catch (ParseException e) {
								 objectValue = defaultValue; /* if parse issue we return original defaultValue! */
							}
    					}
    	    			break;    	    			
    	    		default:    	    			
    	    			break;
    	    	}
    	    	// Reached for every type, including the unconverted default case.
    	    	setUIFValue(objectValue);
    		}
    		result = true;
    	}
    	
    	return result;
    }

    public void processPropertyInfo(Map map)
    {
    
    }
    public void addListener(Listener listener) {
    
    }

    /**
     * Sets the seed property value from the adapted property source and, if requested, adds listeners that
     * set the edited value back on the property source.
     */
    public void load(Object target, final boolean addListeners)
    {

    	// The target is adapted to an IPropertySource; a target with no such adapter causes no
    	// read, no listeners and no seed value.
    	final IPropertySource propertySource = AdapterUtil.getAdapter(target, IPropertySource.class);
    	final TCPropertyDescriptor propertyDescriptor = descriptor;
    	if(propertySource != null)
    	{
    		// The descriptor itself is used as the property id, both here and for every
    		// write-back.
    		final Object value = propertySource.getPropertyValue(propertyDescriptor);
    		if(addListeners)
        	{
    			class IC_Listener implements Listener
        		{
    				public void handleEvent(Event event)
        			{
    					// Text edits are pushed on focus loss, and on Modify only while the
    					// control lacks focus, so values set by code reach the source while typing
    					// waits until the user leaves the field.
    					if(event.type == SWT.FocusOut || (event.type == SWT.Modify && control.isFocusControl() == false)
    							 || event.type == SWT.Selection || event.type == SWT.KeyUp){
    						propertySource.setPropertyValue(propertyDescriptor, getEditableValue());
    					}
    				}
        		}
        		IC_Listener listener = new IC_Listener();
        		// Text controls and SWTComboBox controls get widget listeners; any other control
        		// depends on the BEAN_MODIFIED events fired by propertyChange.
        		if(control instanceof Text) {
            		control.addListener(SWT.Modify, listener);
            		control.addListener(SWT.FocusOut, listener);
            	}else if(control instanceof SWTComboBox) {
            		((SWTComboBox)control).addActionListener(SWT.Selection, listener);
            		((SWTComboBox)control).addActionListener(SWT.KeyUp, listener);
            	}else {
            		addPropertyChangeListener(new IPropertyChangeListener()
            		{
    					public void propertyChange(PropertyChangeEvent event) {
    						if(event.getProperty().equals(BEAN_MODIFIED))
    						{
    							// Reads the value from the event's source bean, not from this
    							// instance.
    							AbstractPropertyBean source = (AbstractPropertyBean)event.getSource();
    							propertySource.setPropertyValue(propertyDescriptor, source.getEditableValue());
    						}
    					}

            		});
            	}
        	}
    		// The seed is applied after any listeners are attached.
    		setSeedValue(target, value);
    	}

    }


	/**
	 * @param valueToSet  value to be set
	 */
	protected void setSeedValue(Object target, Object valueToSet) 
	{
		// A TCProperty whose null verdict is true is shown through its UIF value; otherwise its
		// stored value is used.
		if(valueToSet instanceof TCProperty) {
			TCProperty prop = (TCProperty) valueToSet;
			if(	prop.getNullVerdict() == true) {
				setUIFValue(prop.getUIFValue());
			}else {
				Object internalValue = prop.getPropertyValue();
				// Only LegacyPropertyBridgeBean instances whose descriptor has localizable LOVs
				// convert stored LOV values to display values.
				if (this instanceof LegacyPropertyBridgeBean)
				{
					TCPropertyDescriptor propertyDescriptor = prop.getPropertyDescriptor();
					if(propertyDescriptor.isAttachedWithLocalizableLOVs())
					{
						internalValue =  convertInternalValueOfLOVToDisplayValue(internalValue, propertyDescriptor);
					}
				}
				setUIFValue(internalValue);
			}	
		}else {
			setUIFValue(valueToSet);
		}
	}

	/**
	 * Converts only array values; each element becomes the display value of its matching LOV
	 * entry, the last match winning, or null if none matches. For example {"A","B"} with only
	 * A→"Alpha" in the list gives {"Alpha", null}. Scalars are returned unchanged.
	 */
	private Object convertInternalValueOfLOVToDisplayValue(Object internalValue, TCPropertyDescriptor propertyDescriptor) {
		try {
			List<?> lovValues = propertyDescriptor.getLOV().getListOfValues().getValues();
			if(internalValue instanceof Object[]){
				Object[] values = (Object[])internalValue;
				Object[] displayValues = new Object[values.length];
				int i=0;
				for(Object value: values){
					String displayValue = null;

					for(Object lovValue: lovValues){
						LovValue tempLov= (LovValue)lovValue;
						if(tempLov.getValue().equals(value)){
							displayValue = tempLov.getDisplayValue();
						}
					}
					displayValues[i] = displayValue;
					i++;
				}
				return displayValues;
			}
			return internalValue;
		} catch (TCException e) {
			// A failed LOV lookup is logged and the stored value is returned unconverted.
			Logger.getLogger(AbstractPropertyBean.class).error(e.getLocalizedMessage(), e);
		}
		return internalValue;
	}

	public void dispose(){
    	
    }
	
	/**
     * Adds a focus listener for the control.
     */
    public void addFocusListener()
    {
    
        if (control != null)
        {
        	// Does nothing when no control has been set yet.
        	SWTUIUtilities.addFocusListener(control,true,false);
        }
    }

    /**
     * Validation framework to be implemented on all property beans
     */
    public void validate() {
        // The default validation always succeeds at once; subclasses that check values override
        // this.
        ClientEventDispatcher.fireEventNow(this, BEAN_VALIDATION_SUCCESSFUL);
    }

	public void setContextData(Map<String, Object> contextData) {
	}

	public void setOperationName(String name) {
	
	}

	/**
	 * @return String : Gets description of NamingRule patterns
	 */
	
	public String getDescription()
	{
		// Needs a descriptor, because it is dereferenced before any null check.
		NamingRule namingRule = descriptor.getNamingRule();
		StringBuilder result  = null;
		if(namingRule != null)
		{
			List<?> patterns =  namingRule.getPatterns();
			if(patterns != null && ! patterns.isEmpty())
			{
				// Builds a localized prefix line, then one numbered line per pattern, such as
				// "1.<first pattern>\n2.<second pattern>\n"; with no rule or no patterns the
				// result is null.
				result = new StringBuilder();
				result.append(AbstractAutoAssignBean.appReg.getString("message.PREFIX")+"\n");
				for(int i = 0 ; i < patterns.size(); i++)
				{
					result.append((i+1)+"."+((RulePattern) patterns.get(i)).getPattern()+"\n");
				}
			}
		}
		return (result != null)?result.toString():null;
	}
	@SuppressWarnings("deprecation")
	public boolean isForNumericPropertyType() {
		// Only the short, integer, double and float descriptor types count as numeric; char,
		// boolean, date and a missing descriptor give false.
		boolean isWidgetNumericType = false;
		if(descriptor != null)
		{
			int type = descriptor.getType();
			switch(type)
			{
    	    		case 7: // short
    	    		case 5: // integer
    	    		case 3: // double
    	    		case 4: // float
    	    			isWidgetNumericType = true;
    	    			break;			
    	    	    default:
    	    		   break;
			}
		}
		return isWidgetNumericType;
	}
	
	public void setFormProvider(IFormProvider provider) {
		this.formProvider = provider;
	}
	
    /**
    *
    * Initializes the PropertyDataBean and sets the initial values
    * @param property
    */
   protected void setAIFPropertyDataBean(TCProperty property)
   {
   	// Without a descriptor no model, converter or visibility listener is created, and
   	// bindVisibility later binds nothing.
   	if(descriptor != null)
   	{
   		m_targetToModelStrategy = new UpdateValueStrategy();
    	// Model-to-target updates use POLICY_NEVER, while target-to-model updates use the default
    	// policy, so only widget edits are pushed automatically through these strategies.
    	m_modelToTargetStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER);
      	switch(descriptor.getType())
      	{
      		case 8: // string
    			m_dataBeanViewModel = new AIFPropertyDataBean<String>();
    			m_modelToTargetConverter = new ConvertTCStringToString();
    			break;
    		case 7: // short
    			m_dataBeanViewModel = new AIFPropertyDataBean<Short>();
           		m_targetToModelConverter = StringToNumberConverter.toShort(false);
           		m_modelToTargetConverter = new ConvertTCShortToString();       
    			break;
    		case 5: // integer
    			m_dataBeanViewModel = new AIFPropertyDataBean<Integer>();
        		m_targetToModelConverter = StringToNumberConverter.toInteger(false);
                m_modelToTargetConverter = new ConvertTCIntegerToString();
    			break;
    		case 3: // double
    			m_dataBeanViewModel = new AIFPropertyDataBean<Double>();
                m_targetToModelConverter = StringToNumberConverter.toDouble(false);
                m_modelToTargetConverter = new ConvertTCDoubleToString();  
    			break;
    		case 4: // float
    			m_dataBeanViewModel = new AIFPropertyDataBean<Float>();
                m_targetToModelConverter = StringToNumberConverter.toFloat(false);
                m_modelToTargetConverter = new ConvertTCFloatToString();  
    			break;
    		// Boolean and string types get only a model-to-target converter; the target-to-model
    		// strategy keeps its default conversion.
    		case 6: // boolean
    			m_dataBeanViewModel = new AIFPropertyDataBean<Boolean>();
    			m_modelToTargetConverter = new ConvertTCBooleanToString();  
    			break;
    		case 1: // char
    			m_dataBeanViewModel = new AIFPropertyDataBean<Character>();
    			m_targetToModelConverter = new StringToCharacterConverter(false);
                m_modelToTargetConverter = new ConvertTCCharToString();
    			break;
    		case 2: // date
    			m_dataBeanViewModel = new AIFPropertyDataBean<Date>();
    			  // Unlike setDefaultAsUIFvalue, which asks the descriptor's session, the date
    			  // format here comes from the OSGi date-formatter service.
    			  ITCDateFormaterFactoryService tcdateFormaterFactoryService = OSGIUtil.getService(Activator
                          .getDefault(), ITCDateFormaterFactoryService.class);
    			SimpleDateFormat sdf = tcdateFormaterFactoryService.askDefaultDateFormat(); 
            	m_targetToModelConverter = new ConvertStringToTCDate(sdf);
            	m_modelToTargetConverter = new ConvertTCDateToString(sdf);
    			break;
    		case 12:
    			m_dataBeanViewModel = new AIFPropertyDataBean<String>();
    			m_modelToTargetConverter = new ConvertTCStringToString();
    			break;
    	   case 9:
    	   case 10:
    	   case 11:
    	   case 13:
    	   case 14:
    			// These types get an untyped model and no converters.
    			m_dataBeanViewModel = new AIFPropertyDataBean<Object>();
    			break; 
    	   default:
    			break;
      		}
      		
      		if(m_dataBeanViewModel != null)
      		{
      			// The model name comes first from the live property, then from the descriptor
      			// name, and finally from the parameter table's "name" entry, which overrides both.
      			m_dataBeanViewModel.setProperty(descriptor.getName(), descriptor.getType());
      			if(property != null)
      			{
           			m_dataBeanViewModel.setName(property.getPropertyName());
      			}else if(descriptor.getName() != null){
      				m_dataBeanViewModel.setName(descriptor.getName());
      			}
      			if( m_beanParamTable != null )
      			{
      			 	if(m_beanParamTable.containsKey("name"))
           			{
           		 		String name = (String)m_beanParamTable.get("name");
           		 		m_dataBeanViewModel.setName(name);
           			}
      			}
      		
      			// Converters are attached only when this type set them, so strategies for types
      			// without one keep their default behaviour.
      			if(m_targetToModelConverter != null)
      			{
      				m_targetToModelStrategy.setConverter(m_targetToModelConverter);
      			}
      		
      			if(m_modelToTargetConverter != null)
      			{
      				m_modelToTargetStrategy.setConverter(m_modelToTargetConverter);
      			}
      		}
      
      		if(getControl() != null){
    	  		// The processor is not stored; the Hide and Show listeners it registers on the
    	  		// control keep it alive.
    	  		new IC_BeanVisibilityProcessor(getControl(),getBeanLabel(),getLabelComposite());
      		}
      }
   }
   
    public Composite getLabelComposite() {
    	return m_labelComposite;
	}

	public void setLabelComposite(Composite m_labelComposite) {
		this.m_labelComposite = m_labelComposite;
	}

	public AIFPropertyDataBean<?> getDataBeanViewModel() {
		return m_dataBeanViewModel;
	}


	private Label getBeanLabel() {
		return beanLabel;
	}

	public void setBeanLabel(Label beanLabel) {
		this.beanLabel = beanLabel;
	}

   
	public TCPropertyDescriptor getPropertyDescriptor() {
		return descriptor;
	}
	
	/**
	 * Keeps layouts compact: when the control is hidden, its GridData, its label's and its
	 * background composite's all get exclude set, so GridLayout frees their space, and every
	 * ancestor up to the enclosing section is laid out again.
	 */
	private class IC_BeanVisibilityProcessor {
		private final Control widgetControl;
		private final Label widgetLabel; 
		private final Composite propertyBackground;
		
		public IC_BeanVisibilityProcessor(Control control,Label label,Composite background) {
			super();
			this.widgetControl = control;
			this.widgetLabel = label;
			this.propertyBackground = background;
			
			if(this.widgetControl!=null)
			{
				this.widgetControl.addListener(SWT.Hide, new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						// On Hide the argument is true and the row is excluded; on Show the same
						// test gives false, so the row is restored.
						updateWidgets(event.type == SWT.Hide);
					}
				});
				this.widgetControl.addListener(SWT.Show, new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						updateWidgets(event.type == SWT.Hide);
						
					}
				});
			}
		}
		
		private void updateWidgets(boolean exclude)
		{
			// The control, and the label and background when present, must use GridData layout
			// data, or this cast throws ClassCastException.
			GridData control = (GridData)widgetControl.getLayoutData();

			// exclude the entire line if hidden
			control.exclude = exclude;
			widgetControl.setLayoutData(control);
			
			if(widgetLabel != null)
			{
				GridData label = (GridData)widgetLabel.getLayoutData();
				label.exclude = exclude;
				widgetLabel.setLayoutData(label);
			}
			
			// Layout runs from the innermost container outward, because each parent sizes itself
			// from its children's layout data.
			Composite container = widgetControl.getParent();
			container.redraw();
			container.layout(true);
			
			if(propertyBackground != null)
			{
				GridData propertyLayout = (GridData)propertyBackground.getLayoutData();
				propertyLayout.exclude = exclude;
				propertyBackground.setLayoutData(propertyLayout);
				propertyBackground.layout(true);
			}
			
			Composite propertySource = container.getParent();
			propertySource.redraw();
			propertySource.layout(true);
			
			// One more level to be safe!
			 Section sectionControl = AdapterUtil.getAdapter(propertySource.getParent(),Section.class);
			// Calls setExpanded with its current value, and only when the section is expanded;
			// collapsed sections are left alone.
			if(sectionControl != null)
			{
				boolean expanded = sectionControl.isExpanded();
				if(expanded)
				{
					sectionControl.setExpanded(expanded);
				}
			}
			
			propertySource.getParent().redraw();
			propertySource.getParent().layout(true);
			
			// The background's own parent is laid out as well, since it may not be one of the
			// ancestors laid out above.
			if(propertyBackground != null)
			{
				propertyBackground.getParent().layout(true);
			}
			
			// Parent container needs layout!
			widgetControl.getParent().getParent().layout(true);
		}
	}
	
}
