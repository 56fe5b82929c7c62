/*
 * Drives the save-as wizard for a schedule revision and picks its pages by the item type selected
 * in the dialog. For type Schedule, compared ignoring case, only the information page and the
 * attachment page are loaded, at indexes 0 and 1. For other types, the item master and revision
 * master form pages sit at 1 and 2, and attachments move to 3. The step getters return these
 * indexes, or 6 for a page not loaded. finish shows the finish panel, saves the current page's
 * forms and starts the dialog's operation; endOperation then resets the wizard for another run or
 * closes the dialog.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.newitem.ItemMasterFormPanel;
import com.teamcenter.rac.commands.newitem.ItemRevMasterFormPanel;
import com.teamcenter.rac.commands.newitem.NewItemFinishPanel;
import com.teamcenter.rac.commands.revise.ReviseAttachmentPanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevAttachmentPanel;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevDialog;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevPanel;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SaveAsScheduleRevPanel extends SaveAsItemRevPanel
{
	private static final int TOTAL_STEPS = 4;

	private static final int ITEM_INFO_STEP = 0;

	private static final int ITEM_MASTER_FORM_STEP = 1;

	private static final int REV_MASTER_FORM_STEP = 2;

	private static final int ATTACHMENT_STEP = 3;

	private static final Logger logger = Logger
			.getLogger(SaveAsScheduleRevPanel.class);

	public SaveAsScheduleRevPanel(Frame frame, TCSession session,
			SaveAsScheduleRevDialog dialog) {
		super(frame, session, dialog);
	}

	public SaveAsScheduleRevPanel(Frame frame, TCSession session,
			SaveAsScheduleRevDialog dialog, Boolean bExtendedTabsEnabled) {
		super(frame, session, dialog, bExtendedTabsEnabled);
	}

	@Override
	public void loadPanels() {
		// stepPanels is created only if missing and then appended to, so the order of adds here
		// fixes the indexes the step getters return.
		if (stepPanels == null) {
			stepPanels = new ArrayList();
		}
		selectedItemType = ((SaveAsItemRevDialog) dialog).selectedItemType;
		itemInfoPanel = new SaveAsScheduleRevInfoPanel(parentFrame, session,
				this);
		stepPanels.add(itemInfoPanel);
		// Form pages are skipped for Schedule, which is why the form step getters return 6 and
		// getAttachmentStep returns 1 for that type.
		if (!selectedItemType.equalsIgnoreCase("Schedule")) {
			itemMasterPanel = new ItemMasterFormPanel(parentFrame, session,
					this);
			stepPanels.add(itemMasterPanel);
			itemRevMasterPanel = new ItemRevMasterFormPanel(parentFrame,
					session, this);
			stepPanels.add(itemRevMasterPanel);
		}
		attachmentPanel = new SaveAsItemRevAttachmentPanel(parentFrame,
				session, this);
		stepPanels.add(attachmentPanel);
		finishPanel = new NewItemFinishPanel(parentFrame, session, this);
	}

	/**
	 * Form pages load their contents just before they are shown. Staying on the same step does
	 * nothing, and the result is true on every path, so no move is refused.
	 */
	public boolean beforeSetPanel(int newStep) {
		if (step == newStep) {
			return true;
		}
		if (newStep == getItemMasterFormStep()) {
			((ItemMasterFormPanel) stepPanels.get(getItemMasterFormStep()))
					.loadFormPanel();
		}
		if (newStep == getItemRevMasterFormStep()) {
			((ItemRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep()))
					.loadFormPanel();
		}
		return true;
	}

	/**
	 * Once a page is shown, the info page puts focus on its ID field and the attachment page
	 * builds its deep-copy tree.
	 */
	public void afterSetPanel(int step) {
		if (step == getItemInfoStep()) {
			((ItemInfoPanel) stepPanels.get(step)).idTextField
					.requestFocusInWindow();
		}
		if (step == getAttachmentStep()) {
			((ReviseAttachmentPanel) stepPanels.get(getAttachmentStep()))
					.loadDeepCopyTree();
		}
	}

	public void itemTypeSelected() {
		Registry registry = Registry.getRegistry(this);
		// The update runs as a queued session operation labelled with the registry's
		// updatingPanels text; panelLoaded is false and the wait cursor shows while it runs.
		session.queueOperation(new AbstractAIFOperation(registry.getString("updatingPanels")) {

					public void executeOperation() {
						panelLoaded = false;
						setCursor(Cursor
								.getPredefinedCursor(Cursor.WAIT_CURSOR));
						getControlLabel(getItemInfoStep())
								.setEnabled(selectedItemType != null);
						// Each form page's control label is marked required by what that page
						// reports for the selected type. The size check keeps this off pages that
						// were not loaded: with just the two Schedule pages, the size is 2 and
						// step 6 is skipped.
						if (stepPanels.size() > getItemMasterFormStep()) {
							ItemMasterFormPanel itemPanel = (ItemMasterFormPanel) stepPanels
									.get(getItemMasterFormStep());
							((WizardControlLabel) controlLabels
									.get(getItemMasterFormStep()))
									.setRequired(itemPanel
											.isRequired(selectedItemType));
						}
						if (stepPanels.size() > getItemRevMasterFormStep()) {
							ItemRevMasterFormPanel itemPanel = (ItemRevMasterFormPanel) stepPanels
									.get(getItemRevMasterFormStep());
							((WizardControlLabel) controlLabels
									.get(getItemRevMasterFormStep()))
									.setRequired(itemPanel
											.isRequired(selectedItemType));
						}
						if (selectedItemType != null) {
							((ItemInfoPanel) stepPanels.get(getItemInfoStep()))
									.itemTypeSelected();
						}
						panelLoaded = true;
						setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
	}

	public void finish() {
		// The ID is validated only while no component exists yet; if it fails, the wizard returns
		// to the info page and nothing runs.
		if (newComponent == null
				&& !((ItemInfoPanel) stepPanels.get(getItemInfoStep())).validateId()) {
			setPanel(getItemInfoStep());
			return;
		}
		// currentStep is kept for endOperation, which on failure sets the step to one past it, and
		// the forms of the page being left are saved before the operation starts.
		currentStep = step;
		loadFinishPanel();
		if (step == getItemMasterFormStep()) {
			saveForms(AbstractNewItemPanel.IM_FORM);
		}
		if (step == getItemRevMasterFormStep()) {
			saveForms(AbstractNewItemPanel.IRM_FORM);
		}
		dialog.startCommandOperation();
	}

	public void endOperation() {
		if (validateTimer != null) {
			validateTimer.start();
		}
		closeButton.setEnabled(true);
		ItemInfoPanel infoPanel = (ItemInfoPanel) stepPanels.get(getItemInfoStep());
		// On success the ID and revision fields are cleared and made editable again, and the forms
		// held by the form pages are dropped. closeOnFinish then decides between going home and
		// calling autoAssign, or closing the dialog and stopping the timer.
		if (dialog.operation != null && dialog.operation.getSuccessFlag()) {
			infoPanel.idTextField.setEnabled(true);
			infoPanel.revTextField.setEnabled(true);
			infoPanel.getNameField().setEnabled(true);
			infoPanel.idTextField.setText("");
			infoPanel.idTextField.requestFocusInWindow();
			infoPanel.revTextField.setText("");
			infoPanel.idTextField.setEditable(true);
			infoPanel.revTextField.setEditable(true);
			if (stepPanels.size() > getItemMasterFormStep()) {
				((ItemMasterFormPanel) stepPanels.get(getItemMasterFormStep()))
						.setItemMasterForm(null);
			}
			if (stepPanels.size() > getItemRevMasterFormStep()) {
				((ItemRevMasterFormPanel) stepPanels.get(getItemRevMasterFormStep()))
						.setItemRevMasterForm(null);
			}
			if (closeOnFinish == null || !closeOnFinish.booleanValue()) {
				home();
				infoPanel.autoAssign();
			} else {
				dialog.disposeDialog();
				if (validateTimer != null) {
					validateTimer.stop();
				}
			}
		} else {
			homeButton.setEnabled(true);
			backButton.setEnabled(true);
			infoPanel.idTextField.requestFocusInWindow();
			step = currentStep + 1;
		}
		try {
			// The created component is taken from the operation when not already set, and the item
			// type is looked up from the session only if still unknown; the markpoint is forgotten
			// only once an item type is known.
			if (newComponent == null) {
				newComponent = dialog.operation.getNewComponent();
				if (newComponent != null && itemType == null) {
					itemType = (TCComponentItemType) session
							.getTypeComponent(getItemType());
				}
			}
			if (markpointSet && itemType != null) {
				itemType.forgetMarkpoint(markPoint);
				markpointSet = false;
			}
		} catch (TCException e) {
			logger.error("Exception while performing end operation: ", e);
			MessageBox.post(parentFrame, e);
		}
		// Clearing newComponent here makes the next finish validate the ID again and makes
		// loadFinishPanel list the ID check.
		newComponent = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void loadFinishPanel() {
		Registry registy = Registry.getRegistry(this);
		ArrayList steps = new ArrayList();
		// The ID check is listed only when no component exists yet, which gives four step labels
		// instead of three.
		if (newComponent == null) {
			steps.add(registy.getString("checkingIds"));
		}
		steps.add(registy.getString("savingAsItemRev"));
		steps.add(registy.getString("populatingTheForm"));
		steps.add(registy.getString("pastingNewItem"));
		String tempSteps[] = new String[steps.size()];
		tempSteps = (String[]) steps.toArray(tempSteps);
		finishPanel.setSteps(tempSteps);
		// The finish panel replaces all page content, and validate and repaint make the change
		// show.
		contentPanel.removeAll();
		contentPanel.add("unbound.bind.left.top", finishPanel);
		validate();
		repaint();
	}

	public boolean getOpenOnCreateFlag() {
		return false;
	}

	public TCComponentProject[] getSelectedProjects() {
		return null;
	}

	public int getTotalStep() {
		return 4;
	}

	@Override
	public int getItemInfoStep() {
		return 0;
	}

	@Override
	public int getItemMasterFormStep() {
		if (!selectedItemType.equalsIgnoreCase("Schedule"))
			return 1;
		else
			return 6;
	}

	@Override
	public int getItemRevMasterFormStep() {
		if (!selectedItemType.equalsIgnoreCase("Schedule"))
			return 2;
		else
			return 6;
	}

	public int getAltIdInfoStep() {
		return 6;
	}

	public int getAdditionalAltIdInfoStep() {
		return 6;
	}

	public int getAdditionalAltRevInfoStep() {
		return 6;
	}

	public int getAttachmentStep() {
		if (!selectedItemType.equalsIgnoreCase("Schedule"))
			return 3;
		else
			return 1;
	}

	@Override
	public int getOpenOptionStep() {
		return 6;
	}

	public int getAssignProjectStep() {
		return 6;
	}

	@Override
	public AbstractTCForm getItemMasterFormPanel() {
			if(selectedItemType.equalsIgnoreCase("Schedule"))
				return null;
	        return super.getItemMasterFormPanel();
	    }
	
	@Override
	public AbstractRendering getItemMasterFormStyleSheetPanel()
	    {
		if(selectedItemType.equalsIgnoreCase("Schedule"))
			return null;
	        return super.getItemMasterFormStyleSheetPanel();
	    }
	
	@Override
	public AbstractTCForm getItemRevMasterFormPanel()
    {
		if(selectedItemType.equalsIgnoreCase("Schedule"))
			return null;

        return super.getItemRevMasterFormPanel();
    }
	

    @Override
    public AbstractRendering getItemRevMasterFormStyleSheetPanel()
    {
		if(selectedItemType.equalsIgnoreCase("Schedule"))
			return null;

        return super.getItemRevMasterFormStyleSheetPanel();
    }
    
    
    public TCComponentIdContext getContext()
    {
        return null;
    }
    
}
