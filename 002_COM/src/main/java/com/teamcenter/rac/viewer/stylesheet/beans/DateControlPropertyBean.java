/*
 * Binds a date picker widget to a TCProperty on a stylesheet form, loading the stored value into
 * the control and writing edits back. The constructors capture the control's inner text field and
 * button and register the bean as a change listener on the control. load(TCPropertyDescriptor)
 * sets enablement, the mandatory flag and visibility. load(TCProperty) fills the control and
 * clears the dirty flag. isPropertyModified and getPropertyToSave then compare the control's value
 * with the property, handling three type codes through the date, string or note accessors. Both
 * reset the shared savable flag and check the modifiable flag kept by the base class.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.controls.DateControl;
import com.teamcenter.rac.util.log.Debug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DateControlPropertyBean extends AbstractPropertyBean
{
    /**
     * The wrapped date widget; the text and button below are its children, and the load methods
     * enable or disable them together.
     */
    private DateControl m_dateControl;
    private Text        m_text;
    private Button      m_button;

    /**
     * Wraps an existing composite; only a DateControl is captured, otherwise the three widget
     * fields stay null.
     */
    public DateControlPropertyBean(Composite composite)
    {
        super(composite);
        if (composite instanceof DateControl)
        {
            m_dateControl = (DateControl)composite;
            // If the control has several Text or Button children, the last one of each kind is
            // kept.
            for (Control control : m_dateControl.getChildren())
            {
                if (control instanceof Text)
                {
                    m_text = (Text)control;
                }
                else if (control instanceof Button)
                {
                    m_button = (Button)control;
                }
            }
            m_dateControl.addPropertyChangeListener(this);
        }
    }

    /**
     * Builds a new DateControl under parent, styles it and each of its children through the
     * toolkit, and makes it the bean's control.
     */
    public DateControlPropertyBean(FormToolkit toolkit, Composite parent, boolean labelOnTop, Map propertyMap)
    {
        m_dateControl = new DateControl(parent);
        // The control holds no date until load or setUIFValue supplies one.
        m_dateControl.setDate((Date) null);
        toolkit.adapt(m_dateControl);
        for (Control control : m_dateControl.getChildren())
        {
            toolkit.adapt(control, true, true);
            if (control instanceof Text)
            {
                m_text = (Text)control;
            }
            else if (control instanceof Button)
            {
                m_button = (Button)control;
            }
        }
        setControl(m_dateControl);
        m_dateControl.addPropertyChangeListener(this);
    }

    public Object getEditableValue()
    {
        return m_dateControl.getDate();
    }

    /**
     * Returns null when the bean is not modifiable or the property is disabled. Otherwise it
     * returns the same property object, updated in place when the control differs from it, with
     * savable telling whether anything was written.
     */
    public TCProperty getPropertyToSave(TCProperty propToSave) throws Exception
    {
        // Reset first so that a call which writes nothing reports no change.
        savable = false;
        if (propToSave != null)
        {
            if (propToSave.isEnabled() && modifiable)
            {
                String newValue;
                switch (propToSave.getPropertyType())
                {
                    case 2: // '\002'
                        Date newDate = getDate();
                        // When both dates are null there is nothing to save. A non-null control
                        // date is written only if it differs from the stored one. A null control
                        // date over a stored date marks the property null instead: clearing the
                        // picker over a stored date sets the null verdict and makes savable true.
                        if (newDate != null || propToSave.getDateValue() != null)
                        {
                            if (newDate != null)
                            {
                                if (!newDate.equals(propToSave.getDateValue()))
                                {
                                    savable = true;
                                    propToSave.setDateValueData(newDate);
                                    if (Debug.isOn("stylesheet,form,property,properties"))
                                    {
                                        Debug.println((new StringBuilder()).append("PropertyDateButton:save propName=").append(property).append(",set date = ").append(newDate)
                                                .toString());
                                    }
                                }
                            }
                            else
                            {
                                savable = true;
                                propToSave.setNullVerdict(true);
                                if (Debug.isOn("stylesheet,form,property,properties"))
                                {
                                    Debug.println((new StringBuilder()).append("PropertyDateButton:save propName=").append(property).append(",set date to null ").toString());
                                }
                            }
                        }
                        break;

                    case 8: // '\b'
                        // String and note types take the control's formatted date text and write
                        // it only when it differs from the stored text.
                        newValue = m_dateControl.getDateString();
                        if (!newValue.equals(propToSave.getStringValue()))
                        {
                            propToSave.setStringValueData(newValue);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                            {
                                Debug.println((new StringBuilder()).append("PropertyDateButton:save propName=").append(property).append(",set str = ").append(newValue)
                                        .toString());
                            }
                        }
                        break;

                    case 12: // '\f'
                        newValue = m_dateControl.getDateString();
                        if (!newValue.equals(propToSave.getNoteValue()))
                        {
                            propToSave.setNoteValueData(newValue);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                            {
                                Debug.println((new StringBuilder()).append("PropertyDateButton:save propName=").append(property).append(",set note = ").append(newValue)
                                        .toString());
                            }
                        }
                        break;
                }
            }
            else
            {
                propToSave = null;
            }
        }
        return propToSave;
    }

    /**
     * Runs the same comparisons as getPropertyToSave but writes nothing, and returns the savable
     * flag; a disabled property or a non-modifiable bean reports false.
     */
    public boolean isPropertyModified(TCProperty cProp) throws Exception
    {
        savable = false;
        if (cProp != null)
        {
            if (cProp.isEnabled() && modifiable)
            {
                switch (cProp.getPropertyType())
                {
                    case 2: // '\002'
                        Date date = getDate();
                        Date cpropDate = cProp.getDateValue();
                        if (date != null || cpropDate != null)
                        {
                            if (date != null)
                            {
                                if (!date.equals(cpropDate))
                                {
                                    savable = true;
                                }
                            }
                            else
                            {
                                savable = true;
                            }
                        }
                        else
                        {
                            savable = false;
                        }
                        break;

                    case 8: // '\b'
                        String newValue = m_dateControl.getDateString();
                        if (!newValue.equals(cProp.getStringValue()))
                        {
                            savable = true;
                        }
                        break;

                    case 12: // '\f'
                        String memoValue = m_dateControl.getDateString();
                        if (!memoValue.equals(cProp.getNoteValue()))
                        {
                            savable = true;
                        }
                        break;
                }
            }
        }
        return savable;
    }

    /**
     * Records the property name, loads the descriptor on the first call, may disable the widgets,
     * then shows the value using the session's default date format.
     */
    public void load(TCProperty propToLoad) throws Exception
    {
        TCComponent component = propToLoad.getTCComponent();
        property = propToLoad.getPropertyName();
        if (property != null)
        {
            if (descriptor == null)
            {
                // The descriptor is fetched from the component's type only once; later loads reuse
                // it.
                load(component.getTypeComponent().getPropertyDescriptor(property));
            }
            // Because && binds tighter than ||, this disables both widgets whenever the property
            // is not modifiable, and otherwise only when the text field is enabled but the
            // property is disabled; nothing here re-enables them.
            if (m_text.isEnabled() && !propToLoad.isEnabled() || !propToLoad.isModifiable())
            {
                m_text.setEnabled(false);
                m_button.setEnabled(false);
            }
            int propertyType = propToLoad.getPropertyType();
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println((new StringBuilder()).append("PropertyDateButton:load propName=").append(property).append(" propValue=").append(propToLoad.toString())
                        .append(" type=").append(propertyType).toString());
            }
            // The same format drives display and the parsing of non-date values below.
            SimpleDateFormat destinationFormat = component.getSession().askTCDateFormat().askDefaultDateFormat();
            m_dateControl.setDisplayFormatter(destinationFormat);
            Date date = null;
            if (propertyType == 2)
            {
                date = propToLoad.getDateValue();
            }
            else
            {
                // Non-date types are parsed from the property's string form; a ParseException
                // leaves date null, so the control is cleared.
                try
                {
                    date = destinationFormat.parse(propToLoad.toString());
                }
                catch (ParseException ex)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("PropertyDateButton: parse to date failed, set date=null.");
                    }
                }
            }
            // A null verdict overrides any value read above.
            if (propToLoad.getNullVerdict())
            {
                m_dateControl.setDate((Date) null);
            }
            else
            {
                m_dateControl.setDate(date);
            }
        }
        // Runs even when the property name is null, so the bean is not dirty after any load that
        // returns normally.
        setDirty(false);
    }

    public Control getControl()
    {
        return m_dateControl;
    }

    /**
     * Enablement combines the descriptor with the modifiable flag as it stands now, and
     * setModifiable changes no widget itself. setModifiable must therefore be called before this
     * method to affect the widgets.
     */
    public void load(TCPropertyDescriptor propertyDesc) throws Exception
    {
        descriptor = propertyDesc;
        m_text.setEnabled(descriptor.isEnabled() && modifiable);
        m_button.setEnabled(descriptor.isEnabled() && modifiable);
        // This only switches mandatory on and visibility off; neither is reset here.
        if (descriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!descriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    public void setModifiable(boolean modify)
    {
        modifiable = modify;
    }

    /**
     * Needs createDef or descriptor to be set, because the session that supplies the display
     * format comes from one of them. A Date is set directly, any other object through its toString
     * form, and null clears the control.
     */
    public void setUIFValue(Object uifValObj)
    {
        TCSession localsession = null;
        if (createDef != null)
        {
            localsession = createDef.getSession();
        }
        else
        {
            localsession = descriptor.getTypeComponent().getSession();
        }
        TCDateFormat tcFormatter = localsession.askTCDateFormat();
        m_dateControl.setDisplayFormatter(tcFormatter);
        if (uifValObj != null)
        {
            if (uifValObj instanceof Date)
            {
                m_dateControl.setDate((Date)uifValObj);
            }
            else
            {
                m_dateControl.setDate(uifValObj.toString());
            }
        }
        else
        {
            m_dateControl.setDate((Date) null);
        }
    }

    /**
     * Applies the default value as a string through setUIFValue; when there is no default it
     * returns false and changes nothing.
     */
    public boolean setDefaultAsUIFvalue()
    {
        String defVal = getDefaultValue();
        boolean returnValue = false;
        if (defVal != null)
        {
            setUIFValue(defVal);
            returnValue = true;
        }
        return returnValue;
    }

    public Date getDate()
    {
        return m_dateControl.getDate();
    }
}
