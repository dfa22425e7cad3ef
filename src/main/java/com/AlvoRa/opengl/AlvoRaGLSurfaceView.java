/*
 * Hosts the GL renderer in a surface view that redraws without pause, and exposes the renderer for
 * outside use.
 */
package com.AlvoRa.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class AlvoRaGLSurfaceView extends GLSurfaceView {
	
	public final AlvoRaGLRenderer mRenderer;
	private final float TOUCH_SCALE_FACTOR = 180.0f / 320;
    private float mPreviousX;
    private float mPreviousY;

    public AlvoRaGLSurfaceView(Context context) {
        super(context);
        
        

        // Set the Renderer for drawing on the GLSurfaceView
        this.mRenderer = new AlvoRaGLRenderer(context);
        
        setRenderer(mRenderer);
        // In continuous mode, onDrawFrame is called again and again, and its own wait sets the
        // pace.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

    }
}
