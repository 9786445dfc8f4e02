/*
 * Renders a text string into an alpha-only bitmap for the shared atlas and colours it in the
 * shader. createBitmap lays out the text centred, wrapped to at most the display width, and
 * returns its padded size for packing. The shader turns every covered texel into textColor and
 * every empty one into bgColor. Colours are read from preferences at construction and can be
 * changed with setTextColor and setBgColor.
 */
package com.velsavex.corephoto.surface.overlay.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.velsavex.corephoto.support.CfManager;
import com.velsavex.corephoto.surface.overlay.manager.SubOverlay;
import com.velsavex.corephoto.surface.util.OpenGLESConstants;

/**
 * the overlay for drawing a text
 *
 */
public class TextOverlay extends SubOverlay {

    /**
     * The bitmap carries coverage only: any alpha above zero, antialiased edges included, becomes
     * fully opaque textColor.
     */
    public static String SHADER_EDIT_FRAG_TEMPLATE = "precision mediump float;\n"+
            " varying vec2 textureCoordinate;\n" + " uniform sampler2D inputImageTexture;\n" +
            " uniform vec3 textColor;\n uniform vec4 bgColor;\n"
            + OpenGLESConstants.HEADERS
            + OpenGLESConstants.SHADER_HEAD_PLACER
            + "void main() { \n\t"
            + "float coordX= sX+ textureCoordinate.s*fW;\n\t"
            + "float coordY= sY+ textureCoordinate.t*fH;\n "
            + "alpha = texture2D(inputImageTexture, vec2(coordX, coordY)).a;\n "
            + "if(alpha>0.0){texel=textColor; alpha=1.0;}else{texel=bgColor.rgb;alpha=bgColor.a;}\n gl_FragColor= vec4(texel, alpha); \n}\n";
    private Context context;
    private String text;

    private String fontName;

    private float textR;
    private float textG;
    private float textB;

    public TextOverlay(Context context, String text, String fontName, int textureId, int displayWidth, int displayHeight, int realWidth, int realHeight) {
        super("", displayWidth, displayHeight, textureId, realWidth, realHeight);

        this.context = context;
        this.text = text;
        // With no stored preference, the background is transparent and the text is white.
        setBgColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", Color.TRANSPARENT));
        setTextColor(CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", Color.WHITE));
        this.fontName = fontName;
    }

    @Override
    protected void updateParams() {
        super.updateParams();
        // Like every glUniform call, this targets the program currently in use, so mProgram must
        // be bound when updateParams runs.
        GLES20.glUniform3f(GLES20.glGetUniformLocation(mProgram, "textColor"), textR, textG, textB);
    }

    @Override
    public Rect createBitmap() {
        // Text is always laid out at 128 px, whatever the display size.
        int textSize = 128;
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        // SRC mode with alpha 0 makes drawPaint below set every pixel to alpha 0 instead of
        // blending over it.
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(0);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        float width = textPaint.measureText(text);
        // Capping the layout width at the display width makes StaticLayout wrap longer text onto
        // more lines.
        if(width>displayWidth) {
            width = displayWidth;
        }
        StaticLayout mTextLayout = new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_CENTER,1.0f, 0.0f, false);
        // Adds 16 px of padding on each side and 8 px above and below; e.g. a layout 300 px wide
        // and 150 px tall gives a 332 x 166 bitmap, with the text drawn from (16, 8).
        bitmap = Bitmap.createBitmap((int) width+32, mTextLayout.getHeight()+16, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPaint(textPaint);

        textPaint.setColor(Color.BLACK);
        // An alpha of 1 out of 255 is enough, because the shader only tests alpha > 0.
        textPaint.setAlpha(1);
        canvas.save();
        canvas.translate(16, 8);
        mTextLayout.draw(canvas);
        canvas.restore();
        // A new canvas clips to the whole bitmap, so this returns (0,0) to (width, height).
        return canvas.getClipBounds();
    }

    @Override
    protected String getFragmentShader() {
        return SHADER_EDIT_FRAG_TEMPLATE;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTextColor(int textColor) {
        // Takes the RGB bytes of an ARGB int and divides each by 256 for the shader; e.g.
        // 0xFF808080 gives 128/256 = 0.5 per channel.
        textB = (textColor & 0xff);
        textG = (textColor >> 8 & 0xff);
        textR = (textColor >> 16 & 0xff);
        textB = textB / 256;
        textG = textG / 256;
        textR = textR / 256;
    }
}
