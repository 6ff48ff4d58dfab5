package sojo.mobile.sbh.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import sojo.mobile.sbh.R;

/**
 * Draws a horizontal row of counter items, one of them shown as selected.
 */
public class HorizontalCounter extends View {
    
    private PointF mCounterItemStartPos = new PointF(0, 0);
    
    /**
     * Either drawable may be null when its attribute is absent. onDraw then skips that kind of
     * item, and the selected item falls back to the background drawable.
     */
    private final Drawable mCounterItemBackground;
    private final Drawable mCounterItemSelected;
    
    private final float mCounterItemWidth;
    private final float mCounterItemHeight;
    private final float mCounterItemSpacing;

    /**
     * Not range-checked; an index outside 0..count-1 leaves every item drawn as unselected.
     */
    private int mCounterItemSelectedIndex;
    private int mCounterItems;
    
    //
    // Construction
    //
    
    /**
     * Creates a new HorizontalCounter instance.
     * 
     * @param context
     *            Reference to the current context.
     * @param attrs
     *            Attribute set containing view specific attributes.
     */
    public HorizontalCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalCounter);
        
        // Get all values from attributes.
        mCounterItemBackground = attributes.getDrawable(R.styleable.HorizontalCounter_counterItemBackground);
        mCounterItemSelected = attributes.getDrawable(R.styleable.HorizontalCounter_counterItemSelected);
        mCounterItemWidth = attributes.getDimension(R.styleable.HorizontalCounter_counterItemWidth, 12f);
        mCounterItemHeight = attributes.getDimension(R.styleable.HorizontalCounter_counterItemHeight, 12f);
        mCounterItemSpacing = attributes.getDimension(R.styleable.HorizontalCounter_counterItemSpacing, 2f);
        
        attributes.recycle();
        
        setFocusable(false);
    }
    
    //
    // Public methods
    //
    
    /**
     * Saves the number of items to be shown by this counter.
     * 
     * @param amount
     *             Number of items to be shown.
     */
    public void setAmountOfItems(int amount) {
        // Zero or negative amounts draw nothing, since the draw loop does not run.
        mCounterItems = amount;
        
        calculateItemStart();
        
        invalidate();
    }

    /**
     * Sets the position of the item to be drawn selected.
     * 
     * @param selected
     *             Index of the selected item.
     */
    public void setSelectedItem(int selected) {
        mCounterItemSelectedIndex = selected;
        invalidate();
    }

    //
    // View implementation
    //

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Copied so that advancing x here leaves the cached start unchanged for the next draw.
        PointF currentPoint = new PointF(mCounterItemStartPos.x, mCounterItemStartPos.y);
        float drawableWidth = mCounterItemWidth;
        float drawableHeight = mCounterItemHeight;
        float drawableSpacing = mCounterItemSpacing;
        int selectedIndex = mCounterItemSelectedIndex;

        Drawable indicator = mCounterItemBackground;
        Drawable indicatorSelected = mCounterItemSelected;

        RectF indicatorRect = new RectF(currentPoint.x, 0, drawableWidth, drawableHeight);

        for (int i = 0; i < mCounterItems; i++) {

            // The count is taken before the optional save, so restoreToCount is correct even when
            // both drawables are null and nothing was saved.
            int saved = canvas.getSaveCount();
            if (indicatorSelected != null && i == selectedIndex) {
                // load the current matrix on the canvas stack.
                canvas.save();

                // move the canvas to the position of the indicator.
                canvas.translate(currentPoint.x, currentPoint.y);

                // Bounds start at the origin because the canvas is already translated. The float
                // sizes are truncated, so 12.7 becomes 12.
                indicatorSelected.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
                indicatorSelected.draw(canvas);
            }
            else if (indicator != null) {
                // load the current matrix on the canvas stack.
                canvas.save();

                // move the canvas to the position of the indicator.
                canvas.translate(currentPoint.x, currentPoint.y);

                indicator.setBounds(0, 0, (int) drawableWidth, (int) drawableHeight);
                indicator.draw(canvas);

            }

            canvas.restoreToCount(saved);

            // Move to right next indicator
            currentPoint.x += drawableWidth + drawableSpacing;
            indicatorRect.left = currentPoint.x;
        }
    }
    
    //
    // Overidden base implementation
    //

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height are known after layout, so the start point is recomputed here as well
        // as on size change and count change.
        calculateItemStart();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Calculate the position to start drawing items.
        calculateItemStart();
    }

    //
    // Helper
    //

    /**
     * Calculates the starting point to draw the counter items based on given widget size and counter item size.
     */
    private void calculateItemStart() {
        
        // Centres the row on the view. With 3 items of width 12 and spacing 2 in a 100x40 view,
        // the odd count gives x = 50 - 6 = 44. One step back gives 30, so items sit at 30, 44 and
        // 58, and the middle one spans 44..56 around 50. y = 20 - 6 = 14.
        PointF halfPoint = new PointF(getWidth() * 0.5f, getHeight() * 0.5f);
        PointF currentPosition = new PointF(halfPoint.x, halfPoint.y);

        /*
         * Draws the items in the following way:
         * Start:
         * If the number of items is odd, the first item will be placed in the center of x and y-axis.
         * If the number of items is even, the first item will be placed on x-axis center with spacer / 2 to decline the second item.
         * 
         * In the first case (odd number), the item size will be half subtracted from the axis center for the start position.
         * 
         * After the first position to calculate is set, the previous item space is subtracted until all items are set fixed.
         *       
         */

        if (mCounterItems % 2 == 0) {
            // With an even count the centre falls in the middle gap. For 2 items x is 50 + 1 = 51,
            // and one step back gives 37, so the items span 37..49 and 51..63 around 50.
            currentPosition.x += mCounterItemSpacing * 0.5f;
        }
        else {
            currentPosition.x = halfPoint.x - mCounterItemWidth * 0.5f;
        }
        currentPosition.y = halfPoint.y - mCounterItemHeight * 0.5f;
        
        // Set the position to the most left starting point to draw.
        for (int i = mCounterItems / 2; i > 0; i--) {
            currentPosition.x -= mCounterItemWidth + mCounterItemSpacing;
        }
        
        // Set the variable for reuse at drawing.
        mCounterItemStartPos = currentPosition;
    }
}
