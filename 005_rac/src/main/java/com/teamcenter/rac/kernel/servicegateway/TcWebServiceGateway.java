package com.teamcenter.rac.kernel.servicegateway;

/**
 * Implementations give back the TcServiceGateway that wraps them as its web-service stub.
 */
public interface TcWebServiceGateway 
{
	/**
	 * Get the gateway server stub.
	 * 
 	 * @return  TcServiceGateway
	 */
	public TcServiceGateway getGatewayService();

	
}
