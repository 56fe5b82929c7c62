package com.teamcenter.rac.commands.checkoutnotification;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog for viewing and editing the check-out notification list of one component. It
 * listens for the start and end of the update operation and for "NewUserSelected" property
 * changes.
 */
public class CheckOutNotificationDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
				PropertyChangeListener 
{

	private InterfaceAIFComponent target;
	private CheckOutNotificationOperation op;
	private TCSession session;
	
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	private JButton stopButton;
	private JButton addButton;
	private JButton removeButton;
	
	private Registry appReg;

	private JList userList;
	private DefaultListModel listModel;

	protected static final short OK_BUTTON_CLICKED = 0;
	protected static final short APPLY_BUTTON_CLICKED = 1;
	protected short okOrApply = OK_BUTTON_CLICKED;

	protected TCComponent[] notificationList;
	protected TCComponentUser newUser;
	protected TCComponent[] allUsers;

	

	public CheckOutNotificationDialog(Frame frame, InterfaceAIFComponent component) 
	{
		super(frame, true); 
		target = component; 
		session = (TCSession) target.getSession();
		initializeDialog();
	}

	public CheckOutNotificationDialog(InterfaceAIFComponent component) {
		super(true);
		target = component; // store the targets of the operation
		session = (TCSession) target.getSession();
		initializeDialog();
	}
	
	/**
	 * 
	 *Defines the dialog where the user will be able to modify the contents of notification list
	 */
	public void initializeDialog() {
	
		//find the registry and set the dialog title
		appReg = Registry.getRegistry(this); 
		setTitle(appReg.getString("command.TITLE"));

		//create the main container panel
		JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2)); 
		getContentPane().add(mainPanel);

		JPanel listPanel = new JPanel(new HorizontalLayout()); 
		JPanel buttonColumnPanel = new JPanel(new VerticalLayout());
		JPanel dialogButtonPanel = new JPanel(new ButtonLayout());
		JPanel topPanel = new JPanel(new HorizontalLayout());
		JPanel iconTextPanel = new JPanel(new PropertyLayout()); 
		
		//display operation icon
		JLabel iconLabel = new JLabel(appReg.getImageIcon("checkOutNotification.ICON"), 0);
		String targetText;
		//get the target object to retrieve the id name later for display
		if(target instanceof TCComponentMECfgLine)
		{
			try 
			{
				// A configuration line is swapped for its underlying component, so the server
				// list, icon and label all refer to that component. If this fails, the error is
				// shown and the line itself stays the target.
				target = ((TCComponentMECfgLine) target).getUnderlyingComponent();
			} catch (TCException e1) 
			{
				MessageBox mb = new MessageBox(e1);
				mb.setModal(true);
				mb.setVisible(true);
			}
		}
		targetText = target.toString();
		
		JLabel targetLabel = new JLabel(targetText);
		
		
		
		Image targetImage = null;
		ImageIcon targetImageIcon = TCTypeRenderer.getIcon(target, false);

		JLabel targetIconLabel = new JLabel(targetImageIcon);


		listModel = new DefaultListModel();
		userList = new JList(listModel);
		userList.addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double click clears the whole list, not just the clicked entry, because
				// removeUserFromList clears everything. Afterwards the user may be added again and
				// the change saved.
				if (e.getClickCount() == 2)
				{
					removeUserFromList();
					okButton.setEnabled(true);
					applyButton.setEnabled(true);
					addButton.setEnabled(true);
				}
			}
		});
		
		JScrollPane listScrollPane = new JScrollPane();
		listScrollPane.getViewport().add(userList);

		

		okButton = new JButton(appReg.getString("ok"));
		okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				okOrApply = OK_BUTTON_CLICKED;
				// The dialog is disposed before the operation is queued, so OK gives no progress
				// or stop button. Any errors appear only as message boxes.
				disposeDialog();
				startNotificationOperation();
			}
		});
		
		applyButton = new JButton(appReg.getString("apply"));
		applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
		applyButton.setEnabled(false);
		applyButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent actionevent) 
			{
				// Apply leaves the dialog open. When the operation ends, OK and Apply are hidden
				// and only Cancel remains.
				okOrApply = APPLY_BUTTON_CLICKED;
				startNotificationOperation();
			}
		});
		
		cancelButton = new JButton(appReg.getString("cancel")); 
		cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0)); 
		cancelButton.addActionListener(new IC_DisposeActionListener()); 
		
		stopButton = new JButton(appReg.getString("stop"));
		stopButton.setVisible(false);
		stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
		stopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// This only sets the abort flag. The operation checks it once, before any server
				// change, so a stop that arrives later has no effect.
				if (op != null)
					op.setAbortRequested(true);
			} 
		});
		
		
		// Closing the window goes through disposeDialog instead of the default close action.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
		addWindowListener(new WindowAdapter() 
		{

			public void windowClosing(WindowEvent windowevent) 
			{
				disposeDialog();
			}

		});

		addButton = new JButton(appReg.getImageIcon("add.ICON"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setToolTipText(appReg.getString("add.TIP"));
		addButton.setEnabled(true);
		addButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				
				try 
				{
					// Only the session's own user can be added here. Add stays disabled until the
					// list is cleared, so that user appears at most once.
					TCComponentUser currentUser = session.getUser();
					addUserToList(currentUser);
					addButton.setEnabled(false);
					removeButton.setEnabled(true);
					okButton.setEnabled(true);
					applyButton.setEnabled(true);
				} catch (Exception ex)
				{
					MessageBox mb = new MessageBox(ex);
					mb.setModal(true);
					mb.setVisible(true);
				}
			}
		});
		
		removeButton = new JButton(appReg.getImageIcon("remove.ICON"));
		removeButton.setEnabled(false);
		removeButton.setMargin(new Insets(0, 0, 0, 0));
		removeButton.setToolTipText(appReg.getString("remove.TIP"));
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae) 
			{		
				removeUserFromList();
				okButton.setEnabled(true);
				applyButton.setEnabled(true);
				addButton.setEnabled(true);
				removeButton.setEnabled(false);
			}
		});

		dialogButtonPanel.add(okButton);
		dialogButtonPanel.add(applyButton);
		dialogButtonPanel.add(cancelButton);
		dialogButtonPanel.add(stopButton);
		
		buttonColumnPanel.add("top.nobind.center.center", addButton);
		buttonColumnPanel.add("top.nobind.center.center", removeButton);
		
		
		listPanel.add("unbound.nobind.center.center", listScrollPane);
		listPanel.add("right.nobind.center.center", buttonColumnPanel);
		
		topPanel.add("left.nobind.left.center", iconLabel);
		
		iconTextPanel.add("1.1.right.center.preferred.preferred", targetIconLabel);
		iconTextPanel.add("1.2.right.center.preferred.preferred", targetLabel);

		mainPanel.add("top.nobind.left", topPanel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.nobind.left", iconTextPanel);

		mainPanel.add("unbound.bind", listPanel);

		mainPanel.add("bottom.bind.center.top", dialogButtonPanel);
		mainPanel.add("bottom.bind", new Separator());
		
		// Loading is queued, so the list fills asynchronously after the dialog is packed. OK and
		// Apply stay disabled until something is edited.
		startLoadUsersInNotificationListOperation();
		pack();
		centerToScreen(1.0D, 0.69999999999999996D); 
	}

	/**Defines the operation that goes ahead and calls a method to actually add to the notification list 
	 * on the data model. Need two lists the user list and the downloaded notify list as parameters to the 
	 * operation to figure out what to add to the notify list
	 */
	public void startNotificationOperation() {
		// An empty list reaches the operation as null. A null new list with a non-null original
		// list removes every user on the original list.
		op = new CheckOutNotificationOperation(target, getUsersFromList(),getOriginalList()); 
		op.addOperationListener(this);
		session.queueOperation(op);
	}

	/**
	 * This method is called when the CheckOutNotificationOperation() is started.
	 * Some graphics changes to the dialog while the operation is in progress.
	 * startOperation and endOperation are defined by classes that implement the 
	 * InterfaceAIFOperation
	 */
	public void startOperation(String s) {
		
		appReg = Registry.getRegistry(this);
		okButton.setVisible(false);
		applyButton.setVisible(false);
		cancelButton.setVisible(false);
		stopButton.setVisible(true);
		stopButton.requestFocusInWindow();
		validate();
	}

	/**
	 * This method is called when the CheckOutNotificationOperation() ends.
	 * Some graphics changes to the dialog once the operation has ended.
	 * startOperation and endOperation are defined by classes that implement the
	 * InterfaceAIFOperation
	 */
	public void endOperation() {
		
		appReg = Registry.getRegistry(this);
		stopButton.setVisible(false);
		okButton.setVisible(false);
		applyButton.setVisible(false);
		cancelButton.setVisible(true);
		validate();
		// The listener is removed here, and each Apply creates and registers a fresh operation. As
		// a result, op always refers to the latest run.
		op.removeOperationListener(this);
		if (okOrApply == OK_BUTTON_CLICKED)
		{
			disposeDialog();
		}
	}

	public void run() {
		setVisible(true);

	}

	/**
	 * Check to see if the user being added is already on the list. If not 
	 * add. 
	 */
	public void addUserToList(TCComponentUser user) 
	{
		
		// Duplicates are detected with equals on the model elements. A duplicate shows an error
		// and leaves the list unchanged.
		if (listModel.contains(user))
		{
			MessageBox mb = new MessageBox(appReg.getString("userAlreadyPresent"), appReg.getString("error.TITLE"), MessageBox.INFORMATION);
			mb.setModal(true);
			mb.setVisible(true);
		} else 
		{
			listModel.addElement(user);
		}

	}

	/**
	 * Clears all users from the list
	 */
	public void removeUserFromList() {

		// Every entry is cleared, not only the selected one. An already empty list is left
		// untouched.
		if (userList.getModel().getSize() != 0) 
		{
			listModel.clear();
			userList.repaint();
			userList.validate();
			removeButton.setEnabled(false);
			if (listModel.isEmpty()) 
			{
				removeButton.setEnabled(false);
			}
		} else
			return;
	}
	
	
	
	/**
	 * Retrieves the user list on the checkout dialog and returns it as an array
	 */
	public TCComponent[] getUsersFromList() {

		// Returns null for an empty list, never an empty array.
		int count = listModel.size();
		if(count==0)
		{
			//if no users in list then return null
			return null;
		}
		
		
		allUsers = new TCComponent[count];
		for (int i = 0; i < count; i++)
		{
			try 
			{
				/*Retrieve each entry in the list from the model and individually get the 
				 * user. Then preserve the user type and use the find method on the
				 * TCComponentUserType
				 */
				allUsers[i] = (TCComponent) userList.getModel().getElementAt(i);
				// Each entry is looked up again through the User type by its user_id value. If
				// either call fails, the error is shown and that slot keeps the entry taken from
				// the list.
				TCProperty prop = allUsers[i].getTCProperty("user_id");
				TCComponentUserType userTypeComponent = (TCComponentUserType) session.getTypeComponent("User");
				allUsers[i] = (TCComponent) userTypeComponent.find(prop
						.getUIFValue());

			} catch (Exception exception) 
			{
				MessageBox mb = new MessageBox(exception);
				mb.setModal(true);
				mb.setVisible(true);
			}
		}

		// The result is also kept in allUsers.
		return allUsers;
	}

	/*
	 * Return the list that was downloaded/retrieved from the server for comparison
	 * with modified list if any
	 */
	public TCComponent[] getOriginalList() {
		// Null and empty are both returned as null, so the operation has a single "no original
		// list" case.
		if (notificationList == null || notificationList.length == 0) 
		{
			return null;
		}
		return notificationList;
	}

	/**
	 * Adds a newly selected user to the dialog list.
	 */
	public void propertyChange(PropertyChangeEvent pe) 
	{
		if (pe.getPropertyName().equals("NewUserSelected")) 
		{
			// The event's new value must be a TCComponentUser, otherwise the cast throws.
			newUser = (TCComponentUser) pe.getNewValue();
			addUserToList(newUser);
		}

	}


	/**
	 * Download/retrieve the list of users on the checkout list
	 */
	private void startLoadUsersInNotificationListOperation() 
	{
		
		// A wait cursor is set on every component in the dialog. It is restored after the list
		// has loaded or the load has failed.
		setComponentCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), this);
		session.queueOperation(new AbstractAIFOperation(Registry.getRegistry(
				this).getString("loadingUsers")) 
		{
			public void executeOperation() 
			{

				try {
					TCReservationService reserve = session
							.getReservationService();
					notificationList = reserve
							.getNotificationList((TCComponent) target);

					// Once any user from the server is listed, Add is disabled.
					if (notificationList.length != 0) 
					{
						for (TCComponent comp : notificationList) 
						{
							listModel.addElement(comp);
							addButton.setEnabled(false);
						}
					}

					// Make sure Apply and Ok are not active since no users have
					// been entered
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
					// Remove is enabled only when at least one user is listed.
					removeButton.setEnabled(!listModel.isEmpty() ? true : false);
					setComponentCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
							CheckOutNotificationDialog.this);
				} catch (TCException e) 
				{
					setComponentCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR),
							CheckOutNotificationDialog.this);
					MessageBox mb = new MessageBox(e);
					mb.setModal(true);
					mb.setVisible(true);
				}
			}
		});
	}
	
	/**
	 * Applies the cursor to the component and, recursively, to every descendant.
	 */
	private void setComponentCursor(Cursor cursor, Component component) 
	{
        component.setCursor(cursor);
        if( component instanceof Container ) 
        {
            Container c = (Container)component;
            Component[] subcomponents = c.getComponents();
            for( Component sc : subcomponents ) 
            {
                setComponentCursor(cursor, sc);
            }
            
        }
        else
        {
        	//Do Nothing
        }
    }

}
