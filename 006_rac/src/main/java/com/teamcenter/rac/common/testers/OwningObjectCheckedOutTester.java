/*
 * Property tester for owningObjectCheckedOut that ignores the receiver and checks whether the
 * first input root object of the active part's content view is checked out. Unknown properties and
 * thrown errors return true, while a missing workbench, window, page, part, view or root object
 * returns false.
 */
package com.teamcenter.rac.common.testers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class OwningObjectCheckedOutTester extends PropertyTester {
	private static final String PROP_OWNING_OBJECT_CHECKED_OUT = "owningObjectCheckedOut";

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		try {
			// Any other property passes, so this tester returns true for expressions that test
			// other properties.
			if (property == null || !property.equals(PROP_OWNING_OBJECT_CHECKED_OUT)) {
				return true;
			}

			boolean isCheckedOut = false;
			TCComponent comp = getInputRootObject();
			if (comp != null) {
				isCheckedOut = comp.isCheckedOut();
			}
			return isCheckedOut;
		} catch (Throwable e) {
			final Logger log = Logger.getLogger(getClass());
			log.error("Failure in property tester: ", e);
			// Errors also resolve to true, leaving the expression satisfied.
			return true;
		}
	}

	/**
	 * Walks the workbench, active window, active page, active part and its IContentView adapter,
	 * returning null at the first step that is null.
	 */
	private TCComponent getInputRootObject() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow workbenchWindow = workbench != null ? workbench.getActiveWorkbenchWindow() : null;
		IWorkbenchPage workbenchPage = workbenchWindow != null ? workbenchWindow.getActivePage() : null;
		if (workbenchPage != null) {
			IWorkbenchPart workbenchPart = workbenchPage.getActivePart();
			IContentView contentView = workbenchPart != null ? workbenchPart.getAdapter(IContentView.class) : null;
			if (contentView != null) {
				List<Object> rootObjectsList = contentView.getInputRootObjects();
				if (rootObjectsList != null && rootObjectsList.size() > 0) {
					// Every root is adapted into the array, but only the first is returned. A
					// first root that does not adapt becomes null, so the test returns false.
					InterfaceAIFComponent[] rootObjects = new InterfaceAIFComponent[rootObjectsList.size()];
					int i = 0;
					for (Object obj : rootObjectsList) {
						rootObjects[i++] = ((TCComponent) AdapterUtil.getAdapter(obj, TCComponent.class));
					}
					return (TCComponent) rootObjects[0];
				}
			}

		}
		return null;
	}
}
