/*
 * Keeps a static cache of live channel data. init() starts a loader thread that fetches the live
 * columns, then each column's media list, then an EPG list from the current time for every media,
 * retrying each fetch every second and pausing 500 ms between items. Results go into the static
 * fields, and listener callbacks are posted to the SWToast handler in the order columns, each
 * column's media, all media, each media's EPG, all EPG. After that pass the thread only refreshes
 * the column list each minute until exit(). A column-sync listener refetches one column's media,
 * and refrush() repeats one pass on the caller's thread.
 */
package com.base.player.live;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.base.application.MyApplication;
import com.base.player.liveCut.LiveCutUtil;
import com.base.util.SWToast;
import com.base.util.SharedPreUtils;
import com.google.gson.Gson;
import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.column.ColumnManager;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.epg.EPGManager;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.media.MediaManager;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.jalnotor.sdk.sync.OnColumnSyncListener;
import com.jalnotor.sdk.sync.SyncManager;
import com.quabera.data.net.MediaLocationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LiveUtils
{
	/**
	 * Replaced by assignment, never changed in place, so a clone from getColumns stays stable.
	 */
	private static ArrayList<ColumnBean> mColumns = new ArrayList<ColumnBean>();
	private static ArrayList<MediaBean> mMedias = new ArrayList<MediaBean>();
	/**
	 * Per-column media keyed by column id; mMedias is rebuilt from it after every column update.
	 */
	private static SparseArray<List<MediaBean>> mMediasByColumnId = new SparseArray<List<MediaBean>>();
	private static HashMap<String, List<EPGBean>> mEpgs = new HashMap<String, List<EPGBean>>();
	
	private static List<LiveListener> mListener = new ArrayList<LiveListener>();
	/**
	 * Checked after each blocking SDK call; exit() clears it so the loader and the sync refetch
	 * threads return at their next check.
	 */
	private static boolean mRunning = false;
	
	static private void sleep(long mills)
	{
		try{
			Thread.sleep(mills);
		}catch(Exception e){e.printStackTrace();}
	}
	
	static private final Runnable mLoader = new Runnable()
	{
		@Override
		public void run()
		{
			ArrayList<ColumnBean> listC = null;
			ArrayList<EPGBean> le = null;
			MediaListBean ml = null;
			
			// Retries the column fetch each second until it returns a non-empty list; the break at
			// the end means only one full pass is made.
			while(mRunning)
			{
				listC = ColumnManager.getByPid(MyApplication.COLUMN_LIVE);
				if(listC != null && listC.size() > 0)
				{
					mColumns = listC;
					if(!mRunning)
						return;
				}
				else
				{
					sleep(1000);
					continue;
				}

				// Callbacks run on the handler's thread in the order posted, after the loader has
				// stored the data they read.
				SWToast.getToast().getHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyColumnDone();
					}
				});
				
				for(ColumnBean cb : listC)
				{
					// Retries the media fetch each second until the result is non-null, leaving as
					// soon as mRunning is false.
					while(true)
					{
						ml = MediaManager.get(cb.getId(), null,
								null, null, null, null, null, null,
								null, null, "chnlnum",
								0, 0,Parameter.getLanguage());

						if(!mRunning)
							return;
						
						if(ml == null)
							sleep(1000);
						else
							break;
					}
					
					{
						// An empty list in place of null keeps columnMediaDone's loops and
						// mMedias.addAll from failing on null.
						if(ml.getList() == null)
						{
							ml.setList(new ArrayList<MediaBean>());
						}
						
						final int columnId = cb.getId();
						columnMediaDone(columnId, ml.getList());

						SWToast.getToast().getHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								// Reads the map when the callback runs, so listeners get the
								// stored list, which for column 103 may be the filtered one.
								notifyColumnMediaDone(columnId, mMediasByColumnId.get(columnId));
								LiveCutUtil.mediasChange(mMedias);
							}
						});
					}

					sleep(500);
				}
				
				if(!mRunning)
					return;

				SWToast.getToast().getHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyAllMediaDone();
					}
				});
				
				// epg
				@SuppressWarnings("unchecked")
				List<MediaBean> lm = (List<MediaBean>) mMedias.clone();
				for(MediaBean mb : lm)
				{
					while(true)
					{
						le = EPGManager.get(mb.getId(), System.currentTimeMillis(),
								1, Parameter.getLanguage());

						if(!mRunning)
							return;
						
						if(le == null)
							sleep(1000);
						else
							break;
					}
					
					if(le != null)
					{
						final String mediaId = mb.getId();
						mEpgs.put(mediaId, le);

						SWToast.getToast().getHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								notifyMediaEpgDone(mediaId, mEpgs.get(mediaId));
							}
						});
					}
					
					sleep(500);
				}

				if(!mRunning)
					return;

				SWToast.getToast().getHandler().post(new Runnable()
				{
					@Override
					public void run()
					{
						notifyAllEpgDone();
					}
				});
				
				// Leaves the initial loop after one complete pass.
				break;
			}
			
			// update
			while(mRunning)
			{
				// Every minute only the column list is replaced; no media or EPG are refetched and
				// no listener is told.
				sleep(60 * 1000);
				
				listC = ColumnManager.getByPid(MyApplication.COLUMN_LIVE);
				if(listC != null && listC.size() > 0)
				{
					mColumns = listC;
				}
			}
		}
	};
	static private Thread mThread = new Thread(mLoader);
	
	/**
	 * Stores one column's media and rebuilds the flat list. Two saved JSON arrays of location
	 * entries are parsed, a general one and one keyed by the current user; a missing or unparsable
	 * string leaves its array null. For column 103 with the stored switch_location flag false, the
	 * list is narrowed to media whose id appears in those arrays: general entries first in their
	 * order, then user entries whose id is not yet present. Example: general [B, A], user [A, C]
	 * and fetched [A, B, C, D] give [B, A, C].
	 */
	static private synchronized void columnMediaDone(int columnid, List<MediaBean> list){
		int i;
		int j;
		MediaBean mediaBean;
		MediaLocationBean mediaLocationBean;	
		String configJosnStr = SharedPreUtils.getLastLoctionDetial(MyApplication.mContext, SharedPreUtils.LASTLOCTIONDETIAL, "");
		MediaLocationBean[]  mediaLocationListBean = null;
		String configJosnStrPhone = SharedPreUtils.getLastLoctionDetial(MyApplication.mContext, SharedPreUtils.LASTLOCTIONDETIALPHONE+Parameter.getUser(), "");
		MediaLocationBean[]  mediaLocationListBeanPhone = null;
		try{
		if(!TextUtils.isEmpty(configJosnStr)){
			 Gson gson = new Gson();
			 mediaLocationListBean=gson.fromJson(configJosnStr, MediaLocationBean[].class);
		}
		}catch(Exception e){Log.i("ooo", "---Location-Exception--"+e.getMessage());}
		
		try{
		if(!TextUtils.isEmpty(configJosnStrPhone)){
			Gson gson = new Gson();
			mediaLocationListBeanPhone=gson.fromJson(configJosnStrPhone, MediaLocationBean[].class);
		}
		}catch(Exception e){
			Log.i("ooo", "---Phone-Exception--"+e.getMessage());
		}
		
		if(columnid==103&&!SharedPreUtils.getBoolean(MyApplication.mContext, "location_config", "switch_location")){
		LinkedList<MediaBean> mMediaBeans= new LinkedList<MediaBean>();
		if(mediaLocationListBean!=null){
			for(i=0;i<mediaLocationListBean.length;i++){
				Log.i("ooo", "---mediaLocationListBean--"+mediaLocationListBean[i].getMediaId());
				mediaLocationBean=mediaLocationListBean[i];
				for(j=0;j<list.size();j++){
					mediaBean=list.get(j);
					if(mediaBean.getId().equals(mediaLocationBean.getMediaId())){
						mMediaBeans.add(mediaBean);
					}
				}
			}
		}
		
	
		if(mediaLocationListBeanPhone!=null){
			for(i=0;i<mediaLocationListBeanPhone.length;i++){
				Log.i("ooo", "---mediaLocationListBeanPhone--"+mediaLocationListBeanPhone[i].getMediaId());
				mediaLocationBean=mediaLocationListBeanPhone[i];
				for(j=0;j<list.size();j++){
					mediaBean=list.get(j);
					if(mediaBean.getId().equals(mediaLocationBean.getMediaId())){
						boolean ishave=false;
						for(int k=0;k<mMediaBeans.size();k++){
							if(mMediaBeans.get(k).getId().equals(mediaLocationBean.getMediaId())){
								ishave=true;
							}
						}
						if(!ishave)
						mMediaBeans.add(mediaBean);
					}
				}
			}
		}
		
		// With both arrays missing, column 103 gets an empty list.
		mMediasByColumnId.put(columnid, mMediaBeans);
		}else{
			mMediasByColumnId.put(columnid, list);
		}
		
		
		// A new list rather than clear(), so the list earlier handed to listeners and LiveCutUtil
		// is left as it was.
		mMedias = new ArrayList<MediaBean>();
		int size = mMediasByColumnId.size();
		// SparseArray keeps its keys ascending, so media are grouped by column id from lowest to
		// highest, not in fetch order.
		for(i = 0; i < size; i++)
			mMedias.addAll(mMediasByColumnId.get(mMediasByColumnId.keyAt(i)));
	}
	
	/**
	 * Notifications share the class lock with setListener and removeListener, so another thread
	 * cannot change the listener list during iteration.
	 */
	static private synchronized void notifyColumnDone()
	{
		for(LiveListener ll : mListener)
			ll.columnDone(mColumns);
	}
	
	static private synchronized void notifyColumnMediaDone(int columnid,
			List<MediaBean> list)
	{
		for(LiveListener ll : mListener)
			ll.columnMediaDone(columnid, list);
	}
	
	static private synchronized void notifyAllMediaDone()
	{
		for(LiveListener ll : mListener)
			ll.allMediaDone(mMedias);
		
		// LiveCutUtil is told after every listener has had the full list.
		LiveCutUtil.mediasChange(mMedias);
	}
	
	static private synchronized void notifyAllEpgDone()
	{
		for(LiveListener ll : mListener)
			ll.allEpgDone();
	}
	
	static private synchronized void notifyMediaEpgDone(String mediaId, List<EPGBean> lebs)
	{
		for(LiveListener ll : mListener)
			ll.mediaEpgDone(mediaId, lebs);
	}
	
	/**
	 * On a sync change, refetches media for the matching column on a new thread, using the column
	 * list as it was at the change, and stores it through columnMediaDone. Listeners are not
	 * notified of the result.
	 */
	static private OnColumnSyncListener mOnColumnSyncListener = new OnColumnSyncListener()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void onColumnSyncChange(final int columnId, int oldSync, int newSync)
		{
			if(oldSync != newSync)	// changed
			{
				final List<ColumnBean> list;
				if((list = mColumns) != null && list.size() > 0)
				{
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							MediaListBean ml;
							for(ColumnBean cb : list)
							{
								if(cb != null && cb.getId() == columnId)
								{
									while(true)
									{
										ml = MediaManager.get(cb.getId(), null,
												null, null, null, null, null, null,
												null, null, "chnlnum",
												0, 0,Parameter.getLanguage());

										if(!mRunning)
											return;
										
										if(ml == null)
											sleep(1000);
										else
											break;
									}
									
									{
										if(ml.getList() == null)
										{
											ml.setList(new ArrayList<MediaBean>());
										}
										
										columnMediaDone(cb.getId(), ml.getList());
									}
									
									break;
								}
							}
						}
					}).start();
				}
			}
		}
	};
	
	/**
	 * The guard makes repeated calls start only one loader and register the sync listener once.
	 */
	static public void init()
	{
		if(!mRunning)
		{
			mRunning = true;
			// A thread runs once, so each start after an exit() takes a new one.
			mThread = new Thread(mLoader);
			mThread.start();
			
			SyncManager.addOnColumnSyncListener("LiveUtils", mOnColumnSyncListener);
		}
	}
	
	static public void exit()
	{
		mRunning = false;
		// The interrupt wakes a pending sleep early; sleep() swallows the exception and the loop
		// then sees mRunning false.
		if(mThread.isAlive())
		{
			mThread.interrupt();
		}
		LiveCutUtil.stop();
	}
	
	/**
	 * Null and already-registered listeners are ignored.
	 */
	static public synchronized void setListener(LiveListener ll)
	{
		if(ll != null && !mListener.contains(ll))
			mListener.add(ll);
	}
	
	static public synchronized void removeListener(LiveListener ll)
	{
		if(ll != null && mListener.contains(ll))
			mListener.remove(ll);
	}
	
	static public List<EPGBean> getEPGs(String mediaId)
	{
		// Returns the stored list itself, or null for an empty id or for a media with no EPG yet.
		return (TextUtils.isEmpty(mediaId) ? null : mEpgs.get(mediaId));
	}
	
	static public ArrayList<ColumnBean> getColumns()
	{
		return (ArrayList<ColumnBean>) mColumns.clone();
	}
	
	static public ArrayList<MediaBean> getMedias()
	{
		return (ArrayList<MediaBean>) mMedias.clone();
	}
	
	static public SparseArray<List<MediaBean>> getMediasWithColumnId()
	{
		// A shallow clone: the per-column lists inside are the same objects as the cache's.
		return mMediasByColumnId.clone();
	}
	
	/**
	 * Returns the first entry, in list order, whose end is not before the server time from
	 * SoapClient. Entries ending at 1000 and 2000 ms with a time of 1500 give the second, and null
	 * comes back if all have ended.
	 */
	static public EPGBean getCurEpgBean(String mediaId)
	{
		if(mediaId != null)
		{
			List<EPGBean> list = getEPGs(mediaId);
			if(list != null)
			{
				long time = SoapClient.getOcsUtcMs();
				for(EPGBean eb : list)
				{
					if(eb.getEndUtcMs() >= time)	// get the first valid epg
						return eb;
				}
			}
		}
		return null;
	}
	
	/**
	 * Runs one pass synchronously on the caller's thread with no retries, pauses or mRunning
	 * checks. An empty column fetch returns before any notification, columns whose media fetch is
	 * null are skipped, and any exception ends the pass silently.
	 */
	public static void refrush(){
		ArrayList<ColumnBean> listC ;
		ArrayList<EPGBean> le ;
		MediaListBean ml;
		try{
		listC = ColumnManager.getByPid(MyApplication.COLUMN_LIVE);
		if(listC != null && listC.size() > 0){
			mColumns = listC;
		}else
			return;
		
		SWToast.getToast().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyColumnDone();
			}
		});
		
		for(ColumnBean cb : listC){
				ml = MediaManager.get(cb.getId(), null,
						null, null, null, null, null, null,
						null, null, "chnlnum",
						0, 0,Parameter.getLanguage());

				if(ml != null){
					if(ml.getList() == null)
					{
						ml.setList(new ArrayList<MediaBean>());
					}
					
					final int columnId = cb.getId();
					columnMediaDone(columnId, ml.getList());

					SWToast.getToast().getHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							notifyColumnMediaDone(columnId, mMediasByColumnId.get(columnId));
							LiveCutUtil.mediasChange(mMedias);
						}
					});
				}
		}
		
		SWToast.getToast().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyAllMediaDone();
			}
		});
		
		//epg
		@SuppressWarnings("unchecked")
		List<MediaBean> lm = (List<MediaBean>) mMedias.clone();
		for(MediaBean mb : lm)
		{
				// Unlike the loader, a null EPG result leaves that media without an entry in this
				// pass.
				le = EPGManager.get(mb.getId(), System.currentTimeMillis(),
						1, Parameter.getLanguage());

				if(le != null)
				{
					final String mediaId = mb.getId();
					mEpgs.put(mediaId, le);

					SWToast.getToast().getHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							notifyMediaEpgDone(mediaId, mEpgs.get(mediaId));
						}
					});
				}
		}
		
		SWToast.getToast().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				notifyAllEpgDone();
			}
		});
		
		}catch(Exception e){
			return;
		}
	}
}
