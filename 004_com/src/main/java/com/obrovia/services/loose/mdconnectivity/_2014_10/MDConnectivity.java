package com.obrovia.services.loose.mdconnectivity._2014_10;

public interface MDConnectivity
{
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
