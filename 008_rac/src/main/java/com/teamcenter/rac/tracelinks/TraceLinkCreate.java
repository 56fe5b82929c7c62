/*
 * Collects create inputs for trace links between source and target components, one per
 * source-target pair. It queues a single creation operation once every registered creation node
 * has reported. addToNodeList counts a node in, and addToCreateInputList or removeFromNodeList
 * counts it out. When the count reaches zero with inputs pending, startLinkCreation queues
 * CreateTraceLinkOperation on the session, and the components given to the constructor are
 * refreshed when it ends. Nodes must be registered before they add inputs, or the count reaches
 * zero too early.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tracelinks.operations.CreateTraceLinkOperation;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TraceLinkCreate implements ITraceLinkCreate
{
    /**
     * Registered nodes not yet reported: with two registered nodes, the first report leaves 1, and
     * the second brings the count to 0 and starts creation.
     */
    private int nodeCount = 0;
    private List<CreateIn> createInputs = new ArrayList<CreateIn>();
    /**
     * Definition fetched for the last source processed; getDefinition returns this latest value.
     */
    private IBOCreateDefinition def = null;

    private Map<String, String> relnPropValMap;
    private boolean hasVisibleAttrs = false;
    private TCComponent[] sources;
    private TCComponent[] targets;
    private List<ITraceLinkCreationNode> nodeList = new ArrayList<ITraceLinkCreationNode>(0);

    private String defaultLinkType;
    private boolean endWithSubtype;
    private TCSession session;

    /**
     * Only stores its arguments; nothing is created until nodes report through
     * addToCreateInputList.
     */
    public TraceLinkCreate(TCComponent[] sources, TCComponent[] targets, TCSession session,
            Map<String, String> relnPropValMap, boolean hasVisibleAttrs, String defaultLinkType, boolean endWithSubtype)
    {
        super();
        this.sources = sources;
        this.targets = targets;
        this.session = session;
        this.relnPropValMap = relnPropValMap;
        this.hasVisibleAttrs = hasVisibleAttrs;
        this.defaultLinkType = defaultLinkType;
        this.endWithSubtype = endWithSubtype;

    }

    @Override
    public CreateIn[] getCreateInput()
    {
        // Returns null rather than an empty array when there are no inputs; otherwise it returns a
        // copy in insertion order.
        if (createInputs.isEmpty())
        {
            return null;
        }
        CreateIn[] createInput = new CreateIn[createInputs.size()];
        createInputs.toArray(createInput);
        return createInput;
    }

    @Override
    public void addToCreateInputList(TCComponent[] sources, TCComponent[] targets, ITraceLinkCreationNode node)
    {
        // Decrements on every call, even for a node that was never passed to addToNodeList.
        nodeCount--;
        TCComponentBOMLine topBOMLine = null;
        TCComponentBOMLine tgtAbsOcc = null;
        List<ICreateInstanceInput> inputs = new ArrayList<ICreateInstanceInput>();

        TCComponentType traceLinkType = null;

        int count = 0;
        for (TCComponent source : sources)
        {
            // Null sources are skipped, and no input is built when targets is null or empty.
            if (source != null && targets != null && targets.length > 0)
            {
                def = BOCreateDefinitionFactory.getInstance().getCreateDefinition(source.getSession(),
                        node.getTraceLinkTypeName());
                if (def != null)
                {
                    try
                    {
                        traceLinkType = source.getSession().getTypeService()
                                .getTypeComponent(node.getTraceLinkTypeName());
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(TraceLinkCreate.class).error(e.getLocalizedMessage(), e);
                    }
                }
                try
                {
                    // The absolute-occurrence context comes from the window of the first source
                    // and is then used for every source in this call.
                    if (count == 0)
                    {
                        if (source instanceof TCComponentBOMLine)
                        {
                            topBOMLine = ((TCComponentBOMLine) source).window().getAbsoccContext();
                        }
                        count++;
                    }

                    // A BOM line outside that context's scope is swapped for its underlying
                    // component, so the link ends on that object rather than on the line.
                    if (topBOMLine != null && source instanceof TCComponentBOMLine
                            && !((TCComponentBOMLine) source).isBomlineInScopeForAbsoccContext())
                    {
                        source = ((TCComponentBOMLine) source).getUnderlyingComponent();
                    }
                }
                catch (TCException e)
                {
                    Logger.getLogger(getClass()).error(e.getClass().getName(), e);
                }
                int targetCount = 0;
                for (TCComponent target : targets)
                {
                    try
                    {
                        // The same scope check is repeated for targets, with the context taken
                        // from the first target of each source's pass.
                        if (targetCount == 0)
                        {
                            if (target instanceof TCComponentBOMLine)
                            {
                                tgtAbsOcc = ((TCComponentBOMLine) target).window().getAbsoccContext();
                            }
                            targetCount++;
                        }

                        if (tgtAbsOcc != null && target instanceof TCComponentBOMLine
                                && !((TCComponentBOMLine) target).isBomlineInScopeForAbsoccContext())
                        {
                            target = ((TCComponentBOMLine) target).getUnderlyingComponent();
                        }
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(getClass()).error(e.getClass().getName(), e);
                    }
                    // Both the generic and the trace-link primary and secondary properties receive
                    // the same pair; with 2 sources and 3 targets, one call adds 6 entries.
                    ICreateInstanceInput input = new CreateInstanceInput(def);
                    input.add("secondary_object", target);
                    input.add("primary_object", source);
                    input.add("secondary_object_tracelink", target);
                    input.add("primary_object_tracelink", source);
                    input.add("relation_type", traceLinkType);
                    input.add("user_data", "");

                    // A fresh list for each pair makes each CreateIn carry exactly one instance
                    // input.
                    inputs = new ArrayList<ICreateInstanceInput>();
                    inputs.add(input);
                    CreateIn creInput = new CreateIn();
                    if (!inputs.isEmpty())
                    {
                        CreateInput createInput = SOAGenericCreateHelper.getCreateInput(def, inputs);
                        creInput.clientId = "";
                        creInput.data = createInput;

                    }

                    createInputs.add(creInput);
                }
            }
        }
        // start the operation once all nodes have been processed
        if (nodeCount == 0 && !createInputs.isEmpty())
        {
            startLinkCreation();
        }
    }

    @Override
    public IBOCreateDefinition getDefinition()
    {
        return def;
    }

    @Override
    public Map<String, String> getRelationPropertyMap()
    {
        return relnPropValMap;
    }

    @Override
    public boolean isRelationWithVisibleAttributes()
    {
        return hasVisibleAttrs;
    }

    @Override
    public void addToNodeList(ITraceLinkCreationNode node)
    {
        // Null and duplicate nodes are ignored, so each node is counted once.
        if (node != null && !nodeList.contains(node))
        {
            nodeList.add(node);
            nodeCount++;
        }

    }

    @Override
    public List<ITraceLinkCreationNode> getNodeList()
    {
        return nodeList;
    }

    @Override
    public void removeFromNodeList(ITraceLinkCreationNode node)
    {
        if (node != null && !nodeList.isEmpty() && nodeList.contains(node))
        {
            nodeList.remove(node);
            nodeCount--;
        }
        // Removing the last outstanding node also starts creation for inputs that other nodes have
        // already added; this check runs even when the node was not in the list.
        if (nodeCount == 0 && !createInputs.isEmpty())
        {
            startLinkCreation();
        }
    }

    @Override
    public String getDefaultLinkType()
    {
        return defaultLinkType;
    }

    @Override
    public boolean isEndWithSubtype()
    {
        return endWithSubtype;
    }

    /**
     * Hands all accumulated inputs and the relation property map to the operation, which runs
     * through the session's operation queue.
     */
    private void startLinkCreation()
    {
        CreateTraceLinkOperation operation = new CreateTraceLinkOperation(session, getCreateInput(), relnPropValMap);
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {

            @Override
            public void startOperation(String s)
            {

            }

            @Override
            public void endOperation()
            {
                // Refreshes the components given to the constructor, not the arrays passed to
                // addToCreateInputList.
                TracelinkController.getTracelinkObject(session).refreshTCComponents(sources, targets);
            }

        });
        session.queueOperation(operation);
    }

}
