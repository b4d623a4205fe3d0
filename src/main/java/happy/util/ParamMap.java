package happy.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * A small reader for the XML the room server and the raw resources send. After loading, a list
 * of elements is selected (by a path like "//RU/UI", or by tag name with enter), then walked with
 * next; the values of the current element are read by name: its attribute, or else the text of
 * its child element of that name. Text that ends in NUL bytes (C strings from the socket) is cut
 * at the first NUL.
 */
public class ParamMap {
    private Document document;
    private final List<Element> selected = new ArrayList<>();
    private int position = -1;
    private Element current;

    public boolean load(byte[] data) {
        return parse(data);
    }

    public boolean load(InputStream in, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return parse(new InputStreamReader(new ByteArrayInputStream(trimNul(out.toByteArray())), charset));
        } catch (Exception e) {
            Logger.error("ParamMap", "load failed: " + e);
            return false;
        }
    }

    public boolean loadXml(byte[] data) {
        return parse(data);
    }

    public boolean loadXml(String xml) {
        return parse(xml);
    }

    public boolean parse(byte[] data) {
        if (data == null) return false;
        return parse(new InputStreamReader(new ByteArrayInputStream(trimNul(data)), StandardCharsets.UTF_8));
    }

    public boolean parse(String xml) {
        if (xml == null) return false;
        int nul = xml.indexOf('\0');
        return parse(new StringReader(nul >= 0 ? xml.substring(0, nul) : xml));
    }

    private boolean parse(Reader reader) {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(reader));
            select(new ArrayList<Element>());
            return true;
        } catch (Exception e) {
            document = null;
            Logger.error("ParamMap", "parse failed: " + e);
            return false;
        }
    }

    /**
     * Selects the elements a path names: "//A" is every A, "//A/B" every B child of an A,
     * "/A/B" B children of the root A. True when at least one element matches.
     */
    public boolean selectNodeToList(String path) {
        List<Element> result = new ArrayList<>();
        if (document != null && path != null) {
            boolean anywhere = path.startsWith("//");
            String[] parts = path.replaceFirst("^/+", "").split("/");
            List<Element> level = new ArrayList<>();
            if (anywhere) {
                level.addAll(byTag(document.getElementsByTagName(parts[0])));
            } else if (document.getDocumentElement().getTagName().equals(parts[0])) {
                level.add(document.getDocumentElement());
            }
            for (int i = 1; i < parts.length; i++) {
                List<Element> next = new ArrayList<>();
                for (Element e : level) {
                    next.addAll(children(e, parts[i]));
                }
                level = next;
            }
            result = level;
        }
        select(result);
        return !result.isEmpty();
    }

    /**
     * True when the path names at least one element; that list becomes the selection.
     */
    public boolean matchesPrefix(String path) {
        return selectNodeToList(path);
    }

    /**
     * Selects every element with this tag name.
     */
    public boolean enter(String tag) {
        return selectNodeToList("//" + tag);
    }

    public boolean enterSection(String tag) {
        return enter(tag);
    }

    /**
     * Moves to the next selected element and returns it, or null after the last one.
     */
    public Element nextNode(boolean unused) {
        if (position + 1 >= selected.size()) {
            current = null;
            position = selected.size();
            return null;
        }
        current = selected.get(++position);
        return current;
    }

    public Element next(boolean unused) {
        return nextNode(unused);
    }

    /**
     * The current element, or the first selected one when none is current yet.
     */
    public Element getNode(boolean unused) {
        if (current == null && !selected.isEmpty() && position < 0) {
            nextNode(unused);
        }
        return current;
    }

    public Element findSection(boolean unused) {
        return getNode(unused);
    }

    /**
     * The current element's attribute of this name, or else the text of its child element of
     * this name; null when it has neither.
     */
    public String getValue(String name) {
        if (current == null) return null;
        if (current.hasAttribute(name)) return current.getAttribute(name);
        List<Element> list = children(current, name);
        return list.isEmpty() ? null : list.get(0).getTextContent();
    }

    public String get(String name) {
        return getValue(name);
    }

    public String getString(String name) {
        return getValue(name);
    }

    public String getAttribute(String name) {
        return current != null && current.hasAttribute(name) ? current.getAttribute(name) : null;
    }

    private void select(List<Element> list) {
        selected.clear();
        selected.addAll(list);
        position = -1;
        current = null;
    }

    private static List<Element> byTag(NodeList nodes) {
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static byte[] trimNul(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) end++;
        if (end == data.length) return data;
        byte[] copy = new byte[end];
        System.arraycopy(data, 0, copy, 0, end);
        return copy;
    }
}
