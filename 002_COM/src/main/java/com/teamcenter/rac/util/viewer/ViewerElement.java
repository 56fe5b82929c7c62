/*
 * Wraps one viewer extension element, reading its id, factory class, view panel class, Swing and
 * auto-checkout flags and priority once in the constructor, and parsing its optional enableWhen
 * expression. evaluate tests the expression against a context, compareTo orders elements by
 * priority, and createFactory instantiates the factory and hands it the parent and the view panel
 * class name. Equality and hashing rest on id and view panel class, with priority also compared in
 * equals.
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

public class ViewerElement implements Comparable {
    public static final String VIEWER_ELEMENT_NAME  = "viewer"; //$NON-NLS-1$
    private static final String VIEWER_ID               = "id"; //$NON-NLS-1$
    private static final String VIEWER_PRIORITY          = "priority"; //$NON-NLS-1$
    private static final String VIEWER_FACTORYCLASSNAME  = "factoryClassName"; //$NON-NLS-1$
    private static final String VIEWER_ISSWING           = "isSwing"; //$NON-NLS-1$
    private static final String VIEWER_AUTOCHECKOUT      = "autoCheckout"; //$NON-NLS-1$
    private static final String VIEWER_ENABLE_WHEN       = "enableWhen"; //$NON-NLS-1$
    private static final String VIEWER_VIEWPANEL         = "viewPanel"; //$NON-NLS-1$

    private String m_id;
    private String m_factoryClassName;
    private boolean m_isSwing;
    private int m_priority;
    private boolean m_autoCheckout;
    private String m_viewPanelClass;
    private Expression m_expression;
    private IConfigurationElement m_element;

    //use this constructor and always pass a valid configuration element
    public ViewerElement(IConfigurationElement element)
    {
        m_element = element;
        m_id = element.getAttribute( VIEWER_ID );
        m_factoryClassName = element.getAttribute(VIEWER_FACTORYCLASSNAME );
        m_viewPanelClass = element.getAttribute(VIEWER_VIEWPANEL);
        // Boolean.parseBoolean gives false for a missing attribute or any text other than "true"
        // in any case, so both flags default to false.
        m_isSwing = Boolean.parseBoolean( element.getAttribute(VIEWER_ISSWING ));
        m_autoCheckout = Boolean.parseBoolean( element.getAttribute(VIEWER_AUTOCHECKOUT));

        try {
            // A missing or non-numeric priority is logged and treated as 0.
            m_priority = Integer.parseInt( element.getAttribute( VIEWER_PRIORITY ) );
        } catch ( Exception e ) {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
            m_priority = 0;
        }

        // Runs after all attributes are read; leaves m_expression null when there is no usable
        // enableWhen child.
        setExpression(element);
    }

    public IViewerFactory createFactory (Object parent) {
        IViewerFactory viewerFactory = null;

        try {
            // Instantiates the class named by the factoryClassName attribute; on CoreException the
            // error is logged and null is returned, so the result must be checked.
            viewerFactory = (IViewerFactory) m_element.createExecutableExtension(VIEWER_FACTORYCLASSNAME);
            viewerFactory.setParent(parent);
            viewerFactory.setViewPanelClassName(getViewPanelClassName());
        }
        catch (CoreException e) {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
        }

        return viewerFactory;
    }
    public String getFactoryClassName(){
        return m_factoryClassName;
    }
    public boolean isSwing(){
        return m_isSwing;
    }

    public boolean enableAutoCheckout(){
        return m_autoCheckout;
    }
    public String getID(){
        return m_id;
    }

    public String getViewPanelClassName() {
         return m_viewPanelClass;
    }

    public int getPriority(){
        return m_priority;
    }

    public boolean evaluate( IEvaluationContext context, Object definingId ) {

        // With no enableWhen expression the viewer counts as enabled.
        boolean enabled = true;

        try {
            if ( m_expression != null ) {
                // Only EvaluationResult.TRUE enables; FALSE and NOT_LOADED both disable, and any
                // evaluation error also gives false.
                enabled = (m_expression.evaluate(context)).equals(EvaluationResult.TRUE);
            }
        } catch ( Exception e ) {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
            enabled = false;
        }
        return enabled;
    }

    private void setExpression(IConfigurationElement element) {
        // Only elements named "viewer" get an expression.
        if (element.getName().equals( VIEWER_ELEMENT_NAME )) {

            IConfigurationElement [] configElements = element.getChildren(VIEWER_ENABLE_WHEN);

            if (configElements != null && configElements.length > 0) {
                // Uses the first enableWhen element and only its first child as the expression
                // root; further children are not read.
                IConfigurationElement [] children = configElements[0].getChildren();
                if (children != null && children.length > 0) {
                    IConfigurationElement expressionElement = children[0];

                    ElementHandler handler = ElementHandler.getDefault();
                    ExpressionConverter converter = ExpressionConverter.getDefault();

                    try {
                        m_expression = handler.create(converter, expressionElement);
                    } catch (Exception e) {
                        Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }


    public int hashCode() {
        if (m_viewPanelClass != null) {
            // Multiplies the id and view panel class hashes; the Swing and auto-checkout flags
            // take no part.
            return m_id.hashCode() * m_viewPanelClass.hashCode();
        }
        else {
            return m_id.hashCode();
        }
    }
    public boolean equals(Object obj) {
        if (!(obj instanceof ViewerElement)) {
            return false;
        }

        ViewerElement other = (ViewerElement) obj;

        // A null id on the other element skips the id check, and view panel classes must match
        // unless the other's is null.
        if ((other.m_id != null) && !other.m_id.equals(m_id)) {
            return false;
        }
        if ((other.m_viewPanelClass != null) && !other.m_viewPanelClass.equals(m_viewPanelClass)) {
            return false;
        }
        if (m_viewPanelClass == null && other.m_viewPanelClass != null) {
            return false;
        }

        // Priority must also match, but the Swing flag is not compared.
        if (this.m_priority != other.m_priority) {
            return false;
        }

        return true;
    }
    public int compareTo(Object obj) {
        int result = 0;

        Integer p1 = getPriority();
        Integer p2 = null;

        // Any object that is not a ViewerElement compares as 0.
        if (obj instanceof ViewerElement) {
            ViewerElement theOtherElement = (ViewerElement) obj;

            // Sorts by ascending priority: priorities 1 and 5 give -1, so the element with 1 comes
            // first.
            result = p1.compareTo(theOtherElement.getPriority());

            // On a tie a Swing element sorts before a non-Swing one; equal priority and the same
            // Swing flag give 0.
            if (result == 0) {
                //Same priority. SWING wins
                if (this.isSwing() && !theOtherElement.isSwing()) {
                    result = -1;
                }
                else if (!this.isSwing() && theOtherElement.isSwing()) {
                    result = 1;
                }
            }

        }
        return result;
    }

    public String toString() {
        String retValue = null;

        try {
            String tab = "\t"; //$NON-NLS-1$
            // Tab-separated in the order id, priority, Swing flag, auto-checkout flag, factory
            // class, view panel class; null fields appear as "null".
            retValue = m_id + tab + m_priority + tab + m_isSwing + tab + m_autoCheckout + tab + 
                        m_factoryClassName + tab + m_viewPanelClass;
        }
        catch (Exception e) {
            Logger.getLogger(ViewerElement.class).error(e.getLocalizedMessage(), e);
        }
        return retValue;
    }

}
