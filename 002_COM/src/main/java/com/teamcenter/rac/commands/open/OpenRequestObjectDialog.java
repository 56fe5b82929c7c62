/*
 * Shows a modal dialog titled with the request object's string form, holding an
 * OpenRequestObjectPanel for that object above a single OK button handled by
 * IC_DisposeActionListener. The constructor builds, packs and centers everything, and run only
 * makes it visible.
 */
package com.teamcenter.rac.commands.open;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentRequestObject;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OpenRequestObjectDialog extends AbstractAIFDialog
{
	protected TCComponentRequestObject requestObject;
	protected OpenRequestObjectPanel requestObjectPanel;
	protected Window parent;

	public OpenRequestObjectDialog(Frame parent, TCComponentRequestObject reqObj) throws Exception 

    {
		super(parent, true);

		requestObject = reqObj;
		this.parent = parent;

		initializeOpenRequestObjectDlg();
	}

	protected void initializeOpenRequestObjectDlg() throws Exception 
    {
		setTitle(requestObject.toString());

		JPanel mainPanel = new JPanel(new VerticalLayout());

		Registry registry = Registry.getRegistry(this);

        // Create the OK button.
		JPanel  buttonPanel = new JPanel();
		requestObjectPanel = new OpenRequestObjectPanel(requestObject);

		JButton okButton = new JButton(registry.getString("ok"));
		okButton.addActionListener(new IC_DisposeActionListener());
		buttonPanel.add("1.1.left.bottom.preferred.preferred", okButton);

		mainPanel.add("unbound.bind.center.top", requestObjectPanel);
		mainPanel.add("bottom.bind.center.top", buttonPanel);

		getContentPane().add(mainPanel);

		// Packing first gives the dialog its real size before it is centered.
		pack();
		centerToScreen(1.1, 1.0, 0.4, 0.5);
	}

	@Override
	public void run() 

    {
		// Because the dialog was created modal, this call blocks until the dialog closes.
		setVisible(true);
	}
}
