/*
 * Wraps a PropertyTextField so a text property gets the shared localization button, refreshed by
 * the inherited updateLButton after each load. Saving follows the sibling wrappers: a type 8 or 12
 * property whose master value changed receives the field's text and is returned or written through
 * its component. Unlike the other wrappers it keeps its own private savable flag and adds
 * isPropertyModified. That method compares the field's text with the property's UIF value, using
 * the registry's yes characters.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Registry;

import javax.swing.JComponent;

public class PropertyLocalizableTextField extends AbstractPropertyComponent
{

    protected PropertyTextField propertyTextField;
    /**
     * Shadows the savable that the sibling wrappers use from AbstractPropertyComponent, so this
     * class's getPropertyToSave and save read and write only this private copy.
     */
    private boolean savable;

    public PropertyLocalizableTextField()
    {
        savable = false;
    }

    /**
     * Public here, and the cast in isPropertyModified relies on it returning the PropertyTextField
     * it builds on first call.
     */
    public JComponent getPropertyComponent()
    {
        if(propertyTextField == null)
            propertyTextField = new PropertyTextField()
            {

                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    property = tcproperty.getPropertyName();
                    if(property == null)
                        return;
                    super.load(tcproperty);
                    PropertyLocalizableTextField.this.updateLButton(tcproperty, descriptor, modifiable);
                }

            };
        return propertyTextField;
    }

    String getCurValue()
    {
        return propertyTextField.getValue();
    }

    TCProperty getPropertyToSave(TCProperty property)
    {
        // Resets the private flag; only types 8 and 12 can set it back to true.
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

    public TCProperty saveProperty(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(propertyToSave != null)
            return propertyToSave;
        return null;
    }

    public void save(TCProperty property)
        throws Exception
    {
        // Checks the private savable set by the getPropertyToSave call just above.
        TCProperty propertyToSave = getPropertyToSave(property);
        if(savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(property);
    }

    /**
     * Returns false without comparing when the property is disabled or the field is not
     * modifiable; otherwise it returns TCUtilities.comparePropertyValue on the field text, the UIF
     * value and the yes strings.
     */
    public boolean isPropertyModified(TCProperty property)
        throws Exception
    {
        boolean modified = false;
        PropertyTextField propertytextfield = (PropertyTextField)getPropertyComponent();
        String text = propertytextfield.getText();
        if(property.isEnabled() && propertytextfield.getModifiable())
        {
            Registry registry = Registry.getRegistry(this);
            // The strings stored under booleanCharacter.YES in this class's registry, passed along
            // to the comparison.
            String yesValues[] = registry.getStringArray("booleanCharacter.YES");
            return TCUtilities.comparePropertyValue(text, property.getUIFValue(), property, yesValues);
        } else
        {
            return modified;
        }
    }
}
