package com.teamcenter.rac.commands.checkoutnotification;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Applies notification list changes for one target through the reservation service. It runs either
 * in dialog mode, comparing a new list against the server's original, or in command-line mode,
 * adding or removing a single user.
 */
public class CheckOutNotificationOperation extends AbstractAIFOperation 
{

	private InterfaceAIFComponent target;
	private TCComponent[] newList;
	private TCComponent[] originalList;
	private String command;
	private boolean commandLineFlag;
	private Integer originalListSize;
	private Integer newListSize;

	/**
	 * 
         * @param component - Component for which notification list will be modified
         * @param updatedList - contains the new list for the component
         * @param originalList - this contains the original list on the server
         * -This list will be used to determine whats new and whats removed
         * 
         */
	public CheckOutNotificationOperation(InterfaceAIFComponent component,
			TCComponent[] updatedList, TCComponent[] originalList) {
		super(Registry.getRegistry(CheckOutNotificationOperation.class)
				.getString("updatingList"));
		this.newList = updatedList;
		this.originalList = originalList;
		this.target = component;
		// Dialog mode: the new and original lists are compared, and either may be null.
		commandLineFlag = false;
	}
	
	/**
	 * Used for the command line users. To add and remove users from the list
	 * 
         * @param component  - Component for which notification list will be modified
         * @param command - could be add or remove
         * @param modifiedList - contains the new list for the component
	 */
	public CheckOutNotificationOperation(InterfaceAIFComponent component,String command,
			TCComponent[] modifiedList) {
		super(Registry.getRegistry(CheckOutNotificationOperation.class)
				.getString("updatingList"));
		this.newList = modifiedList;
		this.target = component;
		this.command = command;
		// Command-line mode: only the first element of modifiedList is used.
		commandLineFlag = true;
	}

	/**
	 * 
	 *setups the data for the operation
	 */
	public void executeOperation() throws Exception 
	{
		Registry r = Registry.getRegistry(this);
		getSession().setStatus(r.getString("updatingList") + "  ...");
		TCReservationService service = ((TCSession) getSession())
				.getReservationService();
		TCComponent[] components;
		TCComponent[] users;
    
		// Abort is checked only here, before any server call. Once changes begin, they run to
		// completion.
		if(isAbortRequested())
		{	
			getSession().setReadyStatus();
			return;
		}
		
		if(commandLineFlag)
		{
			// The command is matched case-insensitively. Any value other than add or remove
			// changes nothing.
			if(command.equalsIgnoreCase("add"))
			{	
				components = new TCComponent[1];
				components[0] = (TCComponent)target;

				users = new TCComponent[1];
				users[0] = newList[0];
				
				try 
				{
					service.addToNotifyList(components[0], users[0]);
				} catch (TCException e) 
				{
					MessageBox mb = new MessageBox(e);
					mb.setModal(true);
					mb.setVisible(true);										
				}
			}else if(command.equalsIgnoreCase("remove"))
			{
				components = new TCComponent[1];
				components[0] = (TCComponent)target;

				users = new TCComponent[1];
				users[0] = newList[0];

				try {
					service.removeFromNotifyList(components[0], users[0]);
				} catch (TCException e) {
					MessageBox mb = new MessageBox(e);
					mb.setModal(true);
					mb.setVisible(true);
				}
			}				
		}else
		{		
			// Adding runs whenever a new list exists. Removal runs only with an original list, and
			// then only if the new list is null or shorter. For example, an original of 3 and new
			// of 1 removes; an original of 2 and new of 2 skips removal.
			if((newList!=null))
			{	
				newListSize = newList.length;
				addToList(service);
			}

			if((originalList!= null))
			{
				originalListSize = originalList.length;
				if(newList==null)
				{
					removeFromList(service);
				}else if((newList!= null) && (newListSize.compareTo(originalListSize) < 0))
				{
					removeFromList(service);
				}
			}			
		}
		getSession().setReadyStatus();
	}

	/**
	 * Tells whether a user with the same toString text is in the list.
	 */
	private static boolean containsByName(TCComponent[] list, TCComponent user)
	{
		for (int idx = 0; idx < list.length; idx++)
		{
			if (list[idx].toString().equals(user.toString()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds users from the list to the list already on the server.
	 * 
	 * @param reserv
         * @throws TCException
	 */
	public void addToList(TCReservationService reserv) throws TCException
	{	
		// Users are matched by toString text, not by identity. With an original list, a
		// TCException propagates out of executeOperation. Without one, each failure is shown and
		// the loop continues.
		for(int i = 0; i <newList.length; i++)
		{	
			if(originalList!=null)
			{	
				for (int origIdx = 0; origIdx < originalList.length; origIdx++)
				{	
					if(origIdx == 0 && !containsByName(originalList, newList[i]))
					{	
						try {
								TCComponent[] comp = new TCComponent[1];
								comp[0] = (TCComponent)target;
								TCComponent[] user = new TCComponent[1];
								user[0] = newList[i];
							 	reserv.addToNotifyList(comp[0],user[0]);
						 	
						} catch (TCException e) {
							throw(e);
						}
					}
				}
			}else
			{
				try {
					
					TCComponent[] comp = new TCComponent[1];
					comp[0] = (TCComponent)target;
					TCComponent[] user = new TCComponent[1];
					user[0] = newList[i];
					reserv.addToNotifyList(comp[0],user[0]);
				
				} catch (TCException e) 
				{
					MessageBox mb = new MessageBox(e);
					mb.setModal(true);
					mb.setVisible(true);
				}
			}
		}
	}

	/**
	 * 
	 * @param reserv
         * Removes users from the list already on the server.
         * 
	 */
	public void removeFromList(TCReservationService reserv)
	{	
		// Entries are matched by toString text. Each failed removal is shown and the loop
		// continues.
		if(newList!=null)
		{
			for(int origIdx=0; origIdx < originalList.length; origIdx++)
			{
				for (int newIdx = 0; newIdx < newList.length; newIdx++)
				{	
					if(newIdx == 0 && !containsByName(newList, originalList[origIdx]))
					{	
						try {
								TCComponent[] comp = new TCComponent[1];
								comp[0] = (TCComponent)target;
								TCComponent[] user = new TCComponent[1];
								user[0] = originalList[origIdx];
							 	reserv.removeFromNotifyList(comp[0],user[0]);
						} catch (TCException e) 
						{
							MessageBox mb = new MessageBox(e);
							mb.setModal(true);
							mb.setVisible(true);
						}
					}
				}
			}
		}else
		{
			// A null new list means the dialog list was emptied, so every original user is
			// removed.
			TCComponent[] comp = new TCComponent[1];
			comp[0] = (TCComponent)target;
			for(int userIdx = 0;userIdx <originalList.length; userIdx++)
			{	
				TCComponent[] users = new TCComponent[1];
				users[0] = originalList[userIdx];
				try 
				{
					reserv.removeFromNotifyList(comp[0], users[0]);
				} catch (TCException e) 
				{
					MessageBox mb = new MessageBox(e);
					mb.setModal(true);
					mb.setVisible(true);
				}
			}	
		}
	}
}
