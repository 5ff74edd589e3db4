/*
 * Shows a swipeable deck of recommended media from MediaManager, with a blurred copy of the front
 * card's image as the screen background. A fetch runs on every resume, whenever EventBus posts a
 * category list, and when the deck reports it is about to run out. Each fetch replaces mMediaBeans
 * on the UI thread and re-blurs the background. Swiping removes index 0, so the front card is
 * always element 0, which is why the click handler and the background refresh both read index 0.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.privenor.niceplay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaManager;
import com.quabera.ui.home.PlayerActivity;
import com.privenor.beans.CustomCaregoryBean;
import com.privenor.niceplay.uhd.R;
import com.privenor.view.flingswipe.SwipeFlingAdapterView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GuessYouLikeAllNewActivity extends Activity implements SwipeFlingAdapterView.onFlingListener, View.OnClickListener {
    private static final String TAG = "GuessYouLikeAllNewActivity";
    private SwipeFlingAdapterView swipeView;

    private ImageView ivBg;

    /**
     * Backing list for the adapter, where position 0 is the top card. Each fetch reassigns it and
     * remove() shrinks it.
     */
    ArrayList<MediaBean> mMediaBeans = new ArrayList<MediaBean>();
    ArrayList<MediaBean> mMediaBeansNoSelect = new ArrayList<>();

    /**
     * The adapter reads mMediaBeans at each call rather than holding a copy, so a
     * notifyDataSetChanged after a reassignment or removal is enough for the deck to see new
     * contents.
     */
    private BaseAdapter mAdapter = new BaseAdapter(){

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderItem holderItem;
            // Holder pattern: a card layout is inflated once and its child lookups are cached in
            // the tag, so recycled views skip findViewById.
            if (convertView == null){
                holderItem = new HolderItem();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guess_you_like, parent,false);
                holderItem.title = (TextView) convertView.findViewById(R.id.tv_title);
                holderItem.iv_image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holderItem);
            }else {
                holderItem = (HolderItem) convertView.getTag();
            }

            final MediaBean mediaBean = mMediaBeans.get(position);
            Log.i(TAG, "MediaBean:" + mediaBean.toString());
            // The image is loaded only for a non-empty URL, trimmed first. Any exception thrown
            // while starting the Glide request is dropped, so one bad entry does not break drawing
            // the deck.
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getImage())){
                try {
                    Glide.with(GuessYouLikeAllNewActivity.this).load(mediaBean.getImage().trim())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holderItem.iv_image);
                }catch (Exception e){
                }
            }

            // The title is cleared when absent, so a recycled view does not keep the previous
            // card's title.
            if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getTitle())){
                holderItem.title.setText(mediaBean.getTitle());
            }else {
                holderItem.title.setText("");
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the bean. The click handler does not use this value
            // and reads mMediaBeans.get(0) instead.
            return position;
        }

        @Override
        public int getCount() {
            return mMediaBeans.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_you_like_all);
        BarUtils.setColorNoTranslucent(this, getResources().getColor(R.color.gray));

        // Needed for onEventMainThread to receive posts.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True once initView has found the swipe view. Fetching on every resume also refreshes the
        // deck after the player screen closes.
        if (swipeView != null && mAdapter != null) {
            iniData();
        }
    }

    private void iniData() {
        GetGuessDataTask getGuessDataTask = new GetGuessDataTask();
        // On the thread pool, overlapping fetches run in parallel instead of queueing. Whichever
        // finishes last decides the list, since each one replaces it.
        getGuessDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetGuessDataTask extends AsyncTask<Void, Void, String>{
        private ArrayList<MediaBean> fetched;

        @Override
        protected String doInBackground(Void... params) {
            // Always asks for 30 items from offset 0, so every refill fetches the same first page.
            fetched = MediaManager.getGuessLikeMediaBeans(0, 30, false);

            return "0";
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing is shown on a screen already gone.
            if (isDestroyed()) {
                return;
            }
            // The whole list is replaced, not appended to, here on the UI thread. Cards already
            // swiped away do not pile up, and a refill restarts the deck.
            mMediaBeans = fetched;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            // The background is redrawn only when the list is non-empty and its first item has an
            // image. Otherwise the previous blur stays.
            if (mMediaBeans.size() > 0) {
                MediaBean mediaBean = mMediaBeans.get(0);
                if (!TextUtils.isEmpty(mediaBean.getImage())) {
                    Glide.with(GuessYouLikeAllNewActivity.this).load(mediaBean.getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .bitmapTransform(new BlurTransformation(GuessYouLikeAllNewActivity.this, 4, 12))
                            .into(ivBg);
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * EventBus calls this on the main thread when an ArrayList<CustomCaregoryBean> is posted. The
     * payload is ignored and only triggers a refetch.
     */
    public synchronized void onEventMainThread(ArrayList<CustomCaregoryBean> tMediaListAPI) {
        if (swipeView != null && mAdapter != null) {
            iniData();
        }
    }

    private void initView() {
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        if (swipeView != null) {
            swipeView.setIsNeedSwipe(true);
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                @Override
                public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                    Intent intent = new Intent(GuessYouLikeAllNewActivity.this, PlayerActivity.class);
                    // Opens the front card, which is index 0 because swiped cards leave the list.
                    intent.putExtra("MediaBean", mMediaBeans.get(0));
                    startActivity(intent);
                }
            });

            swipeView.setAdapter(mAdapter);
        }

        ivBg = (ImageView) findViewById(R.id.iv_bg);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_custom).setVisibility(View.GONE);
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // The deck calls this when the top card leaves. Dropping index 0 promotes the next card,
        // and the background is then re-blurred from that card's image.
        remove(0);

        if (mMediaBeans.size() > 0) {
            MediaBean mediaBean = mMediaBeans.get(0);
            if (!TextUtils.isEmpty(mediaBean.getImage())) {
                Glide.with(this).load(mediaBean.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new BlurTransformation(this, 4, 12))
                        .into(ivBg);
            }
        }
    }

    @Override
    public void onLeftCardExit(Object dataObject) {

    }

    @Override
    public void onRightCardExit(Object dataObject) {
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Because a fetch replaces the list rather than appending, any cards still left are
        // swapped for the freshly fetched page.
        iniData();
    }

    @Override
    public void onScroll(float progressX, float progressY) {
    }

    @Override
    public void onClick(View v) {
        // right_custom is set GONE in initView, so in normal use only the back case is reached
        // from this screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_custom:
                Intent intent = new Intent();
                intent.putExtra("not_to_home", true);
                intent.setClass(GuessYouLikeAllNewActivity.this, CustomThemeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Child views of one card, kept in that card view's tag.
     */
    private class HolderItem {
        private TextView des = null;
        private TextView title = null;
        private TextView fouce = null;
        private ImageView iv_image = null;
    }

    /**
     * Out-of-range positions are ignored. For example, remove(0) on an empty list does nothing and
     * does not notify the adapter.
     */
    public void remove(int pos) {
        if (mAdapter == null) return;
        if (pos <= -1 || pos >= mMediaBeans.size())
            return;
        mMediaBeans.remove(pos);
        mAdapter.notifyDataSetChanged();
    }
}
