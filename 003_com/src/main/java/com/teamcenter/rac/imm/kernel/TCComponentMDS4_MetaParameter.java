/*
 * Meta parameter component whose edit and delete rights come from the catalog that owns it.
 * Deleting first removes the parameter from the catalog's mat1MetaParameters list through the data
 * management service, then refreshes the catalog, its children and the catalog views. Only after
 * that is the object itself deleted.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

public class TCComponentMDS4_MetaParameter extends TCComponent {

	public TCComponentMDS4_MetaParameter() {
	}

	/**
	 * True only when an owning catalog is found and that catalog reports this meta parameter as
	 * editable; with no owning catalog the answer is false.
	 */
	public boolean okToModify() throws TCException {
		TCComponentMDS4_MatCatalog cat = TCComponentMDS4_MatCatalog.getMetaParameterOwningCatalog(this);
		if (cat != null) {
			return cat.isMetaParameterEditable(this);
		}
		return false;
	}

	@Override
	public void delete() throws TCException {
		TCComponentMDS4_MatCatalog cat = TCComponentMDS4_MatCatalog.getMetaParameterOwningCatalog(this);
		// Without an owning catalog, or without edit rights, the call returns without deleting
		// anything and without raising an error.
		if (cat != null && cat.isMetaParameterEditable(this)) {
			DataManagementService dms = DataManagementService.getService(getSession());
			TCComponent[] allPropertyDescriptors = cat.getReferenceListProperty("mat1MetaParameters");
			Vector<String> pdUids = new Vector<String>();
			Map<String, DataManagement.VecStruct> metaPropsHashtable = new HashMap<String, DataManagement.VecStruct>();
			// The new list holds every UID in mat1MetaParameters except this one, in the same
			// order, and is written as a string vector; e.g. [A, this, B] becomes [A, B].
			for (TCComponent propDesc : allPropertyDescriptors) {
				if (propDesc != this) {
					pdUids.add(propDesc.getUid());
				}
			}
			DataManagement.VecStruct vs = new DataManagement.VecStruct();
			vs.stringVec = pdUids.toArray(new String[0]);
			metaPropsHashtable.put("mat1MetaParameters", vs);
			ServiceData propertiesSetResult = dms.setProperties(new TCComponent[] { cat }, metaPropsHashtable);
			cat.refresh();

			// Each catalog child is refreshed, skipping null and no longer valid objects, so that
			// every remaining child reloads after the catalog list changed.
			AIFComponentContext[] children = cat.getChildren();
			if (children != null) {
				for (AIFComponentContext currentComp : children) {
					if (currentComp != null) {
						TCComponent param = (TCComponent) currentComp.getComponent();
						if (param != null && param.isValid()) {
							param.refresh();
						}
					}
				}
			}

			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if (MDSCatalogsFolder.getInstance() != null) {
						MDSCatalogsFolder.getInstance().refresh();
					}
					if (MDSHomeView.home_view != null) {
						MDSHomeView.home_view.startRefreshFoldersJob();
					}
				}
			});
			try {
				// Errors from setProperties are printed and passed to the caller, and
				// super.delete does not run.
				IMMExceptionHandling.throwExceptionIfAvailabe(propertiesSetResult);
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof TCException) {
					throw (TCException) e;
				}
				// Exceptions that are not TCException are wrapped in a TCException that carries
				// the same message.
				throw new TCException(e.getMessage());
			}
			super.delete();
		}
	}
}
