/*
 * Represents a storage volume on the client. Each method fetches its type component, casts it to
 * TCComponentVolumeType and delegates with this volume as the first argument, so modifying,
 * moving, granting and revoking access, listing accessors, reading statistics and reading FSC info
 * all go through that class.
 */
package com.teamcenter.rac.kernel;

public class TCComponentVolume extends TCComponent {
   /**
    * Name, path, hosts and flags are forwarded unchanged; move below takes the same values without
    * the name.
    */
   public void modify(String name, String path, String[] hosts, int flags) throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      type.modify(this, name, path, hosts, flags);
   }

   public void move(String path, String[] hosts, int flags) throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      type.move(this, path, hosts, flags);
   }

   public void grantAccess(TCComponent accessor) throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      type.grantAccess(this, accessor);
   }

   public void revokeAccess(TCComponent accessor) throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      type.revokeAccess(this, accessor);
   }

   public TCComponent[] getAccessors() throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      return type.getAccessors(this);
   }

   public VolumeStatistic getStatistics() throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      return type.getStatistics(this);
   }

   public FscInfo getFscInfo() throws TCException {
      TCComponentVolumeType type = (TCComponentVolumeType)this.getTypeComponent();
      return type.getFscInfo(this);
   }
}
