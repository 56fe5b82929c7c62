package com.teamcenter.rac.commands.newdataset;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Lazily created singleton. It collects IFilesSelector contributions from the filesSelector
 * extension point and hands out the one with the highest priority.
 */
public class TCFileSelectorService
{
	private static Logger logger = Logger.getLogger(TCFileSelectorService.class);

	private static final String FILESELECTOR_EXTENSION_POINT = "com.teamcenter.rac.common.filesSelector";
	private static final String ATTRIBUTE_PRIORITY = "priority";
	private static final String ATTRIBUTE_CLASS = "class";
	private static TCFileSelectorService m_service;

	private static class TCFileSelectorDelegateDescriptor
	{
		private IFilesSelector m_filesSelector;
		private int m_priority;

		/**
		 * Creates the TCFileSelectorService Object delegate descriptor with
		 * filesSelector object and priority
		 * 
		 * @param filesSelector
		 * @param priority
		 */
		public TCFileSelectorDelegateDescriptor(IFilesSelector filesSelector, int priority)
		{
			this.m_filesSelector = filesSelector;
			this.m_priority = priority;
		}

		public IFilesSelector getFilesSelector()
		{
			return this.m_filesSelector;
		}

		public int getPriority()
		{
			return this.m_priority;
		}
	}

	private List<TCFileSelectorDelegateDescriptor> fileSelectorDesc = null;

	/** The highestPrioFilesSelector object */
	private static IFilesSelector highestPrioFilesSelector = null;

	/**
	 * Creates the TCFileSelectorService Object delegate looks for an Eclipse
	 * extensibility point providers for the com.teamcenter.rac.common.filesSelector
	 * extension point.
	 */
	private TCFileSelectorService()
	{
		// Process the contributions made to the files selector extension point
		processExtensions(FILESELECTOR_EXTENSION_POINT);
	}

	/**
	 * Returns the instance of the TCFileSelectorService.
	 * 
	 * @return the shared TCFileSelectorService
	 */
	public static TCFileSelectorService getInstance()
	{
		// Only the first call scans the extension registry; later calls reuse that result.
		if (m_service == null)
		{
			m_service = new TCFileSelectorService();
		}
		return m_service;
	} // End TCFileSelectorService getInstance()

	/**
	 * Handles the processing of implementations for the specified extension point.
	 * 
	 * @param extensionPointId
	 *            - The extension point identifier.
	 */
	private void processExtensions(String extensionPointId)
	{
		IExtensionRegistry extainspointservicereg = Platform.getExtensionRegistry();
		IExtensionPoint filesSelectorExt = extainspointservicereg.getExtensionPoint(extensionPointId);
		// A missing extension point is treated the same as one with no contributions.
		IExtension[] selectorsInstalled = filesSelectorExt != null ? filesSelectorExt.getExtensions() : null;

		if (selectorsInstalled != null && selectorsInstalled.length > 0)
		{
			logger.debug("Eclipse extension point implementations found for extension point: " + extensionPointId);
			logger.debug("Number of implementations found: " + selectorsInstalled.length);
			// The list is created only when contributions exist. Otherwise it stays null and
			// getFileSelector returns null.
			fileSelectorDesc = new ArrayList<TCFileSelectorDelegateDescriptor>(1);
			for (IExtension extensionObject : selectorsInstalled)
			{

				IConfigurationElement[] fileSelectorImplInfo = extensionObject.getConfigurationElements();
				if (fileSelectorImplInfo != null && fileSelectorImplInfo.length > 0)
				{
					for (IConfigurationElement element : fileSelectorImplInfo)
					{
						try
						{
							// Every contributed class is instantiated here, up front. A class that
							// cannot be created or is not an IFilesSelector is logged and skipped,
							// and the remaining elements are still processed.
							IFilesSelector selector = (IFilesSelector) (element
									.createExecutableExtension(ATTRIBUTE_CLASS));
							logger.debug("Received File selector object: " + selector.getClass());
							// A missing, empty or non-numeric priority counts as 0. Negative
							// values are kept as parsed.
							int priority = 0;
							String priorityStr = element.getAttribute(ATTRIBUTE_PRIORITY);
							try
							{
								if (priorityStr != null && priorityStr.length() > 0)
								{
									priority = Integer.parseInt(priorityStr);
								}
								logger.debug("Priority of fileselector extension : " + priority);
							}
							catch (NumberFormatException e)
							{
								priority = 0;
								logger.debug(
										"NumberFormatException when checking priority of file selector object extension, Assuming priority to be 0 ");
							}
							TCFileSelectorDelegateDescriptor desc = new TCFileSelectorDelegateDescriptor(selector,
									priority);
							fileSelectorDesc.add(desc);
						}
						catch (CoreException e1)
						{
							logger.error("Error in creating executable extension");
							logger.error(e1.getClass().getName(), e1);
						}
						catch (ClassCastException cce)
						{
							logger.error("Received ClassCastException when creating executable extension");
							logger.error(cce.getClass().getName(), cce);
						}
					}
				}
				else
				{
					logger.warn(
							"Extension implementation for " + extensionPointId + ", but it does not declare any configuration element");
				}
			}
		}
		else
		{
			logger.debug("No eclipse extension point implementation found for extension: " + extensionPointId);
		}
	}

	/**
	 * This method decides which filesSelector object needs to used based on the
	 * higher priority. Once a selector has been chosen, later calls return a new
	 * instance of its class.
	 * 
	 * @return the files selector, or <code>null</code> if none is contributed
	 */
	public IFilesSelector getFileSelector()
	{

		// After the first pick, each call builds a fresh instance through the class's no-argument
		// constructor. If that fails, the code falls through and returns the shared instance
		// picked below.
		if (highestPrioFilesSelector != null)
		{
			Class<?> selectorClass = highestPrioFilesSelector.getClass();

			try
			{
				IFilesSelector fileSelectorInstance = null;
				fileSelectorInstance = (IFilesSelector) selectorClass.newInstance();

				return fileSelectorInstance;
			}
			catch (Exception msExp)
			{
				logger.error("Exception while creating new instance of class: " + selectorClass.getName());
				logger.error("Exception is :" + msExp);
			}

		}

		if (null != fileSelectorDesc && !fileSelectorDesc.isEmpty())
		{

			// Strict ">" keeps the earliest entry on ties. For example, priorities 5, 10, 10
			// select the second entry.
			TCFileSelectorDelegateDescriptor highestPriorityDesc = fileSelectorDesc.get(0);

			int highestPriority = highestPriorityDesc.getPriority();

			for (int i = 1; i < fileSelectorDesc.size(); i++)
			{

				TCFileSelectorDelegateDescriptor desc = fileSelectorDesc.get(i);
				if (desc.getPriority() > highestPriority)
				{
					highestPriorityDesc = desc;
					highestPriority = desc.getPriority();

				}
			}

			// The first call returns the instance created during the scan itself, not a new one.
			setHighestPrioFilesSelector(highestPriorityDesc.getFilesSelector());

			return highestPrioFilesSelector;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the highest Priority filesSelector object.
	 * 
	 * @param filesSelector
	 */
	private static void setHighestPrioFilesSelector(IFilesSelector filesSelector)
	{
		TCFileSelectorService.highestPrioFilesSelector = filesSelector;
	}
}
