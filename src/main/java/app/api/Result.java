/*
 * Models an API call outcome as either Success with a data value or Error with an ApiException.
 * Both variants define equals, hashCode and toString over their single field, so results compare
 * by content.
 */
package app.api;

import java.util.Objects;

public abstract class Result<T> {
    public Result() {}

    public static final class Success<T> extends Result<T> {
        public final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Type arguments are erased, so Success<String>("a") equals Success<Object>("a"); only
            // the data values are compared.
            if (!(o instanceof Success)) return false;
            Success success = (Success) o;
            return Objects.equals(data, success.data);
        }

        @Override
        public int hashCode() {
            // Null data hashes to 0, matching equals, where two null values count as equal.
            return data != null ? data.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Success(data=" + data + ")";
        }
    }

    public static final class Error<T> extends Result<T> {
        public final ApiException exception;

        public Error(ApiException exception) {
            this.exception = exception;
        }

        public ApiException getException() {
            return exception;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Error)) return false;
            Error error = (Error) o;
            // ApiException keeps Throwable's identity equals, so two Errors are equal only if they
            // hold the same exception object.
            return Objects.equals(exception, error.exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Error(exception=" + exception + ")";
        }
    }
}
