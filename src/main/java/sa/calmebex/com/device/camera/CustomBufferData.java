/*
 * Pairs a CustomBufferHead with its raw byte payload.
 */
package sa.calmebex.com.device.camera;

public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
