/*
 * Builds external JFace wizards, their pages and the custom panels on those pages from definitions
 * in the Eclipse extension registry. launchWizard resolves a wizard by id through getWizard and
 * opens it in a WizardDialog on the active workbench window's shell. addExtensionPages collects
 * the pages tied to a wizard, either one referenced page at a time or a batch from a page
 * generator. For each referenced page it gathers custom panels through getCustomPanels, which
 * groups panels by id, orders the groups and the panels in each group by their ordinal attributes,
 * and wraps groups of several panels in a CompositeCustomPanel. When creating a single wizard,
 * page, generator or panel fails, the error is logged and that entry is skipped.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.CompositeCustomPanel;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WizardExtensionHelper {

    /**
     * Group key for custom panel elements that carry no id attribute, so all such elements on one
     * page fall into a single group.
     */
    public final static String DUMMY_PANEL_ID = "Dummy_Id";

    /**
     * Private constructor, because every member of the class is static.
     */
    private WizardExtensionHelper() {

    }

    public static void launchWizard(String wizardId) {
        BaseExternalWizard wizard = getWizard(wizardId);

        // Null when no extWizard element has this id or every matching one failed to instantiate;
        // the error is logged and no dialog opens.
        if (wizard == null) {
            TcLogger.getLogger(WizardExtensionHelper.class).error(
                    "com.teamcenter.rac.util.extWizard extension point not defined for [" + wizardId
                            + "] check your plugin.xml");
            return;
        }

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        WizardDialog wizardDialog = new WizardDialog(window.getShell(), wizard);

        wizardDialog.open();

    }

    public static BaseExternalWizard getWizard(String wizardId) {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = registry
                .getExtensionPoint("com.teamcenter.rac.util.extWizard");
        IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();

        for (IConfigurationElement element : configurationElements) {

            try {

                // The first element whose id matches and whose class instantiates is returned,
                // with the wizard id passed as the single constructor argument. If creation
                // throws, the exception is logged and the search continues with later elements.
                if (element.getAttribute("id").equals(wizardId)) {

                    String className = element.getAttribute("class");

                    return (BaseExternalWizard) Instancer.newInstance(className, new Object[] { wizardId });

                }
            }
            catch (Exception ex) {

                TcLogger.getLogger(WizardExtensionHelper.class).error(ex.getLocalizedMessage(), ex);
            }
        }

        return null;
    }


    public static List<BaseExternalWizardPage> addExtensionPages(BaseExternalWizard wizardObj) {

        String wizardId = wizardObj.getWizardId();

        // Pages from both element kinds are collected here and sorted once at the end by
        // BaseExternalWizardPage's natural ordering.
        List<BaseExternalWizardPage> extPageList = new ArrayList<BaseExternalWizardPage>();

        IExtensionRegistry registry = Platform.getExtensionRegistry();

        IExtensionPoint extensionPoint = registry
                .getExtensionPoint("com.teamcenter.rac.util.extWizardRef");

        IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();

        for (IConfigurationElement element : configurationElements) {

            // An extWizardRef element references one page by pageId, and the page's definition is
            // looked up separately in the extWizardPage extension point.
            if (element.getName().equals("extWizardRef")) {
                if (element.getAttribute("wizardId").equals(wizardId)) {

                    String pageId = element.getAttribute("pageId");

                    BaseExternalWizardPage extWizardPage = getWizardPage(pageId);

                    if (extWizardPage != null) {

                        // Stays -1 when the ordinal attribute is missing or not an integer. The
                        // parse error is logged and the page is still added. For example, ordinal
                        // "2" gives 2, while ordinal "two" gives -1.
                        int ordinal = -1;

                        try {

                            ordinal = Integer.parseInt(element.getAttribute("ordinal"));
                        }
                        catch (NumberFormatException exception) {
                            TcLogger.getLogger(WizardExtensionHelper.class)
                                    .error(exception.getLocalizedMessage(), exception);
                        }

                        // This replaces the -1 that getWizardPage passes when constructing the
                        // page.
                        extWizardPage.setOrdinal(ordinal);

                        extPageList.add(extWizardPage);

                        // Now addExtCustomPanel(s) for this given wizardPage
                        List<ICustomPanel> iCustomPanels = getCustomPanels(wizardObj, pageId);

                        // Each referenced page gets its own panel instances, created by
                        // getCustomPanels for this wizard and page id.
                        extWizardPage.setCustomPanels(iCustomPanels);
                    }
                    else {
                        TcLogger.getLogger(WizardExtensionHelper.class)
                                .error("Unable to create wizard page: " + pageId);
                    }

                }
            }
            else if (element.getName().equals("extWizardPageGenRef")) {
                // Generator elements are matched by wizardId with a null check, so those without
                // the attribute are skipped.
                String wzid = element.getAttribute("wizardId");
                if (wzid != null && wzid.equals(wizardId)) {
                    try {
                        IWizardPageGenerator extWizardPageGen = (IWizardPageGenerator) element
                                .createExecutableExtension("class");

                        if (extWizardPageGen != null) {
                            // startordinal is parsed before the generator is asked for pages. If
                            // it is missing or not an integer, the NumberFormatException is logged
                            // and this generator contributes no pages.
                            int startOrdinal = -1;
                            startOrdinal = Integer.parseInt(element.getAttribute("startordinal"));
                            List<? extends BaseExternalWizardPage> pages = extWizardPageGen.getPages(wizardObj, startOrdinal);
                            // A generator may return null, which adds nothing. Generated pages get
                            // no custom panels from this helper, unlike referenced pages.
                            if (pages != null) {
                                extPageList.addAll(pages);
                            }
                        }
                    }
                    catch (NumberFormatException exception) {
                        TcLogger.getLogger(WizardExtensionHelper.class).error(exception.getLocalizedMessage(), exception);
                    }
                    catch (Exception exception) {
                        // Any other failure, such as the created class not implementing
                        // IWizardPageGenerator or createExecutableExtension throwing, is logged
                        // and skips this generator.
                        TcLogger.getLogger(WizardExtensionHelper.class).error(exception.getLocalizedMessage(), exception);
                    }
                }

            }

        }

        // Sort
        Collections.sort(extPageList);

        return extPageList;
    }


    /**
     * Creates the page from the first extWizardPage element whose id matches and whose class
     * instantiates. A failing match is logged and the search continues, and null is returned if
     * nothing succeeds.
     */
    private static BaseExternalWizardPage getWizardPage(String pageId) {

        IExtensionRegistry registry = Platform.getExtensionRegistry();

        IExtensionPoint extensionPoint = registry
                .getExtensionPoint("com.teamcenter.rac.util.extWizardPage");

        IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();

        for (IConfigurationElement element : configurationElements) {
            if (element.getAttribute("id").equals(pageId)) {
                String className = element.getAttribute("class");
                String name = element.getAttribute("name");
                String title = element.getAttribute("title");
                String desc = element.getAttribute("description");
                String image = element.getAttribute("image");
                // A missing image becomes an empty string so the constructor receives a non-null
                // value. The trailing -1 is the initial ordinal, which the caller overwrites.
                if (image == null) {
                    image = "";
                }

                try {

                    return (BaseExternalWizardPage) Instancer.newInstance(className,
                            new Object[] { name, title, desc, image, -1 });

                }
                catch (Exception exception) {
                    TcLogger.getLogger(WizardExtensionHelper.class).error(exception.getLocalizedMessage(), exception);

                }
            }
        }

        return null;
    }

    // This Method will return ICustomPanel objects of given pageId within given wizard
    private static List<ICustomPanel> getCustomPanels(BaseExternalWizard wizardObj, String pageId) {

        List<ICustomPanel> extCustomPanelList = new ArrayList<ICustomPanel>();

        IExtensionRegistry registry = Platform.getExtensionRegistry();

        IExtensionPoint extensionPoint = registry.getExtensionPoint("com.teamcenter.rac.util.extCustomPanel");

        IConfigurationElement[] configurationElements = extensionPoint.getConfigurationElements();

        // Panels are collected per group id, and each group's list later becomes one entry in the
        // result, either a single panel or a CompositeCustomPanel.
        Map<String, List<IC_CustomPanel_Ordinal>> groupIdCustomPanelMap = new HashMap<String, List<IC_CustomPanel_Ordinal>>();

        // Holds one ordinal per group, taken from the first element seen with that group id. Later
        // elements with the same id add panels but do not change the group's ordinal.
        Map<String, String> groupIdPanelOrdinalMap = new HashMap<String, String>();

        for (IConfigurationElement element : configurationElements) {

            String wzrdId = element.getAttribute("wizardId");
            String pgId = element.getAttribute("pageId");

            // Only elements registered for both this wizard and this page contribute panels.
            if (wzrdId.equals(wizardObj.getWizardId().toString())) {

                if (pgId.equals(pageId)) {

                    String grpId = element.getAttribute("id");
                    if (grpId == null) {
                        grpId = DUMMY_PANEL_ID;
                    }
                    String pnlOrdinal = element.getAttribute("ordinal");

                    if (groupIdPanelOrdinalMap.get(grpId) == null) {
                        groupIdPanelOrdinalMap.put(grpId, pnlOrdinal);
                    }

                    IConfigurationElement[] panels = element.getChildren();

                    for (IConfigurationElement pnl : panels) {

                        try {

                            // Each child element is one panel. If its class cannot be created, the
                            // error is logged and only that child is skipped.
                            ICustomPanel customPanel = (ICustomPanel) pnl
                                    .createExecutableExtension("class");

                            String ordinal = pnl.getAttribute("ordinal");

                            // Pass the external wizard as the panel input
                            customPanel.setInput(wizardObj);

                            List<IC_CustomPanel_Ordinal> existingPanelList = groupIdCustomPanelMap.get(grpId);

                            IC_CustomPanel_Ordinal obj = new IC_CustomPanel_Ordinal(customPanel, ordinal);

                            if (existingPanelList != null) {
                                // Key found, and same panels exist in same group
                                existingPanelList.add(obj);

                            }
                            else {
                                // Key not found

                                existingPanelList = new ArrayList<IC_CustomPanel_Ordinal>();
                                // Initially add
                                existingPanelList.add(obj);
                                // Store into Map
                                groupIdCustomPanelMap.put(grpId, existingPanelList);

                            }

                        }
                        catch (Exception e) {
                            TcLogger.getLogger(WizardExtensionHelper.class).error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }

        // Now Order Group Id's based on their ordinal values
        if (groupIdPanelOrdinalMap.size() > 0) {

            // Groups are ordered by ordinal, highest first. For group A with ordinal "1" and B
            // with "3", compare(B, A) returns -1, so B comes before A in the key order.
            ValueComparator bvc = new ValueComparator(groupIdPanelOrdinalMap);
            TreeMap<String, String> sorted_map = new TreeMap<String, String>(bvc);
            sorted_map.putAll(groupIdPanelOrdinalMap);
            List<IC_CustomPanel_Ordinal> customPanelsWithSameGroupNames = null;

            // Only the TreeMap's key order is used here; the panel lists themselves come from
            // groupIdCustomPanelMap.
            String[] keyArray = sorted_map.keySet().toArray(new String[0]);

            for (String key : keyArray) {
                customPanelsWithSameGroupNames = groupIdCustomPanelMap.get(key);
                // Groups without any created panel are skipped
                if (customPanelsWithSameGroupNames == null) {
                    continue;
                }
                // Sort these Panels in the same group
                Collections.sort(customPanelsWithSameGroupNames);

                // After the sort the group is in ascending ordinal order through
                // IC_CustomPanel_Ordinal.compareTo: ordinals "5" and "2" become 2, 5. Equal
                // ordinals keep the order in which the panels were created, because the list sort
                // is stable.
                List<ICustomPanel> allICustomContainers = new ArrayList<ICustomPanel>();

                for (IC_CustomPanel_Ordinal o : customPanelsWithSameGroupNames) {

                    allICustomContainers.add(o.get_customPanel());
                }

                if (allICustomContainers.size() > 1) {

                    // Several panels in one group are wrapped into a single CompositeCustomPanel,
                    // which also receives the wizard as input. The panels inside it already got
                    // the same input when they were created.
                    ICustomPanel compositePanel = new CompositeCustomPanel(allICustomContainers);

                    compositePanel.setInput(wizardObj);

                    extCustomPanelList.add(compositePanel);
                }
                else if (allICustomContainers.size() == 1) {
                    // Not need to build a Composite panel
                    ICustomPanel singleCustomPanel = allICustomContainers.get(0);
                    extCustomPanelList.add(singleCustomPanel);
                }
            }
        }

        return extCustomPanelList;
    }

    // Private Inner class- wrapper for ICustomPanel and ordinal value
    private static class IC_CustomPanel_Ordinal implements Comparable<IC_CustomPanel_Ordinal> {
        /**
         * Pairs a created panel with its ordinal attribute text. The text is parsed to an int on
         * each comparison.
         */
        private final ICustomPanel m_customPanel;
        private final String m_ordinal;


        private IC_CustomPanel_Ordinal(ICustomPanel customPanel, String ordinal) {
            super();
            m_customPanel = customPanel;
            m_ordinal = ordinal;
        }

        private ICustomPanel get_customPanel() {
            return m_customPanel;
        }

        private String get_ordinal() {
            return m_ordinal;
        }

        /**
         * Orders by numeric ordinal, ascending. Equal ordinals return 0 through equals; otherwise
         * the result is 1 when this ordinal is larger and -1 when it is smaller.
         */
        @Override
        public int compareTo(IC_CustomPanel_Ordinal customPanel_Ordinal) {

            int x = Integer.parseInt(get_ordinal());
            int y = Integer.parseInt(customPanel_Ordinal.get_ordinal());

            if (equals(customPanel_Ordinal)) {
                return 0;
            }
            if (x > y) {
                return 1;
            }
            return -1;
        }

        /**
         * Equality uses only the parsed ordinal, so two different panels with the same ordinal
         * count as equal.
         */
        @Override
        public boolean equals(Object obj) {

            boolean boolResult = false;

            if (obj instanceof IC_CustomPanel_Ordinal) {

                boolResult = Integer.parseInt(get_ordinal()) == Integer
                        .parseInt(((IC_CustomPanel_Ordinal) obj).get_ordinal());

            }

            return boolResult;
        }

        @Override
        public int hashCode() {

            return get_ordinal().hashCode();
        }

    }

    // Private Inner class- ValueComparator - To order Map based on value, in Java
    private static class ValueComparator implements Comparator<String>, Serializable {

        /**
         * Maps group id to ordinal text. compare looks up both keys in it, so every key compared
         * must be present here.
         */
        private final Map<String, String> base;


        private ValueComparator(Map<String, String> base) {
            this.base = base;
        }

        // Note: this comparator imposes orderings that are inconsistent with
        // equals.
        @Override
        public int compare(String a, String b) {

            // Ties go to the first argument: the result is -1 whenever a's ordinal is at least
            // b's.
            if (Integer.parseInt(base.get(a)) >= Integer.parseInt(base.get(b))) {
                return -1;
            }
            else {
                return 1;
            } // returning 0 would merge keys
        }
    }

}
