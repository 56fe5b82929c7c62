/*
 * Shows and edits the option values of the BOM line selected in the tree, through an embedded
 * EditVariabilityPanel. A tree selection listener and an ancestor listener drive updatePanel.
 * updatePanel calls populateOptionsAndValues, which reads the parent's and the line's own
 * variability records and turns them into an OptionValuesData held in currentData for the edit
 * panel. Before the shown line changes or the panel is removed, an enabled save button triggers a
 * save prompt. bomLineShowing records what is displayed, and nulling it forces a reload.
 */
package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplicationPanel;
import com.teamcenter.rac.architecturemodeler.dialogs.CloseModifiedVariabilityDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class VariabilityPanel extends JPanel
{
	private static final Logger logger = Logger.getLogger(VariabilityPanel.class);
	private TCSession session = null;
	private TCComponentBOMWindow bomWindow = null;
	private BOMTreeTable treeTable = null;
	private Registry reg;

	/**
	 * Line to display next; updatePanel calls equals on it, so it must be non-null there.
	 */
	protected TCComponentBOMLine selectedLine = null;
	/**
	 * Line the edit panel currently reflects. Set to null so the next updatePanel reloads even the
	 * same line.
	 */
	protected TCComponentBOMLine bomLineShowing = null;
	protected boolean isTopLineSelected = false;
	/**
	 * Read from the top line's architecture item; stays false if that lookup throws.
	 */
	protected boolean hasHeirarchichalVariability = false;

	private AbstractBOMPanelApplication app = null;
	private IArchitectureModelerApplicationPanel appPanel = null;
	private EditVariabilityPanel editVariabilityPanel = null;
	/**
	 * Built by populateOptionsAndValues. It is null when the parent side has no variability, when
	 * the lookup throws, or after a multi-selection clears the panel.
	 */
	protected OptionValuesData currentData = null;
	private TCComponentBOMLine[] selectedBOMLines = null;
	protected TCComponentItemRevision[] productItemRevs = null;
	protected GOIOptionValueData goiData = null;

	public VariabilityPanel(TCSession session, TCComponentBOMWindow iBomWindow, AbstractBOMPanelApplication iApp,
			TCComponentItemRevision[] prodItemRevs)
	{
		super(new BorderLayout(5, 5));
		this.session = session;
		bomWindow = iBomWindow;
		app = iApp;
		// These casts require the application to implement both architecture-modeler interfaces.
		appPanel = (IArchitectureModelerApplicationPanel) app.getApplicationPanel();
		productItemRevs = prodItemRevs;
		treeTable = TcappsPlugin.getPDPSEUIService().getBOMPanel().getTreeTable();
		((IArchitectureModelerApplication) app).setRefreshGOIData();
		// processVariability resolves value indices against this data; while it is null, no
		// options are produced.
		goiData = ((IArchitectureModelerApplication) app).getGoiVariantData();
		reg = Registry.getRegistry(this);
		try
		{
			hasHeirarchichalVariability = ((TCComponentArchitecture) bomWindow.getTopBOMLine().getItem())
					.hasHierarchicalVariabilityEnabled();
		}
		catch (TCException e)
		{
			logger.error(e.getLocalizedMessage(), e);

		}
		treeTable.addTreeSelectionListener(new TreeSelectionListener()
			{
				@Override
				public void valueChanged(TreeSelectionEvent e)
				{
					selectedBOMLines = treeTable.getSelectedBOMLines();
					TCComponentBOMLine bomLine = null;
					boolean multiSelection = false;
					// An empty selection is treated as a selection of the top line.
					if (selectedBOMLines == null || selectedBOMLines.length == 0)
					{
						try
						{
							bomLine = bomWindow.getTopBOMLine();
							isTopLineSelected = true;
						}
						catch (Exception iExp)
						{
							logger.error(iExp.getLocalizedMessage(), iExp);
						}
					}
					else if (selectedBOMLines.length > 1)
					{
						multiSelection = true;
					}
					else
					{
						bomLine = treeTable.getSelectedBOMLines()[0];
					}
					updateVariabilityPanel(bomLine, multiSelection);
				}
			});

		addAncestorListener(new AncestorListener()
			{
				public void ancestorMoved(AncestorEvent event)
				{

				}

				public void ancestorRemoved(AncestorEvent event)
				{
					// With several lines selected, nothing is prompted on removal; for zero or one
					// line, unsaved edits are offered for saving.
					if (treeTable.getSelectedBOMLines() != null && treeTable.getSelectedBOMLines().length > 1)
					{
						return;
					}
					performSaveForSingleBOMLineSelection();
				}

				public void ancestorAdded(AncestorEvent event)
				{
					// When shown again, the first selected line is reloaded, and a multi-selection
					// then clears the panel. This works because removal nulls bomLineShowing when
					// the save button was enabled.
					selectedBOMLines = treeTable.getSelectedBOMLines();
					if (selectedBOMLines != null && selectedBOMLines.length > 0 && editVariabilityPanel != null)
					{
						selectedLine = treeTable.getSelectedBOMLines()[0];
						updatePanel();
							if (selectedBOMLines.length > 1)
						{
							showVariabilityNotDefinedPanel();
						}
					}
				}
			});

		// The initial selection is captured before createUI so the first updatePanel has a line to
		// show.
		selectedBOMLines = treeTable.getSelectedBOMLines();

		if (selectedBOMLines != null && selectedBOMLines.length > 0)
		{
			selectedLine = selectedBOMLines[0];
		}

		createUI();

	}

	/**
	 * This constructor builds no UI and registers no listeners, so editVariabilityPanel stays null
	 * and isDirty returns false. goiData is set only when the current application is the
	 * architecture modeler.
	 */
	public VariabilityPanel(TCSession iSession, TCComponentBOMWindow iBomWindow)
	{
		session = iSession;
		bomWindow = iBomWindow;
		if (AIFUtility.getCurrentApplication() instanceof IArchitectureModelerApplication)
		{
			app = (AbstractBOMPanelApplication) AIFUtility.getCurrentApplication();
			goiData = ((IArchitectureModelerApplication) app).getGoiVariantData();

		}

	}

	private void createUI()
	{
		editVariabilityPanel = new EditVariabilityPanel(session, bomWindow, appPanel, this);
		add(editVariabilityPanel);

	}

	public void updatePanel()
	{
		AIFUtility.getCurrentApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Reselecting the line already shown does nothing apart from toggling the cursor. The
		// cursor reset sits after the try block, so it runs even when loading throws.
		if (!selectedLine.equals(bomLineShowing))
		{
			bomLineShowing = selectedLine;
			try
			{
				if (editVariabilityPanel != null)
				{
					if (selectedLine.equals(bomWindow.getTopBOMLine()))
					{
						isTopLineSelected = true;
					}
					else
					{
						isTopLineSelected = false;
					}
					populateOptionsAndValues(selectedLine);
					editVariabilityPanel.createUI();
					editVariabilityPanel.updateEditPanel();
					revalidate();
					repaint();
				}
			}
			catch (Exception iExp)
			{
				logger.error(iExp.getLocalizedMessage(), iExp);
			}
		}
		AIFUtility.getCurrentApplication().getApplicationPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void populateOptionsAndValues(TCComponentBOMLine selectedLine)
	{
		Vector<TCComponent> parentVariability = new Vector<TCComponent>();
		Vector<TCComponent> compVariability = new Vector<TCComponent>();
		Vector<TCComponent> parentVariabilities = new Vector<TCComponent>();
		Vector<TCComponent> productVariabilities = new Vector<TCComponent>();
		Vector<TCComponent> parentVariabilityVector = null;
		try
		{

			// For the top line, the product revision's variability serves as the parent side.
			if (isTopLineSelected)
			{
				session.getRDVService().getVariabilityFromBOMLine(productItemRevs[0], compVariability, productVariabilities);
				parentVariability = productVariabilities;
			}
			else
			{
				TCComponentBOMLine parent = selectedLine.parent();
				session.getRDVService().getVariabilityFromBOMLine(parent, parentVariability, parentVariabilities);

				// Unless hierarchical variability is enabled and the parent is not the top line,
				// the second result vector of the parent lookup is used as the parent side.
				if (!hasHeirarchichalVariability || parent == bomWindow.getTopBOMLine())
				{
					parentVariability = parentVariabilities;
				}
			}
			if (parentVariability != null && parentVariability.size() > 0)
			{
				Vector<TCComponent> parentOptionVector = new Vector<TCComponent>();
				Vector<Vector<String>> parentOptionValuesVector = new Vector<Vector<String>>();

				processVariability(parentVariability, parentOptionVector, parentOptionValuesVector, null);

				Vector<TCComponent> compOptionVector = new Vector<TCComponent>();
				Vector<Vector<String>> compOptionValuesVector = new Vector<Vector<String>>();

				// parentVariabilities is passed again as the second result vector, and for the top
				// line the component side is taken from it.
				session.getRDVService().getVariabilityFromBOMLine(selectedLine, compVariability, parentVariabilities);
				if (isTopLineSelected)
				{
					compVariability = parentVariabilities;
				}
				processVariability(compVariability, compOptionVector, compOptionValuesVector, parentVariabilityVector);

				// Both tables are keyed only by parent options, so options present only on the
				// component side are dropped. For example, parent A=[X,Y], B=[Z] and component
				// A=[X] give component table A→[X], B→[] (empty).
				Hashtable<TCComponent, String[]> parentOptionsCurrentValuesTable = new Hashtable<TCComponent, String[]>(1, 1.0f);
				Hashtable<TCComponent, Vector<String>> compOptionCurrentValuesTable = new Hashtable<TCComponent, Vector<String>>(1, 1.0f);
				if (parentOptionVector != null && parentOptionVector.size() > 0 && parentOptionValuesVector != null
						&& parentOptionValuesVector.size() > 0)
				{
					for (int i = 0; i < parentOptionVector.size(); i++)
					{
						TCComponent parentOption = parentOptionVector.elementAt(i);
						Vector<String> parentOptionCurrentValues = parentOptionValuesVector.elementAt(i);
						String[] options = new String[parentOptionCurrentValues.size()];
						options = parentOptionCurrentValues.toArray(options);
						parentOptionsCurrentValuesTable.put(parentOption, options);
						if (compOptionVector.contains(parentOption))
						{
							compOptionCurrentValuesTable.put(parentOption,
									compOptionValuesVector.elementAt(compOptionVector.indexOf(parentOption)));
						}
						else
						{
							compOptionCurrentValuesTable.put(parentOption, new Vector<String>());
						}
					}
				}
				// The options array keeps the parent order, matching the order in which
				// processVariability first met each option.
				TCComponentVariantOption[] options = new TCComponentVariantOption[parentOptionVector.size()];
				options = parentOptionVector.toArray(options);
				currentData = new OptionValuesData(options, parentOptionsCurrentValuesTable, compOptionCurrentValuesTable);
			}
			else
			{
				currentData = null;
			}

		}
		catch (Exception iExp)
		{
			currentData = null;
			logger.error(iExp.getLocalizedMessage(), iExp);
		}
	}

	public void processVariability(Vector<TCComponent> iVariability, Vector<TCComponent> oOptionVector,
			Vector<Vector<String>> oOptionValuesVector, Vector<TCComponent> parentVariabilityVector)
	{
		// Each record names its option through the variable_one reference and its value as an
		// integer index in the "string" property. For example, " 1 " trims to 1 and selects
		// allOptionValues[1]. Repeated options share one entry, and oOptionValuesVector stays
		// index-aligned with oOptionVector.
		if (iVariability != null && iVariability.size() > 0 && goiData != null)
		{
			for (int i = 0; i < iVariability.size(); i++)
			{
				try
				{
					TCComponent componentVariability = iVariability.elementAt(i);
					TCComponentVariantOption compOption = (TCComponentVariantOption) componentVariability
							.getReferenceProperty("variable_one");
					
					if (compOption != null)
					{
						if (!oOptionVector.contains(compOption))
						{
							oOptionVector.addElement(compOption);
						}
						int optionIndex = oOptionVector.indexOf(compOption);
						Vector<String> compOptionValues = null;
						if (oOptionValuesVector.size() > optionIndex )
						{
							compOptionValues = oOptionValuesVector.elementAt(optionIndex);
						}
						else
						{
							compOptionValues = new Vector<String>();
							oOptionValuesVector.add(optionIndex, compOptionValues);
						}
						String[] allOptionValues = goiData.goiOptionValuesHash.get(compOption);
						int compValueIndex = Integer.parseInt(componentVariability.getProperty("string").trim());
						// An index beyond the known values adds nothing; a non-numeric index
						// throws and is logged, and only that record is skipped.
						if (allOptionValues != null && allOptionValues.length > compValueIndex)
						{
							compOptionValues.addElement(allOptionValues[compValueIndex].toString());
						}
					}
				}
				catch (Exception iExp)
				{
					logger.error(iExp.getLocalizedMessage(), iExp);
				}
			}
		}
	}

	private void showVariabilityNotDefinedPanel()
	{
			// Clearing bomLineShowing makes the next single selection reload even if it is the
			// previously shown line.
			currentData = null;
			editVariabilityPanel.updateEditPanel();
			bomLineShowing = null;
	}

	public void doSave(boolean isTriggeredFromPSE)
	{
			editVariabilityPanel.saveClicked(isTriggeredFromPSE);
	}

	public void setOldSelectionPath()
	{
		// Puts the tree selection back on the line still displayed, so the selection matches the
		// unsaved edits.
		TreePath path = treeTable.getNode(bomLineShowing).getTreePath();
		if (path != null)
		{
			treeTable.getTree().setSelectionPath(path);
		}
	}

	private void updateVariabilityPanel(TCComponentBOMLine bomLine, boolean iIsMulti)
	{
		// This acts only while visible and after createUI has built a save button.
		if (isShowing() && editVariabilityPanel != null && editVariabilityPanel.getSaveButton() != null)
		{
			// A reference comparison, so the same line reached through a different object also
			// triggers a reload.
			if (iIsMulti  || bomLineShowing != bomLine)
			{
				if (editVariabilityPanel.getSaveButton().isEnabled())
				{
					int choice = ConfirmationDialog.post(AIFUtility.getActiveDesktop(), reg.getString(
							"saveVariabilityPanel.TITLE", "Save Variability"), reg.getString("unsavedChanges",
							"There are some unsaved changes . Do you want to save these changes?"), true);

					// 2 = save, 3 = cancel
					if (2 == choice)
					{
							doSave(true);
					}
					else
					{
						// Cancel keeps the old line and leaves the save button enabled; save or
						// discard both fall through and disable it.
						if (3 == choice)
						{
							setOldSelectionPath();
							return;
						}
					}
					editVariabilityPanel.getSaveButton().setEnabled(false);
				}

				if (iIsMulti)
				{
					showVariabilityNotDefinedPanel();
				}
				else
				{
					selectedLine = bomLine;
					updatePanel();
				}
			}
		}
	}

	 private void performSaveForSingleBOMLineSelection()
    {
        if (editVariabilityPanel != null && editVariabilityPanel.getSaveButton() != null)
        {
            if (editVariabilityPanel.getSaveButton().isEnabled())
            {
                int choice = ConfirmationDialog.post(AIFUtility.getActiveDesktop(), reg.getString("saveVariabilityPanel.TITLE",
                        "Save Variability"), reg.getString("unsavedChanges",
                        "There are some unsaved changes . Do you want to save these changes?"), false);

                if (2 == choice)
                {

                    doSave(true);
                }
                else
                {
                    if (3 == choice)
                    {
                        setOldSelectionPath();
                    }
                }
                // Whatever the choice, the displayed line is forgotten and the save button
                // disabled, so the next ancestorAdded reloads the selection.
                bomLineShowing = null;
                editVariabilityPanel.getSaveButton().setEnabled(false);
            }
        }
    }

	public EditVariabilityPanel getEditVariabilityPanel()
	{
		return editVariabilityPanel;
	}

	/**
	 * An enabled save button is the panel's marker of unsaved edits.
	 */
	public boolean isDirty()
	{
		if (editVariabilityPanel != null && editVariabilityPanel.getSaveButton() != null)
		{
			return editVariabilityPanel.getSaveButton().isEnabled();
		}
		return false;
	}

	protected class OptionValuesData
	{
		/**
		 * Options in parent order; parentOptValuesTable maps each option to a String[] of parent
		 * values, and compOptValuestable maps it to a Vector of the line's values. The constructor
		 * takes the parent table first.
		 */
		protected TCComponentVariantOption[] options = null;
		protected Hashtable compOptValuestable = null;
		protected Hashtable parentOptValuesTable = null;

		public OptionValuesData(TCComponentVariantOption[] iOpt, Hashtable parentOptValuesTable, Hashtable compOptValuestable)
		{
			options = iOpt;
			this.parentOptValuesTable = parentOptValuesTable;
			this.compOptValuestable = compOptValuestable;
		}
	}

	/**
	 * Returns 2 when the dialog is cancelled, 1 when no selected lines are
	 * left afterwards, 0 otherwise.
	 */
	public int promptToSaveOnClose()
    {
		// A mutable ArrayList copy is made because Arrays.asList is fixed-size; the return value
		// depends on what the dialog leaves in this list.
		List<TCComponentBOMLine> objs = new ArrayList<>(Arrays.asList(treeTable.getSelectedBOMLines()));
		
		CloseModifiedVariabilityDialog dialog;
		dialog = new CloseModifiedVariabilityDialog(AIFDesktop.getActiveDesktop().getShell(),objs);
        
		dialog.open();
		
		if(dialog.isCancelled()) 
        {
            return 2;
        }
		
		return objs.isEmpty() ? 1 : 0;
    }
}
