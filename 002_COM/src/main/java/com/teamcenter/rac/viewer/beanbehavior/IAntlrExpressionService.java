package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.expression.IExpression;

/**
 * Builds expressions whose property operands are bound to beans, ready for IBeanBehaviorService.
 */
public interface IAntlrExpressionService
{
    /**
     * This method returns an expression object AbstractExpression. AND sets/associates all the AIFPropertyDataBean to
     * the expression operands.
     * 
     * @param propertyDataBean : impacted PropertyBean
     * @param participatingBean : array of impacting PropertyBeans
     * @param expression : Antlr several expression
     * @return IExpression : an expression object AbstractExpression with all AIFPropertyDataBean(s) set to its operands
     */
    public IExpression getAntlrExpression(AIFPropertyDataBean propertyDataBean,
            AIFPropertyDataBean[] participatingBean, String expression);
}
