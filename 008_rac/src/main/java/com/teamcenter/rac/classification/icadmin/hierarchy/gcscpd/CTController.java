/*
 * Caches the GCS connection types fetched from a GCSService and answers lookups by uid or by name.
 * The service, the type array and both maps are static, so all instances share the service from
 * the latest constructor and the result of the last load. loadCTsFromServer refills the two maps.
 * The name and uid lookups read those maps, while the type and attribute lookups scan the array.
 * getConnectionTypes reloads from the server before listing names, so each combo box CPDTable
 * opens sees current data.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.kernel.ics.GCSConnectionType;
import com.teamcenter.rac.kernel.ics.GCSService;
import com.teamcenter.rac.util.log.Debug;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class CTController
{

	/**
	 * Set only by the constructor, and it must be set before any load.
	 */
	protected static GCSService m_GCSService = null;
	protected static GCSConnectionType[] m_GCSConnectionTypes = null;
	protected static HashMap m_UidToName = new HashMap();
	/**
	 * m_UidToName and m_NameToUid are kept as inverse maps. If two types share a name, that name
	 * maps to the uid of the one loaded last.
	 */
	protected static HashMap m_NameToUid = new HashMap();

	private static final Logger logger = Logger.getLogger(CTController.class);
	static
	{

		if (Debug.isOn("GCS"))
		{
			if (!logger.isDebugEnabled())
			{
				logger.setLevel(Level.DEBUG);

			}
		}
	}

	public CTController(GCSService argoGCSService)
	{

		// Initialize
		logger.debug("CTController.CTController( " + argoGCSService + " )");

		// Set data members
		m_GCSService = argoGCSService;
		// Loading here fills the caches before any table asks for names.
		loadCTsFromServer();

	}

	/**
	 * If the request throws, the error is logged and the previous array and maps stay as they
	 * were. If the service returns null, both maps are cleared and every lookup then misses.
	 */
	public static void loadCTsFromServer()
	{

		logger.debug("CTController.loadCTsFromServer()");


		// Synchronize from server
		try
		{

			m_GCSConnectionTypes = m_GCSService.askCTs();

		}
		catch (Exception aException)
		{

			logger.error(aException.getClass().getName(), aException);
			return;

		}

		// Initialize
		m_UidToName.clear();
		m_NameToUid.clear();

		// Any cts
		if (m_GCSConnectionTypes == null)
		{

			return;

		}

		// Cache uid to name, name to uid mapping
		String aUid = null;
		String aName = null;
		for (GCSConnectionType aType : m_GCSConnectionTypes)
		{

			aUid = aType.getUid();
			aName = aType.getName();

			m_UidToName.put(aUid, aName);
			m_NameToUid.put(aName, aUid);

		}

	}

	/**
	 * Scans the array and returns the first type whose uid equals argstrUid. It returns null for a
	 * null uid, when no types are loaded, or when nothing matches.
	 */
	public static GCSConnectionType getConnectionTypeByUid(String argstrUid)
	{

		logger.debug("CTController.getConnectionTypeByUid( " + argstrUid + " )");

		String strUid = null;

		// Result to return
		GCSConnectionType aResult = null;

		// Null uid or no cts
		if (argstrUid == null || m_GCSConnectionTypes == null)
		{

			return aResult;

		}

		// Look for match
		for (GCSConnectionType aType1 : m_GCSConnectionTypes)
		{

			// Found match
			strUid = aType1.getUid();
			if (argstrUid.equals(strUid))
			{

				aResult = aType1;
				break;

			}

		}

		// Done
		return aResult;

	}

	/**
	 * Same scan, matching by name. argstrName is dereferenced, so it must not be null once types
	 * are loaded.
	 */
	public static GCSConnectionType getConnectionTypeByName(String argstrName)
	{

		logger.debug("CTController.getConnectionTypeByName( " + argstrName + " )");

		String strName = null;

		// Result to return
		GCSConnectionType aResult = null;

		// No cts
		if (m_GCSConnectionTypes == null)
		{

			return null;

		}

		// Look for match
		for (GCSConnectionType m_GCSConnectionType : m_GCSConnectionTypes)
		{

			// Found match
			strName = m_GCSConnectionType.getName();
			if (argstrName.equals(strName))
			{

				aResult = m_GCSConnectionType;
				break;

			}

		}

		// Done
		return aResult;

	}

	/**
	 * Never returns null: a uid missing from the cache, including null, gives "".
	 */
	public String getConnectionTypeNameByUid(String argstrUid)
	{

		logger.debug("CTController.getConnectionTypeNameByUid( " + argstrUid + " )");

		String strName = null;

		// Get from cache
		strName = (String) m_UidToName.get(argstrUid);
		if (strName == null)
		{

			strName = "";

		}

		// Done
		return strName;

	}

	/**
	 * Returns null for any name not in the cache.
	 */
	public String getConnectionTypeUidByName(String argstrName)
	{

		logger.debug("CTController.getCTUidByName( " + argstrName + " )");

		String strUid = null;

		// Get from cache
		strUid = (String) m_NameToUid.get(argstrName);

		// Done
		return strUid;

	}

	/**
	 * Finds where argiId sits in the type's id array and returns the name at the same position, so
	 * getAttNames and getAttIds must line up. With ids {10, 20} and names {"A", "B"}, id 20 gives
	 * "B". An unknown uid or id gives null.
	 */
	public String getConnectionTypeAttributeName(String argstrUid, int argiId)
	{

		logger.debug("CTController.getConnectionTypeAttributeName( " + argstrUid + ", " + argiId + " )");

		int[] aIds = null;
		String[] aNames = null;
		String strResult = null;
		GCSConnectionType aType = null;

		// Get the type
		aType = getConnectionTypeByUid(argstrUid);
		if (aType != null)
		{

			aNames = aType.getAttNames();
			aIds = aType.getAttIds();

		}

		// No attributes
		if (aIds == null)
		{

			return strResult;

		}

		// Look for attribute id
		for (int i = 0; i < aIds.length; i++)
		{

			// Found match
			if (argiId == aIds[i])
			{

				strResult = aNames[i];
				break;

			}

		}

		// Return name
		return strResult;

	}

	/**
	 * Same position lookup as getConnectionTypeAttributeName, but reads the comparison criterion
	 * at the matching position.
	 */
	public String getConnectionTypeAttributeComparisonOperator(String argstrUid, int argiId)
	{

		logger.debug("CTController.getConnectionTypeAttributeComparisonOperator( " + argstrUid + ", " + argiId + " )");

		int[] aIds = null;
		String strResult = null;
		GCSConnectionType aType = null;
		String[] aCompCriterias = null;

		// Get the type
		aType = getConnectionTypeByUid(argstrUid);
		if (aType != null)
		{

			aCompCriterias = aType.getCompCriteria();
			aIds = aType.getAttIds();

		}

		// No attributes
		if (aIds == null)
		{

			return strResult;

		}

		// Look for attribute id
		for (int i = 0; i < aIds.length; i++)
		{

			// Found match
			if (argiId == aIds[i])
			{

				strResult = aCompCriterias[i];
				break;

			}

		}

		// Return comparison operator
		return strResult;

	}

	/**
	 * Returns the names in the order the server gave. If the reload fails, it lists the types
	 * loaded before; if none are loaded, it returns an empty vector.
	 */
	public Vector getConnectionTypes()
	{

		logger.debug("CTController.getConnectionTypes()");

		Vector areResult = null;

		// Load from server
		loadCTsFromServer();

		// Initialize
		areResult = new Vector();

		// No connection types
		if (m_GCSConnectionTypes == null)
		{

			return areResult;

		}

		// Add name to result
		for (GCSConnectionType aType : m_GCSConnectionTypes)
		{

			areResult.add(aType.getName());

		}

		// Done
		return areResult;

	}

}
