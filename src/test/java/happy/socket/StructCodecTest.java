/*
 * Round-trips the main socket's fixed binary records through StructCodec and pins their byte
 * layout by reading raw offsets with a little-endian ByteBuffer. Each test fills a packet's public
 * fields, calls toBytes, checks chosen offsets, and, where the packet has fromBytes or parseBytes,
 * decodes the bytes into a fresh packet. Moving a field in StructCodec changes these offsets and
 * fails the checks.
 */
package happy.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The binary framing of the main socket: the 16-byte little-endian header, the login body
 * (header | IntArrayPacket with the payload length | payload), the 56-byte header of the JSON
 * room dialect and the 304-byte room-login record, encoded and decoded by StructCodec itself.
 */
public class StructCodecTest {

    /**
     * The array is wrapped, not copied, and each getInt(offset) after it reads at an absolute
     * offset, so reads share no position.
     */
    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void loginFrameIsLittleEndianAndDecodesBack() {
        byte[] payload = "{\"UserName\":\"u\"}".getBytes(StandardCharsets.UTF_8);
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 0x10246;
        header.time = 1700000000;
        header.serialNumber = 3;
        // The length counts the whole frame, header included: 16 + IntArrayPacket.SIZE + the 16
        // payload bytes. The frame array is sized from it.
        header.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE + payload.length;
        StructCodec.IntArrayPacket body = new StructCodec.IntArrayPacket();
        body.extra = payload.length;

        byte[] frame = new byte[header.messageLength];
        System.arraycopy(header.toBytes(), 0, frame, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, frame, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        // The fixed 36 assumes IntArrayPacket.SIZE is 20 (16 + 20); any other size would misplace
        // or overrun the payload.
        System.arraycopy(payload, 0, frame, 36, payload.length);

        assertEquals(16, StructCodec.HeaderPacket.SIZE);
        assertEquals(frame.length, le(frame).getInt(0));
        // commandId sits at offset 4 with the least significant byte first, so 0x10246 is written
        // as 46 02 01 00.
        assertArrayEquals(new byte[]{0x46, 0x02, 0x01, 0x00}, java.util.Arrays.copyOfRange(frame, 4, 8));
        // extra, the payload length, lies 16 bytes into the body, at frame offset 32.
        assertEquals(payload.length, le(frame).getInt(16 + 16));

        StructCodec.HeaderPacket read = new StructCodec.HeaderPacket();
        read.fromBytes(frame);
        StructCodec.IntArrayPacket readBody = new StructCodec.IntArrayPacket();
        readBody.parseBytes(frame, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        assertEquals(frame.length, read.messageLength);
        assertEquals(0x10246, read.commandId);
        assertEquals(1700000000, read.time);
        assertEquals(3, read.serialNumber);
        assertEquals(payload.length, readBody.extra);
    }

    @Test
    public void negativeCommandIdsSurviveTheRoundTrip() {
        // Legacy room ids with the high bit set arrive as negative ints (the dispatcher's case labels).
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        // The sign bit is set here, so encoding and decoding must carry all 32 bits as a signed
        // int.
        header.commandId = -2147483104;
        header.messageLength = 160;
        StructCodec.HeaderPacket read = new StructCodec.HeaderPacket();
        read.fromBytes(header.toBytes());
        assertEquals(-2147483104, read.commandId);
        assertEquals(160, read.messageLength);
    }

    @Test
    public void jsonDialectHeaderCarriesTenParamsAfterTheCommonHeader() {
        StructCodec.HeaderNewPacket pack = new StructCodec.HeaderNewPacket();
        pack.commandId = 983041;
        // messageLength declares a 10-byte body that toBytes does not emit. The encoded header
        // stays 56 bytes: 16 common bytes plus ten 4-byte params.
        pack.messageLength = 56 + 10;
        pack.params[0] = 1;
        pack.params[9] = -5;
        byte[] bytes = pack.toBytes();

        assertEquals(56, bytes.length);
        assertEquals(983041, le(bytes).getInt(4));
        assertEquals(1, le(bytes).getInt(16));
        // params[9] is at 16 + 9 × 4 = 52, the last int of the header.
        assertEquals(-5, le(bytes).getInt(52));
        StructCodec.HeaderNewPacket read = new StructCodec.HeaderNewPacket();
        read.fromBytes(bytes);
        assertEquals(66, read.messageLength);
        assertEquals(1, read.params[0]);
        assertEquals(-5, read.params[9]);
    }

    @Test
    public void roomLoginRecordPutsUserIdBeforeRoomId() {
        StructCodec.FullSessionPacket pkt = new StructCodec.FullSessionPacket();
        byte[] id = "1234".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, pkt.key, 0, id.length);
        pkt.version = 77;
        pkt.userId = 7;
        pkt.roomId = 5000;
        pkt.slots[0] = 300;
        byte[] bytes = pkt.toBytes();

        // Together these offsets map the 304-byte record: key from 0, version at 100, userId at
        // 124, roomId just after it at 128, slots[0] at 164.
        assertEquals(304, bytes.length);
        assertEquals('1', bytes[0]);
        assertEquals(77, le(bytes).getInt(100));
        assertEquals(7, le(bytes).getInt(124));
        assertEquals(5000, le(bytes).getInt(128));
        assertEquals(300, le(bytes).getInt(164));
    }
}
