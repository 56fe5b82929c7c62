/*
 * Resolves every external entity to an empty character stream, whatever its public or system
 * identifier, so the parser reads no external content through it.
 */
package com.teamcenter.soa.internal.common;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class EmptyEntityResolver implements EntityResolver
{
    @Override
    public InputSource resolveEntity(String pub, String sys) throws SAXException, IOException
    {
        return new InputSource(new StringReader(""));
    }
}
