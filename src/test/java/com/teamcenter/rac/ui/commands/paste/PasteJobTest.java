package com.teamcenter.rac.ui.commands.paste;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paste (C7): the paste job, scheduled as a job of its own as PasteHandler does, pastes the copied object into the
 * selected folder on the server.
 */
public class PasteJobTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void scheduledJobPastesIntoSelectedFolder() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object folderType = call(session, "getTypeComponent", "Folder");
        Object folder = folderType.getClass().getMethod("create", String.class, String.class, String.class).invoke(folderType, "Paste target", "", "Folder");
        Object itemType = call(session, "getTypeComponent", "Item");
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900161", "A", "Item", "Washer", "", null);
        Object selection = type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object.class).newInstance(folder);
        Object children = java.lang.reflect.Array.newInstance(component, 1);
        java.lang.reflect.Array.set(children, 0, item);
        Object bean = type("com.teamcenter.rac.ui.commands.paste.PasteDataBean")
                .getConstructor(type("com.teamcenter.rac.aif.kernel.AbstractAIFSession"), type("org.eclipse.jface.viewers.ISelection"), children.getClass())
                .newInstance(session, selection, children);

        Object job = type("com.teamcenter.rac.ui.commands.paste.PasteJob").getConstructor(bean.getClass()).newInstance(bean);
        call(job, "schedule");
        call(job, "join");

        call(folder, "refresh");
        assertTrue(Arrays.asList((Object[]) call(folder, "getRelatedComponents", "contents")).contains(item));
    }
}
