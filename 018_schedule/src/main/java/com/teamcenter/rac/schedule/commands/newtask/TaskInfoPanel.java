/*
 * Provides the info step of the task wizard, built on ItemInfoPanel. NewTaskPanel reads the task
 * name and description from it and calls validateId and itemTypeSelected on it. The three-argument
 * constructor hides the unit-of-measure label, and NewTaskPanel hides it again after each type
 * selection. The readOnly constructor leaves the label as the base sets it.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;

import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JTextField;

public class TaskInfoPanel extends ItemInfoPanel {
	public TCSession session;
	public JTextField taskLinkTF;
	public iTextField taskNameTF;
	public iTextField idTextField;
    public iTextField revTextField;
    public String idRevSeparator = "/";
    public String revNameSeparator = "-";
    GridBagLayout gridBag;
    public boolean configItemSelectionEnabled;
    public static final int WorkEstimate_DefaultMinutes = 480;
    Registry r = Registry.getRegistry(this);

    public TaskInfoPanel(Frame frame, TCSession session, NewTaskPanel wizard) 
    {
		super(frame, session, wizard);
		uomLabel.setVisible(false);
    }	

    public TaskInfoPanel(Frame frame, TCSession session, NewTaskPanel wizard, boolean readOnly) 
    {
		super(frame, session, wizard, readOnly);
    }	
}
