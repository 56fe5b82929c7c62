/*
 * Keeps a publishing page panel in step with a list of page datasets belonging to a line, which
 * subclasses fill through updateDatasetList and getTopLine. Selecting a dataset loads it unless
 * the page holds unsaved edits and the load is not forced; it also toggles the delete-page item,
 * retitles an enclosing dialog and swaps the Save item for a save-as-new-dataset item when no
 * dataset is selected. When the page may not be authored, the menu bar is replaced by a reduced
 * one with a notice label. A modified page with no dataset is offered a save into a new dataset
 * once per sheet load.
 */
package com.teamcenter.rac.publish;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.common.ExclusiveDatasetAuthoringManager;
import com.teamcenter.rac.publish.dialogs.SwtNewPageDatasetDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractLinePublishingPagePanel extends PublishingPagePanel
{
	protected String roleRelation;
	protected Vector						datasets;
	protected TCComponentDataset 			selectedDataset;
	private JPanel menuBarPanel;
    private JMenuBar noAuthoringMenuBar;
    private JMenu noAuthoringFileMenu;
    private JMenuItem newPageMenu;
	private JLabel noAuthoringLabel;
	protected int currentDSIndex;
	private JMenuItem 						deletePageMenuItem;
	private JMenuItem 						currentSaveMenu;
	private JMenuItem						modifiedSaveMenu;
	/**
	 * Makes initializePanel add the new-page and delete-page menu items only on its first call.
	 */
	protected boolean						initialized = false;
	/**
	 * Set by checkToSavePage and cleared by loadTheSheet, so an unsaved page without a dataset is
	 * prompted for at most once per load.
	 */
	protected boolean						alreadyPromptedToSave = false;
	/**
	 * Captured from the dialog the first time only, so repeated retitling does not stack dataset
	 * names onto the title.
	 */
	private String					defaultDetachedWindowTitle;
	protected boolean						forceLoad;

	protected AbstractLinePublishingPagePanel(TCSession session, String roleRelation)
	{
		super(session);
		this.roleRelation = roleRelation;
	}

	protected AbstractLinePublishingPagePanel(TCSession session)
	{
		super(session);
		this.roleRelation = null;
	}

	@Override
	public void initializePanel()
	{
		super.initializePanel();

		if (!initialized)
		{
			initialized = true;
			if (menuBar != null)
			{
				JMenu fileMenu = menuBar.getMenu(0);
				// The new-page item goes at index 0 and the delete-page item at index 2 of the
				// first menu.
				newPageMenu = commandManager.addTCEMenuItem( fileMenu, "newPageDatasetAction", 0 );
				deletePageMenuItem = commandManager.addTCEMenuItem(fileMenu, "deletePageDatasetAction", 2);
			}
		}
	}

	public abstract TCComponentCfgAttachmentLine getTopLine();

	public String getRoleRelation()
	{
		return roleRelation;
	}

	/**
	 * Changes only the pageDataset field and the delete item state; unlike setPageDataset it does
	 * not reload content, retitle the dialog or touch the Save item.
	 */
	public void setDatasetNoLoad(TCComponentDataset pageDataset)
	{
		this.pageDataset = pageDataset;
		boolean hasDataset = (pageDataset != null);
		if(hasDataset != deletePageMenuItem.isEnabled())
			deletePageMenuItem.setEnabled(hasDataset);
	}

	public void setPageDataset(TCComponentDataset selDS)
	{
		setPageDataset(selDS, true);
	}

	/**
	 * With force false and unsaved edits, the current content and pageDataset are kept, yet
	 * selectedDataset and the menus still follow selDS.
	 */
	protected void setPageDataset(TCComponentDataset selDS, boolean force)
	{
		if (force || ! pageModified())
			super.setPageDataset(selDS);

		selectedDataset = selDS;
		boolean hasDataset = (selectedDataset != null);
		if((deletePageMenuItem != null) && (hasDataset != deletePageMenuItem.isEnabled()))
			deletePageMenuItem.setEnabled(hasDataset);

		setDetachedWindowTitle();

		updateSaveFileMenu(selDS);
	}

	public void closeSignaled()
	{
		super.closeSignaled();
	}

	public boolean isPromptOnCloseNeeded()
	{
		// A modified page with no dataset always needs a prompt until checkToSavePage has run
		// once; otherwise the superclass decides.
		if (pageModified() && (getPageDataset() == null) && ! alreadyPromptedToSave)
		{
			return true;
		}
		return super.isPromptOnCloseNeeded();
	}

	public void setComponentAuthorable(boolean authorable)
	{
		// Repeating the current value returns early, so menus are rebuilt only on a real change,
		// and that rebuild is posted to the Swing event thread.
		if(authorable == componentAuthorable)
			return;

		componentAuthorable = authorable;
		SwingUtilities.invokeLater( new ChangeAuthorableRunnable( authorable));
	}

	private class ChangeAuthorableRunnable implements Runnable {
		private boolean authorable;

		public ChangeAuthorableRunnable(boolean authorable)
		{
			this.authorable = authorable;
		}

		public void run()
		{
			try
			{
				JMenu fileMenu = menuBar.getFileMenu();
				if (authorable)
				{
					noAuthoringFileMenu.remove(newPageMenu);
					fileMenu.add(newPageMenu, 0);
					menuBarPanel.remove(noAuthoringMenuBar);
					menuBarPanel.remove(noAuthoringLabel);
					southPanel.add("North", toolBar);
					menuBarPanel.add("left.bind.center.center", menuBar);
				}
				else
				{
					if (noAuthoringFileMenu == null)
					{
						// The first switch to non-authorable builds the reduced bar (a file menu
						// with the load action) and wraps the bar area in menuBarPanel at North;
						// later switches only take menuBar back out of that panel.
						noAuthoringFileMenu = commandManager.createMenu( "file");
						commandManager.addTCEMenuItem(noAuthoringFileMenu, "loadTIAction");
						noAuthoringMenuBar = new JMenuBar();
						noAuthoringMenuBar.add(noAuthoringFileMenu);
						noAuthoringLabel = new JLabel(reg.getString("alreadyAuthoringPage"));

						menuBarPanel = new JPanel(new HorizontalLayout());
						remove(menuBar);
						add("North", menuBarPanel);
					}
					else menuBarPanel.remove(menuBar);
					southPanel.remove(toolBar);

					// newPageMenu moves into the reduced file menu, so a new page can still be
					// created while authoring is unavailable.
					fileMenu.remove(newPageMenu);
					noAuthoringFileMenu.add(newPageMenu);
					menuBarPanel.add("left.bind.center.center", noAuthoringMenuBar);
					menuBarPanel.add("right.nobind.center.center", noAuthoringLabel);
				}

				validate();
				menuBarPanel.repaint();
			}
			catch (Exception e) {
				e.printStackTrace();
				MessageBox.post(e);
			}
		}
	}

    protected void updateSaveFileMenu(TCComponentDataset selDS)
	{
		// Finds where the current Save item sits in the file menu and swaps in the other Save item
		// at that same index, doing nothing when there is no menu or the item is not in it.
		if (currentSaveMenu == null && menuBar != null)
		{
			currentSaveMenu = menuBar.getSaveMenuItem();
		}
		if (currentSaveMenu == null) return;

		JMenu fileMenu = menuBar.getFileMenu();
		if (fileMenu == null) return;

		int currentSaveIndex = -1;
		Component[] menuComps = fileMenu.getMenuComponents();
		for (int ii = 0; ii < menuComps.length; ii++)
		{
			if (menuComps[ii] == currentSaveMenu)
				currentSaveIndex = ii;
		}
		if (currentSaveIndex < 0) return;

		JMenuItem newSaveMenu;
		// No dataset means a save must create one, so the saveNewPageDatasetAction item is used;
		// it is built once and reused.
		if (selDS == null)
		{
			if (modifiedSaveMenu == null)
			{
				modifiedSaveMenu = commandManager.addTCEMenuItem( fileMenu, "saveNewPageDatasetAction", 0 );
			}
			newSaveMenu = modifiedSaveMenu;
		}
		else
		{
			newSaveMenu = menuBar.getSaveMenuItem();
		}

		if (currentSaveMenu != newSaveMenu)
		{
			fileMenu.remove(currentSaveMenu);
			fileMenu.add(newSaveMenu, currentSaveIndex);
			currentSaveMenu = newSaveMenu;
		}
	}

	private void setDetachedWindowTitle()
	{
		if (selectedDataset == null) return;

		// Climbs the parent chain to the nearest JDialog; when the panel is not inside one, the
		// title is left alone.
		Object ancestor = this;

		while ((ancestor instanceof Container) && (! (ancestor instanceof JDialog)))
			ancestor = ((Container)ancestor).getParent();

		if (ancestor instanceof JDialog)
		{
			JDialog dlg = (JDialog)ancestor;

			if (defaultDetachedWindowTitle == null)
				defaultDetachedWindowTitle = dlg.getTitle();

			try {
				// For a dialog titled "Page" and a dataset named "Sheet1" this gives "Page:
				// Sheet1".
				dlg.setTitle(defaultDetachedWindowTitle + ": " + selectedDataset.getProperty("object_name"));
			}
			catch (Exception e) {
				MessageBox.post(e);
			}
		}
	}

	/**
	 * With noCheckin the new dataset is selected without reloading content and this panel is
	 * recorded as its author; otherwise it is selected and loaded normally.
	 */
	public void savedToNewDataset(TCComponentDataset newDS, boolean noCheckin) {
		if (noCheckin)
			//	Newly created dataset is not checked in
		{
			selectedDataset = newDS;
			setDatasetNoLoad(newDS);
			ExclusiveDatasetAuthoringManager.getInstance().setAuthored( this, newDS);
		}
		else
			setPageDataset(newDS);
	}

	protected void loadTheSheet(String addSuffix)
	{
		super.loadTheSheet(addSuffix);

		alreadyPromptedToSave = false;
	}


	public void saveSheetToDB(String value, TCComponentDataset oldDataset, TCComponentDataset targetDataset) throws Exception
	{
		super.saveSheetToDB(value, targetDataset);

		// A target differing from the old dataset means the save produced another dataset, which
		// then becomes the selected page.
		if (targetDataset != oldDataset)
		{
			// Save went into a new dataset (version) so we need to update
			// the new dataset into the list and make it the current selected one.
			setPageDataset(targetDataset);
		}
	}

	public void checkToSavePage()
	{
		if (pageModified() && (getPageDataset() == null) && ! alreadyPromptedToSave)
		{
			String dlgTitle = reg.getString("savePageChangesNoDataset.TITLE");

			Shell shell = AIFUtility.getActiveDesktop().getShell();
			SwtNewPageDatasetDialog dlg = new SwtNewPageDatasetDialog(shell, false, this, dlgTitle);
			// syncExec blocks until the SWT dialog has finished on the display thread, so the
			// state reset below runs after it.
			Display.getDefault().syncExec(dlg);

			// The dialog loads and saves the content itself, so the panel drops its dataset and
			// dirty flag afterwards.
			pageDataset = null;
			setIsDirty(false);			// Move to new DS dialog does content load and save
		}
		else
			super.checkToSavePage();

		alreadyPromptedToSave = true;
	}

	protected abstract void updateDatasetList();


	public void refreshPage()
	{

		super.refreshPage();
		updateDatasetList();
	}

	/**
	 * Returns the first dataset in list order that no panel is authoring, or null when the list is
	 * empty or all are taken; datasets must already be built.
	 */
	protected TCComponentDataset getAnyAvailableDataset()
	{
		ExclusiveDatasetAuthoringManager authMgr = ExclusiveDatasetAuthoringManager.getInstance();
		for (int ii = 0; ii < datasets.size(); ii++) {
			TCComponentDataset ds = (TCComponentDataset)datasets.elementAt(ii);
			if (authMgr.getAuthor(ds) == null)
			{
				return ds;
			}
		}
		return null;
	}

	public Vector getDatasets()
	{
		return datasets;
	}
}
