/*
 * Declares the seventeen operations of the _2014_10 MDConnectivity contract and the empty holder
 * classes they exchange. Each operation takes an array of one input holder type and returns either
 * a matching response holder or ServiceData. MDConnectivityService implements this interface and
 * re-declares every method as abstract, which leaves the actual work to its REST stub. Several
 * holders here are also used by that class's later methods, so a change to one of them reaches
 * beyond this interface.
 */
package com.obrovia.services.loose.mdconnectivity._2014_10;

import com.teamcenter.soa.client.model.ServiceData;

public interface MDConnectivity
{
    /**
     * ElementGroupResponse is also the result of createOrUpdateElementGroups2 in
     * MDConnectivityService, so changing it affects both calls.
     */
    public MDConnectivity.ElementGroupResponse createOrUpdateElementGroups(MDConnectivity.ElementGroupInputInfo[] elementGroupInputInfos);

    /**
     * CreateOrUpdateModelElementsResponse is likewise shared with createOrUpdateModelElements2 in
     * MDConnectivityService.
     */
    public MDConnectivity.CreateOrUpdateModelElementsResponse createOrUpdateModelElements(MDConnectivity.CreateOrUpdateModelElementsInfo[] createOrUpdateModelElementsInfos);

    /**
     * FindConnectionsOnPortInputInfo is also the input of findConnectionsOnPort2 in
     * MDConnectivityService, which returns a different response type from the same input.
     */
    public MDConnectivity.FindConnectionsOnPortResponse findConnectionsOnPort(MDConnectivity.FindConnectionsOnPortInputInfo[] findConnectionsOnPortInputInfos);

    public MDConnectivity.FindPortsResponse findPorts(MDConnectivity.FindPortsInputInfo[] findPortsInputInfos);

    public MDConnectivity.FindPortsGroupsResponse findPortsGroups(MDConnectivity.FindPortsGroupsInputInfo[] findPortsGroupsInputInfos);

    public MDConnectivity.GetConditionalElemGroupsResponse getConditionalElemGroups(MDConnectivity.GetConditionalElementGroupInfo[] getConditionalElementGroupInfos);

    public MDConnectivity.GetIdentityResponse getIdentity(MDConnectivity.GetIdentityInfo[] getIdentityInfos);

    public MDConnectivity.GetOrderedElementGroupsResponse getOrderedElementGroups(MDConnectivity.GetOrderedElementGroupsInfo[] getOrderedElementGroupsInfos);

    public MDConnectivity.GetRealizedLogicalElementsResponse getRealizedLogicalElements(MDConnectivity.GetRealizedLogicalElementsInfo[] getRealizedLogicalElementsInfos);

    /**
     * Like insertOrderedElementGroupElements and reverseOrderedElementGroupElements, this returns
     * ServiceData instead of a nested response holder.
     */
    public ServiceData insertConnectionElement(MDConnectivity.ConnectionElementInsertInput[] connectionElementInsertInputs);

    public ServiceData insertOrderedElementGroupElements(MDConnectivity.OrderedElementGroupInput[] orderedElementGroupInputs);

    public MDConnectivity.GetConnectionModelElementsResponse queryConnectionModelElements(MDConnectivity.GetConnectionModelElementsInputInfo[] getConnectionModelElementsInputInfos);

    public MDConnectivity.GetElementsOfConditionalElemGroupResponse queryModelElementsOfElementGroup(MDConnectivity.GetElementsOfConditionalElementGroupInfo[] getElementsOfConditionalElementGroupInfos);

    public MDConnectivity.QueryOrderedElementGroupByPartitionResponse queryOrderedElementGroupByPartition(MDConnectivity.QueryOrderedElementGroupByPartitionListInputInfo[] queryOrderedElementGroupByPartitionListInputInfos);

    /**
     * Uses the GetConditionalElemGroupAndOrderedElemGroup pair, whereas queryParentElementGroup2
     * in MDConnectivityService uses separate _2016_10 types.
     */
    public MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupResponse queryParentElementGroup(MDConnectivity.GetConditionalElemGroupAndOrderedElemGroupInfo[] getConditionalElemGroupAndOrderedElemGroupInfos);

    public ServiceData reverseOrderedElementGroupElements(MDConnectivity.ReverseOrderedElementGroupInputInfo[] reverseOrderedElementGroupInputInfos);

    /**
     * Unlike reverseOrderedElementGroupElements, which returns ServiceData, splitting returns its
     * own SplitOrderedElementGroupResponse.
     */
    public MDConnectivity.SplitOrderedElementGroupResponse splitOrderedElementGroupElements(MDConnectivity.SplitOrderedElementGroupInputInfo[] splitOrderedElementGroupInputInfos);

    /**
     * Every nested class from here through SplitOrderedElementGroupResponse has no members, so
     * none of them carries data in this interface.
     */
    public class ConditionalElementGroupInfo
    {
    }

    public class ConnectionElementInfo
    {
    }

    public class ConnectionElementInsertInput
    {
    }

    public class CreateOrUpdateModelElementsInfo
    {
    }

    public class CreateOrUpdateModelElementsResponse
    {
    }

    public class ElementGroupInputInfo
    {
    }

    public class ElementGroupResponse
    {
    }

    public class FindConnectionsOnPortInputInfo
    {
    }

    public class FindConnectionsOnPortResponse
    {
    }

    public class FindPortsGroupsInputInfo
    {
    }

    public class FindPortsGroupsResponse
    {
    }

    public class FindPortsInputInfo
    {
    }

    public class FindPortsResponse
    {
    }

    public class GetConditionalElemGroupAndOrderedElemGroupInfo
    {
    }

    public class GetConditionalElemGroupAndOrderedElemGroupResponse
    {
    }

    public class GetConditionalElemGroupsResponse
    {
    }

    public class GetConditionalElementGroupInfo
    {
    }

    public class GetConnectionModelElementsInputInfo
    {
    }

    public class GetConnectionModelElementsResponse
    {
    }

    public class GetElementsOfConditionalElemGroupResponse
    {
    }

    public class GetElementsOfConditionalElementGroupInfo
    {
    }

    public class GetIdentityInfo
    {
    }

    public class GetIdentityResponse
    {
    }

    public class GetOrderedElementGroupsInfo
    {
    }

    public class GetOrderedElementGroupsResponse
    {
    }

    public class GetRealizedLogicalElementsInfo
    {
    }

    public class GetRealizedLogicalElementsResponse
    {
    }

    public class ModelElementInfo
    {
    }

    public class OrderedElementGroupInfo
    {
    }

    public class OrderedElementGroupInput
    {
    }

    public class PortArtifactInfo
    {
    }

    public class QueryOrderedElementGroupByPartitionListInputInfo
    {
    }

    public class QueryOrderedElementGroupByPartitionResponse
    {
    }

    public class ReverseOrderedElementGroupInputInfo
    {
    }

    public class SplitOrderedElementGroupInputInfo
    {
    }

    public class SplitOrderedElementGroupResponse
    {
    }
}
