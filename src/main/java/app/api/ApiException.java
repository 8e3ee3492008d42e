/*
 * Checked exception base for API failures, split into network, server and client kinds;
 * Result.Error carries one of these to callers, and because equals is not overridden anywhere
 * here, two exceptions are equal only when they are the same instance.
 */
package app.api;

/**
 * API exceptions
 */
public abstract class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public static final class NetworkException extends ApiException {
        public NetworkException(String message) {
            super(message);
        }
    }

    public static final class ServerException extends ApiException {
        public ServerException(String message) {
            super(message);
        }
    }

    public static final class ClientException extends ApiException {
        public ClientException(String message) {
            super(message);
        }
    }
}
