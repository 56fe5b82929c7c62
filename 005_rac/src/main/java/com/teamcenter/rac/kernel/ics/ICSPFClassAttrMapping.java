/*
 * Keeps, for one classification class, a one-to-one mapping between integer class attribute ids
 * and PF attributes keyed by string id, and loads, stores and checks it through the class stub
 * taken from the owning ICSAdminClass. m_mappings (class attribute id to AttrMapping) and
 * m_pfAttrs (PF attribute id to PFAttr) share the same PFAttr objects, and each PFAttr records the
 * class attribute it is mapped to, so the two tables must be changed together. A mapping starts
 * unloaded; getMapping loads it from the server on first use, or setIsNew marks it loaded with an
 * empty table. setMapping, removeMapping and storeMapping do nothing but log until the mapping is
 * loaded, and setMapping also needs the PF attribute list to have been read first.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSClass;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ICSPFClassAttrMapping
{
    // class data
    //
    public static class PFAttr
    {
        private String m_id;
        private String m_format;
        /**
         * Id of the class attribute this PF attribute is mapped to; 0 means unmapped, so class
         * attribute id 0 cannot be told apart from no mapping.
         */
        private int m_mappedAttr;

        // constructor
        public PFAttr( String pfAttrId,
                       String pfAttrFormat )
        {
            m_id     = pfAttrId;
            m_format = pfAttrFormat;
        }

        // getId
        public String getId()
        {
            return( m_id );
        }

        // getFormat
        public String getFormat()
        {
            return( m_format );
        }

        // setMappedAttr
        public void setMappedAttr( int attrId )
        {
            m_mappedAttr = attrId;
        }

        // getMappedAttr
        public int getMappedAttr()
        {
            return( m_mappedAttr );
        }

        // isMapped
        public boolean isMapped()
        {
            return( m_mappedAttr != 0 );
        }

        /**
         * Dump method.
         */
        public void dump(){
            Debug.println( "  Id: " + m_id + "  Type: " + m_format + "  MappedAttr: " + m_mappedAttr );
        }
    } // end PFAttr


    // class data
    //
    public static class AttrMapping
    {
        /**
         * Also the key of this entry in the outer m_mappings table.
         */
        private int    m_classAttrId;
        private PFAttr m_pfAttr;
        /**
         * Every AttrMapping built in the outer class gets 0 here.
         */
        private int    m_errorCode;

        // constructor
        public AttrMapping( int    classAttrId,
                            String pfId,
                            String pfFormat,
                            int    errorCode )
        {
            m_classAttrId = classAttrId;
            m_pfAttr      = new PFAttr( pfId, pfFormat );
            m_errorCode   = errorCode;
        }

        // constructor
        public AttrMapping( int    classAttrId,
                            PFAttr pfAttr,
                            int    errorCode )
        {
            m_classAttrId = classAttrId;
            m_pfAttr      = pfAttr;
            m_errorCode   = errorCode;
        }

        //getClassAttrId
        public int getClassAttrId()
        {
            return( m_classAttrId );
        }

        // setClassAttrId
        public void setClassAttrId( int id )
        {
            m_classAttrId = id;
        }

        // getPFAttr
        public PFAttr getPFAttr()
        {
            return( m_pfAttr );
        }

        public void setPFAttr( PFAttr attr )
        {
            m_pfAttr = attr;
        }

        // getErrorCode
        public int getErrorCode()
        {
            return( m_errorCode );
        }

        // setErrorCode
        public void setErrorCode( int errorCode )
        {
            m_errorCode = errorCode;
        }

        /**
         * Dump method.
         */
        public void dump(){
            Debug.println( "  Attr Id: " + m_classAttrId +
                           "  PFAttr: " + m_pfAttr.getId() +
                           "  Error: " + m_errorCode );
        }
    } // end AttrMapping

    // Stored attributes
    private ICSAdminClass m_icsClass;  // refernce to ICSAdminClass object
    /**
     * Taken once from m_icsClass in the constructor; every server call below goes through it.
     */
    private ICCSClass m_stub;
    private String    m_uid;
    private String    m_name;
    private int       m_state;
    /**
     * Keyed by the boxed Integer class attribute id; null until loaded or setIsNew.
     */
    private Hashtable m_mappings;
    /**
     * Keyed by PF attribute id string; null until srvLoadPFAttrMapping or srvGetPFAttrList first
     * fills it.
     */
    private Hashtable m_pfAttrs;
    /**
     * Gates setMapping, removeMapping and storeMapping, and tells getMapping whether a server load
     * is still needed.
     */
    private boolean   m_isLoaded;


    // constructor
    public ICSPFClassAttrMapping( ICSAdminClass icsClass,
                           String uid,
                           String name,
                           int    state )
    {
        m_icsClass = icsClass;
        m_uid      = uid;
        m_name     = name;
        m_state    = state;
        // icsClass must be non-null, since the stub is read from it here.
        m_stub     = m_icsClass.getClassStub();
        m_isLoaded = false;
    }

    // getUid
    public String getUid()
    {
        return( m_uid );
    }

    // setUid
    public void setUid( String uid )
    {
        m_uid = uid;
    }

    // getName
    public String getName()
    {
        return( m_name );
    }

    // setName
    public void setName( String name )
    {
        m_name = name;
    }

    // getState
    public int getState()
    {
        return( m_state );
    }

    // setState
    public void setState( int state )
    {
       m_state = state;
    }

    // isLoaded
    public boolean isLoaded()
    {
        return( m_isLoaded );
    }

    // isLoaded
    public void isLoaded( boolean isLoaded )
    {
        m_isLoaded = isLoaded;
    }


    // setIsNew
    public void setIsNew( )
    {
        // simulate load
        m_mappings = new Hashtable();

        // pretend that we have it all
        isLoaded( true );
    }


    // setMapping
    public void setMapping( int    classAttrId,
                            String pfAttrId )
    {
        Debug.println( "ICS", "setMapping( "+classAttrId+", "+pfAttrId+")" );

        PFAttr   pfAttr;
        AttrMapping attrMap;

        // pfAttrId must already be a key of m_pfAttrs, filled by a load or by
        // getPFAttrList/getPFAttrIds with requery.
        if( isLoaded() )
        {
            pfAttr = (PFAttr)m_pfAttrs.get( pfAttrId );
            // Keeps the mapping one-to-one. Example: PF attribute A is mapped to class attribute 5
            // and setMapping(7, "A") is called; entry 5 is removed and A is cleared, then whatever
            // PF attribute sat on 7 is cleared, and finally A is mapped to 7.
            if( pfAttr.isMapped() )
            {
                removeMapping( pfAttr.getMappedAttr() );
            }
            removeMapping( classAttrId );
            // Must come after both removeMapping calls, because removeMapping resets the mapped id
            // of the PF attribute it detaches to 0, and that may be this same pfAttr.
            pfAttr.setMappedAttr( classAttrId );
            attrMap = new AttrMapping( classAttrId, pfAttr, 0 );
            // The int is boxed to Integer, the same key form that get and remove use.
            m_mappings.put( classAttrId, attrMap );
        }
        else
        {
            Debug.println( "ICS", "ICSPFClassAttrMapping:   !!!Cant set Mapping if not loaded!!!" );
        }
    }

    // getMapping
    public String getMapping( int classAttrId )
        throws TCException
    {
        Debug.println( "ICS", "getMapping( "+classAttrId+")" );


        AttrMapping mapping;

        // The first lookup on an unloaded mapping triggers a full server load, which may throw
        // TCException.
        if( !isLoaded() )
        {
            srvLoadPFAttrMapping( false );
        }

        mapping = (AttrMapping)m_mappings.get( classAttrId );

        // Returns null when the class attribute has no mapping.
        if( mapping != null )
        {
            return( mapping.getPFAttr().getId() );
        }
        return( null );
    }

    // storeMapping
    public void storeMapping( )
        throws TCException
    {
        Debug.print( "ICS", "storeMapping()..." );

        // Only a loaded table is sent, so an unloaded mapping is never stored as empty by mistake.
        if( m_isLoaded )
        {
            srvStorePFAttrMapping();
        }
        else
        {
            Debug.println( "ICS", "ICSPFClassAttrMapping:   !!!Cant store Mapping if not loaded!!!" );
        }
        Debug.println( "ICS", "Done." );

    }

    // validate
    public int validate( )
        throws TCException
    {
        // Sends the current in-memory table, not the stored one, for the server to verify.
        return( srvValidate());
    }

    // removeMapping
    public void removeMapping( int classAttrId )
    {
        Debug.println( "ICS", "removeMapping( "+classAttrId+")" );

        PFAttr   pfAttr;
        AttrMapping attrMap;

        if( isLoaded() )
        {
            // An id with no mapping is ignored without error.
            attrMap = (AttrMapping)m_mappings.get( classAttrId );
            if( attrMap != null )
            {
                pfAttr = attrMap.getPFAttr();
                // Clears the back reference first so the PFAttr stays in m_pfAttrs as unmapped.
                pfAttr.setMappedAttr( 0 );
                // Boxed so the Object overload of remove is used with the same key type as put.
                m_mappings.remove( Integer.valueOf(classAttrId));
            }
        }
        else
        {
            Debug.println( "ICS", "ICSPFClassAttrMapping:   !!!Cant remove Mapping if not loaded!!!" );
        }
    }

    // getPFAttrList
    public Enumeration getPFAttrList( boolean requery )
        throws TCException
    {
        // Without requery the enumeration covers only what earlier loads or lists put in
        // m_pfAttrs.
        if( requery)
        {
            srvGetPFAttrList();
        }
        if( m_pfAttrs != null )
        {
            return( m_pfAttrs.elements() );
        }
        else
        {
            // Gives callers an empty enumeration instead of null before anything was read.
            return( (new Hashtable()).elements() );
        }
    }

    // getPFAttrIds
    public String[] getPFAttrIds( boolean requery )
        throws TCException
    {
        if( requery )
        {
            srvGetPFAttrList();
        }

        if( m_pfAttrs != null )
        {
            // Order follows the Hashtable enumeration, not the server order.
            String ids[] = new String[ m_pfAttrs.size()];
            Enumeration elems = m_pfAttrs.elements();

            int index=0;
            while( elems.hasMoreElements())
            {
                PFAttr attr = (PFAttr) elems.nextElement();
                ids[index++] = attr.getId();
            }
            return( ids);
        }
        else
        {
            return( new String[0] );
        }
    }


	public PFAttr getPFAttr(String s)
	{
		// Returns null for an unknown id; m_pfAttrs must already exist.
		return (PFAttr)m_pfAttrs.get(s);
	}


    /**
     * Dump method.
     */
    public void dump(){

        // Nothing is printed unless the ICS debug category is on.
        if( Debug.isOn("ICS") ) {
            Debug.println("ICSPFClassAttrMapping:  dump --------------------------------");

            Debug.println("Uid  :" + m_uid );
            Debug.println("Name :" + m_name );
            Debug.println("State:" + m_state );
            Debug.println("isLoaded: " + m_isLoaded );

            Debug.println("Mappings:");
            if( m_mappings != null && m_mappings.size() != 0 ){
                Enumeration mappings = m_mappings.elements();
                while( mappings.hasMoreElements()) {
                    AttrMapping map = (AttrMapping)mappings.nextElement();
                    map.dump();
                }
            }
            else{
                Debug.println("    No Mappings" );
            }

            Debug.println("PFAttr:");
            if( m_pfAttrs != null && m_pfAttrs.size() != 0 ){
                Enumeration pfAttrs = m_pfAttrs.elements();
                while( pfAttrs.hasMoreElements()) {
                    PFAttr pfAttr = (PFAttr)pfAttrs.nextElement();
                    pfAttr.dump();
                }
            }
            else{
                Debug.println("    No PF Attributes" );
            }

            Debug.println("ICSPFClassAttrMapping:  dump --------------------------------");
        }
    }

    // getAttrIds
    private int[] getAttrIds()
    {
        int ids[];

        // This and the next two helpers build parallel arrays for the server calls; they are
        // called back to back with no change to m_mappings in between, so an unmodified Hashtable
        // enumerates in the same order and index i in each array refers to the same mapping.
        if( m_mappings != null )
        {
            ids = new int[m_mappings.size()];
            Enumeration elems = m_mappings.elements();

            int index=0;
            while( elems.hasMoreElements())
            {
                AttrMapping map = (AttrMapping) elems.nextElement();
                ids[index++] = map.getClassAttrId();
            }
        }
        else
        {
            ids = new int[0];
        }
        return( ids);
    }

    // getMappedPFAttrIds
    private String[] getMappedPFAttrIds()
    {
        String ids[];

        if( m_mappings != null )
        {
            ids = new String[ m_mappings.size()];
            Enumeration elems = m_mappings.elements();

            int index=0;
            while( elems.hasMoreElements())
            {
                AttrMapping map = (AttrMapping) elems.nextElement();
                ids[index++] = map.getPFAttr().getId();
            }
        }
        else
        {
            ids = new String[0];
        }
        return( ids);
    }


    // getPFAttrFormats
    private String[] getPFAttrFormats()
    {
        String formats[];

        if( m_mappings != null )
        {
            formats = new String[ m_mappings.size()];
            Enumeration elems = m_mappings.elements();

            int index=0;
            while( elems.hasMoreElements())
            {
                AttrMapping map = (AttrMapping) elems.nextElement();
                formats[index++] = map.getPFAttr().getFormat();
            }
        }
        else
        {
            formats = new String[0];
        }
        return( formats);
    }



    // STATIC

    // srvGetPFAttrMappings
    static Vector<ICSPFClassAttrMapping> srvGetPFAttrMappings( ICSAdminClass icsClass,
                                        ICCSClass    stub,
                                        TCSession    session )
    {
        stringSeqValue_uHolder names = new stringSeqValue_uHolder();
        uidSeqValue_uHolder    uids  = new uidSeqValue_uHolder();
               
        try
        {
            // Both holders are filled by the stub; names and uids pair up by index.
            stub.listPFAttrMappings( uids, names );

            String nameList[] = names.value.seqValue();
            String uidList[]  = uids.value.seqValue();

            Vector mappings = new Vector();
            for( int i=0; i<uidList.length; i++ )
            {
                // Each result starts unloaded with state 0 and loads its own mappings later on
                // demand.
                mappings.add( new ICSPFClassAttrMapping( icsClass, uidList[i], nameList[i], 0 ));
            }
            return( mappings );
        }
        catch( Exception e )
        {
            // Any failure gives null rather than an exception, so callers must check for null.
            return( null );
        }
    }

    private void srvLoadPFAttrMapping( boolean filtered )
        throws TCException
    {
        int[]       attrIds;
        String[]    atrrUids;
        String[]    attrTypes;
        IntHolder stateHolder = new IntHolder();
        longSeqValue_uHolder    attrIdsHolder   = new longSeqValue_uHolder();
        stringSeqValue_uHolder  attrUidsHolder  = new stringSeqValue_uHolder();
        stringSeqValue_uHolder  attrTypeHolder  = new stringSeqValue_uHolder();
        
        
        try
        {
            // The stub fills the four holders: state, then three parallel sequences of class
            // attribute ids, PF attribute ids and formats.
            m_stub.loadPFAttrMapping( m_uid, stateHolder, attrIdsHolder, attrUidsHolder, attrTypeHolder );
            
            // The state reported by the server replaces the local one and is sent back by
            // srvStorePFAttrMapping.
            m_state = stateHolder.value;
            attrIds = attrIdsHolder.value.seqValue();
            atrrUids = attrUidsHolder.value.seqValue();
            attrTypes = attrTypeHolder.value.seqValue();

            // Existing mappings are discarded and rebuilt from the server result.
            m_mappings  = new Hashtable();
            int i;
            if( m_pfAttrs == null )
            {
                m_pfAttrs = new Hashtable();
            }
            for( i=0; i<attrIds.length; i++ )
            {
                // An existing PFAttr is reused so objects already handed out by getPFAttrList see
                // the loaded mapping; a new one is created only for ids not yet listed.
                PFAttr pfAttr = (PFAttr)m_pfAttrs.get(atrrUids[i]);
                if( pfAttr == null )
                {
                    pfAttr = new PFAttr( atrrUids[i], attrTypes[i] );
                    m_pfAttrs.put( atrrUids[i], pfAttr );
                }
                AttrMapping attrMap = new AttrMapping( attrIds[i], pfAttr, 0 );
                m_mappings.put( attrIds[i], attrMap );
                // Sets the back reference that setMapping and isMapped rely on.
                pfAttr.setMappedAttr( attrIds[i] );
            }
            isLoaded( true );
        }
        catch( Exception e )
        {
            // Any stub failure is rethrown as TCException, and m_isLoaded stays as it was.
            throw( new TCException( "srvLoadPFAttrMapping()\n"+e ));
        }
    }

    private void srvStorePFAttrMapping()
        throws TCException
    {
        try
        {
        	longSeqValue_uHolder attrIds = new longSeqValue_uHolder();
        	attrIds.value.seqValue(getAttrIds());
        	stringSeqValue_u attrUids = new stringSeqValue_u();
        	attrUids.seqValue(getMappedPFAttrIds());
        	stringSeqValue_u attrFormats = new stringSeqValue_u();
        	attrFormats.seqValue(getPFAttrFormats());

            // Sends the whole table together with the current state; the stored mapping is
            // replaced, not merged.
            m_stub.setPFAttrMapping( m_uid, m_state, attrIds.value, attrUids, attrFormats, 0 );
        }
        catch( Exception e )
        {
            throw( new TCException( "srvStoreAtributeMapping()\n"+e ));
        }
    }


    private void srvGetPFAttrList()
        throws TCException
    {
        stringSeqValue_uHolder  listOfUids = new stringSeqValue_uHolder();
        stringSeqValue_uHolder  listOfTypes = new stringSeqValue_uHolder();

        try
        {
            m_stub.askPFAttributes( m_uid, 0, listOfUids, listOfTypes );

            String uids[] = listOfUids.value.seqValue();
            String types[] = listOfTypes.value.seqValue();

            // Created here as well, since the list may be read before any load.
            if( m_pfAttrs == null )
            {
                m_pfAttrs = new Hashtable();
            }
            int i;
            for( i=0; i<uids.length; i++ )
            {
                // Known ids are skipped so their PFAttr objects, and the mapped ids they hold,
                // stay as they are.
                if( !m_pfAttrs.containsKey(uids[i]))
                {
                    // uids and types pair up by index.
                    m_pfAttrs.put( uids[i], new PFAttr( uids[i], types[i] ));
                }
            }
        }
        catch( Exception e )
        {
            throw( new TCException( e ));
        }
    }


    private int srvValidate( )
        throws TCException
    {
        try
        {
        	int errorCode = 0;
        	longSeqValue_uHolder attrIds = new longSeqValue_uHolder();
        	attrIds.value.seqValue(getAttrIds());
        	stringSeqValue_u attrUids = new stringSeqValue_u();
        	attrUids.seqValue(getMappedPFAttrIds());
        	stringSeqValue_u attrFormats = new stringSeqValue_u();
        	attrFormats.seqValue(getPFAttrFormats());
        	longSeqValue_uHolder problems = new longSeqValue_uHolder();

            // Any failure reported by the stub comes back as TCException; otherwise errorCode,
            // still 0, is returned.
            m_stub.verifyPFAttrMapping( m_uid, attrIds.value, attrUids, attrFormats, problems );

            return( errorCode);
        }
        catch( Exception e )
        {
            throw( new TCException( "srvValidate()\n"+e ));
        }
    }

} // end ICSPFClassAttrMapping
