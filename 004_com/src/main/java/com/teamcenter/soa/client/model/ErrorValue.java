package com.teamcenter.soa.client.model;

/**
 * One error of an error stack: its code, level and message.
 */
public interface ErrorValue
{
    public int getCode();

    public int getLevel();

    public String getMessage();
}
