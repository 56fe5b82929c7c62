/*
 * Adds a named relation from a primary component to a secondary one as an AIF operation. The add
 * happens only when a scan of the primary's current related objects under that name does not
 * already hold the secondary. After a successful add, both sides are refreshed so each shows the
 * new link. Missing components or a null or empty relation name end the run silently, and an error
 * from the add is printed and passed on to the caller.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

public class CreateRelationOperation extends AbstractAIFOperation {
    private TCComponent primaryObject;
    private TCComponent newSecObject;
    private String relationName;

    public CreateRelationOperation(TCComponent primaryObject, TCComponent newSecObject, String relationName) {
        this.primaryObject = primaryObject;
        this.newSecObject = newSecObject;
        this.relationName = relationName;
    }

    public void executeOperation() throws Exception {
        if (primaryObject != null && newSecObject != null && relationName != null && relationName.length() > 0) {
            // Skipping the add for an existing pair keeps the relation free of duplicate links.
            if (!isSecondaryObjectAlreadyPresent(primaryObject, newSecObject, relationName)) {

               
                // A failed add is printed and rethrown, so the refresh below runs only on success.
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
        // Each context wraps one related object, and getComponent unwraps it for the comparison.
        AIFComponentContext[] comps = primaryObject.getRelated(relationName);
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].getComponent().equals(secObject))
                return true;
        }
        return false;
    }
}
