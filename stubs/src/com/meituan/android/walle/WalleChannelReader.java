// Stand-in for Walle (com.meituan.android.walle:library; not served by any registry here): only the members this app calls, written from its callers.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle wrote into the APK Signing Block (the ID-value pair 0x71777777, a
 * JSON object with the key "channel"). An APK without a signing block, or without that pair, has no
 * channel: null.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final int EOCD_MIN_SIZE = 22;

    private WalleChannelReader() {
    }

    @Nullable
    public static String getChannel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            String json = readChannelBlock(file);
            if (json == null) {
                return null;
            }
            String channel = new JSONObject(json).optString("channel", null);
            return channel == null || channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private static String readChannelBlock(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // End of central directory: signature 0x06054b50, comment of up to 65535 bytes after it.
        int maxCommentSize = (int) Math.min(length - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer tail = ByteBuffer.allocate(maxCommentSize + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(length - tail.capacity());
        file.readFully(tail.array());
        long centralDirOffset = -1;
        for (int comment = 0; comment <= maxCommentSize; comment++) {
            int pos = tail.capacity() - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == 0x06054b50 && (tail.getShort(pos + 20) & 0xffff) == comment) {
                centralDirOffset = tail.getInt(pos + 16) & 0xffffffffL;
                break;
            }
        }
        if (centralDirOffset < 32) {
            return null;
        }
        // The signing block ends right before the central directory: size (8) and magic (16).
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(centralDirOffset - 24);
        file.readFully(footer.array());
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || centralDirOffset - blockSize - 8 < 0) {
            return null;
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(centralDirOffset - blockSize);
        file.readFully(block.array());
        while (block.remaining() >= 12) {
            long pairLength = block.getLong();
            if (pairLength < 4 || pairLength > block.remaining()) {
                return null;
            }
            int id = block.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                block.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            block.position(block.position() + valueLength);
        }
        return null;
    }
}
