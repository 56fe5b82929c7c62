package com.teamcenter.services.internal.loose.ai._2016_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The service interface is a collection of operations that represents a
 * service contract for this service.
 *
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/Ai/2016-04/Ai")
public interface Ai
{
	/**
	 * Invokes the named operation with XML input. <br>
	 * The xmlIn parameter is a string containing the XML repesentation of one of the operation input structures
	 *
	 * @param methodName - The method name of operation
	 * @param xmlIn      - The xmlIn parameter is a string containing the XML repesentation of one of the operation input structures,
	 * 
	 * @return The xmlOut parameter is a string containing the XML repesentation of operation return structure
	 *
	 * @exception ServiceException  - An exception of this type is thrown when a service error occurs.
	 */
	@InputParam(names =
	{ "methodName", "xmlIn" })
	InvokeResponse invoke2(
			String methodName,
			String xmlIn ) throws ServiceException;
	
	/**
	 * Response structure for invoke2 operation of Ai.
	 */
	public static class InvokeResponse
	{
		/**
		 * contains xml out parameter.
		 */
		public String xmlOut = "";
		/**
		 * Standard ServiceData for Ai service.
		 */
		public ServiceData data;
	}
}
