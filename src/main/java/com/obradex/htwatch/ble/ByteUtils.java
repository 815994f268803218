/*
 * Converts between ints, strings and byte arrays for the packet code, using little-endian order
 * and uppercase hex.
 */
package com.obradex.htwatch.ble;

/**
 * 字节处理工具类
 */
public class ByteUtils {

    /**
     * Reads data.length bytes starting at off, lowest byte first, so callers pass a buffer sized
     * to the field with off 0. A 4-byte FF FF FF FF gives -1, and a 2-byte 10 27 gives 10000.
     */
    public static int readIntLE(byte[] data, int off) {
        int result = 0;
        result |= data[off] & 0xff;
        for (int i = 1; i < data.length; i++) {
            result |= ((data[off + i] & 0xff) << (8 * i));
        }
        return result;
    }

    /**
     * Encodes the string's default-charset bytes as two uppercase hex digits each, so "Hi" gives
     * "4869".
     */
    public static String toHex(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString();
    }

    /**
     * 小端转换
     */
    public static byte[] intToBytes(int num) {
        // 00000000 00000000 00000001 00000000
        byte[] byteNum = new byte[4];
        byteNum[3] = (byte) ((num >> 24) & 0xFF); // 00000000 00000000 00000001 00000000 => 00000000
        byteNum[2] = (byte) ((num >> 16) & 0xFF); // 00000000 00000000 00000001 00000000 => 00000000
        byteNum[1] = (byte) ((num >> 8) & 0xFF); // 00000000 00000000 00000001 00000000 => 00000001
        byteNum[0] = (byte) (num & 0xFF); // 00000000 00000000 00000001 00000000 => 00000000
        return byteNum;
    }

    /**
     * Reverses toHex: each pair of hex digits becomes one byte. An odd length throws
     * IllegalArgumentException, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(byte data[]) {
        if ((data.length % 2) != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] newByte = new byte[data.length / 2];
        for (int i = 0; i < data.length; i += 2) {
            String item = new String(data, i, 2);
            newByte[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return newByte;
    }
}
