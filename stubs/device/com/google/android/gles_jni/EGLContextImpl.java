// Stand-in for the device's graphics driver under Robolectric (test sources): replaces android-all's
// native class of this name, which javax.microedition.khronos.egl.EGL10 creates for EGL_NO_CONTEXT.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		// Null here; the native class returns its GL.
		return null;
	}
}
