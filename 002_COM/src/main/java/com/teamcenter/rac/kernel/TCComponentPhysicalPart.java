/*
 * Finds a physical part's characteristic definitions by taking its latest revision, following its
 * PhysicalRealization relation to the first related revision, and reading the
 * NeutralCharacteristics relation of that revision's item.
 */
package com.teamcenter.rac.kernel;

public class TCComponentPhysicalPart extends TCComponentItem
{
	private static final String PHYSICALREALIZATION = "PhysicalRealization";

	private static final String NEUTRALCHARACTERISTICS = "NeutralCharacteristics";

	public TCComponentCharacteristicDefinition[] getCharacteristicDefinitions()
	{
		TCComponentPhysicalPartRevision ccPhysicalPartItemRev = null;
		TCComponentItem phyPartItem = null;
		TCComponentCharacteristicDefinition[] charDefn = null;

		try
		{
			ccPhysicalPartItemRev = (TCComponentPhysicalPartRevision) super.getLatestItemRevision();
			TCComponent[] comp = ccPhysicalPartItemRev.getRelatedComponents("PhysicalRealization");
			// With no realization the result stays null; only the first realized revision is
			// followed.
			if ((comp != null) && (comp.length > 0))
			{
				phyPartItem = ((TCComponentItemRevision) comp[0]).getItem();
				if (phyPartItem != null)
				{
					TCComponent[] compL = phyPartItem.getRelatedComponents("NeutralCharacteristics");
					// An item with no characteristics yields an empty array, not null; a
					// TCException is printed and null returned.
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
