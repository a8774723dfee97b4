/*
 * Stand-in for JOGL 1's javax.media.opengl.GL, holding only the constants and methods this
 * project calls. JOGL 1 has no natives on any registry reachable here, so each method hands on to
 * the GL2 of the JOGL 2 canvas's context. JOGL 1's GL is an interface; a class is enough here,
 * since the project only calls it.
 */
package javax.media.opengl;

import java.nio.FloatBuffer;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

public class GL {
	public static final int GL_AMBIENT = GL2.GL_AMBIENT;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_COMPILE = GL2.GL_COMPILE;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
	public static final int GL_LIGHT1 = GL2.GL_LIGHT1;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_VIEWPORT = GL2.GL_VIEWPORT;

	private final com.jogamp.opengl.GLAutoDrawable drawable;

	GL(com.jogamp.opengl.GLAutoDrawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * The canvas's GL2; its calls need the context current, as it is in the listener callbacks.
	 */
	private GL2 gl() {
		return drawable.getGL().getGL2();
	}

	/**
	 * Makes the context current on this thread, when it is not, for a call made outside the
	 * listener callbacks; release says whether to let it go afterwards.
	 */
	private boolean acquire() {
		GLContext context = drawable.getContext();
		if (context.isCurrent()) {
			return false;
		}
		context.makeCurrent();
		return true;
	}

	private void release(boolean release) {
		if (release) {
			drawable.getContext().release();
		}
	}

	public void glGetDoublev(int pname, double[] params, int offset) {
		boolean release = acquire();
		try {
			gl().glGetDoublev(pname, params, offset);
		} finally {
			release(release);
		}
	}

	public void glGetIntegerv(int pname, int[] params, int offset) {
		boolean release = acquire();
		try {
			gl().glGetIntegerv(pname, params, offset);
		} finally {
			release(release);
		}
	}

	public void glBegin(int mode) {
		gl().glBegin(mode);
	}

	public void glEnd() {
		gl().glEnd();
	}

	public void glCallList(int list) {
		gl().glCallList(list);
	}

	public int glGenLists(int range) {
		return gl().glGenLists(range);
	}

	public void glNewList(int list, int mode) {
		gl().glNewList(list, mode);
	}

	public void glEndList() {
		gl().glEndList();
	}

	public void glClear(int mask) {
		gl().glClear(mask);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		gl().glClearColor(red, green, blue, alpha);
	}

	public void glClearDepth(double depth) {
		gl().glClearDepth(depth);
	}

	public void glColor4d(double red, double green, double blue, double alpha) {
		gl().glColor4d(red, green, blue, alpha);
	}

	public void glColor4f(float red, float green, float blue, float alpha) {
		gl().glColor4f(red, green, blue, alpha);
	}

	public void glEnable(int cap) {
		gl().glEnable(cap);
	}

	public void glDisable(int cap) {
		gl().glDisable(cap);
	}

	public void glFlush() {
		gl().glFlush();
	}

	public void glHint(int target, int mode) {
		gl().glHint(target, mode);
	}

	public void glShadeModel(int mode) {
		gl().glShadeModel(mode);
	}

	public void glLightfv(int light, int pname, FloatBuffer params) {
		gl().glLightfv(light, pname, params);
	}

	public void glMatrixMode(int mode) {
		gl().glMatrixMode(mode);
	}

	public void glLoadIdentity() {
		gl().glLoadIdentity();
	}

	public void glMultMatrixf(FloatBuffer m) {
		gl().glMultMatrixf(m);
	}

	public void glPushMatrix() {
		gl().glPushMatrix();
	}

	public void glPopMatrix() {
		gl().glPopMatrix();
	}

	public void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) {
		gl().glOrtho(left, right, bottom, top, zNear, zFar);
	}

	public void glViewport(int x, int y, int width, int height) {
		gl().glViewport(x, y, width, height);
	}

	public void glNormal3f(float x, float y, float z) {
		gl().glNormal3f(x, y, z);
	}

	public void glTexCoord2f(float s, float t) {
		gl().glTexCoord2f(s, t);
	}

	public void glVertex3f(float x, float y, float z) {
		gl().glVertex3f(x, y, z);
	}
}
