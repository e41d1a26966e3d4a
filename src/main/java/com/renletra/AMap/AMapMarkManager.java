/*
 * Draws and places markers on an AMap: two kinds of fixed-icon markers for single points, and
 * per-item markers whose icons are built at runtime by painting text onto a resource bitmap. The
 * constructor converts the dp sizes to pixels once. Each list method decodes its base bitmap a
 * single time, renders one icon per item through a draw helper, then recycles the base. Both draw
 * helpers use the one shared Paint, so text size, colour, style and typeface set by one helper
 * carry over to the next call.
 */
package com.renletra.AMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.renletra.main.R;
import com.renletra.model.NewHouse;
import com.renletra.model.PropertyCount;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

public class AMapMarkManager {

    private static final String TAG = "AMapMarkManager";

    private static final int MARK_RES_ID = R.drawable.box_map_default;
    private static final int MARK_COUNT_RES_ID = R.drawable.location;

	/**
	 * Shared by both draw helpers; drawBoundingCountMark switches it to STROKE style and the
	 * default typeface, and those settings stay in place for later name icons.
	 */
	Paint paint;

	private Context context;
	private AMap aMap;
	
	private static final int COUNT_MARK_TEXT_SIZE = 17;

	private static final int NAME_MARK_TEXT_SIZE = 18;
	/**
	 * Pixel size of the name text, converted from 18 dp in the constructor.
	 */
	private float textSize;
	private static final int NAME_PADDING_HORIZONTAL = 5;
	private static final int NAME_PADDING_TOP = 7;
	private static final float NAME_TOP_BOTTOM_PRECENT = 2.2f;
	private int paddingHorizontal;
	private int paddingTop;
	private int paddingBottom;

    private static final float COUNT_TEXT_POSITION = 0.3f;

	public AMapMarkManager(Context context, AMap aMap) {
		this.context = context;
		this.aMap = aMap;

		paint = new Paint();
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NAME_MARK_TEXT_SIZE, context.getResources().getDisplayMetrics());

		paddingHorizontal = AppInfo.dip2px(context, NAME_PADDING_HORIZONTAL);
		paddingTop = AppInfo.dip2px(context, NAME_PADDING_TOP);
		// Bottom padding is 2.2 times the top padding, truncated to an int; for example, a top
		// padding of 14 px gives 30 px (30.8 truncated).
		paddingBottom = (int) (NAME_TOP_BOTTOM_PRECENT * paddingTop);
	}

	public void addPointHouseMark(LatLng point) {
        try {
            // The "-1" snippet sets these point markers apart from the list markers, whose
            // snippets hold list indices.
            aMap.addMarker(new MarkerOptions().position(point).snippet("-1")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.self_loc_property)));
        } catch (NullPointerException e) {
            Log.e(TAG, "add point mark failed");
        }
    }
    public void addPointUserMark(LatLng point) {
        try {
            aMap.addMarker(new MarkerOptions().position(point).snippet("-1")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.da_marker_red)));
        } catch (NullPointerException e) {
            Log.e(TAG, "add point mark failed");
        }
    }

	/**
	 * A null list adds nothing. Items are added from last to first, and each marker's snippet
	 * holds the item's index, so a tapped marker can be mapped back to its entry in propertyList.
	 */
	public void addBoundingMark(ArrayList<NewHouse> propertyList) {
		if (propertyList != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), MARK_RES_ID);
			for (int i = propertyList.size() - 1; i >= 0; i--) {
				NewHouse property = propertyList.get(i);
				aMap.addMarker(new MarkerOptions()
						.position(new LatLng(property.getLatitude(), property.getLongitude()))
						.snippet(String.valueOf(i))
						.icon(BitmapDescriptorFactory.fromBitmap(drawBoundingMark(bitmap, property)))
				);
			}
			// Recycled only after the loop, because every drawBoundingMark call reads from it.
			bitmap.recycle();
		}
	}

    /**
     * Same flow as addBoundingMark, but each icon is the location drawable with the item's count
     * written on it.
     */
    public void addBoundingCountMark(ArrayList<PropertyCount> propertyCountList) {
        if (propertyCountList != null) {
            Bitmap bitmap =  BitmapFactory.decodeResource(context.getResources(), MARK_COUNT_RES_ID);
            for (int i = propertyCountList.size() - 1; i >= 0; i--) {
                PropertyCount propertyCount = propertyCountList.get(i);
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(propertyCount.latitude, propertyCount.longitude))
                        .snippet(String.valueOf(i))
                        .icon(BitmapDescriptorFactory.fromBitmap(drawBoundingCountMark(bitmap, propertyCount)))
                );
            }
            bitmap.recycle();
        }
    }

    public void clearMark() {
        // Removes every marker on the map, including the point markers.
        aMap.clear();
    }

	/**
	 * Sizes the icon to fit the name. Width is the text width plus twice paddingHorizontal. Height
	 * is paddingTop plus the font's ascent-to-descent height plus paddingBottom. The resource is
	 * drawn as a nine-patch stretched over that rectangle, so the base image has to carry a
	 * nine-patch chunk.
	 */
	private Bitmap drawBoundingMark(Bitmap bitmap, NewHouse property) {
		String text = property.getName();
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);

		Rect rect_text = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect_text);

		FontMetrics fm = paint.getFontMetrics();

		int text_width = rect_text.width();
		int text_height = (int) (fm.descent - fm.ascent);

		int bitmap_width = text_width + paddingHorizontal * 2;
		int bitmap_height = paddingTop + text_height + paddingBottom;

		RectF rectf = new RectF(0, 0, bitmap_width, bitmap_height);
		NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		Bitmap newbit = Bitmap.createBitmap(bitmap_width, bitmap_height, Config.ARGB_8888);

		Canvas canvas = new Canvas(newbit);
		np.draw(canvas, rectf);

		// The baseline sits fm.bottom above the end of the text band, so descenders stay inside
		// the band, above the bottom padding.
		canvas.drawText(text, paddingHorizontal, paddingTop + text_height - fm.bottom, paint);
		return newbit;

	}

    /**
     * Keeps the base bitmap's own size and writes the count at 17 dp. The x position centres the
     * measured text and shifts it 1 dp left; the y baseline is 0.3 of the height plus half the
     * text height. For example, width 60, height 80, text width 20, text height 24 and 1 dp = 2 px
     * give x = 18 and y = 36.
     */
    private Bitmap drawBoundingCountMark(Bitmap bitmap, PropertyCount propertyCount) {
        String text = String.valueOf(propertyCount.count);

        // This local size shadows the name-text size field.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COUNT_MARK_TEXT_SIZE, context.getResources().getDisplayMetrics());

        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        FontMetrics fm = paint.getFontMetrics();

        int textWidth = rect.width();
        int textHeight = (int) (fm.descent - fm.ascent);


        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Create a Canvas to draw on
        Bitmap newbit = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(newbit);

        // Draw the original bitmap
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Draw the label text
        paint.setARGB(255, 255, 255, 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        canvas.drawText(text, (bitmapWidth - textWidth) / 2 - AppInfo.dip2px(context, 1f), COUNT_TEXT_POSITION * bitmapHeight + textHeight / 2, paint);

        return newbit;
    }

}
