package unnamed;

// Packet layout: start byte, 4-digit total length, 4-digit message type, payload, end byte.
public class MessageProtocol {
    public static final byte[] END_BYTE = {4};
    public static final byte[] SEPARATOR_BYTE = {3};
    public static final byte[] START_BYTE = {2};
    /**
     * 1 + 4 + 4 = 9: start byte, length digits, type digits. The payload always begins at offset
     * 9.
     */
    private static final int HEADER_LENGTH = START_BYTE.length + 4 + 4;
    public static final byte[] TYPE_0001 = "0001".getBytes();
    public static final byte[] TYPE_0002 = "0002".getBytes();
    public static final byte[] TYPE_0003 = "0003".getBytes();
    public static final byte[] TYPE_0004 = "0004".getBytes();
    public static final byte[] TYPE_0005 = "0005".getBytes();
    public static final byte[] TYPE_0006;
    public static final byte[] TYPE_0007 = "0007".getBytes();

    static {
        TYPE_0006 = "0006".getBytes();
    }

    /**
     * -1 never equals a real packet length, so a non-numeric length field fails every length
     * check.
     */
    public static int toIntSafe(String text) {
        try {
            int i = Integer.parseInt(text);
            return i;
        } catch (Exception e) {
            // not a number
        }
        return -1;
    }

    /**
     * Returns 2, 6 or 7 only when the start byte matches and the length field equals the array
     * length; every other case gives -1.
     */
    public static int getMessageType(byte[] data) {
        int i = -1;
        if ((data != null) && (data.length >= HEADER_LENGTH)) {
            int j = data.length;
            if (isStartPacket(data)) {
                String str1 = new String(data, 1, 4);
                String str2 = new String(data, 5, 4);
                if (toIntSafe(str1) == j)
                    if (str2.equals(new String(TYPE_0002, 0, 4)))
                        i = 2;
                    else if (str2.equals(new String(TYPE_0006, 0, 4)))
                        i = 6;
                    else if (str2.equals(new String(TYPE_0007, 0, 4)))
                        i = 7;
            }
        }
        return i;
    }

    /**
     * Fixed 10-byte packet: 0x02, "0010", "0007", 0x04, with no payload.
     */
    public static byte[] buildEmptyPacket() {
        byte[] lengthBytes = intToPaddedBytes(10);
        byte[] packet = new byte[10];
        int i = 0 + 0;
        System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
        int j = i + 1;
        System.arraycopy(lengthBytes, 0, packet, j, lengthBytes.length);
        int k = j + lengthBytes.length;
        System.arraycopy(TYPE_0007, 0, packet, k, TYPE_0007.length);
        int m = k + TYPE_0007.length;
        System.arraycopy(END_BYTE, 0, packet, m, END_BYTE.length);
        int n = m + END_BYTE.length;
        return packet;
    }

    /**
     * Pads to four ASCII digits, e.g. 37 gives "0037". 10000 or more gives five digits and a
     * negative value gives no bytes, so packets must stay at 9999 bytes or less to keep the
     * layout.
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
     * Returns null when the record or its first field is null. The payload uses the platform
     * default charset.
     */
    public static byte[] encodeMessage(PushMessage record) {
        byte[] packet;
        if ((record == null) || (record.getFirst() == null))
            packet = null;
        else {
            byte[] payload = record.getFirst().getBytes();
            // The count includes both marker bytes. For example, payload "abc" gives 1+4+4+3+1 =
            // 13, written as "0013".
            int i = START_BYTE.length + 4 + 4 + payload.length + END_BYTE.length;
            byte[] lengthBytes = intToPaddedBytes(i);
            packet = new byte[i];
            int j = 0 + 0;
            System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
            int k = j + 1;
            System.arraycopy(lengthBytes, 0, packet, k, lengthBytes.length);
            int m = k + lengthBytes.length;
            System.arraycopy(TYPE_0005, 0, packet, m, TYPE_0005.length);
            int n = m + TYPE_0005.length;
            System.arraycopy(payload, 0, packet, n, payload.length);
            int i1 = n + payload.length;
            System.arraycopy(END_BYTE, 0, packet, i1, END_BYTE.length);
            int i2 = i1 + END_BYTE.length;
        }
        return packet;
    }

    /**
     * Any empty argument gives null. A null argument throws, because length() is called on it.
     */
    public static byte[] encodeRegisterMessage(String first, String second, String third) {
        byte[] packet;
        if ((first.length() < 1) || (second.length() < 1) || (third.length() < 1))
            packet = null;
        else {
            byte[] firstBytes = first.getBytes();
            byte[] secondBytes = second.getBytes();
            byte[] thirdBytes = third.getBytes();
            // For example, "a", "b", "c" give 1+4+4+1+1+1+1+1+1 = 15, written as "0015".
            int i = START_BYTE.length + 4 + 4 + firstBytes.length + SEPARATOR_BYTE.length + secondBytes.length + SEPARATOR_BYTE.length + thirdBytes.length + END_BYTE.length;
            byte[] lengthBytes = intToPaddedBytes(i);
            packet = new byte[i];
            int j = 0 + 0;
            System.arraycopy(START_BYTE, 0, packet, 0, START_BYTE.length);
            int k = j + 1;
            System.arraycopy(lengthBytes, 0, packet, k, lengthBytes.length);
            int m = k + lengthBytes.length;
            System.arraycopy(TYPE_0001, 0, packet, m, TYPE_0001.length);
            int n = m + TYPE_0001.length;
            System.arraycopy(firstBytes, 0, packet, n, firstBytes.length);
            int i1 = n + firstBytes.length;
            System.arraycopy(SEPARATOR_BYTE, 0, packet, i1, SEPARATOR_BYTE.length);
            int i2 = i1 + SEPARATOR_BYTE.length;
            System.arraycopy(secondBytes, 0, packet, i2, secondBytes.length);
            int i3 = i2 + secondBytes.length;
            System.arraycopy(SEPARATOR_BYTE, 0, packet, i3, SEPARATOR_BYTE.length);
            int i4 = i3 + SEPARATOR_BYTE.length;
            System.arraycopy(thirdBytes, 0, packet, i4, thirdBytes.length);
            int i5 = i4 + thirdBytes.length;
            System.arraycopy(END_BYTE, 0, packet, i5, END_BYTE.length);
            int i6 = i5 + END_BYTE.length;
        }
        return packet;
    }

    /**
     * Accepts only a well-formed type 0002 packet. Short input, a wrong start byte, a length
     * mismatch, another type or any exception give null.
     */
    public static PushMessage decodeMessage(byte[] data) {
        boolean missing = data == null;
        PushMessage result = null;
        if ((missing) || (data.length < HEADER_LENGTH))
            return result;
        int i = data.length;
        if (!isStartPacket(data))
            return result;
        String str1 = new String(data, 1, 4);
        String str2 = new String(data, 5, 4);
        if (toIntSafe(str1) != i)
            return result;
        if (!str2.equals(new String(TYPE_0002, 0, 4)))
            return result;
        try {
            // the message id runs up to the first separator, the JSON info up to the end byte
            int k = 9;
            // The scan stops before the last byte. Without a separator, k ends at length-1.
            while ((k < -1 + i) && (data[k] != SEPARATOR_BYTE[0]))
                k++;
            String str3 = new String(data, 9, k - 9);
            int n = k + SEPARATOR_BYTE.length;
            // The last byte is skipped whatever its value. With length 20 and the separator at 12,
            // the info covers offsets 13 to 18. With no separator the length comes out as -1, the
            // constructor throws and null is returned.
            String str4 = new String(data, n, i - (1 + k + SEPARATOR_BYTE.length));
            result = new PushMessage();
            result.setFirst(str3);
            // Keys match ignoring case; a missing key leaves that field unset.
            String first = JsonUtils2.getJsonValue(str4, "_t");
            String second = JsonUtils2.getJsonValue(str4, "_c");
            String third = JsonUtils2.getJsonValue(str4, "_p");
            String fourth = JsonUtils2.getJsonValue(str4, "_tp");
            String fifth = JsonUtils2.getJsonValue(str4, "ext");
            String sixth = JsonUtils2.getJsonValue(str4, "_tid");
            if (first != null) {
                result.setSecond(first);
            }
            if (second != null) {
                result.setThird(second);
            }
            if (third != null) {
                result.setFourth(third);
            }
            if (fourth != null) {
                result.setFifth(fourth);
            }
            if (fifth != null) {
                result.setSixth(fifth);
            }
            if (sixth != null) {
                result.setSeventh(sixth);
            }
            LogUtil.logInfo("readMessage", "messageid " + str3 + " info " + str4);
            return result;
        } catch (Exception e) {
            LogUtil.logInfo("readMessage", "Exception " + e.toString());
            return null;
        }
    }

    /**
     * True only for a type 0006 packet whose byte at offset 9 is "1"; every other input gives
     * false.
     */
    public static boolean checkRegisterResult(byte[] data) {
        boolean ok = true;
        if ((data != null) && (data.length >= 1)) {
            int i = data.length;
            if (isStartPacket(data) && (i >= HEADER_LENGTH)) {
                String str1 = new String(data, 1, 4);
                String str2 = new String(data, 5, 4);
                if ((toIntSafe(str1) == i) && str2.equals(new String(TYPE_0006, 0, 4))) {
                    if ((i >= 10) && "1".equals(new String(data, 9, 1)))
                        return ok;
                    // The four-character reason starts at offset 11, after the status byte at 9
                    // and one more byte. It needs at least 15 bytes.
                    if (i >= SEPARATOR_BYTE.length + 10 + 4)
                        LogUtil.logInfo("checkRegisterMessage", "err_reason " + new String(data, SEPARATOR_BYTE.length + 10, 4));
                }
            }
            // Reached for every rejected non-empty input, including malformed packets; the whole
            // array is logged as text.
            LogUtil.logInfo("checkRegisterMessage errr ", " " + new String(data, 0, i));
            ok = false;
        } else {
            ok = false;
        }
        return ok;
    }

    public static boolean isStartPacket(byte[] data) {
        boolean result = true;
        if ((data == null) || (data.length < 1)) {
            result = false;
        } else {
            byte b = data[0];
            boolean matches = b == START_BYTE[0];
            if (!matches)
                result = false;
        }
        return result;
    }

    /**
     * Checks only the first byte, so it tests a chunk that begins with the end marker.
     */
    public static boolean isEndPacket(byte[] data) {
        boolean result = true;
        if ((data == null) || (data.length < 1)) {
            result = false;
        } else {
            byte b = data[0];
            byte[] endBytes = END_BYTE;
            boolean matches = b == endBytes[0];
            if (!matches)
                result = false;
        }
        return result;
    }
}
