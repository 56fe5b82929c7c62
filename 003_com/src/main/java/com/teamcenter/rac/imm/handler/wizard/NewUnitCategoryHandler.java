/*
 * Creates a new unit category from a name entered in a dialog, with no dependence on the current
 * selection. A Mat1UnitCategory object is created with the trimmed name. The same name is then
 * written again as a string property and the object is reloaded. Any exception is shown in a
 * details error dialog, and the unit folder and home view are refreshed afterwards in every case.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.exceptionHandling.ExceptionDetailsErrorDialog;
import com.teamcenter.rac.imm.handler.MDSNewUnitCategoryDialog;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class NewUnitCategoryHandler extends AbstractHandler {
	private TCSession m_session;
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// No selection is read, so the command behaves the same wherever it is invoked.
		createUnitCategory();
		// These refreshes run even when the dialog was cancelled or creation failed, because
		// createUnitCategory returns nothing.
		if(MDSUnitFolder.getInstance() != null) {
			MDSUnitFolder.getInstance().refresh();
		}
		if(MDSHomeView.home_view != null) {
			MDSHomeView.home_view.startRefreshFoldersJob();
		}
		return null;
	}
	
	public void createUnitCategory() {
		try {
			m_session = HDSMdsUtility.getSession();
			MDSNewUnitCategoryDialog lo_dlg = new MDSNewUnitCategoryDialog(Display.getCurrent().getActiveShell());
		
			// Creation happens only when the dialog returns 0.
			if (lo_dlg.open() == 0) {
			     IBOCreateDefinition dataset = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1UnitCategory");
			     CreateInstanceInput createInput = new CreateInstanceInput(dataset);
			     ArrayList<ICreateInstanceInput> datasetInputs = new ArrayList<ICreateInstanceInput>(1);        
			     createInput.add("object_name", lo_dlg.name.trim());
			     datasetInputs.add(createInput);
			     SOAGenericCreateHelper.findCreateInputsForCreateDef(dataset,datasetInputs);
				List<TCComponent> comp = SOAGenericCreateHelper.create(m_session, dataset, datasetInputs);
				TCComponent object_name = comp.get(0);
				// object_name is set again after creation with the same trimmed value passed in
				// the create input.
				object_name.setStringProperty("object_name", lo_dlg.name.trim());
				object_name.refresh();
			}
		}catch (Exception e) {
			// Any exception from opening the dialog, creating the object or setting properties is
			// wrapped in an error status with plugin id "com.teamcenter.rac.imm" and code 1, so
			// the dialog can show its details.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.teamcenter.rac.imm", 1, e.getMessage(),
					e);
			ExceptionDetailsErrorDialog.openError(Display.getDefault().getActiveShell(), "create UnitCategory error",
					null, errorStatus);
			e.printStackTrace();
		}
		
		
	}
}
