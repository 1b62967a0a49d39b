/*
 * Draws a texture over the whole viewport as a four-vertex triangle strip, using the attribute and
 * uniform locations held by a GlProgram. createTexture makes a texture on the program's texture
 * target, and draw later binds that texture id. draw also loads the texture matrix, or the
 * identity when none is given, and feeds two static vertex buffers. Afterwards it unbinds
 * everything it bound. All calls go through GLES20, so they need an EGL context current on the
 * calling thread.
 */
package com.syvonix.lib.applet.camera.egl

import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** Draws a texture over the whole viewport with its program. */
open class GlRenderer(private val program: GlProgram) {
    /**
     * The matrix draw sends when transformMatrix is null, so texture coordinates reach the shader
     * unchanged.
     */
    private val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    /** Makes a texture of the program's type, ready to receive frames. */
    fun createTexture(): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        val target = program.type.textureTarget
        GLES20.glBindTexture(target, textures[0])
        // Linear filtering on both axes, and clamping on both wrap axes so sampling at the quad's
        // edges never wraps to the opposite side.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        return textures[0]
    }

    open fun draw(textureId: Int, transformMatrix: FloatArray?) {
        GLES20.glUseProgram(program.programHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(program.type.textureTarget, textureId)
        GLES20.glUniformMatrix4fv(program.textureMatrixLocation, 1, false, transformMatrix ?: identity, 0)
        GLES20.glEnableVertexAttribArray(program.positionLocation)
        // The stride of 8 bytes is two floats per vertex, which matches the two components read.
        // The corners (-1,-1), (1,-1), (-1,1) and (1,1) span all of clip space.
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 8, VERTICES)
        GLES20.glEnableVertexAttribArray(program.textureCoordLocation)
        GLES20.glVertexAttribPointer(program.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 8, TEXTURE_COORDS)
        // As a triangle strip, the four vertices form two triangles that together fill the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Disabling the arrays and unbinding the texture and program leaves nothing bound for
        // later draws on the same context.
        GLES20.glDisableVertexAttribArray(program.positionLocation)
        GLES20.glDisableVertexAttribArray(program.textureCoordLocation)
        GLES20.glBindTexture(program.type.textureTarget, 0)
        GLES20.glUseProgram(0)
    }

    /** Drops the program too when deleteProgram is set; it is not shared then. */
    fun release(deleteProgram: Boolean) {
        // Textures made by createTexture are not deleted here.
        if (deleteProgram) {
            program.release()
        }
    }

    private companion object {
        val VERTICES: FloatBuffer = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        /**
         * Each texture corner pairs with the vertex at the same index: (0,0) at (-1,-1) and (1,1)
         * at (1,1).
         */
        val TEXTURE_COORDS: FloatBuffer = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

        /**
         * A direct buffer in native byte order, 4 bytes per float, as client-side vertex arrays
         * need. The position is rewound to 0 so GL reads from the first value.
         */
        fun floatBuffer(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(values)
                position(0)
            }
    }
}
