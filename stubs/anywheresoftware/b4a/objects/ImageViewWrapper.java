// Stand-in for the B4A runtime: ImageView (Bitmap and Gravity = how the bitmap fills the view).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    /** Gravity.FILL stretches the bitmap over the view; CENTER keeps its size; anything else fits it inside. */
    public void setGravity(int gravity) {
        ImageView iv = getObject();
        if ((gravity & Gravity.FILL) == Gravity.FILL)
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        else if (gravity == Gravity.CENTER)
            iv.setScaleType(ImageView.ScaleType.CENTER);
        else
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
