/*
 * Wraps a PropertyLongTextPanel so a long text property gets the shared localization button, whose
 * state the inherited updateLButton sets after each load. getPropertyToSave wraps the panel's
 * current text into a one-element array and asks LocalizePopupDialog whether the master value
 * changed; only property types 8 and 12 can become savable. save writes a changed property through
 * its owning component, and saveProperty just returns it. Listener and modification calls are
 * passed on to the inner panel, which getPropertyComponent must have created first.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class PropertyLocalizableLongTextPanel extends AbstractPropertyComponent implements InterfaceLegacyPropertyComponent
{

    /**
     * Created on the first getPropertyComponent call and reused afterwards.
     */
    protected PropertyLongTextPanel propertyLongTextPanel;

    public PropertyLocalizableLongTextPanel()
    {
    }

    JComponent getPropertyComponent()
    {
        if(propertyLongTextPanel == null)
            propertyLongTextPanel = new PropertyLongTextPanel()
            {

                public void load(TCProperty tcproperty)
                    throws Exception
                {
                    // Stored before the check, so a nameless property returns here and leaves the
                    // panel and button as they were.
                    property = tcproperty.getPropertyName();
                    if(property == null)
                        return;
                    super.load(tcproperty);
                    // Called after super.load, passing the panel's descriptor and modifiable
                    // fields to the inherited button update.
                    PropertyLocalizableLongTextPanel.this.updateLButton(tcproperty, descriptor, modifiable);
                }

            };
        return propertyLongTextPanel;
    }

    String getCurValue()
    {
        return propertyLongTextPanel.getValue();
    }

    TCProperty getPropertyToSave(TCProperty property)
    {
        // Reset first, so a result from an earlier call never carries over; other property types
        // always yield null.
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
                // The passed property is mutated and returned as the same object.
                property.setStringValueData(curValue);
                return property;
            }
        }
        return null;
    }

    /**
     * Returns the changed property for the caller to persist; it makes no setTCProperty call.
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
     * Persists only when a change was found and already stored into property.
     */
    public void save(TCProperty property)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(property);
        if(savable && propertyToSave != null)
            propertyToSave.getTCComponent().setTCProperty(property);
    }

    /**
     * Registers on both the wrapper and the panel; the panel must already exist.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener propertychangelistener)
    {
        super.addPropertyChangeListener(propertyName, propertychangelistener);
        propertyLongTextPanel.addPropertyChangeListener(propertyName, propertychangelistener);
    }

    public Object getEditableValue()
    {
        return propertyLongTextPanel.getEditableValue();
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener propertychangelistener)
    {
        super.removePropertyChangeListener(propertyName, propertychangelistener);
        propertyLongTextPanel.removePropertyChangeListener(propertyName, propertychangelistener);
    }

    /**
     * Modification checks are answered by the inner panel.
     */
    public boolean isPropertyModified(TCComponent tccomponent, boolean flag)
        throws Exception
    {
        return propertyLongTextPanel.isPropertyModified(tccomponent, flag);
    }

    public boolean isPropertyModified(TCProperty tcproperty, boolean flag)
        throws Exception
    {
        return propertyLongTextPanel.isPropertyModified(tcproperty, flag);
    }
}
