/*
 * A modal dialog that lets the user pick one work context from a name-search table and attach it
 * to the components the dialog was opened for. Selecting a row, by mouse press or by selection
 * change, stores the chosen context and enables OK and Apply. Both buttons call
 * startAssignOperation, which pastes the context onto the targets with the relation
 * "TC_WorkContext_Relation". The okClicked flag, set just before that call, decides whether the
 * dialog closes afterwards. The session comes from the first paste target, so the target array
 * must hold at least one element.
 */
package com.teamcenter.rac.commands.workcontext;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AssignWorkContextDialog extends AbstractAIFDialog
{

	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	/**
	 * Written by the OK (true) and Apply (false) handlers right before startAssignOperation, which
	 * reads it after a successful paste to decide whether to dispose the dialog.
	 */
	private boolean okClicked = false;

	private TCSession session;
	private Frame parent;
	/**
	 * Components that receive the chosen work context; element 0 supplies the session in both
	 * constructors.
	 */
	private InterfaceAIFComponent pasteTargets[];
	/**
	 * Stays null when the Frame constructor gets a parent that is not an AIFDesktop; it is passed
	 * to the paste command either way.
	 */
	private AIFDesktop desktop;
	private TCTable tcTable;
	/**
	 * Null until a row is chosen, and reset to null when the table selection becomes empty.
	 */
	private TCComponent selectedWorkContext;

	public AssignWorkContextDialog(AIFDesktop parent, InterfaceAIFComponent pasteTargets[])
	{
		super(parent, true);
		this.desktop = parent;
		this.parent = parent;
		this.pasteTargets = pasteTargets;
		// A null array throws NullPointerException here, and an empty one throws
		// ArrayIndexOutOfBoundsException, before any UI is built.
		session = (TCSession)pasteTargets[0].getSession();
		initializeDialog();
	}

	public AssignWorkContextDialog(Frame parent, InterfaceAIFComponent pasteTargets[])
	{
		super(parent, true);
		this.parent = parent;
		// Only an AIFDesktop parent fills desktop; any other Frame leaves it null.
		if(this.parent instanceof AIFDesktop)
			desktop = (AIFDesktop)parent;
		this.pasteTargets = pasteTargets;
		session = (TCSession)pasteTargets[0].getSession();
		initializeDialog();
	}

    private void initializeDialog()
    {
        Registry registry = Registry.getRegistry(this);               
        setTitle(registry.getString("assignWorkcontext.TITLE", "Assign Work Context"));                  
        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(panel);
        OpenByNamePanel namePanel = new OpenByNamePanel(session, "TC_WorkContext", "workcontext_name");
        // This table is the only source of selectedWorkContext; both listeners below read rows
        // from it.
        tcTable = namePanel.getTable();
        tcTable.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent paramMouseEvent)
            {
                // The selection listener below also sets selectedWorkContext, so the assigned
                // context is the row currently selected.
                int r = tcTable.getSelectedRow();
                InterfaceAIFComponent comp = tcTable.getRowComponent(r);
                if(comp != null)
                {
                	selectedWorkContext = (TCComponent)comp;
                	okButton.setEnabled(true);
                	applyButton.setEnabled(true);
                }
            }

        });
        tcTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent paramListSelectionEvent)
            {
            	int count = tcTable.getSelectedRowCount();
            	// With no rows selected the ternary yields null, which clears the stored context
            	// and disables both buttons. With several rows selected, getSelectedRow returns
            	// the first selected index, so only that one context is assigned.
            	InterfaceAIFComponent comp = count > 0 ? tcTable.getRowComponent(tcTable.getSelectedRow()) : null;
            	selectedWorkContext = (TCComponent)comp;
            	okButton.setEnabled(count > 0);
            	applyButton.setEnabled(count > 0);
            }

        });
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JLabel iconLabel = new JLabel(registry.getImageIcon("newWorkContext.ICON"), 0);
        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        // OK and Apply start disabled and are enabled only by the table listeners once a row maps
        // to a component.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent paramActionEvent)
            {
               okClicked = true;
               startAssignOperation();
            }

        });
        applyButton = new JButton(registry.getString("apply"));
        applyButton.setMnemonic(registry.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent paramActionEvent)
            {
                okClicked = false;
                startAssignOperation();
            }

        });
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());        
        panel.add("top.nobind.left", iconLabel);
        panel.add("top.bind", new Separator());
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);        
        panel.add("unbound.bind.center.top", namePanel);
        panel.add("bottom.bind.center.top", buttonPanel);       
        panel.add("bottom.bind", new Separator());      
        pack();
        centerToScreen(1.5D, 1.0D);        
    }

	private void startAssignOperation()
	{
		// Does nothing when no context has been chosen or no targets were given, so a click
		// without a selection is silently ignored.
		if(selectedWorkContext != null && pasteTargets != null)
			try
			{
				// The paste command is created through the actions registry under the key
				// "pasteCommand", with the constructor arguments (components, targets, relation
				// name, desktop).
				Registry reg1 = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
				TCComponent newComponents[] = {
					selectedWorkContext
				};
				PasteCommand pasteCmd = 
					(PasteCommand)reg1.newInstanceForEx("pasteCommand", new Object[] {
						newComponents, pasteTargets, "TC_WorkContext_Relation", desktop
					});
				pasteCmd.executeModal();
				session.setReadyStatus();
				// The dialog closes only for OK and only when the paste returned without throwing;
				// Apply leaves it open so another context can be assigned.
				if(okClicked)
					disposeDialog();
			}
			catch(Exception e)
			{
				// Any exception from creating or running the paste is shown to the user, and the
				// dialog stays open.
				MessageBox.post(e);
			}
	}

	public void run()
	{
		setVisible(true);
	}

}
