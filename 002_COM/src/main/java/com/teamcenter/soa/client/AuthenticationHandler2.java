package com.teamcenter.soa.client;

/**
 * An authentication handler that the program loads from its extensions.
 */
public interface AuthenticationHandler2 extends AuthenticationHandler
{
}
