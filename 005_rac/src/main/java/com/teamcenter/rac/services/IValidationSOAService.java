/*
 * Contract for running validation agents on components and for reading back their targets and
 * results. Each method takes agent revisions with inputs and embedded inputs, and result lookups
 * also take the targets found. isOverridden reports on one result at a time.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentValidationAgentRev;
import com.teamcenter.rac.kernel.TCComponentValidationResult;
import com.teamcenter.rac.kernel.TCException;

public interface IValidationSOAService
{
    public void runValidation(TCComponentValidationAgentRev agentRev, TCComponent[] inputs, TCComponent[] embeddedInputs, TCComponent[] optionalValues)
            throws TCException;

    public TCComponent[] getValidationTargets(TCComponentValidationAgentRev[] revs, TCComponent[] inputs, TCComponent[] embeddedInputs)
            throws TCException;

    public TCComponent[] getValidationResults(TCComponentValidationAgentRev[] revs, TCComponent[] inputs, TCComponent[] embeddedInputs,
            TCComponent[] targets) throws TCException;

    /**
     * This overload also takes an override flag and the names and types of the value properties to
     * report, which the shorter overload does not.
     */
    public TCComponent[] getValidationResults(TCComponentValidationAgentRev[] revs, TCComponent[] inputs, TCComponent[] embeddedInputs,
            TCComponent[] targets, boolean valuesAreOverridden, String[] valuePropertyNames, String[] valuePropertyTypes) throws TCException;

    public boolean isOverridden(TCComponentValidationResult result) throws TCException;
}
