/*
 * Static helpers that answer product-item, revision-rule and BOM-line questions for Teamcenter
 * client code, keeping three static caches shared by every caller. The product-item map fills item
 * by item from the session's RDV service. The revision-rule array is fetched once through
 * getRevisionRules and must be loaded before getInternalRevRuleNames builds its name map from it.
 * clearAllCachinginfo drops all three caches, so the next calls query the server again.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class RDIPHelper {
    private static final Logger logger = Logger.getLogger( RDIPHelper.class );
    /**
     * Caches each item's product-item answer, keyed by component; isProductItem creates it lazily
     * and clearAllCachinginfo sets it back to null.
     */
    private static Map<TCComponent, Boolean> m_isProductItemTable = null;
    /**
     * Holds the rules from the first getRevisionRules call; later calls return this array whatever
     * session they pass.
     */
    private static TCComponent[] m_revRules = null;
    /**
     * Maps each revision rule's toString text to its object_name value.
     */
    private static HashMap<String, String> m_revRuleNamesMap = null;
    /**
     * Returns false for a null item. The server is asked only on a cache miss, and every entry of
     * its answer is cached, not just item. If the answer has no entry for item, unboxing the
     * missing value throws, and the catch logs it and returns false.
     */
    public static boolean isProductItem( TCComponentItem item ) {
        boolean retval = false;
        
        if( item == null )
            return retval;
        try {
            TCComponent components[] = { item };
            if( m_isProductItemTable == null )
                m_isProductItemTable = new HashMap<TCComponent, Boolean>();
            if( m_isProductItemTable.containsKey( item ) == false ) {
                final Map<TCComponent, Boolean> isProductItemMap = item.getSession().getRDVService().askProductItems( components );
                for(Map.Entry<TCComponent, Boolean> entry : isProductItemMap.entrySet())
                    m_isProductItemTable.put(entry.getKey(), entry.getValue());
            }
            retval = m_isProductItemTable.get( item ).booleanValue();
            return retval;
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return retval;
    }
    /**
     * Returns null for a null or empty array; otherwise each slot holds the toString text of the
     * component at the same index.
     */
    public static String[] getToStringProperty( TCComponent[] comps ) throws TCException {
        String[] names = null;
        if( comps != null && comps.length > 0 )
            names = new String[ comps.length ];
        if( comps == null )
            return names;
        for( int ii=0; ii<comps.length; ii++ ) {
            if( comps[ ii ] instanceof TCComponentBOMLine ) {
                final String revName = ((TCComponentBOMLine)comps[ ii ]).getItemRevision().toString();
            }
            names[ ii ] = comps[ ii ].toString();
        }
        return names;
    }
    public static TCComponentBOMLine getTopBOMLine(final TCComponentBOMWindow window) throws TCException {
        TCComponentBOMLine topBomLine = null;
        topBomLine = window.getTopBOMLine();
        return topBomLine;
    }
    public static TCComponentItemRevision getItemRevision( final TCComponentBOMLine bomLine ) throws TCException {
        TCComponentItemRevision revision = null;
        revision = bomLine.getItemRevision();
        return revision;
    }
    /**
     * Only fills the product-item cache: each TCComponentItem goes through isProductItem and the
     * answers are dropped, while other components are skipped.
     */
    public static void checkComponentsIsProduct( InterfaceAIFComponent[] comps ) {
        for( int ii=0; ii<comps.length; ii++ ) {
            if( comps[ii] instanceof TCComponentItem ) {
                isProductItem( (TCComponentItem)comps[ii] );
            }
        }
    }
    public static TCComponent[] getRevisionRules( TCSession session ) throws TCException {
        if( m_revRules != null )
            return m_revRules;
        m_revRules = session.getTypeService().getTypeComponent( "RevisionRule" ).extent();
        return m_revRules;
    }
    /**
     * Needs getRevisionRules to have run first, since it reads m_revRules. When there are no
     * rules, no map is built and null is returned.
     */
    public static HashMap<String, String> getInternalRevRuleNames() throws TCException {
        if( m_revRuleNamesMap != null )
            return m_revRuleNamesMap;
        if( m_revRules.length > 0 ) {
            m_revRuleNamesMap = new HashMap<String, String>(0);
            final TCProperty tcpropArray[][];
            // One batched request fetches object_name for all rules; row ii holds the properties
            // of m_revRules[ii], and column 0 is object_name.
            tcpropArray = TCComponentType.getTCPropertiesSet( Arrays.asList(m_revRules), new String[]{ "object_name" } );
            for( int ii=0; ii<m_revRules.length; ii++ ) {
                final String name   = tcpropArray[ ii ][ 0 ].getPropertyValue().toString();
                final String key    = m_revRules[ ii ].toString();
                m_revRuleNamesMap.put( key, name );
            }
        }
        return m_revRuleNamesMap;
    }
    public static String getGCID(TCComponentBOMLine bline) throws TCException {
        String gcid = null;
        gcid = bline.getTCProperty("bl_preferred_abs_occ_id").getPropertyValue().toString();
        return gcid;
    }
    /**
     * For each context architecture of baseRev, reads the architecture item's revision_list and
     * object_name and the revision's item_revision_id. The results are discarded, so the calls
     * matter only for fetching these values through the session. Each entry is cast to an item
     * revision whose item must be a TCComponentArchitecture.
     */
    public static void getArchitectureAndLoadPropertyCache( final TCComponentItemRevision baseRev )  throws TCException {          
        final TCComponent[] architectures = TCUtilities.getContextArchitecture( baseRev );
        for(TCComponent revArch : architectures){
            final TCComponentItemRevision archRev = (TCComponentItemRevision)revArch;
            final TCComponentArchitecture archItem = (TCComponentArchitecture)archRev.getItem();            
            archItem.getRelatedComponents("revision_list");
            archItem.getProperty( "object_name" );
            archRev.getProperty( "item_revision_id" );
        }
    }
    /**
     * Empties and drops the caches, so the next isProductItem, getRevisionRules and
     * getInternalRevRuleNames calls query the server again.
     */
    public static void clearAllCachinginfo() {
        if( m_isProductItemTable != null ) {
            m_isProductItemTable.clear();
            m_isProductItemTable= null;
        }
        m_revRules= null;
        if( m_revRuleNamesMap != null ) {
            m_revRuleNamesMap.clear();
            m_revRuleNamesMap= null;
        }
    }
}
