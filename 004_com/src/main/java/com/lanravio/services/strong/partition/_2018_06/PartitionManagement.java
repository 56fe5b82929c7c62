/*
 * Declares one versioned service contract with two operations. Each operation takes an array of
 * inputs and returns a response that pairs a ServiceData with an output array. getParents sends
 * GetParentBulkInputInfo entries and receives GetParentsBulkOutputInfo entries, and both carry a
 * clientId string next to their partition data. wherePartitioned2 reuses the input type from the
 * 2011-06 package and returns one member list per partitionable object.
 */
package com.lanravio.services.strong.partition._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2018-06/PartitionManagement")
public interface PartitionManagement
{
	@InputParam( names = "inputs")
	GetParentsBulkResponse getParents( GetParentBulkInputInfo[] inputs);

    public static class GetParentBulkInputInfo 
	{
		public ConfigurationContext configurationContext = null;
		public int maxLevelCount = 0;
		/**
		 * Starts as an empty array rather than null, so an input built without children can still
		 * be sent as is.
		 */
		public Ptn0Partition[] childPartitions = new Ptn0Partition[0];
		public int maxParentCount = 0;
		public String clientId = "";
	}

	public static class GetParentsBulkResponse 
	{
		public ServiceData serviceData;
		/**
		 * Output defaults to an empty array, so a response with no entries can be iterated without
		 * a null check.
		 */
		public GetParentsBulkOutputInfo[] output = new GetParentsBulkOutputInfo[0];
	}

    public static class GetParentsBulkOutputInfo 
	{
		/**
		 * The map is a HashMap keyed by Ptn0Partition, so lookups depend on those objects' equals
		 * and hashCode; it starts empty, not null.
		 */
		public Map<Ptn0Partition, Ptn0Partition[]> childParentMap = new HashMap<>();
		public int expandedLevelCount = 0;
		public boolean parentPartitionListTruncated = false;
		public String clientId = "";
	}

	@InputParam( names = "inputs")
	WherePartitionedResponse2 wherePartitioned2(  com.lanravio.services.strong.partition._2011_06.PartitionManagement.WherePartitionedInputInfo[] inputs);

    public static class WherePartitionedResponse2 
	{
		public ServiceData serviceData;
		public WherePartitionedOutputInfo2[] output = new WherePartitionedOutputInfo2[0];
	}

	public static class WherePartitionedOutputInfo2 
	{
		public POM_object partitionable = null;
		public WherePartitionedMemberInfo[] memberInfo = new WherePartitionedMemberInfo[0];
	}

    public static class WherePartitionedMemberInfo 
	{
		public Ptn0Partition partition = null;
		public boolean isPseudoMember = false;
	}

}
