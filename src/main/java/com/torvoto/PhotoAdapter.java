/*
 * Backs a multi-select photo grid in which each row shows an image loaded from a local file path
 * and a checkbox. Checkbox states live in checkedStates by position: CheckedChangeListener writes
 * them, and getView and getSelectedPaths read them back. The row count comes from the parent
 * activity's imagePaths, while getSelectedPaths reads the paths list given to the constructor, so
 * the two lists need to line up by index.
 */
package com.torvoto;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
	
	ArrayList paths;
	final PhotoPickerActivity parent;
	Context context;
	LayoutInflater inflater;
	/**
	 * Positions never written read as false, so every row starts unchecked.
	 */
	SparseBooleanArray checkedStates;
	CompoundButton.OnCheckedChangeListener checkListener = new CheckedChangeListener(this);
	
	public PhotoAdapter(PhotoPickerActivity parent, Context context, ArrayList paths) {
		this.parent = parent;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		checkedStates = new SparseBooleanArray();
		this.paths = new ArrayList();
		this.paths = paths;
	}

	/**
	 * Walks paths in order and returns those whose position is marked checked, or an empty list
	 * when none is.
	 */
	public ArrayList getSelectedPaths() {
		ArrayList selected = new ArrayList();
		String selectedPath;
		for (int i = 0; i < paths.size(); i++) {
			if (checkedStates.get(i)) {
				selectedPath = (String) paths.get(i);
				selected.add(selectedPath);
			}
		}
		return selected;
	}

	@Override
	public int getCount() {
		return parent.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_multiphoto_item, null);
		}
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		PhotoPickerActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(parent.getApplicationContext()));
		String imagePath = "file://" + parent.imagePaths.get(position);
		PhotoPickerActivity.imageLoader.displayImage(imagePath, imageView, parent.displayOptions,
			new FadeInImageListener(this,imageView));
		// The tag is set before setChecked, so a listener still attached to a recycled view writes
		// to the new position if setChecked fires it.
		cb.setTag(Integer.valueOf(position));
		cb.setChecked(checkedStates.get(position));
		cb.setOnCheckedChangeListener(checkListener);
		return convertView;
	}
	
}
