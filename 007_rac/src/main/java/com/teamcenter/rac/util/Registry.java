/*
 * Resolves typed settings (strings, arrays, booleans, numbers, chars, colors, fonts, icons, images
 * and class instances) from named property packages, searched in a fixed order. The static
 * initializer loads the XML registry definitions, the nodes found in the directories named by
 * rac.config.dir, and the shared customer properties. getRegistry turns a name, or a class via
 * deriveBaseName with a fallback to its superclasses, into a cached Registry. Its constructor
 * builds an ordered search path of user, locale and base properties, followed by recursively
 * imported packages. Most getters go through getStringValue, which checks the static override
 * table, the per-instance cache, the customer properties and then the search path, in that order.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.registry.Node;
import com.teamcenter.rac.util.registry.Node.PropertyType;
import com.teamcenter.rac.util.registry.RegistryLoader;
import com.teamcenter.rac.util.registry.RegistryXMLLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.MediaTracker;
import java.io.File;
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

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Implements the registry mechanism of Teamcenter. Registry class provides a
 * strongly typed view of registry properties, resolved along a search path of
 * registry packages.
 */
public final class Registry
{
	private static final org.apache.log4j.Logger logger= org.apache.log4j.Logger.getLogger( com.teamcenter.rac.util.Registry.class );
    
	/**
	 * Holds one Registry per name given to initialize. The constructor fills it, so a registry is
	 * only cached after its search path has loaded without throwing.
	 */
	private static final Map<String, Registry> registryCache= new HashMap<String, Registry>();
    
    
	/**
	 * Static and shared by every registry, so a value set here wins over all packages in all
	 * instances. getStringValue only uses String entries; the icon and descriptor getters also
	 * accept ImageIcon and ImageDescriptor entries.
	 */
	private static final Map<String, Object> overrideTable= new HashMap<String, Object>();
	/**
	 * SWT images created by getImage for this registry, keyed by registry key. getImage disposes
	 * and drops an entry once its device has been disposed.
	 */
	private Map<String, Image> m_imageMap = new HashMap<String, Image>();
	/** Shared customer properties */
	private static Properties customer;
	/** Shared locale specific customer properties */
	private static Properties customerLocale;
    
	/** Base name of this registry */
	private String registryBaseName;
	/**
	 * Lookup order for getStringValue, where the first entry holding the key wins. Each loaded
	 * package adds its user entry, then its locale entry, then its base entry, and its imports
	 * follow after it.
	 */
	private final LinkedList<RegistrySearchEntry> registrySearchPath= new LinkedList<>();
	/**
	 * Successful icon lookups only, keyed by trimmed key. A failed load is not stored, so it is
	 * tried again on the next call.
	 */
	private final Map<String, Object> valueCacheIcon= new HashMap<>();
	private final Map<String, ImageDescriptor> valueCacheIconDesc= new HashMap<>();
	/**
	 * Trimmed string values by key. Only hits are stored, so a missing key repeats the full search
	 * each time.
	 */
	private final Map<String, Object> valueCacheString= new HashMap<>();

	// Loads the registry definitions, the nodes of the configured directories
	// and the shared customer properties.
	static
	{
		// A failure while loading the XML definitions is logged and does not stop class
		// initialization, so the steps below still run.
		try
		{
			RegistryXMLLoader.loadXMLRegistry( true );
		}
		catch( final RuntimeException ex )
		{
			logger.error( ex.getClass().getName(), ex );
		}
        
		// The property may list several directories, joined with the platform path separator. Each
		// entry of each existing directory is handed to Package.loadNode.
		String rac_config_dir= System.getProperty( "rac.config.dir" );
        
		if( rac_config_dir != null && rac_config_dir.length() > 0 )
		{
			String[] config_dirs= rac_config_dir.split( File.pathSeparator );
			for( String config_dir_path : config_dirs )
			{
				File config_dir= new File( config_dir_path );
                
				if( config_dir.exists() && config_dir.isDirectory() )
				{
					File[] configs= config_dir.listFiles();
					for( File x : configs )com.teamcenter.rac.util.registry.Package.loadNode( x );
				}
			}
		}

		// The customer node lives in the root package (empty package name). Its base and locale
		// properties are checked by getStringValue before any package, so they override every
		// registry.
		final Node node= getNode( "", "customer" );
        
		if( node != null )
		{
			customer= node.getProperties( PropertyType.BASE );
			customerLocale= node.getProperties( PropertyType.LOCALE );
		}

		// Must be set before the first deriveBaseName call, which every getRegistry(Class)
		// performs.
		mapDeriveBaseName= new HashMap<String,String>();
	}

	/**
	 * Returns null while RegistryLoader is processing. Otherwise it returns the cached instance
	 * for this exact name or builds a new one.
	 */
	public static Registry getRegistry( final String filePath ) throws MissingResourceException
	{
		if( RegistryLoader.isRunning() )
		{
			logger.error( "Registry is not usable during RegistryLoader processing!" );
            
			return null;
		}
		return initialize( filePath );
	}
    
    
	/**
	 * A Class argument is used as the class itself, and any other object is replaced by its
	 * runtime class. A null argument fails on getClass.
	 */
	public static Registry getRegistry( Object object ) throws MissingResourceException
	{
		if( object instanceof java.lang.Class ) return getRegistry( (Class)object );
        
		return getRegistry( object.getClass() );
	}
    
    
	/**
	 * Walks up the class hierarchy until some class's derived base name names an existing package.
	 * For example, if com.x.ui.Dlg's package name is missing, the superclass's derived name is
	 * tried next. The last MissingResourceException is rethrown once the next superclass would be
	 * Object or null.
	 */
	public static Registry getRegistry( final Class cls ) throws MissingResourceException
	{
		Object object= null;
        
		Class actualcls= cls;
        
		while( true )
		{
			try
			{
				object= initialize( deriveBaseName( actualcls ) );
				break;
			}
			catch(final MissingResourceException mre )
			{
				actualcls= actualcls.getSuperclass();
            	
				if( actualcls != null && actualcls != Object.class ) continue;
            	
				throw mre;
			}
		}
        
		return (Registry)object;
	}
    
    
	/**
	 * A cache miss builds the registry, and the constructor stores it. Two different name strings
	 * for the same package produce two separate instances.
	 */
	private static Registry initialize( String filePath ) throws MissingResourceException
	{
		if( RegistryLoader.isRunning() )
		{
			logger.error( "Registry is not usable during RegistryLoader processing!" );
            
			return null;
		}
        
		Registry registry= registryCache.get( filePath );
        
		if( registry == null ) registry= new Registry( filePath );
        
		return registry;
	}
    
    
	/**
	 * A fresh visited set per registry means imports are deduplicated within this search path
	 * only, not across registries.
	 */
	private Registry( String filePath ) throws MissingResourceException
	{
		registryBaseName= filePath;
        
		loadPackage( filePath, new HashSet<String>() );
        
		registryCache.put( filePath, this );
	}
    
    
	/**
	 * A name ending in _user or _locale selects only that layer of its node. For example,
	 * "a.b.c_locale" looks up package "a.b", node "c" and uses its locale properties. A plain name
	 * adds the user and locale layers ahead of the base layer, and then its imports.
	 */
	private void loadPackage( String fqName, Set<String> rootImportPPNames ) throws MissingResourceException
	{
		String packageBaseName= fqName;
        
		boolean isFinePkgName= false;
        
		if( fqName.endsWith( "_user" ) )
		{
			packageBaseName= fqName.substring( 0, fqName.length() - 5 );
			isFinePkgName= true;
		}
        
		if( fqName.endsWith( "_locale" ) )
		{
			packageBaseName= fqName.substring( 0, fqName.length() - 7 );
			isFinePkgName= true;
		}
        
		Node pathNode= getNode( getPkgName( packageBaseName ), getNodeName( packageBaseName ) );
        
		// A package that exists but lacks the node gives no entries and no exception. Only a
		// missing package, thrown by getNode, reaches the caller.
		if( pathNode == null ) return;
        
        
        
		Properties properties= pathNode.getProperties( PropertyType.BASE );
        
		if( fqName.endsWith( "_locale" ) ) properties= pathNode.getProperties( PropertyType.LOCALE );
        
		if( fqName.endsWith( "_user" ) ) properties= pathNode.getProperties( PropertyType.USER );
        
		Properties userprop= null;
        
		if( !isFinePkgName )
		{
			try
			{
				String userPackageName= fqName + "_user";
				userprop= pathNode.getProperties( PropertyType.USER );
				if( userprop != null ) registrySearchPath.add( new RegistrySearchEntry( userPackageName, userprop ) );
			}
			catch( final Exception exception )
			{
				userprop= null;
			}
		}
        
		Properties localeprop= null;
        
		if( !isFinePkgName )
		{
			try
			{
				String localePackageName= fqName + "_locale";
				localeprop= pathNode.getProperties( PropertyType.LOCALE );
				if( localeprop != null ) registrySearchPath.add( new RegistrySearchEntry( localePackageName, localeprop ) );
			}
			catch( final Exception exception )
			{
				localeprop= null;
			}
		}
        
		if( properties != null ) registrySearchPath.add( new RegistrySearchEntry( fqName, properties ) );
        
		// Imports are appended after this package's own entries, so an imported value is found
		// only when none of this package's layers hold the key.
		loadImportPackages( fqName, properties, localeprop, userprop, rootImportPPNames );
	}
    
    
	/**
	 * The import list comes from the first layer that defines "import": user, then locale, then
	 * base. The layers are not merged, so a user-level import list hides the base one entirely.
	 */
	private void loadImportPackages( String fqName, Properties baseProps, Properties localeProps, Properties userProps, Set<String> rootImpPackages )
	{
		String importStr= null;
        
		if( userProps != null ) try { importStr= userProps.getProperty( "import" ); } catch( final Exception exception ) {}
        
		if( importStr == null && localeProps != null )  try { importStr= localeProps.getProperty( "import" ); } catch( final Exception exception ) {}
        
		if( importStr == null && baseProps != null ) try { importStr= baseProps.getProperty( "import" ); } catch( final Exception exception ) {}
        
		if( importStr != null )
		{
			final String[] importPackageArray= createStringArray( importStr, "," );
			for( String importPackagePath : importPackageArray )
			{
				try
				{
					// Set.add returns false for a name already seen, which loads each import at
					// most once per registry and stops import cycles. Failures are logged at debug
					// level and that import is skipped.
					if( rootImpPackages.add( importPackagePath ) ) loadPackage( importPackagePath, rootImpPackages );
				}
				catch( final Exception exception )
				{
					logger.debug( fqName + ": Unable to locate import package=" + importPackagePath );
				}
			}
		}
	}
    
    
	/**
	 * Returns the text before the last period, for example "a.b.c" gives "a.b". A name with no
	 * period maps to "", the root package.
	 */
	private static String getPkgName( String fqName )
	{
		String pkgName= "";
        
		final int periodIndex= fqName.lastIndexOf( "." );
        
		if( periodIndex > -1 ) pkgName= fqName.substring( 0, periodIndex );
        
		return pkgName;
	}
    
    
	/**
	 * Keeps the part after the last period and strips a _locale or _user suffix. For example,
	 * "a.b.c_user" gives "c".
	 */
	private static String getNodeName( String packageName )
	{
		String nodeName= packageName;
		int periodIndex= packageName.lastIndexOf( "." );
		if( periodIndex > -1 ) nodeName= packageName.substring( periodIndex + 1 );
        
		periodIndex= nodeName.lastIndexOf( "_locale" );
		if( periodIndex > -1 ) nodeName= nodeName.substring( 0, periodIndex );
        
		periodIndex= nodeName.lastIndexOf( "_user" );
		if( periodIndex > -1 ) nodeName= nodeName.substring( 0, periodIndex );
        
		return nodeName;
	}
    
    
	/**
	 * Throws MissingResourceException when no package exists for pkgName. Returns whatever
	 * getNodeNamed gives, possibly null, when the package exists.
	 */
	private static Node getNode( String pkgName, String nodeName )
	{
		com.teamcenter.rac.util.registry.Package pack= com.teamcenter.rac.util.registry.Package.getPackageForFQName( pkgName );
        
		if( pack == null ) throw new MissingResourceException( "Unable to get com.teamcenter.rac.util.registry.Package for FQName: " + pkgName, pkgName, nodeName );
        
		return pack.getNodeNamed( nodeName );
	}
    
    
	/**
	 * Null or empty input gives null. The delimiter is a regular expression for String.split and
	 * defaults to a comma, so trailing empty parts are dropped: "a,b," gives two parts.
	 */
	private String[] createStringArray( String value, String delimiter )
	{
		String[] valueArray= null;
        
		if( value != null && value.length() > 0 )
		{
			// Parts are trimmed only if the whole value contains a space. For example, "a, b ,c"
			// gives "a", "b" and "c", while whitespace made only of tabs is left in place.
			boolean checkSpaces= value.indexOf( " " ) > -1 ? true : false;
            
			if( delimiter == null ) delimiter= ",";
            
			valueArray= value.split( delimiter );
            
			if( checkSpaces )
			{
				for( int i= 0; i < valueArray.length; i++ )
				{
					String str= valueArray[i];
                    
					String str2= str.trim();
                    
					if( str.length() != str2.length() ) if( logger.isDebugEnabled() ) logger.debug( "Unnecessary spaces in registry string\n" + value );
                    
					valueArray[i]= str2;
				}
			}
		}
        
		return valueArray;
	}
    
    
	/**
	 * A missing key returns the key itself, logged at info level. A null or blank key returns
	 * null, because getStringValue returns null for it.
	 */
	public String getString( final String key )
	{
		try
		{
			return getStringValue( key );
		}
		catch( final MissingResourceException mre )
		{
			logger.info( "Entry [" + key + "] not found in registry [" + registryBaseName + "]!", mre );
		}
		return key;
	}
    
    
	/**
	 * The default applies only to a missing key. A null or blank key still yields null.
	 */
	public String getString( final String key, final String defaultValue )
	{
		try
		{
			return getStringValue( key );
		}
		catch( final MissingResourceException mre )
		{
			return defaultValue;
		}
	}
    
    
	/**
	 * Static, so the value applies to every registry. Null is stored as "", and because overrides
	 * are checked before the cache, the new value wins even for keys already looked up.
	 */
	public static void setString( String key, String value )
	{
		if( value == null ) value= "";
		else value= value.trim();
        
		overrideTable.put( key, value );
	}
    
    
	/**
	 * Non-String values are stored as given. getStringValue ignores them, while getImageIcon and
	 * getImageDescriptor return them when their type matches.
	 */
	public static void setValue( String key, Object value )
	{
		if( value == null ) value= "";
		else if( value instanceof String ) value= ((String)value).trim();
        
		overrideTable.put( key, value );
	}
    
    
	public String[] getStringArray( String key )
	{
		return getStringArray( key, null );
	}
    
    
	/**
	 * A missing key is logged as an error and gives null. A present but empty value also gives
	 * null, through createStringArray.
	 */
	public String[] getStringArray( String key, String delimiter )
	{
		try
		{
			String value= getStringValue( key );
			return createStringArray( value, delimiter );
		}
		catch( MissingResourceException mre )
		{
			logger.error( "Entry [" + key + "] not found in registry [" + registryBaseName + "]!", mre );
		}
		return null;
	}
    
    
	/**
	 * When the key is missing, the default string is split and trimmed by the same rules as a
	 * stored value.
	 */
	public String[] getStringArray( String key, String delimiter, String defaultValue )
	{
		String value= null;
        
		try
		{
			value= getStringValue( key );
		}
		catch( MissingResourceException mre )
		{
			value= defaultValue;
		}
        
		return createStringArray( value, delimiter );
	}
    
    
	/**
	 * Uses only the first character of the trimmed value. An empty value or a missing key gives
	 * the default.
	 */
	public char getChar( final String key, final char defaultValue )
	{
		try
		{
			final String value= getStringValue( key );
            
			if( value.length() > 0 ) return value.charAt( 0 );
            
			return defaultValue;
		}
		catch( final MissingResourceException mre )
		{
			return defaultValue;
		}
	}
    
    
	/**
	 * Only a missing key gives the default. Exact "true" and "false" are parsed directly. Any
	 * other value is logged and counts as true if it is "true" in any case, "1", "t", "yes" or "y"
	 * (case-insensitive), so "YES" gives true and "no" gives false.
	 */
	public boolean getBoolean( String key, boolean defaultValue )
	{
		try
		{
			String value= getStringValue( key );
            
			if( !value.equals( "true" ) && !value.equals( "false" ) )
			{
				if( logger.isInfoEnabled() ) logger.error( "boolean value of registry entry (" + key + ") should have a value of true or false instead of (" + value + ")" );
				return Boolean.valueOf( value ) || value.equals( "1" ) || value.equalsIgnoreCase( "T" ) || value.equalsIgnoreCase( "YES" ) || value.equalsIgnoreCase( "y" );
			}
			return (Boolean.valueOf( value )).booleanValue();
		}
		catch( MissingResourceException mre )
		{}
		return defaultValue;
	}
    
    
	/**
	 * Only a missing key falls back to the default. A value that is not an integer throws
	 * NumberFormatException to the caller.
	 */
	public int getInt( final String key, final int defaultValue )
	{
		try
		{
			return Integer.parseInt( getStringValue( key ) );
		}
		catch( final MissingResourceException mre )
		{
			return defaultValue;
		}
	}
    
    
	/**
	 * As with getInt, a non-numeric value throws NumberFormatException instead of returning the
	 * default.
	 */
	public long getLong( String key, long defaultValue )
	{
		try
		{
			return Long.valueOf( getStringValue( key ) ).longValue();
		}
		catch( MissingResourceException mre )
		{
			return defaultValue;
		}
	}
    
    
	/**
	 * The default icon is resized to width by height as well when the key gives no icon.
	 */
	public ImageIcon getImageIcon( String key, int width, int height, ImageIcon defaultIcon )
	{
		final ImageIcon icon= getImageIcon( key );
        
		ImageIcon finalIcon= icon;
        
		if( finalIcon == null ) finalIcon= defaultIcon;
        
		if( finalIcon != null ) return ImageUtilities.resize( finalIcon, width, height );
        
		return null;
	}
    
    
	public ImageIcon getImageIcon( String key, int width, int height )
	{
		final ImageIcon icon= getImageIcon( key );
        
		if( icon != null ) return ImageUtilities.resize( icon, width, height );
        
		return null;
	}
    
    
	public ImageIcon getImageIcon( String key, ImageIcon defaultIcon )
	{
		ImageIcon icon= getImageIcon( key );
        
		return icon == null ? defaultIcon : icon;
	}
    
    
	public ImageIcon getOverlayImageIcon( String key1, String key2, int position )
	{
		return getOverlayImageIcon( new String[]{ key1, key2 }, position );
	}
    
    
	/**
	 * Folds the icons left to right, starting from null. Each key's icon, possibly null, is passed
	 * to ImageUtilities.overlay with the result so far and the same position.
	 */
	public ImageIcon getOverlayImageIcon( String[] keys, int position )
	{
		ImageIcon overlay= null;
        
		if( keys != null )
		{
			for( String key : keys ) overlay= ImageUtilities.overlay( overlay, getImageIcon( key ), position );
		}
		return overlay;
	}
    
    
	/**
	 * Keys that give no icon are skipped. With eqICons set, every icon is first resized to the
	 * largest width and the largest height seen, taken independently. For example, 16x20 and 24x16
	 * both become 24x20 before they are joined in key order.
	 */
	public ImageIcon getUnionImageIcon( String[] keys, boolean eqICons, Color backColor )
	{
		ImageIcon iconToReturn= null;
        
		if( keys == null || keys.length < 1 ) return null;
        
		List<ImageIcon> icons= new ArrayList<ImageIcon>();
		int width= 0;
		int height= 0;
        
		for( String key : keys )
		{
			ImageIcon tempIcon= getImageIcon( key );
			if( tempIcon != null )
			{
				icons.add( tempIcon );
                
				if( eqICons )
				{
					if( width < tempIcon.getIconWidth() ) width= tempIcon.getIconWidth();
					if( height < tempIcon.getIconHeight() ) height= tempIcon.getIconHeight();
				}
			}
		}
        
		if( !icons.isEmpty() )
		{
			iconToReturn= (ImageIcon)icons.get( 0 );
            
			if( eqICons ) iconToReturn= ImageUtilities.resize( iconToReturn, width, height );
            
			for( int i= 1; i < icons.size(); i++ )
			{
				ImageIcon tempIcon= (ImageIcon)icons.get( i );
                
				if( eqICons ) tempIcon= ImageUtilities.resize( tempIcon, width, height );
                
				iconToReturn= ImageUtilities.union( iconToReturn, tempIcon, backColor );
			}
		}
		return iconToReturn;
	}
    
    
	public ImageIcon getUnionImageIcon( String key1, String key2, Color backColor )
	{
		return getUnionImageIcon( new String[]{ key1, key2 }, backColor );
	}
    
    
	/**
	 * Unlike the eqICons variant, icons are not resized, and a key with no icon is passed to union
	 * as null.
	 */
	public ImageIcon getUnionImageIcon( String[] keys, Color backColor )
	{
		ImageIcon unionIcon= null;
        
		if( keys != null )
		{
			for( String key : keys ) unionIcon= ImageUtilities.union( unionIcon, getImageIcon( key ), backColor );
		}
        
		return unionIcon;
	}
    
	/**
	 * The path must be a full URL string. FileLocator.resolve converts platform or bundle URLs
	 * into ones the JVM can open. A malformed path, such as a bare relative file name, is logged
	 * and gives null, so callers move on to other sources.
	 */
	private URL getURLfromResolvedPath(String iconpath) {
		URL resolvedUrl = null;
		URL url = null;
		try {				
			url = new URL(iconpath);		
			resolvedUrl = org.eclipse.core.runtime.FileLocator.resolve(url);
		}
		catch (MalformedURLException me) {				
			logger.error(me.getClass().getName(), me);
		}
		catch (java.io.IOException io) {			
			logger.error(io.getClass().getName(), io);				
		}
		return resolvedUrl;
	}
	
    /**
     * Images hold native resources and are cached per key. A cached image whose display device has
     * been disposed is disposed itself and rebuilt from the descriptor. When no descriptor is
     * found, null is returned and nothing is cached.
     */
    public Image getImage(String key) {
        Image image = (Image) ((Image)m_imageMap.get(key));
        if (image != null && !image.isDisposed() && image.getDevice().isDisposed()) {
            image.dispose();
            m_imageMap.remove(key);
            image = null;
        }
        if (image == null) {
        	final ImageDescriptor imageDescriptor = getImageDescriptor(key);
        	if(imageDescriptor != null){
        		image = imageDescriptor.createImage();
        		m_imageMap.put(key, image);
        	}
        }

        return image;
    }
        
	/**
	 * Tries three sources in turn. First a resolvable URL; then the path inside plugins
	 * contributing to the tc_properties extension point, stopping after the first extension that
	 * leaves a descriptor; then every namespace not starting with "org.eclipse". If the extension
	 * registry cannot be reached, the result is null.
	 */
	private ImageDescriptor getImageDescriptorFromPath(String iconpath) {		
		ImageDescriptor iconImageDecr = null;
		URL url = getURLfromResolvedPath(iconpath);		
		if (url != null)
		{
			iconImageDecr = ImageDescriptor.createFromURL(url);
			if (iconImageDecr != null) return iconImageDecr;
		}
		
		iconImageDecr = null;
		IExtensionPoint point = null;
		try {
			point = Platform.getExtensionRegistry().getExtensionPoint( "com.teamcenter.rac.util.tc_properties" );
		}
		catch (Throwable ex) {
			return null;
		}	
		if (point != null)
		{									
			IExtension[] extensions = point.getExtensions();
			for ( IExtension x : extensions ) {
				IConfigurationElement[] cfgE = x.getConfigurationElements();												
				for ( IConfigurationElement e : cfgE ) {
					try {
						iconImageDecr = AbstractUIPlugin.imageDescriptorFromPlugin(e.getNamespaceIdentifier(), iconpath);
					} catch (Exception eException){}					
				}
				if (iconImageDecr != null) break;
			}			
		}
		if (iconImageDecr == null) {	
			String[] rcommonPlugin = Platform.getExtensionRegistry().getNamespaces();
			for(final String commonPlugin : rcommonPlugin) {
				if(commonPlugin != null && !commonPlugin.startsWith( "org.eclipse" ) ) {
				try {
					iconImageDecr = AbstractUIPlugin.imageDescriptorFromPlugin(commonPlugin, iconpath);
				} catch (Exception eException){}
				if (iconImageDecr == null){
					continue;
				}else{
					//found
					return iconImageDecr;
				}
			}
		}			
	}
		return iconImageDecr;
	}
	
	/**
	 * Pairs a package name, as recorded in the search path and printed by printRegistryHierarchy,
	 * with that layer's properties.
	 */
	private static class RegistrySearchEntry
	{
		private RegistrySearchEntry( String name, Properties props )
		{
			baseName= name;
			this.props= props;
		}
        /**
         * Properties.getProperty returns null for a key mapped to a non-String value. Mapping such
         * a key to "" makes the search stop at this layer instead of falling through to later
         * ones.
         */
        private String getValueForKey( String key )
        {
        	String value= props.getProperty( key );
        	if( value == null && props.containsKey( key )) value= "";
        	return value;
        }
        
        private String getBaseName()
        {
        	return baseName;
        }
        
		private final String baseName;
		private final Properties props;

		public String toString()
		{
			return baseName;
		}
	}
	
	/**
	 * Keeps the source URL so a Swing icon from getImageIcon can also be turned into a JFace
	 * ImageDescriptor.
	 */
	public static class ConvertibaleImageIcon extends ImageIcon 
	{
		private URL iconURL;

		public ConvertibaleImageIcon (URL url) {
			super(url);
			iconURL = url;
		}

		public ImageDescriptor getImageDescriptor()
		{
			if (iconURL != null) return ImageDescriptor.createFromURL(iconURL);
			return null;
		}
	}
	
	/**
	 * Checks an ImageIcon override, then this registry's icon cache, then treats the string value
	 * as a URL. There is no plugin fallback as in getImageDescriptor. An image whose load status
	 * is ERRORED is logged and gives null.
	 */
	public ImageIcon getImageIcon( String key )
	{
		if( key == null ) return null;
        key= key.trim();
        if ( key.isEmpty() ) return null;
        Object obj= overrideTable.get( key );
        if ( obj == null ) obj= valueCacheIcon.get( key );
        if ( obj instanceof ImageIcon ) return (ImageIcon)obj;
        
        String iconPath = null;
        try {
        	iconPath = getStringValue( key );
        } catch ( MissingResourceException mre ) {}
        if ( iconPath == null ) return null;
        
        URL url = getURLfromResolvedPath(iconPath);
        
        com.teamcenter.rac.util.Registry.ConvertibaleImageIcon icon = null;
        
        if (url != null) {
            icon = new com.teamcenter.rac.util.Registry.ConvertibaleImageIcon(url);
        	if ( icon.getImageLoadStatus() == MediaTracker.ERRORED )
        	{
        		logger.error( "Failed to load image " + url + " for entry [" + key + "] in registry [" + registryBaseName + "]!" );
        		return null;
        	}
        }
        
        if (icon == null && Debug.isOn( "icon" ) )  logger.error( "Image [" + key + " = " + iconPath + "] not found in [" + registryBaseName + "]!" );
        
        if ( icon != null ) valueCacheIcon.put( key, icon );
        
        return icon;
    }
	
	/**
	 * An override is used only when it is an ImageDescriptor. Otherwise the per-instance
	 * descriptor cache is checked, and then the string value is resolved through
	 * getImageDescriptorFromPath.
	 */
	public ImageDescriptor getImageDescriptor( String key )
	{		
		if( key == null || key.trim().length() < 1 ) return null;
		key= key.trim();
		Object obj= overrideTable.get( key );
		if ( !(obj instanceof ImageDescriptor) ) obj= valueCacheIconDesc.get( key );
		if ( obj instanceof ImageDescriptor ) return (ImageDescriptor)obj;

		String iconPath = null;
		try {
			iconPath = getStringValue( key );
		} catch ( MissingResourceException mre ) {}
		if ( iconPath == null ) return null;			
		ImageDescriptor iconImageDecr = getImageDescriptorFromPath(iconPath);
		
		if ( iconImageDecr == null && Debug.isOn( "icon" ) )
		{
			logger.warn( "Image [" + key + " = " + iconPath + "] not found in [" + registryBaseName + "]!" );
		}
		if ( iconImageDecr != null ) valueCacheIconDesc.put( key, iconImageDecr );
		return iconImageDecr;
	}

	public Color getColor( final String key )
	{
		return getColor( key, java.awt.Color.white );
	}
    
    
	public Color[] getColorArray( final String key )
	{
		Color[] defaultColors= new Color[1];
		defaultColors[0]= java.awt.Color.white;
        
		return getColorArray( key, defaultColors );
	}
    
    
	public Font getFont( final String key )
	{
		return getFont( key, null );
	}
    
    
	/**
	 * Style tokens are split on "|" and matched exactly, with unknown tokens ignored. For example,
	 * "BOLD|ITALIC" gives BOLD plus ITALIC. A size that does not parse, or is not positive, keeps
	 * 10.
	 */
	public Font getFont( final String key, final Font defaultFont )
	{
		final String DEFAULT_FONT_NAME= "TimesRoman";
		final int DEFAULT_FONT_SIZE= 10;
        
		String fontName= DEFAULT_FONT_NAME;
		int fontStyle= java.awt.Font.PLAIN;
		int fontSize= DEFAULT_FONT_SIZE;
        
		String[] fontDescription= getStringArray( key );
        
		// Expects exactly three parts, "name, style, size", e.g. "Dialog, BOLD|ITALIC, 12"; any
		// other shape gives defaultFont, or TimesRoman, PLAIN, 10 when it is null.
		if( ( fontDescription == null || fontDescription.length != 3 ) && defaultFont != null )
		{
			return defaultFont;
		}
		if( fontDescription != null && fontDescription.length == 3 )
		{
			fontName= fontDescription[0];
            
			fontStyle= java.awt.Font.PLAIN;
            
			if( !fontDescription[1].equals( "PLAIN" ) )
			{
				StringTokenizer styleTokenizer= new StringTokenizer( fontDescription[1], "|" );
                
				int tokenCount= styleTokenizer.countTokens();
                
				if( tokenCount > 0 )
				{
					fontStyle= 0;
                    
					for( int i= 0; i < tokenCount; i++ )
					{
						final String style= styleTokenizer.nextToken().trim();
						if( style.equals( "ITALIC" ) ) fontStyle|= Font.ITALIC;
						else if( style.equals( "BOLD" ) ) fontStyle|= Font.BOLD;
					}
				}
			}
            
            
            
			int aSize= 0;
			try
			{
				aSize= Integer.parseInt( fontDescription[2] );
			}
			catch( final Exception exception ) {}
            
			if( aSize > 0 ) fontSize= aSize;
		}
        
		return new Font( fontName, fontStyle, fontSize );
	}
    
    
	/**
	 * A single part is matched case-insensitively against the listed color names, and an unknown
	 * name gives the default. Three parts are read as red, green and blue. Non-numeric parts throw
	 * NumberFormatException, and values outside 0 to 255 are rejected by the Color constructor.
	 * Any other count gives the default.
	 */
	public Color getColor( final String key, final Color defaultColor )
	{
		Color colorToReturn= null;
		Color clr= defaultColor;
        
		final String[] rgb= getStringArray( key );
		if( rgb == null ) return clr;
        
		if( rgb.length == 1 )
		{
			final String name= rgb[0];
            
			if( name.equalsIgnoreCase( "black" ) ) colorToReturn= java.awt.Color.black;
			else if( name.equalsIgnoreCase( "blue" ) ) colorToReturn= java.awt.Color.blue;
			else if( name.equalsIgnoreCase( "cyan" ) ) colorToReturn= java.awt.Color.cyan;
			else if( name.equalsIgnoreCase( "darkGray" ) ) colorToReturn= java.awt.Color.darkGray;
			else if( name.equalsIgnoreCase( "gray" ) ) colorToReturn= java.awt.Color.gray;
			else if( name.equalsIgnoreCase( "green" ) ) colorToReturn= java.awt.Color.green;
			else if( name.equalsIgnoreCase( "lightGray" ) ) colorToReturn= java.awt.Color.lightGray;
			else if( name.equalsIgnoreCase( "magenta" ) ) colorToReturn= java.awt.Color.magenta;
			else if( name.equalsIgnoreCase( "orange" ) ) colorToReturn= java.awt.Color.orange;
			else if( name.equalsIgnoreCase( "pink" ) ) colorToReturn= java.awt.Color.pink;
			else if( name.equalsIgnoreCase( "red" ) ) colorToReturn= java.awt.Color.red;
			else if( name.equalsIgnoreCase( "white" ) ) colorToReturn= java.awt.Color.white;
			else if( name.equalsIgnoreCase( "yellow" ) ) colorToReturn= java.awt.Color.yellow;
            
			if( colorToReturn != null ) clr= colorToReturn;
		}
		else if( rgb.length == 3 )
		{
			final int r= Integer.valueOf( rgb[0] ).intValue();
            
			final int g= Integer.valueOf( rgb[1] ).intValue();
            
			final int b= Integer.valueOf( rgb[2] ).intValue();
            
			clr= new java.awt.Color( r, g, b );
		}
        
		return clr;
	}
    
    
	/**
	 * Reads a flat list of triples. For example, "255,0,0,0,0,255" gives red then blue. A count
	 * that is not a multiple of three, or any non-numeric part, returns the defaults.
	 */
	public Color[] getColorArray( final String key, final Color defaultColors[] )
	{
		Color[] colorsToReturn= null;
        
		final String[] rgbs= getStringArray( key );
        
		if( rgbs == null ) return defaultColors;
        
		if( rgbs.length % 3 != 0 ) return defaultColors;
        
		int index= 0;
		colorsToReturn= new Color[rgbs.length / 3];
        
		for( int i= 0; i < rgbs.length; index++ )
		{
			try
			{
				int r= Integer.parseInt( rgbs[i++].trim() );
				int g= Integer.parseInt( rgbs[i++].trim() );
				int b= Integer.parseInt( rgbs[i++].trim() );
                
				colorsToReturn[index]= new Color( r, g, b );
			}
			catch( final NumberFormatException nfe )
			{
				return defaultColors;
			}
		}
        
		return colorsToReturn;
	}
    
    
	/**
	 * The argument is a registry key; its value is the class name handed to Instancer. Every
	 * exception, including a missing key, is swallowed and gives null.
	 */
	public Object newInstanceFor( final String className )
	{
		Object value= null;
        
		try
		{
			value= newInstanceForEx( className );
		}
		catch( final Exception exception ) {}
        
		return value;
	}
    
    
	/**
	 * Unlike newInstanceFor, a missing key or a failure to create the instance reaches the caller
	 * as the declared exception.
	 */
	public Object newInstanceForEx( String className ) throws MissingResourceException, ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return Instancer.newInstanceEx( getStringValue( className ) );
	}
    
    
	public Object newInstanceFor( final String className, final Object argument )
	{
		Object value= null;
        
		try
		{
			value= newInstanceForEx( className, argument );
		}
		catch( final Exception exception ) {}
        
		return value;
	}
    
    
	public Object newInstanceForEx( String className, Object argument ) throws MissingResourceException, ClassNotFoundException, NoSuchMethodException, InstantiationException,
			IllegalAccessException, InvocationTargetException
	{
		return Instancer.newInstanceEx( getStringValue( className ), argument );
	}
    
    
	public Object newInstanceFor( final String className, final Object[] argument )
	{
		Object value= null;
        
		try
		{
			value= newInstanceForEx( className, argument );
		}
		catch( final Exception exception ) {}
        
		return value;
	}
    
    
	public Object newInstanceForEx( String className, Object args[] ) throws MissingResourceException, ClassNotFoundException, NoSuchMethodException, InstantiationException,
			IllegalAccessException, InvocationTargetException
	{
		return Instancer.newInstanceEx( getStringValue( className ), args );
	}
    
    
	/**
	 * Returns the String value with the given key. The override table is
	 * searched first, then the value cache, then the customer locale and
	 * customer properties, and finally the registry search path in order.
	 * 
	 * @param key
	 *            String to be searched for in the registry search path.
	 * @return String associated with the key, or null for a null or empty key.
	 * @exception MissingResourceException
	 *                Raised if key is not found in the registry.
	 */
    private String getStringValue( String key ) throws MissingResourceException
    {
    	// clean input args
    	key= key == null ? null : key.trim();
    	// A null or blank key gives null rather than a MissingResourceException, so callers that
    	// only catch the exception see null.
    	if( key == null || key.isEmpty() ) return null;
    	
    	// value might be dynamically set 
    	Object value= overrideTable.get( key );
    	if(value instanceof String) return (String)value;
    	
    	// search cache 
    	value= valueCacheString.get( key );
    	if(value instanceof String) return (String)value;
    	
    	// search registries
    	String retString= null;
    	// Customer locale properties are checked before plain customer properties, and both before
    	// any package. For example, a key defined both here and in a package resolves to the
    	// customer value.
    	if( customerLocale != null )retString= customerLocale.getProperty( key );
    	if( retString == null && customer != null )retString= customer.getProperty( key );
    	
    	if( retString == null ) // search now in the registry packages at the search path
    	{
    		for( RegistrySearchEntry registrySearchEntry : registrySearchPath )
    		{
    			retString= registrySearchEntry.getValueForKey( key );
    			if(retString != null) break;
    		}
    	}
    	    	
    	// Values are trimmed before caching, so a stored " 12 " is returned as "12". Misses are
    	// not cached.
    	if( retString != null ) 
    	{
    		retString= retString.trim();
    		valueCacheString.put( key, retString );
    		return retString;
    	}
    	throw new MissingResourceException( key, key, key );
    }
    
    
	public String getRegistryBaseName()
	{
		return registryBaseName;
	}
    
    
	/**
	 * Logs, at debug level, the search path entries in the exact order getStringValue consults
	 * them.
	 */
	public void printRegistryHierarchy()
	{
		StringBuilder value= new StringBuilder();
        
		value.append( "\n\nPrintout of: " );
		value.append( registryBaseName );
		value.append( "\n\n" );
        
		for( RegistrySearchEntry r : registrySearchPath )
		{
			value.append( r.getBaseName() );
			value.append( '\n' );
		}
        
		value.append( "\nEnd of Printout........\n\n" );
        
		logger.debug( value );
	}
    
    
	/**
	 * Skips every namespace starting with "org.eclipse" and returns an icon from the first
	 * remaining bundle that contains the path, or null if none does. This method does not use the
	 * registry values or caches.
	 */
	public static ImageIcon getImageIconFromPath( String imageURI )
	{
		String[] rcommonPlugin= Platform.getExtensionRegistry().getNamespaces();
        ImageIcon tempIcon = null;
		for( final String commonPlugin : rcommonPlugin )
		{
			if( commonPlugin != null && !commonPlugin.startsWith( "org.eclipse" ) )
			{
                URL resource = Platform.getBundle(commonPlugin).getResource(imageURI);
                
				if( resource == null ) continue;
                
                tempIcon = new ImageIcon(resource);
				break;
			}
		}
		return tempIcon;
	}
    
    
	/**
	 * Keyed by package name, so every class in one package shares the first derived base name.
	 */
	private static Map<String, String> mapDeriveBaseName;
    
    
	/**
	 * Appends the last package segment to the package. For example, "com.x.ui.Dlg" gives
	 * "com.x.ui.ui", and "ui.Dlg" gives "ui.ui". A name with no period is used unchanged.
	 */
	private static String deriveBaseName( final Class cls )
	{
		final String packageName= cls.getPackage().getName();
        
		String baseName= (String)mapDeriveBaseName.get( packageName );
        
		if( baseName == null )
		{
			final String className= cls.getName();
            
			final int firstPeriod= className.lastIndexOf( '.' );
            
			if( firstPeriod != -1 )
			{
				final int nextPeriod= className.lastIndexOf( '.', firstPeriod - 1 );
                
				baseName= className.substring( 0, firstPeriod + 1 ) + className.substring( nextPeriod + 1, firstPeriod );
			}
			else
			{
				baseName= className;
			}
			mapDeriveBaseName.put( packageName, baseName );
		}
        
		return baseName;
	}
    
    
	public String toString()
	{
		return super.toString() + "/" + registryBaseName;
	}
    
    
	/**
	 * Fills MessageFormat placeholders {0}, {1} and so on in order. For example, "Open {0} in {1}"
	 * with "a" and "b" gives "Open a in b". A missing key uses the key itself as the pattern, and
	 * MessageFormat treats single quotes as escapes.
	 */
	public String getStringWithSubstitution( final String key, final String ... positionMapping )
	{
		List<Object> paramList= new ArrayList<Object>();
        
		for( String object : positionMapping )
		{
			paramList.add( object );
		}
        
		String strPattern= getString( key );
        
		return MessageFormat.format( strPattern, paramList.toArray() );
	}
    
}
