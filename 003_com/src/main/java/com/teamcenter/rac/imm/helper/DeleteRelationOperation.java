/*
 * Removes the link between a primary and a secondary component under a named relation, as an AIF
 * operation, and then refreshes both components. It does not check first whether the link exists.
 * With a null component or a null or empty relation name, it does nothing.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;

public class DeleteRelationOperation extends AbstractAIFOperation {
    private TCComponent primaryObject;
    private TCComponent newSecObject;
    private String relationName;

    public DeleteRelationOperation(TCComponent primaryObject, TCComponent newSecObject, String relationName) {
        this.primaryObject = primaryObject;
        this.newSecObject = newSecObject;
        this.relationName = relationName;
    }

    public void executeOperation() throws Exception {
        // Unlike the create operations, there is no existence check, so what happens on a missing
        // link is up to remove.
        if (primaryObject != null && newSecObject != null && relationName != null && relationName.length() > 0) {
            // If remove throws, the refreshes are skipped and the error is printed and rethrown.
            try {
                primaryObject.remove(relationName, newSecObject);

                primaryObject.refresh();
                newSecObject.refresh();
            } catch (Exception exception) {
                exception.printStackTrace();
                throw exception;
            }
        }
    }
}
