/*
 * Wraps a physical BOM line: six structure queries answer false outright, while the has-children
 * flag and the part-used-is value are fetched together and cached per line. hasChildren and
 * getPartUsedIsValue fill the cache through cacheInternalCache, and the setters clear it when the
 * serial number, manufacturer organisation, part number or lot reference is written. The localized
 * part-used-is labels are static and shared by all instances.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class TCComponentPhysicalBOMLine extends TCComponentBOMLine
{
	private Boolean m_hasKids;

	private String m_partUsedIsValue;

	public static String substituteString;

	public static String alternateString;

	public static String deviatedString;

	public static String missingString;

	public static String extraToDesignString;

	public static final String PROP_PART_USED_IS = "phbl_part_used_is";

	public static final String PHYS_PART_USED_IS_SUBSTITUTE = "k_phystruc_substitute";

	public static final String PHYS_PART_USED_IS_ALTERNATE = "k_phystruc_alternate";

	public static final String PHYS_PART_USED_IS_DEVIATED = "k_phystruc_deviated";

	public static final String PHYS_PART_USED_IS_EXTRA = "k_phystruc_extra";

	public static final String PHYS_PART_USED_IS_MISSING = "k_phystruc_missing";

	/**
	 * Order matters: cacheInternalCache reads index 0 as the has-children flag and index 1 as the
	 * part-used-is string.
	 */
	public static final String[] propsToCache = { "bl_has_children", "phbl_part_used_is" };

	/**
	 * False until a fill succeeds; each clear method resets it.
	 */
	private boolean m_cacheUpToDate = false;

	public boolean isVariant()
	{
		return false;
	}

	public boolean hasSubstitutes()
	{
		return false;
	}

	public boolean isPacked()
	{
		return false;
	}

	public boolean hasGlobalAlternates()
	{
		return false;
	}

	public boolean hasChildren()
	{
		try
		{
			cacheInternalCache();
		}
		catch (TCException localTCException)
		{
			// If the fetch fails, the line reports true instead of throwing.
			return true;
		}
		return m_hasKids.booleanValue();
	}

	public boolean isOrphan()
	{
		return false;
	}

	public TCComponentItemRevision getItemRevision() throws TCException
	{
		return (TCComponentItemRevision) getReferenceProperty("bl_revision");
	}

	public TCComponentItem getItem() throws TCException
	{
		return (TCComponentItem) getReferenceProperty("bl_item");
	}

	public boolean hasModule()
	{
		return false;
	}

	private void cacheInternalCache() throws TCException
	{
		if (m_cacheUpToDate)
		{
			return;
		}

		// One call fetches both properties; an exception here leaves m_cacheUpToDate false, so the
		// next call retries.
		TCProperty[] properties = getTCProperties(propsToCache);

		m_hasKids = properties[0].getLogicalValue();
		m_partUsedIsValue = properties[1].getStringValue();

		// The localized "part used is" labels are shared by all lines and looked up only once
		if (substituteString == null)
		{
			// A failed lookup is ignored and substituteString stays null, so the next cache fill
			// tries again.
			try
			{
				TCTextService ts = getSession().getTextService();
				// Labels are read by position, so this key order decides which field gets which
				// text; missing comes before extra here.
				String[] strings = ts.getTextValues(new String[] { "k_phystruc_substitute",
						"k_phystruc_alternate", "k_phystruc_deviated", "k_phystruc_missing",
						"k_phystruc_extra" });
				substituteString = strings[0];
				alternateString = strings[1];
				deviatedString = strings[2];
				missingString = strings[3];
				extraToDesignString = strings[4];
			}
			catch (Exception localException)
			{
			}
		}
		m_cacheUpToDate = true;
	}

	public AIFComponentContext[] getChildren() throws TCException
	{
		return getChildren((String[]) null, (String[]) null);
	}

	public String getPartUsedIsValue()
	{
		try
		{
			// Failures are swallowed; the caller gets the last cached value, which is null after a
			// clear.
			cacheInternalCache();
		}
		catch (Exception localException)
		{
		}

		return m_partUsedIsValue;
	}

	private void clearPhysBOMLineCache()
	{
		m_cacheUpToDate = false;
		m_hasKids = Boolean.valueOf(false);
		m_partUsedIsValue = null;
	}

	public void setStringProperty(String propertyName, String value) throws TCException
	{
		if ((propertyName.equals("phbl_serial_number")) || (propertyName.equals("phbl_mfgr_org_id"))
				|| (propertyName.equals("phbl_part_number")))
		{
			clearPhysBOMLineCache();
		}

		super.setStringProperty(propertyName, value);
	}

	public void setProperty(String propertyName, String value) throws TCException
	{
		if ((propertyName.equals("phbl_serial_number")) || (propertyName.equals("phbl_mfgr_org_id"))
				|| (propertyName.equals("phbl_part_number")))
		{
			clearPhysBOMLineCache();
		}

		super.setProperty(propertyName, value);
	}

	public void setReferenceProperty(String propertyName, TCComponent value) throws TCException
	{
		if (propertyName.equals("phbl_lot_tag"))
		{
			clearPhysBOMLineCache();
		}

		super.setReferenceProperty(propertyName, value);
	}

	public void clearCacheUpToDateForRebaseStructure()
	{
		// Only marks the cache stale; the previous values remain until the next successful fill
		// replaces them.
		m_cacheUpToDate = false;
	}
}
