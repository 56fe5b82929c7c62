package com.teamcenter.rac.vns.services.impl;

import com.teamcenter.rac.vns.services.IContributionEntry;
import com.teamcenter.rac.vns.services.IViewNetworkModelService;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;

/**
* Utilities like static helper methods.
*/

abstract class VNSUtils
{
    /** The Constant ID_SEPARATOR. (","). */
    static final String ID_SEPARATOR = ",";

    /**
* The Constant NULL_SECONDARY_ID. ("null"). Value for Secondary ID when it is
* "null". This is part of the viewkey.
*/
    static final String NULL_SECONDARY_ID = "null";

    /**
* The Constant VIEW_KEY_SEPARATOR. (":"). A view key is composed of three parts:
* Perspective ID, View ID and Secondary View ID.
*/
    static final String VIEW_KEY_SEPARATOR = ":";


    /**
    * Build view key for a relationship. View key is composed by: Perspective ID:
    * View ID: Secondary View ID. If the view id carries no secondary id, 'null' is used
    * for it.
    *
    * @param perspectiveId
    *            the perspective id
    * @param viewId
    *            the view id
    * @return the string
    */

    public static String buildFullViewKey( String perspectiveId, String viewId )
    {
        StringBuilder sbTemp = new StringBuilder();

        sbTemp.append( perspectiveId );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        sbTemp.append( viewId );

        // A view id that already contains the separator is a compound "view:secondary" id, so it
        // supplies its own third part; only a bare view id gets "null" appended. Either way the
        // key has three parts, e.g. ("p", "v") gives "p:v:null" and ("p", "v:2") gives "p:v:2".
        int iIndexOfSep = viewId.indexOf( VNSUtils.VIEW_KEY_SEPARATOR );

        if( iIndexOfSep == -1 )
        {
            sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
            sbTemp.append( VNSUtils.NULL_SECONDARY_ID );
        }

        return sbTemp.toString();
    }


    /**
    * Build full view key.
    *
    * @param perspectiveId
    *            the perspective id
    * @param viewId
    *            the view id
    * @param secondaryId
    *            the secondary id
    * @return the string
    */

    public static String buildFullViewKey( String perspectiveId, String viewId, String secondaryId )
    {
        StringBuilder sbTemp = new StringBuilder();

        sbTemp.append( perspectiveId );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        sbTemp.append( viewId );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        // Null and empty secondary ids both map to the "null" marker, so a view without a
        // secondary id gets the same key from either overload, e.g. ("p", "v", "") gives
        // "p:v:null".
        if( ( secondaryId == null ) || secondaryId.isEmpty() )
        {
            sbTemp.append( VNSUtils.NULL_SECONDARY_ID );
        }
        else
        {
            sbTemp.append( secondaryId );
        }

        return sbTemp.toString();
    }


    /**
    * Return the perspective id. If no perspective is found, the fact is logged
    * and an empty string is returned.
    *
    * @param page
    *            the page
    * @return the perspective id
    */

    public static String getPerspectiveId( IWorkbenchPage page )
    {
        // Callers get an empty string rather than null when the page has no perspective, so the
        // result can be appended to a key directly.
        String strPerspectiveId = "";
        IPerspectiveDescriptor perspectiveDescriptor = page.getPerspective();

        if( perspectiveDescriptor != null )
        {
            strPerspectiveId = perspectiveDescriptor.getId();
        }
        else
        {
            // Log Probably a perspective has not been setup yet.
            Logger.getLogger( VNSUtils.class ).info( "No perspective found for workbench page.",
                    new Throwable( "stacktrace" ) );
        }

        return strPerspectiveId;
    }


    /**
    * Build compound view id.
    *
    * @param viewPart
    *            the view part
    * @return the string
    */

    static String buildCompoundViewID( IViewPart viewPart )
    {
        IViewSite viewSite = viewPart.getViewSite();

        return buildCompoundViewID( viewSite.getId(), viewSite.getSecondaryId() );
    }


    /**
    * Either return the viewID or viewID:secondaryID.
    *
    * @param viewID
    *            the view id
    * @param secondaryID
    *            the secondary id
    * @return the string
    */

    static String buildCompoundViewID( String viewID, String secondaryID )
    {
        String ret = viewID;

        // Null or empty secondary ids leave the plain view id, e.g. ("v", null) gives "v" and
        // ("v", "2") gives "v:2"; the extract...FromCompoundID methods split it back.
        if( ( secondaryID != null ) && !secondaryID.isEmpty() )
        {
            ret = new StringBuilder().append( viewID ).append( VNSUtils.VIEW_KEY_SEPARATOR ).append( secondaryID )
                    .toString();
        }

        return ret;
    }


    /**
    * Build full view key.
    *
    * @param viewRef
    *            the view ref
    * @param sbTemp
    *            the sb temp
    * @return the string
    */

    static String buildFullViewKey( IViewSite viewRef, StringBuilder sbTemp )
    {
        Assert.isNotNull( viewRef );
        // The caller's buffer is reused and its previous content is discarded; the returned String
        // is independent of later changes to the buffer.
        sbTemp.delete( 0, sbTemp.length() );

        IWorkbenchPage page = viewRef.getPage();
        sbTemp.append( VNSUtils.getPerspectiveId( page ) );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        sbTemp.append( viewRef.getId() );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        // We have to ensure that we create the view key, even the secondary id is "null".
        sbTemp.append( viewRef.getSecondaryId() );

        return sbTemp.toString();
    }


    /**
    * Build full view key.
    *
    * @param wp
    *            the wp
    * @param viewRef
    *            the view ref
    * @param sbTemp
    *            the sb temp
    * @return the string
    */

    static String buildFullViewKey( IWorkbenchPage wp, IViewReference viewRef, StringBuilder sbTemp )
    {
        Assert.isNotNull( wp );
        Assert.isNotNull( viewRef );
        // The caller's buffer is reused and its previous content is discarded before the key is
        // built.
        sbTemp.delete( 0, sbTemp.length() );

        // Unlike the IViewSite overload, this reads the perspective straight from the page, so the
        // page must already have a perspective.
        sbTemp.append( wp.getPerspective().getId() );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        sbTemp.append( viewRef.getId() );
        sbTemp.append( VNSUtils.VIEW_KEY_SEPARATOR );
        // We have to ensure that we create the view key, even the secondary id is "null".
        sbTemp.append( viewRef.getSecondaryId() );

        return sbTemp.toString();
    }


    /**
    * Extract perspective id.
    *
    * @param viewKey
    *            the view key
    * @return the string
    */

    static String extractPerspectiveID( String viewKey )
    {
        // StringTokenizer skips empty parts, so consecutive separators collapse. An empty key or
        // one made only of separators throws NoSuchElementException here.
        StringTokenizer st = new StringTokenizer( viewKey, VNSUtils.VIEW_KEY_SEPARATOR );
        String perspectiveID = st.nextToken();

        return perspectiveID;
    }


    /**
    * Extract view id.
    *
    * @param viewKey
    *            the view key
    * @return the string
    */

    static String extractViewID( String viewKey )
    {
        StringTokenizer st = new StringTokenizer( viewKey, VNSUtils.VIEW_KEY_SEPARATOR );

        // The key must have at least two parts, otherwise nextToken throws NoSuchElementException.
        st.nextToken(); // Skip the Perspective ID
        String viewID = st.nextToken();

        return viewID;
    }


    /**
    * Extract view id from compound id.
    *
    * @param compViewID
    *            the comp view id
    * @return the string
    */

    static String extractViewIDFromCompoundID( String compViewID )
    {
        StringTokenizer st = new StringTokenizer( compViewID, VNSUtils.VIEW_KEY_SEPARATOR );
        String viewID = null;

        // Returns null instead of throwing when the id is empty or holds only separators; "v" and
        // "v:2" both give "v".
        if( st.hasMoreTokens() )
        {
            viewID = st.nextToken();
        }

        return viewID;
    }


    /**
    * Extract view secondary id.
    *
    * @param viewKey
    *            the view key
    * @return the string
    */

    static String extractViewSecondaryID( String viewKey )
    {
        StringTokenizer st = new StringTokenizer( viewKey, VNSUtils.VIEW_KEY_SEPARATOR );

        // The key must have all three parts; "p:v:null" gives null and "p:v:2" gives "2".
        st.nextToken(); // Skip the Perspective ID.
        st.nextToken(); // Skip the View ID.

        String secViewID = st.nextToken();

        // Reverses the "null" marker written by buildFullViewKey, so callers see a real null for
        // views without a secondary id.
        if( secViewID.equals( VNSUtils.NULL_SECONDARY_ID ) )
        {
            secViewID = null;
        }

        return secViewID;
    }


    /**
    * Extract view secondary id from compound id.
    *
    * @param compViewID
    *            the comp view id
    * @return the string
    */

    static String extractViewSecondaryIDFromCompoundID( String compViewID )
    {
        StringTokenizer st = new StringTokenizer( compViewID, VNSUtils.VIEW_KEY_SEPARATOR );
        String secondaryID = null;

        if( st.hasMoreTokens() )
        {
            st.nextToken(); // Skip The View ID
            // A bare view id has no second part and yields null; only the second part is returned,
            // so "v:2:x" gives "2".
            if( st.hasMoreTokens() )
            {
                secondaryID = st.nextToken();
            }
        }

        return secondaryID;
    }


    /**
    * Checks if is view key for the perspective.
    *
    * @param viewKey
    *            the view key
    * @param perspectiveID
    *            the perspective id
    * @return true, if is view key for the perspective
    */

    static boolean isViewKeyForThePerspective( String viewKey, String perspectiveID )
    {
        // A null perspective id means no filter, so every key matches. Otherwise the first part of
        // the key must equal it exactly.
        if( perspectiveID != null )
        {
            String perspID = extractPerspectiveID( viewKey );

            return perspID.equals( perspectiveID );
        }

        // The view key is check for all perspectives.
        return true;
    }


    /**
    * List current view network maps.
    *
    * @param preTitle
    *            the pre title
    * @param vns
    *            the vns
    * @param mapType
    *            the mapset
    * @param perspectiveId
    *            the perspective id
    * @param logger
    *            the logger
    */

    static void listCurrentViewNetworkMaps(
            String preTitle,
            IViewNetworkModelService vns,
            int mapType,
            String perspectiveId,
            Logger logger )
    {
        // A fresh buffer is used so the listing does not disturb any buffer the caller holds.
        listViewNetworkMaps( preTitle, vns, mapType, perspectiveId, logger, new StringBuilder() );
    }


    /**
     * List View Layout Maps registered on VNS.
     *
     * @param preTitle the pre title
     * @param viewLayoutService the view layout service
     * @param mapType the mapset
     * @param logger the logger
     * @param sbTemp the sb temp
     */
    static void listViewLayoutMaps( String preTitle, BasicViewLayoutService viewLayoutService, int mapType, Logger logger, StringBuilder sbTemp )
    {
        // The buffer is cleared first because callers may pass one that still holds an earlier
        // listing.
        sbTemp.delete( 0, sbTemp.length() );

        Map<String, ?> mapViewKey2CategoryViewStackMap = viewLayoutService.getMapViewKey2CategoryViewStackMap( mapType );

        sbTemp.append( "************************************************************\n" );
        sbTemp.append( "Title  : " );
        sbTemp.append( preTitle );
        sbTemp.append( "\n" );
        sbTemp.append( "************************************************************\n" );
        sbTemp.append( "Map Set: " );
        // Map set 0 is the active one.
        sbTemp.append( mapType == 0 ? "Active" : "Saved" );
        sbTemp.append( "\n" );
        sbTemp.append( "\n" );

        // A null map is tolerated and reported as 0 entries; the loop below is skipped for it.
        sbTemp.append( "mapViewKey2CategoryViewStackMap - IViewParts: " ).append( mapViewKey2CategoryViewStackMap == null ? 0 : mapViewKey2CategoryViewStackMap.size() );
        sbTemp.append( "\n" );
        int iCount = 0;
        if( mapViewKey2CategoryViewStackMap != null )
        {
            for( Entry<String, ?> entry : mapViewKey2CategoryViewStackMap.entrySet() )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( entry.getKey() );
                sbTemp.append( "   Color: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
        }
        logger.info( sbTemp.toString() );
    }


    /**
    * List view network maps.
    *
    * @param preTitle
    *            the pre title
    * @param vns
    *            the vns
    * @param mapType
    *            the mapset
    * @param perspectiveId
    *            the perspective id
    * @param logger
    *            the logger
    * @param sbTemp
    *            the sb temp
    */
    static void listViewNetworkMaps( String preTitle, IViewNetworkModelService vns, int mapType, String perspectiveId, Logger logger, StringBuilder sbTemp )
    {
        // The buffer is cleared first because callers may pass one that still holds an earlier
        // listing.
        sbTemp.delete( 0, sbTemp.length() );

        sbTemp.append( "************************************************************\n" );
        sbTemp.append( "Title  : " );
        sbTemp.append( preTitle );
        sbTemp.append( "\n" );
        sbTemp.append( "************************************************************\n" );
        sbTemp.append( "Map Set: " );
        // Map set 0 is the active one.
        sbTemp.append( mapType == 0 ? "Active" : "Saved" );
        sbTemp.append( "\n" );
        sbTemp.append( "PerspID: " );
        // A null perspective id lists the entries of every perspective.
        if( perspectiveId != null )
        {
            sbTemp.append( perspectiveId );
        }
        else
        {
            sbTemp.append( "*** ALL ***" );
        }
        sbTemp.append( "\n" );
        sbTemp.append( "\n" );


        Set<String> setPerspective = vns.getActivePerspectives();
        int iCount = 0;
        // The header shows the size of the whole set, while the numbered lines below list only the
        // entries that pass the perspective filter, so the two numbers can differ.
        sbTemp.append( "Active Perspective Set - Perspectives: " ).append( setPerspective.size() );
        sbTemp.append( "\n" );
        for( String p : setPerspective )
        {
            if( ( perspectiveId == null ) || perspectiveId.equals( p ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "Perspective: " );
                sbTemp.append( p );
                sbTemp.append( "\n" );
            }
        }
        // The blank separator line is written only when at least one entry was listed.
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }

        Map<String, Integer> mapCycleIndex = vns.getViewKey2CycleIndexMap( mapType );
        // As with the perspectives, the header count is the full map size, and the numbered lines
        // are only the keys of the chosen perspective.
        sbTemp.append( "ViewKey2CycleIndex Map - IViewParts: " ).append( mapCycleIndex.size() );
        sbTemp.append( "\n" );
        // The counter is reset for each map so every section is numbered from 1.
        iCount = 0;
        for( Entry<String, Integer> entry : mapCycleIndex.entrySet() )
        {
            String viewKey = entry.getKey();

            if( ( perspectiveId == null ) || VNSUtils.isViewKeyForThePerspective( viewKey, perspectiveId ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( viewKey );
                sbTemp.append( "   CycleIndex: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
        }
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }
        Map<String, String> mapPrimaryID = vns.getViewKey2PrimaryIDMap( mapType );
        sbTemp.append( "ViewKey2PrimaryID Map - 'Primary' Views: " ).append( mapPrimaryID.size() );
        sbTemp.append( "\n" );
        iCount = 0;
        for( Entry<String, String> entry : mapPrimaryID.entrySet() )
        {
            String viewKey = entry.getKey();

            if( ( perspectiveId == null ) || VNSUtils.isViewKeyForThePerspective( viewKey, perspectiveId ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( viewKey );
                sbTemp.append( "   PrimaryID: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
        }
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }

        Map<String, String> mapPrimaryUpID = vns.getViewKey2PrimaryUpIDMap( mapType );
        sbTemp.append( "ViewKey2PrimaryUpID Map - 'Secondary' Views: " ).append( mapPrimaryUpID.size() );
        sbTemp.append( "\n" );
        iCount = 0;
        for( Entry<String, String> entry : mapPrimaryUpID.entrySet() )
        {
            String viewKey = entry.getKey();

            if( ( perspectiveId == null ) || VNSUtils.isViewKeyForThePerspective( viewKey, perspectiveId ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( viewKey );
                sbTemp.append( "   PrimaryUpID: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
        }
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }

        Map<String, String> mapMainLocalID = vns.getViewKey2MainLocalIDMap( mapType );
        sbTemp.append( "ViewKey2MainLocalID Map - 'Composite' Views: " ).append( mapMainLocalID.size() );
        sbTemp.append( "\n" );
        iCount = 0;
        for( Entry<String, String> entry : mapMainLocalID.entrySet() )
        {

            String viewKey = entry.getKey();

            if( ( perspectiveId == null ) || VNSUtils.isViewKeyForThePerspective( viewKey, perspectiveId ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( viewKey );
                sbTemp.append( "   WrapperID: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );

            }
        }
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }

        Map<String, List<IContributionEntry>> mapContEntryList = vns.getViewKey2ContributionEntryListMap( mapType );
        sbTemp.append( "ViewKey2ContributionEntryList Map - 'Composite' Views: " ).append( mapContEntryList.size() );
        sbTemp.append( "\n" );
        iCount = 0;
        for( Entry<String, List<IContributionEntry>> entry : mapContEntryList.entrySet() )
        {
            String viewKey = entry.getKey();

            if( ( perspectiveId == null ) || VNSUtils.isViewKeyForThePerspective( viewKey, perspectiveId ) )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewKey: " );
                sbTemp.append( entry.getKey() );
                sbTemp.append( "\n" );
                int iCountPuid = 0;
                // Each contribution entry is numbered under its view key, and its local ids are
                // numbered one level deeper, so nesting is shown by the indentation.
                for( IContributionEntry ce : entry.getValue() )
                {
                    sbTemp.append( "   " );
                    iCountPuid++;
                    sbTemp.append( iCountPuid );
                    sbTemp.append( ") " );
                    sbTemp.append( "PrimaryUpID: " );
                    sbTemp.append( ce.getPrimaryUpID() );
                    sbTemp.append( "\n" );
                    int iCountLocID = 0;
                    for( String localID : ce.getLocalIDSet() )
                    {
                        sbTemp.append( "      " );
                        iCountLocID++;
                        sbTemp.append( iCountLocID );
                        sbTemp.append( ") " );
                        sbTemp.append( "LocalID: " );
                        sbTemp.append( localID );
                        sbTemp.append( "\n" );
                    }
                }
            }
        }
        if( iCount > 0 )
        {
            sbTemp.append( "\n" );
        }

        Map<String, Integer> perspective2NextCycleIndexMap = vns.getPerspective2NextCycleIndexMap( mapType );

        // The lookup uses perspectiveId exactly as given; when there is no entry, StringBuilder
        // prints "null".
        Integer lastAllocNum = perspective2NextCycleIndexMap.get( perspectiveId );
        sbTemp.append( "Perspective2NextCycleIndex - Next allocated 'cycleIndex': " ).append( lastAllocNum );
        sbTemp.append( "\n" );

        Map<String, Map<String, Integer>> perspective2PrimaryIDMap = vns.getPerspective2PrimaryIDMap( mapType );
        Map<String, Integer> per2AllocateNumPriMap = perspective2PrimaryIDMap.get( perspectiveId );

        // These sections are written only when the perspective has an allocation map; otherwise
        // nothing is logged for them.
        if( per2AllocateNumPriMap != null )
        {
            sbTemp.append( "Perspective2PrimaryID Map - Last allocated 'primaryID': " ).append( per2AllocateNumPriMap.size() );
            sbTemp.append( "\n" );
            iCount = 0;
            for( Entry<String, Integer> entry : per2AllocateNumPriMap.entrySet() )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewID: " );
                sbTemp.append( entry.getKey() );
                sbTemp.append( "   LastAllocated: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
            if( iCount > 0 )
            {
                sbTemp.append( "\n" );
            }
        }

        Map<String, Map<String, Integer>> perspective2SecondaryIDMap = vns.getPerspective2SecondaryIDMap( mapType );
        Map<String, Integer> per2AllocateNumSecMap = perspective2SecondaryIDMap.get( perspectiveId );
        if( per2AllocateNumSecMap != null )
        {
            sbTemp.append( "Perspective2SecondaryID Map - Last allocated 'secondaryID': " ).append( per2AllocateNumSecMap.size() );
            sbTemp.append( "\n" );
            iCount = 0;
            for( Entry<String, Integer> entry : per2AllocateNumSecMap.entrySet() )
            {
                iCount++;
                sbTemp.append( iCount );
                sbTemp.append( ") " );
                sbTemp.append( "ViewID: " );
                sbTemp.append( entry.getKey() );
                sbTemp.append( "   LastAllocated: " );
                sbTemp.append( entry.getValue() );
                sbTemp.append( "\n" );
            }
        }

        // The whole listing goes out as one log record, so its lines stay together in the log.
        logger.info( sbTemp.toString() );
    }


    /**
    * Part ref to string.
    *
    * @param partRef
    *            the part ref
    * @return the string
    */

    static String partRefToString( IWorkbenchPartReference partRef )
    {
        String partStr = null;

        // View references also show their secondary id, printed as 'null' when absent; other parts
        // show only their id.
        if( partRef instanceof IViewReference )
        {
            partStr = "ID: \'" + ( (IViewReference) partRef ).getId() + "\'" + "  SID: \'" + ( (IViewReference) partRef ).getSecondaryId() + "\'";
        }
        else if( partRef != null )
        {
            partStr = "ID: \'" + partRef.getId() + "\'";
        }

        // The result is null when partRef is null.
        return partStr;
    }

}
