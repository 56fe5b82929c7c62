/*
 * Member-less TCComponent subtype; tracked-item info create and find results are cast to it.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppearanceTrackedItemInfo extends TCComponent
{
}
