/*
 * Shows a list of item names as grid cells, each with an icon chosen by matching its name, and
 * moves an item within the list after a drag. DragGrid calls exchange and then
 * notifyDataSetChanged when a same-page drop animation ends, so every cell is rebuilt from the
 * reordered list.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;

    private List<String> lstDate;

    private ImageView itemImg;

    private TextView itemText;

    private Configure config = new Configure();

    public GridViewAdapter(Context context, List<String> lstDate) {
        this.context = context;
        // The list is kept by reference, so exchange also changes the caller's list.
        this.lstDate = lstDate;
        // context must be an Activity for this cast; Configure is set up here, before any cell
        // height is computed.
        Configure.init((Activity) context);
    }

    public List<String> getLstDate() {
        return lstDate;
    }

    public void setLstDate(List<String> lstDate) {
        this.lstDate = lstDate;
    }

    @Override
    public int getCount() {
        return lstDate.size();
    }

    @Override
    public Object getItem(int position) {
        return lstDate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // after drop
    public void exchange(int startPosition, int endPosition) {
        // Moves the item instead of swapping: a copy is inserted next to the target and the
        // original is removed. For example, [A,B,C,D] with exchange(0, 2): adding at 3 gives
        // [A,B,C,A,D], and removing index 0 gives [B,C,A,D].
        String startObject = lstDate.get(startPosition);

        if (startPosition < endPosition) {
            lstDate.add(endPosition + 1, startObject);
            lstDate.remove(startPosition);
        } else {
            // Inserting before the original shifts it up one place, hence startPosition + 1;
            // exchange(3, 1) on [A,B,C,D] gives [A,D,B,C].
            lstDate.add(endPosition, startObject);
            lstDate.remove(startPosition + 1);
        }
    }

    /**
     * 设置gridview里每项的图标和文字
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh view is inflated on every call, and convertView is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.main_item,
                null);
        itemImg = (ImageView) view.findViewById(R.id.iauto360_item_img);
        itemText = (TextView) view.findViewById(R.id.iauto360_item_text);
        itemText.setText(lstDate.get(position));
        synchronized (this) {
            // Icons come from the Data arrays at the matching index; a name that matches none
            // keeps the layout's default image.
            if (lstDate.get(position).equals(Data.ItemsText[0])) {
                itemImg.setBackgroundResource(Data.ItemsImg[0]);

            } else if (lstDate.get(position).equals(Data.ItemsText[1])) {
                itemImg.setBackgroundResource(Data.ItemsImg[1]);
            } else if (lstDate.get(position).equals(Data.ItemsText[2])) {
                itemImg.setBackgroundResource(Data.ItemsImg[2]);
            } else if (lstDate.get(position).equals(Data.ItemsText[3])) {
                itemImg.setBackgroundResource(Data.ItemsImg[3]);
            } else if (lstDate.get(position).equals(Data.ItemsText[4])) {
                itemImg.setBackgroundResource(Data.ItemsImg[4]);
            } else if (lstDate.get(position).equals(Data.ItemsText[5])) {
                itemImg.setBackgroundResource(Data.ItemsImg[5]);
            } else if (lstDate.get(position).equals(Data.ItemsText[6])) {
                itemImg.setBackgroundResource(Data.ItemsImg[6]);
            } else if (lstDate.get(position).equals(Data.ItemsText[7])) {
                itemImg.setBackgroundResource(Data.ItemsImg[7]);
            } else if (lstDate.get(position).equals(Data.ItemsText[8])) {
                // The ninth name's icon follows the guard-reminder setting: on shows
                // nav_close_theft, off shows nav_open_theft.
                boolean isGuard = IautoSharedPreferencesBuilder.getInstance()
                        .getIsOpenGuardRemind(context);
                if (isGuard) {
                    itemImg.setBackgroundResource(R.drawable.nav_close_theft);

                } else {
                    itemImg.setBackgroundResource(R.drawable.nav_open_theft);
                }
            }

            //设置这一行的高度  
            int realH = (int) ((Configure.screenHeight - 210
                    * Configure.screenDensity) / 3);
            // Three rows fill the screen height minus 210 dp; for example, 1920 px at density 3
            // gives (1920 - 630) / 3 = 430 px.
            view.setMinimumHeight(realH);

            return view;
        }
    }
}
