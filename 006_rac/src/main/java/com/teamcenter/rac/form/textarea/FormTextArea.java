/*
 * Binds a word-wrapping text area to one form property and converts between the text and the
 * property's stored type. load fetches the property, installs a FilterDocument whose accepted
 * characters or maximum length follow the property type, then fills the area with the property's
 * string form. getFormPropertyToSave compares the current text with that string form and, only
 * when they differ, parses the text into the property's type and marks it savable; blank text
 * clears char, date and number properties with a null verdict. Text that fails to parse becomes a
 * TCException naming the property.
 */
package com.teamcenter.rac.form.textarea;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * 
 * FormTextArea is a GUI component designed to display, edit, and save
 * information contained in a TCProperty inside an TCComponentForm. By default
 * the text contained in this component accommodates multi-line text, with 3
 * rows and 4 columns.
 * <P>
 */
@Deprecated
public class FormTextArea extends iTextArea implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{
    /**
     * Name of the form property to read and write; starts as an empty string from the constructor,
     * so the null checks only skip work after setFormProperty(null).
     */
    private String formProperty = null;
    private boolean mandatory = false;
    private static final String DEBUG_FORMTEXTAREA = "FormTextArea";
    /**
     * Set by getFormPropertyToSave on each call and read directly after it by save and
     * saveProperty.
     */
    private boolean savable;

    /**
     * Constructor for an empty FormTextArea.
     */
    public FormTextArea()
    {
        // Three rows by four columns as the preferred size.
        super(3, 4);
        formProperty = new String();
        // A plain filter document until load replaces it with one configured for the property
        // type.
        setDocument(new FilterDocument());
        setLineWrap(true);
        // Wrapped lines break at word boundaries rather than mid-word.
        setWrapStyleWord(true);
    }

    public void paint(Graphics graphics)
    {
        // Text is painted first so the required marker appears over it.
        super.paint(graphics);
        if (mandatory)
        {
            Painter.paintIsRequired(this, graphics);
        }
    }

    /**
     * Returns whether this component is marked as mandatory.
     */
    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * Sets the mandatory property of this FormTextArea. A mandatory
     * FormTextArea is painted as required.
     * 
     * @param b
     *                  boolean value
     */
    public void setMandatory(boolean b)
    {
        mandatory = b;
    }

    /**
     * Sets the property that should be used when saving and retrieving this
     * FormTextArea to its associated TCForm. This method must be called prior
     * to using <CODE>load()</CODE> or <CODE>save()</CODE>.
     * 
     * @param property
     *                  java.lang.String
     */
    public void setFormProperty(String property)
    {
        this.formProperty = property;
    }

    /**
     * Returns the property name that is used when loading or saving this
     * FormTextArea with its associated TCForm.
     */
    public String getFormProperty()
    {
        return formProperty;
    }

    public void load(TCComponentForm form) throws Exception
    {
        if (formProperty != null)
        {
            TCProperty propV = form.getFormTCProperty(formProperty);
            int propType = propV.getPropertyType();

            if (Debug.isOn(DEBUG_FORMTEXTAREA))
            {
                Debug.println("load form..." + "propName="
                        + propV.getPropertyName() + "    " + "propValue="
                        + propV.toString());
            }
            //Check the max bounds and the accepted characters for number
            //entry.
            FilterDocument fdoc = new FilterDocument();
            // Stays 0 unless the type sets a length; only the char, string and note cases use it.
            int maxLen = 0;
            // property types: 1 char, 3 double, 4 float, 5 int, 7 short, 8 string, 12 note
            switch (propType)
            {
            // Floating types accept digits, the point, an exponent letter and a minus sign, so
            // input such as -1.5e3 can be typed.
            case 3:
            case 4:
            {
                fdoc.setAcceptedChars("0123456789.eE");
                fdoc.setNegativeAccepted(true);
            }
                break;

            // Integral types accept digits and a minus sign only.
            case 5:
            case 7:
            {
                fdoc.setAcceptedChars("0123456789");
                fdoc.setNegativeAccepted(true);
            }
                break;

            case 1:
            {
                maxLen = 1; //only one character is allowed
                fdoc.setLength(maxLen);
            }
                break;

            case 8:
            {
                // The descriptor's maximum string length is passed to the document as its length
                // limit.
                TCPropertyDescriptor desc = propV.getPropertyDescriptor();
                maxLen = desc.getMaxStringLength();
                fdoc.setLength(maxLen);
                if (Debug.isOn(DEBUG_FORMTEXTAREA))
                {
                    Debug.println("set max length for string:" + maxLen);
                }
            }
                break;

            case 12:
            {
                TCPropertyDescriptor desc = propV.getPropertyDescriptor();
                maxLen = desc.getMaxStringLength();
                fdoc.setLength(maxLen);
                if (Debug.isOn(DEBUG_FORMTEXTAREA))
                {
                    Debug.println("set max length for note string:" + maxLen);
                }
            }
                break;
            }

            // Types with no case above, such as date and logical, get a filter document with
            // nothing configured here. The new document goes in before setText so the loaded text
            // enters the document that carries these limits.
            this.setDocument(fdoc);

            // This string form is also what getFormPropertyToSave compares against to decide
            // whether anything changed.
            this.setText(propV.toString());
        }
    }

    public void save(TCComponentForm form) throws Exception
    {
        TCProperty propV = getFormPropertyToSave(form);
        if (savable)
        {
            form.setTCProperty(propV);
        }
    }

    public TCProperty saveProperty(TCComponentForm form) throws Exception
    {
        TCProperty propV = getFormPropertyToSave(form);
        if (savable)
            return propV;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm form)
            throws Exception
    {
        TCProperty propV = null;
        int propType;
        savable = false;

        if (formProperty != null)
        {
            String tempStr = this.getText();

            // The error is built before parsing so either parse failure below can throw it; its
            // text is the property name, a space, and the registry's cannotSaveUserInput message.
            Registry reg = Registry.getRegistry("com.teamcenter.rac.form.form"); //$NON-NLS-1$
            StringBuilder builder = new StringBuilder();
            builder.append(this.getFormProperty());
            builder.append(" ");
            builder.append(reg.getString("cannotSaveUserInput"));
            String err = builder.toString();
            TCException error = new TCException(err);
            error.errorSeverities = new int[] { 2 };

            // Parse failures of the entered text are reported as the error above.
            try
            {
                propV = form.getFormTCProperty(formProperty);
                //save only if string changed
                if (!tempStr.equals(propV.toString()))
                {
                    propType = propV.getPropertyType();
                    // property types: 1 char, 2 date, 3 double, 4 float, 5 int,
                    // 6 logical, 7 short, 8 string, 12 note
                    switch (propType)
                    {
                    case 1:
                    {
                        // Set before the length check so a blank entry is also saved, as a null
                        // verdict.
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            // Only the first character is used; load limits the document to one
                            // character.
                            char c = tempStr.charAt(0);

                            propV.setCharValueData(c);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set char = " + c);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set char to null");
                            }
                        }
                    }
                        break;

                    case 2:
                    {
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            // Parsed with the default-locale date format in its default style;
                            // text that does not match throws ParseException, which becomes the
                            // error above.
                            Date date = DateFormat.getDateInstance().parse(
                                    tempStr);
                            propV.setDateValueData(date);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set date = " + tempStr);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set date to null");
                            }
                        }
                    }
                        break;

                    case 3:
                    {
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            // Text such as "abc" or a lone "-" throws NumberFormatException here,
                            // which is rethrown as the error above.
                            Double value = new Double(tempStr);
                            propV.setDoubleValueData(value.doubleValue());
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set double = " + tempStr);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set double to null");
                            }
                        }
                    }
                        break;

                    case 4:
                    {
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            Float value = new Float(tempStr);
                            propV.setFloatValueData(value.floatValue());
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set float = " + tempStr);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set float to null");
                            }
                        }
                    }
                        break;

                    case 5:
                    {
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            // Values outside the int range, e.g. 2147483648, also throw
                            // NumberFormatException.
                            Integer integer = new Integer(tempStr);
                            propV.setIntValueData(integer);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set int = " + tempStr);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set int to null");
                            }
                        }
                    }
                        break;

                    case 6:
                    {
                        // Logical values have no null case: the text is true only if it equals one
                        // of the registry's yes tokens ignoring case, and anything else, blank
                        // included, saves false.
                        String logicalValueTokens[] = reg
                                .getStringArray("booleanCharacter.YES");
                        boolean logicalValue = false;
                        if (logicalValueTokens != null
                                && logicalValueTokens.length > 0)
                        {
                            for (int i = 0; i < logicalValueTokens.length; i++)
                            {
                                if (tempStr.equalsIgnoreCase(logicalValueTokens[i]))
                                {
                                    logicalValue = true;
                                    break;
                                }
                            }
                        }
                        propV.setLogicalValueData(logicalValue);
                        if (Debug.isOn(DEBUG_FORMTEXTAREA))
                        {
                            Debug.println("set logical = " + logicalValue);
                        }
                        savable = true;
                    }
                        break;

                    case 7:
                    {
                        savable = true;
                        if (tempStr.length() > 0)
                        {
                            // new Short rejects values outside -32768 to 32767, so 40000 becomes
                            // the error above rather than wrapping.
                            Short value = new Short(tempStr);
                            propV.setShortValueData(value.shortValue());
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set short = " + tempStr);
                            }
                        }
                        else
                        {
                            propV.setNullVerdict(true);
                            if (Debug.isOn(DEBUG_FORMTEXTAREA))
                            {
                                Debug.println("set short to null");
                            }
                        }
                    }
                        break;

                    case 8:
                    {
                        // Strings and notes are stored exactly as typed, an empty text included.
                        propV.setStringValueData(tempStr);
                        savable = true;
                        if (Debug.isOn(DEBUG_FORMTEXTAREA))
                        {
                            Debug.println("set string = " + tempStr);
                        }
                    }
                        break;

                    case 12:
                    {
                        propV.setNoteValueData(tempStr);
                        savable = true;
                        if (Debug.isOn(DEBUG_FORMTEXTAREA))
                        {
                            Debug.println("set note = " + tempStr);
                        }
                    }
                        break;
                    }//end switch
                }
            }
            catch (NumberFormatException nfe)
            {
                throw error;
            }
            catch (ParseException pe)
            {
                throw error;
            }
        }
        // Null only when formProperty is null; otherwise the fetched property, whether or not it
        // was changed.
        return propV;
    }
}
