/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.teamcenter.fms.config;

public class FileHandleCacheCallback
{
}
