/*
 * Builds the 3D or 2D BOM line viewer for a BOM application panel and relays viewer-ready
 * notifications. The constructor picks the viewer type from the view type and a session
 * preference, registers itself with the application, and then does one of two things: it defers
 * displayBomViewer through Utilities.invokeLater, or, when GBC is open and this manager is not the
 * GBC viewer, it marks the display as delayed and disabled. displayBomViewer creates the viewer
 * once, links each tree table's selection model to it and installs it in the viewer panel; later
 * calls only reinstall the existing viewer. When the viewer reports ready, schematic view types
 * disable registry-listed menu options, and the event is then passed to an optional external
 * listener.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerReadyEvent;
import com.teamcenter.rac.common.tcviewer.ViewerReadyListenerInterface;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.mpp.MPPBOMLineViewer;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.productview.ProductViewDialogHolder;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class BOMViewerManager implements ViewerReadyListenerInterface
{
  private static final Logger logger = Logger.getLogger(BOMViewerManager.class);

  /**
   * Null until displayBomViewer has run with displayViewer set; after that call it stays as
   * created.
   */
  public AbstractBOMTreeViewPanel viewer;

  private String viewType;

  private TCViewerPanel viewerPanel;

  private AbstractBOMLineViewerApplication theApp;

  private AbstractViewableTreeTable[] treeTables;

  /**
   * Set only when the session's PV module level is positive, and cleared when creation fails, JT
   * viewing is off, or display is delayed for GBC.
   */
  protected boolean displayViewer;

  private MouseEnteredListener mouseEnteredListener;

  private JTabbedPane tabPanel;

  private boolean pseApplicationFlag = false;

  private final Registry registry;

  protected boolean isGBCViewer = false;

  protected boolean isGBCOpen = false;

  /**
   * True while this non-GBC manager waits because GBC is open; the deferred runnable clears it
   * just before displaying.
   */
  public boolean delayDisplayViewer = false;

  /**
   * One of the AbstractBOMTreeViewPanel viewer constants, fixed at construction by
   * getBOMLineViewerType.
   */
  protected int bomViewerType = 0;

  private ViewerReadyListenerInterface externalViewerReadyListener;

  /**
   * Enables the paste override in the created viewer; only the three-listener constructor can set
   * it.
   */
  private boolean isPasteDatasetToTarget = false;

  public BOMViewerManager(String viewType, TCViewerPanel viewerPanel, AbstractBOMLineViewerApplication theApp,
      AbstractViewableTreeTable[] treeTables, JTabbedPane tabPanel)
  {
    this(viewType, viewerPanel, theApp, treeTables, tabPanel, false);
  }

  public BOMViewerManager(String viewType, TCViewerPanel viewerPanel, AbstractBOMLineViewerApplication theApp,
      AbstractViewableTreeTable[] treeTables, JTabbedPane tabPanel, boolean isGBCViewer)
  {
    this.viewType = viewType;
    this.viewerPanel = viewerPanel;
    this.theApp = theApp;
    this.treeTables = treeTables;
    this.tabPanel = tabPanel;
    this.isGBCOpen = theApp.isGBCActive;
    this.isGBCViewer = isGBCViewer;
    // theApp must be assigned first, because typeMatching reads the field and returns false when
    // it is null, which would force a non-schematic type.
    this.bomViewerType = getBOMLineViewerType(viewType, isGBCViewer);
    this.registry = Registry.getRegistry(this);
    theApp.setBOMViewerManager(this);
    // Without a positive module level the panel is told there is no viewer license, and
    // displayViewer keeps its default false.
    if (theApp.getSession().getPVViewerService().getPVModuleLevel() > 0)
    {
      setDisplayViewer(true);
    }
    else
    {
      viewerPanel.setNoPortalViewerLicense();
    }

    if (theApp instanceof AbstractPSEApplication)
    {
      pseApplicationFlag = true;
    }
    // Example: GBC active and isGBCViewer false takes the else branch, so the viewer is not built
    // here.
    if (!isGBCOpen || isGBCViewer)
    {

      // Because the display runs later, the fields assigned after this(...) in the three-listener
      // constructor are already set when the viewer is built.
      Utilities.invokeLater(new Runnable() {

        @Override
        public void run()
        {
          delayDisplayViewer = false;
          displayBomViewer(theApp.getPanelComponent());
        }
      });

    }
    else
    {
      delayDisplayViewer = true;
      setDisplayViewer(false);
    }

  }

  public BOMViewerManager(String viewType, TCViewerPanel viewerPanel, AbstractBOMLineViewerApplication theApp,
      AbstractViewableTreeTable[] treeTables, JTabbedPane tabPanel, ViewerReadyListenerInterface externalViewerListener,
      boolean isPasteDataset)
  {
    // This constructor always builds a non-GBC manager.
    this(viewType, viewerPanel, theApp, treeTables, tabPanel, false);
    this.externalViewerReadyListener = externalViewerListener;
    this.isPasteDatasetToTarget = isPasteDataset;
  }

  public AbstractBOMTreeViewPanel getViewer()
  {
    return viewer;
  }

  public TCViewerPanel getViewerPanel()
  {
    return viewerPanel;
  }

  /**
   * Reads a comma-separated list of registry keys and returns the registry string for each key, in
   * order.
   */
  private List getOptionToDisable()
  {
    String optionsToDisable[] = registry.getStringArray("SCHEMATIC.ENABLED_OPTIONS", ",");
    List disableOptions = new ArrayList();
    for (String element : optionsToDisable)
    {
      disableOptions.add(registry.getString(element));
    }
    return disableOptions;
  }

  public void displayBomViewer(Component panelComponent)
  {
    if (viewer == null)
    {
      try
      {
        if (displayViewer)
        {
          // Only the MPP application gets the MPP viewer; every other application gets a
          // BOMLineViewer, and both carry the same paste override.
          if (theApp.getApplicationId().equals("com.teamcenter.rac.cme.mpp.MPPApplication"))
          {
            viewer = new MPPBOMLineViewer(theApp, panelComponent, treeTables[0], bomViewerType)
            {
              @Override
              protected boolean pasteDatasetToTarget(TCComponentDataset dataset)
              {
                return overridePasteDatasetToTarget(dataset);
              }

              private boolean overridePasteDatasetToTarget(TCComponentDataset dataset)
              {
                // The target is the first stored selected node, which is reselected before the
                // paste; if none is stored, the first item of the first viewer selection model is
                // used when it is a BOMLineNode; otherwise nothing is pasted and false is
                // returned.
                if (isPasteDatasetToTarget)
                {
                  TCComponentBOMLine targetComp = null;
                  if (selectedNodes != null && selectedNodes.size() > 0)
                  {
                    targetComp = selectedNodes.get(0).getBOMLine();
                    reselectedSelectedNodes();
                    return pasteToBOMLine(targetComp, dataset);
                  }
                  else
                  {
                    // Only the first selected viewable is taken as the target
                    Iterator itrSelection = getViewerSelectionModel()[0].iterator();
                    if (itrSelection.hasNext())
                    {
                      Viewable element = (Viewable) itrSelection.next();
                      if (element != null && element instanceof BOMLineNode)
                      {
                        return pasteToBOMLine(((BOMLineNode) element).getBOMLine(), dataset);
                      }
                    }
                  }
                }
                return false;
              }

            };
          }
          else
          {
            viewer = new BOMLineViewer(theApp, panelComponent, treeTables[0], bomViewerType)
            {

              @Override
              protected boolean pasteDatasetToTarget(TCComponentDataset dataset)
              {
                return overridePasteDatasetToTarget(dataset);
              }

              // Same target rule as the MPP viewer's override above.
              private boolean overridePasteDatasetToTarget(TCComponentDataset dataset)
              {
                if (isPasteDatasetToTarget)
                {
                  TCComponentBOMLine targetComp = null;
                  if (selectedNodes != null && selectedNodes.size() > 0)
                  {
                    targetComp = selectedNodes.get(0).getBOMLine();
                    reselectedSelectedNodes();
                    return pasteToBOMLine(targetComp, dataset);
                  }
                  else
                  {
                    // Only the first selected viewable is taken as the target
                    Iterator itrSelection = getViewerSelectionModel()[0].iterator();
                    if (itrSelection.hasNext())
                    {
                      Viewable element = (Viewable) itrSelection.next();
                      if (element != null && element instanceof BOMLineNode)
                      {
                        return pasteToBOMLine(((BOMLineNode) element).getBOMLine(), dataset);
                      }
                    }
                  }
                }
                return false;
              }
            };
          }

          viewer.addViewerReadyListenerInterface(this);
          // When JT viewing is off, the viewer object is kept but is not installed here, and
          // displayViewer is cleared.
          if (((BOMLineViewer) viewer).getJTViewerEnable())
          {
            setViewerTreeTables(treeTables, viewer);
            viewerPanel.setViewPanel(viewer);

            // The hover listener is added only for PSE applications with hover enabled, and only
            // to a tab panel that was supplied.
            if (((BOMLineViewer) viewer).isMouseHoverEnable() && pseApplicationFlag)
            {
              mouseEnteredListener = new MouseEnteredListener();
              if (tabPanel != null)
              {
                tabPanel.addMouseListener(mouseEnteredListener);
              }
            }
          }
          else
          {
            displayViewer = false;
          }
        }
      }
      catch (NoClassDefFoundError e)
      {
        viewerPanel.checkPortalViewerVersion();
        displayViewer = false;
        if (Debug.isOn("BOMLineViewer,JTViewer"))
          logger.error(e.getClass().getName(), e);
      }
      catch (NullPointerException e)
      {
        viewerPanel.checkPortalViewerVersion();
        displayViewer = false;
        if (Debug.isOn("BOMLineViewer,JTViewer"))
          logger.error(e.getClass().getName(), e);
      }
    }
    else
    {
      // Reinstalls the viewer built earlier instead of creating a second one.
      viewerPanel.setViewPanel(viewer);
    }
  }

  @Override
  public void fireViewerReady(ViewerReadyEvent arg0)
  {
    // Schematic view types turn off rotation and disable the registry-listed menu options before
    // the event is forwarded.
    if (typeMatching(viewType, "TC_Schematic_BOMView_Types"))
    {
      viewer.setRotation(false);
      List optionToDisable = getOptionToDisable();
      theApp.disableMenuOptions(optionToDisable);
    }

    if (externalViewerReadyListener != null)
    {
      externalViewerReadyListener.fireViewerReady(arg0);
    }
  }

  public class MouseEnteredListener extends MouseAdapter
  {
    MouseEnteredListener()
    {
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
      // Only writes a debug trace; it does not change viewer state.
      if (viewer != null && ((BOMLineViewer) viewer).isMouseHoverEnable())
      {
        if (Debug.isOn("BOMPanel"))
          Debug.println("BOMPanel: Hover Timer Stop");
      }
    }
  }

  public MouseEnteredListener getMouseEnteredListener()
  {
    return mouseEnteredListener;
  }

  public boolean getDisplayViewer()
  {
    return displayViewer;
  }

  public void setDisplayViewer(boolean displayViewer)
  {
    this.displayViewer = displayViewer;
  }

  /**
   * Returns false for blank inputs or a missing app, session or preference service; otherwise it
   * does an exact, case-sensitive match of the type against each value of the string-array
   * preference.
   */
  private boolean typeMatching(String type, String preferenceName)
  {
    if (type == null || type.trim().length() == 0 || preferenceName == null || preferenceName.trim().length() == 0 || theApp == null)
    {
      return false;
    }
    TCSession session = theApp.getSession();
    if (session == null || session.getPreferenceService() == null)
    {
      return false;
    }
    TCPreferenceService preferenceService = session.getPreferenceService();
    String[] preferenceValues = preferenceService.getStringArray(0, preferenceName);
    for (String value : preferenceValues)
    {
      if (type.equals(value))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * The parameter viewerPanel is the BOM viewer, not the TCViewerPanel field it shadows. For each
   * index i, table i supplies selection model slot i, and the first table becomes the viewer's
   * main table when none is set yet.
   */
  public void setViewerTreeTables(AbstractViewableTreeTable[] tcTableVector, AbstractBOMTreeViewPanel viewerPanel)
  {
    if (tcTableVector == null || viewerPanel == null)
      return;
    for (int i = 0; i < tcTableVector.length; i++)
    {
      if (viewerPanel.getAbsViewableTreeTable() == null)
      {
        viewerPanel.setAbsViewableTreeTable(tcTableVector[i]);
      }
      viewerPanel.setSelectionModel(tcTableVector[i].getViewerSelectionModel(), i);
      // BOM tree tables report loading to the viewer.
      if (tcTableVector[i] instanceof BOMTreeTable)
      {
        ((BOMTreeTable) tcTableVector[i]).setLoadListener(viewerPanel);
      }

      // For non-PSE applications, a product-view holder waiting on tree listeners takes the first
      // table and gets its listeners once, because the flag is cleared before they are added.
      if (viewerPanel instanceof BOMLineViewer && !(theApp instanceof AbstractPSEApplication))
      {
        ProductViewDialogHolder holder = ((BOMLineViewer) viewerPanel).getProductViewDialogHolder();
        if (holder != null && holder.isDelayAddTreeListener)
        {
          if (holder.getViewableTreeTable() == null)
          {
            holder.setViewableTreeTable(tcTableVector[i]);
          }
          holder.isDelayAddTreeListener = false;
          holder.addTreeListeners();
        }
      }
    }
  }

  /**
   * Example: a GBC viewer whose type is listed in the schematic preference gets GBC_BOMViewer_2D;
   * an unlisted non-GBC type gets BOMViewer_3D.
   */
  public int getBOMLineViewerType(String viewerType, boolean isGBCViewer)
  {
    int tdType = AbstractBOMTreeViewPanel.BOMViewer_3D;
    boolean schEnable = false;
    schEnable = typeMatching(viewerType, "TC_Schematic_BOMView_Types");
    if (isGBCViewer)
    {
      if (schEnable)
      {
        tdType = AbstractBOMTreeViewPanel.GBC_BOMViewer_2D;
      }
      else
      {
        tdType = AbstractBOMTreeViewPanel.GBC_BOMViewer_3D;
      }
    }
    else
    {
      if (schEnable)
      {
        tdType = AbstractBOMTreeViewPanel.BOMViewer_2D;
      }
      else
      {
        tdType = AbstractBOMTreeViewPanel.BOMViewer_3D;
      }
    }
    return tdType;

  }

  /**
   * Replaces any external listener, including one given to the constructor.
   */
  public void setViewerReadyListenerInterface(ViewerReadyListenerInterface listener)
  {
    this.externalViewerReadyListener = listener;

  }

}
