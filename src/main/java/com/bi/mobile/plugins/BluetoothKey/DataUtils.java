/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte.
 */
package com.bi.mobile.plugins.BluetoothKey;

public class DataUtils {

    public static String byteToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // Masking gives a value from 0 to 255, so byte -1 becomes 255 and prints as FF.
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Spaces are stripped first, so "0A 1B" gives {0x0A, 0x1B}. An odd trailing character is
        // dropped by the integer division, and a non-hex pair throws NumberFormatException.
        String s = hex.replace(" ", "");
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
