/*
 * Creates a new BOM view revision on a target item revision by sending a single save-as request to
 * the structure management service, with an existing BOM view revision as the source and a given
 * view type. The target revision is either passed in directly or looked up by item id and revision
 * id. After creation, the result is either opened through the registry's open command or the
 * session status is reset. Callers read getSuccessFlag after executeOperation to learn whether the
 * creation failed.
 */
package com.teamcenter.rac.commands.saveas;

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

public class SaveBOMViewRevisionAsOperation extends AbstractAIFOperation
{

	private TCComponentBOMViewRevision currentBVR;
	private String itemId = "";
	private String revId = "";
	private TCComponentItemRevision itemRev = null;
	private boolean openOnCreateFlag;
	private TCComponentViewType viewType;
	/**
	 * Starts true and is cleared only when no target revision is found or a TCException is caught.
	 */
	private boolean successFlag = true;
	private Frame parent = null;

	public SaveBOMViewRevisionAsOperation(TCComponentBOMViewRevision bvr,
			TCComponentItemRevision itemRev, boolean open,
			TCComponentViewType viewType, Frame parent)
	{
		this.currentBVR = bvr;
		this.itemRev = itemRev;
		this.openOnCreateFlag = open;
		this.viewType = viewType;
		this.parent = parent;
	}

	/**
	 * Keeps ids instead of a revision, so itemRev stays null and executeOperation resolves the
	 * revision through findRevision.
	 */
	@Deprecated
	public SaveBOMViewRevisionAsOperation(TCComponentBOMViewRevision bvr,
			String itemId, String revId, boolean open,
			TCComponentViewType viewType, Frame parent)
	{
		this.currentBVR = bvr;
		this.itemId = itemId;
		this.revId = revId;
		this.openOnCreateFlag = open;
		this.viewType = viewType;
		this.parent = parent;
	}

	public boolean getSuccessFlag()
	{
		return this.successFlag;
	}

	public void executeOperation() throws Exception
	{
		Registry r = Registry.getRegistry(this);
		TCSession session = (TCSession) getSession();
		session.setStatus(r.getString("creatingNewBOMViewRevision") + " ...");
		try
		{
			StructureService service = StructureService.getService(session);
			Structure.CreateOrSaveAsPSBOMViewRevisionResponse out = null;

			// The request holds exactly one input, so the response is read at index 0 only, and
			// clientId is a fixed label for that single entry.
			Structure.CreateOrSaveAsPSBOMViewRevisionInput[] input = new Structure.CreateOrSaveAsPSBOMViewRevisionInput[1];
			input[0] = new Structure.CreateOrSaveAsPSBOMViewRevisionInput();
			input[0].clientId = "0";
			input[0].viewTypeTag = this.viewType;
			TCComponentItemRevision iRev = null;
			// A revision passed to the constructor takes precedence over the id pair.
			if (this.itemRev != null)
			{
				iRev = this.itemRev;
			}
			else
			{
				TCComponentItemRevisionType irType = (TCComponentItemRevisionType) session
						.getTypeComponent("ItemRevision");
				iRev = irType.findRevision(this.itemId, this.revId);
			}
			// When no revision is found, no request is sent, successFlag is cleared and the
			// status is reset.
			if (iRev != null)
			{
				input[0].itemObject = iRev.getItem();
				input[0].itemRevObj = iRev;
				input[0].srcBvrTag = this.currentBVR;

				out = service.createOrSavePSBOMViewRevision(input);
				SoaUtil.checkPartialErrors(out.serviceData);
				TCComponentBOMViewRevision bvr = out.psBVROutputs[0].bvrTag;

				// An abort requested while the service call ran only changes the status, and the
				// created view revision is not opened.
				if (isAbortRequested())
				{
					getSession().setStatus(r.getString("abort"));
				}
				else if (this.openOnCreateFlag)
				{
					// The open command is built from the registry key with the parent frame and
					// the new view revision as constructor arguments, and it runs without
					// blocking.
					OpenCommand com = (OpenCommand) r.newInstanceForEx(
							"openCommand", new Object[]
							{ this.parent, bvr });
					com.executeModeless();
				}
				else
				{
					getSession().setReadyStatus();
				}
			}
			else
			{
				this.successFlag = false;
				getSession().setReadyStatus();
			}
		}
		catch (TCException te)
		{
			MessageBox.post(te);
			this.successFlag = false;
			throw te;
		}

	}
}
