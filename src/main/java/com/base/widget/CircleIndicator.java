/*
 * Draws a row of page-indicator dots, one inactive dot for each of mCount positions, then one
 * active dot on top at mIndex moved by the fraction mPercent toward the next position, so it can
 * slide between dots. Each dot is a filled inner circle plus a stroked ring whose width is the
 * outer radius minus the inner radius. Radii and spacing start as dp values that init turns into
 * pixels. The radius setters keep the stroke widths in step and request a redraw, while setCount
 * also requests a layout because the measured width depends on the count.
 */
package com.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleIndicator extends View {

	/**
	 * Defaults are in dp; init overwrites them with pixel values, so after construction every
	 * radius and the spacing hold pixels.
	 */
	private float mRadiusInactive = 4;
	private float mRadiusInactiveInner = 3;
	private float mRadiusActive = 4;
	private float mRadiusActiveInner = 3;
	
	private float mSpacing = 3;

	private final Paint mPaintInActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInActiveInner = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mPaintActiveInner = new Paint(Paint.ANTI_ALIAS_FLAG);
	  

	private int mCount = 0;

	private int mIndex = 0;

	/**
	 * Fraction of one dot step that the active dot has moved past mIndex; 0 puts it exactly on
	 * mIndex and 0.5 halfway to the next dot.
	 */
	private float mPercent = 0.0f;

	private int  mInActiveColor = Color.WHITE;
	
	/**
	 * Fully transparent, so by default an inactive dot shows only its ring.
	 */
	private int  mInActiveColorInner = 0x00000000;

	private int  mActiveColor = Color.WHITE;

	private int  mActiveColorInner = Color.WHITE;

	
	public CircleIndicator(Context context) {
		super(context);
		init(context);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		// Converts dp to pixels and adds half a pixel; at density 2 the outer radius 4 becomes 8.5
		// and the inner radius 3 becomes 6.5.
		mRadiusInactive = mRadiusInactive * context.getResources().getDisplayMetrics().density + 0.5f;
		mRadiusInactiveInner = mRadiusInactiveInner * context.getResources().getDisplayMetrics().density + 0.5f;
		
		mRadiusActive = mRadiusActive	* context.getResources().getDisplayMetrics().density + 0.5f;
		mRadiusActiveInner = mRadiusActiveInner * context.getResources().getDisplayMetrics().density + 0.5f;
		
		mSpacing= mSpacing * context.getResources().getDisplayMetrics().density + 0.5f;
		
		mPaintInActive.setStyle(Paint.Style.STROKE);
		// The ring width is the gap between outer and inner radius, 8.5 - 6.5 = 2 pixels in the
		// density-2 example.
		mPaintInActive.setStrokeWidth(mRadiusInactive - mRadiusInactiveInner);
		
		mPaintInActiveInner.setStyle(Paint.Style.FILL);
		
	    mPaintActive.setStyle(Paint.Style.STROKE);
	    
	    mPaintActiveInner.setStyle(Paint.Style.FILL);
	    mPaintActive.setStrokeWidth(mRadiusActive - mRadiusActiveInner);


		mPaintInActive.setColor(mInActiveColor);
		mPaintInActiveInner.setColor(mInActiveColorInner);
		mPaintActive.setColor(mActiveColor);
		mPaintActiveInner.setColor(mActiveColorInner);
		
	}

	  @Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Keeps an exact width from the parent; otherwise reserves one slot per dot (the
			// larger diameter plus spacing) plus one trailing spacing, e.g. 3 dots at density 2
			// give 3 * (17 + 6.5) + 6.5 = 77 pixels. Height is passed through unchanged.
			widthMeasureSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? widthMeasureSpec
				: (int) (mCount * (Math.max(mRadiusActive,mRadiusInactive) * 2 + mSpacing ) + mSpacing);
		 setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	  }
	    
	  /**
	   * Same as setRadius but takes dp values and converts them with the same
	   * density-plus-half-pixel rule used in init.
	   */
	  public void setRadiusDp(float radiusActive,float radiusActiveInner ,float radiusInActive, float radiusInActiveInner ){
		  float density = getResources().getDisplayMetrics().density;
		  setRadius(radiusActive*density+0.5f,
				  radiusActiveInner*density+0.5f,
				  radiusInActive*density+0.5f,
				  radiusInActiveInner*density+0.5f);
	  }

	  /**
	   * Arguments are pixels; the difference of each outer and inner pair becomes that ring's
	   * stroke width.
	   */
	  public void setRadius(float radiusActive,float radiusActiveInner ,float radiusInActive, float radiusInActiveInner ){
		  mRadiusActive = radiusActive;
		  mRadiusActiveInner = radiusActiveInner;
		  mRadiusInactive = radiusInActive;
		  mRadiusInactiveInner = radiusInActiveInner;
		  mPaintInActive.setStrokeWidth(mRadiusInactive- mRadiusInactiveInner);
		  mPaintActive.setStrokeWidth(mRadiusActive -mRadiusActiveInner);
		  invalidate();
	  }
	  
	  public void setRadiusActive(float radius ){
		  mRadiusActive = radius;
		  mPaintActive.setStrokeWidth(mRadiusActive -mRadiusActiveInner);
		  invalidate();
	  }
	  
	  public void setRadiusActiveInner(float radius ){
		  mRadiusActiveInner = radius;
		  mPaintActive.setStrokeWidth(mRadiusActive -mRadiusActiveInner);
		  invalidate();
	  }
	  
	  public void setRadiusInActive(float radius ){
		  mRadiusInactive = radius;
		  mPaintInActive.setStrokeWidth(mRadiusInactive- mRadiusInactiveInner);
		  invalidate();
	  }
	  
	  public void setRadiusInActiveInner(float radius ){
		  mRadiusInactiveInner = radius;
		  mPaintInActive.setStrokeWidth(mRadiusInactive- mRadiusInactiveInner);
		  invalidate();
	  }
	  
	  public void setColors(int colorActive,
			  				int colorActiveInner ,
			  				int colorInActive, 
			  				int colorInActiveInner){
		  mActiveColor = colorActive;
		  mPaintActive.setColor(mActiveColor);
		  mActiveColorInner = colorActiveInner;
		  mPaintActiveInner.setColor(mActiveColorInner);
		  mInActiveColor = colorInActive;
		  mPaintInActive.setColor(mInActiveColor);
		  mInActiveColorInner = colorInActiveInner;
		  mPaintInActiveInner.setColor(mInActiveColorInner);
		  invalidate();
	  }
	  public void setColorActive(int colorActive){
		  mActiveColor = colorActive;
		  mPaintActive.setColor(mActiveColor);
		  invalidate();
	  }
	  public void setColorActiveInner(int colorActiveInner){
		  mActiveColorInner = colorActiveInner;
		  mPaintActiveInner.setColor(mActiveColorInner);
		  invalidate();
	  }
	  public void setColorInActive( int colorInActive){
		  mInActiveColor = colorInActive;
		  mPaintInActive.setColor(mInActiveColor);
		  invalidate();
	  }
	  
	  public void setColorInActiveInner(int colorInActiveInner  ){
		  mInActiveColorInner = colorInActiveInner;
		  mPaintInActiveInner.setColor(mInActiveColorInner);
		  invalidate();
	  }
	  
	  public void setPercent(float percent) {
		  mPercent = percent;
		  invalidate();
	  }

	  public void setCurIndex(int curIndex) {
		  // Moving to a new index clears any partial offset, so the active dot sits exactly on
		  // that dot.
		  mPercent = 0.0f;
		  mIndex = curIndex;
		  invalidate();
	  }
	  
	  public void setCount(int count) {
			mCount = count;
			// A new count changes the width computed in onMeasure, so a layout pass is needed and
			// not only a redraw.
			requestLayout();
	  }
	  
	  public void setCurIndexAndPercent(float percent, int curIndex) {
		  mPercent = percent;
		  mIndex = curIndex;
		  invalidate();
	  }
	  
	  public void setSpace(float space){
		  mSpacing = space;
		  invalidate();
	  }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount < 1) {
			return;
		}
		// Before the view has been laid out its width is zero, so drawing is retried after 100 ms
		// instead of placing dots against a zero width.
		if (getWidth() <= 0) {
			postInvalidateDelayed(100);
			return;
		}
		// Left edge that centres the row, computed from the inactive diameter and the gaps between
		// dots.
		float x_start = (getWidth() - (mCount * 2 * mRadiusInactive + (mCount - 1) * mSpacing )) / 2 ;
		float y_center = getHeight() / 2;
		for (int iLoop = 0; iLoop < mCount; iLoop++) {
			// Dot centres are one step apart, the step being the spacing plus the larger of the
			// two diameters.
			float xc = x_start + mRadiusInactive + iLoop * (mSpacing +(Math.max(mRadiusInactive,mRadiusActive) * 2));
			canvas.drawCircle(xc, y_center, mRadiusInactiveInner, mPaintInActiveInner);
			RectF rectfb = new RectF();
			// The ring is stroked along a circle of the inner radius, so the stroke straddles that
			// edge by half its width on each side.
			rectfb.set(xc - mRadiusInactiveInner, y_center - mRadiusInactiveInner, mRadiusInactiveInner + xc, mRadiusInactiveInner + y_center); 
			canvas.drawArc(rectfb, 0, 360, false, mPaintInActive);
		}

		// Centre of the active dot is its index slot plus mPercent of one step, e.g. mIndex 1 with
		// mPercent 0.5 lands midway between dots 1 and 2.
		float xc = x_start + mRadiusInactive + mIndex * (mSpacing +(Math.max(mRadiusInactive,mRadiusActive) * 2))
				+ mPercent * (mSpacing + (Math.max(mRadiusInactive,mRadiusActive) * 2));
		canvas.drawCircle(xc, y_center, mRadiusActiveInner, mPaintActiveInner);
		RectF rectf = new RectF();
		rectf.set(xc - mRadiusActiveInner, y_center - mRadiusActiveInner, mRadiusActiveInner + xc, mRadiusActiveInner + y_center); 
		canvas.drawArc(rectf, 0, 360, false, mPaintActive);

	}
}
