/*
 * Shows a non-modal Swing dialog in which product view datasets appear as thumbnail radio buttons,
 * grouped into tabs with one tab per line component. The two button rows and two popup menus call
 * private actions for create, apply, refresh, delete, rename, check-out, check-in, motion files
 * and send-to. Those actions share one ProductViewDatasetHelper per line component through
 * lineHelperMap. Long actions check m_isBusy, queue an AbstractAIFOperation on the session, and
 * rebuild the thumbnails from the operation's end listener through Utilities.invokeLater. Window
 * geometry and the multi-selection setting are read from a cookie at construction and written back
 * in closeSignaled. Closing or cancelling only hides the dialog through putToSleep, and
 * perspective switches hide and restore it.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.JMenuLink;
import com.teamcenter.rac.commands.cancelcheckout.CancelCheckOutCommand;
import com.teamcenter.rac.commands.delete.DeleteDialog;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SnapshotGalleryHelper;
import com.teamcenter.rac.psebase.snapshots2D.dialogs.SnapshotWarningDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * closeSignaled is the InterfaceSignalOnClose hook. The IPerspectiveListener callbacks arrive once
 * attachPerspectiveListener has registered this dialog on the active workbench window.
 */
public class ProductViewTabbedDialog extends AbstractAIFDialog
  implements InterfaceSignalOnClose, IPerspectiveListener
{
  private static final Logger logger = Logger.getLogger(ProductViewTabbedDialog.class);
  /**
   * Static, so one value is shared by every dialog instance. jbInit_AWT and
   * invokeNewProductViewDialog reload it from the preference of the same name. When it is true,
   * the create and refresh entries run the synchronous *_PSES methods instead of the queued
   * operations, and apply goes through ApplyProductView.
   */
  public static boolean Product_View_Use_PSESession = false;
  private ProductViewTabbedDialog.snappyTabbedPane tabbedPane;
  private JButton cancelButton;
  private JButton applyButton;
  /**
   * Capping the maximum size at the preferred size keeps the vertical BoxLayout of menuPane from
   * stretching this button row. Any extra height therefore goes to the tabbed pane.
   */
  private JPanel buttonPane1 = new JPanel(new FlowLayout(FlowLayout.CENTER))
  {
    public Dimension getMaximumSize()
    {
      return getPreferredSize();
    }
  };
  /**
   * Capped at its preferred size for the same reason as buttonPane1.
   */
  private JPanel buttonPane2 = new JPanel(new ButtonLayout())
  {
    public Dimension getMaximumSize()
    {
      return getPreferredSize();
    }
  };
  /**
   * jbInit replaces the ButtonLayout given here with a vertical BoxLayout before any children are
   * added.
   */
  private JPanel menuPane = new JPanel(new ButtonLayout());
  private JButton okButton;
  private JButton stopButton;
  private JButton newTabButton;
  private JButton deleteTabButton;
  private JButton insertButton;
  private JButton refreshButton;
  private JButton deleteButton;
  private JButton createButton;
  private iPopupMenu popup;
  private JMenuItem popNewTabButton;
  private JMenuItem popRefreshTabButton;
  private JMenuItem popDeleteTabButton;
  private JMenuItem popRefreshAllTabsButton;
  private JMenuItem popDeleteAllTabButton;
  private JMenuItem popCreateSnapButton;
  private JMenuItem popRefreshSnapButton;
  private JMenuItem popApplySnapButton;
  private JMenuItem popDeleteSnapButton;
  private JMenuItem popRenameSnapButton;
  private JMenuItem popLoadMotionSnapButton;
  private JMenuItem popSendToLVButton;
  private JMenuItem popSendToTcVisButton;
  private JMenuItem popOptionButton;
  /**
   * Mirrors multiSel. PopupListener copies multiSel into it each time the tab-area popup opens.
   */
  private JCheckBoxMenuItem popMultiSel;
  private JMenuItem popButtonShowConfigurationButton;
  private MouseListener popupListener;
  private iPopupMenu buttonPopup;
  private JMenuItem popButtonCreateSnapButton;
  private JMenuItem popButtonRefreshSnapButton;
  private JMenuItem popButtonApplySnapButton;
  private JMenuItem popButtonDeleteSnapButton;
  private JMenuLink popButtonCheckInOutButton;
  private JMenuItem popButtonCheckOutButton;
  private JMenuItem popButtonCheckInButton;
  private JMenuItem popButtonCancelCheckOutButton;
  private JMenuItem popButtonOptionButton;
  private JMenuItem popButtonRenameSnapButton;
  private JMenuItem popButtonPropertiesButton;
  /**
   * Set by putToSleep and cleared by both wakeUp variants. isSleeping reports it.
   */
  private boolean iAmSleeping = false;
  /**
   * Read from the cookie key SaveMultiSelection at construction and written back in closeSignaled.
   * It is reapplied to the selected tab on every tab switch.
   */
  private boolean multiSel = false;
  private AbstractBOMLineViewerApplication viewerApp;
  private TCSession session;
  private AbstractViewableTreeTable vbTreeTable;
  private BOMLineViewer bomLineViewer;
  /**
   * Maps the associated line of each tab to the tree table it was built from. Only the first
   * registration for a key is kept. updateWithActiveViewableTreeTableAndViewer uses this map to
   * point vbTreeTable and bomLineViewer at the right tree before an apply or refresh.
   */
  private HashMap<TCComponent, AbstractViewableTreeTable> m_LTLine2VbTree = new HashMap();

  /**
   * One ProductViewDatasetHelper per line component. It is written from queued session operations
   * as well as from Swing handlers, hence the synchronized wrapper. Clearing an entry makes the
   * next lookup build a fresh helper.
   */
  private final Map<TCComponent, ProductViewDatasetHelper> lineHelperMap = Collections.synchronizedMap(new HashMap());
  /**
   * The helper used most recently. It is set by the constructors, by the end handler of
   * createNewTab_AWT, and by the apply and create actions. validateTabs_AWT rebuilds its tab from
   * this helper.
   */
  private ProductViewDatasetHelper dsetHelper;
  /**
   * Volatile because the queued operation of createNewTab_AWT writes it and the end handler on the
   * event thread reads it.
   */
  private volatile String newTabName;
  /**
   * Holds the dialog's own saved size, not the screen's. The default is 375x250 when no cookie
   * exists. getPreferredSize returns this object.
   */
  private Dimension lastScreenSize;
  private Registry registry;
  protected CheckInOutHelper viewHelper;
  /**
   * Set through setDialogBusy. Every long action tests it and posts the Busy message instead of
   * starting. putToSleep forces it back to false.
   */
  boolean m_isBusy = false;
  private AIFDesktop desktop;
  private final String visPerspectiveName = "com.teamcenter.rac.vis.perspective.VisPerspective";
  /**
   * True only when a perspective switch hid the dialog while it was visible. perspectiveActivated
   * uses it to decide whether to show the dialog again on return.
   */
  private boolean isInvisibleDueToPerspectiveChange = false;
  /**
   * The perspective that was active when attachPerspectiveListener last ran. Perspectives are
   * compared by id.
   */
  private IPerspectiveDescriptor originalPerspectiveId;
  /**
   * getDatasetInfo copies this value and m_pvDescription into the dataset info used for creation.
   * invokeNewProductViewDialog sets the name from getSnapshotName.
   */
  public String m_pvName = "";
  public String m_pvDescription = "";
  /**
   * Registration returned by ClientEventDispatcher in attachHiddenPerspectiveListener.
   * closeSignaled removes it and sets it back to null.
   */
  private ServiceRegistration m_eventHandlerReg;
  private static final String HIDDEN_PERSPECTIVES = "HiddenPerspectives";
  private static final String HIDDEN_PERSPECTIVES_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/HiddenPerspectives";
  private static final String LCV_ACTIVITY_NAME = "LifecycleViewer";
  /**
   * Result of the queued operation in createNewTab_AWT. Null tells the end handler not to add a
   * tab.
   */
  private volatile ProductViewDatasetHelper newDSHelper;
  /**
   * Result of the queued creation in createProductView_AWT. It is reset to null before each run,
   * and null tells the end handler that nothing was created.
   */
  private TCComponentDataset newPVdset;

  /**
   * This older path builds the first tab from the current tree selection through createTab. It
   * neither reads the Product_View_Use_PSESession preference nor attaches the hidden-perspective
   * listener.
   */
  @Deprecated
  public ProductViewTabbedDialog(AbstractBOMLineViewerApplication viewerApp, BOMLineViewer bomLineViewer)
    throws Exception
  {
    super(viewerApp.getDesktop(), false);
    this.viewerApp = viewerApp;
    this.bomLineViewer = bomLineViewer;
    this.desktop = this.viewerApp.getDesktop();
    this.session = this.viewerApp.getSession();
    this.viewHelper = new CheckInOutHelper(this.session);
    this.registry = Registry.getRegistry(this);
    setTitle(this.registry.getString("ProductViewDialog.title"));
    // Fills vbTreeTable before jbInit, because building the first tab reads the tree selection
    // through it.
    getViewableTreeTable();
    jbInit(viewerApp);
  }

  @Deprecated
  public ProductViewTabbedDialog(Dialog dialog, AbstractBOMLineViewerApplication viewerApp, BOMLineViewer bomLineViewer)
    throws Exception
  {
    super(dialog, false);
    this.viewerApp = viewerApp;
    this.bomLineViewer = bomLineViewer;
    this.desktop = this.viewerApp.getDesktop();
    this.session = this.viewerApp.getSession();
    this.viewHelper = new CheckInOutHelper(this.session);
    this.registry = Registry.getRegistry(this);
    setTitle(this.registry.getString("ProductViewDialog.title"));
    getViewableTreeTable();
    jbInit(viewerApp);
  }

  /**
   * Builds the first tab from a helper prepared by the caller. newTabName becomes that tab's
   * title.
   */
  public ProductViewTabbedDialog(Dialog dialog, AbstractBOMLineViewerApplication viewerApp, BOMLineViewer bomLineViewer, ProductViewDatasetHelper dsetHelper, String newTabName)
    throws Exception
  {
    super(dialog, false);
    this.viewerApp = viewerApp;
    this.desktop = viewerApp.getDesktop();
    this.bomLineViewer = bomLineViewer;
    this.dsetHelper = dsetHelper;
    this.newTabName = newTabName;
    this.session = this.viewerApp.getSession();
    this.viewHelper = new CheckInOutHelper(this.session);
    this.registry = Registry.getRegistry(this);
    setTitle(this.registry.getString("ProductViewDialog.title"));
    // Resolves vbTreeTable first, preferring the tree table of bomLineViewer when a viewer was
    // given.
    getViewableTreeTable();
    // Caching the helper under its line component before jbInit_AWT lets the first tab's
    // getPVDatasetHelper lookup return this helper rather than build a new one, provided the keys
    // match.
    if ((dsetHelper != null) && (dsetHelper.getLineComponent() != null))
      this.lineHelperMap.put(dsetHelper.getLineComponent(), dsetHelper);
    jbInit_AWT(viewerApp, this.dsetHelper, this.newTabName);
  }

  /**
   * Same as the constructor above, but owned by the application's desktop frame instead of a
   * parent dialog.
   */
  public ProductViewTabbedDialog(AbstractBOMLineViewerApplication viewerApp, BOMLineViewer bomLineViewer, ProductViewDatasetHelper dsetHelper, String newTabName)
    throws Exception
  {
    super(viewerApp.getDesktop(), false);
    this.viewerApp = viewerApp;
    this.desktop = viewerApp.getDesktop();
    this.bomLineViewer = bomLineViewer;
    this.dsetHelper = dsetHelper;
    this.newTabName = newTabName;
    this.session = this.viewerApp.getSession();
    this.viewHelper = new CheckInOutHelper(this.session);
    this.registry = Registry.getRegistry(this);
    setTitle(this.registry.getString("ProductViewDialog.title"));
    getViewableTreeTable();
    if ((dsetHelper != null) && (dsetHelper.getLineComponent() != null))
      this.lineHelperMap.put(dsetHelper.getLineComponent(), dsetHelper);
    jbInit_AWT(viewerApp, this.dsetHelper, this.newTabName);
  }

  /**
   * Sets up the dialog in a fixed order: read the preference, restore state from the cookie, build
   * the buttons and both popups, create the first tab, lay out menuPane, attach the listeners,
   * then paint.
   */
  private void jbInit_AWT(AbstractBOMLineViewerApplication application, ProductViewDatasetHelper helper, String tabName)
    throws Exception
  {
    try
    {
      // A null preference value leaves the static flag unchanged. Any exception is only printed,
      // so the flag keeps whatever value an earlier dialog left in it.
      Boolean usePSESession = application.getSession().getPreferenceService().getLogicalValue("Product_View_Use_PSESession");
      if (usePSESession != null)
        Product_View_Use_PSESession = usePSESession.booleanValue();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Stays null unless all six geometry keys are present. In that case no bounds are applied
    // below.
    Point point = null;
    if (Cookie.exists("ProductViewDialog", true))
    {
      Cookie cookie = Cookie.getCookie("ProductViewDialog", true);
      // Only "true" or "false", in any letter case, change multiSel. Any other stored text leaves
      // it at its initial false.
      if (cookie.isKeyDefined("SaveMultiSelection"))
      {
        String multiSelValue = cookie.getString("SaveMultiSelection");
        if (multiSelValue != null)
          if (multiSelValue.equalsIgnoreCase("true"))
            this.multiSel = true;
          else if (multiSelValue.equalsIgnoreCase("false"))
            this.multiSel = false;
      }
      boolean hasGeometry = false;
      // A partly written cookie counts as having no geometry: all six keys must exist.
      if ((cookie.isKeyDefined("DialogXPosition")) && (cookie.isKeyDefined("DialogYPosition")) && (cookie.isKeyDefined("DialogWidth")) && (cookie.isKeyDefined("DialogHeight")) && (cookie.isKeyDefined("ScreenWidth")) && (cookie.isKeyDefined("ScreenHeight")))
        hasGeometry = true;
      if (hasGeometry)
      {
        // Integer.parseInt throws NumberFormatException on non-numeric cookie text. Nothing
        // catches it here, so the constructor fails.
        int screenWidth = Integer.parseInt(cookie.getString("ScreenWidth"));
        int screenHeight = Integer.parseInt(cookie.getString("ScreenHeight"));
        int dialogWidth = Integer.parseInt(cookie.getString("DialogWidth"));
        int dialogHeight = Integer.parseInt(cookie.getString("DialogHeight"));
        int dialogX = Integer.parseInt(cookie.getString("DialogXPosition"));
        int dialogY = Integer.parseInt(cookie.getString("DialogYPosition"));
        // keep the saved size and position inside the saved screen
        if (dialogWidth > screenWidth)
          dialogWidth = screenWidth - 100;
        // With a saved screen of 1920x1080, a saved 2000x1200 dialog becomes 1820x1000 and a saved
        // x of 2100 becomes 0. A value equal to the screen size is kept.
        if (dialogHeight > screenHeight)
          dialogHeight = screenHeight - 80;
        if (dialogX > screenWidth)
          dialogX = 0;
        if (dialogY > screenHeight)
          dialogY = 0;
        this.lastScreenSize = new Dimension(dialogWidth, dialogHeight);
        point = new Point(dialogX, dialogY);
      }
      cookie.close();
    }
    else
    {
      // Without a cookie the dialog gets a 375x250 preferred size and no saved position.
      this.lastScreenSize = new Dimension(375, 250);
    }
    // Buttons and both popup menus must exist before the first tab is created. createTab_AWT and
    // the tab change listener call enableButtons, updateRefreshRenameButtons and tabButtonEnables,
    // and these touch those items without null checks.
    createButtons();
    this.popup = createPopupMenu();
    this.buttonPopup = createButtonPopupMenu();
    // One PopupListener serves the button rows, menuPane and the tab strip, and shows the tab-area
    // popup there. Each thumbnail button gets its own myMouseListen, which shows buttonPopup
    // instead.
    this.popupListener = new PopupListener();
    this.buttonPane1.addMouseListener(this.popupListener);
    this.buttonPane2.addMouseListener(this.popupListener);
    this.menuPane.addMouseListener(this.popupListener);
    this.tabbedPane = new ProductViewTabbedDialog.snappyTabbedPane(application);
    // Adds no tab when the helper is null or has no associated node. If a tab with the same title
    // already exists, that tab is selected instead.
    this.tabbedPane.createTab_AWT(helper, tabName);
    this.tabbedPane.addMouseListener(this.popupListener);
    BoxLayout boxLayout = new BoxLayout(this.menuPane, BoxLayout.Y_AXIS);
    this.menuPane.setLayout(boxLayout);
    this.menuPane.add(this.tabbedPane);
    // Vertical gaps between the rows: at least 1 pixel, preferably 3, at most 6.
    Dimension minFiller = new Dimension(0, 1);
    Dimension prefFiller = new Dimension(0, 3);
    Dimension maxFiller = new Dimension(0, 6);
    // getRegistryBoolean returns false for a missing key, so each optional row appears only when
    // its registry value is "true".
    if (getRegistryBoolean("ProductViewDialog.useSecondRowOfButtons"))
    {
      this.menuPane.add(new Box.Filler(minFiller, prefFiller, maxFiller));
      this.menuPane.add(this.buttonPane1);
    }
    if (getRegistryBoolean("ProductViewDialog.useDefaultButtons"))
    {
      this.menuPane.add(new Box.Filler(minFiller, prefFiller, maxFiller));
      this.menuPane.add(this.buttonPane2);
    }
    getContentPane().add(this.menuPane);
    // The content is capped at the screen size minus 150 by 100. On a 1920x1080 screen that is
    // 1770x980.
    Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
    maxSize.setSize(maxSize.getWidth() - 150.0D, maxSize.getHeight() - 100.0D);
    this.menuPane.setMaximumSize(maxSize);
    // These bounds are set on the content panel. The dialog window itself is placed by
    // centerToScreen, which reads the same cookie.
    if ((point != null) && (this.lastScreenSize != null))
    {
      Rectangle bounds = new Rectangle(point, this.lastScreenSize);
      this.menuPane.setBounds(bounds);
    }
    // Both attach calls only queue work with Display.asyncExec, so the registrations happen later
    // on the SWT thread.
    attachPerspectiveListener();
    attachHiddenPerspectiveListener();
    updatePanel();
  }

  /**
   * Older setup path. Unlike jbInit_AWT it does not reload Product_View_Use_PSESession, builds its
   * first tab from the tree selection, and does not attach the hidden-perspective listener.
   */
  @Deprecated
  private void jbInit(AbstractBOMLineViewerApplication application)
    throws Exception
  {
    Point point = null;
    if (Cookie.exists("ProductViewDialog", true))
    {
      Cookie cookie = Cookie.getCookie("ProductViewDialog", true);
      if (cookie.isKeyDefined("SaveMultiSelection"))
      {
        String multiSelValue = cookie.getString("SaveMultiSelection");
        if (multiSelValue != null)
          if (multiSelValue.equalsIgnoreCase("true"))
            this.multiSel = true;
          else if (multiSelValue.equalsIgnoreCase("false"))
            this.multiSel = false;
      }
      boolean hasGeometry = false;
      if ((cookie.isKeyDefined("DialogXPosition")) && (cookie.isKeyDefined("DialogYPosition")) && (cookie.isKeyDefined("DialogWidth")) && (cookie.isKeyDefined("DialogHeight")) && (cookie.isKeyDefined("ScreenWidth")) && (cookie.isKeyDefined("ScreenHeight")))
        hasGeometry = true;
      if (hasGeometry)
      {
        int screenWidth = Integer.parseInt(cookie.getString("ScreenWidth"));
        int screenHeight = Integer.parseInt(cookie.getString("ScreenHeight"));
        int dialogWidth = Integer.parseInt(cookie.getString("DialogWidth"));
        int dialogHeight = Integer.parseInt(cookie.getString("DialogHeight"));
        int dialogX = Integer.parseInt(cookie.getString("DialogXPosition"));
        int dialogY = Integer.parseInt(cookie.getString("DialogYPosition"));
        if (dialogWidth > screenWidth)
          dialogWidth = screenWidth - 100;
        if (dialogHeight > screenHeight)
          dialogHeight = screenHeight - 80;
        if (dialogX > screenWidth)
          dialogX = 0;
        if (dialogY > screenHeight)
          dialogY = 0;
        this.lastScreenSize = new Dimension(dialogWidth, dialogHeight);
        point = new Point(dialogX, dialogY);
      }
      cookie.close();
    }
    else
    {
      this.lastScreenSize = new Dimension(375, 250);
    }
    createButtons();
    this.popup = createPopupMenu();
    this.buttonPopup = createButtonPopupMenu();
    this.popupListener = new PopupListener();
    this.buttonPane1.addMouseListener(this.popupListener);
    this.buttonPane2.addMouseListener(this.popupListener);
    this.menuPane.addMouseListener(this.popupListener);
    this.tabbedPane = new ProductViewTabbedDialog.snappyTabbedPane(application);
    // createTab takes the associated line and node from the current tree selection. With nothing
    // selected it posts the no-selection error and adds no tab.
    this.tabbedPane.createTab();
    this.tabbedPane.addMouseListener(this.popupListener);
    BoxLayout boxLayout = new BoxLayout(this.menuPane, BoxLayout.Y_AXIS);
    this.menuPane.setLayout(boxLayout);
    this.menuPane.add(this.tabbedPane);
    Dimension minFiller = new Dimension(0, 1);
    Dimension prefFiller = new Dimension(0, 3);
    Dimension maxFiller = new Dimension(0, 6);
    if (getRegistryBoolean("ProductViewDialog.useSecondRowOfButtons"))
    {
      this.menuPane.add(new Box.Filler(minFiller, prefFiller, maxFiller));
      this.menuPane.add(this.buttonPane1);
    }
    if (getRegistryBoolean("ProductViewDialog.useDefaultButtons"))
    {
      this.menuPane.add(new Box.Filler(minFiller, prefFiller, maxFiller));
      this.menuPane.add(this.buttonPane2);
    }
    getContentPane().add(this.menuPane);
    Dimension maxSize = Toolkit.getDefaultToolkit().getScreenSize();
    maxSize.setSize(maxSize.getWidth() - 150.0D, maxSize.getHeight() - 100.0D);
    this.menuPane.setMaximumSize(maxSize);
    if ((point != null) && (this.lastScreenSize != null))
    {
      Rectangle bounds = new Rectangle(point, this.lastScreenSize);
      this.menuPane.setBounds(bounds);
    }
    attachPerspectiveListener();
    updatePanel();
  }

  /**
   * Returns the stored Dimension object itself. The scaling that repositionDialog applies to the
   * returned size is therefore written into lastScreenSize.
   */
  public Dimension getPreferredSize()
  {
    if (this.lastScreenSize == null)
      return super.getPreferredSize();
    return this.lastScreenSize;
  }

  /**
   * paintImmediately repaints the visible areas at once, so a newly added or removed tab shows
   * without waiting for the normal repaint queue.
   */
  public void updatePanel()
  {
    Rectangle visibleRect = this.menuPane.getVisibleRect();
    this.menuPane.paintImmediately(visibleRect);
    visibleRect = this.tabbedPane.getVisibleRect();
    this.tabbedPane.paintImmediately(visibleRect);
  }

  /**
   * Does nothing until createButtons has created applyButton. After that it assumes okButton,
   * deleteButton and the four popup items already exist.
   */
  public void enableButtons(boolean enable)
  {
    if (this.applyButton != null)
    {
      this.applyButton.setEnabled(enable);
      this.okButton.setEnabled(enable);
      this.deleteButton.setEnabled(enable);
      this.popApplySnapButton.setEnabled(enable);
      this.popDeleteSnapButton.setEnabled(enable);
      this.popButtonApplySnapButton.setEnabled(enable);
      this.popButtonDeleteSnapButton.setEnabled(enable);
    }
  }

  /**
   * Refresh and rename are allowed only for a product view checked out by the current user. A null
   * info disables all five items. All five must already exist, so this may only run after
   * createButtons and both menus.
   */
  public void updateRefreshRenameButtons(ProductViewDatasetInfo info)
  {
    boolean enable = false;
    if (info != null)
      enable = this.viewHelper.isCheckedOutByUser(info.getPvDs());
    this.refreshButton.setEnabled(enable);
    this.popRefreshSnapButton.setEnabled(enable);
    this.popButtonRefreshSnapButton.setEnabled(enable);
    this.popButtonRenameSnapButton.setEnabled(enable);
    this.popRenameSnapButton.setEnabled(enable);
  }

  /**
   * The motion-file entry is enabled only when the clicked product view reports motion files.
   */
  protected void updateLoadMotionFileButton(ProductViewDatasetInfo info)
  {
    boolean enable = false;
    if (info != null)
      enable = info.hasMotionFiles();
    this.popLoadMotionSnapButton.setEnabled(enable);
  }

  /**
   * Uses isCheckedOut, which is true for a check-out by any user, so check-in and cancel are
   * offered even for another user's check-out. checkInSnapShot and cancelCheckoutSnapShot then
   * check the current user again and warn otherwise.
   */
  private void updateCheckInOutMenu(ProductViewDatasetInfo info)
  {
    boolean checkedOut = false;
    if (info != null)
      checkedOut = this.viewHelper.isCheckedOut(info.getPvDs());
    this.popButtonCheckOutButton.setEnabled(!checkedOut);
    this.popButtonCheckInButton.setEnabled(checkedOut);
    this.popButtonCancelCheckOutButton.setEnabled(checkedOut);
  }

  /**
   * deleteAllTabs passes false once no tab is left. Each newly created tab passes true.
   */
  public void tabButtonEnables(boolean enable)
  {
    this.deleteTabButton.setEnabled(enable);
    this.createButton.setEnabled(enable);
    this.popCreateSnapButton.setEnabled(enable);
    this.popDeleteTabButton.setEnabled(enable);
    this.popRefreshTabButton.setEnabled(enable);
    this.popRefreshAllTabsButton.setEnabled(enable);
    this.popDeleteAllTabButton.setEnabled(enable);
  }

  /**
   * Reads only the selected tab. Returns null when there is no tab or nothing is selected in it.
   */
  public TCComponentDataset getSelectedSnapshotDataset()
  {
    if (this.tabbedPane != null)
    {
      ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
      if (selectedButton != null)
        return selectedButton.getDataset();
    }
    return null;
  }

  /**
   * Throws when a button is selected and more than one button is in the selection list, so callers
   * get either one dataset or an error. Returns null while the dialog is hidden, even when a
   * button is selected.
   */
  public TCComponent getSelectedProductViewDataset()
    throws TCException
  {
    Object unused = null;
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    if ((selectedButton != null) && (this.tabbedPane.getSelectedButtons() != null) && (this.tabbedPane.getSelectedButtons().size() > 1))
      throw new TCException("multiple selection  ");
    if ((selectedButton != null) && (isShowing()))
      return selectedButton.getDataset();
    return null;
  }

  /**
   * Returns null when no tab exists.
   */
  public TCComponent getActiveTabAssociatedBOMLine()
    throws TCException
  {
    if (this.tabbedPane.getSelectedInternalPanel() != null)
      return this.tabbedPane.getSelectedInternalPanel().getAssociatedLine();
    return null;
  }

  /**
   * Returns the datasets in the order their buttons were selected. The result is never null; it is
   * empty when there is no tab or nothing is selected.
   */
  public Vector<TCComponentDataset> getSelectedSnapshotDatasets()
  {
    Vector datasets = new Vector();
    Vector selectedButtons;
    if (this.tabbedPane != null)
    {
      selectedButtons = this.tabbedPane.getSelectedButtons();
      if (selectedButtons != null)
      {
        for (int i = 0; i < selectedButtons.size(); i++)
          datasets.add(((ProductViewTabbedDialog.snappyThumbButton)selectedButtons.elementAt(i)).dset);
        return datasets;
      }
    }
    return datasets;
  }

  /**
   * Rebuilds the thumbnails of the selected tab, sorted. Failures are printed and shown in a
   * message box.
   */
  public void refreshDialog()
  {
    if (this.tabbedPane != null)
      try
      {
        this.tabbedPane.refreshIcons(true);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        MessageBox.post(e);
      }
  }

  /**
   * Centers the dialog first. When the cookie holds full geometry, it then moves and resizes the
   * dialog with the same clamping as jbInit_AWT. Any exception is swallowed, which leaves the
   * centered position.
   */
  public void centerToScreen()
  {
    try
    {
      super.centerToScreen();
      if (Cookie.exists("ProductViewDialog", true))
      {
        Cookie cookie = Cookie.getCookie("ProductViewDialog", true);
        Dimension savedScreenSize = null;
        boolean hasGeometry = false;
        if ((cookie.isKeyDefined("DialogXPosition")) && (cookie.isKeyDefined("DialogYPosition")) && (cookie.isKeyDefined("DialogWidth")) && (cookie.isKeyDefined("DialogHeight")) && (cookie.isKeyDefined("ScreenWidth")) && (cookie.isKeyDefined("ScreenHeight")))
          hasGeometry = true;
        if (hasGeometry)
        {
          int screenWidth = Integer.parseInt(cookie.getString("ScreenWidth"));
          int screenHeight = Integer.parseInt(cookie.getString("ScreenHeight"));
          int dialogWidth = Integer.parseInt(cookie.getString("DialogWidth"));
          int dialogHeight = Integer.parseInt(cookie.getString("DialogHeight"));
          int dialogX = Integer.parseInt(cookie.getString("DialogXPosition"));
          int dialogY = Integer.parseInt(cookie.getString("DialogYPosition"));
          if (dialogWidth > screenWidth)
            dialogWidth = screenWidth - 100;
          if (dialogHeight > screenHeight)
            dialogHeight = screenHeight - 80;
          if (dialogX > screenWidth)
            dialogX = 0;
          if (dialogY > screenHeight)
            dialogY = 0;
          // The saved screen size, not the dialog size, is the divisor for scaling to the current
          // screen.
          savedScreenSize = new Dimension(screenWidth, screenHeight);
          repositionDialog(new Point(dialogX, dialogY), savedScreenSize);
        }
        cookie.close();
      }
    }
    catch (Exception e)
    {
    }
  }

  // Scales the saved position and preferred size from the saved screen to the current one
  private void repositionDialog(Point point, Dimension savedScreenSize)
  {
    // Example: saved screen 1920x1080, current screen 2560x1440, so both scales are about 1.333. A
    // saved point (300,200) becomes (400,266), and a preferred 800x600 becomes 1066x800 after int
    // truncation.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    try
    {
      float scaleX = (float)screenSize.width / savedScreenSize.width;
      float scaleY = (float)screenSize.height / savedScreenSize.height;
      int x = (int)(point.x * scaleX);
      int y = (int)(point.y * scaleY);
      // getPreferredSize returns lastScreenSize itself, so the two assignments below also change
      // the size the dialog reports later.
      Dimension preferredSize = getPreferredSize();
      preferredSize.width = ((int)(scaleX * preferredSize.width));
      preferredSize.height = ((int)(scaleY * preferredSize.height));
      setSize(preferredSize);
      Insets insets = getInsets();
      // Only the right and bottom insets are added to the scaled content size.
      setBounds(x, y, preferredSize.width + insets.right, preferredSize.height + insets.bottom);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Resets the create and apply flags on the tree table, drops every cached helper, saves geometry
   * and the multi-selection setting to the cookie, and removes both workbench listeners.
   */
  public void closeSignaled()
  {
    if (this.vbTreeTable != null)
    {
      this.vbTreeTable.setIsInApplyProductView(false);
      this.vbTreeTable.setIsInCreateProductView(false);
      this.vbTreeTable.setVisibleLineInfo(null);
    }
    // Once the cache is cleared, later getOrCreateDatasetHelper calls build new helpers instead of
    // returning ones from this session of the dialog.
    if (this.lineHelperMap != null)
      this.lineHelperMap.clear();
    if (Debug.isOn("ProductViewDialog"))
      Debug.println("ProductViewDialog: Closing Dialog");
    try
    {
      // The current screen size is stored next to the dialog bounds. A later centerToScreen can
      // then scale the position to a different screen. Errors while writing are ignored.
      Cookie cookie = Cookie.getCookie("ProductViewDialog", true);
      cookie.setString("DialogWidth", Integer.toString(getWidth()));
      cookie.setString("DialogHeight", Integer.toString(getHeight()));
      cookie.setString("DialogXPosition", Integer.toString(getBounds().x));
      cookie.setString("DialogYPosition", Integer.toString(getBounds().y));
      cookie.setString("ScreenWidth", Integer.toString(Toolkit.getDefaultToolkit().getScreenSize().width));
      cookie.setString("ScreenHeight", Integer.toString(Toolkit.getDefaultToolkit().getScreenSize().height));
      cookie.setString("SaveMultiSelection", Boolean.valueOf(this.multiSel).toString());
      cookie.close();
    }
    catch (Exception e)
    {
    }
    // In Eclipse, getActiveWorkbenchWindow returns null off the UI thread, so the listeners are
    // removed on the SWT display thread. The null check covers the case where no window is active.
    Runnable detachListeners = new Runnable()
    {
      public void run()
      {
        IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (workbenchWindow != null)
          workbenchWindow.removePerspectiveListener(ProductViewTabbedDialog.this);
        if (ProductViewTabbedDialog.this.m_eventHandlerReg != null)
        {
          ClientEventDispatcher.removeEventHandler(ProductViewTabbedDialog.this.m_eventHandlerReg);
          ProductViewTabbedDialog.this.m_eventHandlerReg = null;
        }
      }
    };
    Display display = PlatformUI.getWorkbench().getDisplay();
    display.asyncExec(detachListeners);
  }

  /**
   * Synchronized on the dialog like the other entry points, so two apply clicks cannot interleave
   * their checks of m_isBusy.
   */
  private synchronized void invokeProductView_AWT()
  {
    invokeProductView_via_Helper();
  }

  private synchronized void invokeProductView_via_Helper()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    // Both the selected thumbnail and its tab must exist. Otherwise the apply quietly does
    // nothing.
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if ((selectedButton == null) || (selectedPanel == null))
      return;
    try
    {
      ProductViewDatasetInfo pvDatasetInfo = selectedButton.getPVDatasetInfo();
      // false selects the helper for the line component stored on the tab rather than one derived
      // from the associated line again.
      this.dsetHelper = selectedPanel.getPVDatasetHelper(false);
      // When the tab's local top line was registered, vbTreeTable and bomLineViewer switch to that
      // tree and its viewer. Otherwise they keep their current values.
      updateWithActiveViewableTreeTableAndViewer(pvDatasetInfo, this.dsetHelper);
      // With the static flag set, the view is applied at once through ApplyProductView using the
      // viewer of the tree table. Otherwise loadProductViewOperation receives bomLineViewer.
      if (Product_View_Use_PSESession)
      {
        BOMLineViewer viewer = (BOMLineViewer)this.vbTreeTable.getViewer();
        this.dsetHelper.ApplyProductView(this, pvDatasetInfo.getPvDs(), this.vbTreeTable, viewer);
        return;
      }
      this.dsetHelper.loadProductViewOperation(this, pvDatasetInfo, this.bomLineViewer);
    }
    catch (Exception e)
    {
      Debug.println(e.toString());
      Debug.printStackTrace(e);
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Apply path without the busy check. handleUserSelection uses it after a refresh from the
   * server. Legacy snapshot datasets go through BOMTreeTable.applySnapshot; other product views
   * are loaded through the helper.
   */
  private void invokeProductView()
  {
    try
    {
      ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
      ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
      if ((selectedButton == null) || (selectedPanel == null))
        return;
      ProductViewDatasetInfo pvDatasetInfo = selectedButton.getPVDatasetInfo();
      TCComponentDataset productViewDataset = pvDatasetInfo.getProductViewDataset();
      TCComponent topLine = selectedPanel.getTopLine();
      TCComponent associatedLine = selectedPanel.getAssociatedLine();
      TCComponent lineComponent = selectedPanel.getLineComponent();
      AbstractViewableNode associatedNode = selectedPanel.getAssociatedNode();
      getViewableTreeTable();
      // Passing the tab's stored line component returns the cached helper for this tab when one
      // exists.
      ProductViewDatasetHelper helper = getOrCreateDatasetHelper(this.viewerApp, this.vbTreeTable, associatedNode, associatedLine, lineComponent, topLine);
      if (ProductViewDatasetHelper.isLegacySnapshotDataset(productViewDataset))
      {
        BOMTreeTable bomTreeTable;
        // A legacy snapshot can only be applied to a BOMTreeTable. For any other tree table the
        // method returns without applying anything.
        if ((this.vbTreeTable instanceof BOMTreeTable))
          bomTreeTable = (BOMTreeTable)this.vbTreeTable;
        else
          return;
        bomTreeTable.applySnapshot(helper.getSessionFile(productViewDataset), helper.getUseSavedConfiguration());
        // bomLineViewer is filled lazily from the tree table's viewer, then told which dataset is
        // now current.
        if (this.bomLineViewer == null)
          this.bomLineViewer = ((BOMLineViewer)bomTreeTable.getViewer());
        if (this.bomLineViewer != null)
          this.bomLineViewer.setViewerCurrentDataSet(productViewDataset);
      }
      else
      {
        helper.loadProductViewInformation(pvDatasetInfo);
      }
      repaint();
    }
    catch (ProductViewException e)
    {
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
    catch (Exception e)
    {
      Debug.println(e.toString());
      Debug.printStackTrace(e);
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Collects the selected product views, hands them to SnapshotGalleryHelper, pairs each with the
   * selected tab's top line, and then opens them in the perspective whose id visPerspectiveName
   * also holds. Failures are only logged.
   */
  private void sendToLV()
  {
    Object unused = null;
    // Null when nothing is selected. In multi-selection mode the right-clicked view comes first.
    ArrayList selectedPVs = getAllSelectedPVs();
    if ((selectedPVs == null) || (selectedPVs.size() == 0))
      return;
    final InterfaceAIFComponent[] components = (InterfaceAIFComponent[])selectedPVs.toArray(new InterfaceAIFComponent[selectedPVs.size()]);
    SnapshotGalleryHelper.getInstance().setSelectedSnapshots(components);
    try
    {
      for (int i = 0; i < components.length; i++)
      {
        // Each component is paired with the same top line of the selected tab. The cast requires
        // that top line to be a TCComponentBOMLine.
        TCComponentBOMLine topLine = (TCComponentBOMLine)this.tabbedPane.getSelectedInternalPanel().getTopLine();
        SnapshotGalleryHelper.getInstance().addSnapshotBaseDocPair(components[i], topLine);
      }
      // Runs later on the SWT display thread. The perspective is opened before the components are
      // passed to it.
      Runnable openInVis = new Runnable()
      {
        public void run()
        {
          Activator.getDefault().openPerspective("com.teamcenter.rac.vis.perspective.VisPerspective");
          Activator.getDefault().openComponents("com.teamcenter.rac.vis.perspective.VisPerspective", components);
        }
      };
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(openInVis);
    }
    catch (Exception e)
    {
      logger.error(e.getClass().getName(), e);
    }
  }

  /**
   * Same selection hand-off as sendToLV, but opens the views through a handler-service command.
   * Selection is set before the command runs, while the snapshot-to-top-line pairs are added after
   * executeCommand returns.
   */
  private void sendToTcVis()
  {
    Object unused = null;
    ArrayList selectedPVs = getAllSelectedPVs();
    if ((selectedPVs == null) || (selectedPVs.size() == 0))
      return;
    InterfaceAIFComponent[] components = (InterfaceAIFComponent[])selectedPVs.toArray(new InterfaceAIFComponent[selectedPVs.size()]);
    SnapshotGalleryHelper.getInstance().setSelectedSnapshots(components);
    try
    {
      IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
      handlerService.executeCommand("com.teamcenter.rac.openInVMU", null);
      for (int i = 0; i < components.length; i++)
      {
        TCComponentBOMLine topLine = (TCComponentBOMLine)this.tabbedPane.getSelectedInternalPanel().getTopLine();
        SnapshotGalleryHelper.getInstance().addSnapshotBaseDocPair(components[i], topLine);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Loads the motion files of the selected product view in a queued operation. The busy state set
   * before queuing is cleared only by the end listener.
   */
  private synchronized void loadMotionFiles_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    try
    {
      ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
      if (selectedButton == null)
        return;
      final ProductViewDatasetInfo pvInfo = selectedButton.getPVDatasetInfo();
      // Without a selected product view or an application there is nothing to load, and the busy
      // state is never set.
      if ((pvInfo == null) || (this.viewerApp == null))
        return;
      setDialogBusy(true);
      AbstractAIFSession aifSession = this.viewerApp.getSession();
      AbstractAIFOperation operation = new AbstractAIFOperation(this.registry.getString("ProductViewProgress.LoadingMotionFiles"))
      {
        public void executeOperation()
          throws Exception
        {
          // Legacy snapshot datasets and a missing bomLineViewer are skipped; in both cases the
          // operation finishes without loading anything.
          if (!ProductViewDatasetHelper.isLegacySnapshotDataset(pvInfo.getPvDs()))
            if (ProductViewTabbedDialog.this.bomLineViewer != null)
              if (!ProductViewDatasetHelper.loadProductViewMotionFiles(ProductViewTabbedDialog.this.bomLineViewer, pvInfo))
                return;
        }
      };
      // Clears the busy state and repaints on the event thread once the session reports the end of
      // the operation.
      operation.addOperationListener(new InterfaceAIFOperationListener()
      {
        public void startOperation(String name)
        {
        }

        public void endOperation()
        {
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ProductViewTabbedDialog.this.setDialogBusy(false);
              ProductViewTabbedDialog.this.repaint();
            }
          });
        }
      });
      aifSession.queueOperation(operation);
    }
    catch (Exception e)
    {
      // Reached only when building or queuing the operation fails. The end listener will not run
      // then, so the busy state is cleared here.
      setDialogBusy(false);
      Debug.printStackTrace(e);
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * For callers that already hold a helper. If a tab with that name exists it is selected and no
   * duplicate is made.
   */
  protected void createNewTab_AWT(ProductViewDatasetHelper helper, String tabName)
  {
    this.tabbedPane.createTab_AWT(helper, tabName);
    updatePanel();
  }

  /**
   * Builds a new tab for the first node selected in the tree table. The lookup runs as a queued
   * operation and the tab is added by the end handler on the event thread.
   */
  protected synchronized void createNewTab_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    setDialogBusy(true);
    AbstractAIFSession aifSession = this.viewerApp.getSession();
    AbstractAIFOperation operation = new AbstractAIFOperation(this.registry.getString("ProductViewProgress.CreatingNewTab"))
    {
      public void executeOperation()
        throws Exception
      {
        ProductViewTabbedDialog.this.getViewableTreeTable();
        TCComponent component = null;
        if (ProductViewTabbedDialog.this.vbTreeTable != null)
        {
          // Only the first selected node counts. Any exception while reading the selection is
          // treated as no selection.
          AbstractViewableNode node = null;
          try
          {
            AbstractViewableNode[] selectedNodes = ProductViewTabbedDialog.this.vbTreeTable.getSelectedViewable();
            if ((selectedNodes != null) && (selectedNodes.length > 0))
              node = selectedNodes[0];
          }
          catch (Exception e)
          {
            node = null;
          }
          if (node != null)
          {
            // A node without a BOM line falls back to its plain component, in the same way as
            // getAssociatedLine.
            component = node.getBOMLine();
            if (component == null)
              component = node.getComponent();
          }
          // Reset on every run so that a helper from an earlier request cannot create a tab now.
          ProductViewTabbedDialog.this.newDSHelper = null;
          if (component != null)
          {
            TCComponent lineComponent = ProductViewDatasetHelper.getLineComponent(component);
            // A line component that already has a cached helper gets no new tab. The end handler
            // then shows nothing unless dsetHelper is still null.
            if (ProductViewTabbedDialog.this.lineHelperMap.containsKey(lineComponent))
            {
              ProductViewTabbedDialog.this.newDSHelper = null;
            }
            else
            {
              // createDatasetHelper_AWT also caches the new helper. The tab title comes from the
              // helper's associatedLineName.
              ProductViewTabbedDialog.this.newDSHelper = ProductViewTabbedDialog.this.createDatasetHelper_AWT(ProductViewTabbedDialog.this.viewerApp, component);
              ProductViewTabbedDialog.this.newTabName = ProductViewTabbedDialog.this.newDSHelper.associatedLineName;
            }
          }
        }
      }
    };
    operation.addOperationListener(new InterfaceAIFOperationListener()
    {
      public void startOperation(String name)
      {
      }

      public void endOperation()
      {
        Utilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // A new helper also becomes dsetHelper, so validateTabs_AWT later rebuilds this tab.
            if (ProductViewTabbedDialog.this.newDSHelper != null)
            {
              ProductViewTabbedDialog.this.dsetHelper = ProductViewTabbedDialog.this.newDSHelper;
              ProductViewTabbedDialog.this.tabbedPane.createTab_AWT(ProductViewTabbedDialog.this.newDSHelper, ProductViewTabbedDialog.this.newTabName);
              ProductViewTabbedDialog.this.updatePanel();
            }
            else if (ProductViewTabbedDialog.this.dsetHelper == null)
            {
              MessageBox.post(ProductViewTabbedDialog.this.registry.getString("ProductViewPane.noSelectError"), ProductViewTabbedDialog.this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
            }
            // Cleared on every path of the end handler, including the no-tab cases.
            ProductViewTabbedDialog.this.setDialogBusy(false);
          }
        });
      }
    });
    aifSession.queueOperation(operation);
  }

  /**
   * Older path that reads the tree selection directly on the calling thread.
   */
  @Deprecated
  protected void createNewTab()
  {
    this.tabbedPane.createTab();
    updatePanel();
  }

  /**
   * deleteTab also drops the cached helper of the removed tab's line component.
   */
  private void deleteTab()
  {
    this.tabbedPane.deleteTab();
    updatePanel();
  }

  /**
   * Affects only the selected tab. The change listener of the tab pane reapplies multiSel each
   * time a tab is selected, so other tabs catch up when shown.
   */
  public void enableTabbedPaneMultipleSelection(boolean enable)
  {
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if (selectedPanel != null)
      selectedPanel.enableMultipleSelection(enable);
  }

  /**
   * Starts creating a product view: checks busy, requires a tab, lets PVViewToggleIntervention
   * veto the creation, sets the default name and then either opens the naming dialog or creates
   * directly.
   */
  private synchronized void invokeNewProductViewDialog()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if (selectedPanel == null)
      return;
    try
    {
      if (new PVViewToggleIntervention(this.session, this.vbTreeTable.getBOMWindow()).isOkToProceedWithCreation())
      {
        // The name is fixed before the naming dialog opens. The dialog receives it as its initial
        // value.
        this.m_pvName = getSnapshotName();
        TCPreferenceService preferenceService = this.session.getPreferenceService();
        Boolean usePSESession = preferenceService.getLogicalValue("Product_View_Use_PSESession");
        if (usePSESession != null)
          Product_View_Use_PSESession = usePSESession.booleanValue();
        // Boolean.TRUE.equals treats a missing preference as false, which means creating directly
        // without the naming dialog.
        if (Boolean.TRUE.equals(preferenceService.getLogicalValue("Vis_PV_Show_Name_Dialog")))
        {
          NewProductViewDatasetDialog dialog = new NewProductViewDatasetDialog(this.viewerApp, this, this.m_pvName);
          dialog.setLocationRelativeTo(this);
          dialog.run();
        }
        else
        {
          // The direct path always creates with an empty description.
          this.m_pvDescription = "";
          createProductView_AWT();
        }
      }
    }
    catch (Exception e)
    {
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Writes the second entry of the visualization.CHILDREN registry array into the startup-panel
   * preference, then runs the preferences command. That order makes the preferences open on that
   * panel. An array with fewer than two entries fails and is only printed.
   */
  private void gotoPVOptionsPanel()
  {
    try
    {
      this.viewerApp.getSession().getPreferenceService().setStringValue("TC_Edit_Option_Startup_Panel", Registry.getRegistry("com.teamcenter.rac.commands.userpreferences.userpreferences").getStringArray("visualization.CHILDREN")[1]);
      IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
      handlerService.executeCommand("com.teamcenter.rac.preferences", null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Uses the configured initial object_name of the SnapShotViewData type. A null array or an empty
   * first value falls back to ProductViewDatasetHelper.newDatasetName.
   */
  private String getSnapshotName()
  {
    String[] propertyNames = { "object_name" };
    String[] initialValues = PropertyConstantHelper.getInitialValueOnProperties(this.viewerApp.getSession(), "SnapShotViewData", propertyNames);
    if ((initialValues == null) || (initialValues[0].isEmpty()))
      return ProductViewDatasetHelper.newDatasetName();
    return initialValues[0];
  }

  /**
   * The tool is read from a preference whose name is "TC_" followed by the dataset type name and
   * "_Tool". Name and description come from m_pvName and m_pvDescription.
   */
  private synchronized DataManagement.DatasetInfo getDatasetInfo()
  {
    DataManagement.DatasetInfo datasetInfo = new DataManagement.DatasetInfo();
    TCSession tcSession = this.viewerApp.getSession();
    datasetInfo.datasetName = this.m_pvName;
    datasetInfo.tool = tcSession.getPreferenceService().getStringValue("TC_" + ProductViewDatasetHelper.PV_DatasetTypeName + "_Tool");
    datasetInfo.datasetDesc = this.m_pvDescription;
    datasetInfo.datasetType = ProductViewDatasetHelper.PV_DatasetTypeName;
    return datasetInfo;
  }

  public synchronized void createProductView_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    final ProductViewTabbedDialog.InternalPanel pane = this.tabbedPane.getSelectedInternalPanel();
    if (pane == null)
      return;
    // The action buttons stay disabled while creation runs. The icon refresh in the end handler
    // disables them again until a thumbnail is picked.
    enableButtons(false);
    // true derives the helper from the tab's associated line and sets its associatedLineName,
    // which is looked up just below.
    this.dsetHelper = pane.getPVDatasetHelper(true);
    // If the tab holding that name is not the selected one, the end handler switches to it before
    // refreshing its icons.
    final int tabPos = this.tabbedPane.getTabWithName(this.dsetHelper.associatedLineName);
    final boolean is_same_tab = tabPos == this.tabbedPane.getSelectedIndex();
    // Built before the operation from the helper's top-level node and line. It is completed inside
    // the operation once the dataset exists.
    final ProductViewDatasetInfo newPvDsInfo = new ProductViewDatasetInfo(this.dsetHelper.getTopLevelNode(), this.dsetHelper.getTopLevelLine());
    try
    {
      setDialogBusy(true);
      this.newPVdset = null;
      // Filled by createOrUpdateProductViewDatasetOperation_SOA and then stored on the new info as
      // its named-reference files.
      final ArrayList namedRefs = new ArrayList();
      AbstractAIFSession aifSession = this.viewerApp.getSession();
      // Runs as a queued session operation. newPVdset stays null when creation returns nothing,
      // and the end handler then only clears the busy state and the create flag.
      AbstractAIFOperation operation = new AbstractAIFOperation(this.registry.getString("ProductViewProgress.CreatingNewProductView"))
      {
        public void executeOperation()
          throws Exception
        {
          // The create flag on the tree table is set inside the operation. Every end path below
          // clears it again together with the busy state.
          ProductViewTabbedDialog.this.getViewableTreeTable();
          if (ProductViewTabbedDialog.this.vbTreeTable != null)
            ProductViewTabbedDialog.this.vbTreeTable.setIsInCreateProductView(true);
          DataManagement.DatasetInfo datasetInfo = ProductViewTabbedDialog.this.getDatasetInfo();
          // The associated line of the helper must be a TCComponentBOMLine for this cast.
          ProductViewTabbedDialog.this.newPVdset = ProductViewTabbedDialog.this.dsetHelper.createOrUpdateProductViewDatasetOperation_SOA(newPvDsInfo, datasetInfo, (TCComponentBOMLine)ProductViewTabbedDialog.this.dsetHelper.getAssociatedLine(), namedRefs);
          if (ProductViewTabbedDialog.this.newPVdset != null)
          {
            newPvDsInfo.setDsInfo(ProductViewTabbedDialog.this.newPVdset, datasetInfo);
            newPvDsInfo.setWorkingDiretory(ProductViewTabbedDialog.this.newPVdset.getWorkingDir());
            newPvDsInfo.setProductViewInfoNamedRefFiles(namedRefs);
            newPvDsInfo.setDate();
          }
        }
      };
      operation.addOperationListener(new InterfaceAIFOperationListener()
      {
        public void startOperation(String name)
        {
        }

        // addProductViewInfoToPane_SOA runs on the thread that delivers endOperation. Only the
        // icon rebuild is posted to the event thread.
        public void endOperation()
        {
          try
          {
            if (ProductViewTabbedDialog.this.newPVdset != null)
            {
              ProductViewTabbedDialog.this.dsetHelper.addProductViewInfoToPane_SOA(newPvDsInfo);
              Utilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  try
                  {
                    if (is_same_tab)
                    {
                      // Rebuilds without sorting, with the helper taken from the associated line.
                      // The new view therefore keeps the position the helper gave it.
                      ProductViewTabbedDialog.this.tabbedPane.refreshIcons_AWT(pane, false, true);
                    }
                    else
                    {
                      // Switches to the tab that owns the line, then rebuilds the icons of that
                      // tab.
                      ProductViewTabbedDialog.this.tabbedPane.setSelectedIndex(tabPos);
                      ProductViewTabbedDialog.this.tabbedPane.refreshIcons_AWT(ProductViewTabbedDialog.this.tabbedPane.getSelectedInternalPanel(), false, true);
                    }
                    ProductViewTabbedDialog.this.repaint();
                  }
                  catch (Exception e)
                  {
                    Debug.printStackTrace(e);
                    MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
                  }
                  finally
                  {
                    // The finally block clears the create flag and the busy state even when the
                    // icon refresh fails.
                    if (ProductViewTabbedDialog.this.vbTreeTable != null)
                      ProductViewTabbedDialog.this.vbTreeTable.setIsInCreateProductView(false);
                    ProductViewTabbedDialog.this.setDialogBusy(false);
                  }
                }
              });
            }
            else
            {
              // Nothing was created, so there is nothing to show: only the flag and the busy state
              // are reset.
              if (ProductViewTabbedDialog.this.vbTreeTable != null)
                ProductViewTabbedDialog.this.vbTreeTable.setIsInCreateProductView(false);
              ProductViewTabbedDialog.this.setDialogBusy(false);
            }
          }
          catch (Exception e)
          {
            if (ProductViewTabbedDialog.this.vbTreeTable != null)
              ProductViewTabbedDialog.this.vbTreeTable.setIsInCreateProductView(false);
            ProductViewTabbedDialog.this.setDialogBusy(false);
            Debug.printStackTrace(e);
          }
        }
      });
      aifSession.queueOperation(operation);
    }
    catch (Exception e)
    {
      // Reached only when queuing fails. The dataset-create error is shown in place of the
      // exception's own text.
      setDialogBusy(false);
      Debug.printStackTrace(e);
      MessageBox.post(this.registry.getString("ProductViewPane.datasetCreateError"), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Synchronous creation used by handleUserSelection. It shows a wait cursor, creates or updates
   * through the cached helper with the BOM root as end item, attaches the dataset, rebuilds the
   * tab, and opens the markup layer panel for it.
   */
  private void createProductView()
  {
    Cursor cursor = getCursor();
    enableButtons(false);
    try
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      Object unused = null;
      TCComponent endItem = getEndItem();
      ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
      TCComponent associatedLine = selectedPanel.getAssociatedLine();
      AbstractViewableNode associatedNode = selectedPanel.getAssociatedNode();
      getViewableTreeTable();
      ProductViewDatasetHelper helper = getOrCreateDatasetHelper(this.viewerApp, this.vbTreeTable, associatedNode, associatedLine, endItem);
      try
      {
        if (this.vbTreeTable != null)
          this.vbTreeTable.setIsInCreateProductView(true);
        // Save failures are reported as a warning that includes the localized message. Failures
        // while preparing the helper are reported as the create error.
        TCComponentDataset dataset = helper.createOrUpdateProductViewDatasetOperation(null, endItem);
        if (dataset != null)
        {
          helper.addDatasetToAssociatedLine(dataset);
          this.tabbedPane.refreshIcons(false);
          this.bomLineViewer.showMarkupLayerPanel(dataset);
        }
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(this.registry.getString("ProductViewPane.datasetSaveError") + " " + e.getLocalizedMessage(), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
      }
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
      MessageBox.post(this.registry.getString("ProductViewPane.datasetCreateError"), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
    finally
    {
      // Cursor, repaint and the create flag are restored on every path.
      setCursor(cursor);
      repaint();
      if (this.vbTreeTable != null)
        this.vbTreeTable.setIsInCreateProductView(false);
    }
  }

  /**
   * Updates the selected product view from the current state of the tree table in a queued
   * operation, then rebuilds the tab's icons on the event thread.
   */
  private synchronized void refreshProductView_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    try
    {
      final ProductViewTabbedDialog.snappyThumbButton button = this.tabbedPane.getSelectedButton();
      final ProductViewTabbedDialog.InternalPanel pane = this.tabbedPane.getSelectedInternalPanel();
      final ArrayList namedRefs = new ArrayList();
      if ((button == null) || (pane == null))
        return;
      // The veto happens before the busy state is set, so there is nothing to undo when the method
      // returns here.
      if (!new PVViewToggleIntervention(this.session, this.vbTreeTable.getBOMWindow()).isOkToProceedWithCreation())
        return;
      setDialogBusy(true);
      final ProductViewDatasetInfo pvDsInfo = button.pvDsInfo;
      final TCComponent topLine = pane.getTopLine();
      // false selects the helper for the tab's stored line component.
      // updateWithActiveViewableTreeTableAndViewer may then retarget vbTreeTable.
      final ProductViewDatasetHelper paneHelper = pane.getPVDatasetHelper(false);
      updateWithActiveViewableTreeTableAndViewer(pvDsInfo, paneHelper);
      getViewableTreeTable();
      if (this.vbTreeTable != null)
        this.vbTreeTable.setIsInCreateProductView(true);
      AbstractAIFSession aifSession = this.viewerApp.getSession();
      AbstractAIFOperation operation = new AbstractAIFOperation(this.registry.getString("ProductViewProgress.RefreshingProductView"))
      {
        public void executeOperation()
          throws Exception
        {
          // The BOM line comes from the node of the pane's helper, not from the tree selection.
          TCComponentBOMLine bomLine = paneHelper.associatedNode.getBOMLine();
          paneHelper.updateProductViewDatasetOperation_SOA(pvDsInfo, bomLine, namedRefs, topLine);
          // The button keeps the same info object, so its named references and date change in
          // place.
          pvDsInfo.setProductViewInfoNamedRefFiles(namedRefs);
          pvDsInfo.setDate();
        }
      };
      operation.addOperationListener(new InterfaceAIFOperationListener()
      {
        public void startOperation(String name)
        {
        }

        public void endOperation()
        {
          // The create flag is cleared on the thread that delivers endOperation, before the icon
          // rebuild is posted.
          if (ProductViewTabbedDialog.this.vbTreeTable != null)
            ProductViewTabbedDialog.this.vbTreeTable.setIsInCreateProductView(false);
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              try
              {
                button.setHighlightedBorder();
                // Rebuilds the tab's buttons without sorting, from the pane's stored line
                // component. Any exception during the rebuild is ignored, but the busy state is
                // still cleared in finally.
                ProductViewTabbedDialog.this.tabbedPane.refreshIcons_AWT(pane, false, false);
                ProductViewTabbedDialog.this.updateRefreshRenameButtons(pvDsInfo);
              }
              catch (Exception e)
              {
              }
              finally
              {
                ProductViewTabbedDialog.this.setDialogBusy(false);
              }
            }
          });
        }
      });
      aifSession.queueOperation(operation);
    }
    catch (Exception e)
    {
      // Only a failure before or during queuing reaches here, so the end listener will not clear
      // the busy state.
      setDialogBusy(false);
      MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Returns bomLineViewer when it is set, otherwise the viewer of the tree table. Any failure
   * along the way, such as a missing tree table or a viewer of another type, becomes a
   * ProductViewException with the registry message.
   */
  private BOMLineViewer getBomViewer()
    throws ProductViewException
  {
    if (this.bomLineViewer != null)
      return this.bomLineViewer;
    BOMLineViewer viewer = null;
    try
    {
      getViewableTreeTable();
      viewer = (BOMLineViewer)this.vbTreeTable.getViewer();
    }
    catch (Exception e)
    {
      throw new ProductViewException(this.registry.getString("ProductViewPane.getBOMViewerError"));
    }
    return viewer;
  }

  /**
   * Drops the cached helper of the selected tab so that refreshIcons builds a new one through
   * getOrCreateDatasetHelper, then rebuilds the icons sorted. Every failure, including having no
   * tab, is shown as the refresh-tab error.
   */
  private void refreshTab()
  {
    try
    {
      TCComponent lineComponent = this.tabbedPane.getSelectedInternalPanel().getLineComponent();
      if (this.lineHelperMap.get(lineComponent) != null)
        this.lineHelperMap.remove(lineComponent);
      this.tabbedPane.refreshIcons(true);
    }
    catch (Exception e)
    {
      MessageBox.post(this.registry.getString("ProductViewPane.refreshTabError"), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * refreshTab works only on the selected tab, so each tab is selected in turn; each selection
   * also fires the change listener. Example: with three tabs and index 1 selected, tabs 0, 1 and 2
   * are refreshed and index 1 is selected again.
   */
  public void refreshAllTabs()
  {
    int selectedIndex = this.tabbedPane.getSelectedIndex();
    int tabCount = this.tabbedPane.getTabCount();
    for (int i = 0; i < tabCount; i++)
    {
      this.tabbedPane.setSelectedIndex(i);
      try
      {
        refreshTab();
      }
      catch (Exception e)
      {
        MessageBox.post(this.registry.getString("ProductViewPane.refreshAllTabsError"), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }
    this.tabbedPane.setSelectedIndex(selectedIndex);
  }

  /**
   * Shows the configuration stored with the selected product view against the BOM window of
   * vbTreeTable. TCException is only logged.
   */
  private void showConfiguration()
  {
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if ((selectedButton == null) || (selectedPanel == null))
      return;
    TCComponentDataset pvDs = this.tabbedPane.getSelectedButton().getPVDatasetInfo().getPvDs();
    try
    {
      ProductViewDatasetHelper.displayPVConfiguration(pvDs, this.vbTreeTable.getBOMWindow());
    }
    catch (TCException e)
    {
      logger.error(e.getClass().getName(), e);
    }
  }

  /**
   * Single selection yields just the selected button. Multi-selection puts the right-clicked
   * button first, then the other selected buttons in selection order, skipping the right-clicked
   * one. Example: selection [A, B, C] with B right-clicked gives [B, A, C]. An empty result
   * becomes null.
   */
  private ArrayList<TCComponentDataset> getAllSelectedPVs()
  {
    ArrayList selectedPVs = new ArrayList();
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if (!selectedPanel.isMultiSelectOn())
    {
      selectedPVs.add(selectedPanel.getSelectedButton().getPVDatasetInfo().getProductViewDataset());
    }
    else
    {
      if (selectedPanel.getRightClickSelected() != null)
        selectedPVs.add(selectedPanel.getRightClickSelected().getPVDatasetInfo().getProductViewDataset());
      Vector selectedButtons = selectedPanel.getSelectedButtons();
      if (selectedButtons != null)
        for (int i = 0; i < selectedButtons.size(); i++)
        {
          if ((selectedButtons.get(i) instanceof ProductViewTabbedDialog.snappyThumbButton) && (selectedButtons.get(i) != selectedPanel.getRightClickSelected()))
            selectedPVs.add(((ProductViewTabbedDialog.snappyThumbButton)selectedButtons.get(i)).getPVDatasetInfo().getProductViewDataset());
        }
    }
    if (selectedPVs.size() == 0)
      return null;
    return selectedPVs;
  }

  /**
   * An attachment line yields its underlying dataset, and a dataset context yields itself. A null
   * context, any other component type, or a TCException during lookup yields null.
   */
  private TCComponentDataset getDatasetFromContext(AIFComponentContext context)
  {
    TCComponentDataset dataset = null;
    try
    {
      if (context != null)
      {
        if ((context.getComponent() instanceof TCComponentCfgAttachmentLine))
        {
          TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine)context.getComponent();
          if ((attachmentLine.getUnderlyingComponent() instanceof TCComponentDataset))
            dataset = (TCComponentDataset)attachmentLine.getUnderlyingComponent();
        }
        else if ((context.getComponent() instanceof TCComponentDataset))
        {
          dataset = (TCComponentDataset)context.getComponent();
        }
      }
    }
    catch (TCException e)
    {
    }
    return dataset;
  }

  /**
   * Deletes the selected product views. It finds the context of each view under the attachment top
   * line, optionally inside the product view pseudo folder, falls back to the direct relation on
   * the line component, and then runs a DeleteDialog whose hooks clean up markup and helper state.
   */
  private synchronized void deleteSnapShot_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    ArrayList selectedPVs = getAllSelectedPVs();
    if ((selectedPVs == null) || (selectedPVs.size() == 0))
      return;
    try
    {
      TCComponentBOMLine associatedLine = (TCComponentBOMLine)this.tabbedPane.getSelectedInternalPanel().getAssociatedLine();
      final ProductViewDatasetHelper currentDsetHelper = this.tabbedPane.getSelectedInternalPanel().getPVDatasetHelper(false);
      // Without an attachment top line the delete stops after logging. The busy state was not
      // touched yet.
      TCComponent attachmentTopLine = currentDsetHelper.getOrCreateAttachmentTopLine(associatedLine);
      if (attachmentTopLine == null)
      {
        logger.error("Unable to get the product view to be deleted from attachment window");
        return;
      }
      AIFComponentContext[] related = attachmentTopLine.getRelated("me_cl_child_lines");
      Vector contextsToDelete = new Vector();
      TCComponent lineComponent = ProductViewDatasetHelper.getLineComponent(associatedLine);
      // Both flags come from the line component. The pseudo folder is searched only when views are
      // shown under the component.
      boolean underComponent = ProductViewDatasetHelper.arePVsDisplayedUnderComponent(lineComponent);
      boolean underPseudoFolder = ProductViewDatasetHelper.arePVsDisplayedUnderPseudoFolder(lineComponent);
      if (underComponent)
      {
        TCComponentPseudoFolder pvFolder = null;
        if (underPseudoFolder)
        {
          for (int i = 0; i < related.length; i++)
          {
            // Every child line under me_cl_child_lines is treated as a
            // TCComponentCfgAttachmentLine. The first folder whose display text equals the
            // registry relation name is used.
            TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine)related[i].getComponent();
            try
            {
              if ((attachmentLine.getUnderlyingComponent() instanceof TCComponentPseudoFolder))
              {
                TCComponentPseudoFolder folder = (TCComponentPseudoFolder)attachmentLine.getUnderlyingComponent();
                if (folder.toDisplayString().equals(this.registry.getString("ProductView.Relation.NAME")))
                {
                  pvFolder = folder;
                  break;
                }
              }
            }
            catch (TCException e)
            {
            }
          }
          // When no matching folder exists, the search continues over the top line's own child
          // lines.
          if (pvFolder != null)
            related = pvFolder.getChildren();
        }
        ArrayList attachmentLines = new ArrayList(related.length);
        for (int i = 0; i < related.length; i++)
        {
          AIFComponentContext context = related[i];
          if ((context.getComponent() instanceof TCComponentCfgAttachmentLine))
            attachmentLines.add((TCComponentCfgAttachmentLine)context.getComponent());
        }
        // Loads al_context and al_object for all attachment lines in one call before the per-line
        // lookups below.
        TCComponentType.getTCPropertiesSet(attachmentLines, new String[] { "al_context", "al_object" });
        for (int i = 0; i < selectedPVs.size(); i++)
        {
          TCComponentDataset dataset = (TCComponentDataset)selectedPVs.get(i);
          for (int j = 0; j < related.length; j++)
          {
            AIFComponentContext context = related[j];
            // Only the first context holding a given dataset is marked for deletion.
            if ((getDatasetFromContext(context) == null) || (!getDatasetFromContext(context).equals(dataset)))
              continue;
            contextsToDelete.add(context);
            break;
          }
        }
      }
      // fall back to the direct relation when not every product view was found among the attachments
      if (contextsToDelete.size() != selectedPVs.size())
      {
        // Only views not already matched are searched in this relation. Example: of three selected
        // views, two found among the attachments leave only the third to be looked up here.
        related = currentDsetHelper.getLineComponent().getRelated(ProductViewDatasetHelper.PV_RelationType);
        for (int i = 0; i < selectedPVs.size(); i++)
        {
          TCComponentDataset dataset = (TCComponentDataset)selectedPVs.get(i);
          boolean alreadyFound = false;
          for (int k = 0; k < contextsToDelete.size(); k++)
            if (dataset.equals(getDatasetFromContext((AIFComponentContext)contextsToDelete.get(k))))
              alreadyFound = true;
          if (alreadyFound)
            continue;
          for (int j = 0; j < related.length; j++)
          {
            AIFComponentContext context = related[j];
            TCComponentDataset contextDataset = getDatasetFromContext(context);
            if ((contextDataset == null) || (!contextDataset.equals(dataset)))
              continue;
            contextsToDelete.add(context);
            break;
          }
        }
      }
      // Views found in neither place are left out, so the dialog may receive fewer contexts than
      // were selected, or none at all.
      AIFComponentContext[] contexts = (AIFComponentContext[])contextsToDelete.toArray(new AIFComponentContext[contextsToDelete.size()]);
      // Both execute overloads call preDelete on each context before the base class deletes it.
      DeleteDialog deleteDialog = new DeleteDialog(contexts, AIFDesktop.getActiveDesktop())
      {
        public void execute(AIFComponentContext context)
          throws Exception
        {
          preDelete(context);
          super.execute(context);
        }

        public Map<String, Exception> execute(TCComponent component, AIFComponentContext[] contexts)
          throws Exception
        {
          int count = contexts.length;
          for (int i = 0; i < count; i++)
          {
            AIFComponentContext context = contexts[i];
            preDelete(context);
          }
          return super.execute(component, contexts);
        }

        private void preDelete(final AIFComponentContext context)
        {
          // The markup layers of the dataset are removed and the busy state is set on the event
          // thread. The runnable that endExecute posts afterwards clears that busy state.
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              try
              {
                TCComponentDataset dataset = ProductViewTabbedDialog.this.getDatasetFromContext(context);
                BOMLineViewer viewer = ProductViewTabbedDialog.this.getBomViewer();
                if ((viewer == null) || (dataset == null))
                  return;
                viewer.deleteSnapshotMarkupLayers(dataset);
                ProductViewTabbedDialog.this.setDialogBusy(true);
              }
              catch (Exception e)
              {
                ProductViewTabbedDialog.logger.error(e.getLocalizedMessage(), e);
              }
            }
          });
          // Runs at once rather than in the posted runnable, so the tab's helper forgets the view
          // as soon as deletion of that context starts.
          currentDsetHelper.removeRelatedDatasetInfo(ProductViewTabbedDialog.this.getDatasetFromContext(context));
        }

        public void endExecute()
        {
          // refreshTab rebuilds the tab from a fresh helper, and only after that is the busy state
          // cleared.
          Utilities.invokeLater(new Runnable()
          {
            public void run()
            {
              ProductViewTabbedDialog.this.refreshTab();
              ProductViewTabbedDialog.this.setDialogBusy(false);
            }
          });
          super.endExecute();
        }
      };
      deleteDialog.run();
    }
    catch (TCException e)
    {
      e.printStackTrace();
      setDialogBusy(false);
      MessageBox.post(this.registry.getString("ProductViewPane.deleteError"), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
    }
  }

  /**
   * Checks out the selected product view. A view marked modified first shows a warning dialog
   * whose answer decides the next step in handleUserSelection.
   */
  private void checkOutSnapShot()
  {
    try
    {
      final ProductViewTabbedDialog.snappyThumbButton button = this.tabbedPane.getSelectedInternalPanel().getSelectedButton();
      final ProductViewDatasetInfo dsInfo;
      if (button != null)
        dsInfo = button.getPVDatasetInfo();
      else
        dsInfo = null;
      if (dsInfo == null)
      {
        MessageBox.post(this.registry.getString("ProductViewPane.noSelectProductViewError"), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
        return;
      }
      TCComponentDataset pvDs = dsInfo.getPvDs();
      // The SWT dialog must open on the SWT display thread, so it is queued with asyncExec and
      // this method returns at once. The rest happens in handleUserSelection.
      if (dsInfo.isModified())
      {
        Display.getDefault().asyncExec(new Runnable()
        {
          public void run()
          {
            Shell shell = ProductViewTabbedDialog.this.viewerApp.getDesktop().getShell();
            SnapshotWarningDialog warningDialog = new SnapshotWarningDialog(shell);
            warningDialog.setBlockOnOpen(true);
            warningDialog.open();
            int option = warningDialog.getOption();
            ProductViewTabbedDialog.this.handleUserSelection(option, dsInfo, button);
          }
        });
        return;
      }
      // The reserve command runs modally. Afterwards the border is recomputed, turning green when
      // the view is now checked out, and refresh and rename are enabled for the current user.
      this.viewHelper.checkOutSnapshots(new TCComponent[] { pvDs });
      button.setUnhighlightedBorder();
      updateRefreshRenameButtons(dsInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Runs on the SWT thread, so every branch posts its work to the Swing thread. Option 2 re-reads
   * the dataset, applies it and then reserves it. Options 0 and 3 only reserve it. Option 1
   * creates a new product view synchronously. Any other value does nothing.
   */
  private void handleUserSelection(int option, final ProductViewDatasetInfo dsInfo, final ProductViewTabbedDialog.snappyThumbButton button)
  {
    final TCComponentDataset dataset = dsInfo.getPvDs();
    if (option == 2)
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            dataset.refresh();
            ProductViewTabbedDialog.this.invokeProductView();
            ProductViewTabbedDialog.this.viewHelper.reserveOperation(dataset);
            button.setUnhighlightedBorder();
            ProductViewTabbedDialog.this.updateRefreshRenameButtons(dsInfo);
          }
          catch (Exception e)
          {
            ProductViewTabbedDialog.logger.error(e.getLocalizedMessage(), e);
          }
        }
      });
    else if ((option == 0) || (option == 3))
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            ProductViewTabbedDialog.this.viewHelper.reserveOperation(dataset);
            button.setUnhighlightedBorder();
            ProductViewTabbedDialog.this.updateRefreshRenameButtons(dsInfo);
          }
          catch (Exception e)
          {
            ProductViewTabbedDialog.logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
          }
        }
      });
    else if (option == 1)
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          ProductViewTabbedDialog.this.createProductView();
        }
      });
  }

  /**
   * Checks in the selected product view. The selection must exist and the view must be checked out
   * by the current user; each failed check is a warning.
   */
  private void checkInSnapShot()
  {
    try
    {
      ProductViewDatasetInfo info = null;
      ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedInternalPanel().getSelectedButton();
      if (selectedButton != null)
        info = selectedButton.getPVDatasetInfo();
      if (info == null)
      {
        MessageBox.post(this.registry.getString("ProductViewPane.noSelectProductViewError"), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
        return;
      }
      TCComponentDataset pvDs = info.getPvDs();
      if (!this.viewHelper.isCheckedOutByUser(pvDs))
      {
        MessageBox.post(this.registry.getString("ProductViewPane.notCheckedOutError"), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
        return;
      }
      this.viewHelper.checkInOperation(pvDs);
      selectedButton.setUnhighlightedBorder();
      updateRefreshRenameButtons(info);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Same checks as check-in, then cancels through the modal CancelCheckOutCommand.
   */
  private void cancelCheckoutSnapShot()
  {
    try
    {
      ProductViewDatasetInfo info = null;
      ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedInternalPanel().getSelectedButton();
      if (selectedButton != null)
        info = selectedButton.getPVDatasetInfo();
      if (info == null)
      {
        MessageBox.post(this.registry.getString("ProductViewPane.noSelectProductViewError"), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
        return;
      }
      TCComponentDataset pvDs = info.getPvDs();
      if (!this.viewHelper.isCheckedOutByUser(pvDs))
      {
        MessageBox.post(this.registry.getString("ProductViewPane.notCheckedOutError"), this.registry.getString("ProductViewWarningTitle"), MessageBox.WARNING);
        return;
      }
      this.viewHelper.cancelCheckedOutSnapshots(new TCComponent[] { pvDs });
      selectedButton.setUnhighlightedBorder();
      updateRefreshRenameButtons(info);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Collects every product view checked out by any user across all tabs, recomputes their borders,
   * and cancels them all in one cancelCheckOutOperation call.
   */
  private void cancelAllCheckoutSnapShot()
  {
    try
    {
      ArrayList checkedOut = new ArrayList();
      ArrayList<ProductViewTabbedDialog.snappyThumbButton> allButtons = this.tabbedPane.getAllSnapshotButtons();
      for (ProductViewTabbedDialog.snappyThumbButton button : allButtons)
      {
        ProductViewDatasetInfo info = button.pvDsInfo;
        if (this.viewHelper.isCheckedOut(info.getPvDs()))
        {
          checkedOut.add(info.getPvDs());
          button.setUnhighlightedBorder();
        }
      }
      if (checkedOut.size() > 0)
      {
        TCComponentDataset[] datasets = (TCComponentDataset[])checkedOut.toArray(new TCComponentDataset[checkedOut.size()]);
        this.viewHelper.cancelCheckOutOperation(datasets);
      }
      // Called with null, so refresh and rename end up disabled.
      updateRefreshRenameButtons(null);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * isAnySnapshotButtonsCheckOut refreshes the datasets of every tab from the server before
   * checking, so this call is not free.
   */
  private boolean isAnyCheckoutSnapShot()
  {
    return this.tabbedPane.isAnySnapshotButtonsCheckOut();
  }

  /**
   * Renames the selected product view through ProductViewRenameDatasetDialog, then recomputes the
   * border and buttons and stamps the date on the info.
   */
  private synchronized void renameSnapShot_AWT()
  {
    if (this.m_isBusy)
    {
      MessageBox.post(this.registry.getString("ProductViewProgress.Busy"), this.registry.getString("ProductViewWarningTitle"), MessageBox.INFORMATION);
      return;
    }
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if (selectedPanel == null)
      return;
    ProductViewTabbedDialog.snappyThumbButton selectedButton = selectedPanel.getSelectedButton();
    if (selectedButton != null)
    {
      ProductViewDatasetInfo pvDatasetInfo = selectedButton.getPVDatasetInfo();
      try
      {
        BOMLineViewer bomViewer = getBomViewer();
        ProductViewRenameDatasetDialog renameDialog = new ProductViewRenameDatasetDialog(this.viewerApp, pvDatasetInfo, this.tabbedPane, bomViewer);
        renameDialog.setLocationRelativeTo(this);
        renameDialog.init_AWT();
        renameDialog.run();
        selectedButton.setUnhighlightedBorder();
        selectedButton.repaint();
        updateRefreshRenameButtons(pvDatasetInfo);
        pvDatasetInfo.setDate();
      }
      catch (Exception e)
      {
        MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }
  }

  /**
   * Older rename that also rebuilds the tab and renames the markup of the product view in the
   * viewer.
   */
  @Deprecated
  void renameSnapShot()
  {
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    if (selectedButton != null)
    {
      ProductViewDatasetInfo pvDatasetInfo = selectedButton.getPVDatasetInfo();
      TCComponentDataset pvDs = pvDatasetInfo.getPvDs();
      try
      {
        BOMLineViewer bomViewer = getBomViewer();
        ProductViewRenameDatasetDialog renameDialog = new ProductViewRenameDatasetDialog(this.viewerApp, pvDatasetInfo, this.tabbedPane, bomViewer);
        renameDialog.setLocationRelativeTo(this);
        renameDialog.run();
        this.tabbedPane.refreshIcons(true);
        if (bomViewer != null)
          bomViewer.renameSnapshotViewMarkup(pvDs);
        selectedButton.setUnhighlightedBorder();
        selectedButton.repaint();
        updateRefreshRenameButtons(pvDatasetInfo);
        pvDatasetInfo.setDate();
      }
      catch (Exception e)
      {
        MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }
  }

  /**
   * Creates the command registered as propertiesCommand from the actions registry, passing the
   * dataset and the desktop, and runs it modeless. Any failure is shown as an error.
   */
  private void showSnapShotProperties()
  {
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    if (selectedButton != null)
    {
      TCComponentDataset pvDs = selectedButton.getPVDatasetInfo().getPvDs();
      Registry actionsRegistry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
      try
      {
        ((AbstractAIFCommand)actionsRegistry.newInstanceFor("propertiesCommand", new Object[] { pvDs, this.viewerApp.getDesktop() })).executeModeless();
      }
      catch (Exception e)
      {
        MessageBox.post(e.getMessage(), this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }
  }

  @Deprecated
  public void validateTabs()
  {
    this.tabbedPane.validateTabs();
  }

  /**
   * Returns the BOM root of the tree table. A missing tree table fails with an exception that
   * callers must handle.
   */
  protected TCComponent getEndItem()
    throws Exception
  {
    getViewableTreeTable();
    return this.vbTreeTable.getBOMRoot();
  }

  /**
   * Takes the BOM line of the first selected tree node, or its plain component when there is no
   * BOM line. Returns null when nothing is selected.
   */
  protected TCComponent getAssociatedLine()
  {
    TCComponent component = null;
    AbstractViewableNode associatedNode = getAssociatedNode();
    if (associatedNode != null)
    {
      component = associatedNode.getBOMLine();
      if (component == null)
        component = associatedNode.getComponent();
    }
    return component;
  }

  /**
   * Errors while reading the selection are logged and give null.
   */
  protected AbstractViewableNode getAssociatedNode()
  {
    getViewableTreeTable();
    AbstractViewableNode node = null;
    try
    {
      AbstractViewableNode[] selectedNodes = this.vbTreeTable.getSelectedViewable();
      if ((selectedNodes != null) && (selectedNodes.length > 0))
        node = selectedNodes[0];
    }
    catch (Exception e)
    {
      Debug.println(e.toString());
      Debug.printStackTrace(e);
    }
    return node;
  }

  /**
   * Hides the dialog instead of disposing it. When the current user has views checked out, answer
   * 3 aborts the hide, answer 2 cancels all check-outs first, and any other answer hides while
   * keeping them.
   */
  public synchronized void putToSleep()
  {
    if (isAnyCheckoutSnapShot())
    {
      int answer = ConfirmationDialog.post(this.registry.getString("ProductViewDialog.confirmCancelCoTitle"), this.registry.getString("ProductViewDialog.CancelCheckOut"), true);
      if (answer == 3)
        return;
      if (answer == 2)
        cancelAllCheckoutSnapShot();
    }
    changeVisiblilty(false);
    this.iAmSleeping = true;
    // Forced false so the busy check does not reject actions after wakeUp, even if an operation
    // never reported its end.
    this.m_isBusy = false;
    if (this.vbTreeTable != null)
    {
      this.vbTreeTable.setIsInApplyProductView(false);
      this.vbTreeTable.setIsInCreateProductView(false);
      this.vbTreeTable.setVisibleLineInfo(null);
    }
  }

  /**
   * validateTabs_AWT rebuilds the tabs only when ProductViewDialogHolder.rootElementChangeFlag is
   * set. The perspective listener is attached again and records the current perspective anew.
   */
  public void wakeUp_AWT()
  {
    this.tabbedPane.validateTabs_AWT();
    changeVisiblilty(true);
    this.iAmSleeping = false;
    attachPerspectiveListener();
  }

  @Deprecated
  public void wakeUp()
  {
    validateTabs();
    changeVisiblilty(true);
    this.iAmSleeping = false;
    attachPerspectiveListener();
  }

  public boolean isSleeping()
  {
    return this.iAmSleeping;
  }

  /**
   * Popup for the tab area and the button rows: tab management, create, apply and delete, refresh
   * and rename, options, and the multi-selection toggle.
   */
  private iPopupMenu createPopupMenu()
  {
    iPopupMenu menu = new iPopupMenu();
    this.popNewTabButton = new JMenuItem(this.registry.getString("ProductViewPopup.NewTabButton"));
    this.popNewTabButton.setToolTipText(this.registry.getString("ProductViewDialog.newTabToolTip"));
    this.popNewTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.createNewTab_AWT();
      }
    });
    menu.add(this.popNewTabButton);
    this.popRefreshTabButton = new JMenuItem(this.registry.getString("ProductViewPopup.RefreshTabButton"));
    this.popRefreshTabButton.setToolTipText(this.registry.getString("ProductViewDialog.RefreshTabToolTip"));
    this.popRefreshTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.refreshTab();
      }
    });
    menu.add(this.popRefreshTabButton);
    this.popDeleteTabButton = new JMenuItem(this.registry.getString("ProductViewPopup.DeleteTabButton"));
    this.popDeleteTabButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteTabToolTip"));
    this.popDeleteTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.deleteTab();
      }
    });
    menu.add(this.popDeleteTabButton);
    this.popRefreshAllTabsButton = new JMenuItem(this.registry.getString("ProductViewPopup.RefreshAllTabButton"));
    this.popRefreshAllTabsButton.setToolTipText(this.registry.getString("ProductViewDialog.RefreshAllTabsToolTip"));
    this.popRefreshAllTabsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.refreshAllTabs();
      }
    });
    menu.add(this.popRefreshAllTabsButton);
    this.popDeleteAllTabButton = new JMenuItem(this.registry.getString("ProductViewPopup.DeleteAllTabButton"));
    this.popDeleteAllTabButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteAllTabToolTip"));
    this.popDeleteAllTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.tabbedPane.deleteAllTabs();
      }
    });
    menu.add(this.popDeleteAllTabButton);
    menu.addSeparator();
    this.popCreateSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.CreateSnapButton"));
    this.popCreateSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.createToolTip"));
    this.popCreateSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // The static flag is read at click time, so a preference reloaded later takes effect
        // without rebuilding the menu.
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.createProductView_PSES();
        else
          ProductViewTabbedDialog.this.invokeNewProductViewDialog();
      }
    });
    menu.add(this.popCreateSnapButton);
    this.popApplySnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.ApplySnapButton"));
    this.popApplySnapButton.setToolTipText(this.registry.getString("ProductViewDialog.applyToolTip"));
    this.popApplySnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.invokeProductView_AWT();
      }
    });
    menu.add(this.popApplySnapButton);
    this.popDeleteSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.DeleteSnapButton"));
    this.popDeleteSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteToolTip"));
    this.popDeleteSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.deleteSnapShot_AWT();
      }
    });
    menu.add(this.popDeleteSnapButton);
    menu.addSeparator();
    this.popRefreshSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.RefreshSnapButton"));
    this.popRefreshSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.refreshToolTip"));
    this.popRefreshSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.refreshProductView_PSES();
        else
          ProductViewTabbedDialog.this.refreshProductView_AWT();
      }
    });
    menu.add(this.popRefreshSnapButton);
    this.popRenameSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.RenameSnapButton"));
    this.popRenameSnapButton.setToolTipText(this.registry.getString("ProductViewPopup.renameToolTip"));
    this.popRenameSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.renameSnapShot_AWT();
      }
    });
    menu.add(this.popRenameSnapButton);
    menu.addSeparator();
    this.popOptionButton = new JMenuItem(this.registry.getString("ProductViewPopup.OptionButton"));
    this.popOptionButton.setToolTipText(this.registry.getString("ProductViewPopup.OptionToolTip"));
    this.popOptionButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.gotoPVOptionsPanel();
      }
    });
    menu.add(this.popOptionButton);
    // Starts in the state read from the cookie. PopupListener resyncs it before each show.
    this.popMultiSel = new JCheckBoxMenuItem(this.registry.getString("ProductViewDialog.MultiSelection"), this.multiSel);
    this.popMultiSel.setEnabled(true);
    // With a null default, a missing key leaves the item without a tooltip.
    String multiSelToolTip = this.registry.getString("ProductViewDialog.MultiSelectionToolTip", null);
    if (multiSelToolTip != null)
      this.popMultiSel.setToolTipText(multiSelToolTip);
    this.popMultiSel.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        int stateChange = event.getStateChange();
        // ItemEvent.SELECTED is 1, so any other state change turns multi-selection off.
        ProductViewTabbedDialog.this.multiSel = (stateChange == 1);
        ProductViewTabbedDialog.this.enableTabbedPaneMultipleSelection(ProductViewTabbedDialog.this.multiSel);
      }
    });
    menu.add(this.popMultiSel);
    menu.addSeparator();
    // Swing removes a component from its current parent before adding it, so popOptionButton moves
    // here and appears once. The menu ends with separator, multi-selection, separator, options.
    menu.add(this.popOptionButton);
    return menu;
  }

  /**
   * Popup for a right-clicked thumbnail, with actions on that product view. The send-to entry for
   * LV may be missing and is re-inserted later by IC_HiddenPerspectiveHandler.
   */
  private iPopupMenu createButtonPopupMenu()
  {
    iPopupMenu menu = new iPopupMenu();
    this.popButtonApplySnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.ApplySnapButton"));
    this.popButtonApplySnapButton.setToolTipText(this.registry.getString("ProductViewDialog.applyToolTip"));
    this.popButtonApplySnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.invokeProductView_AWT();
      }
    });
    menu.add(this.popButtonApplySnapButton);
    this.popButtonCreateSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.CreateSnapButton"));
    this.popButtonCreateSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.createToolTip"));
    this.popButtonCreateSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.createProductView_PSES();
        else
          ProductViewTabbedDialog.this.invokeNewProductViewDialog();
      }
    });
    menu.add(this.popButtonCreateSnapButton);
    this.popLoadMotionSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.popLoadMotionButton"));
    this.popLoadMotionSnapButton.setToolTipText(this.registry.getString("ProductViewPopup.motionToolTip"));
    this.popLoadMotionSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.loadMotionFiles_AWT();
      }
    });
    menu.add(this.popLoadMotionSnapButton);
    menu.addSeparator();
    this.popSendToLVButton = new JMenuItem(this.registry.getString("ProductViewPopup.popSendToLVButton"));
    this.popSendToLVButton.setToolTipText(this.registry.getString("ProductViewPopup.sendToLVToolTip"));
    this.popSendToLVButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.sendToLV();
      }
    });
    // the Lifecycle Viewer entry is only offered when that perspective is not hidden
    boolean lcvHidden = false;
    TCPreferenceService preferenceService = this.session.getPreferenceService();
    String[] hiddenPerspectives = preferenceService.getStringValues("HiddenPerspectives");
    // A null preference counts as no hidden perspectives. The match is exact and case-sensitive.
    for (String perspective : hiddenPerspectives != null ? hiddenPerspectives : new String[0])
      if ("LifecycleViewer".equals(perspective))
      {
        lcvHidden = true;
        break;
      }
    if (!lcvHidden)
      menu.add(this.popSendToLVButton);
    // This entry is always added. show_remove_LCV_menu uses its position as the place to put the
    // other send-to entry back.
    this.popSendToTcVisButton = new JMenuItem(this.registry.getString("ProductViewPopup.popSendToTcVisButton"));
    this.popSendToTcVisButton.setToolTipText(this.registry.getString("ProductViewPopup.sendToTcVisToolTip"));
    this.popSendToTcVisButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.sendToTcVis();
      }
    });
    menu.add(this.popSendToTcVisButton);
    menu.addSeparator();
    this.popButtonDeleteSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.DeleteSnapButton"));
    this.popButtonDeleteSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteToolTip"));
    this.popButtonDeleteSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.deleteSnapShot_AWT();
      }
    });
    menu.add(this.popButtonDeleteSnapButton);
    this.popButtonShowConfigurationButton = new JMenuItem(this.registry.getString("ProductViewPopup.ShowConfig"));
    this.popButtonShowConfigurationButton.setToolTipText(this.registry.getString("ProductViewPopup.ShowConfigToolTip"));
    this.popButtonShowConfigurationButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.showConfiguration();
      }
    });
    menu.add(this.popButtonShowConfigurationButton);
    // The listener refreshes the enabled state of the three check-in and check-out items each time
    // the pointer enters this submenu.
    this.popButtonCheckInOutButton = new JMenuLink(this.registry.getString("ProductViewPopup.CheckInOutButton"));
    this.popButtonCheckInOutButton.setRemoveAllWhenShown(false);
    ProductViewTabbedDialog.CheckInOutMenuItemMouseListener checkInOutListener = new ProductViewTabbedDialog.CheckInOutMenuItemMouseListener();
    this.popButtonCheckInOutButton.addMouseListener(checkInOutListener);
    this.popButtonCheckOutButton = new JMenuItem(this.registry.getString("ProductViewPopup.CheckOutButton"));
    this.popButtonCheckOutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.checkOutSnapShot();
      }
    });
    this.popButtonCheckInOutButton.add(this.popButtonCheckOutButton);
    this.popButtonCheckInButton = new JMenuItem(this.registry.getString("ProductViewPopup.CheckInButton"));
    this.popButtonCheckInButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.checkInSnapShot();
      }
    });
    this.popButtonCheckInOutButton.add(this.popButtonCheckInButton);
    this.popButtonCancelCheckOutButton = new JMenuItem(this.registry.getString("ProductViewPopup.CancelCheckOutButton"));
    this.popButtonCancelCheckOutButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.cancelCheckoutSnapShot();
      }
    });
    this.popButtonCheckInOutButton.add(this.popButtonCancelCheckOutButton);
    menu.add(this.popButtonCheckInOutButton);
    menu.addSeparator();
    this.popButtonRefreshSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.RefreshSnapButton"));
    this.popButtonRefreshSnapButton.setToolTipText(this.registry.getString("ProductViewDialog.refreshToolTip"));
    this.popButtonRefreshSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.refreshProductView_PSES();
        else
          ProductViewTabbedDialog.this.refreshProductView_AWT();
      }
    });
    menu.add(this.popButtonRefreshSnapButton);
    this.popButtonRenameSnapButton = new JMenuItem(this.registry.getString("ProductViewPopup.RenameSnapButton"));
    this.popButtonRenameSnapButton.setToolTipText(this.registry.getString("ProductViewPopup.renameToolTip"));
    this.popButtonRenameSnapButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.renameSnapShot_AWT();
      }
    });
    menu.add(this.popButtonRenameSnapButton);
    menu.addSeparator();
    this.popButtonPropertiesButton = new JMenuItem(this.registry.getString("ProductViewPopup.PropertiesButton"));
    this.popButtonPropertiesButton.setToolTipText(this.registry.getString("ProductViewPopup.propertiesToolTip"));
    this.popButtonPropertiesButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.showSnapShotProperties();
      }
    });
    menu.add(this.popButtonPropertiesButton);
    menu.addSeparator();
    this.popButtonOptionButton = new JMenuItem(this.registry.getString("ProductViewPopup.OptionButton"));
    this.popButtonOptionButton.setToolTipText(this.registry.getString("ProductViewPopup.OptionToolTip"));
    this.popButtonOptionButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.gotoPVOptionsPanel();
      }
    });
    menu.add(this.popButtonOptionButton);
    return menu;
  }

  /**
   * Creates every button and adds them to the two rows. Which optional buttons appear depends on
   * registry flags.
   */
  private void createButtons()
  {
    this.okButton = new JButton(this.registry.getString("ok"));
    this.okButton.setMnemonic(this.registry.getString("ok.MNEMONIC").charAt(0));
    this.okButton.setToolTipText(this.registry.getString("ProductViewDialog.okToolTip"));
    this.okButton.setEnabled(true);
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Starts the apply, which may only be queued, and hides the dialog without waiting for it.
        ProductViewTabbedDialog.this.invokeProductView_AWT();
        ProductViewTabbedDialog.this.putToSleep();
      }
    });
    this.applyButton = new JButton(this.registry.getString("apply"));
    this.applyButton.setMnemonic(this.registry.getString("apply.MNEMONIC").charAt(0));
    this.applyButton.setToolTipText(this.registry.getString("ProductViewDialog.applyToolTip"));
    this.applyButton.setEnabled(true);
    this.applyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.invokeProductView_AWT();
      }
    });
    this.cancelButton = new JButton(this.registry.getString("cancel"));
    this.cancelButton.setMnemonic(this.registry.getString("cancel.MNEMONIC").charAt(0));
    this.cancelButton.setToolTipText(this.registry.getString("ProductViewDialog.cancelToolTip"));
    this.cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.putToSleep();
      }
    });
    // 0 is DO_NOTHING_ON_CLOSE. Closing the window clicks cancel instead, so it is only hidden and
    // the check-out question still applies.
    setDefaultCloseOperation(0);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        ProductViewTabbedDialog.this.cancelButton.doClick();
      }
    });
    // Hidden from the start. When clicked it shows a modal message, stops the running operation
    // through fireStopOperation, and hides the dialog.
    this.stopButton = new JButton(this.registry.getString("stop"));
    this.stopButton.setVisible(false);
    this.stopButton.setMnemonic(this.registry.getString("stop.MNEMONIC").charAt(0));
    this.stopButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.stopButton.setText(ProductViewTabbedDialog.this.registry.getString("aborting"));
        ProductViewTabbedDialog.this.stopButton.setEnabled(false);
        MessageBox messageBox = new MessageBox(ProductViewTabbedDialog.this.registry.getString("aborted"), ProductViewTabbedDialog.this.registry.getString("aborted.TITLE"), 4);
        messageBox.setModal(true);
        messageBox.setVisible(true);
        ProductViewTabbedDialog.this.fireStopOperation();
        ProductViewTabbedDialog.this.putToSleep();
      }
    });
    this.newTabButton = new JButton(this.registry.getString("ProductViewDialog.newTabButton"));
    this.newTabButton.setEnabled(true);
    this.newTabButton.setToolTipText(this.registry.getString("ProductViewDialog.newTabToolTip"));
    this.newTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.createNewTab_AWT();
      }
    });
    this.deleteTabButton = new JButton(this.registry.getString("ProductViewDialog.deleteTabButton"));
    this.deleteTabButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteTabToolTip"));
    this.deleteTabButton.setEnabled(true);
    this.deleteTabButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.deleteTab();
      }
    });
    // A button shows its icon only when graphicalButtons is true and the icon key exists.
    // Otherwise it shows its registry label. Icon buttons get 1-pixel margins.
    boolean graphicalButtons = getRegistryBoolean("ProductViewDialog.graphicalButtons");
    String insertIcon = this.registry.getString("ProductViewDialog.insert.ICON");
    if ((graphicalButtons) && (insertIcon != null))
    {
      ImageIcon imageIcon = this.registry.getImageIcon("ProductViewDialog.insert.ICON");
      this.insertButton = new JButton(imageIcon);
      Insets insets = new Insets(1, 1, 1, 1);
      this.insertButton.setMargin(insets);
    }
    else
    {
      this.insertButton = new JButton(this.registry.getString("ProductViewDialog.insertButton"));
    }
    // Insert, refresh and delete start disabled. Refresh and delete are enabled once a thumbnail
    // is selected.
    this.insertButton.setEnabled(false);
    this.insertButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.createProductView_PSES();
        else
          ProductViewTabbedDialog.this.invokeNewProductViewDialog();
      }
    });
    String refreshIcon = this.registry.getString("ProductViewDialog.refresh.ICON");
    if ((graphicalButtons) && (refreshIcon != null))
    {
      ImageIcon imageIcon = this.registry.getImageIcon("ProductViewDialog.refresh.ICON");
      this.refreshButton = new JButton(imageIcon);
      Insets insets = new Insets(1, 1, 1, 1);
      this.refreshButton.setMargin(insets);
    }
    else
    {
      this.refreshButton = new JButton(this.registry.getString("ProductViewDialog.refreshButton"));
    }
    this.refreshButton.setToolTipText(this.registry.getString("ProductViewDialog.refreshToolTip"));
    this.refreshButton.setEnabled(false);
    this.refreshButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.refreshProductView_PSES();
        else
          ProductViewTabbedDialog.this.refreshProductView_AWT();
      }
    });
    String deleteIcon = this.registry.getString("ProductViewDialog.delete.ICON");
    if ((graphicalButtons) && (deleteIcon != null))
    {
      ImageIcon imageIcon = this.registry.getImageIcon("ProductViewDialog.delete.ICON");
      this.deleteButton = new JButton(imageIcon);
      Insets insets = new Insets(1, 1, 1, 1);
      this.deleteButton.setMargin(insets);
    }
    else
    {
      this.deleteButton = new JButton(this.registry.getString("ProductViewDialog.deleteButton"));
    }
    this.deleteButton.setToolTipText(this.registry.getString("ProductViewDialog.deleteToolTip"));
    this.deleteButton.setEnabled(false);
    this.deleteButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        ProductViewTabbedDialog.this.deleteSnapShot_AWT();
      }
    });
    String createIcon = this.registry.getString("ProductViewDialog.create.ICON");
    if ((graphicalButtons) && (createIcon != null))
    {
      ImageIcon imageIcon = this.registry.getImageIcon("ProductViewDialog.create.ICON");
      this.createButton = new JButton(imageIcon);
      Insets insets = new Insets(1, 1, 1, 1);
      this.createButton.setMargin(insets);
    }
    else
    {
      this.createButton = new JButton(this.registry.getString("ProductViewDialog.createButton"));
    }
    this.createButton.setToolTipText(this.registry.getString("ProductViewDialog.createToolTip"));
    this.createButton.setEnabled(true);
    this.createButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (ProductViewTabbedDialog.Product_View_Use_PSESession)
          ProductViewTabbedDialog.this.createProductView_PSES();
        else
          ProductViewTabbedDialog.this.invokeNewProductViewDialog();
      }
    });
    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
    this.buttonPane2.add(this.okButton, null);
    this.buttonPane2.add(this.applyButton, null);
    this.buttonPane2.add(this.cancelButton, null);
    JPanel actionPanel = new JPanel();
    actionPanel.add(this.createButton, null);
    actionPanel.add(this.deleteButton, null);
    actionPanel.add(this.refreshButton, null);
    // Each optional action button is added only when its registry flag reads "true".
    if (getRegistryBoolean("ProductViewDialog.useInsertButton"))
      actionPanel.add(this.insertButton, null);
    if (getRegistryBoolean("ProductViewDialog.useNewTabButton"))
      actionPanel.add(this.newTabButton, null);
    if (getRegistryBoolean("ProductViewDialog.useDeleteTabButton"))
      actionPanel.add(this.deleteTabButton, null);
    this.buttonPane1.add(actionPanel);
    if (getRegistryBoolean("ProductViewDialog.radioButtonsOnMainScreen"))
      this.buttonPane1.add(radioPanel);
  }

  /**
   * Only "true", in any letter case, gives true. A missing key or any other text gives false.
   */
  protected boolean getRegistryBoolean(String key)
  {
    boolean result = false;
    String value = this.registry.getString(key);
    if ((value != null) && (value.equalsIgnoreCase("true")))
      result = true;
    return result;
  }

  /**
   * Example: with a value of "abc" the parse fails, a debug line is written and defaultValue is
   * returned. A missing key returns defaultValue silently.
   */
  protected int getRegistryInteger(String key, int defaultValue)
  {
    int result = defaultValue;
    String value = this.registry.getString(key);
    if (value != null)
      try
      {
        result = Integer.parseInt(value);
      }
      catch (Exception e)
      {
        Debug.println("Registry value (" + key + ") not integer");
      }
    return result;
  }

  /**
   * Passing null for the line component makes the overload below derive it from associatedLine.
   */
  public ProductViewDatasetHelper getOrCreateDatasetHelper(AbstractBOMLineViewerApplication application, AbstractViewableTreeTable treeTable, AbstractViewableNode node, TCComponent associatedLine, TCComponent topLine)
  {
    return getOrCreateDatasetHelper(application, treeTable, node, associatedLine, null, topLine);
  }

  /**
   * The first helper created for a line component is reused for every later call with that key,
   * even when the other arguments differ.
   */
  public ProductViewDatasetHelper getOrCreateDatasetHelper(AbstractBOMLineViewerApplication application, AbstractViewableTreeTable treeTable, AbstractViewableNode node, TCComponent associatedLine, TCComponent lineComponent, TCComponent topLine)
  {
    if (lineComponent == null)
      lineComponent = ProductViewDatasetHelper.getLineComponent(associatedLine);
    ProductViewDatasetHelper helper = this.lineHelperMap.get(lineComponent);
    if (helper == null)
    {
      helper = new ProductViewDatasetHelper(application, treeTable, node, associatedLine, lineComponent, topLine);
      this.lineHelperMap.put(lineComponent, helper);
    }
    return helper;
  }

  /**
   * Always returns a new helper, but caches it only when the line component has none yet. The
   * caller may then hold a helper that is not in the map.
   */
  public ProductViewDatasetHelper createDatasetHelper_AWT(AbstractBOMLineViewerApplication application, TCComponent component)
  {
    ProductViewDatasetHelper helper = new ProductViewDatasetHelper(application);
    TCComponent lineComponent = ProductViewDatasetHelper.getLineComponent(component);
    if (!this.lineHelperMap.containsKey(lineComponent))
      this.lineHelperMap.put(lineComponent, helper);
    return helper;
  }

  /**
   * The flag is set even without a desktop. The cursor and the desktop's busy state change only
   * when a desktop exists.
   */
  public synchronized void setDialogBusy(boolean busy)
  {
    this.m_isBusy = busy;
    if (this.desktop != null)
      if (busy)
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.desktop.setBusy();
      }
      else
      {
        this.desktop.setIdle();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
  }

  /**
   * Resolved once and then kept. Only updateWithActiveViewableTreeTableAndViewer and
   * createProductView_PSES replace it later. A given bomLineViewer takes precedence over the
   * application's tree table.
   */
  private AbstractViewableTreeTable getViewableTreeTable()
  {
    if (this.vbTreeTable != null)
      return this.vbTreeTable;
    if (this.bomLineViewer != null)
      this.vbTreeTable = this.bomLineViewer.getAbsViewableTreeTable();
    else
      this.vbTreeTable = this.viewerApp.getAbstractViewableTreeTable();
    return this.vbTreeTable;
  }

  /**
   * True when the top-left corner lies inside the bounds of any configuration of any screen.
   * Example: with screens at x 0-1919 and 1920-3839, a location of (2500,100) counts as visible
   * and (5000,100) does not.
   */
  private boolean isAtDisplayableLocation()
  {
    boolean displayable = false;
    GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] screenDevices = graphicsEnvironment.getScreenDevices();
    for (GraphicsDevice device : screenDevices)
    {
      GraphicsConfiguration[] configurations = device.getConfigurations();
      for (GraphicsConfiguration configuration : configurations)
        if (configuration.getBounds().contains(getLocation()))
          displayable = true;
    }
    return displayable;
  }

  /**
   * An off-screen dialog is centered before it is shown. The viewer gets focus before setVisible,
   * on the event thread. Showing requires a non-null bomLineViewer.
   */
  public void changeVisiblilty(final boolean visibility)
  {
    if ((visibility) && (!isAtDisplayableLocation()))
      super.centerToScreen();
    if (!SwingUtilities.isEventDispatchThread())
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if (visibility)
            ProductViewTabbedDialog.this.bomLineViewer.getJtViewer().setViewInFocus();
          ProductViewTabbedDialog.this.setVisible(visibility);
        }
      });
    else
    {
      if (visibility)
        this.bomLineViewer.getJtViewer().setViewInFocus();
      setVisible(visibility);
    }
  }

  /**
   * The handler is registered on the SWT display thread and listens to the hidden-perspectives
   * preference topic and to the session-changed topic.
   */
  public void attachHiddenPerspectiveListener()
  {
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
    {
      public void run()
      {
        ProductViewTabbedDialog.this.m_eventHandlerReg = ClientEventDispatcher.addEventHandler(new ProductViewTabbedDialog.IC_HiddenPerspectiveHandler(), new String[] { "com/teamcenter/rac/kernel/TCPreferenceService/HiddenPerspectives", "com/teamcenter/rac/aifrcp/event/Session/Changed" });
      }
    });
  }

  /**
   * Also records the active perspective each time it runs. perspectiveActivated compares later
   * activations with it.
   */
  public void attachPerspectiveListener()
  {
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
    {
      public void run()
      {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(ProductViewTabbedDialog.this);
        ProductViewTabbedDialog.this.originalPerspectiveId = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
      }
    });
  }

  /**
   * Only activations matter to this dialog.
   */
  public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor descriptor, String changeId)
  {
  }

  // Hides the dialog while another perspective is active and restores it on return
  public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor descriptor)
  {
    // Another perspective hides the dialog. The flag records whether it was visible, so that
    // returning to the recorded perspective shows it again.
    if (!descriptor.getId().equals(this.originalPerspectiveId.getId()))
    {
      if (isVisible())
        this.isInvisibleDueToPerspectiveChange = true;
      else if (!this.isInvisibleDueToPerspectiveChange)
        this.isInvisibleDueToPerspectiveChange = false;
      changeVisiblilty(false);
    }
    else if (this.isInvisibleDueToPerspectiveChange)
    {
      changeVisiblilty(true);
      this.isInvisibleDueToPerspectiveChange = false;
    }
  }

  /**
   * Synchronous creation. It has no busy check of its own but holds the busy state throughout. If
   * creation returns a dataset and the icon refresh then fails, that dataset is deleted again.
   * Failures are shown under the snapshot error title.
   */
  private synchronized void createProductView_PSES()
  {
    try
    {
      setDialogBusy(true);
      TCComponentDataset dataset = null;
      ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
      // When unset, the tree table comes from the application rather than from bomLineViewer.
      if (this.vbTreeTable == null)
        this.vbTreeTable = this.viewerApp.getAbstractViewableTreeTable();
      // true derives the helper from the tab's associated line, as in createProductView_AWT.
      this.dsetHelper = selectedPanel.getPVDatasetHelper(true);
      try
      {
        BOMLineViewer bomViewer = getBomViewer();
        dataset = this.dsetHelper.CreateOrUpdateProductView(null, null, null, bomViewer);
        this.tabbedPane.refreshIcons_AWT(selectedPanel, false, true);
        repaint();
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), this.registry.getString("snapShotErrorTitle"), MessageBox.ERROR);
        // dataset is non-null here only when CreateOrUpdateProductView returned before the
        // failure.
        try
        {
          if (dataset != null)
            dataset.delete();
        }
        catch (Exception e1)
        {
          Debug.println(e1.toString());
          Debug.printStackTrace(e1);
        }
      }
    }
    catch (Exception e)
    {
      Debug.println(e.toString());
      Debug.printStackTrace(e);
    }
    finally
    {
      setDialogBusy(false);
    }
  }

  /**
   * An exception from the intervention check is logged and the refresh goes on. Errors during the
   * update are reported in a message.
   */
  private synchronized void refreshProductView_PSES()
  {
    ProductViewTabbedDialog.snappyThumbButton selectedButton = this.tabbedPane.getSelectedButton();
    ProductViewTabbedDialog.InternalPanel selectedPanel = this.tabbedPane.getSelectedInternalPanel();
    if ((selectedButton == null) || (selectedPanel == null))
      return;
    try
    {
      // A veto returns before the busy state is set. An exception from the check is only logged
      // and the refresh continues.
      if (!new PVViewToggleIntervention(this.session, this.vbTreeTable.getBOMWindow()).isOkToProceedWithCreation())
        return;
    }
    catch (TCException e)
    {
      Logger.getLogger(ProductViewTabbedDialog.class).error(e.getLocalizedMessage(), e);
    }
    setDialogBusy(true);
    ProductViewDatasetInfo info = selectedButton.pvDsInfo;
    ProductViewDatasetHelper helper = selectedPanel.getPVDatasetHelper(false);
    try
    {
      BOMLineViewer bomViewer = getBomViewer();
      // Passing the existing dataset updates that product view in place.
      helper.CreateOrUpdateProductView(info.pvDs, null, null, bomViewer);
      info.getThumbnailFile();
      this.tabbedPane.refreshIcons_AWT(selectedPanel, false, false);
      repaint();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
      MessageBox.post(e.getMessage(), this.registry.getString("snapShotErrorTitle"), MessageBox.ERROR);
    }
    finally
    {
      setDialogBusy(false);
    }
  }

  /**
   * The first tree table registered for a local top line is kept. Later calls with the same line
   * change nothing.
   */
  public void setLocalTopLineToViewableTreeTable(TCComponent localTopLine, AbstractViewableTreeTable treeTable)
  {
    if (!this.m_LTLine2VbTree.containsKey(localTopLine))
      this.m_LTLine2VbTree.put(localTopLine, treeTable);
  }

  /**
   * The local top line of the info takes precedence over the helper's associated line. Returns
   * false and leaves both fields unchanged when neither is given or the line has no registered
   * tree table.
   */
  private boolean updateWithActiveViewableTreeTableAndViewer(ProductViewDatasetInfo info, ProductViewDatasetHelper helper)
  {
    TCComponent localTopLine;
    if (info != null)
      localTopLine = info.getLocalTopLine();
    else if (helper != null)
      localTopLine = helper.getAssociatedLine();
    else
      return false;
    AbstractViewableTreeTable treeTable = this.m_LTLine2VbTree.get(localTopLine);
    if (treeTable == null)
      return false;
    this.vbTreeTable = treeTable;
    this.bomLineViewer = ((BOMLineViewer)this.vbTreeTable.getViewer());
    return true;
  }

  /**
   * Keeps the send-to entry for LV in step with the hidden-perspectives preference.
   */
  class IC_HiddenPerspectiveHandler
    implements EventHandler
  {
    IC_HiddenPerspectiveHandler()
    {
    }

    /**
     * A preference change carries its new values in the event property "new". A session change
     * re-reads the preference instead.
     */
    public void handleEvent(Event event)
    {
      String topic = event.getTopic();
      if ("com/teamcenter/rac/kernel/TCPreferenceService/HiddenPerspectives".equals(topic))
        show_remove_LCV_menu((String[])event.getProperty("new"));
      else if ("com/teamcenter/rac/aifrcp/event/Session/Changed".equals(topic))
        show_remove_LCV_menu(ProductViewTabbedDialog.this.session.getPreferenceService().getStringValues("HiddenPerspectives"));
    }

    // Removes or re-inserts the Lifecycle Viewer menu entry depending on the hidden perspectives
    private void show_remove_LCV_menu(String[] hiddenPerspectives)
    {
      // A null list leaves the menu as it is. Example: a list with LifecycleViewer removes the
      // entry. A later empty list puts it back just before the TcVis entry, and not at all if that
      // entry is missing.
      if (hiddenPerspectives != null)
      {
        boolean lcvHidden = false;
        for (String perspective : hiddenPerspectives)
          if ("LifecycleViewer".equals(perspective))
          {
            lcvHidden = true;
            // The menu is changed on the event thread. Events delivered on another thread post the
            // change instead.
            Runnable removeEntry = new Runnable()
            {
              public void run()
              {
                if (ProductViewTabbedDialog.this.buttonPopup.getComponentIndex(ProductViewTabbedDialog.this.popSendToLVButton) != -1)
                  ProductViewTabbedDialog.this.buttonPopup.remove(ProductViewTabbedDialog.this.popSendToLVButton);
              }
            };
            if (SwingUtilities.isEventDispatchThread())
              removeEntry.run();
            else
              SwingUtilities.invokeLater(removeEntry);
          }
        if (!lcvHidden)
        {
          Runnable insertEntry = new Runnable()
          {
            public void run()
            {
              // Inserting only when the entry is absent keeps repeated events from adding it
              // twice.
              if (ProductViewTabbedDialog.this.buttonPopup.getComponentIndex(ProductViewTabbedDialog.this.popSendToLVButton) == -1)
              {
                int tcVisIndex = ProductViewTabbedDialog.this.buttonPopup.getComponentIndex(ProductViewTabbedDialog.this.popSendToTcVisButton);
                if (tcVisIndex != -1)
                  ProductViewTabbedDialog.this.buttonPopup.insert(ProductViewTabbedDialog.this.popSendToLVButton, tcVisIndex);
              }
            }
          };
          if (SwingUtilities.isEventDispatchThread())
            insertEntry.run();
          else
            SwingUtilities.invokeLater(insertEntry);
        }
      }
    }
  }

  /**
   * The content of one tab. It holds the lines that identify the tab, its thumbnail buttons in a
   * ButtonGroup, and the selection state. As ActionListener of every button it updates highlights
   * and the dialog's buttons.
   */
  class InternalPanel extends JPanel
    implements ActionListener
  {
    private TCComponent topLine;
    private TCComponent associatedLine;
    private AbstractViewableNode associatedNode;
    private TCComponent lineComponent;
    private ButtonGroup butGroup;
    private ProductViewTabbedDialog.snappyThumbButton selectedButton;
    private ProductViewTabbedDialog.snappyThumbButton rightClickSelectedButton;
    /**
     * Buttons in selection order. In single-selection mode it holds at most one after a click.
     */
    private Vector selectedButtons;
    private boolean isMultiSel;
    private String paneName;

    /**
     * A null line component is derived from the associated line.
     */
    public InternalPanel(TCComponent associatedLine, TCComponent topLine, AbstractViewableNode associatedNode, TCComponent lineComponent, String paneName)
    {
      this.topLine = topLine;
      this.associatedLine = associatedLine;
      if (lineComponent == null)
        this.lineComponent = ProductViewDatasetHelper.getLineComponent(associatedLine);
      else
        this.lineComponent = lineComponent;
      this.associatedNode = associatedNode;
      this.butGroup = new ButtonGroup();
      this.selectedButtons = new Vector();
      this.isMultiSel = false;
      this.paneName = paneName;
    }

    public void addToSelectedButtons(ProductViewTabbedDialog.snappyThumbButton button)
    {
      this.selectedButtons.add(button);
    }

    public void removeFromSelectedButtons(Object button)
    {
      this.selectedButtons.remove(button);
    }

    /**
     * The button must not be null. In single-selection mode the other highlights and the selection
     * list are cleared first; the button itself is not added to the list here.
     */
    public void setSelectedButton(ProductViewTabbedDialog.snappyThumbButton button)
    {
      this.selectedButton = button;
      if (!this.isMultiSel)
        unhighlightAllButtons();
      this.selectedButton.setHighlightedBorder();
    }

    public ProductViewTabbedDialog.snappyThumbButton getSelectedButton()
    {
      return this.selectedButton;
    }

    /**
     * The source is always a snappyThumbButton, because the panel is registered only on those.
     */
    public void actionPerformed(ActionEvent event)
    {
      this.selectedButton = ((ProductViewTabbedDialog.snappyThumbButton)event.getSource());
      if (this.isMultiSel)
      {
        // toggle the clicked button in multiple selection mode
        if (this.selectedButton.is_selected)
        {
          // A click on a highlighted button clears it. When the last one is cleared, the selection
          // becomes null and the dialog's buttons are disabled.
          this.selectedButton.setUnhighlightedBorder();
          if (this.selectedButtons.contains(this.selectedButton)) {
            removeFromSelectedButtons(this.selectedButton);
          }
        }
        else {
          this.selectedButton.setHighlightedBorder();
          if (!this.selectedButtons.contains(this.selectedButton)) {
            addToSelectedButtons(this.selectedButton);
          }
        }
        if (this.selectedButtons.size() > 0)
        {
          ProductViewTabbedDialog.this.updateRefreshRenameButtons(this.selectedButton.getPVDatasetInfo());
          ProductViewTabbedDialog.this.enableButtons(true);
        }
        else
        {
          this.selectedButton = null;
          ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
          ProductViewTabbedDialog.this.enableButtons(false);
        }
      }
      else
      {
        // Single-selection mode: every other highlight is cleared and the list is reset to this
        // one button.
        unhighlightAllButtons();
        this.selectedButton.setHighlightedBorder();
        if (!this.selectedButtons.contains(this.selectedButton))
          addToSelectedButtons(this.selectedButton);
        ProductViewTabbedDialog.this.updateRefreshRenameButtons(this.selectedButton.getPVDatasetInfo());
      }
    }

    public Vector getSelectedButtons()
    {
      return this.selectedButtons;
    }

    /**
     * Counts the buttons in the group, so it stays correct only while the group and the panel are
     * emptied together, as removeAll does.
     */
    public int getNumberOfButtons()
    {
      if (this.butGroup != null)
        return this.butGroup.getButtonCount();
      return 0;
    }

    /**
     * Also empties the selection list. Each button recomputes its border from its check-out state.
     */
    protected void unhighlightAllButtons()
    {
      Enumeration elements = this.butGroup.getElements();
      try
      {
        this.selectedButtons.clear();
        while (elements.hasMoreElements())
          ((ProductViewTabbedDialog.snappyThumbButton)elements.nextElement()).setUnhighlightedBorder();
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
      }
    }

    /**
     * The group gives the usual radio model. The visible highlight is tracked separately by the
     * border and is_selected.
     */
    public void addButton(JRadioButton button)
    {
      this.butGroup.add(button);
      add(button);
    }

    public ButtonGroup getButtonGroup()
    {
      return this.butGroup;
    }

    public TCComponent getTopLine()
    {
      return this.topLine;
    }

    public TCComponent getAssociatedLine()
    {
      return this.associatedLine;
    }

    public AbstractViewableNode getAssociatedNode()
    {
      return this.associatedNode;
    }

    public AbstractBOMLineViewerApplication getMppApp()
    {
      return ProductViewTabbedDialog.this.viewerApp;
    }

    /**
     * Unchanged values return at once. Leaving multi-selection clears every highlight and the
     * list.
     */
    public void enableMultipleSelection(boolean isMultiSel)
    {
      if (isMultiSel == this.isMultiSel)
        return;
      this.isMultiSel = isMultiSel;
      if (!this.isMultiSel)
        unhighlightAllButtons();
    }

    public TCComponent getLineComponent()
    {
      return this.lineComponent;
    }

    public boolean isMultiSelectOn()
    {
      return this.isMultiSel;
    }

    /**
     * In single-selection mode the previously right-clicked button loses its highlight.
     */
    public void setRightClickSelected(ProductViewTabbedDialog.snappyThumbButton button)
    {
      if ((this.rightClickSelectedButton != null) && (!isMultiSelectOn()))
        this.rightClickSelectedButton.setUnhighlightedBorder();
      this.rightClickSelectedButton = button;
    }

    public ProductViewTabbedDialog.snappyThumbButton getRightClickSelected()
    {
      return this.rightClickSelectedButton;
    }

    /**
     * true derives the line component and the name from the associated line; false uses the tab's
     * stored line component and its title. Each call overwrites associatedLineName on the cached
     * helper, which keeps the last caller's value.
     */
    public ProductViewDatasetHelper getPVDatasetHelper(boolean fromAssociatedLine)
    {
      TCComponent topLine = getTopLine();
      TCComponent associatedLine = getAssociatedLine();
      TCComponent lineComponent;
      AbstractViewableNode associatedNode = getAssociatedNode();
      ProductViewTabbedDialog.this.getViewableTreeTable();
      if (fromAssociatedLine)
        lineComponent = ProductViewDatasetHelper.getLineComponent(associatedLine);
      else
        lineComponent = getLineComponent();
      String associatedLineName;
      if (fromAssociatedLine)
        associatedLineName = ProductViewDatasetHelper.getAssociatedLineName(associatedLine);
      else
        associatedLineName = getPaneName();
      ProductViewDatasetHelper helper = ProductViewTabbedDialog.this.getOrCreateDatasetHelper(ProductViewTabbedDialog.this.viewerApp, ProductViewTabbedDialog.this.vbTreeTable, associatedNode, associatedLine, lineComponent, topLine);
      helper.associatedLineName = associatedLineName;
      return helper;
    }

    public String getPaneName()
    {
      return this.paneName;
    }

    /**
     * Removes the child components and then takes from this group every button of every tab, which
     * includes this tab's own. getNumberOfButtons then counts only the buttons added afterwards.
     */
    public void removeAll()
    {
      super.removeAll();
      ArrayList allButtons = ProductViewTabbedDialog.this.tabbedPane.getAllSnapshotButtons();
      for (int i = 0; i < allButtons.size(); i++)
      {
        AbstractButton button = (AbstractButton)allButtons.get(i);
        this.butGroup.remove(button);
      }
    }
  }

  /**
   * Uses the selected button of the current tab. With no selection the items keep their last
   * state.
   */
  private class CheckInOutMenuItemMouseListener extends MouseAdapter
  {
    private CheckInOutMenuItemMouseListener()
    {
    }

    public void mouseEntered(MouseEvent event)
    {
      ProductViewTabbedDialog.snappyThumbButton selectedButton = ProductViewTabbedDialog.this.tabbedPane.getSelectedInternalPanel().getSelectedButton();
      if (selectedButton != null)
        ProductViewTabbedDialog.this.updateCheckInOutMenu(selectedButton.getPVDatasetInfo());
    }
  }

  /**
   * Checks and changes the check-out state of product view datasets. isCheckedOut is true for a
   * check-out by any user. The two actions run modal commands, return true only when the dialog
   * result is 0, and wrap any exception in a TCException.
   */
  private class CheckInOutHelper extends ViewEditHelper
  {
    public CheckInOutHelper(TCSession session)
    {
      super(session);
    }

    public boolean isCheckedOut(TCComponent component)
    {
      return component.isCheckedOut();
    }

    public boolean checkOutSnapshots(TCComponent[] components)
      throws TCException
    {
      ReserveCommand reserveCommand = null;
      try
      {
        reserveCommand = new ReserveCommand(components, AIFDesktop.getActiveDesktop().getFrame());
        reserveCommand.executeModal();
        int result = reserveCommand.dialogResult();
        if (result == 0)
          return true;
        return false;
      }
      catch (Exception e)
      {
        throw new TCException(e);
      }
    }

    public boolean cancelCheckedOutSnapshots(TCComponent[] components)
      throws TCException
    {
      CancelCheckOutCommand cancelCommand = null;
      try
      {
        cancelCommand = new CancelCheckOutCommand(AIFDesktop.getActiveDesktop().getFrame(), components);
        cancelCommand.executeModal();
        int result = cancelCommand.dialogResult();
        if (result == 0)
          return true;
        return false;
      }
      catch (Exception e)
      {
        throw new TCException(e);
      }
    }
  }

  /**
   * Checks both press and release because the popup trigger comes on a different event on
   * different platforms.
   */
  private class PopupListener extends MouseAdapter
  {
    private PopupListener()
    {
    }

    public void mousePressed(MouseEvent event)
    {
      maybeShowPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
      maybeShowPopup(event);
    }

    private void maybeShowPopup(MouseEvent event)
    {
      if (event.isPopupTrigger())
      {
        // Resyncs the checkbox with multiSel before the menu opens.
        ProductViewTabbedDialog.this.popMultiSel.setSelected(ProductViewTabbedDialog.this.multiSel);
        ProductViewTabbedDialog.this.popup.setOpaque(true);
        ProductViewTabbedDialog.this.popup.show(event.getComponent(), event.getX(), event.getY());
        Rectangle visibleRect = ProductViewTabbedDialog.this.popup.getVisibleRect();
        ProductViewTabbedDialog.this.popup.paintImmediately(visibleRect);
      }
    }
  }

  /**
   * Mouse handling for one thumbnail button. A double click applies, and also hides when
   * doubleClickIsLikeOk is "true". A popup trigger selects the button and opens buttonPopup.
   */
  private class myMouseListen
    implements MouseListener
  {
    private myMouseListen()
    {
    }

    public void mouseClicked(MouseEvent event)
    {
      if (event.isPopupTrigger())
        maybeShowPopup(event);
      else
      {
        if (event.getClickCount() > 1)
        {
          ProductViewTabbedDialog.this.invokeProductView_AWT();
          if (ProductViewTabbedDialog.this.getRegistryBoolean("ProductViewDialog.doubleClickIsLikeOk"))
            ProductViewTabbedDialog.this.putToSleep();
        }
        // In single-selection mode any click enables the action buttons. In multi-selection mode
        // actionPerformed has already set them.
        if (!ProductViewTabbedDialog.this.tabbedPane.getSelectedInternalPanel().isMultiSelectOn())
          ProductViewTabbedDialog.this.enableButtons(true);
      }
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event)
    {
      maybeShowPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
      ProductViewTabbedDialog.InternalPanel selectedPanel = ProductViewTabbedDialog.this.tabbedPane.getSelectedInternalPanel();
      // In single-selection mode the right-click marker and this button's list entry are cleared
      // first. maybeShowPopup below marks and selects the button again when the release is the
      // trigger.
      if ((event.isPopupTrigger()) && (!selectedPanel.isMultiSelectOn()))
      {
        selectedPanel.setRightClickSelected(null);
        selectedPanel.removeFromSelectedButtons(event.getSource());
      }
      // Without any selection the marker is dropped and apply, delete, refresh and rename are
      // disabled.
      if ((selectedPanel.getSelectedButton() == null) && (selectedPanel.getSelectedButtons().size() == 0))
      {
        selectedPanel.setRightClickSelected(null);
        ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
        ProductViewTabbedDialog.this.enableButtons(false);
      }
      maybeShowPopup(event);
    }

    /**
     * A right-click selects the button, highlights it, updates refresh, rename and the motion
     * entry for its product view, and then opens buttonPopup.
     */
    private void maybeShowPopup(MouseEvent event)
    {
      if (event.isPopupTrigger())
      {
        ProductViewTabbedDialog.InternalPanel selectedPanel = ProductViewTabbedDialog.this.tabbedPane.getSelectedInternalPanel();
        ProductViewTabbedDialog.snappyThumbButton source = (ProductViewTabbedDialog.snappyThumbButton)event.getSource();
        selectedPanel.setRightClickSelected(source);
        selectedPanel.setSelectedButton(source);
        ProductViewTabbedDialog.this.enableButtons(true);
        ProductViewTabbedDialog.this.updateRefreshRenameButtons(source.getPVDatasetInfo());
        ProductViewTabbedDialog.this.updateLoadMotionFileButton(source.getPVDatasetInfo());
        ProductViewTabbedDialog.this.buttonPopup.setOpaque(true);
        ProductViewTabbedDialog.this.buttonPopup.show(event.getComponent(), event.getX(), event.getY());
        Rectangle visibleRect = ProductViewTabbedDialog.this.popup.getVisibleRect();
        ProductViewTabbedDialog.this.buttonPopup.paintImmediately(visibleRect);
      }
    }
  }

  /**
   * 1 is JTabbedPane.TOP. Each tab holds a JScrollPane whose view is an InternalPanel.
   */
  class snappyTabbedPane extends JTabbedPane
  {
    public snappyTabbedPane(AbstractBOMLineViewerApplication application)
    {
      super(1);
      addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent event)
        {
          // On every tab switch the selected button of the new tab is highlighted again, the
          // buttons follow whether one exists, and multiSel is reapplied to that tab.
          ProductViewTabbedDialog.snappyThumbButton selectedButton = ProductViewTabbedDialog.snappyTabbedPane.this.getSelectedButton();
          if (selectedButton == null)
          {
            ProductViewTabbedDialog.this.enableButtons(false);
            ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
          }
          else
          {
            selectedButton.setHighlightedBorder();
            ProductViewTabbedDialog.this.enableButtons(true);
            ProductViewTabbedDialog.this.updateRefreshRenameButtons(selectedButton.getPVDatasetInfo());
          }
          ProductViewTabbedDialog.this.enableTabbedPaneMultipleSelection(ProductViewTabbedDialog.this.multiSel);
          ProductViewTabbedDialog.this.updatePanel();
        }
      });
      setMinimumSize(new Dimension(60, 100));
    }

    public ProductViewTabbedDialog.snappyThumbButton getSelectedButton()
    {
      ProductViewTabbedDialog.InternalPanel selectedPanel = getSelectedInternalPanel();
      ProductViewTabbedDialog.snappyThumbButton selectedButton = null;
      if (selectedPanel != null)
        selectedButton = selectedPanel.getSelectedButton();
      return selectedButton;
    }

    public Vector getSelectedButtons()
    {
      ProductViewTabbedDialog.InternalPanel selectedPanel = getSelectedInternalPanel();
      Vector selectedButtons = null;
      if (selectedPanel != null)
        selectedButtons = selectedPanel.getSelectedButtons();
      return selectedButtons;
    }

    /**
     * Clears every tab and every cached helper, then disables the tab-dependent items.
     */
    public void deleteAllTabs()
    {
      removeAll();
      ProductViewTabbedDialog.this.lineHelperMap.clear();
      ProductViewTabbedDialog.this.tabButtonEnables(false);
    }

    public void deleteTab()
    {
      try
      {
        // The cached helper of the tab's line component is dropped before the tab goes away.
        TCComponent lineComponent = getSelectedInternalPanel().getLineComponent();
        if (ProductViewTabbedDialog.this.lineHelperMap.containsKey(lineComponent))
          ProductViewTabbedDialog.this.lineHelperMap.remove(lineComponent);
        // Deleting the last tab goes through deleteAllTabs so that the cache is cleared and the
        // items are disabled as well.
        if (getTabCount() == 1)
        {
          deleteAllTabs();
        }
        else
        {
          remove(getSelectedIndex());
          if (getTabCount() < 1)
            ProductViewTabbedDialog.this.tabButtonEnables(false);
        }
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }

    /**
     * Rebuilds only when the static ProductViewDialogHolder.rootElementChangeFlag is set, and then
     * resets it. The single tab is rebuilt from dsetHelper and newTabName, and an exception also
     * ends in a rebuild.
     */
    public synchronized void validateTabs_AWT()
    {
      try
      {
        if (ProductViewDialogHolder.rootElementChangeFlag)
        {
          removeAll();
          createTab_AWT(ProductViewTabbedDialog.this.dsetHelper, ProductViewTabbedDialog.this.newTabName);
          ProductViewDialogHolder.rootElementChangeFlag = false;
        }
      }
      catch (Exception e)
      {
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
        removeAll();
        createTab_AWT(ProductViewTabbedDialog.this.dsetHelper, ProductViewTabbedDialog.this.newTabName);
      }
    }

    /**
     * Older check that compares the current BOM root with the tab's top line by reference and
     * rebuilds on any difference.
     */
    @Deprecated
    public void validateTabs()
    {
      try
      {
        TCComponent endItem = ProductViewTabbedDialog.this.getEndItem();
        ProductViewTabbedDialog.InternalPanel selectedPanel = getSelectedInternalPanel();
        if ((selectedPanel != null) && (endItem != selectedPanel.getTopLine()))
        {
          removeAll();
          createTab();
        }
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
        removeAll();
        createTab();
      }
    }

    /**
     * The local top line is mapped to the helper's tree table even when a tab with that title
     * already exists; that existing tab is simply selected. A null helper adds nothing, and a
     * helper without an associated node posts the no-selection error.
     */
    public synchronized void createTab_AWT(ProductViewDatasetHelper helper, String tabName)
    {
      try
      {
        if (helper == null)
          return;
        TCComponent topLevelLine = helper.getTopLevelLine();
        TCComponent associatedLine = helper.getAssociatedLine();
        TCComponent lineComponent = helper.getLineComponent();
        AbstractViewableNode associatedNode = helper.getAssociatedNode();
        if (associatedNode == null)
        {
          MessageBox.post(ProductViewTabbedDialog.this.registry.getString("ProductViewPane.noSelectError"), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
          return;
        }
        ProductViewTabbedDialog.this.setLocalTopLineToViewableTreeTable(associatedLine, helper.getViewableTreeTable());
        int existingTab = getTabWithName(tabName);
        if (existingTab > -1)
        {
          setSelectedIndex(existingTab);
          return;
        }
        ProductViewTabbedDialog.InternalPanel panel = new ProductViewTabbedDialog.InternalPanel(associatedLine, topLevelLine, associatedNode, lineComponent, tabName);
        // Layout comes from the registry: a flow layout, or a grid whose column count defaults to
        // 8.
        if (ProductViewTabbedDialog.this.getRegistryBoolean("ProductViewDialog.useFlowLayout"))
        {
          panel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        }
        else
        {
          // Example: with 8 columns and 19 product views, GridLayout(0, 8) gives 3 rows and the
          // last row holds 3 buttons.
          int columns = ProductViewTabbedDialog.this.getRegistryInteger("ProductViewDialog.numberOfColumnsOfIcons", 8);
          panel.setLayout(new GridLayout(0, columns));
        }
        JScrollPane scrollPane = new JScrollPane(panel);
        addIcons_AWT(panel, associatedNode, associatedLine, topLevelLine, true, true);
        // The count before addTab is the index of the new tab, which is then selected.
        int tabCount = getTabCount();
        addTab(tabName, scrollPane);
        setSelectedIndex(tabCount);
        // A new tab starts with nothing selected, so the actions stay disabled until a thumbnail
        // is picked.
        ProductViewTabbedDialog.this.enableButtons(false);
        ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
        ProductViewTabbedDialog.this.tabButtonEnables(true);
      }
      catch (ProductViewException e)
      {
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }

    /**
     * Older path that reads the end item and the associated line from the tree table and names the
     * tab after the associated line.
     */
    @Deprecated
    public void createTab()
    {
      try
      {
        TCComponent endItem = ProductViewTabbedDialog.this.getEndItem();
        TCComponent associatedLine = ProductViewTabbedDialog.this.getAssociatedLine();
        AbstractViewableNode associatedNode = ProductViewTabbedDialog.this.getAssociatedNode();
        if (associatedNode == null)
        {
          MessageBox.post(ProductViewTabbedDialog.this.registry.getString("ProductViewPane.noSelectError"), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
          return;
        }
        String associatedLineName = ProductViewDatasetHelper.getAssociatedLineName(associatedLine);
        int existingTab = getTabWithName(associatedLineName);
        if (existingTab > -1)
        {
          setSelectedIndex(existingTab);
          return;
        }
        ProductViewTabbedDialog.InternalPanel panel = new ProductViewTabbedDialog.InternalPanel(associatedLine, endItem, associatedNode, null, associatedLineName);
        if (ProductViewTabbedDialog.this.getRegistryBoolean("ProductViewDialog.useFlowLayout"))
        {
          panel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 2));
        }
        else
        {
          int columns = ProductViewTabbedDialog.this.getRegistryInteger("ProductViewDialog.numberOfColumnsOfIcons", 8);
          panel.setLayout(new GridLayout(0, columns));
        }
        JScrollPane scrollPane = new JScrollPane(panel);
        addIcons(panel, associatedNode, associatedLine, endItem, true);
        int tabCount = getTabCount();
        addTab(associatedLineName, scrollPane);
        setSelectedIndex(tabCount);
        ProductViewTabbedDialog.this.enableButtons(false);
        ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
        ProductViewTabbedDialog.this.tabButtonEnables(true);
      }
      catch (ProductViewException e)
      {
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
      catch (Exception e)
      {
        Debug.println(e.toString());
        Debug.printStackTrace(e);
        MessageBox.post(e.getMessage(), ProductViewTabbedDialog.this.registry.getString("ProductViewErrorTitle"), MessageBox.ERROR);
      }
    }

    /**
     * Empties the panel, its selection and its right-click marker, then adds buttons from the
     * helper chosen by fromAssociatedLine. The actions are disabled afterwards because no button
     * is selected.
     */
    public void refreshIcons_AWT(ProductViewTabbedDialog.InternalPanel panel, boolean sort, boolean fromAssociatedLine)
      throws Exception
    {
      panel.removeAll();
      panel.getSelectedButtons().clear();
      panel.setRightClickSelected(null);
      addIcons_AWT(panel, panel.getAssociatedNode(), panel.getAssociatedLine(), panel.getTopLine(), sort, fromAssociatedLine);
      if (panel.getNumberOfButtons() == 1)
        panel.updateUI();
      repaint();
      ProductViewTabbedDialog.this.enableButtons(false);
      ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
    }

    /**
     * Same as refreshIcons_AWT, for the selected tab, with the helper from
     * getOrCreateDatasetHelper and the tab's stored line component.
     */
    public void refreshIcons(boolean sort)
      throws Exception
    {
      ProductViewTabbedDialog.InternalPanel selectedPanel = getSelectedInternalPanel();
      selectedPanel.removeAll();
      selectedPanel.getSelectedButtons().clear();
      selectedPanel.setRightClickSelected(null);
      addIcons(selectedPanel, selectedPanel.getAssociatedNode(), selectedPanel.getAssociatedLine(), selectedPanel.getTopLine(), sort);
      if (selectedPanel.getNumberOfButtons() == 1)
        selectedPanel.updateUI();
      repaint();
      ProductViewTabbedDialog.this.enableButtons(false);
      ProductViewTabbedDialog.this.updateRefreshRenameButtons(null);
    }

    /**
     * Returns null when no tab is selected.
     */
    public ProductViewTabbedDialog.InternalPanel getSelectedInternalPanel()
    {
      ProductViewTabbedDialog.InternalPanel panel = null;
      JScrollPane scrollPane = (JScrollPane)getSelectedComponent();
      if (scrollPane != null)
        panel = (ProductViewTabbedDialog.InternalPanel)scrollPane.getViewport().getView();
      return panel;
    }

    /**
     * Buttons in tab order, then in the order of each group.
     */
    public ArrayList<ProductViewTabbedDialog.snappyThumbButton> getAllSnapshotButtons()
    {
      ArrayList buttons = new ArrayList();
      int tabCount = getTabCount();
      for (int i = 0; i < tabCount; i++)
      {
        Object unused = null;
        JScrollPane scrollPane = (JScrollPane)getComponentAt(i);
        if (scrollPane != null)
        {
          ProductViewTabbedDialog.InternalPanel panel = (ProductViewTabbedDialog.InternalPanel)scrollPane.getViewport().getView();
          Enumeration elements = panel.getButtonGroup().getElements();
          try
          {
            while (elements.hasMoreElements())
            {
              ProductViewTabbedDialog.snappyThumbButton button = (ProductViewTabbedDialog.snappyThumbButton)elements.nextElement();
              buttons.add(button);
            }
          }
          catch (Exception e)
          {
            Debug.println(e.toString());
            Debug.printStackTrace(e);
          }
        }
      }
      return buttons;
    }

    /**
     * Re-reads the datasets of each tab from the server and loads PV_CACHE_PROPS in one batch
     * before asking whether the current user holds a check-out. The first hit returns true. An
     * error in one tab is logged and that tab counts as having none.
     */
    public boolean isAnySnapshotButtonsCheckOut()
    {
      int tabCount = getTabCount();
      for (int i = 0; i < tabCount; i++)
      {
        Object unused = null;
        JScrollPane scrollPane = (JScrollPane)getComponentAt(i);
        if (scrollPane != null)
        {
          ButtonGroup buttonGroup = ((ProductViewTabbedDialog.InternalPanel)scrollPane.getViewport().getView()).getButtonGroup();
          ArrayList datasets = new ArrayList();
          Enumeration elements = buttonGroup.getElements();
          while (elements.hasMoreElements())
          {
            ProductViewTabbedDialog.snappyThumbButton button = (ProductViewTabbedDialog.snappyThumbButton)elements.nextElement();
            TCComponentDataset pvDs = button.pvDsInfo.getPvDs();
            datasets.add(pvDs);
          }
          try
          {
            TCComponentType.refresh(datasets);
            TCComponentType.getTCPropertiesSet(datasets, ProductViewDatasetHelper.PV_CACHE_PROPS);
            Iterator iterator = datasets.iterator();
            while (iterator.hasNext())
            {
              TCComponentDataset dataset = (TCComponentDataset)iterator.next();
              if (ProductViewTabbedDialog.this.viewHelper.isCheckedOutByUser(dataset))
                return true;
            }
          }
          catch (Exception e)
          {
            Debug.println(e.toString());
            Debug.printStackTrace(e);
          }
        }
      }
      return false;
    }

    /**
     * The helper is chosen by fromAssociatedLine and sorted first when sort is true. A view
     * without a thumbnail file gets the create icon; null infos are skipped.
     */
    public void addIcons_AWT(ProductViewTabbedDialog.InternalPanel panel, AbstractViewableNode node, TCComponent associatedLine, TCComponent topLine, boolean sort, boolean fromAssociatedLine)
      throws Exception
    {
      ProductViewDatasetHelper helper = panel.getPVDatasetHelper(fromAssociatedLine);
      int count = helper.getNumberOfDatasetInfos();
      if (sort)
        helper.sortDsetInfoList();
      File thumbnailFile = null;
      ImageIcon imageIcon = null;
      JRadioButton button = null;
      Object unused = null;
      for (int i = 0; i < count; i++)
      {
        ProductViewDatasetInfo datasetInfo = helper.getDatasetInfo(i);
        if (datasetInfo != null)
        {
          thumbnailFile = datasetInfo.getThumbnailFile();
          if (thumbnailFile == null)
            imageIcon = ProductViewTabbedDialog.this.registry.getImageIcon("ProductViewDialog.create.ICON");
          else
            imageIcon = new ImageIcon(thumbnailFile.getAbsolutePath());
          // Each button reports clicks to its panel, which handles the selection.
          button = new ProductViewTabbedDialog.snappyThumbButton(datasetInfo, imageIcon);
          button.addActionListener(panel);
          panel.addButton(button);
        }
      }
    }

    /**
     * Thumbnails come from ProductViewDatasetHelper.getThumbnail for each dataset. Infos without a
     * dataset are skipped.
     */
    public void addIcons(ProductViewTabbedDialog.InternalPanel panel, AbstractViewableNode node, TCComponent associatedLine, TCComponent topLine, boolean sort)
      throws Exception
    {
      ProductViewTabbedDialog.this.getViewableTreeTable();
      TCComponent lineComponent = panel.getLineComponent();
      ProductViewDatasetHelper helper = ProductViewTabbedDialog.this.getOrCreateDatasetHelper(ProductViewTabbedDialog.this.viewerApp, ProductViewTabbedDialog.this.vbTreeTable, node, associatedLine, lineComponent, topLine);
      int count = helper.getNumberOfDatasetInfos();
      if (sort)
        helper.sortDsetInfoList();
      File thumbnailFile = null;
      ImageIcon imageIcon = null;
      TCComponentDataset pvDs = null;
      JRadioButton button = null;
      Object unused = null;
      for (int i = 0; i < count; i++)
      {
        ProductViewDatasetInfo datasetInfo = helper.getDatasetInfo(i);
        if (datasetInfo != null)
        {
          pvDs = datasetInfo.getPvDs();
          if (pvDs != null)
          {
            thumbnailFile = ProductViewDatasetHelper.getThumbnail(pvDs);
            if (thumbnailFile == null)
              imageIcon = ProductViewTabbedDialog.this.registry.getImageIcon("ProductViewDialog.create.ICON");
            else
              imageIcon = new ImageIcon(thumbnailFile.getAbsolutePath());
            button = new ProductViewTabbedDialog.snappyThumbButton(datasetInfo, imageIcon);
            button.addActionListener(panel);
            panel.addButton(button);
          }
        }
      }
    }

    /**
     * Returns the index of the first title equal to name, compared exactly and case-sensitively,
     * or -1 if none matches. Example: titles [A, B, A] and name A give 0.
     */
    public int getTabWithName(String name)
    {
      int tabCount = getTabCount();
      for (int i = 0; i < tabCount; i++)
      {
        String title = getTitleAt(i);
        if (title.equals(name))
          return i;
      }
      return -1;
    }
  }

  /**
   * Thumbnail button for one product view. It keeps its own highlight flag, which isSelected
   * reports instead of the radio model.
   */
  private class snappyThumbButton extends JRadioButton
  {
    private boolean is_selected;
    private TCComponentDataset dset;
    private ProductViewDatasetInfo pvDsInfo;
    private boolean is_checkout;
    /**
     * Labels longer than this are cut. The tooltip keeps the full name.
     */
    private int MAX_LEN = 20;

    public snappyThumbButton(ProductViewDatasetInfo pvDsInfo, Icon icon)
    {
      super(icon);
      this.pvDsInfo = pvDsInfo;
      this.dset = this.pvDsInfo.getPvDs();
      this.is_selected = false;
      this.is_checkout = false;
      setMargin(new Insets(2, 2, 2, 2));
      String pvDatasetName = this.pvDsInfo.getPVDatasetName();
      if (pvDatasetName != null)
      {
        // Example: a 25-character name shows its first 20 characters.
        setText(pvDatasetName.length() > this.MAX_LEN ? pvDatasetName.substring(0, this.MAX_LEN) : pvDatasetName);
        // 3 is SwingConstants.BOTTOM and 0 is CENTER, so the label sits centered under the icon.
        setVerticalTextPosition(3);
        setHorizontalTextPosition(0);
        setToolTipText(pvDatasetName);
      }
      setUnhighlightedBorder();
      setBorderPainted(true);
      setFocusPainted(true);
      addMouseListener(new ProductViewTabbedDialog.myMouseListen());
    }

    // Wraps each line of the text in its own HTML paragraph
    private String changeToolTipTextToHtml(String text)
    {
      // Both \r and \n close a paragraph, so "a\r\nb" becomes
      // <HTML><P>a</P><P></P><P>b</P></HTML>. Null or empty text is returned unchanged.
      if ((text != null) && (text.length() > 0))
      {
        StringBuilder builder = new StringBuilder();
        builder.append("<HTML><P>");
        int length = text.length();
        for (int i = 0; i < length; i++)
        {
          char c = text.charAt(i);
          if ((c == '\r') || (c == '\n'))
            builder.append("</P><P>");
          else
            builder.append(c);
        }
        builder.append("</P></HTML>");
        return builder.toString();
      }
      return text;
    }

    /**
     * All borders are 2-pixel line borders.
     */
    protected void setBorder(Color color)
    {
      setBorder(BorderFactory.createLineBorder(color, 2));
    }

    /**
     * Red marks a selected button and sets is_selected.
     */
    protected void setHighlightedBorder()
    {
      setBorder(Color.red);
      this.is_selected = true;
    }

    protected void setUnhighlightedBorder()
    {
      // Green marks a product view checked out by any user and black any other. Each call re-reads
      // the check-out state and clears is_selected.
      this.is_checkout = ProductViewTabbedDialog.this.viewHelper.isCheckedOut(this.dset);
      if (this.is_checkout)
        setBorder(Color.green);
      else
        setBorder(Color.black);
      this.is_selected = false;
    }

    public TCComponentDataset getDataset()
    {
      return this.dset;
    }

    public ProductViewDatasetInfo getPVDatasetInfo()
    {
      return this.pvDsInfo;
    }

    public boolean isSelected()
    {
      return this.is_selected;
    }
  }
}
