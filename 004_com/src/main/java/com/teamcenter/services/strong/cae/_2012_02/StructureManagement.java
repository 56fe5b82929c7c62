/*
 * Declares two operations that share item revision, snapshot, revision rule and variant rule
 * parameters. They differ only in the last one: a string for the datamap, a structure map revision
 * for the other. Both return the empty ExecuteRuleResponse2 class.
 */
package com.teamcenter.services.strong.cae._2012_02;

import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.Snapshot;
import com.teamcenter.soa.client.model.strong.StructureMapRevision;
import com.teamcenter.soa.client.model.strong.VariantRule;

public interface StructureManagement
{
    public StructureManagement.ExecuteRuleResponse2 executeDatamap(ItemRevision itemRevision, Snapshot snapshot, RevisionRule revisionRule, VariantRule variantRule, String string);

    public StructureManagement.ExecuteRuleResponse2 executeStructureMap(ItemRevision itemRevision, Snapshot snapshot, RevisionRule revisionRule, VariantRule variantRule, StructureMapRevision structureMapRevision);

    public class ExecuteRuleResponse2
    {
    }
}
