/*
 * Stateless factory that returns a new InitTypeByNamesInput or InitTypeByUidsInput on every call.
 */
package com.teamcenter.schemas.internal.core._2006_03.types;

public class ObjectFactory
{
    public InitTypeByNamesInput createInitTypeByNamesInput()
    {
        return new InitTypeByNamesInput();
    }

    public InitTypeByUidsInput createInitTypeByUidsInput()
    {
        return new InitTypeByUidsInput();
    }
}
