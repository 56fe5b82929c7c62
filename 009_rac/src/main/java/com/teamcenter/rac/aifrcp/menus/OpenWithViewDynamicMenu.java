package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.ExpressionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.expressions.ElementHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is an implementation of the dynamic menu based on the CompoundContributionItem.
 * 
 * This implementation relies on a custom extension point named "com.teamcenter.rac.aifrcp.openWithViewMenuDef", which
 * has "menuItem" sub-elements.  For each menuItem, the following attributes define the information needed to build the
 * menu item:
 * <ul>
 *   <li>groupId - Used to group menu items when added to the menu; each group is separated by a separator</li>
 *   <li>ordinal - Used to order the menu items within its group; order is numeric</li>
 *   <li>viewId - The ID of the view that this menu will link to and the same ID used in the corresponding
 *   org.eclipse.ui.views definition.</li>
 *   <li>reuseExisting (OPTIONAL) - A boolean true/false value passed to the open view command.</li>
 *   <li>folderOption (OPTIONAL) - Value passed to the open view command identifying how the view is handled</li>
 * </ul>
 * 
 * In addition to the attributes, each menuItem may have optional "visibleWhen" and "excludeWhen" elements, whose
 * first child is a core expression.
 */
public class OpenWithViewDynamicMenu extends CompoundContributionItem
{
	/** Extension Point ID containing view definitions */
	private static final String EXTENSION_POINT_ECLIPSE_VIEWS = "org.eclipse.ui.views"; //$NON-NLS-1$
	
	/** Attribute name for the view icon in Eclipse view definitions */
	private static final String VIEW_DEF_ATTR_ICON = "icon"; //$NON-NLS-1$
	
	/** Attribute name for the view ID in Eclipse view definitions */
	private static final String VIEW_DEF_ATTR_ID = "id"; //$NON-NLS-1$
	
	/** Attribute name for the view name in Eclipse view definitions */
	private static final String VIEW_DEF_ATTR_NAME = "name"; //$NON-NLS-1$
	
	private ICommandService m_commandService;

	/**
	 * <code>true</code> if the ordinal value of the menu element is to be included as part of the label (used for testing).
	 */
	private boolean m_debug_IncludeOrdinal = false;
	
	/**
	 * <code>true</code> if the evaluation context and the results of the <code>when</code> expressions of the dynamic
	 * menu items are to be logged.
	 */
	private boolean m_debug_LogExpressionResults = false;
	
	/** Maps the group ID of the menu item definition to its menu elements */
	private Map<String, IC_MenuElement[]> m_mapGroupID2OrderedMenuElements;
	
	/** Comparator used for IC_MenuElement objects */
	private IC_MenuElementComparator m_menuElementComparator = new IC_MenuElementComparator();
	
	/**
	 * Array of extensions using the "org.eclipse.ui.views" extension point.  They are maintained for determining
	 * view definition attributes such as the name and icon that are not entries for each "menuItem".  It is assumed
	 * the entries don't change during the course of a single instance of this class.
	 */
	private IExtension[] m_viewDefExtensions;

	
	public OpenWithViewDynamicMenu()
	{
		super();
	}
	
	/**
	 * Builds the items for one selection. Groups come out in HashMap iteration order rather than
	 * sorted by group ID, and items within a group come out by ascending ordinal.
	 */
	public IContributionItem[] getContributionItems(ISelection selection)
	{
		if (selection == null || selection.isEmpty())
		{
			return new IContributionItem[0];
		}

		// The definitions are read once per instance, so registry changes after the first call are
		// not picked up.
		assureOpenWithViewContributionMaps();
		
		// Empty means no menuItem definitions were found at all.
		if (m_mapGroupID2OrderedMenuElements.isEmpty())
		{
			return new IContributionItem[0];
		}

		IEvaluationContext evaluationContext = createEvaluationContext(selection);
		
		if (m_debug_LogExpressionResults)
		{
			// The default variable is the selection passed to createEvaluationContext.
			Object eval_CTX_Default = evaluationContext.getDefaultVariable();
			Logger.getLogger(getClass()).info("Eval CTX Class: " + eval_CTX_Default.getClass().getName() + //$NON-NLS-1$
					" ID: " + eval_CTX_Default);
		}
		
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		List<IContributionItem> listContributionItems = new ArrayList<IContributionItem>(1);
		
		// Process each menu group ID and its associated menu elements
		for (Map.Entry<String, IC_MenuElement[]> mapEntry : m_mapGroupID2OrderedMenuElements.entrySet())
		{
			// The counter restarts for each group, so item IDs are numbered only within their
			// group.
			int itemCount = 0;
			boolean bIsFirstItemInGroup = true;
			
			// For each group, add the contribution item unless either the excluded or visible expressions negate that
			for (IC_MenuElement menuElement : mapEntry.getValue())
			{
				// An item is shown only if excludeWhen is not true and visibleWhen is true; a
				// missing expression counts as not excluded and as visible.
				if (!evaluatesToTrue(menuElement.m_label, "ExcludeWhen", evaluationContext, //$NON-NLS-1$
						menuElement.m_whenExcludedExpression, false)
					&&
					evaluatesToTrue(menuElement.m_label, "VisibleWhen", evaluationContext, //$NON-NLS-1$
						menuElement.m_whenVisibleExpression, true))
				{
					CommandContributionItem menuItem = null;
					String menuItemLabel = menuElement.m_label;
					Command command = null;
					
					// If we are testing, then the ordinal of the menu element is affixed to its label
					if (m_debug_IncludeOrdinal)
					{
						menuItemLabel = menuItemLabel + " (" + menuElement.m_ordinal + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					//********************* Attempt to obtain the Open View Command identified in the XML snippet */
					
					if (menuElement.m_commandId != null)
					{
						// getCommand returns a handle even for an unknown ID, so isDefined decides
						// whether the command really exists.
						command = getCommandService().getCommand(menuElement.m_commandId);
						if (command.isDefined())
						{
							Map<String, String> commandParms = new HashMap<String, String>();
							try
							{
								/* Because we cannot be assured that a command contains a parameter, add parameters only when they
								 * exist within the defined command. */
								if (command.getParameter("viewId") != null) //$NON-NLS-1$
								{
									commandParms.put("viewId", menuElement.m_viewId); //$NON-NLS-1$
								}
								
								if (command.getParameter("forceMiscellaneous") != null) //$NON-NLS-1$
								{
									commandParms.put("forceMiscellaneous", //$NON-NLS-1$
											Boolean.toString(menuElement.m_forceMiscellaneous));
								}
								
								if (command.getParameter("forceViewTypes") != null) //$NON-NLS-1$
								{
									commandParms.put("forceViewTypes", menuElement.m_forceViewTypes); //$NON-NLS-1$
								}
								
								if (command.getParameter("reuseExisting") != null) //$NON-NLS-1$
								{
									commandParms.put("reuseExisting", Boolean.toString(menuElement.m_reuseExisting)); //$NON-NLS-1$
								}
				
								if (command.getParameter("folderOption") != null) //$NON-NLS-1$
								{
									commandParms.put("folderOption", menuElement.m_folderOption); //$NON-NLS-1$
								}
							}
							catch (NotDefinedException notDefEx)
							{
								// Parameters gathered before the exception are kept and the item
								// is still created.
								Logger.getLogger(getClass()).error(notDefEx);
							}
							
							// Post-increment gives IDs such as "cmd.item0", then "cmd.item1" for
							// the next item in the group.
							String commandMenuItemID = command.getId() + ".item" + itemCount++; //$NON-NLS-1$
							CommandContributionItemParameter ccip_parms = new CommandContributionItemParameter(
									workbenchWindow, commandMenuItemID, command.getId(), commandParms,
									menuElement.m_imageDescriptor, null, null,
									menuItemLabel, null, menuItemLabel, CommandContributionItem.STYLE_PUSH, null, true);
							
							menuItem = new CommandContributionItem(ccip_parms);
						}
						else
						{
							// Clearing the command makes the block below build the item with the
							// built-in command instead.
							command = null;
						}
					}
					
					// Default to using the BUILT-IN Open With View command when cannot generate for the identified command
					if (command == null)
					{
						Map<String, String> commandParms = new HashMap<String, String>();
						commandParms.put("viewId", menuElement.m_viewId); //$NON-NLS-1$
						commandParms.put("forceMiscellaneous", Boolean.toString(menuElement.m_forceMiscellaneous)); //$NON-NLS-1$
						commandParms.put("reuseExisting", Boolean.toString(menuElement.m_reuseExisting)); //$NON-NLS-1$

						String commandID = "com.teamcenter.rac.openWithViewCommand" + ".item" + itemCount++; //$NON-NLS-1$ //$NON-NLS-2$
						
						CommandContributionItemParameter ccip_parms = new CommandContributionItemParameter(
								workbenchWindow, commandID, "com.teamcenter.rac.openWithViewCommand", commandParms, //$NON-NLS-1$
								menuElement.m_imageDescriptor, null, null,
								menuItemLabel, null, menuItemLabel, CommandContributionItem.STYLE_PUSH, null, true);
						
						menuItem = new CommandContributionItem(ccip_parms);
					}
					
					// With the trailing true (visibleEnabled) in the parameters, an item is
					// visible only while its command is enabled, so items whose command is
					// disabled are dropped here.
					if (menuItem != null && menuItem.isVisible())
					{
						/* Use the group ID of the IC_MenuElement as the identifier for the separator that is to separate
						 * each group in the menu. */
						if (bIsFirstItemInGroup && listContributionItems.size() > 0)
						{
							listContributionItems.add(new Separator(mapEntry.getKey()));
						}
						bIsFirstItemInGroup = false;

						listContributionItems.add(menuItem);
					}
				}
			}
		}
		
		IContributionItem[] contributionItems = new IContributionItem[listContributionItems.size()];
		listContributionItems.toArray(contributionItems);
		
		return contributionItems;
	}
	
	/**
	 * This method is called by the infrastructure to obtain the menu items for the dynamic menu.
	 */
	protected IContributionItem[] getContributionItems()
	{
		return getContributionItems(
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection());
	}

	/**
	 * Builds the maps that contain the menu item definitions on first use.
	 */
	private void assureOpenWithViewContributionMaps()
	{
		// Null means not yet built; an empty map means it was built and nothing was found.
		if (m_mapGroupID2OrderedMenuElements != null)
		{
			return;
		}
		
		m_mapGroupID2OrderedMenuElements = new HashMap<String, IC_MenuElement[]>();
		
		/* Determine the current extension using the custom extension point "com.teamcenter.rac.aifrcp.openWithViewMenuDef".
		 * It should have menu definitions under this extension point that match the designated custom schema of
		 * openWithViewMenuDef.exsd. */
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.openWithViewMenuDef"); //$NON-NLS-1$
		// A missing extension point leaves the map empty, so no items are offered.
		IExtension[] extensions = (extPoint != null) ? extPoint.getExtensions() : null;
		
		// Process the elements of the current extension - if it contains any elements!
		if (extensions != null)
		{
			for (IExtension extension : extensions)
			{
				for (IConfigurationElement configElement : extension.getConfigurationElements())
				{
					processConfigurationElement(configElement);
				}
			}
		}
	}
	
	private ICommandService getCommandService()
	{
		if (m_commandService == null)
		{
			m_commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		}

		return m_commandService;
	}

	private IEvaluationContext createEvaluationContext(ISelection selection)
	{
		IHandlerService handlerService =
			PlatformUI.getWorkbench().getService(IHandlerService.class);
		// The handler service state is the parent so expressions can resolve workbench variables
		// besides the selection, which is the default variable.
		IEvaluationContext parent = handlerService.getCurrentState();
		IEvaluationContext evalContext = new EvaluationContext(parent, selection);
		
		return evalContext;
	}

	/**
	 * A null result is not stored, so the registry lookup is repeated on the next call.
	 */
	private IExtension[] getViewDefExtensions()
	{
		if (m_viewDefExtensions == null)
		{
			IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(
					EXTENSION_POINT_ECLIPSE_VIEWS);
			IExtension[] extensions = (extPoint != null) ? extPoint.getExtensions() : null;
			m_viewDefExtensions = extensions;
		}
		
		return m_viewDefExtensions;
	}

	/**
	 * Process each of the definition elements by adding them to the element collection maps keyed by menu group.
	 * 
	 * @param configElement Menu definition element in the custom extension 'com.teamcenter.rac.aifrcp.openWithViewMenuDef'
	 */
	private void processConfigurationElement(IConfigurationElement configElement)
	{
		if (configElement.getName().equals("menuItem")) //$NON-NLS-1$
		{
			IC_MenuElement menuElement = new IC_MenuElement(configElement);
			// Each group's array is re-sorted by ordinal after every insert. Arrays.sort on
			// objects is stable, so equal ordinals keep declaration order. For example, ordinals
			// [10, 20] plus a new 15 give [10, 15, 20].
			IC_MenuElement[] arrayElements = m_mapGroupID2OrderedMenuElements.get(menuElement.m_groupId);

			if (arrayElements == null)
			{
				arrayElements = new IC_MenuElement[] { menuElement };
			}
			else
			{
				int oldLen = arrayElements.length;
				IC_MenuElement[] arrayModified = Arrays.copyOf(arrayElements, oldLen+1);
				arrayModified[oldLen] = menuElement;
				Arrays.sort(arrayModified, m_menuElementComparator);
				arrayElements = arrayModified;
			}
			
			m_mapGroupID2OrderedMenuElements.put(menuElement.m_groupId, arrayElements);
		}
	}

	/**
	 * See if the supplied expression evaluates to a TRUE or FALSE result.  If there is no expression that is to be
	 * evaluated, then assume that the result is whatever the default value is to be.
	 * 
	 * @param label Label of the menu item to which this expression is to be associated
	 * @param tagName <code>VisibleWhen</code> or <code>ExcludeWhen</code>
	 * @param evaluationContext Context containing the selection(s) for the Evaluation Engine
	 * @param expression Expression to evaluate
	 * @param bDefaultValue What to return when no expression exists
	 * @return <code>TRUE</code> if the expression is satisfied; <code>FALSE</code> otherwise
	 */
	private boolean evaluatesToTrue(String label, String tagName, IEvaluationContext evaluationContext,
		Expression expression, boolean bDefaultValue)
	{
		boolean result = bDefaultValue;
		
		if (expression != null && evaluationContext != null)
		{
			try
			{
				// A NOT_LOADED result counts as false. If evaluation throws, the default value is
				// returned.
				result	= expression.evaluate(evaluationContext).equals(EvaluationResult.TRUE);
			}
			catch (CoreException ex)
			{
				String errorInfo = ExpressionHelper.buildExpressionInfo("Exception", "", expression, false); //$NON-NLS-1$ //$NON-NLS-2$
				Logger.getLogger(getClass()).error(errorInfo, ex);
			}
			
			// The outcome is logged whether it came from evaluation or from the default.
			if (m_debug_LogExpressionResults)
			{
				String info = ExpressionHelper.buildExpressionInfo(label, tagName, expression, result);
				Logger.getLogger(getClass()).info(info);
			}
		}
		
		return result;
	}
	
	/**
	 * Data structure for the menuItem definition.
	 */
	private class IC_MenuElement
	{
		/** View ID for handling the request */
		public String m_viewId;
		
		/** Label for the Menu Item */
		public String m_label;
		
		/** Icon image associated with the menu item */
		public String m_icon;
		
		/** Image Descriptor for the icon image */
		public ImageDescriptor m_imageDescriptor;
		
		/** Identifies the group to which the menu item is to be associated */
		public String m_groupId;
		
		/** Ordering value by which the list of menu items that are in the same group are sorted */
		public int m_ordinal;
		
		/** Command identifier of the command that is to be executed to satisfy the click */
		public String m_commandId;
		
		/** Value of the forceViewTypes command parameter */
		public String m_forceViewTypes;
		
		/** Value of the forceMiscellaneous command parameter */
		public boolean m_forceMiscellaneous;
		
		/** Value of the folderOption command parameter */
		public String m_folderOption;
		
		/** Value of the reuseExisting command parameter */
		public boolean m_reuseExisting;
		
		/** Expression used to determine if the contribution item is added to the menu */
		public Expression m_whenVisibleExpression;
		
		/** Expression used to determine if the contribution item is excluded from the menu */
		public Expression m_whenExcludedExpression;
		
		/**
		 * Reads one menuItem element. Missing attributes fall back to the view definition or to
		 * fixed defaults.
		 */
		public IC_MenuElement(IConfigurationElement configElem)
		{
			// Process the view ID
			m_viewId = configElem.getAttribute("viewId"); //$NON-NLS-1$
			
			// Process the menu item label, which defaults to the label used by the view definition
			m_label = configElem.getAttribute("label"); //$NON-NLS-1$
			// The label falls back to the name of the view definition with the same ID, or to
			// "???" when none matches.
			if (m_label == null)
			{
				IConfigurationElement viewDefElement = findViewDefConfigElement(m_viewId);
				if (viewDefElement != null)
				{
					// Use the view name as the menu item label
					m_label = viewDefElement.getAttribute(VIEW_DEF_ATTR_NAME);
				}
				else
				{
					m_label = "???"; //$NON-NLS-1$
				}
			}
			
			// Process the icon image, which defaults to the one used by the view definition
			m_icon = configElem.getAttribute("icon"); //$NON-NLS-1$
			// The icon path is resolved against the plug-in that declared the element it was
			// taken from.
			String iconBundle = configElem.getNamespaceIdentifier();
			if (m_icon == null)
			{
				IConfigurationElement viewDefElement = findViewDefConfigElement(m_viewId);
				if (viewDefElement != null)
				{
					// Use the view icon image
					m_icon = viewDefElement.getAttribute(VIEW_DEF_ATTR_ICON);
					iconBundle = viewDefElement.getNamespaceIdentifier();
				}
			}
			if (m_icon != null)
			{
				m_imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(iconBundle, m_icon);
			}
			
			// Process the group ID
			String s_groupId = configElem.getAttribute("groupId"); //$NON-NLS-1$
			// Items without a groupId all share the "Unknown" group.
			m_groupId = (s_groupId != null) ? s_groupId : "Unknown"; //$NON-NLS-1$
			
			// Process the ordinal value
			String s_ordinal = configElem.getAttribute("ordinal"); //$NON-NLS-1$
			// Items without an ordinal, or with a non-numeric one, get 9999, so they sort after
			// smaller ordinals.
			m_ordinal = 9999;
			if (s_ordinal != null)
			{
				try
				{
					m_ordinal = Integer.parseInt(s_ordinal);
				}
				catch (NumberFormatException ex)
				{
					Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
				}
			}
			
			// Process the open view command ID
			m_commandId = configElem.getAttribute("openViewCommandId"); //$NON-NLS-1$
			
			// Process the reuse existing view definition
			String s_reuseExisting = configElem.getAttribute("reuseExisting"); //$NON-NLS-1$
			// Boolean.parseBoolean gives true only for "true", ignoring case; any other text gives
			// false.
			m_reuseExisting = (s_reuseExisting != null) ? Boolean.parseBoolean(s_reuseExisting) : false;
			
			// Process the force in Miscellaneous folder definition
			String s_forceMiscellaneous = configElem.getAttribute("forceMiscellaneous"); //$NON-NLS-1$
			m_forceMiscellaneous = (s_forceMiscellaneous != null) ? Boolean.parseBoolean(s_forceMiscellaneous) : false;

			m_forceViewTypes = configElem.getAttribute("forceViewTypes"); //$NON-NLS-1$

			configElem.getAttribute("allowMultipleMiscellaneous"); //$NON-NLS-1$
			
			// Process the folder option
			String s_folderOption = configElem.getAttribute("folderOption"); //$NON-NLS-1$
			m_folderOption = (s_folderOption != null) ? s_folderOption : "default"; //$NON-NLS-1$
			
			IConfigurationElement[] arrayWhenVisibleElement = configElem.getChildren("visibleWhen"); //$NON-NLS-1$
			
			if (arrayWhenVisibleElement.length > 0)
			{
				// Only the first visibleWhen element and its first child are used. If conversion
				// fails, the expression stays null and the item counts as visible.
				IConfigurationElement[] arrayExpressionElements = arrayWhenVisibleElement[0].getChildren();

				if (arrayExpressionElements.length > 0)
				{
					// The first child is the expression that is to drive the menu item addition to the menu for testing
					IConfigurationElement expression = arrayExpressionElements[0];
					Expression expressionOutput = null;
					final ElementHandler elementHandler = ElementHandler.getDefault();
					ExpressionConverter converter = ExpressionConverter.getDefault();
					try
					{
						expressionOutput = elementHandler.create(converter, expression);
					}
					catch (CoreException ex)
					{
						Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
					}
					
					m_whenVisibleExpression = expressionOutput;
				}
			}
			
			IConfigurationElement[] arrayWhenExcludedElement = configElem.getChildren("excludeWhen"); //$NON-NLS-1$
			
			if (arrayWhenExcludedElement.length > 0)
			{
				// Only the first excludeWhen element and its first child are used. If conversion
				// fails, the expression stays null and the item is never excluded.
				IConfigurationElement[] arrayExpressionElements = arrayWhenExcludedElement[0].getChildren();

				if (arrayExpressionElements.length > 0)
				{
					// The first child is the expression that is to drive the menu item exclusion from the menu
					IConfigurationElement expression = arrayExpressionElements[0];
					Expression expressionOutput = null;
					final ElementHandler elementHandler = ElementHandler.getDefault();
					ExpressionConverter converter = ExpressionConverter.getDefault();
					try
					{
						expressionOutput = elementHandler.create(converter, expression);
					}
					catch (CoreException ex)
					{
						Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
					}
					
					m_whenExcludedExpression = expressionOutput;
				}
			}
		}
		
		/**
		 * Checks only the top-level elements of each view extension, whatever their element name;
		 * the first ID match wins.
		 */
		private IConfigurationElement findViewDefConfigElement(String viewId)
		{
			for (IExtension extension : getViewDefExtensions())
			{
				for (IConfigurationElement eclipseViewElement : extension.getConfigurationElements())
				{
					if (eclipseViewElement.getAttribute(VIEW_DEF_ATTR_ID).equals(viewId))
					{
						return eclipseViewElement;
					}
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Compares instances of IC_MenuElement using the m_ordinal primary fields.
	 */
	private static class IC_MenuElementComparator implements Comparator<IC_MenuElement>, Serializable
	{
		@Override
		public int compare(IC_MenuElement meX, IC_MenuElement meY)
		{
			// Compares with the ternary instead of subtraction, so extreme ordinals cannot
			// overflow. For example, 9999 against 10 gives 1.
			return (meX.m_ordinal == meY.m_ordinal) ? 0 : ((meX.m_ordinal > meY.m_ordinal) ? 1 : -1);
		}
	}
}
