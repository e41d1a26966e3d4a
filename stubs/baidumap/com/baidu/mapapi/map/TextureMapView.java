// Stands in for Baidu map's com.baidu.mapapi.map.TextureMapView (plain stand-in of a map renderer): a
// plain panel; a tap on it is a click on the map at that point (a click without a point, at the centre).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These three are empty in this stub; Baidu's TextureMapView ties them to the map's rendering
     * life cycle, which this plain panel lacks.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY(), getWidth(), getHeight());
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click(getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight());
        return true;
    }
}
