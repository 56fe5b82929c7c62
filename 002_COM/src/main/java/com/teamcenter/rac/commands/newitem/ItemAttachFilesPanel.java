/*
 * Builds a wizard step where the user picks local files with a file chooser, lists their absolute
 * paths, and can remove selected ones. filesToAdd collects every path picked since the last reset,
 * filesToAttach holds the latest batch, and fileListModel is what the list shows.
 * loadAttachFilesPanel builds the controls once, guarded by isPanelLoaded, until resetAttachPanel
 * clears that flag and the lists. isRequired decides whether the step applies: before the item
 * exists it follows the item-info step, afterwards it reads the "is_IRDC" property of the item's
 * latest revision, cached in newRev until resetItemRevObject.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.kernel.PropertyRulesHelper;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@Deprecated
public class ItemAttachFilesPanel extends AbstractControlWizardStepPanel
{
	private TCSession session;
	protected Frame parentFrame;
	public JLabel infoLabel;
	public JList fileList;
	public DefaultListModel fileListModel;
	public JScrollPane attachFilesScrollPane;
	public JPanel listPanel;
	/**
	 * Created here so that resetAttachPanel's clear() and loadAttachedFiles' size check work
	 * before any browse has happened.
	 */
	protected List<String> filesToAdd = new ArrayList<String>();
	protected List<String> filesToRemove;
	/**
	 * Holds only the paths from the most recent browse; it is null until attachFiles first runs
	 * and again after resetAttachPanel.
	 */
	protected List<String> filesToAttach;
	public JFileChooser fc;
	protected JPanel attachFilesPanel;
	protected boolean[] requiredArray;
	protected PropertyRulesHelper propRule;
	public boolean soaSupported = true;
	protected Registry packageReg = null;
	/**
	 * Filled lazily by isRequired and reused on later calls until resetItemRevObject sets it back
	 * to null.
	 */
	private TCComponentItemRevision newRev = null;
	private boolean isPanelLoaded = false;

	public ItemAttachFilesPanel(Frame parent, TCSession tcSession, AbstractNewItemPanel controlWizardPanel)
	{
		super(controlWizardPanel);
		setOpaque(false);
		parentFrame = parent;
		session = tcSession;
		// packageReg must be set before getPageTitle and getPageIcon run a few lines below, since
		// both read it.
		packageReg = controlWizardPanel.getRegistry();

		// layout/border information
		setLayout(new VerticalLayout(5 /* gap */, 10 /* left */, 10 /* right */, 10 /* top */, 10 /* bottom */));

		// info row
		infoLabel = new JLabel(getPageTitle(), getPageIcon(), SwingConstants.LEFT);
		infoLabel.setForeground(Color.BLUE);
		add("top.nobind.left.top", infoLabel);
		add("top.bind", new Separator());

		// attachments row
		attachFilesPanel = new JPanel(new VerticalLayout(2 /* gap */, 10 /* left */, 10 /* right */, 10 /* top */, 10 /* bottom */));
		attachFilesPanel.setOpaque(false);
		add("unbound.bind.left.top", attachFilesPanel);

		propRule = new PropertyRulesHelper(session);
		// At construction filesToAdd is still empty, so the list starts with no entries.
		loadAttachFilesPanel();
	}

	public void loadAttachFilesPanel()
	{
		// Returning early keeps the current model, entries and selection; only after
		// resetAttachPanel is the panel rebuilt.
		if (isPanelLoaded)
		{
			return;
		}
		// clear out any old stuff
		attachFilesPanel.removeAll();

		// file list
		fileListModel = new DefaultListModel();
		fileList = new JList(fileListModel);
		fileList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				String ss = getSelectedType();
				// The old value passed is null, so PropertyChangeSupport fires on every selection
				// change, including when the selection is cleared and the new value is null.
				firePropertyChange("SelectedType", null, ss);
			}
		});

		fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		attachFilesScrollPane = new JScrollPane(fileList);
		attachFilesScrollPane.setPreferredSize(new Dimension(380,50));
		attachFilesPanel.add("unbound.bind.left.top", attachFilesScrollPane);
		// Button and label texts come from this registry, while the page title, tooltip and icon
		// come from packageReg.
		Registry reg = Registry.getRegistry(this);
		JPanel attachFileRemovePanel = new JPanel(new HorizontalLayout());
		JButton attachedFileRemoveButton = new JButton(reg.getString("ItemAttachFilesPanel.removeButton"));
		attachedFileRemoveButton.setMargin(new Insets(0, 0, 0, 0));
		attachedFileRemoveButton.setToolTipText(reg.getString("ItemAttachFilesPanel.removeButton"));
		attachedFileRemoveButton.setFocusPainted(false);
		attachedFileRemoveButton.setEnabled(true);
		attachedFileRemoveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				removeFiles();
			}
		});
		attachFileRemovePanel.add("right.nobind", attachedFileRemoveButton);

		// Browse button
		JButton browseButton = new JButton(reg.getString("ItemAttachFilesPanel.browseButton"));
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.setToolTipText(reg.getString("ItemAttachFilesPanel.browse"));
		browseButton.setFocusPainted(true);
		browseButton.setEnabled(true);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				attachFiles();
			}
		});
		attachFileRemovePanel.add("right.nobind", browseButton);
		// This local label is separate from the field infoLabel, which keeps the top-row label
		// built in the constructor.
		final JLabel infoLabel = new JLabel(reg.getString("ItemAttachFilesPanel.attachFiles"), getPageIcon(), SwingConstants.LEFT);
		infoLabel.setForeground(Color.BLUE);

		attachFilesPanel.add("top.nobind.left.top", infoLabel);
		attachFilesPanel.add("bottom.nobind.right.top", attachFileRemovePanel);
		loadAttachedFiles();
		isPanelLoaded = true;
	}

	public void resetAttachPanel()
	{
		isPanelLoaded = false;
		filesToAttach = null;
		filesToAdd.clear();
	}
	public void attachFiles()
	{
		// A new list on each browse means a cancelled dialog leaves it empty, so nothing is
		// appended to the display.
		filesToAttach = new ArrayList<String>();

		// The chooser opens in the directory stored under "DatasetImport.DIR"; the loop below
		// stores the parent of each chosen file, so the last file's folder wins.
		fc = new JFileChooser(Utilities.getCookie("filechooser", "DatasetImport.DIR", true));
		fc.setMultiSelectionEnabled(true); // true if multiple file selection allowed
		if (fc.showDialog(this, null) ==JFileChooser.APPROVE_OPTION)
		{
			File[] selectedFiles = fc.getSelectedFiles();
			for (File file : selectedFiles)
			{
				String fileName = file.getAbsolutePath();
				filesToAdd.add(fileName);
				filesToAttach.add(fileName);
				Utilities.setCookie("filechooser", true, "DatasetImport.DIR", file.getParent());
			}
		}
		if (filesToAttach != null && filesToAttach.size() > 0)
		{
			String aFiles[] = filesToAttach.toArray(new String[filesToAttach.size()]);

			// Only this batch is sorted before appending, so across batches the list is not sorted
			// as a whole: picking "b.txt" and "a.txt" shows a then b, and a later "0.txt" appears
			// after b.
			Arrays.sort(aFiles);
			for (String file : aFiles)
			{
				fileListModel.addElement(file);
			}
		}
		fileList.revalidate();
		fileList.repaint();
	}

	public void removeFiles()
	{
		Object[] selectedFiles = null;
		// Returns every selected entry in index order, or an empty array when nothing is selected.
		selectedFiles = fileList.getSelectedValues();
		if (selectedFiles != null && selectedFiles.length > 0)
		{
			for (Object selectedFile : selectedFiles)
			{
				// List.remove(Object) and removeElement each drop only the first equal entry, so a
				// path present twice loses one copy per removal.
				filesToAdd.remove(selectedFile);
				filesToAttach.remove(selectedFile);
				fileListModel.removeElement(selectedFile);
			}
		}
		fileList.revalidate();
		fileList.repaint();
	}

	public void loadAttachedFiles()
	{
		// After resetAttachPanel filesToAdd is empty, so the freshly built model stays empty.
		if (filesToAdd != null && filesToAdd.size() > 0)
		{
			if(filesToAttach != null)
			filesToAdd.addAll(filesToAttach);
			String aFiles[] = filesToAdd.toArray(new String[filesToAdd.size()]);

			Arrays.sort(aFiles);
			for (String file : aFiles)
			{
				fileListModel.addElement(file);
			}
		}
		fileList.revalidate();
		fileList.repaint();
	}

	@Override
	public void addNotify( )
	{
		// addNotify runs when the panel joins a displayable hierarchy, so the wizard buttons are
		// set each time this step is shown.
		super.addNotify();
		setButtons();
	}

	public void setButtons()
	{
		// get other buttons as well and set them as enabled
		controlWizardPanel.getBackButton().setEnabled(true);
		controlWizardPanel.getHomeButton().setEnabled(true);
		if (!controlWizardPanel.getNextButton().isEnabled())
		{
			controlWizardPanel.getNextButton().setEnabled(true);
		}
	}

	@Override
	public boolean isRequired()
	{
		final AbstractNewItemPanel controlWizard = ((AbstractNewItemPanel) controlWizardPanel);
		// Before the item is created, the step is required exactly when the item-info step can be
		// performed.
		if ( controlWizard.newComponent == null)
		{
			final Object stepPanel = controlWizard.getStepPanel(controlWizard.getItemInfoStep());
			if(stepPanel instanceof AbstractControlWizardStepPanel)
			{
				return ((AbstractControlWizardStepPanel) stepPanel).isPerformable();
			}
		}

		if(controlWizard.newComponent instanceof TCComponentItem)
		{
			try
			{
				// The revision is fetched once per item; later calls reuse it until
				// resetItemRevObject.
				if(newRev == null)
					newRev = ((TCComponentItem)controlWizard.newComponent).getLatestItemRevision();
			}
			catch (TCException e)
			{
				// On failure the error is shown and newRev stays null, so the method returns
				// false.
				MessageBox.post(parentFrame, e);
			}
		}
		boolean isIRDCType = false;
		try {
			if(newRev != null)
				isIRDCType = newRev.getLogicalProperty("is_IRDC");
		} catch (TCException e) {
			MessageBox.post(parentFrame, e);
		}
		// Stays false when no revision is available, so the step is skipped for items without the
		// property set.
		return isIRDCType;
	}
	public void resetItemRevObject(){
		newRev = null;
	}

	@Override
	public void setPanelDisplay(boolean displayVisible)
	{
	}

	@Override
	public boolean isPerformable()
	{
		// This step never blocks the wizard from performing.
		return true;
	}

	@Override
	public String getControlName()
	{
		String title = null;
		// getClass() gives the runtime class, so a subclass looks up its own key, e.g.
		// "com.teamcenter.rac.commands.newitem.ItemAttachFilesPanel.NAME" for this class.
		String panelName = getClass().getName() + "." + "NAME";

		if (packageReg != null)
			title = packageReg.getString(panelName, null);
		// A missing or empty entry falls back to the shared "enterAttachFiles" text; getToolTip
		// and getPageTitle use the same pattern.
		if ((title == null) || (title.length() <= 0))
			title = packageReg.getString("ItemAttachFilesPanel.enterAttachFiles");

		return title;
	}

	public String getSelectedType()
	{
		Object selectedItem = fileList.getSelectedValue();
		if (selectedItem != null)
		{
			// With multiple selection, getSelectedValue returns the entry with the lowest selected
			// index.
			return (String) selectedItem;
		}

		return null;
	}

	@Override
	public String getToolTip()
	{
		String title = null;
		String panelName = getClass().getName() + "." + "TIP";
		if (packageReg != null)
			title = packageReg.getString(panelName, null);
		if ((title == null) || (title.length() <= 0))
			title = packageReg.getString("ItemAttachFilesPanel.enterAttachFiles");

		return title;
	}

	public String getPageTitle()
	{
		String title = null;
		String panelName = getClass().getName() + "." + "TITLE";
		if (packageReg != null)
			title = packageReg.getString(panelName, null);
		if ((title == null) || (title.length() <= 0))
			title = packageReg.getString("ItemAttachFilesPanel.enterAttachFiles");
		return title;
	}

	public Icon getPageIcon()
	{
		Icon icon = null;
		String iconName = getClass().getName() + "." + "ICON";
		if (packageReg != null)
			icon = packageReg.getImageIcon(iconName, null);
		// Without a class-specific icon, the generic "info.ICON" image is used.
		if (icon == null)
			icon = packageReg.getImageIcon("info.ICON");
		return icon;
	}

}
