/*
 * Turns an expression string into an IExpression by running it through the generated ANTLR lexer
 * and parser, then binds each Property operand to the participating bean whose name matches its
 * operand data. Parsing happens only when both the string and the impacted bean are non-null. Any
 * encoding, I/O or recognition failure is logged and yields null, and binding is skipped when
 * there is no expression object. The bound operands are what BeanBehaviorService later reads
 * through getPropertyDataBean to attach listeners.
 */
package com.teamcenter.rac.viewer.beanbehavior;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.viewer.antlr.TcStylesheetExpressionParserLexer;
import com.teamcenter.rac.viewer.antlr.TcStylesheetExpressionParserParser;
import com.teamcenter.rac.viewer.expression.IExpression;
import com.teamcenter.rac.viewer.expression.IOperand;
import com.teamcenter.rac.viewer.expression.Property;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.apache.log4j.Logger;

public class AntlrExpressionService implements IAntlrExpressionService
{
    /**
     * This method returns an expression object AbstractExpression. AND sets/associates all the AIFPropertyDataBean to
     * the expression operands.
     */
    public IExpression getAntlrExpression(AIFPropertyDataBean propertyDataBean,
            AIFPropertyDataBean[] participatingBeansArray, String expression)
    {
        // Stays null unless parsing succeeds, so null is returned for a null string, a null
        // impacted bean or any caught failure.
        IExpression expressionObject = null;
        if (expression != null)
        {
            // The impacted bean only gates parsing; it is not passed to the lexer or parser.
            if (propertyDataBean != null)
            {
                try
                {
                    // The expression text is encoded as US-ASCII before lexing.
                    InputStream is = UIPropertyDescriptor.createInputStream(expression, "US-ASCII");//$NON-NLS-1$;
                    ANTLRInputStream in = new ANTLRInputStream(is);
                    TcStylesheetExpressionParserLexer lexer = new TcStylesheetExpressionParserLexer(in);
                    CommonTokenStream msColExpressionTokenStream = new CommonTokenStream(lexer);
                    TcStylesheetExpressionParserParser msColExpressionParser = new TcStylesheetExpressionParserParser(
                            msColExpressionTokenStream);
                    // expr() parses from the grammar's expr rule and returns the built expression,
                    // while the token stream pulls tokens from the lexer as the parser needs them.
                    expressionObject = msColExpressionParser.expr();
                }
                catch (final UnsupportedEncodingException unsupportedEncodingException)
                {
                    // Failures are logged under the BeanBehaviorService logger rather than this
                    // class and are not rethrown, so callers see only a null result.
                    Logger.getLogger(BeanBehaviorService.class).error(
                            unsupportedEncodingException.getLocalizedMessage(), unsupportedEncodingException);

                }
                catch (final IOException ioException)
                {
                    Logger.getLogger(BeanBehaviorService.class).error(ioException.getLocalizedMessage(), ioException);
                }
                catch (final RecognitionException recognitionException)
                {
                    Logger.getLogger(BeanBehaviorService.class).error(recognitionException.getLocalizedMessage(),
                            recognitionException);
                }
            }
        }
        //AND sets/associates all the AIFPropertyDataBean to the expression operands.
        if (expressionObject != null)
        {
            updateExpressionWithParticipatingBeans(participatingBeansArray, expressionObject);
        }
        return expressionObject;
    }
    
    /**
     * This method sets/associates AIFPropertyDataBean(s) to all expression operands
     * @param participatingBeansArray
     * @param expressionObject
     */
    private void updateExpressionWithParticipatingBeans(AIFPropertyDataBean[] participatingBeansArray,
            IExpression expressionObject)
    {
        // Each Property operand is compared with every participating bean, matching when the
        // operand data equals the bean name; for example, an operand with data "weight" receives
        // the bean named "weight".
        for (IOperand operand : expressionObject.getOperands())
        {
            if (operand instanceof Property)
            {
                for (int i = 0; i < participatingBeansArray.length; i++)
                {
                    // The loop does not stop at a match, so if two beans share a name the later
                    // one in the array stays bound; operands with no matching bean are left
                    // untouched.
                    if (operand.getOperandData().equals(participatingBeansArray[i].getName()))
                        ((Property) operand).setPropertyDataBean(participatingBeansArray[i]);
                }
            }
        }
    }
}
