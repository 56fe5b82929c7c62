/*
 * Binds a text field to one named form property: load reads the property, installs an input filter
 * suited to its type and shows its text. getFormPropertyToSave converts the edited text back into
 * the property's typed value. save and saveProperty both run that conversion and then read the
 * savable flag it leaves behind, so the flag only means something right after a conversion call.
 * Conversion failures surface as a TCException carrying a registry message, and paint overlays a
 * required marker when the field is mandatory.
 */
package com.teamcenter.rac.form.textfield;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.text.DateFormat;
import java.text.ParseException;

@Deprecated
public class FormTextField extends iTextField implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent {
    /**
     * Name of the form property this field reads and writes. Any non-null value, including the
     * empty string the constructor leaves, makes load and getFormPropertyToSave look it up.
     */
    private String formProperty;
    /**
     * Read by paint to decide whether to draw the required marker; it does not stop empty text
     * from being saved.
     */
    private boolean mandatory;
    private static final String DEBUG_FORMTEXTFIELD = "FormTextField";
    /**
     * Result of the latest getFormPropertyToSave call: true only when the text differed from the
     * stored value and was written into the property object.
     */
    private boolean savable;

    public FormTextField() {
        super(10);
        // The later assignments win, so a new field holds an empty property name and is not
        // mandatory until the setters run.
        formProperty = null;
        mandatory = false;
        formProperty = new String();
        mandatory = false;
    }

    public void setFormProperty(String prop) {
        formProperty = prop;
    }

    public String getFormProperty() {
        return formProperty;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean man) {
        mandatory = man;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Fetches the property, swaps in a fresh FilterDocument chosen by the property type, then sets
     * the text. setText comes after setDocument because replacing the document also replaces the
     * text the field shows.
     */
    public void load(TCComponentForm tcform) throws Exception {
        if(formProperty != null) {
            TCProperty tcprop = tcform.getFormTCProperty(formProperty);
            int propType = tcprop.getPropertyType();
            if(Debug.isOn("FormTextField"))
                Debug.println((new StringBuilder()).append("load form...propName=").append(tcprop.getPropertyName()).append("    propValue=").append(tcprop.toString()).toString());
            FilterDocument filterdoc = new FilterDocument();
            switch(propType) {
            // Type 1 is the one saved through setCharValueData, so input is capped at one
            // character.
            case 1:
                filterdoc.setLength(1);
                break;

            // Types 3 and 4 are saved as double and float, so the filter admits digits, a decimal
            // point, exponent letters and negative values.
            case 3:
            case 4:
                filterdoc.setAcceptedChars("0123456789.eE");
                filterdoc.setNegativeAccepted(true);
                break;

            // Types 5 and 7 are saved as int and short, so only digits and negative values are
            // admitted, with no decimal point.
            case 5:
            case 7:
                filterdoc.setAcceptedChars("0123456789");
                filterdoc.setNegativeAccepted(true);
                break;

            case 8:
                // For strings (type 8) the limit comes from the property descriptor's max string
                // length.
                int maxlength = tcprop.getPropertyDescriptor().getMaxStringLength();
                filterdoc.setLength(maxlength);
                if(Debug.isOn("FormTextField"))
                    Debug.println((new StringBuilder()).append("set max length for string:").append(maxlength).toString());
                break;

            // Other types, such as dates and notes, get a FilterDocument with no type-specific
            // settings.
            default:
                break;
            }
            setDocument(filterdoc);
            setText(tcprop.toString());
        }
    }

    /**
     * Writes the converted property back to the form only when the text changed; an unchanged
     * field causes no setTCProperty call.
     */
    public void save(TCComponentForm tcform) throws Exception {
        TCProperty tcprop = getFormPropertyToSave(tcform);
        if(savable)
            tcform.setTCProperty(tcprop);
    }

    /**
     * Like save, but hands the property to the caller instead of writing it, and returns null when
     * nothing changed.
     */
    public TCProperty saveProperty(TCComponentForm tcform)
        throws Exception
    {
        TCProperty tcprop = getFormPropertyToSave(tcform);
        if(savable)
            return tcprop;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm tcform)
        throws Exception
    {
        // Reset first so that a true left by an earlier call cannot make save write an unchanged
        // property.
        savable = false;
        TCProperty tcprop = null;
        if(formProperty != null) {
            String text = getText();
            // The exception is built up front from the property name, the registry's
            // cannotSaveUserInput text and severity 2. It is thrown in place of any number or date
            // parse failure below.
            Registry registry = Registry.getRegistry("com.teamcenter.rac.form.form");
            String message = (new StringBuilder()).append(getFormProperty()).append(" ").append(registry.getString("cannotSaveUserInput")).toString();
            TCException tcexception = new TCException(message);
            tcexception.errorSeverities = (new int[] {
                2
            });
            try
            {
                tcprop = tcform.getFormTCProperty(formProperty);
                // Nothing is converted when the text equals the property's current string form. In
                // that case tcprop is returned untouched and savable stays false.
                if(!text.equals(tcprop.toString()))
                    switch(tcprop.getPropertyType()) {
                    case 1:
                        savable = true;
                        // Empty text clears the value through setNullVerdict instead of writing a
                        // character; otherwise only the first character is stored, e.g. "xy"
                        // stores 'x'.
                        if(text.length() > 0) {
                            char ch = text.charAt(0);
                            tcprop.setCharValueData(ch);
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set char = ").append(ch).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set char to null");
                        }
                        break;

                    case 2:
                        savable = true;
                        if(text.length() > 0) {
                            // Dates are parsed with the default-locale date format. Text that does
                            // not fit it makes parse throw ParseException, which is rethrown as
                            // the prepared TCException.
                            DateFormat dateformat = DateFormat.getDateInstance();
                            tcprop.setDateValueData(dateformat.parse(text));
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set date = ").append(text).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set date to null");
                        }
                        break;

                    case 3:
                        savable = true;
                        if(text.length() > 0) {
                            // Parsing can fail even when the text is made only of accepted
                            // characters, e.g. "1e" or "-". In that case new Double throws
                            // NumberFormatException, which becomes the TCException.
                            Double doubleValue = new Double(text);
                            tcprop.setDoubleValueData(doubleValue);
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set double = ").append(text).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set double to null");
                        }
                        break;

                    case 4:
                        savable = true;
                        if(text.length() > 0) {
                            Float floatValue = new Float(text);
                            tcprop.setFloatValueData(floatValue.floatValue());
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set float = ").append(text).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set float to null");
                        }
                        break;

                    case 5:
                        savable = true;
                        if(text.length() > 0) {
                            // Text such as "99999999999" is all digits yet exceeds int range, so
                            // new Integer throws NumberFormatException.
                            Integer integer = new Integer(text);
                            tcprop.setIntValueData(integer);
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set int = ").append(text).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set int to null");
                        }
                        break;

                    case 6:
                        // The result is true only when the text matches one of the registry's
                        // booleanCharacter.YES strings, ignoring case. Any other text, including
                        // empty text, stores false rather than a null verdict.
                        boolean isYes = false;
                        String yesValues[] = registry.getStringArray("booleanCharacter.YES");
                        if(yesValues != null && yesValues.length > 0) {
                            for(int i = 0; i < yesValues.length; i++) {
                                if(!text.equalsIgnoreCase(yesValues[i]))
                                    continue;
                                isYes = true;
                                break;
                            }

                        }
                        tcprop.setLogicalValueData(isYes);
                        if(Debug.isOn("FormTextField"))
                            Debug.println((new StringBuilder()).append("set logical = ").append(isYes).toString());
                        savable = true;
                        break;

                    case 7:
                        savable = true;
                        if(text.length() > 0) {
                            // Short follows the same range rule: "40000" overflows and is reported
                            // as the TCException.
                            Short shortValue = new Short(text);
                            tcprop.setShortValueData(shortValue);
                            if(Debug.isOn("FormTextField"))
                                Debug.println((new StringBuilder()).append("set short = ").append(text).toString());
                        } else {
                            tcprop.setNullVerdict(true);
                            if(Debug.isOn("FormTextField"))
                                Debug.println("set short to null");
                        }
                        break;

                    case 8:
                        // Strings and notes store the text as is, so empty text writes an empty
                        // value rather than a null verdict.
                        tcprop.setStringValueData(text);
                        savable = true;
                        if(Debug.isOn("FormTextField"))
                            Debug.println((new StringBuilder()).append("set string = ").append(text).toString());
                        break;

                    case 12:
                        tcprop.setNoteValueData(text);
                        savable = true;
                        if(Debug.isOn("FormTextField"))
                            Debug.println((new StringBuilder()).append("set note = ").append(text).toString());
                        break;
                    }
            }
            catch(NumberFormatException numberformatexception)
            {
                throw tcexception;
            }
            catch(ParseException parseexception)
            {
                throw tcexception;
            }
        }
        return tcprop;
    }

    public void paint(Graphics g) {
        // The marker is painted after the normal field so it sits on top of the text.
        super.paint(g);
        if(mandatory)
            Painter.paintIsRequired(this, g);
    }
}
