package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes objects from the database. Each object is first cut from the parent it was selected
 * under, then deleted; where the delete fails the object goes back under that parent. The
 * objects that referenced a deleted object are refreshed. A failure of one object does not stop
 * the others: the failures are kept per object and the first is thrown at the end.
 */
public class DeleteOperation extends AbstractAIFOperation implements IMultiTarget
{
    private static final String SUCCESS = "Success";

    /** The parent of the objects, where all of them share one. */
    protected TCComponent m_parentCmp;

    /** The objects to delete, each with its parent and relation. */
    protected AIFComponentContext[] m_targets;

    private Map<TCComponent, List<AIFComponentContext>> m_whereReferenced;

    private boolean m_deleteAllSequences = false;

    private final Map<TCComponent, TCException> m_partialFailed = new HashMap<TCComponent, TCException>();

    /**
     * For subclasses that delete the children of the parent themselves.
     */
    public DeleteOperation(TCComponent parent)
    {
        super(Registry.getRegistry(DeleteOperation.class).getString("deleteObjects"));
        m_parentCmp = parent;
        m_targets = new AIFComponentContext[0];
    }

    public DeleteOperation(AIFComponentContext target)
    {
        this(new AIFComponentContext[] { target }, null);
    }

    public DeleteOperation(AIFComponentContext target, Map<TCComponent, List<AIFComponentContext>> whereReferenced)
    {
        this(new AIFComponentContext[] { target }, whereReferenced);
    }

    /**
     * A child of an attachment line, deleted under it with the line's relation.
     */
    public DeleteOperation(TCComponent parent, AIFComponentContext target)
    {
        this(new AIFComponentContext[] { target }, null);
        m_parentCmp = parent;
    }

    public DeleteOperation(TCComponent parent, TCComponent child, String relation)
    {
        this(new AIFComponentContext[] { new AIFComponentContext(parent, child, relation) }, null);
        m_parentCmp = parent;
    }

    /**
     * Objects without a parent: they are only deleted.
     */
    public DeleteOperation(List<TCComponent> components)
    {
        this(toContexts(null, null, components), null);
    }

    /**
     * The children of one parent, grouped by the relation that holds them.
     */
    public DeleteOperation(TCComponent parent, Map<String, List<TCComponent>> componentMap)
    {
        this(parent, componentMap, null);
    }

    public DeleteOperation(TCComponent parent, Map<String, List<TCComponent>> componentMap,
            Map<TCComponent, List<AIFComponentContext>> whereReferenced)
    {
        this(toContexts(parent, componentMap), whereReferenced);
        m_parentCmp = parent;
    }

    private DeleteOperation(AIFComponentContext[] targets, Map<TCComponent, List<AIFComponentContext>> whereReferenced)
    {
        super(Registry.getRegistry(DeleteOperation.class).getString("deleteObjects"));
        m_targets = targets;
        m_whereReferenced = whereReferenced;
    }

    private static AIFComponentContext[] toContexts(TCComponent parent, Map<String, List<TCComponent>> componentMap)
    {
        List<AIFComponentContext> contexts = new ArrayList<AIFComponentContext>();
        if (componentMap != null)
        {
            for (Map.Entry<String, List<TCComponent>> entry : componentMap.entrySet())
            {
                contexts.addAll(java.util.Arrays.asList(toContexts(parent, entry.getKey(), entry.getValue())));
            }
        }
        return contexts.toArray(new AIFComponentContext[contexts.size()]);
    }

    private static AIFComponentContext[] toContexts(TCComponent parent, String relation, List<TCComponent> components)
    {
        AIFComponentContext[] contexts = new AIFComponentContext[components.size()];
        for (int i = 0; i < contexts.length; i++)
        {
            contexts[i] = new AIFComponentContext(parent, components.get(i), relation);
        }
        return contexts;
    }

    /**
     * Whether an item revision is deleted with all its sequences or only its latest one.
     */
    public void setDeleteAllSequencesFlag(boolean deleteAllSequences)
    {
        m_deleteAllSequences = deleteAllSequences;
    }

    public boolean getDeleteAllSequencesFlag()
    {
        return m_deleteAllSequences;
    }

    public AIFComponentContext[] getTargetContexts()
    {
        return m_targets;
    }

    /**
     * The contexts the operation reports its results for; they are the objects it deletes.
     */
    public void setTargetContexts(AIFComponentContext[] targets)
    {
        m_targets = targets;
    }

    public Map<TCComponent, TCException> getPartialFailedTargets()
    {
        return m_partialFailed;
    }

    @Override
    public void executeOperation() throws TCException
    {
        Registry registry = Registry.getRegistry(DeleteOperation.class);
        Map<String, Exception> results = new LinkedHashMap<String, Exception>();
        TCException firstFailure = null;
        for (AIFComponentContext target : m_targets)
        {
            if (isAbortRequested())
            {
                break;
            }
            if (!(target.getComponent() instanceof TCComponent))
            {
                continue;
            }
            TCComponent component = (TCComponent) target.getComponent();
            getSession().setStatus(registry.getString("deleting") + " " + component + " ...");
            try
            {
                deleteComponent(target, component);
                results.put(component.getUid(), new TCException(SUCCESS));
            }
            catch (TCException e)
            {
                m_partialFailed.put(component, e);
                results.put(component.getUid(), e);
                if (firstFailure == null)
                {
                    firstFailure = e;
                }
            }
        }
        getSession().setReadyStatus();
        storeOperationResult(results);
        if (firstFailure != null && m_targets.length == 1)
        {
            throw firstFailure;
        }
    }

    private void deleteComponent(AIFComponentContext target, TCComponent component) throws TCException
    {
        TCComponent parent = target.getParentComponent() instanceof TCComponent ? (TCComponent) target.getParentComponent() : null;
        String relation = target.getContext() == null ? null : target.getContext().toString();
        boolean cut = false;
        boolean deleted = false;
        if (parent != null && parent != component && isHeldByRelation(parent, relation))
        {
            parent.cutOperation(relation, new TCComponent[] { component });
            cut = true;
        }
        if (parent instanceof TCComponentCfgAttachmentLine)
        {
            // An attachment line only holds the object; cutting it is the whole delete.
            return;
        }
        try
        {
            List<TCComponent> earlierSequences = m_deleteAllSequences && component instanceof TCComponentItemRevision
                    ? getEarlierSequences((TCComponentItemRevision) component) : new ArrayList<TCComponent>();
            component.delete();
            deleted = true;
            for (TCComponent sequence : earlierSequences)
            {
                sequence.delete();
            }
        }
        catch (TCException e)
        {
            if (cut && !deleted)
            {
                parent.pasteOperation(new AIFComponentContext(parent, component, relation));
            }
            throw e;
        }
        refreshReferencers(component);
    }

    /**
     * The other revisions of the item that carry the same revision id: the revision's earlier
     * sequences.
     */
    private static List<TCComponent> getEarlierSequences(TCComponentItemRevision revision) throws TCException
    {
        List<TCComponent> sequences = new ArrayList<TCComponent>();
        TCComponentItem item = revision.getItem();
        String revisionId = revision.getProperty("item_revision_id");
        TCComponent[] revisions = item == null ? null : item.getRelatedComponents("revision_list");
        if (revisions != null)
        {
            for (TCComponent other : revisions)
            {
                if (!other.equals(revision) && revisionId.equals(other.getProperty("item_revision_id")))
                {
                    sequences.add(other);
                }
            }
        }
        return sequences;
    }

    /**
     * A relation, not a window or a pseudo folder's view, holds the object under its parent.
     */
    private static boolean isHeldByRelation(TCComponent parent, String relation)
    {
        if (relation == null || relation.length() == 0 || relation.startsWith("ERROR: "))
        {
            return false;
        }
        if (parent instanceof TCComponentBOMWindow && "window".equals(relation))
        {
            return false;
        }
        return !(parent instanceof TCComponentPseudoFolder && "view".equals(relation));
    }

    /**
     * The objects that referenced the deleted one lost it: they show it no longer.
     */
    private void refreshReferencers(TCComponent component)
    {
        if (m_whereReferenced == null || !m_whereReferenced.containsKey(component))
        {
            return;
        }
        for (AIFComponentContext reference : m_whereReferenced.get(component))
        {
            InterfaceAIFComponent referencer = reference.getComponent();
            if (referencer instanceof TCComponent)
            {
                try
                {
                    ((TCComponent) referencer).refresh();
                }
                catch (TCException e)
                {
                    // The referencer may be gone too; it shows itself on its next load.
                }
            }
        }
    }
}
