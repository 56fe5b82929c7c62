/*
 * A dialog with two radio buttons that asks whether to act on the first choice or the second, with
 * wording picked by isTask for notifications or subscriptions. startCommandOperation records which
 * button is selected and disposes the window; cancelPressed sets a flag instead. Callers read
 * wasCanceled, chooseSchedule and chooseSummary once the window has closed.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectSummaryTaskNotificationDialog extends AbstractTCCommandDialog {
	private JPanel basePanel;
	private JRadioButton button1;
	private JRadioButton button2;
	private ButtonGroup bg;
	private Registry reg = Registry.getRegistry(this);
	/**
	 * Set in startCommandOperation to whether the first button was selected. chooseSummary returns
	 * it as is and chooseSchedule returns its negation; it stays false until OK is pressed.
	 */
	private boolean showSubScheduleNotifications = false;
	private boolean cancelPressed = false;

	public SelectSummaryTaskNotificationDialog(Frame parentFrame, boolean modal, boolean isTask) {
		super(parentFrame, null, modal);
		centerToScreen();
		initDialogUI(isTask);
	}

	private void initDialogUI(boolean isTask) {
		initUI();
		setTitle(reg.getString(isTask ? "dialog.TITLE" : "dialog.TITLE2"));

		basePanel = new JPanel();
		bg = new ButtonGroup();
		button1 = new JRadioButton(reg.getString(isTask ? "viewSumTaskNot.MSG" : "viewSumTaskSub.MSG"));
		button2 = new JRadioButton(reg.getString(isTask ? "viewSubSchNot.MSG" : "viewSubSchSub.MSG"));

		bg.add(button1);
		bg.add(button2);

		basePanel.setLayout(new VerticalLayout(10));
		basePanel.add("bind.center.center", button1);
		basePanel.add("bind.center.center", button2);
		// The first button is preselected, so pressing OK without a change makes chooseSummary
		// true.
		button1.setSelected(true);

		mainPanel.setLayout(new VerticalLayout(10, 2, 2, 2, 2));
		mainPanel.add("top.bind", UIUtilities
				.createGradientHeader(reg.getString(isTask ? "subScheduleNot.MSG" : "subScheduleSub.MSG")));
		mainPanel.add("bind.center", basePanel);
		// Removes the apply button from the inherited button panel.
		buttonPanel.remove(applyButton);
		setSize(400, 250);
	}

	public boolean showCloseButton() {
		return false;
	}

	public void startCommandOperation() {
		// The choice is recorded before dispose so that a windowClosed listener sees it.
		showSubScheduleNotifications = button1.isSelected();
		dispose();
	}

	public boolean isPerformable() {
		return true;
	}

	public void stopPressed() {
	}

	@Override
	public void cancelPressed() {
		super.cancelPressed();
		// Set after the base handling; wasCanceled reports only this path.
		cancelPressed = true;
	}

	public boolean wasCanceled() {
		return cancelPressed;
	}

	public boolean chooseSchedule() {
		return !showSubScheduleNotifications;
	}

	public boolean chooseSummary() {
		return showSubScheduleNotifications;
	}
}
