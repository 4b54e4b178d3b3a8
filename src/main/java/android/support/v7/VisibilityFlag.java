/*
 * Immutable boolean carrier; the constructor argument always replaces the field's false default.
 */
package android.support.v7;

/**
 * Boolean request entity.
 */
public class VisibilityFlag {
    private boolean visible = false;

    public VisibilityFlag(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
