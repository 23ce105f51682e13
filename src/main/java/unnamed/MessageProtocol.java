/*
 * Builds and parses framed byte packets. Encoders fill a freshly sized array field by field, and
 * decoders accept a frame only when its first byte is START_BYTE, its four-digit length field
 * equals the array's real length, and its four-digit type field matches the expected code.
 * encodeRegisterMessage writes type 0001 with three separator-delimited fields, encodeMessage
 * writes 0005 with a message id, and buildEmptyPacket writes 0007 with no payload. decodeMessage
 * reads 0002 frames carrying an id and JSON text, and checkRegisterResult reads 0006 frames
 * carrying a status digit. Header numbers are ASCII decimal text, not binary.
 */
package unnamed;

// Packet layout: start byte, 4-digit total length, 4-digit message type, payload, end byte.
public class MessageProtocol {
    /**
     * Single control bytes for frame start, field separation and frame end; decodeMessage splits
     * on the first separator, so a message id must not contain it.
     */
    public static final byte[] END_BYTE = {4};
    public static final byte[] SEPARATOR_BYTE = {3};
    public static final byte[] START_BYTE = {2};
    /**
     * 9 = one start byte + four length digits + four type digits; decoders reject arrays shorter
     * than this before reading the header.
     */
    private static final int HEADER_LENGTH = START_BYTE.length + 4 + 4;
    /**
     * Type codes are compared as ASCII text; these digits encode to one byte each, so every code
     * is four bytes.
     */
    public static final byte[] TYPE_0001 = "0001".getBytes();
    public static final byte[] TYPE_0002 = "0002".getBytes();
    public static final byte[] TYPE_0003 = "0003".getBytes();
    public static final byte[] TYPE_0004 = "0004".getBytes();
    public static final byte[] TYPE_0005 = "0005".getBytes();
    public static final byte[] TYPE_0006 = "0006".getBytes();
    public static final byte[] TYPE_0007 = "0007".getBytes();

    public static int toIntSafe(String text) {
        // Null or non-numeric text yields -1, which never equals an array length, so callers treat
        // it as a length mismatch.
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            // not a number
        }
        return -1;
    }

    public static int getMessageType(byte[] data) {
        // Stays -1 unless the frame is well formed and of type 0002, 0006 or 0007; e.g. a 10-byte
        // frame whose header reads "0010" then "0007" yields 7, while 0001 and 0005 frames give
        // -1.
        int type = -1;
        if ((data != null) && (data.length >= HEADER_LENGTH)) {
            if (isStartPacket(data)) {
                // The length digits sit at offsets 1 to 4 and the type digits at 5 to 8.
                String lengthText = new String(data, 1, 4);
                String typeText = new String(data, 5, 4);
                if (toIntSafe(lengthText) == data.length)
                    if (typeText.equals(new String(TYPE_0002, 0, 4)))
                        type = 2;
                    else if (typeText.equals(new String(TYPE_0006, 0, 4)))
                        type = 6;
                    else if (typeText.equals(new String(TYPE_0007, 0, 4)))
                        type = 7;
            }
        }
        return type;
    }

    public static byte[] buildEmptyPacket() {
        // Always a 10-byte frame: start byte, "0010", "0007", end byte.
        byte[] lengthBytes = intToPaddedBytes(10);
        byte[] packet = new byte[10];
        // The offset steps assume START_BYTE is one byte long; the other encoders rely on the same
        // assumption.
        int i = 0;
        System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
        int j = i + 1;
        System.arraycopy(lengthBytes, 0, packet, j, lengthBytes.length);
        int k = j + lengthBytes.length;
        System.arraycopy(TYPE_0007, 0, packet, k, TYPE_0007.length);
        int m = k + TYPE_0007.length;
        System.arraycopy(END_BYTE, 0, packet, m, END_BYTE.length);
        return packet;
    }

    /**
     * Pads to four digits, e.g. 7 gives "0007", 42 gives "0042" and 512 gives "0512". Frame
     * layouts need exactly four bytes, which holds only for 0 to 9999; a negative value gives an
     * empty array.
     */
    public static byte[] intToPaddedBytes(int value) {
        String str;
        if (value < 0)
            str = "";
        else if (value < 10)
            str = "000" + value;
        else if (value < 100)
            str = "00" + value;
        else if (value < 1000)
            str = "0" + value;
        else
            str = "" + value;
        return str.getBytes();
    }

    /**
     * Returns null for a null record or id; otherwise the frame is 10 bytes plus the id's bytes,
     * e.g. id "abc" gives 13 bytes with length field "0013".
     */
    public static byte[] encodeMessage(PushMessage record) {
        byte[] packet;
        if ((record == null) || (record.getMessageId() == null))
            packet = null;
        else {
            byte[] payload = record.getMessageId().getBytes();
            int i = START_BYTE.length + 4 + 4 + payload.length + END_BYTE.length;
            byte[] lengthBytes = intToPaddedBytes(i);
            packet = new byte[i];
            int j = 0;
            System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
            int k = j + 1;
            System.arraycopy(lengthBytes, 0, packet, k, lengthBytes.length);
            int m = k + lengthBytes.length;
            System.arraycopy(TYPE_0005, 0, packet, m, TYPE_0005.length);
            int n = m + TYPE_0005.length;
            System.arraycopy(payload, 0, packet, n, payload.length);
            int i1 = n + payload.length;
            System.arraycopy(END_BYTE, 0, packet, i1, END_BYTE.length);
        }
        return packet;
    }

    /**
     * A null argument throws NullPointerException, while an empty one makes the method return null
     * instead of a frame.
     */
    public static byte[] encodeRegisterMessage(String clientId, String token, String timePos) {
        byte[] packet;
        if ((clientId.length() < 1) || (token.length() < 1) || (timePos.length() < 1))
            packet = null;
        else {
            byte[] clientIdBytes = clientId.getBytes();
            byte[] tokenBytes = token.getBytes();
            byte[] timePosBytes = timePos.getBytes();
            // Total = 10 framing bytes + two separators + the three fields; e.g. "c1", "tk" and
            // "5" give 10 + 2 + 2 + 2 + 1 = 17, written as "0017".
            int i = START_BYTE.length + 4 + 4 + clientIdBytes.length + SEPARATOR_BYTE.length + tokenBytes.length + SEPARATOR_BYTE.length + timePosBytes.length + END_BYTE.length;
            byte[] lengthBytes = intToPaddedBytes(i);
            packet = new byte[i];
            int j = 0;
            System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
            int k = j + 1;
            System.arraycopy(lengthBytes, 0, packet, k, lengthBytes.length);
            int m = k + lengthBytes.length;
            System.arraycopy(TYPE_0001, 0, packet, m, TYPE_0001.length);
            int n = m + TYPE_0001.length;
            System.arraycopy(clientIdBytes, 0, packet, n, clientIdBytes.length);
            int i1 = n + clientIdBytes.length;
            System.arraycopy(SEPARATOR_BYTE, 0, packet, i1, SEPARATOR_BYTE.length);
            int i2 = i1 + SEPARATOR_BYTE.length;
            System.arraycopy(tokenBytes, 0, packet, i2, tokenBytes.length);
            int i3 = i2 + tokenBytes.length;
            System.arraycopy(SEPARATOR_BYTE, 0, packet, i3, SEPARATOR_BYTE.length);
            int i4 = i3 + SEPARATOR_BYTE.length;
            System.arraycopy(timePosBytes, 0, packet, i4, timePosBytes.length);
            int i5 = i4 + timePosBytes.length;
            System.arraycopy(END_BYTE, 0, packet, i5, END_BYTE.length);
        }
        return packet;
    }

    /**
     * Returns null unless data is a well-formed type 0002 frame; any exception while splitting the
     * payload is caught and also yields null.
     */
    public static PushMessage decodeMessage(byte[] data) {
        PushMessage result = null;
        if ((data == null) || (data.length < HEADER_LENGTH))
            return result;
        int i = data.length;
        if (!isStartPacket(data))
            return result;
        String lengthText = new String(data, 1, 4);
        String typeText = new String(data, 5, 4);
        if (toIntSafe(lengthText) != i)
            return result;
        if (!typeText.equals(new String(TYPE_0002, 0, 4)))
            return result;
        try {
            // the message id runs up to the first separator, the JSON info up to the end byte
            int k = 9;
            // k stops at the first separator or at the last index, where the end byte sits.
            while ((k < -1 + i) && (data[k] != SEPARATOR_BYTE[0]))
                k++;
            String messageId = new String(data, 9, k - 9);
            int n = k + SEPARATOR_BYTE.length;
            // Info length = total - k - separator - end byte; e.g. 20 bytes with the separator at
            // 12 give an id from 9 to 11 and six info bytes from 13 to 18. Without a separator k
            // is length - 1, the computed length is -1, the String constructor throws, and the
            // catch returns null.
            String info = new String(data, n, i - (1 + k + SEPARATOR_BYTE.length));
            result = new PushMessage();
            result.setMessageId(messageId);
            // Keys are matched ignoring case; a key missing from info, or info that is not a
            // braced object, leaves that field unset.
            String title = JsonHelper.getJsonValue(info, "_t");
            String content = JsonHelper.getJsonValue(info, "_c");
            String packageName = JsonHelper.getJsonValue(info, "_p");
            String type = JsonHelper.getJsonValue(info, "_tp");
            String ext = JsonHelper.getJsonValue(info, "ext");
            String taskId = JsonHelper.getJsonValue(info, "_tid");
            if (title != null) {
                result.setTitle(title);
            }
            if (content != null) {
                result.setMessage(content);
            }
            if (packageName != null) {
                result.setPackageName(packageName);
            }
            if (type != null) {
                result.setType(type);
            }
            if (ext != null) {
                result.setExt(ext);
            }
            if (taskId != null) {
                result.setTaskId(taskId);
            }
            LogUtil.logInfo("readMessage", "messageid " + messageId + " info " + info);
            return result;
        } catch (Exception e) {
            LogUtil.logInfo("readMessage", "Exception " + e.toString());
            return null;
        }
    }

    /**
     * Returns true only for a well-formed type 0006 frame whose byte at index 9 is "1"; every
     * other input, including null and empty arrays, returns false.
     */
    public static boolean checkRegisterResult(byte[] data) {
        boolean ok = true;
        if ((data != null) && (data.length >= 1)) {
            int i = data.length;
            if (isStartPacket(data) && (i >= HEADER_LENGTH)) {
                String lengthText = new String(data, 1, 4);
                String typeText = new String(data, 5, 4);
                if ((toIntSafe(lengthText) == i) && typeText.equals(new String(TYPE_0006, 0, 4))) {
                    // e.g. the 11-byte frame start byte, "0011", "0006", "1", end byte passes
                    // here.
                    if ((i >= 10) && "1".equals(new String(data, 9, 1)))
                        return ok;
                    // With at least 15 bytes, the four bytes at offsets 11 to 14 are logged as the
                    // reason, skipping index 10.
                    if (i >= SEPARATOR_BYTE.length + 10 + 4)
                        LogUtil.logInfo("checkRegisterMessage", "err_reason " + new String(data, SEPARATOR_BYTE.length + 10, 4));
                }
            }
            // Every rejected non-empty frame, whatever the reason, has its whole contents logged
            // before false is returned.
            LogUtil.logInfo("checkRegisterMessage errr ", " " + new String(data, 0, i));
            ok = false;
        } else {
            ok = false;
        }
        return ok;
    }

    /**
     * Checks only the first byte; callers validate length and type themselves.
     */
    public static boolean isStartPacket(byte[] data) {
        boolean result = true;
        if ((data == null) || (data.length < 1)) {
            result = false;
        } else {
            if (data[0] != START_BYTE[0])
                result = false;
        }
        return result;
    }

    /**
     * Compares data[0], not the last byte, with END_BYTE, so it is true for an array that begins
     * with the end marker.
     */
    public static boolean isEndPacket(byte[] data) {
        boolean result = true;
        if ((data == null) || (data.length < 1)) {
            result = false;
        } else {
            if (data[0] != END_BYTE[0])
                result = false;
        }
        return result;
    }
}
