/*
 * Sends a geometry revision's UID, an item ID and an attribute array to the
 * ICCTCAEGeometryItemRevision stub in one call, rethrowing any failure through
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEGeometryItemRevision;

public class TCComponentCAEGeometryRevisionType extends TCComponentCAEItemRevisionType {
    public void setAttributes(String ItemId, String[] attributes, TCComponentCAEGeometryRevision rev) throws TCException {
        try {
            ICCTCAEGeometryItemRevision stub = (ICCTCAEGeometryItemRevision) getStub();
            String uid = rev.getUid();
            stub.setAttributes(uid, ItemId, attributes);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
}
