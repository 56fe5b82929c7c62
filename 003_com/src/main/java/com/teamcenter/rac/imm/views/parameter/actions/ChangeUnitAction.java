/*
 * Applies a chosen display unit to the single double-valued parameter selected in the parameter
 * table, then redraws the table and re-lays out the form. Each instance is bound to one unit
 * string, so offering several units takes one action per unit.
 */
package com.teamcenter.rac.imm.views.parameter.actions;

import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.views.parameter.MDSParameterContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ChangeUnitAction extends Action {

	String unit;
	TCComponentMDS4_MaterialRevision active_rev;
	TableViewer viewer;
	ScrolledForm m_form;
	
	public ChangeUnitAction(String unit, TCComponentMDS4_MaterialRevision active_rev, TableViewer viewer, ScrolledForm m_form)
	{
		this.unit = unit;
		this.active_rev = active_rev;
		this.viewer =viewer;
		this.m_form = m_form;
				
	}

	@Override
	public void run() {
				
		// Without an active material revision nothing happens, not even a refresh.
		if (active_rev !=null)
		{
			 Object[] selection = ((StructuredSelection)viewer.getSelection()).toArray();
			 // An empty or multi-row selection changes no unit but still reaches the refresh
			 // below. A selected row of neither double type is left unchanged.
			 if (selection.length == 1)
			 {
				 if (selection[0] instanceof TCComponentMDS4_ParameterDouble)
				 {
					 TCComponentMDS4_ParameterDouble para = (TCComponentMDS4_ParameterDouble) selection[0];
					 para.setSelected_unit(unit);
				 }
				 else if (selection[0] instanceof TCComponentMat1InheritedParameterDouble)
				 {
					 TCComponentMat1InheritedParameterDouble para = (TCComponentMat1InheritedParameterDouble) selection[0];
					 para.setSelected_unit(unit);
				 }
			 }
			   
			 
			 // reset the rowindex
			  ((MDSParameterContentProvider)viewer.getContentProvider()).setRowIndex(0);
			 viewer.refresh();
			 m_form.getBody().layout();
		}
		
	}
	
	
}
