/*
 * Shows the picture, JT assembly or BOM structure that belongs to the classification instance
 * currently selected in the shared G4M context, inside a titled panel with a popup menu. The
 * context calls instanceChanged, which either clears the viewer or queues a
 * LoadInstanceImageOperation on the session. That operation resolves the classified object's UID
 * to a component and picks an image file according to the viewer's local-image setting. From an
 * item revision it gathers display files, which can include a rendering dataset with a
 * top-of-assembly JT and a lazily created BOM window, and then rebuilds the tabs on the Swing
 * thread. The background operation and the UI share m_itemRevision, m_bomWindow, m_revisionRule,
 * m_displayFiles and m_hasBOMView.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AIFUIApplicationProxy;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.LegacyHandlerMediator;
import com.teamcenter.rac.aif.common.AIFUIUtility;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.cme.AVChangeEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSDatasetFile;
import com.teamcenter.rac.kernel.ics.ICSDisplayFiles;
import com.teamcenter.rac.pse.revisionrules.RevisionRuleManager;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.BlankIcon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Instance-image panel that also reacts to revision rule changes from a hosting BOM application,
 * and acts on no other structure-view event.
 */
@SuppressWarnings("serial")
public class G4MInstanceViewer extends AbstractG4MViewer implements InterfaceG4MInstanceListener, AVChangeEvent.AVChangeListener
{
  private static final Logger logger = Logger.getLogger(G4MInstanceViewer.class);
  /**
   * Built once in initialise; its revision rule submenu is switched on only after a load finds a
   * BOM view.
   */
  private G4MInstanceViewerPopupMenu  m_popupMenu;
  /**
   * Written by setRevisionRule and by getBomWindowDatasetFile; used to create both the persistent
   * BOM window and the temporary counting window.
   */
  protected TCComponentRevisionRule   m_revisionRule;
  /**
   * Created at most once, in getBomWindowDatasetFile, and reused for later instances until close()
   * succeeds.
   */
  protected TCComponentBOMWindow      m_bomWindow;
  /**
   * Recomputed on every load by modifyInstanceImageViewer and drives whether the revision rule
   * submenu is enabled.
   */
  private boolean                     m_hasBOMView;
  /**
   * Looked up again each time an item revision with a BOM view is loaded; checkNumberOfComponents
   * also relies on it.
   */
  private TCComponentBOMWindowType    m_bomWindowType;
  /**
   * When true and the viewer already holds a BOM window type, setBOMWindow passes false instead of
   * true.
   */
  protected boolean                   m_isInClassSearchDialog = false;
  /**
   * Cleared at the start of each repository lookup and set only for Item or ItemRevision
   * components; read by getDisplayFiles, setBOMWindow and checkNumberOfComponents.
   */
  private TCComponentItemRevision     m_itemRevision;
  /**
   * Written on the session's operation thread and read later on the Swing thread when the title is
   * updated.
   */
  private String                      m_TitleBarTitle = null;

  /**
   * Registers with the context only after initialise has built the title bar, menu and viewer, so
   * callbacks never find those fields null.
   */
  public G4MInstanceViewer(AbstractG4MContext context, InterfaceG4MResizeHandler resizeHandler)
  {    
    super(context);
    initialise(resizeHandler);
    m_context.addG4MInstanceListener(this);
    m_context.setG4MInstanceViewer(this);
  }

  private void initialise(InterfaceG4MResizeHandler resizeHandler)
  {
    // m_type must be set before the display-file list is built, because it is passed into it.
    m_type = 3;
    m_displayFiles = new ICSDisplayFiles(m_context.getSession(), m_type);

    m_titleBar = new G4MTitleBar(m_context, this, resizeHandler, "g4mInstanceViewer");
    m_popupMenu = new G4MInstanceViewerPopupMenu();
    m_titleBar.setMenu(m_popupMenu);

    initializeTabbedPane();    
    // A non-null application that is not a LegacyHandlerMediator gets the two-argument viewer; a
    // null or legacy application is passed into the three-argument constructor.
    if ( m_context.getApplication() != null && !(m_context.getApplication() instanceof LegacyHandlerMediator) )
      m_g4mViewer = new G4MViewer(m_context, "Instance");
    else      
      m_g4mViewer = new G4MViewer(m_context, m_context.getApplication(), "Instance");
    // The viewer starts in its no-data state until the first instance load supplies input.
    m_g4mViewer.setNoViewDataFound();
    
    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, m_titleBar);
    add(BorderLayout.CENTER, m_g4mViewer);
    // Image display starts on or off according to the stored preference, which the popup checkbox
    // later flips.
    m_g4mViewer.setViewEnabled(!isShowImagesDisabled());
    m_tabbedPaneIsActive = false;
  }

  /**
   * Reloads the image without forcing a reload, then queues a separate session operation to fetch
   * the object's display name for the title bar.
   */
  public void instanceChanged(boolean currentfocus)
  {
    instanceChanged( currentfocus, false);  
    
    final AbstractAIFOperation operation = new AbstractAIFOperation()
    {
       public void executeOperation()
       {
          // Runs on the session operation thread, so the name is stored in a field rather than
          // applied to Swing directly.
          m_TitleBarTitle = 
             m_context.getICSApplicationObject().getICSBaseObject().getObjectDisplayName();
       }
    };
  
    operation.addOperationListener(new InterfaceAIFOperationListener()
    {
      public void startOperation(String s)
      {
      }
     
      // Once the name has been fetched, the title is applied on the event dispatch thread.
      public void endOperation()
      {
        Runnable runnable = new Runnable()
        {
          public void run()
          {
            m_titleBar.setTitle(m_TitleBarTitle);
          }
        };

        SwingUtilities.invokeLater(runnable);
      }
    });

    m_context.getSession().queueOperation(operation);  
  }
  
  public void avSelectionChanged(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avViewAdded(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avViewRemoved(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avVariantConfigurationChanged(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avEffectivityGroupSet(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avEffectivityGroupRemoved(AVChangeEvent paramAVChangeEvent)
  {
  }

  public void avRevisionRuleChanged(AVChangeEvent paramAVChangeEvent)
  {
    // Assumes the hosting application is an AbstractBOMLineViewerApplication and copies its
    // current configuration's revision rule.
    setRevisionRule(((AbstractBOMLineViewerApplication)m_context.getApplication()).getCurrentConfigurable().getRevisionRule());    
  }

  public void revisionRuleChanged(TCComponentRevisionRule rule)
  {
    setRevisionRule(rule);
  }

  public void viewChanged(String paramString, boolean paramBoolean)
  {
  }

  /**
   * The panel is disabled while this decides what to do; the image itself loads later on the
   * session queue, so setEnabled(true) runs before loading finishes.
   */
  public void instanceChanged(boolean currentfocus, boolean forceLoad)
  {
    setEnabled(false);

    if (m_g4mViewer.getEnabled())
    {
      String instanceId = m_context.getInstanceId();
      logger.debug("id= " + instanceId);

      // Forgetting the current image name makes the same instance ID count as new, so it is
      // reloaded instead of toggled off.
      if ((forceLoad) || (m_g4mViewer.getForceLoad()))
      {
        m_g4mViewer.setCurrentImageName(null);
        m_g4mViewer.setForceLoad(false);
      }

      // A repeated call for the same instance without focus clears the view: if the current name
      // is "A", the ID is "A" and currentfocus is false, the viewer is emptied and the tabs torn
      // down.
      if ((!currentfocus) && (m_g4mViewer.getCurrentImageName() != null) && (m_g4mViewer.getCurrentImageName().equals(instanceId)))
      {
        m_g4mViewer.setCurrentImageName(null);
        m_g4mViewer.setInput(null);
        m_popupMenu.setRevRuleMenuEnabled(false);
        disableTabbedViewing();
      }
      else
      {
        // The name is recorded before the asynchronous load so that the next call can detect a
        // repeat of the same instance.
        m_g4mViewer.setCurrentImageName(instanceId);
        String uid = m_context.getClassifiedObjectUid();
        // An instance with no classified object (null or empty UID) has nothing to display, so the
        // viewer is cleared the same way as the toggle-off case.
        if ((uid == null) || (uid.length() <= 0))
        {
          m_g4mViewer.setCurrentImageName(null);
          m_g4mViewer.setInput(null);
          m_popupMenu.setRevRuleMenuEnabled(false);
          disableTabbedViewing();
        }
        else
        {
          LoadInstanceImageOperation operation = new LoadInstanceImageOperation(m_context, instanceId, uid, "Load instance image");

          m_context.getSession().queueOperation(operation);
        }
      }
    }
    else {
      // A disabled viewer only has its view switched off; no image is loaded.
      m_g4mViewer.setViewEnabled(false, false);
    }
    setEnabled(true);
  }

  public TCComponentRevisionRule getRevisionRule()
  {
    return m_revisionRule;
  }
  
  /**
   * Always stores the rule, null included, but only pushes a non-null rule into an already created
   * BOM window; failures are shown in a message box on the application desktop.
   */
  public void setRevisionRule(TCComponentRevisionRule rule)
  {
    logger.debug("G4MInstanceViewer.setRevisionRule()");
    m_revisionRule = rule;
    if (m_revisionRule != null)
      try
      {
        if (m_bomWindow != null)
          m_bomWindow.setRevisionRule(rule);
      }
      catch (Exception e)
      {
        MessageBox.post(m_context.getApplication().getDesktop(), e);
      }
  }

  public void repaintCurrentViewer()
  {
    // Only a BOM assembly view is rebuilt; the active tab is remembered as the special tab before
    // the forced-focus reload.
    if ((m_datasetFile != null) && (m_datasetFile.getNamedReference().compareTo("BOMAssembly") == 0))
    {
      m_specialTabIndex = m_activeTab;
      instanceChanged(true);
    }
  }

  public void showImage(boolean display)
  {
    // Turning images on reloads the current instance, and turning them off removes the tabs.
    m_g4mViewer.setViewEnabled(display);
    if (display)
      instanceChanged(true);
    else
      disableTabbedViewing();
  }

  public void close()
  {
    logger.debug("G4MInstanceViewer.close()");
    // A viewer without a BOM window type never had a BOM view set up, so there is nothing to
    // release.
    Object viewerObject = m_g4mViewer.getBOMWindowType();
    if (viewerObject == null) 
      return;      
        
    // The BOM tree stops receiving session component events before its window is closed.
    m_g4mViewer.getSession().removeAIFComponentEventListener(m_g4mViewer.getBOMTree());
    if (m_bomWindow != null)
      try
      {
        // The field is set to null only after a successful close; on any failure the error is only
        // logged and the old window stays referenced.
        m_bomWindow.close();
        m_bomWindow = null;
      }
      catch (TCException e)
      {
        logger.debug("G4MInstanceViewer.close()  TCException " + e + " when BOM Window closes. ");
      }
      catch (Exception e)
      {
        logger.debug("G4MInstanceViewer.close()  Exception " + e + " when BOM Window closes.");
      }
  }

  /**
   * Requires m_itemRevision to be non-null, and returns the revision's own display files followed
   * by the JT assembly entry and then the BOM window entry, each added only when found.
   */
  protected ICSDisplayFiles getDisplayFiles()
  {
    ICSDisplayFiles displayFiles = ICSApplicationObject.getDisplayFiles(m_context.getSession(), m_itemRevision);

    ICSDatasetFile jtAssemblyDataset = getJTAssemblyDataset();

    if (jtAssemblyDataset != null)
      displayFiles.addDisplayFile(jtAssemblyDataset);

    ICSDatasetFile bomWindowDatasetFile = getBomWindowDatasetFile();

    if (bomWindowDatasetFile != null)
      displayFiles.addDisplayFile(bomWindowDatasetFile);

    return displayFiles;
  }

  /**
   * Called on the Swing thread only when the chosen image is a BOMAssembly file, which exists only
   * after m_bomWindow was created; the window's top line is set to m_itemRevision and the
   * resulting line is handed to the viewer.
   */
  protected void setBOMWindow()
  {
    try
    {
      if ((m_isInClassSearchDialog) && (m_g4mViewer.getBOMWindowType() != null))
        m_g4mViewer.setBOMWindowType(m_bomWindowType, false);
      else {
        m_g4mViewer.setBOMWindowType(m_bomWindowType, true);
      }
      m_g4mViewer.setBomLine(m_bomWindow.setWindowTopLine(null, m_itemRevision, null, null));
    }
    catch (TCException e)
    {
      logger.error(e);
    }
  }

  /**
   * Returns a BOMAssembly entry wrapping m_bomWindow, or null when the revision has no BOM view
   * revision or the window could not be created.
   */
  private ICSDatasetFile getBomWindowDatasetFile()
  {
    logger.debug("G4MViewer: getBOMViewDataset( " + m_itemRevision + " )");

    if (hasBOMViewRevision()) {
      try
      {
        m_bomWindowType = (TCComponentBOMWindowType)m_context.getSession().getTypeComponent("BOMWindow");

        // Outside a G4M application, the hosting BOM application's current rule is used; any
        // failure there keeps whatever rule was already stored.
        if (!(m_context.getApplication() instanceof AbstractG4MApplication))
          try
          {
            m_revisionRule = ((AbstractBOMLineViewerApplication)m_context.getApplication()).getCurrentConfigurable().getRevisionRule();
          }
          catch (Exception e)
          {
          }
        // As a last resort, the application's default revision rule is used, so window creation
        // normally gets a non-null rule.
        if (m_revisionRule == null)
          m_revisionRule = RevisionRuleManager.instance(m_context.getApplication()).getDefault();

        // An existing window is kept rather than recreated, so later rule changes reach it only
        // through setRevisionRule.
        if (m_bomWindow == null)
          m_bomWindow = m_bomWindowType.create(m_revisionRule);
      }
      catch (Exception e)
      {
        Debug.println("getBomViewDataset throws " + e);
      }
      return m_bomWindow == null ? null : new ICSDatasetFile(null, m_bomWindow, null, "BOMAssembly", null);
    }

    return null;
  }

  private boolean hasBOMViewRevision()
  {
    // True if any child of the revision is a BOM view revision; an exception ends the scan and
    // keeps whatever was found before it.
    boolean hasBOM = false;
    try
    {
      AIFComponentContext[] children = m_itemRevision.getChildren();
      for (int i = 0; i < children.length; i++)
      {
        if ((children[i].getComponent() instanceof TCComponentBOMViewRevision))
        {
          hasBOM = true;
        }
      }
    }
    catch (Exception e)
    {
      Debug.println("getBOMViewRevision throws " + e);
    }
    return hasBOM;
  }

  /**
   * Takes the first IMAN_Rendering dataset that contains a top-of-assembly JT and wraps it as a
   * JTAssembly entry; no match or a TCException gives null.
   */
  private ICSDatasetFile getJTAssemblyDataset()
  {
    TCComponentDataset jtAssemblyDataset = null;
    try
    {
      TCComponent[] imanRendering = m_itemRevision.getRelatedComponents("IMAN_Rendering");
      if ((imanRendering != null) && (imanRendering.length > 0))
      {
        for (int i = 0; (jtAssemblyDataset == null) && (i < imanRendering.length); i++)
        {
          if (((imanRendering[i] instanceof TCComponentDataset)) && (hasJTAssembly((TCComponentDataset)imanRendering[i])))
          {
            Debug.println("G4M", "AbstractG4MViewer.getJTAssemblyDataset(): Found  Assembly");
            jtAssemblyDataset = (TCComponentDataset)imanRendering[i];
            break;
          }
        }
      }
    }
    catch (TCException e)
    {
    }

    return jtAssemblyDataset == null ? null : new ICSDatasetFile(null, jtAssemblyDataset, null, "JTAssembly", null);
  }

  /**
   * Only DirectModel datasets qualify, and only when one of their JTPART file names is exactly
   * "TopOfAssembly.jt", with case counted.
   */
  private boolean hasJTAssembly(TCComponentDataset dataset)
  {
    boolean hasJTAssembly = false;

    logger.debug("G4MViewer:   Dataset type= " + dataset.getType());

    if (dataset.getType().equals("DirectModel"))
    {
      try
      {
        String[] filenames = dataset.getFileNames("JTPART");
        if (filenames.length > 0)
        {
          for (int i = 0; i < filenames.length; i++)
          {
            if (filenames[i].equals("TopOfAssembly.jt"))
            {
              hasJTAssembly = true;
              break;
            }
          }
        }
      }
      catch (TCException e)
      {
      }
    }

    logger.debug("G4MViewer:   hasJTAssembly returns " + hasJTAssembly);

    return hasJTAssembly;
  }

  public void setIsInClassSearchDialog(boolean isInClassSearchDialog) {
    m_isInClassSearchDialog = isInClassSearchDialog;
  }
  
  /**
   * Counts leaf lines of m_itemRevision's structure in a temporary BOM window under the current
   * rule, deletes that window in all cases, then lets the superclass judge m_compCount; no
   * revision or any exception gives false.
   */
  protected boolean checkNumberOfComponents()
  {
    boolean status = false;
    // Resetting the counter stops counts from earlier instances adding to this one.
    m_compCount = 0;
    try
    {
      if (m_itemRevision != null) {
        TCComponentBOMWindow bomwindow = m_bomWindowType.create(m_revisionRule);
        try
        {
          bomwindow.setWindowTopLine(null, m_itemRevision, null, null);
          getChildLinesCount(bomwindow.getTopBOMLine());
        }
        finally
        {
          bomwindow.delete();
        }
        status = super.checkNumberOfComponents();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    return status;
  }

  /**
   * Counts leaves recursively: a top line with children B and C, where C has three children, gives
   * 1 for B plus 3 for C, so 4; a line that fails to expand adds nothing.
   */
  protected void getChildLinesCount(TCComponentBOMLine parentBOMLine)
  {
    try
    {
      AIFComponentContext[] children = parentBOMLine.getChildren();
      for (int i = 0; i < children.length; i++)
        getChildLinesCount((TCComponentBOMLine)children[i].getComponent());
      if (children.length == 0)
        m_compCount += 1;
    }
    catch (TCException e)
    {
      e.printStackTrace();
    }
  }

  protected boolean isShowImagesDisabled()
  {
    // An unset preference means images are shown.
    Boolean value = m_context.getSession().getPreferenceService().getLogicalValue("ICS_disable_instance_viewer_show_images");
    if(value!=null)
    	return value.booleanValue();
    
    return false;
  }

  // The preference stores the inverse of the given show-images state
  protected void setShowImagesDisabled(boolean enable) {
    try {
      m_context.getSession().getPreferenceService().setLogicalValue("ICS_disable_instance_viewer_show_images", !enable);
    }
    catch (TCException e) {
      logger.debug("G4MInstanceViewer:   setShowImagesDisabled  TCException " + e);
      // The view state already changed by showImage is kept even when saving the preference fails.
      MessageBox.post("TCException", e + "", "setShowImagesDisabled", MessageBox.ERROR);
    }
  }

  /**
   * Background load for one instance ID and UID; it listens to itself so that the panel is
   * revalidated on the Swing thread when it ends.
   */
  private class LoadInstanceImageOperation extends AbstractAIFOperation
    implements InterfaceAIFOperationListener
  {
    private AbstractG4MContext m_context;
    private String m_instanceId;
    private String m_classifiedObjectUid;
    private TCComponent m_component;

    public LoadInstanceImageOperation(AbstractG4MContext context, String instanceId, String classifiedObjectUid, String operationDescriptor)
    {
      logger.debug("G4MViewer:   loadInstanceImageCommand( " + instanceId + ", " + classifiedObjectUid + ", " + operationDescriptor + " )");
      m_context = context;
      m_instanceId = instanceId;
      m_classifiedObjectUid = classifiedObjectUid;
      addOperationListener(this);
    }

    public void executeOperation()
    {
      loadInstanceImage();
      // Clears the session status line once the load has finished, whatever the result.
      m_context.getSession().setStatus(null);
    }

    private void loadInstanceImage()
    {
      try {
        // A UID that cannot be resolved clears the viewer and skips the loading display entirely.
        m_component = m_context.getClassificationService().getTCComponent(m_classifiedObjectUid);
      } catch (TCException e) {
        m_g4mViewer.setCurrentImageName(null);
        m_g4mViewer.setInput(null);
        return;
      }

      m_g4mViewer.setCurrentImage(null);
      logger.debug("G4MInstanceViewer: loadInstanceImageCommand.loadinstanceImage( " + m_instanceId + " ) start...");

      m_g4mViewer.setLoadingDisplay();

      ICSDatasetFile imageObject;
      // Image source policy: NO uses only the repository, YES uses only the local file, PRIMARY
      // tries local then the repository, SECONDARY tries the repository then local, and any other
      // value uses the repository.
      String useLocalImage = m_g4mViewer.getLocalImageUse();
      if (useLocalImage.equals("NO"))
        imageObject = getInstanceImageFile(m_component);
      else if (useLocalImage.equals("YES"))
        imageObject = m_g4mViewer.getLocalImageFile(m_instanceId);
      else if (useLocalImage.equals("PRIMARY")) {
        imageObject = m_g4mViewer.getLocalImageFile(m_instanceId);
        if (imageObject == null)
          imageObject = getInstanceImageFile(m_component);
      }
      else if (useLocalImage.equals("SECONDARY")) {
        imageObject = getInstanceImageFile(m_component);
        if (imageObject == null)
          imageObject = m_g4mViewer.getLocalImageFile(m_instanceId);
      }
      else {
        imageObject = getInstanceImageFile(m_component);
      }

      logger.debug("G4MViewer:   imageObject=" + imageObject);

      if (imageObject == null)
      {
        m_g4mViewer.setCurrentImageName(null);
        m_g4mViewer.setInput(null);
      }
      else
        try {
          final ICSDatasetFile finalImageObject = imageObject;
          // For a BOM assembly, the BOM window and line are given to the viewer before the input
          // is set, so the viewer already has the structure; exceptions from this step are
          // dropped.
          Utilities.invokeNow(new Runnable()
          {
            public void run()
            {
              if (finalImageObject.getNamedReference().compareTo("BOMAssembly") == 0) {
                setBOMWindow();
              }
              m_g4mViewer.setInput(finalImageObject);
            }
          });
        }
        catch (Exception e) {
        }
      logger.debug("G4MInstanceViewer: loadInstanceImageCommand.loadinstanceImage( " + m_instanceId + " ) done.");
    }

    /**
     * Builds m_displayFiles for the component and picks one entry from it; a null component
     * returns null right after the reset and skips the tab update in modifyInstanceImageViewer.
     */
    private ICSDatasetFile getInstanceImageFile(TCComponent component)
    {
      ICSDatasetFile imageObject = null;

      m_displayFiles.reset();
      if (component == null) return null;
      try {
        logger.debug("G4MViewer:   getInstanceImageFile( " + component + " )");

        // Cleared first so that a dataset or an unresolved item leaves no revision from an earlier
        // instance behind.
        m_itemRevision = null;
        if (component.isTypeOf("Dataset")) {
          // A dataset holding a top-of-assembly JT becomes a single JTAssembly entry; otherwise
          // all of its files are offered.
          if (hasJTAssembly((TCComponentDataset)component))
          {
            m_displayFiles.addDisplayFile(new ICSDatasetFile(null, (TCComponentDataset)component, null, "JTAssembly", null));
          }
          else m_displayFiles.addDisplayFiles((TCComponentDataset)component);

          imageObject = ICSApplicationObject.getInstanceFile(m_displayFiles, false);
        }
        else {
          if (component.isTypeOf("Item")) {
            TCComponentItem item = (TCComponentItem)component;

            // An item is resolved through the instance-image revision rule; a null rule leaves no
            // revision and therefore no image.
            TCComponentRevisionRule revRule = m_context.getRevisionRuleHelper().getRevisionRuleForInstanceImage();
            if (revRule != null)
              m_itemRevision = item.getConfiguredItemRevision(revRule);
          }
          else if (component.isTypeOf("ItemRevision"))
          {
            TCComponentRevisionRule revRule = m_context.getRevisionRuleHelper().getRevisionRuleForInstanceImage();
            // For a revision, the instance-image rule is also applied to the viewer and its BOM
            // window, null included.
            setRevisionRule(revRule);
            m_itemRevision = ((TCComponentItemRevision)component);
          }

          if (m_itemRevision != null)
          {
            // Replaces the reset list with the revision's files plus any JT assembly and BOM
            // entries.
            m_displayFiles = G4MInstanceViewer.this.getDisplayFiles();

            imageObject = ICSApplicationObject.getInstanceFile(m_displayFiles, true);
          }
        }
      } catch (TCException e) {
        logger.debug("G4MViewer:   getInstanceIamgeFile  TCException " + e);
        MessageBox.post("TCException", e + "", "getInstanceImgeFile", MessageBox.ERROR);
      }
      catch (Exception e) {
        logger.debug("G4MViewer:   getInstanceIamgeFile  Exception " + e);
        MessageBox.post("Exception", e, "getInstanceImgeFile", MessageBox.ERROR);
      }

      ICSDatasetFile returnImageObject = modifyInstanceImageViewer(imageObject);

      logger.debug("G4MViewer:   getInstanceImageFile() returns " + returnImageObject);

      return returnImageObject;
    }

    /**
     * Adjusts tabs and the revision rule menu to the number of display files, and may swap a BOM
     * assembly image for another entry.
     */
    private ICSDatasetFile modifyInstanceImageViewer(ICSDatasetFile imageObject)
    {
      m_hasBOMView = false;

      // No files means no tabs; one file with an image shows that image alone, and a BOM image is
      // kept only if the component count check passes.
      if (m_displayFiles.getLength() < 1)
        disableTabbedViewing();
      else if ((m_displayFiles.getLength() < 2) && (imageObject != null)) {
        disableTabbedViewing();
        if (imageObject.getNamedReference().compareTo("BOMAssembly") == 0) {
          m_hasBOMView = true;
          if (checkNumberOfComponents()) {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                updateTabbedPane();
              }
            });
          }
          else imageObject = ICSApplicationObject.getInstanceFile(m_displayFiles, false);
        }
      }
      else {
        // Reached with two or more files, or with files but no image; a rejected BOM image is
        // again replaced by a second pick.
        if ((imageObject!=null) && (imageObject.getNamedReference().compareTo("BOMAssembly") == 0)
            && !checkNumberOfComponents())
          imageObject = ICSApplicationObject.getInstanceFile(m_displayFiles, false);

        for (int i = 0; i < m_displayFiles.getNumberofFiles(); i++) {
          if (m_displayFiles.getDisplayFile(i).getNamedReference().compareTo("BOMAssembly") == 0) { m_hasBOMView = true;
          }
        }

        // With no image chosen, the rebuilt tab pane gets an empty tab.
        final boolean disableTabbedPane = imageObject == null;

        {
          Runnable runnable = new Runnable() {
            public void run() {
              updateTabbedPane();
              if (disableTabbedPane) G4MInstanceViewer.this.addEmptyTab();
            }
          };
          SwingUtilities.invokeLater(runnable);
        }
      }

      // The revision rule submenu is usable only when a BOM view was found.
      m_popupMenu.setRevRuleMenuEnabled(m_hasBOMView);

      return imageObject;
    }

    public void startOperation(String s) {
      logger.debug("Start loading class files");
    }

    /**
     * Relays out the panel on the Swing thread after loading, since the viewer content may have
     * changed.
     */
    public void endOperation()
    {
      Runnable runnable = new Runnable() {
        public void run() {
          validate();
        }
      };
      SwingUtilities.invokeLater(runnable);
    }
  }

  /**
   * Menu with a show-images checkbox and, only inside a G4M application, a revision rule submenu
   * that starts disabled.
   */
  private class G4MInstanceViewerPopupMenu extends JPopupMenu
    implements ActionListener
  {
    private JMenu m_revRuleMenu;

    public G4MInstanceViewerPopupMenu()
    {
      addPopupEntries();
    }

    private void addPopupEntries()
    {
      Registry registry = m_context.getRegistry();
      String showImageCommand = "showImage";
      String showImageDescriptor = "g4mInstanceViewer.poupMenu.";

      // The checkbox starts as the inverse of the stored disable preference; a missing title falls
      // back to the command name with a marker prefix.
      m_showImageMenuItem = new JCheckBoxMenuItem(registry.getString(showImageDescriptor + showImageCommand + ".TITLE", "!!!"+showImageCommand), registry.getImageIcon(showImageDescriptor + showImageCommand + ".ICON"), !isShowImagesDisabled());

      m_showImageMenuItem.setActionCommand(showImageCommand);
      m_showImageMenuItem.addActionListener(this);
      add(m_showImageMenuItem);

      AbstractAIFUIApplication application = m_context.getApplication();
      if ((application instanceof AbstractG4MApplication))
      {
        m_revRuleMenu = new JMenu(registry.getString("revRuleMenu"));

        m_revRuleMenu.setIcon(registry.getImageIcon("RevisionRule.ICON"));

        m_revRuleMenu.setMnemonic(registry.getChar("revRuleMenu.MNEMONIC", 'R'));
        m_revRuleMenu.setActionCommand("revRuleMenu");
        // Each entry's text, icon, mnemonic and accelerator come from registry keys based on its
        // action name.
        addMenuItem(m_revRuleMenu, "viewSetRevRuleAction");
        addMenuItem(m_revRuleMenu, "setMiscFieldsAction");
        addMenuItem(m_revRuleMenu, "setOverrideAction");
        addMenuItem(m_revRuleMenu, "modifyRevRuleAction");
        addMenuItem(m_revRuleMenu, "createRevRuleAction");

        adjustPopupIcons(m_revRuleMenu.getPopupMenu());

        m_revRuleMenu.setEnabled(false);

        add(m_revRuleMenu);
      }
    }

    public JMenuItem addMenuItem(JMenu insertSubMenu, String sCommandActionName)
    {
      JMenuItem retMenuItem = new JMenuItem();
      initializeMenuItem(insertSubMenu, sCommandActionName, -1, retMenuItem);
      return retMenuItem;
    }

    /**
     * When at least one submenu item has an icon, items without one get a blank 16x16 icon; when
     * none has an icon, nothing changes.
     */
    private void adjustPopupIcons(JPopupMenu popupMenu)
    {
      Component[] menuComponents = popupMenu.getComponents();
      boolean found = false;
      for (int i = 0; i < menuComponents.length; i++)
      {
        if (!(menuComponents[i] instanceof JMenuItem))
          continue;
        JMenuItem menuItem = (JMenuItem)menuComponents[i];
        if (menuItem.getIcon() == null)
          continue;
        found = true;
        break;
      }

      if (!found) {
        return;
      }

      for (int i = 0; i < menuComponents.length; i++)
      {
        if (!(menuComponents[i] instanceof JMenuItem))
          continue;
        JMenuItem menuItem = (JMenuItem)menuComponents[i];
        if (menuItem.getIcon() == null) {
          menuItem.setIcon(BlankIcon.icon16x16);
        }
      }
    }

    public void actionPerformed(ActionEvent e)
    {
      // Assumes every source is a JMenuItem; only the show-images command is handled here.
      JMenuItem source = (JMenuItem)e.getSource();
      String command = source.getActionCommand();
      boolean showImageFlag = source.isSelected();

      if (command.equals("showImage")) {
        showImage(showImageFlag);
        setShowImagesDisabled(showImageFlag);
      }
    }

    /**
     * A negative iImageSize appends the item, and any other value is used as the insertion index.
     */
    private void initializeMenuItem(JMenu menuAdded, String sCommandActionName, int iImageSize, JMenuItem theMenuItem) {
      Registry registry = m_context.getRegistry();
      String sResourceTitle = registry.getString(sCommandActionName + "." + "NAME");

      theMenuItem.setIcon(registry.getImageIcon(sCommandActionName + "." + "ICON"));

      theMenuItem.setText(sResourceTitle);

      if (iImageSize < 0)
        menuAdded.add(theMenuItem);
      else {
        menuAdded.insert(theMenuItem, iImageSize);
      }

      // Places the text to the right of the icon and centres it vertically.
      theMenuItem.setHorizontalTextPosition(4);
      theMenuItem.setVerticalTextPosition(0);

      char membnumKey = registry.getChar(sCommandActionName + "." + "MNEMONIC", ' ');

      // A space returned from the registry means no mnemonic is defined.
      if (membnumKey != ' ') {
        theMenuItem.setMnemonic(membnumKey);
      }
      theMenuItem.setActionCommand(sCommandActionName);

      AIFUIUtility.setAccelerator(theMenuItem, registry, sCommandActionName);

      final AbstractAIFUIApplication application = m_context.getApplication();

      // Each click first records action source 2 on the revision rule helper and asks the
      // application to perform the command, then the application proxy listener also receives the
      // event.
      theMenuItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event) {
          m_context.getRevisionRuleHelper().setActionSource(2);
          application.performAction(((JMenuItem)event.getSource()).getActionCommand());
        }

      });
      theMenuItem.addActionListener(new AIFUIApplicationProxy(application));
    }

    /**
     * Does nothing when the submenu was never built, that is outside a G4M application.
     */
    public void setRevRuleMenuEnabled(boolean enabled)
    {
      if (m_revRuleMenu != null)
        m_revRuleMenu.setEnabled(enabled);
    }
  }
}
