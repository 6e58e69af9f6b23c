/*
 * Binds each FileData in the list to one grid cell. It inflates the given layout only when the
 * grid offers no recycled view, then fills the thumbnail, name, size and duration views from the
 * item.
 */
package com.zendavex.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavex.free.model.FileData;
import com.zendavex.free.underground.R;

import java.util.ArrayList;

/**
 * One grid cell a video: thumbnail, name, size and duration.
 */
public class VideoAdapter extends ArrayAdapter<FileData> {

	private final int layout;

	public VideoAdapter(Context context, int layout, ArrayList<FileData> fileDatas) {
		super(context, layout, fileDatas);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; all four fields are overwritten below, so nothing from
		// its previous item stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		FileData fileData = getItem(position);
		((ImageView) convertView.findViewById(R.id.video_Thumbnail)).setImageDrawable(fileData.getVideo_Thumbnail());
		((TextView) convertView.findViewById(R.id.file_Name)).setText(fileData.getFile_Name());
		((TextView) convertView.findViewById(R.id.video_Size)).setText(fileData.getVideo_Size());
		((TextView) convertView.findViewById(R.id.video_Duration)).setText(fileData.getVideo_Duration());
		return convertView;
	}
}
