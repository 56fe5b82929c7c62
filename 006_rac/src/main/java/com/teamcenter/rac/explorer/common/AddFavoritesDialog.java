/*
 * Lets the user pick a folder in a favorites tree rooted at a file-system directory, then either
 * hand the given components to listeners for that folder or create a new subfolder there. The
 * dialog itself changes no favorites entries for components; it reports each request as a
 * FavoritesNodeCreateEvent to the registered listeners. Component requests are queued as a session
 * operation, so listeners receive them later and off the button handler. New folders are created
 * on disk at once, inserted into the tree on the event thread, and then reported.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

public class AddFavoritesDialog extends AbstractAIFDialog {

	private Frame parentFrame = null;

	private FavoritesTree tree;
	
	private JButton cancelButton;
	
	private JButton createInButton;
	
	private JButton newFolderButton;
	
	private JScrollPane scrollerForTree;
	
	private Registry appReg;
	
	private InterfaceAIFComponent[] components = null;
	
	private File favoritesRoot;

	private String newFolderName;
	
	private Vector listeners = new Vector();
	
	private TCSession session = null;
	
	private String entryKey = null;

	/**
	 * The dialog is modal, and the whole UI is built before the constructor returns, so the tree
	 * exists before run() can be called.
	 */
	public AddFavoritesDialog(Frame parent, InterfaceAIFComponent[] comps, TCSession session, File favoritesRootFolder,String entryKey)
	{
		super(parent,true);
		parentFrame  = parent;
		components = comps;
		favoritesRoot = favoritesRootFolder;
		this.session = session;
		this.entryKey = entryKey;
		
		initializeDialog();
	}
	
	public void run()
	{
		// Because the dialog is modal, this call blocks until the dialog is disposed.
		this.setVisible(true);
	}
	
	public synchronized void addFavoritesNodeCreateListener(FavoritesNodeCreateListener listener)
	{
		// The same listener is registered at most once, so it never receives an event twice.
		if(!listeners.contains(listener))
			listeners.addElement(listener);
	}
	
	public synchronized void removeFavoritesNodeCreateListener(FavoritesNodeCreateListener listener)
	{
		if(listeners.contains(listener))
			listeners.removeElement(listener);
	}
	
	private void initializeDialog()
	{
		appReg = Registry.getRegistry(this);
		setTitle(appReg.getString("add.TITLE"));
		
		JPanel dialogPanel = new JPanel(new VerticalLayout(5,2,2,2,2));
		getContentPane().add(dialogPanel);
		
		JPanel treePanel = new JPanel(new HorizontalLayout(2,2,2,2,2));
		
		tree = new FavoritesTree(session, entryKey, favoritesRoot, false);
		
		scrollerForTree = new JScrollPane(tree);
		
		// This sets a look-and-feel default for the whole application, so it reaches trees whose
		// UI is installed after this call, not just this dialog's tree.
		UIManager.put("Tree.hash",this.getBackground());
		
		JPanel panelForButton = new JPanel(new VerticalLayout(6,2,2,2,2));
		createInButton = new JButton(appReg.getString("createInButton"), appReg.getImageIcon("createIn.ICON"));
		
		createInButton.setHorizontalTextPosition(SwingConstants.LEFT);
		createInButton.setFocusPainted(false);
		
		createInButton.setMargin(new Insets(2,2,2,2));
		// Only the first character of the registry string is used, so each mnemonic string must be
		// non-empty or charAt throws.
		createInButton.setMnemonic(appReg.getString("createIn.MNEMONIC").charAt(0));
		createInButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				createIn();
				// The dialog closes right after the request is queued, even when nothing was
				// selected and nothing was queued.
				cancelButton.doClick();
			}
		});
		
		cancelButton = new JButton(appReg.getString("cancelButton"));
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
		cancelButton.setMargin(new Insets(2,18,2,18));
		cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
		
		newFolderButton = new JButton(appReg.getString("newFolderButton"));
		newFolderButton.setMargin(new Insets(2,1,2,1));
		newFolderButton.setMnemonic(appReg.getString("newfolder.MNEMONIC").charAt(0));
		newFolderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				/**
				 * Create New Folder and add it to Favorites Folder
				 */
				newFolderNameAction();
			}
		});
		
		panelForButton.add("top.nobind.center.center", createInButton);
		panelForButton.add("top.nobind.center.center", cancelButton);
		panelForButton.add("top.nobind.center.center", newFolderButton);
		
		JPanel treeComponentPanel = new JPanel(new PropertyLayout(2,2,2,2,2,2));
		treeComponentPanel.add("1.1.right.top.preferred.preferred",new JLabel(appReg.getString("createIn")));
		treeComponentPanel.add("1.2.center.center.resizable.resizable",scrollerForTree);
		
		treePanel.add("unbound.bind.center.center",treeComponentPanel);
		treePanel.add("right.bind.center.center",panelForButton);
		
		dialogPanel.add("unbound",treePanel);
		
		this.pack();
		this.centerToScreen(1.07,1.0,0.3,0.3);
		createInButton.requestFocus();		
	}
	
	/**
	 * A node whose user object is a File gives that folder, and the root node gives favoritesRoot.
	 * Any other node, or no selection, does nothing.
	 */
	private void createIn()
	{
		AIFTreeNode node = (AIFTreeNode)this.tree.getLastSelectedPathComponent();
		if( node != null)
		{
			if(node.getUserObject() instanceof File)
				addComponentsToFolder((File)node.getUserObject());
			else if( node.isRoot() )
				addComponentsToFolder(favoritesRoot);
		}
	}

	private void fireFavoritesCreateEvent(FavoritesNodeCreateEvent event)
	{
		FavoritesNodeCreateListener listener = null;
		// Listeners are dispatched from a copy, so one that adds or removes listeners while
		// handling the event does not disturb this loop.
		Vector targets = (Vector)listeners.clone();
		
		for(int i=0;i<targets.size();i++)
		{
			listener = (FavoritesNodeCreateListener)targets.elementAt(i);
			
			listener.processFavoritesCreateEvent(event);
		}
	}
	
	private void addComponentsToFolder(final File dir)
	{
		final String title = appReg.getString("existing.TITLE") + " ... " + dir.getName();
		
		// The event is built inside the operation, so its source is the operation rather than the
		// dialog.
		AbstractAIFOperation operation = new AbstractAIFOperation(title)
		{
			public void executeOperation() throws Exception
			{
				// Null components queue an operation that fires no event.
				if( components != null)
				{
					fireFavoritesCreateEvent(new FavoritesNodeCreateEvent(this, components,dir));
				}
			}
		};
		
		session.queueOperation(operation);
	}
	
	protected void newFolderNameAction()
	{
		final AIFTreeNode nodeSelected = (AIFTreeNode)this.tree.getLastSelectedPathComponent();
		if( nodeSelected == null)
			return;
		
		// The field is reset before the modal name dialog opens, so a value left from an earlier
		// attempt cannot be mistaken for new input. Cancel leaves it null and the method returns.
		newFolderName = null;
		NewFolderNameDialog dialog = new NewFolderNameDialog(parentFrame);

		dialog.setVisible(true);

		if( newFolderName == null)
		 return;

		File parentFolder = null;

		// A non-root node's user object is cast to File without a check, unlike createIn.
		if( !nodeSelected.isRoot() )
			parentFolder = (File)nodeSelected.getUserObject();
		else
			parentFolder = favoritesRoot;

		// toString is overridden so the tree shows only the folder name rather than the full path.
		File newFolder = new File(parentFolder.getAbsoluteFile(),newFolderName)
		{
			public String toString()
			{
				return getName();
			}
		};
		
		if(!newFolder.exists())
		{
			final AIFTreeNode newChild = this.tree.createNode(newFolder);
			// If mkdir fails, the node created above is discarded: nothing is inserted and no
			// event fires.
			if( newFolder.mkdir() )
			{
				// Cleared after a successful mkdir as well as before each name dialog.
				newFolderName = null;
				// The model change is posted to the Swing event thread. The child is appended
				// after the existing children (index = child count), and its parent is expanded so
				// it becomes visible.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						((DefaultTreeModel)tree.getModel()).insertNodeInto(newChild, nodeSelected, nodeSelected.getChildCount());
						tree.expandPath(nodeSelected.getTreePath());

					}
				});

				// Here the dialog is the event source, followed by the new folder and its parent
				// folder, unlike the component event.
				fireFavoritesCreateEvent(new FavoritesNodeCreateEvent(this,newFolder,parentFolder));
			}
		}
		else
		{
			// An existing file or folder with that name is reported to the user, and nothing else
			// changes.
			MessageBox.post(parentFrame, appReg.getString("existing.MESSAGE"),
				appReg.getString("existing.TITLE"),2);
		}
	}
	
	/**
	 * A modal prompt that returns the name by writing the outer dialog's newFolderName field. OK
	 * stores the text, possibly empty, and cancel leaves the field unchanged.
	 */
	protected class NewFolderNameDialog extends AbstractAIFDialog
	{
		protected JTextField inputField = null;
		
		public NewFolderNameDialog(Frame parent)
		{
			super(parent,true);
			setTitle(appReg.getString("newFolderDialog.TITLE"));
			
			JPanel panel = new JPanel(new VerticalLayout(10,10,10,10,10));
			getContentPane().add(panel);
			
			
			final JButton okButton = new JButton(appReg.getString("ok"));
			okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
			okButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{			
					newFolderName = getInput();
					disposeDialog();
				}
			});
			inputField = new JTextField(15);
			// Pressing Enter in the field acts like clicking OK.
			inputField.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					okButton.doClick();
				}
			});
			
			
			JButton cancelButton  = new JButton(appReg.getString("cancel"));
			cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
					disposeDialog();
				}
			});
			
			JPanel buttonPanel = new JPanel(new ButtonLayout());
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			
			panel.add("unbound.bind.center.center",inputField);
			panel.add("bottom.bind",buttonPanel);
			
			this.pack();
			this.centerToScreen();
			this.inputField.requestFocus();
		}
		
		public String getInput()
		{
			return inputField.getText();
		}
	}
}
