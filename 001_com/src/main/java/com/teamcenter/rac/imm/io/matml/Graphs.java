/*
 * Binds a set of graphs whose inner content is not modelled: each Graph keeps whatever child
 * elements it holds in a generic list.
 */
package com.teamcenter.rac.imm.io.matml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Graphs", propOrder = { "graph" })
public class Graphs
{

    @XmlElement(name = "Graph", required = true)
    protected List<Graph> graph;

    public List<Graph> getGraph()
    {
        if (graph == null)
        {
            graph = new ArrayList<Graph>();
        }
        return graph;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class Graph
    {

        // With lax set, children whose element name the binding context knows become bound
        // objects, and all others are kept as DOM Element nodes, so callers must check the type of
        // each item.
        @XmlAnyElement(lax = true)
        protected List<Object> any;

        public List<Object> getAny()
        {
            if (any == null)
            {
                any = new ArrayList<Object>();
            }
            return any;
        }
    }
}
