/*
 * Starts the shared client once and then drives the workspace content provider through reflection.
 * It fetches the session user's Home folder and asks the delegate service for that folder's
 * provider. It then reads two levels of children, turning each returned context into its
 * component's object_string for the checks. One helper builds both name lists, so the index found
 * in the first list also picks the matching entry in the children array.
 */
package com.teamcenter.rac.providers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browse: the navigator's component view shows the user's Home folder through the content provider that the
 * workspace trees' delegate service chooses for a server object; the children come from the server under the
 * types' default child properties.
 */
public class TCComponentContentProviderTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        // Runs once before the test methods in this class, so the session used below already
        // exists.
        RunningClient.start();
    }

    @Test
    public void listsTheHomeFolderAndWhatItsFoldersHold() throws Exception
    {
        Object home = call(call(RunningClient.session(), "getUser"), "getHomeFolder");
        // The service gets a null viewer; the test only asks it to choose a provider and never
        // shows a tree.
        Object delegates = RunningClient.type("com.teamcenter.rac.providers.delegates.WorkspaceProviderDelegateService")
                .getConstructor(RunningClient.type("org.eclipse.jface.viewers.StructuredViewer")).newInstance((Object) null);
        Object provider = call(delegates, "getContentProviderDelegate", home);
        // Set before the first getChildren call, so both reads below run with the switch on.
        call(provider, "setSyncLoadSwitch", true);

        Object[] children = (Object[]) call(provider, "getChildren", home);
        List<String> names = names(children);
        // containsAll lets Home hold other objects; the failure message prints the whole list.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Newstuff", "Designs", "Documents", "nav-201-Cover")));

        // names keeps the order of children, so the same index selects the Designs context; the
        // assertion above guarantees indexOf is not -1.
        Object designs = call(children[names.indexOf("Designs")], "getComponent");
        assertEquals("[nav-200-Housing, bom-100-Assembly]", names((Object[]) call(provider, "getChildren", designs)).toString());
    }

    /**
     * Maps each context to its component's object_string in array order; an empty array gives an
     * empty list.
     */
    private static List<String> names(Object[] contexts) throws Exception
    {
        List<String> names = new ArrayList<>();
        for (Object context : contexts)
        {
            names.add(call(call(context, "getComponent"), "getProperty", "object_string").toString());
        }
        return names;
    }
}
