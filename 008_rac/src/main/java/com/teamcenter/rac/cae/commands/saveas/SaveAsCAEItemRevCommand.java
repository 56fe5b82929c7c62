package com.teamcenter.rac.cae.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.saveas.SaveAsItemRevCommand;

import java.awt.Frame;

/**
 * Saves a CAE load or boundary condition item revision as a new item; the save-as operation of
 * CAE items also sets where the new item's data is kept.
 */
public class SaveAsCAEItemRevCommand extends SaveAsItemRevCommand
{
    public SaveAsCAEItemRevCommand(Frame frame, InterfaceAIFComponent[] components)
    {
        super(frame, components);
    }
}
