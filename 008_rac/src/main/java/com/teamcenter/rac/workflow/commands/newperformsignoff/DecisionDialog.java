/*
 * Shows a dialog where the current user records a decision (approve, reject or no decision) and
 * comments on one workflow signoff of a task, plus a password for secure tasks. The caller
 * constructs it and then calls constructDialog, which builds the UI once through initializeDialog.
 * updateDecisionDialog then loads the labels, comments, selection and editability from the signoff
 * and the task state. OK hands the decision, comments and password to PerformTaskUtil, and
 * endOperation closes the dialog on success or re-enables OK. Session change events queue
 * ResetDecisionPanelOperation to refresh the panel, and MyMessageBox offers to switch the
 * session's group/role when the signoff is not the user's to perform.
 */
package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCCRDecision;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.adhoc.SignoffTree;
import com.teamcenter.rac.workflow.commands.digitalsign.PerformTaskUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Dialog to show the decision to be taken.
 */
public class DecisionDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, SessionChangedListener
{

	/**
	 * Comment editor; its FilterDocument caps the text at TASK_COMMENT_SIZE using the server
	 * encoding.
	 */
	protected iTextArea textArea1;

	protected TCComponentTask psTask;

	protected TCComponentSignoff signoffObj;

	protected JRadioButton rbApprove;

	protected JRadioButton rbReject;

	protected JRadioButton rbNoDecision;

	protected Registry registry;

	/**
	 * Set by the radio button item listeners and by updateDecisionDialog; getDecision passes it to
	 * PerformTaskUtil on commit.
	 */
	protected TCCRDecision decision = null;

	protected JLabel lblIcon;

	protected JButton okB, cancelB;

	/**
	 * Holds the comments last read from the signoff in updateDecisionDialog.
	 */
	protected String commentsString = " ";

	protected TCSession session;

	/**
	 * Guards attachListeners/detachListeners so each of them adds or removes the session listener
	 * at most once in a row.
	 */
	protected boolean listenerAttached;

	protected Window m_window;

	/**
	 * Stays null until initializeDialog runs, so constructDialog and updateDecisionDialog use it
	 * as the marker that the UI exists.
	 */
	protected JPanel masterPanel;

	protected JPanel basePanel;

	protected JPanel leftPanel;

	protected JPanel rightPanel;

	protected JPanel decisionP;

	protected JPanel buttonPanel;

	protected JLabel userPassword;

	protected JPasswordField passwordTextField;

	/**
	 * Non-null only while a commit started by commitDecision is pending; endOperation reads it and
	 * then clears it.
	 */
	PerformTaskUtil performTask = null;

	/**
	 * Read from the task in initializeDialog; the password label and field exist only when it is
	 * true, and setEditable and commitDecision touch the field only then.
	 */
	protected boolean is_secure_task = false;
	protected ButtonGroup radioGroup;
	/**
	 * Signoff property name that isMineToPerform reads and constructDialog clears from the cache.
	 */
	public static final String PROP_IS_MINE_TO_PERFORM = "is_mine_to_perform";

	private static final String DECISIONDLGTITLE_MSG_REG_KEY = "decisionDialog.TITLE";
	private static final String DECISION_REG_KEY = "decision";
	private static final String COMMENTS_REG_KEY = "comments";
	private static final String OK_REG_KEY = "ok";
	private static final String OKMNEMONIC_REG_KEY = "ok.MNEMONIC";
	private static final String CANCEL_REG_KEY = "Cancel";
	private static final String CANCELMNEMONIC_REG_KEY = "cancel.MNEMONIC";
	private static final String CLOSE_REG_KEY = "Close";
	private static final String CLOSEMNEMONIC_REG_KEY = "close.MNEMONIC";
	private static final String ACKNOWLEDGED_REG_KEY = "acknowledged";
	private static final String NOTACKNOWLEDGED_REG_KEY = "notacknowledged";
	private static final String CHGSETTINGDLG_REG_KEY = "changeSettingDialog.TITLE";
	private static final String INFOICON_REG_KEY = "information.ICON";
	private static final String YES_REG_KEY = "yes";
	private static final String YESMNEMONIC_REG_KEY = "yes.MNEMONIC";
	private static final String NO_REG_KEY = "no";
	private static final String NOMNEMONIC_REG_KEY = "no.MNEMONIC";
	private static final String CHGSETMSG_REG_KEY = "changeSettingMsg";
	private static final String PASSWORD_REG_KEY = "passwordLabel";
	private static final String USER_DELEGATE_KEY = "userDelegateMessage";
	/**
	 * Static, so all instances share these icons; each initializeDialog call reloads them from the
	 * registry.
	 */
	static ImageIcon approveIcon, rejectIcon, noDecisionIcon;
	static Border border1 = BorderFactory.createBevelBorder(1);
	static Border border2 = BorderFactory.createBevelBorder(0);
	
	/**
         * task comment size
         */
        public static final int TASK_COMMENT_SIZE = 4000;

	/**
	 * Constructor
	 *
	 * @param frame
	 *            Dialog Frame
	 * @param task
	 *            Task
	 * @param signoffComp
	 *            TCComponentSignoff
	 */
	public DecisionDialog(Dialog frame, TCComponentTask task, TCComponentSignoff signoffComp)
	{
		// Non-modal, so the parent window stays usable while the dialog is open.
		super(frame, false);
		psTask = task;
		session = psTask.getSession();
		signoffObj = signoffComp;
		m_window = frame;
		registry = Registry.getRegistry(this);
		setTitle(registry.getString(DECISIONDLGTITLE_MSG_REG_KEY));
		// Lets session changes trigger sessionChanged, which queues a refresh of the panel.
		session.addSessionChangeListener(this);
	}

	/**
	 * Constructor
	 *
	 * @param frame
	 *            AIFDesktop Frame
	 * @param task
	 *            Task
	 * @param signoffComp
	 *            TCComponentSignoff
	 */
	public DecisionDialog(AIFDesktop frame, TCComponentTask task, TCComponentSignoff signoffComp)
	{
		// Same setup as the Dialog-parent constructor, with an AIFDesktop as parent window.
		super(frame, false);
		psTask = task;
		session = psTask.getSession();
		signoffObj = signoffComp;
		m_window = frame;
		registry = Registry.getRegistry(this);

		setTitle(registry.getString(DECISIONDLGTITLE_MSG_REG_KEY));
		session.addSessionChangeListener(this);
	}

	/**
	 * Lazy construction of UI
	 */
	public void constructDialog()
	{
		// Builds the UI only on the first call; later calls do nothing.
		if (this.masterPanel == null)
		{
			initializeDialog();
			// Hides the freshly built panel while a group/role prompt may be shown, so stale
			// editability is not seen.
			this.masterPanel.setVisible(false);
			// Prompts only for an accessible signoff that is not the user's to perform and for
			// which the user is not the active surrogate.
			if ((this.signoffObj != null) && SignoffTree.isAccessableSignoff(this.signoffObj)
					&& !isMineToPerform(this.signoffObj) && !isActiveSurrogate())
			{
				MyMessageBox objTemp = new MyMessageBox(this.m_window, this.signoffObj);
				// isUserMemberOfGroupRole is false when getMessage found no group membership of
				// the user that matches the signoff's group/role, so there is nothing to offer
				// switching to.
				if (objTemp.isUserMemberOfGroupRole())
				{ // print change msg only when the user is member of the
					// group/role of the signoff.
					objTemp.setVisible(true);
				}
				else
				{
					String msg = registry.getString(USER_DELEGATE_KEY + ".MESSAGE");
					String title = registry.getString(USER_DELEGATE_KEY + ".TITLE");
					MessageBox userDelgMBox = new MessageBox(msg, title, MessageBox.INFORMATION);
					userDelgMBox.setModal(true);
					userDelgMBox.setVisible(true);
				}

				// Drops the cached ownership flag, since the user may just have changed group/role
				// through the Yes button.
				this.signoffObj.clearCache(PROP_IS_MINE_TO_PERFORM);
				// Passes true because masterPanel is hidden here, and the visibility check in
				// updateDecisionDialog would otherwise skip the refresh.
				updateDecisionDialog(true);
			}

			this.masterPanel.setVisible(true);
		}
	}

	/**
	 * create the dialog
	 */
	public void initializeDialog()
	{
		// Icons shown in lblIcon for each decision; the no-decision icon is the starting image.
		approveIcon = this.registry.getImageIcon("approve.ICON");
		rejectIcon = this.registry.getImageIcon("reject.ICON");
		noDecisionIcon = this.registry.getImageIcon("noDecision.ICON");
		lblIcon = new JLabel(noDecisionIcon, SwingConstants.CENTER);

		// add the approve, reject, no decision radio buttons
		decisionP = new JPanel(new VerticalLayout(5, 0, 5, 5, 5));
		decisionP.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString(DECISION_REG_KEY)));

		radioGroup = new ButtonGroup();

		try
		{
			// The button label is the signoff's own approve decision name, not a fixed registry
			// string.
			rbApprove = new JRadioButton(signoffObj.getApproveDecision().toString());
		}
		catch (TCException e)
		{
		}
		// The listener runs on both selection and deselection without checking the state change;
		// in a ButtonGroup the old button is deselected before the new one reports, so the newly
		// selected button's icon and decision are the ones that remain.
		rbApprove.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				lblIcon.setIcon(approveIcon);
				try
				{
					decision = signoffObj.getApproveDecision();
				}
				catch (TCException tce)
				{
				}
			}
		});

		// Reject is offered only when the parent task is not of type EPMAcknowledgeTask.
		if (!isAcknowledgeTask(psTask))
		{
			try
			{
				rbReject = new JRadioButton(signoffObj.getRejectDecision().toString());
			}
			catch (TCException e)
			{
			}
			rbReject.addItemListener(new java.awt.event.ItemListener()
			{

				public void itemStateChanged(ItemEvent e)
				{
					lblIcon.setIcon(rejectIcon);
					try
					{
						decision = signoffObj.getRejectDecision();
					}
					catch (TCException tce)
					{
					}
				}
			});
		}
		try
		{
			rbNoDecision = new JRadioButton(signoffObj.getNoDecision().toString());
		}
		catch (TCException e)
		{
		}
		rbNoDecision.addItemListener(new java.awt.event.ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				lblIcon.setIcon(noDecisionIcon);
				try
				{
					decision = signoffObj.getNoDecision();
				}
				catch (TCException tce)
				{
				}
			}
		});

		// The group makes the three choices mutually exclusive.
		radioGroup.add(rbApprove);
		radioGroup.add(rbReject);
		radioGroup.add(rbNoDecision);

		decisionP.add("top.bind.left.center", rbApprove);
		if (!isAcknowledgeTask(psTask))
			decisionP.add("top.bind.left.center", rbReject);
		decisionP.add("top.bind.left.center", rbNoDecision);

		JLabel textAreaLabel = new JLabel(registry.getString(COMMENTS_REG_KEY));
		JScrollPane textAreaScroll = new JScrollPane();
		textAreaScroll.setBorder(border1);
		// The server encoding name is handed to FilterDocument together with the size limit.
		String strEncoding = TCSession.getServerEncodingName(session);
		FilterDocument document = new FilterDocument(TASK_COMMENT_SIZE, strEncoding);
		// Starts empty, 3 rows by 40 columns; updateDecisionDialog fills in the signoff's
		// comments.
		textArea1 = new iTextArea(document, "", 3, 40);
		textArea1.setRequired(false);
		textArea1.setLineWrap(true);
		textArea1.setWrapStyleWord(true);// only word wrap happen at the end of
											// line not the mid word.
		textAreaScroll.getViewport().add(textArea1);

		try
		{
			// Secure tasks need the user's password with the decision, so the password row is
			// created only for them.
			is_secure_task = psTask.isSecureTask();
			if (is_secure_task == true)
			{
				userPassword = new JLabel(registry.getString(PASSWORD_REG_KEY));

				// Subclass that paints the required-field marker over the normal field drawing.
				passwordTextField = new JPasswordField(20)
				{
					public void paint(Graphics g)
					{
						super.paint(g);
						Painter.paintIsRequired(this, g);
					}
				};
			}
		}
		catch (TCException twe)
		{
		}

		okB = new JButton(registry.getString(OK_REG_KEY));
		// The mnemonic is the first character of the registry string.
		okB.setMnemonic(registry.getString(OKMNEMONIC_REG_KEY).charAt(0));
		okB.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent actionevent)
			{
				// OK is disabled right after the commit starts so the decision cannot be sent
				// twice; endOperation re-enables it if the operation returns a result.
				commitDecision();
				okB.setEnabled(false);
			}
		});

		okB.setEnabled(true);
		okB.setVisible(true);

		cancelB = new JButton(registry.getString(CANCEL_REG_KEY));
		cancelB.setMnemonic(registry.getString(CANCELMNEMONIC_REG_KEY).charAt(0));
		// Cancel only disposes the dialog and sends nothing.
		cancelB.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
		cancelB.setEnabled(true);
		cancelB.setVisible(true);

		buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add("left", okB);
		buttonPanel.add("right", cancelB);

		leftPanel = new JPanel(new VerticalLayout());
		leftPanel.add("center.nobind.right.bottom", decisionP);

		// PropertyLayout constraints start with row.column, so comments sit in row 1 and the
		// optional password in row 2.
		rightPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 5, 5));
		rightPanel.add("1.1.right.top.preferred.preferred", textAreaLabel);
		rightPanel.add("1.2.center.center.preferred.preferred", textAreaScroll);
		if (is_secure_task == true)
		{
			rightPanel.add("2.1.left.top.preferred.preferred", userPassword);
			rightPanel.add("2.2.center.center.preferred.preferred", passwordTextField);
		}

		basePanel = new JPanel(new HorizontalLayout(10, 10, 10, 10, 10));
		basePanel.setBorder(border2);
		basePanel.add("left.nobind.left.top", leftPanel);
		basePanel.add("unbound.bind.left.top", rightPanel);

		// Vertical stack: decision icon, separator, decision and comment panels, separator,
		// buttons.
		masterPanel = new JPanel(new VerticalLayout());
		masterPanel.add("top.nobind.left", lblIcon);
		masterPanel.add("top.bind.center.center", new Separator());
		masterPanel.add("center.bind.center.center", basePanel);
		masterPanel.add("botttom.bind.center.center", new Separator());
		masterPanel.add("botttom.bind.center.center", buttonPanel);
		masterPanel.revalidate();

		getContentPane().add(masterPanel);

		// The new masterPanel is visible by default, so this first refresh passes the visibility
		// check and fills in the signoff data.
		updateDecisionDialog(false);
		pack();
		centerToScreen();
	}

	/**
	 * Returns the parent window of the current active window
	 */
	public Window getParentWindow()
	{
		// Returns the window given to the constructor, not the current active window.
		return m_window;
	}

	/**
	 * To set the decision panel as editable or non editable
	 *
	 * @param value
	 *            boolean
	 */
	public void setEditable(boolean value)
	{
		// rbReject exists only for non-acknowledge tasks and the password field only for secure
		// tasks, so both are guarded.
		rbApprove.setEnabled(value);
		rbNoDecision.setEnabled(value);
		if (!isAcknowledgeTask(psTask))
		{
			rbReject.setEnabled(value);
		}
		textArea1.setEnabled(value);
		okB.setEnabled(value);
		if (is_secure_task == true)
		{
			passwordTextField.setEnabled(value);
		}
	}

	/**
	 * No-op callback; commitDecision calls it before starting the perform operation.
	 */
	public void startOperation(String s)
	{
	}

	/**
	 * Disposes the dialog if the perform operation succeeded, otherwise re-enables the OK button
	 */
	public void endOperation()
	{
		// Does nothing unless a commit from this dialog is pending.
		if (performTask != null)
		{
			AbstractAIFOperation aifoperation = performTask.getOperation();
			// A null operation result counts as success and closes the dialog; any result keeps it
			// open and makes OK usable again.
			if (aifoperation.getOperationResult() == null)
			{
				disposeDialog();
			}
			else
			{
				okB.setEnabled(true);
			}

			// Stops listening to the finished operation and clears the handle, so the next commit
			// starts from a clean state.
			aifoperation.removeOperationListener(this);
			performTask = null;
		}
	}

	/**
	 * Returns the decision
	 */
	public TCCRDecision getDecision()
	{
		return decision;
	}

	/**
	 * Returns the comments from the text area
	 */
	public String getComments()
	{
		return textArea1.getText();
	}

	/**
	 * Returns the password entered by the user
	 */
	public String getPassword()
	{
		// Converts the password field's char array to a String for PerformTaskUtil.
		return String.valueOf(passwordTextField.getPassword());
	}

	/**
	 * Commits the decision, comments and ends the task
	 */
	public void commitDecision()
	{
		// Without a signoff nothing is submitted.
		startOperation("");
		if (signoffObj != null)
		{
			String passwd = null;
			if (is_secure_task == true)
			{
				passwd = getPassword();
				// The field is emptied as soon as the password has been read.
				passwordTextField.setText("");
			}
			// Packs the current decision, comment text and password into a perform operation;
			// endOperation later removes this dialog from that operation's listeners.
			performTask = new PerformTaskUtil(this, psTask, signoffObj, getDecision(), getComments(), passwd, this);

			performTask.executeOperation();
		}
	}

	/**
	 * update the fields in the decision panel
	 *
	 * @param updateDecisionsPanel
	 *            update even if the panel is not visible
	 */
	protected void updateDecisionDialog(boolean updateDecisionsPanel)
	{
		// Nothing to refresh before the UI exists or without a task and signoff.
		if (psTask == null || signoffObj == null || this.masterPanel == null)
			return;
		
		// A hidden panel is refreshed only when the caller forces it with true.
		if( !(this.masterPanel.isVisible() || updateDecisionsPanel) )
			return;

		boolean isAcknowledge = isAcknowledgeTask(psTask);
		boolean isMine = false;

		try
		{
			// Decision names are reloaded from the signoff on each refresh.
			rbApprove.setText(signoffObj.getApproveDecision().toString());
		}
		catch (TCException e)
		{
		}

		try
		{
			rbNoDecision.setText(signoffObj.getNoDecision().toString());
		}
		catch (TCException e)
		{
		}

		if (!isAcknowledge)
			rbReject.setVisible(true);
		// Revalidates the radio panel because the label texts may have changed length.
		rbApprove.getParent().validate();
		rbApprove.getParent().repaint();

		try
		{
			commentsString = signoffObj.getComments();
			textArea1.setText(commentsString);
			this.decision = signoffObj.getDecision();
			// Chooses the button by comparing integer decision values, e.g. a stored value equal
			// to the approve value selects Approve; acknowledge tasks never select Reject, and any
			// value that is neither falls back to No Decision. Selecting a button also fires its
			// item listener, which resets the icon and decision.
			if (this.decision.getIntValue() == signoffObj.getApproveDecision().getIntValue())
				rbApprove.setSelected(true);
			else if (!isAcknowledge && (this.decision.getIntValue() == signoffObj.getRejectDecision().getIntValue()))
				rbReject.setSelected(true);
			else
				rbNoDecision.setSelected(true);

			TCTaskState ts = psTask.getState();

			// Ownership is queried only for accessible signoffs; otherwise isMine stays false
			// unless the surrogate check below sets it.
			if (SignoffTree.isAccessableSignoff(signoffObj))
			{
				isMine = isMineToPerform(signoffObj);
			}

			/**
			 * Possibility that the isMine returns false but the current user can be an active surrogate of the signoff.
			 * Need to check if the decision dialog is editable
			 */

			if (!isMine && isActiveSurrogate())
			{
				isMine = true;
			}

			// Input is editable only for the user's own signoff on a STARTED task; otherwise all
			// input is disabled and the Cancel button becomes Close.
			if (isMine && ts == TCTaskState.STARTED)
			{
				setEditable(true);
				cancelB.setText(this.registry.getString(CANCEL_REG_KEY));
				cancelB.setMnemonic(this.registry.getString(CANCELMNEMONIC_REG_KEY).charAt(0));
			}
			else
			{
				setEditable(false);
				cancelB.setText(this.registry.getString(CLOSE_REG_KEY));
				cancelB.setMnemonic(this.registry.getString(CLOSEMNEMONIC_REG_KEY).charAt(0));
			}
			this.validate();
			this.repaint();
		}
		catch (TCException tcToSS)
		{
			// Any server error during the refresh is logged under PERFORMSIGNOFFUI and shown to
			// the user.
			Debug.printStackTrace("PERFORMSIGNOFFUI", tcToSS);
			MessageBox.post(tcToSS);
		}

	}

	/**
	 * Returns if the user can perform signoff
	 */
	public static boolean isMineToPerform(TCComponentSignoff signoff)
	{
		// Starts as true, so a missing property or any exception reports the signoff as the user's
		// to perform.
		boolean isMine = true;
		try
		{
			// Clears the cached value first so the property is read again instead of from the
			// cache.
			signoff.clearCache(PROP_IS_MINE_TO_PERFORM);
			TCProperty isMineProp = signoff.getTCProperty(PROP_IS_MINE_TO_PERFORM);
			if (isMineProp != null)
				isMine = isMineProp.getLogicalValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isMine;
	}

	/**
	 * Handles dialog close event by detaching the listener
	 */
	public void closeSignaled()
	{
		// On close, the session listener is removed through detachListeners.
		detachListeners();
	}

	/**
	 * Attach the session change listener
	 */
	protected void attachListeners()
	{
		if (!listenerAttached)
		{
			session.addSessionChangeListener(this);
			listenerAttached = true;
		}
	}

	/**
	 * Detach the session change listener
	 */
	protected void detachListeners()
	{
		if (listenerAttached)
		{
			session.removeSessionChangeListener(this);
			listenerAttached = false;
		}
	}

	/*
	 * @param task Task
	 * @return true if task is acknowledge task else false
	 */

	private boolean isAcknowledgeTask(TCComponentTask task)
	{
		// Returns false for a null task or on any exception; only the type of the task's parent is
		// checked.
		boolean isAcknowledge = false;
		try
		{
			if (task != null)
			{
				TCComponentTask processComp = task.getParent();
				isAcknowledge = processComp.getTaskType().equals("EPMAcknowledgeTask");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isAcknowledge;
	}

	/**
	 * Checks if the current user is an active surrogate.
	 * 
	 * @return true if the current user is an active surrogate.
	 */
	public boolean isActiveSurrogate()
	{
		// True only when the signoff's active surrogate group member belongs to the session user;
		// a null signoff, no surrogate or an exception gives false.
		boolean isActiveSurrogate = false;
		try
		{
			if (signoffObj != null)
			{
				TCComponentGroupMember actSrgtGpMember = signoffObj.getActiveSurrogate();
				TCComponentUser sessionUser = session.getUser();
				if (actSrgtGpMember != null && actSrgtGpMember.getUser() == sessionUser)
				{
					isActiveSurrogate = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isActiveSurrogate;
	}

	/**
	 * Listener method to call the update decision dialog method if required.
	 *
	 * @param e
	 *            session changed event
	 */
	synchronized public void sessionChanged(SessionChangedEvent e)
	{
		// The refresh is queued on the session rather than run inside the event callback.
		ResetDecisionPanelOperation objRefreshDecisionOp = new ResetDecisionPanelOperation();
		session.queueOperation(objRefreshDecisionOp);
	}

	/**
	 * This is operation to refresh the DecisionPanel data on queueing.
	 *
	 */
	public class ResetDecisionPanelOperation extends AbstractAIFOperation
	{

		/**
		 * Runs the operation
		 */
		public void executeOperation()
		{
			// Passes false, so a queued refresh updates the panel only while it is visible.
			updateDecisionDialog(false);
		}
	}

	/**
	 * Dialog to fire user/group/role change event
	 */
	private class MyMessageBox extends AbstractAIFDialog implements InterfaceAIFOperationListener
	{
		/**
		 * Group and role set by getMessage when one of the user's memberships matches the signoff;
		 * the Yes button switches the session to them.
		 */
		TCComponentGroup changedGrp;

		TCComponentRole changedRole;

		Registry appReg;

		TCComponentSignoff signoff;

		/**
		 * Starts true and is set to false in initialize when getMessage found no match.
		 */
		boolean userMemberOfGroupRole = true;

		private MyMessageBox(Window parentWindow, TCComponentSignoff signoff)
		{
			// Modal, so constructDialog waits for the user's answer before refreshing the decision
			// panel.
			super(true);
			session = signoff.getSession();
			this.signoff = signoff;
			m_window = parentWindow;
			appReg = Registry.getRegistry(this);
			// The title comes from the outer dialog's registry, while buttons and icon use appReg.
			setTitle(registry.getString(CHGSETTINGDLG_REG_KEY));
			changedGrp = null;
			changedRole = null;
			initialize();
		}

		/**
		 * constructs the dialog
		 */
		private void initialize()
		{
			JLabel infoIcon = null;
			JButton yesButton = null;
			JButton noButton = null;
			JPanel messagePanel = null;
			JPanel buttonPanel = new JPanel(new ButtonLayout());
			messagePanel = new JPanel(new HorizontalLayout(10, 10, 10, 5, 5));
			infoIcon = new JLabel();
			infoIcon.setIcon(appReg.getImageIcon(INFOICON_REG_KEY));
			String mnemonicString = null;
			yesButton = new JButton(appReg.getString(YES_REG_KEY));
			// The mnemonic is optional; a null registry default leaves the button without one.
			if ((mnemonicString = appReg.getString(YESMNEMONIC_REG_KEY, null)) != null)
				yesButton.setMnemonic(mnemonicString.charAt(0));
			yesButton.addActionListener(new java.awt.event.ActionListener()
			{

				public void actionPerformed(ActionEvent actionevent)
				{
					// Switches only when a match was found and the matched group or role differs
					// from the session's current one; the dialog closes either way.
					if (changedGrp != null && changedRole != null)
					{
						try
						{
							if (changedGrp != session.getGroup() || changedRole != session.getRole())
								session.setCurrentGroupMember(changedGrp, changedRole);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					disposeDialog();
				}
			});
			yesButton.setEnabled(true);
			yesButton.setVisible(true);

			mnemonicString = null;
			noButton = new JButton(appReg.getString(NO_REG_KEY));
			if ((mnemonicString = appReg.getString(NOMNEMONIC_REG_KEY, null)) != null)
				noButton.setMnemonic(mnemonicString.charAt(0));
			noButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
			noButton.setEnabled(true);
			noButton.setVisible(true);

			buttonPanel.add("left", yesButton);
			buttonPanel.add("right", noButton);

			// Must run before the check below, because it is getMessage that sets changedGrp and
			// changedRole.
			String messageString = getMessage();
			MLabel messageLabel = new MLabel(messageString);

			if ((changedGrp == null) && (changedRole == null))
				userMemberOfGroupRole = false;

			messageLabel.setTextAlignment(0);
			messagePanel.add("left.bind.center.center", infoIcon);
			messagePanel.add("unbound.bind.left.center", messageLabel);
			Container contentPane = getContentPane();

			contentPane.setLayout(new VerticalLayout(2, 5, 5, 2, 2));
			contentPane.add("top.bind.center.center", messagePanel);
			contentPane.add("bottom.bind.center.center", buttonPanel);
			pack();
			centerToScreen();
			yesButton.requestFocus();
		}

		/**
		 * Sets up the message to be displayed
		 */
		private String getMessage()
		{
			String message = "";
			try
			{
				TCComponent signoffGroupMember = signoff.getMember();
				TCComponentUser associatedUser = session.getUser();
				TCComponentGroup signoffGrp = null;
				TCComponentRole signoffRole = null;
				TCComponentGroupMember assocUserGroupmember[] = null;
				int matched = 0;

				if (signoffGroupMember instanceof TCComponentGroupMember)
				{
					signoffGrp = ((TCComponentGroupMember) signoffGroupMember).getGroup();
					signoffRole = ((TCComponentGroupMember) signoffGroupMember).getRole();
				}
				else if (signoffGroupMember instanceof TCComponentResourcePool)
				{
					signoffGrp = ((TCComponentResourcePool) signoffGroupMember).getGroup();
					signoffRole = ((TCComponentResourcePool) signoffGroupMember).getRole();
				}

				String signoffGroupRole = (signoffGrp == null ? "*" : signoffGrp.toString()) + "/"
						+ (signoffRole == null ? "*" : signoffRole.toString());
				assocUserGroupmember = associatedUser.getGroupMembers();

				if (assocUserGroupmember != null)
				{
					int n_grp_members = assocUserGroupmember.length;
					TCComponentGroup associatedGroup = null;
					TCComponentRole associatedRole = null;
					// Stops at the first membership that matches; when both group and role are set
					// both must match, when only one is set only that one must match, and when
					// neither is set nothing matches.
					for (int i = 0; matched == 0 && i < n_grp_members; i++)
					{
						associatedGroup = assocUserGroupmember[i].getGroup();
						associatedRole = assocUserGroupmember[i].getRole();
						if ((signoffGrp != null) && (signoffRole != null))
						{
							if (signoffGrp.equals(associatedGroup) && signoffRole.equals(associatedRole))
							{
								changedGrp = associatedGroup;
								// The signoff role equals the associated role here, so either one
								// gives the same value.
								changedRole = signoffRole;
								matched = 1;
								break;
							}
						}
						else if ((signoffGrp != null) && (signoffRole == null))
						{
							if (signoffGrp.equals(associatedGroup))
							{
								changedGrp = associatedGroup;
								changedRole = associatedRole;
								matched = 1;
								break;
							}
						}
						else if ((signoffGrp == null) && (signoffRole != null))
						{
							if (signoffRole.equals(associatedRole))
							{
								changedGrp = associatedGroup;
								changedRole = associatedRole;
								matched = 1;
								break;
							}
						}
					}
				}
				// With no match the message stays empty and changedGrp/changedRole stay null.
				if (matched != 0)
				{
					String assocGrpRole = (changedGrp == null ? "*" : changedGrp.toString()) + "/"
							+ (changedRole == null ? "*" : changedRole.toString());
					String currGroupRole = session.getGroup().toString() + "/" + session.getRole().toString();
					// The format arguments are {0} the current session group/role, {1} the signoff
					// group/role and {2} the matched membership.
					Object msgParams[] = new Object[]
						{ currGroupRole, signoffGroupRole, assocGrpRole };
					message = MessageFormat.format(registry.getString(CHGSETMSG_REG_KEY), msgParams);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return message;
		}

		/**
		 * Read by constructDialog to choose between this prompt and the delegation notice.
		 */
		public boolean isUserMemberOfGroupRole()
		{
			return userMemberOfGroupRole;
		}

		/**
		 * Empty listener callbacks; this dialog starts no operations of its own.
		 */
		public void startOperation(String s)
		{
		}

		public void endOperation()
		{

		}
	}
}
