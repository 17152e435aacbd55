/*
 * Holds a category's id, its parent's id and its name, and writes them to a Parcel and back.
 * StudyStackAdapter builds these from the service's list and finds children by matching the parent
 * id.
 */
package com.allen.flashcardsfree.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A StudyStack category; top-level categories have parent id 0. */
public class StudyStackCategory implements Parcelable {
	private long mId;
	private long mParentId;
	private String mName;

	public StudyStackCategory(long id, long parentId, String name) {
		mId = id;
		mParentId = parentId;
		mName = name;
	}

	public long getId() {
		return mId;
	}

	public long getParentId() {
		return mParentId;
	}

	public String getName() {
		return mName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written as id, parent id, name. createFromParcel must read them back in this order.
		out.writeLong(mId);
		out.writeLong(mParentId);
		out.writeString(mName);
	}

	public static final Parcelable.Creator<StudyStackCategory> CREATOR =
			new Parcelable.Creator<StudyStackCategory>() {
		public StudyStackCategory createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first readLong becomes the id and the
			// second the parent id, as written.
			return new StudyStackCategory(in.readLong(), in.readLong(), in.readString());
		}

		public StudyStackCategory[] newArray(int size) {
			return new StudyStackCategory[size];
		}
	};
}
