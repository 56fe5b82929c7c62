/*
 * Client-side type object for audit definitions. Most methods turn component arguments into uids,
 * make one call on the audit definition stub, and turn the uids and class names the stub writes
 * into holder objects back into components. Stub failures are rethrown as the exception
 * TCComponent.handleException builds, except in getStorageType and getAuditProperties, which log
 * at debug level and return a fallback. getObjectTypeName and getEventTypeName do not call the
 * stub directly: they use the definition's own accessors, then get a readable name from the
 * result.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentAuditDefinitionType extends TCComponentType {
    /**
     * Shared by all instances; it receives the debug records written when getStorageType,
     * getAuditProperties or getDefinedObjectType fail.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAuditDefinitionType.class);

    /**
     * Narrows the inherited stub to the audit-definition interface, so the methods below can call
     * its operations without casting each time.
     */
    @Override
    protected com.teamcenter.soaictstubs.ICCTAuditDefinition getStub() {
        return (com.teamcenter.soaictstubs.ICCTAuditDefinition) super.getStub();
    }

    /**
     * A null type, event, media or component argument is sent to the stub as a null uid, and
     * properties and value go through unchanged. The stub fills uid and className for the new
     * definition. These are resolved into a component only after the try, so an error while
     * resolving them is not routed through handleException.
     */
    public TCComponentAuditDefinition create(TCComponentType type, TCComponentEvent event, String properties[], int value, TCComponentStorageMedia storageMedia, TCComponent tccomponent)
            throws TCException {
        TCComponentAuditDefinition auditDefinition = null;
        com.teamcenter.soaictstubs.StringHolder uid = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder className = new com.teamcenter.soaictstubs.StringHolder();
        try {
            String typeUid = type != null ? type.getUid() : null;
            String eventUid = event != null ? event.getUid() : null;
            String mediaUid = storageMedia != null ? storageMedia.getUid() : null;
            String componentUid = tccomponent != null ? tccomponent.getUid() : null;
            getStub().create(typeUid, eventUid, properties, value, mediaUid, componentUid, uid, className);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        auditDefinition = (TCComponentAuditDefinition) getTCComponent(uid, className);
        // Listeners are notified only after the component has been resolved, so the event carries
        // the resolved object.
        auditDefinition.fireComponentCreateEvent();
        return auditDefinition;
    }

    /**
     * Unlike the setter, this does not throw on failure. The exception is logged at debug level
     * and whatever the holder's value field holds is returned, so a caller cannot tell a failed
     * call from a real result. A null auditDefinition fails inside the try and is handled the same
     * way.
     */
    public int getStorageType(TCComponentAuditDefinition auditDefinition) {
        com.teamcenter.soaictstubs.IntHolder storageType = new com.teamcenter.soaictstubs.IntHolder();
        try {
            getStub().getStorageType(auditDefinition.getUid(), storageType);
        } catch (Exception exception) {
            m_tcLogger.debug(exception.getClass().getName(), exception);
        }
        return storageType.value;
    }

    public void setStorageType(TCComponentAuditDefinition auditDefinition, int storageType) throws TCException {
        try {
            getStub().setStorageType(auditDefinition.getUid(), storageType);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Either filter may be null and is sent as a null uid. The stub fills parallel sequences of
     * uids and class names, which componentVector pairs into components; the list is then copied
     * into a typed array of the same size.
     */
    public TCComponentAuditDefinition[] find(TCComponentType type, TCComponentEvent event) throws TCException {
        com.teamcenter.soaictstubs.uidSeqValue_uHolder uids = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        com.teamcenter.soaictstubs.uidSeqValue_uHolder classNames = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        try {
            String typeUid = type != null ? type.getUid() : null;
            String eventUid = event != null ? event.getUid() : null;
            getStub().find(typeUid, eventUid, uids, classNames);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        java.util.List list = componentVector(uids, classNames);
        return (TCComponentAuditDefinition[]) list.toArray(new TCComponentAuditDefinition[list.size()]);
    }

    /**
     * Unlike find, only uids come back, so the components are resolved through the session's type
     * service rather than from class names.
     */
    public TCComponent[] getAuditableTypes() throws TCException {
        com.teamcenter.soaictstubs.uidSeqValue_uHolder typeUids = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        try {
            getStub().getAuditableTypes(typeUids);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        return getSession().getTypeService().
                getTypeComponentsGivenUids(typeUids.value.seqValue());
    }

    public String[] getAuditableTypeNames() throws TCException {
        com.teamcenter.soaictstubs.stringSeqValue_uHolder typeNames = new com.teamcenter.soaictstubs.stringSeqValue_uHolder();
        try {
            getStub().getAuditableTypeNames(typeNames);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return typeNames.value.seqValue();
    }

    /**
     * Both arguments may be null; a null definition or handler is sent as a null uid.
     */
    public void setLogHandler(TCComponentAuditDefinition auditDefinition, TCComponent logHandler) throws TCException {
        try {
            String definitionUid = auditDefinition != null ? auditDefinition.getUid() : null;
            String handlerUid = logHandler != null ? logHandler.getUid() : null;
            getStub().setLogHandler(definitionUid, handlerUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public void setMaxDaysKept(TCComponentAuditDefinition auditDefinition, int maxDaysKept) throws TCException {
        try {
            getStub().setMaxDaysKept(auditDefinition.getUid(), maxDaysKept);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * A null storageMedia is sent as a null uid. A null auditDefinition fails inside the try and
     * is rethrown via handleException.
     */
    public void setArchiveMedia(TCComponentAuditDefinition auditDefinition, TCComponentStorageMedia storageMedia) throws TCException {
        try {
            String mediaUid = storageMedia == null ? null : storageMedia.getUid();
            getStub().setArchiveMedia(auditDefinition.getUid(), mediaUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Delegates to the stub's addAuditProperties, which makes it the counterpart of
     * removeAuditProperties below; the properties array is passed as given.
     */
    public void setAuditProperties(TCComponentAuditDefinition auditDefinition, String properties[]) throws TCException {
        try {
            getStub().addAuditProperties(auditDefinition.getUid(), properties);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public void removeAuditProperties(TCComponentAuditDefinition auditDefinition, String properties[]) throws TCException {
        try {
            getStub().removeAuditProperties(auditDefinition.getUid(), properties);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * The stub returns only a uid, so the single-argument getTCComponent resolves it. A failure is
     * logged at debug level before being rethrown.
     */
    public TCComponent getDefinedObjectType(TCComponentAuditDefinition auditDefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder typeUid = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getDefinedObjectType(auditDefinition.getUid(), typeUid);
        } catch (Exception exception) {
            m_tcLogger.debug("inside TCComponentAuditDefinitionType -- getDefinedObjectType()");
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(typeUid);
    }

    public TCComponent getEventType(TCComponentAuditDefinition auditDefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder eventTypeUid = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getEventType(auditDefinition.getUid(), eventTypeUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(eventTypeUid);
    }

    /**
     * Returns null instead of throwing when the stub call fails, so callers must check for null
     * before using the array.
     */
    public String[] getAuditProperties(TCComponentAuditDefinition auditDefinition) {
        try {
            com.teamcenter.soaictstubs.stringSeqValue_uHolder properties = new com.teamcenter.soaictstubs.stringSeqValue_uHolder();
            getStub().getAuditProperties(auditDefinition.getUid(), properties);
            return properties.value.seqValue();
        } catch (Exception exception) {
            m_tcLogger.debug(exception.getClass().getName(), exception);
            return null;
        }
    }

    public int getMaxDaysKept(TCComponentAuditDefinition auditDefinition) throws TCException {
        com.teamcenter.soaictstubs.IntHolder maxDaysKept = new com.teamcenter.soaictstubs.IntHolder();
        try {
            getStub().getMaxDaysKept(auditDefinition.getUid(), maxDaysKept);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        return maxDaysKept.value;
    }

    /**
     * The stub writes both a uid and a class name, and the result is cast to storage media, so a
     * component of another class would raise ClassCastException here.
     */
    public TCComponentStorageMedia getArchiveMedia(TCComponentAuditDefinition auditDefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder uid = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder className = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getArchiveMedia(auditDefinition.getUid(), uid, className);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentStorageMedia) getTCComponent(uid, className);
    }

    public TCComponent getLogHandler(TCComponentAuditDefinition auditDefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder uid = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder className = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getLogHandler(auditDefinition.getUid(), uid, className);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(uid, className);
    }

    /**
     * Gets the object type through the definition's own accessor rather than the stub, then maps
     * its uid to a name through the session's type service. Only the first step is wrapped by
     * handleException.
     */
    public String getObjectTypeName(TCComponentAuditDefinition auditDefinition) throws TCException {
        TCComponent objectType;
        try {
            objectType = auditDefinition.getDefinedObjectType();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getSession().getTypeService().
                getObjectTypeNameGivenTypeUid(objectType.getUid());
    }

    /**
     * The event type is cast to TCComponentEvent, and its id from askId serves as the name.
     */
    public String getEventTypeName(TCComponentAuditDefinition auditDefinition) throws TCException {
        TCComponentEvent eventType;
        try {
            eventType = (TCComponentEvent) auditDefinition.getEventType();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return eventType.askId();
    }
}
