package com.galmeto.base.glideSupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;

import com.bumptech.glide.load.resource.SimpleResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rounded corners of a 200x200 picture shown at 100x100: a radius of 10 there is 20 on the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CornerTransformTopTest {

    private static Bitmap apply(CornerTransformTop corners) {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return corners.transform(context, new SimpleResource<>(picture), 100, 100).get();
    }

    /** (10,10) lies inside a corner of radius 20, outside one of radius 40. */
    @Test
    public void secondPictureGetsTheSameCorners() {
        CornerTransformTop corners = new CornerTransformTop(RuntimeEnvironment.getApplication(), 10, 0);
        assertEquals(255, Color.alpha(apply(corners).getPixel(10, 10)));
        assertEquals(255, Color.alpha(apply(corners).getPixel(10, 10)));
    }

    @Test
    public void topRightGravitySquaresTheTopRightCorner() {
        CornerTransformTop corners = new CornerTransformTop(RuntimeEnvironment.getApplication(), 10, Gravity.TOP | Gravity.RIGHT);
        assertEquals(255, Color.alpha(apply(corners).getPixel(198, 1)));
    }

    /** A tall picture, red on the left and blue on the right, shown square is cropped to its own width. */
    @Test
    public void aTallPictureShownSquareIsCroppedNotSmeared() {
        Bitmap picture = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 50; x < 100; x++) for (int y = 0; y < 200; y++) picture.setPixel(x, y, Color.BLUE);
        Bitmap out = new CornerTransformTop(RuntimeEnvironment.getApplication(), 0, 0)
                .transform(RuntimeEnvironment.getApplication(), new SimpleResource<>(picture), 100, 100).get();
        assertEquals(100, out.getWidth());
        assertEquals(Color.BLUE, out.getPixel(95, 50));
    }
}
