/*
 * Builds navigation drawer rows from parallel arrays of titles, normal icons and highlighted
 * icons. getView reads the saved "fragmentposition" string from the "myPrefs" preferences and, for
 * positions 0 to 5, colours and swaps the icon of the row whose index matches it; rows past 5 get
 * a separator style instead. The icon arrays must cover every position up to 5 that titles
 * reaches.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    private String[] titles;
    private int[] icons;
    private int[] selectedicons;
    private LayoutInflater inflater;


    public DrawerAdapter(Context context,String[] titles, int[] icons,int[] selectedicons) { 
      this.context = context;
      this.titles = titles;
      this.icons = icons;
      this.selectedicons = selectedicons;
    }
    
    @Override
    public int getCount() {
      // Row count comes only from titles; the icon arrays are indexed only for positions 0 to 5.
      return titles.length;
    }

    @Override
    public Object getItem(int position) {
      // The position itself serves as the item, not the title.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SharedPreferences sharedPreferences1=context.getSharedPreferences("myPrefs",0);
    	// With the empty default no row matches, so nothing is highlighted until a position has
    	// been saved.
    	String fragmentposition=sharedPreferences1.getString("fragmentposition", "");
    	System.out.println(fragmentposition);
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View row;
      // A fresh row is inflated on every call and convertView is never reused, so the preference
      // is read again for each row.
      row = inflater.inflate(R.layout.drawer_list_item,parent, false);
      TextView rowTitle = (TextView) row.findViewById(R.id.title);
      LinearLayout linearLayout=(LinearLayout)row.findViewById(R.id.parent);
      ImageView rowIcon = (ImageView) row.findViewById(R.id.icon);
    if(position<=5){
    rowTitle.setText(titles[position]);
  	rowIcon.setImageResource(icons[position]);
    // Matching is by string: a saved "2" highlights the third row, position 2.
    if(fragmentposition.equals(String.valueOf(position))){
    	rowTitle.setTextColor(0xff18a6b2);
    	rowIcon.setImageResource(selectedicons[position]);
    }
    else{
    	rowIcon.setImageResource(icons[position]);
    }
    }
    else{
    	//Last Row Separator
    	rowTitle.setText(titles[position]);
    	// Positions 6 and up get no icon, only the title on a background drawable with black text.
    	rowTitle.setBackgroundResource(R.drawable.ovelbg);
    	rowTitle.setTextColor(Color.BLACK);
    }
      return row;
    }
  }
