package android.support.v7;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates about the view's vertical centre line and swaps fromView for toView halfway through.
 */
public class FlipAnimation extends Animation {
    private View fromView = null;
    private View toView = null;

    private float centerX = 0f;
    private float centerY = 0f;
    private Camera camera = null;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView, boolean forward) {
        super();

        this.fromView = fromView;
        this.toView = toView;
        this.forward = forward;

        // Lasts 400 ms, and the transformation is not kept after the end.
        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {

        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division: a width of 101 gives a centre of 50.
        centerX = width / 2;
        centerY = height / 2;
        // Created here because initialize runs before applyTransformation, and the constructor
        // leaves camera null.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle around the y-axis of the rotation at the given time.
        // calculated both in radians and degrees.
        final double radians = Math.PI * interpolatedTime;
        // Simplifies to 180 * t, e.g. t = 0.25 gives 45 degrees.
        float degrees = (float) (180.0 * radians / Math.PI);

        // Once we reach the midpoint in the animation, we need to hide the
        // source view and show the destination view. We also need to change
        // the angle by 180 degrees, so that the destination does not come
        // in flipped around.
        if (interpolatedTime >= 0.5f) {
            // At t = 0.75 this gives 135 - 180 = -45, so toView turns in from edge-on rather than
            // mirrored. The visibility calls repeat on every frame past the midpoint.
            degrees -= 180f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        // forward reverses the direction of rotation.
        if (forward)
            degrees = -degrees;

        final Matrix matrix = t.getMatrix();

        // Save and restore keep each frame's rotation from adding to the one before.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the view centre. Without it the view would rotate about its left
        // edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
};
