/*
 * Every method gets this type's server stub as an ICCTChangeType, passes change types, form types
 * and id formats to it as UID strings, and turns any exception the stub call throws into a
 * TCException through TCComponent.handleException. create is the only method that returns an
 * object: the stub fills two StringHolder outputs, which are resolved into a client component, and
 * a create event is fired for it. TCComponentChangeType hands its own setters, adders and removers
 * to the other methods, passing itself as the target.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTChangeType;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Type component for change types. Creates change types and maintains their
 * form types, processes and name through the server stub.
 *
 */
public class TCComponentChangeTypeType extends TCComponentType {
    /**
     * Create a new change type with the given name.
     * 
     * @param name
     *            change Type name
     * @param idFormat
     *            Id fromat
     * @param revIdFormat
     *            revision id format
     * 
     * @return TCComponentChangeType
     */
    public TCComponentChangeType create(final String name, final TCComponentTcId idFormat, final TCComponentTcId revIdFormat)
            throws TCException {
        // The cast runs outside the try block, so a stub of another kind fails with a
        // ClassCastException rather than a TCException.
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        // The stub writes the new object's UID and client class into these holders, and
        // getTCComponent resolves them below.
        final StringHolder uid = new StringHolder();
        final StringHolder clientClass = new StringHolder();

        try {
            // idFormat and revIdFormat must not be null; their getUid calls run inside the try, so
            // a null becomes a NullPointerException passed through handleException.
            changeType.create(name, idFormat.getUid(), revIdFormat.getUid(), uid, clientClass);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }

        // The cast assumes the returned client class maps to TCComponentChangeType.
        final TCComponentChangeType changeTypeComp = (TCComponentChangeType) getTCComponent(uid, clientClass);
        // The event is fired only after a successful create, so listeners never see a failed
        // attempt.
        changeTypeComp.fireComponentCreateEvent();
        return changeTypeComp;
    }

    /**
     * Set the form type objects in the "form_types" property which specifies
     * the types of forms to be created by default.
     * 
     * 
     */
    public void setFormTypes(final TCComponentChangeType tcChangeType, final TCComponentFormType[] types) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        // componentToUids runs before the try block, so anything it throws is not wrapped by
        // handleException.
        final String[] uids = componentToUids(types);

        try {
            changeType.setFormTypes(tcChangeType.getUid(), uids);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Process names go to the stub as given, with no UID conversion.
     */
    public void setProcesses(final TCComponentChangeType tcChangeType, final String[] names) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        try {
            changeType.setProcesses(tcChangeType.getUid(), names);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void setName(final TCComponentChangeType tcChangeType, final String name) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        try {
            changeType.setName(tcChangeType.getUid(), name);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void addFormType(final TCComponentChangeType tcChangeType, final TCComponentFormType formType) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        try {
            changeType.addFormType(tcChangeType.getUid(), formType.getUid());
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void addProcess(final TCComponentChangeType tcChangeType, final String name) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        try {
            changeType.addProcess(tcChangeType.getUid(), name);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void removeFormTypes(final TCComponentChangeType tcChangeType, final TCComponentFormType[] types) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        // The same UID conversion as in setFormTypes, and also outside the try block.
        final String[] uids = componentToUids(types);

        try {
            changeType.removeFormTypes(tcChangeType.getUid(), uids);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public void removeProcesses(final TCComponentChangeType tcChangeType, final String[] names) throws TCException {
        final ICCTChangeType changeType = (ICCTChangeType) getStub();
        try {
            changeType.removeProcesses(tcChangeType.getUid(), names);
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
    }
}
