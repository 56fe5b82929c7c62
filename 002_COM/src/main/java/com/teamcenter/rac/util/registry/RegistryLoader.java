/*
 * Builds the registry database for the current locale as an Equinox application. FileWalker walks
 * every bundle into a Package tree of property nodes, and Package.processIcons then runs over
 * every registered package. The list of resources that were not copied is logged, and the tree is
 * written as indented XML through a DeflaterOutputStream to the locale file in the install
 * location's registry folder. Each phase is timed and logged in milliseconds. RegistryXMLLoader
 * may later overwrite the file name fixed here.
 */
package com.teamcenter.rac.util.registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RegistryLoader implements IApplication {
    private static final Logger logger = Logger.getLogger(RegistryLoader.class);
    /**
     * Base name of the registry file that will be read into memory.
     * The full file name is specific to the current locale.
     */
    static final String REGISTRY_LOADER_FILENAME_BASE = "RegistryLoader";
    /**
     * Not final, because RegistryXMLLoader's static block replaces it with the file name it finds
     * on disk, and that value then drives both getInstallPath and getInstancePath.
     */
    static String REGISTRY_LOADER_FILENAME = null;
    static {
        if(REGISTRY_LOADER_FILENAME == null)
        {
            // For example, when getNL returns en_US the name becomes RegistryLoader_en_US.xml.gz.
            REGISTRY_LOADER_FILENAME = REGISTRY_LOADER_FILENAME_BASE + "_" + Platform.getNL() + ".xml.gz";
        }
    }
    /**
     * RegistryXMLLoader uses this suffix, together with the base name, to find old copies to
     * delete in the instance location.
     */
    static final String REGISTRY_LOADER_FILE_EXT = ".xml.gz";
    /**
     * Gives a path such as <install>/registry/RegistryLoader_en_US.xml.gz. start writes this file,
     * and RegistryXMLLoader copies from it.
     */
    static String getInstallPath() {
        return Platform.getInstallLocation().getURL().getFile() + File.separator + REGISTRY_FOLDER + File.separator + REGISTRY_LOADER_FILENAME;
    }
    /**
     * Unlike the install path there is no registry subfolder: the file sits directly in the
     * instance location and is the copy target.
     */
    static String getInstancePath() {
        return Platform.getInstanceLocation().getURL().getFile() + File.separator + REGISTRY_LOADER_FILENAME;
    }

    /**
     * Set to true when start begins; nothing in this class sets it back to false.
     */
    private static boolean m_running = false;

    final static String REGISTRY_FOLDER = "registry"; //$NON-NLS-1$
    final static String REGISTRY_DB_TAG = "registry_db"; //$NON-NLS-1$


    private static void setRunning(boolean running) {
        m_running = running;
    }

    @Override
    public Object start(IApplicationContext context) throws Exception {
        setRunning(true);
        long start = System.nanoTime();
        logger.info("Begin Registry Process" + //$NON-NLS-1$
        		"\n\tprocessing plug-ins starting at " + Platform.getInstallLocation().getURL().getFile() + //$NON-NLS-1$
        		"\n\toutputing xml to "  + getInstallPath() + //$NON-NLS-1$
        		"\n\tincluding nl locale property files with " + Platform.getNL()); //$NON-NLS-1$

        long tempStart = System.nanoTime();
        Map<String, FileWalker.FileInfo> newResources = new HashMap<String, FileWalker.FileInfo>();
        List<String> uncopiedResources = new ArrayList<String>();
        FileWalker fw = new FileWalker(newResources);
        Package topPackage = fw.processAllBundles(uncopiedResources);
        outputWithTime("Time to load "+fw.filesProcessed()+" property files - ", tempStart);
        // When processAllBundles returns null, icon processing and XML output are skipped, but the
        // end time is still logged and start returns null.
        boolean result = topPackage != null;
        if (result) {
            tempStart = System.nanoTime();
            int count = Package.processIcons(newResources, uncopiedResources);
            outputWithTime("Time to filter "+count+" properties - ", tempStart);
            // Sorting the uncopied list gives the logged listing a stable order, one file per
            // line.
            Collections.sort(uncopiedResources);
            StringBuilder builder = new StringBuilder();
            for (String file : uncopiedResources) {
                builder.append(file).append("\n");
            }
            logger.info(builder);
            // generate xml
            try {
                tempStart = System.nanoTime();
                File file = new File(getInstallPath());
                // A failed mkdirs throws, and the catch below prints the exception and rethrows
                // it, so start fails.
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        throw new RuntimeException("Failed to create directory: " + file.getParentFile());
                    }
                }
                // DeflaterOutputStream writes zlib data, and RegistryXMLLoader reads it back with
                // InflaterInputStream, so both sides must change together.
                OutputStream out = new DeflaterOutputStream(new FileOutputStream(file));
				createXmlDocument(topPackage, out);
				// Closing finishes the deflate stream. createXmlDocument swallows its own
				// exceptions, so this close and the timing log still run after a failed transform.
				out.close();
                outputWithTime("Time to create registry db xml - ", tempStart);

            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        // Nanoseconds divided by 1,000,000 give milliseconds; for example 2,500,000,000 ns logs
        // 2500 ms.
        start = System.nanoTime() - start;

        logger.info("End Registry Process - " + start/1000000L + " ms.");

        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    @Override
    public void stop() {

    }

    private static void outputWithTime(String text, long start) {
        long end = System.nanoTime() - start;
        logger.info(text+end/1000000L+" ms.");
    }

    /**
     * Creates a document with one registry_db element whose only child is the pkg element that
     * appendPkg builds recursively for the top package. Any exception is printed and not rethrown,
     * so the caller is never told the output failed.
     */
    private static void createXmlDocument(Package topPackage, OutputStream os) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element parent = document.createElement(REGISTRY_DB_TAG);
            document.appendChild(parent);

            topPackage.appendPkg(parent);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$

            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(os);
            transformer.transform(source, result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isRunning() {
        return m_running;
    }

}
