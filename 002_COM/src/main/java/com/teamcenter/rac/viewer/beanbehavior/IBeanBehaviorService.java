package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.expression.IExpression;

/**
 * Wires an expression to a bean, so the bean's behavior follows the expression's result.
 */
public interface IBeanBehaviorService
{
    /**
     * This method adds the behavior for the properties
     * 
     * @param impactedBean : bean to be impacted
     * @param expressionObject : expression object associated with impacted Bean
     */
    public void addBeanBehavior(AIFPropertyDataBean impactedBean, IExpression expressionObject);
}
