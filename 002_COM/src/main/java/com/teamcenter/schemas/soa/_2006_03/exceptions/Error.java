package com.teamcenter.schemas.soa._2006_03.exceptions;

public class Error extends Exception
{
    public int code;
    public int level;
    public String message;

    /**
     * @param message the text of the error
     * @param code the server's error code
     * @param level the severity (1 information, 2 warning, 3 error)
     */
    public Error(String message, int code, int level)
    {
        super(message);
        this.message = message;
        this.code = code;
        this.level = level;
    }

    public Error()
    {
    }

    public Error(String string)
    {
        super(string);
    }
}
