/*
 * Declares the 2016_10 connectivity operations findConnectionsOnPort2 and queryParentElementGroup2
 * with their output structures. Each output carries a clientId, and each response wraps an output
 * array with ServiceData; the port query reuses its input type from the 2014_10 interface.
 */
package com.obrovia.services.loose.mdconnectivity._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://obrovia.com/Schemas/MDConnectivity/2016-10/MDConnectivity")
public interface MDConnectivity
{
    public class GetParentElementGroupInfo
    {
        public String clientId = "";
        /**
         * Both model object references start null and must be set by the caller.
         */
        public ModelObject conditionalElement = null;
        public ModelObject context = null;
    }

    public class GetParentElementGroupOutput
    {
        public String clientId = "";
        public ModelObject[] orderedElemGroup = new ModelObject[0];
        /**
         * Declared with the array brackets after the name, but it is a ModelObject array like
         * orderedElemGroup and also starts empty.
         */
        public ModelObject conditionalElemGroup[] = new ModelObject[0];
    }

    public class GetParentElementGroupResponse
    {
        public GetParentElementGroupOutput [] output = new GetParentElementGroupOutput[0];
        public ServiceData serviceData;
    }

    public class FindConnectionsOnPortOutput2
    {
        public String clientId = "";
        public ModelObject [] connections = new ModelObject[0];
    }

    public class FindConnectionsOnPortResponse2
    {
        public FindConnectionsOnPortOutput2 [] results = new FindConnectionsOnPortOutput2[0];
        public ServiceData serviceData;
    }
    
    /**
     * The input type comes from the 2014_10 MDConnectivity interface; both methods here map their
     * one parameter to the name "input".
     */
    @InputParam(names = {"input"})
    public FindConnectionsOnPortResponse2 findConnectionsOnPort2(
        com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortInputInfo [] inputs
        );    

    @InputParam(names = {"input"})
    public GetParentElementGroupResponse queryParentElementGroup2(
        GetParentElementGroupInfo [] inputs
        );
}
