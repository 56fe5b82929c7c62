/*
 * Resolves string keys to configured values for the client: plain strings, typed values, images,
 * fonts and colors, and new objects. Each registry is found by a dotted base name or derived from
 * a class's package. Loading a registry walks the registry package nodes to build an ordered
 * search path of user, locale and base property sets, followed by those of any imported
 * registries. Registries are cached by base name and shared. Every lookup funnels through
 * getStringValue, which checks a process-wide override table, a per-registry value cache, the
 * global customer properties and then the search path; image lookups add their own caches on top.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.registry.Node;
import com.teamcenter.rac.util.registry.Package;
import com.teamcenter.rac.util.registry.RegistryLoader;
import com.teamcenter.rac.util.registry.RegistryXMLLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.MediaTracker;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Built only through the static getRegistry methods; each base name gets one instance, held in
 * registryCache and handed to every caller that asks for that name.
 */
public final class Registry
{
    private static final Logger logger = Logger.getLogger(Registry.class);
    /**
     * Maps a base name to its loaded registry so each name is loaded once; the constructor adds
     * the entry only after loading has finished.
     */
    private static final Map<String, Registry> registryCache = new HashMap<String, Registry>();
    /**
     * Process-wide overrides set by setString and setValue. Every registry checks this table
     * before its own caches, so an override applies to all registries and wins even over values
     * cached earlier.
     */
    private static final Map<String, Object> overrideTable = new HashMap<String, Object>();
    /**
     * SWT images created by getImage, keyed by registry key; an entry is rebuilt when its display
     * device has been disposed.
     */
    private Map<String, Image> m_imageMap = new HashMap<String, Image>();
    /**
     * Both are read once in the static block from the root-package node named customer.
     * getStringValue checks them, locale first, before any registry's search path, so they take
     * precedence in every registry.
     */
    private static Properties customer;
    private static Properties customerLocale;
    private String registryBaseName;
    /**
     * Property sets searched in order by getStringValue. For a plain base name it holds user, then
     * locale, then base, followed by the same layers of each import, depth first.
     */
    private final LinkedList<RegistrySearchEntry> registrySearchPath = new LinkedList<RegistrySearchEntry>();
    /**
     * Per-registry result caches. Only successful lookups are stored, so a missing key is searched
     * again on every call.
     */
    private final Map<String, Object> valueCacheIcon = new HashMap<String, Object>();
    private final Map<String, ImageDescriptor> valueCacheIconDesc = new HashMap<String, ImageDescriptor>();
    private final Map<String, Object> valueCacheString = new HashMap<String, Object>();
    /**
     * Maps a package name to its derived base name and is filled lazily by deriveBaseName. Because
     * it is static and keyed by package, every class of one package shares one entry.
     */
    private static final Map<String, String> mapDeriveBaseName;

    /**
     * Image icon that remembers the URL it was loaded from, so the icons returned by getImageIcon
     * can also be turned into SWT image descriptors.
     */
    public static class ConvertibaleImageIcon extends ImageIcon
    {
        private URL iconURL;
        
        public ConvertibaleImageIcon(URL iconURL)
        {
            super(iconURL);
            this.iconURL = iconURL;
        }
        
        /**
         * Returns null when the icon was built with a null URL.
         */
        public ImageDescriptor getImageDescriptor()
        {
            if (iconURL != null)
            {
                return ImageDescriptor.createFromURL(iconURL);
            }
            
            return null;
        }
        
        public URL getURL()
        {
            return iconURL;
        }
    }

    
    /**
     * Runs once, when the class is first used, before any registry can be built. Registry
     * definitions are loaded first, then extra node files, and then the customer properties are
     * read from the loaded tree.
     */
    static
    {
        try
        {
            // A runtime failure is logged, not rethrown, so the class still initializes; later
            // lookups that depend on the loaded data may then find nothing.
            RegistryXMLLoader.loadXMLRegistry(true);
        }
        catch (RuntimeException e)
        {
            logger.error(e.getClass().getName(), e);
        }

        // The property may list several directories joined by the platform path separator. Entries
        // that do not exist or are not directories are skipped, and every file of a valid
        // directory is passed to Package.loadNode.
        String configDirs = System.getProperty("rac.config.dir");
        if (configDirs != null && configDirs.length() > 0)
        {
            for (String configDir : configDirs.split(File.pathSeparator))
            {
                File dir = new File(configDir);
                if (dir.exists() && dir.isDirectory())
                {
                    for (File file : dir.listFiles())
                    {
                        Package.loadNode(file);
                    }
                }
            }
        }

        // The customer node lives in the package with the empty name. If the node is absent, both
        // customer property sets stay null and getStringValue skips them.
        Node node = getNode("", "customer");

        if (node != null)
        {
            customer = node.getProperties(Node.PropertyType.BASE);
            customerLocale = node.getProperties(Node.PropertyType.LOCALE);
        }

        //
        // initialize the map for deriving a base registry name
        // from a concrete class's package name. The lookup table
        // is a cache. The key is the fully qualified package name.
        // The value is the derived base registry name. For example,
        // the class name 
        //         com.teamcenter.rac.aif.kernel.AIFRegistry
        // will map to the key/value pair [com.teamcenter.rac.aif.kernel, com.teamcenter.rac.aif.kernel.kernel]
        //
        mapDeriveBaseName = new HashMap<String, String>();
    }

    /**
     * The preferred method for getting a specific Registry instance:
     *
     * Registry.getRegistry("<package.package.registryName>");
     *
     * @param baseName  baseName of registry without the file extension
     *           (for example, com.teamcenter.rac.aif.AIFRegistry)
     *           [immutable]
     * @return Registry
     * @throws MissingResourceException
     */
    public static Registry getRegistry(String baseName)
       throws MissingResourceException
    {
        // While the loader is running no registry is built; callers get null instead of an
        // exception and must check for it.
        if (RegistryLoader.isRunning())
        {
            logger.error("Registry is not usable during RegistryLoader processing!");
            return null;
        }

        return initialize(baseName);
    }

    /**
     * The preferred method for getting a Registry instance is
     * Registry.getRegistry("<package.package.registryName>");
     *
     * This version attempts to deduce a registry from the class of the
     * passed in Object or Object's superclass.
     *
     * @param obj the Object used in the lookup
     * @return Registry
     * @throws MissingResourceException
     */
    public static Registry getRegistry(Object obj)
       throws MissingResourceException
    {
        // A Class argument is used directly; any other object is resolved through its runtime
        // class.
        if (obj instanceof Class)
        {
            return getRegistry((Class) obj);
        }
        else
        {
            return getRegistry(obj.getClass());
        }
    }

    /**
     * The preferred method for getting a specific Registry instance:
     *
     * Registry.getRegistry("<package.package.registryName>");
     *
     * This version attempts to deduce a registry from the passed in
     * Class or Class's superclass. If special naming conventions were
     * never followed, then this method will probably fail.
     *
     * @param clazz the Class used in the lookup
     * @return Registry
     * @throws MissingResourceException
     */
    public static Registry getRegistry(Class clazz)
       throws MissingResourceException
    {
        // Walks up the superclass chain, deriving a base name for each class. The walk moves on
        // only when initialize throws, which happens when the package for the derived name cannot
        // be found. Reaching Object or a null superclass rethrows the last exception. For example,
        // a subclass in a package without registry data whose superclass is in
        // com.teamcenter.rac.aif gets com.teamcenter.rac.aif.aif on the second pass.
        Class classToTry = clazz;
        while (true)
        {
            String baseName = deriveBaseName(classToTry);
            try
            {
                return initialize( baseName );
            }
            catch (MissingResourceException missingresourceexception)
            {
                classToTry = classToTry.getSuperclass();
                if( classToTry == null || classToTry == Object.class )
                {
                    throw missingresourceexception;
                }
            }
        }
    }

    /**
     * @param baseName baseName of registry (for example, com.teamcenter.rac.aif.AIFRegistry)
     */
    private static Registry initialize( String baseName )
       throws MissingResourceException
    {
        // The loader check is repeated here because getRegistry(Class) calls this method directly.
        if (RegistryLoader.isRunning())
        {
            logger.error("Registry is not usable during RegistryLoader processing!");
            return null;
        }

        // A cached registry is reused. Otherwise the constructor loads and caches a new one, so a
        // second request for the same name costs only a map lookup.
        Registry registry = registryCache.get(baseName);
        if (registry == null)
        {
            registry = new Registry(baseName);
        }

        return registry;
    }

    private Registry(String baseName)
       throws MissingResourceException
    {
        // The imports set starts empty. It collects every imported name so that each import is
        // loaded at most once for this registry.
        registryBaseName = baseName;
        loadPackage(baseName, new HashSet<String>());
        // Caching happens only after loading. A MissingResourceException from loadPackage leaves
        // nothing cached, so a later request tries again.
        registryCache.put(baseName, this);
    }

    /**
     * Appends the property sets for one base name to the search path, then recurses into the
     * registries it imports.
     */
    private void loadPackage(String baseName, Set<String> imports)
       throws MissingResourceException
    {
        boolean specialCase = false;
        String shortName = baseName;

        // A name ending in _user or _locale selects only that property type of the node and skips
        // the layering below. For example, com.x.aif.aif_locale gives the short name
        // com.x.aif.aif, the package com.x.aif and the node aif, and only the node's locale
        // properties are added.
        if  (baseName.endsWith("_user"))
        {
            shortName = baseName.substring(0, baseName.length() - 5);
            specialCase = true;
        }

        if  (baseName.endsWith("_locale"))
        {
            shortName = baseName.substring(0, baseName.length() - 7);
            specialCase = true;
        }

        // getNode throws MissingResourceException when the package is unknown. A known package
        // without the node simply ends loading here, leaving the search path unchanged and raising
        // no error.
        Node node = getNode(getPkgName(shortName), getNodeName(shortName));

        if (node == null)
            return;

        // For a special-case name the base layer is replaced by the properties of the suffix's
        // type; a name can end in only one of the two suffixes.
        Properties base = node.getProperties(Node.PropertyType.BASE);
        if (baseName.endsWith("_locale"))
            base = node.getProperties(Node.PropertyType.LOCALE);
        if (baseName.endsWith("_user"))
            base = node.getProperties(Node.PropertyType.USER);

        Properties userProps = null;

        // For a plain name the user layer is added first and the locale layer second, so both are
        // searched before the base properties. A layer that is null or whose read throws is left
        // out.
        if (!specialCase)
        {
            try
            {
                String userName = baseName + "_user";
                userProps = node.getProperties(Node.PropertyType.USER);
                if(userProps != null)
                    registrySearchPath.add(new RegistrySearchEntry(userName, userProps));
            }
            catch (Exception e)
            {
                userProps = null;
            }
        }

        Properties localeProps = null;
        if (!specialCase)
        {
            try
            {
                String localeName = baseName + "_locale";
                localeProps = node.getProperties(Node.PropertyType.LOCALE);
                if(localeProps != null)
                    registrySearchPath.add(new RegistrySearchEntry(localeName, localeProps));
            }
            catch (Exception e)
            {
                localeProps = null;
            }
        }

        // The base layer comes after the higher-priority layers, and the layers of its imports are
        // appended after it.
        registrySearchPath.add(new RegistrySearchEntry(baseName, base));
        loadImportPackages(baseName, base, localeProps, userProps, imports);
    }

    /**
     * Reads the import list from the first layer that defines the key import, trying user, then
     * locale, then base; the lists are not merged. For example, if the user layer has import=a.b.b
     * and the base layer has import=c.d.d, only a.b.b is loaded.
     */
    private void loadImportPackages(String baseName, Properties baseProps,
            Properties localeProps, Properties userProps, Set<String> imports)
    {
        String importValue = null;
        if (userProps != null)
        {
            try
            {
                importValue = userProps.getProperty("import");
            }
            catch (Exception e)
            {
                // do nothing.
            }
        }

        if (importValue == null && localeProps != null)
        {
            try
            {
                importValue = localeProps.getProperty("import");
            }
            catch (Exception e)
            {
                // do nothing.
            }
        }

        if (importValue == null && baseProps != null)
        {
            try
            {
                importValue = baseProps.getProperty("import");
            }
            catch (Exception e)
            {
                // do nothing - no import
            }
        }

        if (importValue != null)
        {
            // The comma-separated names are loaded in turn, and their layers are appended after
            // this package's, so earlier imports take precedence over later ones.
            String importNames[] = createStringArray(importValue, ",");
            String names[];
            int count = (names = importNames).length;

            for (int i = 0; i < count; i++)
            {
                // Set.add returns false for a name already loaded, which stops import cycles such
                // as a importing b importing a. A failure to load one import is logged only at
                // debug level, and the remaining imports still load.
                String importName = names[i];

                try
                {
                    // Don't allow recursive loading.
                    if (imports.add(importName))
                        loadPackage(importName, imports);
                }
                catch (Exception e)
                {
                    logger.debug(baseName + ": Unable to locate import package=" + importName);
                }
            }
        }
    }

    /**
     * Returns everything before the last dot, or the empty string for a name without dots, which
     * selects the root package.
     */
    private static String getPkgName(String name)
    {
        int i = name.lastIndexOf(".");
        if (i > -1)
            return name.substring(0, i);
        else
            return "";
    }

    /**
     * Takes the segment after the last dot and cuts it at _locale, then at _user. For example,
     * com.x.aif.aif_user becomes aif.
     */
    private static String getNodeName(String name)
    {
        String ps = name;
        int i = ps.lastIndexOf(".");
        if (i > -1)
            ps = ps.substring(i + 1);
        i = ps.lastIndexOf("_locale");
        if (i > -1)
            ps = ps.substring(0, i);

        i = ps.lastIndexOf("_user");
        if (i > -1)
            ps = ps.substring(0, i);
        return ps;
    }

    /**
     * An unknown package throws, and getRegistry(Class) relies on this exception to move on to the
     * superclass. A known package returns its node, which may be null.
     */
    private static Node getNode(String strFQName, String strRegistryName)
    {
        Package pkg = Package.getPackageForFQName(strFQName);
        if (pkg == null)
        {
            throw new MissingResourceException(
                    "Unable to get com.teamcenter.rac.util.registry.Package for FQName: " + strFQName, strFQName, strRegistryName);
        }
        return pkg.getNodeNamed(strRegistryName);
    }
    
    /**
     * Splits with String.split, so the separator is a regular expression and trailing empty parts
     * are dropped; null or empty input returns null, not an empty array. Parts are trimmed only
     * when the whole value contains a space, so "a, b" gives a and b, while "a,\tb" keeps the tab.
     */
    private String[] createStringArray(String value, String separator)
    {
        String parts[] = null;
        if (value != null && value.length() > 0)
        {
            boolean hasSpaces = false;
            if (value.indexOf(" ") > -1)
                hasSpaces = true;
            String regex = separator != null ? separator : ",";
            parts = value.split(regex);
            if (hasSpaces)
            {
                for (int i = 0; i < parts.length; i++)
                {
                    String part = parts[i];
                    String trimmed = part.trim();
                    // If trimming changed the length of the string
                    // log it
                    if (part.length() != trimmed.length()  && logger.isDebugEnabled() )
                    {
                        logger.debug("Unnecessary spaces in registry string\n" + value);
                    }
                    
                    // still switch to the auto-trimmed string
                    parts[i] = trimmed;
                }
            }
        }
        return parts;
    }

    /**
     * Get the Registry entry which matches the key
     *
     * @param key
     *          Key for the entry being looked up
     * @return String
     *          the registry entry found or a copy of the key if an entry was
     *          not located so that ordinary strings passed in to this method
     *          will work.
     *          A missing key should be handled by calling the getString method
     *          with a default value as shown below:
     *          String s = myRegistry.getString("mykey.mysubkey", "My String");
     */
    public String getString(String key)
    {
        // A null or blank key makes getStringValue return null, and that null is returned as is.
        // Only a key missing everywhere falls back to the key text and is logged at info level.
        try
        {
            return getStringValue(key);
        }
        catch (MissingResourceException missingresourceexception)
        {
            logger.info("Entry [" + key + "] not found in registry [" + registryBaseName + "]!", missingresourceexception);
        }
        return key;
    }

    /**
     * Looks up the registry for a value associated with the given key.
     * If the entry for the key is not found, returns the default value.
     *
     * @param key
     *          Key for which to lookup the registry
     * @param defaultValue
     *          Default value to return if the entry is not found
     * @return String
     *          the registry entry found or the default value if the key was
     *          not found
     */
    public String getString(String key, String defaultValue)
    {
        try
        {
            return getStringValue(key);
        }
        catch (MissingResourceException missingresourceexception)
        {
        }
        return defaultValue;
    }

    /**
     * Creates an override registry entry.
     *
     * @param  key    will be associated with NEW String content
     * @param  value  the string which will be returned by getString
     */
    public static void setString(String key, String value)
    {
        // Null is stored as an empty string and other values are trimmed, matching the trimming
        // getStringValue applies to looked-up values.
        value = value == null ? "" : value.trim();

        overrideTable.put(key, value);
    }

    /**
     * Creates an override registry entry.
     *
     * @param  key    will be associated with NEW content
     * @param  value  the object stored as the override for the key
     */
    public static void setValue(String key, Object value)
    {
        // Null becomes an empty string. Non-string values are stored unchanged and count only for
        // lookups that expect their type, such as getImageIcon with an ImageIcon or
        // getImageDescriptor with an ImageDescriptor; getStringValue ignores them.
        value = value == null ? "" : value;
                
        if (value instanceof String)
        {
            value = ((String)value).trim();
        }

        overrideTable.put(key, value);
    }

    public String[] getStringArray(String key)
    {
        // A null separator means a comma in createStringArray.
        return getStringArray(key, null);
    }

    public String[] getStringArray(String key, String separator)
    {
        String parts[] = null;
        
        try
        {
            // A missing key is logged as an error and yields null. A blank key also yields null,
            // because getStringValue returns null for it.
            parts = createStringArray(getStringValue(key), separator);
        }
        catch (MissingResourceException missingresourceexception)
        {
            logger.error("Entry [" + key + "] not found in registry [" + registryBaseName + "]!", missingresourceexception);
        }

        return parts;
    }

    public String[] getStringArray(String key, String separator, String defaultValue)
    {
        String parts[] = null;
        String value = null;
        try
        {
            // Unlike the two-argument form, a missing key is not logged. The default string is
            // split with the same separator, so a default of "a,b" gives two parts.
            value = getStringValue(key);
        }
        catch (MissingResourceException missingresourceexception)
        {
            value = defaultValue;
        }

        parts = createStringArray(value, separator);
        return parts;
    }

    public char getChar(String key, char defaultChar)
    {
        try
        {
            // Only the first character of the trimmed value is used; an empty value keeps the
            // default.
            String value = getStringValue(key);
            if (value.length() > 0)
                defaultChar = value.charAt(0);
        }
        catch (MissingResourceException e)
        {
        }
        return defaultChar;
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        try
        {
            String value = getStringValue(key);

            if(logger.isInfoEnabled())
            {
                if (!(value.equals("true") || value.equals("false")))
                {
                    logger.error("boolean value of registry entry (" + key + ") should have a value of true or false instead of (" + value + ")");
                    // Besides true, the values 1, T, YES and y, in any case, count as true;
                    // anything else is false.
                    if( Boolean.valueOf( value ) || 
                        value.equals( "1" ) ||
                        value.equalsIgnoreCase( "T" ) || 
                        value.equalsIgnoreCase( "YES" ) ||
                        value.equalsIgnoreCase( "y" ) )
                    {
                        return true;
                    }
                    return false;
                }
            }
            // Boolean.valueOf accepts true in any case and maps every other string to false.
            return Boolean.valueOf(value).booleanValue();
        }
        catch (MissingResourceException missingresourceexception)
        {
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue)
    {
        try
        {
            // A present value that is not a decimal int makes Integer.parseInt throw
            // NumberFormatException, which is not caught here; only a missing key gives the
            // default.
            String value = getStringValue(key);
            return Integer.parseInt(value);
        }
        catch (MissingResourceException missingresourceexception)
        {
        }
        return defaultValue;
    }

    /**
     * Returns the long value of the indicated registry entry
     * @param key
     *          of the registry entry that is requested
     * @param defaultValue
     *          defaultValue returned if the key does not exist
     * @return long
     *          the value indicated by the registry entry
     */
    
    public long getLong(String key, long defaultValue)
    {
        long valueToReturn;
        try
        {
        	// As with getInt, a present value that Long.valueOf cannot parse throws
        	// NumberFormatException; only a missing key gives the default.
        	valueToReturn = Long.valueOf( getStringValue( key ) );
        }
        catch( MissingResourceException e )
        {
        	valueToReturn = defaultValue;
        }
        return valueToReturn;
    }

    public ImageIcon getImageIcon(String key, int width, int height, ImageIcon defaultIcon)
    {
        // The default icon is resized as well. Null is returned only when both the lookup and the
        // default give nothing.
        ImageIcon icon = getImageIcon(key);
        if (icon == null)
            icon = defaultIcon;
        if (icon != null)
        {
            return ImageUtilities.resize(icon, width, height);
        }
        return null;
    }

    public ImageIcon getImageIcon(String key, int width, int height)
    {
        ImageIcon icon = getImageIcon(key);
        if (icon != null)
        {
            return ImageUtilities.resize(icon, width, height);
        }
        return null;
    }

    public ImageIcon getImageIcon(String key, ImageIcon defaultIcon)
    {
        ImageIcon icon = getImageIcon(key);
        if (icon == null)
            icon = defaultIcon;
        return icon;
    }

    public ImageIcon getOverlayImageIcon(String baseKey, String overlayKey, int position)
    {
        // Both keys go into the array form with the base first, so the overlay is laid over the
        // base.
        return getOverlayImageIcon(new String[] { baseKey, overlayKey }, position);
    }

    public ImageIcon getOverlayImageIcon(String keys[], int position)
    {
        ImageIcon imageicon = null;
        
        // Folds the icons from left to right, starting from null. Each step passes the accumulated
        // icon and the next key's icon, which may be null, to ImageUtilities.overlay.
        if (keys != null)
        {
            String keyArray[];
            int count = (keyArray = keys).length;

            for (int i = 0; i < count; i++)
            {
                String key = keyArray[i];
                imageicon = ImageUtilities.overlay(imageicon, getImageIcon(key), position);
            }
        }
        return imageicon;
    }

    /**
     * Missing icons are skipped. With resize on, every found icon is scaled to the largest width
     * and the largest height among them, so icons of 16x16 and 24x20 both become 24x20 before they
     * are joined. Null is returned for a null or empty key array, or when no key resolves.
     */
    public ImageIcon getUnionImageIcon(String[] keys, boolean resize, Color color)
    {
        if(keys == null || keys.length < 1)
            return null;
        
        List<ImageIcon> unionList = new ArrayList<ImageIcon>();
        int maxWidth = 0;
        int maxHeight = 0;
        
        for(String key : keys)
        {
            ImageIcon nextIcon = getImageIcon(key);
            
            if(nextIcon != null)
            {
                unionList.add(nextIcon);
                
                if(resize)
                {
                    if(maxWidth < nextIcon.getIconWidth())
                    {
                        maxWidth = nextIcon.getIconWidth();
                    }
                    
                    if(maxHeight < nextIcon.getIconHeight())
                    {
                        maxHeight = nextIcon.getIconHeight();
                    }
                }
            }
        }
       
        ImageIcon unionIcon = null;        
        if(!unionList.isEmpty())
        {
            unionIcon = unionList.get(0);
            
            if(resize)
            {
                unionIcon = ImageUtilities.resize(unionIcon, maxWidth, maxHeight);
            }
            
            for(int i = 1; i < unionList.size(); i++)
            {
                ImageIcon nextIcon = unionList.get(i);
                
                if(resize)
                {
                    nextIcon = ImageUtilities.resize(nextIcon, maxWidth, maxHeight);
                }
                
                unionIcon = ImageUtilities.union(unionIcon, nextIcon, color);
            }
        }
            
        return unionIcon;
    }
       
    public ImageIcon getUnionImageIcon(String firstKey, String secondKey, Color color)
    {
        // Calls the array form that does not resize.
        return getUnionImageIcon(new String[] {firstKey, secondKey}, color);
    }
       
    public ImageIcon getUnionImageIcon(String keys[], Color color)
    {
        ImageIcon imageicon = null;
            
        // Like the overlay form, folds from null through ImageUtilities.union and passes missing
        // icons through as null.
        if (keys != null)
        {
            String keyArray[];
            int count = (keyArray = keys).length;
    
            for (int i = 0; i < count; i++)
            {
                String key = keyArray[i];
                imageicon = ImageUtilities.union(imageicon, getImageIcon(key), color);
            }
        }
        return imageicon;
    }

    /**
     * Returns null when the string is not a valid URL or cannot be resolved; both failures are
     * logged as errors.
     */
    private URL getURLfromResolvedPath( String absolutePath )
    {
        URL iconURL = null;

        try
        {
            URL url = FileLocator.resolve( new URL( absolutePath ) );

            if( url != null )
            {
                iconURL = url;
            }
        }
        catch( MalformedURLException localMalformedURLException )
        {
            logger.error( localMalformedURLException.getClass().getName(), localMalformedURLException );
        }
        catch( IOException localIOException )
        {
            logger.error( localIOException.getClass().getName(), localIOException );
        }

        return (iconURL);
    }

    /**
     * Images are created once per key and then handed to every later caller, so a caller that
     * disposes one affects the others.
     */
    public Image getImage( String key )
    {
        Image image = (Image) m_imageMap.get(key);
        // A live image whose display device has been disposed is released and removed, then
        // recreated below from the descriptor.
        if ((image != null) && (!image.isDisposed()) && (image.getDevice().isDisposed()))
        {
            image.dispose();
            m_imageMap.remove(key);
            image = null;
        }
        if (image == null)
        {
            ImageDescriptor imd = getImageDescriptor(key);
            if (imd != null)
            {
                // A key without a descriptor returns null and nothing is cached, so it is looked
                // up again on the next call.
                image = imd.createImage();
                m_imageMap.put(key, image);
            }
        }
        return image;
    }
    
    /**
     * Tries three sources in turn: the path as a resolvable URL, then the plug-ins contributing to
     * the tc_properties extension point, then every registered namespace not starting with
     * org.eclipse. The first descriptor found is returned, or null if there is none.
     */
    private ImageDescriptor getImageDescriptorFromPath( String absoluteImagePath )
    {
        ImageDescriptor id = null;
        URL iconURL = getURLfromResolvedPath( absoluteImagePath );

        if (iconURL != null)
        {
            id = ImageDescriptor.createFromURL( iconURL );
            if( id != null )
            {
                return (id);
            }
        }

        IExtensionPoint ep = null;
        
        try
        {
            // Catching Throwable also covers errors raised when the platform classes cannot be
            // used, and returning here skips both plug-in searches.
            ep = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.tc_properties");
        }
        catch (Throwable t)
        {
            // the extension registry is not available
            return null;
        }

        if (ep != null)
        {
            IExtension[] extensions = ep.getExtensions();
            for( IExtension ext : extensions )
            {
                IConfigurationElement[] elements = ext.getConfigurationElements();
                for( IConfigurationElement e : elements )
                {
                    try
                    {
                        // Each contributing plug-in is asked for the path relative to its own
                        // bundle; exceptions are ignored and the next element is tried.
                        id = AbstractUIPlugin.imageDescriptorFromPlugin( e.getNamespaceIdentifier(),
                        		absoluteImagePath );
                    }
                    catch( Exception ex )
                    {
                    }
                }
                if( id != null )
                {
                    break;
                }
            }
        }

        // if we didn't find the ImageDescriptor then look for the icon in any
        // of the non-eclipse plugins
        if( id == null )
        {
            String namespaces[] = Platform.getExtensionRegistry().getNamespaces();
            String namespaceArray[];
            int count = (namespaceArray = namespaces).length;

            for( int i = 0; i < count; i++ )
            {
                String namespace = namespaceArray[i];
                if( namespace == null || namespace.startsWith( "org.eclipse" ) )
                {
                    continue;
                }
                try
                {
                    id = AbstractUIPlugin.imageDescriptorFromPlugin( namespace, absoluteImagePath);
                }
                catch( Exception ex )
                {
                }
                if( id == null )
                {
                    continue;
                }
                return id;
            }

            return id;
        }

        return id;
    }

    /**
     * Returns an ImageIcon resulting from the string value associated with the key.
     *
     * @param key
     * @return ImageIcon
     *              null if not found, returned object should always be checked
     */
    public ImageIcon getImageIcon(String key)
    {
        if( key == null )
        {
            return null;
        }
        
        // Keys are trimmed, so " a " and "a" share one cache entry.
        key = key.trim();
        if (key.isEmpty())
        {
            return null;
        }

        // An override takes precedence over the cache. A String override is not an ImageIcon, so
        // the code falls through, and getStringValue then returns that string as the image path.
        Object object = overrideTable.get(key);
        if (object == null)
        {
            object = valueCacheIcon.get(key);
        }
        
        if (object instanceof ImageIcon)
        {
            return (ImageIcon) object;
        }
        
        String path = null;
        try
        {
            path = getStringValue(key);
        }
        catch( MissingResourceException localMissingResourceException )
        {
            path = null;
        }

        if( path == null )
        {
            return null;
        }
        
        // The path must be a URL here. A bare bundle path fails, whereas getImageDescriptor also
        // searches the plug-ins for it.
        URL iconURL = getURLfromResolvedPath( path );

        ImageIcon imageicon = null;
        if (iconURL != null)
        {
            ConvertibaleImageIcon convertImgIcon = new ConvertibaleImageIcon(iconURL);
            imageicon = convertImgIcon;
            // ImageIcon loads synchronously, so the status is already known here. A failed load
            // returns null and is not cached.
            if( convertImgIcon.getImageLoadStatus() == MediaTracker.ERRORED )
            {
                logger.error("Failed to load image " +  iconURL + " for entry [" + key + "] in registry [" + registryBaseName + "]!");
                return null;
            }
        }
        // The not-found message is logged only when the icon debug flag is on.
        if (imageicon == null && Debug.isOn("icon") )
        {
            logger.error( "Image [" + key + " = " + path + "] not found in [" + registryBaseName + "]!");
        }

        if (imageicon != null)
        {
            // Only successes are cached. The same instance is returned to later callers, so
            // changes made to it are seen by them.
            valueCacheIcon.put(key, imageicon);
        }
    
        return imageicon;
    }
    
    /**
     * Returns an ImageDescriptor from the string value associated with the key.
     *
     * @param key
     * @return ImageDescriptor
     *              null if not found, returned object should always be checked
     */
    public ImageDescriptor getImageDescriptor(String key)
    {
        if( key == null || key.trim().length() < 1 )
        {
            return null;
        }
        
        key = key.trim();

        // An ImageDescriptor override wins. Any other override, including a string, falls through
        // to the cache and then to the string lookup, where a string override is used as the path.
        Object object = overrideTable.get(key);

        if( !(object instanceof ImageDescriptor) )
        {
        	object = valueCacheIconDesc.get( key );
        }

        if( object instanceof ImageDescriptor )
        {
        	return (ImageDescriptor) object;
        }

        String path = null;
        try
        {
            path = getStringValue(key);
        }
        catch( MissingResourceException localMissingResourceException )
        {
            path = null;
        }

        if( path == null )
        {
            return null;
        }

        // Unlike getImageIcon, this also finds bundle-relative paths through the plug-in search in
        // getImageDescriptorFromPath.
        ImageDescriptor id = getImageDescriptorFromPath( path );
        if (id == null && Debug.isOn("icon")) 
        {
            logger.warn("Image [" + key + " = " + path + "] not found in [" + registryBaseName + "]!");
        }
        if( id != null )
        {
        	valueCacheIconDesc.put( key, id );
        }
        return id;
    }

    public Color getColor( String key )
    {
        // White is the default for missing keys and unrecognised values.
        return getColor( key, Color.white );
    }

    public Color[] getColorArray( String key )
    {
        // The default is a one-element array holding white.
        Color colorArray[] = { Color.white };
        return getColorArray( key, colorArray );
    }

    public Font getFont( String key )
    {
        // With a null default, a missing or badly shaped value gives plain TimesRoman 10.
        return getFont( key, null );
    }

    /**
     * The value must have exactly three comma-separated parts, name, style and size. For example,
     * "Dialog,BOLD|ITALIC,12" gives bold italic 12. Any other shape gives the default font, or a
     * plain TimesRoman font of size 10 when the default is null.
     */
    public Font getFont( String key, Font defaultFont )
    {
        String fontName = "TimesRoman";
        int fontStyle = Font.PLAIN;
        int fontSize = 10;

        // getStringArray logs an error when the key is missing. Null, or any count other than
        // three parts, counts as badly shaped.
        String stringArray[] = getStringArray( key );
        if( ( stringArray == null || stringArray.length != 3 ) && defaultFont != null )
        {
            return defaultFont;
        }
        if( stringArray != null && stringArray.length == 3 )
        {
            fontName = stringArray[0];

            // PLAIN alone gives plain. Otherwise the style part is split on | and only ITALIC and
            // BOLD are recognised, so an unknown word such as BOLDER adds nothing and leaves the
            // style plain.
            if( stringArray[1].equals( "PLAIN" ) )
            {
                fontStyle = Font.PLAIN;
            }
            else
            {
                StringTokenizer tok = new StringTokenizer( stringArray[1], "|" );
                int count = tok.countTokens();

                if( count > 0 )
                {
                    fontStyle = 0;
                    for( int i = 0; i < count; i++ )
                    {
                        String token = tok.nextToken().trim();
                        if( token.equals( "ITALIC" ) )
                        {
                            fontStyle |= Font.ITALIC;
                        }
                        else if( token.equals( "BOLD" ) )
                        {
                            fontStyle |= Font.BOLD;
                        }
                    }
                }
            }

            
            // A size that fails to parse or is not positive keeps the size of 10, even though the
            // value had three parts.
            int tempSize = 0;
            try
            {
            	tempSize = Integer.parseInt( stringArray[2] );
            }
            catch( Exception x )
            {
            }

            if( tempSize > 0 )
            {
                fontSize = tempSize;
            }
        }
        
        // Italic fonts, bold or not, are built by FontHelper.getItalicFont with the bold flag and
        // a last argument of 0; every other style uses the Font constructor directly.
        if ((fontStyle & Font.ITALIC) != 0)
        {
            return FontHelper.getItalicFont(fontName, fontSize, ((fontStyle & Font.BOLD) != 0), 0);
        }
        else
        {
            return new Font(fontName, fontStyle, fontSize);
        }
    }

    /**
     * A single part is a color name from a fixed list, compared ignoring case; an unknown name
     * keeps the default. Three parts are red, green and blue, so "0, 128, 255" gives red 0, green
     * 128, blue 255. Any other count keeps the default. A non-numeric part throws
     * NumberFormatException, and a part outside 0 to 255 makes the Color constructor throw
     * IllegalArgumentException; neither is caught.
     */
    public Color getColor( String key, Color defColor )
    {
        Color ret = defColor;
        String[] stringArray = getStringArray( key );
        if( stringArray == null )
        {
            return defColor;
        }

        if( stringArray.length == 1 )
        {
            String colorValue = stringArray[0];
            if( colorValue.equalsIgnoreCase( "black" ) )
            {
                ret = Color.black;
            }
            else if( colorValue.equalsIgnoreCase( "blue" ) )
            {
                ret = Color.blue;
            }
            else if( colorValue.equalsIgnoreCase( "cyan" ) )
            {
                ret = Color.cyan;
            }
            else if( colorValue.equalsIgnoreCase( "darkGray" ) )
            {
                ret = Color.darkGray;
            }
            else if( colorValue.equalsIgnoreCase( "gray" ) )
            {
                ret = Color.gray;
            }
            else if( colorValue.equalsIgnoreCase( "green" ) )
            {
                ret = Color.green;
            }
            else if( colorValue.equalsIgnoreCase( "lightGray" ) )
            {
                ret = Color.lightGray;
            }
            else if( colorValue.equalsIgnoreCase( "magenta" ) )
            {
                ret = Color.magenta;
            }
            else if( colorValue.equalsIgnoreCase( "orange" ) )
            {
                ret = Color.orange;
            }
            else if( colorValue.equalsIgnoreCase( "pink" ) )
            {
                ret = Color.pink;
            }
            else if( colorValue.equalsIgnoreCase( "red" ) )
            {
                ret = Color.red;
            }
            else if( colorValue.equalsIgnoreCase( "white" ) )
            {
                ret = Color.white;
            }
            else if( colorValue.equalsIgnoreCase( "yellow" ) )
            {
                ret = Color.yellow;
            }
        }
        else if( stringArray.length == 3 )
        {
            int red = 0, green = 0, blue = 0;
            
            red = Integer.valueOf( stringArray[0] );
            green = Integer.valueOf( stringArray[1] );
            blue = Integer.valueOf( stringArray[2] );
            
            ret = new Color(red, green, blue);
        }
        return ret;
    }

    /**
     * The value is a flat list of red, green, blue triples. For example, "255,0,0,0,0,255" has six
     * parts and gives two colors, red then blue. A missing key, a count that is not a multiple of
     * three or a non-numeric part returns the default array.
     */
    public Color[] getColorArray( String key, Color[] defColorArray )
    {
        Color[] ret = null;
        Color[] colorArray = null;
        try
        {
            int count = 0;
            String[] stringArray = getStringArray( key );
            if( stringArray == null )
            {
                return defColorArray;
            }

            // A value made only of commas splits into no parts, passes this check and returns an
            // empty array.
            if( stringArray.length % 3 != 0 )
            {
                return defColorArray;
            }

            colorArray = new Color[stringArray.length / 3];
            int red = 0, green = 0, blue = 0;
            

            // The index advances three times per pass, so each pass consumes one triple and fills
            // the next slot.
            for( int i = 0; i < stringArray.length; )
            {
                String value = null;
                value = stringArray[i++];
                red = Integer.parseInt( value.trim() );

                value = stringArray[i++];
                green = Integer.parseInt( value.trim() );

                value = stringArray[i++];
                blue = Integer.parseInt( value.trim() );
                
                colorArray[count++] = new Color( red, green, blue );
            }

            ret = colorArray;
        }
        catch( NumberFormatException ne )
        {
            return defColorArray;
        }

        return ret;
    }

    /**
     * Swallows every failure, including a missing key, and returns null; newInstanceForEx with the
     * same key reports the cause instead.
     */
    public Object newInstanceFor(String key)
    {
        Object instance = null;
        try
        {
            instance = newInstanceForEx(key);
        }
        catch (Exception e)
        {
        }
        return instance;
    }

    public Object newInstanceForEx(String key)
       throws MissingResourceException, ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        Object instance = null;

        // The value looked up for the key is what Instancer receives; a missing key throws
        // MissingResourceException before Instancer runs.
        instance = Instancer.newInstanceEx(getStringValue(key));

        return instance;
    }

    /**
     * Same as the key-only form, but one argument is passed on to Instancer; every failure gives
     * null.
     */
    public Object newInstanceFor(String key, Object arg)
    {
        Object instance = null;
        try
        {
            instance = newInstanceForEx(key, arg);
        }
        catch (Exception e)
        {
        }
        return instance;
    }

    public Object newInstanceForEx(String key, Object arg)
       throws MissingResourceException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Object instance = null;

        // Every exception from the lookup or from Instancer reaches the caller unchanged.
        instance = Instancer.newInstanceEx(getStringValue(key), arg);

        return instance;
    }

    /**
     * Same pattern with an argument array; every failure gives null.
     */
    public Object newInstanceFor(String key, Object args[])
    {
        Object instance = null;
        try
        {
            instance = newInstanceForEx(key, args);
        }
        catch (Exception e)
        {
        }
        return instance;
    }

    public Object newInstanceForEx(String key, Object args[])
       throws MissingResourceException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
    {
        Object instance = null;
 
        instance = Instancer.newInstanceEx(getStringValue(key), args);
        
        return instance;
    }

    /**
     * Central lookup used by every typed getter. A null or blank key returns null. Otherwise the
     * trimmed key is looked up in the override table, the per-registry cache, the customer locale
     * properties, the customer properties and the search path, in that order. A miss everywhere
     * throws MissingResourceException with the key as message, class name and key.
     */
    private String getStringValue(String key) throws MissingResourceException
    {
        String value = null;

        key = key == null ? null : key.trim();
        if( key == null || key.isEmpty() )
        {
            return null;
        }

        Object objFromOT = overrideTable.get(key);

        // Only string overrides count here. An object stored by setValue under this key is
        // skipped, and the key is then resolved normally.
        if (objFromOT instanceof String)
        {
            return (String) objFromOT;
        }

        Object objFromSearchCache = null;

        objFromSearchCache = valueCacheString.get(key);
        if (objFromSearchCache instanceof String)
        {
            return (String) objFromSearchCache;
        }
        else
        {
            // customer values should override registry values
            if (customerLocale != null)
            {
                value = customerLocale.getProperty(key);
            }
            if( value == null && customer != null )
            {
                value = customer.getProperty( key );
            }
            if (value == null)
            {
                // The first layer holding the key wins. An entry present with a non-string value
                // yields an empty string and also ends the search.
                Iterator it = registrySearchPath.iterator();
                while (it.hasNext())
                {
                    RegistrySearchEntry registrySearchEntry = (RegistrySearchEntry) it.next();
                    value = registrySearchEntry.getValueForKey(key);
                    if (value != null)
                        break;
                }

                if (value == null)
                {
                    throw new MissingResourceException(key, key, key);
                }
            }

            // Values are trimmed and cached per registry, customer values included. A string
            // override set later still wins, because the override table is checked before this
            // cache.
            value = value.trim();
            valueCacheString.put(key, value);
            
            return value;
        }
    }

    public String getRegistryBaseName()
    {
        return registryBaseName;
    }

    /**
     * Logs the search path in order, one layer name per line, at debug level; nothing appears
     * unless debug logging is enabled.
     */
    public void printRegistryHierarchy()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("\n\nPrintout of: ");
        buf.append(registryBaseName);
        buf.append("\n\n");
        Iterator it = registrySearchPath.iterator();
        while (it.hasNext())
        {
            RegistrySearchEntry sp = (RegistrySearchEntry) it.next();
            buf.append(sp.getBaseName());
            buf.append('\n');
        }
        buf.append("\nEnd of Printout........\n\n");

        logger.debug(buf);
    }

    /**
     * Static and independent of any registry: the argument is a resource path, not a key. It is
     * looked up in each bundle whose namespace does not start with org.eclipse, and the first
     * bundle that has it supplies the icon; null means none did.
     */
    public static ImageIcon getImageIconFromPath(String key)
    {
        String namespaces[] = Platform.getExtensionRegistry().getNamespaces();
        String strArray[];
        int count = (strArray = namespaces).length;

        for (int j = 0; j < count; j++)
        {
            String namespace = strArray[j];
            if (namespace == null || namespace.startsWith("org.eclipse"))
            {
                continue;
            }
            URL iconURL = Platform.getBundle(namespace).getResource(key);
            if(iconURL != null)
            {
                ImageIcon theIcon = new ImageIcon( iconURL );
                return(theIcon);
            }
        }
        return null;
    }

    private static String deriveBaseName( Class clazz )
    {
        //
        // first try lookup just like a cache
        //
        String pkgName = clazz.getPackage().getName();
        // The cache is keyed by package, so all classes of one package get the same name whichever
        // class asks first.
        String baseName = mapDeriveBaseName.get(pkgName);
        if ( baseName == null )
        {
            String className = clazz.getName();
            //
            // the base name is the package name followed by the last
            // segment of the package (segments are separated by ".")
            //           com.teamcenter.rac.aif.AIFRegistry
            // returns   com.teamcenter.rac.aif.aif
            //
            int lastIndex = className.lastIndexOf('.');
            // nextToLastIndex is the dot before the last package segment, so the prefix up to and
            // including the last dot gets that segment appended. A one-segment package such as x.Y
            // gives nextToLastIndex -1 and the name x.x.
            if ( lastIndex != -1 )
            {
                int nextToLastIndex = className.lastIndexOf('.', lastIndex-1);
                baseName = className.substring(0,lastIndex+1);
                baseName += className.substring(nextToLastIndex+1,lastIndex);
            }
            else
            {
                baseName = className;
            }
            mapDeriveBaseName.put( pkgName, baseName );
        }
        return baseName;
    }
    // Pairs a registry base name with its properties; a key whose
    // value is not a string is reported as an empty string
    private class RegistrySearchEntry
    {
        private final String baseName;
        private final Properties props;

        private RegistrySearchEntry(String baseName, Properties props)
        {
            super();
            this.baseName = baseName;
            this.props = props;
        }
        
        private String getBaseName()
        {
            return baseName;
        }

        private String getValueForKey(String key)
        {
            // Properties.getProperty returns null for a non-string value, so containsKey tells
            // such an entry apart from an absent key.
            String retValue = props.getProperty(key);
            if (retValue == null && props.containsKey(key))
            {
                return "";
            }
            return retValue;
        }

        public String toString()
        {
            return baseName;
        }
    }

    public String toString()
    {
        // Appends the base name to Object's identity string, so log output shows which registry an
        // instance serves.
        return super.toString() + "/" + registryBaseName;
    }
    
    /**
     * Looks up the string for the key and formats it with MessageFormat,
     * using the substitutions as the arguments ({0}, {1}, ...). Null
     * substitutions are replaced by empty strings.
     * @param key
     * @param substitutions
     * @return the formatted string
     */
    public String getStringWithSubstitution( String key, String ... substitutions )
    {
        List<String> subArgs = new ArrayList<String>();
        for( String sub : substitutions )
        {
            subArgs.add( sub == null ? "" : sub );
        }

        // Because getString falls back to the key, a missing key is itself used as the pattern.
        // For example, the value File {0} of {1} with arguments 3 and null formats as File 3 of .
        // MessageFormat treats single quotes as escapes, so a literal apostrophe in the value must
        // be doubled.
        String strValue = getString( key );
        String result = MessageFormat.format( strValue, subArgs.toArray() );
        
        return result;
    }
}
