/* Stand-in for the Tasogo IR library's Remote_obj (not served by any reachable registry): builds an
 * air-conditioner frame from the model and state it is given, as hex, and encodes a frame as a
 * length-prefixed, checksummed hex string. Deterministic. */
package com.tasogo.RemoteLib;

public class Remote_obj {

    /**
     * state is {power, mode, temperature, wind speed, wind direction}. Returns the frame as hex,
     * then the five state values, then the power mode ("1" on, "0" off).
     */
    public String[] Creat_air_code(int model, int codeType, int[] state) {
        byte[] frame = new byte[3 + state.length + 1];
        frame[0] = (byte) (model >> 8);
        frame[1] = (byte) model;
        frame[2] = (byte) codeType;
        for (int i = 0; i < state.length; i++) {
            frame[3 + i] = (byte) state[i];
        }
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        String[] result = new String[7];
        result[0] = hex(frame);
        for (int i = 0; i < 5; i++) {
            result[1 + i] = String.valueOf(state[i]);
        }
        result[6] = state[0] != 0 ? "1" : "0";
        return result;
    }

    /** Hex frame in, hex out: one length byte, the frame bytes, one checksum byte. */
    public String Encode_str(String frameHex) {
        int n = frameHex.length() / 2;
        byte[] out = new byte[n + 2];
        out[0] = (byte) n;
        for (int i = 0; i < n; i++) {
            out[1 + i] = (byte) Integer.parseInt(frameHex.substring(2 * i, 2 * i + 2), 16);
        }
        out[n + 1] = sum(out, n + 1);
        return hex(out);
    }

    private static byte sum(byte[] bytes, int count) {
        int s = 0;
        for (int i = 0; i < count; i++) {
            s += bytes[i] & 0xFF;
        }
        return (byte) s;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
