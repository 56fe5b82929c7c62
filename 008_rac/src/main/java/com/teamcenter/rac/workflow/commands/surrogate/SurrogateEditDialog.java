/*
 * A modal dialog for viewing and editing the surrogate users of a principal user, which is the
 * session user unless an administrator picks another user in the admin panel. Surrogates are kept
 * in four parallel lists in the same order: the JList model, m_surrogateUsers, m_startDates and
 * m_endDates. A list selection fills the right-hand panel through updateSurrogateUserPanel. The
 * Add, Modify and Remove buttons validate their input on the event thread, then queue an
 * AbstractAIFOperation on the session. Each operation disables every button, calls the server,
 * updates the local lists only on success or on error 17029, and then re-enables the buttons to
 * match the current selection.
 */
package com.teamcenter.rac.workflow.commands.surrogate;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.OrgComboPanel;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.administration.AuthorizationService;
import com.teamcenter.services.rac.administration._2007_06.Authorization;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurrogateEditDialog extends AbstractAIFDialog implements
		InterfaceAIFOperationListener {
	private static final String COMMAND_TITLE_REG_KEY = "command.TITLE";
	private static final String ADD_BUTTON_REG_KEY = "add.BUTTON";
	private static final String CLOSE_BUTTON_REG_KEY = "close.BUTTON";
	private static final String REMOVE_BUTTON_REG_KEY = "remove.BUTTON";
	private static final String RESET_BUTTON_REG_KEY = "reset.BUTTON";
	private static final String MODIFY_BUTTON_REG_KEY = "modify.BUTTON";
	private static final String FROM_DATE_REG_KEY = "from.LABEL";
	private static final String TO_DATE_REG_KEY = "to.LABEL";
	private static final String ADMIN_TITLE_REG_KEY = "admin.TITLE";
	private static final String USERS_TITLE_REG_KEY = "users.TITLE";
	private static final String CUR_SUR_USERS_REG_KEY = "surusers.TITLE";
	private static final String DATE_TITLE_REG_KEY = "date.TITLE";
	/**
	 * Owner used for every MessageBox this dialog posts; the second constructor takes it from the
	 * active desktop.
	 */
	protected Frame parent = null;

	/**
	 * Panel for choosing whose surrogates are edited; it is added to the content pane only for DBA
	 * or group-admin users.
	 */
	protected UserSelectionPanel comboAdminPanel = null;
	/**
	 * Panel for choosing a user to add as a surrogate; it is locked while a list row is selected.
	 */
	protected SurrogateDataPanel comboUserPanel = null;
	protected TCSession session = null;
	private TCComponentUser user = null;
	private Registry reg = null;
	/**
	 * User whose surrogate list is shown and changed; every server call in this dialog goes
	 * through it, not through the session user directly.
	 */
	private TCComponentUser m_principalUser = null;
	private JList m_dataList = null;
	private DefaultListModel m_userListModel = null;
	/**
	 * Holds the same users as m_userListModel at the same indexes, so a list selection index also
	 * indexes m_startDates and m_endDates.
	 */
	private Vector m_surrogateUsers = null;
	private Vector m_startDates = null;
	private Vector m_endDates = null;

	/**
	 * Dates of the selected row at selection time; Reset restores the date fields to these.
	 */
	private Date m_startDate0 = null;
	/**
	 * Captured once when the dialog is built and used as the earliest start date allowed for Add
	 * and for a changed Modify date.
	 */
	private Date m_currentDate = null;
	private Date m_endDate0 = null;
	private JButton addButton = null;
	private JButton removeButton = null;
	private JButton resetButton = null;
	private JButton closeButton = null;
	private JButton modifyButton = null;
	private DateComponent fromDate;
	private DateComponent toDate;

	public SurrogateEditDialog(TCSession session, Frame dialog) {
		super(dialog, true);

		this.session = session;
		this.parent = dialog;
		initializeDialog();
	}

	public SurrogateEditDialog(TCSession session) {
		super(true);

		this.session = session;
		this.parent = AIFUtility.getActiveDesktop();
		initializeDialog();
	}

	/**
	 * Sizes and centres the dialog, then shows it; initializeDialog must already have run, as both
	 * constructors ensure.
	 */
	public void run() {
		pack();
		validate();
		centerToScreen(1.25D, 1.0D);
		setVisible(true);
	}

	/**
	 * Stores the surrogates on the server through setSurrogates on orgUser, then appends element 0
	 * to each local list; nothing happens for a null or empty array.
	 */
	private void addSurrogateUser(final TCComponentUser orgUser,
			final TCComponentUser[] surrogateUsers, final Date[] startDates,
			final Date[] endDates) {
		if ((surrogateUsers == null) || (surrogateUsers.length == 0)) {
			return;
		}

		// The operation title names only the first surrogate, since the Add button always passes
		// exactly one.
		AbstractAIFOperation operation = new AbstractAIFOperation(
				this.reg.getString("adding") + "  " + surrogateUsers[0]
						+ this.reg.getString("asSurrogate.MSG")) {
			@Override
			public void executeOperation() throws Exception {
				// Buttons stay disabled while the server call runs, so a second Add, Modify or
				// Remove cannot start against lists that are about to change.
				disableAllButtons();

				try {
					orgUser.setSurrogates(surrogateUsers, startDates, endDates);

					// Only element 0 is appended locally, which matches the single-element arrays
					// the Add button builds. The local lists change only when setSurrogates
					// returns without throwing or reports that only the notification mail failed.
					SurrogateEditDialog.this.m_surrogateUsers
							.add(surrogateUsers[0]);
					SurrogateEditDialog.this.m_startDates.add(startDates[0]);
					SurrogateEditDialog.this.m_endDates.add(endDates[0]);
					SurrogateEditDialog.this.m_userListModel
							.addElement(surrogateUsers[0]);
					SurrogateEditDialog.this.m_dataList.repaint();
					SurrogateEditDialog.this.m_dataList.clearSelection();
				} catch (TCException localTCException) {
					// 17029: the change was stored but the notification mail failed
					if (localTCException.getErrorCode() == 17029) {
						SurrogateEditDialog.this.m_surrogateUsers
								.add(surrogateUsers[0]);
						SurrogateEditDialog.this.m_startDates.add(startDates[0]);
						SurrogateEditDialog.this.m_endDates.add(endDates[0]);
						SurrogateEditDialog.this.m_userListModel
								.addElement(surrogateUsers[0]);
						MessageBox.post(
								SurrogateEditDialog.this.parent,
								SurrogateEditDialog.this.reg
										.getString("failedToAddSurrogate.MSG")
										+ " "
										+ surrogateUsers[0].toString(),
								localTCException.toString()
										+ "."
										+ " "
										+ SurrogateEditDialog.this.reg
												.getString("checkMailServer.MSG"),
								SurrogateEditDialog.this.reg
										.getString("failedToAddSurrogate.TITLE"),
								1);
					} else {
						MessageBox.post(
								SurrogateEditDialog.this.parent,
								SurrogateEditDialog.this.reg
										.getString("failedToAddSurrogate.MSG")
										+ " "
										+ surrogateUsers[0].toString(),
								localTCException.toString(),
								SurrogateEditDialog.this.reg
										.getString("failedToAddSurrogate.TITLE"),
								1);
					}
				}

				SurrogateEditDialog.this.enableButtons();
			}
		};
		// Queued rather than run directly, so this method returns before the surrogate is stored.
		this.session.queueOperation(operation);
	}

	/**
	 * Sends new dates for one existing surrogate to the server, then updates that surrogate's
	 * entries in m_startDates and m_endDates; a null surrogate does nothing.
	 */
	private void setSurrogateUserDates(final TCComponentUser orgUser,
			final TCComponentUser surrogateUser, final Date startDate,
			final Date endDate) {
		if (surrogateUser == null) {
			return;
		}

		AbstractAIFOperation operation = new AbstractAIFOperation(
				this.reg.getString("updating") + " " + surrogateUser + " ...") {
			public void executeOperation() throws Exception {
				SurrogateEditDialog.this.disableAllButtons();

				// On any failure the error is shown; unless it is error 17029, the local dates
				// keep their old values and the method returns early, re-enabling the buttons
				// first.
				try {
					orgUser.updateSurrogateDates(surrogateUser, startDate,
							endDate);
				} catch (Exception e) {
					MessageBox.post(
							SurrogateEditDialog.this.parent,
							SurrogateEditDialog.this.reg
									.getString("failedToUpdateSurrogate.MSG"),
							e.toString(),
							SurrogateEditDialog.this.reg
									.getString("failedToUpdateSurrogate.TITLE"),
							1);
					// 17029: the change was stored but the notification mail failed
					if (!(e instanceof TCException)
							|| ((TCException) e).getErrorCode() != 17029) {
						SurrogateEditDialog.this.enableButtons();
						return;
					}
				}

				// The row is looked up again here rather than passed in, because earlier queued
				// operations may have moved it; a surrogate no longer in the list leaves the dates
				// untouched.
				int indexOf = SurrogateEditDialog.this.m_surrogateUsers
						.indexOf(surrogateUser);

				if (indexOf >= 0) {
					SurrogateEditDialog.this.m_startDates.set(indexOf,
							startDate);
					SurrogateEditDialog.this.m_endDates.set(indexOf, endDate);
				}

				SurrogateEditDialog.this.enableButtons();
			}
		};
		this.session.queueOperation(operation);
	}

	private void removeSurrogateUser() {
		// The selected surrogate is captured here; the queued operation looks up its current row
		// when it runs, since earlier queued operations may have shifted the rows.
		final int iNdx = this.m_dataList.getSelectedIndex();

		// With no selection nothing is queued, but the date fields are still cleared below.
		if (iNdx > -1) {
			final TCComponentUser surrogateUser = (TCComponentUser) this.m_surrogateUsers
					.get(iNdx);
			AbstractAIFOperation operation = new AbstractAIFOperation(
					this.reg.getString("removing") + " " + surrogateUser
							+ " ...") {
				public void executeOperation() throws Exception {
					SurrogateEditDialog.this.disableAllButtons();
					TCComponentTask[] taskList;

					try {
						taskList = SurrogateEditDialog.this.m_principalUser
								.removeSurrogate(surrogateUser);

						// The server returns the tasks still held by the removed surrogate, and
						// these are passed to a separate dialog for handling before the row is
						// dropped.
						if ((taskList != null) && (taskList.length > 0)) {
							SurrogateEditDialog.this.processSurrogateUserTasks(
									surrogateUser, taskList);
						}

						// Reached only if removeSurrogate did not throw, so the local row
						// disappears only after the server accepted the removal.
						SurrogateEditDialog.this.removeLocalSurrogate(surrogateUser);
					} catch (TCException e) {
						// Error 17029 still removes the row locally, because the removal itself
						// was stored; any other error leaves the list unchanged.
						if (e.getErrorCode() == 17029) {
							SurrogateEditDialog.this.removeLocalSurrogate(surrogateUser);
							MessageBox
									.post(SurrogateEditDialog.this.parent,
											SurrogateEditDialog.this.reg
													.getString("failedToRemoveSurrogate.MSG")
													+ " "
													+ surrogateUser.toString(),
											e.toString()
													+ "."
													+ " "
													+ SurrogateEditDialog.this.reg
															.getString("checkMailServer.MSG"),
											SurrogateEditDialog.this.reg
													.getString("failedToRemoveSurrogate.TITLE"),
											1);
						} else {
							MessageBox
									.post(SurrogateEditDialog.this.parent,
											SurrogateEditDialog.this.reg
													.getString("failedToRemoveSurrogate.MSG")
													+ " "
													+ surrogateUser.toString(),
											e.toString(),
											SurrogateEditDialog.this.reg
													.getString("failedToRemoveSurrogate.TITLE"),
											1);
						}
					}

					SurrogateEditDialog.this.enableButtons();
				}
			};
			this.session.queueOperation(operation);
		}
		// These run right after queueing, not after the removal finishes, so the fields are empty
		// while the operation is still pending.
		this.fromDate.getDateViewModel().setDate((Date) null);
		this.toDate.getDateViewModel().setDate((Date) null);
	}

	/**
	 * Opens ProcessSurrogateTasksDialog on the tasks returned by removeSurrogate; the
	 * surrogateUser argument is not used.
	 */
	private void processSurrogateUserTasks(TCComponentUser surrogateUser,
			TCComponentTask[] taskList) {
		ProcessSurrogateTasksDialog dialog = new ProcessSurrogateTasksDialog(
				this.parent, this.session, taskList);

		dialog.run();
	}

	/**
	 * Removes the user's row from all four parallel lists at one index so they stay aligned; a
	 * user not in the list is ignored.
	 */
	private void removeLocalSurrogate(TCComponentUser surrogateUser) {
		int index = this.m_surrogateUsers.indexOf(surrogateUser);

		if (index > -1) {
			this.m_userListModel.remove(index);
			this.m_surrogateUsers.remove(index);
			this.m_startDates.remove(index);
			this.m_endDates.remove(index);
		}
	}

	/**
	 * Runs on every list selection change: with a row selected it loads that surrogate into the
	 * panels and locks the user combos, otherwise it clears the dates and unlocks adding.
	 */
	private void updateSurrogateUserPanel() {
		try {
			int selectedIndex = this.m_dataList.getSelectedIndex();

			if (selectedIndex > -1) {
				TCComponentUser selectedUser = (TCComponentUser) this.m_dataList
						.getSelectedValue();
				// Modify is enabled only when the selected user's status property reads exactly
				// "0"; any other value leaves only Remove usable.
				String string = selectedUser.getProperty("status");
				Vector userInfo = new Vector(selectedUser.getUserInformation());
				// Element 1 of the user information is taken as the user's group, and its default
				// role fills the role combo.
				TCComponentGroup group = (TCComponentGroup) userInfo.get(1);
				TCComponentRole role = group.getDefaultRole();

				if (string.equals("0"))
					this.modifyButton.setEnabled(true);
				else {
					this.modifyButton.setEnabled(false);
				}
				this.comboUserPanel.updateCombos(group, role, selectedUser,
						null, null, false);

				// Selection index i reads m_startDates.get(i) and m_endDates.get(i), which relies
				// on the parallel lists sharing one order.
				Date startDate = (Date) this.m_startDates.get(selectedIndex);
				Date endDate = (Date) this.m_endDates.get(selectedIndex);
				this.fromDate.getDateViewModel().setDate(startDate);
				this.toDate.getDateViewModel().setDate(endDate);
				this.m_startDate0 = startDate;
				this.m_endDate0 = endDate;
				this.addButton.setEnabled(false);
				this.resetButton.setEnabled(false);
				this.removeButton.setEnabled(true);

				// The user combos are locked so that the row being edited cannot be switched to
				// another user through the panel.
				this.comboUserPanel.setPanelEnability(false);
			} else {
				this.comboUserPanel.setPanelEnability(true);
				this.addButton.setEnabled(true);
				this.removeButton.setEnabled(false);
				this.modifyButton.setEnabled(false);
				this.resetButton.setEnabled(false);
				this.fromDate.getDateViewModel().setDate((Date) null);
				this.toDate.getDateViewModel().setDate((Date) null);
			}
		} catch (TCException localTCException) {
			MessageBox messagebox = null;

			if (this.parent != null) {
				messagebox = new MessageBox(this.parent, localTCException);
				messagebox.setModal(true);
			} else {
				messagebox = new MessageBox(localTCException);
			}

			messagebox.setVisible(true);
		}
	}

	/**
	 * Puts back the dates saved when the row was selected, undoing any unsaved edits to the date
	 * fields.
	 */
	private void resetUserSettings() {
		try {
			this.fromDate.getDateViewModel().setDate(this.m_startDate0);
			this.toDate.getDateViewModel().setDate(this.m_endDate0);
		} catch (Exception localException) {
			MessageBox messagebox = null;

			if (this.parent != null) {
				messagebox = new MessageBox(this.parent, localException);
				messagebox.setModal(true);
			} else {
				messagebox = new MessageBox(localException);
			}

			messagebox.setVisible(true);
		}
	}

	/**
	 * Builds all state and widgets. The lists must exist before updatePrincipalUserData fills
	 * them, and the buttons must exist before any selection listener can fire. If loading the user
	 * data or panels throws, the error is shown and the method returns before any button or layout
	 * is built.
	 */
	private void initializeDialog() {
		this.reg = Registry.getRegistry(this);
		setTitle(this.reg.getString("command.TITLE"));

		this.m_currentDate = new Date();
		this.m_userListModel = new DefaultListModel();
		this.m_dataList = new JList(this.m_userListModel);
		this.m_surrogateUsers = new Vector();
		this.m_startDates = new Vector();
		this.m_endDates = new Vector();

		getContentPane().setLayout(new VerticalLayout());

		// Each date model's listener enables Reset when its date or time part is edited while a
		// row is selected; edits with no selection change nothing.
		final DateViewModel fromDateViewModel = new DateViewModel();
		this.fromDate = new DateComponent(fromDateViewModel);

		fromDateViewModel.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						if (evt.getSource() != fromDateViewModel) {
							return;
						}
						if (((evt.getPropertyName().equals("selectedTimeOnly")) || (evt
								.getPropertyName().equals("selectedDateOnly")))
								&& (SurrogateEditDialog.this.m_dataList
										.getSelectedIndex() > -1))
							SurrogateEditDialog.this.resetButton
									.setEnabled(true);
					}
				});
		final DateViewModel toDateViewModel = new DateViewModel();
		this.toDate = new DateComponent(toDateViewModel);

		toDateViewModel.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getSource() != toDateViewModel) {
					return;
				}
				if (((evt.getPropertyName().equals("selectedTimeOnly")) || (evt
						.getPropertyName().equals("selectedDateOnly")))
						&& (SurrogateEditDialog.this.m_dataList
								.getSelectedIndex() > -1))
					SurrogateEditDialog.this.resetButton.setEnabled(true);
			}
		});
		// Both date components share one Dimension with width forced to 160, keeping the fields
		// the same width as the combo panels.
		Dimension size = new Dimension(this.fromDate.getPreferredSize());
		size.width = 160;
		this.fromDate.setPreferredSize(size);
		this.toDate.setPreferredSize(size);
		try {
			// The session user starts as the principal, so the list first shows the logged-in
			// user's own surrogates.
			this.user = this.session.getUser();
			this.m_principalUser = this.user;
			updatePrincipalUserData();

			this.fromDate.getDateViewModel().setDate((Date) null);
			this.toDate.getDateViewModel().setDate((Date) null);

			TCComponentGroup group = this.session.getCurrentGroup();
			TCComponentRole role = this.session.getCurrentRole();

			this.comboUserPanel = new SurrogateDataPanel(this.session, group,
					role, this.user);
			this.comboUserPanel.setComboSize(160);

			TitledBorder border1 = new TitledBorder(
					BorderFactory.createEtchedBorder(),
					this.reg.getString("users.TITLE"));
			this.comboUserPanel.setBorder(border1);

			// DBA users get an unrestricted admin panel; group admins get one with their current
			// group passed as its default group; all other users get an empty panel that is never
			// shown.
			if (isDBA())
				this.comboAdminPanel = new UserSelectionPanel(this.session,
						group, role, this.user);
			else if (isGroupAdmin())
				this.comboAdminPanel = new UserSelectionPanel(this.session,
						group, role, this.user, group, null);
			else {
				// Each panel constructor writes its user argument into the dialog's user field, so
				// on this branch user becomes null while m_principalUser keeps the session user.
				this.comboAdminPanel = new UserSelectionPanel(this.session,
						null, null, null);
			}
			this.comboAdminPanel.setComboSize(160);

			TitledBorder border2 = new TitledBorder(
					BorderFactory.createEtchedBorder(),
					this.reg.getString("admin.TITLE"));
			this.comboAdminPanel.setBorder(border2);
		} catch (Exception localException) {
			MessageBox messagebox = null;

			if (this.parent != null) {
				messagebox = new MessageBox(this.parent, localException);
				messagebox.setModal(true);
			} else {
				messagebox = new MessageBox(localException);
			}

			messagebox.setVisible(true);
			return;
		}

		// panel1 holds only Close at the bottom; panel2 holds the edit buttons inside the
		// right-hand panel.
		JPanel panel1 = new JPanel(new ButtonLayout());
		JPanel panel2 = new JPanel(new ButtonLayout());
		JPanel panel3 = new JPanel(new VerticalLayout());
		JPanel panel4 = new JPanel(new VerticalLayout(5, 15, 10, 0, 0));
		TitledBorder Border1 = new TitledBorder(
				BorderFactory.createEtchedBorder(),
				this.reg.getString("surusers.TITLE"));

		panel4.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));

		JScrollPane scrollPane1 = new JScrollPane(this.m_dataList);
		scrollPane1.setBorder(Border1);

		panel3.add("unbound.bind", scrollPane1);

		JPanel columnPanel = new JPanel(new PropertyLayout());
		columnPanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), this.reg.getString("date.TITLE")));
		columnPanel.add("1.1.right.top",
				new JLabel(this.reg.getString("from.LABEL")));

		this.fromDate.setSize(160, 60);
		columnPanel.add("1.2", this.fromDate);
		columnPanel.add("2.1.right.top",
				new JLabel(this.reg.getString("to.LABEL")));
		columnPanel.add("2.2", this.toDate);

		panel4.add(this.comboUserPanel, "panel1");
		panel4.add(columnPanel, "panel2");
		panel4.add(panel2, "panel3");

		// The surrogate list sits on the left of the split and the user, date and button panels on
		// the right.
		SplitPane splitPane = new SplitPane(0);
		splitPane.setDividerLocation(0.3D);
		splitPane.setLeftComponent(scrollPane1);
		splitPane.setRightComponent(panel4);

		this.addButton = new JButton(this.reg.getString("add.BUTTON"));
		this.addButton.setMargin(new Insets(0, 0, 0, 0));
		this.addButton.setToolTipText(this.reg.getString("surrogateAdd.TIP"));
		// Checks a new surrogate in order: the principal itself, an existing row, a start date
		// earlier than the dialog's opening, and an end before the start. Only if all pass does it
		// queue addSurrogateUser with one-element arrays.
		this.addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				TCComponentUser selectedUser = SurrogateEditDialog.this.comboUserPanel
						.getSelectedUser();

				if ((SurrogateEditDialog.this.m_userListModel != null)
						&& (selectedUser != null)) {
					// Compared by reference, so this matches only when the combo returns the same
					// object held as the principal.
					if (selectedUser == SurrogateEditDialog.this.m_principalUser) {
						MessageBox messagebox = new MessageBox(
								SurrogateEditDialog.this.parent,
								SurrogateEditDialog.this.reg
										.getString("notValidSurrogate.MSG"),
								SurrogateEditDialog.this.reg
										.getString("notValidSurrogate.TITLE"),
								4);

						messagebox.setModal(true);
						messagebox.setVisible(true);
					} else if (SurrogateEditDialog.this.m_userListModel
							.indexOf(selectedUser) != -1) {
						// The duplicate check above uses the list model's indexOf, which compares
						// with equals.
						MessageBox messagebox = new MessageBox(
								SurrogateEditDialog.this.parent,
								SurrogateEditDialog.this.reg
										.getString("surrogateExists.MSG"),
								SurrogateEditDialog.this.reg
										.getString("surrogateExists.TITLE"), 4);

						messagebox.setModal(true);
						messagebox.setVisible(true);
					} else {
						TCComponentUser[] users = new TCComponentUser[1];
						users[0] = selectedUser;

						Date[] starts = new Date[1];
						Date[] ends = new Date[1];
						// An empty From field defaults to the dialog's opening time; an empty To
						// field stays null, giving an open-ended surrogate.
						starts[0] = (SurrogateEditDialog.this.fromDate
								.getDateViewModel().getDate() == null ? SurrogateEditDialog.this.m_currentDate
								: SurrogateEditDialog.this.fromDate
										.getDateViewModel().getDate());
						ends[0] = SurrogateEditDialog.this.toDate
								.getDateViewModel().getDate();

						long endDate = SurrogateEditDialog.this.m_currentDate
								.getTime();
						// allow one second of tolerance against the dialog's opening time
						long startDate0 = starts[0].getTime() + 1000L;

						// Example: the dialog opened at time T. A start of T minus 500 ms gives T
						// plus 500 ms, not below T, so it passes; a start of T minus 2000 ms gives
						// T minus 1000 ms, so it is rejected.
						if ((starts[0]
								.before(SurrogateEditDialog.this.m_currentDate))
								&& (startDate0 < endDate)) {
							MessageBox messagebox = new MessageBox(
									SurrogateEditDialog.this.parent,
									SurrogateEditDialog.this.reg
											.getString("invalidStartDate.MSG")
											+ " : " + starts[0],
									SurrogateEditDialog.this.reg
											.getString("invalidDates.TITLE"), 4);

							messagebox.setModal(true);
							messagebox.setVisible(true);
						} else if ((ends[0] != null)
								&& (starts[0].after(ends[0]))) {
							MessageBox messagebox = new MessageBox(
									SurrogateEditDialog.this.parent,
									SurrogateEditDialog.this.reg
											.getString("invalidEndDate.MSG")
											+ " : " + ends[0],
									SurrogateEditDialog.this.reg
											.getString("invalidDates.TITLE"), 4);

							messagebox.setModal(true);
							messagebox.setVisible(true);
						} else {
							// Always m_principalUser, so an admin adds surrogates to the user
							// picked in the admin panel, not to themselves.
							SurrogateEditDialog.this
									.addSurrogateUser(
											SurrogateEditDialog.this.m_principalUser,
											users, starts, ends);
						}
					}
				} else if (selectedUser == null) {
					MessageBox messagebox = new MessageBox(
							SurrogateEditDialog.this.parent,
							SurrogateEditDialog.this.reg
									.getString("resourcepoolNotSupported.MSG"),
							SurrogateEditDialog.this.reg
									.getString("invalidSurrogate.TITLE"), 4);

					messagebox.setModal(true);
					messagebox.setVisible(true);
				}
			}
		});
		this.removeButton = new JButton(this.reg.getString("remove.BUTTON"));
		this.removeButton.setMargin(new Insets(0, 0, 0, 0));
		this.removeButton.setToolTipText(this.reg
				.getString("surrogateRemove.TIP"));
		this.removeButton.setEnabled(false);
		this.removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SurrogateEditDialog.this.removeSurrogateUser();
			}
		});
		this.resetButton = new JButton(this.reg.getString("reset.BUTTON"));
		this.resetButton.setMargin(new Insets(0, 0, 0, 0));
		this.resetButton.setToolTipText(this.reg
				.getString("surrogateReset.TIP"));
		this.resetButton.setEnabled(false);
		this.resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				SurrogateEditDialog.this.resetUserSettings();
			}
		});
		this.modifyButton = new JButton(this.reg.getString("modify.BUTTON"));
		this.modifyButton.setMargin(new Insets(0, 0, 0, 0));
		this.modifyButton.setToolTipText(this.reg
				.getString("surrogateModify.TIP"));
		this.modifyButton.setEnabled(false);
		// Validates the edited dates for the selected row, then queues setSurrogateUserDates with
		// them.
		this.modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (SurrogateEditDialog.this.m_userListModel != null) {
					int selectedIndex = SurrogateEditDialog.this.m_dataList
							.getSelectedIndex();

					if (selectedIndex != -1) {
						Date date1 = SurrogateEditDialog.this.fromDate
								.getDateViewModel().getDate();
						Date date2 = SurrogateEditDialog.this.toDate
								.getDateViewModel().getDate();
						Date date3 = null;
						Date date4 = null;

						// The size check prevents reading past the date lists if they are shorter
						// than the list selection; in that case nothing happens.
						if (SurrogateEditDialog.this.m_startDates.size() > selectedIndex) {
							date3 = (Date) SurrogateEditDialog.this.m_startDates
									.get(selectedIndex);
							date4 = (Date) SurrogateEditDialog.this.m_endDates
									.get(selectedIndex);

							// A start date is compared with the opening time only when it differs
							// from the stored one, so an unchanged past start can be kept.
							if ((date1 != null)
									&& (!date1.equals(date3))
									&& (date1
											.before(SurrogateEditDialog.this.m_currentDate))) {
								MessageBox messagebox = new MessageBox(
										SurrogateEditDialog.this.parent,
										SurrogateEditDialog.this.reg
												.getString("invalidStartDate.MSG")
												+ " : " + date1,
										SurrogateEditDialog.this.reg
												.getString("invalidDates.TITLE"),
										4);

								messagebox.setModal(true);
								messagebox.setVisible(true);
							} else if ((date2 != null)
									&& (!date2.equals(date4))
									&& (date2
											.before(SurrogateEditDialog.this.m_currentDate))) {
								MessageBox messagebox = new MessageBox(
										SurrogateEditDialog.this.parent,
										SurrogateEditDialog.this.reg
												.getString("invalidEndDate.MSG")
												+ " : " + date2,
										SurrogateEditDialog.this.reg
												.getString("invalidDates.TITLE"),
										4);

								messagebox.setModal(true);
								messagebox.setVisible(true);
							} else if ((date2 != null) && (date1 != null)
									&& (date2.before(date1))) {
								MessageBox messagebox = new MessageBox(
										SurrogateEditDialog.this.parent,
										SurrogateEditDialog.this.reg
												.getString("invalidEndDate.MSG")
												+ " : "
												+ date2
												+ "\n"
												+ SurrogateEditDialog.this.reg
														.getString("incorrectEndDate.MSG"),
										SurrogateEditDialog.this.reg
												.getString("invalidDates.TITLE"),
										4);

								messagebox.setModal(true);
								messagebox.setVisible(true);
							} else {
								// An empty From field becomes the time of this click (new Date()),
								// not m_currentDate as in Add.
								Date fromDate = SurrogateEditDialog.this.fromDate
										.getDateViewModel().getDate() == null ? new Date()
										: SurrogateEditDialog.this.fromDate
												.getDateViewModel().getDate();

								TCComponentUser surrogateUser = (TCComponentUser) SurrogateEditDialog.this.m_dataList
										.getSelectedValue();
								SurrogateEditDialog.this.setSurrogateUserDates(
										SurrogateEditDialog.this.m_principalUser,
										surrogateUser, fromDate, date2);
							}
						}
					}
				}
			}
		});
		this.closeButton = new JButton(this.reg.getString("close.BUTTON"));
		// Takes the first character of the Close label, with "C" as the fallback passed to the
		// registry.
		this.closeButton.setMnemonic(this.reg.getString("close.BUTTON", "C")
				.charAt(0));
		this.closeButton.setMargin(new Insets(0, 0, 0, 0));
		this.closeButton.setToolTipText(this.reg
				.getString("surrogateClose.TIP"));
		this.closeButton
				.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(
						this));

		// Any selection change, including the clearSelection after an Add, reloads the right-hand
		// panel.
		this.m_dataList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				SurrogateEditDialog.this.updateSurrogateUserPanel();
			}
		});
		panel2.add(this.addButton);
		panel2.add(this.modifyButton);
		panel2.add(this.removeButton);
		panel2.add(this.resetButton);
		panel1.add(this.closeButton);

		// isDBA and isGroupAdmin are called again here, each repeating its server or type query.
		if ((isDBA()) || (isGroupAdmin())) {
			getContentPane().add("top.bind", this.comboAdminPanel);
		}
		getContentPane().add("unbound.bind", splitPane);
		getContentPane().add("bottom", panel1);
	}

	public void startOperation(String operationDesc) {
	}

	/**
	 * Closes the dialog whenever it is called as an operation listener; startOperation does
	 * nothing.
	 */
	public void endOperation() {
		disposeDialog();
	}

	// The user counts as DBA when granted the "Audit_Manager" application privilege
	private boolean isDBA() {
		// Any exception is printed and the method returns false, so a failed check hides the admin
		// panel.
		boolean access = false;
		try {
			AuthorizationService asrv = AuthorizationService
					.getService(this.session);
			Authorization.NameInfo[] nameInfo = new Authorization.NameInfo[1];
			nameInfo[0] = new Authorization.NameInfo();
			nameInfo[0].name = "Audit_Manager";
			nameInfo[0].ruleDomain = "application";
			// The verdict is read from the first output entry, matching the single NameInfo in the
			// request.
			access = asrv.checkAuthorizationAccess(this.session.getUser(),
					this.session.getGroup(), this.session.getRole(), nameInfo).output[0].verdict;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return access;
	}

	/**
	 * True when any group-member record of the session user in the session group has its privilege
	 * flag set; a failed lookup prints the error and returns false.
	 */
	private boolean isGroupAdmin() {
		boolean isAdmin = false;
		try {
			TCComponentGroupMemberType typeComponent = (TCComponentGroupMemberType) this.session
					.getTypeComponent("GroupMember");
			TCComponentGroupMember[] members = typeComponent
					.getGroupMembers(this.session.getUser(),
							this.session.getGroup(), null);
			if ((members != null) && (members.length > 0))
				for (TCComponentGroupMember member : members)
					if (member.getPriv()) {
						isAdmin = true;
						break;
					}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isAdmin;
	}

	/**
	 * Rebuilds the four parallel lists from the server for the current principal: it clears them,
	 * refreshes the user and its inbox, and re-reads surrogate_list with its start and end date
	 * arrays.
	 */
	private void updatePrincipalUserData() throws TCException {
		if (this.m_principalUser == null) {
			return;
		}
		try {
			// Clearing happens before the refresh, so a failed refresh leaves the list empty.
			this.m_userListModel.removeAllElements();
			this.m_surrogateUsers.removeAllElements();
			this.m_startDates.removeAllElements();
			this.m_endDates.removeAllElements();
			this.m_principalUser.refresh();
			this.m_principalUser.getUserInBox().refresh();

			TCProperty prop = this.m_principalUser
					.getTCProperty("surrogate_list");
			Date[] startDates = this.m_principalUser.getSurrogatesStartDates();
			Date[] endDates = this.m_principalUser.getSurrogatesEndDates();
			// The reference array and both date arrays are read by the same index i, so element i
			// of each describes one surrogate.
			TCComponent[] values = prop.getReferenceValueArray();

			// Null references are skipped; their dates are skipped with them, so the local lists
			// keep one entry per shown user.
			for (int i = 0; i < values.length; i++) {
				TCComponentUser theUser = (TCComponentUser) values[i];
				if (theUser != null) {
					this.m_userListModel.addElement(theUser);
					this.m_surrogateUsers.add(theUser);
					this.m_startDates.add(startDates[i]);
					this.m_endDates.add(endDates[i]);
				}
			}
		} catch (TCException localTCException) {
			throw localTCException;
		}
	}

	/**
	 * Close is disabled too, so the dialog cannot be closed while an operation is changing the
	 * lists.
	 */
	private void disableAllButtons() {
		this.addButton.setEnabled(false);
		this.modifyButton.setEnabled(false);
		this.removeButton.setEnabled(false);
		this.resetButton.setEnabled(false);
		this.closeButton.setEnabled(false);
	}

	/**
	 * Sets the button states from the current selection: Modify and Remove for a selected row, Add
	 * and unlocked user combos otherwise. Reset is left as it was, and Close is always re-enabled.
	 */
	private void enableButtons() {
		if ((this.m_userListModel != null)
				&& (this.m_dataList.getSelectedIndex() > -1)) {
			this.addButton.setEnabled(false);
			this.modifyButton.setEnabled(true);
			this.removeButton.setEnabled(true);

			this.comboUserPanel.setPanelEnability(false);
		} else {
			this.addButton.setEnabled(true);
			this.modifyButton.setEnabled(false);
			this.removeButton.setEnabled(false);
			this.comboUserPanel.setPanelEnability(true);
		}

		this.closeButton.setEnabled(true);
	}

	/**
	 * Admin panel of organisation combos; picking a user there replaces the principal and reloads
	 * the list.
	 */
	private class UserSelectionPanel extends OrgComboPanel {
		public UserSelectionPanel(TCSession session, TCComponentGroup group,
				TCComponentRole role, TCComponentUser user,
				TCComponentGroup defaultGroup, TCComponentRole defaultRole) {
			super(session, group, role, user, defaultGroup, defaultRole);

			// Writes the dialog's user field during construction, before initializeDialog assigns
			// the panel to comboAdminPanel.
			SurrogateEditDialog.this.user = user;
			this.groupCombo.setAutoCompleteSuggestive(false);
			this.roleCombo.setAutoCompleteSuggestive(false);
			this.userCombo.setAutoCompleteSuggestive(false);
		}

		public UserSelectionPanel(TCSession session, TCComponentGroup group,
				TCComponentRole role, TCComponentUser user) {
			super(session, group, role, user);

			SurrogateEditDialog.this.user = user;
			this.groupCombo.setAutoCompleteSuggestive(false);
			this.roleCombo.setAutoCompleteSuggestive(false);
			this.userCombo.setAutoCompleteSuggestive(false);
		}

		/**
		 * Switches the principal to the user picked in the admin panel and reloads its surrogates.
		 * A TCException is reported here, and the list can be left empty.
		 */
		public void processUserChanges() {
			try {
				TCComponentUser selectedUser = getSelectedUser();

				if (selectedUser != null) {
					SurrogateEditDialog.this.m_principalUser = selectedUser;

					SurrogateEditDialog.this.updatePrincipalUserData();
				}
			} catch (TCException localTCException) {
				MessageBox messagebox = null;

				if (SurrogateEditDialog.this.parent != null) {
					messagebox = new MessageBox(SurrogateEditDialog.this.parent,
							localTCException);
					messagebox.setModal(true);
				} else {
					messagebox = new MessageBox(localTCException);
				}

				messagebox.setVisible(true);
			}
		}
	}

	/**
	 * Organisation combos for picking the user to add as a surrogate; Add reads its selection
	 * through getSelectedUser.
	 */
	private class SurrogateDataPanel extends OrgComboPanel {
		public SurrogateDataPanel(TCSession session, TCComponentGroup group,
				TCComponentRole role, TCComponentUser user,
				TCComponentGroup defaultGroup, TCComponentRole defaultRole) {
			super(session, group, role, user, defaultGroup, defaultRole);

			SurrogateEditDialog.this.user = user;
			this.groupCombo.setAutoCompleteSuggestive(false);
			this.roleCombo.setAutoCompleteSuggestive(false);
			this.userCombo.setAutoCompleteSuggestive(false);
		}

		public SurrogateDataPanel(TCSession session, TCComponentGroup group,
				TCComponentRole role, TCComponentUser user) {
			super(session, group, role, user);

			SurrogateEditDialog.this.user = user;
			this.groupCombo.setAutoCompleteSuggestive(false);
			this.roleCombo.setAutoCompleteSuggestive(false);
			this.userCombo.setAutoCompleteSuggestive(false);
		}

		/**
		 * With a row selected a combo change only enables Reset; otherwise it re-enables Add and
		 * unlocks the combos.
		 */
		public void processUserChanges() {
			if ((SurrogateEditDialog.this.m_userListModel != null)
					&& (SurrogateEditDialog.this.m_dataList.getSelectedIndex() > -1))
				SurrogateEditDialog.this.resetButton.setEnabled(true);
			else {
				SurrogateEditDialog.this.addButton.setEnabled(true);
				SurrogateEditDialog.this.comboUserPanel.setPanelEnability(true);
			}
		}
	}
}
