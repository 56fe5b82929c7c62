/*
 * Carries out the tool actions of a search panel against the query shown in its criteria panel.
 * Every action first checks that a panel and a criteria panel exist; three actions then queue a
 * session operation that builds and shows a dialog, while lock flipping and the multi-application
 * search run directly on the calling thread.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.search.dialog.SearchToolsActionHandler;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import javax.swing.SwingUtilities;

public class TcSearchToolsActionHandler implements SearchToolsActionHandler
{
  private TCSession session = null;
  private SearchPanel theSearchPanel;
  private Registry reg;

  public TcSearchToolsActionHandler(SearchPanel theSearchPanel, TCSession session) {
      this.theSearchPanel = theSearchPanel;
      this.session = session;
      // Registry resolved for this class; it is read only for the operation name in
      // changeSearchDefinition.
      this.reg = Registry.getRegistry(this);
  }

  public boolean flipSearchLock() {
      // Unlike the other actions, which return silently, this one throws
      // UnsupportedOperationException when no search is shown.
      if (this.theSearchPanel == null || this.theSearchPanel.getSearchCriteriaPanel() == null) {
          throw new UnsupportedOperationException("No Search is shown in search panel");
      }

      // Returns the lock state read after the toggle, so true means the search is now locked.
      this.theSearchPanel.setSearchLock();
      return this.theSearchPanel.isLocked();
  }

  public void viewSearchDefinition() {
      if (this.theSearchPanel == null || this.theSearchPanel.getSearchCriteriaPanel() == null) {
          return;
      }
      this.session.queueOperation(new AbstractAIFOperation() {
          public void executeOperation() throws Exception {
              // The dialog is built inside the queued operation, with the frame holding the search
              // panel as its parent.
              final QueryDetailDialog dlg = new QueryDetailDialog(AbstractAIFDialog.getParentFrame(TcSearchToolsActionHandler.this.theSearchPanel), TcSearchToolsActionHandler.this.theSearchPanel
                      .getSearchCriteriaPanel());
              // The dialog is shown later on the event thread so the queued operation can finish
              // instead of waiting until a modal dialog is closed.
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      dlg.setVisible(true);
                  }
              });
          }
      });
  }

  public void extendMultiAppsSearch()
  {
    if (this.theSearchPanel == null || this.theSearchPanel.getSearchCriteriaPanel() == null) {
      return;
    }
    TCComponentQuery query = this.theSearchPanel.getSearchCriteriaPanel().getQuery();

    // The class query dialog opens only when the panel enables advanced search for the current
    // query; otherwise nothing happens.
    if (!this.theSearchPanel.enableAdvanced(query)) return;
    this.theSearchPanel.getSearchCriteriaPanel().showICSClassQueryDialog(this.theSearchPanel.getDesktop());
  }

  public void editSearchOptions() {
      if (this.theSearchPanel == null || this.theSearchPanel.getSearchCriteriaPanel() == null) {
          return;
      }
      this.session.queueOperation(new AbstractAIFOperation() {
          public void executeOperation() throws Exception {
              // The dialog is bound to the panel's current query before it opens, all inside the
              // queued operation.
              SearchOptionDialog dialog = new SearchOptionDialog(TcSearchToolsActionHandler.this.theSearchPanel.getDesktop(), TcSearchToolsActionHandler.this.session, true);
              dialog.setQuery(TcSearchToolsActionHandler.this.theSearchPanel.getSearchCriteriaPanel().getQuery());
              dialog.showDialog();
          }
      });
  }

  public void changeSearchDefinition() {
      if (this.theSearchPanel == null || this.theSearchPanel.getSearchCriteriaPanel() == null) {
          return;
      }
      // A search the user may not edit ends the action without any message.
      if (!this.theSearchPanel.isAllowedToEdit()) {
          return;
      }
      // The operation name comes from the LoadSearchForEdit registry entry.
      this.session.queueOperation(new AbstractAIFOperation(this.reg.getString("LoadSearchForEdit")) {
          public void executeOperation() throws Exception {
            	// The edit dialog is created by class name through Instancer, with the desktop and
            	// session as constructor arguments, so this class has no compile-time link to it.
            	AbstractAIFDialog dialog = (AbstractAIFDialog)Instancer.newInstance("com.teamcenter.rac.querybuilder.EditQueryDialog", 
            			new Object[]{TcSearchToolsActionHandler.this.theSearchPanel.getDesktop(), TcSearchToolsActionHandler.this.session});
              String suggestedName = TcSearchToolsActionHandler.this.theSearchPanel.getSuggestedName();
              try
              {
					// setQuery is called reflectively with the query and the suggested name; if
					// that call fails the error is only printed and the dialog still opens without
					// the query set.
					Utilities.invokeMethod(dialog, "setQuery",
							new Object[] {
									TcSearchToolsActionHandler.this.theSearchPanel
											.getSearchCriteriaPanel().getQuery(),
									suggestedName });
              }
              catch(Exception e)
              {
              	e.printStackTrace();
              }
              dialog.showDialog();
          }
      });
  }
}
