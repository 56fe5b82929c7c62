package com.welvador.services.internal.strong.structuremanagement;

import com.welvador.services.internal.strong.structuremanagement._2018_06.SolutionVariantManagement;

/*
* Description: SolutionVariantManagementService class. Factory to get the SolutionVariantManagement proxy.
*/
public abstract class SolutionVariantManagementService implements SolutionVariantManagement
{
	/**
	 * Returns a service proxy corresponding to the type of binding used by the
	 * connection.
	 * @param conn
	 * 			Active connection to the service.
	 *
	 * @return service proxy
	 * @throws IllegalArgumentException if the binding is not supported
	 */
	public static SolutionVariantManagementService getService (com.teamcenter.soa.client.Connection conn)
	{

		String binding = conn.getBinding();
		SolutionVariantManagementService service = null;

		// The comparison ignores case, so "rest" or "Rest" also gets the REST stub. Every other
		// binding throws, so this method never returns null.
		if (binding.equalsIgnoreCase("REST"))
		{
			service = new SolutionVariantManagementRestBindingStub(conn);
		}
		else
		{
			throw new IllegalArgumentException("The " + binding + " binding is not supported.");
		}
		return service;
	}
}
