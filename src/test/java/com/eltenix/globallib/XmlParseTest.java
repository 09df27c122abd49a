/*
 * Tests the XML loader. It turns each Data element into a node tagged with the name of its
 * enclosing table element, and reads key, datatype, data and save from four attributes.
 */
package com.eltenix.globallib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltenix.globallib.dataorganizations.DataNode;
import com.eltenix.globallib.dataorganizations.XmlParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlParseTest {

    /**
     * Encodes the text as UTF-8 bytes and parses it from an in-memory stream.
     */
    private static List<DataNode> parse(String xml) throws Exception {
        return XmlParse.getDataNode(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void eachDataElementBecomesANodeOfTheLastTable() throws Exception {
        // Two table elements hold three Data elements in all; the root element is not itself
        // reported as a table.
        List<DataNode> nodes = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?><GlobalData>"
                + "<CommonSettings><Data _key=\"iBass\" _datatype=\"int\" _data=\"3\" _save=\"true\"/>"
                + "<Data _key=\"iTreble\" _datatype=\"int\" _data=\"-2\" _save=\"false\"/></CommonSettings>"
                + "<CustomeData><Data _key=\"sBTName\" _datatype=\"string\" _data=\"car\" _save=\"yes\"/></CustomeData>"
                + "</GlobalData>");
        assertEquals(3, nodes.size());
        DataNode bass = nodes.get(0);
        assertEquals("CommonSettings", bass.getTable());
        assertEquals("iBass", bass.getKey());
        assertEquals("int", bass.getDatatype());
        assertEquals("3", bass.getData());
        // save is true only for the value "true"; both "false" and "yes" give false.
        assertTrue(bass.getSave());
        assertFalse(nodes.get(1).getSave());
        assertEquals("CustomeData", nodes.get(2).getTable());
        assertFalse("only \"true\" marks a node for saving", nodes.get(2).getSave());
    }

    @Test
    public void aDataElementWithoutExactlyFourAttributesHasEmptyFields() throws Exception {
        // With three attributes the Data element still yields a node with its table set, but its
        // key and data stay null.
        List<DataNode> nodes = parse("<?xml version=\"1.0\"?><Version>"
                + "<Data _key=\"sMcuVersion\" _datatype=\"string\" _data=\"1.0\"/></Version>");
        assertEquals(1, nodes.size());
        assertEquals("Version", nodes.get(0).getTable());
        assertNull(nodes.get(0).getKey());
        assertNull(nodes.get(0).getData());
    }
}
