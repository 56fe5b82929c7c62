/*
 * Provides a Swing panel for assigning classification libraries to a project: the user picks class
 * nodes in a hierarchy tree, collects their names in a list, and saves the list as a queued server
 * operation. A shared G4MUserAppContext drives the tree, a search form, a result table and an
 * instance viewer, and calls back into this panel through its view, cursor and instance listener
 * methods. setProject must come first and populatedLibraries next, to load the libraries already
 * related to the project into the list. On save, the list is compared with that loaded set to work
 * out which libraries were added and which were removed.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MDragIcon;
import com.teamcenter.rac.classification.common.G4MInstanceViewer;
import com.teamcenter.rac.classification.common.G4MTitleBar;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.InterfaceG4MCursorListener;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.table.G4MTablePane;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.common.tree.G4MTreeNode;
import com.teamcenter.rac.classification.common.tree.InterfaceG4MTreeListener;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Acts as its own listener for buttons, text fields, the queued save operation, context view,
 * cursor and instance events, and tree events, so every callback reads and writes the same fields.
 * The four tabs share one G4MForm, which is moved between the search and properties tabs as the
 * selected tab changes.
 */
public class ProjectDictionaryPanel extends JPanel
  implements ActionListener, InterfaceAIFOperationListener, InterfaceG4MViewListener, InterfaceG4MCursorListener, InterfaceG4MInstanceListener, InterfaceG4MTreeListener
{
  private static final long serialVersionUID = 1L;
  protected IProjectAdminApplicationPanel projAdminPanel;
  protected Registry m_reg;
  private SplitPane mainSplitPane;
  /**
   * Rebuilt on every action event; on save it holds only the non-null components of the assigned
   * list and is handed to the save operation.
   */
  private List listComps;
  private G4MUserAppContext m_context;
  private AbstractTCAdminApplication m_app;
  private JTabbedPane m_tabbedPane;
  private JPanel m_propertiesPanel;
  private JLabel m_pOIDLabel;
  private G4MTablePane m_tablePane;
  private G4MForm m_form;
  private JPanel m_formPanel;
  private JPanel m_formSubPanel;
  private G4MTitleBar m_formTitleBar;
  private G4MDragIcon m_searchDragIcon;
  private String m_IDRevSep;
  private JTextField m_OIDtextField;
  private JTextField m_OIDRevtextField;
  private G4MButton m_OIDsearchButton;
  private JTextField m_compTextField;
  private G4MButton m_compButton;
  private JPanel m_search_panel;
  private JLabel m_countLabel;
  private G4MButton m_findSourceButton;
  public G4MTree d_tree;
  private TCSession m_session;
  private G4MInstanceViewer m_instanceViewer;
  /**
   * Holds the library names shown in the assigned list; each name is also a key in map, which is
   * how a name leads back to its component.
   */
  private DefaultListModel selectedDictionaryListModel;
  private JList selectedDictionaryList;
  private G4MDragIcon m_pDragIcon;
  private TCClassificationService m_ics;
  private ProjectDictionaryOperation dictionaryOperation;
  private JButton m_searchButton;
  private G4MButton m_clearButton;
  private JButton saveButton;
  private JButton addButton;
  private JButton removeButton;
  /**
   * Attribute criteria from the last attribute search, put back into the form when the search tab
   * is reselected; an ID search sets it to null.
   */
  private ICSProperty[] m_searchProperties = null;
  /**
   * When non-null, search results are cut down to these uids, in this order, by
   * reduceSearchResult.
   */
  private String[] m_reducedICOList = null;
  /**
   * Tab index before the current change, so the viewer tab can tell whether the user came from the
   * table tab.
   */
  private int m_previousTabIndex = 0;

  /**
   * Tab positions in the order the tabs are added in createMainTabbedPane; the listener and the
   * enable calls use the matching literal numbers.
   */
  final int SEARCH_TAB_INDEX = 0;
  final int PROPERTIES_TAB_INDEX = 1;
  final int TABLE_TAB_INDEX = 2;
  final int VIEWER_TAB_INDEX = 3;

  final int SEARCH_BY_COMP_ID_INDEX = 0;
  final int SEARCH_BY_CLASS_ID_INDEX = 1;

  /**
   * Set to false when the search tab itself switches the context to the searched view, so the next
   * viewChanged leaves the form alone once and then sets this back to true.
   */
  private boolean m_updateSearchForm = true;

  private boolean m_eventExists;
  /**
   * Project component whose libraries are edited; while it is null, save queues nothing.
   */
  TCComponent targets = null;
  /**
   * Maps each library name in the assigned list to its component, or to null when the lookup in
   * addSelectedNodeAction failed; a name already present blocks adding it again.
   */
  HashMap map = new HashMap();
  /**
   * Components related to the project when populatedLibraries last ran; on save, entries whose
   * name is no longer in map become the removals.
   */
  ArrayList addedDictionaries = new ArrayList();
  private JButton hideSearchButton;
  private JTabbedPane mainTabbedPane;
  private JPanel rightPanel;
  /**
   * Tracks whether the details side of mainSplitPane is hidden, so the show/hide button knows
   * which way to toggle.
   */
  private boolean hideDetailFlag = false;
  private JPanel popupPanel;
  private static final Logger logger = Logger.getLogger(ProjectDictionaryPanel.class);

  public ProjectDictionaryPanel(TCSession m_session, AbstractTCAdminApplication m_app)
  {
    // JPanel(true) makes the panel double-buffered.
    super(true);

    this.m_session = m_session;
    this.m_app = m_app;
    try {
      // The context is created first, because the registry lookup, listener registration and every
      // builder in initializePanel use it.
      this.m_context = new G4MUserAppContext(this.m_app, "ICM");
    } catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }

    this.m_reg = Registry.getRegistry(this);

    // After these calls, the context calls viewChanged, cursorChanged and instanceChanged on this
    // panel.
    this.m_context.addG4MViewListener(this);
    this.m_context.addG4MCursorListener(this);
    this.m_context.addG4MInstanceListener(this);

    this.m_ics = this.m_session.getClassificationService();
    // The ID/revision separator, "/" unless the preference says otherwise, must be read before
    // initializePanel, since the search tab's separator label is built from it and
    // appendObjectIdProperty joins ID and revision with it.
    this.m_IDRevSep = this.m_session.getPreferenceService().getString(0, "FLColumnCatIVFSeparatorPref", "/");

    initializePanel();
  }

  private void initializePanel()
  {
    this.popupPanel = new JPanel(new BorderLayout());
    JPanel dictionaryPanel = createDictionaryPanel();
    this.popupPanel.add("Center", dictionaryPanel);
    add(this.popupPanel);
  }

  private JPanel createDictionaryPanel()
  {
    JPanel treeAndButtonsPanel = new JPanel(new HorizontalLayout(10, 10, 10, 10, 10));

    JPanel treeTablePanel = createTreeTablePanel();

    JPanel treeTableWrapper = new JPanel(new BorderLayout());
    treeTableWrapper.add(treeTablePanel, "Center");

    treeAndButtonsPanel.add("unbound.bind", treeTableWrapper);

    treeAndButtonsPanel.add("right.bind.center.center", buildAddandRemoveButtonPanel());

    JPanel selectedDictionaryPanel = buildSelectedDictionaryPanel(this.m_session, this.m_reg);

    // Left side holds the tree, the details tabs and the button column; right side holds the
    // scrollable assigned-library list.
    SplitPane splitPane = new SplitPane(0);
    splitPane.setLeftComponent(treeAndButtonsPanel);
    JScrollPane selectedScrollPane = new JScrollPane(selectedDictionaryPanel);
    splitPane.setRightComponent(selectedScrollPane);
    // A proportional location of 0.85 gives 85% of the split to the tree side.
    splitPane.setDividerLocation(0.85D);

    JPanel dictionaryPanel = new JPanel(new BorderLayout());
    dictionaryPanel.add(splitPane, "Center");

    return dictionaryPanel;
  }

  private JPanel createTreeTablePanel()
  {
    // Sets the layout of this outer panel, not of the panel being built.
    setLayout(new BorderLayout());

    this.mainTabbedPane = createMainTabbedPane();
    // The library hierarchy tree; its selected node is what the add button takes.
    this.d_tree = new G4MTree(this.m_context, true, null, "Library");

    JPanel treePanel = new JPanel(new VerticalLayout());

    treePanel.add("unbound.bind.center.center", new JScrollPane(this.d_tree));

    this.rightPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
    this.rightPanel.add("unbound.bind.center.center", new JScrollPane(this.mainTabbedPane));
    this.mainSplitPane = new SplitPane(0);
    this.mainSplitPane.setLeftComponent(treePanel);
    this.mainSplitPane.getLeftComponent().validate();
    this.mainSplitPane.setRightComponent(this.rightPanel);
    this.mainSplitPane.getRightComponent().validate();
    // The details tabs start hidden; the show/hide button brings them back through
    // showDetailsInfoPanel.
    hideDetailsInfoPanel();
    JPanel splitPaneWrapper = new JPanel(new BorderLayout());
    splitPaneWrapper.add(this.mainSplitPane, "Center");
    // Returns the split pane itself, so it is what the caller puts in its wrapper.
    return this.mainSplitPane;
  }

  public void hideDetailsInfoPanel()
  {
    // A proportional location of 1.0 pushes the divider to the far end, so together with hiding
    // the right component the tree fills the split pane.
    this.mainSplitPane.setDividerLocation(1.0D);
    this.mainSplitPane.getRightComponent().setVisible(false);
    this.hideDetailFlag = true;
  }

  private JTabbedPane createMainTabbedPane()
  {
    // Builds the tab contents before the tabbed pane; createTableTabbedPane must run here so that
    // m_tablePane exists when it is wired to the tabs further down.
    JPanel searchPanel = createSearchTabbedPane();
    JPanel propertiesPanel = createPropertiesTabbedPane();
    JPanel tablePanel = createTableTabbedPane();
    JPanel viewerPanel = createViewerTabbedPane();

    this.m_tabbedPane = new JTabbedPane();
    this.m_tabbedPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    this.m_tabbedPane.addTab(this.m_reg.getString("g4mDataPane.Search.NAME", "!!!Search"), this.m_reg.getImageIcon("g4mDataPane.Search.ICON"), searchPanel);
    this.m_tabbedPane.addTab(this.m_reg.getString("g4mDataPane.Properties.NAME", "!!!Properties"), this.m_reg.getImageIcon("g4mDataPane.Properties.ICON"), propertiesPanel);
    this.m_tabbedPane.addTab(this.m_reg.getString("g4mDataPane.TablePane.NAME", "!!!Table"), this.m_reg.getImageIcon("g4mDataPane.TablePane.ICON"), new JScrollPane(tablePanel));
    this.m_tabbedPane.addTab(this.m_reg.getString("g4mDataPane.Viewer.NAME", "!!!Viewer"), this.m_reg.getImageIcon("g4mDataPane.Viewer.ICON"), viewerPanel);

    // All four tabs start disabled; viewChanged enables the first three, and
    // setCorrectViewerTabSens decides the viewer tab.
    this.m_tabbedPane.setEnabledAt(0, false);
    this.m_tabbedPane.setEnabledAt(1, false);
    this.m_tabbedPane.setEnabledAt(2, false);
    this.m_tabbedPane.setEnabledAt(3, false);
    this.m_tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent event) {
        int selectedIndex = ProjectDictionaryPanel.this.m_tabbedPane.getSelectedIndex();

        if (selectedIndex == 0) {
          // Swing removes a component from its old parent when it is added to a new one, so these
          // two adds pull the shared form and title bar back from the properties tab.
          ProjectDictionaryPanel.this.m_formPanel.add(ProjectDictionaryPanel.this.m_formSubPanel, "North");
          ProjectDictionaryPanel.this.m_formPanel.add(ProjectDictionaryPanel.this.m_form, "Center");
          ProjectDictionaryPanel.this.m_formTitleBar.setTitle(ProjectDictionaryPanel.this.m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL", "Search criteria"));

          try
          {
            ICSView viewSearched = ProjectDictionaryPanel.this.m_context.getViewSearched();
            if (viewSearched != null) {
              ICSSearchResult[] searchResult = ProjectDictionaryPanel.this.m_context.getICSApplicationObject().getSearchResult();

              // If the last search used a view other than the form's base view, the context is
              // switched back to that view with the saved criteria; otherwise the form only goes
              // to search mode and gets the saved criteria again.
              if (viewSearched != ProjectDictionaryPanel.this.m_context.getBaseView("Form")) {
                ProjectDictionaryPanel.this.m_context.setView("Form", viewSearched.getViewID(), ProjectDictionaryPanel.this.m_searchProperties, true);
                ProjectDictionaryPanel.this.m_form.setView(viewSearched, 1);
                // The view switch triggers viewChanged, which must not overwrite the form that was
                // just set here.
                ProjectDictionaryPanel.this.m_updateSearchForm = false;
              } else {
                ProjectDictionaryPanel.this.m_form.setMode(1);
                ProjectDictionaryPanel.this.m_form.setProperties(ProjectDictionaryPanel.this.m_searchProperties);
              }

              // switching the view resets the result, so restore it
              ProjectDictionaryPanel.this.m_context.getICSApplicationObject().setSearchResult(searchResult);
            }
          }
          catch (Exception e) {
            ProjectDictionaryPanel.logger.error(e.getLocalizedMessage(), e);
          }

        }

        if (selectedIndex == 3) {
          int cursorPosition;
          int[] selectedCursorPositions;
          // When coming from the table tab, the first selected row is read into the context, so
          // the viewer shows the row the user picked; if no row is selected, nothing is read.
          if (ProjectDictionaryPanel.this.m_previousTabIndex == 2) {
            cursorPosition = -1;
            selectedCursorPositions = ProjectDictionaryPanel.this.m_tablePane.getG4MTable().getSelectedCursorPositions();

            if ((selectedCursorPositions != null) && (selectedCursorPositions.length != 0)) {
              cursorPosition = selectedCursorPositions[0];
              try {
                ProjectDictionaryPanel.this.m_context.read(cursorPosition);
              } catch (Exception e) {
                ProjectDictionaryPanel.logger.error(e.getLocalizedMessage(), e);
              }
            }
          }
          // The viewer is enabled and refreshed only while its own tab is showing, and disabled on
          // every other tab.
          ProjectDictionaryPanel.this.m_instanceViewer.getG4MViewer().setViewEnabled(true);
          ProjectDictionaryPanel.this.m_instanceViewer.instanceChanged(true);
        }
        else {
          ProjectDictionaryPanel.this.m_instanceViewer.getG4MViewer().setViewEnabled(false);
        }

        if (selectedIndex == 2)
        {
          try
          {
            // Reads result position 1 before the table is refreshed, so the context holds a
            // current instance while the table is rebuilt.
            ProjectDictionaryPanel.this.m_context.read(1);
          } catch (Exception e) {
            ProjectDictionaryPanel.logger.error(e.getLocalizedMessage(), e);
          }
          ProjectDictionaryPanel.this.m_tablePane.updateTable();
        }
        if (selectedIndex == 1)
        {
          // The properties tab shows the same form in mode 2, while the search tab uses mode 1,
          // and moves form and title bar into the properties panel.
          ProjectDictionaryPanel.this.m_form.setMode(2);

          ProjectDictionaryPanel.this.m_propertiesPanel.add(ProjectDictionaryPanel.this.m_formSubPanel, "North");
          ProjectDictionaryPanel.this.m_propertiesPanel.add(ProjectDictionaryPanel.this.m_form, "Center");
          ProjectDictionaryPanel.this.m_formTitleBar.setTitle(ProjectDictionaryPanel.this.m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL2", "Attribute values"));
          try
          {
            int cursorCount = ProjectDictionaryPanel.this.m_context.getICSApplicationObject().getCursorCount();
            int currentPosition = ProjectDictionaryPanel.this.m_context.getICSApplicationObject().getCursorPosition();

            // When results exist but the cursor is still at position 0, the first result is read
            // so the properties tab has values to show.
            if ((cursorCount > 0) && (currentPosition == 0)) {
              ProjectDictionaryPanel.this.m_context.read(1);
            }
          }
          catch (Exception e) {
            ProjectDictionaryPanel.logger.error(e.getLocalizedMessage(), e);
          }
        }

        // Runs after the branches above so the viewer tab's enabled state matches the newly
        // selected tab and the current cursor.
        ProjectDictionaryPanel.this.setCorrectViewerTabSens();

        ProjectDictionaryPanel.this.m_previousTabIndex = selectedIndex;
      }
    });
    // Lets the table pane itself switch this tabbed pane to the properties tab (index 1) or back
    // to the table tab (index 2).
    this.m_tablePane.setDialogTabbedPane(this.m_tabbedPane);
    this.m_tablePane.setDialogPropertiesTabIndex(1);
    this.m_tablePane.setDialogTableTabIndex(2);

    return this.m_tabbedPane;
  }

  private JPanel createPropertiesTabbedPane()
  {
    this.m_propertiesPanel = new JPanel(new BorderLayout());

    JScrollPane propertiesScrollPane = new JScrollPane(this.m_propertiesPanel);

    JPanel headerPanel = new JPanel();
    // FlowLayout(0, 0, 0) aligns left with no gaps between the drag icon and the ID label.
    headerPanel.setLayout(new FlowLayout(0, 0, 0));

    this.m_pDragIcon = new G4MDragIcon(this.m_context);
    // Stays disabled until setClassifyIcon finds a classified object uid.
    this.m_pDragIcon.setEnabled(false);

    this.m_pOIDLabel = new JLabel(" " + this.m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID") + " ");

    headerPanel.add(this.m_pDragIcon);
    headerPanel.add(this.m_pOIDLabel);

    JPanel propertiesTabPanel = new JPanel();
    propertiesTabPanel.setLayout(new BorderLayout());
    propertiesTabPanel.add(headerPanel, "North");
    propertiesTabPanel.add(propertiesScrollPane, "Center");

    return propertiesTabPanel;
  }

  public JPanel createTableTabbedPane()
  {
    logger.debug("");

    this.m_tablePane = new G4MTablePane(this.m_context);
    // Registers the table with the context so search results and cursor reads reach it.
    this.m_context.setTablePane(this.m_tablePane);

    return this.m_tablePane;
  }

  private JPanel createViewerTabbedPane() {
    // Kept in a field because the tab listener and instanceChanged forward refreshes to it.
    this.m_instanceViewer = new G4MInstanceViewer(this.m_context, null);

    JPanel viewerPanel = new JPanel();
    viewerPanel.setLayout(new BorderLayout());
    viewerPanel.add(this.m_instanceViewer, "Center");

    return viewerPanel;
  }

  private JPanel createSearchTabbedPane()
  {
    // Single form instance shared by the search and properties tabs; it starts in mode 1, the mode
    // the search tab uses.
    this.m_form = new G4MForm(this.m_context, "ICM", 1);

    this.m_formPanel = new JPanel(new BorderLayout());
    this.m_formPanel.add(this.m_form, "Center");

    JScrollPane formScrollPane = new JScrollPane(this.m_formPanel);

    this.m_formSubPanel = new JPanel();
    this.m_formSubPanel.setLayout(new BorderLayout());

    JPanel titleBarPanel = new JPanel();
    titleBarPanel.setLayout(new BorderLayout());

    this.m_formTitleBar = new G4MTitleBar(this.m_context, titleBarPanel, null, "g4mMainForm");
    // Initial title; the tab listener later swaps it between the search and attribute-value
    // labels.
    this.m_formTitleBar.setTitle(this.m_context.getRegistry().getString("g4mMainForm.titleBar.LABEL", "Properties"));

    this.m_formSubPanel.add(this.m_formTitleBar, "North");
    this.m_formPanel.add(this.m_formSubPanel, "North");

    this.m_searchDragIcon = new G4MDragIcon(this.m_context);
    // The drag icon on the search tab is put in search-only mode.
    this.m_searchDragIcon.setSearchOnlyMode(true);

    JLabel idLabel = new JLabel(" " + this.m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID") + " ");
    JLabel revisionSeparatorLabel = new JLabel();
    revisionSeparatorLabel.setText(" " + this.m_IDRevSep + " ");
    this.m_OIDtextField = new JTextField(32);
    this.m_OIDtextField.setToolTipText(this.m_reg.getString("g4mHeader.id.TIP", "!!!Enter the exact Object ID, or partial Object ID and wildcard characters to search by Object ID"));
    this.m_OIDtextField.setFont(new Font("DialogInput", 0, 14));
    // Pressing Enter in this field fires actionPerformed, which falls through to the ID search
    // because the source matches no other branch.
    this.m_OIDtextField.addActionListener(this);

    this.m_OIDRevtextField = new JTextField(3);
    this.m_OIDRevtextField.setToolTipText(this.m_reg.getString("g4mHeader.rev.TIP", "!!!Enter the revision to search"));
    this.m_OIDRevtextField.setFont(new Font("DialogInput", 0, 14));
    this.m_OIDRevtextField.setMargin(new Insets(0, 2, 0, 2));
    this.m_OIDRevtextField.addActionListener(this);
    try
    {
      // G4MButton is given this panel as its listener; if creating it throws, the field stays null
      // and adding its button below fails.
      this.m_OIDsearchButton = new G4MButton(this.m_context, "g4mHeader.findIdButton", true, this);
      this.m_OIDsearchButton.getButton().setToolTipText(this.m_reg.getString("g4mHeader.findIdButton.TIP2", "<html><body><font size=2><p>&nbsp;<b>!!!Find instances by ID</b>&nbsp;</p><p>&nbsp;The object ID search uses the following search criteria:&nbsp;</p><ul><li>&nbsp;Object ID / Revision&nbsp;</li><li>&nbsp;Component ID or Component Class ID&nbsp;</li><li>&nbsp;Classified Object Type&nbsp;</li></ul><p>&nbsp;Note: The entire class hierarchy will be searched regardless of class selected.&nbsp;</p></font></body></html>"));
    }
    catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }
    this.m_compTextField = new JTextField(32);
    this.m_compTextField.setToolTipText(this.m_reg.getString("g4mCompToggleButton.TIP", "!!!Enter Component IDs (combined with logical operators AND (&) or OR (|)) as additional search criterion"));

    try
    {
      this.m_compButton = new G4MButton(this.m_context, "g4mAddCompButton", true, this);
      this.m_compButton.getButton().setToolTipText(this.m_reg.getString("g4mAddCompButton.TIP", "!!!Add component ID to text field as additional search paramater"));
    }
    catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }
    this.m_compTextField.setFont(new Font("DialogInput", 0, 14));
    this.m_compTextField.setMargin(new Insets(0, 0, 0, 0));

    JPanel idSearchPanel = new JPanel();
    idSearchPanel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    // fill 1 is BOTH and anchor 17 is WEST; the weightx values share extra width, so the ID field
    // (15) grows fastest, then the ID label (10), then the revision field (5).
    constraints.fill = 1;
    constraints.anchor = 17;
    constraints.gridwidth = 1;
    constraints.weightx = 1.0D;
    idSearchPanel.add(this.m_searchDragIcon, constraints);
    constraints.weightx = 10.0D;
    idSearchPanel.add(idLabel, constraints);
    constraints.weightx = 15.0D;
    idSearchPanel.add(this.m_OIDtextField, constraints);

    constraints.weightx = 1.0D;
    idSearchPanel.add(revisionSeparatorLabel, constraints);
    constraints.weightx = 5.0D;
    idSearchPanel.add(this.m_OIDRevtextField, constraints);

    // gridwidth 0 is REMAINDER, so the find-by-ID button ends the row.
    constraints.gridwidth = 0;
    constraints.weightx = 1.0D;

    idSearchPanel.add(this.m_OIDsearchButton.getButton(), constraints);

    this.m_search_panel = new JPanel();

    JLabel matchesLabel = new JLabel(this.m_reg.getString("g4mMatches.TEXT", "!!!Matches:") + " ");
    // Shows the result count; cursorChanged rewrites it after every cursor change.
    this.m_countLabel = new JLabel("0 ");

    this.m_searchButton = new JButton(this.m_reg.getString("g4mSearch.NAME", "!!!Search"), this.m_reg.getImageIcon("g4mSearch.ICON"));

    this.m_searchButton.setToolTipText(this.m_reg.getString("g4mSearch.TIP2", "<html><body><font size=2><p>&nbsp;<b>!!!Find instances by attributes</b>&nbsp;</p><p>&nbsp;The attribute search uses the following search criteria:&nbsp;</p><ul><li>&nbsp;Object ID / Revision&nbsp;</li><li>&nbsp;Component ID or Component Class ID&nbsp;</li><li>&nbsp;Classified Object Type&nbsp;</li><li>&nbsp;Class Attributes&nbsp;</li><li>&nbsp;Selected Class&nbsp;</li><li>&nbsp;Search Scope&nbsp;</li></ul></font></body></html>"));

    // Disabled until viewChanged reports a view for the search form.
    this.m_searchButton.setEnabled(false);
    this.m_searchButton.addActionListener(this);

    this.m_search_panel.add(matchesLabel);
    this.m_search_panel.add(this.m_countLabel);
    this.m_search_panel.add(this.m_searchButton);
    try
    {
      this.m_clearButton = new G4MButton(this.m_context, "g4mClear", false);
      this.m_clearButton.getButton().setText(this.m_reg.getString("g4mClear.NAME", "!!!Clear"));
      this.m_clearButton.getButton().setEnabled(true);
      this.m_clearButton.getButton().addActionListener(this);

      this.m_findSourceButton = new G4MButton(this.m_context, "g4mFindSource", false);
      this.m_findSourceButton.getButton().setEnabled(true);
      // The find-source button is created and added but kept hidden.
      this.m_findSourceButton.getButton().setVisible(false);

      this.m_search_panel.add(this.m_clearButton.getButton());
      this.m_search_panel.add(this.m_findSourceButton.getButton());
    }
    catch (RuntimeException e) { // G4MButton reads the registry only; nothing checked is thrown
      logger.error(e.getLocalizedMessage(), e);
    }

    JPanel searchTabPanel = new JPanel();
    searchTabPanel.setLayout(new BorderLayout());
    searchTabPanel.add(idSearchPanel, "North");
    searchTabPanel.add(formScrollPane, "Center");
    searchTabPanel.add(this.m_search_panel, "South");

    return searchTabPanel;
  }

  /**
   * Dispatches by event source: save, clear, attribute search, show/hide details; any other
   * source, including Enter in either ID text field, runs the ID search.
   */
  public void actionPerformed(ActionEvent event)
  {
    ArrayList removedDictionaries = new ArrayList();
    this.listComps = new ArrayList();
    if (event.getSource() == this.saveButton) {
      // Entries may be null when a name's component lookup failed; those are left out of
      // listComps.
      TCComponent[] selectedComponents = getSelectedComponents();
      if (selectedComponents != null) {
        for (int i = 0; i < selectedComponents.length; i++) {
          if (selectedComponents[i] != null) {
            this.listComps.add(selectedComponents[i]);
          }
        }
      }

      // libraries that were assigned before but are no longer in the list
      if ((this.addedDictionaries != null) && (this.addedDictionaries.size() > 0)) {
        int size = this.addedDictionaries.size();
        for (int i = 0; i < size; i++) {
          TCComponent component = (TCComponent)this.addedDictionaries.get(i);
          try {
            // Example: if the project had libraries A and B and the user removed B from the list,
            // map lacks "B", so B's component is passed as a removal while A is kept.
            if (!this.map.containsKey(component.getProperty("name")))
              removedDictionaries.add(component);
          }
          catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
          }
        }
      }

      // With no project set, nothing is queued, but the save button is still disabled below.
      if (this.targets != null) {
        this.dictionaryOperation = new ProjectDictionaryOperation(this.targets, this.listComps, removedDictionaries, this.m_session);
        // The panel listens to the operation, but its startOperation and endOperation do nothing.
        this.dictionaryOperation.addOperationListener(this);
        this.m_session.queueOperation(this.dictionaryOperation);
      }

      disableSaveButton();
    } else if ((this.m_clearButton != null) && (event.getSource() == this.m_clearButton.getButton())) {
      // Clear empties only the object ID and component text fields; the revision field and the
      // form keep their values.
      this.m_OIDtextField.setText("");

      this.m_compTextField.setText("");
    } else if (event.getSource() == this.m_searchButton)
      performAttributeSearch();
    else if (event.getSource() == this.hideSearchButton) {
      if (!this.hideDetailFlag)
        hideDetailsInfoPanel();
      else
        showDetailsInfoPanel();
    }
    else
      performObjectIDSearch();
  }

  private void showDetailsInfoPanel()
  {
    // Proportional location 0.5 gives the tree and the details tabs equal halves.
    this.mainSplitPane.setDividerLocation(0.5D);
    this.mainSplitPane.getRightComponent().setVisible(true);
    this.hideDetailFlag = false;
  }

  private void performObjectIDSearch()
  {
    logger.debug("The search by ID button was clicked!!!");

    this.m_session.setStatus(this.m_reg.getString("g4mSearch.MESSAGE", "!!!Search ..."));

    // The ID search ignores form attributes: the form is cleared and the criteria start as an
    // empty array.
    this.m_form.clear();
    ICSProperty[] properties = new ICSProperty[0];

    // With an empty ID field the array comes back empty, and the check below then skips the
    // search.
    properties = appendObjectIdProperty(properties);
    int count = 0;
    TCException searchError = null;
    String objectId = this.m_OIDtextField.getText();

    if ((objectId != null) && (objectId.length() > 0)) {
      try {
        if (this.m_context == null) {
          return;
        }
        // Clearing the searched view means a later switch to the search tab does not restore an
        // earlier attribute search.
        this.m_context.setViewSearched(null);
        count = this.m_context.search(properties, true);
        // The ID search leaves no attribute criteria to restore in the search form.
        this.m_searchProperties = null;
        // Filters the results when a reduced list is set and fires cursorChanged, so the count
        // label and tabs update before the count is read again.
        reduceSearchResult();
        if (this.m_context != null) {
          count = this.m_context.getICSApplicationObject().getCursorCount();
        }
        // Count 0 after filtering shows the "nothing found with ID" message quoting the typed ID.
        if (count == 0) {
          MessageBox.post(new StringBuilder().append(this.m_reg.getString("g4mHeader.findIdMessage.MESSAGE", "!!!Nothing found with ID")).append(" \"").append(this.m_OIDtextField.getText()).append("\"").toString(), this.m_reg.getString("g4mHeader.findIdMessage.TITLE", "!!!Find Object by ID"), 2);
        }
        else
        {
          if (this.m_context != null) {
            count = this.m_context.getICSApplicationObject().getCursorCount();
          }
          if (count == 0)
            MessageBox.post(this.m_reg.getString("g4mHeader.findMessage2.MESSAGE", "!!!No objects can be used as cloning template for the current group/role"), this.m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), 2);
        }
      }
      catch (TCException e)
      {
        logger.error(e.getLocalizedMessage(), e);
      }
      this.m_session.setReadyStatus();
    }
  }

  private void performAttributeSearch() {
    try {
      logger.debug("The search by attributes button was clicked!!!");
      // Saved before the search so the invokeLater block and later tab switches can put these
      // criteria back into the form.
      this.m_searchProperties = this.m_form.getProperties();

      this.m_session.setStatus(this.m_reg.getString("g4mSearch.MESSAGE", "!!!Search ..."));

      if (this.m_context == null) {
        return;
      }

      // The view listener is removed during the search so view changes caused by the search do not
      // reset the form through viewChanged.
      this.m_context.removeG4MViewListener(this);

      int count = 0;
      ICSProperty[] properties = this.m_form.getProperties();
      // Adds the object ID criteria when the ID field is filled, so an attribute search is also
      // narrowed by ID.
      properties = appendObjectIdProperty(properties);
      if (this.m_context != null) {
        count = this.m_context.search(properties, false, false);
      }

      // Passes false so no cursor event fires here; fireCursorChanged is called once below after
      // the messages.
      reduceSearchResult(false);

      if (this.m_context != null) {
        count = this.m_context.getICSApplicationObject().getCursorCount();
      }
      if (count == 0) {
        MessageBox.post(this.m_reg.getString("g4mHeader.findMessage.MESSAGE", "!!!Nothing found"), this.m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), 2);
      }
      else
      {
        if (this.m_context != null) {
          count = this.m_context.getICSApplicationObject().getCursorCount();
        }
        if (count == 0)
          MessageBox.post(this.m_reg.getString("g4mHeader.findMessage2.MESSAGE", "!!!No objects can be used as cloning template for the current group/role"), this.m_reg.getString("g4mHeader.findMessage.TITLE", "!!!Find by Attributes"), 2);
      }
      this.m_context.fireCursorChanged();

      this.m_context.addG4MViewListener(this);

      // Deferred until pending Swing events run, so the saved criteria are put back into the form
      // after any updates the search caused.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          ProjectDictionaryPanel.this.m_form.setProperties(ProjectDictionaryPanel.this.m_searchProperties);
          ProjectDictionaryPanel.this.m_session.setReadyStatus();
        }
      });
    }
    catch (Exception e)
    {
      logger.error(e.getLocalizedMessage(), e);
      if (this.m_context != null) {
        // Removing and then adding leaves the panel registered for view events again whichever
        // step failed.
        this.m_context.removeG4MViewListener(this);
        this.m_context.addG4MViewListener(this);
      }
      this.m_session.setReadyStatus();
    }
  }

  private ICSProperty[] appendObjectIdProperty(ICSProperty[] properties)
  {
    String objectId = this.m_OIDtextField.getText();
    String revision = this.m_OIDRevtextField.getText();

    if ((objectId != null) && (objectId.length() > 0))
    {
      Object searchValue;
      if ((revision != null) && (revision.length() > 0))
        searchValue = new StringBuilder().append(objectId).append(this.m_IDRevSep).append(revision).toString();
      else {
        // without a revision, match the plain ID or the ID with any revision
        searchValue = new StringBuilder().append(objectId).append(" | ").append(objectId).append(this.m_IDRevSep).append("*").toString();
      }

      // Two properties are appended: the ID value built above and a "*" value.
      properties = appendProperty(properties, new ICSProperty(-599, (String)searchValue));
      properties = appendProperty(properties, new ICSProperty(-600, "*"));

      try {
        // The criteria are also pushed into the application object; a failure here is logged and
        // the array is still returned.
        this.m_context.getICSApplicationObject().setProperties(properties);
      } catch (Exception e) {
        logger.error(e.getLocalizedMessage(), e);
      }
    }
    return properties;
  }

  private ICSProperty[] appendProperty(ICSProperty[] properties, ICSProperty property)
  {
    // Returns a new array one longer with the property last; example: two criteria in give three
    // out, the new one at index 2; the input array is not changed.
    int length = properties.length;
    ICSProperty[] newProperties = new ICSProperty[length + 1];
    for (int i = 0; i < length; i++)
      newProperties[i] = properties[i];
    int lastIndex = newProperties.length - 1;

    newProperties[lastIndex] = property;

    return newProperties;
  }

  public void viewChanged(String viewId)
  {
    // Any view change makes the show/hide details button visible.
    this.hideSearchButton.setVisible(true);

    // The form's base view is the view the form is set to below.
    ICSView baseView = this.m_context.getBaseView("Form");
    logger.debug("The view has changed! (ClassName: " + baseView.getClassName() + " - ViewName: " + baseView.getViewName() + " - ViewID: " + viewId + ")");

    // On the search tab the form gets the new view in search mode, unless the tab listener just
    // set it, in which case only the flag is reset.
    if (this.m_tabbedPane.getSelectedIndex() == 0)
    {
      if (this.m_updateSearchForm)
        this.m_form.setView(baseView, 1);
      else {
        this.m_updateSearchForm = true;
      }
    }
    if (this.m_tabbedPane.getSelectedIndex() == 1)
    {
      // On the properties tab the form gets the new view in mode 2 and the current instance's
      // property values.
      this.m_form.setView(baseView, 2);
      try {
        ICSProperty[] properties = this.m_context.getICSApplicationObject().getProperties();
        this.m_form.setProperties(properties);
      } catch (Exception e) {
        logger.error(e.getLocalizedMessage(), e);
      }
    }
    if (this.m_tabbedPane.getSelectedIndex() == 2) {
      this.m_form.setView(baseView, 2);
    }

    // A known view enables the search button, the add-to-list button and the first three tabs; the
    // viewer tab stays under setCorrectViewerTabSens.
    this.m_searchButton.setEnabled(true);
    this.addButton.setEnabled(true);
    this.m_tabbedPane.setEnabledAt(0, true);
    this.m_tabbedPane.setEnabledAt(1, true);
    this.m_tabbedPane.setEnabledAt(2, true);
  }

  public void cursorChanged()
  {
    this.hideSearchButton.setVisible(true);

    logger.debug("The cursor has changed!");

    // Cursor count is the number of search results after filtering.
    int cursorCount = this.m_context.getICSApplicationObject().getCursorCount();

    if (cursorCount == 0)
    {
      // With no results, the panel falls back to the search tab, and the properties and table tabs
      // are disabled.
      this.m_tabbedPane.setSelectedIndex(0);
    }
    this.m_tabbedPane.setEnabledAt(1, cursorCount != 0);
    this.m_tabbedPane.setEnabledAt(2, cursorCount != 0);

    if ((this.m_eventExists) && (cursorCount == 0)) {
      this.m_eventExists = false;
    }

    setCorrectViewerTabSens();
    // Example: 12 results show as "12 " next to the matches label.
    this.m_countLabel.setText(String.valueOf(cursorCount) + " ");
    updateTitleText();
    try
    {
      // Refreshes the form with the current instance's properties on every cursor change.
      ICSProperty[] properties = this.m_context.getICSApplicationObject().getProperties();

      this.m_form.setProperties(properties);
    } catch (Exception e) {
      logger.error(e.getLocalizedMessage(), e);
    }
  }

  public void updateTitleText() {
    if (this.m_context != null) {
      String idString = "";

      // The ID part is filled only when the context has a non-empty instance ID.
      String instanceId = this.m_context.getInstanceId();
      if ((instanceId != null) && (instanceId.length() > 0)) {
        idString = this.m_context.getICSApplicationObject().getICSBaseObject().getICSBaseObjectId(true).getIdString(true);
      }

      String viewName = "";

      if (this.m_context.getBaseView("Form") != null) {
        viewName = this.m_context.getBaseView("Form").getName();
      }

      String titleText = "";

      // Example: ID "X1" and view "Bolts" give "X1 / Bolts"; with no instance only "Bolts" is
      // shown after the ID label.
      if (!idString.equals("")) {
        titleText = new StringBuilder().append(idString).append(" / ").toString();
      }
      titleText = titleText + viewName;

      if (this.m_pOIDLabel != null)
        this.m_pOIDLabel.setText(new StringBuilder().append(this.m_reg.getString("g4mHeader.idLabel.NAME", "!!!Object ID")).append(" ").append(titleText).toString());
    }
  }

  public void setClassifyIcon()
  {
    if (this.m_context != null) {
      // The properties drag icon is enabled only when a classified object uid is present and
      // non-empty.
      String classifiedObjectUid = this.m_context.getClassifiedObjectUid();
      if ((classifiedObjectUid != null) && (classifiedObjectUid.length() > 0))
        this.m_pDragIcon.setEnabled(true);
      else
        this.m_pDragIcon.setEnabled(false);
    }
  }

  public void instanceChanged(boolean instanceChanged)
  {
    logger.debug(new StringBuilder().append("The instance has changed! ").append(this.m_context.getInstanceId()).toString());

    setClassifyIcon();

    // The viewer is refreshed only while its tab is selected; otherwise it catches up when the tab
    // is chosen.
    if (this.m_tabbedPane.getSelectedIndex() == 3)
      this.m_instanceViewer.instanceChanged(instanceChanged);
    // The drag icon type follows the classified component, or "noType" when there is none.
    TCComponent classifiedComponent = this.m_context.getClassifiedComponent();
    if (classifiedComponent != null) {
      this.m_pDragIcon.setType(classifiedComponent.getType());
    } else {
      this.m_pDragIcon.setType("noType");
    }
  }

  public void nodeClicked(String nodeId, String nodeLabel)
  {
  }

  public void nodeCommand(String command, String nodeId, String nodeLabel)
  {
    // command must not be null; only the "Select" command clears the searched view.
    if (command.equals("Select"))
      this.m_context.setViewSearched(null);
  }

  public void nodeSelected(String nodeId, String nodeLabel)
  {
    // Selecting a tree node clears the searched view, so the search tab will not restore the
    // previous search's view.
    this.m_context.setViewSearched(null);
  }

  private void setCorrectViewerTabSens()
  {
    // Viewer tab rule: on the search or table tab it needs at least one result; on the properties
    // tab it also needs a classified object uid; on any other tab it is enabled.
    int selectedIndex = this.m_tabbedPane.getSelectedIndex();
    if ((selectedIndex == 2) || (selectedIndex == 0))
    {
      this.m_tabbedPane.setEnabledAt(3, this.m_context.getICSApplicationObject().getCursorCount() > 0);
    }
    else if (selectedIndex == 1) {
      this.m_tabbedPane.setEnabledAt(3, (this.m_context.getICSApplicationObject().getCursorCount() > 0) && (this.m_context.getClassifiedObjectUid() != null) && (this.m_context.getClassifiedObjectUid().length() > 0));
    }
    else
      this.m_tabbedPane.setEnabledAt(3, true);
  }

  public G4MTree getTree()
  {
    return this.d_tree;
  }

  /**
   * Called by the queued save operation; nothing is refreshed after a save here.
   */
  public void endOperation()
  {
  }

  public void startOperation(String message)
  {
  }

  public void setProject(TCComponent targets)
  {
    // Must be called before populatedLibraries and before save, since both read this project.
    this.targets = targets;
  }

  public void populatedLibraries()
  {
    // Clears the list, the loaded set and the name map first, so calling this again for another
    // project starts empty.
    this.selectedDictionaryListModel.clear();
    this.addedDictionaries.clear();
    this.map.clear();
    try
    {
      if (this.targets != null) {
        // Loads the components related to the project under "Fnd0LibraryForProject".
        TCComponent[] relatedComponents = this.targets.getRelatedComponents("Fnd0LibraryForProject");
        if (relatedComponents.length > 0) {
          for (int i = 0; i < relatedComponents.length; i++) {
            this.addedDictionaries.add(relatedComponents[i]);
            // Every related component goes into addedDictionaries, but only those with a non-null
            // name are listed and mapped; duplicate names keep the later component in the map and
            // appear twice in the list.
            if (relatedComponents[i].getProperty("name") != null) {
              this.map.put(relatedComponents[i].getProperty("name"), relatedComponents[i]);
              this.selectedDictionaryListModel.addElement(relatedComponents[i].getProperty("name"));
            }
          }
        }
      }
    }
    catch (TCException e) {
      logger.error(e.getLocalizedMessage(), e);
    }
  }

  private JPanel buildAddandRemoveButtonPanel()
  {
    this.addButton = new JButton(this.m_reg.getImageIcon("g4mAddCompButton.ICON"));
    this.addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        ProjectDictionaryPanel.this.addSelectedNodeAction();
      }
    });
    // Add stays disabled until viewChanged; remove stays disabled until the list has a selection.
    this.addButton.setEnabled(false);

    this.removeButton = new JButton(this.m_reg.getImageIcon("removeMemberButton.ICON"));
    this.removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        ProjectDictionaryPanel.this.removeSelectedNodeAction();
      }
    });
    this.removeButton.setEnabled(false);

    this.saveButton = new JButton(this.m_reg.getImageIcon("save.ICON"));
    this.saveButton.setToolTipText(this.m_reg.getString("save1.TIP", "!!!Save"));

    this.saveButton.addActionListener(this);

    // Save starts disabled and is enabled by adding a node or selecting a list entry.
    this.saveButton.setEnabled(false);

    this.hideSearchButton = new JButton(this.m_reg.getImageIcon("showHideTable.ICON"));
    this.hideSearchButton.setToolTipText(this.m_reg.getString("showHideViewerPanelButton.TIP", "!!!Show/Hide viewer panel"));

    this.hideSearchButton.addActionListener(this);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());

    GridBagConstraints constraints = new GridBagConstraints();

    // The four buttons sit in one column, rows 0 to 3; the negative ipadx narrows the show/hide
    // button by 30 pixels.
    constraints.gridx = 1; constraints.gridy = 0; constraints.gridheight = 1; constraints.gridwidth = 1;
    constraints.ipadx = -30;
    buttonPanel.add(this.hideSearchButton, constraints);
    constraints.gridx = 1; constraints.gridy = 1; constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(0, 0, 0, 0);
    buttonPanel.add(this.addButton, constraints);
    constraints.gridx = 1; constraints.gridy = 2; constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.insets = new Insets(0, 0, 0, 0);
    buttonPanel.add(this.removeButton, constraints);
    // gridheight and gridwidth 0 are REMAINDER, so the save button takes the rest of the column.
    constraints.gridx = 1; constraints.gridy = 3; constraints.gridheight = 0;
    constraints.gridwidth = 0;
    constraints.insets = new Insets(0, 0, 0, 0);
    // At this point selectedDictionaryList is still null, since the list panel is built afterwards
    // in createDictionaryPanel, so this call disables save.
    setSaveButtonState();
    buttonPanel.add(this.saveButton, constraints);

    return buttonPanel;
  }

  private void setSaveButtonState()
  {
    // Save is enabled only when a tree node is selected and the list exists.
    if ((this.d_tree.getSelectedNode() != null) && (this.selectedDictionaryList != null))
      this.saveButton.setEnabled(true);
    else
      disableSaveButton();
  }

  private void disableSaveButton()
  {
    this.saveButton.setEnabled(false);
  }

  private JPanel buildSelectedDictionaryPanel(TCSession session, Registry registry) {
    this.selectedDictionaryListModel = new DefaultListModel();
    this.selectedDictionaryList = new JList(this.selectedDictionaryListModel);
    // Selection mode 2 is MULTIPLE_INTERVAL_SELECTION, so several libraries can be removed at
    // once.
    this.selectedDictionaryList.setSelectionMode(2);
    this.selectedDictionaryList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent event) {
        int[] selectedIndices = ProjectDictionaryPanel.this.selectedDictionaryList.getSelectedIndices();

        boolean hasSelection = (selectedIndices != null) && (selectedIndices.length > 0);

        ProjectDictionaryPanel.this.removeButton.setEnabled(hasSelection);

        // A selection enables save; clearing the selection does not disable it here.
        if ((selectedIndices != null) && (selectedIndices.length > 0))
          ProjectDictionaryPanel.this.saveButton.setEnabled(true);
      }
    });
    // Policies 20 and 30 show the vertical and horizontal scroll bars only as needed.
    JScrollPane listScrollPane = new JScrollPane(this.selectedDictionaryList, 20, 30);

    JPanel listPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

    listPanel.add("unbound", listScrollPane);

    JPanel listWrapper = new JPanel(new BorderLayout());
    listWrapper.add(listPanel, "Center");

    JPanel selectedPanel = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
    selectedPanel.add("unbound.bind", listWrapper);

    return selectedPanel;
  }

  private void addSelectedNodeAction() {
    G4MTreeNode node = null;
    boolean added = false;
    if (this.d_tree != null)
      node = this.d_tree.getSelectedNode();
    if (node != null) {
      ICSHierarchyNodeDescriptor descriptor = node.getICSDescriptor();
      // Only a class node whose name is not yet in map is added; otherwise the duplicate-node
      // message is shown.
      if ((!this.map.containsKey(descriptor.getName())) && (descriptor.isClass())) {
        TCComponent component = null;
        if (this.m_context != null) {
          try {
            // Looks up the component for the node's uid; if that fails, the name is still listed
            // with a null component.
            component = this.m_ics.getTCComponent(descriptor.getUid());
          } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
          }
        }
        this.map.put(descriptor.getName(), component);
        this.selectedDictionaryListModel.addElement(descriptor.getName());
        added = true;
        if (this.d_tree != null)
        {
          // Clearing the tree selection after an add means the same node must be reselected before
          // it can be added again.
          this.d_tree.getTree().getSelectionModel().clearSelection();
        }
      } else {
        Registry registry = Registry.getRegistry(this);
        String message = registry.getString("duplicateTree.Node.MESSAGE", "!!!Selected Tree Node %1 is already part of assigned List");

        // The message is split around "%1"; example: name "Bolts" gives "Selected Tree Node
        // [Bolts] is already part of assigned List".
        String prefix = message.substring(0, message.indexOf("%1"));
        String suffix = message.substring(message.indexOf("%1") + 2);
        MessageBox.post(Utilities.getCurrentFrame(), prefix + "[" + descriptor.getName() + "]" + suffix, registry.getString("duplicateNode.NAME", "!!!Duplicate Node"), 1);
      }
    }

    // A successful add always enables save; otherwise save follows the tree selection.
    if (added)
      this.saveButton.setEnabled(true);
    else
      setSaveButtonState();
  }

  private void removeSelectedNodeAction()
  {
    // Removes every selected name from both the list model and map, so a later save treats them as
    // removals.
    Object[] selectedValues = this.selectedDictionaryList.getSelectedValues();
    if ((selectedValues != null) && (selectedValues.length > 0))
    {
      for (int i = 0; i < selectedValues.length; i++) {
        this.selectedDictionaryListModel.removeElement(selectedValues[i]);
        this.map.remove(selectedValues[i]);
      }
    }

    if (this.selectedDictionaryList.getSelectedValue() != null) {
      this.selectedDictionaryListModel.removeElement(this.selectedDictionaryList.getSelectedValue());

      this.map.remove(this.selectedDictionaryList.getSelectedValue());
    }
  }

  public TCComponent[] getSelectedComponents() {
    // Returns one slot per listed name in list order, or null when the list is empty; names
    // missing from map leave a null slot.
    Object[] names = this.selectedDictionaryListModel.toArray();
    if ((names != null) && (names.length != 0)) {
      int length = names.length;
      TCComponent[] components = new TCComponent[length];
      for (int i = 0; i < length; i++) {
        if (this.map.containsKey(names[i])) {
          components[i] = ((TCComponent)this.map.get(names[i]));
        }
      }
      return components;
    }
    return null;
  }

  private void reduceSearchResult() {
    // The no-argument form also fires a cursor change after filtering.
    reduceSearchResult(true);
  }

  private void reduceSearchResult(boolean notifyCursorChanged) {
    // When no reduced list is set, the search result is left as it is and no cursor event fires.
    if (this.m_reducedICOList != null) {
      ICSSearchResult[] searchResult = this.m_context.getICSApplicationObject().getSearchResult();

      List reducedResults = new ArrayList();
      reducedResults.clear();

      // Keeps results in the order of the uid list, taking the first result per uid; example: list
      // [u2, u1] and results [u1, u3, u2] give [u2, u1], and u3 is dropped.
      for (int i = 0; i < this.m_reducedICOList.length; i++) {
        for (int k = 0; k < searchResult.length; k++) {
          if (searchResult[k].getIcoUid().equals(this.m_reducedICOList[i])) {
            reducedResults.add(searchResult[k]);
            break;
          }
        }
      }

      ICSSearchResult[] results = new ICSSearchResult[reducedResults.size()];

      reducedResults.toArray(results);

      // The filtered array replaces the search result, so cursor counts read afterwards reflect
      // only the kept entries.
      this.m_context.getICSApplicationObject().setSearchResult(results);
      if (notifyCursorChanged)
        this.m_context.fireCursorChanged();
    }
  }
}
