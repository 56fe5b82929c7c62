package com.teamcenter.rac.common.tcviewer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.ugs.plmvis.components.Clearance;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.InvalidReturnArgumentException;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.PMIEntityObject;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.VPCoordinateSystem;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.VisView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import org.apache.log4j.Logger;

/**
 * Graphics panel which wraps the vis base viewer component "Viewer3DBean"
 * for Teamcenter.
 */
public class JTViewer extends AbstractVisViewPanel
    implements InterfaceSignalOnClose, IFocusable{

  private static final Logger logger = Logger.getLogger(JTViewer.class);

  private TViewer viewer = null; // internal wrapper panel that holds the viewer3D

  /**
   * Guards ready together with the forwarding of listeners to the viewer.
   */
  private Object readyLock = new Object();

  private static boolean isPartViewer = false;
  private static boolean isSnapshotViewer = false;

  protected Viewer3DBean viewer3d = null;
  private Outline outline;
  private VPCoordinateSystem vpCoordinateSystem;
  private Clearance clearance;
  private boolean treeVisible = true;
  private int toolVisible = -1;
  private boolean isLicenseSet = false;
  private boolean constructedOK = false;

  private volatile boolean ready = false;

  private JButton motionLoadBnt;
  private JToggleButton motionVTRBnt;
  /**
   * -1 means no coordinate system has been selected.
   */
  private long cSysIdSelected = -1;
  private long drawInterval;

  private static boolean removeMotionTbar = false;

  {
    outline = null;
    vpCoordinateSystem = null;
    clearance = null;
    motionLoadBnt = null;
    motionVTRBnt = null;
  }

  public void setEndItemSuppressExpansion(int partID, boolean suppressExpantion)
  {
    this.viewer3d.setEndItemSuppressExpansion(partID, suppressExpantion);
  }

  public void setEndItemSuppressExpansion(String partName, boolean suppressExpantion)
  {
    this.viewer3d.setEndItemSuppressExpansion(partName, suppressExpantion);
  }

  public boolean isEndItemExpansionSuppressed(int partID)
  {
    return this.viewer3d.isEndItemExpansionSuppressed(partID);
  }

  public boolean isEndItemExpansionSuppressed(String partName)
  {
    // A null name gives false instead of being passed to the viewer.
    if (partName != null)
    {
      return this.viewer3d.isEndItemExpansionSuppressed(partName);
    }
    else
    {
      return false;
    }
  }

  /**
   * Appends to the caller's list and skips null or empty names. Nothing is added when there is no
   * viewer or no children.
   */
  public void getAllChildrenNamesExt(String nodeName, boolean flag, ArrayList<String> childNames)
  {
    String[] children = null;
    if (this.viewer3d != null)
    {
      children = this.viewer3d.getAllChildrenForAssemblyNodeExt(nodeName, flag);
    }
    if (children == null)
    {
      return;
    }
    for (String str : children)
    {
      if ((str == null) || (str.length() <= 0))
      {
        continue;
      }
      childNames.add(str);
    }
  }

  public void setSelectedPMI(String pmiID, String pmiOccURN, boolean selected)
  {
    if(this.viewer3d != null && pmiID != null && pmiOccURN != null)
    {
      PMIEntityObject[] pmiObjs = viewer3d.filterPMIAttrOfString("accountabilityId", pmiID);
      PMIEntityObject pmiObj = null;

      if( pmiObjs != null )
      {
        // With neither marker the key stays "", which then matches any part name that also has
        // neither marker.
        String pmiOccURN1 = "";

        if (pmiOccURN.contains("(View)"))
        {
          // Assumes at least one character precedes "(View)", and drops that character along with
          // the marker: "A123 (View)" has the marker at index 5, so the key becomes "A123".
          pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("(View)")-1);
          // Clearing the URN makes the "^" test below fail, so a "(View)" prefix always wins over
          // a "^" prefix.
          pmiOccURN = "";
        }
        if (pmiOccURN.contains("^"))
        {
          // "P1^2" yields the key "P1", the text before the first "^".
          pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("^"));
        }

        // The first PMI whose part name reduces to the same key wins; later matches are ignored.
        for( int i = 0; i < pmiObjs.length; i++ )
        {
          int occKey = pmiObjs[i].getOccurrenceKey();
          String partName = this.viewer3d.findPartName(occKey);
          String pmiP2OccURN = "";

          if (partName != null )
          {
            if(partName.contains("(View)"))
            {
              pmiP2OccURN = partName.substring(0, partName.indexOf("(View)")-1);
            }
            else if(partName.contains("^"))
            {
              pmiP2OccURN = partName.substring(0, partName.indexOf("^"));
            }
          }
          if( pmiOccURN1 != null && pmiOccURN1.equals(pmiP2OccURN))
          {
            pmiObj = pmiObjs[i];
            break;
          }
        }
      }
      else
      {
        // Runs only when the attribute filter returned null. It scans every PMI whose own
        // accountabilityId is empty and compares "FCF[0].accountabilityId" case-insensitively
        // instead.
        PMIEntityObject[] allPMIObjs = this.viewer3d.getAllPMIOnModel();
        for (int i = 0; i < allPMIObjs.length; i++)
        {
          PMIEntityObject pmiEntity = allPMIObjs[i];

          if (this.viewer3d.getPMIProperties(pmiEntity, "accountabilityId").isEmpty())
          {
            Hashtable allProp = this.viewer3d.getAllPMIProperties(pmiEntity);
            if (allProp.containsKey("FCF[0].accountabilityId")) 
            {
              String accountabilityId = (String)allProp.get("FCF[0].accountabilityId");

              if (!accountabilityId.isEmpty() && accountabilityId.equalsIgnoreCase(pmiID))
              {
                String pmiOccURN1 = "";

                if (pmiOccURN.contains("(View)"))
                {
                  pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("(View)")-1);
                  pmiOccURN = "";
                }
                if (pmiOccURN.contains("^"))
                {
                  pmiOccURN1 = pmiOccURN.substring(0, pmiOccURN.indexOf("^"));
                }

                int occKey = pmiEntity.getOccurrenceKey();
                String partName = this.viewer3d.findPartName(occKey);
                String pmiP2OccURN = "";

                if (partName != null)
                {
                  if (partName.contains("(View)"))
                  {
                    pmiP2OccURN =  partName.substring(0, partName.indexOf("(View)")-1);
                  } 
                  else if (partName.contains("^"))
                  {
                    pmiP2OccURN = partName.substring(0, partName.indexOf("^"));
                  }
                }

                if ((pmiOccURN1 != null) && (pmiOccURN1.equals(pmiP2OccURN)))
                {
                  pmiObj = pmiEntity;
                  break;
                }
              }
            }
          }
        }
      }

      if( pmiObj != null)
      {
        if( selected )
        {
          PMIEntityObject[] pmiSelectedObjs = viewer3d.getSelectedPMI();

          boolean selectedFlag = false;
          PMIEntityObject selectedPMIObj = null;
          if (pmiSelectedObjs != null && pmiSelectedObjs.length > 0)
          {
            for (int i = 0; i < pmiSelectedObjs.length; i++)
            {
              selectedPMIObj = pmiSelectedObjs[i];
              // Only the PMI type is compared, so selection is skipped if any selected PMI has the
              // same type, even a different entity. Deselection below is always passed on.
              if( selectedPMIObj != null && selectedPMIObj.getType() == pmiObj.getType() )
              {
                selectedFlag = true;
                break;
              }
            }
          }
          if( !selectedFlag )
            viewer3d.selectPMIEntity(pmiObj,selected);
        }
        else
          viewer3d.selectPMIEntity(pmiObj,selected);
      }
    }
  }

  public void setToLongDrawInterval()
  {
    // Repeated calls compound: an interval of 100 becomes 300, then 900.
    this.drawInterval *= 3L;
  }

  public long createCoordinateSystemWithName(String coordName)
  {
    // Returns 0 when there is no coordinate-system component.
    long id = 0L;
    if (this.vpCoordinateSystem != null) {
      id = this.vpCoordinateSystem.createCoordinateSystem();

      this.vpCoordinateSystem.setCoordinateSystemName(id, coordName);
    }
    return id;
  }

  public void setCoordinateSystemSelected(long id, boolean selected)
  {
    if (this.vpCoordinateSystem != null)
      try {
        Vector vect = this.vpCoordinateSystem.getAllCoordinateSystems();

        if ((vect != null) && (vect.size() > 0))
        {
          // The long id is boxed to Long, so it matches only if the vector holds Long values.
          if (vect.contains(id))
          {
            this.vpCoordinateSystem.setCoordinateSystemSelected(id, selected);
            if (selected)
            {
              // Only a selection is recorded; deselecting leaves the stored id unchanged.
              setcSysIdSelected(id);
            }
          }
        }
      }
      catch (InvalidParameterException e)
      {
        Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
      }
      catch (InvalidReturnArgumentException e) {
        Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
      }
  }

  public long getcSysIdSelected()
  {
    return this.cSysIdSelected;
  }

  public void setcSysIdSelected(long selectedname)
  {
    this.cSysIdSelected = selectedname;
  }

  public String getCoordinateSystemName(long id)
  {
    // Returns "" when there is no coordinate-system component.
    String coordName = "";
    if (this.vpCoordinateSystem != null) {
      coordName = this.vpCoordinateSystem.getCoordinateSystemName(id);
    }

    return coordName;
  }

  public void setIDIC(String nameArg, String value)
  {
    // The key is looked up but not applied to the viewer.
    getkeyFromDMUtilsName(nameArg).intValue();
  }

  public void restoreDefaultMaterial(String nodeName)
  {
    // A null name is rejected with a localized message naming this method.
    if (nodeName == null){
      String message = String.format(Registry.getRegistry(this).getString("JTViewer.nullParameter.MSG"),
          "restoreDefaultMaterial");
      throw new RuntimeException(message);
    }

    //Sub solid
    if (isSubSolidPartName(nodeName))
    {
      // Sub-solid names are resolved to an id, because the viewer restores sub-solids by id.
      int subSolidId = getSubSolidId(nodeName);
      this.viewer3d.restoreDefaultMaterial(subSolidId);
    }
    else
    {
      this.viewer3d.restoreDefaultMaterial(nodeName);
    }

    // Redraws after the material change.
    this.checkForDraw();
  }

  /**
   * A unit of work with optional hooks before and after it. userObject is null unless given to the
   * constructor.
   */
  public abstract class ListenerTask
  {
    protected Object userObject = null;
    public abstract void executeTask();

    public ListenerTask() {
    }
    public ListenerTask(Object userObject) {
      this.userObject = userObject;
    }
    public void preExecute() {
    }
    public void postExecute() {
    }
  }

  public enum  ListenerType {
    ClearanceResultLoadListener,
    ContextMenuListener,
    Export3DListener,
    ExportImageListener,
    ExportProductViewListener,
    FaceNormalListener,
    FileLoadListener,
    ICMCallbackListener,
    InteractionModeChangeListener,
    Layer3DChangeListener,
    MouseListener,
    ObjectsSelectedListener,
    OutlineSavedListener,
    PartContextListener,
    PartHoverListener,
    PartObserverListener,
    PartsSelectedListener,
    SelectionChangedListener,
    ToolbarButtonPressListener,
    TreeRegionCreatedListener,
    URLSelectedListener,
    ViewerFocusListener,
    VisibilityChangeListener,
    PreSelectionChangedListener,
    VolumeManipulatorListener,
    PMISelectionListener,
    CoordinateSystemListener
  }

  private class TViewer extends JPanel {
    private boolean showing = false;

    public TViewer(boolean showTree, int level) {
      try {
        setLayout(new BorderLayout());

        JTViewer.addViewerDefaultFeatures();

        // The license level is applied once per JTViewer. 2, 4 and 8 select standard, pro and
        // mockup; any other value selects base.
        if (!JTViewer.this.isLicenseSet) {
          switch (level) {
          case 2:
            VisView.setLicenseLevelToStandard();

            break;
          case 4:
            VisView.setLicenseLevelToPro();

            break;
          case 8:
            VisView.setLicenseLevelToMockup();

            break;
          default:
            VisView.setLicenseLevelToBase();
          }
        }

        JTViewer.this.isLicenseSet = true;

        VisView.useTCEngineeringToolbars();
        @SuppressWarnings({ "unchecked", "rawtypes" })
        Vector tbarsVector = null;

        // These static flags are shared by all instances and are cleared here, so a flag affects
        // only the next TViewer built. Every branch sets removeMotionTbar, and it is cleared again
        // once the motion toolbar is hidden.
        if (isPartViewer) {
          tbarsVector = get3DToolbarsPartViewer();
          isPartViewer = false;
          removeMotionTbar = true;
        }
        else if (isSnapshotViewer) {
          tbarsVector = getToolbarsFor3DSnapshotViewer();
          isSnapshotViewer = false;
          removeMotionTbar = true;
        }
        else {
          tbarsVector = get3DTbarsStructureViewer();
          removeMotionTbar = true;
        }

        // The toolbar filter is set on VisView before the bean below is created.
        VisView.setToolbarFilterGroup(tbarsVector);

        JTViewer.this.viewer3d = new Viewer3DBean() {
          // Calls PrimaryViewerReady on every addNotify; the base-viewer check only controls
          // logging.
          public void addNotify() {
            super.addNotify();

            if (JTViewer.logger.isDebugEnabled()) {
              JTViewer.logger.debug("Notified");
            }

            if (JTViewer.this.isBaseViewerReady()) {
              if (logger.isDebugEnabled())
                logger.debug(
                    "+++++++++++++++++ Base viewer ready +++++++++++++++");
            }

            JTViewer.this.PrimaryViewerReady();
          }

          public void removeNotify() {
            super.removeNotify();
          }
        };

        if (removeMotionTbar) {
          if (JTViewer.this.viewer3d != null) {
            JTViewer.this.viewer3d.setToolbarVisibility(
                ToolbarBase.ID_TCMotionDocMgr, false);
            JTViewer.this.viewer3d.removeToolbarFromContextMenu(
                ToolbarBase.ID_TCMotionDocMgr);
          }
          removeMotionTbar = false;
        }

        add(JTViewer.this.viewer3d, "Center");

        Utilities.invokeLater(new Runnable() {
          public void run() {
            JTViewer.this.viewer3d.setForeground(new Color(0));
            JTViewer.this.viewer3d.setBackground(new Color(0x427D7B));
          }
        });

        JTViewer.this.viewer3d.setAutoDrawPolicy(2);

        if (!showTree) {
          JTViewer.this.setTreePanelVisible(false);
        }

        JTViewer.this.viewer3d.resizeToContainer();

        JTViewer.this.viewer3d.setPersistLayers(false);

        // The toolVisible thresholds are cumulative: 4 or more fetches the outline, and 8 or more
        // also fetches clearance. The default of -1 fetches neither.
        if (JTViewer.this.toolVisible >= 4)
          JTViewer.this.outline = JTViewer.this.viewer3d.getOutline();
        if (JTViewer.this.toolVisible >= 8) {
          JTViewer.this.clearance = JTViewer.this.viewer3d.getClearance();
        }

        JTViewer.this.setSelectionNotificationEnabled(true);

        addHierarchyListener(new HierarchyHandler());
        if (JTViewer.logger.isDebugEnabled()) {
          JTViewer.logger.debug("JTViewer: constructed: "
              + JTViewer.this.viewer3d);
        }
        // Stays false if an UnsatisfiedLinkError is thrown. That error is raised when native
        // library code cannot be linked, so a mismatch is flagged and a version-check event is
        // queued instead.
        JTViewer.this.constructedOK = true;
      } catch (UnsatisfiedLinkError ule) {
        setIsSEVMismatch(true);
        new ViewerEvent(JTViewer.this, "com/teamcenter/rac/util/viewer/CheckPortalViewerVersion").queueEvent();
      }
    }

    public void repaint()
    {
      // Any NullPointerException thrown while repainting is ignored.
      try {
        super.repaint();
        if (JTViewer.this.viewer3d != null)
          JTViewer.this.viewer3d.repaint();
      }
      catch (NullPointerException e)
      {
      }
    }

    private class HierarchyHandler implements HierarchyListener {

        public void hierarchyChanged(final HierarchyEvent e) {
            Utilities.invokeLater(new Runnable() {
                public void run() {
                    // Runs later on the UI thread, so the state is read at that time, not at event
                    // time.
                    if ((e.getChangeFlags() & (HierarchyEvent.DISPLAYABILITY_CHANGED | HierarchyEvent.SHOWING_CHANGED)) != 0)
                    {
                        if (viewer != null) {
                            boolean showing = JTViewer.this.getParent().isShowing();

                            // Acts when the showing state flips, or when the panel is hidden but
                            // the viewer is still visible, so a repeated hide is retried.
                            if ((TViewer.this.showing != showing) || (!showing && (viewer3d != null) && viewer3d.isVisible())) {
                                TViewer.this.showing = showing;

                                if (viewer3d != null) {
                                    viewer3d.setVisible(TViewer.this.showing);

                                    // If hiding did not take effect, blocks until the viewer
                                    // reports ready.
                                    if (!TViewer.this.showing && viewer3d.isVisible()) {
                                        waitUntilReady();
                                    }
                                }

                                updateVisibility(TViewer.this.showing);
                            }
                        }
                    } else if (!e.getComponent().isDisplayable()) {
                        Component child = e.getChanged();

                        if (child != null) {
                            child.validate();
                        }
                    }
                }
            });
        }
    }
  }

  private static class Viewer3DListenerMethods {

    private Object viewerObject = null;
    private Class listenerClass = null;
    private String addListenerMethodName;
    private Method addListenerMethod;
    private String removeListenerMethodName;
    private Method removeListenerMethod;

    // Constructor
    public Viewer3DListenerMethods(Class listenerClass,
                                   String listenerAddName,
                                   String listenerRemoveName) {
      if( listenerClass != null) {
        this.listenerClass = listenerClass;
        addListenerMethodName = listenerAddName;
        removeListenerMethodName = listenerRemoveName;
      }
    }

    @SuppressWarnings("unchecked")
    public void initialize(Object viewerObject) {
      try {
        Method listenerAddMethod=null;
        Method listenerRemoveMethod=null;

        // getMethod either returns a method taking exactly the listener class or throws. On any
        // failure the fields stay null and the viewer is not recorded.
        listenerAddMethod =
            viewerObject.getClass().getMethod(addListenerMethodName,
                new Class[] {listenerClass});
        listenerRemoveMethod =
            viewerObject.getClass().getMethod(removeListenerMethodName,
                new Class[] {listenerClass});
        if( listenerAddMethod != null && listenerRemoveMethod != null) {
          this.viewerObject = viewerObject;
          addListenerMethod = listenerAddMethod;
          removeListenerMethod = listenerRemoveMethod;
        }
      }
      catch(Exception e) {
        logger.error("Unable the lookup the add/remove methods for class : " +
                     listenerClass.getName(), e);
        // don't initialize because there were problems
      }
    }

    /**
     * When no class was given, it is derived from the single parameter type. That type must be the
     * same for the add and remove methods.
     */
    public Class getListenerClass() {
      if( listenerClass == null &&
          addListenerMethod != null &&
          removeListenerMethod != null ) {
        Class[] addListenerMethodArgs = addListenerMethod.getParameterTypes();
        Class[] removeListenerMethodArgs = removeListenerMethod.getParameterTypes();

        if( addListenerMethodArgs != null &&
            addListenerMethodArgs.length == 1 &&
            removeListenerMethodArgs != null &&
            removeListenerMethodArgs.length == 1 &&
            addListenerMethodArgs[0] == removeListenerMethodArgs[0]) {
          listenerClass = addListenerMethodArgs[0];
        }
      }
      return listenerClass;
    }

    public boolean callAddListenerMethod(Object listener) {
      try {
        // If initialize failed, the Method is null and invoke throws NullPointerException. That is
        // caught here, so the call returns false.
        addListenerMethod.invoke(viewerObject, new Object[] {listener});
        return true;
      } catch (Exception e) {
        logger.error(e.getClass().getName(), e);
      }
      return false;
    }

    public boolean callRemoveListenerMethod(Object listener) {
      try {
        removeListenerMethod.invoke(viewerObject, new Object[] {listener});
        return true;
      } catch (Exception e) {
        logger.error(e.getClass().getName(), e);
      }
      return false;
    }

  }

  private class ViewerListener implements Cloneable{
    private Class listenerClass = null;
    private Viewer3DListenerMethods viewer3DListenerMethods = null;
    private boolean isEnabled = false;
    private Set<Object> listeners = new HashSet<Object>();

    public ViewerListener(Viewer3DListenerMethods viewer3DListenerMethods) {
      if( viewer3DListenerMethods != null ) {
        Class listenerClazz = viewer3DListenerMethods.getListenerClass();
        if( listenerClazz != null) {
          listenerClass = listenerClazz;
          this.viewer3DListenerMethods = viewer3DListenerMethods;
        }
      }
    }

    /**
     * Add a listener object if it is of the correct class for this listener
     */
    public synchronized boolean add(Object listener) {
      // Listeners are always kept in the set. They are forwarded to the viewer only when it is
      // ready and this listener type is enabled. A duplicate still returns true, but is forwarded
      // only once.
      if( listenerClass != null && listener != null &&
          listenerClass.isInstance(listener)) {
        if( listeners.add(listener)) {
          // Lock order is this object, then readyLock; enableListener takes them in the same
          // order.
          synchronized(readyLock) {
            if( JTViewer.this.ready && isEnabled ) {
              viewer3DListenerMethods.callAddListenerMethod(listener);
            }
          }
        }
        return true;
      }
      return false;
    }

    /**
     * Remove a listener object if it is of the correct class for this listener
     */
    public synchronized boolean remove(Object listener) {
      if( listenerClass != null && listener != null &&
          listenerClass.isInstance(listener)) {
        if( listeners.remove(listener)) {
          synchronized(readyLock) {
            if( JTViewer.this.ready && isEnabled ) {
              viewer3DListenerMethods.callRemoveListenerMethod(listener);
            }
          }
        }
        return true;
      }
      return false;
    }

    /**
     * Whether the listener object is held by this listener
     */
    public boolean contains(Object listener) {
      return listeners.contains(listener);
    }

    public Object[] getAll() {
      synchronized( listeners ) {
        Object listenerObjs[] = new Object[listeners.size()];
        listenerObjs = listeners.toArray(listenerObjs);
        return listenerObjs;
      }
    }

    /**
     * Does nothing and returns true while the viewer is not ready, leaving isEnabled unchanged.
     * Requesting the current state makes no calls. A failed add or remove makes the result false,
     * but isEnabled still switches.
     */
    public synchronized boolean enableListener(boolean enable)    {
      boolean success = true;
      synchronized (readyLock) {
        // a listener can't be enable or disabled until the 3d Viewer is ready
        if( JTViewer.this.ready ) {
          Iterator<Object> iter = listeners.iterator();
          while (iter.hasNext()) {
            Object listener = iter.next();
            if( enable && isEnabled == false ) {
              if( viewer3DListenerMethods.callAddListenerMethod(listener) == false ) {
                success = false;
              }
            }
            else if ( enable == false && isEnabled == true) {
              if( viewer3DListenerMethods.callRemoveListenerMethod(listener) == false ) {
                success = false;
              }
            }
          }
          isEnabled = enable;
        }
      }
      return success;
    }

    public boolean isEnabled() {
      return isEnabled;
    }

    /**
     * Copies the listener set, but shares the method bundle and enabled flag with the original.
     */
    public Object clone() {
      try {
        ViewerListener clone = (ViewerListener)super.clone();
        clone.listeners = new HashSet<Object>(this.listeners);
        return clone;
      }
      catch (CloneNotSupportedException ex) {
        logger.error(ex.getClass().getName(), ex);
      }
      return null;
    }
  }

  class toolBtnAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e) {
      Object object = e.getSource();
      // Dispatches by button identity; other sources are ignored.
      if (object == JTViewer.this.motionLoadBnt)
        JTViewer.this.motionLoadBnt_actionPerformed(e);
      else if (object == JTViewer.this.motionVTRBnt)
        JTViewer.this.motionVTRBnt_actionPerformed(e);
    }
  }

  public static class NameIdMap
  {
    private HashMap n2idMap = new HashMap();
    private HashMap id2nMap = new HashMap();

    /**
     * Keeps two maps in step, but does not drop earlier pairs. Putting "a"→1 and then "a"→2 leaves
     * 1→"a" in the id map.
     */
    public void put(String partName, Integer id) {
      this.id2nMap.put(id, partName);
      this.n2idMap.put(partName, id);
    }

    public Integer getPartId(String name) {
      return (Integer)this.n2idMap.get(name);
    }

    public String getPartName(Integer id) {
      return (String)this.id2nMap.get(id);
    }

    /**
     * Removing by either key removes both directions of the pair.
     */
    public void removePartName(String partName) {
      Integer id = (Integer)this.n2idMap.get(partName);
      if (id != null) {
        this.n2idMap.remove(partName);
        this.id2nMap.remove(id);
      }
    }

    public void removePartId(Integer id) {
      String partName = (String)this.id2nMap.get(id);
      if (partName != null) {
        this.id2nMap.remove(id);
        this.n2idMap.remove(partName);
      }
    }

    public boolean containsPartName(String partName) {
      return this.n2idMap.containsKey(partName);
    }

    public boolean containsPartId(Integer id) {
      return this.id2nMap.containsKey(id);
    }
  }

  class SymFileLoad
    implements FileLoadListener
  {
    public void fileLoaded(FileLoadEvent fileloadevent)
    {
      // Reacts only to loads from this panel's own viewer. It then removes itself, so it fires
      // once.
      if (fileloadevent.getSource() == JTViewer.this.viewer3d) {
        JTViewer.this.viewer3d.loadAll();
        JTViewer.this.viewer3d.removeFileLoadListener(this);

        if (!JTViewer.this.treeVisible) {
          int[] partIDs = JTViewer.this.viewer3d.getAllParts();
          // The hidden tree is shown only for assemblies with more than one part.
          if ((partIDs != null) && (partIDs.length > 1))
            JTViewer.this.setTreePanelVisible(true);
        }
      }
    }
  }
}
