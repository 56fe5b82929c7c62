/*
 * Shows the session's search history as a list. loadSearches gets the history inside a queued
 * session operation and hands the result to the list on the Swing event thread. A right-click
 * opens a popup with Copy and Clear All, and this panel is the listener for both. Copy passes the
 * selected search to the shared manager. Clear All clears the stored history and then empties the
 * list model. Each row is drawn as a TCComponentSearch name with the query icon indented one
 * level. selectSearch selects a row by its search name.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

public class SearchHistoryPanel extends AbstractSearchListPanel
  implements ActionListener
{
  /**
   * Action command for the Clear All item, so that actionPerformed can tell it apart from the Copy
   * command.
   */
  private String CLEARALL = "ClearAll";

  public SearchHistoryPanel(TCSession session) {
    super(session);
  }

  /**
   * A reload simply runs the full load again. There is no incremental update.
   */
  protected void reLoadSearches() {
    loadSearches();
  }

  protected void loadSearches() {
    AbstractAIFOperation operation = new AbstractAIFOperation(this.r.getString("SaveSearchDialog.TITLE")) {
      public void executeOperation() {
        try {
          final List searches = SearchHistoryManager.getInstance(SearchHistoryPanel.this.session).loadSearchHistory();

          // The list model is a Swing model, so the loaded searches are applied on the event
          // thread and not in the operation's worker context.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run() {
              SearchHistoryPanel.this.setListValues(searches);
            }
          });
        }
        catch (Exception e) {
          SearchHistoryPanel.this.logger.error("Unable to load system defined searches", e);

          MessageBox.post(Utilities.getCurrentFrame(), e);
        }
      }
    };
    this.session.queueOperation(operation);
  }

  /**
   * Returns null when nothing is selected. If the selected value is not a TCComponentSearch, the
   * cast throws, the error is logged, and null is returned.
   */
  public TCComponentSearch getSelectedSearch()
  {
    try {
      if (getSelectedValue() == null) {
        return null;
      }
      return (TCComponentSearch)getSelectedValue();
    }
    catch (Exception e) {
      this.logger.error("Unable to load searches", e);
    }return null;
  }

  protected void handleRightMouseClick(MouseEvent event)
  {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem copyItem = new JMenuItem("Copy");
    copyItem.addActionListener(this);
    // The Copy item uses ChangeSearchDialog's command constant, so actionPerformed matches it
    // against that same value.
    copyItem.setActionCommand(ChangeSearchDialog.COPY_HISTORY_SEARCH);
    menu.add(copyItem);
    if (getSelectedValue() == null) {
      // Copy stays visible but is disabled when there is no selection, so actionPerformed never
      // handles Copy without a selected search.
      copyItem.setEnabled(false);
    }

    JMenuItem clearAllItem = new JMenuItem("Clear All");
    clearAllItem.setActionCommand(this.CLEARALL);
    clearAllItem.addActionListener(this);
    menu.add(clearAllItem);

    menu.getSelectionModel().clearSelection();
    menu.show(event.getComponent(), event.getX(), event.getY());
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    if (command.equals(ChangeSearchDialog.COPY_HISTORY_SEARCH))
    {
      TCComponentSearch selectedSearch = getSelectedSearch();
      this.manager.copySearch(selectedSearch);
    } else if (command.equals(this.CLEARALL)) {
      AbstractAIFOperation operation = new AbstractAIFOperation(this.r.getString("DeleteMySavedSearch")) {
        public void executeOperation() throws Exception {
          try {
            // Stored history is cleared first. The list is emptied only after that succeeds, so a
            // TCException leaves the displayed rows unchanged.
            SearchHistoryManager.getInstance(SearchHistoryPanel.this.session).clearSearchHistory();

            SwingUtilities.invokeLater(new Runnable()
            {
              // This assumes the list's model is a DefaultListModel; no other model type supports
              // clear() here.
              public void run() {
                ((DefaultListModel)SearchHistoryPanel.this.searchesList.getModel()).clear();
              }
            });
          }
          catch (TCException e) {
            SearchHistoryPanel.this.logger.error("Unable to load system defined searches", e);

            MessageBox.post(Utilities.getParentFrame(SearchHistoryPanel.this), e);
          }
        }
      };
      this.session.queueOperation(operation);
    }
  }

  protected ListCellRenderer getCellRenderer()
  {
    DefaultListCellRenderer renderer = new DefaultListCellRenderer()
    {
      // One icon object is shared by all rows. This works because the renderer sets its image and
      // depth again before each cell is painted.
      private IndentIcon ii = new IndentIcon();

      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Object icon = null;

        // Every list value is assumed to be a TCComponentSearch; any other type throws a
        // ClassCastException while rendering.
        String searchName = ((TCComponentSearch)value).getSearchName();
        this.ii.setIcon(SearchHistoryPanel.this.r.getImageIcon("TcQuery.ICON"));
        setText(searchName);
        this.ii.setDepth(1);
        setIcon(this.ii);

        if (isSelected) {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        } else {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        setOpaque(true);

        return this;
      }
    };
    return renderer;
  }

  /**
   * Scans the rows from first to last and stops at the first matching name. For example, with rows
   * A, B, C and the name "B", the loop breaks at i=1 and B is selected and scrolled into view.
   * With "Z", element is reset to null on every pass, so null is passed on. searchName must not be
   * null.
   */
  protected void selectSearch(String searchName) {
    int size = this.searchesList.getModel().getSize();
    Object element = null;
    Object unused = null;
    for (int i = 0; i < size; i++) {
      element = this.searchesList.getModel().getElementAt(i);
      if (searchName.equals(((TCComponentSearch)element).getSearchName())) break;
      element = null;
    }
    this.searchesList.setSelectedValue(element, true);
  }
}
