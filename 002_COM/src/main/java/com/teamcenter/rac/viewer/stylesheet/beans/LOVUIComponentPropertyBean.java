/*
 * Connects one property of a TCComponent, or a property descriptor when no component exists, to an
 * LOVUIComponent list-of-values control. A constructor stores the LOV sizing settings and the
 * parent composite, and processPropertyInfo can replace those settings; they reach the control
 * only through the setLovComponent calls in the constructor or in load. Either load method
 * configures the control once, registers this bean for session component events and combo property
 * changes, and for a property also selects the current value. Incoming input events and combo
 * changes mark the bean dirty. isPropertyModified and getPropertyToSave compare the control's
 * value and text with the property for each property type, and only getPropertyToSave writes the
 * change. closeSignaled removes the session listener again.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFInputEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.controls.LOVUIComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A GUI Model class, an LOV based property representation.
 * This class uses bean interface to encapsulate the property data.
 */
@Deprecated
public class LOVUIComponentPropertyBean extends AbstractPropertyBean implements
            InterfaceAIFComponentEventListener,
            InterfaceSignalOnClose
{
    /**
     * LOVUIComponentPropertyBean logger
     */
    private static final Logger logger = Logger.getLogger(LOVUIComponentPropertyBean.class);

	/**
	 * LOV name looked up through the session when the loaded property or descriptor has no LOV of
	 * its own. Both constructors reset it to an empty string, so only setLovName changes what the
	 * fallback lookup in load uses.
	 */
	protected String lovName = "";

	/**
     * Component object which is connected with the property
     */
	protected TCComponent m_component = null;

	/**
     * Property descriptor of this property
     */
    protected TCPropertyDescriptor tcPropDesc = null;

	/**
     * Parent composite of the LOV control
     */
	protected Composite parentComposite=null;

	/**
	 * Size handed to every setLovComponent call; processPropertyInfo sets it from the LOVSIZE
	 * entry and uses 0 when that entry is absent.
	 */
	private int lovSize;

	/**
	 * Name handed to setLovComponent next to lovName; it comes from the constructor argument or
	 * from the LOVNAME entry, which may be null.
	 */
	private String realLovName;

	/**
	 * Integer handed to setLovComponent; processPropertyInfo uses -1 when the PROPERTYINITIALVALUE
	 * entry is absent.
	 */
	private int intProperty;

	/**
	 * TCProperty handed on to setLovComponent; it is separate from the TCProperty that load,
	 * isPropertyModified and getPropertyToSave receive as arguments.
	 */
	private TCProperty tcProperty;
    
	/**
	 * UIComponent, the View for the Model (LOVUIComponentPropertyBean)
	 */
    private LOVUIComponent lovUIComponent = null;
    
    /**
     * Keep track of LOVComposite initialization status.
     */
    private boolean initializedLOVProperly = false;


	/**
	 * Starting value recorded by load(TCProperty): the raw property data, null for an empty
	 * property, or the unit-of-measure default text. Only the string-type branches (case 8) of
	 * isPropertyModified and getPropertyToSave compare the selection with it.
	 */
	private Object originalValue = null;
	
    /**
     * Keys read by processPropertyInfo. The LOVSIZE and PROPERTYINITIALVALUE entries must hold
     * Integer values, LOVNAME a String and TCPROPERTY a TCProperty, or the casts there throw
     * ClassCastException.
     */
    protected static final String LOVSIZE = "LOVSIZE";
	protected static final String LOVNAME = "LOVNAME";
	protected static final String PROPERTYINITALVALUE = "PROPERTYINITIALVALUE";
	protected static final String TCPROPERTY = "TCPROPERTY";
	

	/**
	 * Passes a null descriptor, so the LOV is found only through tccomponent; with a null
	 * tccomponent the descriptor branch fails inside the try and the exception is only logged.
	 */
	public LOVUIComponentPropertyBean(LOVUIComponent lovUIComponent, Composite customPanel, TCComponent tccomponent, String property, int lovsize, String lovname, int propertyValue, TCProperty tcProperty) {
		this(lovUIComponent, customPanel, tccomponent, null, property, lovsize, lovname, propertyValue, tcProperty);
		
	}
	/**
     * Create a GUI Model for LOVUIComponent as property presentation.
     * CTor for LOVUIComponentPropertyBean
     * @param lovUIComponent LOVUIComponent Object
     * @param customPanel Parent component for the Model
     * @param tccomponent TCComponent where the property is belonging to.
     * @param property Property name 
     */
	public LOVUIComponentPropertyBean(LOVUIComponent lovUIComponent, Composite customPanel, TCComponent tccomponent,TCPropertyDescriptor tcPropDesc, String property, int lovsize, String lovname, int propertyValue, TCProperty tcProperty) {
		super(null);
		// The property argument serves only to fetch the LOV below; the field stays empty until
		// load(TCProperty) sets it from the loaded property.
		this.property	= "";
		this.lovName	= "";
		this.lovUIComponent = lovUIComponent;
		
		this.m_component = tccomponent;
		this.tcPropDesc=tcPropDesc;
		this.parentComposite = customPanel;
		this.lovSize = lovsize;
		this.realLovName = lovname;
		this.intProperty = propertyValue;
		this.tcProperty = tcProperty;

		Control lovUIComponentControl = null;
		TCComponentListOfValues lov = null;
		
		// The LOV lookup and setLovComponent share one try, so a missing property or LOV skips
		// configuring the control but the constructor still finishes and attaches whatever control
		// the LOVUIComponent returns.
		try {
			if(this.m_component!=null)//with a component, take the LOV from its property
				lov = this.m_component.getTCProperty(property).getLOV();
			else//otherwise take the LOV from the descriptor
				lov=this.tcPropDesc.getLOV();
			// The default-value argument is null here, whereas load(TCPropertyDescriptor) passes
			// the descriptor's default value.
			lovUIComponent.setLovComponent(customPanel, lov, null, m_component, lovSize, realLovName, intProperty, tcProperty);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		// Only an SWTComboBox control gets this bean as property change listener, so
		// propertyChange marks the bean dirty only for combo-based LOVs.
		lovUIComponentControl = lovUIComponent.getLovUICompnent();
		if (lovUIComponentControl instanceof SWTComboBox) {
		    SWTComboBox combo = (SWTComboBox)lovUIComponentControl;
			combo.addPropertyChangeListener(this);
		}

		super.setControl(lovUIComponentControl);
	}

	/**
	 * Creates an empty LOVUIComponent so getLOVUIComponent is never null afterwards; the LOV
	 * settings keep their field defaults (size 0, null name, 0, null property) until
	 * processPropertyInfo runs, and the control is created later by load.
	 */
	public LOVUIComponentPropertyBean(FormToolkit toolKit, Composite parent,
                                      boolean isEditable, Map params)
    {

		this.parentComposite = parent;
		this.property	= "";
		this.lovName	= "";
		lovUIComponent = new LOVUIComponent();
	}

	@Override
	public Object getEditableValue() {
		// Returns the typed value held by the LOV control, which may be null when the user has
		// only typed text.
		return getLOVUIComponent().getValue();
	}

   

    /**
     * Decides whether the control holds a change without writing it, using the same per-type tests
     * as getPropertyToSave. savable is reset first so a result from an earlier call cannot leak. A
     * null or disabled property, a bean that is not modifiable, or a control with no LOV yet gives
     * false. Parsing errors (NumberFormatException, ParseException) are not caught here and reach
     * the caller.
     */
    @Override
    public boolean isPropertyModified(TCProperty tcProp) throws Exception {
        savable = false;

        if (tcProp == null) {
            return false;
        }

        if(!tcProp.isEnabled() || !modifiable)
        {
        	return false;
        }
        
        if(getLOVUIComponent().getLovComponent()==null)
            return false;
        // The typed value is preferred; the displayed text is the fallback when the value is
        // missing or of another type. oldValue is needed only by the string case.
        Object selectedValue = getLOVUIComponent().getValue();
        String sObj = getLOVUIComponent().getText();
        String oldValue = tcProp.getUIFValue();
        boolean bIsNull = tcProp.getNullVerdict();
        switch (tcProp.getPropertyType()) {
        // Char type: only the first character of the text counts, so text "AB" is compared as 'A'
        // with getCharValue. Empty text is a change only when the property currently holds a
        // value.
        case 1:
            if (sObj.length() > 0) {
                char temp = sObj.charAt(0);
                if ( bIsNull || (temp != tcProp.getCharValue())) {
                    savable = true;
                }
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }
            break;
        // Int type: an Integer selection wins, otherwise the text is parsed, so "12a" throws
        // NumberFormatException. Example: text "42" with a stored 41 sets savable; empty text on a
        // non-null property also sets it while intValue stays null.
        case 5:
            Integer intValue = null;
            if (selectedValue instanceof Integer) {
                intValue = (Integer) selectedValue;
            } else if ((sObj!=null)  && (sObj.length() > 0)) {
                intValue = Integer.valueOf(sObj);
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }
            if ( (intValue != null) &&
                (intValue.intValue() != tcProp.getIntValue())) {
                savable = true;
            }
            break;

        // Short type, handled like the int case; text outside the short range such as "70000"
        // makes Short.valueOf throw NumberFormatException.
        case 7:
            Short shValue = null;
            if (selectedValue instanceof Short) {
                shValue = (Short) selectedValue;
            } else if ((sObj!=null)  && (sObj.length() > 0)) {
                shValue = Short.valueOf(sObj);
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }
            if ( (shValue != null) &&
                (shValue.shortValue() != tcProp.getShortValue())) {
                savable = true;
            }
            break;

        // Float type: a Float selection is widened through its string form, so 0.1f becomes the
        // double 0.1 rather than 0.10000000149011612, and the result is compared with
        // getFloatValueAsDouble.
        case 4:
            Double objValue = null;
            if (selectedValue instanceof Float) {
                objValue = Double.parseDouble(selectedValue.toString());
            } else if ( (sObj!=null)  && (sObj.length() > 0)) {
                objValue = Double.valueOf(sObj);
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }
            if ( (objValue != null) &&
                (objValue.doubleValue() != tcProp.getFloatValueAsDouble())) {
                savable = true;
            }
            break;

        // Double type: objValue is the variable declared in the float case (one switch scope), so
        // it is reset to null before use.
        case 3:
            objValue = null;
            if (selectedValue instanceof Double) {
                objValue = (Double) selectedValue;
            } else if ( (sObj!=null)  && (sObj.length() > 0)) {
                objValue = Double.valueOf(sObj);
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }

            if ( (objValue != null) &&
                (objValue.doubleValue() != tcProp.getDoubleValue())) {
                savable = true;
            }
            break;

        // Date type: a Date selection is compared with equals, to the millisecond. Typed text is
        // first parsed, which throws ParseException when it does not match the session's default
        // date format, and is then compared as a string with the stored date formatted the same
        // way.
        case 2:
            Date newDate = null;
            Date tcDate = tcProp.getDateValue();
            if (selectedValue instanceof Date) {
                newDate = (Date) selectedValue;
                if (!newDate.equals(tcDate)) {
                    savable = true;
                }
            } else if ( (sObj!=null)  && (sObj.length() > 0)) {
                DateFormat format = tcProp.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                newDate = format.parse(sObj);

                // With no stored date uiValue is null, so any non-empty text counts as a change.
                String uiValue = (tcDate == null) ? null : format.format(tcDate);
                if (!sObj.equals(uiValue)) {
                    savable = true;
                }
            }
            else 
            {
            	if(!bIsNull)
            		savable=true;
            }
            break;

        // reference and relation types
        case 0:
        // Reference and relation types: a TCComponent selection is compared with equals; otherwise
        // differing text is a change only when the property is not null, so text typed into an
        // empty reference property is not reported here.
        case 9:
        case 10:
        case 11:
        case 13:
        case 14:
            TCComponent tcValue1 = tcProp.getReferenceValue();

                if ( (selectedValue != null) && (selectedValue instanceof TCComponent)) {
                    if (!selectedValue.equals(tcValue1)) {
                        savable = true;
                    }

                } else if (!sObj.equals(tcProp.getUIFValue()) && !bIsNull) {
                    savable = true;
                }
        
            break;

        // String type, tested in order: empty text with no original value means untouched; text
        // equal to the stored UI value means unchanged; otherwise only a non-null selection
        // differing from originalValue counts. Example: original "A", selection and text "B" gives
        // true.
        case 8:
            savable = false;

            // handle the original null value
            if (originalValue == null && sObj.isEmpty()) { // nothing done
                savable = false;
                break;
            }
            if (!sObj.isEmpty() && oldValue != null && oldValue.equals(sObj)) {
                savable = false;
                break;
            }
            if (selectedValue != null && !selectedValue.equals(originalValue)) { // new value is given
                savable = true;
            }
            break;
        case 12:
            // Note type: the displayed text is compared directly with the stored note value.
            String str = tcProp.getNoteValue();
            if (!sObj.equals(str)) {
                savable = true;
            }
            break;
        // Any other type, the logical type included, never reports a change.
        default:
            break;
        }
        return savable;
    }

   
    /**
     * Loads a property into the control in a fixed order: cache the descriptor, register the
     * session listener, attach the property, set up the LOV once, fall back to a named LOV, apply
     * the length limit, then select the value. A property with a null value returns early, which
     * skips the setDirty(false) at the end.
     */
    @Override
    public void load(TCProperty prop) throws Exception {
        Object propValue = null;
        TCComponent component = prop.getTCComponent();
        property = prop.getPropertyName();

        if (property != null) {
            // The descriptor is filled only when still unset, so the first descriptor seen stays
            // for later loads.
            if (null == descriptor) {
                descriptor = prop.getPropertyDescriptor();
            }
            /**
             * Note:
             * Keep track of the notifying TCComponent, as we want to match events to
             * this property name. The listener is removed again in closeSignaled().
             */
            m_component = component;
            // m_component must be set before this registration because processComponentEvents
            // matches events against it by identity.
            component.getSession().addAIFComponentEventListener(this);

            TCSession session = component.getSession();
            TCComponentListOfValues lov = prop.getLOV();
            
            getLOVUIComponent().setAttachedProp(prop);

            // Have the dependency solved first then the initLOV
            if (lov != null && !initializedLOVProperly) {
                // Set all the properties that derive their LOV using prop
                TCProperty[] interdependentProps = null;
                interdependentProps = lov.getInterdependentProperties(prop);
                getLOVUIComponent().setDependencyProps(interdependentProps);

                // Configured with the property's own LOV and a null default, after the dependent
                // properties are known to the control.
                getLOVUIComponent().setLovComponent(this.getParentComposite(), lov, null, m_component, lovSize, realLovName,
                                                    intProperty, tcProperty);
                // The control starts enabled only when both the descriptor and this bean allow
                // editing; a disabled property switches it off again further below.
                boolean enableLov = descriptor.isEnabled();
                enableLov = enableLov && modifiable;
                getLOVUIComponent().setEnabled(enableLov);
                // Set so that a second load with an LOV does not rebuild the control or add the
                // combo listener again; the value is still refreshed below on every load.
                initializedLOVProperly = true;

                // Register w/ the combo so it can signal when input is kicked
                // into it
                Control lovUIComponentControl = null;
                lovUIComponentControl = lovUIComponent.getLovUICompnent();
                if (lovUIComponentControl instanceof SWTComboBox) {
                	SWTComboBox combo = (SWTComboBox)lovUIComponentControl;
                    combo.addPropertyChangeListener(this);
                }

                this.setControl(lovUIComponentControl);

                // A required descriptor marks the control as mandatory and required and the bean
                // as mandatory.
                if (descriptor.isRequired()) {
                    getLOVUIComponent().setMandatory(true);
                    getLOVUIComponent().setRequired(true);
                    this.setMandatory(true);
                }

                boolean isVisible = descriptor.isDisplayable();
                if (!isVisible) {
                    this.setVisible(false);
                }

                // also disable if the property itself is disabled
                if (getLOVUIComponent().getLovUICompnent().isEnabled()) {
                    if (!prop.isEnabled()) {
                        getLOVUIComponent().setEnabled(false);
                    }
                }
            }

            // Trace output is written only when one of the listed debug categories is switched on.
            if( Debug.isOn("stylesheet,form,property,properties") )
            {
                Debug.println("LOVUIComponentPropertyBean:load propName=" + this.property +
                              " propValue=" + prop.toString() +
                              " lovName = " + lovName +
                              " getLOV()=" + prop.getLOV() +
                              " isNull=" + prop.getNullVerdict());
            }
            // Named-LOV fallback for a property without an LOV; unlike the LOV path it is not
            // guarded by initializedLOVProperly and runs on every load while a session exists.
            if (lov == null && session != null) {
                if (lovName != null) {
                    getLOVUIComponent().setLovComponent(this.getParentComposite(), session, lovName, m_component, lovSize, realLovName,
                                                        intProperty, tcProperty);
                }
            }
            
            // Only when the LOV usage equals 2 and the property is of the string type (8) is
            // typing limited to the descriptor's maximum string length; a maximum of 0 or less
            // leaves the control unlimited.
            if(lov!=null && lov.getListOfValuesUsage()==2)
            {
            	int maxLength = descriptor.getMaxStringLength();
                if(prop.getPropertyType()==8 && maxLength>0)
                {
                	lovUIComponent.setLengthLimit(maxLength);
                }                	
           }            

            // A null verdict, or a type-9 property without a referenced component, is shown as an
            // empty selection.
            if (prop.getNullVerdict() ||
                (prop.getPropertyType() == 9 &&
                (prop.getReferenceValue() == null))) {
                originalValue = null;

                // have a null value
                getLOVUIComponent().setSelectedValue(null);

                // An LOV whose name reads "Unit of Measures" shows the text-service default
                // instead of nothing, and originalValue takes that text so the string-type
                // comparisons treat it as the starting value.
                if (lov != null && lov.toString().equals("Unit of Measures"))
                {
                    String defaultName = session.getTextService().getTextValue("k_uom_each");

                    originalValue = defaultName;
                    getLOVUIComponent().setText(defaultName);
                }
                return;
            }

            // Converts the stored value into what the control is given: a short is passed as an
            // Integer, a date as text in the session's default format (nothing when no date is
            // stored), references as TCComponent objects.
            switch (prop.getPropertyType()) {
            case 1:
                propValue = prop.getCharValue();
                break;

            case 5:
                propValue = prop.getIntValue();
                break;

            case 7:
                propValue = (int) prop.getShortValue();
                break;

            case 4:
                propValue = prop.getFloatValueAsDouble();
                break;

            case 3:
                propValue = prop.getDoubleValue();
                break;

            case 2:
                Date realDate = prop.getDateValue();
                if (realDate != null) {
                    DateFormat dateFormat = prop.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    propValue = dateFormat.format(realDate);
                }
                break;

            case 6:
                propValue = prop.getLogicalValue();
                break;
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                propValue = prop.getReferenceValue();
                break;

            case 8:
                propValue = prop.getStringValue();
                break;
            case 12:
                propValue = prop.getNoteValue();
                break;
            default:
                break;
            }

            // originalValue keeps the raw property data, not the converted propValue, so its type
            // can differ from the selected value.
            originalValue = prop.getPropertyData();
            getLOVUIComponent().setSelectedValue(propValue);
        }
        // Clears the dirty flag after the programmatic selection, so change events raised while
        // showing the loaded value do not count as user edits.
        setDirty(false);
    }

   
    /**
     * Loads a descriptor for editing without an existing component; no current value is selected,
     * only the descriptor's default is handed to the control. The listener is registered on the
     * session of the descriptor's type component. The enabled, mandatory and visible states are
     * applied on every call, not only on first initialisation.
     */
    @Override
    public void load(TCPropertyDescriptor propDesc) throws Exception
    {
        // Replaced on every call, unlike load(TCProperty), which keeps an earlier descriptor.
        descriptor = propDesc;

        TCSession session = descriptor.getTypeComponent().getSession();
        session.addAIFComponentEventListener(this);

        TCComponentListOfValues lov = descriptor.getLOV();

        /**
         * Note:
         * Keep track of the LOV, as we want to match events to
         * this property name.
         */

        if (lov != null && !initializedLOVProperly) {
            // Set all the descriptors that derive their LOV using ptDesc
            TCPropertyDescriptor[] interdependentDescriptors = null;
            interdependentDescriptors = lov.getInterdependentProperties(descriptor);
            getLOVUIComponent().setDependencyProps(interdependentDescriptors);

            getLOVUIComponent().setAttachedProp(descriptor);
            getLOVUIComponent().setLovComponent(this.getParentComposite(), lov, descriptor.getDefaultValue()
                , m_component, lovSize, realLovName, intProperty, tcProperty);
            boolean enableLov = descriptor.isEnabled();
            enableLov = enableLov && modifiable;
            getLOVUIComponent().setEnabled(enableLov);
            initializedLOVProperly = true;
            // From here on m_component is the LOV itself, so processComponentEvents only accepts
            // input events fired by that LOV object and closeSignaled uses its session.
            m_component = (TCComponent)lov;

            // Register w/ the combo so it can signal when input is kicked into
            // it
            Control lovUIComponentControl = null;
            lovUIComponentControl = lovUIComponent.getLovUICompnent();
            if (lovUIComponentControl instanceof SWTComboBox) {
            	SWTComboBox combo = (SWTComboBox)lovUIComponentControl;
                combo.addPropertyChangeListener(this);
            }
            this.setControl(lovUIComponentControl);
        }
        if (lov == null) {
            // Named-LOV fallback used only when the descriptor has no LOV.
            if (lovName != null) {
                getLOVUIComponent().setLovComponent(this.getParentComposite(), session, lovName, m_component, lovSize, realLovName,
                                                    intProperty, tcProperty);
            }
        }
        
        
        if(lov!=null && lov.getListOfValuesUsage()==2)
		{
        	int maxLength = descriptor.getMaxStringLength();
            // Length limit applied under the same condition as in load(TCProperty), but using the
            // descriptor's type.
            if(descriptor.getType()==8 && maxLength>0)
            {
            	lovUIComponent.setLengthLimit(maxLength);
            }                	
		}
   

        // Applied after the LOV setup as well, so the current modifiable flag holds even when
        // initialisation was skipped on a repeated load.
        boolean enable = descriptor.isEnabled();
        enable = enable && modifiable;
        getLOVUIComponent().setEnabled(enable);

        if (descriptor.isRequired()) {
            getLOVUIComponent().setMandatory(true);
            getLOVUIComponent().setRequired(true);
            this.setMandatory(true);
        }

        boolean isVisible = descriptor.isDisplayable();
        if (!isVisible) {
            this.setVisible(false);
        }
    }

    /**
     * Make the modelComponenet modifiable.
     *
     * @param modifiable The modifiable to set.
     */
    @Override
    public void setModifiable(boolean modifiable) {
        // Without an LOV component the flag is not stored either, so modifiable keeps its previous
        // value.
        if (getLOVUIComponent() == null)//no LOV component to update
        {
            return;
        }

        this.modifiable = modifiable;
        // Enables or disables the control from this flag alone, so setModifiable(true) can
        // re-enable a control that load disabled because the descriptor or property was disabled.
        getLOVUIComponent().setEnabled(this.modifiable);
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean#setUIFValue(java.lang.Object)
     */
    @Override
    public void setUIFValue(Object value) {
        if (getLOVUIComponent() == null)//no LOV component to update
        {
            return;
        }

        // A null value is shown as empty text; only the text is set and the dirty flag is left
        // alone.
        if (value != null)
            getLOVUIComponent().setText(value.toString());
        else
            getLOVUIComponent().setText("");
    }


    /**
     * InterfaceAIFComponentEventListener callback method when there are events from the TCComponent.
     *
     * @param events Events that has been fired from the TCComponent
     * @see InterfaceAIFComponentEventListener#processComponentEvents(AIFComponentEvent[])
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] events) {
        
        // Reacts to input events: the events are sorted by their natural order, and each input
        // event fired by m_component for this bean's property updates the control and marks the
        // bean dirty. With several matching events the last one in sorted order decides the shown
        // value.
        Object inputValue = null; 
        
        Arrays.sort(events);

        for (AIFComponentEvent tcevent : events) {
            // Every event component is cast to TCComponent and then compared by identity with
            // m_component, not with equals.
            TCComponent comp = (TCComponent) tcevent.getComponent();
            if (comp == m_component && tcevent instanceof AIFInputEvent) {
                AIFInputEvent inputEvent = (AIFInputEvent) tcevent;

                if (inputEvent.getProperty().equals(this.getProperty())) {

                    inputValue = inputEvent.getInputValue();
                    if (inputValue != null) {
                        // A list input selects its first element, and an empty list clears the
                        // selection; a null input clears the text.
                        if(inputValue instanceof List)
                        {
                            List objList = (List)inputValue;
                            if(objList.size() > 0)
                            {
                                getLOVUIComponent().setSelectedValue(objList.get(0));
                            }
                            else
                            {
                                getLOVUIComponent().setSelectedValue(null);
                            }
                        }
                        else
                        {
                            getLOVUIComponent().setSelectedValue(inputValue);
                        }
                    }
                    else{
                        getLOVUIComponent().setText("");
                    }
                    // Checked first so repeated events do not call setDirty again once the bean is
                    // dirty.
                    if (!isDirty()) {
                        setDirty(true);
                    }
                }
            }
        }
    }

    
    /**
     * Applies the control's value to tcProp using the same per-type tests as isPropertyModified,
     * writing through the set...Data methods or setting the null verdict. It returns null when
     * nothing may be saved (null or disabled property, bean not modifiable, no LOV); otherwise it
     * returns tcProp, and savable tells whether anything was written.
     */
    @Override
    public TCProperty getPropertyToSave(TCProperty tcProp) throws Exception
    {
        savable = false;
                
        if (tcProp == null) {
            return null;
        }
        
        if(!tcProp.isEnabled() || !modifiable)
        {
            if( Debug.isOn("stylesheet,form,property,properties") )
            {
                Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                " not modifiable, skip.");
            }
            return null;
        }
        
        LOVUIComponent lovComposite = getLOVUIComponent();
        TCComponentListOfValues propLov = lovComposite.getLovComponent();
        if (propLov == null) {
            if( Debug.isOn("stylesheet,form,property,properties") )
            {
                Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                " not lov found, skip.");
            }
            return null;
        }
        
        Object selectedValue = getLOVUIComponent().getValue();
        String sObj = getLOVUIComponent().getText();
        String oldValue = tcProp.getUIFValue();
        boolean bIsNull = tcProp.getNullVerdict();
        
         
        // The LOV type is read only for the trace output below.
        short lovType = propLov.getListOfValuesType();
        
        if( Debug.isOn("stylesheet,form,property,properties") )
        {
            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                          " oldValue=" + tcProp.toString() +
                          " lovType=" + lovType +
                          " propType = " + tcProp.getPropertyType());
        }        
        
        // The exception is prepared before the switch so the NumberFormatException handler can
        // throw it with a message naming this property and a single severity of 2.
        String errMsg = getProperty()  + " " + Messages.getString("cannotSaveUserInput");
        TCException e = new TCException(errMsg);
        e.errorSeverities = new int[]
        {
            2
        };

        try {
            switch (tcProp.getPropertyType()) {
            // Char type: the first character of the text is written when it differs or the
            // property is null; empty text nulls a property that holds a value.
            case 1:
                if (sObj.length() > 0) {
                    char temp = sObj.charAt(0);
                    if ( bIsNull || (temp != tcProp.getCharValue())) {
                        tcProp.setCharValueData(temp);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                          ",set char = " +
                                          temp);
                        }                        
                    }
                    else
                    {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                            ", value not changed, skip");
                        }
                    }
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                            ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
                break;
    
            // Int type: empty text nulls a non-null property and leaves integer null, so the write
            // below is skipped. Example: text "7" with a stored 7 writes nothing and savable stays
            // false.
            case 5:
                Integer integer = null;
                if (selectedValue instanceof Integer) {
                    integer = (Integer) selectedValue;
                } else if ((sObj!=null)  && (sObj.length() > 0)) {
                    integer = Integer.valueOf(sObj);
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                          ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
    
                if ( (integer != null) &&
                    (integer.intValue() != tcProp.getIntValue())) {
                    tcProp.setIntValueData(integer);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set int = " + integer);
                    }                
                }
                else
                {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip; or set to null.");
                    }
                }                
                break;
    
            // Short type, handled like the int case; a value out of short range ends in the
            // TCException thrown by the handler.
            case 7:
                Short temp = null;
                if (selectedValue instanceof Short) {
                    temp = (Short) selectedValue;
                } else if ((sObj!=null)  && (sObj.length() > 0)) {
                    temp = Short.valueOf(sObj);
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                          ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
    
                if ( (temp != null) &&
                    (temp.shortValue() != tcProp.getShortValue())) {
                    tcProp.setShortValueData(temp);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set short = " + temp);
                    }                
                }
                else
                {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip; or set to null.");
                    }
                }                
                break;
    
            // Float type: the widened double is written with setDoubleValueData, after comparison
            // with getFloatValueAsDouble.
            case 4:
                Double objValue = null;
                if (selectedValue instanceof Float) {
                    objValue = Double.parseDouble(selectedValue.toString());
                } else if ((sObj!=null)  && (sObj.length() > 0)) {
                    objValue = Double.valueOf(sObj);
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                          ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
    
                if ( (objValue != null) &&
                    (objValue.doubleValue() != tcProp.getFloatValueAsDouble())) {
                    tcProp.setDoubleValueData(objValue);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set float = " + objValue);
                    }
                }
                else
                {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip; or set to null.");
                    }
                }
                break;
    
            // Double type: objValue again comes from the float case and is reset to null first.
            case 3:
                objValue = null;
                if (selectedValue instanceof Double) {
                    objValue = (Double) selectedValue;
                } else if ((sObj!=null)  && (sObj.length() > 0)) {
                    objValue = Double.valueOf(sObj);
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                          ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
    
                if ( (objValue != null) &&
                    (objValue.doubleValue() != tcProp.getDoubleValue())) {
                    tcProp.setDoubleValueData(objValue);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set double = " + objValue);
                    }                
                }
                else
                {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip; or set to null.");
                    }
                }                
                break;
    
            // Date type: a Date selection is used directly, typed text is parsed with the
            // session's default date format, and the result is written when it is not equal, to
            // the millisecond, to the stored date. A ParseException is not caught and leaves the
            // method unchanged.
            case 2:
                Date newDate = null;
                if (selectedValue instanceof Date) {
                    newDate = (Date) selectedValue;
                } else if ((sObj!=null)  && (sObj.length() > 0)) {
                    DateFormat format = tcProp.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    newDate = format.parse(sObj);
                } else {
                    if (!bIsNull) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                          ", set to null.");
                        }
                        tcProp.setNullVerdict(true);
                        savable = true;
                    }
                }
    
                if (newDate != null && !newDate.equals(tcProp.getDateValue())) {
                    tcProp.setDateValueData(newDate);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set date = " + newDate);
                    }                    
                } else {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                        ", value not changed, skip; or set to null.");
                    }
                }
                break;
    
            // Logical values are never written from this control.
            case 6:
                if( Debug.isOn("stylesheet,form,property,properties") )
                {
                    Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                    ", doesn't apply to logical type");
                }                
                break;
            // reference and relation types
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                // Reference and relation types: only a TCComponent selection is ever written. Text
                // that matches the stored reference's toString, or empty text with no reference,
                // counts as unchanged; any other text only nulls a non-null property, so text "B"
                // shown over stored "A" clears the reference.
                TCComponent tcValue = tcProp.getReferenceValue();
                if ( (selectedValue != null) && (selectedValue instanceof TCComponent)) {
                    if (!selectedValue.equals(tcValue)) {
                        tcProp.setReferenceValueData((TCComponent) selectedValue);
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                          ",set ref = " + selectedValue);
                        }                    
                    }
                    else
                    {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                            ", value not changed, skip");
                        }
                    }
                } else {
                    if ( (tcValue != null) && sObj.equals(tcValue.toString())) {
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                            ", value not changed, skip");
                        }
                    } else if ( (tcValue == null) && sObj.equals("")) {
                        // no change, and no need to save
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                            ", value not changed, skip");
                        }
                    } else {
                        if (!bIsNull) {
                            if( Debug.isOn("stylesheet,form,property,properties") )
                            {
                                Debug.println("LOVUIComponentPropertyBean: save propName=" + this.property +
                                              ", set to null.");
                            }
                            tcProp.setNullVerdict(true);
                            savable = true;
                        }
                    }
                }
    
                break;
    
            case 8:
                // String type: the same two skip tests as in isPropertyModified come first, then
                // the selection, not the typed text, is written; with a null selection nothing is
                // written even when the text changed.
                if (originalValue == null && sObj.equals("")) { // nothing done
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip");
                    }
                    break;
                }
                if (!sObj.equals("") && (oldValue != null) && oldValue.equals(sObj)) {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip");
                    }
                    break;
                }
                if (selectedValue != null) {
                    if (!selectedValue.equals(originalValue)) {
                        tcProp.setStringValueData(selectedValue.toString());
                        savable = true;
                        if( Debug.isOn("stylesheet,form,property,properties") )
                        {
                            Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                          ",set str = " + getLOVUIComponent().getText());
                        }
                    }
                }
                break;
            case 12:
                // Note type: the displayed text itself is written when it differs from the stored
                // note.
                String notevalue = sObj;
                String str = tcProp.getNoteValue();
                if (!notevalue.equals(str)) {
                    tcProp.setNoteValueData(notevalue);
                    savable = true;
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ",set note = " + getLOVUIComponent().getText());
                    }
                }
                else
                {
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.println("LOVUIComponentPropertyBean:save propName=" + this.property +
                                      ", value not changed, skip");
                    }
                }
                break;            
            default:
                break;
            }

            }catch(NumberFormatException nfe){
                    // Only number parsing errors are converted; the prepared TCException replaces
                    // the original, whose stack trace is printed only when debugging is on.
                    if( Debug.isOn("stylesheet,form,property,properties") )
                    {
                        Debug.printStackTrace(nfe);
                    }
                    throw e;
                }

            // tcProp is returned whether or not a value was written; savable carries that result.
            return tcProp;
        }
        

		
		/**
		 * Get LOV name.
		 * @return Return LOV name
		 */ 
		 	public String getLovName()
		 	{
		 		return lovName;
		 	}

		 	/**
			 * Set LOV name.
		 * @param lovName LOV Name
		 */ 
		 	public void setLovName(String lovName)
		 	{ 
		 		// Takes effect only on a later load, where the fallback lookup for a property or
		 		// descriptor without an LOV uses this name.
		 		this.lovName = lovName;
		 	}
		 /**
		  * 
		  * @return Return a lov UIComponentObject. 
		  */   
		 	public LOVUIComponent getLOVUIComponent()
		 	{
		 		// Returns the control wrapper given to or created by the constructor; load and the
		 		// save methods all act through it.
		 		return lovUIComponent;
		 	}
		 	
		 	/**
			 * Get the parent composite object.
			 * @return Return the parent composite object.
			 */
		 	public Composite getParentComposite() 
		 	{
		 		return parentComposite;
		 	}

		 
		 /**
		  * Call back method when event property is changed.
		  * 
		  * @param anEvent eventObject
		  */
		 	@Override
			public void propertyChange(PropertyChangeEvent anEvent)
			{
				// Any non-null event marks the bean dirty; its old and new values are not
				// inspected. The combo registrations in the constructor and in load route changes
				// here.
				if (anEvent != null)
				{
					if (!isDirty())
					{
						setDirty(true);
					} 
				}
			}
		 	
		/**
         * InterfaceSignalOnClose callback method when this bean is closing.
         */
		@Override
		public void closeSignaled() 
        {
			// The listener is removed from the session of m_component, which load or the
			// constructor sets, or else from the session of the loaded descriptor.
			TCSession session = (m_component != null) ? m_component.getSession()
				: (descriptor != null) ? descriptor.getTypeComponent().getSession() : null;
        	// With neither a component nor a descriptor there is no session to remove the listener
        	// from, so nothing is done.
        	if(session != null)
            	session.removeAIFComponentEventListener(this);
        }
		 	
        @Override
        public void processPropertyInfo(Map propertyInfo)
        {
            if (propertyInfo != null && !propertyInfo.isEmpty())
            {
                // Missing map entries fall back to 0, null, -1 and null. These settings reach the
                // control only through a later setLovComponent call in load, so this has to run
                // before load to take effect; a null or empty map leaves all four unchanged.
                lovSize = (propertyInfo.get(LOVSIZE) == null) ? 0 : ((Integer) propertyInfo.get(LOVSIZE)).intValue(); 
                realLovName = (String) propertyInfo.get(LOVNAME);
                intProperty = (propertyInfo.get(PROPERTYINITALVALUE) == null) ? -1 : ((Integer) propertyInfo.get(PROPERTYINITALVALUE)).intValue(); 
                tcProperty = (TCProperty) propertyInfo.get(TCPROPERTY);
            }
            
        }
            
        @Override
        public Control getControl() {          
            // Returns the parent composite given to the constructor, not the LOV control handed to
            // setControl.
            return this.parentComposite;
        }
        
}
