/*
 * Compiles and links a vertex and fragment shader pair at construction and exposes the program
 * handle and the locations of its position, texture-coordinate and texture-matrix inputs to a
 * caller's draw code. The fragment source is put together from the Type: its sampler type and, for
 * the external texture, the extension line, which has to come before any other source. release
 * deletes the program.
 */
package com.syvonix.lib.applet.camera.egl

import android.opengl.GLES11Ext
import android.opengl.GLES20

/** A shader program that draws a texture (a 2D one or a camera/SurfaceTexture one) on a quad. */
class GlProgram(val type: Type) {
    enum class Type(val textureTarget: Int, val samplerType: String, val extension: String) {
        TEXTURE_2D(GLES20.GL_TEXTURE_2D, "sampler2D", ""),
        TEXTURE_EXT(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, "samplerExternalOES", "#extension GL_OES_EGL_image_external : require\n")
    }

    /**
     * Compiled in the initializer, so constructing a GlProgram needs a current GL context on this
     * thread. It throws IllegalStateException with the GL log when a shader does not compile or
     * the program does not link.
     */
    val programHandle: Int = createProgram(
        VERTEX_SHADER,
        type.extension + "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform ${type.samplerType} sTexture;\n" +
            "void main() { gl_FragColor = texture2D(sTexture, vTextureCoord); }\n"
    )
    val positionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition")
    val textureCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord")
    /**
     * Like the attribute locations above, this is -1 when the linked program has no active input
     * by that name.
     */
    val textureMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix")

    fun release() {
        GLES20.glDeleteProgram(programHandle)
    }

    private companion object {
        /**
         * The texture coordinate is multiplied by uTexMatrix, so the caller passes the matrix to
         * apply (a SurfaceTexture's transform, or identity). The position is used as given,
         * already in clip space.
         */
        const val VERTEX_SHADER = "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n"

        fun loadShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            check(status[0] != 0) { "shader: " + GLES20.glGetShaderInfoLog(shader) }
            return shader
        }

        fun createProgram(vertex: String, fragment: String): Int {
            val program = GLES20.glCreateProgram()
            val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertex)
            val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment)
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragmentShader)
            GLES20.glLinkProgram(program)
            // The linked program keeps working; the shaders are only flagged and are freed with
            // the program in release.
            GLES20.glDeleteShader(vertexShader)
            GLES20.glDeleteShader(fragmentShader)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            check(status[0] != 0) { "program: " + GLES20.glGetProgramInfoLog(program) }
            return program
        }
    }
}
