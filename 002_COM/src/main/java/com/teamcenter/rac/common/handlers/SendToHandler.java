/*
 * Opens the selected objects in a perspective whose id comes from the handler's extension data.
 * Each selected item is first resolved to a component, and the whole selection is refused if any
 * item fails. The user is then asked before the list is cut down to the TCMaxOpenViewsLimit
 * preference. When the first item's IProxyProvider asks for proxies, the lookup is queued as a
 * session operation and the opening is deferred to the UI thread. Meanwhile the shared
 * m_isProxyRequired flag suppresses the direct open.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IProxyProvider;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class SendToHandler extends AbstractHandler implements IExecutableExtension
{
	/**
	 * Set from the extension's initialization data. It names both the perspective to open and the
	 * target the components are passed to.
	 */
	private String perspectiveId;
	private final Registry m_reg = Registry.getRegistry(SendToHandler.class);
	/**
	 * True while a queued proxy lookup is pending, and openPerspective does nothing while it is
	 * set. The lookup clears it on every exit: when it throws, when it returns null, and before it
	 * opens the proxies.
	 */
	private boolean m_isProxyRequired = false;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		InterfaceAIFComponent[] targetComponents = SelectionHelper.getTargetComponents(selection);
		if (hasInvalidSelection(targetComponents))
		{
			MessageBox.post(m_reg.getString("InvalidObjectToSendTo.MESSAGE"), m_reg.getString("InvalidObjectToSendTo.TITLE"), 1);
			return null;

		}

		Registry reg = Registry.getRegistry(OpenCommand.class);
		Display display = PlatformHelper.getCurrentDisplay();
		TCPreferenceService prefservice = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		// If the preference is missing, the limit is null and no truncation happens.
		Integer maxOpenViewsLimit = prefservice.getIntegerValue("TCMaxOpenViewsLimit");

		if (maxOpenViewsLimit != null && targetComponents.length > maxOpenViewsLimit.intValue())
		{
			int choice = (new MessageDialog(display.getActiveShell(), reg.getString("tooManyViews.TITLE"),
					null, // accept the default window icon

					MessageFormat.format(reg.getString("tooManyViewsError.MSG"), maxOpenViewsLimit), MessageDialog.WARNING, new String[] { reg
							.getString("openViewDialog_buttonOK"), // ok is default
							reg.getString("openViewDialog_buttonCancel") }, 0)).open();

			// Only the first button, index 0, continues. For example, with a limit of 5 and 8
			// selected objects, choosing it keeps the first 5 in selection order.
			if (choice != 0)
			{
				return null;
			}
			else
			{
				InterfaceAIFComponent components[] = new InterfaceAIFComponent[maxOpenViewsLimit.intValue()];
				for (int j = 0; j < maxOpenViewsLimit.intValue(); j++)
				{
					components[j] = targetComponents[j];
				}

				targetComponents = components;
			}
		}

		if (targetComponents.length > 0)
		{
			final IProxyProvider iProxyProvider = AdapterUtil.getAdapter(targetComponents[0], IProxyProvider.class);
			if (iProxyProvider != null)
			{
				final InterfaceAIFComponent[] arrayOfComponents = targetComponents;
				if (iProxyProvider.isProxyObjectRequired(arrayOfComponents))
				{
					// Set before queueing so that the direct openPerspective call below is
					// skipped, leaving the runnable to open the proxies instead.
					m_isProxyRequired = true;
					final AbstractAIFOperation operation = new AbstractAIFOperation()
					{
						@Override
						public void executeOperation() throws Exception
						{
							final List aifComponents;
							try
							{
								aifComponents = iProxyProvider.getProxyObject(arrayOfComponents);
							}
							catch (Exception e)
							{
								// Cleared before rethrowing so a failed lookup does not leave
								// later runs of this handler unable to open anything.
								m_isProxyRequired = false;
								throw e;
							}
							if (aifComponents == null)
							{
								m_isProxyRequired = false;
								return;
							}
							// execution in UI Thread
							Runnable r = new Runnable()
							{
								@Override
								public void run()
								{
									m_isProxyRequired = false;
									openPerspective((TCComponent[]) aifComponents.toArray(new TCComponent[aifComponents.size()]));
								}
							};
							// The open runs asynchronously on the display thread. Clearing the
							// flag first lets openPerspective pass its check.
							Display.getDefault().asyncExec(r);
						}
					};
					targetComponents[0].getSession().queueOperation(operation);
				}
			}
			// While a proxy lookup is pending, the flag makes this call do nothing. Otherwise it
			// opens the possibly truncated components.
			openPerspective(targetComponents);
		}
		return null;
	}

	private void openPerspective(InterfaceAIFComponent[] targetComponents)
	{
		if (!m_isProxyRequired)
		{
			Activator.getDefault().openPerspective(perspectiveId);
			Activator.getDefault().openComponents(perspectiveId, targetComponents);
		}
	}

	/**
	 * Returns true as soon as one item resolves to no component. An empty array yields false.
	 */
	private boolean hasInvalidSelection(InterfaceAIFComponent[] targetComponents)
	{
		boolean invalidSelection = false;
		for (int i = 0; i < targetComponents.length; i++)
		{
			TCComponent component = getComponent(targetComponents[i]);
			if (component == null)
			{
				invalidSelection = true;
				break;
			}
		}
		return invalidSelection;
	}

	/**
	 * A TCComponent that is not a TCComponentType is used directly. Any other target is adapted
	 * first through AIFComponentContext, then straight to TCComponent.
	 */
	private TCComponent getComponent(Object target)
	{

		if (target == null)
		{
			return null;
		}

		TCComponent component = null;
		AIFComponentContext context = null;

		if (target instanceof TCComponent && !(target instanceof TCComponentType))
		{
			component = (TCComponent) target;
		}
		else
		{
			context = AdapterUtil.getAdapter(target, AIFComponentContext.class, true);

			if (context != null)
			{
				component = (TCComponent) context.getComponent();
			}
			else
			{
				component = AdapterUtil.getAdapter(target, TCComponent.class, true);
			}
		}

		// For a non-type target, a resolved type is returned unchanged and any other component is
		// replaced by its underlying component. If that lookup throws, the error is logged and the
		// resolved component itself is returned. A type target skips this and returns whatever
		// adaptation found.
		if (component != null && !(target instanceof TCComponentType))
		{

			if (component instanceof TCComponentType)
			{
				return component;
			}

			try
			{
				return component.getUnderlyingComponent();
			}
			catch (TCException e)
			{
				Logger.getLogger(SendToHandler.class).error(e.getLocalizedMessage(), e);
			}
		}

		return component;
	}

	@Override
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException
	{
		perspectiveId = data.toString();
	}

}
