package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.ICSViewAttribute_s;

import java.util.HashMap;

/** 
 * Utility class for converting properties and view attributes between
 * their client and server representations.
 */
public class ICSApplicationHelper
{
	/**
	 * Holds only static converters.
	 */
	private ICSApplicationHelper ()
	{
	}

	/**
	 * Never returns null or an empty array: null or empty input gives one property with id 0 and a
	 * single empty value. A property with no values is sent with one empty value.
	 */
	static public ICSProperty_s[] ICSProperties2ICCSProperties(ICSProperty[] properties)
	{
		ICSProperty_s[] iccsProperties = null;
		if (properties != null && properties.length != 0) {
			iccsProperties = new ICSProperty_s[properties.length];
			for (int ii = 0; ii < properties.length; ++ii) {
				if (properties[ii].length() == 0) {
					//
					// Property without values: send a single empty value
					//
					String [] tempStr = new String [1];
					tempStr[0] = "";
					iccsProperties[ii] = new ICSProperty_s( properties[ii].getId(), tempStr );
				} else {
					iccsProperties[ii] = new ICSProperty_s(
							properties[ii].getId(),
							properties[ii].getValues() );
				}
			}
		} else {
			//
			// No properties: send a single empty property with id 0
			//
			iccsProperties = new ICSProperty_s[1];
			String[] tempStr = {""};
			iccsProperties[0] = new ICSProperty_s(0, tempStr);
		}
		return (iccsProperties);
	}

	/**
	 * Null input gives an empty array, not null.
	 */
	static public ICSProperty[] ICCSProperties2ICSProperties(ICSProperty_s[] iccsProperties)
	{
		ICSProperty[] properties = null;
		if (iccsProperties != null) {
			properties = new ICSProperty[iccsProperties.length];
			for (int ii = 0; ii < iccsProperties.length; ++ii) {
				properties[ii] = new ICSProperty(
						iccsProperties[ii].iccs_ddid,
						iccsProperties[ii].values);
			}
		} else {
			properties = new ICSProperty[0];
		}
		return (properties);
	}

	/**
	 * The input must not be null. When an id repeats, the last property with that id is kept.
	 */
	static public HashMap<Integer,ICSProperty> ICCSProperties2ICSPropertiesMap(ICSProperty_s[] iccsProperties)
	{
		HashMap<Integer,ICSProperty> propertyMap = new HashMap<Integer,ICSProperty>();
		//
		// Convert and add properties
		//
		for (int ii = 0; ii < iccsProperties.length; ++ii) {
			propertyMap.put(
					iccsProperties[ii].iccs_ddid, 
					new ICSProperty(iccsProperties[ii].iccs_ddid,
							iccsProperties[ii].values) );
		}
		return (propertyMap);
	}

	/**
	 * Convert the view attributes received from the server into ICSPropertyDescription objects.
	 * @param viewAttributes view attributes received from the server
	 * @return array of ICSPropertyDescription objects corresponding to the input objects.
	 * @throws TCException
	 */
	public static ICSPropertyDescription[] icsViewAttributes2ICSPropertyDescriptions(TCSession session, ICSViewAttribute_s[] viewAttributes) throws TCException
	{
		ICSPropertyDescription[] propertyDescriptions = null;
		// Null input gives an empty array; any failure while building a description is rethrown as
		// TCException.
		try {
			if (viewAttributes != null) {
				propertyDescriptions = new ICSPropertyDescription[viewAttributes.length];
				for (int ii = 0; ii < viewAttributes.length; ++ii) {
					propertyDescriptions[ii] = new ICSPropertyDescription(session, viewAttributes[ii]);
				}
			} else {
				propertyDescriptions = new ICSPropertyDescription[0];
			}
		} catch (Exception e) {
			throw new TCException (e);
		}
		return (propertyDescriptions);
	}
}
