/*
 * Opens the WBS definition dialog with a format and an initial value already filled in, and stores
 * what the user accepts in instance fields so the next run on this handler shows it again. On
 * first use each value is read from a session preference, and a default is used when that
 * preference is missing or empty. execute sets the session before either lookup runs, so the
 * lookups depend on that call having come first.
 */
package com.teamcenter.rac.schedule.wbs;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.wbs.WBSDefinitionDialog;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class WBSDefineFormatButtonHandler extends AbstractHandler{
	
	public WBSDefinitionDialog wbsDialog;
	public TCSession session;
	private String format = null;
	private String initialValue = null;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			session = (TCSession) RACUICommandsActivator.getDefault()
					.getSession();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		wbsDialog = WBSDefinitionDialog.post(getWBSFormat(),
				getWBSInitialValue());
		// On cancel the cached values stay unchanged, so the dialog reopens with the previously
		// accepted ones.
		if (!wbsDialog.wasCanceled()) {
			format = wbsDialog.getWBSFormat();
			initialValue = wbsDialog.getWBSInitialValue();
		}
 
		return null;
	}

	public String getWBSFormat() {
		if (format != null)
			return format;
		// The preference is read only while nothing is cached; for example, an empty
		// SM_WBS_FORMAT_PREF makes this return N.N.
		format = findWBSFormatPreference();

		return format;
	}

	public String getWBSInitialValue() {
		if (initialValue != null)
			return initialValue;
		initialValue = findWBSInitialPreference();

		return initialValue;
	}

	protected String findWBSFormatPreference() {
		TCPreferenceService service = session.getPreferenceService();
		String pref = service.getString(1,
				"SM_WBS_FORMAT_PREF");
		if (pref != null && pref.length() > 0)
			return pref;
		return "N.N";
	}

	protected String findWBSInitialPreference() {
		TCPreferenceService service = session.getPreferenceService();
		String pref = service.getString(1,
				"SM_WBS_INITIAL_PREF");
		if (pref != null && pref.length() > 0)
			return pref;

		return "1";
	}
 
	

}
