/*
 * Shows the dialog that renames the component selected in the schedule panel: one text field,
 * filled with the component's current object_name. On confirm, startCommandOperation has the
 * registry create a RenameOperation. That operation copies the field text and selectedComp from
 * this dialog's public fields, and is then queued on the session. The dialog listens to the
 * operation until endOperation, which unregisters it and decides whether to dispose. isPerformable
 * gates the action on TaskHelper's string-size check of the field.
 */
package com.teamcenter.rac.schedule.commands.rename;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 *  Dialog used to rename a ScheduleComponent
 */

public class RenameDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener
{
	/**
	 * Public so that RenameOperation can read the entered text straight from the field.
	 */
	public iTextField newNameTextField;

	public JLabel newNameLabel;

	public RenameOperation renameOp;

	public TCSession session = null;

	/**
	 * Read again from the application panel rather than taken from the command. RenameOperation
	 * copies it when it is constructed.
	 */
	public TCComponent selectedComp = null;

	Registry r = Registry.getRegistry(this);

	public RenameDialog(Frame parentFrame, RenameCommand renameCommand)
	{
		super(parentFrame, renameCommand);
		setTitle(r.getString("dialog.TITLE"));
		// The command's constructor must have set its session already, because initUI needs it for
		// the encoding.
		session = renameCommand.session;
		selectedComp = ( (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).getSelectedComponent();
		// Must run after session and selectedComp are assigned, since it uses both.
		initUI();
		centerToScreen();
	}

    /**
     *  initialize the UI part
     *
     */

	public void initUI()
	{
		super.initUI();
		JPanel newNamePanel = new JPanel(new PropertyLayout());
		newNameLabel = new JLabel(r.getString("rename.NewName"));
		String serverEncoding = TCSession.getServerEncodingName(session);
		// The document gets the session's server encoding name and the same 128 limit that is
		// passed to the text field.
		FilterDocument doc = new FilterDocument(128,serverEncoding);
		newNameTextField = new iTextField(doc,"",20,128,true, newNamePanel);
		newNameTextField.setBorder(new EtchedBorder());
		newNamePanel.add("1.1.left", newNameLabel);
		newNamePanel.add("1.2.nobind", newNameTextField);
		try
		{
			// If reading the current name throws, the field stays empty and only a stack trace is
			// printed.
			newNameTextField.setText(selectedComp.getStringProperty(("object_name")));
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		mainPanel.add("nobind", newNamePanel);
		pack();
		// Called after pack so the field already belongs to a laid-out window when it asks for
		// focus.
		newNameTextField.requestFocus();

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				// Closing the window only hides it; disposal happens in endOperation.
				setVisible(false);
			}
		} );
	}

    /**
     *  get the new name for the ScheduleComponent
     *  @return String : new name
     */

	public String getNewName()
	{
		return newNameTextField.getText();
	}

    /**
     *  Start the rename operation
     *
     */

	public void startCommandOperation()
	{
		Registry registry = Registry.getRegistry(this);
		try
		{
			// The operation copies the field text in its constructor, so edits made after queuing
			// do not affect it.
			renameOp = (RenameOperation) registry.newInstanceFor("renameOperation", new Object[]
			{
				this
			} );
			// Registered before queuing, so the operation's end still reaches endOperation even if
			// it finishes quickly.
			renameOp.addOperationListener(this);
			session.queueOperation(renameOp);
		}
		catch (Exception excep)
		{
			Debug.printStackTrace("WORKFLOWRULECONFIG", excep);
			MessageBox.post(parentFrame, excep);
		}
	}

    /**
     *  end the operation
     *
     */
	public void endOperation()
	{
		super.endOperation();
		renameOp.removeOperationListener(this);
		// A value of 0 in the inherited okOrApply flag disposes the dialog; any other value leaves
		// it open after the operation.
		if (okOrApply == 0)
			disposeDialog();
	}

	public boolean showCloseButton()
	{
		return false;
	}

	/**
	 * Left empty, so a stop request has no effect on the queued operation.
	 */
	public void stopPressed()
	{
	}

    /**
     *  Checks if the Rename Operation can be performed
     *
     */
	public boolean isPerformable()
	{
		int count = 0;
		// The result depends only on TaskHelper's check of the field against the session; this
		// dialog is passed as the third argument.
		return TaskHelper.checkStringSize(newNameTextField,session,this);
	}
}
