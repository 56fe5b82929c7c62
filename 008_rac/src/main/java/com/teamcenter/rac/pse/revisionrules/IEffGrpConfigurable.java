/*
 * A one-method contract through which an implementer receives an array of item revisions.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public interface IEffGrpConfigurable
{
    void setEffectivityGroups(TCComponentItemRevision[] itemRevisions);
}
