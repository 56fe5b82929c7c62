/*
 * Revise rule: a row is shown when its copy action is one of the six listed options, including the
 * two relate-to-latest ones. Rows with no context or no deep copy data are hidden, as are rows
 * with any other action.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.util.AdapterUtil;

public class DeepCopyViewerFilterForRevise extends DeepCopyViewerFilter {

	@Override
	protected boolean evaluateShowChildren(Object element) {
		boolean showChildren = false;
		
		TCDeepCopyData deepCopyData = null;
		AIFComponentContext container = AdapterUtil.getAdapter(element, AIFComponentContext.class);
		if( container != null ) {
			deepCopyData = (TCDeepCopyData) container.getContext();
		}
		if( deepCopyData != null ) {
			// The copy action is cast to the option enum; any value not listed falls to default
			// and is hidden.
			switch ((TCDeepCopyData.DEEP_COPY_OPTION) deepCopyData.getCopyAction() ) {
			case DCO_COPY_AS_NO_COPY_OR_REF_NEW_COPY:
			case DCO_COPY_AS_OBJECT:
			case DCO_COPY_AS_REF:
			case DCO_NOCOPY:
			case DCO_RELATE_TO_LATEST:
			case DCO_REVISE_AND_RELATE_TO_LATEST:
				showChildren = true;
				break;
			default:
				showChildren = false;
				break;
			}
		}
		return showChildren;
	}
}
