package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for StructType of the server's client library, outside code.
 */
public class StructType
{
    protected StructType.Args args;

    public StructType.Args getArgs()
    {
        return args;
    }

    public static class Args
    {
        public void add(ArgType argType)
        {
        }
    }
}
