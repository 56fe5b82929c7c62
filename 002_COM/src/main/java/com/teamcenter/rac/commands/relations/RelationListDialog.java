/*
 * Modal dialog that lets the user pick a relation type and then pastes clipboard components onto a
 * target component with that relation. initializeDialog builds the layout and queues a session
 * operation that fills the list with all ImanRelation types. Next stores the selected name, queues
 * a second operation that pastes each clipboard component in turn, and disposes the dialog. Cancel
 * and the window close button both clear the selection before disposing, so getSelectedRelation
 * returns null after a cancel.
 */
package com.teamcenter.rac.commands.relations;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.eclipse.core.runtime.Assert;

public class RelationListDialog extends AbstractAIFDialog
{
	private JButton nextButton;
	private JButton cancelButton;
	private JList relationList;
	/**
	 * Set from the list when Next is pressed; null after cancel or close.
	 */
	private String selectedRelation = null;
	private TCSession session;
	private Registry appReg;
	private TCComponent clipboardComponents[] = null;
	private TCComponent component;
	private DefaultListModel relationListModel;
	private AbstractAIFUIApplication app = null;

	public RelationListDialog(Frame parent, TCSession session, TCComponent clipboardComponents[], TCComponent component)
	{
		super(parent, true);
		this.session = session;
		this.clipboardComponents = clipboardComponents;
		this.component = component;
		// The parent must be an AIFDesktop; its current application is passed to every
		// PasteOperation.
		app = ((AIFDesktop)parent).getCurrentApplication();
		initializeDialog();
	}

	private void initializeDialog()
	{
		appReg = Registry.getRegistry(this);
		setTitle(appReg.getString("selectRelation.TITLE"));
		JPanel topPanel;
		JScrollPane scrollPanel;
		JPanel leftPanel;
        topPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(topPanel);
        relationListModel = new DefaultListModel();
		relationList = new JList(relationListModel);
		// 0 is single selection, so at most one relation can be chosen.
		relationList.setSelectionMode(0);
		scrollPanel = new JScrollPane(relationList);
		leftPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JLabel label4 = new JLabel(appReg.getString("userWizard"));
		Font tempFont = label4.getFont();
		// Style 1 is bold, keeping the label's font name and size.
		label4.setFont(new Font(tempFont.getFontName(), 1, tempFont.getSize()));
		leftPanel.add("top.nobind.left.top", label4);
		leftPanel.add("unbound.bind.center.center", scrollPanel);
		JPanel userPanel = new JPanel(new HorizontalLayout(15, 2, 2, 2, 2));
		JLabel label5 = new JLabel(appReg.getImageIcon("typesWizardHome.ICON"));
		userPanel.add("left.bind.left.center", label5);
        userPanel.add("unbound.bind.center.center", leftPanel);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new ButtonLayout(1, 3, 20));
		nextButton = new JButton(appReg.getString("nextButton"), appReg.getImageIcon("next.ICON"));
		// 2 places the text to the left of the icon.
		nextButton.setHorizontalTextPosition(2);
		nextButton.setMnemonic(appReg.getString("next.MNEMONIC").charAt(0));
		nextButton.setEnabled(false);
		nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent paramAnonymousActionEvent)
			{
				// The queued paste reads this field when it runs, after the dialog has been
				// disposed.
				selectedRelation = (String)relationList.getSelectedValue();
				startPasteOperation();
				disposeDialog();
			}

		});
		cancelButton = new JButton(appReg.getString("cancelButton"), appReg.getImageIcon("close.ICON"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent paramAnonymousActionEvent)
			{
				close();
			}

		});
		relationList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent paramAnonymousListSelectionEvent)
			{
                nextButton.requestFocusInWindow();
			}

		});
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);
		JLabel label6 = new JLabel(appReg.getImageIcon("TcRelation.ICON"), 0);
		topPanel.add("top.nobind.left.top", label6);
		topPanel.add("top.bind.center.center", new Separator());
		topPanel.add("unbound.bind.left.center", userPanel);
		topPanel.add("bottom.bind.center.center", buttonPanel);
		topPanel.add("bottom.bind.center.center", new Separator());
		loadRelation();
		relationList.setSelectedIndex(0);
		nextButton.setEnabled(true);
		// 0 means do nothing on close, so the window listener below handles closing through
		// close().
		setDefaultCloseOperation(0);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent paramAnonymousWindowEvent)
			{
				close();
			}
		});
		centerToScreen(1.5D, 1.0D, 0.6D, 0.40000000000000002D);

	}

	public String getSelectedRelation()
	{
		return selectedRelation;
	}

	private void startPasteOperation()
	{
		// Pastes the clipboard components in array order, one PasteOperation each, run through
		// performOperation.
		session.queueOperation(new AbstractAIFOperation() {

            public void executeOperation() {
                TCComponent aclipboardcomponent[];
                int j = (aclipboardcomponent = clipboardComponents).length;
                int i = 0;
                // The loop ends after the last component or at the first paste that throws. That
                // error is shown and the rest are skipped, so with three components and a failure
                // on the second, only the first is pasted.
                do {
                    if (i >= j)
                        break;
                    TCComponent clipboardComponent = aclipboardcomponent[i];
	                PasteOperation pasteOperation = new PasteOperation(app, component, clipboardComponent, selectedRelation);

	                try {
                    	session.performOperation(pasteOperation);
	                	i++;
	                } 
	                catch (Exception exception) {
	                    MessageBox.post(exception);
	                    break;
	                }
                }
                while (true);
            }
        });
	}

	private void close()
	{
		// Clearing this before disposing marks the dialog as cancelled for getSelectedRelation.
		selectedRelation = null;
		disposeDialog();
	}

	private void loadRelation()
	{
		session.queueOperation(new AbstractAIFOperation(appReg.getString("loadingRelations")) {

            public void executeOperation() {
                // 3 is the wait cursor, shown while the types load; 0 at the end restores the
                // default.
                relationList.setCursor(Cursor.getPredefinedCursor(3));
                TCComponentType relationTypes[] = null;
                try {
                    // A TCException here is ignored and leaves relationTypes null, so
                    // Assert.isNotNull throws and ends the operation before any entry is added.
                    relationTypes = session.getTypeService().getTypes("ImanRelation");
                } catch (TCException e) {
                }
                Assert.isNotNull(relationTypes);
                TCComponentType aimanrelation[];
                int k = (aimanrelation = relationTypes).length;
                for (int j = 0; j < k; j++) {
                    TCComponentType imanrelation = aimanrelation[j];
                    // Each type's toString text becomes a list entry, and later the relation name
                    // handed to PasteOperation.
                    relationListModel.addElement(imanrelation.toString());
                }

                // Revalidating, laying out and repainting make the newly added entries show up.
                relationList.revalidate();
                relationList.doLayout();
                relationList.repaint();
                relationList.setCursor(Cursor.getPredefinedCursor(0));
            }
        });
        return;
    }
}
