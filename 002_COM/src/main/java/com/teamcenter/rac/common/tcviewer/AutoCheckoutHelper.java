/*
 * Checks out Teamcenter components for the current session user and releases them again. The
 * session and its reservation service are taken once, at construction, from the current
 * application. reserveComponent returns 0 when nothing was reserved for the user, 1 when it
 * reserved the component itself, and 2 when the current user already held the reservation;
 * cancelReservation and unreserve do nothing for null input or components that are not reserved.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import org.eclipse.swt.widgets.Display;

public class AutoCheckoutHelper 
{
	private TCSession 				m_session;
	private TCReservationService 	m_resService;
	
	public AutoCheckoutHelper()
	{
		m_session    = (TCSession) AIFUtility.getCurrentApplication().getSession();
		m_resService = m_session.getReservationService();
	}
	
	private boolean isImplicitCheckoutUserEnabled()
	{
		return m_resService.isAutoCheckoutEnabled();
	}

	/**
	 * Example: an unreserved, modifiable component with auto checkout enabled returns 1; a
	 * component reserved by another user turns into a TCException, which is shown to the user, and
	 * returns 0.
	 */
	public int reserveComponent(TCComponent comp)
	{
		int status = 0;

		try 
		{
			if (!m_resService.isReserved(comp)) 
			{
				if (comp.okToModify() && isImplicitCheckoutUserEnabled()) 
				{
					m_resService.reserve(comp, "", "", (short) 5);

					status = 1;
				} 
				else 
				{
					// Reached when the component cannot be modified or auto checkout is off: the
					// user gets a read-only message and the result stays 0.
					Registry reg = Registry.getRegistry(this);
					final String message = reg.getStringWithSubstitution("readOnly.MSG", comp.toString());
					// Final copies let the anonymous Runnable below capture these values.
					final Registry registry = reg;
					final TCComponent comp2 = comp;
					
					// Without a modal shell open the message is posted through the SWT display's
					// async queue; otherwise it goes through Utilities.invokeLater.
					if (UIUtilities.getCurrentModalShell() == null)
					{
						Display.getDefault().asyncExec(new Runnable() 
						{
							public void run() 
							{
								MessageBox.post(message, null, registry.getString("readOnly.TITLE") + " " + comp2.toString(), 4, false, "AutoCheckoutReadOnly");
							}
						});
					}
					else
					{
						Utilities.invokeLater(new Runnable() 
						{
							public void run() 
							{
								MessageBox.post(message, null, registry.getString("readOnly.TITLE") + " " + comp2.toString(), 4, false, "AutoCheckoutReadOnly");
							}
						});
					}
				}
			} 
			else
			{				
				// Only a reservation owned by the session user counts as already checked out; any
				// other owner becomes a TCException carrying that owner's id.
				TCComponentUser user = (TCComponentUser) m_resService.getReservation(comp).getRelatedComponent("user_object");
	
				String name = user.getUserId();
	
				if (m_session.getUser().getUserId().equals(name)) 
				{
					status = 2;
				} 
				else 
				{
					String failedToOpen = m_session.getRegistry().getString("failedToOpen");
					throw new TCException(failedToOpen + " " + name);
				}
			}
		} 
		catch (final TCException ex) 
		{
			ex.printStackTrace();

			try 
			{
				if (status == 1) 
				{
					m_resService.cancelReservation(comp);
					status = 0;
				}
				
				if (UIUtilities.getCurrentModalShell() == null)
				{
					Display.getDefault().asyncExec(new Runnable()
					{
						public void run()
						{
							MessageBox.post(ex);
						}
					});
				}
				else
				{
					Utilities.invokeLater(new Runnable()
					{
						public void run()
						{
							MessageBox.post(ex);
						}
					});
				}
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		}

		return status;
	}
	
	/**
	 * Errors from the reservation service are printed and swallowed, so callers get no signal of
	 * failure.
	 */
	public void cancelReservation(TCComponent comp)
	{
		if(comp == null || m_resService == null)
		{
			return;
		}
		
		try
		{
			if (m_resService.isReserved(comp))
			{
				m_resService.cancelReservation(comp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void unreserve(TCComponent comp)
	{
		if(comp == null || m_resService == null)
		{
			return;
		}
		
		try
		{
			if (m_resService.isReserved(comp))
			{
				m_resService.unreserve(comp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
