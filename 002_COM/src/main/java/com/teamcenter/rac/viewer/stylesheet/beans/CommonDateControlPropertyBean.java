/*
 * Connects a date, string or note property to a date control backed by a date view model. Loading
 * reads the property value into the model, parsing the property's text with the session's default
 * date format when needed. getPropertyToSave and isPropertyModified compare the model with the
 * property and set the savable flag. bindValues links the model's separate date-only and time-only
 * texts to one combined "date time" value in the bean's data model through converters, using a
 * single space as the separator. Changes to the model's selected date or time are passed to the
 * base class as JFace property events.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.commonclient.date.DateControl;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.log.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CommonDateControlPropertyBean extends AbstractPropertyBean implements PropertyChangeListener
{
    /**
     * The control shown in the form: either the parent given to the first constructor or the
     * control built by the toolkit constructor.
     */
    private DateControl  m_dateControl;
    /**
     * Holds the selected date and its date-only and time-only texts; only the toolkit constructor
     * creates it.
     */
    private DateViewModel m_model;
    
    /**
     * Separator between the date text and the time text in every combined value that the
     * converters build or split.
     */
    private String SPACE = " ";
    
    
    /**
     * Wraps an existing composite, which becomes the bean's control when it is a DateControl; this
     * constructor creates no view model.
     */
    public CommonDateControlPropertyBean(Composite parent)
    {        
        super(parent);
        if (parent instanceof DateControl)
        {
            this.m_dateControl = (DateControl) parent;
        }
    }
    
    /**
     * Builds a new date control on its own view model inside the form body; the cell-editor flag
     * and map are not read.
     */
    public CommonDateControlPropertyBean(FormToolkit toolkit, 
                                         Composite bodyParent, 
                                         boolean bIncludeCellEditor, 
                                         Map cellEditorPref)
    {
        super();
        m_model = new DateViewModel();
        this.m_dateControl = new DateControl(bodyParent, m_model);
        toolkit.adapt(m_dateControl);
        
        // The children are adapted one by one, with focus and keyboard tracking, so the inner
        // fields follow the toolkit as well as the outer control.
        Control[] controlList = this.m_dateControl.getChildren();
        for (Control child : controlList)
        {
            toolkit.adapt(child, true, true);
        }
         
        setControl(m_dateControl);
        
        //register with model so we can respond to changed events.
        m_model.addPropertyChangeListener(this);
    }

    @Override
    public Object getEditableValue()
    {
        return m_model.getDate();
    }

    /**
     * Writes the model's value into the property only when it differs. Returns null when the
     * property is disabled or the bean is not modifiable; otherwise returns the same property,
     * with savable telling whether anything was set.
     */
    @Override
    public com.teamcenter.rac.kernel.TCProperty getPropertyToSave(com.teamcenter.rac.kernel.TCProperty prop) throws Exception
    {
        // Reset first, so an unchanged value or a property of another type reports nothing to
        // save.
        this.savable = false;
        if (prop != null)
        {
            if (!prop.isEnabled())
                return null;
            if (!this.modifiable)
                return null;
            switch (prop.getPropertyType())
            {
                case TCProperty.PROP_date:
                    Date date = getDate();

                    // Both sides empty: nothing changes and savable stays false.
                    if (date == null && prop.getDateValue() == null)
                        break;
                    // A set date is written only when equals finds it different from the stored
                    // date value.
                    if (date != null) {
                        if (!date.equals(prop.getDateValue())) {
                            this.savable = true;
                            prop.setDateValueData(date);
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("CommonDateControlPropertyBean:save" + " propName=" + this.property
                                              + ",set date = " + date);
                        }
                    }
                    else {
                        // An emptied control against a stored date marks the property null instead
                        // of writing a date.
                        this.savable = true;
                        prop.setNullVerdict(true);
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println("CommonDateControlPropertyBean:save" + " propName=" + this.property
                                          + ",set date to null ");
                    }
                    break;
                case TCProperty.PROP_string:
                    String dateStr = m_model.getDateString();
                    String str = prop.getStringValue();
                    // String and note properties store the model's formatted date text; a null
                    // text never clears the stored value.
                    if (dateStr != null && !dateStr.equals(str)) {
                        prop.setStringValueData(dateStr);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println("CommonDateControlPropertyBean:save" + " propName=" + this.property
                                          + ",set str = " + dateStr);
                    }
                    break;
                case TCProperty.PROP_note:
                    String dateNote = m_model.getDateString();
                    String TcNote = prop.getNoteValue();
                    if (dateNote != null && !dateNote.equals(TcNote))
                    {
                        prop.setNoteValueData(dateNote);
                        this.savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println("CommonDateControlPropertyBean:save" + " propName=" + this.property
                                          + ",set note = " + dateNote);
                    }
                    break;
                default:
                    break;
            }
            
        }
        return prop;        
    }

    /**
     * Uses the same comparison as getPropertyToSave but writes nothing into the property. A null
     * property, a disabled one, or a bean that is not modifiable reports false.
     */
    @Override
    public boolean isPropertyModified(com.teamcenter.rac.kernel.TCProperty prop) throws Exception
    {
    this.savable = false;
    if (prop != null)
    {
    if (!prop.isEnabled() || !this.modifiable)
            return false;

        switch (prop.getPropertyType())
        {
        case TCProperty.PROP_date:
            Date date = getDate();
            Date propDate = prop.getDateValue();
            // A null model date counts as a change whenever the stored date is set; a set model
            // date is compared with equals.
            if (date == null && propDate == null)
                this.savable = false;
            else if (date != null)
                this.savable = !date.equals(propDate);
            else
                this.savable = true;
            break;
        case TCProperty.PROP_string:
            String str = prop.getStringValue();
                String dateStr = m_model.getDateString();
            if (dateStr != null && !dateStr.equals(str))
                this.savable = true;
            break;
        case TCProperty.PROP_note:
            String tcNote = prop.getNoteValue();
                String dateNote = m_model.getDateString();
            if (dateNote != null && !dateNote.equals(tcNote))
                this.savable = true;
            break;
        }
    }

        return this.savable;
    }

    /**
     * Fills the model from the property and clears the dirty flag. The descriptor is loaded only
     * on the first call, because later calls find it already set.
     */
    @Override
    public void load(com.teamcenter.rac.kernel.TCProperty prop) throws Exception
    {
    TCComponent comp = prop.getTCComponent();
    this.property = prop.getPropertyName();
    if (this.property != null) {
        if (this.descriptor == null)
            load(comp.getTypeComponent().getPropertyDescriptor(this.property));

        // This method only ever disables the model; enabling it again is left to load(descriptor).
        if ((this.m_dateControl.isEnabled()) && (!prop.isEnabled())) {
                this.m_dateControl.getDateViewModel().setEnabled(false);
            }
        if (!prop.isModifiable())
                this.m_dateControl.getDateViewModel().setEnabled(false);

        int type = prop.getPropertyType();
        if (Debug.isOn("stylesheet,form,property,properties")) {
                Debug.println("CommonDateControlPropertyBean:save" + " propName=" + this.property + " propValue="
                                  + prop.toString() + " type=" + type);
        }

        // A property of another type is read by parsing its text with this format; text that fails
        // to parse leaves the date null.
        java.text.SimpleDateFormat format = comp.getSession().askTCDateFormat().askDefaultDateFormat();
        Date date = null;
        // Type 2 is read directly as a date value; every other type goes through the text parse.
        if (type == 2) {
            date = prop.getDateValue();
        }
        else {
            try {
                date = format.parse(prop.toString());
            }
            catch (ParseException e)
            {
                if (Debug.isOn("stylesheet,form,property,properties")) {
                    Debug.println("CommonDateControlPropertyBean:save: parse to date failed, set date=null.");
                }
                date = null;
            }
        }
        // A property flagged as null clears the model, whatever date was read or parsed.
        if (prop.getNullVerdict()) {
                this.m_model.setDate((Date) null);
        }
        else {
                this.m_model.setDate(date);
            }
        }
        // Runs after the model's date is set, so the freshly loaded value counts as unchanged.
        this.setDirty(false);        
    }

    /**
     * Enables the model only when the descriptor is enabled and the bean is modifiable, so
     * setModifiable must run before this call to take effect. It also applies the required,
     * time-visible and displayable flags.
     */
    @Override
    public void load(TCPropertyDescriptor descriptor) throws Exception
    {
    this.descriptor = descriptor;
    this.m_dateControl.getDateViewModel().setEnabled(this.descriptor.isEnabled() && this.modifiable);
    if (this.descriptor.isRequired())
        setMandatory(true);
    if (this.descriptor.isTimeVisible()) {
        this.m_dateControl.getDateViewModel().setShowTime(true);
    } else {
        this.m_dateControl.getDateViewModel().setShowTime(false);
    }
    if (!this.descriptor.isDisplayable()) {
            setVisible(false);
        }    
    }

    /**
     * Only records the flag. The control's enabled state follows it at the next load(descriptor),
     * and both save checks read the flag directly.
     */
    @Override
	public void setModifiable(boolean modifiable)
	{
        this.modifiable = modifiable;
	}

    /**
     * A Date is set as it is; any other value is handed over as its text for the model to
     * interpret; null clears the model.
     */
    @Override
	public void setUIFValue(Object value)
	{
        if (value != null) {
            if ((value instanceof Date)) {
                m_model.setDate((Date) value);
            }
            else {
                m_model.setDate(value.toString());
            }
        }
        else
            m_model.setDate((Date) null);    
	}

    /**
     * Applies the default value as text through setUIFValue. Returns false and leaves the model
     * unchanged when there is no default.
     */
    @Override
    public boolean setDefaultAsUIFvalue()
    {
    boolean result = false;
    String strDefval = getDefaultValue();
    if (strDefval != null) {
        setUIFValue(strDefval);
        result = true;
    }    
        return result;
    }
    

    public Date getDate()
    {
        return m_model.getDate();
    }
    
    /**
     * Disposes the date control before the base class cleanup runs.
     */
    public void dispose()
    {
    if (this.m_dateControl != null)
        this.m_dateControl.dispose();
    super.dispose();    
    }

    /**
     * Passes on only changes to the selected date and the selected time, rewrapped as JFace events
     * so the base class can handle them. All other model events are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("selectedTimeOnly") || 
            evt.getPropertyName().equals("selectedDateOnly"))
        {
            //note this only supports a subset of the events raised by the class 
            //PropertyChangeEvent and makes the super class handle this event  
            super.propertyChange(new org.eclipse.jface.util.PropertyChangeEvent(evt.getSource(),
                                evt.getPropertyName(),
                            evt.getOldValue(), evt.getNewValue()));
        }
    }

    /**
     * Two bindings share one side, the bean's data value, which holds "date time" text or a Date.
     * Each binding links that value to one of the model's selectedTimeOnly and selectedDateOnly
     * texts, and converters split or join the text at the space.
     */
    @Override
    public void bindValues(TCProperty prop)
    {
        // Create update strategy: source to target.
        m_modelToTargetStrategy.setConverter(new Converter(Object.class, String.class)
        {
            // Turns the combined value into time text. A Date is formatted with the time-only
            // formatter; for text, parsing starts at the position of the first space, so the date
            // text before it is skipped.
            public Object convert(Object fromObject)
            {
                if (fromObject != null)
                {
                    if (fromObject instanceof Date)
                    {
                        //if it is a date object we just convert
                        //to the time only string
                        //and return it 
                        return m_model.getTimeOnlyFormatter().format(fromObject);
                    }
                    Date date = null;
                    String dateStr = fromObject.toString();
                    ParsePosition position = new ParsePosition(dateStr.indexOf(SPACE));
                    
                    date = m_model.getTimeOnlyFormatter().parse(dateStr, position);
                    
                    return m_model.getTimeOnlyFormatter().format(date);
                }
                return fromObject;
            }
        });  
                
        //wire up to target used to set underlying model data
        m_targetToModelStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);    
        // From the selected time to the combined value: the current selected date is put in front,
        // so date text D and time 10:30 give "D 10:30". With no selected date the result is null.
        m_targetToModelStrategy.setConverter(new Converter(Object.class, String.class)
        {
            public Object convert(Object fromObject)
            {
                if (fromObject != null)
                {
                    String dateStr = null;
                    String timeStr = fromObject.toString();
                    if (m_model.getSelectedDateOnly() == null)
                    {
                        return null;                        
                    }
                    else
                    {
                        dateStr = m_model.getSelectedDateOnly() + SPACE +
                                  timeStr;
                        return dateStr;
                    }
                }
                return fromObject;
            }
        }); 

        //hookup the time field to the underlying data model
        //this means binding this properties selectedTimeOnly property of the
        //DateControlPropertyBean (target) to the datamodel (source)
        IObservableValue target = BeansObservables.observeValue(
        		m_dataBeanViewModel, "value");

        //equivalent to getSelectedTimeOnly
        IObservableValue model_timeInvalid = BeansObservables.observeValue(
        		m_model, "selectedTimeOnly");
        // DataBindingContext.bindValue takes the target observable first. So
        // m_targetToModelStrategy runs when the selected time changes, and m_modelToTargetStrategy
        // runs when the data value changes.
        m_ctx.bindValue(model_timeInvalid, target, m_targetToModelStrategy,
        		m_modelToTargetStrategy);
            
        //Now lets bind the selectedDateOnly as well
        //first wire up to target which sets underlying model data
        m_targetToModelStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);    
        // Fresh strategy objects are created for this second binding so the time binding keeps its
        // own converters. From the selected date, the current selected time is appended after a
        // space.
        m_targetToModelStrategy.setConverter(new Converter(Object.class, String.class)
        {
            public Object convert(Object fromObject)
            {
                if (fromObject != null)
                {
                    String dateStr = fromObject.toString();
                    dateStr = dateStr + SPACE +
                              m_model.getSelectedTimeOnly();
                    return dateStr;
                }
                return fromObject;
            }
        });  
           
        //create update strategy: source to target.
        m_modelToTargetStrategy = new UpdateValueStrategy(m_modelToTargetStrategy.getUpdatePolicy());
        // Turns the combined value back into date-only text for the model's selected date; a Date
        // is formatted directly.
        m_modelToTargetStrategy.setConverter(new Converter(Object.class, String.class)
        {
            public Object convert(Object fromObject)
            {
                if (fromObject != null)
                {
                    if (fromObject instanceof Date)
                    {
                        //there is only a date object we just convert
                        //to the date only string
                        //and return it 
                        return m_model.getDateOnlyFormatter().format(fromObject);
                    }
                    Date date = null;
                    try
                    {
                        //parse only if the date value from the widget
                        //contains date information alone.
                        SimpleDateFormat formatter = m_model.getDateOnlyFormatter();
                        String dateStr = fromObject.toString();
                        // The date part is the text before the last space, or the whole text when
                        // there is no space. It is parsed only when
                        // it contains no colon, meaning it holds no time text.
                        int pos = dateStr.lastIndexOf(SPACE);
                        dateStr = pos < 0 ? dateStr : fromObject.toString().substring(0, pos);
                        if (!dateStr.isEmpty())
                        {
                            if (!dateStr.contains(":"))
                            {
                                date = formatter.parse(dateStr);
                            }
                        }
                    }
                    catch (ParseException e)
                    {
                        // A parse failure is logged, and the date stays null, so the result is
                        // null.
                        Logger.getLogger(CommonDateControlPropertyBean.class).error(
                                e.getLocalizedMessage(), e);
                    }
                    // With "D 10:30", splitting at the last space gives "D", which has no colon,
                    // so it is parsed and reformatted. A bare "10:30" has no space and contains a
                    // colon, so it yields null.
                    return date == null ? null : m_model.getDateOnlyFormatter().format(date);
                }
                return fromObject;
            }
        });
        
        //hookup the date only field to the underlying data model
        //this means binding this properties selectedDateOnly property of the
        //DateControlPropertyBean (target) to the datamodel (source)
        //equivalent to getSelectedDateOnly
        IObservableValue selectedDateOnly = BeansObservables.observeValue(
        		m_model, "selectedDateOnly");
        m_ctx.bindValue(selectedDateOnly, target, m_targetToModelStrategy,
        		m_modelToTargetStrategy);
        
        //set the inital value of the underlying model.
        if (prop != null)
        {
            // A null property stores the text "null", which has no space and no colon, so it
            // reaches the date-only parser.
            if (prop.getNullVerdict() == true)
            {
            	m_dataBeanViewModel.setValue("null");
            }
            else
            {
                Object object = prop.getPropertyValue();
                if (object instanceof Date)
                {
                    // A Date is stored as date-only text, a space, then time-only text, which is
                    // the form both converters split back apart.
                    String dateTimeStr = 
                        m_model.getDateOnlyFormatter().format(object) +
                        SPACE + m_model.getTimeOnlyFormatter().format(object);
                    this.m_dataBeanViewModel.setValue(dateTimeStr);
                }
                else
                {
                	m_dataBeanViewModel.setValue(object);
                }
            }
        }
    }
}
