package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

/**
    The AIFApplicationLinker uses the mutate-method to find associations between apllications and Teamcenter
    components
 */
public class AIFApplicationLinker
{
	private InterfaceAIFComponent proposedComponent = null;

	public AIFApplicationLinker()
	{
	}

	public void setProposedComponent(InterfaceAIFComponent component)
	{
		proposedComponent = component;
	}

	public InterfaceAIFComponent getProposedComponent()
	{
		return proposedComponent;
	}

	/**
	 * Lookup function. Returns the proposed component, or <code>null</code> if none has been set. The context is
	 * not used by this default implementation.
	 */
	public InterfaceAIFComponent mutate(Object context)
	{
		// The context is ignored. The stored proposal is returned as it is, including null.
		InterfaceAIFComponent returnComp = proposedComponent;
		if (proposedComponent == null)
		{
			return null;
		}
		return returnComp;
	}

	/**
	 * Overwrites the stored proposal, so later mutate(context) calls return comp as well.
	 */
	public InterfaceAIFComponent mutate(InterfaceAIFComponent comp, Object context)
	{
		setProposedComponent(comp);
		return mutate(context);
	}
}
