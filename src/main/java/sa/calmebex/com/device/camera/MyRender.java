/*
 * Renders I420 video frames with OpenGL ES 2. writeSample may be called from any thread. It copies
 * the frame into a direct buffer under the object's lock and requests a redraw. On the GL thread,
 * onSurfaceCreated builds the shader program and three textures, one per plane. onDrawFrame then
 * uploads the Y, U and V planes as one-byte luminance textures and draws a full-screen quad whose
 * fragment shader converts to RGB. The lock is the only state shared between the two threads.
 */
package sa.calmebex.com.device.camera;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest YUV420 (I420) frame given to writeSample, stretched over the whole
 * GLSurfaceView, converting to RGB in a shader.
 */
public class MyRender implements GLSurfaceView.Renderer {
    /**
     * Passes positions and texture coordinates through unchanged.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTexCoord = aTexCoord;\n"
                    + "}\n";
    /**
     * Uses the common full-range YUV to RGB coefficients. U and V are stored around mid-grey, so
     * 0.5 is subtracted to centre them on zero.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D sY;\n"
                    + "uniform sampler2D sU;\n"
                    + "uniform sampler2D sV;\n"
                    + "void main() {\n"
                    + "    float y = texture2D(sY, vTexCoord).r;\n"
                    + "    float u = texture2D(sU, vTexCoord).r - 0.5;\n"
                    + "    float v = texture2D(sV, vTexCoord).r - 0.5;\n"
                    + "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right) cover the whole viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture t is flipped against y, so the image's first row (t = 0) is drawn at the top of the
     * screen.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView surfaceView;
    private final FloatBuffer positions = floatBuffer(POSITIONS);
    private final FloatBuffer texCoords = floatBuffer(TEX_COORDS);
    private final int[] textures = new int[3];
    private int program;
    private ByteBuffer frame;
    private int frameWidth;
    private int frameHeight;

    /**
     * Asks the view for OpenGL ES 2; must run before the view's setRenderer.
     */
    public MyRender(GLSurfaceView view) {
        surfaceView = view;
        view.setEGLContextClientVersion(2);
    }

    /**
     * Keeps a copy of the frame (width * height luma bytes, then the quarter-size U and V planes)
     * and asks for a redraw.
     */
    public void writeSample(byte[] data, int width, int height) {
        synchronized (this) {
            // Reallocates only when the frame size changes. A 640x480 frame needs 640*480*3/2 =
            // 460800 bytes each time.
            if (frame == null || frame.capacity() != data.length) {
                frame = ByteBuffer.allocateDirect(data.length);
            }
            // Resets the position so put writes from byte 0 over the previous frame.
            frame.clear();
            frame.put(data);
            frameWidth = width;
            frameHeight = height;
        }
        // Called outside the lock. Requesting a render only makes a difference when the view
        // renders on demand.
        surfaceView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a surface, and so a GL context, is created.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Rows are packed with no padding. Chroma planes can have widths that are not a multiple
        // of 4, for example 90 for a 180-wide frame, so alignment must be 1.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport covers the whole surface, so the frame is stretched without keeping its
        // aspect ratio.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Holding the lock during the upload stops writeSample from replacing the bytes halfway
        // through.
        synchronized (this) {
            // Until the first frame arrives, each draw leaves only the black clear.
            if (frame == null) return;
            // For 640x480: Y is 307200 bytes, each chroma plane is 320x240, U starts at 307200 and
            // V at 307200 + 76800 = 384000.
            int ySize = frameWidth * frameHeight;
            int cw = frameWidth / 2;
            int ch = frameHeight / 2;
            upload(0, 0, frameWidth, frameHeight);
            upload(1, ySize, cw, ch);
            upload(2, ySize + cw * ch, cw, ch);
        }
        GLES20.glUseProgram(program);
        String[] samplers = {"sY", "sU", "sV"};
        // Texture unit i is bound to plane i and to the sampler of the same index, which matches
        // the units used by upload.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
        }
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // Four strip vertices make two triangles that fill the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(int plane, int offset, int width, int height) {
        // glTexImage2D reads from the buffer's current position, so this selects the plane's
        // offset.
        frame.position(offset);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + plane);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[plane]);
        // GL_LUMINANCE stores one byte per texel, which the shader reads through .r.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame);
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // GL needs a direct buffer in native byte order, 4 bytes per float. The position is reset
        // to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
