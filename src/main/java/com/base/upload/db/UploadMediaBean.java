/*
 * Holds one upload: fixed facts about the file, plus a state and a progress that can change while
 * the upload runs. Identity goes by path alone. The bean crosses Parcels with all six fields.
 */
package com.base.upload.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local video or picture to upload, and how far its upload got. Two beans of the same file are
 * equal.
 */
public class UploadMediaBean implements Parcelable {
	public static final int STATE_WAIT = 0;
	public static final int STATE_UPLOADING = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FAILED = 3;

	private String path;
	private String title;
	private long size;
	private long duration;
	/**
	 * volatile so a change made on another thread is seen by readers without locks. A
	 * read-then-write is still not atomic.
	 */
	private volatile int state = STATE_WAIT;
	private volatile int progress;

	public UploadMediaBean(String path, String title, long size, long duration) {
		this.path = path;
		this.title = title;
		this.size = size;
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public long getSize() {
		return size;
	}

	/** Length in ms. */
	public long getDuration() {
		return duration;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Percent uploaded. */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public boolean equals(Object o) {
		// A bean with a null path equals nothing, not even itself. Collection lookups match by
		// file alone and ignore title, size and state.
		return o instanceof UploadMediaBean && path != null && path.equals(((UploadMediaBean) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match createFromParcel: path, title, size, duration, state, progress.
		dest.writeString(path);
		dest.writeString(title);
		dest.writeLong(size);
		dest.writeLong(duration);
		dest.writeInt(state);
		dest.writeInt(progress);
	}

	public static final Creator<UploadMediaBean> CREATOR = new Creator<UploadMediaBean>() {
		@Override
		public UploadMediaBean createFromParcel(Parcel in) {
			// Java evaluates the arguments left to right, so the reads follow the order in which
			// they were written.
			UploadMediaBean bean = new UploadMediaBean(in.readString(), in.readString(), in.readLong(), in.readLong());
			// Set after construction, because the constructor always starts at STATE_WAIT with 0
			// progress.
			bean.state = in.readInt();
			bean.progress = in.readInt();
			return bean;
		}

		@Override
		public UploadMediaBean[] newArray(int size) {
			return new UploadMediaBean[size];
		}
	};
}
