/*
 * Draws frames through the native library and turns screen touches into native input calls.
 * onDrawFrame runs on the GL thread, and each frame first waits up to 100 ms on this renderer's
 * own lock, then updates through the native library unless the static pause flag is set. onTouch
 * feeds each event to the touch manager and picks a path by the number of fingers pressed. Three
 * or more fingers send a double tap, two send touch begin, move and end events, and one sends
 * mouse press, move and release events. The gesture detector gets events only when fewer than
 * three fingers are down, and it reports double taps back through onDoubleTapEvent.
 */
package com.AlvoRa.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.AlvoRa.CadViewer.MainActivity;
import com.AlvoRa.CadViewer.TouchManager;
import com.AlvoRa.NativeLib.osgNativeLib;

import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as the GL renderer, the touch listener and the gesture and double-tap listener.
 */
public class AlvoRaGLRenderer  implements GLSurfaceView.Renderer ,View.OnTouchListener ,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	private Context context;
	private Timer timer;
	public static boolean isDrawFramePaused = false;
	TouchManager touchManager = new TouchManager(5);
	private GestureDetector mGestureDetector;

	public AlvoRaGLRenderer(Context context){
		this.timer = new Timer("Update Timer");
		this.context = context;
		// Because this class also implements OnDoubleTapListener, the detector uses it for
		// double-tap callbacks as well.
		mGestureDetector = new GestureDetector(this.context, this);
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The depth test is enabled each time the surface is created, since a new GL context
		// starts with it off.
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	@Override
	 public synchronized void onDrawFrame(GL10 gl) {
		try
		{
			 // wait(100) releases this object's lock and pauses the GL thread for up to 100 ms per
			 // frame, which slows the render loop.
			 wait(100);
		  if(isDrawFramePaused == false)
         	 osgNativeLib.updateFrame();
			
		}catch(Exception ex)
		{
			Log.v("AlvoRaCoreAssert","onDrawFrame Exception : "+ex.toString());
		}
	 }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		   try
		   {
			   // While loading, the event is left unconsumed and the touch manager is not updated,
			   // so no native input is sent.
			   if(MainActivity.isLoading)
			   {
				   return false;
			   }
			   int action = event.getActionMasked();
			   // update the touch manager
				touchManager.update(event);
			   // if the user pressed more than 2 fingers 
			   if(touchManager.getPressCount() >= 3)
			   {
				  // update double tap event, only as a finger goes down
				  if(action == MotionEvent.ACTION_POINTER_DOWN)
					  osgNativeLib.doubleTap();
			   }
			   else
			   {
				   // The detector only sees events with one or two fingers down, so its double
				   // taps come from those cases alone.
				   mGestureDetector.onTouchEvent(event);
				   // if there are  two fingers 
				   if(touchManager.getPressCount()==2)
				   {
					   switch (action) {

				        case MotionEvent.ACTION_DOWN:

				        // ACTION_DOWN falls through to here. Begin and then move are sent only
				        // once both pointer 0 and pointer 1 are pressed.
				        case MotionEvent.ACTION_POINTER_DOWN:
				            if (touchManager.isPressed(0) && touchManager.isPressed(1))  {
				            	osgNativeLib.touchBeginEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
				            	osgNativeLib.touchMoveEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
				            
				            }
				            break;

				        case MotionEvent.ACTION_UP:

				        // ACTION_UP falls through to here, and both pointers' last positions end
				        // the two-finger touch.
				        case MotionEvent.ACTION_POINTER_UP:
				        	osgNativeLib.touchEndedEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
			            
				            break;

				        // A move keeps the two-finger touch going; only a release ends it.
				        case MotionEvent.ACTION_MOVE:
				        	osgNativeLib.touchMoveEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
			            break;
				        // Any other action, such as a cancel, sends a move and then an end, so the
				        // native side sees the touch close.
				        default:
				        	osgNativeLib.touchMoveEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
			            	osgNativeLib.touchEndedEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0, touchManager.getPoint(1).getX(), touchManager.getPoint(1).getY(),1);
			            break;
				       }
				   }
				   // if there is one finger 
				   else if(touchManager.getPressCount()==1){
					   
					   switch(action) {
					   
						 case MotionEvent.ACTION_DOWN:
				            osgNativeLib.mouseButtonPressEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0);
				            break;
				            
				         case MotionEvent.ACTION_UP:
				        	 osgNativeLib.mouseButtonReleaseEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0);
				            break;
				            	
				         case MotionEvent.ACTION_MOVE:
				        	 osgNativeLib.mouseMoveEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0);
				        	 break;
				         // A cancel is handled like a release, so the native side is not left with
				         // the button held down.
				         case MotionEvent.ACTION_CANCEL:
				        	 osgNativeLib.mouseButtonReleaseEvent(touchManager.getPoint(0).getX(),touchManager.getPoint(0).getY(), 0);
						     break;
				         default:
				        	break;
				        }
					   
					   
				   }
			   }
		   }
		   catch(Exception ex){
			   
		   }
		   // The event is reported as consumed even when an exception was caught and ignored
		   // above.
		   return true;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Double taps are ignored while loading. This is called for the down, moves and up of the
		// second tap; only its down is sent.
		if(!MainActivity.isLoading && e.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
		    osgNativeLib.doubleTap();
		    return true;
		}
		return false;
	}

}
