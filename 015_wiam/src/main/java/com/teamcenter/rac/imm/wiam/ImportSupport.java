/*
 * Column editing support for a table of Material rows that never allows a cell to be edited. Its
 * only effect is to ask the viewer to refresh when a row's material has no properties. JFace calls
 * canEdit before it asks for an editor or a value, so the text editor, empty value and empty
 * setter are not reached while canEdit answers false.
 */
package com.teamcenter.rac.imm.wiam;

import com.teamcenter.rac.imm.io.core.datamodel.Material;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

class ImportSupport extends EditingSupport 
{
    private final TableViewer viewer;
    
    
    
    public ImportSupport(TableViewer viewer) 
    {
        super(viewer);
        this.viewer = viewer;
       
    }
   
    protected CellEditor getCellEditor(Object element) 
    {
        return new TextCellEditor(viewer.getTable());
    }
    
    /**
     * The element must be a Material, and any other type throws ClassCastException at the cast. A
     * refresh fires each time the viewer asks about a material whose properties collection is
     * empty, and the answer is false in every case.
     */
    protected boolean canEdit(Object element) 
    {
    	Material m = (Material)element;
    	
    	if(m.getProperties().isEmpty()){
    		viewer.refresh();
    	}
        return false;
    }
  
    protected Object getValue(Object element) 
    {
        return "";
    }
    
    protected void setValue(Object element, Object value) 
    {
    }
}
