/*
 * Performs view-type operations against an ICCTViewType server stub and keeps client listeners in
 * step. Create resolves the new component and fires a create event, remove fires a delete event,
 * and setName fires a name property change, each only after the stub call returns without error.
 * The two occurrence-type queries turn returned UIDs into components through the component
 * manager.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTViewType;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentViewTypeType extends TCComponentType {
   public TCComponentViewType create(String name) throws TCException {
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      ICCTViewType stub = (ICCTViewType)this.getStub();

      try {
         stub.create(name, uidHolder, typeHolder);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }

      // The cast assumes the returned type maps to TCComponentViewType; listeners are told only
      // once the component has been resolved.
      TCComponentViewType viewType = (TCComponentViewType)this.getComponentManager().getTCComponentGivenUid(uidHolder.value, typeHolder.value);
      viewType.fireComponentCreateEvent();
      return viewType;
   }

   public void remove(TCComponentViewType viewType) throws TCException {
      ICCTViewType stub = (ICCTViewType)this.getStub();

      try {
         stub.remove(viewType.getUid());
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }

      // Reached only when the stub call succeeded, so listeners never see a delete for a view type
      // the server kept.
      this.getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(viewType));
   }

   public void setName(TCComponentViewType viewType, String name) throws TCException {
      ICCTViewType stub = (ICCTViewType)this.getStub();

      try {
         stub.setName(viewType.getUid(), name);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }

      // Fired only after the server accepted the new name, so listeners reading the name see the
      // updated value.
      viewType.firePropertyChangeEvent("name");
   }

   public TCComponent[] getValidOccurrenceTypes(TCComponentViewType viewType) throws TCException {
      ICCTViewType stub = (ICCTViewType)this.getStub();
      Object unused = null;
      uidSeq_tHolder uidsHolder = new uidSeq_tHolder();
      StringHolder typeHolder = new StringHolder();

      try {
         stub.getValidOccurrenceTypes(viewType.getUid(), uidsHolder, typeHolder);
         // All returned UIDs share the single type string from typeHolder, so each one is resolved
         // with that same type.
         int length = uidsHolder.value.length;
         String type = typeHolder.value;
         TCComponent[] components = new TCComponent[length];

         for(int i = 0; i < length; ++i) {
            components[i] = this.getComponentManager().getTCComponentGivenUid(uidsHolder.value[i], type);
         }

         return components;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   public TCComponent getDefaultOccurrenceType(TCComponentViewType viewType) throws TCException {
      ICCTViewType stub = (ICCTViewType)this.getStub();
      Object unused = null;
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();

      try {
         stub.getDefaultOccurrenceType(viewType.getUid(), uidHolder, typeHolder);
         String uid = uidHolder.value;
         TCComponent component;
         // A UID equal to NULLUID, or an empty one, means there is no default, and null is
         // returned instead of a component.
         if (!NULLUID.equals(uid) && uid.length() > 0) {
            component = this.getTCComponent(uidHolder, typeHolder);
         } else {
            component = null;
         }

         return component;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }
}
