package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageProtocolTest {

    private static byte[] packet(String type, String payload) {
        byte[] p = payload.getBytes(StandardCharsets.UTF_8);
        return ("\u0002" + String.format("%04d", p.length + 10) + type + payload + "\u0004").getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void messagePacketDecodesAndAckCarriesItsId() {
        byte[] p = packet("0002", "m7\u0003{\"_t\":\"T\",\"_C\":\"body\",\"_tp\":\"4\",\"_tid\":\"k\"}");
        assertEquals(2, MessageProtocol.getMessageType(p));
        PushMessage m = MessageProtocol.decodeMessage(p);
        assertEquals("m7", m.getMessageId());
        assertEquals("T", m.getTitle());
        assertEquals("keys match ignoring case", "body", m.getMessage());
        assertEquals("4", m.getType());
        assertNull(m.getExt());
        assertEquals("\u00020012" + "0005" + "m7\u0004", new String(MessageProtocol.encodeMessage(m), StandardCharsets.UTF_8));
    }

    @Test
    public void malformedPacketsAndRefusedRegistrationAreRejected() {
        byte[] p = packet("0002", "m7\u0003{}");
        p[4] = '9';
        assertEquals("length field must match", -1, MessageProtocol.getMessageType(p));
        assertNull(MessageProtocol.decodeMessage(p));
        assertNull("another type is no message", MessageProtocol.decodeMessage(packet("0006", "1")));
        assertTrue(MessageProtocol.checkRegisterResult(packet("0006", "1\u00030000\u000320")));
        assertFalse(MessageProtocol.checkRegisterResult(packet("0006", "0\u0003E001\u000320")));
        assertNull("an empty field gives no register packet", MessageProtocol.encodeRegisterMessage("id", "", "1"));
    }
}
