/*
 * Lets the user mark categories of the app-wide MyApplication.mCategoryList as followed, then
 * saves the titles of the followed ones as a JSON string array under "CUSTOM_SELECT". On create it
 * binds a grid adapter that reads the shared list directly, and it shows a loading dialog while
 * that list is still empty. An EventBus event or a handler message dismisses the dialog and
 * redraws the grid. Toggling a card flips the bean's like flag in place, so the shared list itself
 * carries the selection until the confirm button saves it and finishes.
 */
package com.privenor.niceplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.application.MyApplication;
import com.base.util.SharedPreUtils;
import com.base.util.Tools;
import com.base.widget.DialogProgress;
import com.google.gson.Gson;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CustomThemeActivity extends Activity implements View.OnClickListener{
	private static final int MSG_SHOW_CATEGORY = 3;
	private static final String TAG = "CustomThemeActivity";
	private GridView gv;
	/**
	 * Read from the "not_to_home" extra. When true, the button reads "完成" and confirming does not
	 * start MainActivity.
	 */
	private boolean notToHome;
	protected static final int MSG_SHOW_MEDIA_ERROR = -2;
	private ArrayList<ColumnBean> mContentList = new ArrayList<ColumnBean>();
	private ArrayList<CategoryBean> datas=new ArrayList<CategoryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_theme);
		EventBus.getDefault().register(this);
		notToHome = getIntent().getBooleanExtra("not_to_home", false);
		SharedPreUtils.saveBoolean(getApplicationContext(), "custom_theme", "uhd_custom_theme",true);

		gv=(GridView) findViewById(com.base.emoji.R.id.gridview);
		gv.setAdapter(mAdapter);
		TextView tvOk = (TextView) findViewById(R.id.tv_to_home);
		if (notToHome) {
			tvOk.setText("完成");
		} else {
			tvOk.setText("开启您的eUHD之旅");
		}
		tvOk.setOnClickListener(this);

		initData();
	}

	private void initData() {
		// The dialog is shown only when the list is null or empty. The event handler or the
		// handler dismisses it.
		if (MyApplication.mCategoryList == null || MyApplication.mCategoryList.size() == 0) {
			showLoading(true);
		} 
	}

	/**
	 * Delivered on the main thread by EventBus after the register call in onCreate. The parameter
	 * itself is not read, because the adapter always draws from MyApplication.mCategoryList.
	 */
	public synchronized void onEventMainThread(ArrayList<CustomCaregoryBean> mCategoryList) {
		showLoading(false);
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Every message first dismisses the loading dialog. An error message then shows a toast, and a
	 * category message redraws the grid.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showLoading(false);
			switch (msg.what) {
			case MSG_SHOW_MEDIA_ERROR:
				Toast.makeText(CustomThemeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case MSG_SHOW_CATEGORY:
				if(mAdapter!=null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	private DialogProgress mDialogProgress = null;
	/**
	 * Every method reads MyApplication.mCategoryList directly, and getCount calls size() on it, so
	 * the list must be non-null whenever the grid lays out.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final HolderItem holder;
			if (convertView == null) {
				holder = new HolderItem();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_theme,  null);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.fouce = (TextView) convertView.findViewById(R.id.tv_fouce);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(holder);
			} else {
				holder = (HolderItem) convertView.getTag();
			}
			final CustomCaregoryBean bean = MyApplication.mCategoryList.get(position);
			holder.title.setText(Tools.parseNull(bean.getTitle()));

			// The listener is set again on each bind because views are recycled, and each one must
			// capture the bean now at this position.
			holder.fouce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bean.setLike(!bean.isLike());
					mAdapter.notifyDataSetChanged();
				}
			});
			if (bean.isLike()) {
				holder.fouce.setBackgroundResource(R.drawable.shape_temp_custom_gray);
				holder.fouce.setText("已关注");
			} else {
				holder.fouce.setBackgroundResource(R.drawable.shape_temp_custom);
				holder.fouce.setText("关注");
			}
			// The thumbnail is the first media item's image, loaded only when that image string is
			// non-empty. Any exception from the loader is swallowed.
			if(bean.getMediaBeens()!=null&&bean.getMediaBeens().size()>0&&!TextUtils.isEmpty(bean.getMediaBeens().get(0).getImage())){
				try {
					ImageLoader.getInstance().displayImage(bean.getMediaBeens().get(0).getImage().trim(), holder.iv_image, MediaDisplayConfig.getVodConfig());
				} catch (Exception e) {
				}
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public int getCount() {
			return MyApplication.mCategoryList.size();
		}
	};


	private class HolderItem {
		private TextView des = null;
		private TextView title = null;
		private TextView fouce = null;
		private ImageView iv_image = null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_to_home:
			if (!notToHome) {
				startActivity(new Intent(this, MainActivity.class));
			} 
			try {
				// Cleared first so repeated clicks do not pile up titles. For example, if A and C
				// are followed, the stored JSON is ["A","C"], in list order.
				selectCates.clear();
				for (int i = 0; i < MyApplication.mCategoryList.size(); i++) {
					CustomCaregoryBean customCaregoryBean = MyApplication.mCategoryList.get(i);
					if (customCaregoryBean.isLike()) {
						selectCates.add(customCaregoryBean.getTitle());
					}
				}
				SharedPreUtils.saveString(getApplicationContext(), "CUSTOM_SELECT", new Gson().toJson(selectCates));
			} catch (Exception e) {
			}
			finish();
			break;
		default:
			break;
		}
	}
	ArrayList<String> selectCates = new ArrayList<>();
	
	
	  /**
	   * The dialog is created once on the first show and then reused. Hiding it before it exists
	   * does nothing.
	   */
	  protected void showLoading(boolean show) {
	        if (show) {
	            if (mDialogProgress == null) {
	                mDialogProgress = DialogProgress.create(this,
	                        "", true, true, R.anim.highlight_spinner, null);
	                mDialogProgress.setBackgroundResource(R.drawable.highlight_bg_dialog_corner);
	                mDialogProgress.setText(R.string.logining);
	            }
	            mDialogProgress.show();
	        } else {
	            if (mDialogProgress != null) {
	                mDialogProgress.dismiss();
	            }
	        }
	    }
}
