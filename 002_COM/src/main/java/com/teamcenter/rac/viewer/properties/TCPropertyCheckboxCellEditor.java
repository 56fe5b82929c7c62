package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 *   A TCPropertyCheckboxCellEditor is a CellEditor  use to edit boolean property values. 
 */
public class TCPropertyCheckboxCellEditor extends CheckboxCellEditor
{

    public TCPropertyCheckboxCellEditor()
    {
        
    }

    public TCPropertyCheckboxCellEditor(Composite composite, int style)
    {
        super(composite, style);
      
    }

    public TCPropertyCheckboxCellEditor(Composite composite)
    {
        super(composite);
      
    }
    
	/**
	 *   Sets the value of the property that is to be edited . This should be an instanceof
	 *   boolean or {@link com.teamcenter.rac.kernel.TCProperty TCProperty}, 
	 *   Error is logged if an exception occurs.
	 */
	protected void doSetValue(Object value)
    {
        // Only a TCProperty is unwrapped to its logical value. Anything else, null included, goes
        // to the superclass as given.
        if ((value != null) && (value instanceof TCProperty))
        {
            TCProperty prop = (TCProperty) value;
            // If reading the logical value fails, value becomes false. Only the
            // exception class name is logged as the message.
            try
            {
                value = prop.getLogicalValue();
            }
            catch (TCException e)
            {
                Logger.getLogger(TCPropertyCheckboxCellEditor.class).error(
                                                                           e.getClass().getName(),
                                                                           e);
                value = Boolean.FALSE;
            }
        }
        super.doSetValue(value);
    }

}
