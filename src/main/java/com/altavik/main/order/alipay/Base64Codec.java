/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+' and '/' alphabet
 * with '=' padding. encode packs each 3 bytes into 4 characters and pads a last group of 1 or 2
 * bytes. decode strips whitespace, requires a multiple of four characters, and validates every
 * character against DECODE_TABLE. It returns null on any malformed input. The two tables are built
 * once in the static block and are exact inverses over the 64 alphabet characters.
 */
package com.altavik.main.order.alipay;

/**
 * Base64Codec类，当前的作用就是实现base64的编码与解码
 */
public final class Base64Codec {

    /**
     * '=' fills the last group of four characters when the input length is not a multiple of three
     * bytes.
     */
    private static char PAD = '=';

    private final static int BITS_PER_BYTE = 8;
    private final static int BITS_PER_HALF = 16;
    /**
     * Lengths are counted in bits, so after whole 24-bit groups the remainder can only be 0, 8 or
     * 16.
     */
    private final static int BITS_PER_GROUP = 24;
    private final static int NIBBLE_BITS = 4;    // 4-bits
    private final static int ENCODED_CHAR_COUNT = 64;

    /**
     * This table is indexed by character code and holds -1 for any character outside the alphabet,
     * '=' included. Its 128 entries cover ASCII only.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[ENCODED_CHAR_COUNT];

    private final static int ASCII_LIMIT = 128;

    /**
     * b & SIGN_BIT_MASK is zero exactly when the byte is 0..127, so it picks which shift branch is
     * needed for negative bytes.
     */
    private final static int SIGN_BIT_MASK = 0xFFFFFF80;

    static {
        int i;
        int j;
        // Fill entire decode table with invalid markers, to be overwritten below.
        for (i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // A-Z = 0 to 25
        for (i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // a-z = 26 to 51
        for (i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (26 + i - 'a');
        }

        // 0-9 = 52 to 61
        for (i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (52 + i - '0');
        }

        // + = 62
        DECODE_TABLE['+'] = 62;

        // / = 63
        DECODE_TABLE['/'] = 63;

        // A-Z = 0 to 25
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // a-z = 26 to 51
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // 0-9 = 52 to 61
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        // + = 62
        ENCODE_TABLE[62] = '+';

        // / = 63
        ENCODE_TABLE[63] = '/';
    }

    // Mask to remove the sign extension. Java sign extends whenever a byte is
    // promoted to an int. For example, if not masked, the value 0x83 (in int form),
    // will now (when promoted from byte 0x83) be 0xFFFFFF83. We need to throw away
    // the preceding 1's that have been inserted.

    private static boolean isWhiteSpace(char octet) {
        // Only space, CR, LF and tab count as whitespace. Any other character left in the input
        // makes decode fail.
        return (octet == 0x20 || octet == 0xd || octet == 0xa || octet == 0x9);
    }

    private static boolean isPad(char octet) {
        return (octet == PAD);
    }

    private static boolean isDataChar(char octet) {
        // The range test comes first, because a character of 128 or above would index past
        // DECODE_TABLE.
        return ((octet < ASCII_LIMIT) && (DECODE_TABLE[octet] != -1));
    }

    /**
     * The base64 encoder
     *
     * @param binData
     * @return
     */
    public static String encode(byte[] binData) {
        int encodedChunks;
        int encodedSize;
        int binaryDataLength;
        int leftOverBytes;

        byte b1, b2, b3;
        byte lowNibble, lowBits;
        byte val1, val2, val3;

        String encodedData;
        if (binData == null) {
            encodedData = null;
        } else {
            binaryDataLength = binData.length * BITS_PER_BYTE;

            if (binaryDataLength == 0) {
                encodedData = "";

            } else {
                // Example: 5 bytes are 40 bits, giving 1 full chunk and 16 bits left over, so 4 +
                // 4 = 8 characters are output.
                leftOverBytes = binaryDataLength % BITS_PER_GROUP;

                encodedChunks = binaryDataLength / BITS_PER_GROUP;

                encodedSize = encodedChunks * 4;

                encodedSize = (leftOverBytes != 0) ? encodedSize + 4 : encodedSize;

                char encodedCharArray[] = new char[encodedSize];

                int encodedIndex = 0;

                int dataIndex = 0;
                for (int i = 0; i < encodedChunks; i++) {
                    b1 = binData[dataIndex++];
                    b2 = binData[dataIndex++];
                    b3 = binData[dataIndex++];

                    lowNibble = (byte) (b2 & 0xf);
                    lowBits = (byte) (b1 & 3);

                    // A negative byte shifts in ones, and the XOR clears them. For 0x83 (-125),
                    // -125 >> 2 is 0xFFFFFFE0, XOR 0xc0 gives 0x...20, and the byte cast leaves
                    // 32, the same as the unsigned 0x83 >> 2.
                    val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
                    val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
                    val3 = ((b3 & SIGN_BIT_MASK) == 0) ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xfc);

                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val1];
                    // Example: "Man" is 77, 97, 110. val1 = 19 gives 'T'. lowBits 1 shifted by 4,
                    // OR val2 6, gives 22, 'W'. lowNibble 1 shifted by 2, OR val3 1, gives 5, 'F'.
                    // 110 & 0x3f = 46 gives 'u'. The result is "TWFu".
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val2 | lowBits << 4];
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val3 | lowNibble << 2];
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
                }

                // one byte left: two characters and two pads
                if (leftOverBytes == BITS_PER_BYTE) {
                    b1 = binData[dataIndex];
                    lowBits = (byte) (b1 & 3);

                    val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);

                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val1];
                    // The second character carries only the byte's low 2 bits, shifted to the top
                    // of a 6-bit value; for 'M' (77) this gives 16, 'Q', so "M" encodes as "TQ==".
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[lowBits << 4];
                    encodedCharArray[encodedIndex++] = PAD;
                    encodedCharArray[encodedIndex++] = PAD;
                } else if (leftOverBytes == BITS_PER_HALF) {
                    // two bytes left: three characters and one pad
                    b1 = binData[dataIndex];
                    b2 = binData[dataIndex + 1];

                    lowNibble = (byte) (b2 & 0xf);
                    lowBits = (byte) (b1 & 3);

                    val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
                    val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);

                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val1];
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[val2 | lowBits << 4];
                    // The second byte's low 4 bits fill the top of the third character, and the
                    // bottom 2 bits stay zero.
                    encodedCharArray[encodedIndex++] = ENCODE_TABLE[lowNibble << 2];
                    encodedCharArray[encodedIndex++] = PAD;
                }

                encodedData = new String(encodedCharArray);
            }
        }

        return encodedData;
    }

    /**
     * The base64 decoder
     *
     * @param encoded
     * @return
     */
    public static byte[] decode(String encoded) {
        int encodedIndex = 0;
        int dataIndex;
        char[] encodedData;
        byte[] decodedData;
        byte b1, b2, b3, b4;
        char d1, d2, d3, d4;

        if (encoded == null) {
            decodedData = null;

        } else {
            encodedData = encoded.toCharArray();
            // Remove white space from encoded string
            int len = removeWhiteSpace(encodedData);

            // A valid Base64 string has a length that is a multiple of 4.
            if (len % 4 != 0) {
                // For example, "TQ=" (3 characters) returns null.
                decodedData = null;
            } else {
                // Number of 4-character groups.
                int numberQuadruple = (len / 4);

                if (numberQuadruple == 0) {
                    // An empty or whitespace-only string decodes to an empty array, not null.
                    decodedData = new byte[0];
                } else {
                    int i;
                    // Three bytes for every group of four characters
                    decodedData = new byte[(numberQuadruple) * 3];

                    dataIndex = 0;
                    // Every quadruple except the last is decoded here; the last is handled below
                    // because only it may contain padding.
                    for (i = 0; i < numberQuadruple - 1; i++) {
                        if (!isDataChar(d1 = encodedData[encodedIndex++])
                                || !isDataChar(d2 = encodedData[encodedIndex++])
                                || !isDataChar(d3 = encodedData[encodedIndex++])
                                || !isDataChar(d4 = encodedData[encodedIndex++])) {
                            // '=' inside an earlier group is not a data character, so padding
                            // anywhere but the end returns null.
                            return null;
                        }

                        b1 = DECODE_TABLE[d1];
                        b2 = DECODE_TABLE[d2];
                        b3 = DECODE_TABLE[d3];
                        b4 = DECODE_TABLE[d4];
                        // The four 6-bit values are regrouped as 6+2, 4+4 and 2+6 bits. The byte
                        // casts drop any bits above the low 8 that the shifts leave.
                        decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                        decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                        decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
                    }

                    if (!isDataChar(d1 = encodedData[encodedIndex++])
                            || !isDataChar(d2 = encodedData[encodedIndex++])) {
                        return null;
                    }

                    b1 = DECODE_TABLE[d1];
                    b2 = DECODE_TABLE[d2];

                    d3 = encodedData[encodedIndex++];
                    d4 = encodedData[encodedIndex++];

                    if (!isDataChar(d3) || !isDataChar(d4)) {
                        if (isPad(d3) && isPad(d4)) {
                            // With "==" only one byte is encoded, so the low 4 bits of the second
                            // character must be zero. "TQ==" gives 19 << 2 | 16 >> 4 = 77, 'M'.
                            if ((b2 & 0xf) != 0)
                            // last 4 bits should be zero
                            {
                                return null;
                            }
                            // The buffer was sized for three bytes per group, so it is copied into
                            // a shorter array holding only the real bytes.
                            byte[] tmp = new byte[i * 3 + 1];
                            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                            tmp[dataIndex] = (byte) (b1 << 2 | b2 >> 4);
                            return tmp;

                        } else if (!isPad(d3) && isPad(d4)) {
                            b3 = DECODE_TABLE[d3];
                            // With one '=', two bytes are encoded, and the third character's low 2
                            // bits are unused, so they must be zero.
                            if ((b3 & 0x3) != 0) // last 2 bits should be zero
                            {
                                return null;
                            }
                            byte[] tmp = new byte[i * 3 + 2];
                            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                            tmp[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                            tmp[dataIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                            return tmp;

                        } else {
                            // Any other mix, such as a pad followed by a data character, is
                            // malformed.
                            return null;
                        }
                    }

                    b3 = DECODE_TABLE[d3];
                    b4 = DECODE_TABLE[d4];
                    // With no padding, the last group yields three full bytes and the array is
                    // returned at full length.
                    decodedData[dataIndex++] = (byte) (b1 << 2 | b2 >> 4);
                    decodedData[dataIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    decodedData[dataIndex++] = (byte) (b3 << 6 | b4);
                }
            }
        }

        return decodedData;
    }

    /**
     * Moves each non-whitespace character to the front of data and returns how many were kept;
     * characters past that count are stale. A null array gives 0.
     */
    private static int removeWhiteSpace(char[] data) {
        // count characters that's not whitespace
        int newSize = 0;

        int len = 0;
        if (data == null) {
            len = 0;
        } else {
            // this overwrites the contents of array.
            len = data.length;
            for (int i = 0; i < len; i++) {
                if (!isWhiteSpace(data[i])) {
                    data[newSize++] = data[i];
                }
            }
        }
        return newSize;
    }
}
