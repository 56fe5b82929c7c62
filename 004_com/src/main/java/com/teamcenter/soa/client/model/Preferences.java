package com.teamcenter.soa.client.model;

/**
 * Preferences the server sent with a response.
 */
public interface Preferences
{
}
