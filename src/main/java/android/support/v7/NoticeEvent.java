package android.support.v7;

/**
 * Has no fields; an instance carries nothing beyond its type.
 */
public class NoticeEvent {
}
