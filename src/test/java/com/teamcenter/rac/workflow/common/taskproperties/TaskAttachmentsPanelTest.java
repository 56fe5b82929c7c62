/*
 * Builds the attachments panel for the perform-signoff task on the event thread and reads its
 * private tree through reflection. It polls the tree model until its rendering, two levels deep,
 * contains the target's item ID, then compares the whole rendering with the expected folder
 * layout. It also joins the tooltips of four buttons into one string and checks it.
 */
package com.teamcenter.rac.workflow.common.taskproperties;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Perform Signoffs > Attachment...: the attachments panel of the design review's perform-signoff task shows
 * the process's targets and references in their folders under the task, and its buttons say what they do.
 */
public class TaskAttachmentsPanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void attachmentsOfASubtaskAreItsProcesssTargets() throws Exception
    {
        Object task = call(RunningClient.session(), "stringToComponent", "p19-t-signoff");
        // One-element array so the lambda can hand the panel back, since a captured local must be
        // effectively final.
        Object[] panel = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                panel[0] = type(TaskAttachmentsPanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCComponentTask"), boolean.class,
                        boolean.class, boolean.class, type("com.teamcenter.rac.aif.AbstractAIFUIApplication")).newInstance(task, true, false, true, null);
            }
            catch (ReflectiveOperationException e)
            {
                // Runnable cannot throw checked exceptions, so reflective failures leave the
                // lambda unchecked, and invokeAndWait reports them to the test.
                throw new IllegalStateException(e);
            }
        });
        JTree tree = (JTree) field(panel[0], "tree");

        String shown = "";
        // Up to 100 rounds 100 ms apart, about 10 seconds, inside the method's 60-second timeout.
        // The loop stops once the rendering shows "000001".
        for (int i = 0; i < 100 && !shown.contains("000001"); i++, Thread.sleep(100))
        {
            // Depth 2 renders the root task node, its folders and the folders' children.
            shown = shown(tree.getModel(), tree.getModel().getRoot(), 2);
        }

        assertEquals("perform-signoffs[Targets[000001/A;1-Bracket], References]", shown);
        assertEquals("Open Cut Copy Paste", ((JButton) field(panel[0], "openButton")).getToolTipText() + " " + ((JButton) field(panel[0], "cutButton")).getToolTipText()
                + " " + ((JButton) field(panel[0], "copyButton")).getToolTipText() + " " + ((JButton) field(panel[0], "pasteButton")).getToolTipText());
    }

    /** The node and the nodes below it to that depth, as the tree shows them. */
    private static String shown(TreeModel model, Object node, int depth)
    {
        StringBuilder sb = new StringBuilder(node.toString());
        // At depth 0 the children are not visited, so a node is rendered bare. For a root with
        // children A (which has child x) and B at depth 2, the count is 2: i=0 appends "[A[x]" and
        // i=1 appends ", B]", giving "root[A[x], B]".
        int count = depth == 0 ? 0 : model.getChildCount(node);
        for (int i = 0; i < count; i++)
        {
            // The opening bracket comes with the first child and the closing one with the last, so
            // a node with no children gets no brackets.
            sb.append(i == 0 ? "[" : ", ").append(shown(model, model.getChild(node, i), depth - 1)).append(i == count - 1 ? "]" : "");
        }
        return sb.toString();
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException
    {
        // Only fields declared on the panel's own runtime class are found, and a missing name
        // throws NoSuchFieldException to the caller.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
