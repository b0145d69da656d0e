/*
 * Header with a start code and a length.
 */
package sa.calmebex.com.device.camera;

public class CustomBufferHead {
    public int startcode;
    public int length;
}
