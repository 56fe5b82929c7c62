package com.teamcenter.rac.viewer.sorter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;

import java.io.Serializable;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class is the TCTree component sorter. It is responsible for
 * sorting the output of a {@link TreeViewer}.
 * 
 */
public class TreeViewerComponentSorter extends ViewerComparator
{

    /**
     * Appended to the parent's type name to form the per-type revision order preference, so a
     * parent of type "Item" is looked up as "Item_rev_display_order".
     */
    private static final String REV_DISPLAY_PREF_SUBSTRING = "_rev_display_order"; //$NON-NLS-1$
    /**
     * IC_TreeRefresher registers for this topic and also checks incoming events against it.
     */
    private static final String TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/treeDisplayOrder"; //$NON-NLS-1$

    private IC_NodeComparator m_TreeNodeComparator;
    private IC_RevisionComparator m_revisionComparator;
    protected static TCPreferenceService m_prefService;

    // Get the preference service
    static
    {
        // Looked up once when the class loads. It is shared by every instance and by the static
        // IC_NodeComparator, which reaches it only through this field.
        m_prefService = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
    }

    /**
     * @param source of type {@link TreeViewer}
     */
    public TreeViewerComponentSorter(TreeViewer source)
    {
        super();
        m_TreeNodeComparator = new IC_NodeComparator();
        m_revisionComparator = new IC_RevisionComparator();
        // The refresher is not stored here. It stays reachable through its event registration and
        // the tree's dispose listener, and it unregisters when the tree is disposed.
        new IC_TreeRefresher(source);
    }

    @Override
    protected Comparator getComparator()
    {
        // ViewerComparator uses this to order elements within one category, which is how the
        // treeDisplayOrder direction takes effect.
        return m_TreeNodeComparator;
    }

    /**
     * Lower categories sort first: Forms are 0, item revisions 1 and everything else 10000. Form
     * is tested first, so a type matching both lands in 0. An element that does not adapt to
     * TCComponent goes to the last group.
     */
    @Override
    public int category(final Object element)
    {
        final int c;
        final TCComponent tempChildComponent = AdapterUtil.getAdapter(element, TCComponent.class);

        if (tempChildComponent != null)
        {
            int tempCategory;
            try
            {
                if (tempChildComponent.getTypeComponent().isTypeOf("Form")) //$NON-NLS-1$
                {
                    // Displays Forms category before the other objects
                    tempCategory = 0;
                }
                else if (tempChildComponent.getTypeComponent().isTypeOf("ItemRevision")) //$NON-NLS-1$
                {
                    // Displays ItemRevision category before other objects like
                    // ItemMasterForms and datasets
                    tempCategory = 1;
                }
                else
                {
                    // Displays the remaining objects below all categories
                    tempCategory = 10000;
                }
            }
            catch (TCException e)
            {
                // A failed type lookup puts the element in the last group instead of aborting the
                // sort.
                tempCategory = 10000;
                Logger.getLogger(TreeViewerComponentSorter.class).error(e.getLocalizedMessage(), e);
            }
            c = tempCategory;
        }
        else
        {
            c = 10000;
        }
        return c;
    }

    /**
     * NO_SORT reports the pair as equal, so neither category nor label is consulted for it.
     */
    @Override
    public int compare(final Viewer viewer, final Object o1, final Object o2)
    {
        final int result;
        switch (needToSort(o1, o2))
        {
        case ITEMREVISION_SORT:
        {
            result = m_revisionComparator.compare(viewer, o1, o2);
            break;

        }
        case NORMAL_SORT:
        {
            // Orders by category() first and then by labels through getComparator().
            result = super.compare(viewer, o1, o2);
            break;
        }
        case NO_SORT:
        {
            result = 0;
            break;
        }
        default:
        {
            // We won't get here as we have handled all the cases of enum
            result = 0;
        }
        }
        return result;
    }

    /**
     * Used to check if we need to sort the given Objects
     * 
     * @param o1
     *            , Object 1
     * @param o2
     *            , Object 2
     * @return Returns the {@linkplain SortLogicOption} for sorting which
     *         is the type of sort logic that is to be used
     */
    private SortLogicOption needToSort(final Object o1, final Object o2)
    {
        // ITEMREVISION_SORT is chosen only when both elements adapt to AIFComponentContext with an
        // equal TCComponent parent and both children are item revisions. Every other pair starts
        // as NORMAL_SORT.
        SortLogicOption sortLogicOption = SortLogicOption.NORMAL_SORT;
        TCComponent parent1 = null;
        TCComponent parent2 = null;
        InterfaceAIFComponent childComponent1 = null;
        InterfaceAIFComponent childComponent2 = null;

        // we will only sort the ItemRevisions if both have the same parent,
        // and if there is no preference defined for the parent's type
        AIFComponentContext contextComponent = AdapterUtil.getAdapter(o1,
                AIFComponentContext.class);

        if (contextComponent != null && contextComponent.getParentComponent() instanceof TCComponent)
        {
            parent1 = (TCComponent) contextComponent.getParentComponent();
            childComponent1 = contextComponent.getComponent();
        }

        // Now do the same for the other object
        contextComponent = AdapterUtil.getAdapter(o2, AIFComponentContext.class);

        if (contextComponent != null && contextComponent.getParentComponent() instanceof TCComponent)
        {
            parent2 = (TCComponent) contextComponent.getParentComponent();
            childComponent2 = contextComponent.getComponent();
        }
        boolean isChild1RevAndChild2Rev = childComponent1 instanceof TCComponentItemRevision && childComponent2 instanceof TCComponentItemRevision;

        // equals is called on parent2, which is null-checked, so a null parent1 simply makes the
        // test false.
        if (parent2 != null && parent2.equals(parent1) && isChild1RevAndChild2Rev)
        {
            // we check preference before doing the sort
            final String revDisplayPref = m_prefService.getStringValue(parent1.getType() + REV_DISPLAY_PREF_SUBSTRING);
            // Any non-empty value turns sorting off for this pair, whatever its content.
            if (revDisplayPref != null && !revDisplayPref.isEmpty())
            {
                // If the client has defined a preference for it then we won't
                // do any sort
                sortLogicOption = SortLogicOption.NO_SORT;
            }
            else
            {
                sortLogicOption = SortLogicOption.ITEMREVISION_SORT;
            }
        }

        // sorting was not disabled above, so check the global sort order
        if (sortLogicOption != SortLogicOption.NO_SORT)
        {
            // check for global sort set from preference
            final String gTreeDisplayPref = m_prefService.getStringValue("treeDisplayOrder"); //$NON-NLS-1$
            // if the preference is not set then there is really no need to do
            // any kind of sort
            if (gTreeDisplayPref == null || gTreeDisplayPref.trim().isEmpty())
            {
                // A blank global preference overrides both NORMAL_SORT and ITEMREVISION_SORT, so
                // revisions are not reordered either while treeDisplayOrder is unset.
                sortLogicOption = SortLogicOption.NO_SORT;
            }
        }
        return sortLogicOption;
    }

    /**
     * 
     * This class is used for doing the the sort for ItemRevisions whose id's
     * end with numeric values.
     * 
     */
    private class IC_RevisionComparator extends ViewerComparator
    {
        /**
         * Optional sign, digits, optional point and at least one digit, anchored at the end.
         * "A.12" yields ".12" (0.12), "Rev-3" yields "-3", and "B" has no match.
         */
        private final Pattern m_patternToMatchEndingNumerics = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+$"); //$NON-NLS-1$

        @Override
        public int compare(final Viewer viewer, final Object o1, final Object o2)
        {
            final TCComponentItemRevision child1 = AdapterUtil.getAdapter(o1, TCComponentItemRevision.class);
            if (child1 != null)
            {
                final TCComponentItemRevision child2 = AdapterUtil.getAdapter(o2, TCComponentItemRevision.class);
                if (child2 != null)
                {
                    try
                    {
                        // We only compare numerically if both revision ids
                        // end with a number
                        final String revId1 = child1.getProperty("item_revision_id"); //$NON-NLS-1$
                        if (revId1 != null && !revId1.isEmpty())
                        {
                            final Matcher matcher1 = m_patternToMatchEndingNumerics.matcher(revId1);
                            if (matcher1.find())
                            {
                                final String revId2 = child2.getProperty("item_revision_id"); //$NON-NLS-1$
                                if (revId2 != null && !revId2.isEmpty())
                                {
                                    final Matcher matcher2 = m_patternToMatchEndingNumerics.matcher(revId2);
                                    if (matcher2.find())
                                    {
                                        // compare the trailing numeric values
                                        final String id1 = matcher1.group();
                                        final String id2 = matcher2.group();

                                        final float f1 = Float.parseFloat(id1);
                                        final float f2 = Float.parseFloat(id2);

                                        // Numeric order puts "10" after "9", whereas a label
                                        // comparison would put it first. This path is always
                                        // ascending and ignores the treeDisplayOrder direction.
                                        return f1 > f2 ? 1 : f1 < f2 ? -1 : 0;
                                    }
                                }
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(TreeViewerComponentSorter.class).error(e.getLocalizedMessage(), e);
                    }
                    // if the strings are not numbers then we fall back to the
                    // default comparison
                    catch (NumberFormatException ex)
                    {
                        // simply ignore
                    }
                }
            }
            // Reached when either element is not a revision, an id is empty or lacks a trailing
            // number, or a property read failed. It uses the outer sorter's category-then-label
            // compare.
            return TreeViewerComponentSorter.super.compare(viewer, o1, o2);
        }
    }

    /**
     * Modelled to just do the compare of tree-node and not the tree node's
     * contents.
     * 
     */
    private static class IC_NodeComparator implements Comparator, Serializable
    {
        /**
         * The preference is read on every comparison, so a changed value applies on the next
         * refresh without rebuilding the sorter.
         */
        @Override
        public int compare(final Object o1, final Object o2)
        {
            int factor = 0;
            final String sortOrder = m_prefService.getStringValue("treeDisplayOrder"); //$NON-NLS-1$
            if (sortOrder != null && sortOrder.trim().length() > 0)
            {
                // Matching is exact and case-sensitive. "ascending" or "0" keep the comparator's
                // order, and "descending" or "1" invert it.
                if (sortOrder.equals("ascending") || sortOrder.equals("0")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    factor = 1;
                }
                else if (sortOrder.equals("descending") || sortOrder.equals("1")) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    factor = -1;
                }
            }
            // Any other value leaves factor at 0, so every pair compares equal and labels impose
            // no order.
            return Policy.getComparator().compare(o1, o2) * factor;
        }
    }

    /**
     * Enum to tell what type sort is to be performed.
     * 
     */
    private enum SortLogicOption
    {
        /**
         * No sort is needed
         */
        NO_SORT,
        /**
         * Normal sort is to be performed
         */
        NORMAL_SORT,
        /**
         * Sort has to be done on Item Revisions
         */
        ITEMREVISION_SORT
    }

    /**
     * This class is responsible for refreshing the tree once the
     * 'treeDisplayOrder' preference is modified.
     * 
     */
    static class IC_TreeRefresher implements EventHandler, DisposeListener
    {
        TreeViewer m_treeViewer;
        private ServiceRegistration m_eventHandlerRegistration;

        /**
         * Constructor
         * 
         * @param m_treeViewer <TreeViewer> , The treeviewer to refresh.
         */
        private IC_TreeRefresher(TreeViewer m_treeViewer)
        {
            this.m_treeViewer = m_treeViewer;
            // widgetDisposed is the only place this registration is removed.
            m_eventHandlerRegistration = ClientEventDispatcher.addEventHandler(this, new String[] { TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC });
            this.m_treeViewer.getTree().addDisposeListener(this);
        }

        @Override
        public void handleEvent(final Event event)
        {
            if (event.getTopic().equals(TREE_DISPLAY_ORDER_PREFERENCE_EVENT_TOPIC))
            {
                // refresh touches SWT widgets, so it is posted to the display thread instead of
                // running in whatever thread delivers the event.
                PlatformHelper.getCurrentDisplay().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        // We refresh the tree..
                        m_treeViewer.refresh();
                    }
                });
            }
        }

        @Override
        public void widgetDisposed(DisposeEvent e)
        {
            // The null check and reset make a repeated dispose notification do nothing.
            if (m_eventHandlerRegistration != null)
            {
                ClientEventDispatcher.removeEventHandler(m_eventHandlerRegistration);
                m_eventHandlerRegistration = null;
            }
        }
    }
}
