/*
 * Draws a header strip with a numbered badge at each end and a centered title between them. The
 * constructor reads layout attributes into fields and builds the Paint objects from them once.
 * Each onDraw recomputes the badge and title rectangles from the current view size, and the paint
 * step depends on those rectangles. The setters store new values and invalidate only the
 * rectangles kept from the previous draw. Saving and restoring state stores every field in a
 * Bundle under fixed keys.
 */
package sojo.mobile.sbh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import sojo.mobile.sbh.R;
import sojo.mobile.sbh.utilities.Formatter;
import sojo.mobile.sbh.utilities.graphics.Painter;

public class GalleryHeader extends View {
    
    private float titleTextSize = 12f;
    private String titleText = "";
    private int titleTextColor = Color.BLACK;
    
    /**
     * A value of -1 means no value. drawPoints paints a badge only when its value is above zero,
     * so 0 and any negative value hide it as well.
     */
    private int leftPointValue = -1;
    private int rightPointValue = -1;
    
    private float pointTextSize = 12f;
    private float pointBorderWidth = 1.25f;
    /**
     * Handed to Painter.paintCircle for each badge. It is read from attributes with getInt, so it
     * is a plain number and not a dimension.
     */
    private int pointRadius = 12;
    private int pointStartColor = Color.rgb(146, 205, 255);
    private int pointEndColor = Color.rgb(26, 85, 159);
    private int pointTextColor = Color.WHITE;
    private int pointBorderColor = Color.rgb(84, 84, 84);
    
    /**
     * Built once in createPaintObjects from the colour and size fields as they stand at
     * construction time.
     */
    private Paint paintText;
    private Paint paintPointText;
    private Paint paintStroke;
    private Paint leftPointFill;
    private Paint rightPointFill;
    
    /**
     * Empty until the first onDraw computes them, so that an invalidate before it redraws nothing.
     */
    private Rect leftPoint = new Rect();
    /**
     * Like leftPoint, these start empty. titlePoint is replaced in drawTitleText, after both badge
     * rectangles have been set.
     */
    private Rect rightPoint = new Rect();
    private Rect titlePoint = new Rect();
    
    /**
     * Keys for the Bundle made in onSaveInstanceState. The superclass state is nested under
     * EXTRA_VIEW_STATE.
     */
    private static final String EXTRA_VIEW_STATE = "sojo.mobile.sbh.ViewState";
    private static final String EXTRA_TITLE_TEXT = "sojo.mobile.sbh.TitleText";
    private static final String EXTRA_TITLE_TEXT_SIZE = "sojo.mobile.sbh.TitleTextSize";
    private static final String EXTRA_TITLE_TEXT_COLOR = "sojo.mobile.sbh.TitleTextColor";
    private static final String EXTRA_POINT_START_COLOR = "sojo.mobile.sbh.PointStartColor";
    private static final String EXTRA_POINT_END_COLOR = "sojo.mobile.sbh.PointEndColor";
    private static final String EXTRA_POINT_TEXT_COLOR = "sojo.mobile.sbh.PointTextColor";
    private static final String EXTRA_POINT_BORDER_COLOR = "sojo.mobile.sbh.PointBorderColor";
    private static final String EXTRA_POINT_RADIUS = "sojo.mobile.sbh.PointRadius";
    private static final String EXTRA_POINT_TEXT_SIZE = "sojo.mobile.sbh.PointTextSize";
    private static final String EXTRA_POINT_BORDER_WIDTH = "sojo.mobile.sbh.PointBorderWidth";
    private static final String EXTRA_POINT_LEFT_VALUE = "sojo.mobile.sbh.PointLeftValue";
    private static final String EXTRA_POINT_RIGHT_VALUE = "sojo.mobile.sbh.PointRightValue";

    public GalleryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Any attribute missing from the layout falls back to the same default as the field
        // initializer. The TypedArray must be recycled after the reads, as it is below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GalleryHeader);
        
        // getString returns null when the attribute is absent. Replacing it with "" means the draw
        // code never receives null title text.
        titleText = a.getString(R.styleable.GalleryHeader_titleText);
        if (titleText == null) {
            titleText = "";
        }
        
        titleTextSize = a.getDimension(R.styleable.GalleryHeader_titleTextSize, 12f);
        titleTextColor = a.getColor(R.styleable.GalleryHeader_titleTextColor, Color.BLACK);
        
        pointStartColor = a.getColor(R.styleable.GalleryHeader_pointStartColor, Color.rgb(146, 205, 255));
        pointEndColor = a.getColor(R.styleable.GalleryHeader_pointEndColor, Color.rgb(26, 85, 159));
        pointTextColor = a.getColor(R.styleable.GalleryHeader_pointTextColor, Color.WHITE);
        pointBorderColor = a.getColor(R.styleable.GalleryHeader_pointBorderColor, Color.rgb(84, 84, 84));
        pointRadius = a.getInt(R.styleable.GalleryHeader_pointRadius, 12);
        pointTextSize = a.getDimension(R.styleable.GalleryHeader_pointTextSize, 12);
        pointBorderWidth = a.getDimension(R.styleable.GalleryHeader_pointBorderWidth, 1.25f);
        a.recycle();
        
        // This must run after every field has been read, because the Paints take their colours and
        // sizes at this moment.
        createPaintObjects();
    }

    private void createPaintObjects() {
        
        leftPointFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        rightPointFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(pointBorderColor);
        paintStroke.setStrokeWidth(pointBorderWidth);
        
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(titleTextColor);
        paintText.setTextSize(titleTextSize);
        
        // The copy constructor carries over paintText's anti-alias flag. The colour and text size
        // are then overridden for the badge text.
        paintPointText = new Paint(paintText);
        paintPointText.setTextAlign(Paint.Align.CENTER);
        paintPointText.setStyle(Paint.Style.FILL);
        paintPointText.setColor(pointTextColor);
        paintPointText.setTextSize(pointTextSize);
        
    }
    
    /**
     * Only the badge areas from the last onDraw are invalidated, so this call alone does not
     * request a redraw of the title area.
     */
    public void setPoints(int left, int right) {
        leftPointValue = left;
        rightPointValue = right;
        invalidate(leftPoint);
        invalidate(rightPoint);
    }
    
    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
        invalidate(titlePoint);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped inside the Bundle instead of being returned directly.
        // onRestoreInstanceState must therefore unwrap it before passing it up.
        Parcelable parcel = super.onSaveInstanceState();
        
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_VIEW_STATE, parcel);
        bundle.putString(EXTRA_TITLE_TEXT, titleText);
        bundle.putFloat(EXTRA_TITLE_TEXT_SIZE, titleTextSize);
        bundle.putInt(EXTRA_TITLE_TEXT_COLOR, titleTextColor);
        bundle.putInt(EXTRA_POINT_START_COLOR, pointStartColor);
        bundle.putInt(EXTRA_POINT_END_COLOR, pointEndColor);
        bundle.putInt(EXTRA_POINT_TEXT_COLOR, pointTextColor);
        bundle.putInt(EXTRA_POINT_BORDER_COLOR, pointBorderColor);
        bundle.putInt(EXTRA_POINT_LEFT_VALUE, leftPointValue);
        bundle.putInt(EXTRA_POINT_RIGHT_VALUE, rightPointValue);
        bundle.putInt(EXTRA_POINT_RADIUS, pointRadius);
        bundle.putFloat(EXTRA_POINT_TEXT_SIZE, pointTextSize);
        bundle.putFloat(EXTRA_POINT_BORDER_WIDTH, pointBorderWidth);
        
        return bundle;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on the state having come from onSaveInstanceState above, which always
        // returns a Bundle.
        Bundle bundle = (Bundle) state;
        
        titleTextSize = bundle.getFloat(EXTRA_TITLE_TEXT_SIZE);
        titleTextColor = bundle.getInt(EXTRA_TITLE_TEXT_COLOR);
        // The title goes through setTitleText so that a null string becomes "" and the title area
        // is invalidated.
        setTitleText(bundle.getString(EXTRA_TITLE_TEXT));
        
        pointStartColor = bundle.getInt(EXTRA_POINT_START_COLOR);
        pointEndColor = bundle.getInt(EXTRA_POINT_END_COLOR);
        pointTextColor = bundle.getInt(EXTRA_POINT_TEXT_COLOR);
        pointBorderColor = bundle.getInt(EXTRA_POINT_BORDER_COLOR);
        pointRadius = bundle.getInt(EXTRA_POINT_RADIUS);
        pointTextSize = bundle.getFloat(EXTRA_POINT_TEXT_SIZE);
        pointBorderWidth = bundle.getFloat(EXTRA_POINT_BORDER_WIDTH);
        setPoints(bundle.getInt(EXTRA_POINT_LEFT_VALUE), bundle.getInt(EXTRA_POINT_RIGHT_VALUE));
        
        // The superclass receives the nested Parcelable it produced itself, not the outer Bundle.
        super.onRestoreInstanceState(bundle.getParcelable(EXTRA_VIEW_STATE));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The layout is recomputed on every draw from the current size. For a 300x40 view,
        // pointSize is 40, leftPoint is (0,0,40,40) and rightPoint is (260,0,300,40).
        int pointSize = getPointSize();
        leftPoint = getLeftPoint(pointSize);
        rightPoint = getRightPoint(pointSize);
        
        drawPoints(canvas);
        drawTitleText(canvas);
        
    }
    
    /**
     * New gradients are created on each draw because they are anchored to the current rectangle
     * coordinates. Each runs diagonally from the top-left to the bottom-right corner, and CLAMP
     * holds the end colours beyond those corners.
     */
    private void drawPoints(Canvas canvas) {
        
        LinearGradient fillLeftGradient = new LinearGradient(
                leftPoint.left, leftPoint.top,
                leftPoint.right, leftPoint.bottom,
                pointStartColor, pointEndColor, Shader.TileMode.CLAMP);
        LinearGradient fillRightGradient = new LinearGradient(
                rightPoint.left, rightPoint.top,
                rightPoint.right, rightPoint.bottom,
                pointStartColor, pointEndColor, Shader.TileMode.CLAMP);
        
        leftPointFill.setShader(fillLeftGradient);
        rightPointFill.setShader(fillRightGradient);
        
        // The default of -1 and any value of zero or below skip both the circle and its text for
        // this badge.
        if (leftPointValue > 0) {
            Painter.paintCircle(canvas, leftPoint, pointRadius, leftPointFill, paintStroke);
            Painter.paintCenteredText(
                    canvas, leftPoint, Formatter.formatInt(leftPointValue, 1), paintPointText);
        }
        
        if (rightPointValue > 0) {
            Painter.paintCircle(canvas, rightPoint, pointRadius, rightPointFill, paintStroke);
            Painter.paintCenteredText(
                    canvas, rightPoint, Formatter.formatInt(rightPointValue, 1), paintPointText);
        }
        
    }
    
    /**
     * This depends on leftPoint and rightPoint already being set, so it must run after they are
     * computed in onDraw.
     */
    private void drawTitleText(Canvas canvas) {
        titlePoint = getTitleArea();
        Painter.paintCenteredText(canvas, titlePoint, titleText, paintText);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
    
    /**
     * The title area fills the gap between the two badges and takes its top and bottom from the
     * left badge. For the 300x40 example this gives (40,0,260,40).
     */
    private Rect getTitleArea() {
        Rect rect = new Rect();
        rect.left = leftPoint.right;
        rect.top = leftPoint.top;
        rect.bottom = leftPoint.bottom;
        rect.right = rightPoint.left;
        return rect;
    }
    
    private Rect getLeftPoint(int pointSize) {
        return new Rect(0, 0, pointSize, getHeight());
    }
    
    private Rect getRightPoint(int pointSize) {
        return new Rect(getWidth() - pointSize, 0, getWidth(), getHeight());
    }
    
    /**
     * Each badge is a square whose side is the shorter of the width and the height. For a 300x40
     * view that side is 40.
     */
    private int getPointSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int size = Math.min(viewWidth, viewHeight);
        return size;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);
        
        int mw = chooseDimension(widthMode, widthAllowed);
        int mh = chooseDimension(heightMode, heightAllowed);
        
        setMeasuredDimension(mw, mh);
    }
    
    /**
     * AT_MOST and EXACTLY both take the size offered by the parent. UNSPECIFIED falls back to
     * getPreferredSize, so an unconstrained width becomes 100 pixels.
     */
    private int chooseDimension(int mode, int preferred) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return preferred;
        }
        else {
            return getPreferredSize();
        }
    }
    
    /**
     * A fixed size in raw pixels, used only when the parent imposes no limit.
     */
    private int getPreferredSize() {
        return 100;
    }
    
}
