package com.teamcenter.rac.kernel;

/**
 * The proxy of a line of usage of a content based assembly; objects pasted under it are pasted
 * themselves, not their underlying components. Its properties are read from the server through the
 * session.
 */
public class TCComponentCba0LOUProxy extends TCComponent
{
}
