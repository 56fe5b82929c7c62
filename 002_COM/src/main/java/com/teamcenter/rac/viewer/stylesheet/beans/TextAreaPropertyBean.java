/*
 * Binds one property of a TCComponent to a multi-line SWT text area in a stylesheet form,
 * converting between the widget text and the property's typed value. Loading a property first
 * applies its descriptor (editability, mandatory and visible flags, per-type input limits), then
 * fills the text and clears the dirty flag. On save, isPropertyModified compares the current text
 * with the stored data, and getPropertyToSave parses the text into the property's type and writes
 * either the value or a null verdict. Both save methods set the inherited savable flag that
 * callers read afterwards. The area's size comes from column and row counts scaled to pixel hints,
 * with 32 by 5 as the fallback.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.controls.TextControl;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;
import com.teamcenter.rac.viewer.utils.ControlDecorators;

import java.text.ParseException;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TextAreaPropertyBean extends AbstractPropertyBean
{
    /**
     * Wrapped control; every read or write of the text goes through its getTextWidget(), and only
     * setTextField replaces it.
     */
    private TextControl m_textControl;

    /**
     * Wraps a control built elsewhere: the superclass receives its Text widget, and the area gets
     * the default 32-column, 5-row size.
     */
    public TextAreaPropertyBean(TextControl textControl)
    {
        super(textControl.getTextWidget());
        m_textControl = textControl;
        setSize(32, 5);
        // The bean registers itself as a property change listener on the wrapped control.
        m_textControl.addPropertyChangeListener(this);
    }

    /**
     * Builds its own control, then takes the column and row counts from the page attribute map
     * instead of the fixed default.
     */
    public TextAreaPropertyBean(FormToolkit toolkit, Composite composite, boolean flag, Map map)
    {
        // multi-line, bordered, vertically scrolling text with word wrap
        TextControl textControl = new TextControl(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        setControl(textControl.getTextWidget());
        m_textControl = textControl;
        setPageAttrib(map);
        m_textControl.addPropertyChangeListener(this);
        // Adapts the widget to the form toolkit with focus tracking on and keyboard tracking off.
        toolkit.adapt(textControl.getTextWidget(), true, false);
    }

    public Object getEditableValue()
    {
        // Normalizes the platform line delimiter to "\n", so the saved value and the comparison in
        // isPropertyModified see the same line breaks on every platform.
        return m_textControl.getTextWidget().getText().replace(Text.DELIMITER, "\n");
    }

    /**
     * Returns the property with the parsed text written into it, the same instance unchanged when
     * the text equals the stored value, null when the property is disabled or the bean is not
     * modifiable, and the argument itself when it is null.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty)
        throws Exception
    {
        // Reset first, so savable is true only when a type branch below actually wrote data.
        savable = false;
        if(tcProperty != null)
        {
            String value = (String)getEditableValue();
            // Built before parsing so that number and date parse failures can all be rethrown as
            // one exception naming the property.
            String message = getProperty() + " " + Messages.getString("cannotSaveUserInput");
            Exception saveException = new Exception(message);
            try
            {
                // The text is compared with the property's string form, so any text change counts,
                // including differences in whitespace.
                if(tcProperty.isEnabled() && modifiable)
                    if(!value.equals(tcProperty.toString()))
                        switch(tcProperty.getPropertyType())
                        {
                        case 6:
                            // The text becomes true only if it equals one of the localized YES
                            // strings, ignoring case; empty text or any other word gives false.
                            String yesValues[] = Messages.getStringArray("booleanCharacter.YES");
                            boolean logicalValue = false;
                            if(yesValues != null && yesValues.length > 0)
                            {
                                String values[] = yesValues;
                                int count = yesValues.length;
                                for(int index = 0; index < count; index++)
                                {
                                    String candidate = values[index];
                                    if(!value.equalsIgnoreCase(candidate))
                                        continue;
                                    logicalValue = true;
                                    break;
                                }

                            }
                            tcProperty.setLogicalValueData(logicalValue);
                            if(Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("TextAreaPropertyBean:save propName=" + property + ",set logical = " + logicalValue);
                            savable = true;
                            return tcProperty;

                        case 1:
                            savable = true;
                            // Empty text stores a null verdict instead of a value; the numeric and
                            // date branches below follow the same rule.
                            if(value.length() > 0)
                            {
                                char charValue = value.charAt(0);
                                tcProperty.setCharValueData(charValue);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set char = " + charValue);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set char to null");
                                return tcProperty;
                            }

                        case 7:
                            savable = true;
                            if(value.length() > 0)
                            {
                                // Text outside the short range, such as "40000", or non-numeric
                                // text such as "abc" raises NumberFormatException, which is caught
                                // below.
                                tcProperty.setShortValueData(Short.valueOf(value).shortValue());
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set short = " + value);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set short to null");
                                return tcProperty;
                            }

                        case 5:
                            savable = true;
                            if(value.length() > 0)
                            {
                                tcProperty.setIntValueData(Integer.valueOf(value).intValue());
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set int = " + value);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set int to null");
                                return tcProperty;
                            }

                        case 3:
                            savable = true;
                            if(value.length() > 0)
                            {
                                tcProperty.setDoubleValueData(Double.valueOf(value).doubleValue());
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set double = " + value);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set double to null");
                                return tcProperty;
                            }

                        case 4:
                            savable = true;
                            if(value.length() > 0)
                            {
                                // The float branch parses with Double.parseDouble and passes the
                                // double to setFloatValueData.
                                tcProperty.setFloatValueData(Double.parseDouble(value));
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set float = " + value);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set float to null");
                                return tcProperty;
                            }

                        case 8:
                            String propertyName = getProperty();
                            // Name and id values must stay on one line: "Part\nA " becomes "Part
                            // A" after the newline is replaced and the result trimmed.
                            if(propertyName.equals("object_name") || propertyName.equals("item_id"))
                                if(value.contains("\n"))
                                    value = value.replaceAll("[\n]", " ").trim();
                                else
                                if(value.contains("\r\n"))
                                    value = value.replaceAll("[\r\n]", " ").trim();
                            tcProperty.setStringValueData(value);
                            savable = true;
                            if(Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("TextAreaPropertyBean:save propName=" + property + ",set string = " + value);
                            return tcProperty;

                        case 2:
                            savable = true;
                            if(value.length() > 0)
                            {
                                // Parsed with the session's default date format; text that does
                                // not fit it raises ParseException, which is caught below.
                                tcProperty.setDateValueData(tcProperty.getTCComponent().getSession().askTCDateFormat().askDefaultDateFormat().parse(value));
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set date = " + value);
                                return tcProperty;
                            } else
                            {
                                tcProperty.setNullVerdict(true);
                                if(Debug.isOn("stylesheet,form,property,properties"))
                                    Debug.println("TextAreaPropertyBean:save propName=" + property + ",set date to null");
                                return tcProperty;
                            }

                        case 12:
                            tcProperty.setNoteValueData(value);
                            savable = true;
                            if(Debug.isOn("stylesheet,form,property,properties"))
                                Debug.println("TextAreaPropertyBean:save propName=" + property + ",set note = " + value);
                            return tcProperty;

                        // Types without a branch return the property untouched, and savable stays
                        // false.
                        default:
                            return tcProperty;
                        }
                    else
                    {
                        if(Debug.isOn("stylesheet,form,property,properties"))
                            Debug.println("TextAreaPropertyBean: save propName=" + property + " value not changed, skip.");
                        return tcProperty;
                    }
                // Reached only when the property is disabled or the bean is not modifiable;
                // control then falls through to the null return.
                if(Debug.isOn("stylesheet,form,property,properties"))
                    Debug.println("TextAreaPropertyBean: save propName=" + property + " not modifiable, skip.");
            }
            catch(NumberFormatException numberFormatException)
            {
                if(Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(numberFormatException);
                // The original exception is printed only under debug; callers receive the message
                // built above.
                throw saveException;
            }
            catch(ParseException parseException)
            {
                if(Debug.isOn("stylesheet,form,property,properties"))
                    Debug.printStackTrace(parseException);
                throw saveException;
            }
            return null;
        } else
        {
            return tcProperty;
        }
    }

    public boolean isPropertyModified(TCProperty tcProperty)
        throws Exception
    {
        boolean modified = false;
        savable = false;
        // Disabled properties and read-only beans never report a modification.
        if(tcProperty == null || !tcProperty.isEnabled() || !modifiable)
            return savable;
        // A disposed widget can no longer be read, so the result stays false.
        if(m_textControl.getTextWidget().isDisposed())
        {
            boolean result = savable;
            return result;
        }
        String text = m_textControl.getTextWidget().getText();
        // Applies the same delimiter normalization as getEditableValue before comparing.
        text = text.replaceAll(Text.DELIMITER, "\n");
        Object propertyData = null;
        // A null verdict is compared as null data, so empty text against a null property is left
        // to comparePropertyValue to decide.
        if(tcProperty.getNullVerdict())
            propertyData = null;
        else
            propertyData = tcProperty.getPropertyData();
        String propertyName = tcProperty.getPropertyName();
        // Mirrors the single-line rule in getPropertyToSave, so a name that only gained a newline
        // does not count as changed.
        if(propertyName.equals("object_name") || propertyName.equals("item_id"))
            if(text.contains("\n"))
                text = text.replaceAll("[\n]", " ").trim();
            else
            if(text.contains("\r\n"))
                text = text.replaceAll("[\r\n]", " ").trim();
        // The YES strings are passed so that logical properties are compared the same way they are
        // saved.
        modified = TCUtilities.comparePropertyValue(text, propertyData, tcProperty, Messages.getStringArray("booleanCharacter.YES"));
        // The result also becomes the savable flag that later save steps read.
        savable = modified;
        return savable;
    }

    public void load(TCProperty tcProperty)
        throws Exception
    {
        TCComponent tcComponent = tcProperty.getTCComponent();
        property = tcProperty.getPropertyName();
        if(property != null)
        {
            // The descriptor is applied only on the first load, so input limits and flags are not
            // set again on reloads.
            if(descriptor == null)
                load(tcComponent.getTypeComponent().getPropertyDescriptor(property));
            // A disabled property on an enabled widget is shown enabled but read-only, so the text
            // can still be selected and scrolled.
            if(m_textControl.getTextWidget().isEnabled() && !tcProperty.isEnabled())
            {
                m_textControl.getTextWidget().setEnabled(true);
                m_textControl.getTextWidget().setEditable(false);
            }
            if(Debug.isOn("stylesheet,form,property,properties"))
                Debug.println("TextAreaPropertyBean:load propName=" + property + " propValue=" + tcProperty.toString());
            // A null verdict displays as empty text, matching how empty text is saved back as
            // null.
            if(tcProperty.getNullVerdict())
                m_textControl.getTextWidget().setText("");
            else
                m_textControl.getTextWidget().setText(tcProperty.toString());
        }
        // Runs even when the property name is null, so the loaded text starts out not dirty.
        setDirty(false);
    }

    public String getDescription()
    {
        String description = super.getDescription();
        // A lone "+" or "-" in a numeric field is incomplete input; the description then becomes
        // the registry's warning message.
        if(isForNumericPropertyType())
        {
            String value = getEditableValue().toString();
            if(value.length() == 1 && (value.contains("+") || value.contains("-")))
            {
                Registry registry = Registry.getRegistry(this);
                description = new String(registry.getString("warning.MSG"));
            }
        }
        return description != null ? description : null;
    }

    public Control getControl()
    {
        return m_textControl.getTextWidget();
    }

    /**
     * Does nothing without a view model; otherwise binds the widget text, updated on each Modify
     * event, to the model's "value" property in both directions.
     */
    public void bindValues(TCProperty tcProperty)
    {
        if(m_dataBeanViewModel != null)
        {
            ISWTObservableValue targetValue = WidgetProperties.text(SWT.Modify).observe(m_textControl.getTextWidget());
            IObservableValue modelValue = BeansObservables.observeValue(m_dataBeanViewModel, "value");
            m_ctx.bindValue(targetValue, modelValue, m_targetToModelStrategy, m_modelToTargetStrategy);
            if(tcProperty != null)
                if(tcProperty.getNullVerdict())
                    m_dataBeanViewModel.setValue("null");
                else
                    m_dataBeanViewModel.setValue(tcProperty.getPropertyValue());
        }
    }

    /**
     * Skips disabled widgets; for numeric property types it installs the input restriction from
     * ControlDecorators using the descriptor's type and display name.
     */
    private void verifyDataType()
    {
        if(!m_textControl.getTextWidget().isEnabled())
            return;
        if(isForNumericPropertyType())
            ControlDecorators.restrictValuesToInteger(m_textControl.getTextWidget(), descriptor.getType(), descriptor.getDisplayName());
    }

    /**
     * Applies the descriptor: stores it, tags the widget, sets editability, mandatory and visible
     * flags, and picks an input limit by type.
     */
    public void load(TCPropertyDescriptor propertyDescriptor)
        throws Exception
    {
        descriptor = propertyDescriptor;
        Text text = m_textControl.getTextWidget();
        // Tags the widget with the property name under the "RCAF_ID" key.
        text.setData("RCAF_ID", propertyDescriptor.getName());
        // Editable only when both the descriptor allows it and the bean is modifiable.
        text.setEditable(propertyDescriptor.isEnabled() && modifiable);
        if(propertyDescriptor.isRequired())
            setMandatory(true);
        if(!propertyDescriptor.isDisplayable())
            setVisible(false);
        int type = propertyDescriptor.getType();
        int maxStringLength = descriptor.getMaxStringLength();
        // A non-positive declared length falls back: type 8 gets -1, any other type gets the
        // session's default name size.
        if(maxStringLength <= 0)
        {
            if(type == 8)
                maxStringLength = -1;
            else
                maxStringLength = TCConstants.getDefaultMaxNameSize(propertyDescriptor.getTypeComponent().getSession());
        }
        String serverEncodingName = TCSession.getServerEncodingName(propertyDescriptor.getTypeComponent().getSession());
        if(Debug.isOn("stylesheet,form,property,properties"))
            Debug.println("TextAreaPropertyBean:load propName=" + property + " type=" + type + " maxLen=" + maxStringLength);
        // Numeric types get the integer restriction, type 1 accepts a single character, and types
        // 8 and 12 get a length check in the server's encoding.
        switch(type)
        {
        case 3:
        case 4:
        case 5:
        case 7:
            verifyDataType();
            break;

        case 1:
            m_textControl.getTextWidget().setTextLimit(1);
            break;

        case 8:
        case 12:
            m_textControl.verifyStringLength(serverEncodingName, maxStringLength);
            break;

        default:
            break;
        }
    }

    public void setModifiable(boolean flag)
    {
        // Stores the flag as well as applying it, because the save and compare methods read
        // modifiable directly.
        modifiable = flag;
        m_textControl.getTextWidget().setEditable(modifiable);
    }

    public void setUIFValue(Object value)
    {
        // A null value clears the text instead of writing "null".
        if(value != null)
            m_textControl.getTextWidget().setText(value.toString());
        else
            m_textControl.getTextWidget().setText("");
    }

    public Text getTextField()
    {
        return m_textControl.getTextWidget();
    }

    public void setTextField(TextControl textControl)
    {
        m_textControl = textControl;
    }

    /**
     * Zero counts fall back to 32 columns or 5 rows; each column is 7 pixels and each row 10, so
     * setSize(0, 0) gives a 224 by 50 hint and setSize(40, 3) gives 280 by 30.
     */
    public void setSize(int columns, int rows)
    {
        int rowCount = rows;
        int columnCount = columns;
        if(rowCount == 0)
            rowCount = 5;
        if(columnCount == 0)
            columnCount = 32;
        int width = columnCount * 7;
        int height = rowCount * 10;
        GridData griddata = new GridData();
        // Fills horizontally and centers vertically; the pixel values are size hints, not fixed
        // bounds.
        griddata.horizontalAlignment = SWT.FILL;
        griddata.verticalAlignment = SWT.CENTER;
        griddata.widthHint = width;
        griddata.heightHint = height;
        setLayoutData(griddata);
    }

    public void setText(String text)
    {
        m_textControl.getTextWidget().setText(text);
    }

    public void setLayoutData(GridData griddata)
    {
        m_textControl.getTextWidget().setLayoutData(griddata);
    }

    /**
     * The listener receives both key release and mouse enter events from the text widget.
     */
    public void addListener(Listener listener)
    {
        Text text = getTextField();
        text.addListener(SWT.KeyUp, listener);
        text.addListener(SWT.MouseEnter, listener);
    }

    /**
     * Reads "column" and "row" as strings from the map; a missing or empty entry keeps the default
     * 32 or 5, and an unparsable one such as "abc" is logged and also keeps the default.
     */
    private void setPageAttrib(Map map)
    {
        java.lang.String columnValue;
        java.lang.String rowValue;
        int columns;
        int rows;
        if(map == null)
            columnValue = null;
        else
            columnValue = (java.lang.String)map.get("column");
        if(map == null)
            rowValue = null;
        else
            rowValue = (java.lang.String)map.get("row");
        columns = 32;
        rows = 5;
        if(columnValue != null && columnValue.length() > 0)
            try
            {
                columns = Integer.parseInt(columnValue);
            }
            catch(NumberFormatException numberFormatException)
            {
                logger.error(numberFormatException.getClass().getName(), numberFormatException);
            }
        if(rowValue != null && rowValue.length() > 0)
            try
            {
                rows = Integer.parseInt(rowValue);
            }
            catch(NumberFormatException numberFormatException)
            {
                logger.error(numberFormatException.getClass().getName(), numberFormatException);
            }
        setSize(columns, rows);
    }

    /**
     * Used only to log unparsable column or row attributes.
     */
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.viewer.stylesheet.beans.TextAreaPropertyBean.class);

}
