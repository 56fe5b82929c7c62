package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTUserExitService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

/**
 * <strong>public class TCUserExitService</strong> provides access to the USER_EXIT operation in Teamcenter to perform
 * user exit mapping for the input object. The particular object returned depends on the mappings defined in the user
 * exit function. Refer to the Teamcenter customization guide.
 *
 */
public class TCUserExitService extends AbstractTCService
{
    /**
     * Builds the stub on the session's SOA connection.
     */
    protected ICCTUserExitService fetchStub()
    {
        return new ICCTUserExitService( getSession().getSoaConnection() );
    }

    protected ICCTUserExitService getStub()
    {
        return (ICCTUserExitService)super.getStub();
    }

    /**
     * Performs user exit mapping for the input object. The particular object returned depends on the mappings defined
     * in the user exit function. Refer to the Teamcenter customization guide.
     *
     */
    public TCComponent mapObject( final TCComponent object ) throws TCException
    {
        // A null object throws NullPointerException before any server call.
        final String objectUid = object.getUid();
        return mapObject( objectUid );
    }

    /**
     * Performs user exit mapping for the input objects.
     *
     */
    public TCComponent[] mapObjects( final TCComponent[] objects ) throws TCException
    {
        // One uid per object, in the same order; a null array or element throws
        // NullPointerException.
        final int size = objects.length;
        final String[] uids = new String[size];
        for( int i = 0; i < size; i++ )
        {
            uids[i] = objects[i].getUid();
        }
        return mapObjects( uids );
    }

    private TCComponent mapObject( final String objectUid ) throws TCException
    {
        final StringHolder uidHolder = new StringHolder();
        final StringHolder errorStrHolder = new StringHolder();
        try
        {
            getStub().mapObject( objectUid, uidHolder, errorStrHolder );
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
        // Both the mapped uid and the error text go to getTCComponent.
        return getTCComponent( uidHolder, errorStrHolder );
    }

    private TCComponent[] mapObjects( final String[] uids ) throws TCException
    {
        final uidSeqValue_uHolder uidsHolder = new uidSeqValue_uHolder();
        final uidSeqValue_uHolder errorStrsHolder = new uidSeqValue_uHolder();
        try
        {
            getStub().mapObjects( uids, uidsHolder, errorStrsHolder );
        }
        catch( final Exception e )
        {
            throw handleException( e );
        }
        // Both result holders, uids and error texts, go to getTCComponents together.
        return getTCComponents( uidsHolder, errorStrsHolder );
    }

}
