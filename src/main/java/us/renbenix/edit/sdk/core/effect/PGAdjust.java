/*
 * Computes a normalized crop rectangle from image and view sizes, swaps its axes for quarter-turn
 * rotations, and stores mirror flags for callers to read back. crop must run before getCropRect,
 * which otherwise returns null.
 */
package us.renbenix.edit.sdk.core.effect;

import us.renbenix.androidsdk.PGRect;

public class PGAdjust {
    private PGRect mCropRect;
    private boolean mMirrorX = false;
    private boolean mMirrorY = false;
    private boolean mEnableMirror = false;

    /**
     * Each branch yields corners in the 0..1 range, symmetric about the centre. Example: an image
     * 100 wide and 200 high in a 100 by 100 view gives 0.5 < 1.0, so realWidth = 100*100/100 = 100
     * and x_1 = (200-100)/2/200 = 0.25, producing 0.25, 0, 0.75, 1.
     */
    public void crop(int imgWidth, int imgHeight, int viewWidth, int viewHeight, int rotate) {
        mCropRect = new PGRect();

        if ((float)viewHeight/imgHeight < (float)viewWidth/imgWidth) {
            float realWidth = (float)viewHeight * imgWidth / viewWidth;
            float x_1 = (imgHeight - realWidth) / 2.0f / imgHeight;
            mCropRect.setX_1(x_1);
            mCropRect.setY_1(0.0f);
            mCropRect.setX_2(1.0f - mCropRect.getX_1());
            mCropRect.setY_2(1.0f);
        } else if ((float)viewHeight/imgHeight > (float)viewWidth/imgWidth){
            float realHeight = (float)viewWidth / viewHeight * imgHeight;
            float y_1 = (imgWidth - realHeight) / 2.0f / imgWidth;
            mCropRect.setX_1(0.0f);
            mCropRect.setY_1(y_1);
            mCropRect.setX_2(1.0f);
            mCropRect.setY_2(1.0f - mCropRect.getY_1());
        } else {
            mCropRect.setX_1(0.0f);
            mCropRect.setY_1(0.0f);
            mCropRect.setX_2(1.0f);
            mCropRect.setY_2(1.0f);
        }

        // Only 90 and 270 rebuild the rectangle, passing the y values where the x values were. 0,
        // 180 and any other angle keep it as it is.
        switch (rotate) {
            case 90:
            case 270:{
                mCropRect = new PGRect(mCropRect.getY_1(), mCropRect.getX_1(), mCropRect.getY_2(), mCropRect.getX_2());
                break;
            }
        }
    }

    public PGRect getCropRect(){
        return mCropRect;
    }

    /**
     * Stores the three flags as given, and nothing checks x or y against flip.
     */
    public void setEnableMirror(boolean flip, boolean x , boolean y){
        mEnableMirror = flip;
        mMirrorX = x;
        mMirrorY =y;
    }

    public boolean isMirrorX(){
        return mMirrorX;
    }

    public boolean isMirrorY(){
        return mMirrorY;
    }

    public boolean isEnableMirror(){
        return mEnableMirror;
    }

}
