/*
 * Appearance attribute mapping object with no behavior beyond TCComponent.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearanceAttrMapping extends TCComponent
{

	public TCComponentAppearanceAttrMapping()
	{
	}
}
