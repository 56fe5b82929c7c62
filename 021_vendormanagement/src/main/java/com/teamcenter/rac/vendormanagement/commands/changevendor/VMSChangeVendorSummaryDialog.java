/*
 * Shows the change-vendor results in a modal dialog that holds a three-column table and an OK
 * button. Both constructors run initializeDialog and then showDialog, so creating an instance is
 * enough to display it. Labels come from the registry found for this class, with default text for
 * the part headers and the title.
 */
package com.teamcenter.rac.vendormanagement.commands.changevendor;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class VMSChangeVendorSummaryDialog extends AbstractAIFDialog {

	private Registry appReg;
	private JPanel buttonPanel = null;
	private JPanel mainPanel = null;	
	private JButton okButton;
	public Frame parent;

	public VMSChangeVendorSummaryDialog(Frame owner, TCSession session, Object[][] data)
	{
		super(owner, true);
		this.parent = owner;
		 
		initializeDialog(data);
		showDialog();
	}
	
	public VMSChangeVendorSummaryDialog(TCSession session, Object[][] data)
	{
		// No owner frame is given here, so the parent field stays null.
		super((java.awt.Frame) null, true);
		initializeDialog(data);
		showDialog();
	}
	
	private void initializeDialog(Object[][]data)
	{
		appReg = Registry.getRegistry(this);
		mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().setLayout(new BorderLayout());
		
		
		
        
        // The header order must match the cell order of each data row: old part, new part, then
        // notes.
        String[] headers =
        {
        		VMSUtils.getStringWithType(appReg, "oldPartID.LABEL", "Part"), VMSUtils.getStringWithType(appReg, "newPartID.LABEL", "Part"), 
        		appReg.getString("notes.LABEL")
        };
		
        JTable table = new JTable(data, headers);
        JScrollPane scrollPane = new JScrollPane(table);
        
        // pack uses this 300 by 80 preferred viewport to size the table area.
        table.setPreferredScrollableViewportSize(new Dimension(300, 80));
		
		buttonPanel = new JPanel(new ButtonLayout());

		okButton = new JButton(appReg.getString("ok"));
		// Only the first character of the registry's mnemonic text is used.
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setEnabled(true);
		// The OK button is the only control this method adds for closing the dialog.
		okButton.addActionListener( new IC_DisposeActionListener(this));
		buttonPanel.add(okButton);
		
		mainPanel.add("unbound.bind.left.top", scrollPane);
		mainPanel.add("bottom.bind", buttonPanel);
		
		setTitle(appReg.getString("summaryPanel.TITLE", "Summary Panel..."));
		getContentPane().add(mainPanel);
		centerToScreen(1.0D, 0.7);
		pack();
		
	}
}
