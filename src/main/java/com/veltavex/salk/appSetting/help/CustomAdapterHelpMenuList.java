/*
 * Turns menu rows into views for a ListView: listItemLayout 4 gives a bare title row, and any
 * other value gives a row with the item's icon and text.
 */
package com.veltavex.salk.appSetting.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavex.salk.R;

import java.util.ArrayList;

public class CustomAdapterHelpMenuList extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ArrHelpMenu> arrMenuList;

    public CustomAdapterHelpMenuList(Context mContext, ArrayList<ArrHelpMenu> arrMenuList) {
        this.mContext = mContext;
        this.arrMenuList = arrMenuList;
    }

    @Override
    public int getCount() {
        return arrMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, since ArrHelpMenu has no id field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArrHelpMenu item = arrMenuList.get(position);
        // A new row is inflated on every call, without using convertView.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (item.listItemLayout == 4) {
            // Title rows bind no data, so every title row looks the same.
            return inflater.inflate(R.layout.help_title_row, parent, false);
        }
        View row = inflater.inflate(R.layout.help_menu_row, parent, false);
        ((ImageView) row.findViewById(R.id.menuIcon)).setImageResource(item.menuIcon);
        ((TextView) row.findViewById(R.id.menuText)).setText(item.menuStr);
        return row;
    }
}
