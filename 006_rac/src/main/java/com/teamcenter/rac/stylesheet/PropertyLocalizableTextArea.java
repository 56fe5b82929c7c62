/*
 * Wraps a PropertyTextArea so a text property gets the shared localization button, refreshed by
 * the inherited updateLButton after each load. getPropertyToSave asks LocalizePopupDialog whether
 * the master value of a type 8 or 12 property changed and, if so, stores the current text into the
 * property. save pushes that property through its owning component, while saveProperty only
 * returns it.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCProperty;

import javax.swing.JComponent;

public class PropertyLocalizableTextArea extends AbstractPropertyComponent
{

    /**
     * Created on the first getPropertyComponent call; getCurValue reads it.
     */
    protected PropertyTextArea propertyTextArea;
    public PropertyLocalizableTextArea()
    {
    }

    JComponent getPropertyComponent()
    {
        if(propertyTextArea == null)
            propertyTextArea = new PropertyTextArea()
            {

                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    property = tcproperty.getPropertyName();
                    // A nameless property returns before super.load, leaving the area and button
                    // unchanged.
                    if(property == null)
                        return;
                    super.load(tcproperty);
                    // Runs after super.load, with the area's descriptor and modifiable fields.
                    PropertyLocalizableTextArea.this.updateLButton(tcproperty, descriptor, modifiable);
                }

            };
        return propertyTextArea;
    }

    String getCurValue()
    {
        return propertyTextArea.getValue();
    }

    TCProperty getPropertyToSave(TCProperty property)
    {
        // Reset first, so only this call's comparison decides; other property types always give
        // null.
        savable = false;
        String value = "";
        if(property != null)
        {
            int propertyType = property.getPropertyType();
            String curValue = getCurValue();
            String values[] = new String[1];
            values[0] = curValue;
            if(propertyType == 8 || propertyType == 12)
                savable = LocalizePopupDialog.isMasterValueChanged(property, values);
            if(savable)
            {
                property.setStringValueData(curValue);
                return property;
            }
        }
        return null;
    }

    /**
     * Returns the changed property or null, without calling setTCProperty.
     */
    public TCProperty saveProperty(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(propertyToSave != null)
            return propertyToSave;
        return null;
    }

    /**
     * Writes through the owning component only when a change was found.
     */
    public void save(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(property);
    }
}
