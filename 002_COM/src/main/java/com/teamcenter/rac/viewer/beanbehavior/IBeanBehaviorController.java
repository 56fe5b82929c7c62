/*
 * Contract for an object that keeps an expression and an impacted bean and applies a behavior to
 * that bean when performAction is called.
 */
package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.expression.IExpression;

public interface IBeanBehaviorController
{
    public void setExpression(IExpression expressionObject);
    
    public IExpression getExpression();
    
    public void setImpactedBean(AIFPropertyDataBean impactedBean);
    
    public AIFPropertyDataBean getImpactedBean();
    
    public void performAction();
}
