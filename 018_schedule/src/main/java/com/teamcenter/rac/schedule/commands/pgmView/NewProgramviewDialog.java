/*
 * Builds a dialog for creating a program view around a ProgramviewCreatePanel that holds all the
 * user's input. Its getters forward to that panel, so callers read the panel's current state
 * rather than values stored in the dialog. startCreateOperation queues a NewProgramviewOperation
 * on the session with the dialog as its listener. endOperation closes the dialog when that
 * operation ends, if okOrApply is OK_BUTTON_CLICKED.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupCommand;
import com.teamcenter.rac.schedule.project.scheduling.NestedProgramFilter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class NewProgramviewDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{
	private JPanel					mainPanel;
	public ProgramviewCreatePanel	programviewcreatePanel;

	NewProgramviewOperation			NewProgramviewOperation	= null;
	protected static final short	OK_BUTTON_CLICKED		= 0;
	protected static final short	APPLY_BUTTON_CLICKED	= 1;
	/**
	 * Decides what endOperation does: OK hides and disposes the dialog, and any other value leaves
	 * it open.
	 */
	protected short					okOrApply				= OK_BUTTON_CLICKED;

	protected TCSession				session					= null;
	protected AIFDesktop			desktop					= null;
	protected Frame					parent					= null;

	private Registry				appReg;
	public InterfaceAIFComponent[]	targets;
	
	public NewProgramviewDialog(Frame paramFrame,TCSession tcSession,InterfaceAIFComponent[] comps)
	{
		super(paramFrame,true);
		AbstractAIFDialog.getParentFrame(paramFrame).getSize();
		this.session = tcSession;
		this.parent = paramFrame;

		// desktop stays null unless the parent frame is an AIFDesktop, and that value is what
		// startCreateOperation passes to the operation.
		if (paramFrame instanceof AIFDesktop)
		{
			desktop = (AIFDesktop) paramFrame;
		}
		this.targets = comps;
		
		// createDialog builds the panel from session and parent, so both must be assigned before
		// this call.
		createDialog();
	}
	
	private void createDialog()
	{
		appReg = Registry.getRegistry(this);
		setTitle(appReg.getString("ProgramviewDialog.TITLE"));

		mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(mainPanel);
		programviewcreatePanel = new ProgramviewCreatePanel(parent,session,this);

		// Swing removes a component from its current parent before adding it. The second add of
		// the same panel below therefore moves it after the separator, and it appears once, with
		// the later constraint.
		mainPanel.add("top.nobind.left.top", programviewcreatePanel);
		
		mainPanel.add("top.bind",new Separator());
		mainPanel.add("unbound.bind", programviewcreatePanel);
		
		// Set before pack, so pack sizes the window around a 950 by 760 main panel.
		mainPanel.setPreferredSize(new Dimension(950, 760));

		pack();
		centerToScreen(1.0D, 0.5D, 0.0D, 0.5D);
	}

	public InterfaceAIFComponent[] getTargets()
	{
		return targets;
	}

	public void setTargets(InterfaceAIFComponent[] targets)
	{
		this.targets = targets;
	}

	public JTextArea getProgramviewName()
	{
		return programviewcreatePanel.getProgramviewName();
	}

	public JTextArea getProgramviewDescription()
	{
		return programviewcreatePanel.getProgramviewDescription();
	}

	public ArrayList getFieldCombo()
	{
		
		return programviewcreatePanel.getFieldCombo();
	}

	public HashMap getAttrMap()
	{
		return programviewcreatePanel.getAttrMap();
	}

	public int getCurrentLevel()
	{
		return programviewcreatePanel.getCurrentLevel();
	}

	public boolean getReachedMax()
	{
		return programviewcreatePanel.getReachedMax();

	}
	
	public ArrayList getColorButton()
	{
		return programviewcreatePanel.getColorButton();

	}
	
	public Vector getRangeVec()
	{
		return programviewcreatePanel.getRangeVec();

	}
	
	public Vector getColorVec()
	{
		return programviewcreatePanel.getColorVec();

	}
	
	public boolean getColorChangeFlag()
	{
		return programviewcreatePanel.getColorChangeFlag();

	}

	public ArrayList getOrderCombo()
	{
		
		return programviewcreatePanel.getOrderCombo();
	}
	
	public Vector getRollupVec()
	{
		
		return programviewcreatePanel.getRollupVec();
	}
	
	public boolean isDataModified()
	{
		return programviewcreatePanel.isDataModified();
	}
	public JColorChooser getColorChooser()
	{
		
		return programviewcreatePanel.getColorChooser();
	}
	
	public GroupCommand getGroupCmd()
	{
		return programviewcreatePanel.getGroupCmd();
	}
	
	public Collection<NestedProgramFilter> getNestedProgramFilterSet()
	{
	    return programviewcreatePanel.getNestedProgramFilterSet();
	}
	
	public Collection<String> getDisplayColumns()
    {
        return programviewcreatePanel.getDisplayColumns();
    }

    public Collection<String> getColNames()
    {
        return programviewcreatePanel.getColNames();
    }

	/**
	 * Each call creates a new operation and keeps only the latest in the field. The listener is
	 * registered before queueing so the operation's end reaches endOperation.
	 */
	public void startCreateOperation()
	{
		NewProgramviewOperation = new NewProgramviewOperation(session, desktop, this);
		NewProgramviewOperation.addOperationListener(this);
		session.queueOperation(NewProgramviewOperation);

	}

	public void startOperation(String paramString)
	{
	}

	/**
	 * Runs when the queued operation ends and uses the operation stored by startCreateOperation,
	 * so that method must have run first.
	 */
	public void endOperation()
	{
		NewProgramviewOperation.isAbortRequested();
		
		if (okOrApply == OK_BUTTON_CLICKED)
		{
			setVisible(false);
			dispose();
		}

	}

	@Override
	public void run()
	{
		// run only makes the dialog visible; all its setup is already done in the constructor.
		setVisible(true);
		
	}

	public TCComponentSchedule[] getSelectedSchedules() {
		return programviewcreatePanel.getSelectedSchedules();
	}
}
