package com.teamcenter.services.internal.strong.mrocore._2012_02;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Item;
import com.teamcenter.soa.client.model.strong.Lot;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * MROCore Service operations
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/MROCore/2012-02/MROCore")
public interface MROCore {
	/**
	 * Contains the input information to be passed into the service.
	 */
	public static class GetLotsforItemInputInfo {
		/**
		 * Token passed from client and server.
		 */
		public String clientId = "";
		/**
		 * Item.
		 */
		public Item item = null;

	}

	/**
	 * Lots found for one input item, paired by clientId. lots starts as an empty array, so an item
	 * without lots yields a zero-length array rather than null.
	 */
	public static class GetLotsforItemOutput {
		/**
		 * Token passed from client and server.
		 */
		public String clientId = "";
		/**
		 * List of Lots.
		 */
		public Lot lots[] = new Lot[0];
	}

	/**
	 * This response object returns Lots for Item
	 * 
	 */
	public static class GetLotsforItemResponse {
		/**
		 * List of lots objects returned for an Item
		 */
		public GetLotsforItemOutput output[] = new GetLotsforItemOutput[0];

		/**
		 * List of models updates and individual errors.
		 */
		public ServiceData serviceData;
	}

	/**
	 * This operation gets the lots from the items provided.
	 * 
	 * @param inputs
	 *            Contains the input information to be passed into the service.
	 * 
	 * @return GetLotsforItemResponse - contains the output information
	 *         returned.
	 */
	@InputParam(names = { "inputs" })
	public GetLotsforItemResponse getLotsforItem(
			com.teamcenter.services.internal.strong.mrocore._2012_02.MROCore.GetLotsforItemInputInfo[] inputs);
}
