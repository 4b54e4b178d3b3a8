/*
 * Immutable boolean carrier; the constructor argument always replaces the field's false default.
 */
package android.support.v7;

/**
 * Boolean value entity.
 */
public class VisibilityToggle {
    private boolean visible = false;

    public VisibilityToggle(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
