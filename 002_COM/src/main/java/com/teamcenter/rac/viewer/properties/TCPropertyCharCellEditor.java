package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.viewer.utils.ControlDecorators;

import org.eclipse.swt.widgets.Composite;

/**
 *   A TCPropertyCharCellEditor is a CellEditor use to edit char property values. 
 */
public class TCPropertyCharCellEditor extends TCPropertyTextCellEditor
{

    public TCPropertyCharCellEditor()
    {
        
    }

    public TCPropertyCharCellEditor(Composite parent)
    {
        super(parent);
       
    }

    public TCPropertyCharCellEditor(Composite parent, int style)
    {
        super(parent, style);
     
    }
    
	/**
	 *   Sets the cell editor type in case of CHAR.
	 */
	public void setPropertyType(int type)
    {
        // Passes the inherited text control and the property type to
        // ControlDecorators.restrictValuesToChar. Nothing else is configured here.
        ControlDecorators.restrictValuesToChar(text, type);
    }
    
    

}
