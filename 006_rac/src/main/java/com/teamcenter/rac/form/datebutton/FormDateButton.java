/*
 * Binds a date button to one form property. load shows the stored date, reading date properties
 * directly and parsing any other type's text, and getFormPropertyToSave copies the button's date
 * or text back into date, string and note properties. Unlike the checkbox, it does not compare
 * with the stored value, so those three types are always marked savable and save always writes
 * them. paint adds a required-field marker when mandatory is set.
 */
package com.teamcenter.rac.form.datebutton;

import com.teamcenter.rac.form.InterfaceBufferedTCFormComponent;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Graphics;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

@Deprecated
public class FormDateButton extends DateButton implements InterfaceTCFormComponent, InterfaceBufferedTCFormComponent
{

    private String formProperty;
    /**
     * Only paint reads this, to draw the required marker; nothing in this code rejects an empty
     * date.
     */
    private boolean mandatory;
    private static final String DEBUG_FORMDATEBUTTON = "FormDateButton";
    /**
     * Set by getFormPropertyToSave to whether the property type was one it writes; save and
     * saveProperty read it right after that call.
     */
    private boolean savable;

    public FormDateButton()
    {
        formProperty = null;
        mandatory = false;
        formProperty = new String();
        mandatory = false;
    }

    public void setFormProperty(String property)
    {
        formProperty = property;
    }

    public String getFormProperty()
    {
        return formProperty;
    }

    public boolean getMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean required)
    {
        mandatory = required;
    }

    public void load(TCComponentForm form)
        throws Exception
    {
        if(formProperty != null)
        {
            TCProperty property = form.getFormTCProperty(formProperty);
            if(Debug.isOn("FormDateButton"))
                Debug.println((new StringBuilder()).append("load ... form = ").append(form.toString()).toString());
            Date date = null;
            if(property.getPropertyType() == 2)
            {
                date = property.getDateValue();
            } else
            {
                // Non-date properties are parsed as date-and-time text in the default locale, and
                // text that does not match gives a null date instead of an error.
                DateFormat dateFormat = DateFormat.getDateTimeInstance();
                try
                {
                    date = dateFormat.parse(property.toString());
                }
                catch(ParseException ex)
                {
                    date = null;
                }
            }
            // Reached for every type, so a missing or unparsable value is passed to setDate as
            // null.
            setDate(date);
        }
    }

    public void save(TCComponentForm form)
        throws Exception
    {
        TCProperty property = getFormPropertyToSave(form);
        if(savable)
            form.setTCProperty(property);
    }

    public TCProperty saveProperty(TCComponentForm form)
        throws Exception
    {
        TCProperty property = getFormPropertyToSave(form);
        if(savable)
            return property;
        else
            return null;
    }

    public TCProperty getFormPropertyToSave(TCComponentForm form)
        throws Exception
    {
        TCProperty property = null;
        savable = false;
        if(formProperty != null)
        {
            property = form.getFormTCProperty(formProperty);
            // Date, string and note types are always written; any other type leaves savable false
            // and the property untouched.
            switch(property.getPropertyType())
            {
            case 2:
                Date date = getDate();
                savable = true;
                if(date != null)
                {
                    property.setDateValueData(date);
                    if(Debug.isOn("FormDateButton"))
                        Debug.println((new StringBuilder()).append("save ... set date = ").append(date.toString()).toString());
                } else
                {
                    // An empty button marks the date property as null rather than keeping the old
                    // date.
                    property.setNullVerdict(true);
                    if(Debug.isOn("FormDateButton"))
                        Debug.println("save ... set date to null");
                }
                break;

            case 8:
                // String and note properties receive the button's text as shown, not a reformatted
                // date.
                property.setStringValueData(getText());
                savable = true;
                if(Debug.isOn("FormDateButton"))
                    Debug.println((new StringBuilder()).append("save ... set string = ").append(getText()).toString());
                break;

            case 12:
                property.setNoteValueData(getText());
                savable = true;
                if(Debug.isOn("FormDateButton"))
                    Debug.println((new StringBuilder()).append("save ... set note = ").append(getText()).toString());
                break;
            }
        }
        return property;
    }

    /**
     * The normal button is drawn first so the required marker sits on top of it.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if(mandatory)
            Painter.paintIsRequired(this, g);
    }

}
