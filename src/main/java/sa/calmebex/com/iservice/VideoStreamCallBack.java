/*
 * Callback contract for receiving video frames, audio buffers and camera status updates by id.
 */
package sa.calmebex.com.iservice;

public interface VideoStreamCallBack {
    void getVideoData(String id, byte[] dataBuffer, int length, int width, int height, int timestamp);

    void getAudioData(byte[] dataBuffer, int length);

    void getCameraStatus(String id, int status, String descr);
}
