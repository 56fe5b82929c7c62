/*
 * Holds one ContactInfo record as a map from field key to TCParameterContainer, plus a list of
 * ChooserInfo entries, and converts it among three forms. The constructors fill it from a
 * ContactInfo, from a compound container tree, or from separate strings with exactly one chooser.
 * From a container tree, chooser entries come from the chooserInfoArray child and every other
 * child is stored under its own key. getContactInfo and getTopLevelContainer build fresh outputs
 * from the current map and list. Each typed setter replaces its key's entry with a new container,
 * and each getter returns that container's value, or null when the key was never set.
 */
package COM.dorrozo.services.integration.applicationRegistry.common;

import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterConstants;
import COM.dorrozo.services.integration.common.TCParameterContainer;
import COM.dorrozo.services.integration.objectChooser.xml.ChooserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactInfoAggregate implements Serializable
{

	//This class is a wrapper class around a HashMap object and an ArrayList object holding
	//the ContactInfo fields and its choosers.
	
	HashMap mapValues = new HashMap();
	/**
	 * Becomes null when setChooserInfoArray gets null. Then addChooser does nothing,
	 * getChooserCount gives 0, getChooserInfoArray returns null and getContactInfo leaves its
	 * chooser array unset.
	 */
	ArrayList alChoosers = new ArrayList();

	
	/**
	 * ci_i must not be null. Integer TTLs become strings, for example 300 becomes "300". No
	 * webServiceURL entry is made, and a null chooser array leaves alChoosers null.
	 */
	public ContactInfoAggregate(ContactInfo ci_i)
	{
		setGUID(ci_i.getExtAppGUID());
		setName(ci_i.getExtAppName());
		setDescription(ci_i.getExtAppDescription());
		setProtocol(ci_i.getExtAppProtocol());
		setIP(ci_i.getExtAppIP());
		setPort(ci_i.getExtAppPort());
		setBaseURI(ci_i.getExtAppBaseURI());
		setLauncherURL(ci_i.getExtAppLauncherURL());
		setIconURL(ci_i.getExtIconURL());
		setTimeToLive(String.valueOf(ci_i.getTimeToLive()));
		setRemainingTimeToLive(String.valueOf(ci_i.getRemainingTimeToLive()));
		setChooserInfoArray(ci_i.getChooserInfoArray());
	}
	
	
	/**
	 * A null container, or one with no children, leaves the map empty and the chooser list empty
	 * but non-null.
	 */
	public ContactInfoAggregate(TCParameterContainer tcpcContactInfo_i)
	{
		if(tcpcContactInfo_i != null)
		{
			TCParameterContainer[] tcpcarrSubParameters = tcpcContactInfo_i.getSubParameters();
			if(tcpcarrSubParameters != null)
			{
				for(int i = 0; i < tcpcarrSubParameters.length; i++)
				{
					TCParameterContainer tcpcSubParameter = tcpcarrSubParameters[i];
					if(tcpcSubParameter == null) continue;
					// Every non-null child must have a non-null key, because its getKey() result
					// is compared here.
					if(tcpcSubParameter.getKey().equals(AppRegContainerConstants.KEY_chooserInfoArray))
					{
						TCParameterContainer[] tcpcarrChooserInfo = tcpcSubParameter.getSubParameters();
						if(tcpcarrChooserInfo != null)
						{
							for(int iter = 0; iter < tcpcarrChooserInfo.length; iter++)
							{
								TCParameterContainer tcpcSubParm = tcpcarrChooserInfo[iter];
								if(tcpcSubParm != null)
								{
									// Each non-null child of the chooser array becomes one
									// ChooserInfo; addChooser takes URL, name and type in that
									// order.
									addChooser(ContactInfoUtil.getChooserURL(tcpcSubParm), ContactInfoUtil.getChooserName(tcpcSubParm), ContactInfoUtil.getChooserType(tcpcSubParm));
								}
							}
						}
					}
					else
					{
						// Any other child is kept as it is under its own key, so unknown keys also
						// reach getTopLevelContainer. A repeated key keeps the later child.
						setValue(tcpcSubParameter.getKey(), tcpcSubParameter);	
					}
				}
			}
		}
	}

	
	/**
	 * No remaining time to live is set, so getRemainingTimeToLive returns null and getContactInfo
	 * skips it. iTimeToLive_i is stored as text, for example 60 as "60".
	 */
	public ContactInfoAggregate(String sGUID_i, String sName_i, String sDescription_i, String sProtocol_i, 
			                      String sIP_i, String sPort_i, String sBaseURI_i, String sLauncherURL_i,
			                      String sIconURL_i, int iTimeToLive_i,
			                      String sWebServiceURL_i, String sChooserURL_i, String sChooserName_i, String sChooserType_i)
	{
		setGUID(sGUID_i);
		setName(sName_i);
		setDescription(sDescription_i);
		setProtocol(sProtocol_i);
		setIP(sIP_i);
		setPort(sPort_i);
		setBaseURI(sBaseURI_i);
		setLauncherURL(sLauncherURL_i);
		setIconURL(sIconURL_i);
		setTimeToLive(String.valueOf(iTimeToLive_i));
		setWebServiceURL(sWebServiceURL_i);
		// Always exactly one chooser, even when all three chooser arguments are null.
		ChooserInfo cInfoArray[] = new ChooserInfo[1];
		cInfoArray[0] = new ChooserInfo(sChooserURL_i, sChooserName_i, sChooserType_i);
		setChooserInfoArray(cInfoArray);
	}
	
	/**
	 * Builds a new ContactInfo from the current entries. webServiceURL and any extra keys added
	 * through setValue are not carried over.
	 */
	public ContactInfo getContactInfo()
	{
		ContactInfo ci_res = new ContactInfo();
		ci_res.setExtAppGUID(getGUID());
		ci_res.setExtAppName(getName());
		ci_res.setExtAppDescription(getDescription());
		ci_res.setExtAppProtocol(getProtocol());
		ci_res.setExtAppIP(getIP());
		ci_res.setExtAppPort(getPort());
		ci_res.setExtAppBaseURI(getBaseURI());
		ci_res.setExtAppLauncherURL(getLauncherURL());
		ci_res.setExtIconURL(getIconURL());
		// A missing or non-numeric TTL such as "abc" is skipped, so the new ContactInfo keeps its
		// own value.
		if (getTimeToLive() != null) {
		    try {
		        ci_res.setTimeToLive(Integer.parseInt(getTimeToLive()));
		    } catch (NumberFormatException exp) {
		    }
		}
		// Skip a missing or non-numeric remaining time to live
		if (getRemainingTimeToLive() != null) {
		    try {
		        ci_res.setRemainingTimeToLive(Integer.parseInt(getRemainingTimeToLive()));
		    } catch (NumberFormatException exp) {
		    }
		}

		// With alChoosers null the chooser array is left unset. Otherwise the ContactInfo gets a
		// new array holding the same ChooserInfo objects.
		if (alChoosers != null) {
			ChooserInfo[] ca = new ChooserInfo[alChoosers.size()];
			alChoosers.toArray(ca);
			ci_res.setChooserInfoArray(ca);
		}
		return ci_res;
	}
	
	public TCParameterContainer getTopLevelContainer()
	{
		// Children come out in HashMap iteration order, not in the order the setters ran.
		TCParameterContainer tcpcar_Children[] = new TCParameterContainer[mapValues.size()];
		mapValues.values().toArray(tcpcar_Children);

		// The outer container is named "ContactInfo", with an empty value and type "compound".
		TCParameterContainer tcpcContactInfo = new TCParameterContainer(ContactInfo.class.getSimpleName(), TCParameterConstants.VALUE_EMPTY, "compound", tcpcar_Children);
		
		int iNumChoosers = getChooserCount();
		for(int iter = 0; iter < iNumChoosers; iter++)
		{
			// appendChooserInfo returns the container to use next, so the variable is reassigned
			// on each pass. It takes name, URL and type in that order, unlike addChooser.
			tcpcContactInfo = ContactInfoUtil.appendChooserInfo(tcpcContactInfo, getChooserName(iter), getChooserURL(iter), getChooserType(iter));
		}
		return tcpcContactInfo;
	}

	
	// Define methods to handle the individual parameter container children:
	
	public String getGUID()
	{
		String sRes = null;
		// Returns null when no entry exists for the key; the other field getters below follow the
		// same pattern.
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppGUID);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setGUID(String sGUID_i)
	{
		// Each setter stores a new container typed "string" even for a null value, so the key
		// stays present and getTopLevelContainer still emits it.
		mapValues.put(AppRegContainerConstants.KEY_extAppGUID, new TCParameterContainer(AppRegContainerConstants.KEY_extAppGUID, sGUID_i, "string"));
	}

	
	public String getName()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppName);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setName(String sName_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppName, new TCParameterContainer(AppRegContainerConstants.KEY_extAppName, sName_i, "string"));
	}

	
	public String getDescription()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppDescription);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setDescription(String sDescription_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppDescription, new TCParameterContainer(AppRegContainerConstants.KEY_extAppDescription, sDescription_i, "string"));
	}

	
	public String getProtocol()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppProtocol);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setProtocol(String sProtocol_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppProtocol, new TCParameterContainer(AppRegContainerConstants.KEY_extAppProtocol, sProtocol_i, "string"));
	}

	
	public String getIP()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppIP);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setIP(String sIP_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppIP, new TCParameterContainer(AppRegContainerConstants.KEY_extAppIP, sIP_i, "string"));
	}

	
	public String getPort()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppPort);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setPort(String sPort_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppPort, new TCParameterContainer(AppRegContainerConstants.KEY_extAppPort, sPort_i, "string"));
	}

	
	public String getBaseURI()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppBaseURI);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setBaseURI(String sBaseURI_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppBaseURI, new TCParameterContainer(AppRegContainerConstants.KEY_extAppBaseURI, sBaseURI_i, "string"));
	}

	
	public String getIconURL()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extIconURL);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setIconURL(String sIconURL_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extIconURL, new TCParameterContainer(AppRegContainerConstants.KEY_extIconURL, sIconURL_i, "string"));
	}

	
	public String getLauncherURL()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_extAppLauncherURL);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setLauncherURL(String sLauncherURL_i)
	{
		mapValues.put(AppRegContainerConstants.KEY_extAppLauncherURL, new TCParameterContainer(AppRegContainerConstants.KEY_extAppLauncherURL, sLauncherURL_i, "string"));
	}

	
	public String getTimeToLive()
	{
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(AppRegContainerConstants.KEY_timeToLive);
		if(tcpcTemp != null)
		{
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}
	public void setTimeToLive(String sTTL_i)
	{
		// Stored as text with type "integer"; it is parsed to a number only in getContactInfo.
		mapValues.put(AppRegContainerConstants.KEY_timeToLive, new TCParameterContainer(AppRegContainerConstants.KEY_timeToLive, sTTL_i, "integer"));
	}
	
	public String getWebServiceURL() {
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer) mapValues.get(AppRegContainerConstants.KEY_webServiceURL);
		if (tcpcTemp != null) {
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}

	public void setWebServiceURL(String sWebServiceURL_i) {
		// This entry is created only by the all-strings constructor or by callers of this setter.
		mapValues.put(
				AppRegContainerConstants.KEY_webServiceURL,
				new TCParameterContainer(
						AppRegContainerConstants.KEY_webServiceURL,
						sWebServiceURL_i,
						"string"));
	}
	
	public String getRemainingTimeToLive() {
		String sRes = null;
		TCParameterContainer tcpcTemp = (TCParameterContainer) mapValues.get(AppRegContainerConstants.KEY_remainingTimeToLive);
		if (tcpcTemp != null) {
			sRes = tcpcTemp.getValue();
		}
		return sRes;
	}

	public void setRemainingTimeToLive(String sRemainingTTL_i) {
		mapValues.put(
				AppRegContainerConstants.KEY_remainingTimeToLive,
				new TCParameterContainer(
						AppRegContainerConstants.KEY_remainingTimeToLive,
						sRemainingTTL_i,
						"integer"));
	}



	
	//===========================================================================
	// Define a general method for setting subparameters by key.
	public void setValue(String key_i, TCParameterContainer value_i)
	{
		// A null key is ignored. A null value is stored and becomes a null element of the child
		// array built by getTopLevelContainer.
		if(key_i != null)
		{
			mapValues.put(key_i, value_i);
		}
	}

	/**
	 * Reads any key, including ones the typed getters do not cover.
	 */
	public String getValue(String key_i)
	{
		String sRes = null;
		if(key_i != null)
		{
			TCParameterContainer tcpcTemp = (TCParameterContainer)mapValues.get(key_i);
			if(tcpcTemp != null)
			{
				sRes = tcpcTemp.getValue();
			}
		}
		return sRes;
	}
	
	//===========================================================================
	// Define methods for interfacing with the ArrayList object of choosers

	//Get chooser count
	public int getChooserCount()
	{
		int iRes = 0;
		if(alChoosers != null)
		{
			iRes = alChoosers.size();
		}
		return iRes;
	}
	
	//Get Chooser fields by chooser number
	public String getChooserURL(int iChooserNumber_i)
	{
		String sRes = null;

		ChooserInfo cChooser = getChooserInfo(iChooserNumber_i);
		if(cChooser != null)
		{
			sRes = cChooser.getChooserURL();
		}
		return sRes;
	}
	
	public String getChooserName(int iChooserNumber_i)
	{
		String sRes = null;

		ChooserInfo cChooser = getChooserInfo(iChooserNumber_i);
		if(cChooser != null)
		{
			sRes = cChooser.getChooserName();
		}
		return sRes;
	}

	public ChooserInfo getChooserInfo(int iChooserNumber_i) {
		ChooserInfo cInfoRes = null;
		if (alChoosers != null) {
			// Returns null only when the list is null or the entry itself is null. An index
			// outside 0..size-1 throws IndexOutOfBoundsException, and the URL, name and type
			// getters pass that on.
			cInfoRes = (ChooserInfo) alChoosers.get(iChooserNumber_i);
		}
		return cInfoRes;
	}

	public String getChooserType(int iChooserNumber_i)
	{
		String sRes = null;

		ChooserInfo cChooser = getChooserInfo(iChooserNumber_i);
		if(cChooser != null)
		{
			sRes = cChooser.getChooserType();
		}
		return sRes;
	}

	// Add a chooser directly to the ArrayList.
	public void addChooser(String sChooserInstURL_i, String sChooserName_i, String sChooserType_i)
	{
		// Does nothing when alChoosers is null, for example after setChooserInfoArray(null).
		// Duplicate entries are allowed.
		if(alChoosers != null)
		{
			ChooserInfo cInfo = new ChooserInfo(sChooserInstURL_i, sChooserName_i, sChooserType_i);
			alChoosers.add(cInfo);
		}
	}

	// Remove a chooser directly from the ArrayList.
	public void removeChooser(String sChooserInstURL_i, String sChooserName_i, String sChooserType_i)
	{
		// Every argument must be non-null to match anything, and all three must equal the fields
		// of an entry.
		if(alChoosers == null || sChooserName_i == null || sChooserInstURL_i == null || sChooserType_i == null) return;
		
		for(int iter = 0; iter < alChoosers.size(); iter++)
		{
			ChooserInfo cInfo = (ChooserInfo)alChoosers.get(iter);
			if(cInfo != null && sChooserName_i.equals(cInfo.getChooserName()) && sChooserInstURL_i.equals(cInfo.getChooserURL()) && sChooserType_i.equals(cInfo.getChooserType()))
			{
				// Only the first match is removed; returning at once avoids the index shift that
				// the removal causes.
				alChoosers.remove(iter);
				return;
			}
		}
	}

	
	// Define methods to set and get the ArrayList representing individual choosers:
	public void setChooserInfoArray(ChooserInfo[] CIA_i)
	{
		if(CIA_i == null)
		{
			alChoosers = null;
		}
		else
		{
			// Copies the references into a new list, so later changes to CIA_i's slots do not
			// affect this object. Null elements are kept.
			alChoosers = new ArrayList(CIA_i.length);
			for(int i = 0; i < CIA_i.length; i++)
			{
				alChoosers.add(CIA_i[i]);
			}
		}
	}

	public ChooserInfo[] getChooserInfoArray()
	{
		ChooserInfo[] CIAres = null;
		if(alChoosers != null)
		{
			// Returns a new array on each call, holding the same ChooserInfo objects as the list.
			CIAres = new ChooserInfo[alChoosers.size()];
			for(int i = 0; i < CIAres.length; i++)
			{
				CIAres[i] = (ChooserInfo)alChoosers.get(i);
			}
		}
		return CIAres;
	}
}
