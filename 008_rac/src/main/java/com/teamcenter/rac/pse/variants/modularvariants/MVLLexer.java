package com.teamcenter.rac.pse.variants.modularvariants;

/**
 * Splits the text of a module's constraints, written in the modular variant language (MVL), into
 * tokens for {@link ConstraintsModel}'s parser, and quotes names and strings for MVL text.
 * <p>
 * Tokens (the numbers the parser tests):
 * <ul>
 * <li>{@link #STRING} 0: a double-quoted string ({@link #literal()} is its unquoted text)</li>
 * <li>{@link #ID} 1: a name, bare or single-quoted ({@link #id()} is its unquoted text)</li>
 * <li>{@link #INTEGER} 2, {@link #REAL} 3: numbers; {@link #TRUE} 4, {@link #FALSE} 5</li>
 * <li>statements: {@link #DEFAULT} 14 ("default"), {@link #ASSIGN} 15 (the "=" of a default or set
 * statement), {@link #SET} 16 ("set"); checks {@link #ERROR} 18 ("error"), {@link #WARN} 19
 * ("warn"/"warning"), {@link #INFORM} 21 ("inform")</li>
 * <li>{@link #IF} 22, {@link #THEN} 23, {@link #ELSE} 24, {@link #ELSEIF} 25, {@link #ENDIF} 26</li>
 * <li>other keywords: {@link #PUBLIC} 27, {@link #PRIVATE} 28, {@link #PRESENTS} 29, {@link #OPTION} 30,
 * {@link #LOAD} 31, {@link #FROM} 32</li>
 * <li>comparisons: = 33, != 34, &lt; 35, &gt; 36, &lt;= 37, &gt;= 38; {@link #AND} 39, {@link #NOT} 40,
 * {@link #OR} 41</li>
 * <li>punctuation: ( 50, ) 51, . 52 (path separator), : 53, , 54, [ 58, ] 59</li>
 * <li>{@link #UNKNOWN} 60 (a character MVL does not know), {@link #EOF} 61</li>
 * </ul>
 * An "=" right after a default or set statement's option is the assignment (15); any other "=" is
 * the comparison (33). Comments ("--" to the end of the line, or between "/*" and "*&#47;") are
 * skipped; {@link #hadComment()} tells that one was met, as rewriting the text would lose it.
 */
public class MVLLexer
{
    public static final int STRING = 0;
    public static final int ID = 1;
    public static final int INTEGER = 2;
    public static final int REAL = 3;
    public static final int TRUE = 4;
    public static final int FALSE = 5;
    public static final int DEFAULT = 14;
    public static final int ASSIGN = 15;
    public static final int SET = 16;
    public static final int ERROR = 18;
    public static final int WARN = 19;
    public static final int INFORM = 21;
    public static final int IF = 22;
    public static final int THEN = 23;
    public static final int ELSE = 24;
    public static final int ELSEIF = 25;
    public static final int ENDIF = 26;
    public static final int PUBLIC = 27;
    public static final int PRIVATE = 28;
    public static final int PRESENTS = 29;
    public static final int OPTION = 30;
    public static final int LOAD = 31;
    public static final int FROM = 32;
    public static final int EQ = 33;
    public static final int NE = 34;
    public static final int LT = 35;
    public static final int GT = 36;
    public static final int LE = 37;
    public static final int GE = 38;
    public static final int AND = 39;
    public static final int NOT = 40;
    public static final int OR = 41;
    public static final int LPAREN = 50;
    public static final int RPAREN = 51;
    public static final int DOT = 52;
    public static final int COLON = 53;
    public static final int COMMA = 54;
    public static final int LBRACKET = 58;
    public static final int RBRACKET = 59;
    public static final int UNKNOWN = 60;
    public static final int EOF = 61;

    private static final String[] KEYWORDS = { "default", "set", "error", "warn", "warning", "inform", "if", "then", "else",
            "elseif", "endif", "public", "private", "presents", "option", "load", "from", "and", "not", "or", "true", "false" };

    private static final int[] KEYWORD_TOKENS = { DEFAULT, SET, ERROR, WARN, WARN, INFORM, IF, THEN, ELSE, ELSEIF, ENDIF,
            PUBLIC, PRIVATE, PRESENTS, OPTION, LOAD, FROM, AND, NOT, OR, TRUE, FALSE };

    private final String text;

    private int pos;

    private int token = EOF;

    private String id;

    private String literal;

    private boolean hadComment;

    /** Set after a default/set keyword, until its "=" is read. */
    private boolean awaitingAssign;

    /**
     * Reads the first token of the text (a null text has none).
     */
    public MVLLexer(String text)
    {
        this.text = text == null ? "" : text;
        advance();
    }

    /** The current token. */
    public int token()
    {
        return token;
    }

    /**
     * The text of the current token: a name without its quotes, a keyword, an operator or a
     * number as written.
     */
    public String id()
    {
        return id;
    }

    /** The text of the current string token, without its quotes and escapes. */
    public String literal()
    {
        return literal;
    }

    /** True when a comment was skipped so far. */
    public boolean hadComment()
    {
        return hadComment;
    }

    /**
     * Moves to the next token.
     */
    public void advance()
    {
        skipBlanksAndComments();
        literal = null;
        if (pos >= text.length())
        {
            token = EOF;
            id = "";
            return;
        }
        int start = pos;
        char c = text.charAt(pos);
        if (c == '"')
        {
            literal = readQuoted('"');
            id = literal;
            token = STRING;
        }
        else if (c == '\'')
        {
            id = readQuoted('\'');
            token = ID;
        }
        else if (Character.isDigit(c) || ((c == '-' || c == '+') && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)) && !lastWasValue()))
        {
            readNumber();
        }
        else if (Character.isLetter(c) || c == '_')
        {
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_'))
            {
                pos++;
            }
            id = text.substring(start, pos);
            token = ID;
            String lower = id.toLowerCase();
            for (int i = 0; i < KEYWORDS.length; i++)
            {
                if (KEYWORDS[i].equals(lower))
                {
                    token = KEYWORD_TOKENS[i];
                    break;
                }
            }
            if (token == DEFAULT || token == SET)
            {
                awaitingAssign = true;
            }
        }
        else
        {
            readOperator(c);
        }
    }

    private boolean lastWasValue()
    {
        return token == ID || token == INTEGER || token == REAL || token == STRING || token == RPAREN || token == RBRACKET;
    }

    private void skipBlanksAndComments()
    {
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            if (Character.isWhitespace(c))
            {
                pos++;
            }
            else if (text.startsWith("--", pos))
            {
                hadComment = true;
                int end = text.indexOf('\n', pos);
                pos = end < 0 ? text.length() : end + 1;
            }
            else if (text.startsWith("/*", pos))
            {
                hadComment = true;
                int end = text.indexOf("*/", pos + 2);
                pos = end < 0 ? text.length() : end + 2;
            }
            else
            {
                return;
            }
        }
    }

    /** Reads a quoted text; a backslash escapes the next character, a doubled quote is one quote. */
    private String readQuoted(char quote)
    {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < text.length())
        {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length())
            {
                sb.append(text.charAt(pos++));
            }
            else if (c == quote)
            {
                if (pos < text.length() && text.charAt(pos) == quote)
                {
                    sb.append(quote);
                    pos++;
                }
                else
                {
                    return sb.toString();
                }
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString(); // unterminated: the rest of the text
    }

    private void readNumber()
    {
        int start = pos;
        if (text.charAt(pos) == '-' || text.charAt(pos) == '+')
        {
            pos++;
        }
        boolean real = false;
        while (pos < text.length())
        {
            char c = text.charAt(pos);
            if (Character.isDigit(c))
            {
                pos++;
            }
            else if (c == '.' && !real && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))
            {
                real = true;
                pos++;
            }
            else if ((c == 'e' || c == 'E') && pos + 1 < text.length()
                    && (Character.isDigit(text.charAt(pos + 1)) || text.charAt(pos + 1) == '-' || text.charAt(pos + 1) == '+'))
            {
                real = true;
                pos += 2;
            }
            else
            {
                break;
            }
        }
        id = text.substring(start, pos);
        token = real ? REAL : INTEGER;
    }

    private void readOperator(char c)
    {
        String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
        if (two.equals("!=") || two.equals("<>"))
        {
            set(NE, 2);
        }
        else if (two.equals("<="))
        {
            set(LE, 2);
        }
        else if (two.equals(">="))
        {
            set(GE, 2);
        }
        else if (two.equals("=="))
        {
            set(EQ, 2);
        }
        else if (two.equals(":="))
        {
            awaitingAssign = false;
            set(ASSIGN, 2);
        }
        else
        {
            switch (c)
            {
            case '=':
                if (awaitingAssign)
                {
                    awaitingAssign = false;
                    set(ASSIGN, 1);
                }
                else
                {
                    set(EQ, 1);
                }
                break;
            case '<':
                set(LT, 1);
                break;
            case '>':
                set(GT, 1);
                break;
            case '(':
                set(LPAREN, 1);
                break;
            case ')':
                set(RPAREN, 1);
                break;
            case '.':
                set(DOT, 1);
                break;
            case ':':
                set(COLON, 1);
                break;
            case ',':
                set(COMMA, 1);
                break;
            case '[':
                set(LBRACKET, 1);
                break;
            case ']':
                set(RBRACKET, 1);
                break;
            default:
                set(UNKNOWN, 1);
                break;
            }
        }
    }

    private void set(int newToken, int length)
    {
        id = text.substring(pos, pos + length);
        pos += length;
        token = newToken;
    }

    /**
     * A name as MVL text: single-quoted when it must be (it is an item id or uid - always quoted -
     * or it is not a plain name, or it is a keyword), with quotes and backslashes escaped.
     *
     * @param name the name
     * @param alwaysQuote true for item ids and uids
     */
    public static String mvlQuoteId(String name, boolean alwaysQuote)
    {
        if (name == null)
        {
            name = "";
        }
        if (!alwaysQuote && isPlainName(name))
        {
            return name;
        }
        return '\'' + escape(name, '\'') + '\'';
    }

    /**
     * A text as an MVL string: double-quoted, with quotes and backslashes escaped.
     */
    public static String mvlQuoteString(String value)
    {
        return '"' + escape(value == null ? "" : value, '"') + '"';
    }

    private static boolean isPlainName(String name)
    {
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_'))
        {
            return false;
        }
        for (int i = 1; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_'))
            {
                return false;
            }
        }
        String lower = name.toLowerCase();
        for (String keyword : KEYWORDS)
        {
            if (keyword.equals(lower))
            {
                return false;
            }
        }
        return true;
    }

    private static String escape(String s, char quote)
    {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' || c == quote)
            {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
