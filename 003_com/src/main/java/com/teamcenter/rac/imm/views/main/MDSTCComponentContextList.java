package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The Class MDSTCComponentContextList provides a list with TCComponentContext objects.
 */
public class MDSTCComponentContextList extends TCComponentContextList
{

    /**
     * Context list whose fetched ranges come back sorted by object_name.
     */
    protected MDSTCComponentContextList(final TCComponentManager tccomponentmanager, final TCComponent tccomponent,
            final String objectList[], final String limitList[], final String listName)
    {
        super( tccomponentmanager, tccomponent, objectList, limitList, listName );

    }

    /**
     * @param first
     *            the first
     * @param last
     *            the last
     * @return the AIFComponentContext sorted by object name
     * @see com.teamcenter.rac.aif.kernel.AbstractAIFComponentContextList#get(int, int)
     */
    @Override
    public AIFComponentContext[] get(final int first, final int last)
    {
        // Sorting applies only within the requested range first..last. Order across separately
        // fetched ranges is not guaranteed.
        final AIFComponentContext[] contexts = super.get( first, last );
        final TCComponentSearchComparator tccomponentsearchcomparator = new TCComponentSearchComparator();
        Arrays.sort( contexts, tccomponentsearchcomparator );
        return contexts;
    }

    /**
     * @param tccomponentmanager
     *            the TC component manager
     * @param tccomponent
     *            the TC component
     * @param objectList
     *            the object list
     * @param limitList
     *            the limit list
     * @param tccomponentquery
     *            the TC component query
     * @param listName
     *            the list name
     * @return the MDSTccomponentContentList
     */
    public static MDSTCComponentContextList toContextList(final TCComponentManager tccomponentmanager,
            final TCComponent tccomponent, final String objectList[], final String limitList[],
            final TCComponentQuery tccomponentquery, final String listName)
    {
        // The query argument is accepted for signature compatibility but not used by the
        // constructor.
        return new MDSTCComponentContextList( tccomponentmanager, tccomponent, objectList, limitList, listName );
    }

    /**
     * @param tccomponentmanager
     *            the TC component manager
     * @param tccomponent
     *            the TC component
     * @param objectList
     *            the object list
     * @param limitList
     *            the limit list
     * @param tccomponentquery
     *            the TC component query
     * @param listName
     *            the list name
     * @return the MDSTccomponentContentList
     */
    public static TCComponentContextList toContextList_2(final TCComponentManager tccomponentmanager,
            final TCComponent tccomponent, final String objectList[], final String limitList[],
            final TCComponentQuery tccomponentquery, final String listName)
    {
        // Same as toContextList, typed as the base context list.
        return MDSTCComponentContextList.toContextList( tccomponentmanager, tccomponent, objectList, limitList,
                tccomponentquery, listName );
    }

    /**
     * 
     * Class TCComponentSearchComparator
     * 
     */
    class TCComponentSearchComparator implements Comparator<Object>
    {

        /** The property string. */
        String property = null;

        /**
         * Instantiates a new TC component search comparator.
         */
        TCComponentSearchComparator()
        {

        }

        /**
         * @param left
         *            the first context
         * @param right
         *            the second context
         * @return the comparison of the object names
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(final Object left, final Object right)
        {
            // Compares the object_name property of the contexts' components as strings, so the
            // order is case-sensitive.
            final String leftName = nameOf( left );
            final String rightName = nameOf( right );
            if ( leftName == null || rightName == null )
            {
                return leftName == null ? ( rightName == null ? 0 : 1 ) : -1;
            }
            return leftName.compareTo( rightName );
        }

        private String nameOf(final Object context)
        {
            try
            {
                return ( (AIFComponentContext) context ).getComponent().getProperty( "object_name" );
            }
            catch ( final Exception e )
            {
                // Any failure, including a missing component, is logged, and that context sorts
                // after those with a name, so sorting continues.
                e.printStackTrace();
            }
            return null;
        }

    }
}
