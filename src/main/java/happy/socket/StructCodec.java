/*
 * Converts between Java objects and fixed-layout little-endian byte records, one nested class per
 * record. Each toBytes allocates a zeroed array of its class's SIZE and writes fields at
 * hard-coded offsets through putInt, putLong and copyBytes, so any gap between fields stays zero.
 * Each fromBytes reads the same offsets back through getInt, getLong and System.arraycopy, mostly
 * from a base offset the caller gives; HeaderPacket and HeaderNewPacket read from index 0. The
 * helpers keep no state, so each class's writer and reader share only the byte order and the
 * offset table they must agree on. JsonDialogInfo differs and fills its fields from a JSON string.
 */
package happy.socket;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the record classes and the four static helpers they call. It has no instance state of its
 * own.
 */
public class StructCodec {

   /**
    * Lays out first at 0, second at 4 and payload at 8..57. SIZE is 60, so bytes 58 and 59 of
    * toBytes output stay zero.
    */
   static class IntPairBlob {
       public int first;

       /**
        * toBytes allocates exactly SIZE bytes, so SIZE must stay at least 58 for the payload copy
        * at 8 to fit.
        */
       public static int SIZE = 60;

       public byte[] payload = new byte[50];

       IntPairBlob() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 0);
           StructCodec.putInt(second, result, 4);
           StructCodec.copyBytes(payload, result, 8);
           return result;
       }

       /**
        * Reads the same offsets shifted by baseOffset. For baseOffset 16 that is first from
        * 16..19, second from 20..23 and payload from 24..73. A buffer that ends before baseOffset
        * + 58 makes System.arraycopy throw IndexOutOfBoundsException, while an int past the end
        * just reads as 0 through getInt.
        */
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = StructCodec.getInt(data, baseOffset + 0);
           this.second = StructCodec.getInt(data, baseOffset + 4);
           System.arraycopy(data, baseOffset + 8, this.payload, 0, this.payload.length);
       }

       /**
        * Declared after the methods but stored at offset 4; declaration order has no effect on the
        * layout, only the constants in toBytes and fromBytes do.
        */
       public int second;
   }

   /**
    * Only decoded here: id 0..3, payload 4..1503, flag 1504, three skipped bytes, then width 1508,
    * height 1512 and checksum 1516..1519, which totals SIZE 1520.
    */
   static class LargeFrame {
       public byte flag;
       public static int SIZE = 1520;
       public int id;
       public byte[] payload = new byte[1500];
       public int width;
       public int height;
       public int checksum;

       LargeFrame() {
       }

       /**
        * Offsets after the payload are derived from payload.length rather than written as
        * constants, so resizing payload moves flag and every int after it. With the 1500-byte
        * payload, flag lands at baseOffset + 1504 and checksum at baseOffset + 1516.
        */
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.id = StructCodec.getInt(data, baseOffset + 0);
           System.arraycopy(data, baseOffset + 4, this.payload, 0, this.payload.length);
           // Indexes the array directly, so a buffer of exactly baseOffset + 1504 bytes throws
           // ArrayIndexOutOfBoundsException here, whereas the getInt calls below would return 0.
           this.flag = data[baseOffset + 4 + this.payload.length];
           // The extra + 4 steps over the flag byte and the three bytes after it, putting width at
           // 1508 on a 4-byte boundary.
           this.width = StructCodec.getInt(data, baseOffset + 4 + this.payload.length + 4);
           this.height = StructCodec.getInt(data, baseOffset + 4 + this.payload.length + 4 + 4);
           this.checksum = StructCodec.getInt(data, baseOffset + 4 + this.payload.length + 4 + 4 + 4);
       }
   }

   /**
    * flag at 0, bytes 1..3 skipped, sequence at 4 and content 8..1007, totalling SIZE 1008.
    */
   public static class BigBlobMessage {
       public byte flag;
       public int sequence;
       public static int SIZE = 1008;
       public byte[] content = new byte[1000];

       public BigBlobMessage() {
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.flag = data[baseOffset + 0];
           // Reading at + 4 rather than + 1 skips three bytes after flag, so the int starts on a
           // 4-byte boundary.
           this.sequence = StructCodec.getInt(data, baseOffset + 4);
           System.arraycopy(data, baseOffset + 8, this.content, 0, this.content.length);
       }
   }


   /**
    * Four ints packed back to back at 0, 4, 8 and 12, filling SIZE 16 with no padding.
    */
   static class IntQuadMessage {
       public static int SIZE = 16;
       public int first;
       public int second;
       public int third;
       public int fourth;

       IntQuadMessage() {
       }

       /**
        * Passing this output back to fromBytes at baseOffset 0 restores all four fields.
        */
       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 0);
           StructCodec.putInt(second, result, 4);
           StructCodec.putInt(third, result, 8);
           StructCodec.putInt(fourth, result, 12);

           return result;
       }

       /**
        * Ints past the end of data come back as 0 through getInt instead of throwing, so a short
        * buffer yields a partly zeroed record. For example, a 10-byte buffer read at baseOffset 0
        * fills first and second and leaves third and fourth at 0.
        */
       public void fromBytes(byte[] data, int baseOffset) {
           this.first = StructCodec.getInt(data, baseOffset + 0);
           this.second = StructCodec.getInt(data, baseOffset + 4);
           this.third = StructCodec.getInt(data, baseOffset + 8);
           this.fourth = StructCodec.getInt(data, baseOffset + 12);

       }
   }

   /**
    * Encodes only: first at 0 and second at 4, SIZE 8.
    */
   static class IntPair {
       public static int SIZE = 8;
       public int first;
       public int second;

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 0);
           StructCodec.putInt(second, result, 4);
           return result;
       }
   }

   /**
    * ret at 0 with bytes 1..3 left as padding, then adminId 4, userId 8, reserver 12..51, reason
    * 52..91 and time 92..95, giving 96 = SIZE.
    */
   static class KickAllUserInfo {
       public byte ret;
       public int adminId;
       public int userId;
       public static int SIZE = 96;
       /**
        * Both 40-byte arrays are copied whole, at 12 and 52, so they must keep their lengths. A
        * longer reserver would spill into the bytes that reason then overwrites.
        */
       public byte[] reserver = new byte[40];
       public byte[] reason = new byte[40];
       public int time;

       KickAllUserInfo() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           result[0] = ret;
           StructCodec.putInt(adminId, result, 4);
           StructCodec.putInt(userId, result, 8);
           StructCodec.copyBytes(reserver, result, 12);
           StructCodec.copyBytes(reason, result, 52);
           StructCodec.putInt(time, result, 92);
           return result;
       }

       /**
        * Mirrors toBytes offset for offset. reserver and reason are copied by their own lengths,
        * so those array sizes also decide how many bytes are read.
        */
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.ret = data[baseOffset + 0];
           this.adminId = StructCodec.getInt(data, baseOffset + 4);
           this.userId = StructCodec.getInt(data, baseOffset + 8);

           System.arraycopy(data, baseOffset + 12, this.reserver, 0, this.reserver.length);

           System.arraycopy(data, baseOffset + 52, this.reason, 0, this.reason.length);
           this.time = StructCodec.getInt(data, baseOffset + 92);
       }

       @Override // java.lang.Object
       public String toString() {
           // Byte arrays print through Arrays.toString as lists of signed byte values, not as
           // text.
           return "AVKickAllUser{nRet=" + ((int) this.ret) + ", nAdminID=" + this.adminId + ", nUserID=" + this.userId + ", szReserver=" + Arrays.toString(this.reserver) + ", szReason=" + Arrays.toString(this.reason) + ", nTime=" + this.time + '}';
       }
   }

   /**
    * ret and five text blocks fill 0..160, then padding up to time at 164..167, giving 168 =
    * SIZE.
    */
   static class MultiKickRoomUserInfo {
       /**
        * These fields are package-private, so only code in happy.socket can set them before
        * toBytes.
        */
       byte ret;
       public static int SIZE = 168;
       byte[] userId = new byte[20];
       byte[] reserver = new byte[40];
       byte[] adminId = new byte[20];
       byte[] adminName = new byte[40];
       byte[] reason = new byte[40];
       public int time;

       MultiKickRoomUserInfo() {
       }

       /**
        * The five blocks sit back to back from 1 with no alignment. For example, adminId starts at
        * 1 + 20 + 40 = 61 and reason ends at 121 + 40 - 1 = 160.
        */
       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           result[0] = ret;
           StructCodec.copyBytes(userId, result, 1);
           StructCodec.copyBytes(reserver, result, 21);
           StructCodec.copyBytes(adminId, result, 61);
           StructCodec.copyBytes(adminName, result, 81);
           StructCodec.copyBytes(reason, result, 121);
           StructCodec.putInt(time, result, 164);
           return result;
       }

       /**
        * Uses the same constants as toBytes, so changing any block length means editing both
        * methods' offsets together.
        */
       void fromBytes(byte[] data, int baseOffset) {
           this.ret = data[baseOffset];
           System.arraycopy(data, baseOffset + 1, this.userId, 0, this.userId.length);
           System.arraycopy(data, baseOffset + 21, this.reserver, 0, this.reserver.length);
           System.arraycopy(data, baseOffset + 61, this.adminId, 0, this.adminId.length);
           System.arraycopy(data, baseOffset + 81, this.adminName, 0, this.adminName.length);
           System.arraycopy(data, baseOffset + 121, this.reason, 0, this.reason.length);
           // the int sits at 164 after 3 bytes of alignment padding
           this.time = StructCodec.getInt(data, baseOffset + 164);
       }

       @Override // java.lang.Object
       public String toString() {
           return "AVMULTIKickRoomUser{nRet=" + ((int) this.ret) + ", szUserID=" + Arrays.toString(this.userId) + ", szReserver=" + Arrays.toString(this.reserver) + ", szAdminID=" + Arrays.toString(this.adminId) + ", szAdminName=" + Arrays.toString(this.adminName) + ", szReason=" + Arrays.toString(this.reason) + ", nTime=" + this.time + '}';
       }
   }

   /**
    * Sixteen-byte header of four ints at 0, 4, 8 and 12, in field declaration order.
    */
   public static class HeaderPacket {
       public static int SIZE = 16;
       public int messageLength;
       public int commandId;
       public int time;
       public int serialNumber;

       public HeaderPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(messageLength, result, 0);
           StructCodec.putInt(commandId, result, 4);
           StructCodec.putInt(time, result, 8);
           StructCodec.putInt(serialNumber, result, 12);
           return result;
       }

       /**
        * Reads from index 0 regardless of context, so the header must be the first 16 bytes of
        * data. A shorter buffer leaves the missing ints at 0 rather than throwing.
        */
       public void fromBytes(byte[] data) {
           this.messageLength = StructCodec.getInt(data, 0);
           this.commandId = StructCodec.getInt(data, 4);
           this.time = StructCodec.getInt(data, 8);
           this.serialNumber = StructCodec.getInt(data, 12);
       }

       @Override // java.lang.Object
       public String toString() {
           return "AVHeader{nMessageLength=" + this.messageLength + ", nCommandID=" + this.commandId + ", nTime=" + this.time + ", nSerialNumber=" + this.serialNumber + '}';
       }
   }

   /**
    * Empty abstract base; in this document only IntArrayPacket extends it.
    */
   abstract static class BasePacket {
   }

   /**
    * Five ints at 0..19 then data 20..119, giving SIZE 120.
    */
   public static class ExtendedPacket {
       public int first;
       public int second;
       public int third;
       public int fourth;
       public int fifth;
       public static int SIZE = 120;
       /**
        * The fromBytes parameter of the same name shadows this field. Inside that method, data
        * means the input buffer and this.data means this 100-byte array.
        */
       public byte[] data = new byte[100];

       public ExtendedPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 0);
           StructCodec.putInt(second, result, 4);
           StructCodec.putInt(third, result, 8);
           StructCodec.putInt(fourth, result, 12);
           StructCodec.putInt(fifth, result, 16);
           StructCodec.copyBytes(data, result, 20);
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset) {
           this.first = StructCodec.getInt(data, baseOffset + 0);

           this.second = StructCodec.getInt(data, baseOffset + 4);
           this.third = StructCodec.getInt(data, baseOffset + 8);
           this.fourth = StructCodec.getInt(data, baseOffset + 12);
           this.fifth = StructCodec.getInt(data, baseOffset + 16);

           // Copies exactly 100 bytes, so the input needs baseOffset + 120 bytes or
           // System.arraycopy throws.
           System.arraycopy(data, baseOffset + 20, this.data, 0, this.data.length);
       }
   }

   /**
    * Wire order is kind 0, key 1..20, tag 21..23 and value 24..27, giving SIZE 28. That order
    * differs from the order the fields are declared.
    */
   static class ShortHeaderPacket {
       public static int SIZE = 28;
       public byte kind;
       public byte[] tag = new byte[3];
       public int value = 0;
       public byte[] key = new byte[20];

       public ShortHeaderPacket() {
       }

       /**
        * toBytes hard-codes 21 for tag, while fromBytes derives it from key.length. Changing key's
        * length would make the two disagree.
        */
       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           result[0] = kind;
           StructCodec.copyBytes(key, result, 1);
           StructCodec.copyBytes(tag, result, 21);
           StructCodec.putInt(value, result, 24);
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.kind = data[baseOffset + 0];
           System.arraycopy(data, baseOffset + 1, this.key, 0, this.key.length);
           System.arraycopy(data, baseOffset + 1 + this.key.length, this.tag, 0, this.tag.length);
           // The offset works out to 1 + 20 + 3 = 24, so value is 4-byte aligned with no explicit
           // padding because the key and tag lengths add up to 23.
           this.value = StructCodec.getInt(data, baseOffset + 1 + this.key.length + this.tag.length);
       }
   }

   /**
    * Encodes only: three ints at 4..15 and key 16..35, giving SIZE 36. Bytes 0..3 are never
    * written, so toBytes output always starts with four zero bytes.
    */
   static class HeaderKeyPacket {
       public static int SIZE = 36;
       int first;     // offset 4
       int second;    // offset 8
       int third;     // offset 12
       byte[] key = new byte[20]; // offset 16

       HeaderKeyPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 4);
           StructCodec.putInt(second, result, 8);
           StructCodec.putInt(third, result, 12);
           StructCodec.copyBytes(key, result, 16);
           return result;
       }
   }


   static class TwoBlockHolder {
       public static int SIZE = 4;
       byte[] blockA = new byte[20]; // offset 0
       byte[] blockB = new byte[20]; // offset 20

       TwoBlockHolder() {
       }

       /**
        * Needs at least baseOffset + 40 bytes. Both copies use System.arraycopy, which throws
        * IndexOutOfBoundsException on a shorter buffer.
        */
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           System.arraycopy(data, baseOffset + 0, this.blockA, 0, this.blockA.length);
           System.arraycopy(data, baseOffset + 20, this.blockB, 0, this.blockB.length);
       }
   }


   /**
    * Five ints packed at 0..19 with no padding. The unqualified putInt and getInt calls here
    * resolve to the enclosing class's static helpers.
    */
   public static class FiveIntPacket {
       public static int SIZE = 20;
       public int first;
       public int second;
       public int third;
       public int fourth;
       public int fifth;

       public FiveIntPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           putInt(this.first, result, 0);
           putInt(this.second, result, 4);
           putInt(this.third, result, 8);
           putInt(this.fourth, result, 12);
           putInt(this.fifth, result, 16);
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset) {
           this.first = getInt(data, baseOffset + 0);
           this.second = getInt(data, baseOffset + 4);
           this.third = getInt(data, baseOffset + 8);
           this.fourth = getInt(data, baseOffset + 12);
           this.fifth = getInt(data, baseOffset + 16);
       }
   }

   /**
    * Decodes three ints at baseOffset, + 4 and + 8, which fills SIZE 12.
    */
   public static class IntTriple {
       public int first;
       public int second;
       public int third;
       public static int SIZE = 12;

       public IntTriple() {
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = getInt(data, baseOffset + 0);
           this.second = getInt(data, baseOffset + 4);
           this.third = getInt(data, baseOffset + 8);
       }
   }

   /**
    * Fields are declared in a different order from the wire. Only the cursor sequence in fromBytes
    * fixes their positions.
    */
   public static class LargeSessionInfo {
       public int id;
       public int nUser;
       public int nType;
       int count;
       public static int SIZE = 448;
       int nZ;
       public int nMax;
       int nX;
       public byte[] firstText = new byte[100];
       public byte[] secondText = new byte[100];
       public int nMode;
       public int nLimit;
       public byte[] thirdText = new byte[100];
       public byte[] fourthText = new byte[100];
       public int version;
       int nY;
       public int last;

       public LargeSessionInfo() {
       }

       /**
        * Reads sequentially with cursor p: four ints (16 bytes), firstText and secondText (200),
        * nMax, nMode and nLimit (12), thirdText and fourthText (200), then five ints (20). That
        * totals 448 = SIZE, with last at 444. Inserting a field in the middle shifts every later
        * one.
        */
       public void fromBytes(byte[] data, int baseOffset) {
           // Advancing p by each field's width makes every read relative to the previous one, so
           // the whole layout hangs on the order of these statements.
           int p = baseOffset;
           this.id = getInt(data, p);
           p += 4;

           this.nUser = getInt(data, p);
           p += 4;
           this.nType = getInt(data, p);
           p += 4;
           this.count = getInt(data, p);
           p += 4;

           // Text blocks advance p by their array length, so each 100-byte size is part of the
           // layout. Shortening firstText to 50 would shift secondText and everything after it
           // back by 50.
           System.arraycopy(data, p, this.firstText, 0, this.firstText.length);
           p += this.firstText.length;

           System.arraycopy(data, p, this.secondText, 0, this.secondText.length);
           p += this.secondText.length;

           this.nMax = getInt(data, p);
           p += 4;
           this.nMode = getInt(data, p);
           p += 4;
           this.nLimit = getInt(data, p);
           p += 4;

           System.arraycopy(data, p, this.thirdText, 0, this.thirdText.length);
           p += this.thirdText.length;

           System.arraycopy(data, p, this.fourthText, 0, this.fourthText.length);
           p += this.fourthText.length;

           // p is baseOffset + 428 here, so the fields land at version 428, nX 432, nY 436, nZ
           // 440 and last 444.
           this.version = getInt(data, p);
           p += 4;
           this.nX = getInt(data, p);
           p += 4;
           this.nY = getInt(data, p);
           p += 4;
           this.nZ = getInt(data, p);
           p += 4;
           this.last = getInt(data, p);

       }
   }

   /**
    * Text blocks and ints interleave. nZ2 ends at 961, so bytes 962..963 of the 964-byte SIZE stay
    * zero in toBytes output.
    */
   public static class BigRecord {
       public static int SIZE = 964;
       public byte[] sig = new byte[40];
       public byte[] title = new byte[100];
       public byte[] sub = new byte[100];
       public byte[] body = new byte[200];
       public byte[] fourthText = new byte[100];
       public byte[] secondDetail = new byte[200];
       public byte[] tag = new byte[50];
       public byte[] secondName = new byte[40];
       public byte[] thirdText = new byte[100];
       public int version;
       public int mode;
       public int code;
       public int total;
       public int sequence;
       public int nY2;
       public int nZ;
       public int nZ2;

       public BigRecord() {
       }

       /**
        * Layout: version 0, mode 4, sig 8..47, title 48..147, code 148, total 152,
        * sub 156..255, body 256..455, sequence 456, secondName 460..499, thirdText
        * 500..599, nY2 600, nZ 604, fourthText 608..707, secondDetail 708..907, tag 908..957, nZ2
        * 958..961.
        */
       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(this.version, result, 0);
           StructCodec.putInt(this.mode, result, 4);

           StructCodec.copyBytes(this.sig, result, 8);
           StructCodec.copyBytes(this.title, result, 48);

           StructCodec.putInt(this.code, result, 148);
           StructCodec.putInt(this.total, result, 152);

           StructCodec.copyBytes(this.sub, result, 156);
           StructCodec.copyBytes(this.body, result, 256);

           StructCodec.putInt(this.sequence, result, 456);

           StructCodec.copyBytes(this.secondName, result, 460);
           StructCodec.copyBytes(this.thirdText, result, 500);

           StructCodec.putInt(this.nY2, result, 600);
           StructCodec.putInt(this.nZ, result, 604);

           StructCodec.copyBytes(this.fourthText, result, 608);
           StructCodec.copyBytes(this.secondDetail, result, 708);
           StructCodec.copyBytes(this.tag, result, 908);

           StructCodec.putInt(this.nZ2, result, 958);
           return result;
       }
       /**
        * Repeats the constants of toBytes offset by baseOffset; off is only an alias of
        * baseOffset. nZ2 at 958 is not on a 4-byte boundary, but getInt reads single bytes, so
        * alignment never affects the result.
        */
       public void fromBytes(byte[] data, int baseOffset) {
           int off = baseOffset;

           this.version = StructCodec.getInt(data, off + 0);
           this.mode = StructCodec.getInt(data, off + 4);

           System.arraycopy(data, off + 8, this.sig, 0, this.sig.length);
           System.arraycopy(data, off + 48, this.title, 0, this.title.length);

           this.code = StructCodec.getInt(data, off + 148);
           this.total = StructCodec.getInt(data, off + 152);

           System.arraycopy(data, off + 156, this.sub, 0, this.sub.length);
           System.arraycopy(data, off + 256, this.body, 0, this.body.length);

           this.sequence = StructCodec.getInt(data, off + 456);

           System.arraycopy(data, off + 460, this.secondName, 0, this.secondName.length);
           System.arraycopy(data, off + 500, this.thirdText, 0, this.thirdText.length);

           this.nY2 = StructCodec.getInt(data, off + 600);
           this.nZ = StructCodec.getInt(data, off + 604);

           System.arraycopy(data, off + 608, this.fourthText, 0, this.fourthText.length);
           System.arraycopy(data, off + 708, this.secondDetail, 0, this.secondDetail.length);
           System.arraycopy(data, off + 908, this.tag, 0, this.tag.length);

           this.nZ2 = StructCodec.getInt(data, off + 958);
       }

   }

   /**
    * Reads one int at baseOffset into value. The class has no SIZE or toBytes.
    */
   static class SingleIntHolder {
       int value;

       public void fromBytes(byte[] data, int baseOffset) {
           this.value = getInt(data, baseOffset);
       }
   }

   /**
    * Encodes only: keyA 0..19, secondKey 20..39 and nLevel 40..43, giving SIZE 44. nLevel is
    * declared first but written last.
    */
   static class DualKeyPacket {
       public static int SIZE = 44;
       public int nLevel;
       byte[] keyA = new byte[20];
       public byte[] secondKey = new byte[20];

       public DualKeyPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           copyBytes(this.keyA, result, 0);
           copyBytes(this.secondKey, result, 20);
           putInt(this.nLevel, result, 40);
           return result;
       }
   }

   /**
    * Every long sits on an 8-byte boundary. first is at 0, bytes 4..7 are skipped, second is at 8
    * and third at 16, bytes 20..23 are skipped, and fourth is at 24, 32 bytes in all. The class
    * declares no SIZE.
    */
   public static class MixedRecord {
       public int first;
       public long second;
       public int third;
       public long fourth;

       public MixedRecord() {
       }

       public void fromBytes(byte[] data, int baseOffset) {
           this.first = getInt(data, baseOffset + 0);
           this.second = getLong(data, baseOffset + 8);
           this.third = getInt(data, baseOffset + 16);
           this.fourth = getLong(data, baseOffset + 24);
       }
   }

   /**
    * Two ints at 0 and 4, then value at 8..15, 16 bytes in all. The long is already 8-byte
    * aligned, so there is no gap.
    */
   public static class LongRecord {
       public int first;
       public int nType;
       public long value;

       public LongRecord() {
       }

       public void fromBytes(byte[] data, int baseOffset) {
           this.first = getInt(data, baseOffset + 0);
           this.nType = getInt(data, baseOffset + 4);
           this.value = getLong(data, baseOffset + 8);
       }
   }

   /**
    * Five longs at 0, 8, 16, 24 and 32, giving SIZE 40. A buffer too short for a long yields 0L
    * for that field through getLong.
    */
   public static class FiveLongs {
       public static int SIZE = 40;
       public long first;
       public long second;
       public long third;
       public long fourth;
       public long fifth;

       public FiveLongs() {
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = getLong(data, baseOffset + 0);
           this.second = getLong(data, baseOffset + 8);
           this.third = getLong(data, baseOffset + 16);
           this.fourth = getLong(data, baseOffset + 24);
           this.fifth = getLong(data, baseOffset + 32);
       }
   }

   // ========== Utility Functions ==========

   static boolean copyBytes(byte[] data, byte[] dest, int destOffset) {
       // A null source writes nothing and returns false, so in a fresh toBytes buffer those bytes
       // stay zero.
       if (data == null) {
           return false;
       }
       // When this check passes, the whole source goes to dest starting at destOffset.
       // System.arraycopy throws IndexOutOfBoundsException if data.length bytes do not fit, so
       // callers must pick offsets where every block ends within dest.
       if (data.length + destOffset >= dest.length || dest.length - destOffset > 0) {
           System.arraycopy(data, 0, dest, destOffset, data.length);
           return true;
       }
       return false;
   }
    /**
     * Stores value little-endian, with the low byte at offset. For 0x12345678 at offset 4, bytes
     * 4..7 become 78 56 34 12. A negative value keeps its two's-complement bits, so -1 gives FF FF
     * FF FF.
     */
    static boolean putInt(int value, byte[] dest, int offset) {
        // Returns false without writing if four bytes do not fit. No caller in this class checks
        // the result, so a too-small buffer keeps zeros there.
        if (offset + 4 > dest.length) return false;
        dest[offset + 3] = (byte) ((value >> 24) & 0xFF);
        dest[offset + 2] = (byte) ((value >> 16) & 0xFF);
        dest[offset + 1] = (byte) ((value >> 8) & 0xFF);
        dest[offset + 0] = (byte) (value & 0xFF);
        return true;
    }

    /**
     * Same scheme over eight bytes: 0x0102030405060708L becomes 08 07 06 05 04 03 02 01 from
     * offset upward. Returns false without writing when offset + 8 passes the end.
     */
    static boolean putLong(long value, byte[] dest, int offset) {
        if (offset + 8 > dest.length) return false;
        dest[offset + 7] = (byte) ((value >> 56) & 0xFF);
        dest[offset + 6] = (byte) ((value >> 48) & 0xFF);
        dest[offset + 5] = (byte) ((value >> 40) & 0xFF);
        dest[offset + 4] = (byte) ((value >> 32) & 0xFF);
        dest[offset + 3] = (byte) ((value >> 24) & 0xFF);
        dest[offset + 2] = (byte) ((value >> 16) & 0xFF);
        dest[offset + 1] = (byte) ((value >> 8) & 0xFF);
        dest[offset + 0] = (byte) (value & 0xFF);
        return true;
    }

   // little-endian read; returns 0 when the offset is past the buffer
   static int getInt(byte[] data, int offset) {
       // Because 0 is also a valid stored value, callers cannot tell a missing int from a real
       // zero. Record readers therefore degrade to zeros on short input rather than failing.
       if (offset + 4 > data.length) return 0;

       // Starts from the highest byte at offset + 3 and shifts left before each OR, so the byte at
       // offset ends in the low 8 bits. Masking with 0xFF keeps a negative byte from
       // sign-extending over bits already built. Bytes 78 56 34 12 give 0x12345678, and FF FF FF
       // FF gives -1.
       int result = 0;
       result = (result << 8) | (data[offset + 3] & 0xFF);
       result = (result << 8) | (data[offset + 2] & 0xFF);
       result = (result << 8) | (data[offset + 1] & 0xFF);
       result = (result << 8) | (data[offset + 0] & 0xFF);
       return result;
   }

   /**
    * Mirrors getInt over eight bytes and returns 0L when fewer than eight bytes remain after
    * offset.
    */
   static long getLong(byte[] data, int offset) {
       if (offset + 8 > data.length) return 0L;
       long result = 0L;
       // Each masked byte is an int in 0..255 that widens to long without sign, so only the top
       // byte can set the sign bit. Eight FF bytes give -1L, and 01 00 00 00 00 00 00 00 gives 1L.
       result = (result << 8) | (data[offset + 7] & 0xFF);
       result = (result << 8) | (data[offset + 6] & 0xFF);
       result = (result << 8) | (data[offset + 5] & 0xFF);
       result = (result << 8) | (data[offset + 4] & 0xFF);
       result = (result << 8) | (data[offset + 3] & 0xFF);
       result = (result << 8) | (data[offset + 2] & 0xFF);
       result = (result << 8) | (data[offset + 1] & 0xFF);
       result = (result << 8) | (data[offset + 0] & 0xFF);
       return result;
   }


   /**
    * Decodes three ints at 0..11 and the 40-byte fourth block at 12..51. No SIZE is declared, so
    * callers need at least baseOffset + 52 bytes or the block copy throws.
    */
   static class IntTripleBlob
   {
     int first;

     int second;

     int third;

       byte[] fourth = new byte[40];

       IntTripleBlob() {
       }
     void fromBytes(byte[] data, int baseOffset) {
         this.first = StructCodec.getInt(data, baseOffset + 0);
         this.second = StructCodec.getInt(data, baseOffset + 4);
         this.third = StructCodec.getInt(data, baseOffset + 8);
         System.arraycopy(data, baseOffset + 12, this.fourth, 0, this.fourth.length);
       }



   }


   /**
    * fourth is declared before second and third but read last, from + 12. The wire order is first,
    * second, third, fourth at 0, 4, 8 and 12.
    */
   static class IntQuad
   {
       int first;

       int fourth;

       int second;

       int third;

       IntQuad() {
       }

       void fromBytes(byte[] data, int baseOffset) {
           this.first = StructCodec.getInt(data, baseOffset);
           this.second = StructCodec.getInt(data, baseOffset + 4);
           this.third = StructCodec.getInt(data, baseOffset + 8);
           this.fourth = StructCodec.getInt(data, baseOffset + 12);
       }
   }
   /**
    * ret 0, sendUserIdx 4, sendUserName 8..107, reserved 108..207, four ints at 208..223, index
    * at 224 on an 8-byte boundary, hide 232 and tip 236..335, giving 336 = SIZE.
    */
   public static class RedBagInfo
   {
       /**
        * Declared first but stored at 8..107, after ret and sendUserIdx.
        */
       byte[] sendUserName = new byte[100];

       static int SIZE = 336;

       int ret;

       int sendUserIdx;

       int zbUserIdx;

       int type;

       int cash;

       int grabCash;

       /**
        * Takes eight little-endian bytes at 224..231 through putLong and getLong, and hide follows
        * at 232.
        */
       long index;

       int hide;

       byte[] reserved = new byte[100];

       byte[] tip = new byte[100];

       public RedBagInfo() {
       }

       /**
        * Uses the same offsets as fromBytes. Calling fromBytes at baseOffset 0 on this output
        * restores every field, including reserved.
        */
       byte[] toBytes() {
           byte[] result = new byte[SIZE];

           StructCodec.putInt(ret, result, 0);
           StructCodec.putInt(sendUserIdx, result, 4);
           StructCodec.copyBytes(sendUserName, result, 8);
           StructCodec.copyBytes(reserved, result, 108);
           StructCodec.putInt(zbUserIdx, result, 208);
           StructCodec.putInt(type, result, 212);
           StructCodec.putInt(cash, result, 216);
           StructCodec.putInt(grabCash, result, 220);
           StructCodec.putLong(index, result, 224);
           StructCodec.putInt(hide, result, 232);
           StructCodec.copyBytes(tip, result, 236);

           return result;
       }

       void fromBytes(byte[] data, int baseOffset) {
           this.ret = StructCodec.getInt(data, baseOffset + 0);
           this.sendUserIdx = StructCodec.getInt(data, baseOffset + 4);
           System.arraycopy(data, baseOffset + 8, this.sendUserName, 0, this.sendUserName.length);
           System.arraycopy(data, baseOffset + 108, this.reserved, 0, this.reserved.length);
           this.zbUserIdx = StructCodec.getInt(data, baseOffset + 208);
           this.type = StructCodec.getInt(data, baseOffset + 212);
           this.cash = StructCodec.getInt(data, baseOffset + 216);
           this.grabCash = StructCodec.getInt(data, baseOffset + 220);
           this.index = StructCodec.getLong(data, baseOffset + 224);
           this.hide = StructCodec.getInt(data, baseOffset + 232);
           System.arraycopy(data, baseOffset + 236, this.tip, 0, this.tip.length);
       }

       @Override // java.lang.Object
       public String toString() {
           // Omits reserved, so two objects that differ only there print the same.
           return "AVRedBagInfo{nRet=" + this.ret + ", nSendUserIdx=" + this.sendUserIdx + ", szSendUserName=" + Arrays.toString(this.sendUserName) + ", nZBUserIdx=" + this.zbUserIdx + ", nType=" + this.type + ", nCash=" + this.cash + ", nGrabCash=" + this.grabCash + ", nIndex=" + this.index + ", nHide=" + this.hide + ", sTip=" + Arrays.toString(this.tip) + '}';
       }
   }

   /**
    * Uses the same 336-byte layout as RedBagInfo, offset for offset, so bytes written by either
    * class read back in the other. Only the field declaration order, the access modifiers and the
    * lack of toString differ.
    */
   static class RedBagInfoPlain
   {
       static int SIZE = 336;

       int ret;

       int sendUserIdx;

       int zbUserIdx;

       int type;

       int cash;

       int grabCash;

       long index;

       int hide;

       byte[] sendUserName = new byte[100];

       byte[] reserved = new byte[100];

       byte[] tip = new byte[100];

       byte[] toBytes() {
           byte[] result = new byte[SIZE];

           StructCodec.putInt(ret, result, 0);
           StructCodec.putInt(sendUserIdx, result, 4);
           StructCodec.copyBytes(sendUserName, result, 8);
           StructCodec.copyBytes(reserved, result, 108);
           StructCodec.putInt(zbUserIdx, result, 208);
           StructCodec.putInt(type, result, 212);
           StructCodec.putInt(cash, result, 216);
           StructCodec.putInt(grabCash, result, 220);
           StructCodec.putLong(index, result, 224);
           StructCodec.putInt(hide, result, 232);
           StructCodec.copyBytes(tip, result, 236);

           return result;
       }

       void fromBytes(byte[] data, int baseOffset) {
           this.ret = StructCodec.getInt(data, baseOffset + 0);
           this.sendUserIdx = StructCodec.getInt(data, baseOffset + 4);
           System.arraycopy(data, baseOffset + 8, this.sendUserName, 0, this.sendUserName.length);
           System.arraycopy(data, baseOffset + 108, this.reserved, 0, this.reserved.length);
           this.zbUserIdx = StructCodec.getInt(data, baseOffset + 208);
           this.type = StructCodec.getInt(data, baseOffset + 212);
           this.cash = StructCodec.getInt(data, baseOffset + 216);
           this.grabCash = StructCodec.getInt(data, baseOffset + 220);
           this.index = StructCodec.getLong(data, baseOffset + 224);
           this.hide = StructCodec.getInt(data, baseOffset + 232);
           System.arraycopy(data, baseOffset + 236, this.tip, 0, this.tip.length);
       }
   }

   /**
    * Four longs at 0, 8, 16 and 24, 32 bytes in all. As in IntQuad, fourth is declared second but
    * read last.
    */
   static class LongQuad
   {
       long first;

       long fourth;

       long second;

       long third;

       LongQuad() {
       }

       public void fromBytes(byte[] data, int baseOffset) {
           this.first = StructCodec.getLong(data, baseOffset + 0);

           this.second = StructCodec.getLong(data, baseOffset + 8);

           this.third = StructCodec.getLong(data, baseOffset + 16);

           this.fourth = StructCodec.getLong(data, baseOffset + 24);

       }
   }

   /**
    * The 20 longs come first at 0..159 and name follows at 160..179. SIZE 184 leaves bytes
    * 180..183 unread.
    */
   static class LongArrayBlock
   {
       public static int SIZE = 184;
       public byte[] name = new byte[20];
       public long[] values = new long[20];


       LongArrayBlock() {
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           // The loop bound 20 is fixed, so values must keep 20 entries. Slot i reads baseOffset +
           // i * 8, so slot 19 reads + 152..159.
           for (int i = 0; i  < 20; i++) {
               this.values[i] = StructCodec.getLong(data, baseOffset + i * 8);
           }

           System.arraycopy(data, baseOffset + 160, this.name, 0, this.name.length);

       }
   }

   /**
    * Two longs at 0 and 8, giving SIZE 16; toBytes and fromBytes use the same two offsets.
    */
   static class LongPair {

       public static int SIZE = 16;

       public long first = 0;
       public long second = 0;

       public byte[] toBytes() {
           byte[] data = new byte[SIZE];
           StructCodec.putLong(first, data, 0);
           StructCodec.putLong(second, data, 8);
           return data;
       }

       public void fromBytes(byte[] data, int baseOffset) {

           this.first = StructCodec.getLong(data, baseOffset+ 0);

           this.second = StructCodec.getLong(data, baseOffset+ 8);
       }
   }

   /**
    * Encodes only. The layout is key 0..19, token 20..59, saltA 60..79, saltB 80..99, version 100,
    * iv 104..123, userId 124, roomId 128, sig 132..151, mode 152, level 156, stamp 160, slots
    * 164..243, extraA 244..263, extraB 264..283 and extraC 284..303, totalling SIZE 304.
    */
   static class FullSessionPacket
   {
       public static int SIZE = 304;
       public byte[] key = new byte[20];

       public byte[] token = new byte[40];

       public byte[] saltA = new byte[20];
       public byte[] saltB = new byte[20];

       public int version = 0;

       public byte[] iv = new byte[20];

       public int roomId;
       public byte[] sig = new byte[20];

       public int mode;
       public int level;
       public int stamp;

       public int[] slots = new int[20];

       /**
        * Declared after slots but written at 124, ahead of roomId.
        */
       public int userId;


       public byte[] extraA = new byte[20];

       public byte[] extraB = new byte[20];

       public byte[] extraC = new byte[20];

       FullSessionPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           copyBytes(this.key, result, 0);
           copyBytes(this.token, result, 20);
           copyBytes(this.saltA, result, 60);
           copyBytes(this.saltB, result, 80);

           putInt(this.version, result, 100);
           copyBytes(this.iv, result, 104);

           putInt(this.userId, result, 124);
           putInt(this.roomId, result, 128);
           copyBytes(this.sig, result, 132);

           putInt(this.mode, result, 152);
           putInt(this.level, result, 156);
           putInt(this.stamp, result, 160);

           // The bound 20 is fixed, so slots must hold at least 20 ints or reading slots[i] throws
           // ArrayIndexOutOfBoundsException. Slot i goes to 164 + i * 4, so slot 19 lands at
           // 240..243.
           for (int i = 0; i < 20; ++i) {
               putInt(this.slots[i], result, 164 + i * 4);
           }
           copyBytes(this.extraA, result, 244);

           copyBytes(this.extraB, result, 264);
           copyBytes(this.extraC, result, 284);
           return result;
       }
   }

   /**
    * Wire order differs from declaration order. The seven ints fill 0..27 first, then blob1
    * 28..77, blob2 78..127 and buf_sig 128..147, giving SIZE 148.
    */
   public static class SevenFieldBlobPacket
   {
       public static int SIZE = 148;
       public int first;
       public int second;
       public int third;
       public byte[] blob1 = new byte[50];
       public byte[] blob2 = new byte[50];
       public int fourth;
       public int fifth;
       public int sixth;
       public int seventh;
       public byte[] buf_sig = new byte[20];

       public SevenFieldBlobPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           putInt(this.first, result, 0);
           putInt(this.second, result, 4);
           putInt(this.third, result, 8);
           putInt(this.fourth, result, 12);
           putInt(this.fifth, result, 16);
           putInt(this.sixth, result, 20);
           putInt(this.seventh, result, 24);
           copyBytes(this.blob1, result, 28);
           copyBytes(this.blob2, result, 78);
           copyBytes(this.buf_sig, result, 128);
           return result;
       }

       /**
        * Mirrors toBytes. fourth through seventh come from 12..27 even though blob1 and blob2 are
        * declared before them.
        */
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = getInt(data, baseOffset + 0);
           this.second = getInt(data, baseOffset + 4);
           this.third = getInt(data, baseOffset + 8);

           this.fourth = getInt(data, baseOffset + 12);
           this.fifth = getInt(data, baseOffset + 16);
           this.sixth = getInt(data, baseOffset + 20);

           this.seventh = getInt(data, baseOffset + 24);
           System.arraycopy(data, baseOffset + 28, this.blob1, 0, this.blob1.length);
           System.arraycopy(data, baseOffset + 78, this.blob2, 0, this.blob2.length);
           System.arraycopy(data, baseOffset + 128, this.buf_sig, 0, this.buf_sig.length);
       }
   }

   /**
    * Seven ints 0..27, nameBytes 28..127, descBytes 128..227 and entries 228..267, giving 268 =
    * SIZE.
    */
   static class ConfigBlock
     {
         static int SIZE = 268;

       int first;

       int second;

       int third;

       int fourth;

       int fifth;

       int sixth;

       int seventh;

         /**
          * Declared before the text blocks but stored after them at 228..267. Both loops assume
          * exactly 10 entries.
          */
         int[] entries = new int[10];
         byte[] nameBytes = new byte[100];

         byte[] descBytes = new byte[100];

         ConfigBlock() {
         }

         byte[] toBytes() {
             byte[] result = new byte[SIZE];
             StructCodec.putInt(first, result, 0);
             StructCodec.putInt(second, result, 4);
             StructCodec.putInt(third, result, 8);
             StructCodec.putInt(fourth, result, 12);
             StructCodec.putInt(fifth, result, 16);
             StructCodec.putInt(sixth, result, 20);
             StructCodec.putInt(seventh, result, 24);
             StructCodec.copyBytes(nameBytes, result, 28);
             StructCodec.copyBytes(descBytes, result, 128);
             // Entry i lands at 228 + i * 4, so entry 9 ends at 267, the last byte of SIZE.
             for (int i = 0; i < 10; i++) {
                 StructCodec.putInt(entries[i], result, 228 + i * 4);
             }
             return result;
         }

         void fromBytes(byte[] data, int baseOffset) {
             this.first = getInt(data, baseOffset + 0);

             this.second = getInt(data, baseOffset + 4);

             this.third = getInt(data, baseOffset + 8);

             this.fourth = getInt(data, baseOffset + 12);

             this.fifth = getInt(data, baseOffset + 16);

             this.sixth = getInt(data, baseOffset + 20);

             this.seventh = getInt(data, baseOffset + 24);

             System.arraycopy(data, baseOffset + 28, this.nameBytes, 0, this.nameBytes.length);
             System.arraycopy(data, baseOffset + 128, this.descBytes, 0, this.descBytes.length);
             for (int i = 0; i < 10; i++) {
                 this.entries[i] = getInt(data, baseOffset + 228 + i * 4);
             }
         }
     }

   /**
    * Eleven ints 0..43, nameA 44..93, nameB 94..143, tag 144..155, descA 156..205, descB 206..255,
    * flag 256 with 257..259 left zero, mark 260, extraA 264 and slots 268..347, giving SIZE 348.
    */
   static class HugeConfigPacket {
       public static int SIZE = 348;

       public int version;

       public int type;

       public int flagsA;

       public int flagsB;

       public int left;

       public int top;

       public int right;

       public int bottom;

       public int timeout;

       public int retry;

       public int limit;

       public byte[] nameA = new byte[50];

       public byte[] nameB = new byte[50];

       public byte[] tag = new byte[12];

       public byte[] descA = new byte[50];

       public byte[] descB = new byte[50];

       public byte flag;
       public int mark;
       public int extraA;
       public int[] slots = new int[20];

       HugeConfigPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           putInt(this.version, result, 0);
           putInt(this.type, result, 4);
           putInt(this.flagsA, result, 8);
           putInt(this.flagsB, result, 12);

           putInt(this.left, result, 16);
           putInt(this.top, result, 20);
           putInt(this.right, result, 24);
           putInt(this.bottom, result, 28);

           putInt(this.timeout, result, 32);
           putInt(this.retry, result, 36);
           putInt(this.limit, result, 40);
           copyBytes(this.nameA, result, 44);
           copyBytes(this.nameB, result, 94);
           copyBytes(this.tag, result, 144);

           copyBytes(this.descA, result, 156);
           copyBytes(this.descB, result, 206);
           // flag is stored as a raw byte at 256, and mark skips to 260, which keeps every later
           // int on a 4-byte boundary.
           result[256] = flag;
           putInt(this.mark, result, 260);
           putInt(this.extraA, result, 264);
           // Slot i goes to 268 + i * 4, so slot 19 lands at 344..347. slots must hold 20 entries
           // for this loop and the one in fromBytes.
           for (int i = 0; i < 20; ++i)
           {
               putInt(this.slots[i], result, 268 + i * 4);
           }
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.version = getInt(data, baseOffset + 0);
           this.type = getInt(data, baseOffset + 4);
           this.flagsA = getInt(data, baseOffset + 8);
           this.flagsB = getInt(data, baseOffset + 12);

           this.left = getInt(data, baseOffset + 16);
           this.top = getInt(data, baseOffset + 20);


           this.right = getInt(data, baseOffset + 24);
           this.bottom = getInt(data, baseOffset + 28);

           this.timeout = getInt(data, baseOffset + 32);
           this.retry = getInt(data, baseOffset + 36);

           this.limit = getInt(data, baseOffset + 40);
           System.arraycopy(data, baseOffset + 44, this.nameA, 0, this.nameA.length);

           System.arraycopy(data, baseOffset + 94, this.nameB, 0, this.nameB.length);


           System.arraycopy(data, baseOffset + 144, this.tag, 0, this.tag.length);
           System.arraycopy(data, baseOffset + 156, this.descA, 0, this.descA.length);

           System.arraycopy(data, baseOffset + 206, this.descB, 0, this.descB.length);

           // A direct index, so a buffer of exactly baseOffset + 256 bytes throws here, whereas
           // the getInt calls after it would return 0.
           this.flag = data[baseOffset + 256];
           this.mark = getInt(data, baseOffset + 260);


           this.extraA = getInt(data, baseOffset + 264);
           for (int i = 0; i < 20; ++i)
           {
               this.slots[i] = getInt(data, baseOffset + 268 + i * 4);
           }
       }

   }

   /**
    * Decodes only. The layout is flag 0, title 1..51, ten ints 52..91, firstName 92..141,
    * secondName 142..191, tag 192..203, remark 204..255 and slots 256..335, giving SIZE 336.
    */
   static class LargeListPacket {
       public static int SIZE = 336;
       public byte flag;
       public int width;
       public int height;
       public int depth;
       public int level;
       public int fifth;
       public int sixth;
       public int seventh;
       public int eighth;
       public int ninth;
       public int tenth;
       /**
        * The 51-byte length puts width exactly at 1 + 51 = 52, so no padding sits between flag,
        * title and the first int.
        */
       public byte[] title = new byte[51];
       public byte[] firstName = new byte[50];
       public byte[] secondName = new byte[50];
       public byte[] tag = new byte[12];
       public byte[] remark = new byte[52];
       public int[] slots = new int[20];

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.flag = data[baseOffset + 0];
           System.arraycopy(data, baseOffset + 1, this.title, 0, this.title.length);
           this.width = getInt(data, baseOffset + 52);
           this.height = getInt(data, baseOffset + 56);
           this.depth = getInt(data, baseOffset + 60);
           this.level = getInt(data, baseOffset + 64);
           this.fifth = getInt(data, baseOffset + 68);
           this.sixth = getInt(data, baseOffset + 72);
           this.seventh = getInt(data, baseOffset + 76);
           this.eighth = getInt(data, baseOffset + 80);
           this.ninth = getInt(data, baseOffset + 84);
           this.tenth = getInt(data, baseOffset + 88);
           System.arraycopy(data, baseOffset + 92, this.firstName, 0, this.firstName.length);
           System.arraycopy(data, baseOffset + 142, this.secondName, 0, this.secondName.length);
           System.arraycopy(data, baseOffset + 192, this.tag, 0, this.tag.length);
           System.arraycopy(data, baseOffset + 204, this.remark, 0, this.remark.length);
           for (int i = 0; i < 20; ++i)
           {
               // Slot i comes from baseOffset + 256 + i * 4, so slot 19 reads + 332..335, the end
               // of SIZE.
               this.slots[i] = getInt(data, baseOffset + 256 + i * 4);
           }
       }
   }

   /**
    * 20 + 20 + 216 + 20 + 20 + 20 = 316 = SIZE, with blockC at 40..255.
    */
   static class SixBlockPacket
   {
       public static int SIZE = 316;

       public byte[] firstBlock = new byte[20];

       public byte[] secondBlock = new byte[20];

       public byte[] blockC = new byte[216];

       public byte[] thirdBlock = new byte[20];

       public byte[] fourthBlock = new byte[20];

       public byte[] fifthBlock = new byte[20];

       SixBlockPacket() {
       }

       /**
        * Every block is a raw copy with no int decoding, so a short buffer throws
        * IndexOutOfBoundsException rather than yielding zeros.
        */
       public void fromBytes(byte[] data, int baseOffset) {
           System.arraycopy(data, baseOffset, this.firstBlock, 0, this.firstBlock.length);

           System.arraycopy(data, baseOffset + 20, this.secondBlock, 0, this.secondBlock.length);

           System.arraycopy(data, baseOffset + 40, this.blockC, 0, this.blockC.length);

           System.arraycopy(data, baseOffset + 256, this.thirdBlock, 0, this.thirdBlock.length);

           System.arraycopy(data, baseOffset + 276, this.fourthBlock, 0, this.fourthBlock.length);

           System.arraycopy(data, baseOffset + 296, this.fifthBlock, 0, this.fifthBlock.length);
       }

   }

   /**
    * 56 bytes: messageLength 0, commandId 4, timestamp 8, sequence 12 and params 16..55. fromBytes reads from index 0
    * with no base offset.
    */
   public static class HeaderNewPacket
   {

       public int commandId;
       public int timestamp;
       public int sequence;
       public int[] params = new int[10];

       /**
        * The labels nTime and nSerialNumber print timestamp and sequence, matching the labels in
        * HeaderPacket's toString.
        */
       @Override
       public String toString() {
           return "AVHeaderNew{nMessageLength=" + messageLength +
                   ", nCommandID=" + commandId +
                   ", nTime=" + timestamp +
                   ", nSerialNumber=" + sequence +
                   ", nParams=" + Arrays.toString(params) +
                   "}";
       }

       /**
        * Declared after toString but stored first, at 0..3.
        */
       public int messageLength;

       public static int SIZE  = 56;

       public HeaderNewPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(messageLength, result, 0);
           StructCodec.putInt(commandId, result, 4);
           StructCodec.putInt(timestamp, result, 8);
           StructCodec.putInt(sequence, result, 12);
           // Writes params[i] at 16 + i * 4, so params must keep 10 entries; the last one lands at
           // 52..55.
           for (int i = 0; i < 10; ++i)
           {
               StructCodec.putInt(params[i], result, 16 + i * 4);
           }
           return result;
       }

       public void fromBytes(byte[] data)
       {
           // Every read goes through getInt, so a buffer shorter than 56 bytes leaves the missing
           // params at 0 instead of throwing.
           this.messageLength = StructCodec.getInt(data, 0);

           this.commandId = StructCodec.getInt(data, 4);

           this.timestamp = StructCodec.getInt(data, 8);

           this.sequence = StructCodec.getInt(data, 12);

           for (int i = 0; i < 10; ++i)
           {
               this.params[i] = StructCodec.getInt(data, 16 + i * 4);
           }
       }
   }


   /**
    * extra is written at fixed offset 16, so values must keep exactly 4 entries. A longer array
    * would overlap extra and run past SIZE 20.
    */
   static class IntArrayPacket extends BasePacket
   {
       public static int SIZE = 20;
       public int[] values = new int[4];
       public int extra;
       public String label;


       IntArrayPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           // Loops over values.length, so value i lands at i * 4; with 4 entries they fill 0..15.
           for (int i = 0; i < this.values.length; ++i)
           {
               StructCodec.putInt(this.values[i], result, 0 + i * 4);
           }
           StructCodec.putInt(this.extra, result, 16);
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset)
       {
           for (int i = 0; i < this.values.length; ++i)
           {
               this.values[i] = StructCodec.getInt(data, baseOffset + 0 + i * 4);
           }
           this.extra = StructCodec.getInt(data, baseOffset + 16);
       }

       /**
        * Delegates to fromBytes at the same baseOffset, giving this class the same three-argument
        * signature as records such as IntHolder.
        */
       public void parseBytes(byte[] data, int baseOffset, int remaining)
       {
           fromBytes(data, baseOffset);
       }
   }

   /**
    * kind at 0, three names at 1..60, padding 61..63 and numbers 64..143, giving 144 = SIZE.
    */
   static class ArrayMessage
   {
       public static int SIZE = 144;

       public byte kind = 0;

       public byte[] nameA = new byte[20];

       public byte[] nameB = new byte[20];

       public byte[] nameC = new byte[20];

       public int[] numbers = new int[20];

       public ArrayMessage() {
       }

       public void fromBytes(byte[] data, int baseOffset)
       {
           this.kind = data[baseOffset + 0];

           System.arraycopy(data, baseOffset + 1, this.nameA, 0, this.nameA.length);

           System.arraycopy(data, baseOffset + 21, this.nameB, 0, this.nameB.length);

           System.arraycopy(data, baseOffset + 41, this.nameC, 0, this.nameC.length);

           // numbers[i] comes from baseOffset + 64 + i * 4, so number 19 reads + 140..143. The
           // fixed bound 20 matches the array length.
           for (int i = 0; i < 20; ++i)
           {
               this.numbers[i] = getInt(data, baseOffset + 64 + i * 4);
           }

       }
   }

   /**
    * Reads a single little-endian int at baseOffset into value, which fills SIZE 4.
    */
   static class IntHolder
   {
       public static int SIZE = 4;
       public int value = 0;
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.value = getInt(data, baseOffset + 0);
       }
   }

   /**
    * Same 4-byte layout and code as IntHolder.
    */
   static class SmallIntHolder {
       public static int SIZE = 4;
       public int value = 0;
       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.value = getInt(data, baseOffset + 0);
       }
   }

   /**
    * Packs 21 bytes with no padding: blob follows kind directly and there is no int to align.
    */
   static class HeaderByteBlock {
       public byte kind = 0;
       public byte[] blob = new byte[20];

       HeaderByteBlock() {
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.kind = data[baseOffset + 0]; // 偏移 0，1 个字节
           System.arraycopy(data, baseOffset + 1, this.blob, 0, this.blob.length); // 偏移1，20字节
       }
       public static int SIZE = 21;
   }

   /**
    * id at 0 and payload 4..303, giving 304 = SIZE.
    */
   static class BlobPacket {
       public static int SIZE = 304;

       public int id;

       public byte[] payload = new byte[300];

       BlobPacket() {
       }

       /**
        * payload is copied whole at 4, so it must stay at 300 bytes to fit within SIZE 304.
        */
       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(id, result, 0);
           StructCodec.copyBytes(payload, result, 4);
           return result;
       }
   }

   /**
    * Decoded in the constructor. Only id is read, from offset itself, and reserved keeps its zero
    * bytes.
    */
   public static class KeyedHeader {
       public static int SIZE = 24;
       public byte[] reserved = new byte[20];
       public int id;

       public KeyedHeader(byte[] data, int offset) {
           this.id = getInt(data, offset);
       }
   }

   /**
    * Fills its fields from a JSON object under the keys szContent, szUrl, nType, cancel, OnOK and
    * btnText.
    */
   public static class JsonDialogInfo
   {
       public String content;
       public String url;
       public int type;
       public int nCancel;
       public int onOk;

       public String btnText;
       public JsonDialogInfo(String json)
       {
           try {
               JSONObject jsonObject = new JSONObject(json);

               // optString and optInt fall back to defaults when a key is missing or has the wrong
               // type, so only JSON that cannot be parsed reaches the catch.
               this.content = jsonObject.optString("szContent");

               this.url = jsonObject.optString("szUrl");

               this.type = jsonObject.optInt("nType");

               this.nCancel = jsonObject.optInt("cancel");

               this.onOk = jsonObject.optInt("OnOK");

               this.btnText = jsonObject.optString("btnText");
           } catch (JSONException e) {
               // On malformed JSON the stack trace is printed and the constructor returns
               // normally, leaving the string fields null and the ints 0.
               e.printStackTrace();
           }
       }
   }

   /**
    * Same 20-byte, five-int layout as FiveIntPacket, with fromBytes taking the three-argument
    * form.
    */
   static class FiveIntMessage
   {
       public int first;
       public int second;
       public int third;
       public int fourth;
       public int fifth;
       public static int SIZE = 20;

       FiveIntMessage() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[SIZE];
           StructCodec.putInt(first, result, 0);
           StructCodec.putInt(second, result, 4);
           StructCodec.putInt(third, result, 8);
           StructCodec.putInt(fourth, result, 12);
           StructCodec.putInt(fifth, result, 16);

           return result;
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = StructCodec.getInt(data, baseOffset + 0);
           this.second = StructCodec.getInt(data, baseOffset + 4);
           this.third = StructCodec.getInt(data, baseOffset + 8);
           this.fourth = StructCodec.getInt(data, baseOffset + 12);
           this.fifth = StructCodec.getInt(data, baseOffset + 16);

       }
   }

   /**
    * flag at 0 with bytes 1..3 zero, thirteen ints 4..55, key 56..75 and checksum 76..79, giving 80
    * = SIZE.
    */
   static class ExtendedHeaderPacket {
       public byte flag;
       public int roomId;
       public int userId;
       public int sequence;
       public int roleId;
       public int ticket;
       public int reserved1;
       public int nData5;
       public int nData6;
       public int sig;
       public int nData7;
       public int nData8;
       public int nData9;
       public int nData10;
       public byte[] key = new byte[20];
       public int checksum;

       public ExtendedHeaderPacket() {
       }

       /**
        * Returns one array of SIZE + data.length bytes: the 80-byte header followed by data
        * verbatim. For example, a 10-byte payload gives 90 bytes with the payload at 80..89. A
        * null data throws NullPointerException when its length is read.
        */
       public byte[] toBytesWithPayload(byte[] data) {
           byte[] result = new byte[SIZE + data.length];

           // header fields first, the payload follows at SIZE
           result[0] = this.flag;
           StructCodec.putInt(this.roomId, result, 4);
           StructCodec.putInt(this.userId, result, 8);
           StructCodec.putInt(this.sequence, result, 12);
           StructCodec.putInt(this.roleId, result, 16);
           StructCodec.putInt(this.ticket, result, 20);
           StructCodec.putInt(this.reserved1, result, 24);
           StructCodec.putInt(this.nData5, result, 28);
           StructCodec.putInt(this.nData6, result, 32);
           StructCodec.putInt(this.sig, result, 36);
           StructCodec.putInt(this.nData7, result, 40);
           StructCodec.putInt(this.nData8, result, 44);
           StructCodec.putInt(this.nData9, result, 48);
           StructCodec.putInt(this.nData10, result, 52);
           copyBytes(this.key, result, 56);
           StructCodec.putInt(this.checksum, result, 76);
           // Uses SIZE as the payload offset, so SIZE must equal the header's end of 80. Otherwise
           // the payload would overlap checksum or leave a gap.
           System.arraycopy(data, 0, result, SIZE, data.length);
           return result;
       }

       public static int SIZE = 80;

   }

   /**
    * flag is a single byte at 0 with 1..3 left zero, then thirteen ints at 4..55 and key 56..75,
    * giving 76 = SIZE. fromBytes reads flag back as a signed byte.
    */
   static class ThirteenFieldPacket
   {
       public byte flag;
       public int roomId;
       public int userId;
       public int sequence;
       public int roleId;
       public int ticket;
       public int reserved1;
       public int reserved2;
       public int nCount;
       public int nTotal;
       public int nLimit;
       public int nStatus;
       public int nMode;
       public int nReserved;
       public byte[] key = new byte[20];

       public ThirteenFieldPacket() {
       }

       public byte[] toBytes() {
           // Refers to SIZE declared at the end of the class. Static fields are set when the class
           // is initialized, so their position in the source does not matter.
           byte[] result = new byte[ThirteenFieldPacket.SIZE];
           result[0] = flag;

           StructCodec.putInt(roomId, result, 4);
           StructCodec.putInt(userId, result, 8);
           StructCodec.putInt(sequence, result, 12);
           StructCodec.putInt(roleId, result, 16);
           StructCodec.putInt(ticket, result, 20);
           StructCodec.putInt(reserved1, result, 24);
           StructCodec.putInt(reserved2, result, 28);
           StructCodec.putInt(nCount, result, 32);
           StructCodec.putInt(nTotal, result, 36);
           StructCodec.putInt(nLimit, result, 40);
           StructCodec.putInt(nStatus, result, 44);
           StructCodec.putInt(nMode, result, 48);
           StructCodec.putInt(nReserved, result, 52);


           // key ends at 75, the last byte of SIZE 76, so its 20-byte length is fixed by the
           // layout.
           copyBytes(this.key, result, 56);
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.flag = data[baseOffset + 0];
           this.roomId = getInt(data, baseOffset + 4);
           this.userId = getInt(data, baseOffset + 8);
           this.sequence = getInt(data, baseOffset + 12);
           this.roleId = getInt(data, baseOffset + 16);
           this.ticket = getInt(data, baseOffset + 20);


           this.reserved1 = getInt(data, baseOffset + 24);
           this.reserved2 = getInt(data, baseOffset + 28);
           this.nCount = getInt(data, baseOffset + 32);

           this.nTotal = getInt(data, baseOffset + 36);

           this.nLimit = getInt(data, baseOffset + 40);
           this.nStatus = getInt(data, baseOffset + 44);
           this.nMode = getInt(data, baseOffset + 48);

           this.nReserved = getInt(data, baseOffset + 52);
           System.arraycopy(data, baseOffset + 56, this.key, 0, this.key.length);
       }

       public static int SIZE = 76;

   }

   /**
    * Nine ints 0..35 then indexes 36..115, giving SIZE 116. Both loops assume indexes has 20
    * entries.
    */
   static class NineIntArrayPacket
   {
       public int type;
       public int cmd;
       public int amount;
       public int time;
       public int serial;
       public int openType;
       public int nLimit;
       public int nStatus;
       public int nReserved;
       public int[] indexes = new int[20];
       static int SIZE = 116;


       NineIntArrayPacket() {
       }

       public byte[] toBytes() {
           byte[] result = new byte[NineIntArrayPacket.SIZE];
           StructCodec.putInt(type, result, 0);
           StructCodec.putInt(cmd, result, 4);
           StructCodec.putInt(amount, result, 8);
           StructCodec.putInt(time, result, 12);
           StructCodec.putInt(serial, result, 16);
           StructCodec.putInt(openType, result, 20);
           StructCodec.putInt(nLimit, result, 24);
           StructCodec.putInt(nStatus, result, 28);
           StructCodec.putInt(nReserved, result, 32);
           // Index i goes to 36 + i * 4, so index 19 ends at 115.
           for (int i = 0; i < 20; ++i)
           {
               StructCodec.putInt(indexes[i], result, 36 + i * 4);
           }
           return result;
       }

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.type = getInt(data, baseOffset + 0);
           this.cmd = getInt(data, baseOffset + 4);
           this.amount = getInt(data, baseOffset + 8);
           this.time = getInt(data, baseOffset + 12);

           this.serial = getInt(data, baseOffset + 16);
           this.openType = getInt(data, baseOffset + 20);
           this.nLimit = getInt(data, baseOffset + 24);
           this.nStatus = getInt(data, baseOffset + 28);
           this.nReserved = getInt(data, baseOffset + 32);
           for (int i = 0; i < 20; ++i) {
               this.indexes[i] = getInt(data, baseOffset + 36 + i * 4);
           }
       }

   }

   /**
    * Decodes only: four longs at 0..31, then values 32..111 with value i at 32 + i * 8, giving
    * SIZE 112.
    */
   static class LongArrayPacket {
       public static int SIZE = 112;
       public long first;
       public long second;
       public long third;
       public long fourth;
       public long[] values = new long[10];

       public void fromBytes(byte[] data, int baseOffset, int remaining) {
           this.first = getLong(data, baseOffset + 0);
           this.second = getLong(data, baseOffset + 8);
           this.third = getLong(data, baseOffset + 16);
           this.fourth = getLong(data, baseOffset + 24);
           for (int i = 0; i < 10; ++i) {
               this.values[i] = getLong(data, baseOffset + 32 + i * 8);
           }
       }
   }

   /**
    * Decodes only and declares no SIZE. The layout is stateB 0, firstName 4..43, firstText
    * 44..143, firstId 144..151, type 152, secondName 156..195, secondText 196..295, secondId
    * 296..303, flags 304, stateA 308, tag 312..361 and nValue 364..367, so callers need baseOffset
    * + 368 bytes.
    */
   public static class LargeRecord
   {
       public int stateB;

       public byte[] firstName = new byte[40];

       public byte[] firstText = new byte[100];

       public long firstId;

       public int type;

       public byte[] secondName = new byte[40];

       public byte[] secondText = new byte[100];

       public long secondId;

       public int flags;
       public int stateA;

       public byte[] tag = new byte[50];

       public int nValue;

       public void fromBytes(byte[] data, int baseOffset) {
           this.stateB = getInt(data, baseOffset + 0);

           System.arraycopy(data, baseOffset + 4, this.firstName, 0, this.firstName.length);

           System.arraycopy(data, baseOffset + 44, this.firstText, 0, this.firstText.length);

           // firstText ends at 143, so firstId starts on an 8-byte boundary at 144, and type
           // follows at 152 with no gap.
           this.firstId = getLong(data, baseOffset + 144);

           this.type = getInt(data, baseOffset + 152);

           System.arraycopy(data, baseOffset + 156, this.secondName, 0, this.secondName.length);

           System.arraycopy(data, baseOffset + 196, this.secondText, 0, this.secondText.length);

           this.secondId = getLong(data, baseOffset + 296);

           this.flags = getInt(data, baseOffset + 304);
           this.stateA = getInt(data, baseOffset + 308);

           System.arraycopy(data, baseOffset + 312, this.tag, 0, this.tag.length);

           // Reading at 364 skips bytes 362..363 after tag, putting nValue on a 4-byte boundary.
           this.nValue = getInt(data, baseOffset + 364);
       }
   }

}
