package com.teamcenter.rac.schedule.commands.baselinetask;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * BaselineTaskDialog This dialog box pops up when BaselineTask Command executes
 * 
 */
public class BaselineTaskDialog extends AbstractTCCommandDialog
{
	Registry r = Registry.getRegistry(this);

	private JLabel choosebaseline;
	private JComboBox combo;
	private JLabel descriptionLabel;
	private JLabel deferredLabel;
	private boolean isDeferredShown;
	private TCComponent schedule = null;
	private TCComponent baselines[];
	private String baselineNames[];
	private HashMap<String, TCComponent> stringBaselineMap;
	private ScheduleViewApplication schAppPanel;
	private TCSession session;
	private static final Logger logger = Logger.getLogger(BaselineTaskDialog.class);

	/**
	 * Constructor Initializes the dialog box, creates a JCombo box with the baselines attached to parent schedule to be chosen.
	 * 
	 * @param parentFrame
	 *            parent AIF Desktop
	 * @param command
	 *            command which invoked this dialog box
	 * @param baselineTaskPanel
	 *            selected schedule application panel
	 */
	public BaselineTaskDialog(Frame parentFrame, AbstractAIFCommand command, ScheduleViewApplication baselineTaskPanel)
	{
		super(parentFrame, command);
		setTitle(r.getString("dialog.TITLE"));
		// initUI must run before populateBaselineCombo because it creates the combo box that gets
		// filled.
		initUI();
		// schedule must be set before the combo is populated; schAppPanel and session are set
		// afterwards and are needed only when the operation starts.
		schedule = baselineTaskPanel.getCurrentProject();
		populateBaselineCombo();
		schAppPanel = baselineTaskPanel;
		session = baselineTaskPanel.getSession();
		centerToScreen();

	}

	/**
	 * initiate the UI for the dialog box
	 */
	@Override
	public void initUI()
	{
		super.initUI();
		setPersistentDisplay(true);
		setOptimalDisplay(true);

		setResizable(false);
		// Apply is hidden, so the operation runs only through OK and the dialog then closes.
		super.applyButton.setVisible(false);
		GridBagLayout mainPanelLayout = new GridBagLayout();
		mainPanel.setLayout(mainPanelLayout);
		choosebaseline = new JLabel(r.getString("choosebaseline"));
		choosebaseline.setSize(200, 10);
		choosebaseline.setHorizontalAlignment(SwingConstants.LEFT);
		mainPanelLayout.setConstraints(choosebaseline, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(10, 50, 5, 50), 0, 0));
		super.mainPanel.add(choosebaseline);
		combo = new JComboBox();
		mainPanelLayout.setConstraints(combo, new GridBagConstraints(1, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		super.mainPanel.add(combo);
		// The flag records which message label is in the panel. It starts false because
		// descriptionLabel is the one added below.
		isDeferredShown = false;
		descriptionLabel = new JLabel(r.getString("description.MSG"));
		// Both labels share grid cell (0,1) with width RELATIVE (-1), so run() shows only one of
		// them at a time.
		mainPanelLayout.setConstraints(descriptionLabel, new GridBagConstraints(0, 1, -1, 1, 1.0D, 1.0D,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		deferredLabel = new JLabel(r.getString("deferred.MSG"));
		mainPanelLayout.setConstraints(deferredLabel, new GridBagConstraints(0, 1, -1, 1, 1.0D, 1.0D,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		super.mainPanel.add(descriptionLabel);
		pack();
	}

	/**
	 * creates the BaselineTaskOperation with the selected baseline to take the baseline runnable and executes it
	 */
	public void startCommandOperation()
	{
		try
		{
			// The selected item is the displayed name, which may carry the " ( active )" suffix
			// and is the exact key in stringBaselineMap. If the combo is empty, the item is null
			// and the map lookup returns null.
			BaselineTaskOperation taskOperation = new BaselineTaskOperation((String) combo.getSelectedItem(), schAppPanel,
					stringBaselineMap);
			session.performOperation(taskOperation);
		}
		catch (Exception exception)
		{
			logger.error("Exception", exception);
		}
		// The dialog is disposed even when the operation fails, because failures are only logged.
		dispose();
	}

	/**
	 * No close button is shown for this dialog
	 */
	public boolean showCloseButton()
	{

		return false;
	}

	/**
	 * Performs the action when stop button is pressed
	 */
	public void stopPressed()
	{
	}

	/**
	 * Checks if the baseline command is performable or not
	 * 
	 * @return boolean if the command is performable then return true else false
	 */
	public boolean isPerformable()
	{
		// The command cannot be performed while a deferred session is active.
		return !ScheduleDeferredContext.inDeferredSession();
	}

	/**
	 * Method which populates the JCombo box with the baselines found on parent schedule to be chosen
	 */
	public void populateBaselineCombo()
	{
		stringBaselineMap = new HashMap<String, TCComponent>();
		try
		{
			AIFComponentContext[] objContexts = schedule.getSecondary();
			// The array is sized to all secondary relations, not just baselines, so entries past
			// the last baseline stay null.
			baselineNames = new String[objContexts.length];

			// Checking for active baseline
			TCComponent activeBaseline = schedule.getReferenceProperty("activeschbaseline_tag");

			int length = 0;
			length = objContexts.length;

			String s = "";
			LinkedList<TCComponent> baselineList = new LinkedList<TCComponent>();

			for (int k = 0; k < length; k++)
			{
				s = (String) objContexts[k].getContext();

				if (s.equals("ScheduleBaseline_RType"))
				{
					baselineList.add((TCComponent) objContexts[k].getComponent());
				}
			}

			int size = baselineList.size();
			baselines = new TCComponent[size];
			for (int i = 0; i < size; i++)
			{
				baselines[i] = baselineList.get(i);
				// This will help in highlighting the active baseline on the combo
				// box.
				if (baselines[i].equals(activeBaseline))
				{
					// The active baseline is shown with a suffix, for example "Plan A" becomes
					// "Plan A ( active )", and the map key includes that suffix.
					baselineNames[i] = uniqueBaselineName(baselines[i].getTCProperty("object_name").getStringValue() + " " + "( active )"); //$NON-NLS-1$ //$NON-NLS-2$
					// If two baselines have the same display name, the later one gets a numbered
					// suffix so that each combo entry maps to its own baseline.
					stringBaselineMap.put(baselineNames[i], baselines[i]);
				}
				else
				{
					baselineNames[i] = uniqueBaselineName(baselines[i].getTCProperty("object_name").getStringValue());
					stringBaselineMap.put(baselineNames[i], baselines[i]);
				}

				combo.addItem(baselineNames[i]);
			}

		}
		catch (TCException e)
		{
			// On a TCException the combo keeps only the items added before the failure.
			logger.error("Exception", e);
		}
	}

	private String uniqueBaselineName(String name)
	{
		String uniqueName = name;
		for (int n = 2; stringBaselineMap.containsKey(uniqueName); n++)
		{
			uniqueName = name + " (" + n + ")";
		}
		return uniqueName;
	}

	/**
	 * Method which gives the JDialog to be executed
	 */
	@Override
	public void run()
	{
		// The deferred state is checked again each time the dialog is shown. The labels are
		// swapped and the dialog is repacked only when that state has changed since the last
		// display.
		if (ScheduleDeferredContext.inDeferredSession())
		{
			if (!isDeferredShown)
			{
				isDeferredShown = true;
				super.mainPanel.remove(descriptionLabel);
				super.mainPanel.add(deferredLabel);
				super.mainPanel.validate();
				pack();
			}
		}
		else if (isDeferredShown)
		{
			isDeferredShown = false;
			super.mainPanel.remove(deferredLabel);
			super.mainPanel.add(descriptionLabel);
			super.mainPanel.validate();
			pack();
		}
		this.setVisible(true);
	}

}
