/*
 * Builds a modal dialog that creates a new folder from a typed name, description and folder type,
 * then pastes a set of components into it. The components come from the array passed in or, when a
 * navigator panel is given, from that panel's found or currently loaded objects, picked with two
 * radio buttons that set bAll. Setup lays out the dialog and queues LoadFolderTypesOperation on
 * the session. That operation fills the type combo box through the Swing event thread and enables
 * it, and only then can validateEntries turn on OK. OK runs saveAction, which creates the folder,
 * pastes it under the user's Newstuff folder, pastes the targets into it and reports the outcome
 * in a ResultDialog.
 */
package com.teamcenter.rac.explorer.savefolder;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class SaveFolderDialog extends AbstractAIFDialog
{

	protected JTextField folderName;
	protected JTextArea folderDescription;
	protected JComboBox folderTypes;
	/**
	 * True means every object the panel has found, false only those currently loaded; it is
	 * changed only by the radio buttons and read only in saveAction when panel is non-null.
	 */
	protected boolean bAll = false;
	protected JButton okButton;
	protected TCSession session = null;
	/**
	 * Components to paste into the new folder; in panel mode saveAction overwrites this from the
	 * panel before it is read.
	 */
	protected TCComponent pasteTargets[] = null;
	protected Frame parent = null;
	/**
	 * Folder type name to preselect once types have loaded; both shorter constructors pass Folder.
	 */
	protected String oldType = null;
	protected NavigatorPanel panel = null;
	protected Registry appReg;

	/**
	 * The session is taken from the first element, so the array must hold at least one component.
	 */
	public SaveFolderDialog(Frame frame, TCComponent components[], String defaultName, String defaultDescription)
	{
		this(frame, null, components, defaultName, defaultDescription, "Folder");
	}
	
	/**
	 * Targets are read from the panel only when OK is pressed, and this mode adds the save all /
	 * save loaded choice.
	 */
	public SaveFolderDialog(Frame frame, NavigatorPanel panel, String defaultName, String defaultDescription)
	{
		this(frame, panel, null, defaultName, defaultDescription, "Folder");
	}

	public SaveFolderDialog(Frame frame, NavigatorPanel panel, TCComponent components[], String defaultName, String defaultDescription, String type)
	{
		super(frame, true);
		
		parent = frame;
		oldType = type;
		// The panel wins over components as the session source.
		if(panel != null){
			session = panel.getSession();
		} else if(components != null){
			session = components[0].getSession();
		}
		this.panel = panel;
		
		pasteTargets = components;
		parent = frame;
		String EncodingName = null;
		try
		{
			// A null session fails this check, and the catch below then leaves EncodingName null
			// for both FilterDocument instances.
			Assert.isNotNull(session);
			EncodingName = session.getServerEncodingName();
		}
		catch(Exception exception) { }
		// The name document limits input to 128 bytes in the server encoding, and the default name
		// is passed through the same 128-byte helper before it becomes the initial text.
		FilterDocument filterdocument = new FilterDocument(128, EncodingName);
		String initialName = FilterDocument.getValidByteLenthString(128, defaultName, EncodingName);
		folderName = new JTextField(filterdocument, initialName, 12) {
		
			// Draws the required-field marker on top of the normal painting.
			public void paint(Graphics g)
			{
				super.paint(g);
				com.teamcenter.rac.util.Painter.paintIsRequired(this, g);
			}
		};
		
		// The description uses the same scheme with a 240-byte limit.
		String filterdoc = FilterDocument.getValidByteLenthString(240, defaultDescription, EncodingName);
		FilterDocument filterdocument1 = new FilterDocument(240, EncodingName);
		folderDescription = new JTextArea(filterdocument1, filterdoc, 3, 15);
		folderDescription.setLineWrap(true);
		folderDescription.setWrapStyleWord(true);
		// initializeDialog uses folderName and folderDescription, so both must be built before
		// this call.
		initializeDialog();
	}

	protected void initializeDialog()
	{
		appReg = com.teamcenter.rac.util.Registry.getRegistry(this);
		setTitle(appReg.getString("command.TITLE"));

		JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

		getContentPane().add(panel);
		JPanel panel1 = new JPanel(new PropertyLayout());

		JPanel panel2 = new JPanel(new ButtonLayout());

		JLabel label = new JLabel(appReg.getImageIcon("newFolder.ICON"), 0);

		JLabel jlabel1 = new JLabel(appReg.getString("name"));

		folderName.setBorder(new EtchedBorder());

		// Rechecks on every key release so OK follows whether the name is empty.
		folderName.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent keyevent)
			{
				validateEntries();
			}
		});
		
		JLabel jlabel2 = new JLabel(appReg.getString("description"));

		JScrollPane jscrollpane = new JScrollPane(folderDescription);
		
		JLabel jlabel3 = new JLabel(appReg.getString("type"));

		folderTypes = new JComboBox() {

			public void paint(Graphics g)
			{
				super.paint(g);
				com.teamcenter.rac.util.Painter.paintIsRequired(this, g);
			}
		};
		// Stays disabled until the type list has loaded; validateEntries tests isEnabled, so OK
		// cannot be enabled before then.
		folderTypes.setEnabled(false);
		okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setEnabled(false);
		

		okButton.addActionListener(new ActionListener() {

			// saveAction reports its own errors in message boxes, so the dialog is disposed
			// whether or not the save worked.
			public void actionPerformed(ActionEvent actionevent)
			{
				saveAction();
				disposeDialog();
			}
		});
		JButton jbutton = new JButton(appReg.getString("cancel"));
		jbutton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		jbutton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
		panel.add("top.nobind.left", label);
		panel.add("top.bind", new Separator());

		panel1.add("1.1.right.top.preferred.preferred", jlabel1);

		panel1.add("1.2.center.center.preferred.preferred", folderName);

		panel1.add("2.1.right.top.preferred.preferred", jlabel2);

		panel1.add("2.2.center.center.resizable.resizable", jscrollpane);
		panel1.add("3.1.right.top.preferred.preferred", jlabel3);
		panel1.add("3.2.center.center.preferred.preferred", folderTypes);
		panel2.add(okButton);
		panel2.add(jbutton);
		panel.add("top.bind.center.top", panel1);
		panel.add("bottom.bind.center.top", panel2);
		panel.add("bottom.bind", new Separator());
		// The radio buttons exist only in panel mode; since bAll starts false, save loaded is the
		// initial choice.
		if(this.panel != null){
			final JRadioButton jRadioButton = new JRadioButton(appReg.getString("saveAll"), bAll);
			jRadioButton.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent arg0)
				{
					bAll = true;
				}
			});
			final JRadioButton jRadioButton1 = new JRadioButton(appReg.getString("saveLoaded"), !bAll);
			jRadioButton1.addActionListener(new ActionListener(){
				
				public void actionPerformed(ActionEvent arg0)
				{
					bAll = false;
				}
			});
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(jRadioButton);
			buttonGroup.add(jRadioButton1);
			JPanel p = new JPanel(new HorizontalLayout());
			p.add("left", jRadioButton1);
			p.add("left", jRadioButton);
			panel.add("top", p);
		}
		pack();
		centerToScreen(1.5D, 1.0D);
		folderName.requestFocus();
		// Types are fetched after the dialog is laid out, so the dialog can appear while the list
		// is still loading.
		session.queueOperation(new LoadFolderTypesOperation());
	}

	protected void saveAction()
	{
		if(panel != null){
			Vector v = bAll?panel.getAllFoundObjects():panel.getCurrentLoadingObjects();
			// With nothing to save, an error is shown and no folder is created; the OK listener
			// still disposes the dialog.
			if(v == null || v.isEmpty()){
				MessageBox.post(Utilities.getParentFrame(panel), appReg.getString("nothingFound"), appReg.getString("error.TITLE"), 1);
				
				return;
			}
			pasteTargets = (TCComponent[]) v.toArray(new TCComponent[v.size()]);
		}
		
		String newFolderName = getFolderName();
		String newDescription = getDescription();
		
		String folderType = getFolderType();
		
		// Only targets of type WorkspaceObject count here; if none do, no folder is created and
		// the no-pasteable-objects message is shown instead.
		String targetNames = getPasteableTargetNames();

		if(targetNames != null && targetNames.length()>0){
			try
			{
				TCComponentFolderType tccomponentfoldertype = (TCComponentFolderType)session.getTypeComponent(folderType);

				TCComponent from[] = new TCComponent[1];
				// Creates the folder from the name, description and selected type, using the type
				// component looked up by that type name.
				from[0] = tccomponentfoldertype.create(newFolderName, newDescription, folderType);
				TCComponentFolder tccomponentfolder = session.getUser().getNewStuffFolder();
				
				Registry reg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
				// The paste command is built from the actions registry with sources, targets and
				// parent frame; this first paste places the new folder under the user's Newstuff
				// folder.
				AbstractAIFCommand paste = (AbstractAIFCommand)reg.newInstanceFor("pasteCommand", new Object[]{
					from,
					new TCComponent[]{tccomponentfolder},
					parent
				});
				
				paste.executeModal();
				
				// The second paste uses the new folder as target and passes the whole pasteTargets
				// array, not only the pasteable ones listed in targetNames.
				paste = (AbstractAIFCommand)reg.newInstanceFor("pasteCommand", new Object[]{
					pasteTargets,
					from,
					parent
				});
				
				paste.executeModal();
				// For example, a folder A placed under folder N gives resultPrefix, then "A", then
				// the under text, then "N", with the pasteable target lines appended below.
				String successString = appReg.getString("resultPrefix") + " \"" + from[0] + "\" " + appReg.getString("under") + " \"" + tccomponentfolder + "\"";
				ResultDialog rd = new ResultDialog(parent, successString + "\n" + targetNames);
				rd.setVisible(true);
			}
			catch(Exception exception)
			{
				// Any failure, including the cast of the type component, is logged and shown to
				// the user instead of being thrown.
				Logger.getLogger(SaveFolderDialog.class).error(exception.getLocalizedMessage(),exception);
				MessageBox.post(parent, exception.getLocalizedMessage(), appReg.getString("error.TITLE"), 1);
			}
		} else {
			ResultDialog rd = new ResultDialog(parent, appReg.getString("noPasteableObjects"));
			rd.setVisible(true);
		}
		
	}

	public String getFolderName()
	{
		return folderName.getText();
	}

	/**
	 * Puts each target on its own line after a space, newline and six spaces, so targets A and B
	 * give " \n      A \n      B"; a null array gives an empty string.
	 */
	public String getTargetNames()
	{
		String names = "";
		if(pasteTargets != null)
		{
			for(int i = 0; i < pasteTargets.length; i++)
				names = names + " \n" + "      " + pasteTargets[i];

			return names;
		} else
		{
			return names;
		}
	}
	
	/**
	 * Same line format as getTargetNames, but a target is skipped if it is not a WorkspaceObject
	 * or if the type check throws, which is only logged.
	 */
	private String getPasteableTargetNames()
	{
		StringBuilder names = new StringBuilder();
		if(pasteTargets != null)
		{
			for(int i = 0; i < pasteTargets.length; i++){
				try{
					if (pasteTargets[i].isTypeOf("WorkspaceObject"))
					{
						names.append(" \n      " + pasteTargets[i]);
					}
				} catch(TCException tcex){
					Logger.getLogger(SaveFolderDialog.class).error(tcex.getLocalizedMessage(), tcex);
				}
			}
		}
		return names.toString();
	}

	public String getDescription()
	{
		return folderDescription.getText();
	}

	public String getFolderType()
	{
		// Null when the combo box has no selected item.
		return (String)folderTypes.getSelectedItem();
	}

	protected void validateEntries()
	{
		
		// OK needs both a non-empty name and a combo box that has been enabled by the type
		// loading.
		if(folderName.getText().length()>0 && folderTypes.isEnabled()){
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}

	/**
	 * Fills folderTypes from the session's type service; every change to the combo box goes
	 * through SwingUtilities.invokeLater so it runs on the event thread.
	 */
	protected class LoadFolderTypesOperation extends AbstractAIFOperation {

		TCComponentType folderTypeList[];

		public LoadFolderTypesOperation() {
			super(Registry.getRegistry(LoadFolderTypesOperation.class).getString("loadingTypes"));
		}

		public void executeOperation() {
			Registry registry = Registry.getRegistry(this);
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					folderTypes.addItem(appReg.getString("loadingTypes"));
					// Shows a placeholder item and the AWT wait cursor while types are fetched.
					folderTypes.setCursor(Cursor.getPredefinedCursor(3));
				}
			});
			try {
				// Asks the type service for the types under Folder; the result is kept in
				// folderTypeList for the runnable queued below.
				folderTypeList = session.getTypeService().getTypes("Folder");
				// On abort the method returns before the placeholder is removed or any types are
				// added.
				if (isAbortRequested())
					return;
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						folderTypes.removeItem(appReg.getString("loadingTypes"));
					}
				});
			} catch (Exception exception) {
				// On a failed lookup the user sees an error and the list falls back to the single
				// type Folder, enabled so the dialog can still be used.
				MessageBox.post(parent, registry.getString("folderTypeError"),
						registry.getString("error.TITLE"), 1);
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						folderTypes.addItem("Folder");
						folderTypes.removeItem(appReg.getString("loadingTypes"));
						folderTypes.setCursor(Cursor.getPredefinedCursor(0));
						folderTypes.setEnabled(true);
					}
				});
				return;
			}
			
			Runnable updateStatus = new Runnable() {
				
				public void run()
				{
					// Runs later on the Swing event thread, after executeOperation has returned.
					for (int i = 0; i < folderTypeList.length; i++) {
						// Newstuff and Mail folders are not offered as target types
						if (!folderTypeList[i].toString().equalsIgnoreCase("Newstuff Folder") && 
							!folderTypeList[i].toString().equalsIgnoreCase("Mail Folder")) {
							folderTypes.addItem(folderTypeList[i].toString());
						}
						// An abort stops the loop with a partial list enabled, skipping
						// preselection and validateEntries.
						if (isAbortRequested()) {
							folderTypes.setCursor(Cursor.getPredefinedCursor(0));
							folderTypes.setEnabled(true);
							return;
						}
					}
					
					// JComboBox leaves the selection unchanged when oldType is not one of the
					// items.
					folderTypes.setSelectedItem(oldType);
					folderTypes.setEnabled(true);
					folderTypes.setCursor(Cursor.getPredefinedCursor(0));
					// Enables OK right away when a non-empty default name was supplied, since no
					// key may be pressed.
					validateEntries();
				}
			};
			SwingUtilities.invokeLater(updateStatus);
		}
		
	}

	/**
	 * Modal dialog showing a message in a borderless scroll pane with one OK button that closes
	 * it, titled like the owning SaveFolderDialog.
	 */
	protected class ResultDialog extends AbstractAIFDialog
	{

		public ResultDialog(Frame frame, String message)
		{
			super(frame, true);
			setTitle(SaveFolderDialog.this.getTitle());
			JPanel jpanel = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
			getContentPane().add(jpanel);
			JPanel jpanel1 = new JPanel(new ButtonLayout());
			MLabel jlabel = new MLabel(message);
			jlabel.setTextAlignment(0);
			JScrollPane jscrollpane = new JScrollPane(jlabel);
			jscrollpane.setBorder(BorderFactory.createEmptyBorder());
			JButton jbutton = new JButton(SaveFolderDialog.this.appReg.getString("ok"));
			jbutton.setMnemonic(SaveFolderDialog.this.appReg.getString("ok.MNEMONIC").charAt(0));
			jbutton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
			jpanel1.add(jbutton);
			jpanel.add("unbound.bind.center.center", jscrollpane);
			jpanel.add("bottom.bind.center.top", jpanel1);
			pack();
			centerToScreen(1.5D, 1.0D, 0.40000000000000002D);
			jbutton.requestFocus();
		}
	}

}
