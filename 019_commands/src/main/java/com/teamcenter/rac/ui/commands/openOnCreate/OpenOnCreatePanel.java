/*
 * Defines the open-on-create checkbox panel for the base checkbox panel. It supplies the
 * preference key "OpenAfterCreatePref", a localized title and a checkbox status of true, and
 * returns null for the cookie key.
 */
package com.teamcenter.rac.ui.commands.openOnCreate;

import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.create.AbstractCheckBoxPanel;

import org.eclipse.swt.widgets.Composite;

public class OpenOnCreatePanel extends AbstractCheckBoxPanel {
	
	public final static String OPEN_ON_CREATE_CHECKBOX_KEY = "OpenOnCreate";
	private static final String OPEN_AFTER_CREATE_PREF = "OpenAfterCreatePref";
	
	public OpenOnCreatePanel() {
	}

	public OpenOnCreatePanel(Composite parent) {
		super(parent);
	}

	@Override
	protected String getCookieKey() {
		return null;
	}

	@Override
	protected String getPreferenceKey() {
		return OPEN_AFTER_CREATE_PREF;
	}

	@Override
	protected String getCheckBoxTitle() {
		return Messages.getString("OpenOnCreatePanel_checkBoxTitle");
	}

	@Override
	protected boolean getCheckBoxStatus() {
		return true;
	}


}
