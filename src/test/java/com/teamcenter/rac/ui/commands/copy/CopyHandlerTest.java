package com.teamcenter.rac.ui.commands.copy;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Edit > Copy (and Cut, Paste, Delete) acts on the selected objects: the client's handler of the workbench's
 * edit command is active while server objects are selected, and not while one of the client's text widgets has the
 * focus (its swttext context is active), so that the widget keeps its own copy.
 */
public class CopyHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void handlerActsOnSelectedObjectsAndLeavesTextWidgetsTheirOwn() throws Exception
    {
        Object home = call(call(RunningClient.session(), "getUser"), "getHomeFolder");
        Object activeWhen = activeWhen("org.eclipse.ui.edit.copy", CopyHandlerTest.class.getPackage().getName() + ".CopyHandler");

        assertEquals("true", evaluate(activeWhen, List.of(home), List.of()));
        assertEquals("false", evaluate(activeWhen, List.of(home), List.of("com.teamcenter.rac.aifrcp.swttext")));
        assertEquals("false", evaluate(activeWhen, Collections.emptyList(), List.of()));
    }

    /** The handler's activeWhen expression as the workbench reads it from the plug-in's handlers. */
    private static Object activeWhen(String commandId, String handlerClass) throws Exception
    {
        Object registry = RunningClient.type("org.eclipse.core.runtime.Platform").getMethod("getExtensionRegistry").invoke(null);
        for (Object handler : (Object[]) call(registry, "getConfigurationElementsFor", "org.eclipse.ui.handlers"))
        {
            if (commandId.equals(call(handler, "getAttribute", "commandId")) && handlerClass.equals(call(handler, "getAttribute", "class")))
            {
                Object element = ((Object[]) call(((Object[]) call(handler, "getChildren", "activeWhen"))[0], "getChildren"))[0];
                Class<?> converter = RunningClient.type("org.eclipse.core.expressions.ExpressionConverter");
                return converter.getMethod("perform", RunningClient.type("org.eclipse.core.runtime.IConfigurationElement"))
                        .invoke(converter.getMethod("getDefault").invoke(null), element);
            }
        }
        throw new AssertionError("no handler " + handlerClass + " for " + commandId);
    }

    private static String evaluate(Object expression, List<?> selection, List<String> activeContexts) throws Exception
    {
        Class<?> contextType = RunningClient.type("org.eclipse.core.expressions.EvaluationContext");
        Class<?> evaluationContext = RunningClient.type("org.eclipse.core.expressions.IEvaluationContext");
        Object context = contextType.getConstructor(evaluationContext, Object.class).newInstance(null, selection);
        call(context, "addVariable", "selection", selection);
        call(context, "addVariable", "activeContexts", activeContexts);
        return call(expression, "evaluate", context).toString();
    }
}
