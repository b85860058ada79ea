/*
 * Keeps paging state (a total count, a current page and a page size) and passes it through a
 * Parcel as three ints in that order.
 */
package com.fenririx.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Navigation implements Parcelable {
	private int mTotalSize;
	private int mPage;
	private int mPageSize;
	
	/**
	 * Pages are numbered from 1 and hold 9 items unless set otherwise.
	 */
	public final static int DEFAULT_PAGE = 1;
	public final static int DEFAULT_PAGE_SIZE = 9;
	
	public static final Parcelable.Creator<Navigation> CREATOR = new Parcelable.Creator<Navigation>() {
		public Navigation createFromParcel(Parcel in) {
			return new Navigation(in);
		}

		public Navigation[] newArray(int size) {
			return new Navigation[size];
		}
	};
	
	public Navigation() {
		mPage = DEFAULT_PAGE;
		mPageSize = DEFAULT_PAGE_SIZE;
	}

	public Navigation(Parcel in) {
		// The total size has no default, so a written 0 stays 0.
		mTotalSize = in.readInt();
		mPage = in.readInt();
		// A parcelled 0 counts as unset and is replaced by the default, so page 0 reads back as 1
		// and page size 0 as 9. The setters apply no such substitution.
		mPage = mPage==0?DEFAULT_PAGE:mPage;
		mPageSize = in.readInt();
		mPageSize = mPageSize==0?DEFAULT_PAGE_SIZE:mPageSize;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mTotalSize);
		dest.writeInt(mPage);
		dest.writeInt(mPageSize);
	}

	public int getTotalSize() {
		return mTotalSize;
	}

	public void setTotalSize(int totalSize) {
		this.mTotalSize = totalSize;
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		this.mPage = page;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}
}
