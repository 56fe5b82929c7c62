package com.teamcenter.rac.aif.commands.open;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentOpen;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.services.IPrimaryOpenService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * OpenCommand opens components, either by a registered window, by their own open
 * method, by the open service of the current perspective or by a registered application.
 * 
 */
public class OpenCommand extends AbstractAIFCommand
{
	/**
	 * WINDOW and APPLICATION are also registry key parts: "WINDOWS" lists the types, and
	 * "<type>.WINDOW" names the class.
	 */
	public static final String WINDOW = "WINDOW";

	public static final String APPLICATION = "APPLICATION";

	/**
	 * Open command
	 * 
	 * @param portal
	 *            the AIF portal
	 * @param component
	 *            the component to open
	 */
	public OpenCommand(AIFPortal portal, InterfaceAIFComponent component)
	{
		initialize(portal, null, new InterfaceAIFComponent[] { component });
	}

	/**
	 * Open command
	 * 
	 * @param portal
	 *            the AIF portal
	 * @param components
	 *            the components to open
	 */
	public OpenCommand(AIFPortal portal, InterfaceAIFComponent[] components)
	{
		initialize(portal, null, components);
	}

	/**
	 * Open command
	 * 
	 * @param desktop
	 *            the AIF desktop
	 * @param component
	 *            the component to open
	 */
	public OpenCommand(AIFDesktop desktop, InterfaceAIFComponent component)
	{
		initialize(null, desktop, new InterfaceAIFComponent[] { component });
	}

	/**
	 * Open command
	 * 
	 * @param desktop
	 *            the AIF desktop
	 * @param components
	 *            the components to open
	 */
	public OpenCommand(AIFDesktop desktop, InterfaceAIFComponent[] components)
	{
		initialize(null, desktop, components);
	}

	/**
	 * Open command
	 * 
	 * @param desktop
	 *            the AIF desktop
	 * @param parentWindow
	 *            the window to parent the opened windows
	 * @param component
	 *            the component to open
	 */
	public OpenCommand(AIFDesktop desktop, Window parentWindow, InterfaceAIFComponent component)
	{
		this(desktop, component);
		this.parentWindow = parentWindow;
	}

	/**
	 * Open command
	 * 
	 * @param desktop
	 *            the AIF desktop
	 * @param parentWindow
	 *            the window to parent the opened windows
	 * @param components
	 *            the components to open
	 */
	public OpenCommand(AIFDesktop desktop, Window parentWindow, InterfaceAIFComponent[] components)
	{
		this(desktop, components);
		this.parentWindow = parentWindow;
	}

	public int postReadOnlyConfirmation(String string)
	{
		Registry registry = Registry.getRegistry(this);
		// The int is the dialog's answer. executeCommand opens the component only when the answer
		// is 2.
		return ConfirmationDialog.post(Utilities.getCurrentFrame(), registry.getString("readOnly.TITLE") + " " + string, string + " "
				+ registry.getString("readOnly.MSG"));
	}

	public int postUploadingConfirmation(String string)
	{
		Registry registry = Registry.getRegistry(this);
		return ConfirmationDialog.post(Utilities.getCurrentFrame(), registry.getString("upLoading.TITLE") + " " + string, string
				+ " " + registry.getString("upLoading.MSG"));
	}

	private void initialize(AIFPortal portal, AIFDesktop desktop, InterfaceAIFComponent[] components)
	{
		aif = portal;
		this.desktop = desktop;
		this.components = components;
		// components must be non-null and non-empty. The session of the first component queues the
		// whole open operation.
		session = this.components[0].getSession();
		registry = Registry.getRegistry(this);
		// Every constructor sets this to true, overriding the field initializer. The default
		// openProperties still returns false.
		fallbackOnProperties = true;
	}

	@Override
	protected void executeCommand() throws Exception
	{
		// The opening runs as a queued session operation, not on the calling thread.
		session.queueOperation(new AbstractAIFOperation()
		{
			@Override
			public final void executeOperation() throws Exception
			{
				Registry registry = OpenCommand.this.registry;
				List<InterfaceAIFComponent> releasedComponents = new ArrayList<InterfaceAIFComponent>();

				for (InterfaceAIFComponent srcComponent : components)
				{
					// The release-status check uses the class of the original component. Matching
					// components are only collected and passed to isReleased after the loop, never
					// opened.
					String componentTypeName = srcComponent.getClass().getName();
					InterfaceAIFComponent component = getOpeningComponent(srcComponent);
					if (componentTypeName.equals("com.teamcenter.rac.kernel.TCComponentReleaseStatus"))
					{
						releasedComponents.add(component);
					}
					else if (isArchived(component))
					{
						MessageBox.post(desktop, component.toString() + " " + OpenCommand.this.registry.getString("archivedObject.MSG"), OpenCommand.this.registry.getString("archivedObject.TITLE"), 4);
					}
					else if (isReadOnly(component) && postReadOnlyConfirmation(component.toString()) != 2)
					{
						continue;
					}
					else if (isUploading(component) && postUploadingConfirmation(component.toString()) != 2)
					{
						continue;
					}
					else
					{
						try
						{
							setStatus(registry.getString("opening") + " " + component.toString());
							// An InvocationTargetException shows a message and the loop goes on.
							// Any other exception leaves the operation and stops the remaining
							// components.
							processOpen(component);
						}
						catch (InvocationTargetException ex)
						{
							Throwable target = ex.getTargetException();
							MessageBox box = new MessageBox(desktop, (target.getCause() != null ? target.getCause() : target).toString(), registry.getString("unableToOpen"), 1);
							box.setModal(true);
							box.setVisible(true);
						}
					}
				}

				if (!releasedComponents.isEmpty())
				{
					isReleased(releasedComponents);
				}
			}
		});
	}

	/**
	 * The implementation of open for the given component.
	 * 
	 * @param component
	 *            the component that will be opened
	 * @throws Exception
	 */
	protected void processOpen(InterfaceAIFComponent component) throws Exception
	{
		// Attempts run in order: registered window, the component's own open(), the perspective's
		// primary open service, registered application, properties. The first success ends the
		// chain, and if none succeed an exception is thrown.
		boolean open = openComponent(component);

		// If the open fails, pass the request to the open service of the current
		// perspective if that service is a primary open service.

		IPerspectiveDef currentPerspectiveDef = AIFUtility.getCurrentPerspectiveDef();
		if (currentPerspectiveDef != null && !open)
		{
			IOpenService service = currentPerspectiveDef.getOpenService();
			if (service != null)
			{
				// The adapter only decides whether the service may be used; the open call itself
				// goes through service.
				IPrimaryOpenService primary = (IPrimaryOpenService) AdapterUtil.getAdapter(service, IPrimaryOpenService.class);
				if (primary != null)
				{
					open = service.open(component);
				}
			}
		}

		// Try to open the component as an application if that is how it has been registered
		if (!open)
		{
			open = openApplication(component);
		}

		if (!open && fallbackOnProperties)
		{
			open = openProperties(component);
		}

		if (!open)
		{
			// For example, the message can read "Unable to open X!".
			throw new Exception(registry.getString("unableToOpen", "Unable to open ") + component.toString() + "!");
		}
	}

	/**
	 * Opens the component with the correct open call.
	 * 
	 * @param component
	 *            the component that will be opened.
	 * @throws Exception
	 */
	protected boolean openComponent(InterfaceAIFComponent component) throws Exception
	{
		boolean opened = false;
		opened = openByWindow(component);
		if (!opened)
		{
			opened = openByOpenMethod(component);
		}
		return opened;
	}

	protected boolean openByOpenMethod(InterfaceAIFComponent component) throws Exception
	{
		boolean opened = false;
		if (component instanceof InterfaceAIFComponentOpen)
		{
			((InterfaceAIFComponentOpen) component).open();
			opened = true;
		}
		return opened;
	}

	/**
	 * Opens a window to edit/show the component.
	 * 
	 * @param component
	 *            - the component that will be opened by the given window.
	 * @return true if a window was created for the component.
	 * @throws Exception
	 */
	protected boolean openByWindow(InterfaceAIFComponent component) throws Exception
	{
		return openByWindow(component, null);
	}
	
	/**
	 * Opens a window to edit/show the component.
	 * 
	 * @param component
	 *            - the component that will be opened by the given window.
	 * @param windowClass
	 * 			  - the window class name; if null or empty the registered one is used
	 * @return true if a window was created for the component.
	 * @throws Exception
	 */
	protected boolean openByWindow(InterfaceAIFComponent component, String windowClass) throws Exception
	{
		boolean opened = false;
		
		// Try to use the window to open the component			
		if ( (null == windowClass) || windowClass.isEmpty())
		{
			windowClass = getRegisteredClass(component, WINDOW);
		}
		
		if (windowClass != null)
		{
			Object window;
			// The window class needs a two-argument constructor taking (parentWindow or desktop,
			// component). parentWindow takes precedence when set.
			if ( parentWindow == null )
			{
				window = Instancer.newInstanceEx(windowClass, new Object[] { desktop, component });
			}
			else
			{
				window = Instancer.newInstanceEx(windowClass, new Object[] { parentWindow, component });
			}
			
			if (window != null)
			{
				if ( window instanceof Dialog )
				{
					// Dialogs open later on the SWT display thread and other windows are shown
					// from a new thread, so true is returned before anything is visible.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run()
						{
							((Dialog)window).open();
						}});
				}
				else if (window != null)
				{
					new Thread()
					{
						@Override
						public void run()
						{
							// An object that is neither a Dialog nor a Window is created but never
							// shown, yet it still counts as opened.
							if (window instanceof Window)
							{
								((Window) window).setVisible(true);
							}
						};
					}.start();
				}
				opened = true;
			}	
		}			
				
		return opened;
	}

	/**
	 * Returns the fully qualified name of the class that has been registered to manage the given
	 * component in the requested application.
	 * 
	 * @param component
	 *            the object
	 * @param type
	 *            the type of registration; either WINDOW or APPLICATION
	 * @return the fully qualified class name or null is no registration exists
	 * @throws Exception
	 */
	protected String getRegisteredClass(InterfaceAIFComponent component, String type) throws Exception
	{
		String result = null;
		// For example, type WINDOW reads the list "WINDOWS". A matched type "My Type" then reads
		// "My_Type.WINDOW".
		String key = type + "S";
		String[] types = registry.getStringArray(key);
		if (types != null)
		{
			// Get actual type specified (if found)
			String theType = resolveType(types, component);
			if (theType != null)
			{
				if (theType.contains(" "))
				{
					theType = theType.replace(" ", "_");
				}
				
				key = theType + "." + type;
				result = registry.getString(key, null);
			}
		}
		return result;
	}

	/**
	 * Returns the entry from the given array that equals the type name of the object.
	 * 
	 * @param types
	 *            array
	 * @param object
	 *            to open
	 * @return the entry that matches the type name. Othwerise return null.
	 * @throws Exception
	 */
	protected String resolveType(String[] types, InterfaceAIFComponent object) throws Exception
	{
		String result = null;

		String typeName = object.getType();

		for (String name : types)
		{
			// The match is exact and case-sensitive on getType(); the first match wins.
			if (name.equals(typeName))
			{
				result = name;
				break;
			}
		}
		return result;
	}


	/**
	 * Check if this component has a registered application and open it if possible
	 * 
	 * @param component
	 * @return
	 * @throws Exception
	 */
	protected boolean openApplication(InterfaceAIFComponent component) throws Exception
	{
		String windowClass;

		boolean opened = false;
		
		// Check for application and open it
		windowClass = getRegisteredClass(component, APPLICATION);
		if (windowClass != null)
		{
			IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
			IPerspectiveDefService defService = (IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);

			// Find the open application.
			IPerspectiveDef def = defService.findByLegacyAppId(windowClass);
			// The class name is first tried as a legacy application id, then as a perspective id.
			if (def == null)
			{
				def = defService.findByPerspectiveId(windowClass);
			}
			
			// Fall back to the navigator perspective when no usable definition exists
			if (def == null || def.isHidden())
			{
				String MSG = "Unable to open the Application associated with the Component type..." + '\n';

				MSG += "Comp: " + component + '\n';
				MSG += "AppId: " + windowClass + "AppDef: " + def + '\n';

				String newAppClass = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";

				MSG += "...Opening: " + newAppClass + " instead";

				TcLogger.getLogger(OpenCommand.this.getClass()).info(MSG);

				windowClass = newAppClass;
				// If the navigator has no definition either, def stays null and false is returned.
				def = defService.findByLegacyAppId(windowClass);
			}

			// Make sure it is opened with the proper perspective
			if (def != null)
			{
				IPerspectiveDef currentDef = defService.findByPerspective(currentPerspective);
				// If the current perspective has no definition, nothing opens and false is
				// returned.
				if (currentDef != null)
				{

					// Check if the part we want to open isn't shown in the
					// current perspective - we're going to have to relaunch
					// in the proper perspective.
					if (!defService.isTypeOfLegacyApp(windowClass, currentDef.getLegacyAppId()))
					{
						// Open the part in the proper perspective asynchronously.
						final String perspectiveId = def.getId();
						// The perspective switch and the open happen later on the UI thread. True
						// means the request was issued, not that the open succeeded.
						SWTUIUtilities.asyncExec(new Runnable()
						{
							public void run()
							{
								AifrcpPlugin.getDefault().openPerspective(perspectiveId);
								AifrcpPlugin.getDefault().openComponents(perspectiveId, new InterfaceAIFComponent[] { component });
							}
						});
						opened = true;
					}
					else
					{
						// Open it in the current perspective - we're in the
						// same UI as we want to be.
						final IOpenService openService = currentDef.getOpenService();
						if (openService != null)
						{
							Job job = new Job("Opening component")
							{
								protected IStatus run(IProgressMonitor monitor)
								{
									// The job status reflects the service result, but opened is
									// already true when the job is scheduled.
									return openService.open(component) ? Status.OK_STATUS : Status.CANCEL_STATUS;
								}
							};
							job.schedule();
							opened = true;
						}
					}
				}
			}
		}

		return opened;
	}

	/**
	 * Opens the properties of the component. The default implementation opens nothing.
	 * 
	 * @param component
	 *            the component that will be opened.
	 * @return true if the properties were opened.
	 * @throws Exception
	 */
	protected boolean openProperties(InterfaceAIFComponent component) throws Exception
	{
		boolean opened = false;
		return opened;
	}

	/**
	 * Returns true if the given component is read only. Override this method to return true
	 * so that a confirmation is posted before opening.
	 * 
	 * @param object
	 *            the component
	 * @return true if read only
	 */
	protected boolean isReadOnly(InterfaceAIFComponent object)
	{
		return false;
	}

	/**
	 * executeCommand ignores the return value.
	 */
	protected boolean isReleased(List<InterfaceAIFComponent> s)
	{
		return false;
	}

	protected boolean isUploading(InterfaceAIFComponent object)
	{
		return false;
	}

	protected boolean isArchived(InterfaceAIFComponent object)
	{
		return false;
	}

	/**
	 * Archive, read-only, uploading and open use the returned component. The release-status check
	 * uses the original one.
	 */
	protected InterfaceAIFComponent getOpeningComponent(InterfaceAIFComponent component) throws Exception
	{
		return component;
	}

	// Data
	protected InterfaceAIFComponent[] components;

	protected AIFDesktop desktop;

	protected AbstractAIFSession session;

	protected Registry registry;

	protected AIFPortal aif;
    
    protected Window parentWindow;

	// A flag to specify if the open command can fall back to opening the
	// properties of the component. It is set to true on initialization.
	protected boolean fallbackOnProperties = false;

}
