/*
 * Modal dialog, built on SearchSelectionDialog, for picking the active search from tabs of search
 * history, saved searches and system-defined searches. A choice is confirmed by a double click or
 * by the Change button. Both close the dialog before telling listeners. Closing also stores the
 * open tab and chosen search in the SearchSelection cookie, which a later dialog restores. While
 * open, the dialog listens to the session's search and history managers, and it serves as the list
 * manager whose private clipboard lets a search be copied into My Saved Searches.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ChangeSearchDialog extends SearchSelectionDialog
        implements SearchListManager, ClipboardOwner
{
    /**
     * Tab type codes shared by showSearch, the cookie and pasteSearch; pasting works only for
     * MY_SAVED_SEARCHES.
     */
    public static int SEARCH_HISTORY = 1;
    public static int MY_SAVED_SEARCHES = 2;
    public static int SYSTEM_DEFINED_SEARCHES = 3;
	protected static String COPY_HISTORY_SEARCH = "COPY_HIS";
	protected static String PASTE_MY_SAVED_SEARCH = "PASTE_SAVED";
	protected static String RENAME_MY_SAVED_SEARCH = "RENAME_SAVED";
	protected static String DELETE_MY_SAVED_SEARCH = "DELETE_SAVED";

    JTabbedPane queryPanel;
    private JButton changeButton;
    private JButton advancedButton;
    private JButton closeButton;

    /**
     * A private Clipboard named Search, separate from the system clipboard, so copied searches
     * stay within this dialog instance.
     */
    private Clipboard clipboard = null;

    private Cookie cookie;
    private static final String lastSelectedSearchType = "Last_Selected_Search_Type";
	private boolean addMySavedSearchPanel = true;

    public ChangeSearchDialog(Frame parent) {
        super(parent);
        setTitle(r.getString("ChangeSearchDialog.TITLE"));
        clipboard = new Clipboard("Search");
    }

    public ChangeSearchDialog(Frame parent, TCSession session) {
        super(parent, session);
        setTitle(r.getString("ChangeSearchDialog.TITLE"));
        clipboard = new Clipboard("Search");
    }


	//自定义是否显示我的保存查询页签的构造函数
	public ChangeSearchDialog(Frame parent, TCSession session, boolean addMySavedSearchPanel) {
		this(parent, session, addMySavedSearchPanel, false);
	}

	//自定义是否显示我的保存查询页签和是否为Cachless的构造函数
	public ChangeSearchDialog(Frame parent, TCSession session, boolean addMySavedSearchPanel, boolean cachless) {
		super(parent, session, addMySavedSearchPanel, cachless);
		setTitle(r.getString("ChangeSearchDialog.TITLE"));
		this.addMySavedSearchPanel = addMySavedSearchPanel;
		clipboard = new Clipboard("Search");
	}

    protected void initializeDialog()
    {
        super.initializeDialog();
        setModal(true);
        // The last tab and search are restored only when the manager reports a dialog as opened
        // before; the stored type falls back to SYSTEM_DEFINED_SEARCHES when none was saved. The
        // flag set just below lets later dialogs restore.
        if(SearchServiceManager.getInstance(session).isChangeSearchDialogOpened())
        {
            cookie = Cookie.getCookie("SearchSelection", true);
            showSearch(cookie.getNumber("Last_Selected_Search_Type", SYSTEM_DEFINED_SEARCHES), cookie.getString("lastSelectedSearch"));
        }
        SearchServiceManager.getInstance(session).setChangeSearchDialogOpened(true);
        // Each listener added here is removed again in dispose; the two sets must stay matched, or
        // the managers keep references to a closed dialog.
        SearchServiceManager.getInstance(session).addSearchConfigChangeListener(this);
		SearchServiceManager.getInstance(session).addSavedSearchChangeListener(this);
        SearchHistoryManager.getInstance(session).addSearchHistoryChangeListener(this);
    }

	@Override
	protected MySavedSearchesPanel createMySavedSearchesPanel() {
		return new ManageableMySavedSearchesPanel(session);
	}

    protected void  updateButtons(boolean hasSelect) {
		changeButton.setEnabled(hasSelect);
	}

    protected MouseListener createMouseListener() {
        return new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// Modifiers are compared for equality, so a left click with Shift or Ctrl held
				// matches neither branch and does nothing.
				if(evt.getModifiers() == InputEvent.BUTTON1_MASK) {
					if(evt.getClickCount() == 2) {
						TCComponentSearch selectedSearch = getSelectedSearch();
						if(selectedSearch != null) {
							// dispose runs first, so the cookie records this selection and the
							// listeners are removed before notifySearchSelected hands the search
							// on.
							dispose();
							notifySearchSelected(selectedSearch);
						}
					} else {
						TCComponentSearch selectedSearch = getSelectedSearch();
						updateButtons(selectedSearch != null);
					}

				}else if ( evt.getModifiers() == InputEvent.BUTTON3_MASK ){
					// Asks for the row under the pointer to be selected before the right-click
					// handling runs.
					setSelected(evt.getPoint());
					handleRightClick(evt);
				}

			}
		};
    }

    private void createChangeButton() {
        changeButton = new JButton(r.getString("ChangeSearchButton.Label"));
        changeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
            	TCComponentSearch selectedSearch = getSelectedSearch();
                if(selectedSearch != null)
                {
                    dispose();
                    notifySearchSelected(selectedSearch);
                }
            }
        });
        // Starts disabled; a single left click that leaves a search selected enables it through
        // updateButtons.
        changeButton.setEnabled(false);
    }
    
    public void dispose() {
		SearchServiceManager.getInstance(session).removeSavedSearchChangeListener(this);
		SearchServiceManager.getInstance(session).removeAllTreeNodes();
        SearchServiceManager.getInstance(session).removeSearchConfigChangeListener(this);
		SearchHistoryManager.getInstance(session).removeSearchHistoryChangeListener(this);
        Integer type = getSearchType();
        if(cookie == null)
            cookie = Cookie.getCookie("SearchSelection", true);
        // The type is stored under the same key that initializeDialog reads with getNumber. The
        // search name is written only when a search is selected, so otherwise the previous name
        // stays.
        cookie.setString("Last_Selected_Search_Type", type.intValue());
        TCComponentSearch selectedSearch = getSelectedSearch();
        if(selectedSearch != null) {
			cookie.setString("lastSelectedSearch", selectedSearch.getSearchName());
        }
        try
            {
                // close writes the cookie out; a failure is printed, logged and shown, and
                // super.dispose still runs.
                cookie.close();
            }
        catch(Exception ex)
            {
                ex.printStackTrace();
                Logger.getLogger(this.getClass()).error("Fail to save cookie SearchSelection.", ex);
                MessageBox.post(this, ex);
            }
        super.dispose();
    }

    private void createAdvancedButton() {
        advancedButton = new JButton(r.getString("AdvancedButton.Label"));
        advancedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ChangeSearchAdvancedDialog dlg = new ChangeSearchAdvancedDialog(ChangeSearchDialog.this, session, true,addMySavedSearchPanel);
                // The advanced dialog is started on its own thread, not shown directly from this
                // handler.
                new Thread(dlg).start();
            }
        });
    }

    protected JPanel createCommandPanel()
    {
        JPanel commandPanel = new JPanel();
        commandPanel.setLayout(new HorizontalLayout());
        createChangeButton();
		// Advanced is created and added only when invokedFromCachlessSearchDialog is false, so
		// advancedButton stays null otherwise.
		if(!invokedFromCachlessSearchDialog) {
			createAdvancedButton();
		}
        closeButton = new JButton(r.getString("CloseButton.Label"));
        closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        commandPanel.add("right", closeButton);
		if(!invokedFromCachlessSearchDialog) {
			commandPanel.add("right", advancedButton);
		}
        commandPanel.add("right", changeButton);
        return commandPanel;
    }

		public void copySearch(TCComponentSearch search) {
			SearchSelection cs = new SearchSelection(search);
			clipboard.setContents(cs, this);
		}

		public void pasteSearch(String name, int type) {
			if(type == MY_SAVED_SEARCHES) {
				try	{
					// With nothing copied, Clipboard.getData throws UnsupportedFlavorException,
					// which is logged and shown. The duplicate check uses the copied search's own
					// name, not the name argument, and a duplicate gets a warning instead of a
					// second copy.
					TCComponentSearch selectedSearch = (TCComponentSearch)clipboard.getData(SearchSelection.searchFlavor);
					if(selectedSearch != null && !SearchServiceManager.getInstance(session).isMySavedSearch(selectedSearch.getSearchName())) {
						SearchServiceManager.getInstance(session).addSavedSearch(selectedSearch, name);
					} else if(selectedSearch != null) {
						MessageBox.post(this, r.getString("duplicateName.MSG"), r.getString("invalidName.TITLE"), 4);
					}
				}catch( Exception ex ){
					Logger.getLogger(this.getClass()).error("Fail to paste search.", ex);
					MessageBox.post(this, ex);
				}
			}
		}

		public void pasteSearch(SavedSearchFolder folder, int type) {
			if(type == MY_SAVED_SEARCHES) {
				try	{
					// Same rules as the name-based paste, but the copy is added to the given
					// folder.
					TCComponentSearch selectedSearch = (TCComponentSearch)clipboard.getData(SearchSelection.searchFlavor);
					if(selectedSearch != null && !SearchServiceManager.getInstance(session).isMySavedSearch(selectedSearch.getSearchName())) {
						SearchServiceManager.getInstance(session).addSavedSearch(selectedSearch, folder);
					} else if(selectedSearch != null) {
						MessageBox.post(this, r.getString("duplicateName.MSG"), r.getString("invalidName.TITLE"), 4);
					}
				}catch( Exception ex ){
					Logger.getLogger(this.getClass()).error("Fail to paste search.", ex);
                    MessageBox.post(this, ex);
				}
			}
		}

		/**
		 * Losing ownership needs no action, since copySearch is the only place that sets this
		 * clipboard's contents.
		 */
		public void lostOwnership(Clipboard clipboard, Transferable transferable)
		{
		}

		protected SearchListManager getSearchListManager() {
			return this;
		}

		public TCComponentSearch getCopiedSearch() {
			try {
				// Any failure, including an empty clipboard, is swallowed and reported as null.
				return (TCComponentSearch)clipboard.getData(SearchSelection.searchFlavor);
			} catch( Exception ex ){
			}
			return null;
		}
}
