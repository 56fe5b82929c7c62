package COM.dorrozo.services.integration.applicationRegistry.common;

import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterConstants;
import COM.dorrozo.services.integration.common.TCParameterContainer;
import COM.dorrozo.services.integration.common.TCParameterContainerUtil;
import COM.dorrozo.services.integration.objectChooser.xml.ChooserInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Converts between ContactInfo and ChooserInfo objects and their TCParameterContainer trees,
 * validates both forms, and reads single values from a container tree.
 */
public class ContactInfoUtil {
	/**
	 * Maps each key a ContactInfo container must carry to its expected container type. Keys not
	 * listed here, such as extAppGUID, remainingTimeToLive and webServiceURL, are never checked.
	 */
	private static HashMap hashContactInfoMinimumKeysAndTypes = null;
	private static HashMap hashChooserInfoMinimumKeysAndTypes = null;
	private static final String CLASS = "ContactInfoUtil";
	
	// initialize the HashMap for the 'CONTACT_INFO' values
	static {
		// Built once at class load and only read afterwards.
		hashContactInfoMinimumKeysAndTypes = new HashMap();
		
		hashContactInfoMinimumKeysAndTypes.put("extIconURL", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppName", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppDescription", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppIP", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppPort", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppProtocol", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppBaseURI", "string");
		hashContactInfoMinimumKeysAndTypes.put("extAppLauncherURL", "string");
		hashContactInfoMinimumKeysAndTypes.put("timeToLive", "integer");
		hashContactInfoMinimumKeysAndTypes.put("chooserInfoArray", "compound");
	}
	
	// initialize the HashMap for the 'CHOOSER_INFO' values 
	static {
		hashChooserInfoMinimumKeysAndTypes = new HashMap();
		
		hashChooserInfoMinimumKeysAndTypes.put("chooserName", "string");
		hashChooserInfoMinimumKeysAndTypes.put("chooserURL", "string");
		hashChooserInfoMinimumKeysAndTypes.put("chooserType", "string");
	}
    
    /**
     * Returns false for a null container or one with no sub-parameters. Otherwise every minimum
     * key is checked, and each chooser entry is checked as well.
     */
    public static boolean validateContactInfoContainer(TCParameterContainer container) {
        boolean bRet = true;
        
        if (container == null) {
            bRet = false;
        } else {
            TCParameterContainer[] params = container.getSubParameters();
            if (params != null) {
                Set keySet = hashContactInfoMinimumKeysAndTypes.keySet();
                Iterator keyIterator = keySet.iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    TCParameterContainer[] keyContainers = TCParameterContainerUtil.findContainers(params, key);
                    String stringType = (String) hashContactInfoMinimumKeysAndTypes.get(key);
                    
                    // chooserInfoArray is optional: an absent key passes, and so does an array
                    // with no entries. If present it must occur exactly once.
                    if ("chooserInfoArray".equals(key)) {
                        if (keyContainers != null) {
                            if (keyContainers.length != 1) {
                                return false;
                            }
                            
                            TCParameterContainer[] chooserParams = keyContainers[0].getSubParameters();
                            if (chooserParams != null) {
                                for (int i = 0; i < chooserParams.length; i++) {
                                    TCParameterContainer chooserContainer = chooserParams[i];
                                    // stringType here is "compound", the type of the array key
                                    // itself, so every chooser entry must also be typed
                                    // "compound", as chooserInfoDataToContainers creates them.
                                    if ((stringType != null) && (!stringType.equals(chooserContainer.getType()))) {
                                        // Breaking leaves only the inner loop. The outer loop
                                        // still checks the remaining keys, and the false result is
                                        // kept and returned at the end.
                                        bRet = false;
                                        break;
                                    }
                                    
                                    if ((chooserContainer == null) || (!validateChooserInfoContainer(chooserContainer))) {
                                        bRet = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Every other minimum key must occur exactly once with the expected type.
                        // A duplicate key fails just as a missing one does.
                        if (keyContainers == null || (keyContainers.length != 1)) {
                            return false;
                        }
                        
                        if ((stringType != null) && (!stringType.equals(keyContainers[0].getType()))) {
                            return false;
                        }
                    }
                }
            } else {
                bRet = false;
            }
        }
        
        return bRet;
    }
    
    public static TCParameterContainer appendChooserInfo(TCParameterContainer contact, String chooserName, String chooserURL, String chooserType) {
        if (contact != null) {
            // The argument order differs between the two methods: chooserInfoDataToContainers
            // takes the URL first, while this method takes the name first.
            TCParameterContainer chooserContainer =
            		chooserInfoDataToContainers(chooserURL, chooserName, chooserType);
            TCParameterContainer[] contactContainers = contact.getSubParameters();
            // A contact with no sub-parameters at all is returned unchanged and the chooser is
            // dropped.
            if (contactContainers != null) {
                TCParameterContainer arrayContainer = TCParameterContainerUtil.findContainer(contactContainers, "chooserInfoArray");
                if (arrayContainer == null) {
                    arrayContainer = new TCParameterContainer();
                    arrayContainer.setKey("chooserInfoArray");
                    arrayContainer.setType("compound");
                    arrayContainer.setValue(TCParameterConstants.VALUE_EMPTY);
                    TCParameterContainer[] subContainers = new TCParameterContainer[1];
                    subContainers[0] = chooserContainer;
                    arrayContainer.setSubParameters(subContainers);
                    TCParameterContainer[] newContainers = TCParameterContainerUtil.appendNewParameter(contactContainers, arrayContainer);
                    contact.setSubParameters(newContainers);
                } else {	
                    TCParameterContainer[] chooserArray = arrayContainer.getSubParameters();
                    
                    if (chooserArray == null) {
                        TCParameterContainer[] subContainers = new TCParameterContainer[1];
                        subContainers[0] = chooserContainer;
                        arrayContainer.setSubParameters(subContainers);
                    } else {
                        // Grows the array by one and puts the new chooser last. For example, two
                        // existing choosers give a new array of three, with the new one at index
                        // 2. Duplicate choosers are not detected.
                        TCParameterContainer[] subContainers = new TCParameterContainer[chooserArray.length + 1];
                        for (int i = 0; i < chooserArray.length; i++) {
                        	subContainers[i] = chooserArray[i];
                        }
                        subContainers[subContainers.length - 1] = chooserContainer;
                        arrayContainer.setSubParameters(subContainers);
                    }
                }
            }
        }
        
        return contact;
    }
    
    /**
     * A null ContactInfo yields null, not an empty container.
     */
    public static TCParameterContainer contactInfoToContainers(ContactInfo info) {
        TCParameterContainer container = null;
        
        if (info != null) {
            container = basicContactInfoDataToContainers(  
                info.getExtAppGUID(),
                info.getExtAppName(),
                info.getExtAppDescription(),
                info.getExtAppProtocol(),
                info.getExtAppIP(),
                info.getExtAppPort(),
                info.getExtAppBaseURI(),
                info.getExtAppLauncherURL(),
                info.getExtIconURL(),
                String.valueOf(info.getTimeToLive()),
                String.valueOf(info.getRemainingTimeToLive()),
                null);
            TCParameterContainer chooserArrayContainer =
                    new TCParameterContainer("chooserInfoArray", TCParameterConstants.VALUE_EMPTY, "compound");
            ChooserInfo[] chooserInfoArray = info.getChooserInfoArray();
            if (chooserInfoArray != null) {
                TCParameterContainer[] chooserInfoContainers =
                		new TCParameterContainer[chooserInfoArray.length];
                for (int i = 0; i < chooserInfoArray.length; i++) {
                    ChooserInfo chooserInfo = chooserInfoArray[i];
                    // Each element of the chooser array is dereferenced, so the array must not
                    // hold null entries.
                    chooserInfoContainers[i] = chooserInfoDataToContainers(
                            chooserInfo.getChooserURL(),
                            chooserInfo.getChooserName(),
                            chooserInfo.getChooserType());
                }
                chooserArrayContainer.setSubParameters(chooserInfoContainers);
            }
            // Replaces the empty placeholder array that basicContactInfoDataToContainers always
            // adds. Without this, a second chooserInfoArray key would break the exactly-once rule.
            TCParameterContainerUtil.setOrReplaceContainer(container, chooserArrayContainer);
        }
        
        return container;
    }
    
    public static TCParameterContainer contactInfoDataToContainers(  
            String extAppGUID,
            String extAppName,
            String extAppDescription,
            String extAppProtocol,
            String extAppIP,
            String extAppPort,
            String extAppBaseURI,
            String extAppLauncherURL,
            String extIconURL,
            String timeToLive,
            String webServiceURL,
            String chooserURL,
            String chooserName,
            String chooserType ) {
        // This overload passes null for remainingTimeToLive, so that key is left out of the
        // result.
        return contactInfoDataToContainers(    
        		extAppGUID,
                extAppName,
                extAppDescription,
                extAppProtocol,
                extAppIP,
                extAppPort,
                extAppBaseURI,
                extAppLauncherURL,
                extIconURL,
                timeToLive,
                null,
                webServiceURL,
                chooserURL,
                chooserName,
                chooserType );
    }
    
    public static TCParameterContainer contactInfoDataToContainers(  
            String extAppGUID,
            String extAppName,
            String extAppDescription,
            String extAppProtocol,
            String extAppIP,
            String extAppPort,
            String extAppBaseURI,
            String extAppLauncherURL,
            String extIconURL,
            String timeToLive,
            String remainingTimeToLive,
            String webServiceURL,
            String chooserURL,
            String chooserName,
            String chooserType) {
    	TCParameterContainer container = basicContactInfoDataToContainers(    
    		extAppGUID,
            extAppName,
            extAppDescription,
            extAppProtocol,
            extAppIP,
            extAppPort,
            extAppBaseURI,
            extAppLauncherURL,
            extIconURL,
            timeToLive,
            remainingTimeToLive,
            webServiceURL );
        TCParameterContainer chooserContainer =
            chooserInfoDataToContainers(chooserURL, chooserName, chooserType);
        TCParameterContainer[] chooserContainers = new TCParameterContainer[1];
        chooserContainers[0] = chooserContainer;
        // The result always holds exactly one chooser, even when all three chooser arguments are
        // null.
        return TCParameterContainerUtil.setParameter(container,
                new TCParameterContainer("chooserInfoArray", TCParameterConstants.VALUE_EMPTY, 
                        "compound", chooserContainers));
    }
    
    public static TCParameterContainer basicContactInfoDataToContainers(  
            String extAppGUID,
            String extAppName,
            String extAppDescription,
            String extAppProtocol,
            String extAppIP,
            String extAppPort,
            String extAppBaseURI,
            String extAppLauncherURL,
            String extIconURL,
            String timeToLive,
            String remainingTimeToLive,
            String webServiceURL ) {
        // Only non-null arguments become sub-parameters. A contact built with a null required
        // field (for example extAppName) therefore fails validateContactInfoContainer.
        TCParameterContainer contactContainer =
                new TCParameterContainer("ContactInfo", TCParameterConstants.VALUE_EMPTY, "compound");
        
        // The capacity is only an initial size. Up to thirteen entries can be added, including the
        // placeholder, and the list grows as needed.
        ArrayList subParameters = new ArrayList(12);
        
        if (extAppGUID != null) {
            subParameters.add(new TCParameterContainer("extAppGUID", extAppGUID, "string"));
        }
        if (extAppName != null) {
            subParameters.add(new TCParameterContainer("extAppName", extAppName, "string"));
        }
        if (extAppDescription != null) {
            subParameters.add(new TCParameterContainer("extAppDescription", extAppDescription, "string"));
        }
        if (extAppProtocol != null) {
            subParameters.add(new TCParameterContainer("extAppProtocol", extAppProtocol, "string"));
        }
        if (extAppIP != null) {
            subParameters.add(new TCParameterContainer("extAppIP", extAppIP, "string"));
        }
        if (extAppPort != null) {
            subParameters.add(new TCParameterContainer("extAppPort", extAppPort, "string"));
        }
        if (extAppBaseURI != null) {
            subParameters.add(new TCParameterContainer("extAppBaseURI", extAppBaseURI, "string"));
        }
        if (extAppLauncherURL != null) {
            subParameters.add(new TCParameterContainer("extAppLauncherURL", extAppLauncherURL, "string"));
        }
        if (extIconURL != null) {
            subParameters.add(new TCParameterContainer("extIconURL", extIconURL, "string"));
        }
        if (timeToLive != null) {
            subParameters.add(new TCParameterContainer("timeToLive", String.valueOf(timeToLive), "integer"));
        }
        if (remainingTimeToLive != null) {
            subParameters.add(new TCParameterContainer("remainingTimeToLive", remainingTimeToLive, "integer"));
        }
        if (webServiceURL != null) {
            subParameters.add(new TCParameterContainer("webServiceURL", webServiceURL, "string"));
        }
        // The empty chooserInfoArray placeholder is always appended last. Callers that supply
        // choosers set or replace it afterwards.
        subParameters.add(new TCParameterContainer("chooserInfoArray", TCParameterConstants.VALUE_EMPTY, "compound"));
        
        TCParameterContainer[] contactSubParameters = new TCParameterContainer[subParameters.size()];
        subParameters.toArray(contactSubParameters);
        contactContainer.setSubParameters(contactSubParameters);
        
        return contactContainer;
    }
    
    public static TCParameterContainer chooserInfoDataToContainers(  
            String chooserURL,
            String chooserName,
            String chooserType ) {
        ArrayList subParameters = new ArrayList(3);
        
        TCParameterContainer chooserContainer = new TCParameterContainer("ChooserInfo", TCParameterConstants.VALUE_EMPTY, 
                "compound");
        
        // Unlike the contact fields, all three keys are always added, even with null values, in
        // the order URL, name, type.
        subParameters.add(new TCParameterContainer("chooserURL", chooserURL, "string"));
        subParameters.add(new TCParameterContainer("chooserName", chooserName, "string"));
        subParameters.add(new TCParameterContainer("chooserType", chooserType, "string"));
        
        TCParameterContainer[] chooserSubParameters = new TCParameterContainer[subParameters.size()];
        subParameters.toArray(chooserSubParameters);
        chooserContainer.setSubParameters(chooserSubParameters);
        return chooserContainer;
    }
    
    /**
     * Absent string keys leave the matching ContactInfo field as whatever findValue returns for a
     * missing key. Choosers keep the order of the container array.
     */
    public static ContactInfo containersToContactInfo(TCParameterContainer container) {
        ContactInfo info = new ContactInfo();
            
        info.setExtAppGUID(TCParameterContainerUtil.findValue(container, "extAppGUID"));
        info.setExtIconURL(TCParameterContainerUtil.findValue(container, "extIconURL"));
        info.setExtAppName(TCParameterContainerUtil.findValue(container, "extAppName"));
        info.setExtAppDescription(TCParameterContainerUtil.findValue(container, "extAppDescription"));
        info.setExtAppProtocol(TCParameterContainerUtil.findValue(container, "extAppProtocol"));
        info.setExtAppIP(TCParameterContainerUtil.findValue(container, "extAppIP"));
        info.setExtAppPort(TCParameterContainerUtil.findValue(container, "extAppPort"));
        info.setExtAppBaseURI(TCParameterContainerUtil.findValue(container, "extAppBaseURI"));
        info.setExtAppLauncherURL(TCParameterContainerUtil.findValue(container, "extAppLauncherURL"));
        try {
            // When the key is missing, findValue yields no number and parseInt throws
            // NumberFormatException. The setter is then skipped and the ContactInfo keeps its own
            // default.
            info.setTimeToLive(Integer.parseInt(TCParameterContainerUtil.findValue(container, "timeToLive")));
        } catch (NumberFormatException n) {}
        try {
            info.setRemainingTimeToLive(Integer.parseInt(TCParameterContainerUtil.findValue(container, "remainingTimeToLive")));
        } catch (NumberFormatException n) {}
        // The container is dereferenced here, so callers must pass a non-null container.
        TCParameterContainer chooserArray = TCParameterContainerUtil.findContainer(container.getSubParameters(), "chooserInfoArray");
        
        ChooserInfo[] chooserInfoArray = null; 
        if (chooserArray != null) {
            TCParameterContainer[] chooserInfoContainers = chooserArray.getSubParameters(); 
           
            if (chooserInfoContainers != null) {
                chooserInfoArray = new ChooserInfo[chooserInfoContainers.length];
                for (int i = 0; i < chooserInfoContainers.length; i++) {
                    chooserInfoArray[i] = containerToChooserInfo(chooserInfoContainers[i]);
                }
            }
        }
        // An empty array replaces null so that a ContactInfo read back from containers always
        // passes the null check (code 113) in validateContactInfoForRegisterApplication.
        if (chooserInfoArray == null) {
            chooserInfoArray = new ChooserInfo[0];
        }
        
        info.setChooserInfoArray(chooserInfoArray);
            
        return info;
    }
    
    /**
     * The container must be a single ChooserInfo container. The values are passed in the order
     * URL, name, type to the ChooserInfo constructor.
     */
    public static ChooserInfo containerToChooserInfo(TCParameterContainer container) {
        ChooserInfo info = new ChooserInfo(
            TCParameterContainerUtil.findValue(container, "chooserURL"),
            TCParameterContainerUtil.findValue(container, "chooserName"),
            TCParameterContainerUtil.findValue(container, "chooserType")
        );
        
        return info;
    }
    
    /**
     * Convenience method getting the "extAppGUID" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppGUID'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppGUID" container, <code>null</code> if no "extAppGUID" container is located.
     */
    public static String getGUID(TCParameterContainer container) {
    	return findParameterValue(container, "extAppGUID", "string");
    }
    
    /**
     * Convenience method getting the "extAppName" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppName'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppName" container, <code>null</code> if no "extAppName" container is located.
     */
    public static String getName(TCParameterContainer container) {
    	return findParameterValue(container, "extAppName", "string");
    }
    
    /**
     * Convenience method getting the "extAppDescription" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppDescription'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppDescription" container, <code>null</code> if no "extAppDescription" container is located.
     */
    public static String getDescription(TCParameterContainer container) {
    	return findParameterValue(container, "extAppDescription", "string");
    }
    
    /**
     * Convenience method getting the "extAppProtocol" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppProtocol'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppProtocol" container, <code>null</code> if no "extAppProtocol" container is located.
     */
    public static String getProtocol(TCParameterContainer container) {
    	return findParameterValue(container, "extAppProtocol", "string");
    }
    
    /**
     * Convenience method getting the "extAppIP" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppIP'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppIP" container, <code>null</code> if no "extAppIP" container is located.
     */
    public static String getIP(TCParameterContainer container) {
    	return findParameterValue(container, "extAppIP", "string");
    }
    
    /**
     * Convenience method getting the "extAppPort" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppPort'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppPort" container, <code>null</code> if no "extAppPort" container is located.
     */
    public static String getPort(TCParameterContainer container) {
    	return findParameterValue(container, "extAppPort", "string");
    }
    
    /**
     * Convenience method getting the "extAppBaseURI" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppBaseURI'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppBaseURI" container, <code>null</code> if no "extAppBaseURI" container is located.
     */
    public static String getBaseURI(TCParameterContainer container) {
    	return findParameterValue(container, "extAppBaseURI", "string");
    }
    
    /**
     * Convenience method getting the "extIconURL" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extIconURL'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extIconURL" container, <code>null</code> if no "extIconURL" container is located.
     */
    public static String getIconURL(TCParameterContainer container) {
    	return findParameterValue(container, "extIconURL", "string");
    }
    
    /**
     * Convenience method getting the "extAppLauncherURL" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'extAppLauncherURL'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "extAppLauncherURL" container, <code>null</code> if no "extAppLauncherURL" container is located.
     */
    public static String getLauncherURL(TCParameterContainer container) {
    	return findParameterValue(container, "extAppLauncherURL", "string");
    }
    
    /**
     * Convenience method getting the "webServiceURL" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'webServiceURL'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "webServiceURL" container, <code>null</code>
     * if no "webServiceURL" container is located.
     */
    public static String getWebServiceURL(TCParameterContainer container) {
    	return findParameterValue(container, "webServiceURL", "string");
    }
    
    /**
     * Convenience method getting the "timeToLive" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'timeToLive'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "timeToLive" container, <code>null</code> if no "timeToLive" container is located.
     */
    public static String getTimeToLive(TCParameterContainer container) {
    	return findParameterValue(container, "timeToLive", "integer");
    }
    
    /**
     * Convenience method getting the "remainingTimeToLive" from a ContactInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key
     * 'remainingTimeToLive'.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @return The value of the "remainingTimeToLive" container, <code>null</code>
     * if no "remainingTimeToLive" container is located.
     */
    public static String getRemainingTimeToLive(TCParameterContainer container) {
    	return findParameterValue(container, "remainingTimeToLive", "integer");
    }
	
    /**
     * Extracts the paramaters of the chooserInfoArray{} property
     * @param container A ContactInfo parameter container.
     * @return The ChooserInfo parameter containers or <code>null</code> if there are no chooserInfoArray{} container present
     * or if there are not exactly one subcontainer with the key 'chooserInfoArray'.
     */
    public static TCParameterContainer[] getChooserInfoArray(TCParameterContainer container) {
    	// Yields null when the container or its sub-parameters are null, or when chooserInfoArray
    	// is missing or duplicated. An array present but holding no entries is returned as it is.
    	TCParameterContainer[] chooserInfoArrayContainers = null;
    	
    	if (container != null) {
    		TCParameterContainer[] contactInfoContainers = container.getSubParameters();
    		  
    		if (contactInfoContainers != null) {
    			TCParameterContainer[] containers =
    						TCParameterContainerUtil.findContainers(contactInfoContainers, "chooserInfoArray");
    			if (containers != null) {
    				if (containers.length == 1) {
    					TCParameterContainer keyContainer = containers[0];
    					if (keyContainer != null) {
    						chooserInfoArrayContainers = keyContainer.getSubParameters();
    					}
    				}
    			}
    		}
    	}
    	
    	return chooserInfoArrayContainers;
    }
    
    /**
     * Gets the number of 'chooser info' items in a ContactInfo container
     * 
     * @param container A ContactInfo parameter container
     * @return The number of 'chooser info' items in a ContactInfo container, 0 (zero) if no 'chooser info' items in a ContactInfo container.
     */
    public static int getNumberOfChoosers(TCParameterContainer container) {
    	// Zero covers a missing array, a duplicated array key and an empty array alike.
    	int numChoosers = 0;
    	
    	TCParameterContainer[] chooserInfoContainers = getChooserInfoArray(container);
    	if (chooserInfoContainers != null) {
    		numChoosers = chooserInfoContainers.length;
    	}
    	
    	return numChoosers;
    }
    
    /**
     * Convenience method getting the "chooserName" from a ChooserInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'chooserName'.<br>
     * 
     * @param container A ChooserInfo parameter container.
     * @return The value of the "chooserName" container, <code>null</code> if no "chooserName" container is located.
     */
    public static String getChooserName(TCParameterContainer container) {
    	return findParameterValue(container, "chooserName", "string");
    }
    
    /**
     * Convenience method getting the "chooserName" from a certain chooser in the ContactInfo parameter container
     * Will return null if the specified index doesn't point to a valid chooser container.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @param index The index of the chooser container containing the searched for "chooserName" property
     * @return The value of the "chooserName" container, <code>null</code> if no "chooserName" container i located.
     */
    public static String getChooserName(TCParameterContainer container, int index) {
    	return getChooserValue(container, index, "chooserName");
    }
    
    /**
     * Convenience method getting the "chooserURL" from a ChooserInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'chooserURL'.<br>
     * 
     * @param container A ChooserInfo parameter container.
     * @return The value of the "chooserURL" container, <code>null</code> if no "chooserURL" container is located.
     */
    public static String getChooserURL(TCParameterContainer container) {
    	return findParameterValue(container, "chooserURL", "string");
    }
    
    /**
     * Convenience method getting the "chooserURL" from a certain chooser in the ContactInfo parameter container
     * Will return null if the specified index doesn't point to a valid chooser container.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @param index The index of the chooser container containing the searched for "chooserURL" property
     * @return The value of the "chooserURL" container, <code>null</code> if no "chooserURL" container i located.
     */
    public static String getChooserURL(TCParameterContainer container, int index) {
    	return getChooserValue(container, index, "chooserURL");
    }
    
    /**
     * Convenience method getting the "chooserType" from a ChooserInfo parameter container
     * Will return null if there are not exactly one subcontainer with the key 'chooserType'.<br>
     * 
     * @param container A ChooserInfo parameter container.
     * @return The value of the "chooserType" container, <code>null</code> if no "chooserType" container is located.
     */
    public static String getChooserType(TCParameterContainer container) {
    	return findParameterValue(container, "chooserType", "string");
    }
    
    /**
     * Convenience method getting the "chooserType" from a certain chooser in the ContactInfo parameter container
     * Will return null if the specified index doesn't point to a valid chooser container.<br>
     * 
     * @param container A ContactInfo parameter container.
     * @param index The index of the chooser container containing the searched for "chooserType" property
     * @return The value of the "chooserType" container, <code>null</code> if no "chooserType" container i located.
     */
    public static String getChooserType(TCParameterContainer container, int index) {
    	return getChooserValue(container, index, "chooserType");
    }
    
    /**
     * Validates a ContactInfo instance for registerApplication.
     * @param contactInfo the ContactInfo to validate.
     * @throws ApplicationRegistryException if the ContactInfo is invalid.
     */
	public static void validateContactInfoForRegisterApplication(ContactInfo contactInfo) throws ApplicationRegistryException {
		// contactInfo must not be null. Checks run in a fixed order, and the first one that fails
		// decides the error code thrown.
		String extAppProtocol = contactInfo.getExtAppProtocol();
		
		// 1. Protocol
		if (extAppProtocol == null || extAppProtocol.equals("")) {
			throw new ApplicationRegistryException("registerApplication", 105);
		}
		
		// 2. IP
		String extAppIP = contactInfo.getExtAppIP();
		// Unlike the other fields, an empty IP passes. Only null is rejected.
		if (extAppIP == null) {
			throw new ApplicationRegistryException("registerApplication", 106);
		}
		
		// 3. Port
		String extAppPortUntestedValue = contactInfo.getExtAppPort();
		if (extAppPortUntestedValue == null || extAppPortUntestedValue.equals("")) {
			throw new ApplicationRegistryException("registerApplication", 107);
		}
		// The port is only parsed here, and its range is not checked. Any integer passes unless
		// the http/https URL test below rejects it.
		int extAppPort = 0;
		try {
			extAppPort = Integer.parseInt(extAppPortUntestedValue);
		} catch (NumberFormatException e) {
			throw new ApplicationRegistryException("registerApplication", 108);
		}
		
		// 4. Name
		String extAppName = contactInfo.getExtAppName();
		if (extAppName == null || extAppName.equals("")) {
			throw new ApplicationRegistryException("registerApplication", 109);
		}
		
		// 5. Description
		String extAppDescription = contactInfo.getExtAppDescription();
		if (extAppDescription == null || extAppDescription.equals("")) {
			throw new ApplicationRegistryException("registerApplication", 110);
		}
		
		// 6. Launcher URL
		String extAppLauncherURI = contactInfo.getExtAppLauncherURL();
		if (extAppLauncherURI == null || extAppLauncherURI.equals("")) {
			throw new ApplicationRegistryException("registerApplication", 112);
		}
		
		// 7. Time to live
		int timeToLive = contactInfo.getTimeToLive();
		// Zero is accepted. Only negative values are rejected.
		if (timeToLive < 0) {
			throw new ApplicationRegistryException("registerApplication", 111);
		}
		
		// 8. Chooser infos
		ChooserInfo[] chooserInfoArray = contactInfo.getChooserInfoArray();
		if (chooserInfoArray == null) {
			throw new ApplicationRegistryException("registerApplication", 113);
		}
		// An empty chooser array passes. Each present chooser needs a non-empty name, type and
		// URL, checked in that order.
		for (int i=0; i<chooserInfoArray.length; i++) {
			ChooserInfo chooserInfo = chooserInfoArray[i];
			if (chooserInfo == null) {
				throw new ApplicationRegistryException("registerApplication", 114);
			}
			String currentChooserName = chooserInfo.getChooserName();
			if (currentChooserName == null || currentChooserName.equals("")) {
				throw new ApplicationRegistryException("registerApplication", 115);
			}
			String currentChooserType = chooserInfo.getChooserType();
			if (currentChooserType == null || currentChooserType.equals("")) {
				throw new ApplicationRegistryException("registerApplication", 116);
			}
			String currentChooserURL = chooserInfo.getChooserURL();
			if (currentChooserURL == null || currentChooserURL.equals("")) {
				throw new ApplicationRegistryException("registerApplication", 117);
			}
		}
		
		// 9. Base URI
		String extAppBaseURI = contactInfo.getExtAppBaseURI();
		if (extAppBaseURI != null && extAppBaseURI.equals("")) {
			// Nothing to do....
		}
		
		// 10. Protocol check
		if (extAppProtocol.equals("http") ||
				extAppProtocol.equals("https")) {
			// 1 Check for "http" or "https" constistency
			if (!extAppProtocol.equals("http")) {
				// Only the host and port are tested, so an https address is checked as http. The
				// rewrite is local and is never written back to contactInfo.
				extAppProtocol = "http";
			}
			// 2 Try to create a URL using the host (ExtAppIP) and port (ExtAppPort) fields
			try {
				URL testURL = null;
				if (extAppBaseURI == null) {
					// java.net.URL rejects a port below -1 with MalformedURLException, so a port
					// such as "-5" fails here with code 120, but only for http and https.
					testURL = new URL(extAppProtocol, extAppIP, extAppPort, "");
				} else {
					testURL = new URL(extAppProtocol, extAppIP, extAppPort, extAppBaseURI);
				}
			} catch (MalformedURLException e) {
				throw new ApplicationRegistryException("registerApplication", 120);
			}
		}
	}
    
    
	/**
	 * index must not be negative. Only the upper bound is checked here. The result is null when
	 * the array is missing or duplicated, the index is too high, or the chooser value is not
	 * exactly one string entry.
	 */
	private static String getChooserValue(TCParameterContainer container, int index, String key) {
        String ret = null;
        
        TCParameterContainer[] chooserContainers = getChooserInfoArray(container);
        if (chooserContainers != null) {
            if (index < chooserContainers.length) {
                ret = findParameterValue(chooserContainers[index], key, "string");
            }
        }
        
        return ret;
    }
    
    /**
     * Yields the value only when the key occurs exactly once and its type matches. A null
     * stringType accepts any type. A missing key, a duplicate key or a wrong type all give null.
     */
    private static String findParameterValue(TCParameterContainer container, String key, String stringType) {
        String ret = null;
        
        if (container != null) {
            TCParameterContainer[] subParams = container.getSubParameters();
            if (subParams != null) {
                TCParameterContainer[] keyContainers = TCParameterContainerUtil.findContainers(subParams, key);
                if (keyContainers != null && keyContainers.length == 1) {
                    TCParameterContainer keyContainer = keyContainers[0];
                    if (keyContainer != null) {
                        String type = keyContainer.getType();
                        if (stringType == null || stringType.equals(type)) {
                            ret = keyContainer.getValue();
                        }
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * The three chooser keys must each occur exactly once with type "string". A non-null container
     * with no sub-parameters fails.
     */
    private static boolean validateChooserInfoContainer(TCParameterContainer container) {
        boolean bRet = true;
        if (container != null) {
            TCParameterContainer[] params = container.getSubParameters();
            if (params != null) {
                Set keySet = hashChooserInfoMinimumKeysAndTypes.keySet();
                Iterator keyIterator = keySet.iterator();
                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    TCParameterContainer[] keyContainers = TCParameterContainerUtil.findContainers(params, key);
                    if (keyContainers == null || (keyContainers.length != 1)) {
                        return false;
                    }
                    // Looking this up after the exactly-once check keeps the type test from
                    // reading a missing entry.
                    String stringType = (String) hashChooserInfoMinimumKeysAndTypes.get(key);
                    if ((stringType != null) && (!stringType.equals(keyContainers[0].getType()))) {
                        return false;
                    }
                }
            } else {
                bRet = false;
            }
        }
        return bRet;
   }
}
