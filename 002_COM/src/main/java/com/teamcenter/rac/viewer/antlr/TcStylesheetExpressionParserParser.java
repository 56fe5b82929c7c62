package com.teamcenter.rac.viewer.antlr;

import com.teamcenter.rac.viewer.expression.BinaryExpression;
import com.teamcenter.rac.viewer.expression.Constant;
import com.teamcenter.rac.viewer.expression.Equality;
import com.teamcenter.rac.viewer.expression.IExpression;
import com.teamcenter.rac.viewer.expression.IOperand;
import com.teamcenter.rac.viewer.expression.InEquality;
import com.teamcenter.rac.viewer.expression.Preference;
import com.teamcenter.rac.viewer.expression.Property;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * Parser of the style sheet condition expressions: <code>subject ("=="|"!=") value</code>. The
 * subject is a property name, or a preference as "pref:NAME"; the value is a name or a quoted
 * string (quotes removed). The expression compares the subject's value with the value.
 */
public class TcStylesheetExpressionParserParser extends org.antlr.runtime.Parser
{
    private static final String[] TOKEN_NAMES = { "<invalid>", "<EOR>", "<DOWN>", "<UP>", "NAME", "STRING", "EQ", "NE", "WS" };

    public TcStylesheetExpressionParserParser(TokenStream input)
    {
        super(input);
    }

    @Override
    public String[] getTokenNames()
    {
        return TOKEN_NAMES;
    }

    @Override
    public String getGrammarFileName()
    {
        return "TcStylesheetExpressionParser.g";
    }

    public IExpression expr() throws RecognitionException
    {
        Token subject = expect(TcStylesheetExpressionParserLexer.NAME);
        Token operator = input.LT(1);
        if (operator.getType() != TcStylesheetExpressionParserLexer.EQ && operator.getType() != TcStylesheetExpressionParserLexer.NE)
        {
            throw new MismatchedTokenException(TcStylesheetExpressionParserLexer.EQ, input);
        }
        input.consume();
        Token value = input.LT(1);
        if (value.getType() != TcStylesheetExpressionParserLexer.NAME && value.getType() != TcStylesheetExpressionParserLexer.STRING)
        {
            throw new MismatchedTokenException(TcStylesheetExpressionParserLexer.STRING, input);
        }
        input.consume();
        expect(Token.EOF);

        BinaryExpression expression = new BinaryExpression();
        expression.addOperand(0, subjectOperand(subject.getText()));
        expression.addOperator(0, operator.getType() == TcStylesheetExpressionParserLexer.EQ ? new Equality() : new InEquality());
        Constant constant = new Constant();
        String text = value.getText();
        if (value.getType() == TcStylesheetExpressionParserLexer.STRING)
        {
            text = text.substring(1, text.length() - 1);
        }
        constant.setOperandData(text);
        expression.addOperand(1, constant);
        return expression;
    }

    private Token expect(int type) throws RecognitionException
    {
        Token token = input.LT(1);
        if (token.getType() != type)
        {
            throw new MismatchedTokenException(type, input);
        }
        input.consume();
        return token;
    }

    private static IOperand subjectOperand(String name)
    {
        IOperand operand = name.startsWith("pref:") ? new Preference() : new Property();
        operand.setOperandData(name);
        return operand;
    }
}
