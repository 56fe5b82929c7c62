package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.TCComponentSearchList;

import java.util.Comparator;

/**
 * The Class MDSTCComponentSearchList provides a list with TCComponentSearch objects.
 */
public class MDSTCComponentSearchList extends TCComponentSearchList
{

    /**
     * Standard constructor of the class
     * 
     * @param tcsession
     *            the TC session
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
     */
    public MDSTCComponentSearchList(final TCSession tcsession, final TCComponentManager tccomponentmanager,
            final TCComponent tccomponent, final String objectList[], final String limitList[],
            final TCComponentQuery tccomponentquery, final String listName)
    {
        super( tcsession, tccomponentmanager, tccomponent, objectList, limitList, tccomponentquery, listName );

    }

    /**
     * @param first
     *            the first
     * @param last
     *            the last
     * @return the AIFComponentContext
     * @see com.teamcenter.rac.query.TCComponentSearchList#get(int, int)
     */
    @Override
    public AIFComponentContext[] get(final int first, final int last)
    {
        // Returns the parent's results unchanged; this list does not reorder its entries.
        final AIFComponentContext[] originalResults = super.get( first, last );
        return originalResults;
    }

    /**
     * @param tcsession
     *            the TC session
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
     * @return the MDSTCComponentSearchList
     */
    public static MDSTCComponentSearchList toContextList(final TCSession tcsession,
            final TCComponentManager tccomponentmanager, final TCComponent tccomponent, final String objectList[],
            final String limitList[], final TCComponentQuery tccomponentquery, final String listName)
    {
        // Creates the MDS search list; all arguments are passed to TCComponentSearchList
        // unchanged.
        return new MDSTCComponentSearchList( tcsession, tccomponentmanager, tccomponent, objectList, limitList,
                tccomponentquery, listName );
    }

    /**
     * @param tccomponentsession
     *            the session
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
     * @return the MDSTCComponentSearchList
     */
    public static TCComponentSearchList toContextList_2(final TCSession tccomponentsession,
            final TCComponentManager tccomponentmanager, final TCComponent tccomponent, final String objectList[],
            final String limitList[], final TCComponentQuery tccomponentquery, final String listName)
    {
        // Same as toContextList, typed as the base search list.
        return MDSTCComponentSearchList.toContextList( tccomponentsession, tccomponentmanager, tccomponent, objectList,
                limitList, tccomponentquery, listName );
    }

    /**
     * 
     * class TCComponentSearchUIDComparator
     * 
     */
    class TCComponentSearchUIDComparator implements Comparator<Object>
    {

        /** The property string. */
        String property = null;

        /**
         * Instantiates a new TC component search UID comparator.
         */
        TCComponentSearchUIDComparator()
        {

        }

        /**
         * @param left
         *            the first component
         * @param right
         *            the second component
         * @return the comparison of the object names
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(final Object left, final Object right)
        {
            try
            {
                // Orders components by their object_name property, not by UID. Arguments must be
                // TCComponent instances, or the cast throws.
                return ( ( (TCComponent) left ).getProperty( "object_name" ) )
                        .compareTo( ( ( (TCComponent) right ).getProperty( "object_name" ) ) );
            }
            catch ( final TCException e )
            {
                // Only TCException is caught, and the pair then counts as equal. Other exceptions,
                // such as a null property, propagate to the sort.
                e.printStackTrace();
            }
            return 0;
        }

    }
}
