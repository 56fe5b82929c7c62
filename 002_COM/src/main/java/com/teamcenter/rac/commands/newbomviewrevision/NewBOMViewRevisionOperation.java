/*
 * Creates a BOM view revision for one item revision through the structure management service, then
 * opens it, reports an abort, or resets the status. The revision is either given directly or, with
 * the deprecated constructor, looked up from item and revision IDs at execution time.
 * executeOperation fills a single-element input array, checks partial errors and reads the first
 * output's BVR; getSuccessFlag then reports false when no revision was found or a TCException
 * occurred.
 */
package com.teamcenter.rac.commands.newbomviewrevision;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.StructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.Structure;

import java.awt.Frame;

public class NewBOMViewRevisionOperation extends AbstractAIFOperation
{
    /**
     * Used only when itemRev is null, which happens only through the deprecated constructor.
     */
    private String itemId = "";
    private String revId = "";
    private TCComponentItemRevision itemRev;
    private boolean openOnCreateFlag;
    private boolean preciseFlag;
    private TCComponentViewType viewType;
    /**
     * Starts true and is cleared only by executeOperation.
     */
    private boolean successFlag = true;
    private Frame parent;

    /**
     * The session argument is not stored by either constructor; executeOperation uses getSession()
     * instead.
     */
    @Deprecated
    public NewBOMViewRevisionOperation(TCSession session, String itemId, String revId, boolean openOnCreateFlag, boolean preciseFlag, TCComponentViewType viewType, Frame parent)
    {
        this.itemId = itemId;
        this.revId = revId;
        this.openOnCreateFlag = openOnCreateFlag;
        this.preciseFlag = preciseFlag;
        this.viewType = viewType;
        this.parent = parent;
    }

    public NewBOMViewRevisionOperation(TCSession session, TCComponentItemRevision itemRev, boolean openOnCreateFlag, boolean preciseFlag, TCComponentViewType viewType, Frame parent)
    {
        this.itemRev = itemRev;
        this.openOnCreateFlag = openOnCreateFlag;
        this.preciseFlag = preciseFlag;
        this.viewType = viewType;
        this.parent = parent;
    }

    public boolean getSuccessFlag()
    {
        return this.successFlag;
    }

    public void executeOperation() throws Exception
    {
    	Registry registry = Registry.getRegistry(this);
		TCSession tcsession = (TCSession)this.getSession();
		tcsession.setStatus(registry.getString("creatingNewBOMViewRevision") + " ...");
		TCComponentBOMViewRevision newBvr;
		try {
			StructureService structService = StructureService.getService(tcsession);
			Structure.CreateOrSaveAsPSBOMViewRevisionInput[] listOfCreateOrSaveAsPSBOMViewRevisionInput = new Structure.CreateOrSaveAsPSBOMViewRevisionInput[1];
			Structure.CreateOrSaveAsPSBOMViewRevisionInput createOrSaveAsPSBOMViewRevisionInput = null;
			createOrSaveAsPSBOMViewRevisionInput = new Structure.CreateOrSaveAsPSBOMViewRevisionInput();
			listOfCreateOrSaveAsPSBOMViewRevisionInput[0] = createOrSaveAsPSBOMViewRevisionInput;
			// The client ID is "0"; one input is sent, so its output is read back at index 0.
			createOrSaveAsPSBOMViewRevisionInput.clientId = new Integer(0).toString();
			createOrSaveAsPSBOMViewRevisionInput.isPrecise = this.preciseFlag;
			createOrSaveAsPSBOMViewRevisionInput.viewTypeTag = this.viewType;
			TCComponentItemRevision itemRev = null;
			// A revision given to the constructor takes precedence over the item and revision IDs.
			if (this.itemRev != null)
				itemRev = this.itemRev;
			else {
				TCComponentItemRevisionType itemRevType = (TCComponentItemRevisionType)tcsession.getTypeComponent("ItemRevision");
				itemRev = itemRevType.findRevision(this.itemId, this.revId);
			}
			// If no revision is found, nothing is created, successFlag is cleared and the status is
			// reset.
			if (itemRev != null) {
				createOrSaveAsPSBOMViewRevisionInput.itemObject = itemRev.getItem();
				createOrSaveAsPSBOMViewRevisionInput.itemRevObj = itemRev;
				Structure.CreateOrSaveAsPSBOMViewRevisionResponse createOrSaveAsPSBOMViewRevisionResponse = structService.createOrSavePSBOMViewRevision(listOfCreateOrSaveAsPSBOMViewRevisionInput);
				// Partial errors are checked before psBVROutputs[0] is read.
				SoaUtil.checkPartialErrors(createOrSaveAsPSBOMViewRevisionResponse.serviceData);
				newBvr = createOrSaveAsPSBOMViewRevisionResponse.psBVROutputs[0].bvrTag;
				// The abort check comes after the service call, so an aborted operation has still
				// created the BVR; it is only not opened.
				if (this.isAbortRequested())
				{
					this.getSession().setStatus(registry.getString("abort"));
				} else if (openOnCreateFlag) {
				
					// The open command is instantiated from the registry key openCommand with the
					// parent frame and new BVR as arguments and runs modeless; the ready status is
					// not set in this branch.
					OpenCommand OPENCOMMAND = (OpenCommand)registry.newInstanceForEx("openCommand", new Object[] {this.parent, newBvr});
					OPENCOMMAND.executeModeless();
					
				}
				else
				{
					this.getSession().setReadyStatus();
				}
			}
			else
			{
				this.successFlag = false;
				this.getSession().setReadyStatus();
			}
		}
		catch (TCException e) {
			MessageBox.post(e);
			this.successFlag = false;
			throw e;
		}
    }
}
