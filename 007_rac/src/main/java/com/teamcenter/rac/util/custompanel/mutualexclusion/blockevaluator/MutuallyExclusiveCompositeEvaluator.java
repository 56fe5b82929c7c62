/*
 * Chooses the candidate composite whose panel class names are all found among the needed checkbox
 * panels of a nested panel tree, preferring the one with the most names. A recursive helper
 * flattens the tree first. Every candidate examined receives its matching panels, whether or not
 * it is chosen.
 */
package com.teamcenter.rac.util.custompanel.mutualexclusion.blockevaluator;

import com.teamcenter.rac.util.CompositeCustomPanel;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.wizard.extension.CompositeOfMutuallyExclusivePanel;

import java.util.ArrayList;
import java.util.List;

public class MutuallyExclusiveCompositeEvaluator implements IMutuallyExclusiveCompositeEvaluator {
	@Override
	public CompositeOfMutuallyExclusivePanel evaluateAllMutualExclusionCompositesOfCustomPaneslAndGetCompositeWithMaxPriority(List<ICustomPanel> customPanelList,
			List<CompositeOfMutuallyExclusivePanel> compositeOfMutuallyExclusivePanelList) {
		CompositeOfMutuallyExclusivePanel executableCompositeOfMutuallyExclusivePanel = null;
		// Starting at 1 means at least two matches are needed, and the strict comparison keeps the
		// earlier candidate on a tie.
		int maxNumberOfMutuallyExclusivePanels = 1;

		// Search for most relevant Composite of Mutually Exclusive Panels
		// having maximum mutually exclusive panels
		for (CompositeOfMutuallyExclusivePanel compositeOfMutuallyExclusivePanel : compositeOfMutuallyExclusivePanelList) {
			int currnetNumberOfMutuallyExclusivePanels = 0;
			List<String> mutuallyExclusivePanelClassNames = compositeOfMutuallyExclusivePanel.getCustomPanelClassNames();

			// Can be Improved by gathering all the mutually Exclusive Panels
			// before time.
			List<ICustomPanel> checkBoxPanelList = populateAllCheckBoxPanels(customPanelList);

			for (String mutuallyExclusivePanelClassName : mutuallyExclusivePanelClassNames) {
				for (ICustomPanel panel : checkBoxPanelList) {
					// Compares full runtime class names, ignoring case; one name may match several
					// panels, and each match is counted.
					if (panel.getClass().getName().equalsIgnoreCase(mutuallyExclusivePanelClassName)) {
						++currnetNumberOfMutuallyExclusivePanels;
						compositeOfMutuallyExclusivePanel.add(panel);
					}
				}
			}

			// Example: names A and B both found give 2, which is above 1 and equal to the list
			// size, so that composite wins; names A, B and C with C absent give 2, not 3, so it is
			// skipped.
			if (currnetNumberOfMutuallyExclusivePanels > maxNumberOfMutuallyExclusivePanels
					&& currnetNumberOfMutuallyExclusivePanels == compositeOfMutuallyExclusivePanel.getCustomPanelClassNames().size()) {
				executableCompositeOfMutuallyExclusivePanel = compositeOfMutuallyExclusivePanel;
				maxNumberOfMutuallyExclusivePanels = currnetNumberOfMutuallyExclusivePanels;
			}
		}

		// Null when no candidate qualifies.
		return executableCompositeOfMutuallyExclusivePanel;
	}

	/**
	 * Composites contribute only their children, never themselves; other panels are kept only if
	 * they are checkbox panels marked as needed.
	 */
	private static List<ICustomPanel> populateAllCheckBoxPanels(List<ICustomPanel> customPanelList) {
		List<ICustomPanel> checkBoxPanelList = new ArrayList<ICustomPanel>();

		for (ICustomPanel panel : customPanelList) {
			if (panel instanceof CompositeCustomPanel) {
				checkBoxPanelList.addAll(populateAllCheckBoxPanels(((CompositeCustomPanel) panel).getCustomPanels()));
			} else if (panel.isCheckBoxPanel() && panel.isPanelNeeded()) {
				checkBoxPanelList.add(panel);
			}
		}

		return checkBoxPanelList;
	}
}
