package com.belnomex.bevatingting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播节目: one entry of the day's live schedule; beginTime and endTime are "HH:mm". Parcelable so
 * that the list can travel to LivePlayerActivity in an Intent.
 */
public class LiveProgram implements Parcelable {
	private String name;
	private String beginTime;
	private String endTime;

	public String getName() {
		return name;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(beginTime);
		dest.writeString(endTime);
	}

	public static final Creator<LiveProgram> CREATOR = new Creator<LiveProgram>() {
		@Override
		public LiveProgram createFromParcel(Parcel source) {
			LiveProgram program = new LiveProgram();
			program.name = source.readString();
			program.beginTime = source.readString();
			program.endTime = source.readString();
			return program;
		}

		@Override
		public LiveProgram[] newArray(int size) {
			return new LiveProgram[size];
		}
	};
}
