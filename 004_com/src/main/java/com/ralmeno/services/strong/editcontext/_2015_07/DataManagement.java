/*
 * Declares the 2015-07 operation that looks up, for the given workspace objects, the edit contexts
 * that refer to them. The response carries ServiceData for partial errors and output records, each
 * pairing an input object with an array of edit contexts.
 */
package com.ralmeno.services.strong.editcontext._2015_07;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Fnd0EditContext;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://ralmeno.com/Schemas/EditContext/2015-07/DataManagement")
public interface DataManagement
{
    @InputParam(names={"inputObjects"})
    public ReferencerEditContextsResponse getReferencerEditContexts (WorkspaceObject[] inputObjects);

    static class ReferencerEditContextsOutput
    {
        public WorkspaceObject inputObject = null;
        /**
         * Starts as an empty array rather than null, so a record with no edit contexts can be
         * looped over without a null check.
         */
        public Fnd0EditContext[] editContexts = new Fnd0EditContext[0];
    }

    static class ReferencerEditContextsResponse
    {
        public ServiceData serviceData;
        public ReferencerEditContextsOutput[] refnEditContextOutputs = new ReferencerEditContextsOutput[0];
    }
}
