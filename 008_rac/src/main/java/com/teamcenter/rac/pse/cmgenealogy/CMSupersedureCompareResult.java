/*
 * Collects the parts that one BOM supersedure adds and cancels, so a comparison view can list
 * them. The constructor does all the work. It follows the supersedure's affected BOM view revision
 * to its BOM view and owning item, and takes that item's latest revision as the solution revision.
 * It then asks the CM SOA helper for the impacted revision that matches the node's change
 * revision. Added lines are wrapped with tag 0 and cancelled lines with tag 1, and the getters
 * only return what was collected.
 */
package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.cm.CMSoaHelper;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.gbc.GBCResultInterface;
import com.teamcenter.rac.pse.gbc.GBCViewableComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CMSupersedureCompareResult implements GBCResultInterface {
	private static final Logger logger = Logger.getLogger(CMSupersedureCompareResult.class);
	/**
	 * Raw list of GBCViewableComponent entries, with adds first and cancels after, each group in
	 * the order the helper returned it.
	 */
	private List tempRevs;
	private TCComponentItemRevision solutionRev, impactedRev;
	/**
	 * False when reading the supersedure failed. The failure is also logged.
	 */
	private boolean compareOK=true;
	

	public CMSupersedureCompareResult(AbstractPSEApplication application, CMSupersedureNode snode) {
		getAddsCancels(snode);
	}

	private void getAddsCancels(CMSupersedureNode snode) {
		tempRevs = new ArrayList();
		TCComponentBOMSupersedure bomSuperSedure = snode.supersedure;
		try {
			TCComponentBOMViewRevision impactedBvrev = bomSuperSedure.getAffectedBvr();
			TCProperty tcProperty = impactedBvrev.getTCProperty("bom_view");
			TCComponentBOMView impactedBom = (TCComponentBOMView) tcProperty
					.getReferenceValue();
			TCProperty itemProperty = impactedBom.getTCProperty("parent_item");
			TCComponentItem impactedItem = (TCComponentItem) itemProperty
					.getReferenceValue();
			// The solution is the latest revision of the item that owns the affected BOM view, not
			// a revision read from the supersedure itself.
			solutionRev = impactedItem.getLatestItemRevision();
			CMSoaHelper cmSOAHelper = CMSoaHelper.getInstance();
			impactedRev = (TCComponentItemRevision) cmSOAHelper
					.getImpactedOfSolution(snode.changeRev, solutionRev);

			TCComponentBOMLine[] bomLineAdds = CMSoaHelper.getInstance()
					.getBomLineAdds(bomSuperSedure);
			for (TCComponentBOMLine bl : bomLineAdds) {
				GBCViewableComponent partComp = new GBCViewableComponent(
						new BOMLineNode(bl),
						0);
				tempRevs.add(partComp);
			}

			TCComponentBOMLine[] bomLineCancels = CMSoaHelper.getInstance()
					.getBomLineCancels(bomSuperSedure);
			for (TCComponentBOMLine bl : bomLineCancels) {
				GBCViewableComponent partComp = new GBCViewableComponent(
						new BOMLineNode(bl),
						1);
				tempRevs.add(partComp);
			}

		} catch (TCException e) {
			// On failure the list keeps whatever entries were added before the exception, and the
			// revisions read so far stay set; isCompareOK reports the failure.
			logger.error(e.getClass().getName(), e);
			compareOK = false;
		}	
		
	}

	@Override
	public void reload() throws Exception {
	}
	
	@Override
	public TCComponentItemRevision[] getCompareObjects() {
		// Impacted revision first, solution second; either may be null if reading the supersedure
		// failed before it was set.
		return new TCComponentItemRevision[] {impactedRev,solutionRev};
	}
	
	@Override
	 public TCComponentBOMLine[] getBOMLines()
	 {
		 return null;
	 }
	
	@Override
	public GBCViewableComponent[] getListParts() {
		// Returns a new array on each call.
		return (GBCViewableComponent[]) tempRevs
		.toArray(new GBCViewableComponent[tempRevs.size()]);
	}

	@Override
	public int getCompareMode() {
		return 2;
	}

	@Override
	public TCComponentBOMViewRevision[] getBVRs() {
		return null;
	}
	
	@Override
	public boolean isCompareOK() {
		return compareOK;
	}
	
}
