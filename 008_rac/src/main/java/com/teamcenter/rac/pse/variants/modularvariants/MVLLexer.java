package com.teamcenter.rac.pse.variants.modularvariants;

public class MVLLexer
{
    private String text;

    public MVLLexer(String text)
    {
        this.text = text;
    }

    public void advance()
    {
    }

    public boolean hadComment()
    {
        return false;
    }

    public String id()
    {
        return null;
    }

    public String literal()
    {
        return null;
    }

    public static String mvlQuoteId(String text, boolean flag)
    {
        return null;
    }

    public static String mvlQuoteString(String text)
    {
        return null;
    }

    public int token()
    {
        return 0;
    }
}
