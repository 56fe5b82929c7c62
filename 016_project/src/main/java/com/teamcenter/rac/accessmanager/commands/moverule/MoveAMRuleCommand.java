package com.teamcenter.rac.accessmanager.commands.moverule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentAMTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Moves the selected access manager rule nodes one place up (direction UP) or down (DOWN) among
 * their siblings, in the session of the nodes. Several nodes move in turn: going up from the first
 * selected, going down from the last, so neighbouring nodes keep their order.
 */
public class MoveAMRuleCommand extends AbstractAIFCommand
{
    public static final int UP = 1;
    public static final int DOWN = 2;

    private final List<TCComponentAMTree> nodes = new ArrayList<TCComponentAMTree>();
    private final int direction;

    public MoveAMRuleCommand(AIFComponentContext[] contexts, int direction)
    {
        this.direction = direction;
        if (contexts != null)
        {
            for (AIFComponentContext context : contexts)
            {
                if (context != null && context.getComponent() instanceof TCComponentAMTree)
                    nodes.add((TCComponentAMTree) context.getComponent());
            }
        }
        if (direction != UP)
            Collections.reverse(nodes);
        if (!nodes.isEmpty())
        {
            AbstractAIFOperation operation = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    for (TCComponentAMTree node : nodes)
                    {
                        if (MoveAMRuleCommand.this.direction == UP)
                            node.moveUp();
                        else
                            node.moveDown();
                    }
                }
            };
            operation.setSession(nodes.get(0).getSession());
            setRunnable(operation);
        }
    }

    public int getDirection()
    {
        return direction;
    }
}
