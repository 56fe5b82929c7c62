/*
 * A modal pattern picker that lays out twelve radio buttons, each showing one pattern image, in a
 * two-column grid, and records which one is checked. The chosen index lives in a single field.
 * When setSelection is called before the dialog opens, it stores the index there and
 * createDialogArea checks the matching button; once the area exists, setSelection checks the
 * button directly instead. close reads the checked button back into the field before the widgets
 * are disposed. getSelection and getSelectedImage therefore report the last recorded index, or -1
 * when nothing was checked. Index n maps to the image file numbered n+1.
 */
package com.teamcenter.rac.vns.dialogs.colors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

/**
 * This dialog will display a grid layout with 12 different options the user can choose.
 * The user can select only one of them.
 */
public class PatternChooserDialog extends Dialog {
	/**
	 * Zero-based pattern index, or -1 for none. Only close and setSelection write it.
	 */
	private int m_currentSelection = -1;
	/**
	 * Buttons in pattern order, so a button's position in this list is its pattern index.
	 */
	private List<Button> m_patternButtons = new ArrayList<Button>();
	
	/**
	 * Constructor.
	 */
	public PatternChooserDialog(Shell shell) {	
		super(shell);
	}
	
	/**
	 * Close override so selection values can be retained.
	 */
	public boolean close() {
		// Must run before super.close, which disposes the buttons; after that they can no longer
		// be queried. Cancel also closes through here, so the checked button is recorded whichever
		// button ended the dialog.
		m_currentSelection = determineSelectedButton();
		return super.close();
	}	
	
	/**
	 * Return a currently selected image based on whatever button is checked.
	 */
	public Image getSelectedImage() {
		// With no recorded selection the index is -1, which falls to the default case and yields
		// null.
		return getPatternImage(getSelection());
	}
	
	/**
	 * Return the image to display given the described pattern index.
	 */
	private Image getPatternImage(int i) {
		// Maps 0 to 11 onto the same twelve pattern files the buttons show; any other value,
		// including -1, returns null.
		switch(i) {
			case 0:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_01.png"); // $NON-NLS-1$
			case 1:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_02.png"); // $NON-NLS-1$
			case 2:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_03.png"); // $NON-NLS-1$
			case 3:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_04.png"); // $NON-NLS-1$
			case 4:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_05.png"); // $NON-NLS-1$
			case 5:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_06.png"); // $NON-NLS-1$
			case 6:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_07.png"); // $NON-NLS-1$
			case 7:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_08.png"); // $NON-NLS-1$
			case 8:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_09.png"); // $NON-NLS-1$
			case 9:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_10.png"); // $NON-NLS-1$
			case 10:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_11.png"); // $NON-NLS-1$
			case 11:
				return ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_12.png"); // $NON-NLS-1$
			default:
				return null;
		}
	}
	
	/**
	 * Not live: it reflects the last setSelection call or the value read at close, not the button
	 * checked while the dialog is open.
	 */
	public int getSelection() {
		return m_currentSelection;
	}
	
	public void setSelection(int i) {
		// dialogArea is null until createDialogArea has run, so before opening the index is only
		// stored. A value outside 0 to 11 other than -1 makes the list lookup throw, either here
		// or when the area is built.
		if(dialogArea == null)
			m_currentSelection = i;
		else
			m_patternButtons.get(i).setSelection(true);
	}

	/**
	 * Create contents of the button bar
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}
	
	/**
	 * Create contents of the dialog
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		this.getShell().setText("View Network Pattern");
	
		Composite container = (Composite) super.createDialogArea(parent);
		
		Group rootLevelGroup = new Group(container, SWT.NONE);
		rootLevelGroup.setText("Select Pattern");
		// Two columns, so the twelve buttons fill six rows in creation order, two per row.
		rootLevelGroup.setLayout(new GridLayout(2, false));
		rootLevelGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		
		// Create 12 radio buttons, each showing one pattern image; the checked one is the
		// current selection.
		Button button1 = new Button(rootLevelGroup, SWT.RADIO);
		button1.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_01.png")); // $NON-NLS-1$
		Button button2 = new Button(rootLevelGroup, SWT.RADIO);		
		button2.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_02.png")); // $NON-NLS-1$
		Button button3 = new Button(rootLevelGroup, SWT.RADIO);		
		button3.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_03.png")); // $NON-NLS-1$
		Button button4 = new Button(rootLevelGroup, SWT.RADIO);		
		button4.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_04.png")); // $NON-NLS-1$
		Button button5 = new Button(rootLevelGroup, SWT.RADIO);		
		button5.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_05.png")); // $NON-NLS-1$
		Button button6 = new Button(rootLevelGroup, SWT.RADIO);		
		button6.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_06.png")); // $NON-NLS-1$
		Button button7 = new Button(rootLevelGroup, SWT.RADIO);		
		button7.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_07.png")); // $NON-NLS-1$
		Button button8 = new Button(rootLevelGroup, SWT.RADIO);		
		button8.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_08.png")); // $NON-NLS-1$
		Button button9 = new Button(rootLevelGroup, SWT.RADIO);		
		button9.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_09.png")); // $NON-NLS-1$
		Button button10 = new Button(rootLevelGroup, SWT.RADIO);		
		button10.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_10.png")); // $NON-NLS-1$
		Button button11 = new Button(rootLevelGroup, SWT.RADIO);		
		button11.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_11.png")); // $NON-NLS-1$
		Button button12 = new Button(rootLevelGroup, SWT.RADIO);		
		button12.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.vns", "icons/Patterns/Patten_12.png")); // $NON-NLS-1$
			
		// Cleared so that building the area again does not keep the buttons of an earlier,
		// disposed widget tree.
		m_patternButtons.clear();
		m_patternButtons.add(button1);
		m_patternButtons.add(button2);
		m_patternButtons.add(button3);
		m_patternButtons.add(button4);
		m_patternButtons.add(button5);
		m_patternButtons.add(button6);
		m_patternButtons.add(button7);
		m_patternButtons.add(button8);
		m_patternButtons.add(button9);
		m_patternButtons.add(button10);
		m_patternButtons.add(button11);
		m_patternButtons.add(button12);	
		
		// Applies an index stored through setSelection before the dialog opened.
		if(m_currentSelection != -1) {
			m_patternButtons.get(m_currentSelection).setSelection(true);
		}

		return container;
	}

	/**
	 * Return the initial size of the dialog
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(294, 275);
	}
	
	/**
	 * Return the index of the button that is selected.  Return -1 if none are selected.
	 */
	private int determineSelectedButton() {
		if(m_patternButtons != null) {
			int index = 0;
			// Returns the position of the first checked button; if several are checked, the lowest
			// index wins.
			for(Button button : m_patternButtons) {
				if(button.getSelection())
					return index;
				
				index++;
			}
			
			// Reached when no button is checked, for example when the user picked none and no
			// selection was preset.
			return -1;
		}
		else
			return -1;
	}
}
