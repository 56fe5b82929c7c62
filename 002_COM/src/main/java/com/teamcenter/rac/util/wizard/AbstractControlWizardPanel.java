package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Wizard with a column of step links on the left and the current step panel on the right.
 * Subclasses fill stepPanels in loadPanels() with AbstractControlWizardStepPanel instances; other
 * types fail the casts below with ClassCastException.
 */
abstract public class AbstractControlWizardPanel extends JPanel implements InterfaceSignalOnClose
{
	/**
	 * next() treats FLAG_SKIP as "pass over this panel and try the following one". Everywhere
	 * else, anything but FLAG_PROCEED stops the move.
	 */
	public static enum ValidationStatus
	{
		FLAG_STOP, FLAG_SKIP, FLAG_PROCEED;
	}

	public SplitPane splitPane;
	public ControlBanner banner;
	public JPanel controlPanel;
	public JPanel contentPanel;
	public JPanel buttonPanel;
	public JPanel backNextPanel;
	/**
	 * Label i in controlLabels is built for entry i of stepPanels, so both lists share indices.
	 */
	public ArrayList stepPanels;
	public ArrayList controlLabels;
	public ArrayList controlLabelPanels;

	/**
	 * Index of the displayed step. setPanel treats -1 as nothing displayed.
	 */
	public int step;
	public JButton backButton, nextButton, finishButton, homeButton, closeButton;

	public Timer validateTimer;

	/**
	 * Milliseconds between isPerformable() checks.
	 */
	private int timerDelay = 375;
	/**
	 * The original font showed in control panels
	 */
	public Font originalFont;

	/**
	 * The icon showed in control panels when go on the step panel
	 */
	public ImageIcon blockIcon, unblockIcon;

	public AbstractControlWizardPanel()
	{
		initialPanel(false);
	}

	public AbstractControlWizardPanel(Boolean closeButtonFlag)
	{
		initialPanel(closeButtonFlag.booleanValue());
	}

	protected void initialPanel(boolean closeButtonFlag)
	{
		setLayout(new VerticalLayout(2, 2, 2, 2, 2));
		Registry R = Registry.getRegistry(AbstractControlWizardPanel.class);
		blockIcon = R.getImageIcon("block.ICON");
		unblockIcon = R.getImageIcon("unblock.ICON");
		step = 0;
		stepPanels = new ArrayList();

		splitPane = new SplitPane(0);
		splitPane.setDividerSize(4);
		splitPane.setDividerLocation(0.25);
		controlPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
		controlPanel.setBackground(Color.WHITE);
		controlLabels = new ArrayList();
		controlLabelPanels = new ArrayList();
		contentPanel = new JPanel(new HorizontalLayout());
		contentPanel.setBackground(Color.WHITE);
		splitPane.setLeftComponent(controlPanel);
		splitPane.setRightComponent(contentPanel);
		banner = new ControlBanner();
		controlPanel.add("top.bind", banner);

		backButton = new JButton(R.getString("back"), R.getImageIcon("previous.ICON"));
		backButton.setEnabled(false);
		backButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each button disables itself before acting, which stops repeated clicks. It stays
				// disabled until code enables it again; only Finish is re-enabled automatically,
				// by the validation timer.
				backButton.setEnabled(false);
				AbstractControlWizardPanel.this.back();
			}
		});

		nextButton = new JButton(R.getString("next"), R.getImageIcon("next.ICON"));
		nextButton.setEnabled(false);
		nextButton.setHorizontalTextPosition(JButton.LEFT);
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				nextButton.setEnabled(false);
				AbstractControlWizardPanel.this.next();
			}
		});

		finishButton = new JButton(R.getString("finish"), R.getImageIcon("finish.ICON"));
		finishButton.setEnabled(false);
		finishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				finishButton.setEnabled(false);
				AbstractControlWizardPanel.this.finish();
			}
		});

		homeButton = new JButton(R.getString("home"), R.getImageIcon("home.ICON"));
		homeButton.setEnabled(false);
		homeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				homeButton.setEnabled(false);
				AbstractControlWizardPanel.this.home();
			}
		});

		closeButton = new JButton(R.getString("close"), R.getImageIcon("close.ICON"));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeButton.setEnabled(false);
				AbstractControlWizardPanel.this.close();
			}
		});

		backNextPanel = new JPanel(new ButtonLayout());
		backNextPanel.add(backButton);
		backNextPanel.add(nextButton);

		buttonPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
		buttonPanel.add("unbound", backNextPanel);
		buttonPanel.add("right.nobind", closeButton);
		buttonPanel.add("right.nobind", homeButton);
		buttonPanel.add("right.nobind", finishButton);

		add("unbound.bind.left.top", splitPane);
		add("bottom.bind.right.center", buttonPanel);
		add("bottom.bind.center.center", new Separator());

		if (!closeButtonFlag)
			closeButton.setVisible(false);

		// This is a Swing Timer, so the check runs on the event dispatch thread every timerDelay
		// ms. It keeps running, and keeps this panel reachable, until close() or closeSignaled()
		// stops it.
		validateTimer = new Timer(timerDelay, new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				setPerformable(isPerformable());
			}
		});
		// start
		validateTimer.start();
	}

	/**
	 * Loads the panels in this control wizard class. Do not overwrite. Instead
	 * call loadPanels internally
	 */
	public void loadControlPanels()
	{
		// loadPanels() must fill stepPanels before the labels are built, one label per step in
		// order.
		loadPanels();
		int count = stepPanels.size();
		for (int i = 0; i < count; i++)
		{
			AbstractControlWizardStepPanel sp = (AbstractControlWizardStepPanel) stepPanels.get(i);
			WizardControlLabel cl = new WizardControlLabel(sp.getControlName(), this.unblockIcon, false);
			cl.setUnderLine(false);
			cl.setToolTipText(sp.getToolTip());
			cl.setRequired(sp.isRequired());
			controlLabels.add(cl);
			controlPanel.add("top.nobind.left.top", cl);
			// The listener needs a final copy of the loop index.
			final int stepNN = i;
			cl.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					controlLinkClicked(stepNN);
				}
			});
		}
		if (controlLabels != null && controlLabels.size() > 0)
			originalFont = ((HyperLink) controlLabels.get(0)).getFont();
		// The first panel is shown through the deprecated hook only. beforeUnloadCurrentPanel and
		// beforeLoadPanel are not consulted here.
		if (!stepPanels.isEmpty() && beforeSetPanel(0))
			setPanel(0);
		afterLoadControlPanels();
	}

	/**
	 * Checks if the panel is an editing panel or not, and calls setPanel if
	 * not.
	 *
	 * @param j
	 */
	public void controlLinkClicked(int j)
	{
		// is fire set panel
		boolean isSetPanel = beforeSetPanel(j);

		// Hooks run in this order and stop at the first refusal, so beforeLoadPanel is not called
		// when unloading is refused. FLAG_SKIP counts as a refusal here.
		if ((!isSetPanel) || (beforeUnloadCurrentPanel() != ValidationStatus.FLAG_PROCEED)
				|| (beforeLoadPanel(j) != ValidationStatus.FLAG_PROCEED))
		{
			return;
		}

		setPanel(j);
	}

	/**
	 * Called after loading control panels.
	 */
	public void afterLoadControlPanels()
	{
	}

	/**
	 * Called before setting panel.
	 *
	 * @param j
	 *            to be set
	 * @return true to set panel
	 *
	 * @deprecated Use #beforeUnloadCurrentPanel() and #beforeLoadPanel(int)
	 */
	@Deprecated
	public boolean beforeSetPanel(int j)
	{
		return true;
	}

	/**
	 * Called before unloading current panel. Override to add code for particular need.
	 *
	 * @return {@link ValidationStatus}.FLAG_PROCEED to proceed; {@link ValidationStatus}.FLAG_STOP
	 *         to stop.
	 */
	public ValidationStatus beforeUnloadCurrentPanel()
	{
		return ValidationStatus.FLAG_PROCEED;
	}

	/**
	 * Called before loading new panel. Override to add code for particular need.
	 *
	 * @return {@link ValidationStatus}.FLAG_PROCEED to proceed; {@link ValidationStatus}.FLAG_STOP
	 *         to stop.
	 */
	public ValidationStatus beforeLoadPanel(int j)
	{
		return ValidationStatus.FLAG_PROCEED;
	}

	/**
	 * Called after setting panel.
	 *
	 * @param j
	 *            the panel to be set
	 */
	public void afterSetPanel(int j)
	{
	}

	/**
	 * Set specified font for particular controlLabel and unspecified font for
	 * other controlLabels.
	 *
	 * @param j
	 *            the index of specified controlLabel
	 */
	public void setFontForControlLabels(int j)
	{
		// If there is no controlLabels or controlLabels has no data, just
		// return.
		if ((controlLabels == null) || (controlLabels.size() == 0))
		{
			return;
		}
		// If the index of controlLabel is invalid, just return.
		if ((controlLabels.size() <= j) || (j < 0))
		{
			return;
		}
		// ControlLabel with index j (this controlLabel is one of the
		// controlLabels).
		// Make this controlLabel font to bold and add an icon for it.
		Font boldFont = new Font(originalFont.getName(), 1, originalFont.getSize() + 1);
		((HyperLink) controlLabels.get(j)).setFont(boldFont);
		((HyperLink) controlLabels.get(j)).setIcon(blockIcon);

		// For other controlLabels whose index is not j,
		// make controlLabel's font to Normal and change the icon to be
		// unblocked one.
		int count = controlLabels.size();
		for (int i = 0; i < count; i++)
		{
			if (i != j)
			{
				((HyperLink) controlLabels.get(i)).setFont(originalFont);
				((HyperLink) controlLabels.get(i)).setIcon(unblockIcon);
			}
		}
	}

	/**
	 * Sets the panel at j in stepPanels.
	 *
	 * @param j
	 */
	public void setPanel(int j)
	{
		AbstractControlWizardStepPanel sp = null;
		if (step != -1)
		{
			// Clamps a stale index when stepPanels has shrunk, so the old panel can still be
			// hidden.
			if (step >= stepPanels.size())
				step = stepPanels.size() - 1;
			if (step < stepPanels.size())
				sp = (AbstractControlWizardStepPanel) stepPanels.get(step);
			// The old panel is removed and told it is hidden before the new one is added.
			contentPanel.removeAll();
			validate();
			repaint();
			if (sp != null)
				sp.setPanelDisplay(false);
		}
		// There is no bounds check, so j must be a valid index of stepPanels.
		sp = (AbstractControlWizardStepPanel) stepPanels.get(j);
		contentPanel.add("unbound.bind.left.top", sp);
		sp.setPanelDisplay(true);
		// Updated before the label fonts and afterSetPanel, so both see the new step.
		step = j;

		setFontForControlLabels(j);

		validate();
		repaint();

		afterSetPanel(j);
	}

	public WizardControlLabel getControlLabel(int step)
	{
		// Returns null for an index at or past the end of controlLabels.
		if (controlLabels != null && controlLabels.size() > step)
			return (WizardControlLabel) controlLabels.get(step);
		else
			return null;
	}

	/**
	 * Loads the first step panel. This method should NOT be overwritten.
	 */
	public void home()
	{
		if (stepPanels.size() > 0 && beforeSetPanel(0))
			setPanel(0);
	}

	/**
	 * Moves forward to the next step panel. This method should NOT be overwritten.
	 */
	public void next()
	{
		int s = step;

		// On the last step nothing happens: the loop is skipped and the status stays FLAG_SKIP, so
		// no panel is set.
		boolean isStop = s == stepPanels.size() - 1;

		boolean isSetPanel = (isStop) ? false : true;

		if (isStop)
		{
			s = -1;
		}

		ValidationStatus validationStatus = ValidationStatus.FLAG_SKIP;

		// Repeats while a hook answers FLAG_SKIP, and asks beforeUnloadCurrentPanel again each
		// time. Example: from step 0, if beforeLoadPanel(1) skips, step 2 is tried next.
		while (!isStop && validationStatus == ValidationStatus.FLAG_SKIP)
		{
			s++;
			WizardControlLabel cl = getControlLabel(s);
			// Steps whose label is missing or disabled are passed over. From step 1, with label 2
			// disabled and label 3 enabled, s becomes 3.
			while ((s < stepPanels.size()) && ((cl == null) || (!cl.isEnabled())))
			{
				s++;
				cl = getControlLabel(s);
			}
			if (s >= stepPanels.size())
				return;
			// fire set panel
			isSetPanel = beforeSetPanel(s);

			validationStatus = isSetPanel ? ValidationStatus.FLAG_PROCEED : ValidationStatus.FLAG_STOP;

			// A FLAG_SKIP from the checks below moves on to the following panel.
			if (validationStatus == ValidationStatus.FLAG_PROCEED)
			{
				validationStatus = beforeUnloadCurrentPanel();

				if (validationStatus == ValidationStatus.FLAG_PROCEED)
				{
					validationStatus = beforeLoadPanel(s);
				}
			}

		}

		if (validationStatus == ValidationStatus.FLAG_PROCEED)
		{
			setPanel(s);
		}
	}

	/**
	 * Moves backward to the last step panel. This method should NOT be overwritten.
	 */
	public void back()
	{
		// Unlike next(), only the deprecated beforeSetPanel hook is consulted, and FLAG_SKIP plays
		// no part.
		int s = step - 1;
		// There is no panel before current one.
		if (s < 0)
			return;
		WizardControlLabel cl = getControlLabel(s);
		while ((s >= 0) && ((cl == null) || (!cl.isEnabled())))
		{
			s--;
			if (s < 0)
				return;
			cl = getControlLabel(s);
		}

		// fire set panel
		boolean isSetPanel = beforeSetPanel(s);

		if (!isSetPanel)
			return;

		setPanel(s);
	}

	/**
	 * Loads the last step panel. This method should NOT be overwritten.
	 */
	public void finish()
	{
		// Jumps straight to the last step, again consulting only beforeSetPanel.
		if (beforeSetPanel(stepPanels.size() - 1))
		{
			setPanel(stepPanels.size() - 1);
		}
	}

	public JButton getBackButton()
	{
		return backButton;
	}

	public JButton getNextButton()
	{
		return nextButton;
	}

	public JButton getHomeButton()
	{
		return homeButton;
	}

	public JButton getFinishButton()
	{
		return finishButton;
	}

	public JButton getCloseButton()
	{
		return closeButton;
	}

	/**
	 * Note: Setting delay to 0 does not stop the timer. To stop set
	 * AbstractControlWizardPanel.validateTimer.stop().
	 *
	 * @param timerDelay
	 *            The timerDelay to set.
	 */
	public void setTimerDelay(int timerDelay)
	{
		this.timerDelay = timerDelay;
		if (validateTimer != null)
			validateTimer.setDelay(timerDelay);
	}

	/**
	 *
	 * @return true if step panels are all performable, otherwise, return false
	 */
	public boolean isPerformable()
	{
		// With no steps the wizard is never performable, so Finish stays disabled.
		if (stepPanels == null || stepPanels.size() == 0)
		{
			return false;
		}
		else
		{
			for (int s = 0, sz = stepPanels.size(); s < sz; s++)
			{
				// A null entry counts as not performable.
				if (stepPanels.get(s) == null
						|| !((AbstractControlWizardStepPanel) stepPanels.get(s)).isPerformable())
					return false;
			}
		}

		return true;

	}

	public void setPerformable(boolean isPerformable)
	{
		finishButton.setEnabled(isPerformable);
	}

	/**
	 * You must override and insert step panels for this method to be useful.
	 */
	public abstract void loadPanels();

	/**
	 * Closes the panel by stopping the validation timer.
	 */
	public void close()
	{
		// stop timer for performable
		stopValidateTimer();
	}

	public int getNumberOfSteps()
	{
		int num = 0;
		if (stepPanels != null)
		{
			num = stepPanels.size();
		}
		return num;
	}

	/**
	 * Gets the extension panel at a specific index
	 *
	 * @param idx
	 *            index to get
	 * @return extension panel for this wizard panel
	 */
	public Object getStepPanel(int idx)
	{
		Object obj = null;
		int numberOfSteps = getNumberOfSteps();
		if ((idx >= 0) && (idx < numberOfSteps))
		{
			obj = stepPanels.get(idx);
		}
		return obj;
	}

	/**
	 * Validates Next button based on following step availability.
	 *
	 * @param index
	 */
	protected void validateNextButton(int index)
	{
		boolean enabled = false;
		WizardControlLabel cl = getControlLabel(index);

		// The assignment inside the condition leaves enabled holding the state of the first
		// non-null label at or after index. It stays false if there is none.
		while ((index < stepPanels.size()) && ((cl == null) || (!(enabled = cl.isEnabled()))))
		{
			index++;
			cl = getControlLabel(index);
		}

		getNextButton().setEnabled(enabled);
	}

	/**
	 * Returns the optimized size for the wizard panel.
	 *
	 * @return optimized wizard size
	 */
	public Dimension getOptimizedSize()
	{
		int maxWidth = 100, maxHeight = 100;
		Dimension tempDimension = null;

		if (stepPanels != null)
		{
			// Only JComponent entries contribute preferred sizes.
			for (int i = stepPanels.size() - 1; i >= 0; i--)
			{
				if (stepPanels.get(i) instanceof JComponent)
				{
					tempDimension = ((JComponent) stepPanels.get(i)).getPreferredSize();
					if (maxWidth < tempDimension.getWidth())
					{
						maxWidth = tempDimension.width;
					}
					if (maxHeight < tempDimension.getHeight())
					{
						maxHeight = tempDimension.height;
					}
				}
			}
		}
		// Dividing by 0.7 gives the widest step about 70% of the width: a widest preferred width
		// of 350 gives 500. Both sizes start at 100, so the result is at least 142 by 100.
		return (new Dimension((int) (maxWidth / .7), maxHeight));
	}

	private void stopValidateTimer()
	{
		if (validateTimer != null)
		{
			validateTimer.stop();
		}
	}

	/**
	 * Stops the validation timer when a close is signaled.
	 */
	@Override
	public void closeSignaled()
	{
		stopValidateTimer();
	}

}
