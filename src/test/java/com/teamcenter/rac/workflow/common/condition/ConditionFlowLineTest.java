package com.teamcenter.rac.workflow.common.condition;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Condition paths: the flow lines' shared cache keeps each path under its predecessor's and successor's names, so
 * a task whose name begins another's, and name pairs that run together alike, keep paths of their own.
 */
public class ConditionFlowLineTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** A node without a task (as the flow views make for the end of a path), named. */
    private static Object node(String name) throws Exception
    {
        Object node = type("com.teamcenter.rac.workflow.common.TaskFlowNode").getConstructor().newInstance();
        call(node, "setNodeName", name);
        return node;
    }

    @Test
    public void pathsAreKeptApartByTheirTaskNames() throws Exception
    {
        Object flowLine = type(ConditionFlowLine.class.getName()).getConstructor().newInstance();
        call(flowLine, "clearTables");
        Object review = node("Review");
        Object reviewer = node("Reviewer");
        Object notify = node("Notify");
        call(flowLine, "cachePath", review, notify);
        call(flowLine, "cachePath", reviewer, notify);

        call(flowLine, "removeCachedSuccessorPaths", review);
        assertEquals(Boolean.FALSE, call(flowLine, "isPathCached", review, notify));
        assertEquals("the paths of Reviewer stay", Boolean.TRUE, call(flowLine, "isPathCached", reviewer, notify));

        call(flowLine, "cachePath", node("AB"), node("C"));
        assertEquals("AB->C is not A->BC", Boolean.FALSE, call(flowLine, "isPathCached", node("A"), node("BC")));
        call(flowLine, "clearTables");
    }
}
