/* Stand-in for the VStarcam fisheye library's Fisheye60Render (not served by any reachable
 * registry): a GLSurfaceView.Renderer that keeps the view state the app reads back (scale, 180
 * view) and draws nothing, so panning, cruising and frames only ask for a redraw or are accepted. */
package com.ricky.jnifisheye;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Fisheye60Render implements GLSurfaceView.Renderer {
    public float scaleInitX = 1.0f;
    public float scaleInitY = 1.0f;
    public float miniScaleX = 1.0f;

    private final GLSurfaceView view;
    private float scaleX = scaleInitX;
    private float scaleY = scaleInitY;
    private boolean open180;

    public Fisheye60Render(String uid, GLSurfaceView view, int mode) {
        this.view = view;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public boolean get180Open() {
        return open180;
    }

    public void set180Open(boolean open) {
        open180 = open;
    }

    public void Open180ing(boolean open) {
        open180 = open;
    }

    public void MoveAngle(float dx, float dy) {
    }

    public void moveAngleEnd() {
    }

    /** A pinch of delta pixels zooms by delta / 800. */
    public void wheelEvent(float delta) {
        scaleX += delta / 800;
        scaleY += delta / 800;
    }

    public void DelayedCruise() {
    }

    public void StopCruise() {
    }

    public void update(byte[] buf, int width, int height, int len) {
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
