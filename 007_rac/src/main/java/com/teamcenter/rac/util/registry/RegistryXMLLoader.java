/*
 * Picks a registry database file from the installation's registry folder, copies it into a
 * per-instance location when needed, and loads its XML into Package and Node objects. The static
 * block runs first and stores the chosen file name in RegistryLoader.REGISTRY_LOADER_FILENAME.
 * loadXMLRegistry then calls getRegistryFile, which refreshes the instance copy. It inflates and
 * parses that copy, and processRegistryDB hands the root package element to processPkgElement.
 * processPkgElement recurses through nested pkg elements and sends node elements to
 * processNodeElement. Last, each entry in the folders named by the rac.config.dir system property
 * goes to Package.loadNode.
 */
package com.teamcenter.rac.util.registry;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegistryXMLLoader
{
    private static final Logger logger = Logger.getLogger(RegistryXMLLoader.class);
    /**
     * Runs once, when the class is first loaded. RegistryLoader.REGISTRY_LOADER_FILENAME keeps
     * its locale's name if no file name in the folder starts with "RegistryLoader".
     */
    static
    {
        // Pick the registry file for the full locale, then the language, then English, then any
        File folder = new File(Platform.getInstallLocation().getURL().getFile() + File.separator + "registry");
        // On a first run the registry database, and its folder, are not built yet: there is no file to choose
        File registryFiles[] = folder.isDirectory() ? folder.listFiles() : new File[0];
        // Platform.getNL gives a locale such as "de_DE". With files RegistryLoader_de.xml.gz and
        // RegistryLoader_en.xml.gz, the "RegistryLoader_de_DE" prefix finds nothing, so the
        // language pass below picks RegistryLoader_de.xml.gz.
        String defaultLocale = Platform.getNL();
        String foundName = null;
        File localeFiles[];
        int localeCount = (localeFiles = registryFiles).length;
        // The first name in listFiles order with the prefix wins. That order is unspecified, so
        // two matching files can be chosen differently on different systems.
        for(int i = 0; i < localeCount; i++)
        {
            File file = localeFiles[i];
            if(!file.getName().startsWith("RegistryLoader_" + defaultLocale))
                continue;
            foundName = file.getName();
            break;
        }

        // A locale with no underscore, such as "fr", has already been tried in full, so the
        // language pass is skipped.
        if(foundName == null && defaultLocale.contains("_"))
        {
            String shortLocale = defaultLocale.substring(0, defaultLocale.indexOf('_'));
            File languageFiles[];
            int languageCount = (languageFiles = registryFiles).length;
            for(int i = 0; i < languageCount; i++)
            {
                File file = languageFiles[i];
                if(!file.getName().startsWith("RegistryLoader_" + shortLocale))
                    continue;
                foundName = file.getName();
                break;
            }

        }
        if(foundName == null)
        {
            String shortLocale = "en";
            File englishFiles[];
            int englishCount = (englishFiles = registryFiles).length;
            for(int i = 0; i < englishCount; i++)
            {
                File file = englishFiles[i];
                if(!file.getName().startsWith("RegistryLoader_" + shortLocale))
                    continue;
                foundName = file.getName();
                break;
            }

        }
        // The last pass accepts any name with the bare prefix, with or without a locale suffix.
        if(foundName == null)
        {
            File anyFiles[];
            int anyCount = (anyFiles = registryFiles).length;
            for(int i = 0; i < anyCount; i++)
            {
                File file = anyFiles[i];
                if(!file.getName().startsWith("RegistryLoader"))
                    continue;
                foundName = file.getName();
                break;
            }

        }
        // without a database yet RegistryLoader keeps its own name for the one it builds
        if(foundName != null)
            RegistryLoader.REGISTRY_LOADER_FILENAME = foundName;
    }

    private RegistryXMLLoader()
    {
    }

    public static void loadXMLRegistry(boolean populatePreferences)
    {
        // Raising the level to INFO lets the timing and copy messages below be logged when level
        // checking is on.
        if(!logger.isInfoEnabled() && TcLoggerManager.isCheckingLevelEnabled())
            logger.setLevel(Level.INFO);
        RegistryXMLLoader instance = new RegistryXMLLoader();
        InputStream readStream = null;
        try
        {
            // The lookup, copy and missing-file dialog happen even when populatePreferences is
            // false; only the parsing is skipped.
            File registryFile = instance.getRegistryFile();
            if(populatePreferences && registryFile != null)
            {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                // These three features turn off external general entities, external parameter
                // entities and external DTD loading, so parsing reads nothing beyond the file
                // itself.
                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                long loadTime = System.nanoTime();
                // The file is stored deflate-compressed, so it is inflated before the parser reads
                // it.
                readStream = new InflaterInputStream(new FileInputStream(registryFile));
                Document doc = docBuilder.parse(readStream);
                loadTime = System.nanoTime() - loadTime;
                // Nanoseconds divided by 1,000,000 give milliseconds: 250,000,000 ns is logged as
                // 250.
                logger.info((new StringBuilder("Time to read registry db xml - ")).append(loadTime / 1000000L).toString());
                doc.getDocumentElement().normalize();
                NodeList mainNodes = doc.getElementsByTagName("registry_db");
                instance.processRegistryDB(mainNodes);
            }
        }
        catch(Exception ex)
        {
            Logger.getLogger(RegistryXMLLoader.class).error(ex.getLocalizedMessage(), ex);
        }
        finally
        {
            if(readStream != null)
                try
                {
                    // Closing the InflaterInputStream also closes the FileInputStream it wraps.
                    readStream.close();
                }
                catch(IOException ex)
                {
                    Logger.getLogger(RegistryXMLLoader.class).error(ex.getLocalizedMessage(), ex);
                }
        }
        String configDir = System.getProperty("rac.config.dir");
        if(configDir != null && configDir.length() > 0)
        {
            // The property holds a list split on the platform path separator, so on Unix "/a:/b"
            // gives the two folders /a and /b.
            String items[] = configDir.split(File.pathSeparator);
            String paths[];
            int pathCount = (paths = items).length;
            for(int i = 0; i < pathCount; i++)
            {
                String curItem = paths[i];
                File curFolder = new File(curItem);
                // Entries that do not exist or are not directories are skipped without a message.
                if(curFolder.exists() && curFolder.isDirectory())
                {
                    File items1[] = curFolder.listFiles();
                    File folderFiles[];
                    int fileCount = (folderFiles = items1).length;
                    for(int k = 0; k < fileCount; k++)
                    {
                        File citem = folderFiles[k];
                        // Every entry in the folder, subfolders included, is handed to
                        // Package.loadNode, in listFiles order.
                        Package.loadNode(citem);
                    }

                }
            }

        }
    }

    /**
     * Returns null after logging and showing an error when the install copy is missing. Otherwise
     * it returns the instance copy, refreshing it first when it is absent, differs in length, or
     * is older than the install copy.
     */
    private File getRegistryFile()
        throws IOException
    {
        File sourceRegFile = new File(RegistryLoader.getInstallPath());
        if(!sourceRegFile.exists())
        {
            logger.fatal((new StringBuilder("Registry XML file does not exist in the expected location, ")).append(sourceRegFile.getPath()).append(".\n  Therefore the application will not be able to function properly. Please see your administrator to ensure the Registry XML file has been generated for this locale, ").append(Platform.getNL()).toString());
            Runnable openError = new Runnable() {

                public void run()
                {
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.getString("RegistryXMLLoader.ErrorMissingTitle"), Messages.getString("RegistryXMLLoader.ErrorMissingMessage"));
                }

            }
;
            // On the UI thread the dialog opens directly. From any other thread, syncExec runs it
            // on the default display and blocks until it returns.
            if(Display.getCurrent() != null)
                openError.run();
            else
            if(Display.getDefault() != null)
                Display.getDefault().syncExec(openError);
            return null;
        }
        File targetFile = new File(RegistryLoader.getInstancePath());
        // The copy is skipped only when the target exists, has the same length, and is not older
        // than the source.
        if(!targetFile.exists() || targetFile.length() != sourceRegFile.length() || sourceRegFile.lastModified() > targetFile.lastModified())
        {
            StringBuilder logMsg = new StringBuilder("Updating Registry XML file...\n");
            File parentDir = targetFile.getParentFile();
            File parentFiles[];
            // A null listing, such as for a missing folder, counts as zero files.
            int fileCount = (parentFiles = parentDir.listFiles()) != null ? parentFiles.length : 0;
            for(int i = 0; i < fileCount; i++)
            {
                File orphanFile = parentFiles[i];
                String orphanName = orphanFile.getName();
                // Every RegistryLoader*.xml.gz in the target folder is deleted before the copy,
                // including copies for other locales and the stale target itself.
                if(orphanName.startsWith("RegistryLoader") && orphanName.endsWith(".xml.gz"))
                {
                    logMsg.append("Removing ").append(orphanFile).append("\n");
                    orphanFile.delete();
                }
            }

            logMsg.append("Copying from ").append(sourceRegFile).append(" to ").append(targetFile);
            FileUtility.copyFile(sourceRegFile, targetFile);
            logger.info(logMsg);
        } else
        {
            logger.info((new StringBuilder("Skipping copy of Registry XML file from ")).append(sourceRegFile.getPath()).append(" to ").append(targetFile.getPath()).toString());
        }
        // The instance copy is the one parsed, whether it was just copied or left as it was.
        return targetFile;
    }

    /**
     * Only the first registry_db element is used. Its first element child becomes the root
     * package, and any later siblings are ignored.
     */
    private void processRegistryDB(NodeList mainNodes)
    {
        Element rootNode;
        if(mainNodes.getLength() <= 0 || (rootNode = (Element)mainNodes.item(0)) == null)
            return;
        NodeList rootChildren=rootNode.getChildNodes();
        int counter = 0;
        while(counter < rootChildren.getLength()) {
            org.w3c.dom.Node current = rootChildren.item(counter);
            // Whitespace text and comment nodes before the root package are stepped over.
            if (current instanceof Element) {
                processPkgElement((Element)current, null);
                break;
            }
            else {
                counter++;
            }

        }

    }

    /**
     * A root element gets a fresh Package. Nested pkg elements are resolved through the parent's
     * locateOrCreatePackage. Child elements other than pkg and node are ignored, and the recursion
     * depth follows the nesting depth of pkg elements.
     */
    private void processPkgElement(Element element, Package parent)
    {
        if(element == null)
            return;
        String tmpName = element.getAttribute("name");
        Package current;
        if (parent != null) {
            current = parent.locateOrCreatePackage(tmpName);
        }
        else {
            current = new Package(tmpName);
        }
        NodeList children = element.getChildNodes();
        for(int counter = 0; counter < children.getLength(); counter++)
        {
            org.w3c.dom.Node currentNode = children.item(counter);
            if(currentNode instanceof Element)
            {
                Element childElem = (Element)currentNode;
                if(childElem.getTagName().equals("pkg"))
                    processPkgElement(childElem, current);
                else
                if(childElem.getTagName().equals("node")) {
                    processNodeElement(childElem, current);
                }
            }
        }

    }

    /**
     * Resolves the node through the package's locateOrCreateNode. Only its properties children are
     * handed on to processPropertiesXML; other children are ignored.
     */
    private void processNodeElement(Element nodeElement, Package parentPackage)
    {
        if(parentPackage == null)
            return;
        String name = nodeElement.getAttribute("name");
        Node nodeCur = parentPackage.locateOrCreateNode(name);
        NodeList children = nodeElement.getChildNodes();
        for(int counter = 0; counter < children.getLength(); counter++)
        {
            org.w3c.dom.Node currentNode = children.item(counter);
            if(currentNode instanceof Element)
            {
                Element elemCur = (Element)currentNode;
                if(elemCur.getTagName().equals("properties"))
                {
                    nodeCur.processPropertiesXML(elemCur);
                }
                continue;
            }

        }

    }
}
