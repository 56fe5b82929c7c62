/*
 * Asks for a new name in a modal dialog with one text field and OK, Cancel and Apply buttons;
 * getText returns what was typed. A Swing timer, started when the button panel is built, calls
 * isPerformable every 300 ms and enables OK and Apply only while the trimmed text is not empty and
 * differs from the last accepted value. OK and Apply both call performAction, which is empty here.
 * OK and Cancel stop the timer and close the dialog; Apply keeps both running.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class RenameDialog extends AbstractAIFDialog {
	protected iTextField inputField;
	private final Registry m_reg = Registry.getRegistry(RenameDialog.class);
	private String m_headerMessage;
	private String m_initialValue;
	private JButton m_okButton;
	private JButton m_applyButton;
	private JButton m_cancelButton;

	public RenameDialog(String title, String headerMessage,String initialValue) {
		super(Utilities.getCurrentFrame(), title,true);
		m_initialValue = initialValue;
		m_headerMessage = headerMessage;
		createPartControl();
		pack();
		centerToScreen();
		// Focus goes to the field after packing, so the user can type at once.
		inputField.requestFocus();
	}

	public String getText(){
		return inputField.getText();
	}
	
	public void setText(String text)
	{
		inputField.setText(text);
	}
	
	/**
	 * Empty here; OK calls it before closing, and Apply calls it while the dialog stays open.
	 */
	public void performAction()
	{
		
	}
	
	protected void createPartControl() {
	
		getContentPane().setLayout(new VerticalLayout(0,0,0,0,0));
		// The button panel is built before the rename panel, so m_okButton already exists when the
		// field's Enter listener is attached.
		getContentPane().add("bottom.bind", getButtonPanel());
		getContentPane().add("bottom.bind", new Separator());
		getContentPane().add("top.bind", UIUtilities.createGradientHeader(m_headerMessage));
		getContentPane().add("unbound.bind",getRenamePanel());
	}
	
	protected boolean isPerformable() {
       boolean performable = false;

        String inputTxt = null;
        if(inputField.getText() != null) {
            inputTxt = inputField.getText().trim();
        }

        // The trimmed text is compared with the untrimmed initial value: with the initial value
        // "abc", the input " abc " counts as unchanged, so the buttons stay disabled.
        if(inputTxt != null && !inputTxt.isEmpty() && !inputTxt.equals(m_initialValue)) {
            performable = true;
        }
       
        return performable;
	}

	protected JPanel getRenamePanel() {
		JLabel inputLabel = new JLabel(m_reg.getString("newName.LABEL")); //$NON-NLS-1$
		FilterDocument doc = new FilterDocument();
		inputField = new iTextField(doc,m_initialValue,32);
		inputField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Enter acts like OK; a disabled button ignores doClick, so Enter does nothing
				// until the input passes the check.
				m_okButton.doClick();
			}
		});
		JPanel panel = new JPanel(new PropertyLayout(5,5,5,5,5,5));
		panel.setBackground(Color.white);
		panel.add("1.1.left.center.preferred.preferred",inputLabel); //$NON-NLS-1$
		panel.add("1.2.left.center.resizable.resizable",inputField); //$NON-NLS-1$
		return panel;
	}

	protected JPanel getButtonPanel() {
		m_okButton = new JButton(m_reg.getString("ok")); //$NON-NLS-1$
		m_okButton.setEnabled(false);
		m_applyButton = new JButton(m_reg.getString("apply")); //$NON-NLS-1$
		m_applyButton.setEnabled(false);
		m_cancelButton = new JButton(m_reg.getString("cancel")); //$NON-NLS-1$
		
		final Timer validateTimer = new Timer(300, new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				boolean performable = isPerformable();				
				m_okButton.setEnabled(performable);
				m_applyButton.setEnabled(performable);
			}
		});

		m_okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The timer is stopped before disposing, so the 300 ms checks end with the dialog.
				validateTimer.stop();
				performAction();				
				RenameDialog.this.disposeDialog();
			}
		});

		m_applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				performAction();
				// After Apply the applied text becomes the new baseline, so the next timer tick
				// disables OK and Apply until the name changes again.
				m_initialValue = getText();
			}
		});
		

		m_cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				validateTimer.stop();
				RenameDialog.this.disposeDialog();
			}
		});
		

		JPanel panel = new JPanel(new ButtonLayout(1, 3, 5));
		panel.add(m_okButton);
		panel.add(m_cancelButton);
		panel.add(m_applyButton);
		
		validateTimer.start();

		return panel;
	}

}
