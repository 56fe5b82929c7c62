package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFKernel;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The Manager of the AIFDesktop of the portal.
 * 
 * 
 */
public class AIFDesktopManager {
	/** the portal instance. */
	private final AIFPortal m_aif;

	/**
	 * Created on first use by getApplicationLinker() and then cached.
	 */
	private AIFApplicationLinker m_applicationLinker;
	/** The currently active AIFDesktop */
	private AIFDesktop m_currentDesktop;

	/**
	 * Main Constructor.
	 * 
	 * @param portal
	 *            The Portal instance which owns this manager.
	 */
	public AIFDesktopManager(AIFPortal portal)
	{
		m_aif = portal;
	}

	/**
	 * Method to be called from the Desktop when it is to be removed. Hides and
	 * disposes the desktop if it agrees to exit.
	 * 
	 * @param desktop
	 *            The desktop to be exited.
	 */
	public void exit(AIFDesktop desktop)
	{
		// The desktop itself decides whether it may exit. Only when it agrees is it hidden and
		// disposed.
		boolean isExitingApplication = desktop.exitDesktop();
		if (isExitingApplication)
		{
			removeAIFDesktop(desktop, isExitingApplication);
		}
	}

	/**
	 * Creates an AIFDesktop with the given name and initial component and
	 * returns a reference to it.
	 * 
	 * @param name
	 *            The name/title of this desktop session.
	 * @param initialComp
	 *            the component to show when the desktop opens
	 * 
	 * @return new AIFDesktop instance.
	 * 
	 * @throws Exception
	 *             if the desktop cannot be created
	 */
	public AIFDesktop newDesktop(String name, InterfaceAIFComponent initialComp) throws Exception
	{

		AIFDesktop theDesktop = null;

		// A component takes precedence, and the name is passed along with it. The name alone is
		// used only when there is no component.
		if (initialComp != null)
		{
			theDesktop = new AIFDesktop(this, name, initialComp);
		}
		else if (name != null)
		{
			theDesktop = new AIFDesktop(this, name);
		}
		else
		{
			theDesktop = new AIFDesktop(this);
		}
		// The newest desktop becomes the current one. Desktops created earlier are no longer
		// tracked here.
		m_currentDesktop = theDesktop;

		return theDesktop;
	}

	/**
	 * Creates an unnamed AIFDesktop and returns a reference to it.
	 * 
	 * @return new AIFDesktop instance.
	 * 
	 * @throws Exception
	 */
	public AIFDesktop newDesktop() throws Exception
	{
		return newDesktop(null, null);
	}

	/**
	 * Creates an AIFDesktop with the given name and returns a reference to it.
	 * 
	 * @param name
	 *            The name/title of this desktop session.
	 * 
	 * @return new AIFDesktop instance.
	 * 
	 * @throws Exception
	 */
	public AIFDesktop newDesktop(String name) throws Exception
	{
		return newDesktop(name, null);
	}

	/**
	 * Returns a list of the current desktops.
	 * 
	 * @return list of desktops. If there is no currently active desktop, then
	 *         the list will be empty
	 */
	public java.util.List<AIFDesktop> getAIFDesktops()
	{
		// Holds at most one entry, the current desktop.
		List<AIFDesktop> list = new ArrayList<AIFDesktop>(1);
		if (m_currentDesktop != null)
		{
			list.add(m_currentDesktop);
		}
		return list;
	}

	/**
	 * Hides and disposes the given desktop.
	 * 
	 * @param desktop
	 *            the desktop to be removed
	 */
	public void removeAIFDesktop(AIFDesktop desktop)
	{
		// The current-desktop reference is not cleared here, so getters still return this desktop.
		desktop.setVisible(false);
		desktop.dispose();
	}

	/**
	 * Hides and disposes the given desktop if the application is exiting.
	 * 
	 * @param desktop
	 *            the desktop to be removed
	 * @param isExitingApplication
	 *            whether the app is exiting or not
	 * 
	 */
	public void removeAIFDesktop(AIFDesktop desktop, boolean isExitingApplication)
	{
		// When false, the desktop stays visible and is not disposed.
		if (isExitingApplication)
		{
			desktop.setVisible(false);

			desktop.dispose();
		}
	}

	/**
	 * Gets how many desktops are current active.
	 * 
	 * @return size of the desktop list.
	 */
	public int askNumberOfDesktops()
	{
		if (m_currentDesktop != null)
		{
			return 1;
		}
		return 0;
	}

	/**
	 * Gets the portal behind this application. 
	 * @return the portal instance
	 */
	public AIFPortal getAIF()
	{
		return m_aif;
	}

	/**
	 * Is this the loaded application?
	 * 
	 * @param appName
	 *            the name of the application to see if it is loaded
	 * 
	 * @return <CODE>true</CODE> if yes <CODE>false</CODE> else
	 */
	public boolean isApplicationLoaded(final String appName)
	{
		return null != askApplication(appName);
	}

	/**
	 * Gets an application with the given name if any.
	 * 
	 * @return the application with the same name or <CODE>null</CODE> if not
	 *         found
	 * 
	 * @param appName
	 *            the name of the application to search for
	 */
	public AbstractAIFApplication askApplication(final String appName)
	{
		// Only the current desktop's application manager is searched. The result is null when
		// there is no desktop.
		AbstractAIFApplication app = null;
		if (m_currentDesktop != null)
		{
			AbstractAIFUIApplication uiApp = m_currentDesktop.getApplicationManager().askApplication(appName);
			if (uiApp != null)
			{
				return uiApp;
			}
		}
		return app;
	}


	/**
	 * Gets the kernel for this manager.
	 * 
	 * @return The kernel.
	 */
	public AIFKernel getKernel()
	{
		return m_aif.getKernel();
	}


	/**
	 * gets the registry for this manager.
	 * 
	 * @return gets the registry instance for the AIF Portal
	 */
	public Registry getRegistry()
	{
		return m_aif.getRegistry();
	}

	/**
	 * Return the currently active AIFDesktop.
	 * 
	 * @return the currently active AIFDesktop
	 */
	public AIFDesktop getActiveDesktop()
	{
		return m_currentDesktop;
	}

    public AIFDesktop getCurrentDesktop()
    {
        return m_currentDesktop;
    }

	/**
	 * Gets the application linker class. This is used to resolve references.
	 * 
	 * @return the linker instance.
	 */
	public AIFApplicationLinker getApplicationLinker()
	{
		// The class name comes from the registry key "applicationLinker". If lookup or
		// instantiation fails, a message is posted once and the base linker is cached instead.
		if (m_applicationLinker == null)
		{
			try
			{
				String className = getRegistry().getString("applicationLinker");
				m_applicationLinker = (AIFApplicationLinker) Instancer.newInstance(className);
			}
			catch (Exception e)
			{
				m_applicationLinker = null;
			}
			if (m_applicationLinker == null)
			{
				MessageBox.post(m_currentDesktop, getRegistry().getString("unableToLoadLinker.MESSAGE"), getRegistry().getString("unableToLoadLinker.TITLE"), 2);
				m_applicationLinker = new AIFApplicationLinker();
			}
		}
		return m_applicationLinker;
	}
}
