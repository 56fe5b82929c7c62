// Stand-in for com.teamcenter.soa.internal.client.model.ErrorValueImpl, outside code: the client library's
// one error of an error stack.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ErrorValue;

public class ErrorValueImpl implements ErrorValue
{
    private final int code;
    private final int level;
    private final String message;

    public ErrorValueImpl(int code, int level, String message)
    {
        this.code = code;
        this.level = level;
        this.message = message;
    }

    public int getCode()
    {
        return code;
    }

    public int getLevel()
    {
        return level;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return message;
    }
}
