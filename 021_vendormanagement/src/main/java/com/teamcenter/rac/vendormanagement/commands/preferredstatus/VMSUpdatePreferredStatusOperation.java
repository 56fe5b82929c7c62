/*
 * Writes new preferred_status values onto VMRepresents relations as a queued session operation.
 * relations and preferredStatuses are parallel lists, where index i of one gives the value for the
 * other. They must therefore be in the same order, with at least as many statuses as relations.
 */
package com.teamcenter.rac.vendormanagement.commands.preferredstatus;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VMSUpdatePreferredStatusOperation extends  AbstractAIFOperation
{

    private TCSession session;
    private ArrayList<TCComponent> relations;
    private ArrayList<String> preferredStatuses;
    public VMSUpdatePreferredStatusOperation(ArrayList<TCComponent> relations, ArrayList<String> preferredStatuses, TCSession session)
    {
        
        this.relations = relations;
        this.preferredStatuses = preferredStatuses;
        this.session = session;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	public void executeOperation()
    {
        // A null list does nothing, which also skips resetting the session status.
        if(relations == null)
            return;
        DataManagementService dmService = DataManagementService.getService(session);
        try {
        TCTypeService tcTypeService = session.getTypeService();
        @SuppressWarnings("unused")
		TCComponent vendorPartRelation;
        vendorPartRelation = tcTypeService.getTypeComponent("VMRepresents");
        // Makes one setProperties call per relation, each carrying a one-element string vector for
        // preferred_status.
        for(int i = 0; i < relations.size(); i++)
        {
            Map preferredStatusModified = new HashMap();
            DataManagement.VecStruct modifiedValue = new DataManagement.VecStruct();
            modifiedValue.stringVec = new String[1];
            modifiedValue.stringVec[0] = preferredStatuses.get(i);
            preferredStatusModified.put("preferred_status", modifiedValue);
            TCComponent updatedTags[] = new TCComponent[1];
            updatedTags[0] = relations.get(i);
            dmService.setProperties(updatedTags, preferredStatusModified);
        }

        }catch (Exception e) {
			// The first failure ends the loop, so later relations are not sent; the error is shown
			// to the user.
			MessageBox.post(e);
			e.printStackTrace();
		}
        // Resets the status line whether the loop finished or stopped on an error.
        session.setReadyStatus();
    }

}
