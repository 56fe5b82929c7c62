package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsData2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsOutput2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationsPref2;
import com.teamcenter.services.rac.core._2007_09.DataManagement.ExpandGRMRelationship;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects the assignments the dialog's add and remove buttons make (users and groups to company
 * locations, with the chosen affiliation) and writes them when the dialog is confirmed: a user or
 * group is linked to a location by a Fnd0LocationForUser / Fnd0LocationForGroup relation (the
 * user or group primary, the location secondary, as CompanyLocationContentProvider reads them),
 * whose fnd0LocationAffiliation holds the affiliation.
 */
public class AssignCompLocOperation extends AbstractAIFOperation
{
    static final String USER_RELATION = "Fnd0LocationForUser"; //$NON-NLS-1$
    static final String GROUP_RELATION = "Fnd0LocationForGroup"; //$NON-NLS-1$
    static final String AFFILIATION = "fnd0LocationAffiliation"; //$NON-NLS-1$

    /** One pending link between a user or group and a location. */
    private static final class Link
    {
        final TCComponent org;
        final TCComponent compLoc;
        final String relationType;

        Link(TCComponent org, TCComponent compLoc, String relationType)
        {
            this.org = org;
            this.compLoc = compLoc;
            this.relationType = relationType;
        }
    }

    private final TCSession m_session;
    /** Pending additions, keyed "orgUid::locationUid"; the value carries the affiliation. */
    private final Map<String, Link> m_adds = new LinkedHashMap<String, Link>();
    /** Pending removals, keyed like m_adds. */
    private final Map<String, Link> m_removes = new LinkedHashMap<String, Link>();

    public AssignCompLocOperation(TCSession session)
    {
        super(Messages.getString("assignCompLoc.TITLE")); //$NON-NLS-1$
        m_session = session;
    }

    /**
     * Records that the selected users/groups are to be linked to each of the locations with the
     * given affiliation. A removal of the same pair pending from before is dropped.
     */
    public void updateAddRelationsMap(Object[] orgSelections, Set<TCComponent> compLocs, String relationType)
            throws TCException
    {
        for (Object selection : orgSelections)
        {
            TCComponent org = getOrgComponent(selection);
            if (org == null)
                continue;
            for (TCComponent compLoc : compLocs)
            {
                String key = org.getUid() + "::" + compLoc.getUid(); //$NON-NLS-1$
                m_removes.remove(key);
                m_adds.put(key, new Link(org, compLoc, relationType));
            }
        }
    }

    /**
     * Records the removal of the chosen users/groups from their locations. A pending addition of
     * the pair is dropped; the removal is written only where the pair is already linked.
     */
    public void updateRemoveMap(Map<TCComponent, Set<Object>> removeMap) throws TCException
    {
        for (Map.Entry<TCComponent, Set<Object>> entry : removeMap.entrySet())
        {
            TCComponent compLoc = entry.getKey();
            for (Object child : entry.getValue())
            {
                TCComponent org = getOrgComponent(child);
                if (org == null)
                    continue;
                String key = org.getUid() + "::" + compLoc.getUid(); //$NON-NLS-1$
                m_adds.remove(key);
                m_removes.put(key, new Link(org, compLoc, null));
            }
        }
    }

    /** Whether anything is waiting to be written. */
    public boolean hasChanges()
    {
        return !m_adds.isEmpty() || !m_removes.isEmpty();
    }

    @Override
    public void executeOperation() throws Exception
    {
        DataManagementService dmService = DataManagementService.getService(m_session);
        List<String> errors = new ArrayList<String>();

        if (!m_removes.isEmpty())
        {
            List<Relationship> rels = new ArrayList<Relationship>();
            for (Link link : m_removes.values())
            {
                if (findRelation(dmService, link) != null)
                    rels.add(relationship(link));
            }
            if (!rels.isEmpty())
                collectErrors(dmService.deleteRelations(rels.toArray(new Relationship[rels.size()])), errors);
        }

        for (Link link : m_adds.values())
        {
            // An existing link of the pair only gets its affiliation changed.
            TCComponent relation = findRelation(dmService, link);
            if (relation == null)
            {
                ServiceData sd = dmService.createRelations(new Relationship[] { relationship(link) }).serviceData;
                collectErrors(sd, errors);
                if (sd.sizeOfPartialErrors() > 0 || sd.sizeOfCreatedObjects() == 0)
                    continue;
                relation = sd.getCreatedObject(0);
            }
            if (link.relationType != null && link.relationType.length() > 0)
                relation.setProperty(AFFILIATION, link.relationType);
        }
        m_adds.clear();
        m_removes.clear();
        if (!errors.isEmpty())
            throw new TCException(errors.toArray(new String[errors.size()]));
    }

    private static Relationship relationship(Link link)
    {
        Relationship rel = new Relationship();
        rel.primaryObject = link.org;
        rel.secondaryObject = link.compLoc;
        rel.relationType = relationName(link.org);
        return rel;
    }

    private static String relationName(TCComponent org)
    {
        return org instanceof com.teamcenter.rac.kernel.TCComponentGroup ? GROUP_RELATION : USER_RELATION;
    }

    /** The relation already linking the pair, or null. */
    private static TCComponent findRelation(DataManagementService dmService, Link link)
    {
        RelationAndTypesFilter filter = new RelationAndTypesFilter();
        filter.relationTypeName = relationName(link.org);
        ExpandGRMRelationsPref2 pref = new ExpandGRMRelationsPref2();
        pref.info = new RelationAndTypesFilter[] { filter };
        pref.returnRelations = true;
        ExpandGRMRelationsOutput2[] outputs = dmService.expandGRMRelationsForSecondary(new TCComponent[] { link.compLoc }, pref).output;
        if (outputs == null)
            return null;
        for (ExpandGRMRelationsOutput2 output : outputs)
        {
            for (ExpandGRMRelationsData2 data : output.relationshipData)
            {
                for (ExpandGRMRelationship rel : data.relationshipObjects)
                {
                    if (link.org.equals(rel.otherSideObject))
                        return rel.relation;
                }
            }
        }
        return null;
    }

    private static void collectErrors(ServiceData sd, List<String> errors)
    {
        for (int i = 0; i < sd.sizeOfPartialErrors(); i++)
        {
            for (String message : sd.getPartialError(i).getMessages())
                errors.add(message);
        }
    }

    /**
     * The group of a ProxyGroup; the user of a ProxyUser, from the dialog's user cache (filled when
     * the user is checked) or found by id.
     */
    private TCComponent getOrgComponent(Object node) throws TCException
    {
        if (node instanceof ProxyGroup)
            return ((ProxyGroup) node).getGroupComponent();
        if (node instanceof ProxyUser)
        {
            String userId = ((ProxyUser) node).getUserID();
            TCComponent user = AssignCompLocDlgManager.loadedUsermap.get(userId);
            if (user == null)
            {
                user = ((TCComponentUserType) m_session.getTypeComponent("User")).find(userId); //$NON-NLS-1$
                AssignCompLocDlgManager.loadedUsermap.put(userId, user);
            }
            return user;
        }
        return null;
    }
}
