/*
 * Final wizard step of connection creation, showing an information label above a separator and a
 * ProgressIndicator. The constructor builds the layout, setSteps passes step labels to the
 * indicator, and each time the panel is attached addNotify disables the wizard's back, home, next
 * and finish buttons, so the user cannot leave or repeat the step from here.
 */
package com.teamcenter.rac.commands.newpsconnection;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.progress.ProgressIndicator;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

@Deprecated
public class NewPSConnectionFinishPanel extends AbstractControlWizardStepPanel
{
	public Frame parentFrame;
	public TCSession session;
	public JLabel infoLabel;
	public ProgressIndicator pi;

	public NewPSConnectionFinishPanel(Frame parentFrame, TCSession tcSession, NewPSConnectionPanel nIPPanel)
	{
		super(nIPPanel);
		this.parentFrame = parentFrame;
		this.session = tcSession;
		initPanel();
	}

	public void initPanel()
	{
		setLayout(new VerticalLayout(5, 2, 2, 2, 2));

		Registry reg = Registry.getRegistry(this);
		infoLabel = new JLabel(reg.getString("newPSConnectionFinishInfo.LABEL"), reg.getImageIcon("info.ICON"),
		        JLabel.LEFT);
		infoLabel.setForeground(Color.blue);
		pi = new ProgressIndicator();

		// Inner panel that holds only the progress indicator, placed below the label and
		// separator.
		JPanel mp = new JPanel(new VerticalLayout(2, 20, 2, 2, 2));
		mp.add("unbound.bind.left.center", pi);
		add("top.nobind.left.top", infoLabel);
		add("top.bind", new Separator());
		add("unbound.bind.left.top", mp);
	}

	/**
	 * pi is created in the constructor, so this may be called at any point after construction.
	 */
	public void setSteps(String[] steps)
	{
		pi.setSteps(steps);
	}

	/**
	 * The step has no control name and no tooltip; both are returned as empty strings.
	 */
	@Override
	public String getControlName()
	{
		return "";
	}

	@Override
	public String getToolTip()
	{
		return "";
	}

	/**
	 * Intentionally empty, so showing or hiding the step changes nothing here.
	 */
	@Override
	public void setPanelDisplay(boolean inView)
	{
	}

	/**
	 * Runs whenever the panel is added to a displayable container, so the navigation buttons are
	 * disabled again on every attach.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}

	/**
	 * Relies on controlWizardPanel from the superclass being set by the constructor call.
	 */
	public void setButtons()
	{
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
		controlWizardPanel.getNextButton().setEnabled(false);
		controlWizardPanel.getFinishButton().setEnabled(false);
	}

}
