/*
 * Base for behavior controllers that pair an expression with the bean it acts on. The two fields
 * are package-visible so subclasses in this package assign them directly; the setters and
 * performAction here have empty bodies, so a subclass overrides them to store values and act.
 */
package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.expression.IExpression;

public abstract class AbstractExpressionBasedBehaviorController implements IBeanBehaviorController
{
    IExpression m_expressionObject;
    AIFPropertyDataBean m_impactedBean;
    
    @Override
    public void setExpression(IExpression expressionObject)
    {
    }

    @Override
    public IExpression getExpression()
    {
        return m_expressionObject;
    }

    @Override
    public void setImpactedBean(AIFPropertyDataBean impactedBean)
    {
    }

    @Override
    public AIFPropertyDataBean getImpactedBean()
    {
        return m_impactedBean;
    }

    @Override
    public void performAction()
    {
    }
}
