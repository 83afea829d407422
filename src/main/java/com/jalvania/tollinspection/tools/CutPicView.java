package com.jalvania.tollinspection.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Circular crop view. The image is drawn behind a circle whose diameter equals the screen width,
 * centered vertically in the view. Fitting happens in onDraw while touchMode is 1, touches switch
 * it to drag or zoom, and getClip cuts the circle out.
 */
public class CutPicView extends View {
    private int viewWidth;//the width of whole view
    private int viewHeight;//the height of whole view
    private int screenWidth, screenHeight;//the width and height of screen
    private Bitmap imageBitmap;//image bitmap
    private int touchMode = 1; // 1:initial, 2:zoom in, 3:zoom out, 4:drag
    private float scale; // times of scale
    private float cropTop;//the top of crop circle
    private float originX;//the pivot of left of image
    private int leftPadding=0;//the padding between the left of canvas and crop circle
    private int radius;//the radius of crop circle

    /**
     * last touch position
     */
    private float lastTouchX = -1, lastTouchY = -1;

    /**
     * bitmap matrix
     */
    private Matrix matrix = new Matrix();

    /**
     * to get the offset of image
     */
    private float offsetX, offsetY;
    private float centerY;
    private float pinchCenterX, pinchCenterY;//the center between two fingers

    /**
     * to record distance between two fingers
     */
    private double lastDistance;
    private float scaleRatio; // The ratio of change
    private float imageWidth, imageHeight; // image width and height after scale
    private float baseScale;//the scaling factor set on initialization
    private float minScale;
    /**
     * Zoom-in is capped at four times the scale chosen when the image was first fitted.
     */
    private final int maxZoomFactor = 4;

    //overlay ,mask bitmap
    private Bitmap overlayBitmap;

    /**
     * Dragging
     */
    private float dragDx, dragDy; // To record the the offset of drag callback

    /**
     * Sizes come from the whole display, not this view, so the circle spans the screen width
     * whatever width the view gets.
     */
    public CutPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // the padding between the left/right of canvas and crop circle
        leftPadding = 0;
        // keep the diameter of crop circle equal to the width of screen
        radius = screenWidth / 2;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        touchMode = 1;
        this.invalidate();
    }

    public void setImagePath(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inSampleSize = 1;
        if (width > height) {
            if (width > screenWidth) {
                // Integer division: a 4000 px wide image on a 1080 px screen gives 3. Anything
                // under twice the screen size stays at 1.
                options.inSampleSize = width / screenWidth;
            }
        } else if (height > screenHeight) {
            // Portrait and square images are compared against the screen height instead.
            options.inSampleSize = height / screenHeight;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        setImageBitmap(bitmap);
    }

    private void resetOrigin() {
        originX = this.leftPadding;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // Top of the circle, so that it is centered vertically. For example, view height 1600
            // and radius 540 give 260. Only recomputed when the layout changes.
            cropTop=viewHeight / 2 - radius;
            centerY=viewHeight / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {// one finger operation.
                    float x = event.getX();
                    float y = event.getY();
                    // After a lift the first move only sets the start point, so the delta is zero
                    // instead of jumping from a stale position.
                    if (lastTouchX == -1 && lastTouchY == -1) {
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                    // The delta is added to the offset in drawDragged during the next draw, not
                    // here.
                    touchMode = 4;
                    // Horizontally the image's left edge stays at or left of originX and its right
                    // edge may not come inside the view. A step that would cross is dropped whole,
                    // not clamped to the edge.
                    dragDx = x - lastTouchX;
                    dragDy = y - lastTouchY;
                    // dragging
                    if ((offsetX + dragDx) > originX) {
                        // to exceed the right side
                        dragDx = 0;
                    } else if ((viewWidth - (offsetX + dragDx)) - originX > imageWidth) {
                        // to exceed the left side
                        dragDx = 0;
                    }
                    // Vertically the image must keep covering the circle: its top may not move
                    // below cropTop nor its bottom above the circle's bottom. Crossing steps are
                    // dropped whole.
                    if ((offsetY + dragDy) > cropTop) {
                        // to exceed the top side
                        dragDy = 0;
                    } else if ((viewHeight - (offsetY + dragDy)) - cropTop > imageHeight) {
                        // to exceed the bottom side
                        dragDy = 0;
                    }
                    // The last touch point is updated even when the delta was dropped.
                    invalidate();
                    lastTouchX = x;
                    lastTouchY = y;
                } else if (event.getPointerCount() == 2) { // two finger
                    // operation
                    updateMidpoint(event);
                    double distance = spacing(event);
                    // Any spacing that does not grow counts as shrinking, including no change.
                    if (distance > lastDistance) {// to enlarge
                        touchMode = 2;
                    } else {// to shrink
                        touchMode = 3;
                    }
                    if ((touchMode == 2 && scale < baseScale * maxZoomFactor)
                            || (touchMode == 3 && scale > minScale)) {
                        // Only zoom while the scale is within its limits
                        scaleRatio = (float) (distance / lastDistance);
                        // Ratio of new to old finger spacing; for example, 200 to 220 px gives
                        // 1.1. drawScaled also uses it to move the origin.
                        scale *= scaleRatio;
                        // Set the scaling limit of image
                        if (scale > baseScale * maxZoomFactor) {
                            scale = baseScale * maxZoomFactor;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        // Refresh interface
                        invalidate();
                        // Spacing is only updated when a step was applied, so at a limit the next
                        // ratio is still measured from the last applied spacing.
                        lastDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = -1;
                lastTouchY = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Gives the first zoom step a baseline from the moment the second finger
                    // lands. Otherwise the ratio would use a spacing from an earlier gesture or
                    // zero.
                    lastDistance = spacing(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // reset the drag start point when one of two fingers is lifted
                    lastTouchX = -1;
                    lastTouchY = -1;
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to show before an image is set or when it could not be decoded.
        if (imageBitmap == null) {
            return;
        }
        if (overlayBitmap == null) {
            // Created once with the size at the first draw, then drawn over the image every frame.
            overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setARGB(120, 0, 0, 0);
        // The mask replaces the overlay's pixels each frame, then the crop circle is cut out of it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        overlayCanvas.drawRect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        overlayCanvas.drawCircle(leftPadding + radius, centerY, radius, paint);
        switch (touchMode) {
            case 1:
                // original view
                drawInitial(canvas);
            default:
                canvas.drawBitmap(imageBitmap, matrix, null);
                break;
            case 2:// zoom in
            case 3:
                // zoom out
                drawScaled(canvas);
                break;
            case 4:// drag
                drawDragged(canvas);
                break;
        }
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    /**
     * Returns a square the size of the circle's diameter. Image pixels outside the circle are
     * discarded by SRC_IN.
     */
    public Bitmap getClip() {
        Bitmap outputBitmap = Bitmap.createBitmap(radius * 2,
                radius * 2, imageBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        // Set only after the circle is drawn, so the image keeps pixels only where the circle
        // already is.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Shifts view coordinates so the circle's top-left becomes (0, 0). With radius =
        // screenWidth / 2, destX equals offsetX. For example, offsetY 300, view height 1600 and
        // radius 540 give destY 40.
        float destX = offsetX - screenWidth / 2 + radius;
        float destY = offsetY - viewHeight / 2 + radius;

        Matrix drawMatrix = new Matrix();
        // Scale first, then translate, so the offset stays in view pixels and is not scaled again.
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(destX, destY);
        canvas.drawBitmap(imageBitmap, drawMatrix, paint);

        canvas.save();
        return outputBitmap;
    }

    /**
     * Drag
     *
     * @param canvas
     */
    private void drawDragged(Canvas canvas) {

        // Reset matrix
        matrix.reset();
        // Set scaling and translation of drawing matrix
        float distanceX = offsetX + dragDx;
        float distanceY = offsetY + dragDy;
        matrix.postScale(scale, scale);
        matrix.postTranslate(distanceX, distanceY);
        // The offset only changes when the view is actually drawn, and each move's delta is
        // applied once.
        offsetX = distanceX;
        offsetY = distanceY;
        dragDx = 0;
        dragDy = 0;
        canvas.drawBitmap(imageBitmap, matrix, null);
    }

    /**
     * Draws the image scaled around the center of the two fingers, keeping it
     * inside the view.
     *
     * @param canvas
     */
    private void drawScaled(Canvas canvas) {
        // Reset Drawing Matrix
        matrix.reset();

        float originX = 0, originY = 0;
        // To set the scaling and translation of drawing matrix
        matrix.postScale(scale, scale);

        // the width and height of the image after this scaling
        float scaledWidth = imageBitmap.getWidth() * scale;
        float scaledHeight = imageBitmap.getHeight() * scale;

        // imageWidth still holds the size from the previous frame, so the centering test uses the
        // size before this step.
        if (imageWidth < viewWidth) {
            // To be adjusted as the center in case of whole image can be seen
            originX = (viewWidth - scaledWidth) / 2;
        } else {
            // Keeps the image point under the pinch center fixed: new = center + (old - center) *
            // ratio. For example, offset -100, center 500 and ratio 1.2 give -220.
            originX = offsetX * scaleRatio + pinchCenterX
                    * (1 - scaleRatio);
            // To ensure can not exceed the left side
            if (originX > 0) {
                originX = 0;
            } else if((viewWidth - originX) > scaledWidth){
                originX = viewWidth - scaledWidth;
            }
        }

        if (imageHeight < viewHeight) {
            // To be adjusted as the center in case of whole image can be seen
            originY = (viewHeight - scaledHeight) / 2;
        } else {
            originY = offsetY * scaleRatio + pinchCenterY
                    * (1 - scaleRatio);
            // To ensure can not exceed the top side
            if (originY > 0) {
                originY = 0;
            } else if( (viewHeight - originY) > scaledHeight){
                // To ensure it can not exceed the bottom side.
                originY = viewHeight - scaledHeight;
            }
        }

        // To set it as the translation value of the matrix translation image.
        matrix.postTranslate(originX, originY);
        offsetX = originX;
        offsetY = originY;
        // Each pinch step's ratio moves the offset once.
        scaleRatio = 1;
        // Stored after the bounds are applied. The next zoom step and the drag bounds read these
        // values.
        imageWidth = scaledWidth;
        imageHeight = scaledHeight;

        canvas.drawBitmap(imageBitmap, matrix, null);

    }

    /**
     * Initialization
     *
     * @param canvas
     */
    private void drawInitial(Canvas canvas) {
        // Reset the origin of x-axis, coordinate system for drawing graphics
        resetOrigin();
        // the offset of the image
        float tempWidth;
        if (imageBitmap != null) {
            matrix.reset();
            int bitmapWidth = imageBitmap.getWidth();
            int bitmapHeight = imageBitmap.getHeight();
            // The image is larger than the view in either dimension, so the longer side is fitted
            // to the view.
            if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
                // if the size of image is bigger than canvas, then zoom out the
                // image to be fit the view
                if (bitmapWidth > bitmapHeight) {// if width > height

                    // scale after zoom out
                    float s = (float) viewWidth / bitmapWidth;
                    matrix.postScale(s, s); // Scaling to make its width fit
                    // the canvas

                    // center the image vertically
                    tempWidth = (viewHeight - s * bitmapHeight) / 2;
                    matrix.postTranslate(0, tempWidth); // To ensure the
                    // center of
                    // vertical
                    offsetY = tempWidth;
                    baseScale = s;//the base for the maximum zoom
                    scale = s;
                    // The lowest zoom is where the shorter side equals the circle diameter; for
                    // example, 1080 / 3000 = 0.36 for a 3000 px high image.
                    minScale = (float) radius * 2 / bitmapHeight;
                } else {// if width < height
                    float s = (float) viewHeight / bitmapHeight;
                    matrix.postScale(s, s); // Scaling to make its height fit
                    // the canvas

                    // center the image horizontally
                    tempWidth = (viewWidth - s * bitmapWidth) / 2;
                    matrix.postTranslate(tempWidth, 0); // To ensure height is
                    // the center
                    offsetX = tempWidth;
                    baseScale = s;//the base for the maximum zoom
                    scale = s;
                    minScale = (float) radius * 2 / bitmapWidth;
                }
                imageWidth = baseScale * bitmapWidth;
                imageHeight = baseScale * bitmapHeight;
            } else {
                // if the image is smaller than the canvas on the whole
                if (bitmapWidth >= radius * 2 && bitmapHeight >= radius * 2) {
                    // draw the whole image unscaled in the center of the canvas
                    tempWidth = (viewWidth - imageBitmap.getWidth()) / 2.0f;
                    float tempHeight = (viewHeight - imageBitmap.getHeight()) / 2.0f;
                    matrix.postTranslate(tempWidth, tempHeight);
                    offsetX = tempWidth;
                    offsetY = tempHeight;
                    baseScale = 1.0f;
                    scale = 1.0f;
                    // The lowest zoom is where the shorter side equals the circle diameter.
                    minScale = (float) radius * 2 / Math.min(bitmapWidth, bitmapHeight);

                    imageWidth = bitmapWidth;
                    imageHeight = bitmapHeight;
                } else {
                    // scale the shorter side up to the diameter of crop circle
                    if (bitmapWidth < bitmapHeight) {
                        // The shorter side is stretched to the diameter; for example, 400 px wide
                        // with diameter 1080 gives 2.7. This is also the lowest zoom.
                        float s = (float) radius * 2 / bitmapWidth;
                        matrix.postScale(s, s);
                        // Aligned with the circle's left edge.
                        tempWidth = originX;
                        float tempHeight = (viewHeight - bitmapHeight * s) / 2;
                        matrix.postTranslate(tempWidth, tempHeight);
                        offsetX = tempWidth;
                        offsetY = tempHeight;
                        minScale = s;
                        baseScale = s;
                        scale = s;
                        imageWidth = bitmapWidth * baseScale;
                        imageHeight = bitmapHeight * baseScale;
                    } else {
                        float s = (float) radius * 2 / bitmapHeight;
                        matrix.postScale(s, s);
                        tempWidth=(viewWidth - bitmapWidth * s) / 2;
                        // Top aligned with the circle's top, since the height now equals the
                        // diameter.
                        float tempHeight =cropTop;
                        matrix.postTranslate(tempWidth, tempHeight);
                        offsetX = tempWidth;
                        offsetY = tempHeight;
                        minScale = s;
                        baseScale = s;
                        scale = s;
                        imageWidth = bitmapWidth * baseScale;
                        imageHeight = bitmapHeight * baseScale;
                    }

                }
            }
            canvas.drawBitmap(imageBitmap, matrix, null);
        }
    }

    /**
     * Calculate the distance between two fingers
     *
     * @param event
     * @return distance
     */
    private double spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers; for example, 30 and 40 px apart give
        // 50.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the midpoint of the two fingers as the zoom center.
     *
     * @param event
     */
    private void updateMidpoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        // Midpoint in view coordinates, used as the fixed point of the zoom.
        pinchCenterX = (x0 + x1) / 2;
        pinchCenterY = (y0 + y1) / 2;
    }
}
