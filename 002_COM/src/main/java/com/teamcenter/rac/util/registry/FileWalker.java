/*
 * Scans installed bundles for property files, images and class files, building a tree of property
 * nodes under m_rootPackage and filling the caller's path-to-FileInfo map. processAllBundles
 * collects the utility plug-in's bundle, every bundle wired to it and their fragments, sorts them
 * so tc_properties contributors come last, and passes each to processBundle. processBundle turns
 * the bundle location into a jar or directory and hands each entry, as a slash-prefixed relative
 * path, to processFile. processFile loads property files into nodes by suffix and records image
 * and class paths in m_files, whose platform URLs Node.processIcons later puts in place of bare
 * image names.
 */
package com.teamcenter.rac.util.registry;

import com.teamcenter.rac.util.UtilPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.framework.internal.core.BundleFragment;
import org.eclipse.osgi.framework.internal.core.BundleHost;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;

class FileWalker 
{
	private static final Logger logger = Logger.getLogger ( FileWalker.class );
	
	/**
	 * Start of the platform URL stored for each image; the bundle's symbolic name and the image's
	 * relative path follow it.
	 */
	static final String ICON_PREFIX = "platform:/plugin/";  //$NON-NLS-1$

	/**
	 * Shared value for class-file paths; its null fileName carries nothing, because classCheck
	 * only tests that the key exists.
	 */
	private final FileInfo					EMTPY_FILE_INFO = new FileInfo(null);
	/**
	 * Root that every loaded property file is placed under, by its relative path;
	 * processAllBundles returns it.
	 */
	private final Package					m_rootPackage = new Package(""); //$NON-NLS-1$
	/**
	 * Map owned by the caller and written in place; keys from all bundles share one space, so
	 * equal relative paths in different bundles meet on one key.
	 */
	private final Map<String, FileInfo>		m_files;
		
	/**
	 * Counts property files actually loaded; skipped locales and other files are not counted.
	 */
	private int								m_filesProcessed = 0;
	
	FileWalker ( Map<String, FileInfo> files )
	{
		m_files = files;
	}
	
	int filesProcessed ()
	{
		return m_filesProcessed;
	}
	
	/**
	 * Returns the filled root package; messages gathers diagnostics from processFile. Order
	 * matters because Node merges each load over earlier ones, so bundles loaded later win on
	 * duplicate keys.
	 */
	Package processAllBundles ( List<String> messages )
	{
		Set<String>					lan_bundle_names = new HashSet<String>();
	
		// Bundles contributing to the tc_properties extension point are processed last
	
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry ().getExtensionPoint ("com.teamcenter.rac.util.tc_properties");  //$NON-NLS-1$

		// Without the extension point no bundle is moved to the end, and the order is purely by
		// symbolic name.
		if ( extensionPoint != null )
		{
			for ( IExtension extension : extensionPoint.getExtensions () )
			{
				lan_bundle_names.add(extension.getContributor ().getName ());
			}

		}
		
		// Collect this bundle, every bundle wired to it and the fragments of those bundles

		Set<Bundle> bundleSet = new HashSet<Bundle> ();
		
		BundleWiring bundleWiring = UtilPlugin.getDefault().getBundle().adapt( BundleWiring.class );
		
		bundleSet.add( UtilPlugin.getDefault().getBundle() );
		
		// A null namespace returns provided wires of every namespace; each requirer depends on
		// this plug-in, and the set drops bundles met more than once.
		for( BundleWire nextWire : bundleWiring.getProvidedWires(null) )
		{
			Bundle jarBundle = nextWire.getRequirer().getBundle();
			
			bundleSet.add( jarBundle );
			// Fragments are not requirers of a wire, so they are reached through their host.
			if (jarBundle instanceof BundleHost)
			{
				BundleHost      host = (BundleHost)jarBundle;
				BundleFragment  fragments[] = host.getFragments();

				if ( fragments != null )
				{
					for (BundleFragment fragment : fragments)
						bundleSet.add (fragment);
				}
			}
		}

		Bundle bundles[] = bundleSet.toArray( new Bundle[bundleSet.size()] );
		
		Arrays.sort(bundles, new IC_BundleComparator(lan_bundle_names));
		
		for (Bundle bundle : bundles)
		{
			processBundle ( bundle, messages );
		}
		
		return m_rootPackage;
	}
	
	/**
	 * Puts bundles outside the extension set before those in it, and sorts by symbolic name within
	 * each group; with set {b}, names c, b, a sort as a, c, b.
	 */
	private class IC_BundleComparator implements Comparator<Bundle>
	{

		private final Set<String>	m_extendedBundleNames;

		public IC_BundleComparator(Set<String> extendedBundleNames) 
		{
			m_extendedBundleNames = extendedBundleNames;
		}

		@Override
		public int compare(Bundle b1, Bundle b2) 
		{
			String		s1 = b1.getSymbolicName();
			String		s2 = b2.getSymbolicName();
			
			boolean 	e1 = m_extendedBundleNames.contains(s1);
			boolean 	e2 = m_extendedBundleNames.contains(s2);
			
			if ( e1 && !e2 )
			{
				return 1;
			}
			
			if ( !e1 && e2 )
			{
				return -1;
			}
			
			return s1.compareTo(s2);
			
		}
		
	}
	
	
	private void processBundle ( Bundle bundle, List<String> messages )
	{
		// With a platform locale of en_US this is "_locale_en_US.properties", the only
		// country-specific locale file that gets loaded.
		String		locale_suffix = "_locale_" + Platform.getNL() + ".properties";	//$NON-NLS-1$  //$NON-NLS-2$
		File 		bundle_file;
		String      location = bundle.getLocation();
		
        // Strips a known location prefix, e.g. "reference:file:plugins/x.jar" becomes
        // "plugins/x.jar"; an unknown format is logged but still used as it stands.
        if ( location.startsWith ( "reference:file:" ))  //$NON-NLS-1$
        {
        	location = location.substring ( "reference:file:".length() ); //$NON-NLS-1$
        }
        else
        {
            if ( location.startsWith ( "initial@reference:file:" ))    //$NON-NLS-1$
            {
            	location = location.substring ( "initial@reference:file:".length() ); //$NON-NLS-1$
            }
            else
            {
               	if ( location.startsWith ( "update@" ))    //$NON-NLS-1$
                {
                	location = location.substring ( "update@".length() ); //$NON-NLS-1$
                }
               	else
               	{
                	logger.error ( "Unsupported bundle location format\n" + location );  //$NON-NLS-1$
               	}
           }
        }
    		
		// Tries the location relative to the install directory first, then the location on its
		// own.
		bundle_file = new File ( Platform.getInstallLocation ().getURL ().getFile () + location );
		
		if ( ! bundle_file.exists() )
		{
			bundle_file = new File ( location );
		}
		
		JarFile	jarFile = null;
		
		try
		{
  	        // A regular file is read as a jar; anything else goes to the directory walk.
  	        if ( bundle_file.isFile() )
  	        {
  				jarFile = new JarFile ( bundle_file.getAbsolutePath());
  				
  				for ( Enumeration<JarEntry> entries = jarFile.entries (); entries.hasMoreElements (); )
  	    		{
  					JarEntry	entry = entries.nextElement ();
  					
  					// The leading "/" makes jar paths look like the ones built for directories;
  					// passing the jar as source skips the base-locale check, which needs a File.
  					processFile ( bundle, locale_suffix, null, jarFile, entry, "/" + entry.toString(), jarFile, messages );
  	    		}
  	        }
  	        else
  	        {
  	        	processFilesRecursively ( bundle, locale_suffix, bundle_file, bundle_file, bundle_file, messages );
  	        }
  		}
		catch ( IOException e )
		{
			logger.error ( e.getLocalizedMessage(), e );
		}
		finally
		{
			// Closing in finally releases the jar even when an entry fails to load.
			try 
			{
				if ( jarFile != null )
				{
					jarFile.close ();
				}
			}
			catch (IOException e) 
			{
				logger.error ( e.getLocalizedMessage(), e );
			}
		}
	}
	
	/**
	 * root is the directory paths are measured from and source is the directory holding file; both
	 * change as the walk descends.
	 */
	private void processFilesRecursively ( Bundle			bundle,
										 String				locale_suffix,
										 File				file,
										 File				root,
										 Object				source,
										 List<String>		messages ) throws MalformedURLException
	{
		if ( file.isDirectory() )
		{
			if ( ! file.getName().equals ( "bin" )) //$NON-NLS-1$
			{
				for ( File next : file.listFiles() )
				{
					processFilesRecursively ( bundle, locale_suffix, next, root, file, messages );
				}
			}
			else
			{
				// Paths below a "bin" directory are relative to that directory
				for ( File next : file.listFiles() )
				{
					// Below a bin directory, root becomes bin itself, so bundle/bin/com/x/A.class
					// yields "/com/x/A.class", which is the key classCheck builds.
					processFilesRecursively ( bundle, locale_suffix, next, next.getParentFile (), file, messages );
				}
			}
			
			return;
		}
		else
		{
			// The cut keeps the separator after root, e.g. "/com/x/a.properties".
			String		relative_file_path = file.getAbsolutePath().substring ( root.getAbsolutePath().length());
			
			if ( relative_file_path.contains ( "\\" )) //$NON-NLS-1$
			{
				relative_file_path = relative_file_path.replace ( "\\", "/" ); //$NON-NLS-1$  //$NON-NLS-2$
			}
			
			processFile ( bundle, locale_suffix, file.toURI().toURL (), null, null, relative_file_path, source, messages );
		}
		
	}

	/**
	 * Sorts one entry by its relative path; url is set for directory files and jarFile with
	 * jarEntry for jar entries.
	 */
	private void processFile (  Bundle			bundle,
								String 			locale_suffix,
								URL 			url, 
								JarFile 		jarFile, 
								JarEntry 		jarEntry, 
								String 			relativeFilePath, 
								Object 			source,
								List<String> 	messages)
	{
		// Property files under the /build or /plugin roots, or with /messages anywhere in the
		// path, fall through to the image and class checks.
		if ( relativeFilePath.endsWith ( ".properties" ) && 
		     ! relativeFilePath.startsWith ( "/build" ) &&  //$NON-NLS-1$
		     ! relativeFilePath.startsWith ( "/plugin" ) &&  //$NON-NLS-1$
		     ! relativeFilePath.contains ( "/messages" ) )  //$NON-NLS-1$
		{
			Package		pkg;
			
			pkg = m_rootPackage.locateOrCreatePackage2 ( relativeFilePath );
			
			try
			{			
				// i is the start of the file name, just after the last slash.
				int i = relativeFilePath.lastIndexOf("/") + 1; //$NON-NLS-1$
				
				// A base file holds neither _user nor _locale; "/com/x/foo.properties" loads into
				// node "foo".
				if ( isBasePropertyFile ( relativeFilePath ))
				{
					pkg.locateOrCreateNode ( relativeFilePath.substring(i, relativeFilePath.indexOf ( ".properties", i ) ) ).loadBaseProperties ( getInputStream(url, jarFile, jarEntry) );
					m_filesProcessed++;
				}
				else if ( isLocalePropertyFile ( relativeFilePath ))
				{
					// The node name is the text before "_locale", so "foo_locale_de.properties"
					// also belongs to node "foo".
					int locale_index = relativeFilePath.indexOf("_locale", i); //$NON-NLS-1$
					
					if ( logger.isInfoEnabled() )
					{
					    // Only for directory bundles and country-specific files: checks for the
					    // sibling "foo_locale.properties" and reports when it is absent.
					    if ( ( source instanceof File) && ! relativeFilePath.contains("_locale.properties") )  //$NON-NLS-1$
					    {
					    	String         locale_url_path = url.getFile();
					    	String         base_property_file = locale_url_path.substring ( 0, locale_url_path.lastIndexOf ( "_locale_" )) + "_locale.properties";  //$NON-NLS-1$ //$NON-NLS-2$
					    	boolean        found_base_property = false;
					    	
					    	try
					    	{
					    		found_base_property = ( new File ( base_property_file ).exists() );
					    	}
					    	catch ( Exception e )
					    	{
					    	}
					    	
					    	if ( ! found_base_property )
					    	{
					    		messages.add ( "NO BASE LOCALE FILE FOUND: " + bundle.getSymbolicName() + ": " + relativeFilePath ); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
					    	}
					    }
					}

					
					Node			node = pkg.locateOrCreateNode ( relativeFilePath.substring(i, locale_index ));
					
					// The generic locale file is always loaded; of the country-specific files,
					// only the current locale's is loaded and the rest are skipped.
					if ( relativeFilePath.contains ( "_locale.properties" )) //$NON-NLS-1$
					{
						node.loadLocaleProperties ( getInputStream(url, jarFile, jarEntry) );
						m_filesProcessed++;
					}
					else if ( relativeFilePath.contains ( locale_suffix ))
					{
						node.loadLocaleProperties ( getInputStream(url, jarFile, jarEntry) );
						m_filesProcessed++;
					}
				}
				else if ( isUserPropertyFile ( relativeFilePath ))
				{
					pkg.locateOrCreateNode ( relativeFilePath.substring(i, relativeFilePath.indexOf ( "_user", i )) ).loadUserProperties ( getInputStream(url, jarFile, jarEntry) );
					m_filesProcessed++;
				}
			}
			catch ( IOException e )
			{
				logger.error ( e.getLocalizedMessage(), e );
			}
		}
		else
		{
			// Extension with its dot, e.g. "/a/B.class" gives ".class".
			String		dot = '.' + relativeFilePath.substring ( relativeFilePath.lastIndexOf ( '.' ) + 1 );
			
			if ( isIconFile( relativeFilePath ))
			{
				// e.g. "platform:/plugin/my.bundle/icons/a.png" for "/icons/a.png" in bundle
				// my.bundle.
				String		full_path = ICON_PREFIX + bundle.getSymbolicName () + relativeFilePath;
				
				processIconFile ( relativeFilePath, full_path, bundle );
			}
			else if (dot.equals(".class")) //$NON-NLS-1$
			{
				m_files.put(relativeFilePath, EMTPY_FILE_INFO);
			}
			
		}
	}
	
	
	/**
	 * Uses the file URL when there is one, otherwise the jar entry.
	 */
	private InputStream getInputStream( URL url, JarFile jarFile, JarEntry jarEntry ) throws IOException
	{
		return(url != null ? url.openStream(): jarFile.getInputStream(jarEntry));
	}
	
	/**
	 * Applied only to paths already known to end in .properties.
	 */
	private boolean isBasePropertyFile ( String path )
	{
		if ( path.contains ( "_user" ) ||   //$NON-NLS-1$
			 path.contains ( "_locale" ) )  //$NON-NLS-1$
		{
			return ( false );
		}
		
		return ( true );
	}
	
	private boolean isLocalePropertyFile ( String path )
	{
		if ( path.contains ( "_locale" ) )  //$NON-NLS-1$
		{
			return ( true );
		}
		
		return ( false );
	}
	
	private boolean isUserPropertyFile ( String path )
	{
		if ( path.endsWith ( "_user.properties" ) ||   //$NON-NLS-1$
		     path.endsWith ( "_user_" + Platform.getNL() + ".properties" ) ) //$NON-NLS-1$  //$NON-NLS-2$
		{
			return ( true );
		}
		
		return ( false );
	}	
	
    /**
     * Case-insensitive suffix test; Node also applies it to property values.
     */
    static boolean isIconFile (String fileName)
	{
		fileName = fileName.toLowerCase();
		
		if (fileName.endsWith ( ".png" ) ||  //$NON-NLS-1$
    		fileName.endsWith ( ".gif" ) ||  //$NON-NLS-1$
    		fileName.endsWith ( ".jpg" ) )   //$NON-NLS-1$
    	{
    		return ( true );
    	}
		
		return ( false );
	}

    /**
     * Records the image's platform URL under its relative path when that path is not yet in the
     * map.
     */
    private void processIconFile ( String darkFilePath, String brightFullPath, Bundle bundle )
	{
			FileInfo    dark_info = new FileInfo(brightFullPath);
 			
			if ( m_files.containsKey ( darkFilePath ))
			{
				FileInfo    old_value = m_files.get ( darkFilePath );

				if ( ! old_value.fileName.equals ( dark_info.fileName ))
				{
					if ( dark_info.fileName.equals ( old_value.fileName ))
					{
						m_files.put ( darkFilePath, dark_info );
					}
				}
			}
			else
			{
				m_files.put ( darkFilePath, dark_info );
			}
		
	}
	
	// ************************************************************************************************
	// INNER CLASSES
	// ************************************************************************************************
	
	class FileInfo
	{
		final String  fileName;		// platform URL of the file
		private FileInfo(String fileName)
		{
			this.fileName = fileName;
		}

	}
}
