/*
 * Lets a user edit parameter and substance rows in a table viewer through one shared text cell
 * editor. canEdit allows editing based on the material revision stored in the viewer's data under
 * "MaterialRev". getValue reads the current text from the viewer's MDSParameterLabelProvider.
 * setValue writes the description (column 5) or the value back to the server object, refreshes it,
 * then resets the content provider's row counter and refreshes the viewer.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public 	class MDSParameterCellEditor extends EditingSupport {
	
	protected CellEditor editor;
	protected int column;
	protected String dataStr = "MaterialRev";

	public MDSParameterCellEditor(ColumnViewer viewer, int column) {
		super(viewer);
		editor = new TextCellEditor(((TableViewer) viewer).getTable());
		this.column = column;
	}

	
	protected boolean canEdit(Object element) {

		TCComponentMDS4_MaterialRevision rev = null;


		// Inherited parameters are read-only in every column, and smart tables allow only column
		// 5, the description.
		if (element instanceof TCComponentMat1InheritedParameter)
			return false;
		
		if (element instanceof TCComponentMDS4_ParameterSmartTable
				&& column != 5)
			return false;
		
		// With no material revision stored on the viewer, nothing is editable, whatever the row
		// type.
		if (getViewer().getData(dataStr) instanceof TCComponentMDS4_MaterialRevision)
			rev = (TCComponentMDS4_MaterialRevision) getViewer().getData(dataStr);

		if (rev != null) {
			return rev.isMaterialRevisionEditable();
		} else {
			return false;
		}
	}
	
	
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	protected Object getValue(Object element) {

		getViewer().getColumnProperties();
		// getCellText answers only columns 1 and 5; for any other column it throws a
		// RuntimeException.
		return ((MDSParameterLabelProvider) getViewer().getLabelProvider()).getCellText(element, column);
	}

	protected void setValue(Object element, Object value) {

		try {

			if (column == 5) {

				if (element instanceof TCComponentMDS4_Parameter) {
					((TCComponentMDS4_Parameter) element).setProperty("object_desc", (String) value);
					((TCComponentMDS4_Parameter) element).refresh();

				}

				else if (element instanceof TCComponentMAT1Substance) {

					((TCComponentMAT1Substance) element).setProperty("object_desc", (String) value);
					((TCComponentMAT1Substance) element).refresh();

				}
			} else {

				if (element instanceof TCComponentMDS4_Parameter) {

					((TCComponentMDS4_Parameter) element).setValue((String) value, true);
					((TCComponentMDS4_Parameter) element).refresh();

				}


				else if (element instanceof TCComponentMAT1Substance) {

					((TCComponentMAT1Substance) element).setValue((String) value);
					((TCComponentMAT1Substance) element).refresh();

				}
			}

		} catch (Exception e) {
			// A failed write is reported in a message box, and the method still goes on to the
			// viewer refresh below.
			e.printStackTrace();
			MessageBox.post(e);
		}

		if (getViewer() != null && element != null) {
			try {
				if (getViewer() != null && !getViewer().getControl().isDisposed()) {
					((MDSParameterContentProvider) getViewer().getContentProvider()).setRowIndex(0);
					getViewer().refresh();
				}

			} catch (Exception e) {

			}
		}
	} 
	
}
