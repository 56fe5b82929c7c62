/*
 * Status-bar widgets for a deferred scheduling session: a lock icon, a lock label, a countdown
 * button and a show-timer checkbox, plus a modal warning dialog. The most recently built panel is
 * kept in a static field, and the static setDeferredSession and setLockedByUser calls route
 * through it. When the timeout preference is positive, starting a session starts a one-second
 * Swing timer that counts remainSeconds down from the timeout. The warning dialog opens once the
 * notification window is reached, and the server lock is released at zero. The countdown button
 * and the dialog's Yes button refill the count to the full timeout.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class DeferredSessionPanel implements ActionListener {
	/**
	 * Set at the end of the constructor and read by the static methods, which do nothing while it
	 * is null.
	 */
	private static DeferredSessionPanel instance;
	private TCPreferenceService prefService;
	private JLabel iconLabel, lockLabel;
	private JButton timeButton;
	private JCheckBox showTimerCheckBox;
	private boolean lockOn;                     // is deferred session in progress
	private Timer timer;
	private final int timerInterval = 1000;     // 1000 ms = one second

	private int remainSeconds;              // right now how much time left (in seconds)
	private int timeoutSeconds;             // preference value of timeout length (in seconds)
	private int notifySeconds;              // preference value of notification length (in seconds)
	private boolean showTimer;              // preference value of whether to show countdown
	
	private String buttonText;              // remaining time button text
	private String buttonTip;              // remaining time button tool tip
	private String lockLabelTip;           // lock label text
	private String deferredSessionTitle;   // dialog msg title when getting deferred session
	private ImageIcon lockIcon;            // lock image
	private String timeoutTitle;           // timeout dialog title
	private String timeoutMsg;             // timeout dialog message, contains at least one format
	private String timeoutFinalMsg;        // timeout final msg
	private String showTimerText;          // check box text to show remaining time
	
	/**
	 * Built once in the constructor and reused for the whole panel lifetime.
	 */
	private WarningDialog warningDialog;
	private ImageIcon dialogIcon;
	
	private static final Logger logger = Logger.getLogger(DeferredSessionPanel.class);

	public DeferredSessionPanel(TCPreferenceService prefService){
		this.prefService = prefService;
		
		if (prefService != null){
			// Preferences are read in minutes and stored in seconds. A timeout of 30 gives
			// timeoutSeconds 1800, and a notification time of 5 gives notifySeconds 300.
			timeoutSeconds = 60*prefService.getIntegerValue("SM_DEFERRED_TIMEOUT");
			notifySeconds = 60*prefService.getIntegerValue("SM_DEFERRED_NOTIFICATION_TIME");
			showTimer = prefService.getLogicalValue("SM_DEFERRED_SHOW_TIMEOUT");
		} else {
			// Without a preference service both lengths are 0, which makes setLock take the branch
			// that shows only the deferred-session title with no countdown.
			timeoutSeconds = 0;
			notifySeconds = 0;
			showTimer = false;
		}
			
		try {
			Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
			buttonText = registry.getString("sessionTime.TXT");
			buttonTip = registry.getString("sessionTime.TIP");
			timeoutTitle = registry.getString("sessionTimeout.TITLE");
			timeoutMsg = registry.getString("sessionTimeout.MSG");
			timeoutFinalMsg = registry.getString("sessionTimeout.TXT");
			lockIcon = registry.getImageIcon("sessionLock.ICON");
			dialogIcon = registry.getImageIcon("Schedule.ICON");
			lockLabelTip = registry.getString("sessionLock.TIP");
			deferredSessionTitle = registry.getString("deferredSession.TITLE");
			showTimerText = registry.getString("showSessionTime.TXT");
		} catch (Throwable e){
			buttonText = "Session Time:";
			buttonTip = "Session remaining time. Click to extend.";
			timeoutTitle = "Session Timeout";
			timeoutMsg = "Session will expire in {0}. Do you want to extend?\nClick Yes or No.";
			timeoutFinalMsg = "Session has expired.\nUnsaved edits are discarded.";
			lockIcon = new ImageIcon("com/teamcenter/rac/schedule/common/images/session_lock.png");
			dialogIcon = new ImageIcon("com/teamcenter/rac/schedule/common/images/schedule_16.png");
			lockLabelTip = "Session locked by:";
			deferredSessionTitle = "Deferred Session";
			showTimerText = "Show Session Time";
		}

		iconLabel = new JLabel(lockIcon);
		lockLabel = new JLabel();
		
		timeButton = new JButton(buttonText);
		timeButton.setToolTipText(buttonTip);
		timeButton.addActionListener(this);
		
		showTimerCheckBox = new JCheckBox(showTimerText);
		showTimerCheckBox.setSelected(showTimer);
		showTimerCheckBox.addActionListener(this);
		
		// One listener handles timer ticks, the countdown button and the checkbox, telling them
		// apart by event source.
		timer = new Timer(timerInterval, this);
		
		warningDialog = new WarningDialog(AIFUtility.getActiveDesktop(), ScheduleViewApplication.getApplication());

		// All widgets start hidden until setLock or setLockedBy shows them.
		iconLabel.setVisible(false);
		lockLabel.setVisible(false);
		timeButton.setVisible(false);
		showTimerCheckBox.setVisible(false);
		
		// Assigned last, so a later panel replaces an earlier one as the static instance.
		instance = this;
	}

	/**
	 * Components are returned in display order for the caller to add to a container.
	 */
	public JComponent[] getComps(){
		JComponent[] comps = {iconLabel, lockLabel, timeButton, showTimerCheckBox};
		return comps;
	}

	public void actionPerformed(ActionEvent actionevent){
		if (actionevent.getSource() == timer){
			// Example with notifySeconds 300. At 301 the count drops to 300 and the dialog is
			// opened later on the event dispatch thread unless it is already visible; that tick
			// does not refresh the button text. Any other positive count is decremented, and the
			// button and any visible dialog are refreshed. At 0 the lock is released and a visible
			// dialog switches to its final message.
			if (remainSeconds == 0){           // deferred session timeout
				UpdateDeferred.updateServerLock(false, true, true);
				warningDialog.updateMessage();
				
			} else if (remainSeconds == notifySeconds + 1){  // deferred session times out in notifySeconds
				updateRemainSeconds(UpdateOption.Decrement);
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						if (!warningDialog.isVisible()){
							warningDialog.showDialog();
						}
					}});
			} else {                           // remaining time  > notifySeconds
				updateRemainSeconds(UpdateOption.Decrement);
				showRemainTime();
				warningDialog.updateMessage();
			} 
			
		} else if (actionevent.getSource() == timeButton){     // extend deferred session
			// warning: this will reset the remain time no matter the current
			// remain time is larger or smaller than total timeout
			updateRemainSeconds(UpdateOption.Extend);
			showRemainTime();
			
		} else if (actionevent.getSource() == showTimerCheckBox){
			// The checkbox toggles the countdown button only while the timer is running. The
			// choice is written back to SM_DEFERRED_SHOW_TIMEOUT; a failed write is logged and the
			// in-memory choice is kept.
			showTimer = showTimerCheckBox.isSelected();
			if (timer.isRunning()){
				timeButton.setEnabled(true);
				timeButton.setVisible(showTimer);
			}
			
			if (prefService != null){
				try {
					prefService.setLogicalValue("SM_DEFERRED_SHOW_TIMEOUT", showTimer);
				} catch (Exception e) {
					logger.error("TCException", e);
				}
			}
		}
	}

	public static DeferredSessionPanel getInstance(){
		return instance;
	}
	
	/**
	 * true begins a session and false ends it. Calls made before any panel exists are ignored.
	 */
	public static void setDeferredSession(boolean beginSession){
		if (instance != null){
			instance.setLock(beginSession);
		}
	}
	
	public static void setLockedByUser(String userName){
		if (instance != null){
			instance.setLockedBy(userName);
		}
	}

	/**
	 * The icon and label follow lock on every call. Timer and countdown changes happen only when
	 * lockOn actually flips, so a repeated setLock(true) does not restart the count. With a
	 * positive timeout the label is hidden and the countdown shown; with a timeout of 0 the label
	 * shows the deferred-session title instead.
	 */
	private void setLock(boolean lock){
		iconLabel.setVisible(lock);
		lockLabel.setVisible(lock);
		if (!lock){                             // turning deferred session off
			timeButton.setVisible(false);
			showTimerCheckBox.setVisible(false);
		}
		if (lockOn != lock){
			lockOn = lock;
			if (timeoutSeconds > 0){
				if (lock){                          // deferred session begins
					lockLabel.setVisible(false);
					timeButton.setVisible(showTimer);
					showTimerCheckBox.setVisible(true);
					timer.restart();
					updateRemainSeconds(UpdateOption.Start);
					showRemainTime();
				} else {                            // deferred session ends
					timer.stop();
					updateRemainSeconds(UpdateOption.End);
				}
			} else {
				if (lock){
					lockLabel.setText(deferredSessionTitle);
					lockLabel.setVisible(true);
					timeButton.setVisible(false);
					showTimerCheckBox.setVisible(false);
				}
			}
			warningDialog.updateMessage();
		}
	}
	
	/**
	 * Shows who holds the lock only while this client has no session of its own. The application
	 * panel is then refreshed on the event dispatch thread.
	 */
	private void setLockedBy(String userName){
		if (!lockOn){
			lockLabel.setText(lockLabelTip + " " + userName);
			lockLabel.setVisible(true);
			timeButton.setVisible(false);
			showTimerCheckBox.setVisible(false);
			iconLabel.setVisible(true);
			final ScheduleViewApplicationPanel schPanel = 
					(ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
			if (SwingUtilities.isEventDispatchThread())
				schPanel.updateUI();
			else
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						schPanel.updateUI();
					}});
		}
	}

	/////////////////////////////////////////////////////
	// Timer handling
	/////////////////////////////////////////////////////

	protected enum UpdateOption {Start, End, Extend, Decrement}

	/**
	 * Extend refills only a count that is still above 0, so once the count reaches 0 the Yes or
	 * countdown button cannot bring it back. Decrement stops at 0, and End sets 0 directly.
	 */
	protected synchronized void updateRemainSeconds(UpdateOption option){
		switch (option){
		case Start:
			remainSeconds = timeoutSeconds;
			break;
		case End:
			remainSeconds = 0;
			break;
		case Extend:
			if (remainSeconds > 0){
				remainSeconds = timeoutSeconds;
			}
			break;
		case Decrement:
			if (remainSeconds > 0){
				remainSeconds--;
			}
			break;
		}
	}
	
	private void showRemainTime(){
		timeButton.setText(buttonText + " " + getRemainTimeString());
	}
	
	/**
	 * Prints minutes and zero-padded seconds: 125 seconds gives 2:05, and 0 gives 0:00.
	 */
	private String getRemainTimeString(){
		return String.format("%d:%02d", remainSeconds/60, remainSeconds%60);
	}

	/////////////////////////////////////////////////////
	// dialog
	/////////////////////////////////////////////////////

	private class WarningDialog extends AbstractAIFDialog implements ActionListener {
		private JTextArea messageArea;
		private JButton yesButton, noButton;
		private String yesText = "Yes";
		private String noText = "No";
		private String okText = "OK";
		
		/**
		 * Modal, always-on-top, fixed-size dialog with Yes and No buttons that hides on close.
		 * Button labels come from the util registry and keep the English defaults if that lookup
		 * throws.
		 */
		public WarningDialog(Frame frame, ScheduleViewApplication app){
			super(frame, true);
            
            try{
            	Registry registry = Registry.getRegistry("com.teamcenter.rac.util.util");
    			yesText = registry.getString("yes");
    			noText = registry.getString("no");
    			okText = registry.getString("ok");
            }catch(Throwable e){
            }
            
			messageArea = new JTextArea();
			messageArea.setEditable(false);
			messageArea.setLineWrap(true);
			messageArea.setWrapStyleWord(true);
			messageArea.setOpaque(false);
			messageArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			yesButton = new JButton(yesText);
			yesButton.addActionListener(this);

			noButton = new JButton(noText);
			noButton.addActionListener(this);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);

			add(messageArea, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.SOUTH);

			setIconImage(dialogIcon.getImage());
			setSize(650, 200);
			setLocationRelativeTo(null);
			setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			setAlwaysOnTop(true);
			setResizable(false);
			setVisible(false);
		}
		
		/**
		 * Refreshes only while the dialog is shown. At 0 it shows the final message with a single
		 * OK button; otherwise it shows the formatted remaining time with Yes and No.
		 */
		public void updateMessage(){
			if (isVisible()){
				messageArea.setText(remainSeconds == 0? timeoutFinalMsg : MessageFormat.format(timeoutMsg, getRemainTimeString()));
				yesButton.setVisible(remainSeconds > 0);
				noButton.setText(remainSeconds == 0? okText : noText);
			}
		}
		
		public void alwaysUpdateMessage(){
			messageArea.setText(remainSeconds == 0? timeoutFinalMsg : MessageFormat.format(timeoutMsg, getRemainTimeString()));
			yesButton.setVisible(remainSeconds > 0);
			noButton.setText(remainSeconds == 0? okText : noText);
		}
		
		/**
		 * The text is filled in before showing, because updateMessage skips a hidden dialog.
		 */
		public void showDialog(){
			alwaysUpdateMessage();
			this.setVisible(true);
		}
		
		@Override
		public void actionPerformed(ActionEvent event) {
			// Yes refills the count to the full timeout and hides the dialog. No, or OK after
			// expiry, only hides it.
			if (event.getSource() == yesButton){
				updateRemainSeconds(UpdateOption.Extend);
				setVisible(false);
			}	
			
			if (event.getSource() == noButton){
				setVisible(false);
			}
		}
	}

}
