/*
 * Keeps GDT markup text in a Swing document whose element tree has a root, one branch per line,
 * and leaves that are either plain text runs or tokens: tags from '<' to '>' and entities from '&'
 * to ';'. After each insert or remove, insertUpdate and removeUpdate rescan the touched lines with
 * scanElementsFromSegment, swap in the new line branches and record the swap on the event so undo
 * can restore it. Each token leaf classifies itself when built: it is an opener, a closer or
 * neither, and it gets a pair index from two parallel tag tables. insertString and remove use that
 * classification, so edits never cut a token in half, and removing one half of a pair also removes
 * its partner when one is found.
 */
package com.teamcenter.rac.stylesheet.gdt.text;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.Position;
import javax.swing.text.Segment;

public class GdtDocument extends AbstractDocument
{
    /**
     * Leaves created by the latest rescan, across all of its lines; cleared at the start of each
     * update.
     */
    private List added;
    /**
     * Leaves of the one line being scanned; they are moved into its line branch and into added,
     * then cleared for the next line.
     */
    private List addedElements;
    /**
     * New line branches built by a rescan, which replace the old lines under the root.
     */
    private List addedLines;
    private List savedElements;
    /**
     * Leaves of the old lines that a rescan replaces.
     */
    private List removed;
    /**
     * Gives each thread its own reusable Segment for reading document text during rescans.
     */
    protected final ThreadLocalSegment tlSegment;
    /**
     * Root branch whose children are the line branches; the root itself is never replaced, only
     * its children.
     */
    private AbstractElement defaultRoot;
    private final ArrayList LeftSet;
    private final ArrayList RightSet;
    /**
     * The i-th entries of both tables form pair i, e.g. <D1> at 0 pairs with <D>. <U>, <H> and <L>
     * appear on both sides, so the same text must both open and close; those are resolved by the
     * Same_Tag toggle.
     */
    private final String[] LeftString =
    { "<D1>", "<I20.000000>", "<U>", "<H>", "<L>" };
    private final String[] RightString =
    { "<D>", "<I0>", "<U>", "<H>", "<L>" };
    /**
     * Toggle for each pair index whose tag is in both tables: 0 means the next such tag opens, 1
     * means it closes.
     */
    private int[] Same_Tag;

    /**
     * Descends two levels: the line holding offset, then the leaf within it.
     * BranchElement.getElementIndex maps offsets beyond either end to the first or last child, so
     * an out-of-range offset yields an edge leaf.
     */
    public GdtElement getElementAtOffset(int offset)
    {
	BranchElement linesRoot = (BranchElement) getDefaultRootElement();
	BranchElement line = (BranchElement) linesRoot.getElement(linesRoot.getElementIndex(offset));
	GdtElement element = (GdtElement) line.getElement(line.getElementIndex(offset));
	return element;
    }

    /**
     * Collects each leaf overlapping [offset, offset + length). A leaf ending exactly at offset is
     * excluded, and the inner loop stops at the first leaf starting at or after the end. Example:
     * with leaves [0,2), [2,5), [5,6), range (3, 1) returns only [2,5).
     */
    public GdtElement[] getElementsAtRange(int offset, int length)
    {
	List list = new ArrayList();
	BranchElement linesRoot = (BranchElement) getDefaultRootElement();
	int startLine = linesRoot.getElementIndex(offset);
	int endLine = linesRoot.getElementIndex(offset + length);
	for (int i = startLine; i <= endLine; i++)
	{
	    BranchElement line = (BranchElement) linesRoot.getElement(i);
	    for (int j = 0; j < line.getElementCount(); j++)
	    {
		GdtElement element = (GdtElement) line.getElement(j);
		if (element.getStartOffset() >= offset + length)
		    break;
		if (element.getEndOffset() > offset)
		    list.add(element);
	    }

	}

	return (GdtElement[]) list.toArray(new GdtElement[list.size()]);
    }

    /**
     * Returns the change recorded on the lines root by insertUpdate or removeUpdate, or null if
     * the event recorded none there.
     */
    public DocumentEvent.ElementChange getElementChange(DocumentEvent event)
    {
	BranchElement linesRoot = (BranchElement) getDefaultRootElement();
	return event.getChange(linesRoot);
    }

    public GdtDocument()
    {
	super(new GapContent());
	added = new Vector();
	addedElements = new Vector();
	addedLines = new Vector();
	savedElements = new Vector();
	removed = new Vector();
	tlSegment = new ThreadLocalSegment();
	// Created after the content exists, because its leaf makes Positions in it.
	defaultRoot = createDefaultRoot();
	LeftSet = new ArrayList();
	RightSet = new ArrayList();
	// Every entry starts at 0, and the update methods reset the entries to 0 before each scan.
	Same_Tag = new int[LeftString.length];
	// Copies the tables into lists so tags can be found with indexOf; both branches leave each
	// toggle at 0.
	for (int i = 0; i < LeftString.length; i++)
	{
	    LeftSet.add(LeftString[i]);
	    RightSet.add(RightString[i]);
	    if (LeftString[i].equals(RightString[i]))
		Same_Tag[i] = 0;
	    else
		Same_Tag[i] = 0;
	}

    }

    /**
     * Splits one line of the segment into text and tag/entity elements.
     * Returns true once the end of the text has been reached.
     */
    protected boolean scanElementsFromSegment(int startPos, int offset, int length, List elements, Element parent, Segment segment)
    {
	// startPos is the document offset of the segment's first character, so startPos + index -
	// beginIndex turns a segment index into a document offset. When length is positive, the length
	// characters starting at document offset are stepped over unexamined. They still fall inside
	// whatever element spans them.
	int beginIndex = segment.getBeginIndex();
	if (length > 0 && startPos + segment.getIndex() - beginIndex == offset)
	{
	    for (int k = 0; k < length; k++)
		segment.next();

	}
	// Segment index where the pending, not yet emitted element begins.
	int mark = segment.getIndex();
	boolean inTag;
	boolean inEntity;
	// '<' opens a tag that '>' closes, and '&' opens an entity that ';' closes. Inside a tag an '&'
	// is part of the tag, as in the symbol <&70>. A second opener of the same kind or a stray '>'
	// throws, while a ';' outside an entity stays plain text.
	if (segment.current() == '<')
	    inTag = true;
	else
	    inTag = false;
	if (segment.current() == '&')
	    inEntity = true;
	else
	    inEntity = false;
	// An empty line holds only its newline.
	if (segment.current() == '\n')
	    segment.next();
	else
	do
	{
	    if (segment.next() == '\uFFFF')
		break;
	    // Same skip, for a removal that starts after the line's first character.
	    if (length > 0 && startPos + segment.getIndex() - beginIndex == offset)
	    {
		for (int k = 0; k < length; k++)
		    segment.next();

	    }
	    // The newline is consumed and stays in this line's last element, so the next call starts
	    // on the following line.
	    if (segment.current() == '\n')
	    {
		segment.next();
		break;
	    }
	    // An opener ends the pending plain run, which is empty when a token directly follows
	    // another.
	    if (segment.current() == '<' || (segment.current() == '&' && !inTag))
	    {
		if (inTag && segment.current() == '<')
		    throw new RuntimeException("Unexpected '<'.");
		if (inEntity && segment.current() == '&')
		    throw new RuntimeException("Unexpected '&'.");
		elements.add(new GdtElement(parent, null, (startPos + mark) - beginIndex, (startPos + segment.getIndex()) - beginIndex,
		        false));
		mark = segment.getIndex();
		if (segment.current() == '&')
		    inEntity = true;
		else
		    inTag = true;
		continue;
	    }
	    // Ordinary characters, and an '&' inside a tag, just extend the pending element.
	    if (segment.current() != '>' && segment.current() != ';')
		continue;
	    if (!inTag && segment.current() == '>')
		throw new RuntimeException("Unexpected '>'.");
	    if (inTag && segment.current() == ';')
		throw new RuntimeException("Unexpected ';'.");
	    // A token includes its closing character, hence the + 1 on the end offset and on the new
	    // mark. Example: '<U>' with '<' at index 2 and '>' at 4 spans 2 to 5.
	    if (segment.current() == ';')
	    {
		if (inEntity)
		{
		    elements.add(new GdtElement(parent, null, (startPos + mark) - beginIndex, (startPos + segment.getIndex()) - beginIndex + 1,
			    true));
		    mark = segment.getIndex() + 1;
		}
	    } else
	    {
		elements.add(new GdtElement(parent, null, (startPos + mark) - beginIndex, (startPos + segment.getIndex()) - beginIndex + 1,
		        true));
		mark = segment.getIndex() + 1;
	    }
	    // A '>' ends both states, which also covers an '&' seen inside the tag; a ';' outside an
	    // entity changes nothing.
	    if (segment.current() == '>')
		inEntity = inTag = false;
	    else
		inEntity = false;
	} while (true);
	// Reaching a newline or the end with an open tag or entity throws; both callers catch it
	// before replacing any lines.
	if (inTag || inEntity)
	    throw new RuntimeException("Unclosed '<' or '&'.");
	// Emits the trailing plain run, newline included. The line 'ab<U>c&x;\n' at offset 0 gives
	// [0,2) text, [2,5) tag, [5,6) text, [6,9) entity, [9,10) text.
	int endOffset = segment.getIndex();
	if (mark < endOffset)
	    elements.add(new GdtElement(parent, null, (startPos + mark) - beginIndex, (startPos + endOffset) - beginIndex, false));
	if (segment.current() == '\uFFFF')
	    return true;
	else
	    return false;
    }

    /**
     * Moves an insertion that lands on a token to the token's start, so text typed inside a tag or
     * entity goes before it. Example: inserting at 3 where '<U>' spans 2 to 5 inserts at 2.
     */
    public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException
    {
	if (str != null && str.length() > 0)
	{
	    GdtElement e = getElementAtOffset(offset);
	    if (e instanceof GdtElement)
	    {
		GdtElement tokenElement = e;
		if (tokenElement.isToken())
		    offset = tokenElement.getStartOffset();
	    }
	}
	super.insertString(offset, str, attrs);
    }

    /**
     * Runs after the new text is already in the content. Rebuilds the line holding the insertion,
     * and the line after it if any, from their current text; the scan yields extra lines when the
     * inserted text contains newlines. Example: typing 'a\nb' into the first of two lines turns
     * them into three.
     */
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr)
    {
	// Restarts every toggle, so <U>, <H> and <L> alternate from the first rescanned line onward.
	for (int i = 0; i < Same_Tag.length; i++)
	    if (Same_Tag[i] != -1)
		Same_Tag[i] = 0;

	// A zero-length change leaves the tree alone and only the superclass update runs.
	if (chng.getLength() > 0)
	{
	    added.clear();
	    addedElements.clear();
	    addedLines.clear();
	    savedElements.clear();
	    removed.clear();
	    BranchElement linesRoot = (BranchElement) getDefaultRootElement();
	    int index = linesRoot.getElementIndex(chng.getOffset());
	    BranchElement firstEl = (BranchElement) linesRoot.getElement(index);
	    for (int i = 0; i < firstEl.getElementCount(); i++)
		removed.add(firstEl.getElement(i));

	    BranchElement secondEl = null;
	    if (index + 1 < linesRoot.getElementCount())
	    {
		secondEl = (BranchElement) linesRoot.getElement(index + 1);
		for (int i = 0; i < secondEl.getElementCount(); i++)
		    removed.add(secondEl.getElement(i));

	    }
	    try
	    {
		int start = firstEl.getStartOffset();
		int end = secondEl == null ? firstEl.getEndOffset() : secondEl.getEndOffset();
		// getText fills the per-thread Segment instead of building a String.
		Segment segment = (Segment) tlSegment.get();
		getText(start, end - start, segment);
		segment.first();
		boolean done = false;
		while (!done)
		{
		    BranchElement line = (BranchElement) createBranchElement(linesRoot, null);
		    // Offset -1 and length 0 disable the skip, as no text is pending removal.
		    done = scanElementsFromSegment(start, -1, 0, addedElements, line, segment);
		    line.replace(0, 0, (Element[]) addedElements.toArray(new Element[addedElements.size()]));
		    addedLines.add(line);
		    added.addAll(addedElements);
		    addedElements.clear();
		}
		// Replaces the one or two old lines in a single step, and the edit below records the same
		// swap on the event for listeners and undo.
		linesRoot.replace(index, secondEl != null ? 2 : 1, (Element[]) addedLines.toArray(new Element[addedLines.size()]));
		chng.addEdit(new javax.swing.text.AbstractDocument.ElementEdit(linesRoot, index, secondEl != null ? new Element[]
		{ firstEl, secondEl } : new Element[]
		{ firstEl }, (Element[]) addedLines.toArray(new Element[addedLines.size()])));
	    } catch (Exception e)
	    {
		// A malformed token leaves the old lines in place and records no element change.
		e.printStackTrace();
	    }
	}
	super.insertUpdate(chng, attr);
    }

    /**
     * Widens the range to whole tokens, then removes the partner of each paired token it touches.
     * Example: removing offset 3, length 1 inside '<U>' at 2 to 5 becomes offset 2, length 3.
     */
    public void remove(int offset, int length) throws BadLocationException
    {
	List elementsToRemove = new ArrayList();
	if (length > 0)
	{
	    GdtElement elements[] = getElementsAtRange(offset, length);
	    if (elements != null)
	    {
		for (int i = 0; i < elements.length; i++)
		{
		    Element e = elements[i];
		    if (e instanceof GdtElement)
		    {
			GdtElement element = (GdtElement) e;
			if (element.isToken())
			{
			    // For an opener, walks forward counting openers and closers with the same pair
			    // index; the closer that brings the count to 0 is the partner. In
			    // '<D1>a<D1>b<D>c<D>' the count from the first <D1> goes 2, 1, then 0 at the last
			    // <D>.
			    if (element.getTokenparam() == 1)
			    {
				int index = element.getTokenindex();
				int count = 1;
				for (GdtElement tmp = element.getNextElement(); tmp != null; tmp = tmp.getNextElement())
				{
				    if (tmp.isToken && tmp.getTokenindex() == index)
				    {
					if (tmp.getTokenparam() == 1)
					    count++;
					else if (tmp.getTokenparam() == 2)
					    count--;
					if (count == 0)
					{
					    elementsToRemove.add(tmp);
					    break;
					}
				    }
				}

			    } else if (element.getTokenparam() == 2)
			    {
				int index = element.getTokenindex();
				int count = 1;
				for (GdtElement tmp = element.getPrevElement(); tmp != null; tmp = tmp.getPrevElement())
				{
				    if (!tmp.isToken || tmp.getTokenindex() != index)
					continue;
				    if (tmp.getTokenparam() == 2)
					count++;
				    else if (tmp.getTokenparam() == 1)
					count--;
				    if (count == 0)
				    {
					elementsToRemove.add(tmp);
					break;
				    }
				}

			    }
			    // Moves the start back and the end forward to the token's bounds.
			    int fromOffset = Math.min(element.getStartOffset(), offset);
			    if (offset > fromOffset)
			    {
				length += offset - fromOffset;
				offset = fromOffset;
			    }
			    int toOffset = Math.max(offset + length, element.getEndOffset());
			    if (offset + length < toOffset)
				length += toOffset - offset - length;
			}
		    }
		}

	    }
	}
	// Partners go after the main range; their offsets are read now because their Positions have
	// already shifted with the first removal.
	super.remove(offset, length);
	for (int i = 0; i < elementsToRemove.size(); i++)
	{
	    GdtElement element = (GdtElement) elementsToRemove.get(i);
	    int fromOffset = element.getStartOffset();
	    super.remove(fromOffset, element.getEndOffset() - fromOffset);
	}

    }

    /**
     * Runs before Swing takes the text out of the content, so the lines still hold the removed
     * characters and the scan skips them through offset and length. Every line from the one
     * holding offset to the one holding offset + length is replaced by the scan's output, e.g.
     * removing a newline joins two lines into one.
     */
    protected void removeUpdate(DefaultDocumentEvent chng)
    {
	for (int i = 0; i < Same_Tag.length; i++)
	    if (Same_Tag[i] != -1)
		Same_Tag[i] = 0;

	added.clear();
	addedElements.clear();
	addedLines.clear();
	savedElements.clear();
	removed.clear();
	BranchElement linesRoot = (BranchElement) getDefaultRootElement();
	int offset = chng.getOffset();
	int length = chng.getLength();
	int startLine = linesRoot.getElementIndex(offset);
	int endLine = linesRoot.getElementIndex(offset + length);
	for (int i = startLine; i <= endLine; i++)
	{
	    BranchElement line = (BranchElement) linesRoot.getElement(i);
	    for (int j = 0; j < line.getElementCount(); j++)
		removed.add(line.getElement(j));

	}

	BranchElement firstEl = (BranchElement) linesRoot.getElement(startLine);
	BranchElement secondEl = (BranchElement) linesRoot.getElement(endLine);
	try
	{
	    int start = firstEl.getStartOffset();
	    int end = secondEl.getEndOffset();
	    Segment segment = (Segment) tlSegment.get();
	    getText(start, end - start, segment);
	    segment.first();
	    boolean done = false;
	    while (!done)
	    {
		BranchElement line = (BranchElement) createBranchElement(linesRoot, null);
		done = scanElementsFromSegment(start, offset, length, addedElements, line, segment);
		line.replace(0, 0, (Element[]) addedElements.toArray(new Element[addedElements.size()]));
		addedLines.add(line);
		added.addAll(addedElements);
		addedElements.clear();
	    }
	    // The old lines are captured before the replace so the recorded edit can restore them.
	    Element[] removedLines = new Element[1 + endLine - startLine];
	    for (int i = startLine; i <= endLine; i++)
		removedLines[i - startLine] = linesRoot.getElement(i);
	    linesRoot.replace(startLine, 1 + endLine - startLine, (Element[]) addedLines.toArray(new Element[addedLines.size()]));
	    chng.addEdit(new javax.swing.text.AbstractDocument.ElementEdit(linesRoot, startLine, removedLines,
		    (Element[]) addedLines.toArray(new Element[addedLines.size()])));
	} catch (Exception e)
	{
	    e.printStackTrace();
	}
	super.removeUpdate(chng);
    }

    public Element getDefaultRootElement()
    {
	return defaultRoot;
    }

    /**
     * Starting tree: one line holding one plain leaf over offsets 0 to 1, the single newline a new
     * GapContent holds.
     */
    protected AbstractElement createDefaultRoot()
    {
	BranchElement root = (BranchElement) createBranchElement(null, null);
	BranchElement line = (BranchElement) createBranchElement(root, null);
	root.replace(0, 0, new Element[]
	{ line });
	GdtElement leaf = new GdtElement(line, null, 0, 1, false);
	line.replace(0, 0, new Element[]
	{ leaf });
	return root;
    }

    /**
     * Each line branch serves as the paragraph; offsets past either end resolve to the first or
     * last line.
     */
    public Element getParagraphElement(int offset)
    {
	Element rootFlow = getDefaultRootElement();
	return rootFlow.getElement(rootFlow.getElementIndex(offset));
    }

    /**
     * Creates one Segment per thread on its first get; later rescans on that thread reuse it.
     */
    protected class ThreadLocalSegment extends ThreadLocal
    {

	protected Object initialValue()
	{
	    return new Segment();
	}
    }

    /**
     * Leaf of a line. Its bounds are Positions, so they follow edits made elsewhere in the
     * document.
     */
    public class GdtElement extends AbstractElement
    {
	private boolean isToken;
	private int Tokenparam;
	private int Tokenindex;
	Object markerTag = null;
	Object secondTag = null;

	public Object getsecondTag()
	{
	    return secondTag;
	}

	public void setsecondTag(Object secondTag)
	{
	    this.secondTag = secondTag;
	}

	/**
	 * Classifies a token from its own text, which needs the Positions made first by the
	 * four-argument constructor. Classifying advances Same_Tag, so tokens must be built in
	 * document order for <U>, <H> and <L> to alternate.
	 */
	public GdtElement(Element parent, AttributeSet a, int p0, int p1, boolean istoken)
	{
	    this(parent, a, p0, p1);
	    isToken = istoken;
	    if (istoken)
	    {
		setTokenparam(getText());
		setTokenindex(getText());
	    }
	}

	public int getTokenindex()
	{
	    return Tokenindex;
	}

	/**
	 * Font and align tags, opening or closing, all get -1, so remove pairs them as one shared
	 * family. Other marks get their LeftSet position, else their RightSet position, else 0; e.g.
	 * <I0> gives 1.
	 */
	public void setTokenindex(String mark)
	{
	    if (mark.indexOf("</font>") >= 0 || mark.indexOf("<font") >= 0 || mark.indexOf("</align>") >= 0 || mark.indexOf("<align") >= 0)
	    {
		Tokenindex = -1;
		return;
	    } else
	    {

		if (LeftSet.indexOf(mark) >= 0)
		    Tokenindex = LeftSet.indexOf(mark);
		else if (RightSet.indexOf(mark) >= 0)
		    Tokenindex = RightSet.indexOf(mark);
		else
		    Tokenindex = 0;
		return;
	    }
	}

	public int getTokenparam()
	{
	    return Tokenparam;
	}

	/**
	 * Sets 1 for an opener, 2 for a closer and 0 otherwise, so entities and unlisted tags get 0,
	 * which remove's counts ignore. Tags in both tables take 1 or 2 from the toggle and flip it:
	 * in '<U>x<U>' the first gets 1 and the second 2.
	 */
	public void setTokenparam(String mark)
	{
	    if (mark.equals("</font>") || mark.equals("</align>"))
	    {
		Tokenparam = 2;
		return;
	    }
	    if (mark.indexOf("<font") >= 0 || mark.indexOf("<align") >= 0)
	    {
		Tokenparam = 1;
		return;
	    }
	    if (LeftSet.indexOf(mark) >= 0 && RightSet.indexOf(mark) >= 0)
	    {
		int index = LeftSet.indexOf(mark);
		Tokenparam = 1 + Same_Tag[index];
		Same_Tag[index] = 1 - Same_Tag[index];
		return;
	    }
	    if (LeftSet.indexOf(mark) >= 0)
		Tokenparam = 1;
	    else if (RightSet.indexOf(mark) >= 0)
		Tokenparam = 2;
	    else
		Tokenparam = 0;
	}

	/**
	 * Returns null if the Positions lie outside the content.
	 */
	public String getText()
	{
	    try
	    {
		return GdtDocument.this.getText(getStartOffset(), getEndOffset() - getStartOffset());
	    } catch (BadLocationException e)
	    {
		e.printStackTrace();
		return null;
	    }
	}

	/**
	 * Looks up the leaf holding the offset one past this leaf's end, across lines; null when that
	 * lookup falls back to this same leaf, as at the document's end.
	 */
	public GdtElement getNextElement()
	{
	    int newOffset = getEndOffset() + 1;
	    GdtElement newToken = GdtDocument.this.getElementAtOffset(newOffset);
	    if (newToken == this)
		return null;
	    else
		return newToken;
	}

	/**
	 * Same lookup one before the start; null at the document's start.
	 */
	public GdtElement getPrevElement()
	{
	    int newOffset = getStartOffset() - 1;
	    GdtElement newToken = GdtDocument.this.getElementAtOffset(newOffset);
	    if (newToken == this)
		return null;
	    else
		return newToken;
	}

	public boolean isToken()
	{
	    return isToken;
	}

	public void setToken(boolean isToken)
	{
	    this.isToken = isToken;
	}

	public Object getMarkerTag()
	{
	    return markerTag;
	}

	public void setMarkerTag(Object markerTag)
	{
	    this.markerTag = markerTag;
	}

	private transient Position startPosition;
	private transient Position endPosition;

	/**
	 * Defaults to a token with role and index 0; the five-argument constructor overrides the flag.
	 * Failing to create a Position is fatal.
	 */
	public GdtElement(Element parent, AttributeSet a, int p0, int p1)
	{
	    super(parent, a);
	    isToken = true;
	    Tokenparam = 0;
	    Tokenindex = 0;
	    try
	    {
		startPosition = createPosition(p0);
		endPosition = createPosition(p1);
	    } catch (BadLocationException bl)
	    {
		startPosition = null;
		endPosition = null;
		throw new Error("Can't create Position references");
	    }
	}

	public String toString()
	{
	    return (new StringBuilder("GdtElement(")).append(getName()).append(") ").append(startPosition).append(",").append(endPosition)
		    .append("\n").toString();
	}

	public int getStartOffset()
	{
	    return startPosition.getOffset();
	}

	public int getEndOffset()
	{
	    return endPosition.getOffset();
	}

	/**
	 * Falls back to 'content', the name Swing uses for leaf elements.
	 */
	public String getName()
	{
	    String name = super.getName();
	    if (name == null)
		name = "content";
	    return name;
	}

	/**
	 * A leaf has no children, so these accessors report none.
	 */
	public int getElementIndex(int pos)
	{
	    return -1;
	}

	public Element getElement(int index)
	{
	    return null;
	}

	public int getElementCount()
	{
	    return 0;
	}

	public boolean isLeaf()
	{
	    return true;
	}

	public boolean getAllowsChildren()
	{
	    return false;
	}

	public Enumeration children()
	{
	    return null;
	}

	/**
	 * Positions are transient, so the offsets are written as ints after the default fields, and
	 * readObject turns them back into Positions in the enclosing document.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
	    s.defaultWriteObject();
	    s.writeInt(startPosition.getOffset());
	    s.writeInt(endPosition.getOffset());
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
	{
	    s.defaultReadObject();
	    int p0 = s.readInt();
	    int p1 = s.readInt();
	    try
	    {
		startPosition = createPosition(p0);
		endPosition = createPosition(p1);
	    } catch (BadLocationException bl)
	    {
		startPosition = null;
		endPosition = null;
		throw new IOException("Can't restore Position references");
	    }
	}
    }
}
