/*
 * Shows one named form property on a button: load sets the button text from the property and, for
 * reference-like types, the referenced object's icon, while save writes nothing back to the form.
 */
package com.teamcenter.rac.form.button;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCProperty;

import javax.swing.JButton;

@Deprecated
public class FormButton extends JButton implements InterfaceTCFormComponent
{

    /**
     * Name of the form property to show; it starts as an empty string, and load skips the lookup
     * only when it is null.
     */
    private String formProperty;

    public FormButton()
    {
        formProperty = null;
        formProperty = new String();
    }

    public void setFormProperty(String property)
    {
        formProperty = property;
    }

    public String getFormProperty()
    {
        return formProperty;
    }

    public void load(TCComponentForm form)
        throws Exception
    {
        if(formProperty != null)
        {
            // The text is set for every property type, and only the icon choice below depends on
            // the type.
            TCProperty property = form.getFormTCProperty(formProperty);
            setText(property.toString());
            int propertyType = property.getPropertyType();
            switch(propertyType)
            {
            // reference-like property types show the icon of the referenced object
            case 0:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
                setIcon(TCTypeRenderer.getIcon(property.getReferenceValue(), false));
                break;

            // Every other type, listed or not, keeps whatever icon the button already has.
            default:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 12:
                break;
            }
        }
    }

    public void save(TCComponentForm form)
        throws Exception
    {
    }
}
