/*
 * Adds an alternative name to a derived unit selected in the UI. When the first selected element
 * has type exactly "Mat1DerivedUnit", a dialog asks for a name. A Mat1UnitAltName object is
 * created with that trimmed name and then linked to the unit through its mat1DerivedUnit
 * reference. Afterwards the unit folder and home view are refreshed.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.handler.MDSNewUnitAltNameDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewUnitAltNameHandler extends AbstractHandler {
	/**
	 * Filled from the shared utility session on each createUnitAltName call, not from the selected
	 * component.
	 */
	private TCSession m_session;
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		StructuredSelection structuredSelection = (StructuredSelection) currentSelection;
		Object[] loElement = HDSMdsUtility.getSelection(structuredSelection, InterfaceAIFComponent.class, true);
		if(loElement == null || loElement.length <= 0) {
			return null;
		}else {
			Object firstObject = loElement[0];
			if(firstObject instanceof TCComponent) {
				// The type string must match exactly, so any other type, including a differently
				// named subtype, does nothing.
				if(((TCComponent) firstObject).getType().equals("Mat1DerivedUnit")) {
					createUnitAltName((TCComponent)firstObject);
				
					// The refresh runs after any selection of the right type, even if the dialog
					// was cancelled.
					if(MDSUnitFolder.getInstance() != null) {
						MDSUnitFolder.getInstance().refresh();
					}
					if(MDSHomeView.home_view != null) {
						MDSHomeView.home_view.startRefreshFoldersJob();
					}
				}
			}
		}
		return null;
	}
	
	public void createUnitAltName(TCComponent DerivedUnit) {
		try {
			m_session = HDSMdsUtility.getSession();
			MDSNewUnitAltNameDialog lo_dlg = new MDSNewUnitAltNameDialog(Display.getCurrent().getActiveShell());
		
			// Nothing is created unless the dialog returns 0.
			if (lo_dlg.open() == 0) {
			     IBOCreateDefinition dataset = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1UnitAltName");
			     CreateInstanceInput createInput = new CreateInstanceInput(dataset);
			     ArrayList<ICreateInstanceInput> datasetInputs = new ArrayList<ICreateInstanceInput>(1);        
			     createInput.add("object_name", lo_dlg.name.trim());
			     datasetInputs.add(createInput);
				try {
					// Creation and linking are separate steps. If setting mat1DerivedUnit fails,
					// the created object is deleted again and the error is shown.
					List<TCComponent> comp = SOAGenericCreateHelper.create(m_session, dataset, datasetInputs);
					TCComponent object_name = comp.get(0);
					try {
						object_name.setReferenceProperty("mat1DerivedUnit", DerivedUnit);
					} catch (TCException e) {
						object_name.delete();
						throw e;
					}
					// Reloads the new object so its mat1DerivedUnit value is visible in the
					// client.
					object_name.refresh();

				} catch (TCException e) {
					e.printStackTrace();
					// Failures from creation or linking, including the rethrown linking error, are
					// reported to the user with the exception text.
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e.getMessage());
				}
			}
		}catch (Exception e) {
			// Other failures, such as from building the dialog or getting the session, are only
			// printed and not shown to the user.
			e.printStackTrace();
		}
	}
}
