package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public final class AIFUIUtility
{
	private static final Logger logger = Logger.getLogger(AIFUIUtility.class);

	// Map<Accelerator Keystroke, KeyName>
	// Map<CTRL+1, Some Menu Item>
	private static final Map<String,String> m_usedAccelerator = new HashMap<String,String>();


	private AIFUIUtility()
	{
	}


	/**
	 * The first name to register a keystroke string keeps it for the life of the process. A
	 * different name asking for the same string is logged and ignored, while the same name may set
	 * it again. Keys compare as raw registry text, so two spellings of one keystroke are not seen
	 * as duplicates.
	 */
	public static void setAccelerator(JMenuItem menuItem, Registry registry, String name)
	{
		// Get the accelerator Key for the menu item
		String key = registry.getString(name + "." + "ACCELERATOR", null);
		// Null when the registry has no entry or the text is malformed; then nothing is set.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(key);

		if (keyStroke != null)
		{
			// Check for keystroke being already used.
			if (m_usedAccelerator.containsKey(key) && !m_usedAccelerator.get(key).equals(name))
         {
            logger.error("Accelerator key already associated: " + key + " for " + name
                  + " already assigned to " + m_usedAccelerator.get(key) + "\nDuplicate key accelerator usage ignored.");
         }
			else
			{
				logger.debug("Setting '" + name + "' to use accelerator '" + keyStroke + "'");
				menuItem.setAccelerator(keyStroke);
				// Mark the accelerator is associated with this actionName
				 m_usedAccelerator.put(key, name);
			}
		}
	}
}
