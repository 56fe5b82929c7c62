package com.teamcenter.rac.aifrcp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * A Swing JMenu that carries JFace menu settings (menu listeners and the removeAllWhenShown flag) which can be applied to an
 * {@link IMenuManager}.
 */
public class JMenuLink extends JMenu
{
    /**
     * Stores list of JFace MenuListeners.
     */
    private List<IMenuListener> jfaceMenuListeners = new ArrayList<IMenuListener>();
    
    /**
     * Value passed to the menu manager's removeAllWhenShown setting.
     */
    private boolean removeAllWhenShown = false;
    
    public JMenuLink()
    {
        super();
    }
    
    public JMenuLink(Action a)
    {
        super(a);
    }
    
    public JMenuLink(String s, boolean b)
    {
        super(s, b);
    }
    
    public JMenuLink(String s)
    {
        super(s);
    }
    
    /**
     * Sets removeAllWhenShown parameter.
     */
    public void setRemoveAllWhenShown(boolean b)
    {
        removeAllWhenShown = b;
    }
    
    /**
     * The listener is only stored here and has no effect until updateMenuManager is called. Null
     * is not rejected.
     */
    public void addJFaceMenuListener(IMenuListener listener)
    {
        jfaceMenuListeners.add(listener);
    }
    
    /**
     * Sets removeAllWhenShown first, then adds every stored listener in the order they were added.
     * Listeners are added again on each call, so calling this more than once on the same manager
     * hands it the same listeners repeatedly.
     */
    public void updateMenuManager(IMenuManager menuManager)
    {
        menuManager.setRemoveAllWhenShown(removeAllWhenShown);
        // Register the stored JFace listeners with the menu manager
        for (IMenuListener jfaceMenuListener : jfaceMenuListeners)
        {
            menuManager.addMenuListener(jfaceMenuListener);
        }
    }
}
