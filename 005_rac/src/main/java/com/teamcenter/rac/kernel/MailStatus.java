package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Single instance that refreshes the user's mailbox every interval minutes through a system job.
 */
public class MailStatus {

	private static final Logger logger = Logger.getLogger(MailStatus.class);

	// Interval value that disables mail checking
	private static final int MAIL_STATUS_DISABLED = 0;
	private static final String MAIL_INTERVAL_PREF = "TC_mail_interval";
	private static final int DEFAULT_INTERVAL = 5;
	private static MailStatus instance = null;

	private TCSession session = null;
	private MonitorMailStatus monitor = null;
	private boolean checkFlag = true;
	private int interval = DEFAULT_INTERVAL;

	/**
	 * Returns an instance of mail status
	 * 
	 * @param session
	 *            The session object.
	 *            
	 * @return mail status object.
	 */
	public static MailStatus getInstance(TCSession session) {
		// Only the first session passed in is kept; later calls return the same instance whatever
		// session they pass.
		if (instance == null) {
			instance = new MailStatus(session);
		}
		
		return instance;
	}

	private MailStatus(TCSession session) {
		this.session = session;
		monitor = new MonitorMailStatus();
		monitor.setSystem(true);
		// Shares the session's operation job rule, so the check never runs concurrently with other
		// jobs holding a conflicting rule.
		monitor.setPriority(Job.LONG);
		monitor.setRule(this.session.getOperationJobRule());

		// Add listener to watch for preference value changes.
		TCPreferenceService prefServ = this.session.getPreferenceService();
		prefServ.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getPropertyName().equals(MAIL_INTERVAL_PREF)) {
					// The new value arrives as a String; a cleared or non-numeric value
					// falls back to the default interval.
					int value;
					try {
						value = Integer.valueOf((String) event
								.getNewValue());
					} catch (NumberFormatException e) {
						logger.debug(e.getClass().getName(), e);
						value = DEFAULT_INTERVAL;
					}
					validateInterval(value);
					scheduleCheckMail();
				}
			}
		});

		// Get preference value.
		validateInterval(prefServ.getInt(0, MAIL_INTERVAL_PREF, interval));
		scheduleCheckMail();
	}

	/**
	 * This is to processes incorrect check mail intervals
	 * 
	 * @param value
	 *            . a pref int value
	 * */
	private void validateInterval(int value) {
		// Negative values become 0, which disables checking. A positive interval below the
		// suspension interval triggers a warning and, when suspension is enabled, is raised above
		// it.
		this.interval = value;

		if (this.interval < 0) {
			this.interval = MAIL_STATUS_DISABLED; // 0
		}

		if (this.interval == MAIL_STATUS_DISABLED) {
			logger.debug("Interval is <= 0, so don't check mail");

		}

		try {
			int noop = session.getSessionSuspensionInterval();

			// The warning is shown whether or not suspension is enabled; any failure is only
			// logged.
			if (this.interval < noop && this.interval != MAIL_STATUS_DISABLED) {

				Registry registry = Registry.getRegistry(this);
				final String message = registry.getString("suspensionConfigIssueMail.MSG");

				// create a warning MessageBox
				final String title = registry.getString("suspensionConfigIssue.TITLE");
				MessageBox.post(message, title, 2);
			}
		} catch (Exception ex) {

			logger.error(ex.getClass().getName(), ex);
		}

		if (session.isSessionSuspensionEnabled()) {

			int no = session.getSessionSuspensionInterval();

			if (this.interval < no && this.interval != MAIL_STATUS_DISABLED) {

				// Example: interval 5 with suspension interval 10 becomes 11.
				this.interval = no + 1; // avoid suspending when the pull with
										// readTimeout happen.
			}

		}
		if (logger.isDebugEnabled()) {
			logger.debug("Interval for checking mail status is " + this.interval);
		}
	}

	/**
	 * Enables or disables checking for new mail.
	 * 
	 * @param flag
	 *            true to check for new mail, false to stop checking
	 * 
	 */
	public void setCheckFlag(boolean flag) {
		if (flag == true && checkFlag == false) {
			logger.debug("CheckFlag is true, start checking for new mail");
			checkFlag = flag;
			scheduleCheckMail();
		} else if (flag == false && checkFlag == true) {
			logger.debug("CheckFlag is false, stop checking for new mail");
			checkFlag = flag;
			scheduleCheckMail();
		}

	}

	public boolean getCheckFlag() {
		return checkFlag;
	}

	/**
	 * This is to check if code can schedule the mail
	 * */
	private boolean isOkToSchedule() {
		// Never schedules over HTTP, while checking is switched off, or when the interval is 0.
		return !TCSession.isHttp() && checkFlag && interval > 0;
	}

	/**
	 * Schedule the next pull to check mail status
	 */
	private void scheduleCheckMail() {
		if (isOkToSchedule()) {
			monitor.cancel();
			// Cancelling first keeps at most one pending run. Minutes are converted to
			// milliseconds, so 5 gives 300000.
			monitor.schedule(interval * 60 * 1000);
		} else {
			monitor.cancel();
		}
	}

	/**
	 * Check to see if any new mail has been received. This is a wrapper method.
	 * 
	 */
	private void checkMail() {
		logger.debug("MailStatus.checkMail() ENTER");

		// no pull for a suspended session
		if ( session.isSessionSuspended() ) {
		    return;
		} 

		if (logger.isDebugEnabled()) {
			logger.debug("Mail Interval: " + interval);
		}

		try {
			session.getUser().getMailBox().refresh();
		} catch(Exception e) {
			logger.debug(e.getClass().getName(), e);
		}
	}

	private class MonitorMailStatus extends Job {
		public MonitorMailStatus() {
			super(MonitorMailStatus.class.getSimpleName());
			logger.debug("Start monitor for mail status ... ");
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			logger.debug("Checking mail status ... ");

			try {
				// Each run schedules the next one, so the job repeats until scheduling is refused.
				instance.checkMail();
				instance.scheduleCheckMail();
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}

			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}
	}
}
