/*
 * Runs a step-by-step wizard that creates a connection component: it builds the ordered step
 * panels, reacts to type and id-type choices, and before each step change saves or creates
 * whatever the next step needs. Each server action goes through a NewPSConnectionOperation built
 * from the registry key "newItemOperation" with the dialog as its only argument, so the operation
 * reads the wizard's current inputs. The fields newComponent and newIds are shared by all steps:
 * each is created once, reused while it is non-null, deleted on close and cleared after a
 * successful run. finish shows the progress panel and starts the dialog's command operation, and
 * endOperation then either resets the wizard or keeps the created ids for another attempt.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newalternateid.AdditionalIdInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AdditionalRevInfoPanel;
import com.teamcenter.rac.commands.newalternateid.AlternateIdInfoPanel;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.AssignProjectPanel;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eclipse.core.runtime.Assert;

/**
 * Steps are located by calling the inherited step getters and indexing stepPanels with the result,
 * so the order in which loadPanels adds panels must match those getters for the casts below to
 * hold.
 */
@Deprecated
public class NewPSConnectionPanel extends AbstractNewItemPanel
{
	/**
	 * Held with its concrete type so that startCommandOperation, operation and disposeDialog can
	 * be reached; the same object is also passed to the superclass.
	 */
	private NewPSConnectionDialog dialog;

	/**
	 * Progress panel swapped in by loadFinishPanel; it is created in loadPanels but never added to
	 * stepPanels, so it cannot be reached by normal step navigation.
	 */
	public NewPSConnectionFinishPanel finishPanel;

	public NewPSConnectionPanel(Frame frame, TCSession session, NewPSConnectionDialog dialog)
	{
		super(frame, session, dialog);
		this.dialog = dialog;
	}

	public void loadControlPanels()
	{
		Registry registry = Registry.getRegistry(this);
		// The inherited loading runs as a queued session operation rather than on the calling
		// thread.
		session.queueOperation(new AbstractAIFOperation(registry.getString("loadingPanels"))
		{
			public void executeOperation()
			{
				// Predefined cursor 3 is the AWT wait cursor and 0 the default cursor, so the wait
				// cursor is shown only while the panels load.
				NewPSConnectionPanel.this.setCursor(Cursor.getPredefinedCursor(3));
				NewPSConnectionPanel.super.loadControlPanels();
				NewPSConnectionPanel.this.setCursor(Cursor.getPredefinedCursor(0));
			}
		});
	}

	public void loadPanels()
	{
		// The list is created only when absent; an existing list keeps its entries and the panels
		// below are appended after them.
		if (stepPanels == null)
			stepPanels = new ArrayList<>();
		// The step order set here is type, info, master form, revision master form, alternate id,
		// additional id, additional revision, project assignment and open options; each of the
		// first four is an anonymous subclass that reads its step name and tooltip from the
		// registry.
		itemTypePanel = new NewPSConnectionTypesPanel(parentFrame, session, this) {
			public String getControlName()
			{
				return Registry.getRegistry(this).getString("connectionTypeStep.NAME");
			}

			public String getToolTip()
			{
				return Registry.getRegistry(this).getString("connectionTypeStep.TOOLTIP");
			}
		};
		stepPanels.add(itemTypePanel);

		itemInfoPanel = new NewPSConnectionInfoPanel(parentFrame, session, this) {
			public String getControlName()
			{
				return Registry.getRegistry(this).getString("connectionInfoStep.NAME");
			}

			public String getToolTip()
			{
				return Registry.getRegistry(this).getString("connectionInfoStep.TOOLTIP");
			}
		};
		// The label is set after construction, so it replaces whatever text the panel's own
		// constructor gave it.
		itemInfoPanel.infoLabel.setText(Registry.getRegistry(this).getString("connectionInfo.LABEL"));
		stepPanels.add(itemInfoPanel);

		itemMasterPanel = new NewPSConnectionMasterFormPanel(parentFrame, session, this) {
			public String getControlName()
			{
				return Registry.getRegistry(this).getString("connectionMasterFormStep.NAME");
			}

			public String getToolTip()
			{
				return Registry.getRegistry(this).getString("connectionMasterFormStep.TOOLTIP");
			}
		};
		itemMasterPanel.infoLabel.setText(Registry.getRegistry(this).getString("connectionMasterForm.LABEL"));
		stepPanels.add(this.itemMasterPanel);

		itemRevMasterPanel = new PSConnectionRevMasterFormPanel(parentFrame, session, this) {
			public String getControlName()
			{
				return Registry.getRegistry(this).getString("connectionRevMasterFormStep.NAME");
			}

			public String getToolTip()
			{
				return Registry.getRegistry(this).getString("connectionRevMasterFormStep.TOOLTIP");
			}
		};
		itemRevMasterPanel.infoLabel.setText(Registry.getRegistry(this).getString("connectionRevMasterForm.LABEL"));
		stepPanels.add(itemRevMasterPanel);

		altIdInfoPanel = new NewPSConnectionAlternateIdInfoPanel(parentFrame, session, this);
		stepPanels.add(altIdInfoPanel);
		// Marks the alternate id step as optional for the wizard.
		altIdInfoPanel.setRequiredFlag(false);

		additionalAltIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
		stepPanels.add(additionalAltIdInfoPanel);

		additionalAltRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
		stepPanels.add(additionalAltRevInfoPanel);

		assignProjectPanel = new AssignProjectPanel(parentFrame, session, this);
		stepPanels.add(assignProjectPanel);

		openOptionPanel = new PSConnectionOpenOptionPanel(parentFrame, session, this);
		stepPanels.add(openOptionPanel);

		finishPanel = new NewPSConnectionFinishPanel(parentFrame, session, this);

		((NewPSConnectionTypesPanel) stepPanels.get(getItemTypeStep())).typeListBox
				.addListSelectionListener(new ListSelectionListener() {
					// Each selection change re-reads the selected type into selectedItemType and
					// then refreshes the dependent steps through itemTypeSelected.
					public void valueChanged(ListSelectionEvent e)
					{
						NewPSConnectionTypesPanel panel = (NewPSConnectionTypesPanel) stepPanels
								.get(getItemTypeStep());
						selectedItemType = panel.getSelectedType();
						itemTypeSelected();
					}

				});
		((NewPSConnectionTypesPanel) stepPanels.get(getItemTypeStep())).typeListBox.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// A double click on a type acts like the Next button.
				if (e.getClickCount() == 2)
				{
					NewPSConnectionPanel.this.next();
				}
			}
		});
		// A change of id type recomputes whether the two additional-info steps have anything to
		// show and whether their labels are marked required.
		altIdInfoPanel.typeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				// The revision query uses the id type plus the suffix "Rev": an id type "X" looks
				// up additional revision info for "XRev".
				String idType = getIdType();
				try
				{

					// An exception anywhere in this block ends the update, so any flags and labels
					// after the failing call keep their earlier values.
					if (stepPanels.get(getAdditionalAltIdInfoStep()) instanceof AdditionalIdInfoPanel)
					{
						additionalIdInfo = ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep()))
								.isThereAdditionalIdInfo(idType);
						boolean required = ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep()))
								.isRequired();
						// The label is updated only when a control label exists for that step.
						if (getControlLabel(getAdditionalAltIdInfoStep()) != null)
							((WizardControlLabel) controlLabels.get(getAdditionalAltIdInfoStep()))
									.setRequired(required);
					}
					if (stepPanels.get(getAdditionalAltRevInfoStep()) instanceof AdditionalRevInfoPanel)
					{
						additionalRevInfo = ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep()))
								.isThereAdditionalRevInfo(idType + "Rev");
						boolean required = ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep()))
								.isRequired();
						if (getControlLabel(getAdditionalAltRevInfoStep()) != null)
							((WizardControlLabel) controlLabels.get(getAdditionalAltRevInfoStep()))
									.setRequired(required);
					}
				} catch (Exception e1)
				{
				}
			}

		});
	}

	/**
	 * Called before moving to panelIndex; returning false keeps the wizard on the current step.
	 * Leaving a step saves its data first, then entering a step creates or loads what it needs.
	 */
	public boolean beforeSetPanel(int panelIndex)
	{
		// Re-selecting the current step does nothing and allows the move.
		if (step == panelIndex)
		{
			return true;
		}

		// When leaving the master form step, its attributes are saved only if the form is not
		// required for the current type; saveForms decides whether a failed save blocks the move.
		if ((stepPanels.get(getItemMasterFormStep()) instanceof NewPSConnectionMasterFormPanel)
				&& (!((NewPSConnectionMasterFormPanel) stepPanels.get(getItemMasterFormStep()))
						.isRequired(getItemType())))
		{

			if (step == getItemMasterFormStep() && !saveForms(AbstractNewItemPanel.IM_FORM))
			{
				return false;
			}
		}

		if ((stepPanels.get(getItemRevMasterFormStep()) instanceof PSConnectionRevMasterFormPanel)
				&& (!((PSConnectionRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep()))
						.isRequired(getItemType())))
		{
			if (step == getItemRevMasterFormStep() && !saveForms(AbstractNewItemPanel.IRM_FORM))
				return false;
		}

		if ((stepPanels.get(getAltIdInfoStep()) instanceof NewPSConnectionAlternateIdInfoPanel)
				&& (!((NewPSConnectionAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
						.isRequired(getItemType())))
		{

			// Alternate ids are saved only when isLastPanelForAltId holds and a context has been
			// chosen.
			if (isLastPanelForAltId() && getContext() != null && !saveAltIds())
				return false;
		}

		// The component is created lazily the first time either form step is entered; for example,
		// moving from the info step to the master form with newComponent null runs
		// createNewComponent, whose confirmation dialog can cancel the move.
		if ((newComponent == null) && ((panelIndex == getItemMasterFormStep()) || (panelIndex == getItemRevMasterFormStep()))
				&& !createNewComponent())
		{
			return false;
		}

		// Form contents are loaded on each entry into a form step, after the component exists.
		if ((panelIndex == getItemMasterFormStep())
				&& ((stepPanels.get(getItemMasterFormStep()) instanceof NewPSConnectionMasterFormPanel)))
		{
			((NewPSConnectionMasterFormPanel) stepPanels.get(getItemMasterFormStep())).loadFormPanel();
		}

		if ((panelIndex == getItemRevMasterFormStep()))
		{
			((PSConnectionRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep())).loadFormPanel();
		}

		// Ids are created on the first entry into either additional-info step and reused
		// afterwards.
		if ((newIds == null) && ((panelIndex == getAdditionalAltIdInfoStep())
				|| (panelIndex == getAdditionalAltRevInfoStep())) && !createNewIds())
		{

			return false;
		}

		// If contexts cannot be loaded, contextFlag turns false, which isPerformable uses to keep
		// the alternate id label disabled, and the Next button is revalidated for this step.
		if ((panelIndex == getAltIdInfoStep()) && ((stepPanels.get(panelIndex) instanceof NewPSConnectionAlternateIdInfoPanel))
				&& !((NewPSConnectionAlternateIdInfoPanel) stepPanels.get(panelIndex)).loadContexts())
		{

			contextFlag = false;
			validateNextButton(panelIndex);
			return false;
		}

		if ((panelIndex == getAdditionalAltIdInfoStep()) && ((stepPanels.get(panelIndex) instanceof AdditionalIdInfoPanel)))
		{
			AdditionalIdInfoPanel panel = (AdditionalIdInfoPanel) stepPanels.get(panelIndex);
			// The first id feeds the additional id panel and the second the additional revision
			// panel; with a one-element array the revision panel is not loaded.
			if (newIds != null && newIds.length > 0)
			{
				panel.loadPanel(newIds[0]);
			}
		}

		if ((panelIndex == getAdditionalAltRevInfoStep()) && ((stepPanels.get(panelIndex) instanceof AdditionalRevInfoPanel)))
		{
			AdditionalRevInfoPanel panel = (AdditionalRevInfoPanel) stepPanels.get(panelIndex);
			if (newIds != null && newIds.length > 1)
			{
				panel.loadPanel(newIds[1]);
			}
		}

		return true;
	}

	/**
	 * Refreshes step labels for selectedItemType on a queued session operation: with no type the
	 * info, open option and project labels are disabled, and the required marks of the form and
	 * alternate id steps follow each panel's rule for the type.
	 */
	public void itemTypeSelected()
	{
		Registry registry = Registry.getRegistry(this);
		this.session.queueOperation(new AbstractAIFOperation(registry.getString("updatingPanels"))
		{
			public void executeOperation()
			{
				NewPSConnectionPanel.this.setCursor(Cursor.getPredefinedCursor(3));

				getControlLabel(getItemInfoStep()).setEnabled(selectedItemType != null);

				getControlLabel(getOpenOptionStep()).setEnabled(selectedItemType != null);

				NewPSConnectionMasterFormPanel panel = (NewPSConnectionMasterFormPanel) stepPanels
						.get(getItemMasterFormStep());
				((WizardControlLabel) controlLabels.get(getItemMasterFormStep())).setRequired(panel
						.isRequired(selectedItemType));

				PSConnectionRevMasterFormPanel revForm = (PSConnectionRevMasterFormPanel) stepPanels
						.get(getItemRevMasterFormStep());
				((WizardControlLabel) controlLabels.get(getItemRevMasterFormStep()))
						.setRequired(revForm.isRequired(selectedItemType));

				boolean isRequired = ((NewPSConnectionAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep()))
						.isRequired(selectedItemType);
				((WizardControlLabel) controlLabels.get(getAltIdInfoStep())).setRequired(isRequired);

				// The info panel is told about the new type only when one is selected.
				if (selectedItemType != null)
				{
					((NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep())).itemTypeSelected();
				}

				getControlLabel(getAssignProjectStep()).setEnabled(selectedItemType != null);

				NewPSConnectionPanel.this.setCursor(Cursor.getPredefinedCursor(0));
			}
		});
	}

	/**
	 * The inherited result is returned unchanged; this override only adds label enabling as a side
	 * effect.
	 */
	public boolean isPerformable()
	{
		boolean isPerformable = super.isPerformable();

		// Label updates are skipped while the step list does not yet hold the info step.
		if ((getItemInfoStep() < stepPanels.size()) && (stepPanels.get(getItemInfoStep()) != null))
		{
			boolean is = (((NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep())).isPerformable());

			if (getControlLabel(getAltIdInfoStep()) != null)
				getControlLabel(getAltIdInfoStep()).setEnabled(is && contextFlag);
			if (getControlLabel(getItemMasterFormStep()) != null)
				getControlLabel(getItemMasterFormStep()).setEnabled(is);
			if (getControlLabel(getItemRevMasterFormStep()) != null)
				getControlLabel(getItemRevMasterFormStep()).setEnabled(is);
		}

		if ((getAltIdInfoStep() < stepPanels.size()) && (stepPanels.get(getAltIdInfoStep()) != null))
		{
			// Both additional-info labels are always disabled here once the alternate id step
			// exists.
			if (getControlLabel(getAdditionalAltIdInfoStep()) != null)
				getControlLabel(getAdditionalAltIdInfoStep()).setEnabled(false);

			if (getControlLabel(getAdditionalAltRevInfoStep()) != null)
				getControlLabel(getAdditionalAltRevInfoStep()).setEnabled(false);
		}

		return isPerformable;
	}

	/**
	 * Creates the component once the id validates and the user confirms; on any failure it returns
	 * false and the caller stays on the current step.
	 */
	public boolean createNewComponent()
	{
		if (!((NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep())).validateId())
		{
			((NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep())).idTextField.requestFocusInWindow();
			return false;
		}
		Registry registry = Registry.getRegistry(this);
		// A confirmation answer of 1 cancels creation without any server call.
		if (ConfirmationDialog.post(parentFrame, registry.getString("createConfirm.TITLE"),
				registry.getString("createConfirm.MSG")) == 1)
		{

			return false;
		}
		session.setStatus(registry.getString("creatingNewComponent") + "...");
		setCursor(Cursor.getPredefinedCursor(3));
		try
		{
			NewPSConnectionOperation operation = (NewPSConnectionOperation) registry.newInstanceFor("newItemOperation",
					new Object[] { dialog });

			// The id and revision are checked before the component is created with a null
			// argument, and the result is then read back into newComponent.
			operation.checkItemIdAndRev();
			operation.createComponent(null);
			newComponent = operation.getNewComponent();

			NewPSConnectionInfoPanel panel = (NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep());
			// Locking id, revision, name and type keeps the inputs consistent with the component
			// that now exists.
			panel.idTextField.setEnabled(false);
			panel.revTextField.setEnabled(false);
			panel.getNameField().setEnabled(false);

			Object typePanel = stepPanels.get(getItemTypeStep());
			if ((typePanel != null) && ((typePanel instanceof NewPSConnectionTypesPanel)))
				((NewPSConnectionTypesPanel) typePanel).typeListBox.setEnabled(false);
		} catch (Exception e)
		{
			// Any creation failure returns false, and the finally block still restores the status
			// and the cursor. The operation has already shown a TCException; any other failure is
			// shown here.
			if (!(e instanceof TCException))
				MessageBox.post(parentFrame, e);
			return false;
		} finally
		{
			session.setReadyStatus();
			setCursor(Cursor.getPredefinedCursor(0));
		}
		return true;
	}

	/**
	 * Reads the type from the type panel itself rather than from selectedItemType.
	 */
	public String getItemType()
	{
		return ((NewPSConnectionTypesPanel) stepPanels.get(getItemTypeStep())).getSelectedType();
	}

	/**
	 * Starts the final operation. If no component exists yet the id must validate, otherwise the
	 * wizard jumps back to the info step; an existing component skips this check because its
	 * fields are locked.
	 */
	public void finish()
	{
		if (newComponent == null)
		{
			if (!((NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep())).validateId())
			{
				setPanel(getItemInfoStep());
				return;
			}
		}

		((PSConnectionOpenOptionPanel) stepPanels.get(getOpenOptionStep())).saveSetting();
		((NewPSConnectionTypesPanel) stepPanels.get(getItemTypeStep())).saveItemType();

		// The current step is recorded so that endOperation can place the wizard one step further
		// on failure.
		currentStep = step;
		loadFinishPanel();

		dialog.startCommandOperation();
	}

	/**
	 * After entering the info step, focus goes to the id field; if id or revision is empty and the
	 * selected type is listed in idAutoGenerateTypes, assigned ids are fetched and focus moves to
	 * the name field.
	 */
	public void afterSetPanel(int panelIndex)
	{
		if ((panelIndex == getItemInfoStep()) && ((stepPanels.get(panelIndex) instanceof NewPSConnectionInfoPanel)))
		{
			final NewPSConnectionInfoPanel itemInfoP = (NewPSConnectionInfoPanel) stepPanels.get(panelIndex);
			itemInfoP.idTextField.requestFocusInWindow();
			// With both id and revision already filled, no ids are fetched, so values the user
			// typed are kept.
			if ((!getItemId().equals("")) && (!getItemRev().equals("")))
			{
				return;
			}
			if ((idAutoGenerateTypes != null) && (idAutoGenerateTypes.length > 0))
			{
				for (String type : idAutoGenerateTypes)
				{
					if (selectedItemType.equals(type))
					{
						itemInfoP.getAssignedIds();

						// Deferred with invokeLater so the name field's focus request runs after
						// the id field's request made above.
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								itemInfoP.nameTextField.requestFocusInWindow();
							}
						});
						break;
					}
				}
			}
		}

		// Marks the alternate id panel loaded each time it is shown.
		if (panelIndex == getAltIdInfoStep())
			((NewPSConnectionAlternateIdInfoPanel) stepPanels.get(panelIndex)).setLoadedFlag(true);
	}

	/**
	 * Writes master or revision master form attributes through a new operation; any other formType
	 * writes nothing and returns true. On failure the details are shown, and an answer of 1
	 * returns true, letting navigation continue without the save.
	 */
	public boolean saveForms(int formType)
	{
		Registry registry = Registry.getRegistry(this);
		try
		{
			NewPSConnectionOperation operation = (NewPSConnectionOperation) registry.newInstanceFor("newItemOperation",
					new Object[] { dialog });

			if (formType == AbstractNewItemPanel.IM_FORM)
				operation.setItemMasterFormAttrs();
			else if (formType == AbstractNewItemPanel.IRM_FORM)
				operation.setItemRevMasterFormAttrs();
			return true;
		} catch (Exception e)
		{
			String details;
			// A TCException supplies its details message; any other exception supplies its plain
			// message.
			if ((e instanceof TCException))
				details = ((TCException) e).getDetailsMessage();
			else
				details = e.getMessage();
			if (ConfirmationDialog.post(parentFrame, registry.getString("saveFormConfirm.TITLE"),
					registry.getString("saveFormConfirm.MSG"), details, null) == 1)
			{

				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the ids on first use, locks the context and type choices, then sets and saves the
	 * ids; returns true on success.
	 */
	public boolean saveAltIds()
	{
		Registry registry = Registry.getRegistry(this);
		try
		{

			NewPSConnectionOperation operation = (NewPSConnectionOperation) registry.newInstanceFor("newItemOperation",
					new Object[] { dialog });

			if (newIds == null)
			{
				operation.createNewIds();
				newIds = operation.getNewIds();

				if ((stepPanels.get(getAltIdInfoStep()) instanceof AlternateIdInfoPanel))
				{

					AlternateIdInfoPanel panel = (AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep());
					panel.contextComboBox.setEnabled(false);
					panel.typeComboBox.setEnabled(false);
				}
			}

			operation.setAndSaveAltIds();
			return true;
		} catch (Exception e)
		{
			String details;
			if ((e instanceof TCException))
				details = ((TCException) e).getDetailsMessage();
			else
				details = e.getMessage();
			// An answer of 1 continues without the ids: the panel is marked unloaded and the first
			// id is deleted so that the next attempt recreates them. Any other answer returns to
			// the alternate id step and blocks the move.
			if (ConfirmationDialog.post(parentFrame, registry.getString("saveAltIdConfirm.TITLE"),
					registry.getString("saveAltIdConfirm.MSG"), details, null) == 1)
			{

				if ((stepPanels.get(getAltIdInfoStep()) instanceof NewPSConnectionAlternateIdInfoPanel))
				{

					((NewPSConnectionAlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep())).setLoadedFlag(false);
				}
				if (newIds != null)
					try
					{
						// If the delete throws, newIds keeps its value because the assignment
						// below is skipped.
						newIds[0].delete();
						newIds = null;
					} catch (TCException localTCException)
					{
					}
				return true;
			}
			setPanel(getAltIdInfoStep());
			return false;
		}
	}

	/**
	 * Returns at once when ids already exist, so repeated entries into the additional steps create
	 * them only once.
	 */
	public boolean createNewIds()
	{
		if (newIds != null)
			return true;
		Registry registry = Registry.getRegistry(this);
		try
		{
			NewPSConnectionOperation operation = (NewPSConnectionOperation) registry.newInstanceFor("newItemOperation",
					new Object[] { dialog });

			operation.createNewIds();
			newIds = operation.getNewIds();

			// Context and type are locked because the ids now exist for the current choice.
			AlternateIdInfoPanel panel = (AlternateIdInfoPanel) stepPanels.get(getAltIdInfoStep());
			panel.contextComboBox.setEnabled(false);
			panel.typeComboBox.setEnabled(false);

			return true;
		} catch (Exception e)
		{
			MessageBox.post(parentFrame, e);
		}
		return false;
	}

	/**
	 * Called when the command operation ends. On success the wizard is fully reset for a new
	 * component; otherwise the created ids are kept so a retry reuses them.
	 */
	public void endOperation()
	{
		validateTimer.start();
		closeButton.setEnabled(true);
		NewPSConnectionInfoPanel infoPanel = (NewPSConnectionInfoPanel) stepPanels.get(getItemInfoStep());
		NewPSConnectionTypesPanel typePanel = (NewPSConnectionTypesPanel) stepPanels.get(getItemTypeStep());
		NewPSConnectionAlternateIdInfoPanel altIdPanel = (NewPSConnectionAlternateIdInfoPanel) stepPanels
				.get(getAltIdInfoStep());

		if ((dialog.operation != null) && dialog.operation.getSuccessFlag())
		{
			typePanel.typeListBox.setEnabled(true);

			infoPanel.idTextField.setEnabled(true);
			infoPanel.revTextField.setEnabled(true);
			infoPanel.getNameField().setEnabled(true);
			infoPanel.idTextField.setText("");
			infoPanel.revTextField.setText("");
			infoPanel.idTextField.setEditable(true);
			infoPanel.revTextField.setEditable(true);

			altIdPanel.idTextField.setText("");
			altIdPanel.revTextField.setText("");
			altIdPanel.nameTextField.setText("");
			altIdPanel.contextComboBox.setEnabled(true);
			altIdPanel.typeComboBox.setEnabled(true);
			altIdPanel.setLoadedFlag(false);

			// Clearing newComponent and newIds makes the next run create fresh objects and keeps
			// close from deleting the finished ones.
			this.newComponent = null;
			((NewPSConnectionMasterFormPanel) stepPanels.get(getItemMasterFormStep())).setItemMasterForm(null);
			((PSConnectionRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep())).setItemRevMasterForm(null);

			((AdditionalIdInfoPanel) stepPanels.get(getAdditionalAltIdInfoStep())).setLoadedFlag(false);
			((AdditionalRevInfoPanel) stepPanels.get(getAdditionalAltRevInfoStep())).setLoadedFlag(false);
			this.newIds = null;
			home();
		} else
		{
			// Eclipse Assert throws an AssertionFailedException here when the dialog has no
			// operation.
			Assert.isNotNull(dialog.operation);
			this.newIds = dialog.operation.getNewIds();
			homeButton.setEnabled(true);
			backButton.setEnabled(true);
			infoPanel.idTextField.requestFocusInWindow();
			altIdPanel.contextComboBox.setEnabled(false);
			altIdPanel.typeComboBox.setEnabled(false);
			// The wizard resumes one step after the step recorded in finish: a finish from step 3
			// leaves step at 4.
			step = (this.currentStep + 1);
		}
		setCursor(Cursor.getPredefinedCursor(0));
	}

	/**
	 * Deletes objects from an unfinished run, the first id before the component; after a
	 * successful run newComponent is null, so nothing is deleted. A TCException is shown and the
	 * dialog is still disposed.
	 */
	public void close()
	{
		if (dialog != null)
		{
			try
			{
				if (newComponent != null)
				{
					if (newIds != null)
						newIds[0].delete();
					newComponent.delete();
				}
			} catch (TCException e)
			{
				MessageBox.post(parentFrame, e);
			}
			dialog.disposeDialog();
		}
		super.close();
	}

	public boolean getCheckOutOnCreateFlag()
	{
		return ((PSConnectionOpenOptionPanel) stepPanels.get(getOpenOptionStep())).getCheckOutOnCreateFlag();
	}

	/**
	 * The flag is set only when the open option step holds the expected panel type.
	 */
	public void setOpenOnCreateFlag(boolean openOnCreate)
	{
		if ((stepPanels.get(getOpenOptionStep()) instanceof PSConnectionOpenOptionPanel))
			((PSConnectionOpenOptionPanel) stepPanels.get(getOpenOptionStep())).setOpenOnCreateFlag(openOnCreate);
	}

	/**
	 * Builds the progress labels in the order the operation runs its phases. When a component
	 * already exists, the id check and creation phases are left out: with no alternate ids,
	 * projects, open or check-out this gives just populating and pasting.
	 */
	public void loadFinishPanel()
	{
		Registry registry = Registry.getRegistry(this);
		ArrayList<String> list = new ArrayList<String>();
		if (newComponent == null)
		{
			list.add(registry.getString("checkingIds"));
			list.add(registry.getString("creatingNewComponent"));
		}
		list.add(registry.getString("populatingTheForm"));
		if (toCreateAlternateId())
			list.add(registry.getString("creatingAlteranteIds"));
		list.add(registry.getString("pastingNewItem"));
		if (getProjectSelected())
		{
			// The project label is formatted with the display name of the project type taken from
			// the session.
			Object[] args = { TCComponentProject.getDisplayName(session) };
			list.add(MessageFormat.format(registry.getString("assigningProjects"), args));
		}
		if ((getOpenOnCreateFlag()) || (getClassifyFlag()))
			list.add(registry.getString("openingNewComponent"));
		if (getCheckOutOnCreateFlag())
		{
			list.add(registry.getString("checkOutRevision"));
		}
		String[] steps = list.toArray(new String[list.size()]);

		finishPanel.setSteps(steps);

		// The finish panel replaces the content area, and validate and repaint make the change
		// visible.
		contentPanel.removeAll();
		contentPanel.add("unbound.bind.left.top", finishPanel);
		validate();
		repaint();
	}
}
