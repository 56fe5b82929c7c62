/*
 * Builds three Send To targets as handled contribution items backed by e4 model menu items, adds
 * them to a MenuManager out of order, and sorts them with UIUtilities.sortMenuContributions. The
 * target that has no label is placed by its command name, so the order becomes Classification,
 * Material Management, Structure Manager.
 */
package com.teamcenter.rac.util;

import static org.junit.Assert.assertArrayEquals;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.ui.model.application.commands.MCommand;
import org.eclipse.e4.ui.model.application.commands.MCommandsFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.workbench.renderers.swt.HandledContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.junit.Test;

/**
 * Send to: the Send To menu (popups, summary views' drop-down) keeps the targets the workbench
 * renders from the popup:com.teamcenter.rac.sendto contributions, sorted by label or command name.
 */
public class SendToMenuTest
{
    /**
     * Gives a handled menu item the label, which may be null, and links it both to a model command
     * carrying commandName and to a ParameterizedCommand for the command with that id from a fresh
     * CommandManager, then wraps it in a HandledContributionItem.
     */
    private static HandledContributionItem target(String label, String commandName)
    {
        MHandledMenuItem model = MMenuFactory.INSTANCE.createHandledMenuItem();
        model.setLabel(label);
        MCommand command = MCommandsFactory.INSTANCE.createCommand();
        command.setCommandName(commandName);
        model.setCommand(command);
        model.setWbCommand(new ParameterizedCommand(new CommandManager().getCommand(commandName), null));
        HandledContributionItem item = new HandledContributionItem();
        item.setModel(model);
        return item;
    }

    @Test
    public void sendToTargetsAreKeptInLabelOrder()
    {
        MenuManager sendTo = new MenuManager("Send To", "com.teamcenter.rac.sendto");
        // A null label makes the sort fall back to the command name for this target.
        HandledContributionItem structure = target(null, "Structure Manager");
        HandledContributionItem materials = target("Material Management", "Material Management");
        HandledContributionItem classification = target("Classification", "Classification");
        sendTo.add(structure);
        sendTo.add(materials);
        sendTo.add(classification);

        UIUtilities.sortMenuContributions(sendTo);

        // The assertion compares the very item instances that were added, in sorted order.
        assertArrayEquals(new IContributionItem[] { classification, materials, structure }, sendTo.getItems());
    }
}
