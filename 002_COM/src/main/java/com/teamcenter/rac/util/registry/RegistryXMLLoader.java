/*
 * Reads the compressed registry database back into the static Package tree at runtime. The static
 * block picks which locale file to use. loadXMLRegistry first has getRegistryFile refresh the copy
 * in the instance location, then inflates and parses it, and rebuilds packages and nodes through
 * processRegistryDB, processPkgElement and processNodeElement. Afterwards, files from the
 * directories listed in the rac.config.dir system property are loaded into nodes of the root
 * package through Package.loadNode.
 */
package com.teamcenter.rac.util.registry;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.log.TcLogger;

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

/**
 * This is the class that is responsible for loading the xml
 * containing the properties data. Not only does it read the
 * data in, but it is also responsible for copying the xml
 * to a location that is updatable (i.e instance location).
 *
 */
public class RegistryXMLLoader
{
    private static final Logger logger = Logger.getLogger(RegistryXMLLoader.class);
    static {
        File folder = new File(Platform.getInstallLocation()
                .getURL().getFile()+File.separator+
                RegistryLoader.REGISTRY_FOLDER);
        String nl = Platform.getNL();
        String result = null;
        // use the current locale first
        for (File resource : folder.listFiles()) {
            if (resource.getName().startsWith(RegistryLoader.REGISTRY_LOADER_FILENAME_BASE+"_"+nl)) {
                result = resource.getName();
                break;
            }
        }
        // check the language part of the locale
        if (result == null && nl.contains("_")) {
            String trimmed = nl.substring(0, nl.indexOf('_'));
            for (File resource : folder.listFiles()) {
                if (resource.getName().startsWith(RegistryLoader.REGISTRY_LOADER_FILENAME_BASE+"_"+trimmed)) {
                    result = resource.getName();
                    break;
                }
            }
        }
        // fall back to english
        if (result == null) {
            String def = "en";
            for (File resource : folder.listFiles()) {
                if (resource.getName().startsWith(RegistryLoader.REGISTRY_LOADER_FILENAME_BASE+"_"+def)) {
                    result = resource.getName();
                    break;
                }
            }
        }
        // don't give up yet
        if (result == null) {
            for (File resource : folder.listFiles()) {
                if (resource.getName().startsWith(RegistryLoader.REGISTRY_LOADER_FILENAME_BASE)) {
                    result = resource.getName();
                    break;
                }
            }
        }
        // Assigning to this field initializes RegistryLoader first, so this value replaces the one
        // its static block computed.
        RegistryLoader.REGISTRY_LOADER_FILENAME = result;
    }

    private RegistryXMLLoader() {
    }

    public static void loadXMLRegistry(boolean processXML) {
        // The logger is raised to INFO only when INFO is off and TcLogger checking is enabled, so
        // the timing messages appear in that mode.
        if (!logger.isInfoEnabled()) {
            if (TcLogger.isCheckingLevelEnabled()) {
                logger.setLevel(Level.INFO);
            }
        }

        RegistryXMLLoader loader = new RegistryXMLLoader();
        InputStream isOut = null;
        try {
            // getRegistryFile runs even when processXML is false, so the copy to the instance
            // location or the missing-file dialog still happens.
            File file = loader.getRegistryFile();
            if (processXML && file != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Turning on this parser feature makes parse reject any document that contains a
                // DOCTYPE declaration.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                long start = System.nanoTime();
                isOut = new InflaterInputStream(new FileInputStream(file));
                Document document = builder.parse(isOut);
                start = System.nanoTime() - start;
                logger.info("Time to read registry db xml - " + start/1000000L);
                document.getDocumentElement().normalize();
                // Only the first registry_db element is used; see processRegistryDB.
                NodeList nodes = document.getElementsByTagName(RegistryLoader.REGISTRY_DB_TAG);
                loader.processRegistryDB(nodes);
            }
        }catch (Exception e) {
			Logger.getLogger(RegistryXMLLoader.class).error(e.getLocalizedMessage(), e);
		} finally {
			if (isOut != null) {
				try {
					isOut.close();
				} catch (IOException e) {
					Logger.getLogger(RegistryXMLLoader.class).error(e.getLocalizedMessage(), e);
				}
			}
		}



        String configFilesStr = System.getProperty("rac.config.dir");
        if (configFilesStr != null && configFilesStr.length() > 0) {
            // The value is split on the platform path separator; on Unix, for example, "/a:/b"
            // gives two directories. Entries that are missing or are not directories are skipped.
            String[] configDirs = configFilesStr.split(File.pathSeparator);
            for (String configDir : configDirs) {
                File dir = new File(configDir);
                if (!dir.exists() || !dir.isDirectory()) {
                    continue;
                }
                File[] configFiles = dir.listFiles();
                // Each file goes to Package.loadNode, which ignores names that do not end in
                // .properties.
                for (File configFile : configFiles) {
                    Package.loadNode(configFile);
                }
            }
        }
    }

    /**
     * This is the logic to determine whether the xml
     * copy from the install location to the instance
     * location needs to take place. The copy is skipped
     * whenever the instance file is present, has the
     * same length and is not older than the install file.
     * @return the instance <code>File</code>, or null if the
     * install file does not exist
     * @throws IOException if the file could not be copied
     */
    private File getRegistryFile() throws IOException {
        // Decides whether to refresh the instance copy. For example, an instance file of the same
        // length as the install file and not older than it is left as is.
        File install = new File(RegistryLoader.getInstallPath());
        if (install.exists() == false) {
            logger.fatal("Registry XML file does not exist in the expected location, "+install.getPath()+".\n" +
                    "  Therefore the application will not be able to function properly. Please see" +
                    " your administrator to ensure the Registry XML file has been generated for this locale, "+Platform.getNL());
            // The error dialog runs directly when the current thread has a Display; otherwise it
            // goes through syncExec on the default Display.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.getString("RegistryXMLLoader.ErrorMissingTitle"),
                            Messages.getString("RegistryXMLLoader.ErrorMissingMessage") );
                }
            };
            if (Display.getCurrent() != null) {
                runnable.run();
            } else {
                if (Display.getDefault() != null) {
                    Display.getDefault().syncExec(runnable);
                }
            }
            // A null result makes loadXMLRegistry skip parsing.
            return null;
        } else {
            File instance = new File(RegistryLoader.getInstancePath());
            // For example, with both files 1000 bytes long but the install file modified later,
            // the copy is made.
            if (!instance.exists() || instance.length() != install.length()
                    || install.lastModified() > instance.lastModified()) {
                StringBuilder buffer = new StringBuilder("Updating Registry XML file...\n");
                // remove any and all old registry files so none
                // are left behind in the instance location.
                for (File file : instance.getParentFile().listFiles()) {
                    String name = file.getName();
                    if (name.startsWith(RegistryLoader.REGISTRY_LOADER_FILENAME_BASE) &&
                            name.endsWith(RegistryLoader.REGISTRY_LOADER_FILE_EXT)) {
                        buffer.append("Removing ").append(file).append("\n");
                        file.delete();
                    }
                }
                buffer.append("Copying from ").append(install).append(" to ").append(instance);
                FileUtility.copyFile(install, instance);
                logger.info(buffer);
                return instance;
            }

            logger.info("Skipping copy of Registry XML file from " + install.getPath() + " to " + instance.getPath());

            // The instance file is returned whether or not it was refreshed, so parsing always
            // reads from the instance location.
            return instance;
        }
    }


    /**
     * Text nodes such as indentation whitespace are skipped by the Element check. The first
     * element child of the first registry_db element is treated as the root package, and the
     * return ignores any later elements.
     */
    private void processRegistryDB(NodeList dbNodes) {
        if (dbNodes.getLength() > 0) {
            Element rootElement = (Element) dbNodes.item(0);
            if (rootElement != null) {
                NodeList children = rootElement.getChildNodes();
                int count = children.getLength();
                for (int i = 0; i < count; i++) {
                    org.w3c.dom.Node node = children.item(i);
                    if ( node instanceof Element )
                    {
                        // only the first element is the root package
                        processPkgElement( (Element) node, null );
                        return;
                    }
                }
            }
        }
    }

    /**
     * A null currentPkg means this element is the root. A root with an empty name registers itself
     * as rootPackage, and the Package constructor asserts that no root exists yet, so loading
     * twice needs Package.dispose in between.
     */
    private void processPkgElement(Element pkgElement, Package currentPkg) {
        if (pkgElement == null) {
            return;
        }
        String pkgName = pkgElement.getAttribute("name");
        Package newCurrentPkg = null;

        if (currentPkg != null) {
            // locateOrCreatePackage reuses a package that already has the same fully qualified
            // name, so repeated pkg elements merge into one package.
            newCurrentPkg = currentPkg.locateOrCreatePackage(pkgName);
        } else {
            newCurrentPkg = new Package(pkgName);
        }
        NodeList nodes = pkgElement.getChildNodes();
        int count = nodes.getLength();
        for (int i = 0 ; i < count; i++) {
            org.w3c.dom.Node node = nodes.item(i);
            if ( node instanceof Element )
            {
                Element element = (Element) node;
                // Nested pkg elements recurse depth first and node elements become nodes; any
                // other tag is ignored.
                if (element.getTagName().equals(Package.PACKAGE_TAG)) {
                    processPkgElement(element,newCurrentPkg);
                } else
                if (element.getTagName().equals("node")) {
                    processNodeElement(element,newCurrentPkg);
                }
            }
        }
    }

    /**
     * Does nothing without an owning package.
     */
    private void processNodeElement(Element baseElement, Package currentPkg) {
        if (currentPkg == null) {
            return;
        }
        String name = baseElement.getAttribute("name");

        // An existing node with this name is reused, so several node elements with the same name
        // add to one node.
        Node node = currentPkg.locateOrCreateNode(name);
        NodeList nodes = baseElement.getChildNodes();
        int count = nodes.getLength();
        for (int i = 0 ; i < count; i++) {
            org.w3c.dom.Node n = nodes.item(i);
            if ( n instanceof Element )
            {
                Element element = (Element) n;
                    // Every properties child element is handed to the node in document order.
                    if (element.getTagName().equals("properties")) {
                        node.processPropertiesXML(element);
                    }
                }
            }
    }
}
