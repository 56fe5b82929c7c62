/*
 * Shows a modal-style dialog in which the user picks one named reference from the references
 * passed in, and reports the choice back to the parent callback. The combo box is filled only
 * after the layout is built. Each named reference is added in array order, so combo index i always
 * matches namedRefs[i]. On OK, the selected entry's file format and named reference are handed to
 * the parent, in that order, and then the dialog is disposed. A null or empty array leaves the
 * combo empty and posts a message instead.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectNamedReferencesDialog extends AbstractAIFDialog {
	
	protected JComboBox reference;
	protected JButton okButton;
	/**
	 * Receives the file type and reference type on OK; it is not null-checked, so it must be set
	 * whenever a valid entry can be selected.
	 */
	protected ISelectNamedReference parent = null;
	/**
	 * May be null or empty; the OK handler and loadReferences both guard against that.
	 */
	protected NamedReferenceContext[] namedRefs = null;
	protected Registry r;
	protected Frame parentFrame;
	
	public SelectNamedReferencesDialog(Frame frame, ISelectNamedReference parent, NamedReferenceContext[] references) {
		super(frame, true);
		this.parent = parent;
		this.parentFrame = frame;
		this.namedRefs = references;
		// initializeDialog reads namedRefs and parentFrame, so both fields must be assigned before
		// this call.
		initializeDialog();
	}
	
	private void initializeDialog() {
		r=Registry.getRegistry(this);
		setTitle(r.getString("reference.TITLE"));
		getContentPane().setBackground(Color.WHITE);
		
		JPanel selectReferenceTypePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		selectReferenceTypePanel.setOpaque(false);
		getContentPane().add(selectReferenceTypePanel);
		
		JPanel comboPanel = new JPanel(new HorizontalLayout(2,2,2,2,2));
		comboPanel.setOpaque(false);
		
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.setOpaque(false);
		
		// create label
		final JLabel label = new JLabel(r.getString("reference"));
		
		// create combo
		reference = new JComboBox();
		comboPanel.add("left.nobind.right.center", label);
		comboPanel.add("unbound.bind.left.center", reference);
		
		okButton = new JButton(r.getString("ok"));
		final JButton cancel = new JButton(r.getString("cancel"));
		buttonPanel.add(okButton);
		buttonPanel.add(cancel);
		
		selectReferenceTypePanel.add("top.bind.left", UIUtilities.createGradientHeader(r.getString("selectReference.INFO")));
		selectReferenceTypePanel.add("top.bind.center.top", comboPanel);
		selectReferenceTypePanel.add("bottom.nobind.right.top", buttonPanel);
		selectReferenceTypePanel.add("bottom.bind", new Separator());
		
		okButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// Index is -1 when nothing is selected, for example when there are no references.
				// For three references with the second chosen, nIndex is 1 and namedRefs[1]
				// supplies both values.
				int nIndex = reference.getSelectedIndex();
				if(nIndex < 0 || namedRefs == null || nIndex >= namedRefs.length) {
					disposeDialog();
					return;
				}
				String fileType = namedRefs[nIndex].getFileFormat();
				parent.setImportFileType(fileType);
				parent.setImportReferenceType(namedRefs[nIndex].getNamedReference());
				disposeDialog();
			}
			
		});
		
		cancel.addActionListener(new IC_DisposeActionListener());

		pack();
		validate();
		centerToScreen(1.5, 1.0);
		
		// Population runs after pack and centering, so the combo is still empty while the dialog
		// is sized.
		loadReferences();
	}

	private void loadReferences() {
		
		// Filling the combo is deferred through Utilities.invokeLater rather than done inline.
		Utilities.invokeLater(new Runnable() {

			public void run() {
				// With no references the combo stays empty, so a later OK takes the index -1 path
				// and only disposes.
				if(namedRefs == null || namedRefs.length <= 0) {
					MessageBox.post(parentFrame, r.getString("noReference.MSG"), r.getString("reference.TITLE"), 4);
					return;
				}
				
				for(int i=0; i<namedRefs.length; i++) {
					reference.addItem(namedRefs[i].getNamedReference());
				}
					
			}
			
		});
	}
	
	/**
	 * Returns null when the combo has no selection; the cast assumes the items are the values
	 * added from getNamedReference.
	 */
	public String getReferenceType() {
		return (String)reference.getSelectedItem();
	}

}
