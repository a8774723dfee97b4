/*
 * Stand-in for JOGL 1's javax.media.opengl.glu.GLU. JOGL 1 has no natives on any registry
 * reachable here, so the stand-in hands on to JOGL 2's GLU, which has gluLookAt, gluPerspective
 * and gluUnProject with JOGL 1's signatures and works on the current context.
 */
package javax.media.opengl.glu;

public class GLU extends com.jogamp.opengl.glu.GLU {
}
