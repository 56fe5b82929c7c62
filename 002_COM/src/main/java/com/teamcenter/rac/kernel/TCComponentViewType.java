/*
 * Represents one view type on the client. Each method looks up its type component, casts it to
 * TCComponentViewTypeType and delegates there, so renaming, removal and occurrence-type queries
 * all run through that class's server stub and events.
 */
package com.teamcenter.rac.kernel;

public class TCComponentViewType extends TCComponent {
   public void setName(String name) throws TCException {
      TCComponentViewTypeType type = (TCComponentViewTypeType)this.getTypeComponent();
      type.setName(this, name);
   }

   public void remove() throws TCException {
      TCComponentViewTypeType type = (TCComponentViewTypeType)this.getTypeComponent();
      type.remove(this);
   }

   public TCComponent[] getValidOccurrenceTypes() throws TCException {
      TCComponentViewTypeType type = (TCComponentViewTypeType)this.getTypeComponent();
      return type.getValidOccurrenceTypes(this);
   }

   public TCComponent getDefaultOccurrenceType() throws TCException {
      TCComponentViewTypeType type = (TCComponentViewTypeType)this.getTypeComponent();
      return type.getDefaultOccurrenceType(this);
   }
}
