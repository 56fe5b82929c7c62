/*
 * Builds wizards, their pages and the custom panels on those pages from Eclipse extension-registry
 * contributions, and opens a wizard in a dialog. launchWizard goes through getWizard.
 * addExtensionPages takes an already built wizard and, for each page reference, calls
 * getWizardPage and then getCustomPanels for that wizard and page. Pages end up sorted by their
 * natural ordering, panel groups by a group ordinal, and panels inside a group by their own
 * ordinal. A failure in a single contribution is mostly logged and that contribution skipped, so
 * callers usually receive null or a shorter list instead.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.CompositeCustomPanel;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.Instancer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WizardExtensionHelper
{
    /**
     * Group key that getCustomPanels uses for custom-panel contributions that declare no id, so
     * all such contributions fall into one shared group.
     */
    public static final String DUMMY_PANEL_ID = "Dummy_Id";

    /**
     * Private constructor, since the class is only used through its static methods.
     */
    private WizardExtensionHelper()
    {
    }

    /**
     * Opens the wizard registered under wizardId in a WizardDialog whose parent is the active
     * workbench window's shell. If getWizard yields null, the missing contribution is logged and
     * no dialog is opened.
     */
    public static void launchWizard(final String wizardId)
    {
        final BaseExternalWizard wizard = getWizard(wizardId);
        if (wizard == null)
        {
            Logger.getLogger(WizardExtensionHelper.class).error("com.teamcenter.rac.util.extWizard extension point not defined for " + "[" + wizardId + "]" + " check your plugin.xml");
            return;
        }
        final IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        final WizardDialog wizardDialog = new WizardDialog(workbenchWindow.getShell(), wizard);
        wizardDialog.open();
    }

    /**
     * Scans the extWizard extension point for the first element whose id equals wizardId and
     * instantiates its class through Instancer, passing the wizard id as the only element of the
     * argument array. A failure while creating one element is logged and the scan goes on, so a
     * later element with the same id can still succeed. This includes an element with no id, which
     * throws inside the try. The method returns null when nothing matches or every match fails.
     */
    public static BaseExternalWizard getWizard(final String wizardId)
    {
        final IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.extWizard");
        final IConfigurationElement[] configurationElements = ep.getConfigurationElements();
        BaseExternalWizard wizard = null;
        IConfigurationElement[] elements = configurationElements;
        int count = configurationElements.length;
        for (int index = 0; index < count; ++index)
        {
            final IConfigurationElement elem = elements[index];
            try
            {
                if (elem.getAttribute("id").equals(wizardId))
                {
                    wizard = (BaseExternalWizard) Instancer.newInstance(elem.getAttribute("class"), new Object[] { wizardId });
                    return wizard;
                }
            }
            catch (final Exception e)
            {
                Logger.getLogger(WizardExtensionHelper.class).error(e.getLocalizedMessage(), e);
            }
        }
        return wizard;
    }

    /**
     * Collects the pages of a built wizard from the extWizardRef extension point, which carries
     * two element kinds. An extWizardRef element names one registered page by pageId; that page is
     * built by getWizardPage, given the element's ordinal and filled with its custom panels. An
     * extWizardPageGenRef element names an IWizardPageGenerator that returns any number of pages
     * starting at its startordinal. The merged list is sorted by the pages' natural ordering, so
     * registry order does not decide page order.
     */
    public static List<BaseExternalWizardPage> addExtensionPages(final BaseExternalWizard wizard)
    {
        final String wizardId = wizard.getWizardId();
        final List<BaseExternalWizardPage> pages = new ArrayList<>();
        final IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.extWizardRef");
        final IConfigurationElement[] configurationElements = ep.getConfigurationElements();
        IConfigurationElement[] elements = configurationElements;
        int count = configurationElements.length;
        for (int index = 0; index < count; ++index)
        {
            final IConfigurationElement elem = elements[index];
            if (elem.getName().equals("extWizardRef"))
            {
                final String wizId = elem.getAttribute("wizardId");
                if (wizId.equals(wizardId))
                {
                    final String pageId = elem.getAttribute("pageId");
                    final BaseExternalWizardPage page = getWizardPage(pageId);
                    if (page != null)
                    {
                        // -1 is kept when the ordinal attribute is missing or not an integer,
                        // because parseInt throws NumberFormatException in both cases.
                        int ordinal = -1;
                        try
                        {
                            ordinal = Integer.parseInt(elem.getAttribute("ordinal"));
                        }
                        catch (final NumberFormatException nfe)
                        {
                            Logger.getLogger(WizardExtensionHelper.class).error(nfe.getLocalizedMessage(), nfe);
                        }
                        page.setOrdinal(ordinal);
                        pages.add(page);
                        // Panels are matched on both this wizard's id and the page id, so the same
                        // page id under another wizard gets different panels.
                        page.setCustomPanels(getCustomPanels(wizard, pageId));
                    }
                    else
                    {
                        Logger.getLogger(WizardExtensionHelper.class).error("Unable to create wizard page: " + pageId);
                    }
                }
            }
            else
            {
                if (!elem.getName().equals("extWizardPageGenRef"))
                {
                    continue;
                }
                final String wizId = elem.getAttribute("wizardId");
                // Unlike the extWizardRef branch, a generator element without a wizardId is
                // skipped here instead of being compared.
                if (wizId == null)
                {
                    continue;
                }
                if (!wizId.equals(wizardId))
                {
                    continue;
                }
                try
                {
                    // Builds the class named by the class attribute; a CoreException from it is
                    // logged below and the generator is skipped.
                    final IWizardPageGenerator generator = (IWizardPageGenerator) elem.createExecutableExtension("class");
                    if (generator == null)
                    {
                        continue;
                    }
                    int ordinal = -1;
                    // A missing or non-numeric startordinal throws before getPages is called, so
                    // that generator contributes no pages at all. For example, a startordinal of
                    // "x" drops every page it would have made.
                    ordinal = Integer.parseInt(elem.getAttribute("startordinal"));
                    final List<? extends BaseExternalWizardPage> genpages = generator.getPages(wizard, ordinal);
                    if (genpages != null)
                    {
                        pages.addAll(genpages);
                    }
                }
                catch (final NumberFormatException numberFormatException)
                {
                    Logger.getLogger(WizardExtensionHelper.class).error(numberFormatException.getLocalizedMessage(), numberFormatException);
                }
                catch (final CoreException ce)
                {
                    Logger.getLogger(WizardExtensionHelper.class).error(ce.getLocalizedMessage(), ce);
                }
            }
        }
        Collections.sort(pages);
        return pages;
    }

    /**
     * Finds the first extWizardPage element whose id equals pageId and instantiates its class with
     * name, title, description, image id and a placeholder ordinal of -1. addExtensionPages sets
     * the real ordinal afterwards. A missing image attribute becomes an empty string. An exception
     * while instantiating is logged and the scan continues, so null comes back if no matching
     * element yields a page.
     */
    private static BaseExternalWizardPage getWizardPage(final String pageId)
    {
        final IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.extWizardPage");
        final IConfigurationElement[] configurationElements = ep.getConfigurationElements();
        BaseExternalWizardPage page = null;
        IConfigurationElement[] elements = configurationElements;
        int count = configurationElements.length;
        for (int index = 0; index < count; ++index)
        {
            final IConfigurationElement elem = elements[index];
            if (elem.getAttribute("id").equals(pageId))
            {
                final String clazz = elem.getAttribute("class");
                final String name = elem.getAttribute("name");
                final String title = elem.getAttribute("title");
                final String desc = elem.getAttribute("description");
                String imageid = elem.getAttribute("image");
                if (imageid == null)
                {
                    imageid = "";
                }
                try
                {
                    page = (BaseExternalWizardPage) Instancer.newInstance(clazz, new Object[] { name, title, desc, imageid, -1 });
                    return page;
                }
                catch (final Exception e)
                {
                    Logger.getLogger(WizardExtensionHelper.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        return page;
    }

    /**
     * Builds the custom panels for one page of one wizard from the extCustomPanel extension point.
     * Each child of a matching element becomes a panel, grouped under the element's id, or under
     * DUMMY_PANEL_ID when it has none. The group ordinal orders the groups, and each child's own
     * ordinal orders the panels within its group. A group with more than one panel is wrapped in a
     * single CompositeCustomPanel, so the result holds at most one entry per group.
     */
    private static List<ICustomPanel> getCustomPanels(final BaseExternalWizard wizard, final String pageId)
    {
        final List<ICustomPanel> customPanels = new ArrayList<>();
        final IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.teamcenter.rac.util.extCustomPanel");
        final IConfigurationElement[] configurationElements = ep.getConfigurationElements();
        final Map<String, List<IC_CustomPanel_Ordinal>> panelHash = new HashMap<>();
        final Map<String, String> ordinalHash = new HashMap<>();
        IConfigurationElement[] elements = configurationElements;
        int count = configurationElements.length;
        for (int index = 0; index < count; ++index)
        {
            final IConfigurationElement elem = elements[index];
            final String wizId = elem.getAttribute("wizardId");
            final String pgId = elem.getAttribute("pageId");
            if (wizId.equals(wizard.getWizardId().toString()) && pgId.equals(pageId))
            {
                String id = elem.getAttribute("id");
                id = ((id == null) ? DUMMY_PANEL_ID : id);
                String ord = elem.getAttribute("ordinal");
                // Only the first element seen for an id sets the group ordinal; later elements
                // with that id add panels to the same group, but their ordinal is ignored.
                if (ordinalHash.get(id) == null)
                {
                    ordinalHash.put(id, ord);
                }
                final IConfigurationElement[] configurationChildren = elem.getChildren();
                final IConfigurationElement[] children = configurationChildren;
                final int childCount = configurationChildren.length;
                for (int childIndex = 0; childIndex < childCount; ++childIndex)
                {
                    final IConfigurationElement cfgelem = children[childIndex];
                    try
                    {
                        final ICustomPanel customPanel = (ICustomPanel) cfgelem.createExecutableExtension("class");
                        // ord is reused here for the child's own ordinal, which orders the panel
                        // inside its group; the group ordinal was already stored above.
                        ord = cfgelem.getAttribute("ordinal");
                        // Every panel receives the wizard as input before grouping, including
                        // panels that later end up inside a CompositeCustomPanel.
                        customPanel.setInput(wizard);
                        List<IC_CustomPanel_Ordinal> panels = panelHash.get(id);
                        final IC_CustomPanel_Ordinal cpo = new IC_CustomPanel_Ordinal(customPanel, ord);
                        if (panels != null)
                        {
                            panels.add(cpo);
                        }
                        else
                        {
                            panels = new ArrayList<>();
                            panels.add(cpo);
                            panelHash.put(id, panels);
                        }
                    }
                    catch (final Exception e)
                    {
                        Logger.getLogger(WizardExtensionHelper.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        // Example: id A with ordinal "1" and id B with ordinal "2" come out as B, then A. If B
        // holds panels with ordinals "3" and "1", they are ordered 1, 3 and wrapped in one
        // composite, while a lone panel in A is added unchanged. A group ordinal that is missing
        // or not an integer makes the comparator throw NumberFormatException, which is not caught
        // here.
        if (ordinalHash.size() > 0)
        {
            final Comparator<String> vc = new ValueComparator(ordinalHash);
            final SortedMap<String, String> sortedHash = new TreeMap<>(vc);
            sortedHash.putAll(ordinalHash);
            // The ids are only copied out of the TreeMap and iterated; all lookups go to
            // panelHash, because the comparator never reports two keys as equal.
            final String[] idArray = sortedHash.keySet().toArray(new String[0]);
            String[] ids;
            for (int idCount = (ids = idArray).length, idIndex = 0; idIndex < idCount; ++idIndex)
            {
                final String id = ids[idIndex];
                final List<IC_CustomPanel_Ordinal> panels = panelHash.get(id);
                // no panel could be created for this id
                if (panels == null)
                {
                    continue;
                }
                Collections.sort(panels);
                final List<ICustomPanel> custPanels = new ArrayList<>();
                for (final IC_CustomPanel_Ordinal cpo2 : panels)
                {
                    custPanels.add(cpo2.get_customPanel());
                }
                // A group of two or more becomes one composite, which also receives the wizard as
                // its own input.
                if (custPanels.size() > 1)
                {
                    final ICustomPanel panel = new CompositeCustomPanel(custPanels);
                    panel.setInput(wizard);
                    customPanels.add(panel);
                }
                else if (custPanels.size() == 1)
                {
                    customPanels.add(custPanels.get(0));
                }
            }
            return customPanels;
        }
        return customPanels;
    }

    /**
     * Orders panel-group ids by the integer value of their ordinal in base, largest first. It
     * returns -1 whenever the first ordinal is greater than or equal to the second and never
     * returns 0. As a result, two ids with the same ordinal both remain as separate keys in the
     * TreeMap.
     */
    private static class ValueComparator implements Comparator<String>, Serializable
    {
        private final Map<String, String> base;

        private ValueComparator(final Map<String, String> base)
        {
            this.base = base;
        }

        @Override
        public int compare(final String a, final String b)
        {
            final int first = Integer.parseInt(this.base.get(a));
            final int second = Integer.parseInt(this.base.get(b));
            if (first >= second)
            {
                return -1;
            }
            return 1;
        }
    }

    /**
     * Pairs a created panel with the ordinal string from its child element, so the panels of a
     * group can be sorted by it. compareTo and equals both parse that string as an int, so sorting
     * a group of two or more throws NumberFormatException if an ordinal is missing or non-numeric.
     * Equal ordinals compare as 0, and Collections.sort then keeps those panels in creation order.
     */
    private static class IC_CustomPanel_Ordinal implements Comparable<IC_CustomPanel_Ordinal>
    {
        private final ICustomPanel m_customPanel;
        private final String m_ordinal;

        @SuppressWarnings("unused")
        private IC_CustomPanel_Ordinal(final ICustomPanel customPanel, final String ordinal)
        {
            m_customPanel = customPanel;
            m_ordinal = ordinal;
        }

        @SuppressWarnings("unused")
        private ICustomPanel get_customPanel()
        {
            return m_customPanel;
        }

        @SuppressWarnings("unused")
        private String get_ordinal()
        {
            return m_ordinal;
        }

        @Override
        public int compareTo(final IC_CustomPanel_Ordinal otherCp)
        {
            final int thisInt = Integer.parseInt(get_ordinal());
            final int thatInt = Integer.parseInt(otherCp.get_ordinal());
            if (equals(otherCp))
            {
                return 0;
            }
            return (thisInt > thatInt) ? 1 : -1;
        }

        @Override
        public boolean equals(final Object otherCp)
        {
            boolean isEquals = false;
            if (otherCp instanceof IC_CustomPanel_Ordinal)
            {
                // Two pairs are equal when their ordinals parse to the same int, whatever panels
                // they hold.
                isEquals = (Integer.parseInt(get_ordinal()) == Integer.parseInt(((IC_CustomPanel_Ordinal) otherCp).get_ordinal()));
            }
            return isEquals;
        }

        @Override
        public int hashCode()
        {
            return get_ordinal().hashCode();
        }
    }
}
