/*
 * Builds a dynamic "open with view" menu from contributions to an extension point. On first use,
 * each "menuItem" configuration element is parsed into an IC_MenuElement, grouped by groupId and
 * kept sorted by ordinal in a map cached for the object's lifetime. Missing labels and icons are
 * filled in from the matching org.eclipse.ui.views definition. Each time the menu is filled, the
 * selection becomes an evaluation context, and each element's excludeWhen and visibleWhen
 * expressions are evaluated. Each remaining element becomes a push-style CommandContributionItem,
 * bound to its own command or to a default open-view command, and groups are divided by
 * separators.
 */
package com.teamcenter.rac.aifrcp.menus;

import com.teamcenter.rac.aifrcp.ExpressionHelper;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.eclipse.core.runtime.IExtensionRegistry;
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
    private static final String EXTENSION_POINT_ECLIPSE_VIEWS = "org.eclipse.ui.views";
    private static final String VIEW_DEF_ATTR_ID = "id";
    private static final String VIEW_DEF_ATTR_NAME = "name";
    private static final String VIEW_DEF_ATTR_ICON = "icon";
    /**
     * When true, each item label gets its ordinal appended in parentheses, for example "Viewer
     * (20)".
     */
    private boolean m_debug_IncludeOrdinal;
    /**
     * When true, the evaluation context and every expression result are logged at info level.
     */
    private boolean m_debug_LogExpressionResults;
    /**
     * Maps groupId to its elements sorted ascending by ordinal. It is null until
     * assureOpenWithViewContributionMaps runs and is not rebuilt afterwards, so extensions
     * registered later are not picked up.
     */
    private Map<String, IC_MenuElement[]> m_mapGroupID2OrderedMenuElements;
    private IC_MenuElementComparator m_menuElementComparator;
    /**
     * Lazily loaded view definitions used to fill in labels and icons. If the views extension
     * point is missing, this stays null and the lookup is repeated on each call.
     */
    private IExtension m_viewDefExtensions[];

    public OpenWithViewDynamicMenu()
    {
        m_debug_IncludeOrdinal = false;
        m_debug_LogExpressionResults = false;
        m_menuElementComparator = new IC_MenuElementComparator();
    }

    /**
     * Returns an empty array for a null or empty selection before touching the registry. Otherwise
     * the registry map is loaded once and every group is walked, building an item for each element
     * that passes its expressions.
     */
    public IContributionItem[] getContributionItems(ISelection selection)
    {
        if(selection == null || selection.isEmpty())
            return new IContributionItem[0];
        assureOpenWithViewContributionMaps();
        if(m_mapGroupID2OrderedMenuElements.isEmpty())
            return new IContributionItem[0];
        IEvaluationContext evalCtx = createEvaluationContext(selection);
        // defaultVariable is the selection, already checked non-null above, so getClass cannot
        // fail here.
        if(m_debug_LogExpressionResults)
        {
            Object defaultVariable = evalCtx.getDefaultVariable();
            String msg = (new StringBuilder("Eval CTX Class: ")).append(defaultVariable.getClass().getName()).append(" ID: ").append(defaultVariable).toString();
            TcLogger.getLogger(getClass()).info(msg);
        }
        boolean includeThisMenuItem = true;
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        List itemList = new ArrayList(1);
        // Groups come out in HashMap iteration order; only the order within a group, by ordinal,
        // is fixed.
        for(java.util.Map.Entry entry : m_mapGroupID2OrderedMenuElements.entrySet())
        {
            // A separator precedes the first visible item of each group, unless the list is still empty
            boolean isSeparatorNeeded = true;
            // Counts the items created in this group so each gets a distinct id suffix. It
            // restarts at 0 for each group, so the first two default-command items of a group get
            // ids ending ".item0" and ".item1".
            int idx = 0;
            IC_MenuElement groupElems[];
            int groupLen = (groupElems = (IC_MenuElement[])entry.getValue()).length;
            for(int elemIdx = 0; elemIdx < groupLen; elemIdx++)
            {
                IC_MenuElement me = groupElems[elemIdx];
                // Exclusion defaults to false and visibility to true, so an element with neither
                // expression is always offered. An excluded element is skipped before its
                // visibleWhen is evaluated.
                includeThisMenuItem = !evaluatesToTrue(me.m_label, "ExcludeWhen", evalCtx, me.m_whenExcludedExpression, false);
                if(!includeThisMenuItem || !evaluatesToTrue(me.m_label, "VisibleWhen", evalCtx, me.m_whenVisibleExpression, true))
                    continue;
                CommandContributionItem cmi = null;
                String label = me.m_label;
                if(m_debug_IncludeOrdinal)
                    label = (new StringBuilder(String.valueOf(label))).append(" (").append(me.m_ordinal).append(")").toString();
                Command openViewCmd = null;
                if(me.m_commandId != null)
                {
                    ICommandService cs = (ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class);
                    openViewCmd = cs.getCommand(me.m_commandId);
                    // ICommandService.getCommand returns a handle even for an unknown id. An
                    // undefined command is therefore reset to null below, and the item then falls
                    // back to the default open-view command.
                    if(openViewCmd.isDefined())
                    {
                        Map openViewParms = new HashMap();
                        try
                        {
                            // Only parameters the command actually declares are passed. If a
                            // lookup throws, the error is logged and the item is still built with
                            // whatever parameters were added before it.
                            if(openViewCmd.getParameter("viewId") != null)
                                openViewParms.put("viewId", me.m_viewId);
                            if(openViewCmd.getParameter("forceMiscellaneous") != null)
                                openViewParms.put("forceMiscellaneous", Boolean.toString(me.m_forceMiscellaneous));
                            if(openViewCmd.getParameter("forceViewTypes") != null)
                                openViewParms.put("forceViewTypes", me.m_forceViewTypes);
                            if(openViewCmd.getParameter("reuseExisting") != null)
                                openViewParms.put("reuseExisting", Boolean.toString(me.m_reuseExisting));
                            if(openViewCmd.getParameter("folderOption") != null)
                                openViewParms.put("folderOption", me.m_folderOption);
                        }
                        catch(NotDefinedException e)
                        {
                            TcLogger.getLogger(getClass()).error(e);
                        }
                        String itemId = (new StringBuilder(String.valueOf(openViewCmd.getId()))).append(".item").append(idx++).toString();
                        // Style 8 is CommandContributionItem.STYLE_PUSH. With visibleEnabled true,
                        // the item hides itself while its command is not enabled, which the
                        // isVisible check below depends on.
                        CommandContributionItemParameter parms = new CommandContributionItemParameter(window, itemId, openViewCmd.getId(), openViewParms, me.m_imageDescriptor, null, null, label, null, label, 8, null, true);
                        CommandContributionItem cmdCIP = new CommandContributionItem(parms);
                        cmi = cmdCIP;
                    } else
                    {
                        openViewCmd = null;
                    }
                }
                // The default command receives only viewId, forceMiscellaneous and reuseExisting;
                // forceViewTypes and folderOption are not passed on this path.
                if(openViewCmd == null)
                {
                    Map openViewParms = new HashMap();
                    openViewParms.put("viewId", me.m_viewId);
                    openViewParms.put("forceMiscellaneous", Boolean.toString(me.m_forceMiscellaneous));
                    openViewParms.put("reuseExisting", Boolean.toString(me.m_reuseExisting));
                    String itemId = (new StringBuilder("com.teamcenter.rac.openWithViewCommand.item")).append(idx++).toString();
                    CommandContributionItemParameter parms = new CommandContributionItemParameter(window, itemId, "com.teamcenter.rac.openWithViewCommand", openViewParms, me.m_imageDescriptor, null, null, label, null, label, 8, null, true);
                    CommandContributionItem defViewCmdCIP = new CommandContributionItem(parms);
                    cmi = defViewCmdCIP;
                }
                // Example: group A yields two visible items and group B one, giving [A1, A2,
                // Separator(B), B1]. A group whose items are all hidden adds neither items nor a
                // separator.
                if(cmi != null && cmi.isVisible())
                {
                    if(isSeparatorNeeded && itemList.size() > 0)
                        itemList.add(new Separator((String)entry.getKey()));
                    isSeparatorNeeded = false;
                    itemList.add(cmi);
                }
            }

        }

        return (IContributionItem[])itemList.toArray(new IContributionItem[itemList.size()]);
    }

    /**
     * Reads the "selection" variable from the handler service's current state. A missing variable
     * gives null, which yields an empty menu.
     */
    protected IContributionItem[] getContributionItems()
    {
        IHandlerService hs = (IHandlerService)PlatformUI.getWorkbench().getService(IHandlerService.class);
        IEvaluationContext evalCtx = hs.getCurrentState();
        ISelection selection = (ISelection)evalCtx.getVariable("selection");
        return getContributionItems(selection);
    }

    /**
     * The map is assigned before the registry scan, so the scan runs at most once per instance. If
     * the extension point or its extensions are missing, the map stays empty and the menu is
     * always empty.
     */
    private void assureOpenWithViewContributionMaps()
    {
        if(m_mapGroupID2OrderedMenuElements != null)
            return;
        m_mapGroupID2OrderedMenuElements = new HashMap();
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint ep = registry.getExtensionPoint("com.teamcenter.rac.aifrcp.openWithViewMenuDef");
        IExtension extensions[] = ep == null ? null : ep.getExtensions();
        if(extensions != null)
        {
            IExtension extArr[] = extensions;
            int extLen = extArr.length;
            for(int extIdx = 0; extIdx < extLen; extIdx++)
            {
                IExtension extension = extArr[extIdx];
                IConfigurationElement cfgElems[] = extension.getConfigurationElements();
                IConfigurationElement cfgArr[] = cfgElems;
                int cfgLen = cfgArr.length;
                for(int cfgIdx = 0; cfgIdx < cfgLen; cfgIdx++)
                {
                    IConfigurationElement cfg = cfgArr[cfgIdx];
                    processConfigurationElement(cfg);
                }

            }

        }
    }

    /**
     * The new context's default variable is the selection. Its parent is the handler service
     * state, so expressions can still resolve the other workbench variables.
     */
    private IEvaluationContext createEvaluationContext(ISelection selection)
    {
        IHandlerService hs = (IHandlerService)PlatformUI.getWorkbench().getService(IHandlerService.class);
        IEvaluationContext evalCtx = hs.getCurrentState();
        evalCtx = new EvaluationContext(evalCtx, selection);
        return evalCtx;
    }

    /**
     * Returns defaultResult when there is no expression or context. Only EvaluationResult.TRUE
     * counts as true, so FALSE and NOT_LOADED both give false. If evaluation throws, the error is
     * logged and the result keeps its previous value.
     */
    private boolean evaluatesToTrue(String label, String prefix, IEvaluationContext evalCtx, Expression expr, boolean defaultResult)
    {
        boolean isTrue = defaultResult;
        if(expr != null && evalCtx != null)
        {
            try
            {
                EvaluationResult result = expr.evaluate(evalCtx);
                isTrue = result.equals(EvaluationResult.TRUE);
            }
            catch(CoreException e)
            {
                String msg = ExpressionHelper.buildExpressionInfo("Exception", "", expr, false);
                TcLogger.getLogger(getClass()).error(msg, e);
            }
            if(m_debug_LogExpressionResults)
            {
                String msg = ExpressionHelper.buildExpressionInfo(label, prefix, expr, isTrue);
                TcLogger.getLogger(getClass()).info(msg);
            }
        }
        return isTrue;
    }

    /**
     * Elements not named "menuItem" are ignored. The group's array is copied with one extra slot,
     * and the new element is appended and the array re-sorted. Example: ordinals [10, 30] plus a
     * new 20 give [10, 20, 30]. Arrays.sort on objects is stable, so equal ordinals keep their
     * contribution order.
     */
    private void processConfigurationElement(IConfigurationElement cfgElem)
    {
        if(cfgElem.getName().equals("menuItem"))
        {
            IC_MenuElement igme = new IC_MenuElement(cfgElem);
            IC_MenuElement groupMenuElems[] = (IC_MenuElement[])m_mapGroupID2OrderedMenuElements.get(igme.m_groupId);
            IC_MenuElement newGroupMenuElems[] = null;
            if(groupMenuElems == null)
            {
                newGroupMenuElems = new IC_MenuElement[1];
                newGroupMenuElems[0] = igme;
            } else
            {
                int sz = groupMenuElems.length;
                newGroupMenuElems = Arrays.copyOf(groupMenuElems, sz + 1);
                newGroupMenuElems[sz] = igme;
                Arrays.sort(newGroupMenuElems, m_menuElementComparator);
            }
            m_mapGroupID2OrderedMenuElements.put(igme.m_groupId, newGroupMenuElems);
        }
    }

    private IExtension[] getViewDefExtensions()
    {
        if(m_viewDefExtensions == null)
        {
            IExtensionRegistry registry = Platform.getExtensionRegistry();
            IExtensionPoint ep = registry.getExtensionPoint("org.eclipse.ui.views");
            m_viewDefExtensions = ep == null ? null : ep.getExtensions();
        }
        return m_viewDefExtensions;
    }

    /**
     * Non-static because findViewDefConfigElement uses the outer object's cached view definitions.
     */
    private class IC_MenuElement
    {
        public String m_label;
        public String m_icon;
        public String m_groupId;
        public String m_commandId;
        public String m_viewId;
        public int m_ordinal;
        public boolean m_forceMiscellaneous;
        public String m_forceViewTypes;
        public boolean m_reuseExisting;
        public String m_folderOption;
        public ImageDescriptor m_imageDescriptor;
        public Expression m_whenVisibleExpression;
        public Expression m_whenExcludedExpression;

        /**
         * Attribute values fill the fields, falling back to the referenced view definition for
         * label and icon, and to fixed defaults elsewhere.
         */
        public IC_MenuElement(IConfigurationElement cfgElem)
        {
            m_viewId = cfgElem.getAttribute("viewId");
            m_label = cfgElem.getAttribute("label");
            // With no label attribute, the view definition's name is used, or "???" when no view
            // with this id is found.
            if(m_label == null)
            {
                IConfigurationElement ice = findViewDefConfigElement(m_viewId);
                m_label = ice == null ? "???" : ice.getAttribute("name");
            }
            m_icon = cfgElem.getAttribute("icon");
            if(m_icon == null)
            {
                IConfigurationElement ice = findViewDefConfigElement(m_viewId);
                if(ice != null)
                    m_icon = ice.getAttribute("icon");
            }
            // The icon path is resolved against the contributing bundle, even when the path was
            // taken from the view definition.
            if(m_icon != null)
                m_imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin(cfgElem.getNamespaceIdentifier(), m_icon);
            String temp = cfgElem.getAttribute("groupId");
            // A missing group falls into "Unknown", and a missing ordinal becomes 9999 so such
            // items sort after numbered ones. A non-numeric ordinal makes parseInt throw
            // NumberFormatException out of the constructor and out of the map-loading scan.
            m_groupId = temp == null ? "Unknown" : temp;
            temp = cfgElem.getAttribute("ordinal");
            m_ordinal = temp == null ? 9999 : Integer.parseInt(temp);
            m_commandId = cfgElem.getAttribute("openViewCommandId");
            temp = cfgElem.getAttribute("reuseExisting");
            // These flags are true only when the attribute is present and equals "true", ignoring
            // case.
            m_reuseExisting = temp != null && Boolean.parseBoolean(temp);
            temp = cfgElem.getAttribute("forceMiscellaneous");
            m_forceMiscellaneous = temp != null && Boolean.parseBoolean(temp);
            temp = cfgElem.getAttribute("allowMultipleMiscellaneous");
            temp = cfgElem.getAttribute("folderOption");
            // A missing folderOption is passed to the command as "default".
            m_folderOption = temp == null ? "default" : temp;
            // Only the first visibleWhen element and its first child expression are used. If
            // conversion fails, the error is logged and the expression stays null, so the item is
            // visible by default.
            IConfigurationElement evaluators[] = cfgElem.getChildren("visibleWhen");
            if(evaluators.length > 0)
            {
                IConfigurationElement exprElems[] = evaluators[0].getChildren();
                if(exprElems.length > 0)
                {
                    IConfigurationElement eleArr[] = {
                        exprElems[0]
                    };
                    ElementHandler eh = ElementHandler.getDefault();
                    ExpressionConverter ec = ExpressionConverter.getDefault();
                    try
                    {
                        m_whenVisibleExpression = eh.create(ec, eleArr[0]);
                    }
                    catch(CoreException e)
                    {
                        TcLogger.getLogger(getClass()).error(e.getClass().getName(), e);
                    }
                }
            }
            // The same rules apply to excludeWhen; a parse failure leaves the expression null, so
            // the item is not excluded.
            evaluators = cfgElem.getChildren("excludeWhen");
            if(evaluators.length > 0)
            {
                IConfigurationElement exprElems[] = evaluators[0].getChildren();
                if(exprElems.length > 0)
                {
                    IConfigurationElement eleArr[] = {
                        exprElems[0]
                    };
                    ElementHandler eh = ElementHandler.getDefault();
                    ExpressionConverter ec = ExpressionConverter.getDefault();
                    try
                    {
                        m_whenExcludedExpression = eh.create(ec, eleArr[0]);
                    }
                    catch(CoreException e)
                    {
                        TcLogger.getLogger(getClass()).error(e.getClass().getName(), e);
                    }
                }
            }
        }

        /**
         * A linear scan over all view definitions that returns the first one whose id attribute
         * equals the given id. A null id matches nothing and yields null. It is called up to twice
         * per element, once for the label and once for the icon.
         */
        private IConfigurationElement findViewDefConfigElement(String id)
        {
            IExtension viewDefExts[];
            if(getViewDefExtensions() != null)
            {
                int extLen = (viewDefExts = getViewDefExtensions()).length;
                for(int extIdx = 0; extIdx < extLen; extIdx++)
                {
                    IExtension viewDefExt = viewDefExts[extIdx];
                    IConfigurationElement viewDefs[] = viewDefExt.getConfigurationElements();
                    IConfigurationElement cfgArr[] = viewDefs;
                    int cfgLen = cfgArr.length;
                    for(int cfgIdx = 0; cfgIdx < cfgLen; cfgIdx++)
                    {
                        IConfigurationElement cfg = cfgArr[cfgIdx];
                        if(cfg.getAttribute("id").equals(id))
                            return cfg;
                    }

                }

                return null;
            } else
            {
                return null;
            }
        }
    }

    /**
     * Orders by ordinal ascending and returns 0 for equal ordinals. Comparing with greater-than
     * and less-than rather than subtracting cannot overflow, even for extreme ordinal values.
     */
    private static class IC_MenuElementComparator
        implements Comparator<IC_MenuElement>, Serializable
    {

        public int compare(IC_MenuElement o1, IC_MenuElement o2)
        {
            int result;
            if(o1.m_ordinal == o2.m_ordinal)
                result = 0;
            else
            if(o1.m_ordinal > o2.m_ordinal)
                result = 1;
            else
                result = -1;
            return result;
        }
    }

}
