package sa.calmebex.com.net.netty.utils;

/**
 * Byte helpers for the gateway frames.
 */
public class ByteUtil {

    /**
     * Big-endian, as the frame's 2-byte length field is read by ByteBuf.readShort.
     */
    public static byte[] fromShort(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
