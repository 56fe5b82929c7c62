/*
 * Runs the same characteristic lookup as the physical part, but starts from this revision's own
 * PhysicalRealization relation instead of the item's latest revision.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalPartRevision extends TCComponentItemRevision
{
	private static final String PHYSICALREALIZATION = "PhysicalRealization";

	private static final String NEUTRALCHARACTERISTICS = "NeutralCharacteristics";

	public TCComponentCharacteristicDefinition[] getCharacteristicDefinitions()
	{
		TCComponentItem phyPartItem = null;
		TCComponentCharacteristicDefinition[] charDefn = null;

		try
		{
			TCComponent[] comp = super.getRelatedComponents("PhysicalRealization");
			// The result stays null when there is no realization, the first related revision has
			// no item, or a TCException is caught; otherwise the array may be empty.
			if ((comp != null) && (comp.length > 0))
			{
				TCComponentItemRevision ccPhyPartItemRev = (TCComponentItemRevision) comp[0];
				if (ccPhyPartItemRev != null)
				{
					phyPartItem = ccPhyPartItemRev.getItem();
				}
				if (phyPartItem != null)
				{
					// The realizing item is refreshed before its relation is read; the part-level
					// lookup skips this step.
					phyPartItem.refresh();
					TCComponent[] compL = phyPartItem.getRelatedComponents("NeutralCharacteristics");
					charDefn = new TCComponentCharacteristicDefinition[compL.length];
					for (int i = 0; i < compL.length; i++)
					{
						charDefn[i] = ((TCComponentCharacteristicDefinition) compL[i]);
					}
				}
			}
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}

		return charDefn;
	}
}
