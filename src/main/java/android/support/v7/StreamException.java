package android.support.v7;

/**
 * Thrown by ByteStream's operations when reading, writing or closing the stream fails.
 */
public class StreamException extends Exception {
}
