package com.teamcenter.rac.commands.refresh;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the targets' properties from the server in one call, then tells the views that their
 * children may have changed, so an expanded node shows its children as they are now.
 */
public class RefreshCommand extends AbstractAIFCommand
{
    protected InterfaceAIFComponent[] targets;

    public RefreshCommand(InterfaceAIFComponent[] targets)
    {
        this.targets = targets;
    }

    @Override
    protected void executeCommand() throws Exception
    {
        if (targets == null)
        {
            return;
        }
        List<TCComponent> components = new ArrayList<TCComponent>(targets.length);
        for (InterfaceAIFComponent target : targets)
        {
            if (target instanceof TCComponent && !components.contains(target))
            {
                components.add((TCComponent) target);
            }
        }
        TCComponentType.refresh(components);
        for (TCComponent component : components)
        {
            component.fireChildCountChange("_update_all_");
        }
    }
}
