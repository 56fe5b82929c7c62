/*
 * Creates appearance search criteria and reads back their path nodes through the
 * ICCTSearchCriteriaAppearances stub. Components are sent as uid strings. Results come back in
 * holder objects that the stub fills: a uid and class name for create, and parallel uid and type
 * sequences for the readers. Any stub exception is rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaAppearances;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentSearchCriteriaAppearancesType extends TCComponentSearchCriteriaType {
	public String[] getSearchCriteriaAppearancesTypes() {
		return null;
	}

	public TCComponentSearchCriteriaAppearances create(TCComponent status, int num_selected_appr_path_nodes,
			TCComponentBOMLine[] selected_appr_path_node_tags, int num_unselected_appr_path_nodes,
			TCComponentBOMLine[] unselected_appr_path_node_tags) throws TCException {
		StringHolder uid = new StringHolder();
		StringHolder classname = new StringHolder();

		// Each uid array is sized by its count argument. It is filled only when the component
		// array is non-null and exactly that long; otherwise it is sent as that many nulls. For
		// example, a count of 3 with two lines sends a String[3] of nulls.
		String[] selectedUids = new String[num_selected_appr_path_nodes];
		if ((selected_appr_path_node_tags != null) && (selected_appr_path_node_tags.length == num_selected_appr_path_nodes)) {
			for (int i = 0; i < selected_appr_path_node_tags.length; i++) {
				selectedUids[i] = selected_appr_path_node_tags[i].getUid();
			}
		}
		String[] unselectedUids = new String[num_unselected_appr_path_nodes];
		if ((unselected_appr_path_node_tags != null)
				&& (unselected_appr_path_node_tags.length == num_unselected_appr_path_nodes)) {
			for (int i = 0; i < unselected_appr_path_node_tags.length; i++) {
				unselectedUids[i] = unselected_appr_path_node_tags[i].getUid();
			}
		}
		ICCTSearchCriteriaAppearances post = (ICCTSearchCriteriaAppearances) (Object) getStub();
		try {
			post.create(status.getUid(), num_selected_appr_path_nodes, selectedUids, num_unselected_appr_path_nodes,
					unselectedUids, uid, classname);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		// Builds the client component from the uid and class name the stub returned.
		return (TCComponentSearchCriteriaAppearances) getTCComponent(uid, classname);
	}

	public TCComponentMEAppearancePathNode[] getSelectedMEApprPathNodes(TCComponentSearchCriteriaAppearances searchcriteriaappearances) throws TCException {
		IntHolder countHolder = new IntHolder();
		uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();

		ICCTSearchCriteriaAppearances post = (ICCTSearchCriteriaAppearances) (Object) getStub();
		try {
			post.getSelectedMEApprPathNodes(searchcriteriaappearances.getUid(), countHolder, uidsHolder, typesHolder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		// The result length follows the resolved components, not countHolder, which is never read.
		// Each component is cast, so one that is not a path node raises ClassCastException.
		TCComponent[] components = getAccessibleComponents(uidsHolder, typesHolder);
		TCComponentMEAppearancePathNode[] psexApprPathNodes = new TCComponentMEAppearancePathNode[components.length];
		for (int i = 0; i < psexApprPathNodes.length; i++) {
			psexApprPathNodes[i] = ((TCComponentMEAppearancePathNode) components[i]);
		}
		return psexApprPathNodes;
	}

	public TCComponentMEAppearancePathNode[] getUnselectedMEApprPathNodes(TCComponentSearchCriteriaAppearances searchcriteriaappearances) throws TCException {
		IntHolder countHolder = new IntHolder();
		uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder typesHolder = new uidSeqValue_uHolder();

		try {
			// Unlike in the selected variant, getting the stub happens inside the try, so a
			// failure there is also routed through handleException.
			ICCTSearchCriteriaAppearances post = (ICCTSearchCriteriaAppearances) (Object) getStub();
			post.getUnselectedMEApprPathNodes(searchcriteriaappearances.getUid(), countHolder, uidsHolder, typesHolder);
		} catch (Exception e) {
			throw TCComponent.handleException(e);
		}
		TCComponent[] components = getAccessibleComponents(uidsHolder, typesHolder);
		TCComponentMEAppearancePathNode[] psexApprPathNodes = new TCComponentMEAppearancePathNode[components.length];
		for (int i = 0; i < psexApprPathNodes.length; i++) {
			psexApprPathNodes[i] = ((TCComponentMEAppearancePathNode) components[i]);
		}
		return psexApprPathNodes;
	}
}
