/*
 * Binds one Teamcenter property to a list-of-values UI component for stylesheet forms, inside a
 * two-column SWT composite that also holds a button. One of the load overloads configures the LOV
 * component, at most once per bean, from a property or a property descriptor, and load(TCProperty)
 * then shows the stored value in it. Later, isPropertyModified and getPropertyToSave read the
 * control's value object and text back and compare them with the property, branching on the
 * property's type code and reporting changes through the inherited savable flag. The LOV size,
 * usage, real LOV name and TCProperty setters only fill fields, which are read when load
 * configures the component or when getPropertyBean first builds its inner bean.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.controls.LOVComboBox;
import com.teamcenter.rac.common.controls.LOVUIComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Kept for forms that still use it; it pairs an LOVUIComponent with the inherited localization
 * button and property state such as property, descriptor, modifiable and savable.
 */
@Deprecated
public class LocalizedLOVUICompPropertyBean extends AbstractLocalizedPropertyBean
{

    protected static final String PROPERTYINITALVALUE = "PROPERTYINITIALVALUE";
    protected static final String LOVSIZE = "LOVSIZE";
    protected static final String LOVNAME = "LOVNAME";
    protected static final String TCPROPERTY = "TCPROPERTY";
    /**
     * Becomes true once either load overload has attached a non-null LOV, so that setup,
     * setControl and the combo box listener run only once per bean, whichever overload came first.
     */
    private boolean initializedLOVProperly;
    /**
     * Passed unchanged, together with realLovName, intProperty and tcProperty, to setLovComponent
     * and to the inner bean's constructor; all four are filled only by the public setters.
     */
    private int lovSize;
    private String realLovName;
    /**
     * Filled by setLOVUsage, despite its name.
     */
    private int intProperty;
    private TCProperty tcProperty;
    /**
     * Created by the constructor and handed to setLovComponent and the inner bean; getControl
     * returns it rather than the LOV control.
     */
    private Composite m_Composite;
    /**
     * Assigned only in the constructor, so every accessor and the inner bean share this one
     * component.
     */
    private LOVUIComponent lovUIComponent;
    /**
     * Holds the property's owning component after load(TCProperty), but load(TCPropertyDescriptor)
     * replaces it with the LOV itself after setup.
     */
    private TCComponent m_component;
    /**
     * Built lazily by getPropertyBean; setProperty forwards to it only after it exists.
     */
    private AbstractPropertyBean lovUIPropBean;

    /**
     * Builds only the container and the button; no property, descriptor or LOV is attached until
     * one of the load methods runs. The label and paramMap arguments are not read here.
     */
    public LocalizedLOVUICompPropertyBean(FormToolkit formtoolkit, Composite composite, boolean label, Map paramMap)
    {
        initializedLOVProperly = false;
        m_Composite = new Composite(composite, 0);
        GridLayout gridlayout = new GridLayout();
        // Two columns with no horizontal margin, one of them taken by the button that
        // createLButton adds to this composite.
        gridlayout.numColumns = 2;
        gridlayout.marginHeight = 1;
        gridlayout.marginWidth = 0;
        m_Composite.setLayout(gridlayout);
        // Grabs spare horizontal space but not vertical space, so the field stretches across its
        // form row.
        GridData griddata = new GridData(4, 16777216, true, false);
        m_Composite.setLayoutData(griddata);
        // The LOV component is created empty; setLovComponent in load later supplies its LOV and
        // control.
        lovUIComponent = new LOVUIComponent();
        lButton = createLButton(m_Composite);
    }

    /**
     * Builds, on first call, an anonymous LOVUIComponentPropertyBean that shares this bean's LOV
     * component and composite. It copies the current m_component, m_id, LOV size, name, usage and
     * TCProperty at that moment, so setter calls made afterwards do not reach it. Every later call
     * returns the same instance.
     */
    protected AbstractPropertyBean getPropertyBean()
    {
        if (lovUIPropBean == null)
            lovUIPropBean = new LOVUIComponentPropertyBean(lovUIComponent, m_Composite, m_component, m_id, lovSize, realLovName, intProperty, tcProperty)
            {

                // Copies the property name into the inner bean before delegating; a property with
                // no name is left unloaded instead of reaching super.load.
                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    property = tcproperty.getPropertyName();
                    if (property == null)
                        return;
                    else
                    	super.load(tcproperty);
                }
            };
        return lovUIPropBean;
    }

    /**
     * Writes the control's content into tcproperty and reports through savable whether anything
     * changed. Null is returned when the property is disabled, the bean is not modifiable or the
     * component has no LOV. Otherwise the same tcproperty object comes back whether or not a
     * setter ran, so savable, not the return value, tells the caller to save. Each branch prefers
     * the control's typed value object and falls back to parsing its text. Empty text sets the
     * null verdict unless it is already set.
     */
    public TCProperty getPropertyToSave(TCProperty tcproperty)
        throws Exception
    {
        // Reset first so a result from an earlier call never survives the early returns or an
        // unchanged value; a null tcproperty is returned as null.
        savable = false;
        if (tcproperty != null)
        {
            if (!tcproperty.isEnabled() || !modifiable)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean: save propName=").append(property).append(" not modifiable, skip.").toString());
                return null;
            }
            // Without an attached LOV the control's value and text mean nothing, so nothing is
            // saved.
            TCComponentListOfValues lovComponent = getLOVUIComponent().getLovComponent();
            if (lovComponent == null)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean: save propName=").append(property).append(" not lov found, skip.").toString());
                return null;
            }
            Object value = getLOVUIComponent().getValue();
            String text = getLOVUIComponent().getText();
            String uifValue = tcproperty.getUIFValue();
            boolean nullVerdict = tcproperty.getNullVerdict();
            short listOfValuesType = lovComponent.getListOfValuesType();
            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(" oldValue=").append(tcproperty.toString()).append(" lovType=").append(listOfValuesType).append(" propType = ").append(tcproperty.getPropertyType()).toString());
            // Built before the switch but thrown only from the NumberFormatException handler, with
            // the property name in front of the localized message.
            String message = (new StringBuilder()).append(getProperty()).append(" ").append(Messages.getString("cannotSaveUserInput")).toString();
            TCException tcexception = new TCException(message);
            tcexception.errorSeverities = new int[] {
                2
            };
            try
            {
                // The type codes select which typed getter and setter of TCProperty are used;
                // codes not listed fall to default and leave the property untouched.
                switch (tcproperty.getPropertyType())
                {
                case 0:
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    // Reference-like codes: a component value is compared by equals with the
                    // current reference. Text with no component value never sets a reference; it
                    // counts as unchanged when it matches the reference's toString (or is empty
                    // with no reference), and otherwise nulls the property. For example, text "A"
                    // against a reference shown as "B" sets the null verdict.
                    TCComponent referenceValue = tcproperty.getReferenceValue();
                    if (value != null && (value instanceof TCComponent))
                    {
                        if (!value.equals(referenceValue))
                        {
                            tcproperty.setReferenceValueData((TCComponent)value);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set ref = ").append(value).toString());
                        } else
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    } else
                    if (referenceValue != null && text.equals(referenceValue.toString()) || referenceValue == null && text.equals(""))
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    break;

                // Only the first character of the text is stored, so text "XYZ" is compared and
                // saved as 'X'.
                case 1:
                    if (text.length() > 0)
                    {
                        char charValue = text.charAt(0);
                        if (charValue != tcproperty.getCharValue())
                        {
                            tcproperty.setCharValueData(charValue);
                            savable = true;
                            if (Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set char = ").append(charValue).toString());
                        } else
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    break;

                // A Date value is used directly; otherwise the text is parsed with the session's
                // default date format. A ParseException from that parse is not caught by the
                // handler below and leaves the method as it is.
                case 2:
                    Date date = null;
                    if (value instanceof Date)
                    {
                        date = (Date)value;
                    } else
                    if (text != null && text.length() > 0)
                    {
                        DateFormat dateformat = tcproperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                        date = dateformat.parse(text);
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    // Runs for both sources; on the null-verdict path date stays null, so only the
                    // log line below is reached.
                    if (date != null && !date.equals(tcproperty.getDateValue()))
                    {
                        tcproperty.setDateValueData(date);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set date = ").append(date).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip; or set to null.").toString());
                    break;

                // Compared by numeric value, so text "2.50" against a stored 2.5 parses to 2.5 and
                // leaves savable false.
                case 3:
                    Double doubleValue = null;
                    if (value instanceof Double)
                    {
                        doubleValue = (Double)value;
                    } else
                    if (text != null && text.length() > 0)
                    {
                        doubleValue = Double.valueOf(Double.parseDouble(text));
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    if (doubleValue != null && doubleValue.doubleValue() != tcproperty.getDoubleValue())
                    {
                        tcproperty.setDoubleValueData(doubleValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set double = ").append(doubleValue).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip; or set to null.").toString());
                    break;

                // A Float value goes through its string form, so 0.1f becomes the double 0.1
                // rather than 0.10000000149011612 before it is compared with
                // getFloatValueAsDouble.
                case 4:
                    Double floatValue = null;
                    if (value instanceof Float)
                        floatValue = Double.valueOf(Double.parseDouble(value.toString()));
                    else
                    if (text != null && text.length() > 0)
                    {
                        floatValue = Double.valueOf(Double.parseDouble(text));
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    if (floatValue != null && floatValue.doubleValue() != tcproperty.getFloatValueAsDouble())
                    {
                        // The float property is written through the double setter with the widened
                        // value.
                        tcproperty.setDoubleValueData(floatValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set float = ").append(floatValue).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip; or set to null.").toString());
                    break;

                // Text that is not a whole number, such as "12a", throws NumberFormatException,
                // which the handler turns into the prepared TCException.
                case 5:
                    Integer integer = null;
                    if (value instanceof Integer)
                    {
                        integer = (Integer)value;
                    } else
                    if (text != null && text.length() > 0)
                    {
                        integer = Integer.valueOf(Integer.parseInt(text));
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    if (integer != null && integer.intValue() != tcproperty.getIntValue())
                    {
                        tcproperty.setIntValueData(integer);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set int = ").append(integer).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip; or set to null.").toString());
                    break;

                // This type is never written from the LOV, so savable stays false.
                case 6:
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", doesn't apply to logical type").toString());
                    break;

                // Out-of-range text such as "40000" makes parseShort throw NumberFormatException,
                // reported like any other parse failure.
                case 7:
                    Short shortValue = null;
                    if (value instanceof Short)
                    {
                        shortValue = (Short)value;
                    } else
                    if (text != null && text.length() > 0)
                    {
                        shortValue = Short.valueOf(Short.parseShort(text));
                    } else
                    if (!nullVerdict)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean: save propName=").append(property).append(", set to null.").toString());
                        tcproperty.setNullVerdict(true);
                        savable = true;
                    }
                    if (shortValue != null && shortValue.shortValue() != tcproperty.getShortValue())
                    {
                        tcproperty.setShortValueData(shortValue);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set short = ").append(shortValue).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip; or set to null.").toString());
                    break;

                // Compared against originalValue from load and the property's UIF value rather
                // than the typed getter. Empty text over a null original, or text equal to the UIF
                // value, is unchanged; otherwise the control's value object is written only when
                // non-null and different from originalValue.
                case 8:
                    if (originalValue == null && text.equals(""))
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    } else
                    if (!text.equals("") && uifValue != null && uifValue.equals(text))
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    } else
                    if (value != null && !value.equals(originalValue))
                    {
                        tcproperty.setStringValueData(value.toString());
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set str = ").append(getLOVUIComponent().getText()).toString());
                    }
                    break;

                // Notes store the raw text; an empty text is written as an empty note, not as a
                // null verdict.
                case 12:
                    if (!text.equals(tcproperty.getNoteValue()))
                    {
                        tcproperty.setNoteValueData(text);
                        savable = true;
                        if (Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(",set note = ").append(getLOVUIComponent().getText()).toString());
                    } else
                    if (Debug.isOn("stylesheet,form,property,properties"))
                        Debug.println((new StringBuilder()).append("LocalizedLOVUIComponentPropertyBean propName=").append(property).append(", value not changed, skip").toString());
                    break;

                default:
                    break;
                }
            }
            catch (NumberFormatException numberformatexception)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(numberformatexception);
                throw tcexception;
            }
        }
        return tcproperty;
    }

    /**
     * Returns the control's value object, not its text, so the type depends on what the LOV holds.
     */
    public Object getEditableValue()
    {
        return getLOVUIComponent().getValue();
    }

    /**
     * Makes the same per-type comparisons as getPropertyToSave but writes nothing to the property;
     * the answer is also left in savable. Some rules differ: reference text is not accepted as
     * unchanged when empty with no reference, dates are compared by formatted text, and strings
     * are compared with getStringValue. Parse failures are thrown as they are instead of as
     * TCException. Returns false for a null, disabled or unmodifiable property, or when no LOV is
     * attached.
     */
    public boolean isPropertyModified(TCProperty tcproperty)
        throws Exception
    {
        savable = false;
        if (tcproperty != null && tcproperty.isEnabled() && modifiable)
        {
            TCComponentListOfValues lovComponent = getLOVUIComponent().getLovComponent();
            if (lovComponent == null)
                return false;
            Object value = getLOVUIComponent().getValue();
            String text = getLOVUIComponent().getText();
            boolean nullVerdict = tcproperty.getNullVerdict();
            switch (tcproperty.getPropertyType())
            {
            default:
                break;

            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                TCComponent referenceValue = tcproperty.getReferenceValue();
                if (value != null && (value instanceof TCComponent))
                {
                    if (!value.equals(referenceValue))
                        savable = true;
                } else
                if ((referenceValue == null || !text.equals(referenceValue.toString())) && !nullVerdict)
                    savable = true;
                break;

            case 1:
                if (text.length() > 0)
                {
                    char charValue = text.charAt(0);
                    if (charValue != tcproperty.getCharValue())
                        savable = true;
                } else
                if (!nullVerdict)
                    savable = true;
                break;

            case 2:
                Object unusedValue = null;
                Date date = tcproperty.getDateValue();
                if (value instanceof Date)
                {
                    if (!((Date)value).equals(date))
                        savable = true;
                } else
                if (text != null && text.length() > 0)
                {
                    DateFormat dateformat = tcproperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    // The parsed date is discarded; the call only makes unparsable text throw
                    // before the comparison.
                    dateformat.parse(text);
                    // Unchanged only when the text equals the stored date formatted the same way,
                    // so any other spelling of the same date counts as modified.
                    if (date == null || !text.equals(dateformat.format(date)))
                        savable = true;
                } else
                if (!nullVerdict)
                    savable = true;
                break;

            case 3:
                Double doubleValue = null;
                if (value instanceof Double)
                    doubleValue = (Double)value;
                else
                if (text != null && text.length() > 0)
                    doubleValue = Double.valueOf(Double.parseDouble(text));
                else
                if (!nullVerdict)
                    savable = true;
                if (doubleValue != null && doubleValue.doubleValue() != tcproperty.getDoubleValue())
                    savable = true;
                break;

            case 4:
                Double floatValue = null;
                if (value instanceof Float)
                    floatValue = Double.valueOf(Double.parseDouble(value.toString()));
                else
                if (text != null && text.length() > 0)
                    floatValue = Double.valueOf(Double.parseDouble(text));
                else
                if (!nullVerdict)
                    savable = true;
                if (floatValue != null && floatValue.doubleValue() != tcproperty.getFloatValueAsDouble())
                    savable = true;
                break;

            case 5:
                Integer integer = null;
                if (value instanceof Integer)
                    integer = (Integer)value;
                else
                if (text != null && text.length() > 0)
                    integer = Integer.valueOf(Integer.parseInt(text));
                else
                if (!nullVerdict)
                    savable = true;
                if (integer != null && integer.intValue() != tcproperty.getIntValue())
                    savable = true;
                break;

            case 6:
                break;

            case 7:
                Short shortValue = null;
                if (value instanceof Short)
                    shortValue = (Short)value;
                else
                if (text != null && text.length() > 0)
                    shortValue = Short.valueOf(Short.parseShort(text));
                else
                if (!nullVerdict)
                    savable = true;
                if (shortValue != null && shortValue.shortValue() != tcproperty.getShortValue())
                    savable = true;
                break;

            // Unlike getPropertyToSave, this ignores originalValue and the UIF value and compares
            // the text directly with the stored string.
            case 8:
                if (!text.equals(tcproperty.getStringValue()))
                    savable = true;
                break;

            case 12:
                if (!text.equals(tcproperty.getNoteValue()))
                    savable = true;
                break;
            }
            return savable;
        } else
        {
            return false;
        }
    }

    /**
     * Attaches a property instance. It records the name and owning component, sets up the button,
     * and registers for session component events. On the first call with a non-null LOV it
     * configures the LOV component from the descriptor's enabled, required and displayable flags.
     * It then re-points the LOV when needed, shows the stored value or clears it for a null
     * verdict, and keeps the raw data as originalValue. A property with no name skips everything
     * except the component and setDirty.
     */
    public void load(TCProperty tcproperty)
        throws Exception
    {
        TCComponent source = tcproperty.getTCComponent();
        property = tcproperty.getPropertyName();
        setTCComponent(source);
        if (property != null)
        {
            // A descriptor set earlier, for instance by load(TCPropertyDescriptor), is kept rather
            // than replaced.
            if (descriptor == null)
                descriptor = tcproperty.getPropertyDescriptor();
            setLButton(lButton, source);
            addLButtonAction(lButton, tcproperty, source);
            m_component = source;
            source.getSession().addAIFComponentEventListener((InterfaceAIFComponentEventListener)this);
            TCSession tcsession = source.getSession();
            TCComponentListOfValues lov = tcproperty.getLOV();
            // Attached on every load, before the one-time setup, so the component always refers to
            // the current property.
            getLOVUIComponent().setAttachedProp(tcproperty);
            // Interdependent properties are resolved against this property and given to the
            // component before setLovComponent, so dependent LOV filtering is known when the
            // control is built.
            if (lov != null && !initializedLOVProperly)
            {
                TCProperty interdependentProperties[] = lov.getInterdependentProperties(tcproperty);
                getLOVUIComponent().setDependencyProps(interdependentProperties);
                getLOVUIComponent().setLovComponent(getComposite(), lov, null, m_component, lovSize, realLovName, intProperty, tcProperty);
                // Both the descriptor and the bean must allow editing; setModifiable(false) made
                // before load keeps the control disabled.
                boolean enabled = descriptor.isEnabled() && modifiable;
                getLOVUIComponent().setEnabled(enabled);
                if (descriptor.isRequired())
                {
                    getLOVUIComponent().setMandatory(true);
                    getLOVUIComponent().setRequired(true);
                    setMandatory(true);
                }
                if (!descriptor.isDisplayable())
                    setVisible(false);
                initializedLOVProperly = true;
                // setControl receives the inner LOV control, while getControl still returns the
                // composite.
                Control control = lovUIComponent.getLovUICompnent();
                setControl(control);
                // Only combo box controls get this bean as their property change listener, so
                // selections in them reach it.
                if (control instanceof SWTComboBox)
                {
                    LOVComboBox lovcombobox = (LOVComboBox)control;
                    lovcombobox.addPropertyChangeListener(this);
                }
            }
            // Checked on every load, after the one-time setup: a disabled property instance turns
            // the control off, but this never turns it back on.
            if (getLOVUIComponent().getLovUICompnent().isEnabled() && !tcproperty.isEnabled())
                getLOVUIComponent().setEnabled(false);
            if (Debug.isOn("stylesheet,form,property,properties"))
                Debug.println((new StringBuilder()).append("LOVUIComponentPropertyBean:load propName=").append(property).append(" propValue=").append(tcproperty.toString()).append(" lovName = ").append(realLovName).append(" getLOV()=").append(lov).append(" isNull=").append(tcproperty.getNullVerdict()).toString());
            // With no LOV on the property, the configured real LOV name is looked up through the
            // session. With an LOV that differs from the descriptor's, the component is rebuilt
            // from that LOV's own length and internal name instead of lovSize and realLovName.
            if (lov == null && tcsession != null && realLovName != null)
                getLOVUIComponent().setLovComponent(getComposite(), tcsession, null, m_component, lovSize, realLovName, intProperty, tcProperty);
            else
            if (lov != null && lov != descriptor.getLOV())
                getLOVUIComponent().setLovComponent(getComposite(), lov, null, m_component, lov.askLovLength(), lov.toInternalString(), intProperty, tcProperty);
            // A null verdict clears both the selection and originalValue, so case 8 of
            // getPropertyToSave treats later empty text as unchanged.
            if (tcproperty.getNullVerdict())
            {
                originalValue = null;
                getLOVUIComponent().setSelectedValue(null);
                // An empty unit of measure shows the default "each" unit
                if (lov != null && lov.toString().equals("Unit of Measures"))
                    getLOVUIComponent().setSelectedValue(tcsession.getTextService().getTextValue("k_uom_each"));
                return;
            }
            Object selectedValue = null;
            // Converts the stored value to the form the control shows: characters boxed, shorts
            // widened to Integer, floats read as Double, and dates formatted with the session's
            // default format. A null date leaves the selection null.
            switch (tcproperty.getPropertyType())
            {
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                selectedValue = tcproperty.getReferenceValue();
                break;

            case 1:
                selectedValue = Character.valueOf(tcproperty.getCharValue());
                break;

            case 2:
                Date date = tcproperty.getDateValue();
                if (date != null)
                {
                    DateFormat dateformat = tcproperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat();
                    selectedValue = dateformat.format(date);
                }
                break;

            case 3:
                selectedValue = Double.valueOf(tcproperty.getDoubleValue());
                break;

            case 4:
                selectedValue = Double.valueOf(tcproperty.getFloatValueAsDouble());
                break;

            case 5:
                selectedValue = Integer.valueOf(tcproperty.getIntValue());
                break;

            case 6:
                selectedValue = Boolean.valueOf(tcproperty.getLogicalValue());
                break;

            case 7:
                selectedValue = Integer.valueOf(tcproperty.getShortValue());
                break;

            case 8:
                selectedValue = tcproperty.getStringValue();
                break;

            case 12:
                selectedValue = tcproperty.getNoteValue();
                break;

            default:
                break;
            }
            // Keeps the raw property data, not selectedValue, for the string comparison in
            // getPropertyToSave.
            originalValue = tcproperty.getPropertyData();
            getLOVUIComponent().setSelectedValue(selectedValue);
        }
        setDirty(false);
    }

    /**
     * Configures the LOV from a descriptor alone, when no property value is loaded. The one-time
     * setup mirrors load(TCProperty) but attaches the descriptor and its interdependent
     * descriptors. m_component is then replaced with the LOV itself, so setLovComponent sees
     * whatever component was set before. Enabled, required and hidden states are reapplied on
     * every call, not only the first.
     */
    public void load(TCPropertyDescriptor tcpropertydescriptor)
        throws Exception
    {
        descriptor = tcpropertydescriptor;
        tcpropertydescriptor.getTypeComponent().getSession().addAIFComponentEventListener((InterfaceAIFComponentEventListener)this);
        TCComponentListOfValues lov = tcpropertydescriptor.getLOV();
        if (lov != null && !initializedLOVProperly)
        {
            TCPropertyDescriptor interdependentProperties[] = lov.getInterdependentProperties(tcpropertydescriptor);
            getLOVUIComponent().setDependencyProps(interdependentProperties);
            getLOVUIComponent().setAttachedProp(tcpropertydescriptor);
            getLOVUIComponent().setLovComponent(getComposite(), lov, null, m_component, lovSize, realLovName, intProperty, tcProperty);
            boolean enabled = tcpropertydescriptor.isEnabled() && modifiable;
            getLOVUIComponent().setEnabled(enabled);
            initializedLOVProperly = true;
            // Set after setLovComponent, so the LOV becomes the component that later
            // getPropertyBean and load calls receive.
            m_component = lov;
            Control control = lovUIComponent.getLovUICompnent();
            if (control instanceof SWTComboBox)
            {
                LOVComboBox lovcombobox = (LOVComboBox)control;
                lovcombobox.addPropertyChangeListener(this);
            }
            setControl(control);
        }
        // Reapplied outside the one-time block so later changes to modifiable or the descriptor's
        // enabled flag take effect on each load.
        getLOVUIComponent().setEnabled(tcpropertydescriptor.isEnabled() && modifiable);
        if (tcpropertydescriptor.isRequired())
        {
            getLOVUIComponent().setMandatory(true);
            getLOVUIComponent().setRequired(true);
            setMandatory(true);
        }
        if (!tcpropertydescriptor.isDisplayable())
            setVisible(false);
    }

    /**
     * Forwards the name only if the inner bean has already been built; a bean built later reads
     * the property from its own load.
     */
    public void setProperty(String propertyName)
    {
        super.setProperty(propertyName);
        if (lovUIPropBean != null)
            lovUIPropBean.setProperty(propertyName);
    }

    /**
     * Enables or disables the control at once; the same flag also gates saving and the enabled
     * state computed during load.
     */
    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
        getLOVUIComponent().setEnabled(modifiable);
    }

    /**
     * A null value clears the text to an empty string instead of showing "null".
     */
    public void setUIFValue(Object value)
    {
        if (value != null)
            getLOVUIComponent().setText(value.toString());
        else
            getLOVUIComponent().setText("");
    }

    public LOVUIComponent getLOVUIComponent()
    {
        return lovUIComponent;
    }

    public Composite getComposite()
    {
        return m_Composite;
    }

    public void setLOVSize(int size)
    {
        lovSize = size;
    }

    public void setLOVUsage(int usage)
    {
        intProperty = usage;
    }

    public void setTCProperty(TCProperty tcproperty)
    {
        tcProperty = tcproperty;
    }

    /**
     * Protected so load can record the owning component before LOV setup uses m_component.
     */
    protected void setTCComponent(TCComponent tccomponent)
    {
        m_component = tccomponent;
    }

    public void setRealLOVName(String lovName)
    {
        realLovName = lovName;
    }

    public int getLovSize()
    {
        return lovSize;
    }

    /**
     * Returns the composite holding button and LOV together, so callers lay out and size them as
     * one field.
     */
    public Control getControl()
    {
        return m_Composite;
    }

    /**
     * Does nothing without a view model. Otherwise it binds the control's text to the view model's
     * "value" with the inherited context and strategies, then seeds the model: a null-verdict
     * property puts the literal string "null" there, and any other property its property value.
     */
    public void bindValues(TCProperty tcproperty)
    {
        if (m_dataBeanViewModel != null)
        {
            IObservableValue uicontrol = WidgetProperties.text(24).observe(lovUIComponent.getText());
            IObservableValue model = BeansObservables.observeValue(m_dataBeanViewModel, "value");
            m_ctx.bindValue(uicontrol, model, m_targetToModelStrategy, m_modelToTargetStrategy);
            if (tcproperty != null)
                if (tcproperty.getNullVerdict())
                    m_dataBeanViewModel.setValue("null");
                else
                    m_dataBeanViewModel.setValue(tcproperty.getPropertyValue());
        }
    }

    /**
     * Written only by load(TCProperty), as raw property data or null, and read by the string case
     * of getPropertyToSave.
     */
    private Object originalValue;

}
