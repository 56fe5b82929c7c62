/*
 * Holds an ordered list of table preference keys plus parallel arrays of fallback preference
 * names, and reads and writes string-array preferences through the TCPreferenceService obtained
 * via OSGIUtil. Callers register keys with setTablePreferences and can add defaults with
 * setDefaults. loadPreferences then reads a key and, if it has no values, walks a chain of
 * fallback names built from the component type and those defaults. savePreferences writes up to
 * two named value arrays in a single service call.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class TablePreferences
{

	/**
	 * m_typeDefault, m_noTypeDefault and m_oldTypeDefault are indexed by a key's position in
	 * m_prefKeys.
	 */
	private String m_prefKeys[];
	private String m_typeDefault[];
	private String m_oldTypeDefault[];
	private String m_noTypeDefault[];

	public TablePreferences()
	{
	}

	public TablePreferences(String prefKeys[])
	{
		setTablePreferences(prefKeys);
	}

	public void setTablePreferences(String pref[])
	{
		m_prefKeys = new String[pref.length];
		for (int i = 0; i < pref.length; i++)
			m_prefKeys[i] = pref[i];

		// Only when no defaults exist yet does each key serve as its own type and no-type default;
		// defaults set earlier are kept. Old-type defaults are never filled here.
		if (m_typeDefault == null)
			setTypeDefault(pref);
		if (m_noTypeDefault == null)
		{
			setNoTypeDefault(pref);
			return;
		} else
		{
			return;
		}
	}

	public String[] askTablePreferences()
	{
		return m_prefKeys;
	}

	public void setDefaults(String typeDef[], String noTypeDef[], String oldTypeDef[])
	{
		setTypeDefault(typeDef);
		setNoTypeDefault(noTypeDef);
		setOldTypeDefault(oldTypeDef);
	}

	public void setDefaults(String typeDef[], String noTypeDef[])
	{
		setTypeDefault(typeDef);
		setNoTypeDefault(noTypeDef);
	}

	/**
	 * Copies element by element; a null argument leaves the current value unchanged.
	 */
	public void setNoTypeDefault(String pref[])
	{
		if (pref != null)
		{
			m_noTypeDefault = new String[pref.length];
			for (int i = 0; i < pref.length; i++)
				m_noTypeDefault[i] = pref[i];

		}
	}

	public void setTypeDefault(String pref[])
	{
		if (pref != null)
		{
			m_typeDefault = new String[pref.length];
			for (int i = 0; i < pref.length; i++)
				m_typeDefault[i] = pref[i];

		}
	}

	public void setOldTypeDefault(String pref[])
	{
		if (pref != null)
		{
			m_oldTypeDefault = new String[pref.length];
			for (int i = 0; i < pref.length; i++)
				m_oldTypeDefault[i] = pref[i];

		}
	}

	public String[] askPreferences(String prefKey)
	{
		TCPreferenceService prefServ = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		// Reads the key directly, with no fallback.
		String ret[] = prefServ.getStringValues(prefKey);
		return ret;
	}

	public void savePreferences(String folModelName, String fol[], String relModelName, String rel[]) throws TCException
	{
		ArrayList pref = new ArrayList();
		ArrayList values = new ArrayList();
		// A null name skips its value array; when both names are null nothing is written.
		if (folModelName != null)
		{
			pref.add(folModelName);
			values.add(fol);
		}
		if (relModelName != null)
		{
			pref.add(relModelName);
			values.add(rel);
		}
		if (!pref.isEmpty())
		{
			TCPreferenceService prefServ = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			String prefStr[] = (String[]) pref.toArray(new String[pref.size()]);
			String arrayOfValue[][] = (String[][]) values.toArray(new String[values.size()][]);
			prefServ.setValuesForPreferences(prefStr, arrayOfValue);
		}
	}

	public String[] loadPreferences(String prefName, TCComponentType type)
	{
		String curPreference[] = null;
		try
		{
			TCPreferenceService prefServ = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
			for (int i = 0; m_prefKeys != null && i < m_prefKeys.length; i++)
			{
				// Only the first entry of m_prefKeys equal to prefName is used.
				if (!prefName.equals(m_prefKeys[i]))
					continue;
				curPreference = prefServ.getStringValues(m_prefKeys[i]);
				// Each later step runs only while the result is still null or empty. With type
				// name Part and defaults Cols and _COLS at index i, the lookups are the key
				// itself, then Part_Cols, then PART_COLS, then Folder_Cols. With no type, the
				// second lookup uses the no-type default and the third is skipped.
				if (curPreference == null || curPreference.length <= 0)
				{
					String prefKey = null;
					if (type == null)
						prefKey = m_noTypeDefault[i];
					else
						prefKey = (new StringBuilder(String.valueOf(type.getTypeName()))).append("_").append(m_typeDefault[i]).toString();
					curPreference = prefServ.getStringValues(prefKey);
				}
				if ((curPreference == null || curPreference.length <= 0) && type != null && m_oldTypeDefault != null && m_oldTypeDefault.length > i)
					curPreference = prefServ.getStringValues((new StringBuilder(String.valueOf(type.getTypeName().toUpperCase()))).append(m_oldTypeDefault[i]).toString());
				if (curPreference == null || curPreference.length <= 0)
					curPreference = prefServ.getStringValues((new StringBuilder("Folder_")).append(m_typeDefault[i]).toString());
				break;
			}

		} catch (Exception e)
		{
			Logger.getLogger(com.teamcenter.rac.common.table.TablePreferences.class).error(e.getLocalizedMessage(), e);
		}
		// Never returns null: an unknown key, or no values at every step, yields an empty array.
		if (curPreference != null)
			return curPreference;
		else
			return new String[0];
	}
}
