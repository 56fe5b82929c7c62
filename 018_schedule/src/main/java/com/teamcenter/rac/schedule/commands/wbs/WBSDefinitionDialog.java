package com.teamcenter.rac.schedule.commands.wbs;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.costs.SchedTaskCostsUtil;
import com.teamcenter.rac.schedule.common.util.SwtWidgetsFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The Class WBSDefinitionDialog.
 */
public class WBSDefinitionDialog {
	
	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger(WBSDefinitionDialog.class);
	/** The Constant ALLOWED_SEPARATOR_STRINGS. */
	private static final String[] ALLOWED_SEPARATOR_STRINGS = {
			".", "/", "+", "-" };

	/** The registry. */
	private Registry registry;
	/** The was canceled. */
	private boolean wasCanceled = true;
	/** The sess. */
	private TCSession sess;
	/** The dialog. */
	private WBSDefintionDlg dialog;
	/** The number sequence name. */
	public String NUMBER;
	/** The uppercase letter sequence name. */
	public String LETTER;
	/** The lowercase letter sequence name. */
	public String letter;
	/** The sel task. */
	private TCComponentScheduleTask selTask = null;
	/** The verify format. */
	private String verifyFormat = null;
	/** The verify initial. */
	private String verifyInitial = null;
	/** The sch app panel. */
	private ScheduleViewApplicationPanel schAppPanel;
	
	

	/**
	 * Instantiates a new wBS definition dialog.
	 *
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 */
	public WBSDefinitionDialog(String validFormat, String defaultValue) {
		// These literal names are placeholders that the registry lookups below replace. The three
		// names are the sequence types the page offers.
		this.NUMBER = "Number";
		this.LETTER = "LETTER";
		this.letter = "letter";
		// This constructor sets no selected task or panel. schAppPanel stays null, so finishing
		// only validates and keeps the values, without writing to any schedule.
		sess = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
		registry = Registry.getRegistry(this);
		NUMBER = registry.getString("wbsDefinition.Number");
		LETTER = registry.getString("wbsDefinition.Uppercase");
		letter = registry.getString("wbsDefinition.Lowercase");
		setupDialog(validFormat, defaultValue);
	}

	/**
	 * Instantiates a new wBS definition dialog.
	 *
	 * @param app
	 *            the schedule application
	 * @param selTask
	 *            the selected task
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 */
	public WBSDefinitionDialog(ScheduleViewApplication app, TCComponentScheduleTask selTask, String validFormat,
			String defaultValue) {
		this.NUMBER = "Number";
		this.LETTER = "LETTER";
		this.letter = "letter";
		// With a task and a panel set, finishing writes the format and initial value to the
		// schedule of this task.
		this.sess = app.getSession();
		registry = Registry.getRegistry(this);
		this.selTask = selTask;
		NUMBER = registry.getString("wbsDefinition.Number");
		LETTER = registry.getString("wbsDefinition.Uppercase");
		letter = registry.getString("wbsDefinition.Lowercase");
		schAppPanel = (ScheduleViewApplicationPanel) app.getApplicationPanel();
		setupDialog(validFormat, defaultValue);
	}

	/**
	 * Setup dialog.
	 *
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 */
	private void setupDialog(String validFormat, String defaultValue) {
		WBSDlgWizard dlgwiz = initWizard(validFormat, defaultValue);
		// With no shell, no dialog is built and setVisible later only logs an error. The dialog
		// must be created on the display thread: directly when already there, otherwise through
		// syncExec, which waits until the creation has run.
		Shell shell = SchedTaskCostsUtil.getShell(null);
		if (shell != null) {
			if (UIUtilities.isDisplayThread(shell)) {
				new CreateWBSDefinitionDialog(shell, dlgwiz, this).run();
			} else {
				shell.getDisplay().syncExec(new CreateWBSDefinitionDialog(shell, dlgwiz, this));
			}
		}
	}

	/**
	 * Inits the wizard.
	 *
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 * @return the wBS dlg wizard
	 */
	private WBSDlgWizard initWizard(String validFormat, String defaultValue) {
		WBSDlgWizard dlgwiz = new WBSDlgWizard();
		dlgwiz.setWindowTitle(registry.getString("wbsDefinition.TITLE"));

		dlgwiz.setHelpAvailable(false);

		// The wizard has this single page, so Finish always acts on it.
		dlgwiz.addPage(new WBSDefinitionDlgWizPage(this, registry.getString("wbsDefinition.TITLE"),
				registry.getString("wbsDefinition.DESC"), validFormat, defaultValue, 3));

		return dlgwiz;
	}

	/**
	 * Gets the default length.
	 *
	 * @return the default length
	 */
	public String getDefaultLength() {
		return "1";
	}

	/**
	 * Gets the default sequence.
	 *
	 * @return the default sequence
	 */
	public String getDefaultSequence() {
		return NUMBER;
	}

	/**
	 * Gets the lETTER sequence.
	 *
	 * @return the lETTER sequence
	 */
	public String getLETTERSequence() {
		return LETTER;
	}

	/**
	 * Gets the letter sequence.
	 *
	 * @return the letter sequence
	 */
	public String getLetterSequence() {
		return letter;
	}

	/**
	 * Gets the default separator.
	 *
	 * @return the default separator
	 */
	public String getDefaultSeparator() {
		return ".";
	}

	/**
	 * Gets the allowed type sequences.
	 *
	 * @return the allowed type sequences
	 */
	public String[] getAllowedTypeSequences() {
		// The order is number, uppercase, then lowercase. It matches the order of the one-letter
		// codes returned by getNUMBER_SEQ, getLETTER_SEQ and getLetter_SEQ.
		return new String[] { NUMBER, LETTER, letter };
	}

	/**
	 * Gets the allowed separators.
	 *
	 * @return the allowed separators
	 */
	public String[] getAllowedSeparators() {
		// Returns the shared constant array itself, so changes made by a caller are seen by every
		// instance.
		return ALLOWED_SEPARATOR_STRINGS;
	}

	/**
	 * Sets the visible.
	 *
	 * @param flag
	 *            the new visible
	 */
	public void setVisible(boolean flag) {
		// dialog is still null if no shell was found or if creating it threw.
		if (dialog == null) {
			logger.error("No dialog to make visible - oops!");
			return;
		}
		if (flag) {
			// syncExec waits for ShowDialog. A JFace Dialog blocks in open by default, so post
			// returns only after the user has closed the dialog, and wasCanceled is settled by
			// then.
			dialog.m_parentShell.getDisplay().syncExec(new ShowDialog());
		}
	}

	/**
	 * Was canceled.
	 *
	 * @return true, if successful
	 */
	public boolean wasCanceled() {
		return wasCanceled;
	}

	/**
	 * Validate format.
	 *
	 * @param pg
	 *            the pg
	 * @return true, if successful
	 */
	public boolean validateFormat(WBSDefinitionDlgWizPage pg) {
		boolean valid = true;
		// Only a format and initial value the page accepts are stored and sent as the schedule's
		// wbsformat and wbsvalue in one update. If the task's schedule is not a
		// TCComponentSchedule, nothing is sent and the result stays true. A failing update is
		// reported by the runner and gives false. A TCException from the schedule lookup
		// also gives false.
		if (pg.checkFormatAndInitialValue()) {

			verifyFormat = pg.getWbsFormat();
			verifyInitial = pg.getWbsInitial();

			try {
				TCComponent schedule = TaskHelper.getScheduleForTask(selTask);
				ScheduleManagement.ObjectUpdateContainer[] updates = new ScheduleManagement.ObjectUpdateContainer[1];
				updates[0] = new ScheduleManagement.ObjectUpdateContainer();
				if (schedule instanceof TCComponentSchedule) {
					ScheduleManagement.AttributeUpdateContainer[] attrupd_cont = new ScheduleManagement.AttributeUpdateContainer[2];
					attrupd_cont[0] = new ScheduleManagement.AttributeUpdateContainer();
					attrupd_cont[0].attrName = "wbsformat";
					attrupd_cont[0].attrValue = verifyFormat;
					attrupd_cont[0].attrType = ScheduleHelper.getAttrtype(verifyFormat);
					attrupd_cont[1] = new ScheduleManagement.AttributeUpdateContainer();
					attrupd_cont[1].attrName = "wbsvalue";
					attrupd_cont[1].attrValue = verifyInitial;
					attrupd_cont[1].attrType = ScheduleHelper.getAttrtype(verifyInitial);

					updates[0].object = schedule;
					updates[0].updates = attrupd_cont;

					try {
						UpdateSchedulesRunner u_sc_rnor = new UpdateSchedulesRunner(updates);
						if (u_sc_rnor.execute() != 0) {
							valid = false;
						}
					} catch (Exception e) {
						logger.error("TCException", e);
						valid = false;
					}
				}
			} catch (TCException e) {
				e.printStackTrace();
				valid = false;
			}

		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * Post.
	 *
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 * @return the wBS definition dialog
	 */
	public static WBSDefinitionDialog post(String validFormat, String defaultValue) {
		WBSDefinitionDialog wbsDialog = new WBSDefinitionDialog(validFormat, defaultValue);
		wbsDialog.setVisible(true);

		return wbsDialog;
	}

	/**
	 * Post.
	 *
	 * @param app
	 *            the schedule application
	 * @param task
	 *            the selected task
	 * @param validFormat
	 *            the valid format
	 * @param defaultValue
	 *            the default value
	 * @return the wBS definition dialog
	 */
	public static WBSDefinitionDialog post(ScheduleViewApplication app, TCComponentScheduleTask task,
			String validFormat, String defaultValue) {
		WBSDefinitionDialog wbsDialog = new WBSDefinitionDialog(app, task, validFormat, defaultValue);
		wbsDialog.setVisible(true);

		return wbsDialog;
	}

	/**
	 * Gets the nUMBE r_ seq.
	 *
	 * @return the nUMBE r_ seq
	 */
	public String getNUMBER_SEQ() {
		// One-letter codes for the number, uppercase and lowercase sequences. The panel's default
		// format "N.N" is two number sequences joined by the default separator.
		return "N";
	}

	/**
	 * Gets the lETTE r_ seq.
	 *
	 * @return the lETTE r_ seq
	 */
	public String getLETTER_SEQ() {
		return "A";
	}

	/**
	 * Gets the letter_ seq.
	 *
	 * @return the letter_ seq
	 */
	public String getLetter_SEQ() {
		return "a";
	}

	/**
	 * The Class CreateWBSDefinitionDialog.
	 */
	private final class CreateWBSDefinitionDialog implements Runnable {

		/** The m shell. */
		private final Shell m_shell;
		/** The wizard. */
		private final IWizard w;
		/**
		 * Passed on to WBSDefintionDlg, which ignores it.
		 */
		WBSDefinitionDialog cntrl;

		/**
		 * Instantiates a new creates the wbs definition dialog.
		 *
		 * @param shell
		 *            the shell
		 * @param wb
		 *            the wizard
		 * @param cntrl_in
		 *            the cntrl_in
		 */
		private CreateWBSDefinitionDialog(Shell shell, IWizard wb, WBSDefinitionDialog cntrl_in) {
			m_shell = shell;
			w = wb;
			cntrl = cntrl_in;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			try {
				// dialog is set inside this runnable, so it exists only after the display thread
				// has run it. If creation fails, the error is logged and dialog may stay null.
				dialog = new WBSDefintionDlg(m_shell, w, cntrl);
				dialog.create();
				dialog.getShell().setBackground(SwtWidgetsFactory.getColor());

			} catch (Exception except) {
				logger.error(except.getClass().getName(), except);
			}
		}
	}

	/**
	 * The Class ShowDialog.
	 */
	private final class ShowDialog implements Runnable {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			try {
				dialog.open();
			} catch (Exception except) {
				logger.error(except.getClass().getName(), except);
			}

		}
	}

	/**
	 * The Class WBSDefintionDlg.
	 */
	public class WBSDefintionDlg extends WizardDialog {

		/** The m parent shell. */
		private Shell m_parentShell;
		/** The pg. */
		WBSDefinitionDlgWizPage pg;

		/**
		 * Instantiates a new wBS defintion dlg.
		 *
		 * @param parentShell_in
		 *            the parent shell_in
		 * @param iWizard
		 *            the i wizard
		 * @param cntrl_in
		 *            the cntrl_in
		 */
		WBSDefintionDlg(Shell parentShell_in, IWizard iWizard, WBSDefinitionDialog cntrl_in) {
			super(parentShell_in, iWizard);
			m_parentShell = parentShell_in;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.wizard.WizardDialog#finishPressed()
		 */
		@Override
		protected void finishPressed() {
			// Returning before super.finishPressed keeps the dialog open when validation fails.
			// wasCanceled turns false only after validation passes, so closing any other way
			// reports a cancel.
			pg = (WBSDefinitionDlgWizPage) getSelectedPage();
			if (schAppPanel != null) {

				if (!validateFormat(pg)) {
					return;
				}
				wasCanceled = false;
				String oldFormat = verifyFormat;
				if (!oldFormat.equals(pg.getWbsFormat())) {

					TCComponent selected_project = schAppPanel.getCurrentProject();
					try {
						// A failed refresh is only printed; the tree table is repainted either
						// way.
						selected_project.refresh();
					} catch (TCException e) {
						e.printStackTrace();
					}
					schAppPanel.getTreeTable().repaint();

				} else {

					TCComponent selected_project = schAppPanel.getCurrentProject();
					try {
						selected_project.refresh();
					} catch (TCException e) {
						e.printStackTrace();
					}
					schAppPanel.getTreeTable().repaint();
				}
			} else {
				// Without a panel, only the values are checked and kept for the caller; no
				// schedule is touched.
				if (!validatePrefFormat(pg))
				{
					return;
				}
				else
				{
					wasCanceled = false;
				}
			}
			// This calls performFinish, which always returns true, so the dialog closes here.
			super.finishPressed();
		}

	}

	/**
	 * Validate pref format.
	 *
	 * @param pg
	 *            the pg
	 * @return true, if successful
	 */
	public boolean validatePrefFormat(WBSDefinitionDlgWizPage pg) {

		boolean valid = true;
		if (pg.checkFormatAndInitialValue()) {

			verifyFormat = pg.getWbsFormat();
			verifyInitial = pg.getWbsInitial();
		}
		else
		{
			 valid = false;
		}
		return valid;
	}

	/**
	 * Gets the session.
	 *
	 * @return the session
	 */
	public TCSession getSession()	
	{
		return sess;
	}

	/**
	 * Gets the wBS format.
	 *
	 * @return the wBS format
	 */
	public String getWBSFormat() {

		// Stays null until Finish has accepted a format, for example after a cancel.
		if (verifyFormat != null) {
			return verifyFormat;
		}
		return null;
	}
	
	/**
	 * Gets the wBS initial value.
	 *
	 * @return the wBS initial value
	 */
	public String getWBSInitialValue() {
		
		if (verifyInitial != null) {
		
			return verifyInitial;
		}
		return null;
	}

}
