package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSKeyLov of the server's client library, outside code.
 */
public class ICCSKeyLov
{
    public void create(String string)
    {
    }

    public void load(String string)
    {
    }

    public void loadValues(StringHolder stringHolder, StringHolder stringHolder1, StringHolder stringHolder2, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder, IntHolder intHolder5, IntHolder intHolder6, stringSeqValue_uHolder stringSeqValueHolder7, stringSeqValue_uHolder stringSeqValueHolder8, StringHolder stringHolder9)
    {
    }

    public void storeValues(String string, String string1, int int2, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, stringSeqValue_u stringSeqValue5)
    {
    }
}
