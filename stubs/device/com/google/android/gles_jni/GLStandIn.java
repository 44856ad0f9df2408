// Stand-in for the device's GPU under Robolectric (test sources): one object that is both libGDX's
// GL20 and the GL10 that GLSurfaceView.Renderer takes. It draws nothing: glGen*/glCreate* hand out
// fresh ids, shaders compile and programs link, and every other call does nothing.
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
	public static Object create() {
		AtomicInteger ids = new AtomicInteger();
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
			(proxy, method, args) -> {
				String name = method.getName();
				Class<?> type = method.getReturnType();
				if (name.startsWith("glGen") || name.startsWith("glCreate")) {
					if (type == int.class) return ids.incrementAndGet();
					IntBuffer buffer = (IntBuffer) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
					return null;
				}
				// Shaders always compile and programs always link here, whatever the source; other
				// queries read 0.
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
					int pname = (Integer) args[1];
					((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
					return null;
				}
				// Same text for every name here, extensions too, unlike real GL.
				if (name.equals("glGetString")) return "OpenGL ES 2.0";
				if (type == String.class) return "";
				if (type == int.class) return 0;
				if (type == boolean.class) return false;
				if (type == float.class) return 0f;
				return null;
			});
	}
}
