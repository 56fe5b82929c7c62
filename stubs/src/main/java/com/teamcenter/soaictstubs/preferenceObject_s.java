package com.teamcenter.soaictstubs;

/**
 * Stand-in for preferenceObject_s of the server's client library, outside code.
 */
public class preferenceObject_s
{
    public preferenceContext_s[] preferenceContexts;
    public preferenceDefinition_s preferenceDefinition;
}
