// Stand-in for agency.tango.android.avatarview.views.AvatarView (AvatarView, not served): a round
// image view that shows a person's picture, or the first letter of the name on a coloured disc
// while there is none.
package agency.tango.android.avatarview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Locale;

public class AvatarView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A disc with the first letter of name, in a colour that follows from the name. */
    public Drawable initialsDrawable(String name) {
        return new InitialDrawable(name);
    }

    /** Bitmaps are drawn cut to a circle; other drawables (the initial's disc) as they are. */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            float size = Math.min(getWidth(), getHeight());
            float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.setScale(scale, scale);
            m.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2, paint);
            return;
        }
        super.onDraw(canvas);
    }

    private static final class InitialDrawable extends Drawable {
        private final String letter;
        private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        InitialDrawable(String name) {
            String n = name == null ? "" : name.trim();
            letter = n.isEmpty() ? "?" : n.substring(0, 1).toUpperCase(Locale.getDefault());
            float[] hsv = {Math.abs(n.hashCode() % 360), 0.5f, 0.75f};
            disc.setColor(Color.HSVToColor(hsv));
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width(), h = getBounds().height();
            float r = Math.min(w, h) / 2;
            float cx = getBounds().left + w / 2, cy = getBounds().top + h / 2;
            canvas.drawCircle(cx, cy, r, disc);
            text.setTextSize(r);
            canvas.drawText(letter, cx, cy - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
            disc.setAlpha(alpha);
            text.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            disc.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
