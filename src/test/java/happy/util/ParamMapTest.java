package happy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The room XML as RoomMessageHandler reads it: the socket's text arrives as a C string (NUL
 * padded), a path selects the user entries, and each entry's attributes are read in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParamMapTest {

    @Test
    public void userListEntriesAreWalkedInOrder() {
        byte[] text = "<RU><UI ID=\"11\" UN=\"YQ==\"/><UI ID=\"12\"><CITY>x</CITY></UI></RU>".getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[text.length + 4];
        System.arraycopy(text, 0, packet, 0, text.length);

        ParamMap xml = new ParamMap();
        assertTrue(xml.loadXml(packet));
        assertTrue(xml.selectNodeToList("//RU/UI"));
        xml.nextNode(false);
        assertEquals("11", xml.getValue("ID"));
        assertEquals("YQ==", xml.getValue("UN"));
        xml.nextNode(false);
        assertEquals("12", xml.getValue("ID"));
        // A child element stands in for a missing attribute; getAttribute reads attributes only.
        assertEquals("x", xml.getValue("CITY"));
        assertNull(xml.getAttribute("CITY"));
        assertNull(xml.nextNode(false));

        assertFalse(xml.selectNodeToList("//TJZB"));
        assertNull(xml.nextNode(false));
    }
}
