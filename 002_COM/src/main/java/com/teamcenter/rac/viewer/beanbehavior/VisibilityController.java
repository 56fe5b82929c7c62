/*
 * Shows or hides the impacted bean according to its expression: performAction evaluates the
 * expression and passes the result to setVisibility. Both setters must be called before
 * performAction, and the expression must evaluate to a non-null Boolean, or the cast or unboxing
 * fails.
 */
package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.expression.IExpression;

public class VisibilityController extends AbstractExpressionBasedBehaviorController
{
    
    public void setExpression(IExpression m_expressionObject)
    {
        this.m_expressionObject = m_expressionObject;
    }
    
    public IExpression getExpression()
    {
        return m_expressionObject;
    }
    
    public void setImpactedBean(AIFPropertyDataBean m_impactedBean)
    {
        this.m_impactedBean = m_impactedBean;
    }
    
    public AIFPropertyDataBean getImpactedBean()
    {
        return m_impactedBean;
    }
    
    public void performAction()
    {
        Boolean isExpressionEqual = (Boolean) m_expressionObject.evaluate();
        m_impactedBean.setVisibility(isExpressionEqual.booleanValue());
    }
}
