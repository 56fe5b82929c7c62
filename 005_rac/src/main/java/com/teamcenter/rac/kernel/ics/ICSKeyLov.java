/*
 * Holds a keyed list of values fetched by integer id from a shared classification service. Each
 * loaded list is cached in a static table, so getICSKeyLov returns the same object until its entry
 * is removed or force-reloaded. setService must be called before the first load, because load
 * reads from the static service. Entries are inner KeyLov objects. Keys starting with #>, #- or #<
 * are markers: they are left out of the real-value count, the key lookups and the default key,
 * value and display arrays. A leading $HIDEKEYS entry decides whether display values show the
 * value alone or the key and value together.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;

import java.util.Hashtable;

public class ICSKeyLov
{
	private int m_id;

	private String m_name;

	private static TCClassificationService m_icService;

	/**
	 * Maps an Integer id to its loaded list. It is filled by getICSKeyLov and setEntries and
	 * cleared one id at a time by removeCacheEntry.
	 */
	private static final Hashtable m_cache = new Hashtable();

	private KeyLov m_lov[];

	/**
	 * Number of entries whose key is not a #>, #- or #< marker; it sizes the arrays returned when
	 * all is false.
	 */
	private int m_realValueCount = 0;

	private boolean m_hideKeys;

	private boolean m_hasSubMenus;

	public class KeyLov
	{
		private String m_key;
		private String m_value;

		private String m_displayValue;

		private boolean m_isRealValue;

	        private boolean m_deprecated;

		/**
		 * Reads the enclosing list's m_hideKeys at construction time to set the display value.
		 */
		public KeyLov(String key, String value)
		{
			m_isRealValue = !key.startsWith("#>") && !key.startsWith("#-") && !key.startsWith("#<");
			m_key = key;
			m_value = value;
			setDisplayValue(m_hideKeys);
		}

		public KeyLov(String key, String value, boolean isDeprecated)
		{
			m_isRealValue = !key.startsWith("#>") && !key.startsWith("#-") && !key.startsWith("#<");
			m_key = key;
			m_value = value;
		        m_deprecated = isDeprecated;
			setDisplayValue(m_hideKeys);
		}



		public boolean isRealValue()
		{
			return m_isRealValue;
		}

		public String getKey()
		{
			return m_key;
		}

		public String getValue()
		{
			return m_value;
		}

		public String getKeyValue()
		{
			return m_key + "  " + m_value;
		}

	        public boolean isDeprecated() {
		    return m_deprecated;
		}


		public String getDisplayValue()
		{
			return m_displayValue;
		}

		/**
		 * With hideKeys the value is shown alone, falling back to the key when the value is null
		 * or blank. Otherwise the key and value are joined by one space, so key 10 and value Steel
		 * give "10 Steel".
		 */
		private void setDisplayValue(boolean hideKeys)
		{
			if (hideKeys == true)
			{
				m_displayValue = m_value;
				if (m_displayValue == null || m_displayValue.trim().length() == 0)
					m_displayValue = m_key ;
			}
			else
			{
				m_displayValue = m_key + " " + m_value;
			}
		}

		public void dump(String prefix)
		{
			Debug.println(prefix +
					 " \"" + m_key +
					 "\", \"" + m_value +
					 "\", \"" + m_displayValue +
					 "\" " + m_isRealValue);
		}
	}

	public static ICSKeyLov getICSKeyLov(int id)
	{
		return getICSKeyLov(id, false);
	}

	/**
	 * Returns the cached list unless forceReload is set or the id is missing. On a load failure it
	 * logs and returns null, and after a failed forced reload the previous list stays in the
	 * cache.
	 */
	public static ICSKeyLov getICSKeyLov(int id, boolean forceReload)
	{
		ICSKeyLov kl = null;

		Integer icsID = id;

		kl = (ICSKeyLov) m_cache.get(icsID);
		if (kl == null || forceReload)
		{
			try
			{
				kl = new ICSKeyLov(id);
				m_cache.put(icsID, kl);
			}
			catch(TCException ex)
			{
				Debug.println("ICS", "Excption while creating ICSKeyLov( " + id + " )");
				kl = null;
			}
		}

		return kl;
	}

	public ICSKeyLov()
	{
		m_id         = 0;
		m_name       = "Empty";
		m_hasSubMenus = false;
		m_hideKeys   = false;
		m_lov        = new KeyLov[0];
		m_realValueCount = 0;
	}

	/**
	 * Loads at once. The name is never set on this path, so getName reports the id.
	 */
	private ICSKeyLov(int id) throws TCException
	{
		m_id = id;

		load();
	}

	private void load() throws TCException
	{
		KeyLov lov[] = m_icService.getKeyLov(m_id);

		int lovLength  = lov.length;
		int start = 0;

		m_hideKeys = false;
		// A first entry keyed $HIDEKEYS, in any case, is a setting rather than a value. Only a
		// value of exactly "true" turns key hiding on, and the copy starts at index 1 so the entry
		// is dropped from m_lov.
		if (lovLength > 0 && "$HIDEKEYS".equalsIgnoreCase(lov[0].getKey()))
		{
			if ("true".equals(lov[0].getValue()) )
				m_hideKeys = true;
			start++;
		}

		m_lov = new KeyLov[lovLength - start];

		for (int i = start; i < lovLength; i++)
		{
			m_lov[i - start] = lov[i];

			Debug.println("ICS",
					"-->KeyLov( " + 
					m_lov[i - start].getKey() + ", " + 
					m_lov[i - start].getValue() +
					") " + m_lov[i - start].isRealValue());

			if (m_lov[i - start].isRealValue())
				m_realValueCount++;
			
			// Only a key equal to #> marks submenus; #< and #- do not.
			if ("#>".equals(m_lov[i - start].getKey()))
				m_hasSubMenus = true;

			// Entries arrive from the service with their display values already set when they were
			// built, so they are recomputed here when this list hides keys.
			if (m_hideKeys) 
				m_lov[i - start].setDisplayValue(m_hideKeys);
		}

		if (Debug.isOn("ICS"))
			dump("ICSKeyLov.load");
	}

	/**
	 * true if key has an entry with key == key and deprecated == true
	 * All the other return false
	 */

	public boolean isDeprecated(String key)
	{
	    if (key == null) return false;
	    if (key.trim().equals("")) return false;
	    KeyLov lov = getKeyLovOfKey(key);
	    if (lov == null) return false;
	    return lov.isDeprecated();
	}


	/**
	 * This method return the Key using the Description,using the displayValue
	 */
	public String getKeyofLOV(String value)
	{
		// Matches against the display values of all entries, markers included, and returns the key
		// of the first match. With no match it returns a single space rather than null.
		String key = " ";
        
		for (KeyLov keyLov : m_lov)
			if (value.equals(keyLov.getDisplayValue()))
			{
				key = keyLov.getKey();
				break;
			}
		return key;
	}


	public void dump(String prefix)
	{
		Debug.println("------------" + "ICSKeyLOV" + "(" + prefix+ ")" +
					 "------------");
		Debug.println("ID       = " + m_id);
		Debug.println("Name     = " + m_name);
		Debug.println("hide Key = " + m_hideKeys);
		Debug.println("count    = " + m_lov.length
							+ " / " + m_realValueCount );
		for (int i = 0; i < m_lov.length; i++)
		{
			m_lov[i].dump("  [" + i + "]");
		}
		Debug.println("------------" + "ICSKeyLOV" + 
					 "------------");
	}

	public int getId()
	{
		return m_id;
	}

	public String getName()
	{
		// Lists built through load have no name, so id 42 yields "42".
		if (m_name == null)
			return "" + m_id;

		return m_name;
	}

	public int getValueCount()
	{
		return m_realValueCount;
	}

	public boolean isHideKeys()
	{
		return m_hideKeys;
	}

	public boolean hasSubMenus()
	{
		return m_hasSubMenus;
	}


	public String[] getKeys()
	{
		return getKeys(false);
	}

	/**
	 * With all false only real values are kept, in list order, and the result length is
	 * m_realValueCount.
	 */
	public String[] getKeys(boolean all)
	{
		String keys[];
		int    index = 0;

		if (all)
			keys = new String[m_lov.length];
		else
			keys = new String[m_realValueCount];

		for (KeyLov keyLov : m_lov)
			if (all ||  keyLov.isRealValue())
				keys[index++] = keyLov.getKey();
		
		return keys;
	}

	public String[] getValues()
	{
		return getValues(false);
	}

	public String[] getValues(boolean all)
	{
		KeyLov[] entries = getEntries(all);
		String values[] = new String[entries.length];

		for (int i = 0; i < entries.length; i++)
		{
			values[i] = entries[i].getValue();
		}
		return values;
	}

	public String[] getKeyValues()
	{
		return getKeyValues(false);
	}

	public String[] getKeyValues(boolean all)
	{
		KeyLov[] entries = getEntries(all);
		String values[] = new String[entries.length];

		for (int i = 0; i < entries.length; i++)
		{
			values[i] = entries[i].getKeyValue();
		}

		return values;
	}


	public String getValueOfKey(String key)
	{
		String  value = null;
		KeyLov  entry;

		entry = getEntry(key);
		if (entry != null)
			value = entry.getValue();

		return value;
	}

	public KeyLov getKeyLovOfKey(String key)
	{
		return getEntry(key);
	}

	public String getKeyValueOfKey(String key)
	{
		String  keyValue = null;
		KeyLov  entry;
		
		// An empty key yields a single space and an unknown key yields null; otherwise the key and
		// value are joined by two spaces.
		if (key.length() == 0)
			keyValue = " ";
		else
		{
			entry = getEntry(key);
			if (entry != null)
				keyValue = entry.getKeyValue();
		}
		return keyValue;
	}

	/**
	 * Returns the display value of the entry with the given key
	 */
	public String getDisplayValue(String key)
	{
		String displayValue = null;
		KeyLov entry;
        
		entry = getEntry(key);
		if (entry != null)
			displayValue = entry.getDisplayValue();
        
		return displayValue;
	}

	public String[] getDisplayValues()
	{
		String displayValues[];
		int    index  = 0;

		displayValues = new String[m_realValueCount];

		for (KeyLov keyLov : m_lov)
			if (keyLov.isRealValue())
				displayValues[index++] = keyLov.getDisplayValue();
		
		return displayValues;
	}


	/**
	 * Linear search returning the first real entry whose key equals key exactly; marker entries
	 * never match.
	 */
	private KeyLov getEntry(String key)
	{
		for (KeyLov keyLov : m_lov)
			if (keyLov.isRealValue() && keyLov.getKey().equals(key))
				return keyLov;

		return null;
	}

	public KeyLov[] getEntries(boolean all)
	{
		KeyLov[] entries;
		int    index = 0;

		if (all)
			entries = new KeyLov[m_lov.length];
		else
			entries = new KeyLov[m_realValueCount];

		// Null slots in m_lov are skipped, so with all set any null entries leave trailing null
		// slots in the result.
		for (KeyLov keyLov : m_lov)
			if (keyLov != null && (all ||  keyLov.isRealValue())){
					entries[index] = keyLov;
					index++;
			}
		
		return entries;
	}

	/**
	 * Makes the next getICSKeyLov for this id load from the service again.
	 */
	public static void removeCacheEntry(int id)
	{
		Integer icsID = id;

		if (m_cache.containsKey(icsID))
			m_cache.remove(icsID);
	}

	public static void setService(TCClassificationService service)
	{
		m_icService = service;
	}

	/**
	 * Replaces the entries with fullLov as given, without the $HIDEKEYS handling done by load. It
	 * turns key hiding off, recounts the real values and registers this object in the cache under
	 * theID, replacing any list cached for that id. m_id is left unchanged.
	 */
	public void setEntries(KeyLov[] fullLov,Integer theID)
	{
		int lovLength  = fullLov.length;
		m_realValueCount = 0;
		m_hideKeys = false;
		int start = 0;

		m_lov = new KeyLov[lovLength];

		m_lov = new KeyLov[lovLength - start];

		for (int i = start; i < lovLength; i++)
		{
			m_lov[i - start] = fullLov[i];

			if (m_lov[i - start].isRealValue())
				m_realValueCount++;
			
			if ("#>".equals(m_lov[i - start].getKey()))
				m_hasSubMenus = true;
		}
		m_cache.put(theID,this);
		if (Debug.isOn("ICS"))
			dump("ICSKeyLov.load");
	}

}
