/*
 * Save As rule: a row is shown only for the four copy, reference and no-copy options. Unlike
 * Revise, the relate-to-latest actions are hidden here, as are rows with no context or no deep
 * copy data.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.util.AdapterUtil;

public class DeepCopyViewerFilterForSaveAs extends DeepCopyViewerFilter {

	@Override
	protected boolean evaluateShowChildren(Object element) {
		boolean showChildren = false;
		TCDeepCopyData deepCopyData = null;
		AIFComponentContext container = AdapterUtil.getAdapter(element, AIFComponentContext.class);
		if( container != null ) {
			deepCopyData = (TCDeepCopyData) container.getContext();
		}
		if( deepCopyData != null ) {
			// DCO_RELATE_TO_LATEST, for example, reaches default and hides the row in Save As,
			// though Revise would show it.
			switch ((TCDeepCopyData.DEEP_COPY_OPTION) deepCopyData.getCopyAction() ) {
			case DCO_COPY_AS_NO_COPY_OR_REF_NEW_COPY:
			case DCO_COPY_AS_OBJECT:
			case DCO_COPY_AS_REF:
			case DCO_NOCOPY:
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
