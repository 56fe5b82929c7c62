package com.teamcenter.services.internal.strong.mrocore._2009_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.PhysicalPart;
import com.teamcenter.soa.client.model.strong.Utilization;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * 	MRO Core Service
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Internal/MROCore/2009-06/MROCore")
public interface MROCore 
{

	/**
	 * Input for the deprecated displayUtilization. The structure has only tillDate, the end of the
	 * date range, with no start date. tillDate is null unless set.
	 */
	public static class DisplayUtilizationInfo
	{
		/**  
		            Denote Client ID
		        */
		public String clientId = ""; 
		/**  
		            Denote the Input Part
		        */
		public PhysicalPart physicalPart = null; 
		/**  
		            Denote the end date of the date range.
		        */
		public Calendar tillDate ;
	}

	/**
	 * Output for one input part. clientId pairs it with its DisplayUtilizationInfo.
	 */
	public static class DisplayUtilizationOutput
	{
		/**  
		            Token passed from Client and server
		        */
		public String clientId =  "";
		
		/**
		 * The C-style declaration output[] is the same type as Utilization[] output. It starts
		 * empty, not null.
		 */
		public Utilization output[] = new Utilization[0]; 
	}
	/**
          This response returns the Utilization array.
     */
	public static class DisplayUtilizationResponse
	{
		/**  
		           Utilization output for each input
		        */
		public DisplayUtilizationOutput output[] = new DisplayUtilizationOutput[0]; 
		/**  
		 * A ServiceData list
		 */
		public ServiceData serviceData;
	}
	
    /**
          This operation determines the maximum reading of utilizations
          owned by the physical part and its child parts between the specified
          date range.
          @deprecated
     */
    @InputParam(names={"inputInfo"})
	@Deprecated
    public DisplayUtilizationResponse displayUtilization (
			DisplayUtilizationInfo inputInfo[]);
    
}
