/*
 * Turns a style sheet expression into one token per mTokens call. It picks the token kind from the
 * first lookahead character and consumes as long a run as that kind allows. The type and channel
 * are set on the inherited lexer state, from which the ANTLR runtime builds the token.
 */
package com.teamcenter.rac.viewer.antlr;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

/**
 * Lexer of the style sheet condition expressions ("visibleWhen" and the like), e.g.
 * <code>object_type==Item</code>, <code>pref:SOME_PREFERENCE!="true"</code>: names (letters,
 * digits and _ . : * - characters), quoted strings, "==" (also "="), "!=", white space (hidden).
 */
public class TcStylesheetExpressionParserLexer extends org.antlr.runtime.Lexer
{
    public static final int NAME   = 4;
    public static final int STRING = 5;
    public static final int EQ     = 6;
    public static final int NE     = 7;
    public static final int WS     = 8;

    public TcStylesheetExpressionParserLexer(CharStream input)
    {
        super(input);
    }

    @Override
    public String getGrammarFileName()
    {
        return "TcStylesheetExpressionParser.g";
    }

    @Override
    public void mTokens() throws RecognitionException
    {
        int c = input.LA(1);
        if (Character.isWhitespace(c))
        {
            // A run of white space becomes one token on the hidden channel, which the parser does
            // not see.
            while (Character.isWhitespace(input.LA(1)))
            {
                matchAny();
            }
            state.type = WS;
            state.channel = Token.HIDDEN_CHANNEL;
        }
        else if (c == '=')
        {
            match('=');
            // The second '=' is consumed only when present, so "=" and "==" both give EQ.
            if (input.LA(1) == '=')
            {
                match('=');
            }
            state.type = EQ;
        }
        else if (c == '!')
        {
            // A '!' that is not followed by '=' fails inside match with a recognition error.
            match("!=");
            state.type = NE;
        }
        else if (c == '"' || c == '\'')
        {
            matchAny();
            // Only the quote that opened the string closes it, so 'a"b' is one STRING. Both quotes
            // stay in the token text, and reaching EOF first makes match(c) fail.
            while (input.LA(1) != c && input.LA(1) != CharStream.EOF)
            {
                matchAny();
            }
            match(c);
            state.type = STRING;
        }
        else if (isNameChar(c))
        {
            while (isNameChar(input.LA(1)))
            {
                matchAny();
            }
            state.type = NAME;
        }
        else
        {
            // A character with no token kind, such as '(', is consumed by recover before the error
            // is thrown.
            NoViableAltException e = new NoViableAltException("", 0, 0, input);
            recover(e);
            throw e;
        }
    }

    private static boolean isNameChar(int c)
    {
        // Allowing ':' lets a prefixed name such as pref:SOME_PREFERENCE read as a single NAME.
        return c != CharStream.EOF && (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == ':' || c == '*' || c == '-');
    }
}
