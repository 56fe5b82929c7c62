package com.teamcenter.rac.common.cme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings of the structure compare (accountability check) of the manufacturing
 * applications, shared by all their trees: which lines are compared (the selected ones only when
 * scopes are used), what is compared (encoded as option bits for the server), whether sources are
 * loaded automatically, whether all contexts are searched, and the background colours of the
 * compare results. Trees listen to the colour action object to repaint when colours change.
 * <p>
 * The result codes used as colour keys are those of the lines' compare property: 1 added,
 * 2 removed, 8 changed, 16 substitute/alternate, 32 precise, 64 imprecise; 4, 6, 10, 12 and 14
 * are the owned variants (added, changed, removed ...).
 */
public class CMEBOMCompare
{
    /** Option bits of getEncodedOptions (invented encoding, see the report). */
    public static final int OPTION_COMPARE_QUANTITY = 0x01;
    public static final int OPTION_COMPARE_POSITION = 0x02;
    public static final int OPTION_COMPARE_REVISION = 0x04;
    public static final int OPTION_COMPARE_ATTACHMENTS = 0x08;
    public static final int OPTION_SOURCE_AUTO_LOAD = 0x10;
    public static final int OPTION_SEARCH_ALL_CONTEXTS = 0x20;

    private static final CMEBOMCompare settings = new CMEBOMCompare();
    private static final ColorChangedAction colorChangedAction = new ColorChangedAction();

    private boolean usesScopes;
    private boolean sourceAutoLoad = true;
    private boolean searchesAllContexts;
    private boolean searchByIdOnly;
    private boolean compareQuantity = true;
    private boolean comparePosition = true;
    private boolean compareRevision = true;
    private boolean compareAttachments;
    private final Map<String, Color> resultColors = new HashMap<String, Color>();

    private CMEBOMCompare()
    {
        resultColors.put("1", Color.green);
        resultColors.put("2", Color.red);
        resultColors.put("4", Color.pink);
        resultColors.put("6", Color.yellow);
        resultColors.put("8", Color.yellow);
        resultColors.put("10", Color.red);
        resultColors.put("12", Color.pink);
        resultColors.put("14", Color.yellow);
        resultColors.put("16", Color.cyan);
        resultColors.put("32", Color.white);
        resultColors.put("64", Color.orange);
    }

    /** The shared compare settings. */
    public static CMEBOMCompare getSettings()
    {
        return settings;
    }

    /** The object trees add their listeners to, told whenever a compare colour changes. */
    public static ColorChangedAction getColorChangedActionObject()
    {
        return colorChangedAction;
    }

    /**
     * The background colours of the compare results for a tree (result code to colour; code "0",
     * no difference, is the tree's own background).
     */
    public static Map<String, Color> getLineBgColorMap(Object tree)
    {
        Map<String, Color> map;
        synchronized (settings)
        {
            map = new HashMap<String, Color>(settings.resultColors);
        }
        if (tree instanceof Component)
            map.put("0", ((Component) tree).getBackground());
        return map;
    }

    /** Changes the colour of a compare result and tells the trees. */
    public void setResultColor(String resultCode, Color color)
    {
        synchronized (this)
        {
            if (color == null)
                resultColors.remove(resultCode);
            else
                resultColors.put(resultCode, color);
        }
        colorChangedAction.fire(this);
    }

    public synchronized Color getResultColor(String resultCode)
    {
        return resultColors.get(resultCode);
    }

    public synchronized boolean getUsesScopes()
    {
        return usesScopes;
    }

    public synchronized void setUsesScopes(boolean usesScopes)
    {
        this.usesScopes = usesScopes;
    }

    public synchronized boolean getSourceAutoLoad()
    {
        return sourceAutoLoad;
    }

    public synchronized void setSourceAutoLoad(boolean sourceAutoLoad)
    {
        this.sourceAutoLoad = sourceAutoLoad;
    }

    public synchronized boolean getSearchesAllContexts()
    {
        return searchesAllContexts;
    }

    public synchronized void setSearchesAllContexts(boolean searchesAllContexts)
    {
        this.searchesAllContexts = searchesAllContexts;
    }

    /** Whether lines are matched by their id alone (APNs) rather than by absolute occurrence. */
    public synchronized boolean getSearchByIdOnly()
    {
        return searchByIdOnly;
    }

    public synchronized void setCompareQuantity(boolean compare)
    {
        compareQuantity = compare;
    }

    public synchronized void setComparePosition(boolean compare)
    {
        comparePosition = compare;
    }

    public synchronized void setCompareRevision(boolean compare)
    {
        compareRevision = compare;
    }

    public synchronized void setCompareAttachments(boolean compare)
    {
        compareAttachments = compare;
    }

    /** The settings as option bits for the accountability check of the server. */
    public synchronized int getEncodedOptions()
    {
        int options = 0;
        if (compareQuantity)
            options |= OPTION_COMPARE_QUANTITY;
        if (comparePosition)
            options |= OPTION_COMPARE_POSITION;
        if (compareRevision)
            options |= OPTION_COMPARE_REVISION;
        if (compareAttachments)
            options |= OPTION_COMPARE_ATTACHMENTS;
        if (sourceAutoLoad)
            options |= OPTION_SOURCE_AUTO_LOAD;
        if (searchesAllContexts)
            options |= OPTION_SEARCH_ALL_CONTEXTS;
        return options;
    }

    /** Sets the settings from option bits (as getEncodedOptions gives them). */
    public synchronized void setEncodedOptions(int options)
    {
        compareQuantity = (options & OPTION_COMPARE_QUANTITY) != 0;
        comparePosition = (options & OPTION_COMPARE_POSITION) != 0;
        compareRevision = (options & OPTION_COMPARE_REVISION) != 0;
        compareAttachments = (options & OPTION_COMPARE_ATTACHMENTS) != 0;
        sourceAutoLoad = (options & OPTION_SOURCE_AUTO_LOAD) != 0;
        searchesAllContexts = (options & OPTION_SEARCH_ALL_CONTEXTS) != 0;
    }

    /** Tells its listeners that the compare colours changed. */
    public static class ColorChangedAction
    {
        private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

        public void addActionListener(ActionListener listener)
        {
            if (listener != null)
                listeners.add(listener);
        }

        public void removeActionListener(ActionListener listener)
        {
            listeners.remove(listener);
        }

        void fire(Object source)
        {
            ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "colorChanged");
            for (ActionListener listener : listeners)
                listener.actionPerformed(event);
        }
    }
}
