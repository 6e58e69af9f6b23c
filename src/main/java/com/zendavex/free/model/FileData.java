/*
 * Plain holder for one video's display data. The grid adapter reads the name, thumbnail, size and
 * duration, and the full path is stored alongside them. Size and duration are kept as text that is
 * already formatted.
 */
package com.zendavex.free.model;

import android.graphics.drawable.Drawable;

/**
 * One downloaded video as the grid shows it.
 */
public class FileData {

	private String file_Name;
	private String full_File_path;
	private Drawable video_Thumbnail;
	/**
	 * Holds display text such as "1.5 MB", not a byte count.
	 */
	private String video_Size;
	private String video_Duration;

	public String getFile_Name() {
		return file_Name;
	}

	public void setFile_Name(String file_Name) {
		this.file_Name = file_Name;
	}

	public String getFull_File_path() {
		return full_File_path;
	}

	public void setFull_File_path(String full_File_path) {
		this.full_File_path = full_File_path;
	}

	public Drawable getVideo_Thumbnail() {
		return video_Thumbnail;
	}

	public void setVideo_Thumbnail(Drawable video_Thumbnail) {
		this.video_Thumbnail = video_Thumbnail;
	}

	public String getVideo_Size() {
		return video_Size;
	}

	public void setVideo_Size(String video_Size) {
		this.video_Size = video_Size;
	}

	public String getVideo_Duration() {
		return video_Duration;
	}

	public void setVideo_Duration(String video_Duration) {
		this.video_Duration = video_Duration;
	}
}
