/*
 * Shows message-centre entries as list rows. Type 6 entries are fault-code notices whose content
 * is split into code and description rows; every other type is a system message that shows its
 * content text. Each row also has an unread marker, an optional picture and a time. changeAdapter
 * and reflashAdapter each start a background thread running imgRunnable, which downloads every
 * entry's image into its MessageCenter and posts to handler so the list redraws. getView then
 * takes the picture from the entry, else from imageCache, else from a default drawable. Tapping a
 * picture opens ShowMessageCenterPicActivity with that entry's url.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.api.core.utils.ImageCacheForAdapter;
import com.ym.ecpark.commons.constants.Constants;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.LoadingImgUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.MessageCenter;
import com.ym.ecpark.obd.activity.ShowMessageCenterPicActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private List<MessageCenter> messageList;

	/**
	 * Created with the initial message count, and told of each later batch size through addSize.
	 */
	private ImageCacheForAdapter imageCache;

	/**
	 * Row titles and the fault-code info text, loaded once from string resources in the
	 * constructor.
	 */
	private String systemPrompt = "";
	private String faultCodePrompt = "";
	private String faultCodeInfo = "";
	
	/**
	 * Last-resort picture. getView casts it to BitmapDrawable, so the bg_code resource must load
	 * as a bitmap drawable.
	 */
	private Drawable defaultBitmap = null;
	public MessageCenterListAdapter(Context context,
			List<MessageCenter> messageList) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.messageList = messageList;
		this.imageCache = new ImageCacheForAdapter(context, messageList.size());
		systemPrompt = context.getApplicationContext().getString(
				R.string.message_center_system);
		faultCodePrompt = context.getApplicationContext().getString(
				R.string.message_center_fault_code);
		faultCodeInfo = context.getApplicationContext().getString(
				R.string.message_center_fault_info);
		defaultBitmap = context.getApplicationContext().getResources().getDrawable(R.drawable.bg_code);
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.message_center_listview_item, null);
			holder.messageIcon = (ImageView) convertView
					.findViewById(R.id.message_items_icon_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.message_items_title_tv);
			holder.newMessageIcon = (ImageView) convertView
					.findViewById(R.id.message_items_new_img);
			holder.info = (TextView) convertView
					.findViewById(R.id.message_items_info_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.message_items_time_tv);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.message_pic_img);

			holder.lLayout = (LinearLayout) convertView
					.findViewById(R.id.message_fault_code_llayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still holds the fault-code views of its previous entry; clearing them
			// first stops codes from piling up across binds.
			holder.lLayout.removeAllViews();
		}
        // The listener is set on every bind so that it uses this row's current position. The url
        // is looked up in messageList only when the picture is tapped.
        holder.pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ShowMessageCenterPicActivity.class);
				intent.putExtra("url", messageList.get(position).getImgUrl());
				context.startActivity(intent);
			}
		});
		
		
		// Type 6 selects the fault-code layout; every other type value is treated as a system
		// message.
		int type = messageList.get(position).getType();
		int readStatus = messageList.get(position).getReadStatus();
		
		String title = null;
		String info = null;
		if (type == 6) {// 故障码
			title = faultCodePrompt;
			info = faultCodeInfo;
			holder.messageIcon
					.setBackgroundResource(R.drawable.icon_message_center_fault_code);
			holder.lLayout.setVisibility(View.VISIBLE);
			// Parses the content string into one map per fault code; see setFaultCodeInfo for the
			// format.
			List<HashMap<String, String>> faultCodeList = setFaultCodeInfo(messageList
					.get(position).getMsgContent());
			// Inflates one child view per parsed code into the row's container, which was emptied
			// above for recycled rows.
			for (int i = 0; i < faultCodeList.size(); i++) {
				View faultCodeView = mInflater.inflate(
						R.layout.message_center_faultcode_item, null);
				holder.lLayout.addView(faultCodeView);
				TextView faultCodeTv = (TextView) faultCodeView
						.findViewById(R.id.message_center_code_tv);
				TextView faultCodeInfoTv = (TextView) faultCodeView
						.findViewById(R.id.message_center_code_info_tv);
				faultCodeTv.setText(faultCodeList.get(i).get("code"));
				faultCodeInfoTv.setText(faultCodeList.get(i).get("codeInfo"));
			}
		} else {
			title = systemPrompt;
			info = messageList.get(position).getMsgContent();
			holder.messageIcon
					.setBackgroundResource(R.drawable.icon_message_center_system);
			holder.lLayout.setVisibility(View.GONE);
		}

		// Only a read status of 1 hides the new-message marker; any other value shows it.
		if (readStatus == 1) {
			holder.newMessageIcon.setVisibility(View.GONE);
		} else {
			holder.newMessageIcon.setVisibility(View.VISIBLE);
		}

		holder.title.setText(title);
		holder.info.setText(info);
		// 如果图片不为空，去加载对应图片
		if (StringUtil.isNotEmpty(messageList.get(position).getImgUrl())) {
			// The picture that imgRunnable downloaded for this row, else the card's cache.
			Bitmap bitmap = messageList.get(position).getBitmap();
			if (bitmap == null) {
				bitmap = imageCache.getBitmap(position, messageList
						.get(position).getImgUrl(), Constants.MESSAGE_IMG_DIR,
						R.drawable.bg_code);
			}
			// When neither the entry nor the cache has a picture, the default drawable fills the
			// slot, so a row with an image url always shows some bitmap.
			if(bitmap == null){
				bitmap = ((BitmapDrawable)defaultBitmap).getBitmap();
			}
			holder.pic.setImageBitmap(bitmap);
			holder.pic.setVisibility(View.VISIBLE);
		} else {
			holder.pic.setVisibility(View.GONE);
		}
		// The time is formatted from the entry's create time on every bind.
		String time = DateUtils.getFormtMMddHHmm(messageList.get(position)
				.getCreateTime());
		holder.time.setText(time);
		return convertView;
	}

	/**
	 * ViewHolder
	 * 
	 */
	public final class ViewHolder {
		public ImageView messageIcon;
		public TextView title;
		public ImageView newMessageIcon;
		public TextView info;
		public TextView time;
		public ImageView pic;
		public LinearLayout lLayout;

	}

	/**
	 * 将解析到的数据加载至listview中
	 * 
	 * @param messageList
	 */
	public void changeAdapter(List<MessageCenter> messageList) {
		// A null batch adds nothing and starts no thread, but the list is still told to redraw.
		if (messageList != null) {
			this.messageList.addAll(messageList);
			// Each call starts its own download thread over the whole current list, so entries
			// whose image was already fetched are fetched again.
			Thread thread = new Thread(imgRunnable);
			thread.start();
			imageCache.addSize(messageList.size());
		}
		notifyDataSetChanged();
	}

	public void reflashAdapter(List<MessageCenter> messageList) {
		// Swaps in the new list instead of appending. Its size is still passed to
		// imageCache.addSize, as changeAdapter does for an appended batch.
		this.messageList = messageList;
		Thread thread = new Thread(imgRunnable);
		thread.start();
		imageCache.addSize(messageList.size());
		notifyDataSetChanged();

	}

	private Runnable imgRunnable = new Runnable() {
		@Override
		public void run() {
			// Holds the list reference and its size from when the thread starts. Entries appended
			// later are not visited by this thread, and if reflashAdapter swaps the list, this
			// thread keeps walking the old one.
			final List<MessageCenter> list = messageList;
			int c = list.size();
			for (int i = 0; i < c; i++) {

				if (StringUtil.isNotEmpty(list.get(i).getImgUrl())) {
					Bitmap bitmap = LoadingImgUtil.getImageForNetNotLocation(
							list.get(i).getImgUrl(),
							Constants.MESSAGE_IMG_DIR);
					if (bitmap != null) {
						list.get(i).setBitmap(bitmap);
						// One message per downloaded image, so a list with five pictures triggers
						// five redraws.
						handler.sendMessage(new Message());
					}
				}
			}
		}
	};

	/**
	 * Built with no Looper argument, so it binds to the thread that creates the adapter.
	 * notifyDataSetChanged therefore runs there, not on the download thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	/**
	 * 解析故障码
	 * 
	 * @param faultCodeInfo
	 * @return
	 */
	private List<HashMap<String, String>> setFaultCodeInfo(String faultCodeInfo) {
		// Entries are separated by '|', and each entry's code and description by '#'. For example,
		// "A1#x|B2" gives two maps: {code=A1, codeInfo=x} and {code=B2} with no codeInfo key. An
		// empty content string gives one map whose code is empty.
		List<HashMap<String, String>> faultCodeList = new ArrayList<HashMap<String, String>>();
		String[] allFaultInfo = faultCodeInfo.split("\\|");
		if (allFaultInfo.length > 0) {
			for (int i = 0; i < allFaultInfo.length; i++) {
				String[] oneFaultInfo = allFaultInfo[i].split("\\#");
				HashMap<String, String> map = new HashMap<String, String>();
				if (oneFaultInfo.length > 0) {
					map.put("code", oneFaultInfo[0]);
				}
				if (oneFaultInfo.length > 1) {
					map.put("codeInfo", oneFaultInfo[1]);
				}
				faultCodeList.add(map);
			}
		}

		return faultCodeList;
	}
}
