package com.teamcenter.rac.kernel;

/**
 * Component class for MEAppearanceLine.
 * 
 * <ul>
 * <li>MEAppearanceLine</li>
 * </ul>
 *
 */
public class TCComponentMEAppearanceLine extends TCComponentMECfgLine
{

	/**
	 * Adding to an appearance line is not supported; always throws.
	 *
	 * @param component
	 * @param relation
	 *
	 * @exception TCException
	 */
	@Override
	public TCComponentMECfgLine add(TCComponent component, String relation) throws TCException
	{
		throw handleException(getSession().getRegistry().getString("errorAddAppearance"));
	}

	/**
	 * Removing from an appearance line is not supported; always throws.
	 *
	 * @param cfgline
	 *
	 * @exception TCException
	 */
	@Override
	public void remove(TCComponentMECfgLine cfgline) throws TCException
	{
		throw handleException(getSession().getRegistry().getString("errorRemoveAppearance"));
	}
	
	@Override
	public TCComponent getUnderlyingComponent() throws TCException
	{
		// The underlying component is taken from the associated BOM line; the call throws when
		// that relation is missing or holds something else.
		TCComponent bomLine = getRelatedComponent("me_apprl_bom_line");
		if (bomLine instanceof TCComponentBOMLine)			
		     return bomLine.getUnderlyingComponent();
		else
			 throw handleException("TCComponentMEAppearanceLine::getUnderlyingComponent(): no associated BOMLine found.");
	}
	
	@Override
	public String getSubType() throws TCException
	{
		// The subtype, like the underlying component, comes from the BOM line.
		TCComponent bomLine = getRelatedComponent("me_apprl_bom_line");
		if (bomLine instanceof TCComponentBOMLine)			
		     return bomLine.getSubType();
		else
			 throw handleException("TCComponentMEAppearanceLine::getSubType(): no associated BOMLine found.");
	}

}
