package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

import com.teamcenter.rac.util.log.TcLogger;

public final class Registry {

	private final static TcLogger logger = TcLogger.getLogger(Registry.class);

	/**
	 * Plain HashMaps with no locking, as are the per-instance caches. Registries are meant to be
	 * used from one thread.
	 */
	private final static Map<String, Registry> registryCache = new HashMap<String, Registry>();
	private final static Map<String, Object> overrideTable = new HashMap<String, Object>(); // entry override table

	private Map<String, org.eclipse.swt.graphics.Image> m_imageMap = new HashMap<String, org.eclipse.swt.graphics.Image>(); // cache - Image.

	private static Properties customer; // base registry override
	private static Properties customerLocale; // base locale override
	
	private static String baseNameOfDefaultRegistryWhichContainsAllThemingColor = "com.teamcenter.rac.pltheme.pltheme"; 
	private static String baseNameOfRegistryWhichContainsAllThemingColor = baseNameOfDefaultRegistryWhichContainsAllThemingColor;
	
	private String registryBaseName;

	public static class ConvertibaleImageIcon extends ImageIcon {

		private URL iconURL;

		/**
		 * The URL is kept so an SWT ImageDescriptor can be built from the same source as this
		 * Swing icon.
		 */
		public ConvertibaleImageIcon(URL iconURL) {

			super(iconURL);
			this.iconURL = iconURL;
		}

		/**
		 * Obtain the image descriptor for this icon.
		 *
		 * @return ImageDescriptor - the image descriptor
		 */
		public ImageDescriptor getImageDescriptor() {

			if (iconURL != null) {
				return ImageDescriptor.createFromURL(iconURL);
			} else {
				return null;
			}
		}

		/**
		 * Obtain the source URL from which this image descriptor
		 * is obtained.
		 *
		 * @return the source URL, or <code>null</code> if the URL has not
		 * been made available
		 */
		public URL getURL() {

			return iconURL;
		}
	}

	// Everything we need in a single structure
	private class RegistrySearchEntry {
		private final String baseName;
		private final Properties props;

		private RegistrySearchEntry(String baseName, Properties props) {
			this.baseName = baseName;
			this.props = props;
		}
		
		private String getBaseName() {
			return baseName;
		}

		private String getValueForKey(String key) {
			String value = props.getProperty(key);
			// Properties.getProperty returns null for a non-String value. Such a key still counts
			// as present and answers "", which stops the search path at this entry.
			if (value == null && props.containsKey(key)) {
				// key exists but has no string value: return ""
				return "";
			} else {
				// key has a value, or key does not exist (null)
				return value;
			}
		}

		@Override
		public String toString() {
			return this.baseName;
		}
	}

	private final LinkedList<RegistrySearchEntry> registrySearchPath = new LinkedList<RegistrySearchEntry>();
	private final Map<String, Object> valueCacheIcon = new HashMap<String, Object>(); // cache - ImageIcon
	private final Map<String, ImageDescriptor> valueCacheIconDesc = new HashMap<String, ImageDescriptor>(); // cache - ImageDescriptor

	private final Map<String, Object> valueCacheString = new HashMap<String, Object>(); // cache - String

	private static final Map<String, String> mapDeriveBaseName;

	static {
		// Load all the XML registry files within the
		// com.teamcenter.rac.util.registry package directory
		try {
			// XML registries load first; files from rac.config.dir are added after them, one
			// directory per path-separator entry.
			com.teamcenter.rac.util.registry.RegistryXMLLoader.loadXMLRegistry(true); // single thread, no synch
		}
		catch(RuntimeException re) { logger.error(re.getClass().getName(), re); }

		// look here for -Drac.config.dir if possible
		String config = System.getProperty("rac.config.dir");
		if (null != config && config.length() > 0) {
			String[] dirs = config.split(File.pathSeparator);
			for (String dirName : dirs) {
				File searchDir = new File(dirName);
				if (searchDir.exists() && searchDir.isDirectory()) {
					File[] xmlFiles = searchDir.listFiles();
					if (null != xmlFiles && xmlFiles.length > 0)
						for (File f : xmlFiles)
							com.teamcenter.rac.util.registry.Package.loadNode(f);
				}
			}
		}
		
		// customer.properties is a special registry file
		com.teamcenter.rac.util.registry.Node customerNode = getNode("", "customer"); // single thread, no synch
		if (customerNode != null) {
			customer = customerNode.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.BASE);
			customerLocale = customerNode.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.LOCALE);
		}

		// Must be set before any getRegistry(Class) call; static initialisation finishes before
		// any other use of the class.
		mapDeriveBaseName = new HashMap<String, String>(); // single thread, no synch
	}

	/**
	 * Get a Registry then loads imported packages if specified with <code>import</code> property.
	 * <P>Loading is recursive. Values of packages imported earlier take precedence over values of
	 * packages imported later. Values of imported packages are overridden by values specified in
	 * the Registry being loaded.
	 * <P>
	 * 
	 * @param baseName Base name of registry entry, e.g "com.teamcenter.globals.globals".
	 * 
	 * @return A Registry object.
	 * 
	 * @throws MissingResourceException if Registry data not found.
	 */
	public static Registry getRegistry(final String baseName) throws MissingResourceException {
		if (com.teamcenter.rac.util.registry.RegistryLoader.isRunning()) {
			logger.error("Registry is not usable during RegistryLoader processing!");
			return null;
		}
		return initialize(baseName);
	}

	/**
	 * Get a Registry using an object.
	 *
	 * @param obj The object.
	 * @return A Registry object.
	 * @throws MissingResourceException
	 */
	public static Registry getRegistry(Object obj) throws MissingResourceException {

		Registry r = null;

		// A Class argument is used as the class itself rather than java.lang.Class.
		if (obj instanceof Class) {
			r = getRegistry((Class) obj);
		}
		else {
			r = getRegistry(obj.getClass());
		}

		return r;
	}

	/**
	 * Get a Registry derived from the package of the given class. If none is found,
	 * the superclasses are tried in turn (up to, but excluding, java.lang.Object).
	 *
	 * @param clazz The class.
	 * @return A Registry object.
	 * @throws MissingResourceException if no Registry is found for the class or its superclasses
	 */
	public static Registry getRegistry(Class clazz) throws MissingResourceException {
		MissingResourceException mre = null;
		Registry r = null;

		Class c = clazz;
		while (true) {
			try {
				r = initialize(deriveBaseName(c));
				break;
			}
			catch (MissingResourceException e) {
				c = c.getSuperclass();
				// The search stops before java.lang.Object. When no class in the chain has a
				// registry, the exception from the last class tried is thrown.
				if (c == null || c == Object.class) {
					mre = e;
					break;
				}
			}
		}

		if (mre != null) {
			throw mre;
		}

		return r;
	}

	private static Registry initialize(String baseName) throws MissingResourceException {
		// Callers get null, not an exception, while RegistryLoader is running.
		if (com.teamcenter.rac.util.registry.RegistryLoader.isRunning()) {
			logger.error("Registry is not usable during RegistryLoader processing!");
			return null;
		}
		// see if it already exists
		Registry r = registryCache.get(baseName); // single thread, no synch
		// Registries are cached per exact base name for the life of the class loader. Callers must
		// not change a returned registry's identity assumptions.
		if (r == null) {
			// create new and put into table
			r = new Registry(baseName);
		}
		return r;
	}

	private Registry(String baseName) throws MissingResourceException {
		this.registryBaseName = baseName;

		// add this Registry to the searchPathList
		loadPackage(baseName, new HashSet<String>()); // single thread, no synch

		// Caching only after loadPackage succeeds means a base name whose package is missing is
		// never cached. Each later request retries and throws again.
		registryCache.put(baseName, this); // single thread, no synch
	}

	// Load package for a given base name
	private void loadPackage(String baseName, Set<String> importSet) throws MissingResourceException {
		boolean _internal = false;
		String actualBaseName = baseName;

		if (baseName.endsWith("_user")) {
			actualBaseName = baseName.substring(0, baseName.length() - "_user".length());
			_internal = true;
		}

		if (baseName.endsWith("_locale")) {
			actualBaseName = baseName.substring(0, baseName.length() - "_locale".length());
			_internal = true;
		}

		com.teamcenter.rac.util.registry.Node node = getNode(getPkgName(actualBaseName), getNodeName(actualBaseName));
		// A known package without this node is not an error: the registry is still created and
		// cached with nothing from this name.
		if (node == null) {
			return;
		}

		Properties props = node.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.BASE);
		if ( baseName.endsWith("_locale") ) {
			props = node.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.LOCALE);
		}
		if ( baseName.endsWith("_user") ) {
			props = node.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.USER);
		}

		// if this was not an internal request go look for 'user' extensions
		Properties userProps = null;
		// A name ending in "_user" or "_locale" loads only that one property set. Its own user or
		// locale extensions are not added again.
		if (!_internal) {
			try {
				String userRegistryName = baseName + "_user";

				userProps = node.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.USER);
				if (userProps != null) {
					registrySearchPath.add(new RegistrySearchEntry(userRegistryName, userProps));
				}
			}
			catch (Exception e) {
				userProps = null;
			}
		}

		// if this was not an internal request go look for 'locale' extension
		Properties localeProps = null;
		if (!_internal) {
			try {
				String localeRegistryName = baseName + "_locale";

				localeProps = node.getProperties(com.teamcenter.rac.util.registry.Node.PropertyType.LOCALE);
				if (localeProps != null) {
					registrySearchPath.add(new RegistrySearchEntry(localeRegistryName, localeProps));
				}
			}
			catch (Exception e) {
				localeProps = null;
			}
		}

		// Add this to search path (so it takes precedence over back fill stuff)
		if (props != null) {
			registrySearchPath.add(new RegistrySearchEntry(baseName, props));
		}

		loadImportPackages(baseName, props, localeProps, userProps, importSet);
	}

	private void loadImportPackages(String baseName, Properties props, Properties localeProps, Properties userProps, Set<String> importSet) {

		String importsString = null;

		// Only one "import" list is used, taken from user, else locale, else base properties. The
		// lists are not merged.
		if (userProps != null) {
			try {
				importsString = userProps.getProperty("import");
			}
			catch (Exception e) {
			}
		}

		if (importsString == null && localeProps != null) {
			try {
				importsString = localeProps.getProperty("import");
			}
			catch (Exception e) {
			}
		}

		if (importsString == null && props != null) {
			try {
				importsString = props.getProperty("import");
			}
			catch (Exception e) {
			}
		}

		if (importsString != null) {
			String[] imports = createStringArray(importsString, ",");
			for (String importEntry : imports) {
				try {
					// The set is shared across the whole recursion, so an import cycle or repeated
					// import loads once. It does not hold the root base name.
					if(importSet.add(importEntry)) {// avoid same import duplication
						loadPackage(importEntry, importSet);
					}
				} 
				catch (Exception e) {
					logger.debug(baseName + ": Unable to locate import package=" + importEntry);
				}
			}
		}
	}

	private static String getPkgName(String baseName) {
		int ndx = baseName.lastIndexOf(".");
		if (ndx > -1)
			return baseName.substring(0, ndx);
		// A name with no dot maps to the root package "", as used for "customer".
		return "";
	}

	private static String getNodeName(String baseName) {
		String nodeName = baseName;
		int ndx = baseName.lastIndexOf(".");
		if (ndx > -1)
			nodeName = baseName.substring(ndx+1);

		// For "com.a.b.c_locale" the node name is "c". The suffix is cut at its last occurrence.
		ndx = nodeName.lastIndexOf("_locale");
		if (ndx > -1)
			nodeName = nodeName.substring(0, ndx);

		ndx = nodeName.lastIndexOf("_user");
		if (ndx > -1)
			nodeName = nodeName.substring(0, ndx);

		return nodeName;
	}

	private static com.teamcenter.rac.util.registry.Node getNode(String pkgName, String nodeName) {
		com.teamcenter.rac.util.registry.Package pkg = com.teamcenter.rac.util.registry.Package.getPackageForFQName(pkgName);
		if (pkg == null)
			throw new MissingResourceException("Unable to get com.teamcenter.rac.util.registry.Package for FQName: " + pkgName, pkgName, nodeName);

		com.teamcenter.rac.util.registry.Node n = pkg.getNodeNamed(nodeName);
		return n;
	}

	private String[] createStringArray(final String value, String separator) {
		// don't use StringTokenizer! It cuts delimiters from the input (when use single symbols).
		// it /can/ also do so if separator is a multi-symbol string.

		if ((value == null) || (value.length() <= 0))
			return null;

		// Parts are trimmed only when the value contains a space. "a, b" gives "a" and "b", but a
		// tab with no space is kept.
		boolean removeWhiteSpace = false;
		if (value.indexOf(" ") > -1) // checking for spaces should be done when the registry entry is stored
			removeWhiteSpace = true;

		if (separator == null)
			separator = ",";

		// String.split takes a regular expression, so a separator such as "|" or "." matches
		// differently from its literal character. Trailing empty parts are dropped: "a,b,," gives
		// two elements.
		String[] output = value.split(separator);

		if (removeWhiteSpace) {
			for (int i = 0; i < output.length; i++) {
				String orig = output[i];
				String str = orig.trim();
				if (orig.length() != str.length() && logger.isDebugEnabled()) {
					logger.debug("Unnecessary spaces in registry string\n" + value);
				}
				output[i] = str;
			}
		}

		return output;
	}

	/**
	 * Gets specified Registry entry.
	 *
	 * @param  ident - The extended identifier for your string data, e.g. "aifrcp.NAME"
	 * @return The String data based on the extended identifier; or extended identifier if not found
	 */
	public String getString(String ident) {
		String result = null;
		try {
			result = getStringValue(ident);
		}
		catch (MissingResourceException mre) {
			// A missing entry returns the untrimmed identifier, so the key text shows in the UI.
			logger.info("Entry [" + ident + "] not found in registry [" + registryBaseName + "]!", mre);
			result = ident;
		}

		return result;
	}

	/**
	 * Returns specified Registry entry.
	 *
	 * @param  ident - The extended identifier for your string data, e.g. "aifrcp.NAME"
	 * @param  defaultValue - if Registry entry is not found, returns this default value
	 * @return The String data based on the extended identifier or the default value
	 */
	public String getString(String ident, String defaultValue) {
		String result = null;
		try {
			result = getStringValue(ident);
		}
		catch (MissingResourceException mre) {
			result = defaultValue;
		}

		return result;
	}

	/**
	 * Gets specified color from current theme.
	 *
	 * @param  ident - The extended identifier for your string data, e.g. "AIFSpecListTable.selectedForeground"
	 * @param  defaultValue - if the current theme does not contain such color, returns this default color
	 * @return Color from current theme or default value
	 */
	public static Color getColorForSwingComponent(String ident, Color defaultValue) {

		Color result = null;
		Registry registry = getRegistry(baseNameOfRegistryWhichContainsAllThemingColor);
		result = registry.getColor(ident, defaultValue);
		// Reached when the entry names no known colour. Color.decode throws NumberFormatException
		// for undecodable text. If defaultValue is null and the entry is missing, getStringValue
		// throws MissingResourceException.
		if (result == null)
			result = Color.decode(registry.getStringValue(ident));
		
		return result;
	}
	
	/**
	 * Gets specified color from current theme.<P>
	 * If there is no reference to color in current theme, returns the same reference from the default theme.<P>
	 * If there is no reference to color in the default theme, throws MissingResourceException
	 *
	 * @param  ident - The extended identifier for your color data, e.g. "AIFSpecListTable.selectedForeground"
	 */
	public static Color getColorForSwingComponent(String ident) {

		Color result = null;
		Registry registry = getRegistry(baseNameOfRegistryWhichContainsAllThemingColor);
		
		try {
			result = registry.getColor(ident, null);
			if (result == null)
				// here we would get a MissingResourceException error
				result = Color.decode(registry.getStringValue(ident)); 
		}
		catch (MissingResourceException mre) {
			logger.error("Entry [" + ident + "] not found in registry [" + baseNameOfRegistryWhichContainsAllThemingColor + "]!", mre);
			result = getColorForSwingComponentFromDefaultTheme(ident);
		}
		
		return result;
	}
	
	private static Color getColorForSwingComponentFromDefaultTheme(String ident) {
		Color result = null;
		Registry registry = getRegistry(baseNameOfDefaultRegistryWhichContainsAllThemingColor);
		
		result = registry.getColor(ident, null);		
		if (result == null)
			result = Color.decode(registry.getStringValue(ident));

		return result;
	}
	

	/**
	 * Enter {identifier=value} in the override table.
	 * 
	 * @param ident 	Identifier of queried value
	 * @param value 	Value we want to enter
	 */
	public static void setString(String ident, String value) {

		String str = "";
		if (value == null)
			str = "";
		else
			str = value.trim();

		// Values are trimmed and null is stored as "". This shadows every registry's entry for the
		// identifier.
		overrideTable.put(ident, str);
	}

	public static void setValue(String ident, Object value) {
		// Non-String values, such as an ImageIcon, are seen only by the matching image lookups.
		// getStringValue ignores them.
		Object input = value;
		if (input == null)
			input = "";
		else if (input instanceof String)
			input = ((String) value).trim();

		overrideTable.put(ident, input);
	}

	// Array string access
	public String[] getStringArray(String ident) {
		return getStringArray(ident, null);
	}

	public String[] getStringArray(String ident, String separator) {
		String str = null;
		try {
			str = getStringValue(ident);
		}
		catch (MissingResourceException mre) {
			logger.error("Entry [" + ident + "] not found in registry [" + registryBaseName + "]!", mre);
			return null;
		}

		return createStringArray(str, separator);
	}

	// Array string access with default()
	public String[] getStringArray(String ident, String separator, final String defaultValue) {
		String str = null;
		try {
			str = getStringValue(ident);
		}
		catch (MissingResourceException mre) {
			str = defaultValue;
		}
		return createStringArray(str, separator);
	}

	// Single character access with default()
	public char getChar(String ident, char defaultValue) {
		try {
			String value = getStringValue(ident);
			// An empty value gives the default; otherwise only the first character is used.
			if (value.length() <= 0)
				return defaultValue;

			return value.charAt(0);
		}
		catch (MissingResourceException mre) {
			return defaultValue;
		}
	}

	// Boolean access with default()
	public boolean getBoolean(String ident, boolean defaultValue) {

		String strval = null;
		try {
			strval = getStringValue(ident);
			// Parsing is lenient: "yes", "1", "T" or "y" give true. Only a missing entry yields
			// defaultValue.
			if (!strval.equals("true") && !strval.equals("false")) { // invalid boolean value
				if (logger.isInfoEnabled()) logger.error("boolean value of registry entry (" + ident + ") should have a value of "
						+ "true or false instead of (" + strval + ")");
				// for backward compatibility
				boolean b = Boolean.valueOf(strval);
				if (b || strval.equals("1") || strval.equalsIgnoreCase("T") || strval.equalsIgnoreCase("YES")
						|| strval.equalsIgnoreCase("y")) {
					return true;
				}
				else {
					return false;
				}
			}
			return Boolean.valueOf(strval);
		}
		catch (MissingResourceException mre) {
			return defaultValue;
		}
	}

	// integer access with default()
	public int getInt(String ident, int defaultValue) {
		try {
			String strval = getStringValue(ident);
			// A value that is not an integer throws NumberFormatException. Only a missing entry
			// returns defaultValue.
			return Integer.parseInt(strval);
		}
		catch (MissingResourceException mre) {
			return defaultValue;
		}
	}

	// long access with default()
	public long getLong(String ident, long defaultValue) {
		try {
			String strval = getStringValue(ident);
			// As in getInt, only a missing entry yields the default; non-numeric text throws.
			return Long.valueOf(strval).longValue();
		}
		catch (MissingResourceException mre) {
			return defaultValue;
		}
	}

//	ImageIcon access with default(), resized to the given width and height
	public ImageIcon getImageIcon(String ident, int width, int height, ImageIcon defaultValue) {
		// The default is resized like a found icon. Null is returned only when both are missing.
		ImageIcon icon = getImageIcon(ident);
		if (icon == null)
			icon = defaultValue;

		if (icon != null)
			return ImageUtilities.resize(icon, width, height);
		else
			return null;
	}

//	ImageIcon access, resized to the given width and height
	public ImageIcon getImageIcon(String ident, int width, int height) {
		ImageIcon icon = getImageIcon(ident);
		if (icon != null)
			return ImageUtilities.resize(icon, width, height);
		else
			return null;
	}

//	ImageIcon access with default()
	public ImageIcon getImageIcon(String ident, ImageIcon defaultValue) {
		ImageIcon icon = getImageIcon(ident);

		if (icon == null)
			icon = defaultValue;

		return icon;
	}

	// Add an overlay
	public ImageIcon getOverlayImageIcon(String key1, String key2, int orientation) {
		return this.getOverlayImageIcon(new String[] { key1, key2 }, orientation);
	}

	public ImageIcon getOverlayImageIcon(String[] keys, int orientation) {
		ImageIcon icon = null;

		if (keys != null) {
			for (String key : keys) {
				// Icons are folded left to right, each overlaid on the result so far.
				icon = ImageUtilities.overlay(icon, getImageIcon(key), orientation);
			}
		}

		return icon;
	}

	// Combine icons into a union
	public ImageIcon getUnionImageIcon(String[] keys, boolean gap, Color borderColor) {
		if (keys == null || keys.length < 1) {
			return null;
		}

		// get all ImageIcons
		//
		List<ImageIcon> icons = new ArrayList<ImageIcon>();
		int w = 0;
		int h = 0;
		for (String key : keys) {
			// Keys without an icon are skipped. A list where none resolve gives null.
			ImageIcon i = getImageIcon(key);
			if (i != null) {
				icons.add(i);
				// With gap, every icon is resized to the largest width and largest height found.
				// Icons of 16x16 and 24x20 both become 24x20 before the union.
				if (gap) {
					if (w < i.getIconWidth())
						w = i.getIconWidth();

					if (h < i.getIconHeight())
						h = i.getIconHeight();
				}
			}
		}

		// combine all ImageIcons
		//
		ImageIcon icon = null;
		if (!icons.isEmpty()) {
			icon = icons.get(0);
			if (gap)
				icon = ImageUtilities.resize(icon, w, h);

			for (int i = 1; i < icons.size(); i++) {
				ImageIcon i2 = icons.get(i);
				if (gap)
					i2 = ImageUtilities.resize(i2, w, h);

				icon = ImageUtilities.union(icon, i2, borderColor);
			}
		}

		return icon;
	}

	public ImageIcon getUnionImageIcon(String key1, String key2, Color borderColor) {
		return this.getUnionImageIcon(new String[] { key1, key2 }, borderColor);
	}

	public ImageIcon getUnionImageIcon(String[] keys, Color borderColor) {
		ImageIcon icon = null;

		if (keys != null) {
			for (String key : keys) {
				// Missing icons are passed to union as null. The fold starts from null.
				icon = ImageUtilities.union(icon, getImageIcon(key), borderColor);
			}
		}

		return icon;
	}

	// Convert from platform URL to its actual URL that File system understand
	//
	private URL getURLfromResolvedPath(final String path) {
		URL convertedURL = null;

		try {
			convertedURL = FileLocator.resolve(new URL(path));
		}
		catch (MalformedURLException e) {
			logger.error(e.getClass().getName(), e);
		}
		catch (IOException e) {
			logger.error(e.getClass().getName(), e);
		}

		return convertedURL;
	}

	/**
	 * @param ident registry key
	 * @return registry value. image path is build based on string path read from registry.
	 *         If the image can be found, it is returned (and cached). Otherwise null.
	 */
	public org.eclipse.swt.graphics.Image getImage(String ident) {
		org.eclipse.swt.graphics.Image image = m_imageMap.get(ident); // single thread, no synch

		// if we got image from cache but the device is already disposed, discard
		if (image != null && !image.isDisposed() && image.getDevice().isDisposed()) {
			image.dispose();
			m_imageMap.remove(ident);
			image = null;
		}
		// if no cached image is available, create new one and put into cache (single thread, no synch)
		if (image == null) {
			ImageDescriptor id = getImageDescriptor(ident);
			if (id != null) {
				image = id.createImage();
				m_imageMap.put(ident, image);
			}
		}

		return image;
	}

	//
	// @param path
	// @return An ImageDescriptor for the path, resolved as a URL first, then within the bundles
	// contributing to the tc_properties extension point, then within any non-Eclipse bundle.
	//
	private ImageDescriptor getImageDescriptorFromPath(final String path) {

		ImageDescriptor image = null;

		// A plain bundle-relative path fails as a URL here; the error is logged and the lookup
		// falls through to the bundle search.
		URL sourceURL = getURLfromResolvedPath(path);
		if (sourceURL != null) {
			image = ImageDescriptor.createFromURL(sourceURL);

			if (image != null) {
				return image;
			}
		}

		IExtensionPoint myExtensionPoint = null;
		try {
			// Outside a running OSGi platform this can throw. That case yields null rather than
			// continuing to the namespace search.
			myExtensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.tc_properties");
		}
		catch (Throwable t) {
			return null;
		}

		if (myExtensionPoint != null) {
			for (IExtension myPoint : myExtensionPoint.getExtensions()) {
				for (IConfigurationElement installedBundle : myPoint.getConfigurationElements()) {
					try {
						image = AbstractUIPlugin.imageDescriptorFromPlugin(installedBundle.getNamespaceIdentifier(), path);
					}
					catch (Exception e) {
						continue; // try the next bundle
					}
				}
				// The search stops at the first extension whose contributing bundles produced a
				// descriptor.
				if (image != null)
					break;
			}
		}

		// If we still couldn't load, then try for the first bundle matching the
		// string given.

		if (image == null) {
			for (String myNamespace : Platform.getExtensionRegistry().getNamespaces()) {

				// Only non-Eclipse namespaces are tried, and the first descriptor found is
				// returned.
				if (myNamespace == null || myNamespace.startsWith("org.eclipse"))
					continue; // skip Eclipse platform bundles

				try {
					image = AbstractUIPlugin.imageDescriptorFromPlugin(myNamespace, path);
				}
				catch (Exception e) {
					continue; // try the next bundle
				}

				if (image != null) {
					return image;
				}
			}
		}

		return image;
	}

	public ImageIcon getImageIcon(String ident) {
		if (ident == null)
			return null;

		String qid = ident.trim();
		if (qid.isEmpty())
			return null;

		// When an override exists but is not an ImageIcon, the icon cache is skipped and the
		// override's text is used as the image path.
		Object obj = overrideTable.get(qid);
		if (obj == null)
			obj = valueCacheIcon.get(qid);

		if (obj instanceof ImageIcon) {
			return (ImageIcon) obj;
		}

		String str = null;
		try {
			str = getStringValue(qid);
		}
		catch (MissingResourceException mre) {
		}
		if (str == null)
			return null;

		URL sourceURL = getURLfromResolvedPath(str);
		ImageIcon icon = null;

		if (sourceURL != null) {
			icon = new ConvertibaleImageIcon(sourceURL);

			// An icon that failed to load is dropped, not cached, so the load is attempted again
			// on the next call.
			if (icon.getImageLoadStatus() == java.awt.MediaTracker.ERRORED) {
				logger.error("Failed to load image " + sourceURL + " for entry [" + qid + "] in registry ["
						+ registryBaseName + "]!");
				return null;
			}
		}

		if ((icon == null)
				&& com.teamcenter.rac.util.log.Debug.isOn("icon")) {
			logger.error("Image [" + qid + " = " + str + "] not found in [" + registryBaseName + "]!");
		}

		// Only successful loads are cached. A missing entry or path is looked up again each time.
		if (icon != null) {
			valueCacheIcon.put(qid, icon); // single thread, no synch
		}

		return icon;
	}

	/**
	 * @param ident
	 * @return An ImageDescriptor for the specified icon
	 *
	 */
	public ImageDescriptor getImageDescriptor(String ident) {
		if (ident == null || ident.trim().length() < 1)
			return null;

		String qid = ident.trim();
		Object obj = overrideTable.get(qid);
		// Unlike getImageIcon, a non-ImageDescriptor override still lets the descriptor cache
		// answer.
		if (!(obj instanceof ImageDescriptor))
			obj = valueCacheIconDesc.get(qid);

		if (obj instanceof ImageDescriptor)
			return (ImageDescriptor) obj;

		String str = null;
		try {
			str = getStringValue(qid);
		}
		catch (MissingResourceException mre) {
		}
		if (str == null)
			return null;

		ImageDescriptor desc = getImageDescriptorFromPath(str);

		if (desc == null && com.teamcenter.rac.util.log.Debug.isOn("icon")) {
			logger.warn("Image [" + qid + " = " + str + "] not found in [" + registryBaseName + "]!");
		}
		if (desc != null) {
			valueCacheIconDesc.put(qid, desc);
		}
		return desc;
	}

	// Color access with default()
	/**
	 * Gets color, with white as default.
	 *
	 * @param ident - The extended identifier for your Color data, e.g. "AIFSpecListTable.selectedForeground"
	 * @return Color value based on the extended identifier
	 * @see Registry#getColor(String ident, Color defaultValue)
	 */
	public Color getColor(String ident) {
		return getColor(ident, Color.white);
	}

	public Color[] getColorArray(String ident) {
		return getColorArray(ident, new Color[] { Color.white });
	}

	/**
	 * Gets font.
	 *
	 * @param ident - The extended identifier for your Font data
	 * @return Font value based on the extended identifier
	 */
	public Font getFont(String ident) {
		return getFont(ident, null);
	}

	/**
	 * Gets Font; defaultValue, or "TimesRoman", plain, size 10 when it is null, is used where the
	 * entry gives no value.
	 *
	 * @param ident - The extended identifier
	 * @param defaultValue the font for a missing or malformed entry
	 */
	public Font getFont(String ident, Font defaultValue) {

		String name = "TimesRoman";
		int type = Font.PLAIN;
		int size = 10;

		String[] str_data = getStringArray(ident);
		// The entry must have exactly three parts, "name,style,size", e.g.
		// "Dialog,BOLD|ITALIC,12". Any other shape gives defaultValue, or TimesRoman, plain, 10. A
		// missing entry also logs an error through getStringArray.
		if ((str_data == null || str_data.length != 3) && defaultValue != null) {
			return defaultValue;
		}
		if (str_data != null && str_data.length == 3) {
			name = str_data[0];

			if (str_data[1].equals("PLAIN")) {
				type = Font.PLAIN;
			}
			else {
				StringTokenizer tokenizer = new StringTokenizer(str_data[1], "|");
				int count = tokenizer.countTokens();
				if (count > 0) {
					// Style tokens are "|"-separated. Unknown tokens are ignored, so "UNDERLINE"
					// alone gives PLAIN.
					type = 0;
					for (int k = 0; k < count; k++) {
						String str = tokenizer.nextToken().trim();
						if (str.equals("ITALIC"))
							type |= Font.ITALIC;
						else if (str.equals("BOLD"))
							type |= Font.BOLD;
					}
				}
			}

			int s = 0;
			try {
				s = Integer.parseInt(str_data[2]);
			}
			catch (Exception e) {
				s = 0;
			}
			// A size that is zero, negative or not a number keeps the size of 10.
			if (s > 0)
				size = s;
		}

		Font f;
		// Italic fonts go through FontHelper with the bold flag. Other styles use the Font
		// constructor directly.
		if ((type & Font.ITALIC) != 0) {
			boolean b = ((type & Font.BOLD) != 0);
			f = FontHelper.getItalicFont(name, size, b, 0);
		}
		else
			f = new Font(name, type, size);

		return f;
	}

	public Color getColor(String ident, Color defaultValue) {

		Color color = defaultValue;

		String[] str_data = getStringArray(ident, null, null);
		if (str_data == null)
			return defaultValue;

		// Any part count other than 1 or 3 keeps defaultValue. For three parts, non-integer text
		// throws NumberFormatException, and a value outside 0-255 throws IllegalArgumentException
		// from Color.
		if (str_data.length == 1) {
			String namedColor = str_data[0];
			// An unrecognised single name leaves color null, not defaultValue.
			// getColorForSwingComponent relies on that null to retry the raw text with
			// Color.decode, e.g. "#FF8000".
			color = getColorValueFromColorConstant(namedColor);
			// A "SystemColor." name replaces the constant lookup and is then adjusted by the
			// entry's .contrast, .brightness and .darken keys.
			if (namedColor.contains("SystemColor.")) {
				color = getColorFromSystemColors(namedColor, ident);
			}
		}
		else if (str_data.length == 3) {
			int r = Integer.valueOf(str_data[0]);
			int g = Integer.valueOf(str_data[1]);
			int b = Integer.valueOf(str_data[2]);

			color = new Color(r, g, b);
		}

		return color;
	}

	/**
	 * Reads a System Color and applies the "contrast", "brightness" and "darken"
	 * entries of the registry entry, if given.
	 *
	 * @param name A string identifier for the desired System Color
	 * @param id   The identifier for the registry entry currently being parsed
	 * @return The adjusted System Color, or null if the name is unknown
	 */
	private Color getColorFromSystemColors(String name, String id) {

		Color color = null;

		if ("SystemColor.desktop".equals(name))
			color = SystemColor.desktop;
		else if ("SystemColor.activeCaption".equals(name))
			color = SystemColor.activeCaption;
		else if ("SystemColor.activeCaptionText".equals(name))
			color = SystemColor.activeCaptionText;
		else if ("SystemColor.activeCaptionBorder".equals(name))
			color = SystemColor.activeCaptionBorder;
		else if ("SystemColor.inactiveCaption".equals(name))
			color = SystemColor.inactiveCaption;
		else if ("SystemColor.inactiveCaptionText".equals(name))
			color = SystemColor.inactiveCaptionText;
		else if ("SystemColor.inactiveCaptionBorder".equals(name))
			color = SystemColor.inactiveCaptionBorder;
		else if ("SystemColor.window".equals(name))
			color = SystemColor.window;
		else if ("SystemColor.windowBorder".equals(name))
			color = SystemColor.windowBorder;
		else if ("SystemColor.windowText".equals(name))
			color = SystemColor.windowText;
		else if ("SystemColor.menu".equals(name))
			color = SystemColor.menu;
		else if ("SystemColor.menuText".equals(name))
			color = SystemColor.menuText;
		else if ("SystemColor.text".equals(name))
			color = SystemColor.text;
		else if ("SystemColor.textText".equals(name))
			color = SystemColor.textText;
		else if ("SystemColor.textHighlight".equals(name))
			color = SystemColor.textHighlight;
		else if ("SystemColor.textHighlightText".equals(name))
			color = SystemColor.textHighlightText;
		else if ("SystemColor.textInactiveText".equals(name))
			color = SystemColor.textInactiveText;
		else if ("SystemColor.control".equals(name))
			color = SystemColor.control;
		else if ("SystemColor.controlText".equals(name))
			color = SystemColor.controlText;
		else if ("SystemColor.controlHighlight".equals(name))
			color = SystemColor.controlHighlight;
		else if ("SystemColor.controlLtHighlight".equals(name))
			color = SystemColor.controlLtHighlight;
		else if ("SystemColor.controlShadow".equals(name))
			color = SystemColor.controlShadow;
		else if ("SystemColor.controlDkShadow".equals(name))
			color = SystemColor.controlDkShadow;
		else if ("SystemColor.scrollbar".equals(name))
			color = SystemColor.scrollbar;
		else if ("SystemColor.info".equals(name))
			color = SystemColor.info;
		else if ("SystemColor.infoText".equals(name))
			color = SystemColor.infoText;

		if (color != null) {
			// Order matters: contrast, then brightness, then darken, each working on the previous
			// result. Missing or unparsable keys leave the colour unchanged.
			color = readContrastValue(id, color);
			color = readBrightnessValue(id, color);
			color = readDarkenValue(id, color);
		}

		return color;
	}

	private Color readDarkenValue(String id, Color color) {

		Color resultColor = color;

		String darkenKey = id + ".darken";

		try {
			String darkenString = getStringValue(darkenKey);

			if (darkenString != null) {
				double darkenAmount = Double.parseDouble(darkenString);
				// Darken is lightening by the negated amount; a value of 0.2 becomes
				// lighten(color, -0.2).
				resultColor = ColorUtilities.lighten(color, darkenAmount * -1);
			}

		}
		catch (MissingResourceException | NumberFormatException mre) {

		}

		return resultColor;
	}

	private Color readBrightnessValue(String id, Color color) {

		Color resultColor = color;

		String brightnessKey = id + ".brightness";

		try {

			String brightnessString = getStringValue(brightnessKey);

			if (brightnessString != null) {
				double brightnessAmount = Double.parseDouble(brightnessString);
				resultColor = ColorUtilities.lighten(color, brightnessAmount);
			}

		}
		catch (MissingResourceException | NumberFormatException mre) {

		}

		return resultColor;
	}

	private Color readContrastValue(String id, Color color) {
		Color resultColor = color;

		String contrastKey = id + ".contrast";
		try {
			String contrastValue = getStringValue(contrastKey);

			if (contrastValue != null) {
				// Accepts "value" or "value,slope,middle". Any other part count leaves the colour
				// unchanged.
				String[] contrastData = contrastValue.split(",");
				if (contrastData.length == 3) {
					double contrastValueDouble = Double.parseDouble(contrastData[0]);
					double contrastSlope = Double.parseDouble(contrastData[1]);
					double contrastBigMiddle = Double.parseDouble(contrastData[2]);
					resultColor = ColorUtilities.contrast(color, contrastValueDouble, contrastSlope, contrastBigMiddle);
				}
				else if (contrastData.length == 1) {
					double contrastValueDouble = Double.parseDouble(contrastData[0]);
					resultColor = ColorUtilities.contrast(color, contrastValueDouble);
				}
			}
		}
		catch (MissingResourceException | NumberFormatException mre) {

		}

		return resultColor;
	}

	private Color getColorValueFromColorConstant(String colorString) {

		Color color = null;

		if (colorString.equalsIgnoreCase("black"))
			color = Color.black;
		else if (colorString.equalsIgnoreCase("blue"))
			color = Color.blue;
		else if (colorString.equalsIgnoreCase("cyan"))
			color = Color.cyan;
		else if (colorString.equalsIgnoreCase("darkGray"))
			color = Color.darkGray;
		else if (colorString.equalsIgnoreCase("gray"))
			color = Color.gray;
		else if (colorString.equalsIgnoreCase("green"))
			color = Color.green;
		else if (colorString.equalsIgnoreCase("lightGray"))
			color = Color.lightGray;
		else if (colorString.equalsIgnoreCase("magenta"))
			color = Color.magenta;
		else if (colorString.equalsIgnoreCase("orange"))
			color = Color.orange;
		else if (colorString.equalsIgnoreCase("pink"))
			color = Color.pink;
		else if (colorString.equalsIgnoreCase("red"))
			color = Color.red;
		else if (colorString.equalsIgnoreCase("white"))
			color = Color.white;
		else if (colorString.equalsIgnoreCase("yellow"))
			color = Color.yellow;

		return color;
	}

	public Color[] getColorArray(String ident, Color[] defaultValue) {

		Color c[] = null;
		String str_data[] = getStringArray(ident);
		if (str_data == null)
			return defaultValue;

		// Values are RGB triples, e.g. "255,0,0,0,0,255" gives red and blue. A count that is not a
		// multiple of 3, or any non-integer part, returns the whole defaultValue.
		if (str_data.length % 3 != 0) {
			return defaultValue;
		}

		int k = 0, r, g, b;
		c = new Color[str_data.length / 3];
		for (int i = 0; i < str_data.length;) {
			try {
				r = Integer.parseInt(str_data[i++].trim());
				g = Integer.parseInt(str_data[i++].trim());
				b = Integer.parseInt(str_data[i++].trim());
				c[k++] = new Color(r, g, b);
			}
			catch (NumberFormatException ne) {
				c = defaultValue;
				break;
			}
		}

		return c;
	}

	public Object newInstanceFor(String qid) {
		Object instance = null;

		// Every failure, including a missing entry or class, is swallowed and gives null. Use
		// newInstanceForEx to see the cause.
		try {
			instance = newInstanceForEx(qid);
		}
		catch (Exception e) {

		}

		return instance;
	}

	public Object newInstanceForEx(String qid)
			throws MissingResourceException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		String classname = getStringValue(qid);
		return Instancer.newInstanceEx(classname);
	}

	public Object newInstanceFor(String qid, Object arg) {
		Object instance = null;

		try {
			instance = newInstanceForEx(qid, arg);
		}
		catch (Exception e) {

		}

		return instance;
	}

	public Object newInstanceForEx(String qid, Object arg) throws MissingResourceException, ClassNotFoundException,
			NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		String classname = getStringValue(qid);
		return Instancer.newInstanceEx(classname, arg);
	}

	public Object newInstanceFor(String qid, Object[] args) {
		Object instance = null;

		try {
			instance = newInstanceForEx(qid, args);
		}
		catch (Exception e) {

		}

		return instance;
	}

	public Object newInstanceForEx(String qid, Object[] args) throws MissingResourceException, ClassNotFoundException,
			NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		String classname = getStringValue(qid);
		return Instancer.newInstanceEx(classname, args);
	}

	/**
	 * Method : getStringValue
	 * Returns the String data based on the extended identifier.
	 * Search order is : user overriden in memory data (from overrideTable)
	 *                 : previously found values (from valueCacheString)
	 *                 : locale user overrides (if available) (from customerLocale)
	 *                 : user overrides (if available)		(from customer)
	 *                 : registry search path (from first individual RegistrySearchEntry to last individual RegistrySearchEntry)
	 *                 : throws exception if couldn't find
	 *
	 * @param ident The extended identifier for your String data, e.g. "aifrcp.NAME"
	 * @return The String data based on the extended identifier, or null for a null or empty identifier
	 * @throws MissingResourceException if the entry is not found
	 */
	private String getStringValue(final String ident) throws MissingResourceException {
		// A null or blank identifier returns null instead of throwing. Callers that use the result
		// directly need a non-blank identifier.
		String qid = (ident == null) ? null : ident.trim();
		if (qid == null)
			return null;

		if (qid.isEmpty())
			return null;

		// The override table is static, so setString and setValue affect every registry. Overrides
		// are checked before the cache, so a later override still wins over a cached value. Only
		// String values are seen here.
		Object obj = overrideTable.get(qid);
		if (obj instanceof String) {
			return (String) obj;
		}

		obj = valueCacheString.get(qid);
		if (obj instanceof String) {
			return (String) obj;
		}

		String value = null;

		// customerLocale and customer are shared by all registries and beat every entry on the
		// search path.
		if (customerLocale != null)
			value = customerLocale.getProperty(qid);

		if (value == null && customer != null)
			value = customer.getProperty(qid);

		if (value == null) {
			for (RegistrySearchEntry e : registrySearchPath) {
				value = e.getValueForKey(qid);
				if (value != null)
					break;
			}
		}

		if (value != null) {
			// Values are trimmed and then cached per registry. A found empty value caches "". A
			// missing key is not cached, so it is searched again on each call.
			value = value.trim();
			valueCacheString.put(qid, value); // single thread, no synch
		}
		else {
			throw new MissingResourceException(qid, qid, qid);
		}

		return value;
	}

	/**
	 * Returns the Registry base name (which is the name of Registry Node).
	 *
	 * @return the base name.
	 */
	public String getRegistryBaseName(){
		return registryBaseName;
	}

	/**
	 * Prints the hierarchy of the search path i.e. the import packages
	 * of this Registry.
	 */
	public void printRegistryHierarchy() {
		// debug method
		StringBuilder sb = new StringBuilder();
		sb.append("\n\nPrintout of: ");
		sb.append(registryBaseName);
		sb.append("\n\n");

		// Entries print in lookup order, so the first line wins for a duplicated key.
		for (RegistrySearchEntry e: registrySearchPath) {
			sb.append(e.getBaseName());
			sb.append('\n');
		}

		sb.append("\nEnd of Printout........\n\n");
		logger.debug(sb);
	}

	/**
	 * Gets ImageIcon from OSGi Bundles.
	 * Looks for the image path in all installed bundles except the Eclipse platform ones
	 * and returns the first image found, or null.
	 */
	public static ImageIcon getImageIconFromPath(String str) {
		ImageIcon value = null;
		for(String s : Platform.getExtensionRegistry().getNamespaces()){
			// Eclipse platform bundles are skipped. The first other bundle holding the path wins,
			// so the result depends on namespace order.
			if (s == null || s.startsWith("org.eclipse"))
				continue; // skip Eclipse platform bundles
			Bundle b = Platform.getBundle(s);
			URL iconURL = b.getResource(str);
			if (iconURL != null) {
				value = new ImageIcon(iconURL);
				return value;
			}
		}
		return value;
	}

	private static String deriveBaseName(Class clazz) {

		String pkgName = clazz.getPackage().getName();
		String baseName = mapDeriveBaseName.get(pkgName);
		if (baseName == null) {
			final String className = clazz.getName();
			final int lastPeriod = className.lastIndexOf(java.lang.Character.valueOf('.').charValue());

			if (lastPeriod != -1) {
				// package name followed by the last segment of the package name
				int begin = className.lastIndexOf('.', lastPeriod - 1);
				// For "com.a.b.Foo" this gives "com.a.b.b": the package followed by its last
				// segment. For "a.Foo", begin is -1 and the result is "a.a".
				baseName = className.substring(0, lastPeriod + 1) + className.substring(begin + 1, lastPeriod);
			} 
			else {
				baseName = className;
			}
			
			// Keyed by package name, since the result depends only on the package. All classes of
			// a package share one base name.
			mapDeriveBaseName.put(pkgName, baseName);
		}
		
		return baseName;
	}

	@Override
	public String toString() {
		return super.toString() + "/" + registryBaseName;
	}

	public String getStringWithSubstitution(String key, String... subst) {
		List<Object> objs = new ArrayList<Object>();
		// Null arguments become "". A missing key makes the key itself the MessageFormat pattern.
		// In a pattern, single quotes escape text, so a literal quote must be written twice.
		for(String s : subst) {
			objs.add(null == s ? "" : s);
		}
		return MessageFormat.format(getString(key), objs.toArray());
	}
	

	/**
	 * This sets a static field, so it changes the theme registry for every caller of
	 * getColorForSwingComponent.
	 */
	public void setBaseNameForThemingColor(String baseName) {
		baseNameOfRegistryWhichContainsAllThemingColor = baseName;
	}
	
}
