/* Stand-in for the VStarcam fisheye library's Fisheye61Render (not served by any reachable
 * registry): a GLSurfaceView.Renderer that keeps the view state the app reads back (draw type,
 * expanded view, selected quarter) and draws nothing, so panning, zooming, cruising and frames
 * only ask for a redraw or are accepted. Hit tests split the view in quarters 0-3, left to right,
 * top to bottom. */
package com.ricky.jnifisheye;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Fisheye61Render implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;
    private int drawViewType = 0;
    private boolean expandView;
    private int drawPosition = -1;

    public Fisheye61Render(String uid, GLSurfaceView view) {
        this.view = view;
    }

    public int getDrawViewType() {
        return drawViewType;
    }

    /** The quarter under (x, y) of a width x height view, or -1 outside it. */
    public int HitPointLocation(int width, int height, int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return -1;
        return (y < height / 2 ? 0 : 2) + (x < width / 2 ? 0 : 1);
    }

    public boolean IsExpandView() {
        return expandView;
    }

    public void setExpandViewIng(boolean expand) {
        expandView = expand;
    }

    public int GetDrawPosition() {
        return drawPosition;
    }

    public void SetDrawPosition(int position) {
        drawPosition = position;
    }

    /** Pans the whole picture (nothing is drawn). */
    public void transByPointF(float dx, float dy) {
    }

    /** Pans one quarter (nothing is drawn). */
    public void transByPointF(float dx, float dy, int location) {
    }

    public void moveAngleEnd(int location) {
    }

    public void scaleExpandViewBeg() {
    }

    public void scaleExpandView(float step) {
    }

    public void scaleExpandViewEnd() {
    }

    public void StartCruise() {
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
