package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

/**
 * The command of the structure editor's revision rule action (ViewSetRevRuleAction, the registry's
 * viewSetRevRuleAction.COMMAND): it shows the revision rule of the configurable (a BOM panel) in
 * ViewSetRevRuleDialog, where the rule can be changed when edits are allowed.
 */
public class ViewSetRevRuleCommand extends AbstractAIFCommand
{
    public ViewSetRevRuleCommand(AbstractBOMLineViewerApplication app, InterfaceConfigurable configurable, boolean allowEdits)
    {
        setRunnable(new ViewSetRevRuleDialog(app, configurable, allowEdits));
    }
}
