/*
 * Unchecked exception naming the class and method used too early, for example "Attempt to use
 * [Foo] method [load] before done initialization..".
 */
package android.support.v7;

public class UninitializedUsageException extends IllegalStateException {

    public UninitializedUsageException(Class classType, String method) {
        super("Attempt to use [" + classType.getSimpleName() + "] method [" + method + "] before done initialization..");
    }
}
