/*
 * Declares four operations over BOM windows, BOM views and partition schemes. Each takes an array
 * and returns a response that pairs ServiceData with an output array. getPartitionsForBOMLine and
 * getMembersInBOMWindow put a clientId on each nested input item and return a clientId on each
 * output entry. getSchemesInBOMView and getTopLevelPartitionsInBOMView instead return the BOM view
 * or scheme itself in each output entry. Every array field starts empty and every object reference
 * starts null.
 */
package com.lanravio.services.strong.partition._2020_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.BOMWindow;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.PSBOMView;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.Ptn0PartitionScheme;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2020-12/PartitionManagement")
public interface PartitionManagement
{

	@InputParam( names = "inputs")
	GetPartitionsForBOMLineResponse getPartitionsForBOMLine(GetPartitionsForBOMLineIpInfo[] inputs);

	/**
	 * A single bomWindow and partitionScheme apply to all occThreadPathInfo entries in the same
	 * input item, and each entry has its own clientId.
	 */
	public static class GetPartitionsForBOMLineIpInfo
	{
		public BOMWindow bomWindow = null;
		public Ptn0PartitionScheme partitionScheme = null;
		public OccThreadPathInfo[] occThreadPathInfo = new OccThreadPathInfo[0];
	}

	public static class OccThreadPathInfo
	{
		/**
		 * GetPartitionsForBOMLineOpInfo also has a clientId string; it is the only field that the
		 * path entry and an output entry share.
		 */
		public String clientId = "";
		public String occThreadPath = "";
	}

	public static class GetPartitionsForBOMLineResponse
	{
		public ServiceData serviceData;
		public GetPartitionsForBOMLineOpInfo[] output = new GetPartitionsForBOMLineOpInfo[0];
	}

	public static class GetPartitionsForBOMLineOpInfo
	{
		public String clientId = "";
		public GetPartitionsForBOMLineMemInfo[] memberInfo = new GetPartitionsForBOMLineMemInfo[0];
	}

	public static class GetPartitionsForBOMLineMemInfo
	{
		/**
		 * Has the same two fields as WherePartitionedMemberInfo in the 2018-06 package, but is
		 * declared as a separate type.
		 */
		public Ptn0Partition partition = null;
		public boolean isPseudoMember = false;
	}

	/**
	 * Takes PSBOMView objects directly, with no wrapper and no clientId, so each output entry
	 * carries its bomView field instead.
	 */
	@InputParam( names = "inputs")
	GetSchemesInBOMViewResponse getSchemesInBOMView( PSBOMView[] inputs);

    public static class GetSchemesInBOMViewResponse
	{
		public ServiceData serviceData;
		public GetSchemesInBOMViewOutputInfo[] output = new GetSchemesInBOMViewOutputInfo[0];
	}

    public static class GetSchemesInBOMViewOutputInfo
	{
		public PSBOMView bomView = null;
		/**
		 * Starts empty, so a view with no schemes yields an empty array rather than null.
		 */
		public Ptn0PartitionScheme[] partitionSchemes = new Ptn0PartitionScheme[0];
	}

	@InputParam( names = "inputs")
	GetMembersInBOMWindowResponse getMembersInBOMWindow( GetMembersInBOMWindowBulkInputInfo[] inputs);
	
    public static class GetMembersInBOMWindowResponse
	{
		public ServiceData serviceData;
		public GetMembersInBOMWindowOutputInfo[] output = new GetMembersInBOMWindowOutputInfo[0];
	}

    public static class GetMembersInBOMWindowOutputInfo
	{
		public String clientId = "";
		public BOMLine[] memberList = new BOMLine[0];
	}

    /**
     * One bomWindow and one contentPersistenceMode string cover every PartitionInfo in the item,
     * and each partition has its own clientId.
     */
    public static class GetMembersInBOMWindowBulkInputInfo
	{
		public BOMWindow bomWindow = null;
		public String contentPersistenceMode = "";
		public PartitionInfo[] partitionInfo = new PartitionInfo[0];
	}

    public static class PartitionInfo
	{
		public String clientId = "";
		public Ptn0Partition partition = null;
	}

	@InputParam( names = "inputs")
	GetTopLevelPtnsInBOMViewResponse getTopLevelPartitionsInBOMView( GetTopLevelPtnsInBOMViewInputInfo[] inputs);

	/**
	 * All three references default to null, so each one has to be set on a new instance before it
	 * is sent.
	 */
	public static class GetTopLevelPtnsInBOMViewInputInfo 
	{
		public ConfigurationContext configurationContext = null;
		public PSBOMView bomView = null;
		public Ptn0PartitionScheme partitionScheme = null;
	}

	public static class GetTopLevelPtnsInBOMViewResponse
	{
		public ServiceData serviceData;
		public GetTopLevelPtnsInBOMViewOutputInfo[] output = new GetTopLevelPtnsInBOMViewOutputInfo[0];
	}

	public static class GetTopLevelPtnsInBOMViewOutputInfo 
	{
		/**
		 * Each output entry pairs a scheme with its topLevelPartitions array, which starts empty.
		 */
		public Ptn0PartitionScheme paritionScheme = null;
		public Ptn0Partition[] topLevelPartitions = new Ptn0Partition[0];
	}

}
