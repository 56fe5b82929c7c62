/*
 * Creates a new base unit under a selected unit category. execute acts only when the first
 * selected element is a TCComponent whose type is exactly Mat1UnitCategory; it then refreshes the
 * unit folder and, if present, the home view folders. createBaseUnit asks MDSNewBaseUnitDialog for
 * a name and a symbol, then creates three linked objects in order. First comes a Mat1BaseUnit tied
 * to the category, then a Mat1DerivedUnit pointing at that base unit, and last a Mat1UnitAltName,
 * named by the symbol, pointing at the derived unit. Any exception is shown in an error dialog.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.exceptionHandling.ExceptionDetailsErrorDialog;
import com.teamcenter.rac.imm.handler.MDSNewBaseUnitDialog;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewBaseUnitHandler extends AbstractHandler {


	/**
	 * Reassigned on every createBaseUnit call and used only inside it.
	 */
	private TCSession m_session = null;

	@Override
	public Object execute(ExecutionEvent executionevent) throws ExecutionException {

		ISelection currentselection = HandlerUtil.getCurrentSelection(executionevent);

		StructuredSelection selection = (StructuredSelection) currentselection;

		Object list[]=HDSMdsUtility.getSelection(selection, InterfaceAIFComponent.class, true);

		if(list != null && list.length > 0){
			Object target = list[0];
			if(target instanceof TCComponent){
				if(((TCComponent)target).getType().equals("Mat1UnitCategory")){
					// The refreshes below run whether the dialog was confirmed, cancelled or
					// failed, since createBaseUnit returns nothing and handles its own errors.
					this.createBaseUnit((TCComponent)target);
					if(MDSUnitFolder.getInstance()!=null){
						MDSUnitFolder.getInstance().refresh();
					}

					if(MDSHomeView.home_view != null)
						MDSHomeView.home_view.startRefreshFoldersJob();
				}
			}
		}

		return null;
	}

	public void createBaseUnit(TCComponent unitCategory) {
		try {

			m_session = HDSMdsUtility.getSession();
			MDSNewBaseUnitDialog mds = new MDSNewBaseUnitDialog(Display.getCurrent().getActiveShell());
			int iButId = mds.open();
			// 0 matches Window.OK in JFace; any other button id creates nothing.
			if (iButId == 0) {

				IBOCreateDefinition boCreateDefinition1 = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1BaseUnit");
				CreateInstanceInput createinstanceinput1 = new CreateInstanceInput(boCreateDefinition1);
				ArrayList<ICreateInstanceInput> arraylist1 = new ArrayList<ICreateInstanceInput>(1);
				createinstanceinput1.add("object_name", mds.name.trim());
				createinstanceinput1.add("mat1UnitCategory", unitCategory);
				arraylist1.add(createinstanceinput1);
				List<TCComponent> comp = null;
				comp = SOAGenericCreateHelper.create(m_session, boCreateDefinition1, arraylist1);
				// The symbol is set on the created object afterwards, unlike the name and
				// category, which go in the create input.
				comp.get(0).setProperty("mat1BaseUnitSymbol", mds.unit.trim());
				comp.get(0).refresh();

				boCreateDefinition1 = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1DerivedUnit");
				createinstanceinput1 = new CreateInstanceInput(boCreateDefinition1);
				arraylist1 = new ArrayList<ICreateInstanceInput>(1);
				createinstanceinput1.add("object_name", mds.name.trim());
				arraylist1.add(createinstanceinput1);
				List<TCComponent> compDerivedUnit = null;
				compDerivedUnit = SOAGenericCreateHelper.create(m_session, boCreateDefinition1, arraylist1);
				compDerivedUnit.get(0).setReferenceProperty("mat1BaseUnit", comp.get(0));
				compDerivedUnit.get(0).setProperty("mat1DerivedUnitSymbol", mds.unit.trim());
				// The derived unit shares the base unit's name and symbol and gets factor 1.0,
				// offset 0.0 and an empty value format.
				compDerivedUnit.get(0).setDoubleProperty("mat1DerivedUnitFactor", 1.0);
				compDerivedUnit.get(0).setDoubleProperty("mat1DerivedUnitOffset", 0.0);
				compDerivedUnit.get(0).setProperty("mat1DerivedUnitValueFormat", "");
				compDerivedUnit.get(0).refresh();


				boCreateDefinition1 = BOCreateDefinitionFactory.getInstance().getCreateDefinition(m_session, "Mat1UnitAltName");
				createinstanceinput1 = new CreateInstanceInput(boCreateDefinition1);
				arraylist1 = new ArrayList<ICreateInstanceInput>(1);
				createinstanceinput1.add("object_name", mds.unit.trim());
				arraylist1.add(createinstanceinput1);
				List<TCComponent> compAliasName = SOAGenericCreateHelper.create(m_session, boCreateDefinition1, arraylist1);
				// The order of steps matters: the alias can reference the derived unit only after
				// it is created above, just as the derived unit needed the base unit first.
				compAliasName.get(0).setReferenceProperty("mat1DerivedUnit", compDerivedUnit.get(0));
				compAliasName.get(0).refresh();

			}
		} catch (Exception e) {
			// A failure in any of the three creations lands here; objects created by steps before
			// the failing one stay as created.
			Status status = new Status(IStatus.ERROR, "com.teamcenter.rac.imm", 1, e.getMessage(), e);
			ExceptionDetailsErrorDialog.openError(Display.getDefault().getActiveShell(), "create BaseUnit error", null, status);
			e.printStackTrace();
		}
	}

}
