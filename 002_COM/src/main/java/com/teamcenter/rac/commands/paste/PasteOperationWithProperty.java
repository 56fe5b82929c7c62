/*
 * Creates one relation from a parent to each child in a single cached service call. When the
 * parent is a BOM-line paste target, the relations hang off the parent's underlying component.
 * After the call it pairs each child with its created relation, skipping children whose client id
 * shows up in a partial error. It then checks each relation for a modifiable property, backed by a
 * non-null-valid attribute, whose null verdict is true. If any relation has one, a
 * PasteOperationThread is started on all new relations and executeByChunk blocks until that thread
 * ends. getCreatedRelations returns the relations only after executeByChunk has returned normally.
 */
package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.core.DataManagementService;
import com.teamcenter.services.internal.rac.core._2008_06.DataManagement;

import java.util.List;

/**
 * Pastes children under a parent by creating relations, then runs a
 * PasteOperationThread when a created relation has required properties
 * without a value.
 */
public class PasteOperationWithProperty {
    private InterfaceAIFComponent[] childrenComps = null;
    private TCComponent parentComp = null;
    private String contextString = null;
    /**
     * Attributes of the class of the relation being checked; each successful child overwrites this
     * list.
     */
    List<TCAttribute> attrs = null;

    /**
     *
     * @param parentComp -
     *            The parent, to which the children will be pasted.
     * @param childrenComps -
     *            The children that will be pasted under the parent.
     * @param contextString -
     *            The name of the relation that will hold the parent-child
     *            relation.
     */
    public PasteOperationWithProperty(TCComponent parentComp, InterfaceAIFComponent[] childrenComps,
            String contextString) {
        this.parentComp = parentComp;
        this.childrenComps = childrenComps;
        this.contextString = contextString;
    }

    /**
     * Null until an executeByChunk call gets past the service call without throwing; a later call
     * replaces it.
     */
    private TCComponent[] newRelComps = null;

    /**
     * Creates the relations between parentComp and the childrenComps.
     *
     * @return the service response, null if parent or children are missing
     */
    public DataManagement.CreateRelationsResponse executeByChunk() throws TCException {
        // Either input missing means no service call, and newRelComps keeps its previous value.
        if (parentComp == null || childrenComps == null) {
            return null;
        }

        AbstractAIFSession session = parentComp.getSession();

        Registry registry = Registry.getRegistry(this);

        // Reset to true for each child and cleared when that child's client id is found among the
        // partial errors.
        boolean finished = false;
        String actionString = "";

        // Counts the failed children seen so far, which turns a child position into a position in
        // the output array.
        int index = 0;
        boolean hasReferenceProp = false;
        // set when the relations were created on the BOM line's underlying component
        boolean updateRefProps = false;
        boolean isBomLinePaste = false;
        DataManagement.CreateRelationsResponse resp;
        TCComponent[] newComponents;
        try {
            String coString = "";

            // Joins the children for the status text, e.g. children A and B give "A, B".
            for (int i = 0; i < childrenComps.length; i++) {
                coString = coString + ((i == 0) ? "" : ", ") + childrenComps[i];
            }
            actionString = registry.getString("pasting");
            String intoString = registry.getString("into");
            session.setStatus(actionString + " " + coString + " " + intoString + " " + parentComp.toString());

            DataManagementService localDataManagementService = DataManagementService.getService(parentComp.getSession());

            DataManagement.Relationship[] rel = new DataManagement.Relationship[childrenComps.length];
            isBomLinePaste = PasteContextStatus.isBomLinePaste(parentComp);
            for (int i = 0; i < childrenComps.length; i++) {
                rel[i] = new DataManagement.Relationship();
                // The client id is the child's array position as a string; the partial-error loop
                // parses it back to tell which children failed.
                rel[i].clientId = new Integer(i).toString();
                rel[i].secondaryObject = (TCComponent) childrenComps[i];
                rel[i].relationType = contextString;
                // Every relation shares the same primary; updateRefProps makes the child count
                // change fire on the underlying component once all relations exist.
                if (isBomLinePaste) {
                    rel[i].primaryObject = parentComp.getUnderlyingComponent();
                    updateRefProps = true;
                } else {
                    rel[i].primaryObject = parentComp;
                }
            }

            resp = localDataManagementService.createCachedRelations(rel);

            DataManagement.CreateRelationsOutput[] relOut = resp.output;
            @SuppressWarnings("deprecation")
            int errors = resp.serviceData.sizeOfPartialErrors();
            index = 0;
            int outputCount = relOut.length;
            // Sized to the successful relations only, e.g. 5 children with 2 partial errors give 3
            // slots.
            newComponents = new TCComponent[childrenComps.length - errors];
            TCComponent[] relComps = new TCComponent[childrenComps.length];
            // With no output, no relation is checked, and newComponents is stored with empty
            // slots.
            if (outputCount > 0) {
                for (int i = 0; i < childrenComps.length; i++) {
                    finished = true;
                    // skip children whose relation creation reported a partial error
                    for (int j = 0; j < errors; j++) {
                        if (Integer.parseInt(resp.serviceData.getPartialError(j).getClientId()) == i) {
                            finished = false;
                            index++;
                            break;
                        }
                    }

                    if (!finished) {
                        continue;
                    }

                    // The output holds successful relations in child order, so child i maps to
                    // relOut[i - index]; e.g. if child 1 of 0..3 failed, child 2 reads relOut[1].
                    relComps[i] = relOut[i - index].relation;

                    int j = 0;
                    TCProperty[] props = null;
                    int propSize = 0;
                    try {
                        props = relComps[i].getAllTCProperties();
                        propSize = props.length;
                    } catch (TCException e1) {
                        throw e1;
                    }
                    try {
                        attrs = relComps[i].getTCClass().getAllTCAttributes();
                    } catch (TCException e1) {
                        throw e1;
                    }
                    // look for a modifiable attribute that may not be null but has no value
                    for (j = 0; j < propSize; j++) {
                        int attrIndex = -1;
                        // Finds the attribute named like the property; attrIndex stays -1 when the
                        // class has none, and that property is then ignored.
                        for (int k = 0, l = attrs.size(); k < l; k++) {
                            TCAttribute attr = attrs.get(k);
                            if (props[j].getPropertyName().equals(attr.getAttributeName())) {
                                attrIndex = k;
                                break;
                            }
                        }
                        if (attrIndex > -1 && !attrs.get(attrIndex).isNullValid() && props[j].isModifiable()
                                && props[j].getNullVerdict()) {
                            // One such property settles it for this relation, but the outer loop
                            // still fills newComponents for the remaining children.
                            hasReferenceProp = true;
                            break;
                        }
                    }

                    newComponents[i - index] = relComps[i];
                }
            }
            if (hasReferenceProp) {
                // The thread receives every new relation, not only the ones that had an empty
                // required property.
                PasteOperationThread thread = new PasteOperationThread(newComponents, null);

                thread.start();
                // Blocks the calling thread, waking every 3 seconds to test whether the property
                // thread has ended; exceptions from sleep are ignored.
                while (thread.isAlive()) {
                    try {
                        Thread.sleep(3000);
                    } catch (Exception ie) {
                    }
                }
            }
        } catch (TCException err) {
            throw err;
        }
        if (updateRefProps) {
            // The notification carries the relation name used for the paste.
            parentComp.getUnderlyingComponent().fireChildCountChange(contextString);
        }
        setCreatedRelations(newComponents);
        return resp;

    }

    /**
     * Called By executeByChunk
     * 
     * @param components
     */
    private void setCreatedRelations(TCComponent[] components) {
        this.newRelComps = components;
    }

    public TCComponent[] getCreatedRelations() {
        return this.newRelComps;
    }
}
