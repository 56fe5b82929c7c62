package com.teamcenter.soa.client;

/**
 * Takes part in the authentication of a connection's requests, e.g. for a proxy or gateway in
 * front of the server.
 */
public interface AuthenticationHandler
{
}
