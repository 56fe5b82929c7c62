/*
 * Creates a TCComponentCAEConnItemRevision through the ICCTCAEConnItemRevision stub, firing a
 * change event on it before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEConnItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEConnItemRevisionType extends TCComponentItemRevisionType {
    public TCComponentCAEConnItemRevision create(String itemId, String revId, String name, String type, String desc) throws TCException {
        StringHolder uid = new StringHolder();
        // Receives the type name the stub returns, kept apart from the type argument that the stub
        // takes as input.
        StringHolder t = new StringHolder();
        ICCTCAEConnItemRevision stub = (ICCTCAEConnItemRevision) getStub();

        try {
            stub.create(itemId, revId, name, type, uid, t);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponentCAEConnItemRevision irev = (TCComponentCAEConnItemRevision) getTCComponent(uid, t);
        irev.fireComponentChangeEvent();
        return irev;
    }
}
