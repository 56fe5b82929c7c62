/*
 * Reads one viewer element from an Eclipse extension registry configuration and answers questions
 * about it. The constructor copies its attributes into fields and builds the optional enableWhen
 * expression. evaluate tests that expression against a context, and createFactory instantiates the
 * configured IViewerFactory and hands it the dataset and view panel class name. compareTo orders
 * elements by ascending priority, with Swing viewers first on ties.
 */
package com.teamcenter.rac.util.viewer;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.ElementHandler;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/** 
 *
 * This is class representing extension point element. It parsed the config element object and holds all related data as well.
  */
public class ViewerElement implements Comparable
{
    /**
     * config element name.
     */
    public static final String VIEWER_ELEMENT_NAME   = "viewer";
    /**
     * attribute name "id".
     */
    private static final String VIEWER_ID             = "id";
    /**
     * attribute name "priority".
     */
    private static final String VIEWER_PRIORITY       = "priority";
    /**
     * attribute name "factoryClassName".
     */
    private static final String VIEWER_FACTORYCLASSNAME       = "factoryClassName";
    /**
     * attribute name "isSwing".
     */
    private static final String VIEWER_ISSWING        = "isSwing";
    /**
     * attribute name "autoCheckout".
     */
    private static final String VIEWER_AUTOCHECKOUT   = "autoCheckout";
    /**
     * attribute name of composite expression "enableWhen".
     */
    private static final String VIEWER_ENABLE_WHEN    = "enableWhen";
    /**
     * attribute name "viewPanel".
     */
    private static final String VIEWER_VIEWPANEL    = "viewPanel";
    
    /**
     * the id.
     */
    private    String                 m_id;
    /**
     * the factory class name which should implement IViewerFactory.
     */
    private    String                 m_factoryClassName;
    /**
     * does it use swing.
     */
    private    boolean                m_isSwing;
    /**
     * the priority.
     */
    private    int                    m_priority;
    /**
     * enable autocheckout or not.
     */
    private    boolean                m_autoCheckout;
    
    /**
     * the view panel class name.
     */
    private    String               m_viewPanelClass;

    /**
     * the enablewhen expression object.
     */
    private    Expression              m_expression;
    /**
     * the configuration element object.
     */
    private    IConfigurationElement   m_element;
    
    /**
     * Constructor.
     * @param element
     */
    public    ViewerElement(IConfigurationElement element)
    {
        // The element is kept so createFactory can instantiate the factory class from it later.
        m_element = element;
        
        m_id = element.getAttribute(VIEWER_ID);
        
        m_factoryClassName = element.getAttribute(VIEWER_FACTORYCLASSNAME);
        
        m_viewPanelClass = element.getAttribute(VIEWER_VIEWPANEL);
        
        // Boolean.parseBoolean gives false for a missing attribute or any value other than "true"
        // in any case, so both flags default to off.
        m_isSwing = Boolean.parseBoolean(element.getAttribute(VIEWER_ISSWING));
        
        m_autoCheckout = Boolean.parseBoolean(element.getAttribute(VIEWER_AUTOCHECKOUT));
        
        try
        {
            // A missing or non-numeric priority throws, is logged, and falls back to 0; for
            // example, "high" gives priority 0.
            m_priority = Integer.parseInt(element.getAttribute(VIEWER_PRIORITY));
        }
        catch(Exception e)
        {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
            
            m_priority = 0;
        }
        
        // Built last; if the element has no usable enableWhen, m_expression stays null and
        // evaluate reports true.
        setExpression(element);
    }
    
    /**
     * return the new instance of the factory class defined with.
     * @param dataset
     * @return the factory, or null if it couldn't be created
     */
    public IViewerFactory createFactory(Object dataset)
    {
        IViewerFactory factory = null;
        
        try
        {
            // Each call asks the registry to instantiate the class named by the factoryClassName
            // attribute, then gives it the dataset as parent and the view panel class name. A
            // CoreException is logged and null is returned, so callers must check for null.
            factory = (IViewerFactory) m_element.createExecutableExtension(VIEWER_FACTORYCLASSNAME);
            
            factory.setParent(dataset);
            factory.setViewPanelClassName(getViewPanelClassName());
        }
        catch (CoreException e)
        {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
        }
        
        return factory;
    }
    
    public String getFactoryClassName()
    {
        return m_factoryClassName;
    }
    
    /**
     * Does it implemented using swing?
     * @return
     */
    public boolean isSwing()
    {
        return m_isSwing;
    }
    
    /**
     * If enabling autocheckout feature.
     * @return
     */
    public boolean enableAutoCheckout()
    {
        return m_autoCheckout;
    }
    
    /**
     * idetify the element.
     * @return
     */
    public String getID()
    {
        return m_id;
    }
    public String getViewPanelClassName()
    {
        return m_viewPanelClass;
    }
    
    public int getPriority()
    {
        return m_priority;
    }
    
    /**
     * Evaluate the enablewhen expression.
     * @param context
     * @param dataset
     * @return
     */
    public boolean evaluate(IEvaluationContext context, Object dataset)
    {
        // With no expression the viewer counts as enabled. An expression counts only when it
        // evaluates to EvaluationResult.TRUE, so FALSE and NOT_LOADED both disable it, and any
        // exception during evaluation also disables it.
        boolean result = true;
        try
        {
            if(m_expression != null)
            {
                result = m_expression.evaluate(context).equals(EvaluationResult.TRUE);
            }
        }
        catch(Exception e)
        {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
            
            result = false;
        }
        
        return result;
    }
    
    /**
     * constructing the expression object according to the enablewhen composite element.
     * @param element
     */
    private void setExpression(IConfigurationElement element)
    {
        // Only an element named viewer is searched, and only the first enableWhen child and that
        // child's first child are used. That child is converted by the default ElementHandler, and
        // a conversion failure is logged and leaves no expression.
        if(element.getName().equals(VIEWER_ELEMENT_NAME))
        {
            IConfigurationElement[] ee = element.getChildren(VIEWER_ENABLE_WHEN);
            
            if(ee != null && ee.length > 0)
            {
                IConfigurationElement[] data = ee[0].getChildren();
                if (data != null && data.length > 0)
                {
                    IConfigurationElement configure = data[0];

                    ElementHandler elementHandler = ElementHandler.getDefault();
                    ExpressionConverter converter = ExpressionConverter.getDefault();
                    try
                    {
                        m_expression = elementHandler.create(converter, configure);
                    }
                    catch(Exception e)
                    {
                        Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    @Override
    public int compareTo(Object o)
    {
        int result = 0;
        // Orders by ascending priority, so priority 5 sorts before 10. On equal priority a Swing
        // viewer sorts before a non-Swing one, and two of the same kind compare equal. Anything
        // that is not a ViewerElement compares equal to this one.
        Integer integer = getPriority();

        ViewerElement element = null;
        if (o instanceof ViewerElement)
        {
            element = (ViewerElement)o;
            result = integer.compareTo(element.getPriority());
            if(result == 0)
            {
                if(isSwing() && !element.isSwing())
                {
                    result = -1;
                }
                else if(!isSwing() && element.isSwing())
                {
                    result = 1;
                }
            }
        }
        
        return result;
    }
    
    /**
     * print to string.
     */
    @Override
    public String toString()
    {
        String  output = null;
        
        try
        {
            String      delimitor = "\t";
            
            // Tab-separated id, priority, Swing flag, auto-checkout flag, factory class name and
            // view panel class; absent attributes print as null.
            output = this.m_id
                     +  delimitor
                     +  this.m_priority
                     +  delimitor
                     +  this.m_isSwing
                     +  delimitor
                     +  this.m_autoCheckout
                     +  delimitor
                     +  this.m_factoryClassName
                     +  delimitor
                     + this.m_viewPanelClass;
        }
        catch(Exception  ex)
        {
            Logger.getLogger(ViewerElement.class).error(ex.getLocalizedMessage(), ex);
        }
        
        return  output;
    }
}
