package android.support.v7;

import com.fenrarel.dumpster.BuildVariant;

/**
 * Exceptions for operations and classes not available in the current build variant.
 */
public class BillingExceptions {
    /**
     * Private and abstract, so callers catch a concrete subclass or RuntimeException.
     */
    private static abstract class VariantException extends RuntimeException {
        public VariantException(String desc) {
            // Message example: "Exception for variant <name>: Can't perform operation:
            // make_purchase".
            super("Exception for variant " + BuildVariant.getName() + ": " + desc);
        }
    }

    /**
     * Current class is used to perform an unavailable operation.
     */
    public static class OperationException extends VariantException {

        public OperationException(String operationName) {
            super("Can't perform operation: " + operationName);
        }
    }

    /**
     * Unsupported class used.
     */
    public static class UnsupportedClassException extends VariantException {

        /**
         * A null class throws NullPointerException from getSimpleName instead.
         */
        public UnsupportedClassException(Class objClass) {
            super("Shouldn't use class " + objClass.getSimpleName());
        }
    }
}
