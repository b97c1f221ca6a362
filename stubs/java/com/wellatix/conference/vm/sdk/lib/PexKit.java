/*
 * Stand-in for the media device the SDK drives (stubs/): no camera or video stream here. It draws the
 * video view in one plain colour and keeps what the app sets: the self-view rectangle and the camera
 * in use.
 */
package com.wellatix.conference.vm.sdk.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PexKit {
    int[] selfView;
    boolean frontCamera = true;

    public static PexKit create(Context context, GLSurfaceView displayView) {
        displayView.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        });
        return new PexKit();
    }

    public void moveSelfView(Integer x, Integer y, Integer width, Integer height) {
        selfView = new int[] { x, y, width, height };
    }
}
