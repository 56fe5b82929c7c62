/*
 * Turns a selection into viewer nodes for a send to UG and, when any node results, wraps them in a
 * SendToUGOperation that executeCommand hands to the OSGi operation service. BOM lines that are
 * not GDE lines become BOMLineNode instances, with packed lines expanded. Item revisions, items
 * (through their latest revision) and UG datasets become ReferenceComponentNode instances. Other
 * objects raise an error message and are skipped. BOM line nodes are then reduced so that a line
 * is dropped when one of its ancestors is also selected.
 */
package com.teamcenter.rac.commands.sendtoug;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.treetable.IBOMLineNode;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <b>Description ></b><br />
 * This command invokes the UG Portal through a AIFShell with the clipboard data
 * for UG PDM Container Command purpose
 * 
 *
 */
public class SendToUGCommand extends AbstractAIFCommand
{
	private SendToUGOperation operation;

	/**
	 * Targets are built at construction. When the list is empty or building fails (null),
	 * operation stays null and executeCommand does nothing.
	 */
	public SendToUGCommand(List<InterfaceAIFComponent> targetList)
    {
		List<Viewable> sendTarget = buildViewableArray(targetList);
		if(sendTarget != null && !sendTarget.isEmpty())
		{
			operation = new SendToUGOperation(sendTarget.toArray(new Viewable[sendTarget.size()]));
		}
    }
	
	/**
     * Executes the Operation with the OSGI OperationService
     */
    @Override
    protected void executeCommand() throws Exception
    {
        // Null whenever no usable target was found, so no operation is queued.
        if(operation == null)
        {
            return;
        }
        IOperationService operationService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        operationService.performOperation(operation);
    }


    /**
     * Returns null for an empty input or on a TCException. Otherwise it returns the reference
     * nodes first, then the filtered BOM line nodes. The result can be empty when every object had
     * an unsupported type.
     */
    private List<Viewable> buildViewableArray(List<InterfaceAIFComponent> targetList) 
	{
        List<Viewable> targets = new ArrayList<Viewable>();
        List<Viewable> bomLines = new ArrayList<Viewable>();
        // Empty selection: the user is told and null is returned, so the constructor creates no
        // operation.
        if (targetList.isEmpty()) 
        {
            Registry r = Registry.getRegistry(this);
            (new MessageBox(r.getString("noSendTarget"), (String)null, 
                r.getString("error.TITLE"), 1, true)).setVisible(true);
            return null;
        }
        try {
            for(InterfaceAIFComponent comp:targetList)
            {
                if(comp instanceof TCComponent) {
                    TCComponent tccomp = (TCComponent) comp;
                    // GDE lines are BOM lines too but are excluded here. They match none of the
                    // later branches, so they end in the invalid-target message.
                    if(tccomp instanceof TCComponentBOMLine && !(tccomp instanceof TCComponentGDELine)) {
                        // For a packed line, each line from getPackedLines gets its own node. The
                        // packed line itself is still added below.
                        if(((TCComponentBOMLine)tccomp).isPacked()) {
                            for(TCComponentBOMLine cbomLine : ((TCComponentBOMLine)tccomp).getPackedLines()) {
                                Viewable bomLineNode;
                                // The node class is created by name at runtime rather than
                                // referenced directly.
                                bomLineNode = (Viewable)Instancer.newInstance("com.teamcenter.rac.pse.common.BOMLineNode", new Object[]{
                                    cbomLine
                                });
                                bomLines.add(bomLineNode);
                            }
                        }
                        Viewable bomLineNode;
                        bomLineNode = (Viewable)Instancer.newInstance("com.teamcenter.rac.pse.common.BOMLineNode", new Object[]{
                            (TCComponentBOMLine) tccomp
                        });
                        bomLines.add(bomLineNode);
                    }
                    else if(tccomp instanceof TCComponentItemRevision)
                    {
                        Viewable bomLineNode = (Viewable)Instancer.newInstance("com.teamcenter.rac.pse.common.ReferenceComponentNode", new Object[]{
                                tccomp
                            });
                            targets.add(bomLineNode);
                    }
                    else if(tccomp instanceof TCComponentItem)
                    {
                    	// An item is sent as its latest item revision.
                    	TCComponentItemRevision referredRevision = ((TCComponentItem)tccomp).getLatestItemRevision();
                        Viewable bomLineNode = (Viewable)Instancer.newInstance("com.teamcenter.rac.pse.common.ReferenceComponentNode", new Object[]{
                                referredRevision
                            });
                            targets.add(bomLineNode);
                    }
                    else if (tccomp instanceof TCComponentUGDataset)
                    {
                        Viewable bomLineNode = (Viewable)Instancer.newInstance("com.teamcenter.rac.pse.common.ReferenceComponentNode", new Object[]{
                                tccomp
                            });
                            targets.add(bomLineNode);
                    }
                    else 
                    {
                        // One message per unsupported object, naming its type. The loop then
                        // continues with the next object.
                        Registry r = Registry.getRegistry(this);
                        (new MessageBox(r.getString("invalidSendTarget"), tccomp.getType(), 
                            r.getString("error.TITLE"), 1, true)).setVisible(true);
                    }
                }
            }
            // BOM line nodes are added only after ancestor filtering. A null result means
            // filtering hit a TCException, and the whole build fails.
            if(!bomLines.isEmpty()) {
                List<Viewable> acReducedList = filterChildrenFromList(bomLines);
                if(acReducedList == null)
                {
                    return null;
                }
                if(acReducedList != null && !acReducedList.isEmpty())
                {
                    Iterator<Viewable> itOnRedList = acReducedList.iterator();
                    while(itOnRedList.hasNext())
                    {
                        Viewable viewable = itOnRedList.next();
                        targets.add(viewable);
                    }
                }
            }
        } catch (TCException tcx) {
            MessageBox.post(tcx);
            return null;
        }
        return targets;
    }

    /**
     * Nodes that are not IBOMLineNode are kept unchanged. For each BOM line node it walks the
     * parent() chain to the top and removes the node if any ancestor is in the map. Example: with
     * A, A/B and A/B/C selected, B finds A and C finds B, so only A remains.
     */
    private List<Viewable> filterChildrenFromList(List<Viewable> bomLines) 
    {
        HashMap<TCComponentBOMLine/*AC BOMLine*/, Viewable/*AC Line node*/> map 
                = new HashMap<TCComponentBOMLine/*AC BOMLine*/, Viewable/*AC Line node*/>();
        List<Viewable> result = new ArrayList<Viewable>();
        try {
            for(Viewable viewableObj : bomLines)
            {
                result.add(viewableObj);
                if(viewableObj instanceof IBOMLineNode)
                {
                    map.put(((IBOMLineNode)viewableObj).getBOMLine(), viewableObj);
                }
            }
            // Iterating a copy lets nodes be removed from result without disturbing the loop.
            List<Viewable> copyOfResult = new ArrayList<Viewable>(result);
            for(Viewable viewableObj : copyOfResult)
            {
                if(viewableObj instanceof IBOMLineNode) 
                {
                    // drop lines whose ancestor is also in the list
                    TCComponentBOMLine orderedChildBomLine = ((IBOMLineNode)viewableObj).getBOMLine();
                    TCComponentBOMLine parentBomLine = orderedChildBomLine.parent();
                    while(parentBomLine != null)
                    {
                        // The map holds every selected line, including ones already removed from
                        // result. That way C is still dropped when its parent B was removed
                        // earlier.
                        if(map.containsKey(parentBomLine))
                        {
                            result.remove(map.get(orderedChildBomLine));
                            break;
                        }
                        parentBomLine = parentBomLine.parent();
                    }
                }
            }
            return result;
        } catch (TCException tcx) {
            MessageBox.post(tcx);
            return null;
        } catch (Exception x)
        {
            
        }
        // Reached only after an exception other than TCException; the list is returned as far as
        // it was filtered.
        return result;
    }

}
