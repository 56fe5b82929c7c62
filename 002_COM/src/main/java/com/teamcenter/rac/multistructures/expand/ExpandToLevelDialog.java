/*
 * Dialog that asks for a depth to expand to and whether to collapse lower levels, and stores both
 * choices in the dialog cookie under a prefix it is given. Loading copies the stored values into
 * chosenLevel, shouldCollapseLowerLevels and the widgets. Saving reads the widgets back into those
 * fields and writes the cookie only when something changed. The getters return the fields, so they
 * reflect the user's input only after the save step has run.
 */
package com.teamcenter.rac.multistructures.expand;

import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class ExpandToLevelDialog extends AbstractSWTDialog {
	private Spinner levelToExpandToField;
	private Button collapseLowerLevelsCheckbox;
	/**
	 * Stays 0 until a cookie load or save sets it.
	 */
	private int chosenLevel = 0;
	private boolean shouldCollapseLowerLevels = false;

	private static final String DEPTH_COOKIE = "depth"; //$NON-NLS-1$
	private static final String COLLAPSE_TO_DEPTH_COOKIE = "collapseToDepth"; //$NON-NLS-1$

	public ExpandToLevelDialog(Shell parentShell) {
		super(parentShell);
		setOptimalDisplay(true);
	}

	@Override
	protected void createDialogWindow(Composite composite) {

		getShell().setText(Messages.ExpandToLevelDialog_ExpandToLevel);

		composite.setLayout(new GridLayout(1, true));

		// level to expand to
		levelToExpandToField = new Spinner(composite, SWT.BORDER | SWT.SINGLE);
		// A minimum of 1 keeps the depth positive; loading applies only stored levels above 0,
		// which matches this range.
		levelToExpandToField.setMinimum(1);
		levelToExpandToField.setIncrement(1);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		levelToExpandToField.setLayoutData(gd);

		collapseLowerLevelsCheckbox = new Button(composite, SWT.CHECK);
		collapseLowerLevelsCheckbox.setText(Messages.ExpandToLevelDialog_CollapseLowerLevels);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		collapseLowerLevelsCheckbox.setLayoutData(gd);
	}

	public boolean getCollapseLowerLevelsFlag() {
		return shouldCollapseLowerLevels;
	}

	public int getLevel() {
		return chosenLevel;
	}

	@Override
	protected void saveAdditionalCookieParams(Cookie cookie, String prefix) {
		// check the value of the level fields
		int levelNewValue = chosenLevel;
		boolean collapseNewValue = shouldCollapseLowerLevels;

		chosenLevel = Integer.parseInt(levelToExpandToField.getText());
		shouldCollapseLowerLevels = collapseLowerLevelsCheckbox.getSelection();

		// We only need to update the cookie if the level and collapse are
		// different
		if ((chosenLevel != levelNewValue) || shouldCollapseLowerLevels != collapseNewValue) {
			cookie.setString(prefix + DEPTH_COOKIE, Integer.toString(chosenLevel));
			cookie.setString(prefix + COLLAPSE_TO_DEPTH_COOKIE, shouldCollapseLowerLevels ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	protected void loadAdditionalCookieParams(Cookie cookie, String prefix) {
		// 2 is passed as the second argument of the depth lookup. A result of 0 or less is still
		// kept in chosenLevel but leaves the spinner at its current value.
		chosenLevel = cookie.getNumber(prefix + DEPTH_COOKIE, 2);
		if (chosenLevel > 0) {
			levelToExpandToField.setSelection(chosenLevel);
		}

		shouldCollapseLowerLevels = cookie.getBooleanTrue(prefix + COLLAPSE_TO_DEPTH_COOKIE);
		collapseLowerLevelsCheckbox.setSelection(shouldCollapseLowerLevels);
	}
}
