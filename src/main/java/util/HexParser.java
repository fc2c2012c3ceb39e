package util;

public class HexParser {
    // Hex text as a user types it into bytes, two hex digits a byte; white space is skipped
    public static byte[] parseHexStr2Byte(String hexStr) {
        String hex = hexStr.replaceAll("\\s", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex digits: " + hex);
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit in: " + hex.substring(2 * i, 2 * i + 2));
            }
            result[i] = (byte) (high << 4 | low);
        }
        return result;
    }

    // Bytes as upper-case hex text; null stays null
    public static String parseBcd2HexStr(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
