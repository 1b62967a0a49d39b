/*
 * Defines the integer error codes of the HTTP layer, numbered one apart from 4096 (UNKNOWN) to
 * 4108 (SERVER_ERROR), as constants on an annotation type that has no elements and is kept at
 * runtime. The nested Companion holds the values, and the annotation's own fields copy them, so
 * ApiCode.HTTP_ERROR and ApiCode.Companion.HTTP_ERROR give the same int.
 */
package cn.bratetia.http.exception;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiCode {

    /**
     * The private constructor leaves $$INSTANCE as the only Companion object. Its fields are
     * compile-time int constants, so code that reads them gets the values inlined.
     */
    final class Companion {
        private Companion() {
        }

        public static final int UNKNOWN = 4096;
        public static final int PARSE_ERROR = 4097;
        public static final int NETWORK_ERROR = 4098;
        public static final int HTTP_ERROR = 4099;
        public static final int SSL_ERROR = 4100;
        public static final int TIMEOUT_ERROR = 4101;
        public static final int INVOKE_ERROR = 4102;
        public static final int CAST_ERROR = 4103;
        public static final int REQUEST_CANCEL = 4104;
        public static final int UNKNOWN_HOST_ERROR = 4105;
        public static final int NULL_POINTER_EXCEPTION = 4106;
        public static final int NETWORK_AVAILABLE_EXCEPTION = 4107;
        public static final int SERVER_ERROR = 4108;
        static final Companion $$INSTANCE = new Companion();
    }

    public static final @NonNull Companion INSTANCE = ApiCode.Companion.$$INSTANCE;

    /**
     * Each field copies the matching Companion value. When adding a code, add it to both lists so
     * the two spellings stay equal.
     */
    public static final int UNKNOWN = Companion.UNKNOWN;
    public static final int PARSE_ERROR = Companion.PARSE_ERROR;
    public static final int NETWORK_ERROR = Companion.NETWORK_ERROR;
    public static final int HTTP_ERROR = Companion.HTTP_ERROR;
    public static final int SSL_ERROR = Companion.SSL_ERROR;
    public static final int TIMEOUT_ERROR = Companion.TIMEOUT_ERROR;
    public static final int INVOKE_ERROR = Companion.INVOKE_ERROR;
    public static final int CAST_ERROR = Companion.CAST_ERROR;
    public static final int REQUEST_CANCEL = Companion.REQUEST_CANCEL;
    public static final int UNKNOWN_HOST_ERROR = Companion.UNKNOWN_HOST_ERROR;
    public static final int NULL_POINTER_EXCEPTION = Companion.NULL_POINTER_EXCEPTION;
    public static final int NETWORK_AVAILABLE_EXCEPTION = Companion.NETWORK_AVAILABLE_EXCEPTION;
    public static final int SERVER_ERROR = Companion.SERVER_ERROR;
}
