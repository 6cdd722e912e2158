// Stand-in for Leonids (com.plattysoft.leonids.ParticleSystem): emits copies of a drawable from a point
// over a parent view; each particle flies at a random speed and angle, spins and lives timeToLive ms.
// Member names are Leonids'.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup parentView;
    private final int maxParticles;
    private final Bitmap bitmap;
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private float scaleMin = 1f, scaleMax = 1f;
    private float speedMin, speedMax;
    private int angleMin, angleMax;
    private float rotationSpeedMin, rotationSpeedMax;
    private ValueAnimator animator;
    private View drawingView;

    private static final class Particle {
        float x, y, vx, vy, scale, rotationSpeed;
        long born;
    }

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        Context context = parentView.getContext();
        dpToPx = context.getResources().getDisplayMetrics().density;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    /** setSpeedModuleAndAngleRange: speeds in dp per ms, angles in degrees (0 = right, 90 = down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin * dpToPx;
        this.speedMax = speedMax * dpToPx;
        angleMin = minAngle;
        angleMax = maxAngle;
        return this;
    }

    /** setRotationSpeedRange, degrees per second */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        rotationSpeedMin = minRotationSpeed;
        rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** setRotationSpeed, degrees per second */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return setRotationSpeedRange(rotationSpeed, rotationSpeed);
    }

    /** emit: particlesPerSecond from (emitterX, emitterY) of the parent for emittingTime ms. */
    public void emit(final int emitterX, final int emitterY, final int particlesPerSecond, final int emittingTime) {
        cancel();
        drawingView = new View(parentView.getContext()) {
            private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            private final Matrix matrix = new Matrix();

            @Override
            protected void onDraw(Canvas canvas) {
                long now = animator == null ? 0 : animator.getCurrentPlayTime();
                for (Particle p : particles) {
                    float t = now - p.born;
                    matrix.reset();
                    matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                    matrix.postScale(p.scale, p.scale);
                    matrix.postRotate(p.rotationSpeed * t / 1000f);
                    matrix.postTranslate(p.x + p.vx * t, p.y + p.vy * t);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        };
        parentView.addView(drawingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int[] emitted = {0};
        animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            long now = animation.getCurrentPlayTime();
            int due = (int) (Math.min(now, emittingTime) * particlesPerSecond / 1000);
            while (emitted[0] < due && particles.size() < maxParticles) {
                emitted[0]++;
                particles.add(newParticle(emitterX, emitterY, now));
            }
            for (int i = particles.size() - 1; i >= 0; i--) {
                if (now - particles.get(i).born > timeToLive) particles.remove(i);
            }
            drawingView.invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                cancel();
            }
        });
        animator.start();
    }

    private Particle newParticle(int x, int y, long now) {
        Particle p = new Particle();
        double angle = Math.toRadians(angleMin + random.nextInt(Math.max(1, angleMax - angleMin + 1)));
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        p.x = x;
        p.y = y;
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
        p.rotationSpeed = rotationSpeedMin + random.nextFloat() * (rotationSpeedMax - rotationSpeedMin);
        p.born = now;
        return p;
    }

    /** cancel: stops emitting and removes all particles at once. */
    public void cancel() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.removeAllListeners();
            a.cancel();
        }
        particles.clear();
        if (drawingView != null) {
            parentView.removeView(drawingView);
            drawingView = null;
        }
    }
}
