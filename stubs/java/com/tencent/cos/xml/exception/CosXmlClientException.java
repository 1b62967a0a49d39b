// Stand-in for COS's CosXmlClientException: a failure on this side (file, credentials, I/O).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
