/*
 * Runs as an Eclipse application that rebuilds the registry database. It resets the package tree
 * and hands a file index and a warning list to FileWalker, whose processAllBundles returns the
 * root package. It then resolves icon and class references against that index, logs the sorted
 * warnings and writes the tree as compressed XML into the install location. Each phase is timed
 * and logged in milliseconds, and isRunning reports whether start has been called in this process.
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

import javax.xml.parsers.DocumentBuilder;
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

import com.teamcenter.rac.util.registry.FileWalker.FileInfo;

public class RegistryLoader implements IApplication
{
	static final String REGISTRY_LOADER_FILENAME_BASE = "RegistryLoader";
	static String REGISTRY_LOADER_FILENAME = null;
	/**
	 * The name depends on the platform locale: with NL "en_US" it becomes
	 * "RegistryLoader_en_US.xml.gz". REGISTRY_LOADER_FILE_EXT can be read here even though it is
	 * declared below, because it is a compile-time constant and is inlined.
	 */
	static
	{
		if (REGISTRY_LOADER_FILENAME == null)
		{
			REGISTRY_LOADER_FILENAME =  REGISTRY_LOADER_FILENAME_BASE + "_" + Platform.getNL() + RegistryLoader.REGISTRY_LOADER_FILE_EXT;
		}

	}
    static final String REGISTRY_LOADER_FILE_EXT = ".xml.gz";
    
    private static final Logger logger = Logger.getLogger(RegistryLoader.class); 
    /**
     * Set in start and read through isRunning.
     */
    private static boolean m_running = false;  
    static final String REGISTRY_FOLDER = "registry";
    static final String REGISTRY_DB_TAG = "registry_db";
    
    
   
    
    
    /**
     * Joins the install location's file path, the registry folder and the locale-specific file
     * name; start writes its output here.
     */
    static String getInstallPath()
    {
    	return Platform.getInstallLocation().getURL().getFile() + 
    	    File.separator +
    	    REGISTRY_FOLDER + File.separator + REGISTRY_LOADER_FILENAME;
    }
    
    /**
     * Builds the same file name under the instance location, with no registry folder.
     */
    static String getInstancePath()
    {
    	return Platform.getInstanceLocation().getURL().getFile() + File.separator + REGISTRY_LOADER_FILENAME;
    }
    
    
    /* (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
     */
    public Object start(IApplicationContext context) throws Exception
    {
         m_running = true;
         // Registry users that started in this process before the loader (the bundle's components) may have
         // loaded the existing database: its tree is dropped, the new one is built from the property files.
         Package.dispose();
         final long totalStart = System.nanoTime();

        logger.info("Begin Registry Process\n\tprocessing plug-ins starting at " + Platform.getInstallLocation().getURL().getFile() + "\n\toutputing xml to " + getInstallPath() +
        		"\n\tincluding nl locale property files with " + Platform.getNL());
        
     	long start = System.nanoTime();
    	// FileWalker fills this index while walking the bundles, and icon and class processing
    	// then use it for lookups.
    	final Map<String, FileInfo>files = new HashMap<String, FileInfo>();
    	final List<String>warnings = new ArrayList<String>();
    
        final FileWalker walker = new FileWalker(files);

        final Package rootPackage = walker.processAllBundles(warnings);
        outputWithTime("Time to load " + walker.filesProcessed() + " property files - ", start);

        // A null root skips filtering, the warning log and the output file; only the total time is
        // logged.
        if (rootPackage != null)
        {

    	    start = System.nanoTime();
        	int filtered = Package.processIcons(files, warnings);
        	outputWithTime("Time to filter " + filtered + " properties - ", start);
        	
        	
    
        	// Each warning begins with its kind, so sorting groups the image and class warnings
        	// together.
        	Collections.sort(warnings);
        	StringBuilder sb = new StringBuilder();
        	for (String s : warnings)
        	{
        		sb.append(s).append("\n");
        	}
        	
        	logger.info(sb);
        	
        	
        	
            try
            {
            	start = System.nanoTime();

            	
            	File file = new File(getInstallPath());
            	// Creates the registry folder when missing; FileOutputStream then replaces any
            	// existing file.
            	file.getParentFile().mkdirs();
            	// Compresses the XML as it is written; the compressed data is only complete once
            	// close has run.
            	OutputStream out = new DeflaterOutputStream(new FileOutputStream(file));
                createXmlDocument(rootPackage, out);
                out.close();
                outputWithTime("Time to create registry db xml - ", start);
                
            }
            catch (final Exception e)
            {
               // The stack trace is printed and the exception rethrown, so the failure still
               // reaches whatever started the application.
               e.printStackTrace();
               throw e;
            }
           
        }
      
        
        final long nsend = System.nanoTime() - totalStart;
        logger.info("End Registry Process - " + nsend / 1000000 + " ms.");
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    public void stop()
    {
    }
    
    private static void outputWithTime(String diag, long start)
    {
        // Integer division truncates to whole milliseconds: 1,999,999 ns logs as 1 ms.
        final long nsend = System.nanoTime()  - start;
        logger.info(diag + nsend / 1000000 + " ms.");    	
    }
    
    /**
     * Nests the whole tree under one registry_db element: registry_db holds the root pkg, whose
     * node, properties and prop elements follow, with packages nested as in the tree. The document
     * is written with indentation to out, which this method leaves open.
     */
    private static void createXmlDocument(Package rootPackage, OutputStream out)
    {
        // Failures are thrown to the caller, which then does not log a time.
        try
        {
            final DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();
            final Document doc = docBuilder.newDocument();
            final Element rootElement = doc.createElement(REGISTRY_DB_TAG);
            doc.appendChild(rootElement);
            rootPackage.appendPkg(rootElement);
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            final DOMSource source = new DOMSource(doc);
            final StreamResult result = new StreamResult(out);
            transformer.transform(source, result);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }

    }
    
    public static boolean isRunning()
    {
    	return m_running;
    }


}
