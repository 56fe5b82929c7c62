/*
 * Shows the image attached to a classification class in a G4MViewer, under a title bar whose popup
 * menu switches images on and off and turns image browsing on or off. Form view changes, hierarchy
 * images and tree node clicks all end in viewChanged(classId, viewName, reload). That method skips
 * an id that is already current, and otherwise queues a LoadClassImageOperation on the session.
 * The operation fills the outer m_displayFiles from the node's dataset, picks an image file and
 * updates the tabs. Its listener then passes the file to the viewer through Utilities.invokeLater.
 * Whether images are shown is kept in a session preference, and image browsing is read from the
 * registry.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MNodeClick2Listener;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;
import com.teamcenter.rac.kernel.ics.ICSDisplayFiles;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Acts both as a view listener on the context and as a click listener on a G4MTree, so both kinds
 * of event end in the same image loading path.
 */
public class G4MClassViewer extends AbstractG4MViewer implements InterfaceG4MViewListener,  InterfaceG4MNodeClick2Listener
{
    private static final Logger logger = Logger.getLogger(G4MClassViewer.class);
    /**
     * Gates nodeClicked. It is set from the registry in enableBrowseImages and from the browsing
     * menu checkbox in executeMenuCommand.
     */
    protected boolean m_showImagesWhileBrowsing = false;

    /**
     * The isDebugEnabled test leaves alone a logger that already logs at DEBUG level or finer.
     */
    static
    {
        // Enable debug logging when G4M debugging is switched on
        if (Debug.isOn("G4M") && !logger.isDebugEnabled())
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * initialise runs before the viewer registers with the context, so any callback from the
     * context finds m_titleBar and m_g4mViewer already built.
     */
    public G4MClassViewer(AbstractG4MContext context, InterfaceG4MResizeHandler resizeHandler)
    {
        super(context);
        initialise(resizeHandler);
        m_context.addG4MViewListener(this);
        m_context.setG4MClassViewer(this);
    }


    private void initialise(InterfaceG4MResizeHandler resizeHandler)
    {
        // m_type must be set before the ICSDisplayFiles is created, because it is passed to that
        // constructor.
        m_type = 1;
        m_displayFiles = new ICSDisplayFiles(m_context.getSession(),m_type);
        // The menu set here holds only the show-image entry; enableBrowseImages later replaces it
        // with one that also has the browsing entry.
        m_titleBar = new G4MTitleBar(m_context, this, resizeHandler, "g4mClassViewer");

        // Add menu entries
        m_titleBar.setMenu(new G4MClassViewerPopupMenu());

        // Create JTabbedPane
        initializeTabbedPane();
        
        m_g4mViewer = new G4MViewer(m_context, "Class");
        // The viewer starts in its no-view-data state until an image is loaded.
        m_g4mViewer.setNoViewDataFound();
        m_g4mViewer.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        
        // Add to JPanel
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, m_titleBar);
        add(BorderLayout.CENTER, m_g4mViewer);

        // This must come last, because showImage can call viewChanged, which uses both m_titleBar
        // (through setTitle) and m_g4mViewer.
        showImage(!isShowImagesDisabled());
    }


    //------------------- InterfaceG4MMenuListener ------------------------------------------


    public void executeMenuCommand(JMenuItem menuItem)
    {
        // Only the showImagesWhileBrowsing command is handled here; any other command is ignored.
        if (menuItem != null)
        {
            String actionCommand = menuItem.getActionCommand();
            if ("showImagesWhileBrowsing".equals(actionCommand))
            {
                m_showImagesWhileBrowsing = menuItem.isSelected();
                if (m_showImagesWhileBrowsing == false)
                {
                    // Turning browsing off goes back to the image of the current Form view, or to
                    // an empty id in the admin app, instead of keeping the last clicked node's
                    // image.
                    viewChanged(false);
                }
            }
        }
    }


    //------------------- InterfaceG4MViewListener ------------------------------------------


    public void viewChanged(boolean loadNew)
    {
        // The empty strings are passed on unchanged in the admin app, or when there is no
        // application object.
        String viewName = "";
        String viewId = "";

        if (!m_context.isAdminApp())
        {
            //-- No Admin

            // Get ics application view
            ICSApplicationObject icsApplicationObject = m_context.getICSApplicationObject();

            if (icsApplicationObject != null)
            {
                // Uid is different for Hierarchy and Forms
                ICSView icsforms = icsApplicationObject.getView("Form");

                // Without a Form view, neither the title nor the image changes.
                if (icsforms == null)
                {
                    return;
                }
                // A type-0 view is keyed by its view ID; any other type is keyed by its class ID.
                if (icsforms.getType() == 0)
                {
                    viewId = icsforms.getViewID();
                } else
                {
                    viewId = icsforms.getClassID();
                }
                viewName = icsforms.getName();
            }
        }

        viewChanged(viewId, viewName, loadNew);
    }


    /**
     * Instance changes leave the class image as it is.
     */
    @Override
    public void instanceChanged(boolean refresh, boolean loadNew)
    {
    }


    @Override
    public void viewChanged(String viewID)
    {
        // The viewer's force-load flag serves as the reload flag, so a forced load clears the
        // current image name and the image loads again.
        viewChanged(viewID, m_g4mViewer.getForceLoad());
    }


    @Override
    public void viewChanged(String viewID, boolean loadNew)
    {
        // In the admin app, or when no Form view exists, the id passes through unchanged and the
        // title is empty.
        String viewName = "";
        String uid = viewID;

        if (!m_context.isAdminApp())
        {
            //-- No Admin

            // Get ics application view
            ICSApplicationObject icsApplicationObject = m_context.getICSApplicationObject();

            ICSDatasetFile manifestFile = null;

            if (icsApplicationObject != null)
            {
                ICSView icsforms = icsApplicationObject.getView("Form");
                if (icsforms != null)
                {
                    viewName = icsforms.getName();

                    if (icsforms.getType() != 0)
                    {
                        // For a Form view of non-zero type the id may be "uid::manifest", and only
                        // the part before the first "::" is kept, so "A1::M7" becomes "A1". The
                        // test uses > 0, so an id with no "::" or one that starts with "::" is
                        // left as it is.
                        int manifestIndex = viewID.indexOf("::");  // in case of form,  manifest id from Manifest Chooser
                        if (manifestIndex > 0)
                        {
                            uid = viewID.substring(0, manifestIndex);
                        }
                    }
                }
            }
        }

        viewChanged(uid, viewName, loadNew);
    }



    //---------------------------------------------------------------------------------------------
    //viewChanged
    //---------------------------------------------------------------------------------------------


    public void viewChanged(final String classId, final String viewName, boolean reload)
    {
        // A disabled viewer ignores every request, including one that would clear the image.
        if (!m_g4mViewer.getEnabled())
        {
            return;
        }
        
        // Clearing the name makes the test below fail, so the same id is fetched again instead of
        // being skipped.
        if (reload)
        {
            m_g4mViewer.setCurrentImageName(null);
        }

        logger.debug("( " + classId + ", " + viewName + ", " + reload + " )");

        if (!m_context.isAdminApp())
        {
            // A null view name gives an empty title; the admin app keeps its existing title.
            setTitle(viewName != null ? viewName : "");
        }


        final String oldImageName = m_g4mViewer.getCurrentImageName();
        logger.debug("current image name = \"" + (oldImageName == null ? "" : oldImageName) + "\"");

        // If the current name is "A" and classId is "A", a call with reload false is only logged,
        // while reload true clears the name first and loads again. A null classId with a non-null
        // current name also loads, because equals(null) is false.
        if (oldImageName == null || !m_g4mViewer.getCurrentImageName().equals(classId))
        {
            // The name is recorded before the operation is queued, so a repeated request for the
            // same id is skipped while the load is pending. The end handler resets the name to
            // null when nothing could be shown, so a later request retries.
            m_g4mViewer.setCurrentImageName(classId);

            // Activate operation
            LoadClassImageOperation op = new LoadClassImageOperation(m_context, classId, "load class image");
            // startOperation shows the loading state, and endOperation reads the operation's
            // result. Both hand their Swing work to Utilities.invokeLater.
            op.addOperationListener(new InterfaceAIFOperationListener()
            {

                @Override
                public void endOperation()
                {
                    // The result is read here and captured as final for the posted Runnable.
                    final ICSDatasetFile imageFile = op.getImageFile();

                    Utilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // A null file covers a null or "::" id, an empty node UID, a missing
                            // dataset and a failed lookup.
                            if (imageFile == null) // no viewer available
                            {
                                m_g4mViewer.setCurrentImageName(null);
                                m_g4mViewer.setInput(null);
                            }
                            else
                            {
                                // see if FMS file is jt file. If it is, then I must make sure that the
                                // JT viewer has been completely created and initialized, otherwise
                                // if I set input file on a non initialized jt viewer, it will fail
                                boolean bContinue = true;
                                // The extension comes from after the last "." in
                                // imageFile.toString() and is compared in lower case, so "gear.JT"
                                // counts as jt. A name with no dot, or with its only dot first,
                                // skips the check.
                                String Filename = imageFile.toString();
                                int pos = Filename.lastIndexOf(".");
                                if (pos > 0)
                                {
                                    String fileExtension = Filename.substring(pos + 1);
                                    String lcase = fileExtension.toLowerCase();
                                    if (lcase.equals("jt"))
                                    {
                                        // is file is jt file
                                        logger.debug("  Image is jt. Check if viewer exist");
                                        G4MJTViewer jtViewer = null;
                                        // The readiness check runs only when the current view
                                        // panel is already a G4MJTViewer. If there is no JT viewer
                                        // yet, bContinue stays true and the input is set.
                                        if (m_g4mViewer.getViewPanel() instanceof G4MJTViewer)
                                        {
                                            // jt viewer already exist
                                            jtViewer = m_g4mViewer.getViewPanel();
                                        }
                                        if (jtViewer != null)
                                        {
                                            logger.debug("  Check if viewer is ready");
                                            bContinue = jtViewer.isPrimaryViewerReady();
                                            // If the JT viewer is not ready, the input is not set,
                                            // and the name is cleared further down so the same id
                                            // can load on a later request.
                                            if (!bContinue)
                                            {
                                                logger.debug("  Viewer is NOT ready");
                                            } 
                                            else
                                            {
                                                logger.debug("  Viewer is ready");
                                            }
                                        } else
                                        {
                                            logger.debug("  Viewer does NOT exist");
                                        }
                                    }
                                }

                                if (bContinue) // if operation can continue
                                {
                                    // After the input is set, the viewer is made visible, laid out
                                    // and repainted in that order so the new image shows.
                                    m_g4mViewer.setInput(imageFile);
                                    m_g4mViewer.setVisible(true);
                                    m_g4mViewer.validate();
                                    m_g4mViewer.repaint();
                                    m_g4mViewer.updateUI();
                                }
                                else
                                {
                                    m_g4mViewer.setCurrentImageName(null);
                                }
                            }
                        }
                    });
                }


                @Override
                public void startOperation(final String arg0)
                {
                    Utilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The old input is cleared first so the loading display does not sit
                            // over a stale image.
                            m_g4mViewer.setInput(null, false);

                            // set "Loading image message"
                            m_g4mViewer.setLoadingDisplay();

                        }
                    });
                }
            });


            // Queue operation
            m_context.getSession().queueOperation(op);
            
            
        }
        else
        {
            // Reached when the id matches the current image name and reload was false.
            logger.debug("G4MViewer:   The image for " + classId + " is already loaded");
        }
    }


    public void setTitle(String title)
    {
    	// Set View Title
        m_titleBar.setTitle(title);

    }


    // Set show / hide images
    public void showImage(boolean bShow)
    {
        // The viewer's enabled state is changed before the image is loaded or cleared.
        m_g4mViewer.setViewEnabled(bShow);


        if (bShow)
        {
            // Show the hierarchy image
            viewChanged(m_context.getHierarchyImageName(), false);
        } else
        {
            // Clearing the name means that turning images back on loads the hierarchy image again
            // instead of skipping it.
            m_g4mViewer.setCurrentImageName(null);
            m_g4mViewer.setInput(null);
        }
    }


    /**
     * Builds a new popup menu with the show-image entry plus a browsing checkbox. The checkbox
     * starts from the registry key g4mClassViewer.showImagesWhileBrowsing, which defaults to
     * false. The method then replaces the title bar menu and listens to clicks on the given tree.
     */
    public void enableBrowseImages(G4MTree g4mTree)
    {
        G4MClassViewerPopupMenu g4mClassViewerMenu = new G4MClassViewerPopupMenu();

        // see who is selected
        Registry registry = m_context.getRegistry();
        String key = "showImagesWhileBrowsing";
        String registyKey = "g4mClassViewer." + key;
        m_showImagesWhileBrowsing = registry.getBoolean(registyKey, false);

        g4mClassViewerMenu.addEntry(key, true, m_showImagesWhileBrowsing);

        // Add menu entries
        m_titleBar.setMenu(g4mClassViewerMenu);
       
        g4mTree.addG4MNodeClick2Listener(this);
    
    }


    @Override
    public void restore(G4MTreeNode g4mTreeNode)
    {
        // Restoring a node goes through the same path as a click, so it too depends on browsing
        // being on.
        nodeClicked(g4mTreeNode);
    }


    @Override
    public void nodeClicked(G4MTreeNode g4mTreeNode)
    {
        // With browsing off, clicks leave the image alone.
        if (m_showImagesWhileBrowsing)
        {
            String uid = "";
            String name = "";

            // A null node, or a node without a descriptor, sends an empty id and name, and the
            // image changes whenever the current name differs from the empty id.
            if (g4mTreeNode != null)
            {
                ICSHierarchyNodeDescriptor icsDescriptor = g4mTreeNode.getICSDescriptor();
                if (icsDescriptor != null)
                {
                    uid = icsDescriptor.getId();
                    name = icsDescriptor.getName();
                }
            }

            viewChanged(uid, name, false);
        }

    }


    //----------------- Popup menu for Images View ----------------------------

    private class G4MClassViewerPopupMenu extends JPopupMenu implements ActionListener
    {

        public G4MClassViewerPopupMenu()
        {
            // Every menu built this way starts with the show-image checkbox, and addEntry appends
            // after it.
            addPopupEntries();
        }

        private void addPopupEntries()
        {
            Registry registry = m_context.getRegistry();
            String key = "showImage";
            String registyKey = "g4mClassViewer.popupMenu." + key;
            // The title comes from registry key + ".TITLE", with a "!!!" + key fallback when that
            // key is absent, and the icon comes from key + ".ICON". The box starts checked unless
            // the preference disables images.
            m_showImageMenuItem = new JCheckBoxMenuItem(registry.getString(registyKey + ".TITLE", "!!!" + key),
                    registry.getImageIcon(registyKey + ".ICON"),
                    !isShowImagesDisabled() );

            m_showImageMenuItem.setActionCommand(key);
            m_showImageMenuItem.addActionListener(this);
            add(m_showImageMenuItem);

        }


        /**
         * Follows the same registry lookup as the show-image entry. The selected flag affects only
         * checkbox items.
         */
        public void addEntry(String menuKey, boolean checkBox, boolean selected)
        {
            Registry registry = m_context.getRegistry();
            String key = menuKey;
            String registyKey = "g4mClassViewer.popupMenu." + key;

            JMenuItem item = null;

            if (checkBox)
            {
                item = new JCheckBoxMenuItem(registry.getString(registyKey + ".TITLE",
                        "!!!" + key), registry.getImageIcon(registyKey + ".ICON"), selected);
            } else
            {
                item = new JMenuItem(registry.getString(registyKey + ".TITLE",
                        "!!!" + key), registry.getImageIcon(registyKey + ".ICON"));
            }

            item.setActionCommand(key);
            item.addActionListener(this);
            add(item);

        }


        @Override
        public void actionPerformed(ActionEvent event)
        {
            // The cast holds because this listener is added only to the JMenuItems created in this
            // class.
            JMenuItem menuItem = (JMenuItem) event.getSource();
            String command = menuItem.getActionCommand();
            boolean selected = menuItem.isSelected();

            if (command.equals("showImage"))
            {
                showImage(selected);
                // setShowImagesDisabled stores the opposite of its argument, so checking the box
                // (selected true) stores false for the disable preference, and images count as
                // enabled.
                setShowImagesDisabled(selected);
            }
            else
            {
                executeMenuCommand(menuItem);
            }

        }
    }


    @Override
    protected boolean isShowImagesDisabled()
    {
        // A missing preference counts as not disabled, so images are shown by default.
        Boolean preference = m_context.getSession().getPreferenceService().getLogicalValue("ICS_disable_class_viewer_show_images");
        if (preference != null)
        {
            return preference.booleanValue();
        }
        return false;
    }


    @Override
    protected void setShowImagesDisabled(boolean value)
    {
        try
        {
            // The stored value is the negation of the argument, as actionPerformed expects. If the
            // write fails, the error is logged and shown in a message box.
            m_context.getSession().getPreferenceService().setLogicalValue("ICS_disable_class_viewer_show_images", !value);
        }

        catch (TCException tcexception)
        {
            logger.debug("G4MClassViewer:   setShowImagesDisabled  TCException " + tcexception);
            MessageBox.post("TCException", "" + tcexception, "setShowImagesDisabled", 1);
        }
    }



    //---------------------------------------------------------------------------------------------
    //LoadClassImageOperation
    //---------------------------------------------------------------------------------------------

    private class LoadClassImageOperation extends AbstractAIFOperation
    {

        /**
         * Shadows the outer viewer's m_context; both are the same context that viewChanged passes
         * in.
         */
        private AbstractG4MContext m_context;
        private String m_classId;
        /**
         * Stays null until executeOperation has run, and afterwards whenever no image was found.
         */
        private ICSDatasetFile m_imageFile = null;


        public LoadClassImageOperation(final AbstractG4MContext context,
        final String classId, final String operName)
        {
            super(operName);

            logger.debug("( " + classId + ", " + operName + " )");

            m_context = context;
            m_classId = classId;
        }

        public ICSDatasetFile getImageFile()
        {
            return m_imageFile;
        }


        @Override
        public void executeOperation()
        {
            logger.debug("start executeOperation( " + m_classId + " ) ...");
            // The session status is set to null before the lookup starts.
            m_context.getSession().setStatus(null);

            m_imageFile = getClassImageFile(m_classId);
        }


        private ICSDatasetFile getClassImageFile(String classId)
        {
            ICSDatasetFile imageFile = null;
            // m_displayFiles belongs to the outer viewer and is shared by every load, so it is
            // reset before each lookup. Without the reset, files from the previous class would
            // feed the tab update.
            m_displayFiles.reset(); // Truncate manifest

            // getClassImageFile  classId    =
            // discipline_item:EngineerExampleDiscipline5::Component::Label_24


            if (classId != null && !classId.equals("::")) // is discipline root
            // node
            {
                try
                {
                    logger.debug("Try to get class image file for \"" + classId + "\" ...");
                    TCClassificationService classificationService = m_context.getClassificationService();

                    // Get Node UID
                    String nodeUid = classificationService.getNodeUid(classId);
                    TCComponentDataset tccds = null;

                    // A null or empty node UID skips the dataset lookup. imageFile stays null, and
                    // the reset display files then lead modifyClassImageViewer to disable tabbed
                    // viewing.
                    if (nodeUid != null && nodeUid.length() > 0)
                        {

                        // In the admin context the dataset comes from the hierarchy's active
                        // object, not from the node UID. The cast requires that active object to
                        // be an ICSAdminHierarchyObject.
                        if (m_context instanceof ICAdminContext)
                        {
                            // Get current Hierarchy node
                            ICAdminContext icAdminContext = (ICAdminContext) m_context;
                            ICSAdminHierarchyObject activeICSAdminHierarchyObject = (ICSAdminHierarchyObject) icAdminContext.getHierarchyContext().getActiveObject();

                            // Get Class Image
                            tccds = activeICSAdminHierarchyObject.getDataset(false);
                            if (tccds != null)
                                {
                                // When loading is forced, the cached ref_list and ref_names are
                                // cleared so the dataset's references are read again.
                                if (m_g4mViewer.getForceLoad())
                                    {
                                    tccds.clearCache("ref_list");
                                    tccds.clearCache("ref_names");
                                }
                            }

                        } else
                        {
                            // Get Class Image: Use TCClassificationService.
                            tccds = classificationService.askDatasetForNode(nodeUid, classId,
                                    classificationService.isNodeClassified(nodeUid), false);
                        }

                        if (tccds != null)
                        {
                            m_displayFiles.addDisplayFiles(tccds);
                            // Picks one file from the collected display files to show.
                            imageFile = ICSApplicationObject.getInstanceFile(m_displayFiles, false);
                            logger.debug("Found class image file.");
                        } else
                        {
                            logger.debug("No class image file available .");
                        }

                    }
                } catch (TCException ex)
                {
                    // A lookup error is logged and posted, then execution continues with imageFile
                    // still null, so the tab update below still runs.
                    Registry reg = m_context.getRegistry();
                    logger.error("TCException " + ex.getErrorCode() + " " + ex + " getClassImageFile \"" + classId + "\"");
                    MessageBox.post(reg.getString("g4mTCException.NAME", "TCException ") + ex.getErrorCode(),
                            "" + ex, "getClassImageFile \"" + classId + "\"", 1);

                }

                // The tabs are updated for every checked id, whether or not an image file was
                // found.
                modifyClassImageViewer(imageFile);

                return imageFile;
            }

            // A null or "::" id returns here after the reset, without touching the tabs.
            return null;
        }

        private void modifyClassImageViewer(final ICSDatasetFile imageFile)
        {
            // With fewer than two display files, disableTabbedViewing runs directly on the
            // operation's thread. Otherwise the tab update is posted with Utilities.invokeLater.
            // For example, three files and a null imageFile rebuild the tabs and add an empty tab.
            if (m_displayFiles.getLength() < 2)
            {
                // There is no image. Disable entire image viewer
                disableTabbedViewing();
            } else
            {
                // Captured as final so the posted Runnable can read it.
                final boolean requiresEmptyTab = (imageFile == null);
                final Runnable runnable = new Runnable()
                {
                    public void run()
                        {
                        // create JTabbedPane
                        updateTabbedPane();
                        if (requiresEmptyTab)
                            {
                            addEmptyTab();
                        }
                    }
                };
                Utilities.invokeLater(runnable);
            }
        }

    }
}
