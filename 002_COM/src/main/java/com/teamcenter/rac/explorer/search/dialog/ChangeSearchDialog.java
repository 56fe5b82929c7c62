/*
 * Turns the base search-selection dialog into a modal chooser: a search is taken by double-click
 * or by the Change button, and searches can be copied into "my saved searches". initializeDialog
 * registers the dialog as a listener with the session's search managers; dispose removes those
 * registrations and records the last search type and search name in the "SearchSelection" cookie.
 * On any opening after the first in a session, initializeDialog reads that cookie back to reselect
 * the earlier search. Copy and paste go through a clipboard private to this dialog instance, not
 * the system clipboard.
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

public class ChangeSearchDialog extends SearchSelectionDialog implements SearchListManager, ClipboardOwner {
    /**
     * Search type codes. SYSTEM_DEFINED_SEARCHES is the fallback when the cookie holds no type,
     * and only MY_SAVED_SEARCHES is accepted as a paste destination.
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
     * A named Clipboard owned by this dialog. copySearch writes to it, and both pasteSearch
     * methods and getCopiedSearch read from it.
     */
    private Clipboard clipboard;
    
    /**
     * Opened in initializeDialog only when restoring; otherwise dispose opens it.
     */
    private Cookie cookie;
    private static final String lastSelectedSearchType = "Last_Selected_Search_Type";
    private boolean addMySavedSearchPanel=true;

    public ChangeSearchDialog(Frame wnd)
    {
        super(wnd);
        this.setTitle(r.getString("ChangeSearchDialog.TITLE"));
        this.clipboard = new Clipboard("Search");
    }

    public ChangeSearchDialog(Frame wnd, TCSession session)
    {
        super(wnd, session);
        this.setTitle(r.getString("ChangeSearchDialog.TITLE"));
        this.clipboard = new Clipboard("Search");
    }
    
    public ChangeSearchDialog(Frame wnd, TCSession session,  boolean addMySavedSearchPanel)
    {
    	// Delegates with invokedFromCachless set to false, so the Advanced button is shown.
    	this(wnd, session, addMySavedSearchPanel,false);
    }
    
    public ChangeSearchDialog(Frame wnd, TCSession session,  boolean addMySavedSearchPanel,boolean invokedFromCachless)
    {
        super(wnd, session,addMySavedSearchPanel,invokedFromCachless);
        this.setTitle(r.getString("ChangeSearchDialog.TITLE"));
        this.addMySavedSearchPanel=addMySavedSearchPanel;
        this.clipboard = new Clipboard("Search");
    }
    /**
     * Makes the dialog modal, optionally restores the last selection, then registers this dialog
     * with three manager listener lists.
     */
    protected void initializeDialog()
    {
    	super.initializeDialog();
    	
        this.setModal(true);
        
        // Recall last selected search type and search
        if (SearchServiceManager.getInstance(session).isChangeSearchDialogOpened())
        {
            this.cookie = Cookie.getCookie("SearchSelection", true);
            // With no stored type, 3 (SYSTEM_DEFINED_SEARCHES) is used. The stored search name is
            // passed along as read.
            this.showSearch(this.cookie.getNumber(lastSelectedSearchType, SYSTEM_DEFINED_SEARCHES), this.cookie.getString("lastSelectedSearch"));
            
        }
        // Set after the check above, so the very first opening in a session skips restoring.
        SearchServiceManager.getInstance(session).setChangeSearchDialogOpened(true);
        SearchServiceManager.getInstance(session).addSearchConfigChangeListener(this);
        SearchServiceManager.getInstance(session).addSavedSearchChangeListener(this);
        // dispose removes each of these three registrations.
        SearchHistoryManager.getInstance(session).addSearchHistoryChangeListener(this);
    }

    protected MySavedSearchesPanel createMySavedSearchesPanel()
    {
        // Supplies the manageable variant of the saved-searches panel in place of the base one.
        return new ManageableMySavedSearchesPanel(session);
    }
    
    protected void updateButtons(boolean selected)
    {
        // Change is enabled only while a search is selected. createChangeButton starts it
        // disabled.
        this.changeButton.setEnabled(selected);
    }

    /**
     * Modifiers are compared for equality, so a click with Shift or Ctrl held matches neither
     * branch and is ignored.
     */
    protected MouseListener createMouseListener()
    {
        return new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // left button clicked
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    if (e.getClickCount() == 2)
                    {
                        TCComponentSearch selectedSearch = getSelectedSearch();
                        if (selectedSearch != null)
                        {
                            // dispose runs first and records the still-selected search in the
                            // cookie; listeners are then notified of the choice.
                            dispose();
                            notifySearchSelected(selectedSearch);
                        }
                    }
                    else
                    {
                        // A single click only refreshes whether Change is enabled.
                        boolean selected = false;
                        TCComponentSearch selectedSearch = getSelectedSearch();
                        if (selectedSearch != null)
                            selected = true;
                        
                        updateButtons(selected);
                    }
                }
                //right button clicked
                else if (e.getModifiers() == InputEvent.BUTTON3_MASK){
                    //select the item under the pointer before handling the right click
                    setSelected(e.getPoint());
                    
                    // The item under the pointer was selected just before, so the right-click
                    // handling acts on it.
                    handleRightClick(e);
                   
                }
            }
        };
    }
    
    private void createChangeButton()
    {
        changeButton = new JButton(r.getString("ChangeSearchButton.Label"));
        changeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                TCComponentSearch selectedSearch = getSelectedSearch();
                if (selectedSearch != null)
                {
                    dispose();
                    notifySearchSelected(selectedSearch);
                }
            }
        });
        
        this.changeButton.setEnabled(false);
    }
    
    /**
     * Unregisters from the managers and clears their tree nodes. It then saves the current search
     * type and, if one is selected, the search name, before the base dispose.
     */
    public void dispose()
    {
        // Remove the listeners registered in initializeDialog
        SearchServiceManager.getInstance(session).removeSavedSearchChangeListener(this);
        SearchServiceManager.getInstance(session).removeAllTreeNodes();
        SearchServiceManager.getInstance(session).removeSearchConfigChangeListener(this);
        SearchHistoryManager.getInstance(session).removeSearchHistoryChangeListener(this);
        
        int type = this.getSearchType();
        
        if (this.cookie == null)
            this.cookie = Cookie.getCookie("SearchSelection", true);
        this.cookie.setString(ChangeSearchDialog.lastSelectedSearchType, type);
        TCComponentSearch selectedSearch = getSelectedSearch();
        if (selectedSearch != null)
            this.cookie.setString("lastSelectedSearch", selectedSearch.getSearchName());
        
        try
        {
            // A failure to close the cookie is printed, logged and shown, but super.dispose still
            // runs afterwards.
            this.cookie.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.getLogger(getClass()).error("Fail to save cookie SearchSelection.", e);
            MessageBox.post(this, e);
        }
        
        super.dispose();
        
    }
    
    private void createAdvancedButton()
    {
        advancedButton = new JButton(r.getString("AdvancedButton.Label"));
        advancedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Opened as a modal child of this dialog and started on a new thread through its
                // run method, with the saved-searches panel option passed through.
                ChangeSearchAdvancedDialog advancedDialog = new ChangeSearchAdvancedDialog(ChangeSearchDialog.this, session, true,addMySavedSearchPanel);
                new Thread(advancedDialog).start();
            }
            
        });
    }
    
    @Override
    protected JPanel createCommandPanel()
    {
        JPanel bottomPanel = new JPanel();

        bottomPanel.setLayout(new HorizontalLayout());
        
        createChangeButton();
        
        // When invoked from the cacheless search dialog, the Advanced button is neither created
        // nor added.
        if (!invokedFromCachlessSearchDialog)
        	createAdvancedButton();

        closeButton = new JButton(r.getString("CloseButton.Label"));
        closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        bottomPanel.add("right", closeButton);

        if (!invokedFromCachlessSearchDialog)
        	bottomPanel.add("right", advancedButton);
        bottomPanel.add("right", changeButton);

        return bottomPanel;
    }
    
    public void copySearch(TCComponentSearch search)
    {
        // Replaces whatever was copied before. This dialog becomes the owner, so lostOwnership is
        // called when other contents are set.
        SearchSelection searchSelection = new SearchSelection(search);
        this.clipboard.setContents(searchSelection, this);
    }
    
    public void pasteSearch(String searchFolder, int destinationSearchType)
    {
        // Any other destination type is ignored without a message.
        if (destinationSearchType == ChangeSearchDialog.MY_SAVED_SEARCHES)
        {
            TCComponentSearch pasteSearch;
            try
            {
                // An empty clipboard makes getData throw UnsupportedFlavorException. The catch
                // below logs and shows it.
                pasteSearch = (TCComponentSearch)this.clipboard.getData(SearchSelection.searchFlavor);
                if (pasteSearch != null && !SearchServiceManager.getInstance(session).isMySavedSearch(pasteSearch.getSearchName()))
                SearchServiceManager.getInstance(session).addSavedSearch(pasteSearch, searchFolder);
                else if(pasteSearch != null)
                {
                    // A search whose name is already among my saved searches is not added; the
                    // user gets the duplicate-name message.
                    MessageBox.post(this, r.getString("duplicateName.MSG"), r.getString("invalidName.TITLE"), 4);
                }
            }
            catch (Exception e)
            {
                Logger.getLogger(getClass()).error("Fail to paste search.", e);
                MessageBox.post(this, e);
            }
        }
    }
    
    public void pasteSearch(SavedSearchFolder parentFolder, int destinationSearchType)
    {
    	
        // Same rules as the folder-name overload, but the search is added under the given folder
        // object.
        if (destinationSearchType == ChangeSearchDialog.MY_SAVED_SEARCHES)
        {
            TCComponentSearch pasteSearch;
            try
            {
                pasteSearch = (TCComponentSearch)this.clipboard.getData(SearchSelection.searchFlavor);
                
			if (pasteSearch != null && !SearchServiceManager.getInstance(session).isMySavedSearch(pasteSearch.getSearchName()))
			    SearchServiceManager.getInstance(session).addSavedSearch(pasteSearch, parentFolder);
                
			else if (pasteSearch != null) {
			    MessageBox.post(this, r.getString("duplicateName.MSG"), r.getString("invalidName.TITLE"), 4);
			}
            }
            catch (Exception e)
            {
                Logger.getLogger(getClass()).error("Fail to paste search.", e);
                MessageBox.post(this, e);
            }
        }      
    }

    /**
     * Nothing to release; the clipboard is private and its contents need no cleanup.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    protected SearchListManager getSearchListManager()
    {
        // The dialog itself acts as its SearchListManager, so copy and paste requests reach this
        // dialog's clipboard.
        return this;
    }

    public TCComponentSearch getCopiedSearch() {
        TCComponentSearch copiedSearch;
        try {
            // Returns null when nothing was copied or the read fails, never an exception.
            copiedSearch = (TCComponentSearch)this.clipboard.getData(SearchSelection.searchFlavor);
            return copiedSearch;
        } catch (Exception e) {
            return null;
        }
    }
}
