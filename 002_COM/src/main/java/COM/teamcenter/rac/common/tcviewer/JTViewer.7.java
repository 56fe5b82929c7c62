package com.teamcenter.rac.common.tcviewer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iToggleButton;
import com.ugs.plmvis.components.Clearance;
import com.ugs.plmvis.components.Compare3D;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.OutlineSavedListener;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.VisView;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import org.apache.log4j.Logger;

@SuppressWarnings({ "restriction", "serial" })
public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable
   {
   
   private static final Logger logger = Logger.getLogger(JTViewer.class);
   protected Viewer3DBean viewer3d = null;
   
   private Clearance clearance = null; // clearance
   // Static, so setting either flag affects every JTViewer instance, not just the one it was set
   // through.
   private static boolean isPartViewer = false;
   private static boolean isSnapshotViewer = false; // for 3D Snapshot viewer
   private Point currentMousePoint;
   
   private boolean m_constraintEnabled = true;

   /**
    * Task run by {@link #executeListenerTask(ListenerTask)}; the registered listeners
    * are restored to their previous state once the task has run.
    */
   public abstract class ListenerTask
      {
      protected Object userObject = null;

      public ListenerTask()
      {
      }

      public ListenerTask(Object userObject)
      {
         this.userObject = userObject;
      }

      public void preExecute()
      {
      }

      public abstract void executeTask();

      public void postExecute()
      {
      }
      }

   // Constant names are used as listener class names and as add/remove method suffixes (see
   // buildListenerMap), so a new constant needs a matching class in the viewer package.
   // MouseListener and OutlineSavedListener are the exceptions.
   public enum ListenerType
      {
      // @formatter:off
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
      // @formatter:on
      };
   private Map<ListenerType, Viewer3DListenerMethods> listenerClasses = null;
   private Map<ListenerType, ViewerListener> registeredListeners = new HashMap<JTViewer.ListenerType, JTViewer.ViewerListener>();
   private boolean listenerMethodsInitialized = false;
   // Volatile so threads other than the one that sets it see the current readiness without
   // locking.
   private volatile boolean m_isViewerReady = false;


   
   public JToggleButton createToolBarToggleButton(String idenifier)
   {
        // Registry keys come from the identifier. For example, "seek" reads "seek.ICON" and
        // "seek.TIP". A missing icon falls back to defaultaction.ICON, and a missing tip leaves
        // the tooltip null.
        String iconName = idenifier + ".ICON";
        ImageIcon icon = Registry.getRegistry(this).getImageIcon(iconName);
        if(icon == null)
            icon = Registry.getRegistry(this).getImageIcon("defaultaction.ICON");
        String strToolTip = Registry.getRegistry(this).getString(idenifier + ".TIP", null);
        JToggleButton button = new iToggleButton(icon);
        button.setToolTipText(strToolTip);
        button.setMargin(new Insets(3, 3, 3, 3));
        return button;
   }
   
   
   public boolean isDetachableByReparent()
       {
       return false;
       }
   
   public void outputSceneGraph(String s)
   {
      viewer3d.outputSceneGraph(s);
   }
   
   public Compare3D getCompare3D()
   {
      return viewer3d.getCompare3D();
   }
   
   public Outline getOutline()
   {
      return viewer3d.getOutline();
   }
   
   public void setTCToolbarButtonVisible(int i, boolean flag)
   {
      TCEngineering tcengineering = null;
      tcengineering = viewer3d.getTCEngineering();
      if(tcengineering != null)
         tcengineering.setButtonVisibleByID(i, flag);
   }
   
   // Sets the class-wide part-viewer flag and returns the value just stored.
   public static boolean isNavigatorViewer(boolean flag)
   {
      isPartViewer = flag;
      return isPartViewer;
   }
   
   public static void set3DSnapshotViewer(boolean flag)
   {
      isSnapshotViewer = flag;
   }
   
   private static Vector get3DTbarsStructureViewer()
      {
       Vector svTbarsList;
      // A new Vector is built on every call, so callers such as hideToolbarForCompare can remove
      // entries without affecting other callers.
      svTbarsList = new Vector();
      svTbarsList.add(ToolbarBase.ID_3D_Part_Manipulation);
      svTbarsList.add(ToolbarBase.ID_TCPrinting);
      svTbarsList.add(ToolbarBase.ID_3D_GDT_Markup);
      svTbarsList.add(ToolbarBase.ID_3D_Manipulators);
      svTbarsList.add(ToolbarBase.ID_3D_Clearance);
      svTbarsList.add(ToolbarBase.ID_3D_Movie_Capture);
      svTbarsList.add(ToolbarBase.ID_Printing);
      svTbarsList.add(ToolbarBase.ID_3D_Selection_Filter);
      svTbarsList.add(ToolbarBase.ID_3D_Thrustline_Editor);
      svTbarsList.add(ToolbarBase.ID_3D_Viewer_Extended);
      svTbarsList.add(ToolbarBase.ID_3D_Navigation);
      svTbarsList.add(ToolbarBase.ID_3D_Visibility);
      svTbarsList.add(ToolbarBase.ID_3D_Section);
      svTbarsList.add(ToolbarBase.ID_3D_Coordinate_System);
      svTbarsList.add(ToolbarBase.ID_3D_Appearance);
      svTbarsList.add(ToolbarBase.ID_3D_Alignment);
      svTbarsList.add(ToolbarBase.ID_3D_PMI);
      svTbarsList.add(ToolbarBase.ID_3D_Standard_Views);
      svTbarsList.add(ToolbarBase.ID_3D_Measurement);
      svTbarsList.add(ToolbarBase.ID_3D_Markup );
      svTbarsList.add(ToolbarBase.ID_3D_Comparison);
      svTbarsList.add(ToolbarBase.ID_3D_Display_Modes);      
      svTbarsList.add(ToolbarBase.ID_3D_Constraints);
      svTbarsList.add(ToolbarBase.ID_3D_Visual_Report);
      return svTbarsList;
      }
   
   
   public void addNGIDData(String sPartName, int pkey, String id, String sNGID)
   {
	    try
	    {
		    // Exceptions from the viewer are deliberately swallowed, so NGID data for a part that
		    // can't be registered is silently skipped.
		    viewer3d.addNGIDData(sPartName, pkey, id, sNGID );
	    }
	    catch(Exception e)
	    {
	    	// do nothing
	    }
   }
   
   public void addOccNGIDData(String sPartName, int pkey, String id)
   {
	    try
	    {
	    	viewer3d.addNGIDData(sPartName, pkey, id);
	    }
	    catch(Exception e)
	    {
	    	// do nothing
	    }
   }
   
   ////////////////////////////////////////////////////////////////
   ////////////[BEGIN]Clearance API's/////////////////////
   ///////////////////////////////////////////////////////////////
   public void toggleResultsWindowVisible()
   {
      if(null!=clearance)
      {
    	  clearance.toggleResultsWindowVisible();
      }
   }
   
   public boolean isResultsWindowVisible()
   {
      return false;
   }
   ////////////////////////////////////////////////////////////////
   ////////////[END]Clearance API's/////////////////////
   ///////////////////////////////////////////////////////////////
   public void displayJTProperties(String FullPartName)
   {
      if(FullPartName!=null)
         viewer3d.displayPropertiesDialog(FullPartName);
   }

   public boolean isAssemblyNode(String PartName)
   {
     boolean retVal=false;
     try
     {
        if(PartName!=null)
        {
           // A key of 0 is treated as "part not found". Any exception from the viewer also yields
           // false.
           int key = viewer3d.findPart(PartName);		   
           if(key!=0)
           {
              int numChildren = viewer3d.getNumChildren(key);
              if(numChildren>0)
                 retVal= true;
           }
         }
     }
     catch(Exception e)
     {
         retVal= false;
     }
   return retVal;
   }
   
   protected String [] getChildrenNames(String PartName)
   {
     String [] nameArray=null;
     try
     {
        // Returns null for a null name, a part with no child array, or any viewer exception, so
        // callers must check for null.
        if(PartName!=null)
        {
           int key = viewer3d.findPart(PartName);
           int [] ChildKeys=viewer3d.getChildren(key);
           if(ChildKeys==null)
              return nameArray;
           nameArray = new String[ChildKeys.length];
           for(int i=0;i<ChildKeys.length;i++)
           {
              nameArray[i]=viewer3d.findPartName(ChildKeys[i]);
           }
         }
     }
     catch(Exception e)
     {
           nameArray=null;
     }
     return nameArray;
   }
   public void getAllChildrenNames(String PartName, ArrayList<String> PartNames)
   {
     getAllChildrenNamesExt(PartName, false, PartNames);
   }
   public boolean isSideCarJT(String PartName)
   {
   try
   {
    // Any exception from the viewer is reported as "not a sidecar".
    return viewer3d.isHiddenSupplementalRep(PartName);
   }
   catch(Exception e)
   {
    return false;
   }
	
   }

   /***********************************************************************************
   * [BEGIN] ADIT support
   *****************/
   public void SetActiveRefSetByName(String sPartName, String sRefSetName)
   {
       // Redraws immediately so the new reference set becomes visible without waiting for another
       // draw.
       viewer3d.setActiveRefSetByName(sPartName,sRefSetName);
       viewer3d.draw(true);
   }
   public String[] GetPartRefSets(String sPartName)
   {
       return viewer3d.getPartRefSets(sPartName);
   }

   public String getRefSetInUse(String sPartName)
   {
	   return viewer3d.getActiveRefSet(sPartName);	   
   }
   
   public void SetRefSetLoadOrder(String [] sPartNames)
   {
       viewer3d.setRefSetLoadOrder(sPartNames);
   }
   
   /** ADIT support [END]
   /****************************************************************/
   
   /** For Clearance support		********[BEGIN]*****************************
     * 
     * @return double unit conversion factor of viewer	
   /****************************************************************/
   public double getViewerUnitsConversionFactor()
   {
	   // The viewer's model units are converted to a numeric factor by getFactorFromUnit.
	   return getFactorFromUnit(viewer3d.getModelUnits());
   }
   /** For Clearance support		********[END]*****************************/


   // Methods to support seek functionality
   public void seek() {
	   // Uses the point last stored by setMouseHoverPosition. Before the first call, this passes
	   // null.
	   viewer3d.seek(currentMousePoint);
   }
   
   public Point setMouseHoverPosition(int nodeRow, int x) {
      currentMousePoint = new Point(nodeRow,x);
	  return currentMousePoint;
   }
   /**This method adds or removes the named nativegui toolbar on the viewer based on visibility yes or no
    * @param visibility
    * @param toolBarName
    */
   public void setToolbarVisibility(java.lang.String toolBarName, boolean visibility)
   {
	   if(viewer3d!=null)
	   {
		   // The toolbar is also taken off the context menu, whichever visibility is requested.
		   viewer3d.setToolbarVisibility(toolBarName, visibility);
		   viewer3d.removeToolbarFromContextMenu(toolBarName);
	   }
   }
   
	@Override
	public void setViewInFocus() {
		// Skipped when the viewer already owns focus or is not on screen. Otherwise the focus
		// request is queued through Utilities.invokeLater instead of running on the caller's
		// thread.
		if (viewer3d != null && !(viewer3d.isFocusOwner())
				&& viewer3d.isShowing()) {
			
	        Utilities.invokeLater(new Runnable(){
	            @Override
	            public void run()
	            {
			viewer3d.setViewInFocus();
	            }
	        });
	
		}
	}

	public boolean isViewInFocus() {
		if (viewer3d != null) {
			return viewer3d.isViewInFocus();
		}
		return false;

	}
	@Override
	public void deActivateViewInFocus() {
		if (viewer3d != null) {
            // Queued the same way as setViewInFocus, so deactivation runs after the caller
            // returns.
            Utilities.invokeLater(new Runnable(){
                @Override
                public void run()
                {
    				viewer3d.DeactivateViewInFocus();
                }
            });
		}
		
	}
    /**
     * Add a custom listener to provide it with callback notifications
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param listener More generic parameter because of several different listener types
     *         This parameter should be a concrete listener class
     * @return True if the listener was added successfully.  False if the listener could not be added
     */
    public boolean addListener(ListenerType listenerType, Object listener)
    {
        boolean succeeded = false;
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            succeeded = vl.add(listener);
        }
        if (!succeeded)
        {
            // Failure covers both an unresolvable type and a rejected add; both are only logged,
            // and the caller sees false.
            logger.error("Failed to add listener (type: " + listenerType.toString() + ") using the following object: " + listener);
        }
        return succeeded;
    }
    /**
     * Remove a custom listener so it no longer receives callback notifications
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param listener More generic parameter because of several different listener types
     *         This parameter should be a concrete listener class
     * @return True if the listener was removed successfully.  False if the listener could not be removed
     */
    public boolean removeListener(ListenerType listenerType, Object listener)
    {
        boolean succeeded = false;
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            succeeded = vl.remove(listener);
        }
        if (!succeeded)
        {
            logger.error("Failed to remove listener (type: " + listenerType.toString() + ") using the following object: " + listener);
        }
        return succeeded;
    }
    /**
     * Enables or disables callback notifications to the listener
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @param enable Enable state as true to enable the listener, false to disable the listener
     * @return True if the listener could be enabled.  False if the listener could not be found
     */
    public boolean enableListener(ListenerType listenerType, boolean enable)
    {
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            return vl.enableListener(enable);
        }
        return false;
    }
    /**
     * Provides the enabled state of the listener
     * @param listenerType Listener type
     *         This value should be one of the values of the JTViewer.ListenerType enum
     * @return Enabled state true if the listener is enabled.  False if the listener is not enabled or could not be found.  
     */
    public boolean isListenerEnabled(ListenerType listenerType)
    {
        ViewerListener vl = getViewerListener(listenerType);
        if (vl != null)
        {
            return vl.isEnabled();
        }
        return false;
    }
    /**
     * Enables or disables callback notifications for the listeners of all the listener types
     *   in the specified array.
     * @param listenerList Array of listener types
     * @param enable Enable state as true to enable the listeners, false to disable them
     * @return True if all the listeners could be enabled.  False if a listener could not be found or one or more listeners could not be enabled
     */
    public boolean enableListeners(ListenerType[] listenerList, boolean enable)
    {
        boolean succeeded = true;
        if (listenerList != null)
        {
            // Held for the whole loop so the group of types is switched as one step with respect
            // to other registration changes.
            synchronized (registeredListeners)
            {
                for (ListenerType listenerType : listenerList)
                {
                    ViewerListener vl = getViewerListener(listenerType);
                    if (vl != null)
                    {
                        if (!vl.enableListener(enable))
                        {
                            // Keep going after a failure, so every type in the array is still
                            // attempted. The result only reports whether all of them succeeded.
                            succeeded = false;
                        }
                    }
                    else
                    {
                        succeeded = false;
                    }                        
                }
            }
        }
        return succeeded;
    }
    /**
     * Enables or disables callback notifications for the listeners of all supported listener types.  
     * @param enable Enable state as true to enable all of the listeners, false to disable them all
     * @return True if all listeners were enabled.  False if ones or more listeners were not enabled
     */
    public boolean enableAllListeners(boolean enable)
    {
        // Returns false if any type's listener class could not be resolved, even if all the others
        // were switched.
        return enableListeners(ListenerType.values(), enable);
    }

   // Returns null when the type has no known listener class. Otherwise the ViewerListener for the
   // type is created lazily, on first use, and cached.
   private ViewerListener getViewerListener(ListenerType listenerType)
   {
      ViewerListener listener = null;
      // Get listener class
      Viewer3DListenerMethods listenerMethods = lookupListenerMethods(listenerType);
      Class<?> listenerClass = null;
      if (listenerMethods != null)
      {
         listenerClass = listenerMethods.getListenerClass();
      }
      if (listenerClass != null)
      {
         synchronized (registeredListeners)
         {
            // Lookup viewer listener
            listener = registeredListeners.get(listenerType);
            if (listener == null)
            {
               // Create viewer listener if it does not yet exist.
               listener = new ViewerListener(listenerMethods);
               registeredListeners.put(listenerType, listener);
            }
         }
      }
      return listener;
   }

   // Synchronized on this instance, so the one-time build and binding of listenerClasses can't run
   // on two threads at once.
   private synchronized Viewer3DListenerMethods lookupListenerMethods(ListenerType listenerType)
   {
      // Initialize the listener map if necessary
      initializeListenerMap();
      // Provide the registered listener methods for the specified listenerType
      return (listenerClasses != null) ? listenerClasses.get(listenerType): null; 
   }

   // @formatter:off
   // Load the listener classes if necessary
   private void buildListenerMap()
   {
      // Only build it once
      if (listenerClasses == null)
      {
         // Sized for one entry per listener type.
         listenerClasses = new HashMap<JTViewer.ListenerType, Viewer3DListenerMethods>(ListenerType.values().length);
         for (ListenerType listenerType : ListenerType.values())
         {
            // Get each listener class from the viewer and create a wrapper for each listener
            if (listenerType == ListenerType.MouseListener)
            {
               listenerClasses.put(ListenerType.MouseListener, new Viewer3DListenerMethods(MouseListener.class, "addMouseListener", "removeMouseListener"));
            }
            else if (listenerType == ListenerType.OutlineSavedListener)
            {
               listenerClasses.put(ListenerType.OutlineSavedListener, new Viewer3DListenerMethods(OutlineSavedListener.class, "addOutlineSavedListener", "removeOutlineSavedListener"));
            }
            else
            {
               // Other listener types are resolved by naming convention: the package of Viewer3D
               // plus the enum constant's name. For example, FileLoadListener becomes
               // "com.ugs.plmvis.components.FileLoadListener", registered through
               // addFileLoadListener and removeFileLoadListener on the viewer.
               String viewerClassName = Viewer3D.class.getName();
               String listenerClassNamePrefix = viewerClassName.substring(0, viewerClassName.lastIndexOf('.') + 1);
               String listenerClassSimpleName = listenerType.name();
               String listenerClassName = listenerClassNamePrefix + listenerClassSimpleName;
               try
               {
                  // Use reflection to obtain the Class instance
                  Class<?> listenerClass = Class.forName(listenerClassName);
                  // Cache the listener method wrapper for future use
                  listenerClasses.put(listenerType, 
                                      new Viewer3DListenerMethods(listenerClass, 
                                                                  "add" + listenerClassSimpleName, 
                                                                  "remove" + listenerClassSimpleName));
               }
               catch (Exception e)
               {
                  logger.error("Unable the lookup the listener class for: " + listenerClassSimpleName, e);
               }
            }
         }
      }
   }
   // @formatter:on
   
   private void initializeListenerMap()
   {
      buildListenerMap();
      // Binding the add/remove methods needs a live viewer. While viewer3d is null, the map is
      // built but left unbound, and a later lookup retries. Binding happens only once.
      if (listenerClasses != null && !listenerMethodsInitialized && (viewer3d != null))
      {
         for (ListenerType type : listenerClasses.keySet())
         {
            Viewer3DListenerMethods listenerMethods = listenerClasses.get(type);
            if (type == ListenerType.OutlineSavedListener)
            {
               listenerMethods.initialize(viewer3d.getOutline());
            }
            else
            {
               listenerMethods.initialize(viewer3d);
            }
         }
         listenerMethodsInitialized = true;
      }
   }
   public static ListenerType[] getSupportedListenerTypes()
   {
      return ListenerType.values();
   }
   
   public boolean executeListenerTask(ListenerTask task)
   {
      boolean succeeded = false;      
      if (task != null)
      {
         // Snapshot of every registered listener set, taken before the task runs, so the finally
         // block can put the registrations back exactly as they were. Each set is cloned so
         // changes the task makes to the live sets don't show up in the snapshot.
         Map<ListenerType, ViewerListener> listeners = new HashMap<JTViewer.ListenerType, JTViewer.ViewerListener>();
         synchronized (registeredListeners)      
         {
            for (ListenerType type : registeredListeners.keySet())
            {
               listeners.put(type, (ViewerListener)registeredListeners.get(type).clone());
            }            
         }   
         // preExecute, executeTask and postExecute run in that order. If one throws, the later
         // ones are skipped, but the listener restore below still runs.
         try
         {
            task.preExecute();
            task.executeTask();
            task.postExecute();
         }
         finally
         {
            // Restoring happens under the same lock as registration. Java monitors are reentrant,
            // so the nested removeListener and addListener calls can take this lock again through
            // getViewerListener without blocking.
            synchronized (registeredListeners)      
            {
               for (ListenerType type : getSupportedListenerTypes())
               {
                  // Remove listeners not in the clone map
                  if (registeredListeners.containsKey(type))
                  {
                     // First pass: drop any listener the task added that was not in the snapshot.
                     // A type missing from the snapshot loses all of its listeners.
                     for (Object listener : registeredListeners.get(type).getAll())
                     {
                        // Remove listener if not in the clone version of the map
                        if (!listeners.containsKey(type) || !listeners.get(type).contains(listener))
                        {
                           removeListener(type, listener);
                        }
                     }
                  }
                  // Add anything in the clone map that is not in the active map
                  if (listeners.containsKey(type))
                  {
                     ViewerListener listener = listeners.get(type);
                     for (Object clonedListener : listener.getAll())
                     {
                        // Add listener if not in the active map
                        if (!registeredListeners.containsKey(type) || !registeredListeners.get(type).contains(clonedListener))
                        {
                           addListener(type, clonedListener);
                        }
                     }
                     enableListener(type, listener.isEnabled());
                  }
               }                            
            }
         }
      }
      return succeeded;
   }

    public boolean applyProductConfig(int lcRuleId[], String keyedRuleIds[],boolean showConfig)
    {
        return false;
    }

    public int captureProductConfig(String captureName[])
    {
        return -1;
    }

	public static void hideToolbarForCompare(Viewer3DBean view3D)
	{
        // Starts from the structure-viewer toolbar list and removes the compare-related entries.
        // Vector.remove leaves the list unchanged for an id it doesn't contain. The filter is set
        // through the static VisView, not on the passed bean.
        Vector vector = get3DTbarsStructureViewer();
        vector.remove(ToolbarBase.ID_3D_Comparison);
        vector.remove(ToolbarBase.ID_MotionDocMgr);
        vector.remove(ToolbarBase.ID_3D_Visual_Report);
        VisView.setToolbarFilterGroup(vector);		
	}	
	public static Vector getToolbarsFor3DSnapshotViewer()
    {
        Vector vToolbars;
        vToolbars = new Vector();                 
        vToolbars.add(ToolbarBase.ID_Printing);
        vToolbars.add(ToolbarBase.ID_3D_Selection_Filter);
        vToolbars.add(ToolbarBase.ID_3D_Navigation);
        vToolbars.add(ToolbarBase.ID_3D_Section);
        vToolbars.add(ToolbarBase.ID_3D_PMI);
        vToolbars.add(ToolbarBase.ID_3D_Standard_Views);
        vToolbars.add(ToolbarBase.ID_3D_Measurement);
        vToolbars.add(ToolbarBase.ID_3D_Movie_Capture);
        vToolbars.add(ToolbarBase.ID_3D_Coordinate_System);
        vToolbars.add(ToolbarBase.ID_3D_Appearance);
        vToolbars.add(ToolbarBase.ID_3D_Alignment);
        vToolbars.add(ToolbarBase.ID_3D_Display_Modes);        
        return vToolbars;
    }
	
	public int getAutoDrawPolicy()
	{
		return viewer3d.getAutoDrawPolicy();
	}

	public void setAutoDrawPolicy(int iPolicy)
	{
		viewer3d.setAutoDrawPolicy(iPolicy);
	}
	public void startBatchLoad()
	{
		viewer3d.startBatchLoad();
	}

	public void endBatchLoad()
	{
		viewer3d.endBatchLoad();
	}
   public Viewer3DBean getViewer3DBean()
      {
      return viewer3d;
      }
   public double[] getSelectedPartsBoundingBox() 
   {
       double[] ret = null;
       // Null when there is no viewer or no selection. Keys are converted to names because
       // getPartsBoundingBox takes names.
       if(null!=viewer3d)
	   {
    	   int selectedPartKeys[] = viewer3d.getSelectedPartKeys();
    	   if ( null!=selectedPartKeys)
    	   {
    		   String partsNames[]= new String[selectedPartKeys.length];
    		   for (int i=0;i<partsNames.length; i++)
    		   {
    			   partsNames[i] =viewer3d.findPartName(selectedPartKeys[i]);
    		   }
    		   ret = getPartsBoundingBox(partsNames);
    	   }
	   }
	   return ret;	   
   }

   public int createVolumeManipulators(float ftData1[], float ftData2[]) 
   {
	   // -1 is returned when there is no viewer to create the manipulator in.
	   int result = -1;
	   if ( null!=viewer3d)
	   {
		   result = viewer3d.createVolumeManipulator(ftData1, ftData2);
	   }
	   return result;
   }
   public void deleteVolumeManipulator(int manipulatorKey)
   {
	   if( viewer3d!= null)
	   {
		   viewer3d.deleteVolumeManipulator(manipulatorKey);
	   }
   }   
    public void setVolumeManipulatorTransform(int manipulatorKey, float[] ftPosition, float ftOrientation[])
    {
		if( viewer3d!= null)
		{
			viewer3d.setVolumeManipulatorTransform(manipulatorKey, ftPosition, ftOrientation);
		}
    }

    public void setFaceHighlight(int faceTagHit, boolean flag, int i)
    {
		if( viewer3d!= null)
		{
			viewer3d.SetFaceHighlight(faceTagHit, flag, i);
		}
    }
    
    public Map<float[],float[]> getVolumeManipulatorTransform(int i){
		if( viewer3d!= null)
		{
			return viewer3d.getVolumeManipulatorTransform(i);
		}
    	return null;
    }

	public void setManipulatorVisible(int i, boolean flag)
	{
		if(viewer3d!=null)
		{
			viewer3d.setManipulatorVisible(i,flag);
		}
	}
	public void setManipulatorBoxVisible(int i, boolean flag)
	{
		if(viewer3d!=null)
		{
			viewer3d.setManipulatorBoxVisible(i,flag);
		}
	}

	public boolean isViewerReady()
	{
		return m_isViewerReady;
	}
	
	
    /**
     * Makes sure ShowLeafStructure is enabled in the viewer, effectively enabling expansion
     * of the part nodes.
     */
    public void ensureShowLeafStructure()
	{
		// if ShowLeafStructure not enabled, enable it
		if (!viewer3d.getShowLeafStructure())
		{
			viewer3d.setShowLeafStructure(true);
		}		
	}
    // Part constraint related methods---->
    /**
     * sets if constraint tree should be enabled/disabled
     */
    public void setConstraintTreeEnabled(boolean enable)
    {
    	m_constraintEnabled = enable;
    }
    
	/**
	 * Returns the part node name mapped to the given DM utils object key.
	 * If no mapping exists, the name is looked up in the viewer by the key.
	 * 
	 * @param Obj_Key
	 *            object key of the part
	 * @return part node name
	 */
	public String getNameFromDMUtilsKey(int Obj_Key)
	{
		// A key stored in the DMUtils map takes precedence. Otherwise the name is looked up in the
		// viewer, so the result can still be null.
		String returnValue = m_DMUtilsKeyToNameMap.get(Obj_Key);

		if (returnValue == null)
		{
			returnValue = viewer3d.findPartName(Obj_Key);
		}
		return returnValue;
	}
	private final HashMap<Integer, String> m_DMUtilsKeyToNameMap = new HashMap<Integer, String>();	
	private final HashMap<String, Integer> m_DMUtilsNameToKeyMap = new HashMap<String, Integer>();
	
	public Integer getkeyFromDMUtilsName(String s)
	{
		return m_DMUtilsNameToKeyMap.get(s);
	}
	
    public boolean isPMIEnabled() {
		boolean isCompareMode = false;
		// Returns false when there is no viewer. Otherwise reports whether the viewer command is
		// currently pressed.
		if(viewer3d!=null){
	    	isCompareMode = VisView.isCmdIDPressed(8910,
					viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
		}
		return isCompareMode;
	}
    
    public void showPMI() {
        // viewer3d is read when the queued Runnable runs, not when showPMI is called.
        Utilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
                VisView.executeCmdID(8919,viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
            }
        });
	}
    
    public void toggleInPMITree() {
        Utilities.invokeLater(new Runnable(){
            @Override
            public void run()
            {
		VisView.executeCmdID(8892,viewer3d.getViewerBase(), "{4B4F77DF-41DF-11D2-9249-006097D41DAE}");
            }
        });
	}
    
    public boolean isPMITreePanelEnabled(){
    	return viewer3d.getShowTree(2);

    }
    
    
    /** 
     * @param partId id of the part whose end item status needs to be changed.
     * @param value Whether part needs to be an end item node or not.   
     */
	public void setEndItem(int partId, boolean value)
	{
		viewer3d.setEndItem(partId, value);
	}
	
	/** 
	 * @param partName fullpath of the jt part node whose end item status needs to be changed.
	 * @param value Whether part needs to be an end item node or not.   
	 */	
	public void setEndItem(String partName, boolean value)
	{
    	viewer3d.setEndItem(partName, value);
	}

	/** 
	 * @param id of the part whose end item status is checked.	  
	 */	
	public boolean isEndItem(int id)
	{
		return viewer3d.isEndItem(id);
	}
	
	/** 
	 * @param partName fullpath of the jt part node whose end item status is checked.
	 */	
	public boolean isEndItem(String partName)
	{
		// A null name returns false without calling the viewer. The int overload has no such
		// guard.
		if(null!=partName)
		{
			return viewer3d.isEndItem(partName);
		}
		return false;
	}
}
