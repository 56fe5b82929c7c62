/*
 * Runs a step-by-step wizard for creating an alternate id or an alias id, driven by
 * `dialog.actionName`. Step panels are added to `stepPanels` in a fixed order, and the `get*Step`
 * methods return the matching indices; in "NewAliasId" mode the command, revision and option
 * panels are left out. Identifier objects are created lazily the first time an additional-info
 * step is entered, and the context, type and command choices are locked until an operation
 * succeeds. `finish` swaps in a progress panel and starts the dialog's operation, and
 * `startOperation`/`endOperation` bracket it by disabling and restoring navigation. A statefulness
 * registration opened in the constructor is released in `close`.
 */
package com.teamcenter.rac.commands.newalternateid;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcStatefulnessUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;
import com.teamcenter.rac.util.wizard.WizardControlLabel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

public class NewAlternateIdPanel extends AbstractControlWizardPanel
{
	public Frame parentFrame;
	public TCSession session;
	public NewAlternateIdDialog dialog;
	public SelectCommandPanel commandPanel;
	public AlternateIdInfoPanel infoPanel;
	public NewAlternateIdFinishPanel finishPanel;
	public AdditionalIdInfoPanel additionalIdInfoPanel;
	public AdditionalRevInfoPanel additionalRevInfoPanel;
	public DisplayOptionPanel optionPanel;
	/**
	 * Created by `createNewIds`: index 0 is the id object, loaded into the additional id step, and
	 * index 1 is the revision id object, loaded into the additional revision step. Null means none
	 * exist yet, so entering either step creates them.
	 */
	public TCComponentIdentifier newIds[];
	/**
	 * Step index saved by `finish`; a failed operation later sets `step` to this value plus one.
	 */
	public int currentStep;
	/**
	 * Recomputed whenever the type combo box changes; `isPerformable` reads these flags to decide
	 * whether the additional-info step labels may be enabled.
	 */
	public boolean additionalIdInfo;
	public boolean additionalRevInfo;
	private static final int TOTAL_STEPS = 5;
	private static final int COMMAND_STEP = 0;
	private static final int BASIC_INFO_STEP = 1;
	private static final int ADDITIONAL_ID_INFO_STEP = 2;
	private static final int ADDITIONAL_REV_INFO_STEP = 3;
	private static final int OPTION_STEP = 4;
	/**
	 * Zero means no statefulness registration is held; it is set once in the constructor and reset
	 * to zero when `close` unregisters it.
	 */
	private int statefulnessReg;
	public static final String excludePropNames[] = { "idfr_id", "object_name", "object_desc", "idcontext" };

	public NewAlternateIdPanel(Frame frame, TCSession tcsession, NewAlternateIdDialog newalternateiddialog)
	{
		super(Boolean.TRUE);
		currentStep = 0;
		additionalIdInfo = false;
		additionalRevInfo = false;
		parentFrame = frame;
		session = tcsession;
		dialog = newalternateiddialog;
		// Panels are loaded asynchronously on the session queue, and the statefulness registration
		// is taken right after the load is queued.
		loadControlPanels();
		synchronized (this)
		{
			if (statefulnessReg == 0)
				statefulnessReg = TcStatefulnessUtil.registerState(session, "Edit");
		}
	}

	public void loadControlPanels()
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::loadControlPanels()");
		final Registry reg = Registry.getRegistry(this);
		// The load runs as a queued session operation; cursor 3 is the wait cursor and 0 the
		// default cursor, restored after the superclass loads the panels.
		session.queueOperation(new AbstractAIFOperation(reg.getString("loadingPanels")) {

			public void executeOperation()
			{
				NewAlternateIdPanel.this.setCursor(Cursor.getPredefinedCursor(3));
				NewAlternateIdPanel.super.loadControlPanels();
				NewAlternateIdPanel.this.setCursor(Cursor.getPredefinedCursor(0));
			}

		});
		// Closing the window is routed through the close button instead of the dialog's own close
		// handling, so every close goes through `close()` and its cleanup.
		dialog.setDefaultCloseOperation(0);
		dialog.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent windowevent)
			{
				closeButton.doClick();
			}

		});
	}

	public void loadPanels()
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::loadPanels()");
		// The order of the `add` calls below fixes the indices the `get*Step` methods return, so
		// adding, removing or reordering a panel needs matching changes there.
		if (stepPanels == null)
			stepPanels = new ArrayList();
		if (!dialog.actionName.equals("NewAliasId"))
		{
			commandPanel = new SelectCommandPanel(parentFrame, session, this);
			stepPanels.add(commandPanel);
			// Both radio buttons share one handler. The option step is enabled only for the
			// alternate command, the basic info panel is rebuilt for the chosen command, and both
			// additional panels are marked unloaded so they reload. The next button is then
			// checked for the step after the command panel, the basic info step.
			commandPanel.altRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionevent)
				{
					getControlLabel(getOptionStep()).setEnabled(commandPanel.altRadioButton.isSelected());
					((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).updatePanel(commandPanel.getSelectedCommand());
					((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep())).setLoadedFlag(false);
					((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep())).setLoadedFlag(false);
					((SelectCommandPanel) stepPanels.get(getCommandStep())).updatePanel();
					if (!getControlLabel(getBasicInfoStep()).isEnabled())
						getControlLabel(getBasicInfoStep()).setEnabled(true);
					validateNextButton(stepPanels.indexOf(commandPanel) + 1);
				}

			});
			commandPanel.aliasRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionevent)
				{
					getControlLabel(getOptionStep()).setEnabled(commandPanel.altRadioButton.isSelected());
					((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).updatePanel(commandPanel.getSelectedCommand());
					((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep())).setLoadedFlag(false);
					((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep())).setLoadedFlag(false);
					((SelectCommandPanel) stepPanels.get(getCommandStep())).updatePanel();
					if (!getControlLabel(getBasicInfoStep()).isEnabled())
						getControlLabel(getBasicInfoStep()).setEnabled(true);
					validateNextButton(stepPanels.indexOf(commandPanel) + 1);
				}

			});
		}
		infoPanel = new AlternateIdInfoPanel(parentFrame, session, this);
		stepPanels.add(infoPanel);
		additionalIdInfoPanel = new AdditionalIdInfoPanel(parentFrame, session, this);
		stepPanels.add(additionalIdInfoPanel);
		if (!dialog.actionName.equals("NewAliasId"))
		{
			additionalRevInfoPanel = new AdditionalRevInfoPanel(parentFrame, session, this);
			stepPanels.add(additionalRevInfoPanel);
			optionPanel = new DisplayOptionPanel(parentFrame, session, this);
			stepPanels.add(optionPanel);
		}
		// The finish panel is not a step; `loadFinishPanel` shows it in place of the step content.
		finishPanel = new NewAlternateIdFinishPanel(parentFrame, session, this);
		// On a type change the handler works out whether the type has extra id properties, and
		// whether the matching revision type (the type name plus "Rev", for example "Part" gives
		// "PartRev") has any. It then marks each step label required as needed. Any exception is
		// swallowed, leaving the previous flags in place.
		infoPanel.typeComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent itemevent)
			{
				String type = getType();
				try
				{
					if (type != null)
					{
						additionalIdInfo = ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep()))
								.isThereAdditionalIdInfo(type);
						boolean required = ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep())).isRequired();
						if (getControlLabel(getAdditionalIdInfoStep()) != null)
							((WizardControlLabel) controlLabels.get(getAdditionalIdInfoStep())).setRequired(required);
						additionalRevInfo = ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep()))
								.isThereAdditionalRevInfo(type + "Rev");
						required = ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep())).isRequired();
						if (getControlLabel(getAdditionalRevInfoStep()) != null)
							((WizardControlLabel) controlLabels.get(getAdditionalRevInfoStep())).setRequired(required);
					}
				}
				catch (Exception exception)
				{
				}
			}

		});
		((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).updatePanel(dialog.actionName);
	}

	public void afterLoadControlPanels()
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::afterLoadControlPanels()");
		// Both additional-info labels start disabled; `isPerformable` enables them once the basic
		// info is complete and the type has extra properties.
		if (getControlLabel(getAdditionalIdInfoStep()) != null)
			getControlLabel(getAdditionalIdInfoStep()).setEnabled(false);
		if (getControlLabel(getAdditionalRevInfoStep()) != null)
			getControlLabel(getAdditionalRevInfoStep()).setEnabled(false);
	}

	public boolean beforeSetPanel(int i)
	{
		// Entering the basic info step is refused when its contexts cannot be loaded; the label is
		// disabled and the next button rechecked so the user cannot move on.
		if (i == getBasicInfoStep() && !((AlternateIdInfoPanel) stepPanels.get(i)).loadContexts())
		{
			getControlLabel(i).setEnabled(false);
			validateNextButton(i);
			return false;
		}
		// The identifier objects are created only once, on the first entry to either additional
		// step. If creation fails the step change is refused and `newIds` stays null.
		if (newIds == null && (i == getAdditionalIdInfoStep() || i == getAdditionalRevInfoStep()) && !createNewIds())
			return false;
		if (i == getAdditionalIdInfoStep())
			((AdditionalIdInfoPanel) stepPanels.get(i)).loadPanel(newIds[0]);
		if (i == getAdditionalRevInfoStep())
			((AdditionalRevInfoPanel) stepPanels.get(i)).loadPanel(newIds[1]);
		return true;
	}

	public void afterSetPanel(int i)
	{
		if (i == getBasicInfoStep())
			((AlternateIdInfoPanel) stepPanels.get(i)).idTextField.requestFocusInWindow();
		else if (i == getCommandStep() && !"NewAliasId".equals(dialog.actionName))
			validateNextButton(i + 1);
	}

	/**
	 * `step` is copied before the content is replaced so `endOperation` can move past it on
	 * failure.
	 */
	public void finish()
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::finish()");
		currentStep = step;
		loadFinishPanel();
		dialog.startCommandOperation();
	}

	public void loadFinishPanel()
	{
		Registry reg = Registry.getRegistry(this);
		// The progress list depends on state. In alias mode with ids already created it holds
		// settingIdInfo, savingIds and pastingIds (three entries). In alternate mode with `newIds`
		// still null it holds creatingNewIds, settingIdInfo, savingIds and settingOptions (four
		// entries).
		List steps = new ArrayList();
		if (newIds == null)
			steps.add(reg.getString("creatingNewIds"));
		steps.add(reg.getString("settingIdInfo"));
		steps.add(reg.getString("savingIds"));
		if (getCommand().equals("NewAliasId"))
			steps.add(reg.getString("pastingIds"));
		if (!getCommand().equals("NewAliasId"))
			steps.add(reg.getString("settingOptions"));
		String faceSteps[] = (String[]) steps.toArray(new String[steps.size()]);
		finishPanel.setSteps(faceSteps);
		// Replacing the content with the finish panel is also what `isPerformable` tests through
		// `finishPanel.getParent()`.
		contentPanel.removeAll();
		contentPanel.add("unbound.bind.left.top", finishPanel);
		validate();
		repaint();
	}

	public void close()
	{
		if (dialog != null)
		{
			// A new operation is built from the registry for the dialog, and its `getNewIds`
			// result replaces `newIds`. If that result is non-null, only the first element is
			// deleted, and a failure is shown in a message box without stopping the close.
			NewAlternateIdOperation operation = (NewAlternateIdOperation) Registry.getRegistry(this)
					.newInstanceFor("newAlternateIdOperation", new Object[] { dialog });
			newIds = operation.getNewIds();
			if (newIds != null)
			{
				if (Debug.isOn("AlternateId"))
					System.out.println("NewAlternateIdPanel::close(): delete the new ids.");
				try
				{
					newIds[0].delete();
				}
				catch (TCException tcexception)
				{
					if (Debug.isOn("AlternateId"))
						tcexception.printStackTrace();
					MessageBox.post(parentFrame, tcexception);
				}
			}
			dialog.setVisible(false);
			// The registration is released at most once, since the counter is zeroed after
			// unregistering.
			synchronized (this)
			{
				if (statefulnessReg > 0)
				{
					TcStatefulnessUtil.unregister(session, statefulnessReg);
					statefulnessReg = 0;
				}
			}
			dialog.disposeDialog();
		}
		super.close();
	}

	public boolean isPerformable()
	{
		boolean performable = super.isPerformable();
		// Besides computing the result, this keeps the additional-info step labels in sync. A
		// label is enabled only when its flag is set and the basic info panel is performable, and
		// the revision label is always disabled for the alias command.
		if (getBasicInfoStep() < stepPanels.size() && stepPanels.get(getBasicInfoStep()) != null)
		{
			boolean basicPerformable = false;
			if (stepPanels.get(getBasicInfoStep()) instanceof AlternateIdInfoPanel)
				basicPerformable = ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).isPerformable();
			if (additionalIdInfo)
			{
				if (getControlLabel(getAdditionalIdInfoStep()) != null)
					getControlLabel(getAdditionalIdInfoStep()).setEnabled(basicPerformable);
			}
			else if (getControlLabel(getAdditionalIdInfoStep()) != null)
				getControlLabel(getAdditionalIdInfoStep()).setEnabled(false);
			if (additionalRevInfo)
			{
				if (!getCommand().equals("NewAliasId") && getControlLabel(getAdditionalRevInfoStep()) != null)
					getControlLabel(getAdditionalRevInfoStep()).setEnabled(basicPerformable);
				else if (getCommand().equals("NewAliasId") && getControlLabel(getAdditionalRevInfoStep()) != null)
					getControlLabel(getAdditionalRevInfoStep()).setEnabled(false);
			}
			else if (getControlLabel(getAdditionalRevInfoStep()) != null)
				getControlLabel(getAdditionalRevInfoStep()).setEnabled(false);
		}
		// While the progress panel is shown after a failed operation, the wizard reports itself
		// not performable.
		if (finishPanel != null && finishPanel.getParent() == contentPanel && dialog.operation != null
				&& !dialog.operation.getSuccessFlag())
			performable = false;
		return performable;
	}

	public void startOperation(String s)
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::startOperation()");
		// The validation timer stays stopped until `endOperation` restarts it, and every
		// navigation button, including close, is disabled while the operation runs.
		validateTimer.stop();
		setCursor(Cursor.getPredefinedCursor(3));
		backButton.setEnabled(false);
		nextButton.setEnabled(false);
		finishButton.setEnabled(false);
		homeButton.setEnabled(false);
		closeButton.setEnabled(false);
		validate();
	}

	public void endOperation()
	{
		if (Debug.isOn("AlternateId"))
			System.out.println("NewAlternateIdPanel::endOperation()");
		validateTimer.start();
		closeButton.setEnabled(true);
		AlternateIdInfoPanel infoPanel = (AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep());
		// In alias mode index 0 holds the basic info panel rather than a command panel, so the
		// `instanceof` check is what skips the radio buttons there.
		Object commandStepPanel = stepPanels.get(getCommandStep());
		if (commandStepPanel != null && (commandStepPanel instanceof SelectCommandPanel))
		{
			SelectCommandPanel commandPanel = (SelectCommandPanel) commandStepPanel;
			commandPanel.aliasRadioButton.setEnabled(true);
			commandPanel.altRadioButton.setEnabled(true);
		}
		// On success the form is cleared, both additional panels are marked for reload (the
		// revision panel only for the alternate command), and `newIds` is nulled so the next run
		// creates fresh objects before returning home. On failure the context and type stay locked
		// because the created ids are still held, and `step` moves past the saved step, for
		// example from 2 to 3.
		if (dialog.operation != null && dialog.operation.getSuccessFlag())
		{
			infoPanel.contextComboBox.setEnabled(true);
			infoPanel.typeComboBox.setEnabled(true);
			infoPanel.idTextField.setText("");
			infoPanel.revTextField.setText("");
			((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep())).loadedFlag = false;
			if (getCommand().equals("NewAlternateId"))
				((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep())).loadedFlag = false;
			newIds = null;
			home();
		}
		else
		{
			homeButton.setEnabled(true);
			backButton.setEnabled(true);
			infoPanel.contextComboBox.setEnabled(false);
			infoPanel.typeComboBox.setEnabled(false);
			infoPanel.idTextField.requestFocusInWindow();
			step = currentStep + 1;
		}
		setCursor(Cursor.getPredefinedCursor(0));
	}

	/**
	 * Asks a registry-built operation to create the identifier objects and stores them in
	 * `newIds`. It then disables the context and type boxes and the command radio buttons so the
	 * choices the ids came from cannot change; `endOperation` re-enables them on success. On any
	 * exception it posts the error and returns false, leaving `newIds` as it was.
	 */
	public boolean createNewIds()
	{
		Registry reg = Registry.getRegistry(this);
		try
		{
			NewAlternateIdOperation operation = (NewAlternateIdOperation) reg.newInstanceFor("newAlternateIdOperation",
					new Object[] { dialog });
			operation.createNewIds();
			newIds = operation.getNewIds();
			AlternateIdInfoPanel infoPanel = (AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep());
			infoPanel.contextComboBox.setEnabled(false);
			infoPanel.typeComboBox.setEnabled(false);
			Object commandStepPanel = stepPanels.get(getCommandStep());
			if (commandStepPanel != null && (commandStepPanel instanceof SelectCommandPanel))
			{
				SelectCommandPanel commandPanel = (SelectCommandPanel) commandStepPanel;
				commandPanel.aliasRadioButton.setEnabled(false);
				commandPanel.altRadioButton.setEnabled(false);
			}
		}
		catch (Exception exception)
		{
			MessageBox.post(parentFrame, exception);
			if (Debug.isOn("AlternateId"))
				exception.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * In alias mode the command is fixed; otherwise it comes from the command panel's radio
	 * selection.
	 */
	public String getCommand()
	{
		if (dialog.actionName.equals("NewAliasId"))
			return "NewAliasId";
		else
			return ((SelectCommandPanel) stepPanels.get(getCommandStep())).getSelectedCommand();
	}

	/**
	 * Null in alias mode. Otherwise the first dialog target is used when it is an item revision,
	 * else the revision picked in the command panel.
	 */
	public TCComponentItemRevision getSelectedItemRevision()
	{
		if (dialog.actionName.equals("NewAliasId"))
			return null;
		if (dialog.targetArray[0] instanceof TCComponentItemRevision)
			return (TCComponentItemRevision) dialog.targetArray[0];
		else
			return ((SelectCommandPanel) stepPanels.get(getCommandStep())).getSelectedItemRevision();
	}

	public TCComponentIdContext getContext()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getContext();
	}

	public String getType()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getType();
	}

	public String getAlternateId()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getAlternateId();
	}

	public String getAlternateRev()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getAlternateRev();
	}

	public String getAlternateName()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getAlternateName();
	}

	public String getDescription()
	{
		return ((AlternateIdInfoPanel) stepPanels.get(getBasicInfoStep())).getDescription();
	}

	public PropertyPanelRenderer getAdditionalIdInfoPropertyPanel()
	{
		return ((AdditionalIdInfoPanel) stepPanels.get(getAdditionalIdInfoStep())).getPropertyPanel();
	}

	public PropertyPanelRenderer getAdditionalRevInfoPropertyPanel()
	{
		return ((AdditionalRevInfoPanel) stepPanels.get(getAdditionalRevInfoStep())).getPropertyPanel();
	}

	public boolean getIdDefaultDisplayFlag()
	{
		return ((DisplayOptionPanel) stepPanels.get(getOptionStep())).getIdDisplayFlag();
	}

	public boolean getRevDefaultDisplayFlag()
	{
		return ((DisplayOptionPanel) stepPanels.get(getOptionStep())).getRevDisplayFlag();
	}

	/**
	 * The alias layout has no command step, so its indices below are one lower than the alternate
	 * layout: basic info is 0 instead of 1, additional id 1 instead of 2, and so on.
	 */
	public int getTotalStep()
	{
		if ("NewAliasId".equals(dialog.actionName))
			return 3;
		else
			return 5;
	}

	public int getCommandStep()
	{
		return 0;
	}

	public int getBasicInfoStep()
	{
		if ("NewAliasId".equals(dialog.actionName))
			return 0;
		else
			return 1;
	}

	public int getAdditionalIdInfoStep()
	{
		if ("NewAliasId".equals(dialog.actionName))
			return 1;
		else
			return 2;
	}

	public int getAdditionalRevInfoStep()
	{
		if ("NewAliasId".equals(dialog.actionName))
			return 2;
		else
			return 3;
	}

	public int getOptionStep()
	{
		if ("NewAliasId".equals(dialog.actionName))
			return 3;
		else
			return 4;
	}
}
