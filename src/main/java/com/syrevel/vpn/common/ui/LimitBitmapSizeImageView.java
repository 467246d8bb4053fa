/*
 * Image view that loads a drawable resource named in XML as a downsampled bitmap. initImageView
 * reads the resource id, the maximum width and height and the color-config flag. setImg then
 * decodes the resource twice: first for bounds only, then with an inSampleSize from
 * calculateInSampleSize, which limits each side to the smaller of the configured maximum and the
 * screen size. Any decoding exception is printed, and setImageBitmap is then not called.
 */
package com.syrevel.vpn.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import bastaard.ScreenUtil;

import com.syrevel.vpn.free.safety.R;

public class LimitBitmapSizeImageView extends androidx.appcompat.widget.AppCompatImageView {

    private static String TAG =
            LimitBitmapSizeImageView.class.getSimpleName() ;

    // 图片资源 id
    private int mImageResourceId ;

    /**
     * Defaults for the max width and height attributes; they are read only when attrs is non-null,
     * so with no attributes the limits stay 0.
     */
    private static int BITMAP_MAX_WIDTH = 360 ;
    private static int BITMAP_MAX_HEIGHT = 640 ;

    // 最宽
    private int mBitmapMaxWidth ;

    // 最高
    private int mBitmapMaxHeight ;

    // 使用 argb8888 true
    private boolean mConfigUseRgb8888 ;

    public LimitBitmapSizeImageView(Context context) {
        super(context);
        initImageView(context, null) ;
    }

    public LimitBitmapSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initImageView(context, attrs) ;
    }

    public LimitBitmapSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView(context, attrs) ;
    }

    /**
     * 计算图片的缩放值
     *
     */
    private int calculateInSampleSize(Context context, BitmapFactory.Options options) {
        // Each bound is the smaller of the configured maximum and the value from ScreenUtil.
        final int width = ScreenUtil.getScreenWidth(context);
        final int height = ScreenUtil.getScreenHeight(context);
        // 边界值处理
        int mWidthBound = mBitmapMaxWidth <= width ? mBitmapMaxWidth : width;
        int mHeightBound = mBitmapMaxHeight <= height ? mBitmapMaxHeight : height;
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        // Doubles the power-of-two sample size while both halved sides still reach their bounds,
        // so each decoded side stays at or above its bound. For example, with bounds 360 by 640
        // and an image of 1440 by 2560, the halves are 720 and 1280; the size goes from 1 to 2,
        // then to 4, and stops at 4 because 1280/4 = 320 is below 640, giving a 360 by 640 bitmap.
        // If only one side exceeds its bound while the other is already below, the result is 1.
        if (outHeight > mHeightBound || outWidth > mWidthBound) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;
            while ((halfHeight / inSampleSize) >= mHeightBound
                    && (halfWidth / inSampleSize) >= mWidthBound) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 初始化图片显示
     * @param context Context
     * @param attrs attrs
     */
    private void initImageView(Context context, AttributeSet attrs){
        if (attrs != null ) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.LimitBitmapSizeImageView, 0, 0) ;
            mImageResourceId
                    = typedArray.getResourceId(R.styleable.LimitBitmapSizeImageView_img_src,-1) ;
            mBitmapMaxWidth = typedArray.getInteger(
                    R.styleable.LimitBitmapSizeImageView_img_max_width, BITMAP_MAX_WIDTH) ;
            mBitmapMaxHeight = typedArray.getInteger(
                    R.styleable.LimitBitmapSizeImageView_img_max_height, BITMAP_MAX_HEIGHT) ;
            mConfigUseRgb8888 = typedArray.getBoolean(
                    R.styleable.LimitBitmapSizeImageView_img_use_rgb8888, false) ;
            typedArray.recycle();
        }
        setImg(context);
    }

    /**
     * 设置图片
     * @param context Context
     */
    private void setImg(Context context){
        try{
            // 此时第一次解析，获取图片Config等信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel instead of four and drops alpha, which halves
            // bitmap memory.
            options.inPreferredConfig = mConfigUseRgb8888 ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565 ;
            // Turning off density scaling makes outWidth, outHeight and the decoded size the
            // resource's raw pixel size, which is what the sample size is computed against.
            options.inScaled = false ;
            // The first decode allocates no pixels; it only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(context.getResources(),
                    mImageResourceId, options);
            // 计算图片的缩放值
            options.inSampleSize = calculateInSampleSize(context, options);

            // 使用获取到的inSampleSize值再次解析图片
            options.inJustDecodeBounds = false;
            Bitmap mbmp = BitmapFactory.decodeResource(
                    context.getResources(), mImageResourceId, options);
            setImageBitmap(mbmp);
        } catch (Throwable t ){
            t.printStackTrace();
        }
    }

}
