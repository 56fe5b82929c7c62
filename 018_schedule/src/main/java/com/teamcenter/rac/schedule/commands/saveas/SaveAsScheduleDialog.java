/*
 * Builds and runs the save-as dialog that copies a schedule. The constructor picks the window
 * title and the starting async setting. buildSavePanel lays out new ID, name and description
 * fields, a read-only panel naming the source schedule, and option checkboxes whose listeners keep
 * the boolean flags in step. saveComponentAs turns those fields and flags into one copy request,
 * sent through either the async runner or the synchronous one. On the synchronous path the copy's
 * task WBS codes are cleared in one batch update, and the new schedule is then pasted or opened;
 * endOperation resets the ID controls afterwards.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.util.SchMgrLicenseCheck;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CopyScheduleAsyncRunner;
import com.teamcenter.rac.schedule.soainterface.CopyScheduleRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SaveAsScheduleDialog extends SaveAsScheduleGenericDialog
{
	/**
	 * Option checkboxes created in buildSavePanel; each listener copies its selected state into
	 * the matching boolean flag below, and a failed license check there disables all of them.
	 */
	protected JCheckBox copyBaselineChkBox;
	protected JCheckBox resetWorkChkBox;
	protected JCheckBox copyAsyncChkBox;
	protected JCheckBox copyProxyChkBox;
	protected JCheckBox copyXSchedDepChkBox;

	/**
	 * Copy options that saveComponentAs reads when it fills the request's logical options; each
	 * starts false and changes only through its checkbox listener, except bCopyAsync, which the
	 * constructor also sets from the preference.
	 */
	boolean bCopyBaseline = false;
	boolean bResetWork = false;
	boolean bcopyProxy = false;
	boolean bcopyXSchedDep = false;
	boolean bCopyAsync = false;

	private static final Logger logger = Logger
			.getLogger(SaveAsScheduleDialog.class);

	public SaveAsScheduleDialog(final Frame frame, final InterfaceAIFComponent component)
	{
		super(frame, component);

		// A value of TRUE, or any value other than FALSE in any letter case, turns async copy on;
		// buildSavePanel applies the same rule to the checkbox's starting state, so the flag and
		// the box agree until the user clicks it.
		final String sCopyAsync = this.session.getPreferenceService().getString(1,
				"SM_Copy_Schedule_Async", "null");
		if ("FALSE".equalsIgnoreCase(sCopyAsync) || sCopyAsync == null)
			this.bCopyAsync = false;
		else
			this.bCopyAsync = true;

		final String typeName = null;
		// Title lookup falls back from a shared schedule key to a key built from the component
		// type, then to one built from the class type name; only the last lookup is made without
		// the null default.
		String title = this.r.getString("saveAsSchedule.TITLE", null);
		if (title == null)
			title = this.r.getString("saveAs" + component.getType() + "." + "TITLE", null);
		if (title == null)
			title = this.r.getString("saveAs" + getClassTypeName(component) + "." + "TITLE");
		setTitle(title);

	}

	@Override
	protected JPanel buildSavePanel()
	{
		// The shared vectors and table are rebuilt on every call, and the target is cast to a
		// schedule, so any other kind of component throws ClassCastException here.
		this.mandatoryFields = new Vector();
		this.textFieldVector = new Vector();
		this.maxSizeVector = new Vector();
		this.currentComponent = ((TCComponentSchedule) this.target);
		this.itemRevTable = new Hashtable();

		final boolean schBaselineCopy = false;
		String item_id = "";
		String object_type = "";
		boolean isDescRequired = false;
		// If any property read fails, the error is shown and building carries on with whatever was
		// read so far, so item_id and object_type can stay empty and later fields keep their
		// earlier values.
		try
		{
			item_id = this.currentComponent.getProperty("item_id");
			this.oldName = this.currentComponent.getProperty("object_name");
			this.oldDesc = this.currentComponent.getProperty("object_desc");
			object_type = this.currentComponent.getProperty("object_type");
			isDescRequired = this.currentComponent.getTCProperty("object_desc").isRequired();
		} catch (final Exception e) {
			logger.error("Exception", e);
			MessageBox.post(e.getMessage(), this.r.getString("saveAsError.TITLE"), 1);
		}
		// parent holds only savePanel and is what this method returns; the option boxes go into
		// the panel that already holds the inherited openOnCreate box, not into this tree.
		final JPanel parent = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

		final JPanel idPanel = new JPanel(new HorizontalLayout());
		final String msg = this.r.getString("scheduleId") + " - " + this.r.getString("name");
		idPanel.add("left", new JLabel(msg));
		// The new ID field starts empty and the name field starts with the source name; every key
		// release in either, or in the description, runs validateEntries again.
		this.id = createTextField("", 15, 128, true);
		this.id.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				SaveAsScheduleDialog.this.validateEntries();
			}
		});
		this.nameField = createTextField(this.oldName, 10, 128, true);
		this.nameField.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				SaveAsScheduleDialog.this.validateEntries();
			}
		});
		this.assignButton = new JButton(this.r.getString("assign"));
		this.assignButton.setEnabled(true);
		this.assignButton.setMargin(new Insets(0, 0, 0, 0));
		// Assign fills the ID through assignID, validates again, and moves focus to the name field
		// so it can be edited next.
		this.assignButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				SaveAsScheduleDialog.this.assignID();
				SaveAsScheduleDialog.this.validateEntries();
				SaveAsScheduleDialog.this.nameField.requestFocusInWindow();
			}
		});
		final JLabel descLbl = new JLabel(this.r.getString("description"));
		// The description document is capped by FilterDocument at 240 under the server's encoding;
		// when the property is required, the area paints the required marker and is registered in
		// mandatoryFields.
		final FilterDocument doc = new FilterDocument(240,
				TCSession.getServerEncodingName(this.session));
		if (isDescRequired)
		{
			this.descArea = new JTextArea(doc, this.oldDesc, 3, 30)
			{
				public void paint(final Graphics g)
				{
					super.paint(g);
					Painter.paintIsRequired(this, g);
				}
			};
			this.mandatoryFields.addElement(this.descArea);
		} else {
			this.descArea = new JTextArea(doc, this.oldDesc, 3, 30);
		}
		this.descArea.setLineWrap(true);
		this.descArea.setWrapStyleWord(true);
		this.descArea.addKeyListener(new KeyAdapter() {
			public void keyReleased(final KeyEvent e) {
				SaveAsScheduleDialog.this.validateEntries();
			}
		});
		final JScrollPane descSp = new JScrollPane();
		descSp.getViewport().add(this.descArea);

		final JPanel assignPanel = new JPanel(new HorizontalLayout());
		assignPanel.add("left.nobind", this.id);
		assignPanel.add("left", new JLabel("-"));
		assignPanel.add("left.nobind", this.nameField);
		assignPanel.add("left.nobind", this.assignButton);

		final JPanel scheduleInfo = new JPanel(new VerticalLayout());
		scheduleInfo.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r
				.getString("scheduleInformation")));

		scheduleInfo.add("top", idPanel);
		scheduleInfo.add("top.bind", assignPanel);

		final JPanel attrPanel = getPropertyPanel();

		if ((object_type == null) || (object_type.length() <= 0))
			object_type = " ";

		attrPanel.add("1.1.right.top", descLbl);
		attrPanel.add("1.2.center.center.preferred.preferred", descSp);
		attrPanel.add("2.1.right.top", new JLabel(this.r.getString("scheduleType")));
		attrPanel.add("2.2.left.top", new JLabel(object_type));

		final JPanel baseOn = new JPanel(new HorizontalLayout());

		final JPanel baseOn1 = new JPanel(new HorizontalLayout());
		final JPanel baseOnPanel = new JPanel(new VerticalLayout());

		baseOn.add("left", new JLabel(msg));
		// Based-on panel: disabled copies of the source ID and name. This local nameField hides
		// the dialog's editable field and only displays the old name.
		final JTextField idField = new JTextField(item_id, 15);
		idField.setEnabled(false);
		final JTextField nameField = new JTextField(this.oldName, 10);
		nameField.setEnabled(false);
		baseOn1.add("left.nobind", idField);
		baseOn1.add("left", new JLabel("-"));
		baseOn1.add("left.nobind", nameField);

		baseOnPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("basedOn")));
		baseOnPanel.add("top", baseOn);
		baseOnPanel.add("top.bind", baseOn1);

		final JPanel savePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		savePanel.add("top.bind", scheduleInfo);
		savePanel.add("unbound.bind", attrPanel);
		savePanel.add("bottom.bind", baseOnPanel);

		this.currentItemType = this.target.getType();

		parent.add("unbound.center", savePanel);
		// autoAssign and validateEntries run only after the editable fields exist, so validation
		// sees the prefilled name and any assigned ID.
		autoAssign();
		validateEntries();

		this.copyBaselineChkBox = new JCheckBox(this.r.getString("copyBaseline"));
		this.copyBaselineChkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				// These listeners only mirror each box into its flag; nothing reaches the server
				// until saveComponentAs reads the flags.
				SaveAsScheduleDialog.this.bCopyBaseline = SaveAsScheduleDialog.this.copyBaselineChkBox.isSelected();
			}
		});
		this.resetWorkChkBox = new JCheckBox(this.r.getString("resetWork"));
		this.resetWorkChkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				SaveAsScheduleDialog.this.bResetWork = SaveAsScheduleDialog.this.resetWorkChkBox.isSelected();
			}
		});

		this.copyProxyChkBox = new JCheckBox(this.r.getString("copyProxy"));
		this.copyProxyChkBox.setToolTipText(this.r.getString("copyProxyChkBox"));
		// The cross-schedule dependency box can be used only while proxy copy is on, and it starts
		// disabled to match; turning proxy copy off also unchecks and disables it.
		this.copyProxyChkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				SaveAsScheduleDialog.this.bcopyProxy = SaveAsScheduleDialog.this.copyProxyChkBox.isSelected();
				if (SaveAsScheduleDialog.this.bcopyProxy)
					SaveAsScheduleDialog.this.copyXSchedDepChkBox.setEnabled(true);
				else {
					SaveAsScheduleDialog.this.copyXSchedDepChkBox.setSelected(false);
					SaveAsScheduleDialog.this.copyXSchedDepChkBox.setEnabled(false);
				}
			}
		});
		this.copyXSchedDepChkBox = new JCheckBox(this.r.getString("copyXSchedDep"));
		this.copyXSchedDepChkBox.setToolTipText(this.r.getString("copyXSchedDepChkBox"));
		this.copyXSchedDepChkBox.setEnabled(false);
		this.copyXSchedDepChkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				SaveAsScheduleDialog.this.bcopyXSchedDep = SaveAsScheduleDialog.this.copyXSchedDepChkBox.isSelected();
			}
		});

		final String sCopyAsync = this.session.getPreferenceService().getString(1,
				"SM_Copy_Schedule_Async", "null");
		boolean available = false;

		if ("FALSE".equalsIgnoreCase(sCopyAsync) || sCopyAsync == null)
			available = false;
		else {
			available = true;
		}
		// The async box starts checked under the same preference rule as the constructor. While it
		// is checked, open-on-create is disabled, and checking it also unchecks open-on-create,
		// because the async branch of saveComponentAs neither opens nor pastes the copy.
		this.copyAsyncChkBox = new JCheckBox(this.r.getString("asyncCopy"));
		this.copyAsyncChkBox.setToolTipText(this.r.getString("copyAsyncChkBox"));
		this.copyAsyncChkBox.setSelected(available);
		if (available)
			this.openOnCreate.setEnabled(false);
		this.copyAsyncChkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent actionevent) {
				SaveAsScheduleDialog.this.bCopyAsync = SaveAsScheduleDialog.this.copyAsyncChkBox.isSelected();
				if (SaveAsScheduleDialog.this.bCopyAsync) {
					SaveAsScheduleDialog.this.openOnCreate.setEnabled(false);
					SaveAsScheduleDialog.this.openOnCreate.setSelected(false);
				} else {
					SaveAsScheduleDialog.this.openOnCreate.setEnabled(true);
				}
			}
		});
		// The options panel is relaid as a 2 by 3 grid. GridLayout ignores constraints, so boxes
		// added with a Double are appended in call order, and adding openOnCreate again moves it
		// to the end. If the panel held only openOnCreate, row one is baseline, reset work, async,
		// and row two is proxy, cross-schedule dependency, open-on-create.
		final JPanel optionsPanel = (JPanel) this.openOnCreate.getParent();
		optionsPanel.setLayout(new GridLayout(2, 3));
		optionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r
				.getString("optionsPanel.TITLE")));

		optionsPanel.add(this.copyBaselineChkBox, 0);
		optionsPanel.add(this.resetWorkChkBox, 1);
		optionsPanel.add(this.copyAsyncChkBox, 2);
		this.copyAsyncChkBox.getToolTipText();
		optionsPanel.add(this.copyProxyChkBox, new Double(1.1D));
		this.copyProxyChkBox.getToolTipText();
		optionsPanel.add(this.copyXSchedDepChkBox, new Double(2.1D));
		this.copyXSchedDepChkBox.getToolTipText();
		optionsPanel.add(this.openOnCreate, new Double(0.1D));

		// Without a schedule manager license the dialog is still built, but all the inputs set up
		// here are disabled and open-on-create is unchecked.
		if (!SchMgrLicenseCheck.checkLicense(this.session, this))
		{
			this.openOnCreate.setSelected(false);
			this.id.setEnabled(false);
			this.nameField.setEnabled(false);
			this.descArea.setEnabled(false);
			this.descArea.setEnabled(false);
			this.assignButton.setEnabled(false);
			this.copyBaselineChkBox.setEnabled(false);
			this.resetWorkChkBox.setEnabled(false);
			this.openOnCreate.setEnabled(false);
			this.copyAsyncChkBox.setEnabled(false);
			this.copyProxyChkBox.setEnabled(false);
			this.copyXSchedDepChkBox.setEnabled(false);
		}
		return parent;
	}

	@Override
	public void saveComponentAs()
	{
		try
		{
			TCComponentSchedule copiedSchedule = null;
			// Both branches build the same request: the dialog's ID, description and name, each
			// taken from the source schedule's property when getText returns null; the source's
			// is_template value; and five named logical options taken from the flags and
			// openOnCreate. They differ in the container types they use and in what happens after
			// the call.
			if (this.bCopyAsync)
			{
				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync schCopyContainer = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync();
				schCopyContainer.scheduleToCopy = this.currentComponent;

				String schId = this.id.getText();
				if (schId == null)
					schId = this.currentComponent.getStringProperty("item_id");
				String schDesc = this.descArea.getText();
				if (schDesc == null)
					schDesc = this.currentComponent.getStringProperty("object_desc");
				String schName = this.nameField.getText();
				if (schName == null)
					schName = this.currentComponent.getStringProperty("object_name");

				schCopyContainer.id = schId;
				schCopyContainer.description = schDesc;
				schCopyContainer.name = schName;

				final List<com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync> stringValueContainerLst = new ArrayList();

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync st = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync();
				// Carries the source's is_template value as the string true or false.
				st.key = "is_template";
				st.value = Boolean
						.valueOf(this.currentComponent.getLogicalProperty("is_template"))
						.toString();
				st.type = 5;
				stringValueContainerLst.add(st);

				if ((stringValueContainerLst != null) && (stringValueContainerLst.size() > 0))
					schCopyContainer.stringValueContainer = stringValueContainerLst
							.toArray(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.StringValContainerAsync[stringValueContainerLst
									.size()]);
				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptionsAsync schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptionsAsync();
				final List<com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync> schLogicalOPtList = new ArrayList();

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync resetWork = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
				resetWork.name = "resetWork";
				resetWork.value = this.bResetWork;
				schLogicalOPtList.add(resetWork);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync copyBaseLines = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
				copyBaseLines.name = "copyBaselines";
				copyBaseLines.value = this.bCopyBaseline;

				schLogicalOPtList.add(copyBaseLines);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync copyProxyTasks = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
				copyProxyTasks.name = "copyProxyTasks";
				copyProxyTasks.value = this.bcopyProxy;
				schLogicalOPtList.add(copyProxyTasks);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync copyXScheduleDepndecy = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
				copyXScheduleDepndecy.name = "copyCrossScheduleDependencies";
				copyXScheduleDepndecy.value = this.bcopyXSchedDep;
				schLogicalOPtList.add(copyXScheduleDepndecy);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync loadOnRespnse = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync();
				loadOnRespnse.name = "loadOnResponse";
				loadOnRespnse.value = this.openOnCreate.isSelected();
				schLogicalOPtList.add(loadOnRespnse);

				schOpt.logicalOptions = schLogicalOPtList
						.toArray(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOptionAsync[schLogicalOPtList
								.size()]);
				schCopyContainer.options = schOpt;

				// The async runner's result is not read, so on this path nothing is updated,
				// pasted or opened, and copiedSchedule stays null.
				final CopyScheduleAsyncRunner callRunner = new CopyScheduleAsyncRunner(
						new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ScheduleCopyOptionsContainerAsync[] { schCopyContainer });
				callRunner.execute();

			} else {
				final ScheduleManagement.ScheduleCopyOptionsContainer schCopyContainer = new ScheduleManagement.ScheduleCopyOptionsContainer();
				schCopyContainer.scheduleToCopy = this.currentComponent;

				String schId = this.id.getText();
				if (schId == null)
					schId = this.currentComponent.getStringProperty("item_id");
				String schDesc = this.descArea.getText();
				if (schDesc == null)
					schDesc = this.currentComponent.getStringProperty("object_desc");
				String schName = this.nameField.getText();
				if (schName == null)
					schName = this.currentComponent.getStringProperty("object_name");

				schCopyContainer.id = schId;
				schCopyContainer.description = schDesc;
				schCopyContainer.name = schName;

				final List<com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer> stringValueContainerLst = new ArrayList();

				final com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer st = new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer();
				st.key = "is_template";
				st.value = Boolean
						.valueOf(this.currentComponent.getLogicalProperty("is_template"))
						.toString();
				st.type = 5;
				stringValueContainerLst.add(st);

				if ((stringValueContainerLst != null) && (stringValueContainerLst.size() > 0))
					schCopyContainer.stringValueContainer = stringValueContainerLst
							.toArray(new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer[stringValueContainerLst
									.size()]);
				// The synchronous request pairs 2008_06 string containers and responses with
				// 2011_06 option types, using the same option names as the async branch.
				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions schOpt = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions();
				final List<com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption> schLogicalOPtList = new ArrayList();

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption resetWork = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
				resetWork.name = "resetWork";
				resetWork.value = this.bResetWork;
				schLogicalOPtList.add(resetWork);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption copyBaseLines = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
				copyBaseLines.name = "copyBaselines";
				copyBaseLines.value = this.bCopyBaseline;

				schLogicalOPtList.add(copyBaseLines);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption copyProxyTasks = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
				copyProxyTasks.name = "copyProxyTasks";

				copyProxyTasks.value = this.bcopyProxy;
				schLogicalOPtList.add(copyProxyTasks);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption copyXScheduleDepndecy = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
				copyXScheduleDepndecy.name = "copyCrossScheduleDependencies";

				copyXScheduleDepndecy.value = this.bcopyXSchedDep;
				schLogicalOPtList.add(copyXScheduleDepndecy);

				final com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption loadOnRespnse = new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption();
				loadOnRespnse.name = "loadOnResponse";
				loadOnRespnse.value = this.openOnCreate.isSelected();
				schLogicalOPtList.add(loadOnRespnse);

				schOpt.logicalOptions = schLogicalOPtList
						.toArray(new com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtLogicalOption[schLogicalOPtList
								.size()]);
				schCopyContainer.options = schOpt;

				final CopyScheduleRunner callRunner = new CopyScheduleRunner(
						new ScheduleManagement.ScheduleCopyOptionsContainer[] { schCopyContainer });
				// Results are read only when execute returns zero; any other value skips both the
				// WBS clearing and the paste or open step.
				final int toResolve = callRunner.execute();
				if (toResolve == 0) {
					final Object result = callRunner.getResults();
					if ((result instanceof com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses)) {
						final com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses response = (com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses) result;

						// Only a response with exactly one schedule entry is used; zero or several
						// entries leave copiedSchedule null, so the paste or open step below is
						// skipped too.
						if ((response.scheduleResponse != null) && (response.scheduleResponse.length == 1))
						{
							copiedSchedule = response.scheduleResponse[0].schedule;
							if (copiedSchedule != null)
							{

								// Tasks are gathered from the copy's summary task. For example, a
								// list holding the summary task and 4 others gives 4 update
								// containers, all sent in a single UpdateSchedulesTaskRunner call.
								final List<TCComponent> tasks = TaskHelper.getAllTasksInSch(TaskHelper
										.getSummaryTaskForSchedule(copiedSchedule));
								final List<com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer> objList = new ArrayList();
								if (tasks != null)
								{
									// Clear the WBS code of every copied task except the schedule summary task
									for (final TCComponent task : tasks)
									{
										if (!TaskHelper.isScheduleSummaryTask(task))
										{
											final com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer objCont = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer();
											objCont.object = task;

											objCont.updates = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer[1];

											final com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer attrUpdateContainer = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer();
											attrUpdateContainer.attrName = "wbs_code";
											attrUpdateContainer.attrValue = "";//$NON-NLS-1$
											attrUpdateContainer.attrType = ScheduleHelper
													.getAttrtype("");

											objCont.updates[0] = attrUpdateContainer;
											objList.add(objCont);
										}
									}
								}
								if ((objList != null) && (objList.size() > 0))
								{
									final com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[] containers = objList
											.toArray(new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer[objList
													.size()]);
									final UpdateSchedulesTaskRunner callRunner1 = new UpdateSchedulesTaskRunner(
											copiedSchedule, containers);
									final int toResolve1 = callRunner1.execute();
									// Change events fire only when the update returns zero, and
									// for every gathered task, the summary task included, so
									// listeners on these components learn of the cleared codes.
									if (toResolve1 == 0)
									{
										for (final TCComponent task : tasks)
										{
											task.fireComponentChangeEvent();
										}
									}
								}
							}
						}
					}
					// With open-on-create unchecked, the copy is pasted through a command built
					// from the pasteCommand resource with a null target and the desktop, then run
					// modally; its failures are shown and not rethrown. With open-on-create
					// checked, pasteAndCreate takes the copy instead.
					if ((this.bCopyAsync) || (!this.openOnCreate.isSelected()))
					{
						if (copiedSchedule != null)
						{
							final TCComponent[] components =
							{ copiedSchedule };
							final Object pasteTarget = null;
							try
							{
								final PasteCommand pasteCmd = (PasteCommand) this.r.newInstanceForEx("pasteCommand",
										new Object[]
										{ components, pasteTarget,
										this.desktop });
								pasteCmd.setFailBackFlag(true);
								pasteCmd.executeModal();
							} catch (final Exception e) {
								MessageBox.post(this.parent, e);
							}
						}
					} else if (copiedSchedule != null)
						pasteAndCreate(copiedSchedule);
				}
			}
		} catch (final TCException exception)
		{
			// Only TCException is caught; it is logged and shown to the user.
			// Other exceptions leave this method.
			logger.error("Exception::saveComponentAs", exception);
			MessageBox.post(this.parent, exception);
		}
	}

	@Override
	public void endOperation() {
		// Re-enables the assign button and ID field and clears the ID, so the next save-as starts
		// without the previous ID, before the base class finishes the operation.
		this.assignButton.setEnabled(true);
		this.id.setEnabled(true);
		this.id.setEditable(true);
		this.id.setText("");
		super.endOperation();
	}
}
