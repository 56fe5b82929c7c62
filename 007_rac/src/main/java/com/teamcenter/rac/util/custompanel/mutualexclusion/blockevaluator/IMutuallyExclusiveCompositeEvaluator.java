/*
 * Contract for choosing which composite of mutually exclusive panels applies to a given list of
 * custom panels.
 */
package com.teamcenter.rac.util.custompanel.mutualexclusion.blockevaluator;

import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.wizard.extension.CompositeOfMutuallyExclusivePanel;

import java.util.List;

public interface IMutuallyExclusiveCompositeEvaluator {
	/**
	 * The shown implementation returns null when no candidate qualifies.
	 */
	public CompositeOfMutuallyExclusivePanel evaluateAllMutualExclusionCompositesOfCustomPaneslAndGetCompositeWithMaxPriority(List<ICustomPanel> customPanelList,
			List<CompositeOfMutuallyExclusivePanel> compositeOfMutuallyExclusivePanelList);
}
