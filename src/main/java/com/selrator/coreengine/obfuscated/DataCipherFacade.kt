package com.selrator.coreengine.obfuscated

import java.io.File

import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

/**
 * Ways to encode and decode a message of the specified data type. A data type of 0 means
 * no encoding or decoding is done.
 */

object DataCipherFacade
{
    // A single DataCipher backs every call on this object.
    private val dataCipher = DataCipher()

    /**
     * Encodes the message or data based on the specified dataType.
     * @param msg a String which is the message to encode
     * @param dataType the type of the data
     * @return The encoded message, or an empty string if nothing was encoded
     */
    fun encodeMessage(msg: String, dataType: Int): String {
        var encodedMsg: String = ""
        // dataType 0 gives an empty string, not msg unchanged, so callers cannot use the result as
        // the plain message.
        if( dataType != 0) {
            encodedMsg = dataCipher.encodeForDataType(msg, dataType)
        }
        return encodedMsg
    }

    /**
     * Decodes the message or data based on the specified dataType.
     * @param msg a String which is the message to decode
     * @param dataType the type of the data
     * @return The decoded message, or an empty string if nothing was decoded
     */
    fun decodeMessage(msg: String, dataType: Int): String {
        var decodedMsg: String = ""
        // An empty msg also skips decoding and returns an empty string, whatever the dataType.
        if(msg.isNotEmpty() && dataType != 0) {
            decodedMsg = dataCipher.decodeForDataType(msg, dataType)
        }
        return  decodedMsg
    }

    /**
     * Opens a decrypting stream of a given data type
     * @param ipFile file that needs to be decrypted
     * @param dataType the type of the data
     * @return The decrypting input stream, or null
     */
    fun openDecryptingStream(ipFile: File, dataType: Int): CipherInputStream? {
        var ipStream: CipherInputStream? = null
        // For dataType 0 no stream is opened and null is returned, so callers must handle null.
        if(dataType != 0) {
            ipStream = dataCipher.openDecryptingStream(ipFile, dataType)
        }
        return  ipStream
    }

    /**
     * Opens encrypting stream of the given data type
     * @param inputFile file that needs to be encrypted
     * @param append true if the file needs to be appended, false otherwise
     * @param dataType the type of the data
     * @return The encrypting output stream, or null
     */
    fun openEncryptingStream(inputFile: File, append: Boolean, dataType: Int): CipherOutputStream? {
        var ipStream: CipherOutputStream? = null
        // The append flag only matters when a stream is actually opened.
        if(dataType != 0) {
            ipStream = dataCipher.openEncryptingStream(inputFile, append, dataType)
        }
        return  ipStream
    }
}
