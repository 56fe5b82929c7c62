package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Composite;

/**
 * Base for panels whose widgets are built by createPanel into the parent Composite.
 */
public abstract class AbstractCustomPanel implements ICustomPanel
{
    /**
     * The parent <code>Composite</code> for this panel.
     */
    protected Composite parent;
    
    /**
     * An input object containing the data to set in the panel.
     */
    protected Object input;
    
    /**
     * Constructor to allow for lazy creation of the panel.
     */
    public AbstractCustomPanel()
    {
        // This constructor builds nothing; call setParent and then createPanel before using the
        // panel.
        super();
    }
    
    /**
     * Primary constructor requiring a <code>Composite</code> to be passed in
     * as the parent of the panel.
     * 
     * @param parent
     */
    public AbstractCustomPanel(Composite parent)
    {
        this.parent = parent;
        
        // createPanel runs inside the constructor, before subclass field initializers, so
        // overriding code must not rely on subclass fields.
        createPanel();
    }
    
    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#setParent(org.eclipse.swt.widgets.Composite)
     */
    public void setParent(Composite parent)
    {
        this.parent = parent;
    }
    
    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#createPanel()
     */
    abstract public void createPanel();

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#updatePanel()
     */
    public void updatePanel()
    {
        // empty implementation
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#getUserInput()
     */
    public Object getUserInput()
    {
        // empty implementation
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#setInput(java.lang.Object)
     */
    public void setInput(Object input)
    {
        this.input = input;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.ICustomPanel#getComposite()
     */
    abstract public Composite getComposite();
}
