/*
 * Builds a package tree of property files and a map of class and icon files from the bundles that
 * import the registry package. processAllBundles collects those bundles and their fragments, sorts
 * them, and hands each to processBundle, which opens the bundle as a jar or walks it as a
 * directory. Every entry name, made relative to the bundle root and starting with "/", reaches
 * processFile. There property files are loaded into nodes of m_rootPackage, while icons and .class
 * files go into the caller's m_files map. m_filesProcessed counts the property files loaded and is
 * meaningful only after processAllBundles returns.
 */
package com.teamcenter.rac.util.registry;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UtilPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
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
import org.osgi.framework.Bundle;
import org.osgi.service.packageadmin.ExportedPackage;
import org.osgi.service.packageadmin.PackageAdmin;

/**
 * Helper class that finds all relevant property files in the bundles and
 * constructs a package tree from them.
 */
class FileWalker
{
    private static final Logger logger = Logger.getLogger(FileWalker.class);

    /**
     * Shared value with a null fileName, stored for every .class entry so that only the path key
     * carries information.
     */
    private final FileInfo EMTPY_FILE_INFO = new FileInfo(null);
    private final Package m_rootPackage = new Package("");
    /**
     * Map supplied by the constructor's caller and filled in place, keyed by the "/"-prefixed path
     * inside the bundle.
     */
    private final Map<String, FileInfo> m_files;

    /**
     * Incremented only after a property file's contents have been handed to a node, so files that
     * fail to read are not counted.
     */
    private int m_filesProcessed = 0;

    /**
     * Same prefix that processFile writes literally when it builds icon URLs.
     */
    static final String ICON_PREFIX = "platform:/plugin/";


    FileWalker(Map<String, FileInfo> files)
    {
        m_files = files;
    }


    int filesProcessed()
    {
        return m_filesProcessed;
    }


    //
    // By recursively going through all bundles, the properties files are found
    // the class files are listed
    // within the packages
    // and all icon files are listed in the "files" map.
    //
    Package processAllBundles(List<String> ioWarnings)
    {
        // Collect the names of all bundles contributing tc_properties extensions
        Set<String> extendedBundleNames = new HashSet<String>();
        // A missing extension point leaves the set empty, so the comparator then orders bundles by
        // symbolic name alone.
        IExtensionPoint point = Platform.getExtensionRegistry().
            getExtensionPoint("com.teamcenter.rac.util.tc_properties");
        if (point != null)
        {
            IExtension[] extensions = point.getExtensions();
            for (IExtension extension : extensions)
            {
                extendedBundleNames.add(extension.getContributor().getName());
            }
        }

        PackageAdmin pkgAdmin = OSGIUtil.getService(
                UtilPlugin.getDefault(), PackageAdmin.class);

        ExportedPackage[] exports = pkgAdmin.getExportedPackages(
                Registry.class.getPackage().getName());

        Set<Bundle> bundleSet = new HashSet<Bundle>();

        // The util plugin's own bundle is always scanned, even though it does not import its own
        // package.
        bundleSet.add(UtilPlugin.getDefault().getBundle());

        for (ExportedPackage export : exports)
        {
            for (Bundle bundle : export.getImportingBundles())
            {
                bundleSet.add(bundle);
                Bundle[] fragments = pkgAdmin.getFragments(bundle);
                if (fragments != null)
                    Collections.addAll(bundleSet, fragments);
            }
        }

        Bundle[] bundles = bundleSet.toArray(new Bundle[bundleSet.size()]);
        // Bundles contributing tc_properties extensions sort after all others, so their property
        // files are loaded last.
        Arrays.sort(bundles, new IC_BundleComparator(extendedBundleNames));

        for (Bundle bundle : bundles)
        {
            processBundle(bundle, ioWarnings);
        }

        //NOTE: the returned package may have no children at this point,
        //      and therefore no content.
        return m_rootPackage;
    }


    private void processBundle(
        Bundle bundle, List<String> ioWarnings)
    {

        // Suffix of the one non-base locale file that is loaded, e.g. "_locale_de.properties" when
        // the platform NL is "de".
        String localeFileSuffix = "_locale_" +
            Platform.getNL() + ".properties";

        String bundleLoc = bundle.getLocation();
        // Strips the known location prefixes, e.g. "reference:file:plugins/x/" becomes
        // "plugins/x/"; an unknown format is logged and then used unchanged.
        if (bundleLoc.startsWith("reference:file:"))
        {
            bundleLoc = bundleLoc.substring("reference:file:".length());
        }
        else if (bundleLoc.startsWith("initial@reference:file:"))
        {
            bundleLoc = bundleLoc.substring("initial@reference:file:".length());
        }
        else if (bundleLoc.startsWith("update@"))
        {
            bundleLoc = bundleLoc.substring("update@".length());
        }
        else
        {
            logger.error("Unsupported bundle location format\n" + bundleLoc);
        }

        // The stripped location is first tried relative to the install location, then as a path on
        // its own.
        File bundleDir = new File( Platform.getInstallLocation().getURL().getFile() +  bundleLoc );

        if (! bundleDir.exists())
        {
            bundleDir = new File(bundleLoc);
        }

        try
        {
            // Bundle is a .jar file
            if ( bundleDir.isFile() )
            {
                JarFile jarFile = new JarFile( bundleDir.getAbsolutePath() );
                try
                {
                    Enumeration<JarEntry> jarEntries = jarFile.entries();

                    while ( jarEntries.hasMoreElements() )
                    {
                        JarEntry jarEntry = jarEntries.nextElement();
                        // Jar entry names have no leading slash, so one is added to match the
                        // directory case, e.g. "com/x/a.properties" becomes "/com/x/a.properties".
                        String entryName = "/" + jarEntry.toString();
                        processFile(bundle, localeFileSuffix, null, jarFile,
                                    jarEntry, entryName, jarFile, ioWarnings);
                    }
                }
                finally
                {
                    jarFile.close();
                }
            }

            else // Bundle is a directory
            {
                // The bundle directory is both the root that names are relative to and the first
                // container.
                processFilesRecursively(bundle, localeFileSuffix, bundleDir,
                                        bundleDir, bundleDir, ioWarnings);
            }
        }
        catch (IOException e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }


    private void processFilesRecursively(Bundle bundle,
                                         String localeFileSuffix,
                                         File file,
                                         File rootFile,
                                         Object curContainer,
                                         List<String> ioWarnings)
        throws MalformedURLException
    {
        if (file.isDirectory())
        {
            // Entries outside a "bin" directory keep the current root; below it, the "bin"
            // directory becomes the root.
            if (! file.getName().equals("bin"))
            {
                File[] children = file.listFiles();
                for (File child : children)
                {
                    processFilesRecursively(bundle, localeFileSuffix, child,
                                            rootFile, file, ioWarnings);
                }
            }
            else
            {
                //
                // Files below a "bin" directory are named relative to
                // that directory instead of the bundle root.
                //
                File[] children = file.listFiles();
                for (File child : children)
                {
                    // Passing the "bin" directory as the new root makes "/bin/com/x/a.properties"
                    // come out as "/com/x/a.properties", the same name a jar entry would have.
                    processFilesRecursively(bundle, localeFileSuffix, child,
                                            file, file, ioWarnings);
                }
            }
        }
        else
        {
            // Cuts the root's absolute path off the front, leaving a name that starts with the
            // separator.
            String entryName = file.getAbsolutePath().
                substring(rootFile.getAbsolutePath().length());
            // Normalises Windows separators so the "/" based checks in processFile work on every
            // platform.
            if (entryName.contains("\\")) // Is this a Windows file?
            {
                entryName = entryName.replace("\\", "/");
            }

            URL url = file.toURI().toURL();

            processFile(bundle, localeFileSuffix, url, null, null,
                        entryName, curContainer, ioWarnings);
        }
    }


    //NOTE: either url or (jarFile + jarEntry) must be non-null
    private void processFile(Bundle bundle,
                             String localeFileSuffix,
                             URL url,
                             JarFile jarFile, JarEntry jarEntry,
                             String fileName,
                             Object curContainer,
                             List<String> ioWarnings)
    {
        // Only property files outside the "/build" and "/plugin" trees and outside any "/messages"
        // path are loaded; other names may still be icons or classes.
        if (fileName.endsWith(".properties") &&
            ! fileName.startsWith("/build") &&
            ! fileName.startsWith("/plugin") &&
            ! fileName.contains("/messages"))
        {
            Package pkg = m_rootPackage.locateOrCreatePackage2(fileName);
            try
            {
                Node node;
                // The node name runs from after the last "/" up to the suffix, e.g.
                // "/com/x/foo.properties" gives "foo".
                int startNodeName = fileName.lastIndexOf("/") + 1;

                // A name containing "_user" that neither ends in "_user.properties" nor contains
                // "_locale" matches none of the three branches and loads nothing.
                if (isBasePropertyFile(fileName))
                {
                    //Load data contained in the base file.
                    int endNodeName = fileName.indexOf(".properties", startNodeName);

                    node = pkg.locateOrCreateNode(fileName.substring(startNodeName, endNodeName));

                    node.loadBaseProperties(getInputStream(url, jarFile, jarEntry));

                    m_filesProcessed++;
                }
                else if (isLocalePropertyFile(fileName))
                {
                    //
                    // Show warnings for every locale file with no base file
                    //
                    int endNodeName = fileName.indexOf("_locale", startNodeName);

                    if (logger.isInfoEnabled())
                    {
                        // The disk check runs only for directory bundles, where url is non-null,
                        // and never for the base locale file itself.
                        if ((curContainer instanceof File) &&
                            ! fileName.contains("_locale.properties"))
                        {
                            String baseFileName = url.getFile();
                            // Derives the sibling base locale file, e.g.
                            // ".../foo_locale_de.properties" gives ".../foo_locale.properties".
                            baseFileName = baseFileName.
                                substring(0, baseFileName.lastIndexOf("_locale_")) +
                                     "_locale.properties";

                            boolean fileExists = false;
                            try
                            {
                                // Any failure while building or checking the path counts as a
                                // missing file and produces the warning.
                                fileExists = new File(URI.create("file:" + baseFileName)).exists();
                            }
                            catch (Exception e)
                            {
                            }

                            if (! fileExists)
                            {
                                ioWarnings.add("NO BASE LOCALE FILE FOUND: " +
                                    bundle.getSymbolicName() + ": " + fileName);
                            }
                        }
                    }

                    node = pkg.locateOrCreateNode(fileName.substring(startNodeName, endNodeName));

                    // The base locale file and the current locale's file are both loaded into the
                    // same node; files for other locales create the node but load nothing and are
                    // not counted.
                    if (fileName.contains("_locale.properties"))
                    {
                        //Load data contained in the base locale file.
                        node.loadLocaleProperties(getInputStream(url, jarFile, jarEntry));

                        m_filesProcessed++;
                    }
                    else if (fileName.contains(localeFileSuffix))
                    {
                        //Load data contained in the file for the current locale.
                        node.loadLocaleProperties(getInputStream(url, jarFile, jarEntry));

                        m_filesProcessed++;
                    }
                }
                else if (isUserPropertyFile(fileName))
                {
                    // For "/com/x/foo_user.properties", the node name is "foo".
                    int endNodeName = fileName.indexOf("_user", startNodeName);

                    node = pkg.locateOrCreateNode(fileName.substring(startNodeName, endNodeName));

                    //Load data contained in the user file.
                    node.loadUserProperties(getInputStream(url, jarFile, jarEntry));

                    m_filesProcessed++;
                }
            }
            catch (IOException e)
            {
                // A read failure both logs the stack trace and adds a warning, and scanning goes
                // on with the next file.
                logger.error(e.getClass().getName(), e);
                ioWarnings.add("FAILED TO READ PROPERTY FILE: " +
                    bundle.getSymbolicName() + ": " + fileName);
            }
        }
        else if (isIconFile(fileName))
        {
            // The key is the path inside the bundle and the value is a platform URL, e.g.
            // "/icons/a.png" in bundle "b" gives "platform:/plugin/b/icons/a.png".
            processIconFile(fileName, "platform:/plugin/" +
                    bundle.getSymbolicName() + fileName, bundle);
        }
        else if (fileName.endsWith(".class"))
        {
            m_files.put(fileName, EMTPY_FILE_INFO);
        }
    }


    private InputStream getInputStream(URL url, JarFile jarFile, JarEntry jarEntry)
        throws IOException
    {
        // Prefers the URL from a directory bundle and otherwise reads the jar entry, so one of the
        // two must be set.
        return url != null ? url.openStream() : jarFile.getInputStream(jarEntry);
    }


    private boolean isBasePropertyFile(String fileName)
    {
        if (fileName.contains("_user") || fileName.contains("_locale"))
        {
            return false;
        }
        return true;
    }


    private boolean isLocalePropertyFile(String fileName)
    {
        if (fileName.contains("_locale"))
        {
            return true;
        }
        return false;
    }


    private boolean isUserPropertyFile(String fileName)
    {
        return fileName.endsWith("_user.properties");
    }

    static boolean isIconFile(String fileName)
    {
        String lFileName = fileName.toLowerCase();
        // The extension check ignores case, so "A.PNG" counts as an icon.
        return lFileName.endsWith(".png") || lFileName.endsWith(".gif") ||
            lFileName.endsWith(".jpg");
    }


    private void processIconFile(String filePath, String fileName, Bundle bundle)
    {
        FileInfo fileInfo = new FileInfo(fileName);
        if(m_files.containsKey(filePath))
        {
            FileInfo prevInfo = m_files.get(filePath);
            if(!prevInfo.fileName.equals(fileInfo.fileName))
            {
                if(fileInfo.fileName.equals(prevInfo.fileName))
                    m_files.put(filePath, fileInfo);
            }
        }
        else 
        {
            // A path seen for the first time is recorded with the URL from the bundle currently
            // being scanned.
            m_files.put(filePath, fileInfo);
        }
    }


    /**
     * Simple class used as a struct for holding file information.
     */
    class FileInfo
    {
        final String fileName;

        private FileInfo(String fileName)
        {
            this.fileName = fileName;
        }
    }

    /**
     * Puts bundles in the extension set after those outside it, and orders bundles within each
     * group by symbolic name.
     */
    private class IC_BundleComparator implements Comparator<Bundle>
    {
        private final Set<String> m_extendedBundleNames;


        public IC_BundleComparator(Set<String> extendedBundleNames)
        {
            m_extendedBundleNames = extendedBundleNames;
        }


        @Override
        public int compare(Bundle b1, Bundle b2)
        {
            String b1Name = b1.getSymbolicName();
            String b2Name = b2.getSymbolicName();

            boolean b1_isExt = m_extendedBundleNames.contains(b1Name);
            boolean b2_isExt = m_extendedBundleNames.contains(b2Name);

            if (b1_isExt && ! b2_isExt)
            {
                return 1;
            }
            if (! b1_isExt && b2_isExt)
            {
                return -1;
            }

            return b1Name.compareTo(b2Name);
        }
    }
}
