package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.util.log.Debug;

public class ICSConfiguredKeyLov extends ICSKeyLov 
{

	/**
	 * Index of the attached attribute
	 */
	private int m_attributeID;
	
	/**
	  * List of the admin view attributes which should select by default values.
	  */
	private String [] m_selectKeys;

    /**
	 * Class constructor of the top menu
	 * @param name Name of the attribute
	 * @param id id of the LOV
	 * @param attributeID id of the attached attribute
	 * @param hideKeys true if Admin connector want to hide the keys
	 */
    public ICSConfiguredKeyLov(String name, int id, int attributeID, boolean hideKeys)
	{
		m_name = name;		
		m_id = id;
		m_attributeID = attributeID;
		m_hasSubMenus = false;
		m_hideKeys = hideKeys;
		m_lov = new KeyLov[0];
		m_realValueCount = 0;
		m_selectKeys = new String[0];
	}

    /**
     * Sets the entries of the configured Key LOV
     * @param lov List of Key LOV
     * @param selectKeys List of the admin view attribute which should select the specified values
     */
	public void setEntries(KeyLov[] lov, String[] selectKeys)
	{
		m_selectKeys = selectKeys;
		int len = lov.length;
		int idx = 0;
		// idx is 0, so every entry is copied into a new array.
		m_lov = new KeyLov[len - idx];
		m_realValueCount = 0;
		
		for (int i=idx; i<len; i++)
		{
			m_lov[i-idx] = lov[i];
			if (m_lov[i-idx].isRealValue())
				m_realValueCount++;
			//check for subMenu
			if (m_lov[i-idx].getKey().startsWith("#>"))
			{
				m_hasSubMenus = true;
			}
		}
		
		if (Debug.isOn("ICS")) {dump("ICSKeyLov.load");} //NOTRANS
	}

    /**
     * Return list of admin view attribute which should select the specified values
     */
	public String[] getSelectKeys()
	{
		return m_selectKeys;
   }

    public int getAttributeID()
    {
    	return m_attributeID;
    }
    
	/**
	 * Configured Specific Key LOV class containing key and value.
	 */
	public class ConfiguredKeyLov extends ICSKeyLov.KeyLov
	{		
		/**
		 * ConfiguredKeyLov structure constructor.
		 * @param key the key
		 * @param value the LOV value
		 */
		public ConfiguredKeyLov(String key, String value, boolean deprecated, boolean hideKeys)
		{
			super();
			// The key is passed in because m_key is not yet assigned.
			setIsRealValue(key);
			// now set the key and value
			m_key = key;
			m_value = value;
			m_deprecated = deprecated;
			m_hideKeys = hideKeys;
			// Must come last: it reads m_key and m_value.
			setDisplayValue(m_hideKeys);
		}
		//==================
		// private functions
		//==================
		/**
		 * check the kind of key:
		 * keys starting with "#-" or "#<" are not real values
		 */
		@Override
		protected void setIsRealValue(String key)
		{
			// A "#>" key is not excluded here, so submenu entries are real values.
			m_isRealValue = !key.startsWith("#-") && !key.startsWith("#<");
		}
		/**
		 * build the display value from the key and the value
		 */
		@Override
		protected void setDisplayValue(boolean hideKeys)
		{
			// With hidden keys, a null or blank value falls back to the key.
			if (hideKeys)
			{
				m_displayValue = m_value;
				if (m_displayValue == null || m_displayValue.trim().length()==0)
					m_displayValue = m_key;
			}
			else
			{
				if(isRealValue() && !isUndefined())
				{
					// The "#>" prefix is stripped, so key "#>12" with value "Bolts" shows as "12
					// Bolts".
					if (m_key.startsWith("#>"))
						m_displayValue = m_key.substring(2, m_key.length()) + " " + m_value;
					else
						m_displayValue = m_key + " "+ m_value; 
				}
				else
				{
					m_displayValue = m_value;
				}
			}
		}
	}
}
