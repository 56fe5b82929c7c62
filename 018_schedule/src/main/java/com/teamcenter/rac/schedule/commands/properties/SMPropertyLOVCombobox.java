/*
 * Edits integer-coded properties of schedules and schedule tasks as a list-of-values combo box,
 * showing the LOV description in place of the stored number. load lets the superclass select a
 * value, then reads the stored integer and selects descriptions[value], filling the descriptions
 * array that the renderer and isPropertyModified later index. The renderer maps a numeric item to
 * its description, and isPropertyModified maps a selected description back to its index before
 * comparing it with the stored int. getPropertyToSave hands the property to the superclass only
 * after isPropertyModified reports a change, so load must run before either of them.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.stylesheet.PropertyLOVCombobox;
import com.teamcenter.rac.util.combobox.iComboBoxRenderer;

/**
 * This component contains a combobox 
 * that can display a set of values in a list
 * from a list of values. 
 *
 */
public class SMPropertyLOVCombobox extends PropertyLOVCombobox
{
    /**
     * Display descriptions indexed by the stored integer value; filled only when load handles a
     * schedule or schedule task, and read by the renderer and by isPropertyModified.
     */
    private String[] descriptions = null;
    /**
     * Set only by isPropertyModified, which resets it on every call.
     */
    private boolean savable;
    
    /**
     * The default constructor.
     */
    public SMPropertyLOVCombobox()
    {
        super();
    }

    /**
     * Loads the stylesheet widget from the specificed <code>TCProperty</code>
     * state.
     *
     * @param tcprop  <code>TCProperty</code> object
     */
    public void load(TCProperty tcprop) throws Exception
    {
        // The superclass selection stands for any component that is not a schedule or schedule
        // task.
        super.load(tcprop);

        TCComponent targetObject = tcprop.getTCComponent();
        String propName = tcprop.getPropertyName();
        if (targetObject instanceof TCComponentSchedule || 
            targetObject instanceof TCComponentScheduleTask)
        {            
            // Starts at "0", so a property name not listed below selects descriptions[0]; for
            // example a schedule property "x" shows the first description.
            String propValue = "0";
            if (targetObject instanceof TCComponentSchedule)
            {
                if (propName.equals("fnd0status"))
                {
                	propValue = ComponentHelper.getStringProperty
                                    (
                                        targetObject, 
                                        "Schedule", 
                                        "fnd0status" 
                                    );
                }
                else if (propName.equals("priority"))
                {
                    TCProperty prop = targetObject.getTCProperty(propName);
                    propValue = prop.getPropertyValue().toString();
                }
            }
            else if (targetObject instanceof TCComponentScheduleTask)
            {
                if (propName.equals("constraint"))
                {
                    TCProperty prop = targetObject.getTCProperty(propName);
                    propValue = prop.getPropertyValue().toString();
                }
                else if (propName.equals("priority"))
                {
                    TCProperty prop = targetObject.getTCProperty(propName);
                    propValue = prop.getPropertyValue().toString();
                    // An empty task priority is treated as "3".
                    if (propValue == null || propValue.equalsIgnoreCase(""))
                        propValue = "3"; // default priority
                }
                else if (propName.equals("fnd0status"))
                {
                	propValue = ComponentHelper.getStringProperty
                                    (
                                        targetObject, 
                                        "ScheduleTask", 
                                        "fnd0status" 
                                    );
                }
                else if (propName.equals("fixed_type"))
                {
                    TCProperty prop = targetObject.getTCProperty(propName);
                    propValue = prop.getPropertyValue().toString();
                }
                else if (propName.equals("workflow_trigger_type"))
                {
                    TCProperty prop = targetObject.getTCProperty(propName);
                    propValue = prop.getPropertyValue().toString();
                }
            }
            
            Integer propValueInt;
            // The value must be a decimal integer, otherwise new Integer throws
            // NumberFormatException; it is used as an index, so "2" selects descriptions[2].
            // Without an LOV, a one-element array holds the number itself and the index becomes 0,
            // so the raw number is shown.
            if (propValue != null)
            {
                propValueInt = new Integer(propValue);
                TCComponentListOfValues lov = this.getLovComponent();
                if (lov != null)
                {
                    descriptions = (lov.getListOfValues()).getDispDescription();
                }
                else
                {
                    descriptions = new String[1];
                    descriptions[0] = propValueInt.toString();
                    propValueInt = 0;
                }
                this.setSelectedItem(descriptions[propValueInt.intValue()]);
            }
            else
            {
                // With no value read, the superclass's current selection is used as the index when
                // it is numeric; otherwise that selection stays and only descriptions is filled.
                Object taskObj = this.getSelectedItem();
                if (taskObj == null || !taskObj.toString().matches("-?\\d+"))
                {
                    // No numeric selection to map, so the superclass selection stays.
                    TCComponentListOfValues selLov = this.getLovComponent();
                    if (selLov != null)
                    {
                        descriptions = (selLov.getListOfValues()).getDispDescription();
                    }
                    return;
                }
                propValueInt = new Integer(taskObj.toString());
                TCComponentListOfValues lov = this.getLovComponent();
                if (lov != null)
                {
                    descriptions = (lov.getListOfValues()).getDispDescription();
                }
                else
                {
                    descriptions = new String[1];
                    descriptions[0] = propValueInt.toString();
                    propValueInt = 0;
                }
                this.setSelectedItem(descriptions[propValueInt.intValue()]);
            }
        }
    }

    /**
     * Creates the renderer for a combo box item, showing the LOV
     * description for the value when available.
     *
     * @param   item            The current item.
     * @param   displayObject   The item's display object.
     *
     * @return  The renderable object.
     */
    public iComboBoxRenderer renderSelection(final Object item,
                                             final Object displayObject)
    {
        return new iComboBoxRenderer(item, displayObject)
        {
            // When the LOV shows descriptions, a numeric data object is shown as
            // descriptions[value]; any exception, such as non-numeric text or an index out of
            // range, falls back to the display object.
            public Object getDisplayTextObject()
            {
                String displayText = null;

                Object dObj = getDataObject();
                TCComponentListOfValues lov = getLovComponent();
                if ((lov != null) && (lov.isDescriptionShown()) &&
                    (dObj != null))
                {
                    try
                    {
                        if (lov.getListOfValues() != null)
                        {
                            if (!(dObj.equals("")))
                            {
                                Integer dObjValue = new Integer(dObj.toString());
                                displayText = descriptions[dObjValue.intValue()];
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        displayText = null;
                    }
                }

                return (displayText != null) ? displayText : getDisplayObject();
            }
        };
    }

    /**
     * Tells whether the properties of the stylesheet widgets' internal
     * objects has been modified. This determines the state of an internal
     * boolean flag and returns its value.
     *
     * @param tcprop <code>TCProperty</code> object
     * @return true if the property has been modified, false otherwise
     */
    public boolean isPropertyModified(TCProperty tcprop) throws Exception
    {
        this.savable = false;
        
        if (tcprop.isEnabled() && modifiable)
        {
            Object cbItem = this.getSelectedObject();
			// A null selection becomes an empty string, which counts as no change.
			String cbValue = (cbItem == null) ? "" : cbItem.toString( );

			if(cbValue != null && cbValue.equals(""))
			{
				// The property's own data is written back to itself and the call reports no
				// modification.
				tcprop.setPropertyData(tcprop.getPropertyData());
				this.savable = false;
				
				return this.savable;
			}

            boolean nullverdict = tcprop.getNullVerdict();

            int type = tcprop.getPropertyType();
            switch(type)
            {
                // Only PROP_int properties can report a change. An Integer item is used as is;
                // text is matched against descriptions to recover its index, for example "High" at
                // descriptions[1] becomes "1", and text that matches nothing is parsed as a number
                // directly.
                case TCProperty.PROP_int:
                    Integer vInt = null;
                    if (cbItem instanceof Integer){
					    vInt = (Integer)(cbItem);
                    }
                    else if (cbValue != null && cbValue.length( ) > 0)
					{
						// map a selected description back to its index
						for( int ix = 0; ix < descriptions.length; ix++ )
						{
							if(cbValue.equals( descriptions[ix]))
							{
								cbValue = Integer.valueOf(ix).toString();
								break;
							}
						}
						vInt = Integer.valueOf( cbValue);
					}     
					else if( ! nullverdict )
					{
						this.savable = true;
					}  
					
					// A change means the chosen index differs from the property's stored int
					// value.
					if(vInt != null && vInt.intValue()!=tcprop.getIntValue()){
						this.savable = true;
					}
					
					break;
                default:
                    this.savable = false;
            }
            
        }    
        else{
            this.savable = false;
        }
        
		return this.savable;
    }

    /**
     * Returns the property to save; the superclass is asked only
     * when the property has been modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcprop) throws Exception
    {
        
        // An unmodified property is returned as it came in, without the superclass's save
        // processing.
        if(isPropertyModified(tcprop))
        {
            tcprop = super.getPropertyToSave(tcprop);
            return tcprop;
        }
        
        return tcprop;
    }


    
}
