package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

/**
 * Type-level wrapper for audit definitions. Each operation turns components into UIDs, calls the
 * stub and rethrows failures as TCException through handleException.
 */
public class TCComponentAuditDefinitionType extends TCComponentType {
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAuditDefinitionType.class);

    @Override
    protected com.teamcenter.soaictstubs.ICCTAuditDefinition getStub() {
        // Narrowing cast: the inherited stub must implement ICCTAuditDefinition, or a
        // ClassCastException is thrown here.
        return (com.teamcenter.soaictstubs.ICCTAuditDefinition) super.getStub();
    }

    /**
     * Null arguments are sent as null UIDs. The server returns the new definition as a UID and
     * class-name pair in the two holders.
     */
    public TCComponentAuditDefinition create(TCComponentType tccomponenttype, TCComponentEvent tccomponentevent, String properties[], int value, TCComponentStorageMedia tccomponentstoragemedia, TCComponent tccomponent)
            throws TCException {
        TCComponentAuditDefinition tccomponentauditdefinition = null;
        com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder stringholder1 = new com.teamcenter.soaictstubs.StringHolder();
        try {
            String typeUid = tccomponenttype != null ? tccomponenttype.getUid() : null;
            String eventUid = tccomponentevent != null ? tccomponentevent.getUid() : null;
            String mediaUid = tccomponentstoragemedia != null ? tccomponentstoragemedia.getUid() : null;
            String componentUid = tccomponent != null ? tccomponent.getUid() : null;
            getStub().create(typeUid, eventUid, properties, value, mediaUid, componentUid, stringholder, stringholder1);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        // This line is reached only if the stub call succeeded, so the create event is never fired
        // for a failed creation.
        tccomponentauditdefinition = (TCComponentAuditDefinition) getTCComponent(stringholder, stringholder1);
        tccomponentauditdefinition.fireComponentCreateEvent();
        return tccomponentauditdefinition;
    }

    /**
     * Unlike the setter, failures are not rethrown. They are logged at debug level and the method
     * returns whatever the holder's value field holds, so callers cannot tell a failure from a
     * real value.
     */
    public int getStorageType(TCComponentAuditDefinition tccomponentauditdefinition) {
        com.teamcenter.soaictstubs.IntHolder intholder = new com.teamcenter.soaictstubs.IntHolder();
        try {
            getStub().getStorageType(tccomponentauditdefinition.getUid(), intholder);
        } catch (Exception exception) {
            m_tcLogger.debug(exception.getClass().getName(), exception);
        }
        return intholder.value;
    }

    public void setStorageType(TCComponentAuditDefinition tccomponentauditdefinition, int storageType) throws TCException {
        try {
            getStub().setStorageType(tccomponentauditdefinition.getUid(), storageType);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * A null type or event is passed to the server as a null UID. The result is built from two
     * parallel sequences of UIDs and class names.
     */
    public TCComponentAuditDefinition[] find(TCComponentType tccomponenttype, TCComponentEvent tccomponentevent) throws TCException {
        com.teamcenter.soaictstubs.uidSeqValue_uHolder uidseqvalue_uholder = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        com.teamcenter.soaictstubs.uidSeqValue_uHolder uidseqvalue_uholder1 = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        try {
            String typeUid = tccomponenttype != null ? tccomponenttype.getUid() : null;
            String eventUid = tccomponentevent != null ? tccomponentevent.getUid() : null;
            getStub().find(typeUid, eventUid, uidseqvalue_uholder, uidseqvalue_uholder1);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        java.util.List list = componentVector(uidseqvalue_uholder, uidseqvalue_uholder1);
        // The array is sized to the list, so toArray fills it and returns it typed.
        return (TCComponentAuditDefinition[]) list.toArray(new TCComponentAuditDefinition[list.size()]);
    }

    public TCComponent[] getAuditableTypes() throws TCException {
        com.teamcenter.soaictstubs.uidSeqValue_uHolder uidseqvalue_uholder = new com.teamcenter.soaictstubs.uidSeqValue_uHolder();
        try {
            getStub().getAuditableTypes(uidseqvalue_uholder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        // The server returns only UIDs; the session's type service resolves them to type
        // components.
        return getSession().getTypeService().
                getTypeComponentsGivenUids(uidseqvalue_uholder.value.seqValue());
    }

    public String[] getAuditableTypeNames() throws TCException {
        com.teamcenter.soaictstubs.stringSeqValue_uHolder stringseqvalue_uholder = new com.teamcenter.soaictstubs.stringSeqValue_uHolder();
        try {
            getStub().getAuditableTypeNames(stringseqvalue_uholder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return stringseqvalue_uholder.value.seqValue();
    }

    public void setLogHandler(TCComponentAuditDefinition tccomponentauditdefinition, TCComponent tccomponent) throws TCException {
        try {
            // Either argument may be null and is then sent as a null UID.
            String definitionUid = tccomponentauditdefinition != null ? tccomponentauditdefinition.getUid() : null;
            String handlerUid = tccomponent != null ? tccomponent.getUid() : null;
            getStub().setLogHandler(definitionUid, handlerUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public void setMaxDaysKept(TCComponentAuditDefinition tccomponentauditdefinition, int maxDaysKept) throws TCException {
        try {
            getStub().setMaxDaysKept(tccomponentauditdefinition.getUid(), maxDaysKept);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public void setArchiveMedia(TCComponentAuditDefinition tccomponentauditdefinition, TCComponentStorageMedia tccomponentstoragemedia) throws TCException {
        try {
            // Only the media may be null; the definition's UID is read directly.
            String mediaUid = tccomponentstoragemedia == null ? null : tccomponentstoragemedia.getUid();
            getStub().setArchiveMedia(tccomponentauditdefinition.getUid(), mediaUid);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Passes the properties to the stub's add operation. Removal goes through
     * removeAuditProperties.
     */
    public void setAuditProperties(TCComponentAuditDefinition tccomponentauditdefinition, String properties[]) throws TCException {
        try {
            getStub().addAuditProperties(tccomponentauditdefinition.getUid(), properties);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public void removeAuditProperties(TCComponentAuditDefinition tccomponentauditdefinition, String properties[]) throws TCException {
        try {
            getStub().removeAuditProperties(tccomponentauditdefinition.getUid(), properties);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponent getDefinedObjectType(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getDefinedObjectType(tccomponentauditdefinition.getUid(), stringholder);
        } catch (Exception exception) {
            // The debug line is written before the exception is converted and rethrown.
            m_tcLogger.debug("inside TCComponentAuditDefinitionType -- getDefinedObjectType()");
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(stringholder);
    }

    public TCComponent getEventType(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getEventType(tccomponentauditdefinition.getUid(), stringholder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(stringholder);
    }

    /**
     * Returns null on any failure, including a null definition, and logs it at debug level.
     * Callers must check for null.
     */
    public String[] getAuditProperties(TCComponentAuditDefinition tccomponentauditdefinition) {
        try {
            com.teamcenter.soaictstubs.stringSeqValue_uHolder stringseqvalue_uholder = new com.teamcenter.soaictstubs.stringSeqValue_uHolder();
            getStub().getAuditProperties(tccomponentauditdefinition.getUid(), stringseqvalue_uholder);
            return stringseqvalue_uholder.value.seqValue();
        } catch (Exception exception) {
            m_tcLogger.debug(exception.getClass().getName(), exception);
            return null;
        }
    }

    public int getMaxDaysKept(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        com.teamcenter.soaictstubs.IntHolder intholder = new com.teamcenter.soaictstubs.IntHolder();
        try {
            getStub().getMaxDaysKept(tccomponentauditdefinition.getUid(), intholder);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);

        }
        return intholder.value;
    }

    public TCComponentStorageMedia getArchiveMedia(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder stringholder1 = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getArchiveMedia(tccomponentauditdefinition.getUid(), stringholder, stringholder1);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentStorageMedia) getTCComponent(stringholder, stringholder1);
    }

    public TCComponent getLogHandler(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
        com.teamcenter.soaictstubs.StringHolder stringholder1 = new com.teamcenter.soaictstubs.StringHolder();
        try {
            getStub().getLogHandler(tccomponentauditdefinition.getUid(), stringholder, stringholder1);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(stringholder, stringholder1);
    }

    public String getObjectTypeName(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        TCComponent tccomponent;
        try {
            // Goes through the definition's own getDefinedObjectType, then looks the name up by
            // type UID in the type service.
            tccomponent = tccomponentauditdefinition.getDefinedObjectType();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return getSession().getTypeService().
                getObjectTypeNameGivenTypeUid(tccomponent.getUid());
    }

    public String getEventTypeName(TCComponentAuditDefinition tccomponentauditdefinition) throws TCException {
        TCComponentEvent tccomponentevent;
        try {
            // The cast assumes the event type is a TCComponentEvent. The name returned is the
            // event's askId.
            tccomponentevent = (TCComponentEvent) tccomponentauditdefinition.getEventType();
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return tccomponentevent.askId();
    }
}
