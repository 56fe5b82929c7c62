/*
 * An empty event type with no fields or methods.
 */
package com.teamcenter.fms.servercache;

public class FSCGenericEvent
{
}
