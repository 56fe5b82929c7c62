/*
 * Shows search results for the structure editor in a non-modal dialog with one tab per result set.
 * Results from a retriever or from QSearch go into the last tab while it is unlocked; otherwise a
 * new tab is added. The lastUnlocked flag always refers to the last tab only. A right-click popup
 * on a tab header locks, clears, renames or removes tabs. Session BOM-window events and tab
 * switches refresh the selected panel's session compatibility. Size and position are stored in a
 * cookie on close, then restored and scaled for a new screen resolution.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PSESearchResultDialog extends AbstractAIFDialog implements InterfaceSignalOnClose,
		InterfaceAIFComponentEventListener, PSESearchResultListener
{   
    private static final Logger logger = Logger.getLogger(PSESearchResultDialog.class);

    /**
     * Raises the logger to DEBUG only when debug output is already enabled and the named Debug
     * flag is on; otherwise the configured level stays.
     */
    static
    {
        if (logger.isDebugEnabled() && Debug.isOn("PSESearchResultDialog"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

	private TCSession session ;
	private PSESearchTabbedPane searchPanel;
	private PSESearchTabsPopup tabsPopup;
	/**
	 * True while the last tab may take more results; any path that reuses a tab checks this
	 * together with a non-zero tab count.
	 */
	private boolean lastUnlocked = true;
	/**
	 * Lock state recorded when a QSearch starts; finishSearchOperation toggles the last tab's lock
	 * until lastUnlocked matches it again.
	 */
	private boolean unlockState = true;
	/**
	 * Set by the first QSearch batch and cleared in finishSearchOperation, so unlockState is
	 * recorded only once per search; also passed to the panel with each batch.
	 */
	private boolean searchInProgress = false;
	private Registry registry;
	
	// Whether the results shown come from the QSearch engine
	private boolean isQSearchEngine=false;

	private String commandId = "com.teamcenter.rac.searchResultPanelToggle";
	
	/**
	 * The command id this dialog is opened by.
	 * 
	 * @return The command id this dialog is opened by.
	 */
	public String getCommandId()
	{
		return commandId;
	}

	/**
	 * Sets the command id to this dialog.
	 * 
	 * @param commandId
	 *            The command id this dialog is opened by.
	 */
	public void setCommandId(String commandId)
	{
		this.commandId = commandId;
	}
	
	public PSESearchResultDialog()
	{
		super(AIFDesktop.getActiveDesktop(), false);
		// May be null when the session service fails; the listener registration below is guarded
		// for that case.
		session = getTCSession();
		registry = Registry.getRegistry(this);
		setTitle(registry.getString("Search_Results"));
		searchPanel = new PSESearchTabbedPane();
		tabsPopup = new PSESearchTabsPopup();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(searchPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		if(session != null)
		{
			session.addAIFComponentEventListener(this);
		}
		// Switching tabs refreshes the new selection's compatibility and shows its root title in
		// the dialog title.
		searchPanel.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent paramChangeEvent)
			{
				updateCurrentPanelSessionCompatibility();
				updateDialogTitle();
			}
		});
		TcappsPlugin.getPSEUIService().addBOMPanelChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent paramChangeEvent)
			{
				updateCurrentPanelSessionCompatibility();
			}
		});
		// On closing, each tab's postDownFindButton is called; nothing happens when there are no
		// tabs.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
			    if((PSESearchResultDialog.this.searchPanel == null) || (PSESearchResultDialog.this.searchPanel.getTabCount() <= 0)) {
			        return;
			    }
			    for (int i = 0; i < PSESearchResultDialog.this.searchPanel.getTabCount(); ++i) {
					PSESearchResultPanel searchResults = (PSESearchResultPanel) PSESearchResultDialog.this.searchPanel.getComponentAt(i);
					searchResults.postDownFindButton();
				}
			}
		});	
		setMinimumSize(new Dimension(500,400));
	}
	
	public PSESearchResultDialog(boolean isQSearchEngine){
		this();
		this.isQSearchEngine=isQSearchEngine;
	}
	
	/**
	 * Reacts only to change or delete events whose component is a BOM window, calling the
	 * compatibility refresh once per matching event.
	 */
	public void processComponentEvents(AIFComponentEvent[] parameters) {
		for (AIFComponentEvent parameter : parameters)
		{
			if (parameter.getComponent() instanceof TCComponentBOMWindow && 
					((parameter instanceof AIFComponentChangeEvent) || (parameter instanceof AIFComponentDeleteEvent)))
				updateCurrentPanelSessionCompatibility();
		}	
	}

	/**
	 * Stores width, height, x, y and the current screen size under the PSESearchResult cookie, so
	 * centerToScreen can later scale the position; any cookie failure is logged and the listener
	 * is still removed.
	 */
	public void closeSignaled()
	{
	    logger.debug("PSESearchResultDialog: Closing Dialog");
	    try
        {
	        Cookie cookie = Cookie.getCookie("PSESearchResult", true);
	        cookie.setString("DialogWidth", Integer.toString(getWidth()));
	        cookie.setString("DialogHeight", Integer.toString(getHeight()));
	        cookie.setString("DialogXPosition", Integer.toString(getBounds().x));
	        cookie.setString("DialogYPosition", Integer.toString(getBounds().y));
	        cookie.setString("ScreenWidth", Integer.toString(Toolkit.getDefaultToolkit().getScreenSize().width));
	        cookie.setString("ScreenHeight", Integer.toString(Toolkit.getDefaultToolkit().getScreenSize().height));
	        cookie.close();
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        session.removeAIFComponentEventListener(this);
	}

	// Centers the dialog, then restores the saved position if one is stored.
	public void centerToScreen()
	{
		try
		{
			// Centering happens first, so the dialog stays centered when there is no cookie, a key
			// is missing or a stored value fails to parse.
			super.centerToScreen();
			if(Cookie.exists("PSESearchResult", true))
			{
				// restore the previous position if the cookie holds it
				Cookie cookie = Cookie.getCookie("PSESearchResult", true);
				boolean positionSaved = cookie.isKeyDefined("DialogXPosition") &&
							   cookie.isKeyDefined("DialogYPosition") &&
							   cookie.isKeyDefined("ScreenWidth") &&
							   cookie.isKeyDefined("ScreenHeight");
				if(positionSaved)
				{
					Dimension oldScreenSize = new Dimension(Integer.parseInt(cookie.getString("ScreenWidth")), 
							  Integer.parseInt(cookie.getString("ScreenHeight")));
					Point oldPosition = new Point(Integer.parseInt(cookie.getString("DialogXPosition")), Integer.parseInt(cookie.getString("DialogYPosition")));
					repositionDialog(oldPosition, oldScreenSize);
				}
				cookie.close();
			}
		}
		catch(Exception e)
		{
		    logger.error(e.getClass().getName(), e);
		}
	}

	// This method is for re-positioning dialog corresponding to the screen resolution.
	private void repositionDialog(Point oldPosition, Dimension oldScreenSize)
	{
		// Scales the stored position and the preferred size by the ratio of the new to the old
		// screen size, for example x 800 saved on a 1600-wide screen becomes 960 on a 1920-wide
		// one (scale 1.2).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		try {
			float scaleX = (float) screenSize.width / oldScreenSize.width;
			float scaleY = (float) screenSize.height / oldScreenSize.height;
			int dialogX = (int) (oldPosition.x * scaleX);
			int dialogY = (int) (oldPosition.y * scaleY);
			
			Dimension preferredSize = getPreferredSize();
			preferredSize.width = (int) (scaleX * preferredSize.width);
			preferredSize.height = (int) (scaleY * preferredSize.height);
			setSize(preferredSize);
			Insets insets = getInsets();
			// The final bounds add the right and bottom insets to the scaled size.
			int dialogWidth = preferredSize.width + insets.right;
			int dialogHeight = preferredSize.height + insets.bottom;
			setBounds(dialogX, dialogY, dialogWidth, dialogHeight);
		} catch (Exception e) {
		    logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Returns the dialog size saved in the cookie, or the size of the PSE
	 * main panel when no cookie exists.
	 */
	public Dimension getPreferredSize()
	{
		// Starts from the layout's size and overrides it with the cookie size when both keys
		// exist, or with the main panel's size when no cookie exists; if an exception occurs, only
		// the width is replaced.
		Dimension preferredSize = super.getPreferredSize();
		try
		{
		    if(Cookie.exists("PSESearchResult", true))
		    {
                Cookie cookie = Cookie.getCookie("PSESearchResult", true);
                boolean sizeSaved = cookie.isKeyDefined("DialogWidth") && cookie.isKeyDefined("DialogHeight");
                if(sizeSaved)
                {
                    preferredSize.width = Integer.parseInt(cookie.getString("DialogWidth"));
                    preferredSize.height = Integer.parseInt(cookie.getString("DialogHeight"));
                }
                cookie.close();
		    }
		    else
		    {
		        preferredSize.width = 
		            TcappsPlugin.getPSEUIService().getMainPanel().getWidth();
                preferredSize.height = 
                    TcappsPlugin.getPSEUIService().getMainPanel().getHeight();
		    }
		}
		catch (Exception e)
		{
            preferredSize.width = 
                TcappsPlugin.getPSEUIService().getMainPanel().getWidth();
		    logger.error(e.getClass().getName(), e);
		}
		return preferredSize;
	}
	
	/**
	 * Ignores retrievers with no matches; otherwise appends to the last tab when it is unlocked,
	 * or creates a tab and locks it at once, so the next retriever opens another tab.
	 */
	public void addSearchResultRetriever(PSESearchResultRetriever retriever)
	{
		try
		{
			if(retriever.askNumberOfAllMatches() <= 0)
				return;
			// This local variable shadows the tabbed-pane field, which is reached here through
			// this.searchPanel.
			PSESearchResultPanel searchPanel;
			if(lastUnlocked && this.searchPanel.getTabCount() != 0)
			{
				searchPanel = (PSESearchResultPanel)this.searchPanel.getComponentAt(this.searchPanel.getTabCount() - 1);
			}
			else
			{
				// createNewSearchResultTab sets lastUnlocked to true, so the toggle that follows
				// leaves the new tab locked with the locked icon.
				searchPanel = createNewSearchResultTab(null);
				toggleLastResultLock();
			}
			searchPanel.addSearchResultRetriever(retriever);
			// The last tab is selected after adding, which fires the change listener as well.
			this.searchPanel.setSelectedIndex(this.searchPanel.getTabCount() - 1);
			updateDialogTitle();
		}
		catch(Exception ex)
		{
			MessageBox.post(ex);
		}
	}
	
	/**
	 * Listener callback that routes to addSearchResultRetriever.
	 */
	public void searchResultRetriever(PSESearchResultRetriever retriever)
	{
		addSearchResultRetriever(retriever);
	}
	
	private void updateCurrentPanelSessionCompatibility()
	{
		PSESearchResultPanel searchPanel = (PSESearchResultPanel)this.searchPanel.getSelectedComponent();
		if(searchPanel != null)
			searchPanel.updateSearchPanelSessionCompatibility();
	}
	
	/**
	 * Adds a result panel bound to the given BOM window (null for retriever results) as the new
	 * last tab, marking it unlocked.
	 */
	private PSESearchResultPanel createNewSearchResultTab(TCComponentBOMWindow window)
	{
		PSESearchResultPanel searchPanel = new PSESearchResultPanel((AbstractBOMLineViewerApplication)TcappsPlugin.getPSEService(), this.isQSearchEngine, window);
		this.searchPanel.addTab(getNewTabName(), registry.getImageIcon("unlockedResult.ICON"), searchPanel, registry.getString("Search_Results"));
		lastUnlocked = true;
		return searchPanel;
	}
	
	/**
	 * Counts up from the tab count plus one until the name is free; with two tabs titled with
	 * numbers 2 and 3, it tries 3, then takes 4.
	 */
	private String getNewTabName()
	{
		String newTabName = null;
		int nextIndex = searchPanel.getTabCount() + 1;
		while (true)
		{
			String tabName = registry.getString("searchResultTabName") + " " + nextIndex;
			boolean tabExists = false;
			for (int i = 0; i < searchPanel.getTabCount(); i++)
				if (tabName.equals(searchPanel.getTitleAt(i)))
				{
					tabExists = true;
					break;
				}
			if (!tabExists)
				return tabName;
			nextIndex++;
		}		
	}
	
	/**
	 * Always changes the last tab, whichever tab header opened the popup, and swaps its icon to
	 * match the new state.
	 */
	private void toggleLastResultLock()
	{
		lastUnlocked = !lastUnlocked;
		int selectedTab = searchPanel.getTabCount() - 1;
		if(lastUnlocked)
			searchPanel.setIconAt(selectedTab, registry.getImageIcon("unlockedResult.ICON"));
		else
			searchPanel.setIconAt(selectedTab, registry.getImageIcon("lockedResult.ICON"));
	}
	
	/**
	 * Removes the tab selected in the pane and clears lastUnlocked, so the next results start a
	 * new tab.
	 */
	private void removeCurrentTab()
	{
		searchPanel.removeTabAt(searchPanel.getSelectedIndex());
		lastUnlocked = false;
	}
	
	/**
	 * Index 0 is removed tabCount times because each removal shifts the remaining tabs left; with
	 * no tabs left, the next results create a tab whatever lastUnlocked holds.
	 */
	private void removeAllTabs() {
		int tabCount = searchPanel.getTabCount();
		for (int i = 0; i < tabCount; i++)
			searchPanel.removeTabAt(0);
	}
	
	private void clearCurrentResultTable() {
		PSESearchResultPanel panel = (PSESearchResultPanel) searchPanel.getComponentAt(searchPanel.getSelectedIndex());
		panel.clearTable();
	}
	
	private void clearSelectedResults() {
		PSESearchResultPanel panel = (PSESearchResultPanel) searchPanel.getComponentAt(searchPanel.getSelectedIndex());
		panel.clearSelectedLines();
	}
	
	private void renameCurrentTab() {
        // A cancelled or empty input leaves the title unchanged.
        String newName = JOptionPane.showInputDialog(AIFDesktop.getActiveDesktop(), registry.getString("Type_the_name_of_the_result_tab"), registry.getString("Rename"), JOptionPane.DEFAULT_OPTION);
        if(newName != null && newName.length() > 0)
            searchPanel.setTitleAt(searchPanel.getSelectedIndex(), newName);
	}
	
	/**
	 * Builds the title inside a queued session operation, because reading the root title may call
	 * the server, then hands setTitle to the event thread.
	 */
	private void updateDialogTitle()
	{
	    session.queueOperation(new AbstractAIFOperation(){
	        public void executeOperation()
	        throws TCException
	        {
	            String finalDialogTitle = registry.getString("Search_Results");
	            PSESearchResultPanel panel = (PSESearchResultPanel)searchPanel.getSelectedComponent();
	            if(panel != null)
	            {
	                String rootTitle = null;
	                
	                // The root title comes from the query matching the engine that produced the
	                // results.
	                if(isQSearchEngine)
	                	rootTitle = panel.askQSearchResultRootTitle();
	                else
	                	rootTitle = panel.askSearchResultAppearanaceRootTitle();
	                
	                if(rootTitle != null && rootTitle.length() > 0)
	                    finalDialogTitle += " - " + rootTitle;
	            }
	            
	            // setTitle() has to be executed in the EDT, but this operation
	            // may run outside of it, thus setTitle() is put into invokeLater().
	            final String finalDialogTitle2 = finalDialogTitle;
	            SwingUtilities.invokeLater( new Runnable(){
	                public void run(){
	                    PSESearchResultDialog.this.setTitle(finalDialogTitle2);
	                }
	            });
	        }
	    });
	}
	
    /**
     * Each QSearch batch goes to the last tab while it is unlocked; otherwise a tab bound to
     * bomWindow is created. Later batches of the same search reuse that tab, because creation sets
     * lastUnlocked to true.
     */
    public void updateQSearchResultsToTable(Object[] results, int numberOfQSearchResults, TCComponentBOMWindow bomWindow, TCComponentBOMLine[] rootBOMLines)
    {
        try
        {
        	boolean newTabCreated = false;
            PSESearchResultPanel searchPanel;
            if(lastUnlocked && this.searchPanel.getTabCount() != 0)
            {
                searchPanel = (PSESearchResultPanel)this.searchPanel.getComponentAt(this.searchPanel.getTabCount() - 1);

            }
            else
            {
                searchPanel = createNewSearchResultTab(bomWindow);
                newTabCreated = true;
            }
            searchPanel.updateQSearchResultsToTable(results, numberOfQSearchResults, rootBOMLines, searchInProgress);
            // On the first batch only, records the lock state to restore at finish: false for a
            // new tab, so it ends locked, or the current true state for a reused tab, so it stays
            // open to results.
            if(!searchInProgress)
            {
                searchInProgress = true;
                if(newTabCreated)
                {
                	unlockState = false;
                }
                else
                {
                	unlockState = lastUnlocked;
                }
            }
            this.searchPanel.setSelectedIndex(this.searchPanel.getTabCount() - 1);
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
	
	/**
	 * Only the last tab is asked to stop; returns false when there are no tabs.
	 */
	public boolean stopSearch()
	{
		boolean stopped = false;
		if(searchPanel != null && searchPanel.getTabCount() > 0)
			stopped = ((PSESearchResultPanel)searchPanel.getComponentAt(searchPanel.getTabCount() - 1)).stopSearch();
		return stopped;
	}
	
	/**
	 * Restores the lock state recorded at search start, because a new tab stays unlocked during
	 * the search so later batches reach it; for example a new tab has unlockState false and
	 * lastUnlocked true, so it is toggled to locked here.
	 */
	protected void finishSearchOperation()
	{
		if(searchPanel != null)
		{
			if(unlockState != lastUnlocked && searchPanel.getTabCount() > 0)
				toggleLastResultLock();
			if(searchPanel.getTabCount() > 0)
				((PSESearchResultPanel)searchPanel.getComponentAt(searchPanel.getTabCount() - 1)).finishSearchOperation();
		}
		searchInProgress = false;
		updateDialogTitle();
	}
	
	/**
	 * Returns null and logs the error if the session service lookup fails.
	 */
	protected static TCSession getTCSession()
	{
		TCSession session = null;
		try
		{
			session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		}
		catch(Exception ex)
		{
            logger.error(ex.getClass().getName(), ex);
		}
		return session;
	}
	
	/**
	 * Removes at most the first tab whose window is the same object as bomWindow; if that was the
	 * last tab, lastUnlocked is cleared so a later search does not reuse a now different last tab.
	 */
	public void closeSearchResultTab(TCComponentBOMWindow bomWindow)
	{
		for(int i = 0; i < searchPanel.getTabCount(); ++i) {
			if (bomWindow == ((PSESearchResultPanel) searchPanel.getComponentAt(i)).getWindow())	{
				searchPanel.removeTabAt(i);
				if (i == searchPanel.getTabCount())
					lastUnlocked = false;
				break;
			}		
		}		
	}
	
	public int getTabCount() {
		if (searchPanel != null) return (searchPanel.getTabCount());
		else return 0;
	}
	
	private class PSESearchTabbedPane extends JTabbedPane
	{

		public PSESearchTabbedPane()
		{
			// Opens the popup for the tab whose header contains the click point; clicks outside
			// every header show nothing.
			addMouseListener(new PopupTriggerAdapter(){
				protected void processPopupEvent(MouseEvent event) {
					Rectangle bounds;
					for(int i = 0; i < getTabCount(); ++i) {
						bounds = getBoundsAt(i);
						if(bounds != null && bounds.contains(event.getX(), event.getY())) {
							boolean sessionCompatible = false;
							PSESearchResultPanel searchPanelInstance = (PSESearchResultPanel)searchPanel.getComponentAt(i);
							// Session compatibility is refreshed and read only for the last tab;
							// every other tab gets false, which disables lock and both clear items
							// for it.
							if(i == getTabCount() - 1)
							{
								searchPanelInstance.updateSearchPanelSessionCompatibility();
								sessionCompatible = searchPanelInstance.isSearchPanelSessionCompatible();
							}
							tabsPopup.configureTabsPopup(searchPanelInstance, sessionCompatible);
							tabsPopup.show((Component)event.getSource(), event.getX(), event.getY());
							break;
						}
					}					
				}				
			});
		}
	}
	
	private class PSESearchTabsPopup extends JPopupMenu
	{
		private JMenuItem lockItem = null;
		private JMenuItem clearItem = null;
		private JMenuItem clearSelectedItem = null;
		private JMenuItem renameItem = null;
		private JMenuItem removeItem = null;
		private JMenuItem removeAllItem = null;
		
		public PSESearchTabsPopup()
		{					
			lockItem = new JMenuItem(registry.getString("Lock_Unlock"));
			clearItem = new JMenuItem(registry.getString("Clear_Results"));
			clearSelectedItem = new JMenuItem(registry.getString("Clear_Selected_Results"));
			renameItem = new JMenuItem(registry.getString("Rename"));
			removeItem = new JMenuItem(registry.getString("Remove"));
			removeAllItem = new JMenuItem(registry.getString("Remove_All_Results"));
			add(lockItem);
			add(clearItem);
			add(clearSelectedItem);
			add(renameItem);
			add(removeItem);
			add(removeAllItem);
			ActionListener listener = new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					Object source = event.getSource();
					if(source == lockItem)
						toggleLastResultLock();
					else if(source == clearItem)
						clearCurrentResultTable();
					else if(source == clearSelectedItem)
						clearSelectedResults();
					else if(source == renameItem)
						renameCurrentTab();
					else if(source == removeAllItem)
						removeAllTabs();
					else if(source == removeItem)
						removeCurrentTab();
				}
			};
			lockItem.addActionListener(listener);
			renameItem.addActionListener(listener);
			removeItem.addActionListener(listener);
			removeAllItem.addActionListener(listener);
			clearItem.addActionListener(listener);
			clearSelectedItem.addActionListener(listener);
		}
		
		/**
		 * Rename, remove and remove all stay enabled; clear needs a non-empty table and clear
		 * selected needs a selection, and each of these also needs a compatible session.
		 */
		private void configureTabsPopup(PSESearchResultPanel searchPanel, boolean sessionCompatible)
		{
			clearItem.setEnabled(sessionCompatible && !searchPanel.isResultTableEmpty());
			clearSelectedItem.setEnabled(sessionCompatible && !searchPanel.isSelectionEmpty());
			lockItem.setEnabled(sessionCompatible);
		}	
	}
}
