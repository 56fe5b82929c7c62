package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * AIF User Interface Utility class.
 * 
 */

public final class AIFUIUtility
{
    private static final Logger logger = Logger.getLogger(AIFUIUtility.class);

    /**
     * Maps each accelerator string, as written in the registry, to the key that first claimed it.
     * The map is static, so claims hold across all menus. Two spellings of the same keystroke are
     * tracked as separate entries.
     */
    private static final Map<String, String> m_usedAccelerator = new HashMap<String, String>(); 

    /**
     * Constructor
     */
    private AIFUIUtility()
    { }

    /**
     * Utility helper used to assign an accelerator to the given menu item. The
     * accelerator is expected to be retrieved using this signature:
     * <PRE>
     *      String accel = reg.getString(key + ".ACCELERATOR", null);
     * </PRE>
     * <p>
     * If Registry.getString() does not find the key, no accelerator is set
     * and the call results in a NOP.
     * <p>
     * A side effect of this method is caching keys that have been assigned to
     * specific menu items. This method logs only the duplicate usage of keys.
     * @param item the JMenuItem for which the given key will be assigned.
     * @param reg the Registry to use when getting the assigned key.
     * @param key the key string, for associated menu item, to get from the represented registry.
     */
    public static void setAccelerator(JMenuItem item, Registry reg, String key)
    {
        final String vendorID = key + "." + "ACCELERATOR";
        final String accel = reg.getString(vendorID, null);
        // Assign accelerator.
        final KeyStroke ks = KeyStroke.getKeyStroke(accel);
        if (ks != null)
        { // If there is an accelerator key string represented in the registry
          // for the given key string value.
            if (m_usedAccelerator.containsKey(accel) && !m_usedAccelerator.get(accel).equals(key))
            { // If the accelerator has already been used by a different menu item.
                logger.error(
                    "Accelerator key already associated: " +
                    accel + " for " +
                    key + " already assigned to " +
                    m_usedAccelerator.get(accel) + "\n" +
                    "Duplicate key accelerator usage ignored.");
            }
            else
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Setting '" + key + "' to use accelerator '" + ks + "'");
                }
                item.setAccelerator(ks);
                // Store the item that is the current user of this accelerator.
                m_usedAccelerator.put(accel, key);
            }
        }
    }
}
