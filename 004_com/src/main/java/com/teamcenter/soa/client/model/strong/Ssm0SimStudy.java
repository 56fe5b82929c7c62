package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Typed view of a simulation study; its only added getter follows the single owning-project link.
 */
public class  Ssm0SimStudy   extends  Ssm0AbstractSynthesis
{
	public Ssm0SimStudy(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* SimStudy to SimProject(1)
	* Simulation Project is owning container of simulation study 
	*
	**/
	public Ssm0SimProject	get_ssm0Project() throws NotLoadedException
	{
		// A value of another type fails this cast with ClassCastException, while an unset link
		// passes through as null.
		return	(Ssm0SimProject) this.getPropertyObject("ssm0Project").getModelObjectValue();
	}

}
