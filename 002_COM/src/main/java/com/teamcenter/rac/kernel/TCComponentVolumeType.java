package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVolume;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.List;

/**
 * The TCComponentVolumeType has the methods for creating and finding
 * volumes in the database.
 *
 */
public class TCComponentVolumeType extends com.teamcenter.rac.kernel.TCComponentType
{
    /**
     * Machine type codes are passed to the server unchanged as the machineType argument of create,
     * findByPath, modify and move.
     */
    public final static int MACHINE_TYPE_NT = 0;

    public final static int MACHINE_TYPE_VMS = 1;

    public final static int MACHINE_TYPE_UNIX = 2;

    /**
     * Messages from the last fmsAdminOperation call that returned normally. Both stay null until
     * one succeeds, and a failed call keeps the previous pair.
     */
    private String fmsAdminOpMessage1 = null;
    
    private String fmsAdminOpMessage2 = null;
    
/**
 * Create a new volume in the database. Exactly one of fmsNtHostName,
 * fmsNtDriveLetter and fmsVolumePath must be a non-empty value.
 *
 * @param volumeName the name of the volume being created
 * @param volumeNode the TcFileServiceConfiguration (FSC) that gives the
 *   machine on which the volume resides
 * @param fileStores the array of Volume root directories
 * @param machineType the type of operating system where the volume directory
 *  exists (e.g. TCComponentVolumeType.MACHINE_TYPE_UNIX)
 * @param fmsMasterFileDir the FMS master file directory
 * @param fmsNtHostName the host machine for Volume running NT
 * @param fmsNtDriveLetter the drive letter for a volume on machine FMSHostMachine running NT
 * @param fmsVolumePath the path to the Volume
 *
 * @return a newly created volume component
 * @exception TCException a Teamcenter error 
 */
    public TCComponentVolume create(String volumeName, String volumeNode,
            String[] fileStores, int machineType, String fmsMasterFileDir, String fmsNtHostName,
            String fmsNtDriveLetter, String fmsVolumePath) throws TCException
    {
        // The server returns the new volume's UID and type through these two holders, and
        // getTCComponent builds the component from them.
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        // Name and node are checked before the FMS fields, so a null here fails with its own
        // message rather than the generic FMS one.
        if (volumeName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeName"));
        }
        if (volumeNode == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeNode"));
        }
        // Exactly one of the three FMS location fields may be non-empty. A null counts as
        // non-empty here, because "".equals(null) is false. For example, host "", drive "" and
        // path "/vol1" give count 1 and pass.
        int count = 0;
        if (!"".equals(fmsNtHostName))
            ++count;
        if (!"".equals(fmsNtDriveLetter))
            ++count;
        if (!"".equals(fmsVolumePath))
            ++count;
        if (count != 1) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("invalidFMSEntries"));
        }
        ICCTVolume iface = (ICCTVolume)getStub();
        try {
            iface.create(volumeName, volumeNode, fileStores, machineType, fmsMasterFileDir,
                    fmsNtHostName, fmsNtDriveLetter, fmsVolumePath, holder, holder1);
        }
        catch (Exception e) {
            // Any stub failure, including a runtime one, goes through handleException, so callers
            // only ever see the exception it builds.
            throw TCComponent.handleException(e);
        }
        // The create event fires only after the server call succeeded and the component was
        // resolved, so listeners never see a volume that failed to create.
        TCComponentVolume tcc = (TCComponentVolume) getTCComponent(holder, holder1);
        tcc.fireComponentCreateEvent();
        return tcc;
    }

    /**
     * Find a volume by its identifier name.
     * @param volumeName the volume identifier name
     * @return com.teamcenter.rac.kernel.TCComponentVolume the requested volume or null
     * @exception TCException a Teamcenter error
     */
    public TCComponentVolume find(String volumeName) throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        ICCTVolume iface = (ICCTVolume)getStub();
        // The stub is fetched before the null check, but the check still runs before any server
        // call.
        if (volumeName == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeName"));
        }
        try
        {
            iface.find(volumeName, holder1, holder2);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentVolume) getTCComponent(holder1, holder2);
    }
    

    /**
     * Find a volume by a volume root directory.
     * @param filestoreRoot the volume root directory topic delimiter for a volume
     * @param machineType registry machine type parameter (e.g. TCComponentVolumeType.MACHINE_TYPE_NT)
     * @return com.teamcenter.rac.kernel.TCComponentVolume the requested volume or null
     * @exception TCException a Teamcenter error
     */
     public TCComponentVolume find(String filestoreRoot, int machineType) throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        ICCTVolume iface = (ICCTVolume)getStub();
        try
        {
            // filestoreRoot is sent to the server as given, with no local check.
            iface.findByPath(filestoreRoot, machineType, holder1, holder2);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return (TCComponentVolume) getTCComponent(holder1, holder2);
    }

    /**
     * Get the identifier names for all the volumes in the database.
     * @return String an array containing all the volume identifier names
     * @exception TCException a Teamcenter error
     */
    public String[] getVolumeNames() throws TCException
    {
        stringSeqValue_uHolder holder1 = null;
        try
        {
            ICCTVolume iface = (ICCTVolume)getStub();
            // The holder is created inside the try, so a failure in getStub is also converted by
            // handleException.
            holder1 = new stringSeqValue_uHolder();
            iface.getVolumeNames(holder1);
            return holder1.value.seqValue();
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Get all the file store topic delimiters used in the database.
     * @return String an array containing all the volume file stores
     * @exception TCException a Teamcenter error
     */
    public String[] getAllVolumeFileStores() throws TCException
    {
        stringSeqValue_uHolder holder1 = null;
        try
        {
            ICCTVolume iface = (ICCTVolume)getStub();
            holder1 = new stringSeqValue_uHolder();
            iface.getAllVolumeFileStores(holder1);
            return holder1.value.seqValue();
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Get all the volume identifier names associated with a file store topic delimiter
     * @param fileStore The file store topic delimiter
     * @return String an array containing Volume identifier names
     * @exception TCException a Teamcenter error
     */
    public String[] getAllVolumesForFileStore(String fileStore) throws TCException
    {
        stringSeqValue_uHolder holder1 = null;
        try
        {
            ICCTVolume iface = (ICCTVolume)getStub();
            holder1 = new stringSeqValue_uHolder();
            iface.getAllVolumesForFileStore(fileStore, holder1);
            return holder1.value.seqValue();
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

   /**
    * Get the volume usage for a Teamcenter User/Group
    * @param accessor  The User/Group UID
    * @param isUser  The flag to specify if accessor is User
    * @return String an array containing the volume usage
    * @exception TCException a Teamcenter error
    */
    public String[] getVolumeUsageByUserAndGroup(String accessor, boolean isUser) throws TCException
    {
        stringSeqValue_uHolder holder1 = null;
        try
        {
            // The stub takes the flag as a one-element boolean array rather than a plain boolean.
            boolean[] flag = {isUser}; 
            ICCTVolume iface = (ICCTVolume)getStub();
            holder1 = new stringSeqValue_uHolder();
            iface.getVolumeUsageByUserAndGroup(accessor, flag, holder1);
            return holder1.value.seqValue();
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
    
    /**
     * Get volume info for the input file stores
     * @param filestores file store array
     * @return String an array containing the volume info
     * @exception TCException a Teamcenter error
     */
     public String[] getVolumeInfoForFileStores(String[] filestores) throws TCException
    {
        stringSeqValue_uHolder holder1 = null;
        try
        {
            ICCTVolume iface = (ICCTVolume)getStub();
            holder1 = new stringSeqValue_uHolder();
            // The array length is sent alongside the array. A null filestores throws inside the
            // try and is converted by handleException.
            iface.getVolumeInfoForFileStores(filestores, filestores.length, holder1);
            return holder1.value.seqValue();
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Update the basic attributes for a volume
     * @param volume the volume to change
     * @param volumeName the new volume identifier name
     * @param volumeNode the FSC path where volume is mounted
     * @param fileStores The list of file store topic delimiters that belong to this volume
     * @param machineType registry machine type parameter (e.g. TCComponentVolumeType.MACHINE_TYPE_NT)
     * @exception TCException a Teamcenter error
     */
    void modify(TCComponentVolume volume, String volumeName, String volumeNode,
                String fileStores[], int machineType) throws TCException
    {
        // Package-private, so only classes in this package can call it.
        ICCTVolume iface = (ICCTVolume)getStub();
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        try {
            iface.modify(volume.getUid(), volumeName, volumeNode, fileStores, machineType);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // The cache is cleared before the change event, so listeners that re-read properties get
        // the updated server values rather than cached ones.
        volume.clearCache();
        volume.fireComponentChangeEvent();
    }

    /**
     * Move a volume
     * @param volume the volume to change
     * @param volumeNode the FSC path where volume is mounted
     * @param fileStores The list of file store topic delimiters that belong to this volume
     * @param machineType registry machine type parameter (e.g. TCComponentVolumeType.MACHINE_TYPE_NT)
     * @exception TCException a Teamcenter error
     */
    void move(TCComponentVolume volume, String volumeNode, String fileStores[], int machineType) 
    throws TCException
    {
        ICCTVolume iface = (ICCTVolume)getStub();
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        try {
            iface.move(volume.getUid(), volumeNode, fileStores, machineType);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // Same order as in modify: clear the cache, then notify.
        volume.clearCache();
        volume.fireComponentChangeEvent();
    }

    /**
     * Find all the volumes that are accessible from a User or Group
     * @param user the users object
     * @param group the user's group
     * @return TCComponentVolume an array containing Volume Objects
     * @exception TCException a Teamcenter error
     */
     public TCComponentVolume[] getAccessibleVolumes(TCComponent user, TCComponent group) throws TCException
    {
        ICCTVolume iface = (ICCTVolume)getStub();
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        if (user == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullAccessorParameter"));
        }
        try {
            iface.getAccessibleVolumes(user.getUid(), group.getUid(), holder1, holder2);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // componentVector builds the components from the two UID sequences. The typed array is
        // sized to the list, so toArray fills it in place.
        List volumes = componentVector(holder1, holder2);
        return ((TCComponentVolume [])(volumes.toArray(new TCComponentVolume [volumes.size()])));
    }

    /**
     * Grant file management system (FMS) access privileges for a Volume to a User or Group
     * @param volume the volume to change
     * @param accessor User or Group object to add
     * @exception TCException a Teamcenter error
     */
    void grantAccess(TCComponentVolume volume, TCComponent accessor) throws TCException
    {

        // Granting and revoking access fire no event and leave the volume's cache untouched,
        // unlike modify and move.
        ICCTVolume iface = (ICCTVolume)getStub();
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        try {
            iface.grantAccess(volume.getUid(), accessor.getUid());
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Revoke file management system (FMS) access privileges for a Volume to a User or Group
     * @param volume the volume to change
     * @param accessor User or Group object to remove
     * @exception TCException a Teamcenter error
     */
    void revokeAccess(TCComponentVolume volume, TCComponent accessor) throws TCException
    {
        ICCTVolume iface = (ICCTVolume)getStub();
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        try {
            iface.revokeAccess(volume.getUid(), accessor.getUid());
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Find out which accessors are associated with this volume
     * @param volume the volume to query
     * @return com.teamcenter.rac.kernel.TCComponent
     * @exception TCException a Teamcenter error
     */
    TCComponent[] getAccessors(TCComponentVolume volume) throws TCException
    {
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        ICCTVolume iface = (ICCTVolume)getStub();
        try {
            iface.getAccessors(volume.getUid(), holder1, holder2);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        return getTCComponents(holder1, holder2);
    }

    /**
     * Get the statistics of a Volume
     * @param volume the volume to query
     * @return VolumeStatistic the volume statistics
     * @exception TCException a Teamcenter error
     */
    VolumeStatistic getStatistics(TCComponentVolume volume) throws TCException
    {
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        StringHolder holder3 = new StringHolder();
        StringHolder holder4 = new StringHolder();
        ICCTVolume iface = (ICCTVolume)getStub();
        try {
            iface.getStatistics(volume.getUid(), holder1, holder2, holder3, holder4);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // The four holder values are passed by position, so their order must match both the stub's
        // output order and the VolumeStatistic constructor.
        return new VolumeStatistic(holder1.value, holder2.value, holder3.value, holder4.value);
    }

   /**
    * Get the FscInfo object using the given Volume object.
    * @param volume the volume to use
    * @return FscInfo the FSC information of the volume
    * @exception TCException a Teamcenter error
    */
    FscInfo getFscInfo(TCComponentVolume volume) throws TCException
    {
        if (volume == null) {
            throw new IllegalArgumentException(getSession().getRegistry().getString("nullVolumeParameter"));
        }
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        StringHolder holder3 = new StringHolder();
        ICCTVolume iface = (ICCTVolume)getStub();
        try {
            iface.getFscInfo(volume.getUid(), holder1, holder2, holder3);
        }
        catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        // The three holder values are passed by position and must match the FscInfo constructor's
        // order.
        return new FscInfo(holder1.value, holder2.value, holder3.value);
    }

    /**
     * Performs an FMS administration operation and keeps the returned messages.
     * @param operation  The operation (utility) to be performed
     * @exception TCException a Teamcenter error
     */
    public void fmsAdminOperation(int operation) throws TCException
    {
       StringHolder holder1 = new StringHolder();
       StringHolder holder2 = new StringHolder();
       // The stub comes from the session's "ImanVolume" type component, not from this instance,
       // but the messages are stored on this instance.
       TCComponentVolumeType typeClass = (TCComponentVolumeType)getSession().getTypeComponent("ImanVolume");
       ICCTVolume iface = (ICCTVolume)typeClass.getStub();
       try {
            iface.fmsAdminOperation(operation, holder1, holder2);
            // The messages are stored only after the stub returns normally; on failure the
            // previous messages remain.
            fmsAdminOpMessage1 = holder1.value;
            fmsAdminOpMessage2 = holder2.value;
       }
       catch (Exception e) {
            throw TCComponent.handleException(e);
       }

   }

   /**
    * get the string message of last fms admin operation
    * @return String last fms admin operation string message
    */
   public String getFmsAdminOpMessage1()
   {
       // Null until fmsAdminOperation has succeeded once on this instance.
       return fmsAdminOpMessage1;
   }
   
   /**
    * get second part the string message of last fms admin operation
    * @return String second part of last fms admin operation string message
    */
   public String getFmsAdminOpMessage2()
   {
       return fmsAdminOpMessage2;
   }
}
