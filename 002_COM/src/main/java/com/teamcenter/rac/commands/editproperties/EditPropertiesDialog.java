/*
 * Builds a modeless dialog that shows and edits the properties of one or more Teamcenter
 * components and offers save-and-keep, save-and-check-in, cancel-check-out, close, print and
 * explore actions. The dialog is laid out at once, then a queued session operation loads either a
 * single-object stylesheet rendering or a multi-object property panel into the main area. Exactly
 * one of `rendering` or `propertyPanel` is filled by a successful load, and every button handler
 * branches on which one exists. Save actions detach the rendering, run the save synchronously,
 * then either close the dialog or reload the rendering on the Swing thread. Explored components
 * chosen through an explore dialog are reserved and listed if checked out, and are added to
 * check-in and cancel targets.
 */
package com.teamcenter.rac.commands.editproperties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.LoadRendererProgressPanel;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PageBar;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class EditPropertiesDialog extends AbstractAIFDialog
  implements PropertyChangeListener
{
  /**
   * Vertical-layout container holding the header, progress panel, loaded property view, explore
   * list and the button rows.
   */
  private JPanel mainPanel;
  /**
   * Multi-object editor, set only when more than one component is loaded; null in single-object
   * mode.
   */
  private PropertyPanelRenderer propertyPanel;
  /**
   * Single-object stylesheet view, set only when exactly one component is loaded; replaced by
   * setState after each save.
   */
  private AbstractRendering rendering;
  private LoadRendererProgressPanel progressPanel;
  /**
   * Components being edited; element 0 supplies the reload target. Save and cancel handlers may
   * replace it with the property panel's original components.
   */
  private TCComponent[] targets = null;
  private JButton saveCheckInButton;
  private JButton saveCheckOutButton;
  private JButton cancelCheckOutButton;
  private JButton closeButton;
  private JButton exploreButton;
  private JButton printButton;
  private JScrollPane exploreScrollPane;
  /**
   * Owner window, left null by the constructors that take no Frame or Dialog, which enables the
   * keep-in-front listener in initializeDialog.
   */
  private Window parent;
  private AbstractAIFSession session;
  private static String PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME = "PropertiesDialogParameters";
  private ViewEditHelper helper;
  /**
   * Computed once in initializeDialog and then used by setButtonEnabledState so that re-enabling
   * buttons never turns cancel check-out back on when a target forbids it.
   */
  private boolean m_cancelCheckoutable = true;

  /**
   * The session is read from element 0, so an empty array throws before the dialog is built.
   */
  public EditPropertiesDialog(TCComponent[] components, Frame parent)
  {
    super(parent, true);
    this.parent = parent;
    this.session = components[0].getSession();
    initializeDialog(components, null, null);
  }

  public EditPropertiesDialog(TCComponent[] components, Dialog parent) {
    super(parent, true);
    this.parent = parent;
    this.session = components[0].getSession();
    initializeDialog(components, null, null);
  }

  public EditPropertiesDialog(TCComponent[] components)
  {
    super(true);
    this.session = components[0].getSession();
    initializeDialog(components, null, null);
  }

  public EditPropertiesDialog(TCComponent[] components, String[] properties, Frame parent)
  {
    super(parent, true);
    this.parent = parent;
    this.session = components[0].getSession();
    initializeDialog(components, properties, null);
  }

  public EditPropertiesDialog(TCComponent[] components, String[] properties, Dialog parent) {
    super(parent, true);
    this.parent = parent;
    this.session = components[0].getSession();
    initializeDialog(components, properties, null);
  }

  public EditPropertiesDialog(TCComponent[] components, String[] properties)
  {
    super(true);
    this.session = components[0].getSession();
    initializeDialog(components, properties, null);
  }

  /**
   * Single-component constructors wrap the component in a one-element array and share the same
   * initialization path.
   */
  public EditPropertiesDialog(Frame parent, TCComponent component)
  {
    super(parent, true);
    this.parent = parent;
    this.session = component.getSession();
    TCComponent[] components = new TCComponent[1];
    components[0] = component;
    initializeDialog(components, null, null);
  }

  public EditPropertiesDialog(Dialog parent, TCComponent component) {
    super(parent, true);
    this.parent = parent;
    this.session = component.getSession();
    TCComponent[] components = new TCComponent[1];
    components[0] = component;
    initializeDialog(components, null, null);
  }

  public EditPropertiesDialog(TCComponent component)
  {
    super(true);
    this.session = component.getSession();
    TCComponent[] components = new TCComponent[1];
    components[0] = component;
    initializeDialog(components, null, null);
  }

  /**
   * The dialog is made modeless during initialization, so showing it returns without waiting for
   * the user.
   */
  public void run()
  {
    setVisible(true);
  }

  /**
   * Builds the layout and buttons synchronously, then queues the property load so the dialog can
   * appear with a progress panel before data arrives; the tcProperties argument is not read here.
   */
  private void initializeDialog(TCComponent[] components, String[] properties, TCProperty[] tcProperties)
  {
    TCSession tcSession = components[0].getSession();
    // Every constructor passes true to the superclass, but this call makes the dialog modeless
    // regardless.
    setModal(false);
    setPersistentDisplay(true);

    // Without an owner window the dialog could fall behind other windows, so losing activation
    // immediately pulls it back to the front and refocuses it.
    if (this.parent == null) {
      addWindowListener(new WindowAdapter() {
        public void windowDeactivated(WindowEvent event) {
          EditPropertiesDialog.this.toFront();
          EditPropertiesDialog.this.requestFocus();
        }
      });
    }
    Registry registry = Registry.getRegistry(this);

    this.mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));

    getContentPane().add(this.mainPanel);
    JPanel headerPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));

    headerPanel.setOpaque(false);
    this.mainPanel.add("top", headerPanel);
    this.helper = new ViewEditHelper(tcSession);

    // One component gets a typed header with its icon and display type name; several get a generic
    // title, properties icon and separator.
    if (components.length == 1) {
      String type = components[0].getType();
      String displayTypeName = components[0].getTypeComponent().getDisplayTypeName();
      // Falls back to the internal type name when the type has no display name.
      if (displayTypeName == null)
        displayTypeName = type;
      // Persisted display settings are stored under one cookie file with a prefix per display
      // type, so each object type keeps its own entry.
      setPersistentDisplayCookieFileName(PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME);
      setPersistendDisplayCookiePrefix(displayTypeName);
      setTitle(registry.getString("command.TITLE"));

      this.mainPanel.setBackground(UIManager.getColor("TextField.background"));

      Header header = new Header(TCTypeRenderer.getIcon(components[0], false), displayTypeName);

      headerPanel.add("unbound.bind", header);
    } else {
      setTitle(registry.getString("multipleObjects.TITLE"));

      ImageIcon icon = registry.getImageIcon("properties.ICON");
      headerPanel.add("left", new JLabel(icon));
      this.mainPanel.add("top.bind", new Separator());
    }

    // Placeholder shown in the main area while the load runs; it is removed only when the load
    // succeeds.
    this.progressPanel = new LoadRendererProgressPanel(500L);

    this.mainPanel.add("unbound.bind.left.top", this.progressPanel);

    this.targets = components;

    JPanel toolPanel = new JPanel(new HorizontalLayout(5, 2, 2, 0, 0));

    JPanel buttonPanel = new JPanel();
    // Creates all buttons hidden; they are made visible below once the layout has been packed.
    addButtons(registry, buttonPanel, toolPanel);
    this.mainPanel.add("bottom.nobind.right.top", buttonPanel);

    this.mainPanel.add("bottom.bind", new Separator());
    this.mainPanel.add("bottom.bind", toolPanel);

    pack();
    Dimension size = AbstractAIFDialog.getSizeRelatedToScreen(0.5D, 0.4D);

    double screenWidth = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    double screenHeight = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
    Insets insets = getInsets();
    // Centres the dialog: for a 960x432 size on a 1920x1080 screen, x = (1920 - 960) / 2 = 480 and
    // y = (1080 - 432) / 2 = 324. The insets are added only to the width and height, not to the
    // offsets.
    setBounds((int)(screenWidth - size.getWidth()) / 2, (int)(screenHeight - size.getHeight()) / 2, size.width + insets.right, size.height + insets.bottom);

    this.saveCheckOutButton.setVisible(true);
    this.saveCheckInButton.setVisible(true);
    this.cancelCheckOutButton.setVisible(true);
    TCReservationService reservationService = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
    // Cancel check-out is only offered when every target allows it
    for (TCComponent target : this.targets) {
      if (!reservationService.isCancelCheckoutable(target)) {
        this.m_cancelCheckoutable = false;
        break;
      }
    }
    // A single target that refuses cancel check-out disables the button for the whole dialog.
    this.cancelCheckOutButton.setEnabled(this.m_cancelCheckoutable);
    this.closeButton.setVisible(true);
    this.cancelCheckOutButton.requestFocus();
    IPropertyEditable editable = getPropertyPanel();
    if (editable != null) editable.setEditFlag(true);

    this.session.queueOperation(new AbstractAIFOperation(registry.getString("loadingProperties"))
    {
      // Runs as a queued session operation; any exception from building the view is captured
      // rather than thrown so the progress thread can still be stopped.
      public void executeOperation()
      {
        boolean failed = false;
        Exception exception = null;
        try {
          // More than one component uses the property panel, with an explicit property list when
          // one was given; otherwise the first component is loaded as a stylesheet rendering with
          // this dialog passed to the loader.
          if ((components != null) && (components.length > 1)) {
            if (properties != null) {
              EditPropertiesDialog.this.propertyPanel = new PropertyPanelRenderer(components, properties, false);
            }
            else {
              EditPropertiesDialog.this.propertyPanel = new PropertyPanelRenderer(components, false, true);
            }

            EditPropertiesDialog.this.propertyPanel.setOpaque(false);
          } else {
            Assert.isNotNull(components);
            EditPropertiesDialog.this.rendering = RenderingLoader.load(components[0], Boolean.FALSE, EditPropertiesDialog.this);
          }
        } catch (Exception e) {
          exception = e;
        }

        // Stopped on both success and failure so the progress animation never outlives the load.
        EditPropertiesDialog.this.progressPanel.stopUpdateThread();
        if (exception != null) {
          failed = true;
        }
        else if (EditPropertiesDialog.this.rendering == null) {
          failed = EditPropertiesDialog.this.propertyPanel.getErrorFlag();
        }

        // On failure the progress panel stays in place and no property view is added.
        if (failed) {
          if (exception != null) {
            TCException tcException = new TCException(exception);
            MessageBox.post(EditPropertiesDialog.this, registry.getString("failToDisplay"), tcException, registry.getString("command.TITLE"), 4);
          }

        }
        else
        {
          boolean modifiable = false;
          EditPropertiesDialog.this.mainPanel.remove(EditPropertiesDialog.this.progressPanel);

          try
          {
            // BOM lines are treated as modifiable without asking the server; other components ask
            // okToModify, and any exception there counts as not modifiable.
            if ((components[0] instanceof TCComponentBOMLine))
              modifiable = true;
            else
              modifiable = components[0].okToModify();
          } catch (Exception e) {
            modifiable = false;
          }
          IPropertyEditable panelEditable = EditPropertiesDialog.this.getPropertyPanel();
          if (panelEditable != null) panelEditable.setEditFlag(true);
          EditPropertiesDialog.this.saveCheckOutButton.setVisible(true);
          EditPropertiesDialog.this.saveCheckInButton.setVisible(true);
          EditPropertiesDialog.this.cancelCheckOutButton.setVisible(true);
          EditPropertiesDialog.this.closeButton.setVisible(true);
          EditPropertiesDialog.this.cancelCheckOutButton.requestFocus();

          EditPropertiesDialog.this.printButton.setVisible(true);

          // The explore button follows modifiability; it was added to the tool row only when there
          // is a single target.
          EditPropertiesDialog.this.exploreButton.setVisible(modifiable);

          // Only the single-object rendering gets the explore list, so setComponents relies on
          // both exploreScrollPane and rendering being non-null.
          if (EditPropertiesDialog.this.rendering != null)
          {
            JPanel explorePanel = new JPanel(new VerticalLayout());
            explorePanel.setOpaque(false);
            EditPropertiesDialog.this.exploreScrollPane = new JScrollPane()
            {
              // Sizes the list to the full dialog width and one fifth of its height; a
              // 600-pixel-high dialog gives a 120-pixel list.
              public Dimension getPreferredSize() {
                int width = EditPropertiesDialog.this.getWidth();
                int height = (int)Math.round(EditPropertiesDialog.this.getHeight() * 0.2D);

                return new Dimension(width, height);
              }
            };
            EditPropertiesDialog.this.exploreScrollPane.getViewport().add(explorePanel);
            // Stays hidden until setComponents finds at least one checked-out explored component.
            EditPropertiesDialog.this.exploreScrollPane.setVisible(false);
            EditPropertiesDialog.this.exploreScrollPane.setOpaque(false);
            EditPropertiesDialog.this.exploreScrollPane.getViewport().setOpaque(false);
            EditPropertiesDialog.this.mainPanel.add("bottom.bind", EditPropertiesDialog.this.exploreScrollPane);
            EditPropertiesDialog.this.mainPanel.add("unbound.bind.left.top", EditPropertiesDialog.this.rendering);
          } else {
            EditPropertiesDialog.this.mainPanel.add("unbound.bind.left.top", EditPropertiesDialog.this.propertyPanel);
          }
          // Components were added after the dialog was shown, so the panel must be revalidated and
          // repainted to display them.
          EditPropertiesDialog.this.mainPanel.revalidate();
          EditPropertiesDialog.this.mainPanel.repaint();
        }
      }
    }
    , false);
  }

  /**
   * Runs the save directly on the calling thread rather than queueing it, so the caller can act on
   * the result immediately. Returns true on success; a TCException is shown in a modal box and
   * yields false, while other exceptions propagate.
   */
  private boolean startPropertiesOperation()
  {
    Registry registry = Registry.getRegistry(this);
    String message = registry.getString("savingProperties");
    boolean success = true;
    EditPropertiesOperation operation;
    // Saves from whichever view was loaded: the rendering in single-object mode, otherwise the
    // property panel.
    if (this.rendering != null)
      operation = new EditPropertiesOperation(this.session, this.rendering, message);
    else {
      operation = new EditPropertiesOperation(this.session, this.propertyPanel, message);
    }
    try
    {
      operation.executeOperation();
      return success;
    } catch (TCException e) {
      MessageBox box = new MessageBox(e);
      box.setModal(true);
      box.setVisible(true);
    }
    return false;
  }

  /**
   * Works out which components a check-in or cancel check-out acts on. In panel mode it prefers
   * the panel's selected components, then its original ones, with any exception falling back to
   * targets. In rendering mode it returns targets followed by the explored components.
   */
  private TCComponent[] combineComponents()
  {
    if (this.rendering == null) {
      try {
        InterfaceAIFComponent[] selectedComponents = null;
        IPropertyEditable editable = getPropertyPanel();
        if (editable != null) {
          selectedComponents = editable.getSelectedComponents();
        }
        if ((selectedComponents == null) || (selectedComponents.length == 0)) {
          // With no smart edit panel this yields an empty array, so the action receives no
          // components.
          InterfaceAIFComponent[] originalComponents = editable != null ? editable.getOriginalComponents() : new InterfaceAIFComponent[0];
          // Casts the whole array; if its runtime type is not TCComponent[] the cast throws and
          // the catch below returns targets instead.
          return (TCComponent[])originalComponents;
        }
        return converToTCComps(selectedComponents);
      } catch (Exception e) {
      }
      return this.targets;
    }

    AIFComponentContext[] exploreContexts = this.rendering.getExploreComponentContexts();
    // No explore selection yet means only the original targets are used.
    if (exploreContexts == null) {
      return this.targets;
    }
    // Targets come first, then explored components; one target and two explored components give a
    // three-element array with the target at index 0.
    TCComponent[] combined = new TCComponent[exploreContexts.length + this.targets.length];

    int i;
    for (i = 0; i < this.targets.length; i++) {
      combined[i] = this.targets[i];
    }
    for (int j = 0; j < exploreContexts.length; j++) {
      combined[(i++)] = ((TCComponent)exploreContexts[j].getComponent());
    }
    return combined;
  }

  /**
   * Opens an explore dialog rooted at the current targets and listens to it, so selection changes
   * arrive through propertyChange.
   */
  public void explore()
  {
    try {
      AIFComponentContext[] contexts = new AIFComponentContext[this.targets.length];

      for (int i = 0; i < this.targets.length; i++) {
        // Each target is used as both the parent and the component of its context.
        contexts[i] = new AIFComponentContext(this.targets[i], this.targets[i], "context");
      }

      ExploreDialog dialog = new ExploreDialog(Utilities.getCurrentFrame(), (TCSession)this.session, contexts);
      dialog.addPropertyChangeListener(this);
      dialog.setVisible(true);
    } catch (Exception e) {
      MessageBox.post(this.parent, e);
    }
  }

  /**
   * Records the explored contexts on the rendering and rebuilds the visible list. Only checked-out
   * components are listed, and the list is shown only if at least one is. A null argument clears
   * the list and the rendering's contexts but leaves the list's visibility unchanged.
   */
  public void setComponents(AIFComponentContext[] contexts)
  {
    // The viewport's first child is the explore panel built during the load.
    JPanel listPanel = (JPanel)this.exploreScrollPane.getViewport().getComponent(0);
    this.rendering.setExploreComponentContexts(contexts);
    listPanel.removeAll();
    if (contexts != null) {
      boolean anyCheckedOut = false;
      InterfaceAIFComponent component = null;

      for (AIFComponentContext context : contexts) {
        component = context.getComponent();
        // Components that cannot be adapted to TCComponent are skipped.
        TCComponent tcComponent = AdapterUtil.getAdapter(component, TCComponent.class);

        if ((tcComponent != null) && (tcComponent.isCheckedOut())) {
          anyCheckedOut = true;
          listPanel.add("top.bind", new JLabel(component.toString(), TCTypeRenderer.getIcon(component, false), SwingConstants.LEFT));
        }
      }

      this.exploreScrollPane.setVisible(anyCheckedOut);
    }
    validate();
    repaint();
  }

  /**
   * Reacts only to explore selection changes: it reserves the chosen components and then updates
   * the explored list.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("ExploreDialogSelectionChanged")) {
      if (event.getNewValue() == null)
        return;
      final AIFComponentContext[] contexts = (AIFComponentContext[])event.getNewValue();

      if (contexts == null) {
        return;
      }
      TCComponent[] components = new TCComponent[contexts.length];

      for (int i = 0; i < contexts.length; i++) {
        // Each selected context must hold a TCComponent; any other type throws a
        // ClassCastException here.
        components[i] = ((TCComponent)contexts[i].getComponent());
      }
      try {
        // The SWT path reserves asynchronously and updates the list from the completion callback
        // whatever the result code; errors reported to the callback are ignored. The other path
        // reserves synchronously and updates at once.
        if (this.helper.isSWTPerspective()) {
          this.helper.reserveSWTOperation(components, this.session, new IViewEditOperationListener() {
            public void operationComplete(int result) {
              EditPropertiesDialog.this.setComponents(contexts);
            }

            public void operationError(TCException e)
            {
            }
          });
        } else {
          this.helper.reserveOperation(components);
          setComponents(contexts);
        }
      } catch (TCException e) {
        // A failed reservation is reported and the explored list is left as it was.
        MessageBox.post(this.parent, e);
        return;
      }
    }
  }

  /**
   * Creates the save, cancel, close, print and explore buttons with their handlers, all hidden
   * until initialization shows them, and routes window closing through disposeDialog.
   */
  private void addButtons(Registry registry, JPanel buttonPanel, JPanel toolPanel)
  {
    buttonPanel.setOpaque(false);
    this.saveCheckOutButton = new JButton(registry.getString("saveCheckOut"), registry.getImageIcon("saveCheckOut.ICON"));
    this.saveCheckOutButton.setMnemonic(registry.getString("saveCheckOut.MNEMONIC").charAt(0));

    this.saveCheckOutButton.setToolTipText(registry.getString("saveCheckOut.TIP"));
    this.saveCheckOutButton.setVisible(false);
    this.saveCheckOutButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // In multi-object mode the panel's original components become the targets before saving,
        // so later actions and reloads use them.
        if ((EditPropertiesDialog.this.propertyPanel != null) && (EditPropertiesDialog.this.propertyPanel.getSmartEditPanel() != null)) {
          InterfaceAIFComponent[] components = null;
          try {
            IPropertyEditable editable = EditPropertiesDialog.this.getPropertyPanel();
            if (editable != null) {
              components = editable.getOriginalComponents();
            }
            if (components != null)
              EditPropertiesDialog.this.targets = EditPropertiesDialog.this.converToTCComps(components);
          }
          catch (Exception e) {
            Logger.getLogger(EditPropertiesDialog.class).error(e.getLocalizedMessage(), e);
          }

        }

        // If the rendering reports it cannot be saved, the handler stops here and nothing is
        // detached or saved.
        if ((EditPropertiesDialog.this.rendering != null) && 
          (!EditPropertiesDialog.this.rendering.isObjectSavable(true))) {
          return;
        }

        // Detaching removes the rendering's listeners and view and disables the buttons;
        // processSetState then reloads the rendering and re-enables them whether or not the save
        // succeeded.
        EditPropertiesDialog.this.removeRendering(true);
        EditPropertiesDialog.this.startPropertiesOperation();
        EditPropertiesDialog.this.processSetState();
      }
    });
    this.closeButton = new JButton(registry.getString("close"), registry.getImageIcon("close.ICON"));
    this.closeButton.setMnemonic(registry.getString("close.MNEMONIC").charAt(0));

    this.closeButton.setVisible(false);
    this.closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        EditPropertiesDialog.this.disposeDialog();
      }
    });
    this.saveCheckInButton = new JButton(registry.getString("saveCheckIn"), registry.getImageIcon("saveCheckIn.ICON"));
    this.saveCheckInButton.setMnemonic(registry.getString("saveCheckIn.MNEMONIC").charAt(0));

    this.saveCheckInButton.setToolTipText(registry.getString("saveCheckIn.TIP"));
    this.saveCheckInButton.setVisible(false);
    this.saveCheckInButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if ((EditPropertiesDialog.this.propertyPanel != null) && (EditPropertiesDialog.this.propertyPanel.getSmartEditPanel() != null)) {
          InterfaceAIFComponent[] components = null;
          try {
            IPropertyEditable editable = EditPropertiesDialog.this.getPropertyPanel();
            if (editable != null) {
              components = editable.getOriginalComponents();
            }
            if (components != null)
              EditPropertiesDialog.this.targets = EditPropertiesDialog.this.converToTCComps(components);
          }
          catch (Exception e) {
            Logger.getLogger(EditPropertiesDialog.class).error(e.getLocalizedMessage(), e);
          }

        }

        if ((EditPropertiesDialog.this.rendering != null) && 
          (!EditPropertiesDialog.this.rendering.isObjectSavable(true))) {
          return;
        }

        EditPropertiesDialog.this.removeRendering(true);
        // A check-in is attempted only if the save both returned true and left no error flag on
        // the active view.
        boolean saved = EditPropertiesDialog.this.startPropertiesOperation();
        boolean errorFlag;

        if (EditPropertiesDialog.this.rendering == null)
        {
          errorFlag = EditPropertiesDialog.this.propertyPanel.getErrorFlag();
        }
        else {
          errorFlag = EditPropertiesDialog.this.rendering.getErrorFlag();
        }
        // On failure the dialog stays open with a freshly loaded rendering so the user can correct
        // the values.
        if (!saved || errorFlag) {
          EditPropertiesDialog.this.processSetState();
          return;
        }

        try
        {
          // The SWT path unreserves asynchronously: result code 0 closes the dialog, posted to the
          // Swing event thread, while any other result or an error reloads the view. The other
          // path checks in synchronously and closes only on success.
          if (EditPropertiesDialog.this.helper.isSWTPerspective()) {
            EditPropertiesDialog.this.helper.unReserveSWTOperation(EditPropertiesDialog.this.combineComponents(), EditPropertiesDialog.this.session, new IViewEditOperationListener() {
              public void operationComplete(int result) {
                if (result == 0) {
                  SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                      EditPropertiesDialog.this.disposeDialog();
                    }
                  });
                } else {
                  EditPropertiesDialog.this.processSetState();
                }
              }

              public void operationError(TCException e)
              {
                Logger.getLogger(EditPropertiesDialog.class).error(e.getLocalizedMessage(), e);
                EditPropertiesDialog.this.processSetState();
              }
            });
          }
          else if (EditPropertiesDialog.this.helper.checkInOperation(EditPropertiesDialog.this.combineComponents(), EditPropertiesDialog.this))
          {
            EditPropertiesDialog.this.disposeDialog();
          } else {
            EditPropertiesDialog.this.processSetState();
          }
        }
        catch (TCException e)
        {
          MessageBox box = new MessageBox(e);
          box.setModal(true);
          box.setVisible(true);
          EditPropertiesDialog.this.processSetState();
        }
      }
    });
    this.cancelCheckOutButton = new JButton(registry.getString("cancelCheckOut"), registry.getImageIcon("cancelCheckOut.ICON"));
    this.cancelCheckOutButton.setMnemonic(registry.getString("cancelCheckOut.MNEMONIC").charAt(0));

    this.cancelCheckOutButton.setToolTipText(registry.getString("cancelCheckOut.TIP"));
    this.cancelCheckOutButton.setVisible(false);
    this.cancelCheckOutButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // The outer catch covers TCExceptions from both the SWT and the synchronous cancel paths;
        // either way the buttons are re-enabled afterwards.
        try {
          InterfaceAIFComponent[] components = null;
          // Same target refresh from the multi-object panel as in the save handlers.
          if ((EditPropertiesDialog.this.propertyPanel != null) && (EditPropertiesDialog.this.propertyPanel.getSmartEditPanel() != null)) {
            try {
              IPropertyEditable editable = EditPropertiesDialog.this.getPropertyPanel();
              if (editable != null) {
                components = editable.getOriginalComponents();
              }
              if (components != null)
                EditPropertiesDialog.this.targets = EditPropertiesDialog.this.converToTCComps(components);
            }
            catch (Exception e)
            {
              Logger.getLogger(EditPropertiesDialog.class).error(e.getLocalizedMessage(), e);
            }

          }

          if (EditPropertiesDialog.this.helper.isSWTPerspective()) {
            TCComponent[] tcComponents = EditPropertiesDialog.this.combineComponents();
            // Buttons are disabled while the asynchronous cancel runs; with no components the
            // handler does nothing. Result code 0 closes the dialog on the Swing thread, and
            // anything else re-enables the buttons.
            if ((tcComponents != null) && (tcComponents.length > 0)) {
              EditPropertiesDialog.this.setButtonEnabledState(false);
              // The session is taken from the first combined component rather than from the
              // dialog's own session field.
              EditPropertiesDialog.this.helper.cancelCheckoutSWTOperation(tcComponents, tcComponents[0].getSession(), new IViewEditOperationListener() {
                public void operationComplete(int result) {
                  if (result == 0) {
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        EditPropertiesDialog.this.disposeDialog();
                      }
                    });
                  } else {
                    EditPropertiesDialog.this.setButtonEnabledState(true);
                  }
                }

                public void operationError(TCException e)
                {
                  Logger.getLogger(EditPropertiesDialog.class).error(e.getLocalizedMessage(), e);
                  EditPropertiesDialog.this.setButtonEnabledState(true);
                }
              });
            }
          }
          else {
            // Synchronous cancel check-out: success closes the dialog, failure re-enables the
            // buttons.
            EditPropertiesDialog.this.setButtonEnabledState(false);
            if (EditPropertiesDialog.this.helper.cancelCheckOutOperation(EditPropertiesDialog.this.combineComponents()))
              EditPropertiesDialog.this.disposeDialog();
            else
              EditPropertiesDialog.this.setButtonEnabledState(true);
          }
        }
        catch (TCException e) {
          MessageBox box = new MessageBox(e);
          box.setModal(true);
          box.setVisible(true);
          EditPropertiesDialog.this.setButtonEnabledState(true);
        }
      }
    });
    IPropertyEditable editable = getPropertyPanel();
    if (editable != null) editable.setEditFlag(false);
    // Value 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the window's close box only runs the
    // listener below, which disposes through the same path as the close button.
    setDefaultCloseOperation(0);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        EditPropertiesDialog.this.disposeDialog();
      }
    });
    buttonPanel.add(this.saveCheckInButton);
    buttonPanel.add(this.saveCheckOutButton);
    buttonPanel.add(this.cancelCheckOutButton);
    buttonPanel.add(this.closeButton);
 
    this.printButton = new JButton(registry.getImageIcon("print.ICON"));
    this.printButton.setOpaque(false);
    this.printButton.setMargin(new Insets(0, 0, 0, 0));
    this.printButton.setToolTipText(registry.getString("print.TIP"));
    this.printButton.setVisible(false);
    this.printButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // Printing runs only for exactly one target; with several targets the button does nothing.
        int count = EditPropertiesDialog.this.targets.length;
        Registry actionsRegistry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");

        AbstractAIFCommand command = null;
        if (count == 1) {
          // The print command is created reflectively from the actions registry with the current
          // frame, the targets and two fixed flags, and runs modeless so the dialog stays usable.
          command = (AbstractAIFCommand)actionsRegistry.newInstanceFor("printCommand", new Object[] { Utilities.getCurrentFrame(), EditPropertiesDialog.this.targets, Boolean.FALSE, Boolean.TRUE });
        }
        if (command != null)
          command.executeModeless();
      }
    });
    this.exploreButton = new JButton(registry.getImageIcon("explore.ICON"));
    this.exploreButton.setOpaque(false);
    this.exploreButton.setMargin(new Insets(0, 1, 0, 1));
    this.exploreButton.setFocusPainted(false);
    this.exploreButton.setToolTipText(registry.getString("explore.TIP"));
    this.exploreButton.setVisible(false);
    this.exploreButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        EditPropertiesDialog.this.explore();
      }
    });
    toolPanel.setOpaque(false);
    // Explore is offered only for a single target, which matches the single-object rendering path
    // that creates the explore list.
    if (this.targets.length == 1) {
      toolPanel.add("Right", this.exploreButton);
    }
    toolPanel.add("Right", this.printButton);
  }

  /**
   * Returns null for null input; otherwise each element is cast to TCComponent, so a
   * non-TCComponent element throws a ClassCastException.
   */
  private TCComponent[] converToTCComps(InterfaceAIFComponent[] components)
  {
    if (components == null)
      return null;
    TCComponent[] result = new TCComponent[components.length];
    for (int i = 0; i < components.length; i++) {
      result[i] = ((TCComponent)components[i]);
    }
    return result;
  }

  /**
   * Defers setState to the Swing event thread, so it can be called safely from operation callbacks
   * that run elsewhere.
   */
  public void processSetState() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        EditPropertiesDialog.this.setState();
      }
    });
  }

  /**
   * In rendering mode, reloads the rendering for targets[0] and keeps the user on the same page: a
   * user on page 2 before saving sees page 2 of the new rendering. Any exception is swallowed,
   * which leaves the buttons disabled. Panel mode does nothing here.
   */
  protected void setState()
  {
    try {
      if (this.rendering != null) {
        PageBar pageBar = this.rendering.getPageBar();
        int page = 0;
        if (pageBar != null) {
          page = pageBar.getCurrentPage();
        }
        this.rendering = RenderingLoader.load(this.targets[0], Boolean.FALSE, this);
        // The old rendering was already removed by removeRendering(true), so this adds the only
        // copy.
        this.mainPanel.add("unbound.bind.left.top", this.rendering);

        pageBar = this.rendering.getPageBar();
        if (pageBar != null) {
          pageBar.setActivePage(page);
        }
        this.mainPanel.revalidate();
        this.mainPanel.repaint();
        setButtonEnabledState(true);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Unhooks the rendering's bean container, either the one held by an AutomaticRendering or the
   * rendering itself, from property events. When detach is true it also removes the view and
   * disables the buttons. The rendering field is left set, so callers still take the rendering
   * branch afterwards.
   */
  protected void removeRendering(boolean detach)
  {
    if (this.rendering != null) {
      Object container = null;
      if ((this.rendering instanceof AutomaticRendering)) {
        container = ((AutomaticRendering)this.rendering).getBeanContainer();
      }
      else if ((this.rendering instanceof PropertyBeanContainer)) {
        container = (PropertyBeanContainer)this.rendering;
      }
      if (container != null) {
        ((PropertyBeanContainer)container).removeEventListener();
      }

      if (detach) {
        this.mainPanel.remove(this.rendering);
        setButtonEnabledState(false);
      }
    }
  }

  /**
   * Returns the multi-object panel's smart edit panel as IPropertyEditable, or null in
   * single-object mode or before the load finishes.
   */
  private IPropertyEditable getPropertyPanel()
  {
    IPropertyEditable editable = null;
    if (this.propertyPanel != null)
      editable = (IPropertyEditable)this.propertyPanel.getSmartEditPanel();
    return editable;
  }

  public JButton getSaveCheckOutButton() {
    return this.saveCheckOutButton;
  }

  /**
   * Cancel check-out is enabled only when requested and every target allowed it; the other buttons
   * simply follow the flag.
   */
  private void setButtonEnabledState(boolean enabled) {
    this.cancelCheckOutButton.setEnabled(enabled ? this.m_cancelCheckoutable : false);
    this.saveCheckInButton.setEnabled(enabled);
    this.closeButton.setEnabled(enabled);
    this.saveCheckOutButton.setEnabled(enabled);
    this.printButton.setEnabled(enabled);
    this.exploreButton.setEnabled(enabled);
  }
}
