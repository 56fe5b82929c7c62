package com.teamcenter.rac.psebase.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.dialogs.BOMLineViewerPopupMenu;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.IMarkupPanelProvider;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.teamcenter.rac.util.viewer.MaterialInformation;
import com.ugs.plmvis.components.PartContextEvent;
import com.ugs.plmvis.components.PartContextListener;
import com.ugs.plmvis.components.PartHoverEvent;
import com.ugs.plmvis.components.PartHoverListener;
import com.ugs.plmvis.components.PartObserverEvent;
import com.ugs.plmvis.components.PartObserverListener;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import org.apache.log4j.Logger;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class BOMLineViewer extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose,
        ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
{
	private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
    private JTViewer jtViewer;
    private TCSession session;
    private AbstractAIFUIApplication application;

    /**
     * Mouse hover information is enabled only when this is above 1.
     */
    protected int licLevel = 0;
    /**
     * Selects how imported parts are handled by the part observer; see PartObserverHandler.
     */
    private int loadType;
    private BOMLineViewerPopupMenu bomPopupMenu;
    private Vector3d Point;
    /**
     * Notification policy in force before it was changed, restored after the next handled import
     * event.
     */
    private long oldPartObserverPolicy = 0L;

    private boolean partObserverPolicySet = false;
    
    private Timer hoverTimer;
    
    /**
     * When set, hover text also lists the classification subclass and attributes.
     */
    private boolean isICSEnable = false;
    /**
     * BOM line property names shown in the hover text.
     */
    private String[] propStrs;

    /**
     * Records whether any selection change has happened since the last reset; group start and end
     * are ignored.
     */
    private static class UnloadSelectionHandler implements ViewerSelectionListener
    {

        private boolean changed = false;

        boolean isChanged()
        {
            return changed;
        }

        void resetChanged()
        {
            changed = false;
        }

        @Override
        public void groupSelectionStart()
        {

        }

        @Override
        public void groupSelectionEnd()
        {
            
        }

        @Override
        public void selectionChanged(ViewSelectionEvent event)
        {
            changed = true;
        }

    }
    
    private class MarkupPanelProvider implements IMarkupPanelProvider
    {
        MarkupLayerTreePanel markupLayerTreePanel = null;
        private JSplitPane splitPanel;
        private boolean mkKnowDivLocation;
        private int mkDivLocation;
        
        public MarkupLayerTreePanel getMarkupPanel()
        {
            return markupLayerTreePanel;
        }
        
        /**
         * The first call builds the markup panel whatever isShow is; later calls reload the tree
         * only when it is being shown.
         */
        public void showMarkupPanel(ISubViewer viewer, TCComponentDataset dataSet, String url, File[] texDirs, boolean isShow)
        {
            if(markupLayerTreePanel == null)
            {
                markupLayerTreePanel = new MarkupLayerTreePanel(viewer, dataSet, url, texDirs, MarkupLayerTree.TREE_3D_TYPE);
            }
            else
            {
                if(isShow)
                {
                    markupLayerTreePanel.loadMarkupTree(viewer, dataSet, url, texDirs);
                }
            }
            showMarkupPanel(isShow);
        }
        
        public void showMarkupPanel(boolean isShow)
        {
            if(isShow)
            {
                if(splitPanel == null)
                {
                    splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jtViewer, markupLayerTreePanel);
                }
                else
                {
                    splitPanel.setTopComponent(jtViewer);
                    splitPanel.setBottomComponent(markupLayerTreePanel);
                }
                // The divider location is worked out once, at the first show, as three quarters of
                // the viewer height (e.g. 800 pixels gives 600), and reused on every later show.
                if(!mkKnowDivLocation)
                {
                    mkDivLocation = (3 * jtViewer.getHeight()) / 4;
                    mkKnowDivLocation = true;
                }
                splitPanel.setDividerLocation(mkDivLocation);
                // The viewer moves into the split pane, and the split pane takes the CENTER slot
                // in its place.
                BOMLineViewer.this.remove(jtViewer);
                BOMLineViewer.this.add(splitPanel, BorderLayout.CENTER);
                markupLayerTreePanel.setVisible(true);
            }
            else
            {
                if(markupLayerTreePanel != null)
                {
                    markupLayerTreePanel.setVisible(false);
                    if(splitPanel != null)
                    {
                        splitPanel.remove(markupLayerTreePanel);
                    }
                }
                if(splitPanel != null)
                {
                    splitPanel.setVisible(false);
                    BOMLineViewer.this.remove(splitPanel);
                    // The split pane is discarded on hide, so the next show builds a new one and
                    // the viewer goes back to CENTER.
                    splitPanel = null;
                    BOMLineViewer.this.add(jtViewer, BorderLayout.CENTER);
                }
            }
            // Layout must be redone after swapping children, or the old arrangement stays on
            // screen.
            BOMLineViewer.this.validate();
            BOMLineViewer.this.repaint();
        }
    } // class MarkupPanelProvider
    
    class PartHoverHandler implements PartHoverListener
    {
        private final static String defaultStr = "<No Information>";
        private final static String EMPTY = "";
        private final static String ITEM_OBJ_PROP_NAME = "bl_item_object_name";
        
        private boolean licenseEnable;
        private boolean hoverEnable;

        /**
         * Both switches are read once here; a later change to licLevel or the registry flag is not
         * seen by this handler.
         */
        PartHoverHandler()
        {
            licenseEnable = licLevel > 1 ? true : false;
            hoverEnable = registry.getBoolean("ViewerMouseHoverEnable", false);
        }
        
    	public void partHover(final PartHoverEvent ph, boolean inside) 
    	{
    	    if (inside) 
    	    {
    	        final ArrayList<String> popupStrs = new ArrayList<String>();

    	        if (licenseEnable && hoverEnable)
    	        {
    	            try
    	            {
    	                // Property and classification lookups run as a queued session operation,
    	                // away from the caller's thread.
    	                AbstractAIFOperation operation = new AbstractAIFOperation()
    	                {
    	                    public void executeOperation()
    	                        throws Exception
    	                        {
    	                        try 
    	                        {
    	                            Viewable selectedNode = getRelatedViewable(ph.getPart());
    	                            String[] strs = null;
    	                            // When no viewable matches the hovered part, the raw part name
    	                            // is the only line shown.
    	                            if (selectedNode == null)
    	                            {
    	                                strs = new String[1];
    	                                strs[0] = ph.getPart();
    	                            }
    	                            else
    	                            {
                                        strs = getAllPartInfoStrings(BOMLineViewer.this.session, selectedNode, propStrs, isICSEnable);
    	                            }

    	                            if (strs != null)
    	                            {
    	                                for (String s : strs)
    	                                {
    	                                    popupStrs.add(s);
    	                                }
    	                            }
    	                        } 
    	                        catch (Exception e) 
    	                        {
    	                            //do nothing
    	                        }
    	                    }
    	                };
    	                
    	                operation.addOperationListener(new InterfaceAIFOperationListener()
    	                {
    	                    public void startOperation(String s)
    	                    {
    	                    }

    	                    // The hover text is set later on the UI thread, after the lookup
    	                    // finishes and popupStrs has been filled.
    	                    public void endOperation()
    	                    {
    	                        Utilities.invokeLater(new Runnable()
    	                        {
    	                            public void run()
    	                            {
    	                                String popupStr = addStrings(popupStrs.toArray(new String[popupStrs.size()]));
    	                                if(logger.isDebugEnabled())
    	                                {
    	                                    logger.info("popupStr=" + popupStr);
    	                                }
    	                                if (jtViewer != null)
    	                                    jtViewer.setMouseHoverText(ph.getPoint().x, ph.getPoint().y, popupStr);
    	                            }
    	                        });
    	                    }
    	                });
    	                session.queueOperation(operation);
    	            } catch (Exception e) 
    	            {
    	                //do nothing;
    	            }
    	        }
    	        
                // The hover position is updated on every hover inside a part, even when the
                // information lookup is disabled.
                jtViewer.setMouseHoverPosition(ph.getPoint().x, ph.getPoint().y);
    	    }
    	}

        private String[] filterEmptyStrings(String[] all)
        {
            if (all == null)
            {
                return all;
            }
            // The first pass counts non-empty entries so the result array is sized exactly, e.g.
            // {"a", "", "b"} gives {"a", "b"}; null input is returned unchanged.
            int len = 0;
            for (String item : all)
            {
                if (item.length() > 0)
                {
                    len++;
                }
            }
            String[] ss = new String[len];
            int i = 0;
            for (String item : all)
            {
                if (item.length() > 0)
                {
                    ss[i] = item;
                    i++;
                }
            }
            return ss;
        }

        private String[] getAllPartInfoStrings(TCSession session, Viewable
                selectedNode,final String[] props, boolean useICS) 
        {
            String[] partStrings = filterEmptyStrings(getPartsPropertiesStrings(selectedNode, props));
            if (!useICS)
            {
                return partStrings;
            }
            else
            {
                int partLen = partStrings.length;
                String subclassNameStr = null;
                try{
                    subclassNameStr = ((TCComponent) ((BOMLineNode) selectedNode).getBOMLine())
                            .getProperty("bl_item_ics_subclass_name");
                }catch(Exception ex){
                    if(logger.isDebugEnabled())
                    {
                        logger.debug("Exception occurred in getAllPartInfoStrings", ex);
                    }
                }
                int classLen = 0;
                String[] classificationStrings = filterEmptyStrings(getClassificationStrings(session, selectedNode));
                if (classificationStrings != null)
                {
                    classLen = classificationStrings.length;
                }
                String[] result = null;
                if (subclassNameStr != null && subclassNameStr.length() > 0)
                {
                    // The subclass name takes one extra slot between the part strings and the
                    // classification strings, e.g. 3 part strings, a subclass and 2 classification
                    // strings give 6 slots, with the subclass at index 3 and classification at 4
                    // and 5.
                    result = new String[partLen + classLen + 1];
                }
                else
                {
                    result = new String[partLen + classLen];
                }
                
                for(int i = 0; i < partLen; i++)
                {
                    result[i] = partStrings[i];
                }
                if (subclassNameStr != null && subclassNameStr.length() > 0)
                {
                    result[partLen] = subclassNameStr;
                    // Moving partLen past the subclass slot makes the classification loop below
                    // start after it.
                    partLen++;
                }
                for(int i = 0; i < classLen; i++)
                {
                    result[partLen + i] = classificationStrings[i];
                }
                return result;
            }
        }
        
        private String[] getPartsPropertiesStrings(Viewable selected, final String[] props)
        {
            try
            {
                final TCComponent bomline = ((BOMLineNode) selected).getBOMLine();
                // With no BOM line or no requested properties the hover shows a single placeholder
                // line.
                if ((bomline == null) || (props.length == 0))
                {
                    return new String[]
                    { defaultStr };
                }
                return bomline.getProperties(props);
            
            } catch (final TCException tce)
            {
                logger.error(tce.getClass().getName(), tce);
                return new String[]
                { tce.getError() };
            } catch (ClassCastException cce)
            {
                return new String[] {selected.getName()};
            }
        }
        
        private String[] getClassificationStrings(TCSession session, Viewable selected)
        {
            try
            {
                ICSApplicationObject classifyObj = session.getClassificationService().newICSApplicationObject(
                        "ICM");
                ICSBaseObject icsBaseObj = classifyObj.getICSBaseObject();
                String objName = ((TCComponent) ((BOMLineNode) selected).getBOMLine()).getProperty(ITEM_OBJ_PROP_NAME);
                int icsBaseId = classifyObj.searchById(objName, icsBaseObj.getClassifiedObjectUid());
                // searchById gives a 1-based position in the search cursor; anything outside 1 to
                // getCursorCount() counts as not classified.
                if (icsBaseId < 1 || icsBaseId > classifyObj.getCursorCount())
                {
                    return null;
                }
                classifyObj.read(icsBaseId);
                ICSProperty[] props = classifyObj.getProperties();
                icsBaseObj.loadICSDescriptionProperties();
                ICSPropertyDescription[] fmts = icsBaseObj.getICSPropertiesDescription();
                // Values and their descriptions are paired by index, so only as many as the
                // shorter array holds are shown.
                int length = fmts.length > props.length ? props.length : fmts.length;
                List<String> infos = new ArrayList<String>();
                for (int i = 0; i < length; i++)
                {
                    String result = props[i].getValue();
                    if (!result.equals(EMPTY))
                    {
                        // List-formatted values hold a key, which is replaced by its value from
                        // the key LOV before display.
                        if (fmts[i].getFormat().isList())
                        {
                            result = fmts[i].getFormat().getKeyLov().getKeyValueOfKey(result);
                        }
                        infos.add(fmts[i].getName() + "=" + result);
                    }
                }
                return infos.toArray(new String[infos.size()]);
            } catch (NullPointerException npe)
            {
                logger.debug(npe.getClass().getName(), npe);
                return null;
            } catch (TCException tce)
            {
                logger.debug(tce.getClass().getName(), tce);
                return null;
            } catch (ClassCastException cce){
                logger.debug(cce.getClass().getName(), cce);
                return null;
            }
        }

    	/**
    	 * Joins lines with '\n' and no trailing newline, e.g. {"a", "b"} gives "a\nb"; an empty
    	 * array gives "".
    	 */
    	public String addStrings(final String[] strs) 
    	{
    	    int numElements = strs.length;
    	    StringBuilder sb = new StringBuilder();
    	    for (int i = 0; i < numElements; i++)
    	    {
    	        if (i < numElements - 1)
    	        {
    	            sb.append(strs[i] + '\n');
    	        }
    	        else
    	        {
                    sb.append(strs[i]);
    	        }
    	    }
    	    return sb.toString();
    	}
    }
    
    private class PartObserverHandler implements PartObserverListener
    {
        
        public void notifyPartObserverEvent(PartObserverEvent partobserverevent)
        {
            // Types other than 256 and 1 are ignored.
            long type = partobserverevent.getType();
            // 256: material update, 1: part imported
            if(type == 256L)
            {
                int ai[] = partobserverevent.getParts();
                for(int i = 0; i < partobserverevent.getNumParts(); i++)
                {
                    int j = ai[i];
                    MaterialInformation materialinformation = jtViewer.getMaterialInformation(j);
                    String s = jtViewer.partIDToName(j);
                    // Material updates are cached per part name, so an existing entry is updated
                    // in place and a new entry is built from the same six material values.
                    com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel.ViewableInformation viewableinformation = getViewableInformation(map.get(s));
                    if(viewableinformation == null)
                    {
                        viewableinformation = new ViewableInformation(materialinformation.getAmbient(), materialinformation.getDiffuse(), materialinformation.getEmission(), materialinformation.getSpecular(), materialinformation.getShininess(), materialinformation.getTransparency());
                    } else
                    {
                        viewableinformation.setMatrialInfomation(materialinformation.getAmbient(), materialinformation.getDiffuse(), materialinformation.getEmission(), materialinformation.getSpecular(), materialinformation.getShininess(), materialinformation.getTransparency());
                    }
                    map.putInfo(s, viewableinformation);
                }

            } else
            if(type == 1L)
            {
                // loadType 0 means imported parts are not linked into the tree; 1 builds a subtree
                // from the part and 2 shows it and builds a reference node.
                if (loadType == 0)
                {
                    return;
                }
            
                logger.debug("get Part Observer event...");
                int[] parts = partobserverevent.getParts();
                try 
                {

                    if (parts == null)
                    {
                        logger.debug("No Part imported ...");
                        return;
                    }
                    logger.debug("constructing subTree...");

                    if (loadType == 1)
                    {
                        // Only the first imported part is used; any other parts in the same event
                        // are ignored.
                        constructSubTree(parts[0], false);
                    } else if (loadType == 2)
                    {
                        jtViewer.setVisible(parts[0], true);
                        constructReferenceJTNode(parts[0]);
                    }
                } catch (Exception e) 
                {
                    logger.error(e.getClass().getName(), e);
                }
                finally{
                    // This runs for every import event that passes the loadType check, including
                    // the early return when no parts arrived, so the saved notification policy is
                    // restored exactly once and the flag is cleared.
                    if (partObserverPolicySet)
                    {
                        jtViewer.setPartObserverNotificationPolicy(oldPartObserverPolicy);
                        partObserverPolicySet = false;
                    }
                    logger.debug("Reset SetPartObserverPolicy");
                }
            }
        }
    }
    
    public class LoadPartsToSEVOperation extends AbstractAIFOperation
    {
        ArrayList<AbstractViewableNode> refNodes = null;
        BOMLineViewer bomViewer = null;
        
        public LoadPartsToSEVOperation(BOMLineViewer bomViewer, ArrayList<AbstractViewableNode> refNodes)
        {
            this.bomViewer = bomViewer;
            this.refNodes = refNodes;
        }
        
        public void executeOperation()
        {
            ViewerProgressPanel.initializeProgressValue();
            int progValue = 0;
            for(AbstractViewableNode viewNode : refNodes)
            {
                // Parts not yet loaded are loaded and then hidden.
                if (!viewNode.getLoaded())
                {
                    bomViewer.loadPart(viewNode, false);
                    bomViewer.setVisible(viewNode, false);
                }
                // Progress advances for every node, loaded or not, so it ends at the number of
                // reference nodes.
                ViewerProgressPanel.setProgressValue(++progValue);
            }
        } 
    }
    
    class PartContextHandler implements PartContextListener
    {

        public void partContext(PartContextEvent partcontextevent)
        {
            // Context menus are only offered inside BOM line viewer applications.
            if (!(application instanceof AbstractBOMLineViewerApplication))
                return;
            String s = partcontextevent.getPart();
            Viewable viewable = null;
            int flag = 0;
            viewable = getRelatedViewable(s);
            // The flag is 1 only when a non-empty part name maps to a viewable.
            flag = (s != null) && (s.length() > 0) && (viewable != null) ? 1 : 0;
            java.awt.Point point = partcontextevent.getPoint();
            // The popup menu is built once and reused, with its context refreshed on each request.
            if (bomPopupMenu == null)
            {
                bomPopupMenu = new BOMLineViewerPopupMenu(flag, BOMLineViewer.this, application, point);
                if (viewable != null)
                    bomPopupMenu.setPopupViewable(viewable);
            } else
            {
                if (viewable != null)
                    bomPopupMenu.setPopupViewable(viewable);
                bomPopupMenu.setContext(application, BOMLineViewer.this, flag, point);
            }
            if (viewable != null)
                showPopupMenuOnScreen(point.x, point.y, viewable.getName());
            else
                showPopupMenuOnScreen(point.x, point.y, null);
        }
    }
    class MouseEnteredListener extends MouseAdapter
    {
        /**
         * Entering the viewer stops the hover timer.
         */
        public void mouseEntered(MouseEvent me)
        {
            if(hoverTimer!=null){
                hoverTimer.stop();
                if(Debug.isOn("BOMPanel")){
                    logger.info("Mouse enter BOMLineViewer...");
                }
            }
        }
    }
    private class IC_PerspectiveListener extends PerspectiveAdapter
    {
        /**
         * Leaving the perspective turns off the viewer-visible toggle.
         */
        public void perspectiveDeactivated(IWorkbenchPage arg0, IPerspectiveDescriptor arg1)
        {
           Activator.getDefault().setToggleProperty("BOMLINE_JTVIEWER_VISIBLE", false, this);
        }
        
        public void perspectiveActivated(IWorkbenchPage paramIWorkbenchPage, IPerspectiveDescriptor paramIPerspectiveDescriptor)
        {
            IPerspectiveDef perspectivedef = (IPerspectiveDef) ( (IPerspectiveDefService) OSGIUtil.getService( TcappsPlugin.getDefault(), IPerspectiveDefService.class ) ).findByPerspective(paramIPerspectiveDescriptor);
            if(perspectivedef != null)
            {
                IAspectUIService iaspectuiservice = (IAspectUIService) OSGIUtil.getService(Activator.getDefault(), IAspectUIService.class, perspectivedef.getServiceFilter());
                // Only aspect services that hold graphics viewer panels get their graphics menu
                // visibility refreshed.
                if(iaspectuiservice instanceof InterfaceHasGraphicsViewerPanelCollection)
                {
                    InterfaceHasGraphicsViewerPanelCollection hasgraphicsviewerpanelcollection = (InterfaceHasGraphicsViewerPanelCollection)iaspectuiservice;
                    hasgraphicsviewerpanelcollection.setGraphicsMenuVisibility();
                }
            }
        }
    }        
}
