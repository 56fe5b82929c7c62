/*
 * Updates a variant item from the one BOM line selected in a BOM line viewer application. run
 * checks the application type and that exactly one line is selected, then calls getDialog.
 * getDialog turns away GDE lines, lines whose item is already a variant item, and lines at the
 * first revision, posting a message each time. Otherwise it builds the update dialog for run to
 * show.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.variants.sosvi.viupdate.VariantItemUpdateDialog;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class VariantItemUpdateAction extends VariantConfigurationAction {
	
	public VariantItemUpdateAction(AbstractAIFUIApplication application, String key) {
		super(application, key);
	}
	
	@Override
	protected AbstractAIFDialog getDialog(TCComponentBOMLine line) throws TCException {
		Registry registry = Registry.getRegistry(this);
		if (line instanceof TCComponentGDELine) {
			MessageBox.post(registry.getString("notAItemBOMLine"), registry.getString("upadteVi.title"), 1);
			return null;
		}
		
		// A line whose item reports isVi is refused; only other items go on to the revision check.
		if(line.getItem().isVi()){
			MessageBox.post(registry.getString("updateVi.notGenericItem"), registry.getString("upadteVi.title"), 1);
			return null;
		}
		if(!validateItemRevForUpdate(line)){
			MessageBox.post(registry.getString("updateVi.firstItemRevisionMsg"), registry.getString("upadteVi.title"), 1);
			return null;
		}		
		VariantItemUpdateDialog vCF = new VariantItemUpdateDialog(parent, line);
		
		return vCF;
	}
	
	/**
	 * Returns false when the line's revision is the first entry of the item's revision_list,
	 * compared by identity, or when the revisions cannot be read. Returns true for an empty list or any other revision.
	 */
	private boolean validateItemRevForUpdate(TCComponentBOMLine line){
		TCComponentItemRevision bomLineRev = null;
		TCComponentItemRevision[] revList = null;
		try {
			bomLineRev = line.getItemRevision();
			TCComponent[] revs = line.getItem().getRelatedComponents("revision_list");
			// Each related component is cast to an item revision. A component of another type
			// throws ClassCastException, which neither this method nor run catches.
			revList = new TCComponentItemRevision[revs.length];
			for (int j = 0; j < revs.length; j++) {
				revList[j] = (TCComponentItemRevision) revs[j];
			}			
		} catch (TCException e) {
			MessageBox.post(e);
			return false;
		}
		
		if(revList.length <= 0){
			return true;
		}
		if(revList[0]!=bomLineRev){
			return true;
		}
		return false;
	}
	
	@Override
	public void run() {
		try {
			Registry registry = Registry.getRegistry(this);
			// Any application other than a BOM line viewer is refused before the selection is
			// read.
			if ((!(this.application instanceof AbstractBOMLineViewerApplication))) {
				MessageBox.post(this.parent, registry.getString("notBOMEditingApplication.MESSAGE"), registry.getString("notBOMEditingApplication.TITLE"),
						1);
				
				return;
			}
			
			TCComponentBOMLine[] selectedLines = ((AbstractBOMLineViewerApplication) this.application).getSelectedBOMLines();
			
			// Both zero and several selected lines are refused with the same message.
			if (selectedLines.length != 1) {
				MessageBox.post(registry.getString("updateVi.selectOnlyOneBOMLine"), registry.getString("upadteVi.title"),
						1);
				return;
			}
			
			// A null dialog means getDialog has already posted a reason, so nothing more is shown.
			AbstractAIFDialog dialog = getDialog(selectedLines[0]);
			if (dialog != null) {
				dialog.run();
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
	}

}
