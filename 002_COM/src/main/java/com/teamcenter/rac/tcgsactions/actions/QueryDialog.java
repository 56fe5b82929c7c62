/*
 * Modal SWT dialog that collects message query criteria (user, message id, site, start date and
 * status). It builds a SQL-like where clause from the non-empty fields and sends it to the
 * global-services web client. Field values are restored from plugin preferences when the dialog
 * opens and saved back on query or cancel. Each field's label and database column come from one
 * localized string split at a tilde, and DBAttrHT maps the label to the column for the clause
 * builder. Returned messages become TcGSJobComponent jobs. When the clause contains STATUS= but
 * not STATUS='Complete', a first query only gathers message ids, and a second query by those ids
 * schedules the jobs.
 */
package com.teamcenter.rac.tcgsactions.actions;

import com.teamcenter.globalservices.monitoring._2007_06.Message;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSiteInfo;
import com.teamcenter.rac.tcgsactions.TcGSActionsPlugin;
import com.teamcenter.rac.tcgsactions.common.TcGSWebServiceClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.nebula.widgets.cdatetime.CDateTime;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class creates a dialog box for the user to enter/chose
 * values for query of messages
 */

public class QueryDialog extends Dialog {
	Object result;
	Object test;
	private Shell shell;

	/**
	 * Shell built by open; the query and cancel listeners dispose it, which ends the event loop in
	 * open.
	 */
	private Shell dlg;

	// labels for Preference
	public static final String Message_PREFERENCE = "Message Id:";
	public static final String Message_ID_PREFERENCE = "Message Req:";
	public static final String Message_PUB_PREFERENCE = "Publisher:";
	public static final String Message_TYPE_PREFERENCE = "Request Type:";
	public static final String Request_ID_PREFERENCE = "Reactor Result Id:";
	public static final String Seq_No_PREFERENCE = "Sequence Number:";

	/**
	 * Together with Message_PREFERENCE, the site, status, user and start date keys are the
	 * preference keys read by open and written by storeDialogValues; renaming one loses the
	 * previously saved value.
	 */
	public static final String Site_ID_PREFERENCE = "Site Id:";
	public static final String Status_PREFERENCE = "Status:";
	public static final String User_PREFERENCE = "User:";
	public static final String Group_PREFERENCE = "Group:";
	public static final String Start_Date_PREFERENCE = "StartDate";

	/**
	 * Widgets are created in open and stay null until then, so storeDialogValues only works after
	 * open has built them and before the dialog is disposed.
	 */
	private Text MessageID = null;
	private Combo SiteId = null;
	private Combo Status = null;
	private Text User = null;
	private CDateTime StartDate = null;

	/**
	 * Label texts taken from the part before the tilde; they are shown as labels and also serve as
	 * keys into DBAttrHT.
	 */
	private String LabelMsgStr = null;
	private String LabelMsgStatusStr = null;
	private String LabelMsgSiteStr = null;
	private String LabelMsgOwnerStr = null;
	private String LabelMsgStatDateStr = null;

	// String to hold user id (obtained from session)
	private TCSession session = null;
	private String UserId = null;

	public final String OptionStr1 = "OptionSet name=&ampquot;";
	public final String OptionStr2 = "&ampquot;";

	/**
	 * Maps each field label to its database column name and is filled in open as the fields are
	 * built.
	 */
	protected Hashtable<String, String> DBAttrHT = new Hashtable<String, String>(1);

	/**
	 * Maps each site name shown in the site combo to its numeric site id, for use in the where
	 * clause.
	 */
	private Hashtable<String, Integer> Hash_SiteNameID = new Hashtable<String, Integer>(1);

	private static final Logger logger = Logger.getLogger(QueryDialog.class);

	/**
	 * Constructor
	 */
	public QueryDialog(Shell parent, int style) {
		// Let users override the default styles
		super(parent, style);
		// The parent shell becomes the owner of the dialog shell and supplies the display for the
		// event loop.
		this.shell = parent;
		initializeHashTable();
		constructorInitializations();
	}

	public QueryDialog(Shell parent) {
		super(parent, SWT.NONE);
		this.shell = parent;
		initializeHashTable();
		constructorInitializations();
	}
	private void constructorInitializations(){
	}

	/**
	 * The open method will create and open the query dialog.
	 */
	public Object open() {
		// Builds the modal query dialog, pre-fills it from saved preferences and the current
		// selection, and dispatches events until the dialog is disposed.
		Preferences prefs = TcGSActionsPlugin.getDefault().getPluginPreferences();
		// Create the dialog window
		Display display = shell.getDisplay();
		// Application-modal, so other windows of the application are blocked while the dialog is
		// open.
		dlg = new Shell(shell, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		dlg.setText(getText());
		dlg.setText(Messages.getString("QueryDialog.Title"));

		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		dlg.setLayout(layout);

		ImageDescriptor imageDesc = TcGSActionsPlugin.getImageDescriptor("icons/arrForward_16.png");
		// The created image must be freed explicitly; the dispose listener frees it together with
		// the dialog.
		final Image dlgImage = imageDesc.createImage();
		dlg.setImage(dlgImage);
		dlg.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				dlgImage.dispose();
			}
		});
		// This listener is for selecting the entire Text when the user clicks
		// or double clicks inside the Text
		MouseListener mouseListener = new MouseListener() {
			public void mouseDown(MouseEvent e) {
				((Text) e.widget).selectAll();
			}

			public void mouseUp(MouseEvent e) {
			}

			public void mouseDoubleClick(MouseEvent e) {
				((Text) e.widget).selectAll();
			}

		};

		String LabelStr = Messages.getString("User.Title");
		// Each localized string must contain a tilde, e.g. Label~COL gives label Label and column
		// COL. Without one, indexOf returns -1 and substring(0, -1) throws, which includes the
		// !key! text returned for a missing key.
		int TildaIndex = LabelStr.indexOf("~");
		LabelMsgOwnerStr = LabelStr.substring(0, TildaIndex);
		// Populating with return attributes and corresponding column names
		DBAttrHT.put(LabelMsgOwnerStr, LabelStr.substring(TildaIndex + 1));

		Label UserLabel = new Label(dlg, SWT.NONE);
		UserLabel.setText(LabelMsgOwnerStr);

		User = new Text(dlg, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 3;
		User.setLayoutData(data);
		User.addMouseListener(mouseListener);
		// With no default session, the user field gets no default and the site list stays empty.
		session = (TCSession) AIFUtility.getDefaultSession();
		if (session != null) {
			try {
				UserId = session.getUser().getUserId();
				User.setText(UserId);
				// Only system administrators can edit the user field; for everyone else it stays
				// read-only.
				if (!session.isUserSystemAdmin())
					User.setEditable(false);
			} catch (TCException e1) {
				String errorMessage = e1.getLocalizedMessage();
				logger.error(errorMessage, e1);
			}
		}
		// A non-empty saved user overrides the session user id because it is applied afterwards.
		String str = prefs.getString(User_PREFERENCE);
		if (str.length() > 0)
			User.setText(str);
		LabelStr = Messages.getString("Message.NAME");
		TildaIndex = LabelStr.indexOf("~");
		LabelMsgStr = LabelStr.substring(0, TildaIndex);
		DBAttrHT.put(LabelMsgStr, LabelStr.substring(TildaIndex + 1));
		Label MessageLabel = new Label(dlg, 17);
		MessageLabel.setText(LabelMsgStr);

		MessageID = new Text(dlg, SWT.SINGLE | SWT.BORDER);
		MessageID.setToolTipText(Messages.getString("ADDTIONAL.ToolTip"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 3;
		MessageID.setLayoutData(data);

		str = prefs.getString(Message_PREFERENCE);
		if (str.length() > 0)
			MessageID.setText(str);
		LabelStr = Messages.getString("Site.Title");
		TildaIndex = LabelStr.indexOf("~");
		LabelMsgSiteStr = LabelStr.substring(0, TildaIndex);
		DBAttrHT.put(LabelMsgSiteStr, LabelStr.substring(TildaIndex + 1));

		Label SiteLabel = new Label(dlg, SWT.NONE);
		SiteLabel.setText(LabelMsgSiteStr);

		SiteId = new Combo(dlg, SWT.NONE);
		try {
			if (session != null) {

				TCComponentSiteType siteType = (TCComponentSiteType) session
						.getTypeComponent("POM_imc");
				TCSiteInfo[] siteInfoArray = siteType.getAllSiteInfo();

				for (int siteCount = 0; siteCount < siteInfoArray.length; siteCount++) {
					SiteId.add(siteInfoArray[siteCount].getSiteName());
					Hash_SiteNameID.put(siteInfoArray[siteCount].getSiteName(), siteInfoArray[siteCount].getSiteID());
				}
			}
		} catch (TCException tcException) {
			String errorMessage = tcException.getLocalizedMessage();
			logger.error(errorMessage, tcException);
		}
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 3;
		SiteId.setLayoutData(data);

		// The combo is editable, so the saved or typed text need not be one of the listed sites.
		str = prefs.getString(Site_ID_PREFERENCE);
		if (str.length() > 0)
			SiteId.setText(str);

		LabelStr = Messages.getString("StartDate.Title");
		TildaIndex = LabelStr.indexOf("~");
		LabelMsgStatDateStr = LabelStr.substring(0, TildaIndex);
		DBAttrHT.put(LabelMsgStatDateStr, LabelStr.substring(TildaIndex + 1));

		Label StatDateLabel = new Label(dlg, SWT.NONE);
		StatDateLabel.setText(LabelMsgStatDateStr);

		StartDate = new CDateTime(dlg, 11);
		// The pattern matches the SimpleDateFormat used below and the text stored by
		// storeDialogValues, so a saved date parses back on the next open.
		StartDate.setPattern("yyyy-MM-dd");
		GridData gdata = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdata.horizontalSpan = 3;
		StartDate.setLayoutData(gdata);

		str = prefs.getString(Start_Date_PREFERENCE);
		if (str.length() > 0) {
			try {
				StartDate.setSelection(new SimpleDateFormat("yyyy-MM-dd").parse(str));
			} catch (ParseException pe) {
				// An unparsable saved date is only logged, and the date field stays empty.
				logger.error(pe.getLocalizedMessage(), pe);
			}
		}

		// A selected object with an export record pre-fills its transaction id
		String IMRNUID = getTransactionIDForSelectedObject();
		// A transaction id from the selection replaces the saved message id and clears the user
		// and date, so those filters do not narrow the lookup; the saved site and status are still
		// applied.
		if (null != IMRNUID && IMRNUID.length() > 0) {
			MessageID.setText(IMRNUID);
			User.setText("");
			StartDate.setSelection(null);
		}

		MessageID.addMouseListener(mouseListener);
		LabelStr = Messages.getString("Status.Title");
		TildaIndex = LabelStr.indexOf("~");
		LabelMsgStatusStr = LabelStr.substring(0, TildaIndex);
		DBAttrHT.put(LabelMsgStatusStr, LabelStr.substring(TildaIndex + 1));

		Label StatusLabel = new Label(dlg, SWT.NONE);
		StatusLabel.setText(LabelMsgStatusStr);
		Status = new Combo(dlg, SWT.NONE);
		// Fixed status choices; because the combo is editable, other text can still be typed.
		Status.setItems(new String[] { "Complete", "Failed", "In Progress", "Succeeded", "Cancelled", "Waiting" });
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 3;
		Status.setLayoutData(data);

		str = prefs.getString(Status_PREFERENCE);
		if (str.length() > 0)
			Status.setText(str);
			
		Composite composite = new Composite(dlg, SWT.NONE);
		Composite composite1 = new Composite(composite, SWT.NONE);
		composite1.setLayout(new RowLayout());
		// The button composite spans all four columns and sits at the bottom right.
		GridData gd_composite = new GridData(SWT.RIGHT, SWT.BOTTOM, true, true, 1, 1);
		gd_composite.horizontalSpan = 4;
		composite.setLayoutData(gd_composite);
		
		// query button
		Button query = new Button(composite1, SWT.PUSH);
		query.setText(Messages.getString("query.button"));
		query.setToolTipText(Messages.getString("queryButton.ToolTip"));
		query.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// store the values of user preferences 
				storeDialogValues();
				// Where clause for the SAVED QUERY			 
				String whereClause = null;

				// Fields are processed in a fixed order, and each one after the first is joined
				// with AND.
				if (MessageID.getText().length() != 0) {
					String iCondition = null;
					String LikeStr = null;
					// Single quotes are doubled so they stay inside the SQL literal; an asterisk
					// becomes %, so AB* gives MessageID LIKE 'AB%'.
					String MsgIDVal = MessageID.getText().replace("'", "''");
					if (-1 != MsgIDVal.indexOf("*")) {
						LikeStr = MsgIDVal.replaceAll("\\*", "%");
						iCondition = "MessageID LIKE '" + LikeStr + "'";
					} else
						iCondition = "MessageID = '" + MsgIDVal + "'";

					whereClause = iCondition;
				}// EOF if MessageId

				if (User.getText().length() != 0) {
					String iUserAttrName = DBAttrHT.get(LabelMsgOwnerStr);
					int loc = -1;
					String OwnerName = User.getText();
					// Text from the first parenthesis onward is dropped and the rest trimmed, so
					// abc (xyz) queries for abc.
					loc = OwnerName.indexOf("(");
					if (-1 != loc)
						OwnerName = OwnerName.substring(0, loc);
					OwnerName = OwnerName.trim().replace("'", "''");
					if (whereClause != null)
						whereClause += " AND " + iUserAttrName + "=" + "'" + OwnerName + "'";
					else
						whereClause = iUserAttrName + "=" + "'" + OwnerName + "'";
				}// EOF if User ID

				if (SiteId.getText().length() != 0) {
					String SiteName = SiteId.getText();
					// A typed name missing from the map gives a null id, which is concatenated
					// into the clause as 'null'.
					Integer SiteID = Hash_SiteNameID.get(SiteName);
					String iSiteIdAttrName = DBAttrHT.get(LabelMsgSiteStr);
					if (whereClause != null)
						whereClause += (" AND " + iSiteIdAttrName + " = " + "'" + SiteID + "'");
					else
						whereClause = iSiteIdAttrName + " = " + "'" + SiteID + "'";
				}// EOF if SiteId

				if (Status.getText().length() != 0) {
					String iStatAttrName = DBAttrHT.get(LabelMsgStatusStr);
					iStatAttrName.trim();
					String StatusVal = Status.getText().replace("'", "''");

					if (whereClause != null)
						whereClause += " AND " + iStatAttrName + "=" + "'" + StatusVal + "'";
					else
						whereClause = iStatAttrName + "=" + "'" + StatusVal + "'";
				}// EOF if Status

				// LIKE with the date text plus % matches column values that begin with that
				// yyyy-MM-dd text.
				if (StartDate.getSelection() != null) {
					String iStatAttrName = DBAttrHT.get(LabelMsgStatDateStr);
					if (whereClause != null)
						whereClause += " AND " + iStatAttrName + " LIKE " + "'" + StartDate.getText() + "%'";
					else
						whereClause = iStatAttrName + " LIKE " + "'" + StartDate.getText() + "%'";
				}// EOF if Start Date

				Message[] responseMsg = null;
				try {
					// With no criteria at all, the localized message is shown in the error dialog
					// below.
					if (whereClause == null)
						throw new Exception(Messages.getString("GS.WhereClause"));

					responseMsg = executeQuery(whereClause);

					// A null response means executeQuery has already shown an error; returning
					// here skips the dispose below, so the dialog stays open.
					if (null == responseMsg)
						return;

					boolean keepIdReference = false;
					// For a status other than Complete, first collect the message ids,
					// then query those messages again and schedule their jobs
					if (whereClause.contains("STATUS='Complete'")) {
						keepIdReference = false;
					} else if (whereClause.contains("STATUS=")) {
						keepIdReference = true;
					}					

					Vector<String> msgIdVector = processGSResponse(responseMsg, keepIdReference);

					// The collected ids are joined with OR, e.g. A and B give MessageID='A' OR
					// MessageID='B'.
					if (keepIdReference && !msgIdVector.isEmpty()) {
						int size = msgIdVector.size();
						StringBuffer msgIdReference = new StringBuffer();
						for (int index = 0; index < size; index++) {
							String condition = "MessageID='" + msgIdVector.elementAt(index) + "'";
							if (index != 0)
								condition = " OR " + condition;

							msgIdReference.append(condition);
						}
						String idRefWhere = msgIdReference.toString();
						responseMsg = executeQuery(idRefWhere);
						// The second pass schedules a job for each message found by id.
						processGSResponse(responseMsg, false);						
					}
				} catch (Exception e) {
					// Any failure is logged and shown, and the dialog is still disposed
					// afterwards.
					logger.error(e.getLocalizedMessage(), e);
					String errMsg = e.getMessage();
					MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(),
							Messages.getString("GS.GUI_Query"), errMsg);
				}
				
				dlg.dispose();
			}
		});

		// cancel button
		Button cancel = new Button(composite1, SWT.PUSH);
		cancel.setText(Messages.getString("cancel.button"));
		cancel.setToolTipText(Messages.getString("cancelButton.ToolTip"));
		cancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// store the values of user preferences
				storeDialogValues();
				// close the dialog
				dlg.dispose();
			}
		});

		// Open the dialog
		composite1.pack();
		composite.pack();
		dlg.pack();
		dlg.open();
		// Set up the event loop.
		while (!dlg.isDisposed()) {
			if (!display.readAndDispatch()) {
				// If no more entries in the event queue, sleep
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Builds an action that, when run, shows a job-completed information box on the parent shell.
	 */
	protected Action getJobCompletedAction() {
		return new Action("Job Satus") {
			@Override
			public void run() {
				MessageDialog.openInformation(shell, "Job", "Job has been completed");
			}
		};
	}

	private Message[] executeQuery(String whereClause) {
		Message[] ResponseMsg = null;
		try {
			// Any exception is logged and shown in an error dialog, and null is returned so
			// callers can stop.
			ResponseMsg = (TcGSWebServiceClient.getInstance()).queryData(whereClause);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			String errorMsg = e.getMessage();
			if (null == errorMsg)
				errorMsg = Messages.getString("GS.Response");
			MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(), Messages.getString("GS.GUI_Query"),
					errorMsg);
		}
		return ResponseMsg;
	}// EOF executeQuery

	public Vector<String> processGSResponse(Message[] responseMsg, boolean keepIdReference) {

		Vector<String> msgIdVector = new Vector<String>();
		// A null response array yields an empty vector.
		for (int index = 0; null != responseMsg && index < responseMsg.length; index++) {
			Message gsMessage = null;
			gsMessage = responseMsg[index];
			String msgId = gsMessage.getId();
			// In id mode, only non-null ids are collected and no jobs are scheduled; otherwise
			// each message gets a job labelled by its id, or by its display name when the id is
			// empty.
			if (keepIdReference) {// only collect the message ids
				if (null != msgId)
					msgIdVector.add(msgId);
			} else {
				String MessageName = gsMessage.getDisplayName();
				String displayMsg = null;
				if (null != msgId && msgId.length() > 0)
					displayMsg = msgId;
				else
					displayMsg = MessageName;
				gsMessage.getResult().getSequence();
				TcGSJobComponent jobComponent = new TcGSJobComponent(displayMsg, shell);
				jobComponent.setPropertiesAndScheduleJob(gsMessage, true);
			}
		}
		return msgIdVector;
	}// EOF processGSResponse

	/**
	 * stores the value for preferences
	 */
	public void storeDialogValues() {

		// Writes each field's current text under its preference key so open can restore it; both
		// callers do this before disposing the dialog, while the widgets still exist.
		Plugin plugin = TcGSActionsPlugin.getDefault();
		Preferences prefs = plugin.getPluginPreferences();

		/*
		 * store the existing text of the fields, to be displayed again the
		 * next time the dialog is opened
		 */
		prefs.setValue(Message_PREFERENCE, MessageID.getText());
		// Saves the plugin preferences
		plugin.savePluginPreferences();

		prefs.setValue(Site_ID_PREFERENCE, SiteId.getText());
		// Saves the plugin preferences
		plugin.savePluginPreferences();

		prefs.setValue(Status_PREFERENCE, Status.getText());
		// Saves the plugin preferences
		plugin.savePluginPreferences();

		prefs.setValue(User_PREFERENCE, User.getText());
		// Saves the plugin preferences
		plugin.savePluginPreferences();

		prefs.setValue(Start_Date_PREFERENCE, StartDate.getText());
		// Saves the plugin preferences
		plugin.savePluginPreferences();

	}

	void initializeHashTable() {
	}

	/**
	 * Returns the transactionID property of the first ImanExportRecord that references the current
	 * target component. It returns null when there is no session, the target is not a TCComponent,
	 * no such record exists, or a TCException is logged.
	 */
	private String getTransactionIDForSelectedObject() {
		String iMSG_UID = null;
		if (session != null) {
			AIFComponentContext GblContext[] = null;

			try {
				InterfaceAIFComponent GblComp = AIFUtility.getCurrentApplication().getTargetComponent();
				if (GblComp instanceof TCComponent) {
					// The false argument is passed to whereReferenced unchanged; each returned
					// context is checked for an export record.
					GblContext = ((TCComponent) GblComp).whereReferenced(false);
					if (GblContext != null)
						for (int ArrLen = 0; ArrLen < GblContext.length; ArrLen++)
							if (GblContext[ArrLen].getComponent() instanceof TCComponent) {
								String ExpType = ((TCComponent) GblContext[ArrLen].getComponent()).getClassType();
								if (ExpType.equals("ImanExportRecord"))

									return ((TCComponent) GblContext[ArrLen].getComponent()).getProperty("transactionID");

							}

				}

			} catch (TCException TCSelPartExp) {
				String errorMessage = TCSelPartExp.getLocalizedMessage();
				logger.error(errorMessage, TCSelPartExp);
			}
		}
		return iMSG_UID;
	}
}
