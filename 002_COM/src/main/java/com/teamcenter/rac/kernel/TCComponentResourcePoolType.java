package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTResourcePool;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * This component type object represents a type of
 * {@link com.teamcenter.rac.kernel.TCComponentResourcePool}objects.
 * 
 * <P>
 * By returning a <A HREF="TCComponentResourcePoolType.html">
 * <CODE>TCComponentResourcePoolType </CODE></A> using a
 * {@link com.teamcenter.rac.kernel.TCSession#getTypeComponent(java.lang.String)}
 * , a user can create and obtain the Resource Pool.
 * 
 * 
 */
public class TCComponentResourcePoolType extends TCComponentType
{
    /**
     * Creates a Resource Pool with specified {@link TCComponentGroup group},
     * {@link TCComponentRole role} and child groups included/excluded values.
     * 
     * @param       group
     *              <A HREF="TCComponentGroup.html"><CODE>TCComponentGroup</CODE></A>
     *              to be added to the Resource Pool
     * @param       role
     *              <A HREF="TCComponentRole.html"><CODE>TCComponentRole</CODE></A>
     *              to be added to the Resource Pool
     * @param       includeSubGroups
     *              a boolean value specifying whether to include subgroups
     * @throws TCException if creation fails.
     * @return the newly created TCComponentResourcePool
     */
    public TCComponentResourcePool create(TCComponentGroup group, TCComponentRole role, boolean includeSubGroups) throws TCException
    {
		// The log line is built before the server call, so a failed create still leaves a trace. A
		// null group or role is logged as NULLUID and "NULL" rather than being dereferenced.
		StringBuilder sb = new StringBuilder();
		sb.append("Creating ").append(TCComponentResourcePool.class.getSimpleName());
		sb.append(" with Group ").append((group != null)? group.getUid() : TCComponent.NULLUID);
		sb.append(" [").append((group != null)? group.toString() : "NULL").append("]");
		sb.append(", Role ").append((role != null)? role.getUid() : TCComponent.NULLUID);
		sb.append(" [").append((role != null)? role.toString() : "NULL").append("]");
		sb.append(", includeSubGroups [").append(includeSubGroups).append("]");
		Debug.println("resourcepool", sb.toString());
        // Stays null, and is returned as null, unless the branch below resolves a pool from the
        // server's reply.
        TCComponentResourcePool poolCreated = null;

		// The stub call fills both holders. The uid and the class name are then used together to
		// build the client-side component.
		StringHolder poolUid = new StringHolder(); // Empty uid for output
		StringHolder poolClass = new StringHolder(); // Empty class name for output
		ICCTResourcePool rpclient = (ICCTResourcePool) this.getStub();
		
		try
    	{
			// A null group or role goes to the server as a null uid, not as the NULLUID used in
			// the log line above.
			rpclient.create(
					(group == null)? null : group.getUid(),
					(role == null)? null : role.getUid(),
					includeSubGroups,
					poolUid,
					poolClass);
        }
        catch (Exception e)
		{
			// Any failure from the stub, checked or unchecked, is rethrown through
			// handleException, so it reaches callers in the form that handleException produces.
			throw TCComponent.handleException(e);
		}
        
		if (poolUid.value != TCComponent.NULLUID)
		{
			// The cast assumes the server reported a resource pool class for the returned uid.
			poolCreated = (TCComponentResourcePool) this.getTCComponent(poolUid,
					poolClass);
			StringBuilder created = new StringBuilder();
			created.append("Created ").append(TCComponentResourcePool.class.getSimpleName());
			created.append(" ").append(poolCreated.getUid());
			created.append(" [").append(poolCreated.toString()).append("]");
			Debug.println("resourcepool", created.toString());
		}
        return poolCreated;
    }

    /**
     * Returns a Resource Pool with specified {@link TCComponentGroup group},
     * {@link TCComponentRole role} and child groups included/excluded values.
     * 
     * @param       group
     *              <A HREF="TCComponentGroup.html"><CODE>TCComponentGroup</CODE></A>
     *              of the Resource Pool
     * @param       role
     *              <A HREF="TCComponentRole.html"><CODE>TCComponentRole</CODE></A>
     *              of the Resource Pool
     * @param       includeSubGroups
     *              a boolean value specifying whether to include subgroups
     * @throws TCException if the get operation fails.
     * @return the TCComponentResourcePool whose entries match those specified.
     */
    public TCComponentResourcePool get(TCComponentGroup group, TCComponentRole role, boolean includeSubGroups) throws TCException
    {
		StringBuilder sb = new StringBuilder();
		sb.append("Getting ").append(TCComponentResourcePool.class.getSimpleName());
		sb.append(" with Group ").append((group != null)? group.getUid() : TCComponent.NULLUID);
		sb.append(" [").append((group != null)? group.toString() : "NULL").append("]");
		sb.append(", Role ").append((role != null)? role.getUid() : TCComponent.NULLUID);
		sb.append(" [").append((role != null)? role.toString() : "NULL").append("]");
		sb.append(", includeSubGroups [").append(includeSubGroups).append("]");
		Debug.println("resourcepool", sb.toString());
        // Stays null, and is returned as null, unless the branch below resolves a pool from the
        // server's reply.
        TCComponentResourcePool poolFound = null;

		StringHolder poolUid = new StringHolder(); // Empty uid for output
		StringHolder poolClass = new StringHolder(); // Empty class name for output
		ICCTResourcePool rpclient = (ICCTResourcePool) this.getStub();
		
		try
    	{
			// Uses the same argument mapping as create, with nulls sent as null uids, but calls
			// find on the stub.
			rpclient.find(
					(group == null)? null : group.getUid(),
					(role == null)? null : role.getUid(),
					includeSubGroups,
					poolUid,
					poolClass);
        }
        catch (Exception e)
		{
			// Any failure from the stub is rethrown through handleException, as in create.
			throw TCComponent.handleException(e);
		}
        
		if (poolUid.value != TCComponent.NULLUID)
		{
			poolFound = (TCComponentResourcePool) this.getTCComponent(poolUid,
					poolClass);
			StringBuilder found = new StringBuilder();
			found.append("Got ").append(TCComponentResourcePool.class.getSimpleName());
			found.append(" ").append(poolFound.getUid());
			found.append(" [").append(poolFound.toString()).append("]");
			Debug.println("resourcepool", found.toString());
		}
        return poolFound;
    }
}
