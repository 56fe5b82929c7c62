package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Manages the defined application definitions.
 * <P>
 * The class acts as a registry for the defined {@link ApplicationDef}s
 * Note that it differs from the Eclipse registry extensions.
 * <p>
 * The rules:
 * <li> If it is present in the Eclipse Registry and not in the persisted data,
 * it will be added
 * <li> If it is present in the Eclipse Registry and in the persisted data, then
 * the persisted data is restored into the existing definition
 * <li> If it is present in the persisted data and not in the Eclipse Registry,
 * then it is added back to the application definitions
 */
public class AIFApplicationDefMgr implements IApplicationDefService
{
	/**
	 * Application definitions are keyed by application id, or by the persisted key for entries
	 * restored only from the properties file.
	 */
	static final private Logger logger = Logger.getLogger(AIFApplicationDefMgr.class);
	/** All {@link ApplicationDef}s */
	private final Map<String, ApplicationDef> appDefMap = new HashMap<String, ApplicationDef>();
	
	/**
	 * Gets the {@link ApplicationDef} for the given key 
	 * @param key - should match the key for the defined application
	 * @return
	 */
    public ApplicationDef getApplicationDef(String key)
    {
    	// Exact lookup on the map key. Returns null when no definition is stored under it.
    	return appDefMap.get(key);
    }
    
    /**
     * Gets the {@link ApplicationDef} for the given class name 
     * @param className
     * @return
     */
    public ApplicationDef getApplicationDefByClassName(String className)
    {
    	// Returns the first match in HashMap order, which is unspecified if two definitions share
    	// a class name. className must be non-null.
    	for(ApplicationDef appDef : appDefMap.values())
    	{
    		if(appDef.getAppClassName() == null)
    		{
    			continue;
    		}
    		if(className.equals(appDef.getAppClassName()))
    		{
    			return appDef;
    		}
    	}    	
    	return null;
    }
    
    public ApplicationDef getApplicationDefByServiceClassName(String className)
    {
    	// A name ending in "Service" is cut at its last dot, e.g. "a.b.FooService" becomes "a.b".
    	// Such a name must contain a dot, or substring throws.
    	if(className.endsWith("Service"))
    	{
    		className = className.substring(0, className.lastIndexOf("."));    		
    	}
    	
     	for(ApplicationDef appDef : appDefMap.values())
    	{
    		String appId = appDef.getApplicationId();
    		if(appId== null)
    		{
    			continue;
    		}
    		// Containment, not equality: the first definition whose id contains the name wins.
    		if(appId.indexOf(className) >= 0)
    		{
    			return appDef;
    		}   		
    	}   
     	
     	return null;		
    }
    
    /**
     * Definitions without an application id are skipped even if their plugin name matches. Entries
     * restored only from persistence have an empty plugin name.
     */
    public ApplicationDef getApplicationDefByPlugin(String plugInName)
    {
    	for(ApplicationDef appDef : appDefMap.values())
    	{
    		String appId = appDef.getApplicationId();
    		if(appId== null)
    		{
    			continue;
    		}
    		if(plugInName.equals(appDef.getPluginName()))
    		{
    			return appDef;
    		}   		
    	}   
    	return null;
    }
    
    /**
     * Compares each definition's stored id rather than the map key.
     */
    public ApplicationDef getApplicationDefByKey(String key)
    {
    	for(ApplicationDef appDef : appDefMap.values())
    	{
    		String appId = appDef.getApplicationId();
    		if(appId== null)
    		{
    			continue;
    		}
    		if(key.equals(appDef.getApplicationId()))
    		{
    			return appDef;
    		}   		
    	}   
    	return null;
    }

    public ApplicationDef getApplicationDefByTitle(String title)
    {
    	for(ApplicationDef appDef : appDefMap.values())
    	{
    		if(appDef.getTitle() == null)
    		{
    			continue;
    		}
    		if(title.equals(appDef.getTitle()))
    		{
    			return appDef;
    		}   		
    	}   
    	return null;
    }
  
    /**
     * A null perspId matches nothing and returns null.
     */
    public ApplicationDef getApplicationDefByPerspectiveId(String perspId)
    {
    	for(ApplicationDef appDef : appDefMap.values())
    	{
    		String appId = appDef.getPerspectiveId();
    		if(appId== null)
    		{
    			continue;
    		}
    		if(appDef.getPerspectiveId().equals(perspId))
    		{
    			return appDef;
    		}   		
    	}   
    	return null;
    }
    
	/**
	 * Processes the defined extension defined in the registry, and applies previous runs settings.
	 */
	public void initialize()
	{
		// Order matters. Registry extensions are loaded first so they take precedence; persisted
		// settings are merged in; the merged set is pushed and then written back. Any exception
		// skips the remaining steps and is only logged.
		try
		{
			loadAppDefFromEclipseRegistry();
			loadFromPersistence();
			updateAIFRegistry();
			persist();
		}
		catch (Exception e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Reads all the defined Eclipse Registry extensions
	 */ 
	protected void loadAppDefFromEclipseRegistry()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Without this extension point nothing comes from the registry, but persisted definitions
		// still load.
		IExtensionPoint extPt = registry.getExtensionPoint("com.teamcenter.rac.aifrcp.application");		
		if (extPt == null)
			return;
		IExtension[] exts = extPt.getExtensions();
		int exLen = exts.length;

		for (int idx = 0; idx < exLen; idx++)
		{
			IExtension ext = exts[idx];			
			IConfigurationElement[] confElms = ext.getConfigurationElements();
			for(IConfigurationElement confElm : confElms)
			{				
				// A bad configuration element is logged and skipped, so the remaining ones still
				// load.
				try
				{
					ApplicationDef appDef = new ApplicationDef(confElm);
					addAppDef(appDef);
				}
				catch (Exception e)
				{
					logger.error(e.getClass().getName(), e);
				}
			}
		}
	}

	/**
	 * Adds the application definition to the collection of application definitions,
	 * unless one with the same id is already present.
	 * @param appDef - to add
	 */
	protected void addAppDef(ApplicationDef appDef)
	{
		// The first definition with a given id wins. Later duplicates are dropped without notice.
		if(appDef.getApplicationId() != null)
		{
			if(appDefMap.containsKey(appDef.getApplicationId()) == false)
			{
				appDefMap.put(appDef.getApplicationId(), appDef);
			}
		}
		else
		{
			logger.error("Application Defintion in the Eclipse Registry has no application id");
		}
	}

	/**
	 * Persists the current application definitions
	 */
	public void persist()
	{
		// Must be the same file that loadFromPersistence and persist(ApplicationDef) use.
		File dataFolder = AifrcpPlugin.getDefault().getStateLocation().toFile();
	    File io = new File(dataFolder, "application.properties");
	    Properties props = new Properties();
		// loadFromPersistence splits this value on commas, so a key containing a comma would come
		// back as two keys.
		props.put("APPLICATIONS", getAppKeys());
		
		for(ApplicationDef appDef : appDefMap.values())
			appDef.persist(props);
		try
		{
			// Rewrites the whole file from the current map contents.
			FileOutputStream out = new FileOutputStream(io);
			try { props.store(out, "Application Meta Data"); } finally { out.close(); }
		}
		catch (FileNotFoundException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		catch (IOException e)
		{	
			logger.error(e.getClass().getName(), e);
		}		
	}
	
	/**
	 * Adds the application def if it is new and persists all application defs.
	 * @param appDef - to persist
	 */
    public void persist(ApplicationDef appDef)
    {
    	// If a definition with the same id already exists, the argument is not stored, and the
    	// existing entry is what gets written.
    	addAppDef(appDef);
    	File dataFolder = AifrcpPlugin.getDefault().getStateLocation().toFile();
	    File io = new File(dataFolder, "application.properties");
		String keys = getAppKeys();
		Properties props = new Properties();
		props.put("APPLICATIONS", keys);
		
		for(ApplicationDef appDef1 : appDefMap.values())
			appDef1.persist(props);
		try
		{
			FileOutputStream out = new FileOutputStream(io);
			try { props.store(out, "Application Meta Data"); } finally { out.close(); }
		}
		catch (FileNotFoundException e)
		{
			logger.error(e.getClass().getName(), e);
		}
		catch (IOException e)
		{
			logger.error(e.getClass().getName(), e);
		}		
    }
    
    /**
     * Gets a comma separated list of all the keys of the defined application def
     * @return comma separated list of keys
     */
	protected String getAppKeys()
	{
		// For example "a,b,c". An empty map gives "".
		String keys = new String();
		for(String key : appDefMap.keySet())
		{
			if(keys.length() > 0)
				keys += ",";
			keys += key;
		}
		return keys;
	}
	
	public String[] getAppKeyList()
	{
		// Snapshot of the keys in map iteration order. Later map changes do not affect it.
		String[] result = new String[appDefMap.keySet().size()];
		int c = 0;
		for(String key : appDefMap.keySet())
		{
			result[c++] = key;
		}
		return result;
	}

	/**
	 * Loads the persisted application definitions
	 */
	protected void loadFromPersistence()
	{
		File dataFolder = AifrcpPlugin.getDefault().getStateLocation().toFile();
	    File io = new File(dataFolder, "application.properties");
		Properties props = new Properties();
		
		try
		{
			// A missing file on the first run leaves only the registry definitions in the map.
			FileInputStream in = new FileInputStream(io);
			try { props.load(in); } finally { in.close(); }
			String appKeys = props.getProperty("APPLICATIONS");
			if(appKeys != null)
			{
				StringTokenizer tok = new StringTokenizer(appKeys, ",");
				while(tok.hasMoreTokens())
				{
					// StringTokenizer skips empty tokens, so "a,,b" yields a and b.
					String appKey = tok.nextToken(",");
					// A key already loaded from the registry gets its settings restored. Otherwise
					// a new definition is built from the properties.
					ApplicationDef restoredApp = getApplicationDef(appKey);
					if(restoredApp != null)
					{
						// Must restore if it exists in the registry
						restoredApp.restore(props);					
					}
					else
					{
						// Only add if it is not in the registry    
						restoredApp = new ApplicationDef();
						restoredApp.updateFields(props, appKey);	
						
						// The session name is copied only if the original is already in the map.
						// That holds for registry entries and for keys listed earlier in the file.
						ApplicationDef orgApp = getApplicationDef(restoredApp.getOriginalId());
						if(orgApp != null)
							restoredApp.setSessionName(orgApp.getSessionName());

						// Not in the registry, so there is no plugin. Set to empty string
						restoredApp.setPluginName(new String());    
						// Stored under the persisted key, which may differ from the restored
						// application id.
						appDefMap.put(appKey, restoredApp);
					}
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// No need to report, the properties files is not created on the first execution
			logger.debug("Did not find application meta data file", e);
		}
		catch (IOException e)
		{
			logger.error(e.getClass().getName(), e);
		}
	}
	
	/**
	 * Updates the aif registry with the current application definitions.
	 */
	protected void updateAIFRegistry()
	{
		// Runs after the merge so every definition, including persisted-only ones, is pushed.
		Iterator appDefIter = appDefMap.values().iterator();
		while(appDefIter.hasNext())
		{
			ApplicationDef currentAppDef = (ApplicationDef)appDefIter.next();		
			currentAppDef.updateRegistryWithAppDef();
		}
	}

	/**
	 * Returns the map's live values view, so later additions show through. The field is final and
	 * initialized, so null is never returned.
	 */
	public Collection<ApplicationDef> getApplicationDefs() {
        if(appDefMap!=null) {
            return appDefMap.values();
        }
        return null;
    }

	public List<ApplicationDef> getPrimaryApplicationDefs() {
	    List<ApplicationDef> primaryAppDefList = new ArrayList<ApplicationDef>();
	    for(ApplicationDef appDef : appDefMap.values()) {
	        // Display modes 1, 2 and 3 select the primary, secondary and tertiary lists. Any other
	        // mode appears in none.
	        if(appDef.getDisplayMode() == 1) {
	            primaryAppDefList.add(appDef);
	        }
	    }
        return primaryAppDefList;
    }

    @Override
    public List<ApplicationDef> getSecondaryApplicationDefs() {
        List<ApplicationDef> secondaryAppDefList = new ArrayList<ApplicationDef>();
        for(ApplicationDef appDef : appDefMap.values()) {
            if(appDef.getDisplayMode() == 2) {
                secondaryAppDefList.add(appDef);
            }
        }
        return secondaryAppDefList;
    }

    @Override
    public List<ApplicationDef> getTertiaryApplicationDefs() {
        List<ApplicationDef> tertiaryAppDefList = new ArrayList<ApplicationDef>();
        for(ApplicationDef appDef : appDefMap.values()) {
            if(appDef.getDisplayMode() == 3) {
                tertiaryAppDefList.add(appDef);
            }
        }
        return tertiaryAppDefList;
    }  
}
