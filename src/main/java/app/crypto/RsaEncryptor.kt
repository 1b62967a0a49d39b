/*
 * Encrypts a string with an RSA public key given as Base64 X.509 bytes. It splits the UTF-8 bytes
 * into chunks that each fit one PKCS#1 v1.5 block and returns the joined ciphertext as unwrapped
 * Base64.
 */
package app.crypto

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA public-key encryption helper.
 */
object RsaEncryptor {
    /**
     * 117 bytes: a 1024-bit key gives a 128-byte block, and PKCS#1 v1.5 padding uses 11 bytes of
     * it.
     */
    const val MAX_ENCRYPT_BLOCK_SIZE = 1024 / 8 - 11
    const val KEY_SIZE_BYTES = 1024 / 8
    const val ALGORITHM = "RSA"

    private const val CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    @Throws(Exception::class)
    fun encrypt(plaintext: String?, publicKey: String?): String {
        if (plaintext == null || publicKey == null) {
            throw IllegalArgumentException("plaintext or publicKey is null")
        }

        val decodedKey = Base64.decode(publicKey, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(decodedKey)
        val factory = KeyFactory.getInstance(ALGORITHM)
        val key = factory.generatePublic(keySpec)

        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)

        val inputData = plaintext.toByteArray()
        val output = ByteArrayOutputStream()
        var offset = 0
        // Each chunk gets its own doFinal, so a 300-byte input becomes chunks of 117, 117 and 66.
        // Because this is a do-while, an empty input still produces one encrypted block.
        do {
            val length = minOf(MAX_ENCRYPT_BLOCK_SIZE, inputData.size - offset)
            output.write(cipher.doFinal(inputData, offset, length))
            offset += length
        } while (offset < inputData.size)
        val encrypted = output.toByteArray()
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
