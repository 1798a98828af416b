/*
 * Supplies an AdapterView with one ImageView per drawable in a fixed array of 18, using the array
 * index as both position and id.
 */
package com.veltario.furniture_for_minecraft;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class PotrafiImgAdapter extends BaseAdapter {

    private Context myContext;

    /**
     * Positions 0 to 17 map in order to these drawable ids; getCount, getItem and getView all
     * index this array.
     */
    public Integer[] PotrafiGrupaIndex = {
            R.drawable.grupa00, R.drawable.grupa01, R.drawable.grupa02, R.drawable.grupa03, R.drawable.grupa04,
            R.drawable.grupa05, R.drawable.grupa06, R.drawable.grupa07, R.drawable.grupa08, R.drawable.grupa09,
            R.drawable.grupa10, R.drawable.grupa11, R.drawable.grupa12, R.drawable.grupa13, R.drawable.grupa14,
            R.drawable.grupa15, R.drawable.grupa16, R.drawable.grupa17
    };

    public int getCount() {
        return PotrafiGrupaIndex.length;
    }

    public PotrafiImgAdapter(Context c) {
        myContext = c;
    }

    /**
     * Returns the boxed drawable id, not a view; a position outside 0 to 17 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return PotrafiGrupaIndex[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new ImageView is styled once with a grey background, 7/8 px padding and fit-centre
     * scaling. A recycled convertView keeps that styling, so only the image is set on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView PotrafiImgView;
        if (convertView == null) {
            PotrafiImgView = new ImageView(myContext);
            PotrafiImgView.setAdjustViewBounds(true);
            PotrafiImgView.setBackgroundColor(Color.parseColor("#d1d2d3"));
            PotrafiImgView.setPadding(7, 8, 7, 8);
            PotrafiImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            PotrafiImgView = (ImageView) convertView;
        }
        PotrafiImgView.setImageResource(PotrafiGrupaIndex[position]);
        return PotrafiImgView;
    }
}
