/*
 * Holds one administrable keyed list of values, each entry a key with a description, and moves it
 * to and from the server through the ICCSKeyLov stub. create and load fetch the record and copy
 * its id, name, flags, shared sites, owning site and entry array into fields; storeInstanceValues
 * writes them back as parallel key and description sequences. m_realValueCount counts the entries
 * whose isRealValue is true, and the filtered accessors size their result arrays from it, so the
 * methods that replace or append entries update it alongside m_lov.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSKeyLov;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import java.util.Vector;

/**
 * Cursor, edit and modified state and the shared-site list live in the superclass; this class sets
 * them after a create or load.
 */
public class ICSAdminKeyLOV extends AbstrcatICSAdminObject
{
    private ICCSKeyLov m_stub;
    private String m_id;
    private int m_flags;
    private String m_name;
    /**
     * Entry array; null after initializeInstance until values are loaded or set, and most
     * accessors below dereference it without a null check.
     */
    private ICSKeyLovValue m_lov[];
    /**
     * Number of entries in m_lov whose isRealValue is true; the filtered getters allocate exactly
     * this many slots.
     */
    private int m_realValueCount = 0;
    /**
     * Reset to zero on every load and never raised in this class, so canRemove returns true after
     * any load.
     */
    private int m_usageCount;
    
    
    /**
     * Bit masks within m_flags that can be combined, e.g. both set gives 3.
     */
    public static final int HIDE_KEYS         = 1;
    public static final int USE_SCROLLED_LIST = 2;

    public ICSAdminKeyLOV( TCSession session, ICCSKeyLov stub )
    {
        super( session, stub );
        m_stub = stub;
    }

    public void create( String lovName ) throws TCException
    {
        Debug.println( "ICSAdminKeyLov.create(" + lovName + ")" );
        try
        {
            m_stub.create( lovName );
            // initializeInstance clears the fields before loadInstanceValues fills them from the
            // stub record that was just created.
            initializeInstance();
            loadInstanceValues();
            // Assigned after loadInstanceValues, which would otherwise leave m_id holding the
            // stub's reference value, so the new object reports the name it was created with.
            m_id = lovName;
            m_cursorCount = 1;
            m_cursorPosition = 1;
            m_editMode = true;
            m_isNew = true; // set this after calling initialize
            m_isModified = true;
        }
        catch ( Exception e )
        {
            throw new TCException( e );
        }
    }

    @Override
    public void save() throws TCException
    {
        super.save();
        // Runs only if super.save returns without throwing, so the cache is dropped only after a
        // successful save; m_id must parse as an int, or a NumberFormatException escapes instead
        // of a TCException.
        ICSKeyLov.removeCacheEntry( Integer.parseInt( m_id ) );
    }

    @Override
    public void load( String lovId ) throws TCException
    {
        Debug.println( "ICSAdminKeyLOV.load(" + lovId + ")" );
        try
        {
            m_stub.load( lovId );
            // loadInstanceValues below overwrites this with the reference value the stub returns.
            m_id = lovId;
            loadInstanceValues();

            m_cursorCount = 1;
            m_cursorPosition = 1;
        }
        catch ( Exception e )
        {
            throw new TCException( "ICSAdminKeyLOV.load(" + lovId + ")\n---\n" + e );
        }
    }

    @Override
    protected void loadInstanceValues() throws TCException
    {
        StringHolder objectUidHolder = new StringHolder();
        StringHolder objectRefHolder = new StringHolder();
        StringHolder objectNameHolder = new StringHolder();
        stringSeqValue_uHolder valueKeysHolder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder valueValuesHolder = new stringSeqValue_uHolder();
        IntHolder flagsHolder = new IntHolder();
        IntHolder countHolder = new IntHolder();
        stringSeqValue_uHolder sharedSites = new stringSeqValue_uHolder();
        IntHolder unused = new IntHolder();
        StringHolder owningSite = new StringHolder();

        try
        {
            // Each holder is an out-parameter that the stub fills; the fields below are copied
            // from their value members.
            this.m_stub.loadValues( objectUidHolder, objectRefHolder, objectNameHolder, countHolder, sharedSites, flagsHolder, unused,
                                    valueKeysHolder, valueValuesHolder, owningSite );

            this.m_pomUID = objectUidHolder.value;
            this.m_id = objectRefHolder.value;
            this.m_name = objectNameHolder.value;
            this.m_flags = flagsHolder.value;
            convertSharedSites( sharedSites.value );

            String values[] = valueKeysHolder.value.seqValue();
            String descriptions[] = valueValuesHolder.value.seqValue();
            setOwningSite( owningSite.value );

            // The counter is reset here, so loading twice does not double-count; e.g. three
            // entries with one not real give 2.
            m_realValueCount = 0;
            this.m_lov = new ICSKeyLovValue[values.length];
            for( int i = 0; i < m_lov.length; i++ )
            {
                // Keys and descriptions are paired by position, so the description sequence must
                // be at least as long as the key sequence.
                m_lov[i] = new ICSKeyLovValue( values[i], descriptions[i] );
                if( m_lov[i].isRealValue() )
                {
                    m_realValueCount++;
                }
            }
            m_usageCount = 0;
            // Failures in this block are only logged at 129 and not rethrown, so fields assigned
            // before the failing step keep their new values.
            loadAccessFlags();

            if( Debug.isOn( "ICS" ) )
                dump();
        }
        catch ( Exception exn )
        {
            Debug.println( "ICS", "Exception in ICSAdminKeyLOV.loadInstanceValues( " + m_id + " ) \n ---" + exn + "\n---" );
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.kernel.ics.AbstrcatICSAdminObject#storeInstanceValues() */
    @Override
    protected void storeInstanceValues() throws TCException
    {
        if( Debug.isOn( "ICS" ) )
            dump();

        // All entries, real or not, are written, with keys[i] and desc[i] taken from the same
        // entry so the server receives matching pairs.
        String keys[] = new String[this.m_lov.length];
        String desc[] = new String[this.m_lov.length];

        stringSeqValue_u vkeys = new stringSeqValue_u();
        stringSeqValue_u vdesc = new stringSeqValue_u();
        for( int i = 0; i < this.m_lov.length; i++ )
        {
            keys[i] = this.m_lov[i].getKey();
            desc[i] = this.m_lov[i].getValue();
        }
        try
        {
            vkeys.seqValue( keys );
            vdesc.seqValue( desc );
            // The id, name and flags go back as they are now in the fields, including any changes
            // made through setID, setName or the flag setters.
            m_stub.storeValues( this.m_id, this.m_name, this.m_flags, vkeys, vdesc, getSharedSitesSeqValue() );
        }
        catch ( Exception exn )
        {
            Debug.println( "ICS", "ICSAdminKeyLov.storeInstanceValues() Exception " + exn );
            throw new TCException( "ICSAdminKeyLov.storeInstanceValues()\n----\n" + exn );
        }
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.kernel.ics.AbstrcatICSAdminObject#initializeInstance() */
    @Override
    public void initializeInstance()
    {
        super.initializeInstance();

        // After this, m_lov is null, so entry accessors other than getEntry and getKeyLOVEntry
        // throw until values are loaded or set.
        m_id = null;
        m_name = null;
        m_flags = 0;
        m_lov = null;
        m_realValueCount = 0;
        m_usageCount = 0;
    }

    @Override
    public String toString()
    {
        // E.g. id 12, flags 1 and name Colors give "12 | 1 | Colors".
        return m_id + " | " + m_flags + " | " + m_name;
    }

    public void dump()
    {
        System.out.println( "-----Dump KeyLov -------" );
        System.out.println( "Id        : " + this.m_id );
        System.out.println( "Name      : " + this.m_name );
        System.out.println( "Hide Keys : " + (isHideKeys() ? "true":"false") );
        System.out.println( "Entries : " + m_lov.length );
        for( int i=0;i<m_lov.length ;i++)
        {
            System.out.println("" + i + ":[" + m_lov[i].getKey()+ "][" +m_lov[i].getValue() + "]");
        }
        System.out.println( "-----Dump KeyLov -------" );
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.kernel.ics.AbstrcatICSAdminObject#canRemove() */
    @Override
    public boolean canRemove()
    {
        // With m_usageCount zero after every load, this returns true unless a subclass or caller
        // changes the count some other way.
        return m_usageCount == 0;
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.kernel.ics.AbstrcatICSAdminObject#getUid() */
    @Override
    public String getUid()
    {
        return m_id;
    }

    public int getUsageCount()
    {
        return m_usageCount;
    }

    public String getId()
    {
        return m_id;
    }

    @Override
    public String getParent()
    {
        return null;
    }
    @Override
    public String getName()
    {
        return this.m_name;
    }
    
    public void setID( String value )
    {
        m_id = value;
    }

    public void setName( String value )
    {
        m_name = value;
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlags( int value )
    {
        m_flags = value;
    }

    private void setFlag( int value )
    {
        // Bitwise OR adds the bit without touching others, e.g. flags 2 with setFlag(1) becomes 3.
        m_flags = (m_flags | value);
    }

    private void unsetFlag( int value )
    {
        // AND with the complement clears just that bit, e.g. flags 3 with unsetFlag(1) becomes 2.
        m_flags = (m_flags & ~value);
    }

    private boolean isFlagSet( int value )
    {
        return (m_flags & value) != 0;
    }

    public void setHideKeys( boolean hideKeys )
    {
        if( hideKeys )
        {
            setFlag( ICSAdminKeyLOV.HIDE_KEYS );
        }
        else
        {
            unsetFlag( ICSAdminKeyLOV.HIDE_KEYS );
        }
    }

    public boolean isHideKeys()
    {
        return isFlagSet( ICSAdminKeyLOV.HIDE_KEYS );
    }

    public int getValueCount()
    {
        return m_realValueCount;
    }

    /**
     * With includeLit false the array has m_realValueCount slots, e.g. four entries with one not
     * real give three; each element is a copy, so callers cannot change the stored entries through
     * it.
     */
    public ICSKeyLovValue[] getEntries( boolean includeLit )
    {
        ICSKeyLovValue rvalues[];
        if( includeLit )
            rvalues = new ICSKeyLovValue[m_lov.length];
        else
            rvalues = new ICSKeyLovValue[m_realValueCount];
        int index = 0;
        for( ICSKeyLovValue value : m_lov )
        {
            if( includeLit || value.isRealValue() )
            {
                rvalues[index] = new ICSKeyLovValue( value );
                index++;
            }
        }

        return rvalues;
    }

    /**
     * The index is 1-based: getEntry(1) returns a copy of m_lov[0].
     */
    public ICSKeyLovValue getEntry( int index )
    {
        if( m_lov != null && m_lov.length >= index )
            return new ICSKeyLovValue( m_lov[index - 1] );
        else
            return null;
    }
    
    /**
     * Same 1-based lookup as getEntry, but returns the stored entry itself, so changes to it alter
     * this list without updating m_realValueCount.
     */
    public ICSKeyLovValue getKeyLOVEntry(int index) 
    {
        if( m_lov != null && m_lov.length >= index )
            return m_lov[index - 1];
        else
            return null;
    }

    /**
     * Each element is copied, so the caller's array can change later without affecting this list;
     * the count is rebuilt from scratch.
     */
    public void setEntries( ICSKeyLovValue val[] )
    {
        m_realValueCount = 0;
        m_lov = new ICSKeyLovValue[val.length];
        for( int i = 0; i < m_lov.length; i++ )
        {
            m_lov[i] = new ICSKeyLovValue( val[i] );
            if( m_lov[i].isRealValue() )
            {
                m_realValueCount++;
            }
        }

    }

    /**
     * m_lov is replaced only after every element has been converted, so a non-entry element leaves
     * the previous entries in place.
     */
    public void setEntries( Vector values ) throws TCException
    {
        m_realValueCount = 0;
        ICSKeyLovValue icsValues[] = new ICSKeyLovValue[values.size()];
        for( int i = 0; i < icsValues.length; i++ )
        {
            Object obj = values.get( i );
            if( obj instanceof ICSKeyLovValue )
                icsValues[i] = new ICSKeyLovValue( (ICSKeyLovValue) obj );
            else
                throw new TCException( "Invlid entry" );

            if( icsValues[i].isRealValue() )
            {
                m_realValueCount++;
            }
        }
        m_lov = icsValues;
    }

    public void addEntry( String key, String value )
    {
        addEntry( new ICSKeyLovValue( key, value ) );
    }

    public void addEntry( ICSKeyLovValue value )
    {
        // The array grows by one slot per call and every call copies the whole array; m_lov must
        // already be non-null.
        ICSKeyLovValue newLov[] = new ICSKeyLovValue[m_lov.length + 1];
        System.arraycopy( m_lov, 0, newLov, 0, m_lov.length );
        newLov[newLov.length - 1] = new ICSKeyLovValue( value );
        if( value.isRealValue() )
            m_realValueCount++;
        m_lov = newLov;
    }

    public String[] getKeys()
    {
        return getKeys( false );
    }

    public String[] getKeys( boolean includeList )
    {
        int count;
        String result[];

        if( includeList )
            count = m_lov.length;
        else
            count = m_realValueCount;
        result = new String[count];

        // count is reused, from the array size to the next write position, so the loop fills
        // result from slot 0.
        count = 0;
        for( ICSKeyLovValue value : m_lov )
        {
            if( includeList || value.isRealValue() )
            {
                result[count] = value.getKey();
                count++;
            }
        }
        return result;
    }

    public String[] getValues()
    {
        return getValues( false );
    }

    public String[] getValues( boolean includeList )
    {
        int count;
        String result[];
        if( includeList )
            count = m_lov.length;
        else
            count = m_realValueCount;
        result = new String[count];

        count = 0;
        for( ICSKeyLovValue value : m_lov )
        {
            if( includeList || value.isRealValue() )
            {
                result[count] = value.getValue();
                count++;
            }
        }

        return result;
    }

    public String[] getKeyValues()
    {
        return getKeyValues( false );
    }

    public String[] getKeyValues( boolean includeList )
    {
        int count;
        String result[];
        if( includeList )
            count = m_lov.length;
        else
            count = m_realValueCount;
        result = new String[count];

        count = 0;
        for( ICSKeyLovValue value : m_lov )
        {
            if( includeList || value.isRealValue() )
            {
                // Key and value are joined by two spaces, e.g. key A and value Red give "A  Red".
                result[count] = value.getKey() + "  " + value.getValue();
                count++;
            }
        }
        return result;
    }

    public String getValueOfKey( String key )
    {
        for( ICSKeyLovValue value : m_lov )
        {
            // Only real entries are matched, and on duplicate keys the first in array order wins;
            // null means no match.
            if( value.isRealValue() && value.getKey().equals( key ) )
            {
                return value.getValue();
            }
        }
        return null;
    }

    public String getKeyValueOfKey( String key )
    {
        // An empty key short-circuits to a single space before any lookup; a null key throws at
        // key.length().
        if( key.length() == 0 )
            return " ";
        for( ICSKeyLovValue value : m_lov )
        {
            if( value.isRealValue() && value.getKey().equals( key ) )
            {
                return value.getKey() + "  " + value.getValue();
            }
        }
        return null;
    }

    public int searchAllInstances() throws TCException
    {
        ICSProperty searchProperty[] = new ICSProperty[1];
        searchProperty[0] = new ICSProperty( 8, "*" ); // wildcard match on all entries

        // Returns whatever count the inherited search reports for this one-property query.
        return search( searchProperty );
    }

    public void setCountFlags()
    {
        // Resets the same counters as load without fetching values from the stub.
        loadAccessFlags();
        m_usageCount = 0;
        m_cursorCount = 1;
        m_cursorPosition = 1;
    }

    public void setRealCount( int mCount )
    {
        // Overrides the derived count; the filtered getters then size their arrays from this value
        // rather than from the entries.
        m_realValueCount = mCount;
    }

    public Vector<String> getShareSites() 
    {
        // Returns the inherited vector itself, so changes to it change the shared sites that
        // storeInstanceValues sends.
        return m_sharedSites;
        
    }

    public void loadStub( String lovId ) throws TCException
    {
    	Debug.println( "ICSAdminKeyLOV.loadStub(" + lovId + ")" );
        try
        {
            // Unlike load, this does not call loadInstanceValues, so name, flags and entries keep
            // their previous values while m_id changes.
            m_stub.load( lovId );
            m_id = lovId;
        }
        catch ( Exception e )
        {
            throw new TCException( "ICSAdminKeyLOV.loadStub(" + lovId + ")\n---\n" + e );
        }
		
	}
    
    public boolean isLoaded() 
    {
    	// Only m_id is checked, so loadStub alone is enough for this to return true.
    	if(null != m_id && !m_id.isEmpty())
    		return true;
    	
		return false;
    }
}
