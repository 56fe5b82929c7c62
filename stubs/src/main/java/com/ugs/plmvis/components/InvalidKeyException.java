package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: InvalidKeyException, unchecked (callers
 * catch it around calls that declare nothing).
 */
public class InvalidKeyException extends RuntimeException
{
}
