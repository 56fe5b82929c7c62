/*
 * Links a secondary component to a primary component under a named relation, as an AIF operation
 * whose executeOperation does the work. It first reads what is already related under that relation
 * name. It adds the link only when the secondary component is not among those objects, so running
 * it twice creates one link. Both components are then refreshed. A null component or a null or
 * empty relation name makes the run do nothing.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public class CreateMat1UsesSubstanceRelationOperation extends AbstractAIFOperation {
    private TCComponent primaryObject;
    private TCComponent newSecObject;
    private String relationName;

    public CreateMat1UsesSubstanceRelationOperation(TCComponent primaryObject, TCComponent newSecObject,
            String relationName) {
        this.primaryObject = primaryObject;
        this.newSecObject = newSecObject;
        this.relationName = relationName;
    }

    public void executeOperation() throws Exception {
        // All four inputs must be present, because the lookup and the add below both need the
        // relation name and both components.
        if (primaryObject != null && newSecObject != null && relationName != null && relationName.length() > 0) {
            if (!isSecondaryObjectAlreadyPresent(primaryObject, newSecObject, relationName)) {

               
                // A failed add is printed and rethrown, so the refreshes below run only on success.
                try {
                    primaryObject.add(relationName, newSecObject);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    throw exception;
                }

                primaryObject.refresh();
                newSecObject.refresh();

            
            }
        }
    }

    private boolean isSecondaryObjectAlreadyPresent(TCComponent primaryObject, TCComponent secObject,
            String relationName) throws TCException {
        // getRelated is called before each add, so each run costs one server read even when the
        // link already exists.
        AIFComponentContext[] comps = primaryObject.getRelated(relationName);
        for (int i = 0; i < comps.length; i++) {
            // The match uses the component's equals, so a secondary that is already linked is
            // found and left as it is.
            if (comps[i].getComponent().equals(secObject))
                return true;
        }
        return false;
    }
}
