package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTComponentRelation;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Class for modelling a subtype of TcRelationType. This class' methods relate to
 * changes in the relation data model.
 */
public class TCComponentComponentRelationType extends TCComponentTcRelationType {
    /**
     * Creates a component relation type with the given name.
     * 
     * 
     * @param name
     *            new relation's name
     * @return TCComponentComponentRelationType
     */
    @Override
    public TCComponentComponentRelationType createType(final String name) throws TCException {
        final StringHolder uid = new StringHolder();
        final StringHolder clientClass = new StringHolder();
        final ICCTComponentRelation relation = (ICCTComponentRelation) getStub();

        try {
            // The server fills uid and clientClass with the new type, and the client component is
            // built from them.
            relation.createType(name, uid, clientClass);

        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }

        final TCComponentComponentRelationType typeComp = (TCComponentComponentRelationType) getTCComponent(uid,
                clientClass);
        // The create event goes out after the component is resolved, so listeners get the new
        // type.
        typeComp.fireComponentCreateEvent();
        return typeComp;
    }

    /**
     * Removes a non-primary type.
     * 
     * 
     * <DL>
     * <DT><b>Exceptions: </b></DT>
     * <DD>TCException - General Teamcenter exception
     * </DL>
     * 
     * @param secondaryType
     *            secondary type to be removed.
     */
    public void removeType(final TCComponentComponentRelationType secondaryType) throws TCException {
        final ICCTComponentRelation relation = (ICCTComponentRelation) getStub();
        try {
            relation.removeType(secondaryType.getUid());
        } catch (final Exception e) {
            throw TCComponent.handleException(e);
        }
        // The delete event is fired only when the server removal succeeded, because a failure
        // throws before this line.
        getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(secondaryType));
    }
}
