package com.teamcenter.rac.workflow.common.condition;

import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The results written on the paths that leave condition tasks. All flow lines share one cache:
 * the condition tasks of the flows shown (by template uid, with their names) and, for each path
 * from a condition task (keyed by the two task names joined by KEY_SEPARATOR), whether it is the
 * true or the false path, or which custom result it stands for. A path's result comes from the
 * check condition handler of its successor, whose source task is the condition task.
 */
public class ConditionFlowLine
{
    private static final Logger logger = Logger.getLogger(ConditionFlowLine.class);
    private static final String CHECK_CONDITION_HANDLER = "EPM-check-condition";
    private static final String CONDITION_TASK_TYPE = "EPMConditionTaskTemplate";
    public static final String KEY_SEPARATOR = "\u0000";

    private static final Map<String, String> conditionTasks = new HashMap<String, String>();
    private static final Map<String, Boolean> paths = new HashMap<String, Boolean>();
    private static final Map<String, String> customResults = new HashMap<String, String>();

    private final int anchorX;
    private final int anchorY;

    public ConditionFlowLine()
    {
        this(0, 0);
    }

    /** A helper that draws the result of a path leaving the point (the predecessor's center). */
    public ConditionFlowLine(int anchorX, int anchorY)
    {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    private static String key(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        return predecessor.getNodeName() + KEY_SEPARATOR + successor.getNodeName();
    }

    // ----------------------------------------------------------------- condition tasks

    public boolean isConditionTask(AbstractFlowNode node)
    {
        TCComponentTaskTemplate template = node == null ? null : node.getTaskDefinitionComponent();
        return template != null && CONDITION_TASK_TYPE.equals(template.getType());
    }

    public void cacheTask(AbstractFlowNode node)
    {
        synchronized (conditionTasks)
        {
            conditionTasks.put(node.getTaskDefinitionComponent().getUid(), node.getNodeName());
        }
    }

    public boolean isTaskCached(AbstractFlowNode node)
    {
        TCComponentTaskTemplate template = node == null ? null : node.getTaskDefinitionComponent();
        return template != null && isTaskKeyCached(template.getUid());
    }

    public boolean isTaskKeyCached(String templateUid)
    {
        synchronized (conditionTasks)
        {
            return conditionTasks.containsKey(templateUid);
        }
    }

    public void updateCachedTaskName(String templateUid, String newName)
    {
        synchronized (conditionTasks)
        {
            if (conditionTasks.containsKey(templateUid))
                conditionTasks.put(templateUid, newName);
        }
    }

    /** Forgets the condition task and the paths that leave it. */
    public void removeCachedTask(AbstractFlowNode node)
    {
        synchronized (conditionTasks)
        {
            conditionTasks.remove(node.getTaskDefinitionComponent().getUid());
        }
        removeCachedSuccessorPaths(node);
    }

    // ----------------------------------------------------------------- paths

    public boolean isPathCached(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        return isPathCached(key(predecessor, successor));
    }

    public boolean isPathCached(String key)
    {
        synchronized (paths)
        {
            return paths.containsKey(key);
        }
    }

    /**
     * Works out the path's result: a custom result when the successor follows one, else the
     * decision of the successor's check condition handler for this source task (true when there
     * is none).
     */
    public void cachePath(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        String key = key(predecessor, successor);
        if (successor.getIsCustomPath())
        {
            synchronized (customResults)
            {
                customResults.put(key, successor.getCustomResultString());
            }
        }
        cachePathObject(key, readDecision(predecessor.getNodeName(), successor.getTaskDefinitionComponent()));
    }

    private static boolean readDecision(String sourceTask, TCComponentTaskTemplate successor)
    {
        if (successor == null)
            return true;
        try
        {
            TCComponentRule[] rules = successor.getRules(2);
            for (int i = 0; rules != null && i < rules.length; i++)
            {
                TCComponentRuleHandler[] handlers = rules[i].getRuleHandlers();
                for (int j = 0; handlers != null && j < handlers.length; j++)
                {
                    if (!CHECK_CONDITION_HANDLER.equals(handlers[j].toString()))
                        continue;
                    String[] args = handlers[j].getArguments();
                    String source = null;
                    Boolean decision = null;
                    for (int k = 0; args != null && k < args.length; k++)
                    {
                        String[] pair = args[k].split("=", 2);
                        if (pair.length < 2)
                            continue;
                        if (pair[0].trim().equalsIgnoreCase("-source_task"))
                            source = pair[1].trim();
                        else if (pair[0].trim().equalsIgnoreCase("-decision"))
                            decision = Boolean.valueOf(!pair[1].trim().equalsIgnoreCase("false"));
                    }
                    if (sourceTask.equalsIgnoreCase(source) && decision != null)
                        return decision.booleanValue();
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return true;
    }

    public void cachePathObject(String key, boolean decision)
    {
        synchronized (paths)
        {
            paths.put(key, Boolean.valueOf(decision));
        }
    }

    public void updateCachedPathObject(String key, boolean decision)
    {
        cachePathObject(key, decision);
    }

    public boolean getCachedPath(String key)
    {
        synchronized (paths)
        {
            Boolean decision = paths.get(key);
            return decision == null || decision.booleanValue();
        }
    }

    /** The text written on the path: its custom result, or the true or false label. */
    public String getCachedPath(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        String key = key(predecessor, successor);
        synchronized (customResults)
        {
            String custom = customResults.get(key);
            if (custom != null && custom.length() > 0)
                return custom;
        }
        Registry registry = Registry.getRegistry(ConditionFlowLine.class);
        return getCachedPath(key) ? registry.getString("truePath.NAME", "True") : registry.getString("falsePath.NAME", "False");
    }

    public String[] getAllCachedPathKeys()
    {
        synchronized (paths)
        {
            return paths.keySet().toArray(new String[paths.size()]);
        }
    }

    public void removeCachedPath(String key)
    {
        synchronized (paths)
        {
            paths.remove(key);
        }
        synchronized (customResults)
        {
            customResults.remove(key);
        }
    }

    public boolean isSuccessorPathCached(AbstractFlowNode node)
    {
        return !successorKeys(node).isEmpty();
    }

    public void removeCachedSuccessorPaths(AbstractFlowNode node)
    {
        for (String key : successorKeys(node))
            removeCachedPath(key);
    }

    private static List<String> successorKeys(AbstractFlowNode node)
    {
        List<String> keys = new ArrayList<String>();
        String name = node.getNodeName();
        synchronized (paths)
        {
            for (Iterator<String> it = paths.keySet().iterator(); it.hasNext();)
            {
                String key = it.next();
                if (key.startsWith(name + KEY_SEPARATOR))
                    keys.add(key);
            }
        }
        return keys;
    }

    /** Drops the path's result so that it is worked out again (after it was changed). */
    public static void resetConditionStringCache(AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        new ConditionFlowLine().removeCachedPath(key(predecessor, successor));
    }

    public void clearTables()
    {
        synchronized (conditionTasks)
        {
            conditionTasks.clear();
        }
        synchronized (paths)
        {
            paths.clear();
        }
    }

    public static void clearCustomResultsCache()
    {
        synchronized (customResults)
        {
            customResults.clear();
        }
    }

    // ----------------------------------------------------------------- drawing

    /**
     * Writes the path's result halfway between where the line leaves the predecessor and its
     * arrow tip (the first arrow point), in the line's selected or unselected colour, and puts the
     * previous colour back.
     */
    public void drawCondition(Graphics g, int[] arrowXPoints, int[] arrowYPoints, String text, Color restoreColor, boolean selected,
            Color selectedColor, Color unselectedColor, AbstractFlowNode predecessor, AbstractFlowNode successor)
    {
        if (text == null || text.length() == 0 || arrowXPoints == null || arrowXPoints.length == 0)
            return;
        int x = (anchorX + arrowXPoints[0]) / 2;
        int y = (anchorY + arrowYPoints[0]) / 2;
        FontMetrics metrics = g.getFontMetrics();
        g.setColor(selected ? selectedColor : unselectedColor);
        g.drawString(text, x - metrics.stringWidth(text) / 2, y - 2);
        g.setColor(restoreColor);
    }
}
