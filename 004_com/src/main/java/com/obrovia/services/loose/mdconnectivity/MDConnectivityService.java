/*
 * Abstract entry point for the MDConnectivity operations that merges the three MDConnectivity
 * interfaces from packages _2014_10, _2016_10 and _2017_11 into one type. Callers get an instance
 * only through getService, which reads the connection's binding name and builds a REST binding
 * stub on that same connection. Every operation here is abstract, so the stub returned by
 * getService supplies all of the behaviour. Each operation takes an array of input holders and
 * returns either a response holder or ServiceData.
 */
package com.obrovia.services.loose.mdconnectivity;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class MDConnectivityService implements com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity, com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity, com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity
{
    /**
     * Only the REST binding is served.
     */
    public static MDConnectivityService getService(Connection connection)
    {
        // The match ignores case, so a binding reported as "rest" or "Rest" also selects the REST
        // stub. A null binding throws NullPointerException here, before any message is built.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new MDConnectivityRestBindingStub(connection);
        // Any other binding fails with its name in the message; for example, a binding of "SOAP"
        // produces "The SOAP binding is not supported."
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * From this method through splitOrderedElementGroupElements, the class re-declares all
     * seventeen methods of the _2014_10 interface as abstract. This one is placed first rather
     * than in the interface's order. Because getService instantiates the stub with new, that stub
     * must implement each of these methods.
     */
    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionResponse queryOrderedElementGroupByPartition(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.QueryOrderedElementGroupByPartitionListInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse createOrUpdateElementGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortResponse findConnectionsOnPort(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsResponse findPorts(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsResponse findPortsGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindPortsGroupsInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupsResponse getConditionalElemGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElementGroupInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityResponse getIdentity(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetIdentityInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsResponse getOrderedElementGroups(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetOrderedElementGroupsInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsResponse getRealizedLogicalElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetRealizedLogicalElementsInfo[] infos);

    /**
     * This method, insertOrderedElementGroupElements and reverseOrderedElementGroupElements return
     * the client model's ServiceData rather than a dedicated response holder.
     */
    public abstract ServiceData insertConnectionElement(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ConnectionElementInsertInput[] inputs);

    public abstract ServiceData insertOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.OrderedElementGroupInput[] inputs);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsResponse queryConnectionModelElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConnectionModelElementsInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElemGroupResponse queryModelElementsOfElementGroup(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetElementsOfConditionalElementGroupInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupResponse queryParentElementGroup(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupInfo[] infos);

    public abstract ServiceData reverseOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ReverseOrderedElementGroupInputInfo[] infos);

    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupResponse splitOrderedElementGroupElements(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.SplitOrderedElementGroupInputInfo[] infos);

    /**
     * Takes the same _2014_10 input holders as findConnectionsOnPort but returns the _2016_10
     * FindConnectionsOnPortResponse2, so both calls can be fed from one input-building path.
     */
    public abstract com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.FindConnectionsOnPortResponse2 findConnectionsOnPort2(com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.FindConnectionsOnPortInputInfo[] infos);

    /**
     * Uses _2016_10 types for both input and response, unlike queryParentElementGroup, which keeps
     * the _2014_10 pair.
     */
    public abstract com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupResponse queryParentElementGroup2(com.obrovia.services.loose.mdconnectivity._2016_10.MDConnectivity.GetParentElementGroupInfo[] infos);

    /**
     * Takes the _2017_11 ElementGroupInputInfo2 holders yet returns the same _2014_10
     * ElementGroupResponse as createOrUpdateElementGroups, so result handling can be shared
     * between the two.
     */
    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.ElementGroupResponse createOrUpdateElementGroups2(com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.ElementGroupInputInfo2[] infos);

    /**
     * Likewise takes the _2017_11 CreateOrUpdateModelElementsInfo2 holders but returns the
     * _2014_10 CreateOrUpdateModelElementsResponse that createOrUpdateModelElements also returns.
     */
    public abstract com.obrovia.services.loose.mdconnectivity._2014_10.MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements2(com.obrovia.services.loose.mdconnectivity._2017_11.MDConnectivity.CreateOrUpdateModelElementsInfo2[] infos);
}
