/*
 * Attaches expression-driven behavior to a bean. addBeanBehavior builds a visibility controller,
 * registers a property-change listener on every bean bound to a Property operand of the
 * expression, and then runs the controller once so the impacted bean starts in the state the
 * expression gives. After that, each change event on any bound bean re-runs the controller.
 * Operands must already carry their beans, as AntlrExpressionService sets them, or no listeners
 * are added.
 */
package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.expression.IExpression;
import com.teamcenter.rac.viewer.expression.IOperand;
import com.teamcenter.rac.viewer.expression.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BeanBehaviorService implements IBeanBehaviorService
{
    /**
     * The only behavior type createBehaviorController recognizes, and the one addBeanBehavior
     * always requests.
     */
    private static final String BEAN_VISIBLITY = "VISIBLE";
    
    /**
     * This method creates the IBeanBehaviorController based on behaviorType, Expression and impactedBean
     * 
     * @param behaviorType
     * @param expressionObject
     * @param impactedBean
     * @return
     */
    private IBeanBehaviorController createBehaviorController(final String behaviorType,
            final IExpression expressionObject, final AIFPropertyDataBean impactedBean)
    {
        IBeanBehaviorController controller = null;
        // Any other type leaves the controller null, which addBeanBehavior treats as no behavior
        // to add.
        if (Utilities.isEqual(behaviorType, BEAN_VISIBLITY))
        {
            controller = new VisibilityController();
            controller.setExpression(expressionObject);
            controller.setImpactedBean(impactedBean);
        }
        return controller;
    }
    
    /**
     * This method sets the target beans as dependency beans with behavior controller
     * 
     * @param behaviorController
     * @param expressionObject
     */
    private void linkTargetBeansWithBehaviorController(final IBeanBehaviorController behaviorController,
            final IExpression expressionObject)
    {
        // Listeners are added per operand, so a bean that appears in two operands gets two
        // listeners and triggers two evaluations per change.
        for (IOperand operand : expressionObject.getOperands())
        {
            if (operand instanceof Property)
            {
                final AIFPropertyDataBean propertyDataBean = ((Property) operand).getPropertyDataBean();
                if (propertyDataBean != null)
                {
                    // The listener ignores the event details and re-evaluates the whole expression
                    // on any property change the bean fires.
                    propertyDataBean.addPropertyChangeListener(new PropertyChangeListener()
                    {
                        
                        @Override
                        public void propertyChange(PropertyChangeEvent pce)
                        {
                            behaviorController.performAction();
                        }
                    });
                }
            }
        }
        //AS it is 1st time call , perform action on behaviorController
        behaviorController.performAction();
    }
    
    @Override
    public void addBeanBehavior(AIFPropertyDataBean impactedBean, IExpression expressionObject)
    {
        final IBeanBehaviorController behaviorController = createBehaviorController(BEAN_VISIBLITY, expressionObject,
                impactedBean);
        if (behaviorController != null)
        {
            linkTargetBeansWithBehaviorController(behaviorController, expressionObject);
        }
    }
}
