/*
 * Runs a modal dialog where the user moves schedules from a navigator tree on the left into a list
 * of chosen schedules on the right, then applies that list as the set of schedules the schedule
 * view application loads. The constructor decides how the navigator loads schedules, builds the
 * widgets through initializePanel and constructRightPanel, and then defers two steps to the event
 * thread: pre-filling the list from the program container's stored IDs and refreshing the button
 * states. The add and remove buttons, double clicks and selection listeners all edit the one
 * shared list model, and each edit is followed by validateButtons. Apply turns the list into UIDs,
 * stores them in the program container, reloads the program data and disposes the dialog.
 */
package com.teamcenter.rac.schedule.commands.chooseschedule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTableModel;
import com.teamcenter.rac.schedule.common.util.ProgramUtil;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;

/**
 * Modal dialog, because the constructor passes true to the superclass, so the caller blocks until
 * the user applies or cancels.
 */
public class ChooseScheduleDialog

  extends AbstractAIFDialog

{

  protected Frame parentFrame;

  protected TCSession session;

  protected String typeName;

  /**
   * Starts as INSERT_MODE; nothing shown here changes it.
   */
  protected int mode = 0;

  /**
   * Gates the Apply button in validateButtons; a change made through setApplyButtonValidation
   * shows only on the next validateButtons call.
   */
  protected boolean applyButtonValidate = true;

  protected JSplitPane splitPane;

  protected JPanel rightPanel;

  protected JLabel displayedColLabel;

  protected JList displayedListBox;

  protected JButton applyButton;

  protected JButton cancelButton;

  protected JButton addButton;

  protected JButton removeButton;

  protected JButton addAllButton;

  protected JButton removeAllButton;

  protected DefaultListModel displayedListModel;

  public static final int INSERT_MODE = 0;

  public static final int REPLACE_MODE = 1;

  /**
   * Taken from the application panel in the constructor; when the panel has no tree table,
   * treeModel also stays null.
   */
  public ScheduleTreeTable schTreeTable = null;

  public ScheduleTreeTableModel treeModel = null;

  /**
   * Built in constructRightPanel and left null when the query type lookup fails or throws, in
   * which case the navigator, arrows and list are never added to the dialog.
   */
  private ScheduleNavigatorPanel navPanel = null;

  protected JPanel headerPanel = null;

  protected JPanel buttonPanel = null;

  protected TCTree navTree = null;

  /**
   * Set from the current project's is_template property; it switches the labels and tooltips to
   * template wording and is passed on to the navigator.
   */
  private boolean isTemplate = false;

  /**
   * True only when the dialog is not opened for the program view, neither by type name nor by the
   * application panel's state; handed to the navigator.
   */
  private boolean loadSchedulesViaSOA = false;

  /**
   * Always false in this code; only passed to the navigator.
   */
  private boolean proxyTask = false;

  private static final Logger logger = Logger.getLogger(ChooseScheduleDialog.class);

  /**
   * The type name picks the layout in initializePanel: an empty name wraps the chooser in a split
   * pane, and any other name adds it directly to the content pane.
   */
  public ChooseScheduleDialog(Frame parentFrame, TCSession session, String typeName)

  {

    super(parentFrame, true);

    this.parentFrame = parentFrame;

    this.session = session;

    this.typeName = typeName;

    // Both conditions must fail for SOA loading: a "ProgramView" type name or a panel already in
    // program view keeps loadSchedulesViaSOA false.
    if ((!typeName.equals("ProgramView")) && (!((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).isProgramView()))

    {

      this.loadSchedulesViaSOA = true;

    }

    this.schTreeTable = ((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getTreeTable();

    if (this.schTreeTable != null)

    {

      this.treeModel = this.schTreeTable.getTreeTableModel();

    }

    initializePanel();

    // Deferred so it runs after the constructor returns and the widgets exist; it pre-fills the
    // chosen list with schedules already stored in the program container, then refreshes the
    // buttons for that list.
    SwingUtilities.invokeLater(new Runnable()

    {

      public void run()

      {

        ChooseScheduleDialog.this.isSelectedSchedulesLoaded();

        ChooseScheduleDialog.this.validateButtons();

      }

    });

  }

  /**
   * Builds the header, the chooser and the Cancel/OK row, then packs and centres the dialog. OK
   * starts disabled and gets its real state from validateButtons.
   */
  public void initializePanel()

  {

    setPersistentDisplay(true);

    Registry registry = Registry.getRegistry(this);

    setTitle(registry.getString("chooseScheduleDialog.TITLE"));

    getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));

    getContentPane().setBackground(Color.WHITE);

    getContentPane().setPreferredSize(new Dimension(700, 400));

    getContentPane().setMinimumSize(new Dimension(700, 400));

    this.splitPane = new JSplitPane(1);

    this.splitPane.setOpaque(false);

    this.splitPane.setDividerSize(8);

    // A proportional divider location only takes effect once the split pane has a size, so it is
    // set after pack has laid out the dialog; this puts 60% of the width on the left.
    SwingUtilities.invokeLater(new Runnable()

    {

      public void run()

      {

        ChooseScheduleDialog.this.splitPane.setDividerLocation(0.6D);

      }

    });

    this.rightPanel = new JPanel(new VerticalLayout(5, 2, 2, 0, 0));

    this.rightPanel.setOpaque(false);

    // Both branches build the same right panel, but only the empty-type branch places it in the
    // split pane, whose left side is never filled here.
    if ((this.typeName == null) || (this.typeName.length() == 0))

    {

      constructRightPanel();

      this.splitPane.setRightComponent(this.rightPanel);

      this.headerPanel = UIUtilities.createGradientHeader(registry.getString("generalInstruction3"));

      getContentPane().add("top.bind", this.headerPanel);

      getContentPane().add("unbound.bind", this.splitPane);

    }

    else

    {

      constructRightPanel();

      this.headerPanel = UIUtilities.createGradientHeader(registry.getString("generalInstruction3"));

      getContentPane().add("top.bind", this.headerPanel);

      getContentPane().add("unbound.bind", this.rightPanel);

    }

    this.cancelButton = new JButton(registry.getString("cancel"));

    this.cancelButton.setOpaque(false);

    this.applyButton = new JButton(registry.getString("okButton"));

    this.applyButton.setToolTipText(registry.getString("applyCurrentSchedules.TIP"));

    // Disabled until validateButtons runs, so the dialog cannot apply before its list is set up.
    this.applyButton.setEnabled(false);

    this.applyButton.setOpaque(false);

    this.buttonPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));

    this.buttonPanel.add("right.nobind.center.center", this.cancelButton);

    this.buttonPanel.add("right.nobind.center.center", this.applyButton);

    getContentPane().add("bottom.bind.right.center", this.buttonPanel);

    getContentPane().add("bottom.bind", new Separator());

    // Safe even when the navigator failed to build, because the list model and arrow buttons are
    // created before constructRightPanel can return early.
    validateButtons();

    this.applyButton.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent event)

      {

        ChooseScheduleDialog.this.applyConfiguration();

      }

    });

    // Cancel just disposes the dialog; the program container's schedule IDs are left unchanged.
    this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));

    pack();

    centerToScreen(1.0D, 1.0D, 0.9D, 0.6D);

  }

  /**
   * Builds the chosen-schedules list and the four arrow buttons, finds the saved schedule query,
   * reads the template flag of the current project, creates the navigator panel from these, and
   * only then lays out and wires the widgets.
   */
  protected void constructRightPanel()

  {

    Registry registry = Registry.getRegistry(this);

    JPanel selectedPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));

    selectedPanel.setOpaque(false);

    this.displayedColLabel = new JLabel(registry.getString("selectedSchedules"));

    this.displayedListModel = new DefaultListModel();

    this.displayedListBox = new JList(this.displayedListModel);

    // The renderer shows a property descriptor as "Type.property" (for example
    // "Schedule.object_name") and "Relation" in any case as "relation"; anything else shows its
    // toString text.
    this.displayedListBox.setCellRenderer(new TCCellRenderer()

    {

      protected String getCellText(Object value)

      {

        String text = value.toString();

        if ((value instanceof TCPropertyDescriptor))

        {

          TCPropertyDescriptor descriptor = (TCPropertyDescriptor) value;

          String typeNameText = descriptor.getTypeComponent().getTypeName();

          String propertyName = descriptor.getName();

          text = new StringBuilder(String.valueOf(typeNameText)).append(".").append(propertyName).toString();

        }

        else if (text.equalsIgnoreCase("Relation"))

        {

          text = "relation";

        }

        return text;

      }

    });

    JScrollPane scrollPane = new JScrollPane(this.displayedListBox);

    scrollPane.setOpaque(false);

    scrollPane.getViewport().setOpaque(false);

    scrollPane.setPreferredSize(new Dimension(140, 150));

    selectedPanel.add("top.nobind.left.top", this.displayedColLabel);

    selectedPanel.add("unbound.bind.left.top", scrollPane);

    JPanel arrowPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));

    arrowPanel.setOpaque(false);

    this.addButton = new JButton(">");

    this.addButton.setToolTipText(registry.getString("addSchedules.TIP"));

    // Add starts disabled and follows the navigator tree's selection; the remove and add-all
    // buttons are reset by the listeners and validateButtons below.
    this.addButton.setEnabled(false);

    this.addButton.setOpaque(false);

    this.addButton.setMargin(new Insets(0, 4, 0, 4));

    this.addAllButton = new JButton(">>");

    this.addAllButton.setToolTipText(registry.getString("addAllSchedules.TIP"));

    this.addAllButton.setEnabled(true);

    this.addAllButton.setOpaque(false);

    this.addAllButton.setMargin(new Insets(0, 0, 0, 0));

    this.removeButton = new JButton("<");

    this.removeButton.setToolTipText(registry.getString("removeSchedules.TIP"));

    this.removeButton.setEnabled(false);

    this.removeButton.setOpaque(false);

    this.removeButton.setMargin(new Insets(0, 4, 0, 4));

    this.removeAllButton = new JButton("<<");

    this.removeAllButton.setToolTipText(registry.getString("removeAllSchedules.TIP"));

    this.removeAllButton.setEnabled(true);

    this.removeAllButton.setOpaque(false);

    this.removeAllButton.setMargin(new Insets(0, 0, 0, 0));

    arrowPanel.add("top.nobind.center.center", this.addButton);

    arrowPanel.add("top.nobind.center.center", this.addAllButton);

    arrowPanel.add("top.nobind.center.center", this.removeButton);

    arrowPanel.add("top.nobind.center.center", this.removeAllButton);

    JPanel mainPanel = new JPanel(new HorizontalLayout(5, 8, 5, 5, 5));

    mainPanel.setPreferredSize(new Dimension(400, 275));

    mainPanel.setOpaque(false);

    Object unused = null;

    try

    {

      // A null query type or a TCException both leave navPanel null, which ends this method early
      // below.
      TCComponentQueryType queryType = (TCComponentQueryType) this.session.getTypeComponent("ImanQuery");

      if (queryType != null)

      {

        TCComponentQuery query = null;

        String[] textValues = null;

        Object unused1 = null;

        TCTextService textService = this.session.getTextService();

        String[] textKeys = {"k_find_schedules_name", "is_baseline", "is_template"};

        // The query is first looked up by its fixed name; the localized name from the text service
        // is tried only if that fails.
        query = (TCComponentQuery) queryType.find("Schedules...");

        // Fall back to the localized query name when the default one is not found
        if (query == null)

        {

          textValues = textService.getTextValues(textKeys);

          // The localized lookup runs only for a non-empty first text value; otherwise the query
          // stays null and is passed to the navigator as null.
          if ((textValues[0] != null) && (!textValues[0].isEmpty()))

          {

            query = (TCComponentQuery) queryType.find(textValues[0]);

          }

        }

        final TCComponentQuery selectedQuery = query;

        ScheduleViewApplication application = ScheduleViewApplication.getApplication();

        String templateFlag = "false";

        Object unused2 = null;

        // Template detection applies only outside program view and when a current project exists;
        // otherwise templateFlag stays "false" and isTemplate stays false.
        if (!((ScheduleViewApplicationPanel) application.getApplicationPanel()).isProgramView())

        {

          TCComponentSchedule currentProject = (TCComponentSchedule) application.getCurrentProject();

          if (currentProject != null)

          {

            try

            {

              // A TCException here is only logged, leaving the flag and isTemplate at their
              // previous values.
              if (currentProject.getLogicalProperty("is_template"))

              {

                templateFlag = "True";

                this.isTemplate = true;

              }

              else

              {

                templateFlag = "False";

                this.isTemplate = false;

              }

            }

            catch (TCException e)

            {

              logger.error("TCException", e);

            }

          }

        }

        Object unused3 = null;

        String[] attributeValues = null;

        String[] attributeNames;

        // textValues is non-null only when the localized query lookup ran. The criteria names are
        // the localized is_baseline and is_template labels when available, or the raw text keys if
        // the text service returns null.
        if (textValues != null)

        {

          attributeNames = new String[] {textValues[1], textValues[2]};

          attributeValues = new String[2];

          // The first criterion is always "false", so baselines are never offered; the second is
          // the template flag, which keeps the offered schedules of the same kind as the current
          // project.
          attributeValues[0] = "false";

          attributeValues[1] = templateFlag;

        }

        else

        {

          attributeNames = new String[] {textKeys[1], textKeys[2]};

          textValues = textService.getTextValues(textKeys);

          if (textValues != null)

          {

            attributeNames = new String[] {textValues[1], textValues[2]};

            attributeValues = new String[2];

            attributeValues[0] = "false";

            attributeValues[1] = templateFlag;

          }

          else

          {

            attributeValues = new String[2];

            attributeValues[0] = "false";

            attributeValues[1] = templateFlag;

          }

        }

        // Switches the list label and every arrow tooltip to template wording so that a template
        // project is offered templates.
        if (this.isTemplate)

        {

          this.displayedColLabel.setText(registry.getString("selectedTemplates"));

          this.addButton.setToolTipText(registry.getString("addTemplate.TIP"));

          this.addAllButton.setToolTipText(registry.getString("addAllTemplates.TIP"));

          this.removeButton.setToolTipText(registry.getString("removeTemplates.TIP"));

          this.removeAllButton.setToolTipText(registry.getString("removeAllTemplates.TIP"));

        }

        // The navigator runs the query with the criteria built above and owns the tree the user
        // picks from.
        this.navPanel = new ScheduleNavigatorPanel(this.parentFrame, application, selectedQuery, attributeNames, attributeValues, this.isTemplate, this.proxyTask, this.loadSchedulesViaSOA);

      }

    }

    catch (TCException e)

    {

      logger.error("TCException", e);

    }

    // Without a navigator there is no tree to wire, so the layout and every listener below are
    // skipped and the right panel stays empty.
    if (this.navPanel == null)

    {

      return;

    }

    this.navTree = this.navPanel.getNavigatorTree();

    mainPanel.add("left.bind.left.bottom", this.navPanel);

    mainPanel.add("left.nobind.center.center", arrowPanel);

    mainPanel.add("unbound.bind.left.top", selectedPanel);

    this.rightPanel.add("unbound.bind.center.center", mainPanel);

    // A double click on a tree node adds the selected schedules, the same as the single-arrow
    // button.
    this.navTree.addMouseListener(new MouseAdapter()

    {

      public void mouseClicked(MouseEvent event)

      {

        if (event.getClickCount() == 2)

        {

          ChooseScheduleDialog.this.addToSelectedList(ChooseScheduleDialog.this.displayedListBox, ChooseScheduleDialog.this.displayedListModel);

          ChooseScheduleDialog.this.validateButtons();

        }

      }

    });

    // Add and add-all are enabled only while the tree has a selection, although add-all itself
    // reads all root children rather than the selection.
    this.navTree.addTreeSelectionListener(new TreeSelectionListener()

    {

      public void valueChanged(TreeSelectionEvent event)

      {

        ChooseScheduleDialog.this.addButton.setEnabled(!ChooseScheduleDialog.this.navTree.isSelectionEmpty());

        ChooseScheduleDialog.this.addAllButton.setEnabled(!ChooseScheduleDialog.this.navTree.isSelectionEmpty());

      }

    });

    this.displayedListBox.addMouseListener(new MouseAdapter()

    {

      public void mouseClicked(MouseEvent event)

      {

        ChooseScheduleDialog.this.listBoxMouseClickedAction(event);

      }

    });

    // Remove follows the list selection; validateButtons only ever disables it.
    this.displayedListBox.addListSelectionListener(new ListSelectionListener()

    {

      public void valueChanged(ListSelectionEvent event)

      {

        ChooseScheduleDialog.this.removeButton.setEnabled(!ChooseScheduleDialog.this.displayedListBox.isSelectionEmpty());

      }

    });

    this.addButton.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent event)

      {

        ChooseScheduleDialog.this.addToSelectedList(ChooseScheduleDialog.this.displayedListBox, ChooseScheduleDialog.this.displayedListModel);

        ChooseScheduleDialog.this.validateButtons();

      }

    });

    this.addAllButton.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent event)

      {

        ChooseScheduleDialog.this.addAllToSelectedList();

        ChooseScheduleDialog.this.validateButtons();

      }

    });

    this.removeButton.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent event)

      {

        ChooseScheduleDialog.this.removeButtonActionPerformed();

      }

    });

    this.removeAllButton.addActionListener(new ActionListener()

    {

      public void actionPerformed(ActionEvent event)

      {

        ChooseScheduleDialog.this.removeAllButtonActionPerformed();

      }

    });

  }

  /**
   * Shifts the selected list entries by offset positions through Utilities.move; nothing happens
   * without a selection.
   */
  protected void moveValue(int offset)

  {

    if (this.displayedListBox.isSelectionEmpty())

    {

      return;

    }

    int[] selectedIndices = this.displayedListBox.getSelectedIndices();

    Utilities.move(this.displayedListBox, selectedIndices, offset, true);

  }

  /**
   * Adds each selected tree object that is a schedule, or a component context wrapping one, to the
   * model; other node types are ignored and entries already in the model are skipped.
   */
  protected void addToSelectedList(JList list, DefaultListModel model)

  {

    Object[] selectedObjects = this.navTree.getSelectedUserObjects();

    if ((selectedObjects == null) || (selectedObjects.length == 0))

    {

      return;

    }

    for (int i = 0; i < selectedObjects.length; i++)

    {

      if (((selectedObjects[i] instanceof AIFComponentContext)) && ((((AIFComponentContext) selectedObjects[i]).getComponent() instanceof TCComponentSchedule)))

      {

        TCComponentSchedule schedule = (TCComponentSchedule) ((AIFComponentContext) selectedObjects[i]).getComponent();

        // contains compares with equals, so picking the same schedule twice leaves one entry.
        if (!model.contains(schedule))

        {

          model.addElement(schedule);

        }

      }

      else if (((selectedObjects[i] instanceof TCComponentSchedule)) && (!model.contains(selectedObjects[i])))

      {

        model.addElement(selectedObjects[i]);

      }

    }

    list.validate();

  }

  /**
   * Adds every schedule directly under the tree's root, skipping ones already listed; deeper nodes
   * are not visited.
   */
  public void addAllToSelectedList()

  {

    InterfaceAIFComponent[] children = this.navTree.getRootNode().getChildComponents();

    if ((children == null) || (children.length == 0))

    {

      return;

    }

    for (int i = 0; i < children.length; i++)

    {

      if ((((TCComponent) children[i]) instanceof TCComponentSchedule))

      {

        TCComponentSchedule schedule = (TCComponentSchedule) children[i];

        if (!this.displayedListModel.contains(schedule))

        {

          this.displayedListModel.addElement(schedule);

        }

      }

    }

    this.displayedListBox.validate();

  }

  public void removeAllFromSelectedList()

  {
  }

  /**
   * Remove-all follows whether the list is empty. Because empty is reset to false after the
   * empty-case handling, the OK button's state ends up following applyButtonValidate alone.
   */
  public void validateButtons()

  {

    boolean empty = this.displayedListModel.isEmpty();

    if (empty)

    {

      this.removeButton.setEnabled(false);

      this.removeAllButton.setEnabled(false);

      empty = false;

    }

    else

    {

      this.removeAllButton.setEnabled(true);

    }

    this.applyButton.setEnabled((!empty) && (this.applyButtonValidate));

  }

  /**
   * Selects the first entry whose text starts with prefix, ignoring case, and scrolls to it; "pl"
   * would match "Plan A". With no match the selection is cleared, and an empty model is left
   * untouched.
   */
  protected void search(final JList listBox, final DefaultListModel model, String prefix)

  {

    if (model.isEmpty())

    {

      return;

    }

    for (int i = 0; i < model.size(); i++)

    {

      if (model.elementAt(i).toString().toLowerCase().startsWith(prefix.toLowerCase()))

      {

        final int matchIndex = i;

        // The selection and scroll are queued for the event thread, and the method returns right
        // after the first match.
        SwingUtilities.invokeLater(new Runnable()

        {

          public void run()

          {

            listBox.setSelectedIndex(matchIndex);

            listBox.scrollRectToVisible(listBox.getCellBounds(matchIndex, matchIndex));

          }

        });

        return;

      }

    }

    listBox.clearSelection();

  }

  public TCSession getSession()

  {

    return this.session;

  }

  /**
   * Takes effect the next time validateButtons runs.
   */
  public void setApplyButtonValidation(boolean applyButtonValidate)

  {

    this.applyButtonValidate = applyButtonValidate;

  }

  /**
   * PropertyChangeSupport skips the event when old and new values are non-null and equal, which
   * for arrays means the same array object.
   */
  public void fireChange(String[] newValues, String[] oldValues)

  {

    firePropertyChange("ColumnShownSelectionChanged", oldValues, newValues);

  }

  /**
   * Collects the UIDs of the chosen schedules, stores them as the program's schedule IDs and
   * reloads the program data; with an empty list an empty ID list is stored.
   */
  public void applyConfiguration()

  {

    TCComponentSchedule[] schedules = getSelectedSchedules();

    ArrayList scheduleIds = new ArrayList();

    Registry registry = Registry.getRegistry(this);

    try

    {

      if (schedules != null)

      {

        this.session.setStatus(registry.getString("insertingSchedules"));

        // Cursor type 3 is the wait cursor; it is reset to the default cursor (0) in the finally
        // block.
        setCursor(Cursor.getPredefinedCursor(3));

        for (int i = 0; i < schedules.length; i++)

        {

          scheduleIds.add(schedules[i].getUid());

        }

      }

      // The container's old ID list is replaced, not merged, so schedules removed from the
      // dialog's list drop out of the program.
      ScheduleViewApplication.getApplication().getpgmContainer().setScheduleIDs(scheduleIds);

      ProgramUtil.loadData(this.session, ScheduleViewApplication.getApplication());

      this.applyButton.setEnabled(false);

    }

    catch (RuntimeException e)

    {

      // Only a RuntimeException is caught; the finally block still runs after this return and
      // closes the dialog once the message box is shown.
      new MessageBox(registry.getString("unableToInsertSchedules"), registry.getString(" Info "), 1).setVisible(true);

      return;

    }

    finally

    {

      // Runs on success and on failure alike: status and cursor are restored and the dialog is
      // always disposed.
      this.session.setStatus(registry.getString("ready"));

      setCursor(Cursor.getPredefinedCursor(0));

      dispose();

    }

  }

  /**
   * Returns null for an empty list; otherwise an array the size of the model, in list order, with
   * a null slot for any entry that is not a schedule.
   */
  public TCComponentSchedule[] getSelectedSchedules()

  {

    if (this.displayedListModel.isEmpty())

    {

      return null;

    }

    int size = this.displayedListModel.size();

    TCComponentSchedule[] schedules = new TCComponentSchedule[size];

    for (int i = 0; i < size; i++)

    {

      if ((this.displayedListModel.elementAt(i) instanceof TCComponentSchedule))

      {

        schedules[i] = ((TCComponentSchedule) this.displayedListModel.elementAt(i));

      }

    }

    // With the "insertcolumn" debug flag on, the array is printed for tracing.
    if (Debug.isOn("insertcolumn"))

    {

      DebugUtilities.printArray("Insert Columns:", schedules, false);

    }

    return schedules;

  }

  /**
   * Fills the list from the program container's stored schedule UIDs. Returns true when the UIDs
   * resolve to at least one component, and false when there is no container, no IDs, or the lookup
   * fails or yields nothing.
   */
  protected boolean isSelectedSchedulesLoaded()

  {

    ProgramMetaDataContainer container = ScheduleViewApplication.getApplication().getpgmContainer();

    if ((container != null) && (container.getScheduleIDs() != null))

    {

      Collection scheduleIDs = container.getScheduleIDs();

      if (scheduleIDs.size() > 0)

      {

        TCComponent[] components = null;

        String[] uids = (String[]) scheduleIDs.toArray(new String[scheduleIDs.size()]);

        DefaultListModel listModel = this.displayedListModel;

        try

        {

          // A failed lookup is only logged; components stays null and the method returns false.
          components = this.session.stringToComponent(uids);

        }

        catch (TCException e)

        {

          logger.error("TCException", e);

        }

        if ((components != null) && (components.length > 0))

        {

          for (int i = 0; i < components.length; i++)

          {

            TCComponentSchedule schedule = (TCComponentSchedule) components[i];

            // A schedule is added only if its UID is among the stored IDs and it is not listed
            // yet, so calling this again adds no duplicates.
            if ((scheduleIDs.contains(schedule.getUid())) && (!listModel.contains(schedule)))

            {

              listModel.addElement(schedule);

            }

          }

          this.displayedListBox.validate();

          return true;

        }

        return false;

      }

      return false;

    }

    return false;

  }

  /**
   * Delegates to the navigator panel, which owns the tree.
   */
  public void removeNodeFromTree(AIFTreeNode node)

  {

    this.navPanel.removeNodeFromTree(node);

  }

  /**
   * Replaces the header's contents with a new gradient header, so it must be called after
   * initializePanel has built headerPanel.
   */
  public void setHeader(String text)

  {

    this.headerPanel.removeAll();

    this.headerPanel.add("unbound.bind", UIUtilities.createGradientHeader(text));

  }

  /**
   * Hands the list box to Utilities.removeElements, then recomputes the button states for the new
   * list contents.
   */
  protected void removeButtonActionPerformed()

  {

    Utilities.removeElements(this.displayedListBox, null, true);

    validateButtons();

  }

  /**
   * Clears the whole list; validateButtons then disables remove and remove-all.
   */
  protected void removeAllButtonActionPerformed()

  {

    this.displayedListModel.removeAllElements();

    this.displayedListBox.validate();

    validateButtons();

  }

  /**
   * A double click on the chosen list does the same as the single-arrow remove button.
   */
  protected void listBoxMouseClickedAction(MouseEvent event)

  {

    if (event.getClickCount() == 2)

    {

      Utilities.removeElements(this.displayedListBox, null, true);

      validateButtons();

    }

  }

  /**
   * Null when the navigator could not be built in constructRightPanel.
   */
  public ScheduleNavigatorPanel getNavPanel()

  {

    return this.navPanel;

  }

}
