package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;

import java.awt.Container;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Utility class that holds the business logic to load viewers for specific file types. It uses the Registry to store and retrieve
 * information on how to display a viewer.
 * 
 * 
 */
public class ViewPanelSolver {
    
    private static final Logger logger = Logger.getLogger(ViewPanelSolver.class);
    private ViewerPanel viewPanel;
    /**
     * Cache of viewers keyed by viewer type name. LoadViewPanelOperation fills it and close
     * empties it.
     */
    private Map viewers;
    private Registry m_registry = null;
    /**
     * Prefix for registry keys, always either empty or ending in '.'.
     */
    private String m_registryBaseKey = "";

    /**
     * Constructs this object with the viewPanel.
     */
    public ViewPanelSolver(ViewerPanel viewPanel) {
        this(viewPanel, (Registry) null);
    }
    
    /**
     * Constructs this object with the viewPanel and the Registry. The ViewPanelSolver retrieves keys from the registry. If the Registry
     * is not specified, then the default Registry is used.
     */
    public ViewPanelSolver(ViewerPanel viewPanel, Registry registry) {
        this.viewPanel = viewPanel;
        viewers = new HashMap();
        if(registry == null){
            m_registry = Registry.getRegistry(this);            
        } else {
            m_registry = registry;
        }
    }
    
    /**
     * Loads the viewer panel for a single file component. 
     * 
     * @return boolean, if the viewer panel was loaded.
     */
    public boolean loadViewPanel(Object component) {     
        // Returns true once a type matching the file's extension is found and its load started.
        // Returns false for null, non-File, a name without a dot, or no match.
        boolean loaded = false;
        
        if(component == null){
            return loaded;
        }
        
        if(component instanceof File) {
            File file = (File) component;

            // Retrieve the class name for the specific file type.
            String availableTypes[] = m_registry.getStringArray(m_registryBaseKey + "Viewer.TYPES");
            if (availableTypes == null || availableTypes.length == 0) {
                availableTypes = m_registry.getStringArray("Viewer.TYPES");
            }
            String type = getExtension(file);
            if (availableTypes != null) {
                // Stops at the first type and extension that match; later types are not tried.
                for (int i = 0; i < availableTypes.length && !loaded; i++) {
                    // TCImage is handled as Imager when PortalViewer_License_Level is empty or
                    // unset. The array entry itself is overwritten.
                    if(availableTypes[i].equalsIgnoreCase("TCImage") && m_registry.getString("PortalViewer_License_Level", "").equals("")) {
                        availableTypes[i] = "Imager";
                    }
                    String extensions[] = m_registry.getStringArray(availableTypes[i] + ".EXTENSION");
                    for (int ii = 0; ii < extensions.length && !loaded; ii++) {
                        // Compared exactly with the lower-cased file extension, so registry
                        // extensions must be lower case to match.
                        if (type != null && type.equals(extensions[ii])) {
                            // use Thread to load the VP because this can be a long operation
                            LoadViewPanelOperation vpo = new LoadViewPanelOperation(this, file, availableTypes[i]);
                            if (!type.equals("jt")) {
                                vpo.start();
                            } else {
                                // jt files are loaded on the calling thread
                                vpo.run();
                            }
                            // True only means a load was started: for anything but jt it runs on a
                            // separate thread and may still fail afterwards.
                            loaded = true;
                        }
                    }
                }
            }
        } 
        return loaded;
    }

    /**
     * Loads the viewer panel for multiple file components. Not supported; always returns false.
     * @return boolean, if the viewer panel was loaded.
     */
    public boolean loadViewPanel(Object[] components) {
        return false;
    }
    
    /**
     * Returns the ViewerPanel that was set in this object.
     * @return ViewerPanel
     */
    public ViewerPanel getViewer() {
        return viewPanel;
    }

    /**
     * Sets the registry base key for retrieving the information for the viewer. Sets the registry base path.
     * If this value is not specified the viewer panel uses the Viewer.TYPES as the base key for displaying the viewers.
     */
    public void setRegistryBaseKey(String key) {
        // For example, "Foo" gives "Foo.", so the lookup key becomes "Foo.Viewer.TYPES".
        if (key != null)
            m_registryBaseKey = key + ".";
        else
            m_registryBaseKey = "";
    }

    /**
     * Returns the extension of the file in lower case.
     */
    public String getExtension(File file) {
        String name = file.getName();
        if (name != null) {
            // Only the text after the last dot counts: "a.tar.GZ" gives "gz", "a." gives an empty
            // string and "README" gives null.
            int i = name.lastIndexOf('.');
            if (i < 0) {
                return null;
            } else {
                return name.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }

    /**
     * Convenience method for retrieving a viewer based on a key
     * @param key
     * @return the cached viewer, or null
     */
    public synchronized AbstractViewPanel getViewer(String key) {
        return (AbstractViewPanel) viewers.get(key);
    }
    
    /**
     * Convenience method for adding a viewer using a key. This is a good way to keep a cache for ViewerPanels.
     * @param key
     * @param panel
     */
    public synchronized void addViewer(String key, AbstractViewPanel panel) {
        viewers.put(key, panel);
    }
    
    /**
     * Clears a viewer based on the key.
     * @param key
     */
    public synchronized void clearViewer(String key) {
        viewers.remove(key);
    }

    /**
     * Clears all viewers
     */
    public synchronized void clearViewers() {
        viewers.clear();
    }

    /**
     * Disposes the current views. This operation is thread safe.
     */
    public synchronized void close() {
        // Sends a close signal to each cached view except the one currently shown, then empties
        // the cache.
        if ((viewers != null) && (!viewers.isEmpty())) {
            Iterator iter = viewers.values().iterator();
 
            while (iter.hasNext()) {
                Object view = iter.next();
                // The view currently installed in the panel is not signalled, but is still removed
                // from the cache.
                if ((view != null) && (view != getViewer().getViewPanel())) {
                    // Containers go through SignalOnClose; other InterfaceSignalOnClose views get
                    // closeSignaled; anything else is only dropped.
                    if (view instanceof Container) {                        
                        SignalOnClose.close((Container)view);
                    } else if (view instanceof InterfaceSignalOnClose) {
                        ((InterfaceSignalOnClose)view).closeSignaled();
                    }
                }   
            }
            clearViewers();
        }
    }
    
    /* private inner class for loading view panels. */
    private class LoadViewPanelOperation extends Thread {
        
        private final File file;
        private final String className;
        private final ViewPanelSolver m_solver;
        
        public LoadViewPanelOperation(ViewPanelSolver solver, File file, String className) {
            this.file = file;
            this.className = className;
            m_solver = solver;            
        }
        
        @Override
        public void run() {
            Object component = null;

            AbstractViewPanel viewer = m_solver.getViewer(className);
            try {
                if (viewer == null) {
                    try {
                        viewer = (AbstractViewPanel) Instancer.newInstance(
                                m_registry.getString(className + ".VIEWPANEL"), viewPanel);
                        m_solver.addViewer(className, viewer);                                        
                    } catch (NoClassDefFoundError e) {
                        getViewer().setNoPortalViewerInstalled();
                        return;
                    }                    
                } 
                viewer.setInput(file);
 
                // A viewer already inside the panel is only revalidated and repainted; otherwise
                // it becomes the panel's view.
                if (!viewPanel.isAncestorOf(viewer)) {
                    viewPanel.setViewPanel(viewer);
                } else {
                    viewPanel.validate();
                    viewPanel.repaint();
                }                    
            } catch (Exception exception) {
                viewPanel.setNoViewDataFound();
                logger.error("Exception", exception);
            }
        }
    }
}
