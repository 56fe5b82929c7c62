/*
 * Lets the user pick a search from tabs for search history, the user's saved searches and
 * system-defined searches; the first two tabs can be left out. initializeDialog builds each tab as
 * an AbstractSearchListPanel and connects each panel's mouse and selection events back to this
 * dialog. The chosen TCComponentSearch goes to the registered SearchChangeListeners when OK is
 * pressed, or on a left double-click, which also closes the dialog. Property-change and
 * saved-search-structure events repaint or reload the matching tab. Selecting a saved-search
 * folder that is not yet expanded queues an operation to expand it.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchSelectionDialog extends AbstractAIFDialog
  implements ChangeListener, MySavedSearchesChangeListener, PropertyChangeListener, ListSelectionListener
{
  /**
   * These 1-based type numbers are turned into tab indexes by subtracting one. They match the tab
   * positions only when both optional tabs are present. With the history tab left out, type 1
   * selects the saved-searches tab.
   */
  public static int SEARCH_HISTORY = 1;
  public static int MY_SAVED_SEARCHES = 2;
  public static int SYSTEM_DEFINED_SEARCHES = 3;
  protected TCSession session = null;
  protected Frame parent = null;
  private JTabbedPane queryPanel;
  private Vector changeListeners;
  protected Registry r;
  /**
   * The constructors set these flags before calling initializeDialog, which reads them to decide
   * which tabs to build.
   */
  private boolean addHistory = true;
  private boolean addMySavedSearchPanel = true;
  protected boolean invokedFromCachlessSearchDialog = false;

  /**
   * Builds no content, so queryPanel stays null until initializeDialog runs.
   */
  public SearchSelectionDialog(Frame frame) {
    super(frame);
  }

  public SearchSelectionDialog(Frame frame, TCSession session) {
    super(frame);
    this.session = session;
    initializeDialog();
  }

  public SearchSelectionDialog(Frame frame, TCSession session, boolean addMySavedSearchPanel, boolean invokedFromCachlessSearchDialog)
  {
    super(frame);
    this.session = session;
    this.addMySavedSearchPanel = addMySavedSearchPanel;
    this.invokedFromCachlessSearchDialog = invokedFromCachlessSearchDialog;
    // In cacheless mode the history tab is always left out, whatever the other flags say.
    if (invokedFromCachlessSearchDialog)
      this.addHistory = false;
    initializeDialog();
  }

  public SearchSelectionDialog(Dialog dialog, TCSession session, boolean modal) {
    super(dialog, null, modal);
    this.session = session;
    initializeDialog();
  }

  public SearchSelectionDialog(Dialog dialog, TCSession session, boolean modal, boolean addHistory)
  {
    super(dialog, null, modal);
    this.session = session;
    this.addHistory = addHistory;
    initializeDialog();
  }

  public SearchSelectionDialog(Dialog dialog, TCSession session, boolean modal, boolean addHistory, boolean addMySavedSearchPanel)
  {
    super(dialog, null, modal);
    this.session = session;
    this.addHistory = addHistory;
    this.addMySavedSearchPanel = addMySavedSearchPanel;
    initializeDialog();
  }

  /**
   * Like the frame-only constructor, this does not build the tabs.
   */
  public SearchSelectionDialog(boolean modal)
  {
    super(modal);
  }

  /**
   * Tabs are added in a fixed order: history, then saved searches, then system-defined. The
   * system-defined panel is always added. This order is what the type numbers in showSearchType
   * and getSearchType rely on.
   */
  protected void initializeDialog()
  {
    this.r = Registry.getRegistry(this);
    setTitle(this.r.getString("FindSearch"));

    JPanel mainPanel = new JPanel(new VerticalLayout(5, 8, 8, 8, 8));

    this.queryPanel = new JTabbedPane();
    SearchHistoryPanel historyPanel = null;
    MySavedSearchesPanel savedSearchesPanel = null;
    SystemDefinedSearchPanel systemPanel = new SystemDefinedSearchPanel(this.session);
    if (this.addHistory) {
      historyPanel = new SearchHistoryPanel(this.session);
      this.queryPanel.addTab(this.r.getString("SearchHistory"), historyPanel);
    }

    if (this.addMySavedSearchPanel) {
      savedSearchesPanel = createMySavedSearchesPanel();

      this.queryPanel.addTab(this.r.getString("mySavedSearches"), savedSearchesPanel);
    }

    this.queryPanel.addTab(this.r.getString("SystemDefinedSearches"), systemPanel);

    this.queryPanel.setPreferredSize(new Dimension(360, 200));
    mainPanel.add("unbound.bind.center.top", this.queryPanel);
    mainPanel.add("top", new JSeparator());
    mainPanel.add("bottom", createCommandPanel());

    this.queryPanel.addChangeListener(this);
    // A subclass can return null to attach no mouse listener. The panel variables are checked
    // through the same flags because a panel that was left out is still null.
    MouseListener mouseListener = createMouseListener();
    if (mouseListener != null) {
      if (this.addHistory)
        historyPanel.addListMouseListener(mouseListener);
      if (this.addMySavedSearchPanel)
        savedSearchesPanel.addListMouseListener(mouseListener);
      systemPanel.addListMouseListener(mouseListener);
    }

    if (this.addHistory)
      historyPanel.addSelectionListener(this);
    if (this.addMySavedSearchPanel)
      savedSearchesPanel.addSelectionListener(this);
    systemPanel.addSelectionListener(this);

    // The default returns null, so the panels get no manager from this dialog unless a subclass
    // supplies one.
    SearchListManager searchListManager = getSearchListManager();
    if (searchListManager != null) {
      if (this.addHistory)
        historyPanel.setSearchListManager(searchListManager);
      if (this.addMySavedSearchPanel) {
        savedSearchesPanel.setSearchListManager(searchListManager);
      }
      systemPanel.setSearchListManager(searchListManager);
    }

    getContentPane().add(mainPanel);
  }

  /**
   * Empty hook called after tab changes and list selections, so a subclass can enable or disable
   * its own controls.
   */
  protected void updateButtons(boolean enable)
  {
  }

  protected SearchListManager getSearchListManager()
  {
    return null;
  }

  protected MouseListener createMouseListener()
  {
    return new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event) {
        int modifiers = event.getModifiers();
        // double click with the left button only
        if ((modifiers == 16) && (event.getClickCount() == 2)) {
          TCComponentSearch selectedSearch = SearchSelectionDialog.this.getSelectedSearch();
          if (selectedSearch != null) {
            // The dialog is disposed before the listeners hear about the chosen search.
            SearchSelectionDialog.this.dispose();

            SearchSelectionDialog.this.notifySearchSelected(selectedSearch);
          }
        }
      }
    };
  }

  private boolean isSearchSelected() {
    if (getSelectedSearch() != null) return true;
    return false;
  }

  /**
   * Asks whichever tab is showing, so the result depends on the current tab's own selection.
   */
  protected TCComponentSearch getSelectedSearch()
  {
    return ((AbstractSearchListPanel)this.queryPanel.getSelectedComponent()).getSelectedSearch();
  }

  protected void setSelected(Point point)
  {
    ((AbstractSearchListPanel)this.queryPanel.getSelectedComponent()).setSelected(point);
  }

  /**
   * For example, showSearchType(3) selects index 2, which is the system-defined tab when all three
   * tabs exist.
   */
  protected void showSearchType(int searchType)
  {
    this.queryPanel.setSelectedIndex(searchType - 1);
  }

  protected void showSearch(int searchType, String searchName)
  {
    this.queryPanel.setSelectedIndex(searchType - 1);
    // searchName may be null, in which case only the tab changes.
    if (searchName != null)
      ((AbstractSearchListPanel)this.queryPanel.getComponentAt(searchType - 1)).selectSearch(searchName);
  }

  protected void handleRightClick(MouseEvent event)
  {
    ((AbstractSearchListPanel)this.queryPanel.getSelectedComponent()).handleRightMouseClick(event);
  }

  /**
   * The reverse of showSearchType: index 0 gives type 1.
   */
  protected int getSearchType()
  {
    return this.queryPanel.getSelectedIndex() + 1;
  }

  /**
   * Listeners are called in the order they were added. With none registered, nothing happens.
   */
  protected void notifySearchSelected(TCComponentSearch search)
  {
    if (this.changeListeners == null)
      return;
    for (int i = 0; i < this.changeListeners.size(); i++)
      ((SearchChangeListener)this.changeListeners.get(i)).searchChanged(search);
  }

  protected MySavedSearchesPanel createMySavedSearchesPanel()
  {
    return new MySavedSearchesPanel(this.session);
  }

  /**
   * The dialog is ready only when the current tab has a selected search.
   */
  protected boolean isReady() {
    return isSearchSelected();
  }

  protected void okApplyAction()
  {
    TCComponentSearch selectedSearch = getSelectedSearch();
    if (selectedSearch != null)
      notifySearchSelected(selectedSearch);
  }

  protected JPanel createCommandPanel()
  {
    JPanel buttonPanel = getButtonPanel(false, false);
    return buttonPanel;
  }

  /**
   * The listener vector is created on first use. Adding the same listener twice means it is
   * notified twice.
   */
  public void addSearchChangeListener(SearchChangeListener listener) {
    if (this.changeListeners == null) {
      this.changeListeners = new Vector();
    }
    this.changeListeners.add(listener);
  }

  /**
   * Only tab switches on queryPanel re-check whether a search is selected.
   */
  public void stateChanged(ChangeEvent event) {
    if (event.getSource() == this.queryPanel)
      updateButtons(isSearchSelected());
  }

  /**
   * Reloads every saved-searches tab in the pane, not just the one that is showing.
   */
  public void savedSearchesChanged(MySavedSearchStructureChangeEvent event)
  {
    Component[] components = this.queryPanel.getComponents();
    for (Component component : components)
      if ((component instanceof MySavedSearchesPanel))
        ((AbstractSearchListPanel)component).reLoadSearches();
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // A default-search change from the search service repaints only the list of the tab that is
    // showing.
    if ((event.getSource() == SearchServiceManager.getInstance(this.session)) && (event.getPropertyName().equals("Change_Search_Default")))
    {
      ((AbstractSearchListPanel)this.queryPanel.getSelectedComponent()).searchesList.repaint();
    }

    // History changes reload the history tab only while it is the selected tab; otherwise it keeps
    // the rows it already has.
    if (event.getSource() == SearchHistoryManager.getInstance(this.session)) {
      Component selectedComponent = this.queryPanel.getSelectedComponent();
      if ((selectedComponent instanceof SearchHistoryPanel))
        ((SearchHistoryPanel)selectedComponent).reLoadSearches();
    }
  }

  public void valueChanged(ListSelectionEvent event) {
    if ((this.queryPanel.getSelectedComponent() instanceof MySavedSearchesPanel)) {
      final MySavedSearchesPanel savedSearchesPanel = (MySavedSearchesPanel)this.queryPanel.getSelectedComponent();
      if ((savedSearchesPanel.getSelectedValue() instanceof SavedSearchFolder)) {
        final SavedSearchFolder folder = (SavedSearchFolder)savedSearchesPanel.getSelectedValue();
        // An already expanded folder returns here, so updateButtons is not called for this
        // selection.
        if (folder.isExpanded())
          return;
        AbstractAIFOperation operation = new AbstractAIFOperation(this.r.getString("SaveSearchDialog.TITLE"))
        {
          public void executeOperation()
          {
            try {
              // Expansion runs as a queued session operation. The dialog keeps handling events
              // while the folder's contents load.
              SearchServiceManager.getInstance(SearchSelectionDialog.this.session).expandFolderNode(folder);
            }
            catch (Exception e)
            {
              e.printStackTrace();
              MessageBox.post(SearchSelectionDialog.this, e);
            }
          }
        };
        this.session.queueOperation(operation);
      }
    }

    updateButtons(getSelectedSearch() != null);
  }

  public void allowSearchesForQueryClasses(String[] queryClasses) {
    // The system-defined tab is found by its title, not by its index, because the optional tabs
    // before it change its position.
    int tabIndex = this.queryPanel.indexOfTab(this.r.getString("SystemDefinedSearches"));
    ((SystemDefinedSearchPanel)this.queryPanel.getComponentAt(tabIndex)).setQueryClasses(queryClasses);
  }
}
