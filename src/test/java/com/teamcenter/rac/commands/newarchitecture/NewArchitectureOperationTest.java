/*
 * Builds a NewArchitectureCommand through RunningClient.allocate instead of its dialog, and fills
 * in its public fields for application, id, revision, type and name. The command is passed to
 * NewArchitectureOperation, whose createComponent is called directly. The test then checks that
 * the new component's item_id is the id from the command.
 */
package com.teamcenter.rac.commands.newarchitecture;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * A new architecture made from a command's values, without the new architecture dialog: the operation
 * creates it with the command's id, revision, type and name.
 */
public class NewArchitectureOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void commandsValuesCreateTheArchitecture() throws Exception
    {
        // The session is requested before the operation creates the item on the server.
        RunningClient.session();
        Class<?> commandType = type("com.teamcenter.rac.commands.newarchitecture.NewArchitectureCommand");
        Object command = RunningClient.allocate(commandType);
        commandType.getField("application").set(command, RunningClient.allocate(type("com.teamcenter.rac.architecturemodeler.ArchitectureModelerApplication")));
        // Each pair holds a public field name of the command and its value, and is set by
        // reflection in the loop below; a wrong name fails with NoSuchFieldException.
        String[][] values = { { "itemId", "arch-cmd-1" }, { "itemRevId", "A" }, { "itemType", "Architecture" }, { "itemName", "Drive train" } };
        for (String[] value : values)
        {
            commandType.getField(value[0]).set(command, value[1]);
        }
        Object operation = type("com.teamcenter.rac.commands.newarchitecture.NewArchitectureOperation").getConstructor(commandType).newInstance(command);
        // The cast makes invoke receive one null argument rather than a null argument array, which
        // would not match the method's single parameter.
        operation.getClass().getMethod("createComponent", Object.class).invoke(operation, (Object) null);
        assertEquals("arch-cmd-1", call(call(operation, "getNewComponent"), "getProperty", "item_id"));
    }
}
