/*
 * Detaches a list of manufacturing components from their parents with one batched disconnect
 * service call. executeOperation drops components that isValidComponent rejects, finds each
 * remaining component's parent through the product logical assignment, tool requirement or BOM
 * line interface (checked in that order), and sends one request for all of them. Partial errors
 * from the service are raised only when at least one input component still has a valid UID. A
 * TCException that reaches the outer handler is shown in a message box and does not escape the
 * method.
 */
package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.cme.kernel.mfg.IMfgProductLogicalAssignment;
import com.teamcenter.rac.cme.kernel.mfg.IMfgToolRequirement;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.manufacturing.DataManagementService;
import com.teamcenter.services.rac.manufacturing._2009_10.DataManagement;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Disconnect operation for the given components.
 *
 */
public class DisconnectOperation extends AbstractAIFOperation
{

    /**
     * Holds the caller's list as passed, without a copy, so entries changed before the operation
     * runs are the ones processed.
     */
    private ArrayList<TCComponent> components;

    public DisconnectOperation(ArrayList<TCComponent> components)
    {
        this.components = components;
    }

    /**
     * Synchronized, so two runs of the same operation object cannot build and send requests at the
     * same time.
     */
    @Override
    public synchronized void executeOperation()
    {

        try
        {
            ArrayList<DataManagement.DisconnectInput> innerList = new ArrayList<DataManagement.DisconnectInput>();
            for (TCComponent component : this.components)
            {
                if (!isValidComponent(component))
                {
                    continue;
                }
                // Stays null for a valid component that matches none of the three types, and that
                // component is still sent with a null disconnectFrom.
                TCComponent parent = null;
                if (component instanceof IMfgProductLogicalAssignment)
                {
                    IMfgProductLogicalAssignment assignment = (IMfgProductLogicalAssignment) component;
                    parent = assignment.getParent();
                }
                else if (component instanceof IMfgToolRequirement)
                {
                    IMfgToolRequirement require = (IMfgToolRequirement) component;
                    parent = require.getParent();
                }
                else if (component instanceof TCComponentBOMLine)
                {
                    TCComponentBOMLine line = (TCComponentBOMLine) component;
                    // A line with no parent, such as a window's top line, cannot be detached and
                    // is skipped, as is one whose app group parent fails isValidComponent.
                    parent = line.parent();
                    // Skip lines without a parent or whose app group parent is no longer valid.
                    if (parent == null
                            || (parent instanceof TCComponentAppGroupBOPLine && !isValidComponent(parent)))
                    {
                        continue;
                    }
                }
                DataManagement.DisconnectInput disconnectInput = new DataManagement.DisconnectInput();
                // Every input carries the same clientId, so responses are not matched back to
                // inputs by id here.
                disconnectInput.clientId = "1";
                disconnectInput.object = component;
                disconnectInput.disconnectFrom = parent;
                innerList.add(disconnectInput);
            }
            // When every component was skipped the list is empty, so no service call is made and
            // nothing is reported.
            if (innerList.size() > 0)
            {
                DataManagementService dataManagementService = DataManagementService
                        .getService((TCSession) getSession());
                DataManagement.DisconnectInput[] input = new DataManagement.DisconnectInput[innerList.size()];
                innerList.toArray(input);

                // The NoThrow variant returns the partial errors instead of throwing them; a null
                // result means the call fully succeeded.
                TCExceptionPartial partialErrors = SoaUtil
                        .checkPartialErrorsNoThrow(dataManagementService.disconnectObjects(input));
                if (partialErrors != null)
                {
                    try
                    {
                        boolean exists = false;
                        // Scans the whole input list, including components skipped earlier. If all
                        // of them have lost their UID, for example because the disconnect removed
                        // them, the partial errors are dropped silently.
                        for (TCComponent component : components)
                        {
                            if (component.isValidUid())
                            {
                                exists = true;
                            }
                        }
                        if (exists)
                        {
                            throw partialErrors;
                        }
                    }
                    catch (TCException e)
                    {
                        // If the UID check itself fails, the failure is logged and the original
                        // partial errors are raised anyway.
                        Logger.getLogger(DisconnectOperation.class).error(e.getLocalizedMessage(), e);
                        throw partialErrors;
                    }
                }
            }

        }
        catch (TCException e)
        {
            // Covers validity checks, parent lookups, the service call and the raised partial
            // errors alike.
            MessageBox.post(e);
        }

    }

    /**
     * isValidComponent
     * 
     * Determine if component is valid.
     * 
     * @param component - component to test.
     * @return boolean flag
     * @throws TCException
     */

    private boolean isValidComponent(TCComponent component) throws TCException
    {
        // Each kind of component is judged by its own state. A BOM line is valid when it is not
        // destroyed, an ME config line when it is neither deleted nor destroyed, and any other
        // component when its UID is valid. An object that is a BOM line is decided by the first
        // branch alone.
        if (component instanceof TCComponentBOMLine)
        {
            return !((TCComponentBOMLine) component).isDestroyed();
        }
        else if (component instanceof TCComponentMECfgLine)
        {
            if (((TCComponentMECfgLine) component).isDeleted()
                    || ((TCComponentMECfgLine) component).isDestroyed())
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        return component.isValidUid();
    }
}
