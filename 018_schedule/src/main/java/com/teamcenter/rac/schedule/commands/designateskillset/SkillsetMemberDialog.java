/*
 * Builds a dialog listing workplace members in a five-column table, with an expand button beside
 * the label. Below it is a button row for change skill set, help, OK and cancel. The constructor
 * does all the work: strings come from the class's registry, and one GridBagLayout lays out both
 * the outer and inner panels. Packing and centering follow the last add. The expand button opens
 * AdditionalSkillsetMemberDialog on the same parent frame, and cancel hides and disposes this
 * dialog. DesignateSkillsetDialog opens this one from its next button.
 */
package com.teamcenter.rac.schedule.commands.designateskillset;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class SkillsetMemberDialog extends AbstractAIFDialog 
{
	/**
	 * Initialized before the constructor body runs, so every lookup in the constructor can use it.
	 */
	Registry                  r                             = Registry.getRegistry(this);
	JPanel                    mainPanel; 
	JPanel                    peopleInWorkplacePanel;
	JPanel                    buttonPanel;
	JButton                   expandButton;
	JButton                   changeSkillsetButton;
	JButton                   helpButton;
	JButton                   okButton;
	JButton                   cancelButton;
	JLabel                    workAssignLabel;
	JTable                    peopleInWorkPlaceTable;
	JScrollPane               peopleInWorkPlacePane;
	/**
	 * Used by both mainPanel and peopleInWorkplacePanel; each component's constraints are stored
	 * per component inside this one layout.
	 */
	GridBagLayout             gridBag;
	Frame                     theParent; 
	

	/**
	 * Both arguments go to the superclass; every component is built and laid out here, so a new
	 * instance is ready to show.
	 */
	public SkillsetMemberDialog(Frame theParent, boolean b)
	{
		super(theParent, b);		
		this.theParent = theParent;
		setTitle(r.getString("skillsetMemberDialog.TITLE"));
		gridBag    = new GridBagLayout();
		mainPanel  = new JPanel(gridBag);
		peopleInWorkplacePanel = new JPanel(gridBag);
		peopleInWorkplacePanel.setBorder(BorderFactory.createTitledBorder(r.getString("peopleInWorkplacePanel")));
		
		workAssignLabel = new JLabel(r.getString("workAssignLabel"));
		// The label takes column 0 of row 0 and the expand button column 1; the table in row 1
		// spans both columns.
		gridBag.setConstraints(workAssignLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		peopleInWorkplacePanel.add(workAssignLabel);
		
		expandButton = new JButton(r.getString("expandButton "));
		expandButton.setMargin(new Insets(3, 15, 3, 15));
		expandButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Each click creates and shows a new AdditionalSkillsetMemberDialog with true as
				// its flag; earlier instances are not reused.
				new AdditionalSkillsetMemberDialog(theParent, true).setVisible(true);
			}
		});		
		// Anchored east with no fill, so the button keeps its preferred size; the 40-pixel right
		// inset keeps it away from the panel's right edge.
		gridBag.setConstraints(expandButton, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(10, 10, 10, 40),0,0));
		peopleInWorkplacePanel.add(expandButton);
		
		peopleInWorkPlaceTable = new JTable();
		String columnNames[] = { "Persion", "Level", "Hours Available", "% Allocated", " Rate " };
		// Each row needs one entry per column name, in the same order, because the table model
		// reads cells by index into the row array.
		Object[][] data = {
			{ "abc", "Expert", "40.0", "0.0%", "$130.00" },	
		};		
		// This replaces the JTable created just above; only this data-backed instance goes into
		// the scroll pane.
		peopleInWorkPlaceTable = new JTable(data, columnNames);
		peopleInWorkPlaceTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		
		// The vertical scrollbar is always drawn; the horizontal one appears only when the columns
		// are wider than the 500-pixel view.
		peopleInWorkPlacePane = new JScrollPane(peopleInWorkPlaceTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		gridBag.setConstraints(peopleInWorkPlacePane, new GridBagConstraints(0,1,2,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));	
		peopleInWorkplacePanel.add(peopleInWorkPlacePane);
		// The inner panel goes into row 0 of mainPanel, and the button panel into row 1 below it.
		gridBag.setConstraints(peopleInWorkplacePanel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(peopleInWorkplacePanel);

		buttonPanel = new JPanel(new ButtonLayout());

		changeSkillsetButton = new JButton(r.getString(" changeSkillsetButton"));
		changeSkillsetButton.setMargin(new Insets(3, 10, 3, 10));
		changeSkillsetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}
		});		
		
		// HelpButton ActionListener
		helpButton = new JButton(r.getString("helpButton"));
		helpButton.setMargin(new Insets(3, 10, 3, 10));
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}
		});		

		// okButton Actionlistener
		okButton = new JButton(r.getString("okButton"));
		okButton.setMargin(new Insets(3, 10, 3, 10));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}
		});		
		
		cancelButton = new JButton(r.getString("cancelButton"));
		cancelButton.setMargin(new Insets(3, 10, 3, 10));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Hides the dialog first, then dispose() releases its window resources.
				setVisible(false);
		        dispose();
			}
		});		
		
		buttonPanel.add(changeSkillsetButton);
		buttonPanel.add(helpButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);		
		gridBag.setConstraints(buttonPanel, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(10, 10, 10, 10),0,0));
		mainPanel.add(buttonPanel);		
		getContentPane().add(mainPanel);
		// Runs after the last add so the 500 by 200 table view and the button row set the dialog
		// size; centering needs that final size.
		pack();
        centerToScreen();	
	}
}
