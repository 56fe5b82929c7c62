/*
 * Builds the items of a dynamic "open with view" menu from contributions to the
 * com.teamcenter.rac.aifrcp.openWithViewMenuDef extension point. On first use, each menuItem
 * element is parsed into an IC_MenuElement and stored in a map from group id to an array kept
 * sorted by ordinal. A missing label or icon is taken from the matching org.eclipse.ui.views
 * definition. On each fill, the current selection is wrapped in an evaluation context and every
 * element's excludeWhen and visibleWhen expressions are tested against it. The remaining elements
 * become push items that run their own defined command or a shared fallback command, with a
 * separator between groups.
 */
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

public class OpenWithViewDynamicMenu extends CompoundContributionItem
{
	//==================================================
	// Private Classes
	//==================================================
	
	private class IC_MenuElement
	{
		public String				m_groupId;
		@SuppressWarnings("unused")
		public int					m_ordinal;
		public String				m_commandId;
		/**
		 * Stays null when the element has no visibleWhen child or its conversion failed;
		 * getContributionItems then treats the item as visible.
		 */
		public Expression			m_whenVisibleExpression;
		/**
		 * Null means the item is never excluded.
		 */
		public Expression			m_whenExcludedExpression;
		public String				m_viewId;
		public String				m_label;
		public String				m_icon;
		public ImageDescriptor		m_imageDescriptor;
		public boolean				m_reuseExisting;
		/**
		 * Passed on only when the chosen command declares a forceViewTypes parameter; the fallback
		 * command never receives it.
		 */
		public String				m_forceViewTypes;
		public boolean				m_forceMiscellaneous;
		public String				m_folderOption;
		
		/**
		 * Reads each attribute once and gives absent ones a default: group "Unknown", ordinal
		 * 9999, reuseExisting and forceMiscellaneous false, folderOption "default". The lookups of
		 * the view definition use the outer instance's cached view extensions, which is why this
		 * class is not static.
		 */
		public IC_MenuElement(IConfigurationElement configEl)
		{
			m_viewId = configEl.getAttribute("viewId");
			
			// Label
			m_label = configEl.getAttribute("label");
			if (m_label == null)
			{
				IConfigurationElement viewDef = findViewDefConfigElement(m_viewId);
				if (viewDef != null)
				{
					m_label = viewDef.getAttribute(VIEW_DEF_ATTR_NAME);
				}
				else
				{
					// Placeholder label used when neither the element nor any registered view with
					// this viewId supplies a name.
					m_label = "???";
				}
			}
			
			// Icon
			m_icon = configEl.getAttribute(VIEW_DEF_ATTR_ICON);
			// The icon falls back the same way. The path is resolved against the bundle that
			// declares the element it was taken from.
			String iconBundle = configEl.getNamespaceIdentifier();
			if (m_icon == null)
			{
				IConfigurationElement viewDef = findViewDefConfigElement(m_viewId);
				if (viewDef != null)
				{
					m_icon = viewDef.getAttribute(VIEW_DEF_ATTR_ICON);
					iconBundle = viewDef.getNamespaceIdentifier();
				}
			}
			// With no icon attribute on either element, m_imageDescriptor stays null and the item
			// is shown without an image.
			if (m_icon != null)
			{
				m_imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(iconBundle, m_icon);
			}
			
			// GroupID
			String attrVal = configEl.getAttribute("groupId");
			m_groupId = (attrVal == null) ? "Unknown" : attrVal;
			
			// Ordinal
			attrVal = configEl.getAttribute("ordinal");
			// Items without an ordinal sort after smaller explicit ones; for example, ordinals 10,
			// absent and 5 end up ordered 5, 10, 9999.
			m_ordinal = (attrVal == null) ? 9999 : Integer.parseInt(attrVal);
			
			// Command ID
			m_commandId = configEl.getAttribute("openViewCommandId");
			
			// Reuse Existing
			attrVal = configEl.getAttribute("reuseExisting");
			m_reuseExisting = (attrVal == null) ? false : Boolean.parseBoolean(attrVal);
			
			// Force Miscellaneous
			attrVal = configEl.getAttribute("forceMiscellaneous");
			m_forceMiscellaneous = (attrVal == null) ? false : Boolean.parseBoolean(attrVal);

			// Force View Types
			m_forceViewTypes = configEl.getAttribute("forceViewTypes");

			// Allow Multiple Miscellaneous (read but not used)
			attrVal = configEl.getAttribute("allowMultipleMiscellaneous");

			// Folder Option
			attrVal = configEl.getAttribute("folderOption");
			m_folderOption = (attrVal == null) ? "default" : attrVal;
			
			// Expressions
			IConfigurationElement[] pVisibleWithList = configEl.getChildren("visibleWhen");
			if (pVisibleWithList.length > 0)
			{
				// Only the first visibleWhen element and only its first child are converted; any
				// further children are not read.
				IConfigurationElement[] pVisibleWith = pVisibleWithList[0].getChildren();
				if (pVisibleWith.length > 0)
				{
					ElementHandler		handler = ElementHandler.getDefault();
					ExpressionConverter converter = ExpressionConverter.getDefault();
					try
					{
						m_whenVisibleExpression = handler.create(converter, pVisibleWith[0]);
					}
					catch (CoreException ex)
					{
						// On failure the expression stays null, so the item behaves as if it had
						// no visibleWhen.
						Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
					}
				}
			}
			
			pVisibleWithList = configEl.getChildren("excludeWhen");
			if (pVisibleWithList.length > 0)
			{
				IConfigurationElement[] pVisibleWith = pVisibleWithList[0].getChildren();
				if (pVisibleWith.length > 0)
				{
					ElementHandler		handler = ElementHandler.getDefault();
					ExpressionConverter converter = ExpressionConverter.getDefault();
					try
					{
						// A failed conversion leaves the exclusion null, which never excludes the
						// item.
						m_whenExcludedExpression = handler.create(converter, pVisibleWith[0]);
					}
					catch (CoreException ex)
					{
						Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
					}
				}
			}
		}
		
		/**
		 * Scans every org.eclipse.ui.views configuration element for one whose id equals viewId
		 * and returns null when none matches. The constructor may call it twice, once for the
		 * label and once for the icon, and each call is a full scan.
		 */
		private IConfigurationElement findViewDefConfigElement(String viewId)
		{
			IExtension[] extensions = getViewDefExtensions();
			
			for (IExtension eachExt : extensions)
			{
				IConfigurationElement[] configElements = eachExt.getConfigurationElements();
				
				for (IConfigurationElement ce : configElements)
				{
					String id = ce.getAttribute(VIEW_DEF_ATTR_ID);
					if (id.equals(viewId))
						return ce;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Orders items by ascending ordinal. Because Arrays.sort on objects is stable, items with
	 * equal ordinals keep the order in which their extensions were read.
	 */
	private static class IC_MenuElementComparator implements Comparator<IC_MenuElement>, Serializable
	{
		public IC_MenuElementComparator()
		{
		}

		@Override
		public int compare(IC_MenuElement a, IC_MenuElement b)
		{
			if (a.m_ordinal == b.m_ordinal)
				return 0;
			if (a.m_ordinal > b.m_ordinal)
				return 1;
			return -1;
		}
	}
	
	//==================================================
	// Fields
	//==================================================
	private Map<String, IC_MenuElement[]>				m_mapGroupID2OrderedMenuElements;
	private IC_MenuElementComparator					m_menuElementComparator = new IC_MenuElementComparator();
	
	/**
	 * When true, the default variable of the evaluation context and each expression result are
	 * logged.
	 */
	@SuppressWarnings("unused")
	private boolean		m_debug_LogExpressionResults = false; 
	/**
	 * When true, each label gets its ordinal appended, e.g. "Viewer (10)".
	 */
	@SuppressWarnings("unused")
	private boolean		m_debug_IncludeOrdinal = false;
	
	private static final String	EXTENSION_POINT_ECLIPSE_VIEWS = "org.eclipse.ui.views";
	
	/**
	 * Extensions of org.eclipse.ui.views, loaded on the first label or icon lookup and reused
	 * after that.
	 */
	private IExtension[]				m_viewDefExtensions;
	private static final String			VIEW_DEF_ATTR_ID = "id";
	private static final String			VIEW_DEF_ATTR_NAME = "name";
	private static final String			VIEW_DEF_ATTR_ICON = "icon";
	
	//==================================================
	// Public Methods
	//==================================================
	
	public IContributionItem[] getContributionItems(ISelection selection)
	{
		// A null or empty selection yields no items, and the extension registry is not read.
		if (selection == null || selection.isEmpty())
			return new IContributionItem[0];

		assureOpenWithViewContributionMaps();
		
		if (m_mapGroupID2OrderedMenuElements.isEmpty())
			return new IContributionItem[0];

		// The selection becomes the default variable, with the handler service's current state as
		// parent for other variables.
		IEvaluationContext	ctx = createEvaluationContext(selection);
		
		if (m_debug_LogExpressionResults)
		{
			Object obj = ctx.getDefaultVariable();
			Logger.getLogger(getClass()).info("Eval CTX Class: " + obj.getClass().getName() + " ID: " + obj);
		}
		
		IWorkbenchWindow		window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		List<IContributionItem>	menuIC = new ArrayList<IContributionItem>(1);
		
		// Groups come out in HashMap order, which is unspecified; only the items within a group
		// follow ordinal order.
		for (Map.Entry<String, IC_MenuElement[]> entry : m_mapGroupID2OrderedMenuElements.entrySet())
		{
			// isFirst marks the first visible item of this group. numPushed numbers the ids of
			// items created in this group and restarts at 0 for every group.
			boolean isFirst = true;
			int		numPushed = 0;
			
			for (IC_MenuElement me : entry.getValue())
			{
				// Default exclude is false
				if (evaluatesToTrue(me.m_label, "ExcludeWhen", ctx, me.m_whenExcludedExpression, false)
					|| ! evaluatesToTrue(me.m_label, "VisibleWhen", ctx, me.m_whenVisibleExpression, true))
					continue;
				
				IContributionItem	item = null;
				String				label = me.m_label;
				
				if (m_debug_IncludeOrdinal)
				{
					label += " (" + me.m_ordinal + ")";
				}
				
				Command cmd = null;
				
				if (me.m_commandId != null)
				{
					ICommandService		cmdSvc = (ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class);
					cmd = cmdSvc.getCommand(me.m_commandId);
					
					// The command service returns a Command object even for an unknown id, so
					// isDefined decides whether to use it or fall back.
					if (cmd.isDefined())
					{
						Map<String, String> map = new HashMap<String, String>();
						
						try
						{
							// Only the parameters that the command declares are filled in, so a
							// command with fewer parameters gets a smaller map.
							if (cmd.getParameter("viewId") != null)
								map.put("viewId", me.m_viewId);
							if (cmd.getParameter("forceMiscellaneous") != null)
								map.put("forceMiscellaneous", Boolean.toString(me.m_forceMiscellaneous));
							if (cmd.getParameter("forceViewTypes") != null)
								map.put("forceViewTypes", me.m_forceViewTypes);
							if (cmd.getParameter("reuseExisting") != null)
								map.put("reuseExisting", Boolean.toString(me.m_reuseExisting));
							if (cmd.getParameter("folderOption") != null)
								map.put("folderOption", me.m_folderOption);
						}
						catch (NotDefinedException nde)
						{
							// After this exception the map keeps only the parameters added before
							// it was thrown.
							Logger.getLogger(getClass()).error(nde);
						}
						
						// For example, command id a.b.open with numPushed 0 gives a.b.open.item0.
						// The counter advances even if the item later turns out to be invisible.
						String		ccip_id = cmd.getId() + ".item" + numPushed++;
						CommandContributionItemParameter ccip = new CommandContributionItemParameter(window, ccip_id, cmd.getId(), map, me.m_imageDescriptor, null, null, label, null, label, CommandContributionItem.STYLE_PUSH, null, true);
						item = new CommandContributionItem(ccip);
					}
					else
						cmd = null;
				}
				
				// Reached when no command id was given or the command is not defined. The fallback
				// command gets viewId, forceMiscellaneous and reuseExisting, but not
				// forceViewTypes or folderOption.
				if (cmd == null)
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("viewId", me.m_viewId);
					map.put("forceMiscellaneous", Boolean.toString(me.m_forceMiscellaneous));
					map.put("reuseExisting", Boolean.toString(me.m_reuseExisting));
					String		ccip_id = "com.teamcenter.rac.openWithViewCommand" + ".item" + numPushed++;
					CommandContributionItemParameter ccip = new CommandContributionItemParameter(window, ccip_id, "com.teamcenter.rac.openWithViewCommand", map, me.m_imageDescriptor, null, null, label, null, label, CommandContributionItem.STYLE_PUSH, null, true);
					item = new CommandContributionItem(ccip);
				}
				
				if (item != null && item.isVisible())
				{
					// Separate each group from the items before it
					if (isFirst && menuIC.size() > 0)
						menuIC.add(new Separator(entry.getKey()));
					isFirst = false;
					menuIC.add(item);
				}
			}
		}
		
		return (IContributionItem[])menuIC.toArray(new IContributionItem[menuIC.size()]);
	}
	
	@Override
	protected	IContributionItem[]		getContributionItems()
	{
		IHandlerService	handlerService = (IHandlerService)PlatformUI.getWorkbench().getService(IHandlerService.class);
		// Reads the "selection" variable of the current handler state and passes it on as an
		// ISelection.
		return getContributionItems((ISelection) handlerService.getCurrentState().getVariable("selection"));
	}

	//==================================================
	// Private Methods
	//==================================================
	
	private void assureOpenWithViewContributionMaps()
	{
		// The registry scan runs only once per instance; afterwards the map exists even when
		// empty, so later calls return at once.
		if (m_mapGroupID2OrderedMenuElements != null)
			return;
		
		m_mapGroupID2OrderedMenuElements = new HashMap<String, IC_MenuElement[]>();
		
		IExtensionPoint	pOpenViewsEP = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.aifrcp.openWithViewMenuDef");
		// A missing extension point leaves the map empty, and getContributionItems then returns no
		// items.
		IExtension[]	extensions = (pOpenViewsEP != null) ? pOpenViewsEP.getExtensions() : null;
		
		if (extensions != null)
		{
			for (IExtension eachExt : extensions)
			{
				IConfigurationElement[] configElements = eachExt.getConfigurationElements();
				
				for (IConfigurationElement ce : configElements)
					processConfigurationElement(ce);
			}
		}
	}
	
	private IEvaluationContext createEvaluationContext(ISelection selection)
	{
		IHandlerService	handlerService = (IHandlerService)PlatformUI.getWorkbench().getService(IHandlerService.class);
		IEvaluationContext parent = handlerService.getCurrentState();
		
		return new EvaluationContext(parent, selection);
	}
	
	private boolean		evaluatesToTrue(String elementID, String exprType, IEvaluationContext ctx, Expression expr, boolean retForNull)
	{
		if (expr == null || ctx == null)
			return retForNull;
		
		boolean result = retForNull;
		
		try
		{
			// Only EvaluationResult.TRUE counts as true; FALSE and NOT_LOADED both give false.
			result = expr.evaluate(ctx).equals(EvaluationResult.TRUE);
		}
		catch (CoreException ce)
		{
			// On a CoreException the result keeps retForNull, the same value used for a missing
			// expression.
			String	info = ExpressionHelper.buildExpressionInfo("Exception", "", expr, false);
			Logger.getLogger(getClass()).error(info, ce);
		}
		
		if (m_debug_LogExpressionResults)
		{
			String	info = ExpressionHelper.buildExpressionInfo(elementID, exprType, expr, result);
			Logger.getLogger(getClass()).info(info);
		}

		return result;
	}
	
	private IExtension[]	getViewDefExtensions()
	{
		// The lookup is cached only when the extension point exists; a null result is fetched
		// again on the next call.
		if (m_viewDefExtensions == null)
		{
			IExtensionPoint	pOpenViewsEP = Platform.getExtensionRegistry().getExtensionPoint(EXTENSION_POINT_ECLIPSE_VIEWS);
			m_viewDefExtensions = (pOpenViewsEP != null) ? pOpenViewsEP.getExtensions() : null;
		}
		
		return m_viewDefExtensions;
	}
	
	private void		processConfigurationElement(IConfigurationElement configElement)
	{
		// Only elements named menuItem are used; other top-level elements are ignored.
		if (configElement.getName().equals("menuItem"))
		{
			IC_MenuElement		item = new IC_MenuElement(configElement);
			IC_MenuElement[]	ary = m_mapGroupID2OrderedMenuElements.get(item.m_groupId);
			
			if (ary == null)
			{
				ary = new IC_MenuElement[1];
				ary[0] = item;
			}
			else
			{
				int	iLen = ary.length;
				// Each new item grows the group's array by one and re-sorts it, so every stored
				// array stays in ordinal order.
				ary = Arrays.copyOf(ary, iLen + 1);
				ary[iLen] = item;
				Arrays.sort(ary, m_menuElementComparator);
			}
			
			m_mapGroupID2OrderedMenuElements.put(item.m_groupId, ary);
		}
	}
}
