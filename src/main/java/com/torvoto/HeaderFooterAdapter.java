/*
 * Wraps a ListAdapter so a grid shows an optional header view before the wrapped items and an
 * optional footer view after them. Every position-based method subtracts the header count and
 * passes positions inside the wrapped range to the inner adapter. Positions before that range
 * return the header, and positions after it return the footer. View type ids 0 and 1 are reserved
 * for the header and footer, and wrapped types are shifted up by two, which is why
 * getViewTypeCount adds two.
 */
package com.torvoto;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

//wrapper class for GridView adapter
public class HeaderFooterAdapter implements WrapperListAdapter 
{
	/**
	 * Number of predefined types in the ordering Header, Footer, [..Wrapped..]
	 */
	public static int VIEW_TYPE_COUNT_OFFSET = 2;

	/**
	 * Predefined type Header
	 */
	public static int HEADER_VIEW_TYPE = 0;

	/**
	 * Predefined type Footer
	 */
	public static int FOOTER_VIEW_TYPE = HEADER_VIEW_TYPE + 1;

	/**
	 * For custom view types, use this offset as the first type ID.
	 */
	public static int WRAPPED_VIEW_TYPE_OFFSET = FOOTER_VIEW_TYPE + 1;
	
	//reference to a listadapter
	private ListAdapter adapter;
	//reference to a loading header view
	View headerView;
	//reference to a loading footer view
	View footerView;
	//boolean identifying if items are enabled
	boolean itemsEnabled;
	//number of header and footer views
	private int headerCount = -1;
	/**
	 * After construction, the header and footer counts are each 0 or 1, depending on whether a
	 * view was passed.
	 */
	private int footerCount = -1;

	//constructor sets the header and footer views and adapter
	public HeaderFooterAdapter(View header, View footer, ListAdapter adapter)
	{
		this.adapter = adapter;
		if (header == null)
			this.headerCount= 0;
		else
		{
			this.headerCount= 1;
			this.headerView = header;
		}
		if (footer== null)
			this.footerCount= 0;
		else
		{
			this.footerCount= 1;
			this.footerView = footer;
		}
		this.itemsEnabled = true;
	}
	@Override
	public boolean areAllItemsEnabled() {
		// && binds tighter than ||, so this reads adapter == null || (itemsEnabled &&
		// adapter.areAllItemsEnabled()).
		return adapter == null || itemsEnabled && adapter.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		// With a header, a footer and 10 wrapped items the count is 12. Position 0 is the header,
		// positions 1 to 10 map to wrapped items 0 to 9, and position 11 is the footer.
		return adapter != null ? (headerCount + footerCount + adapter.getCount()) : headerCount + footerCount;
	}

	@Override
	public Object getItem(int position) {
		if (position < headerCount) 
		{
			return headerView;
		}
		else
		{
			int adjPosition = position - headerCount;
			return adapter != null && adjPosition < adapter.getCount() ? adapter.getItem(adjPosition) : footerView;
		}
	}

	@Override
	public long getItemId(int position) {
		if ( adapter != null && position >= headerCount)
		{
			int adjPosition = position - headerCount;
			if (adjPosition < adapter.getCount()) 
			{
				return adapter.getItemId(adjPosition);
			}
		}
		// Header and footer positions report id -1.
		return -1;

	}

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return HEADER_VIEW_TYPE;
        } else if (adapter != null && position >= headerCount) {
            int adjPosition = position - headerCount;
            if (adjPosition < adapter.getCount()) {
                // A wrapped type 0 becomes 2, so it never collides with the header or footer type.
                return adapter.getItemViewType(adjPosition) + WRAPPED_VIEW_TYPE_OFFSET;
            }
        }
        return FOOTER_VIEW_TYPE;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < headerCount) 
		{
			return headerView; 
		}
		else
		{
			int adjPosition = position - headerCount;
			return adapter != null && adjPosition < adapter.getCount()
					? adapter.getView(adjPosition, convertView, parent) : footerView;

		}

	}

	@Override
	public int getViewTypeCount() {
		return adapter != null ? adapter.getViewTypeCount() + VIEW_TYPE_COUNT_OFFSET : 1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null ? adapter.hasStableIds() : false;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness ignores the header and footer, so a grid with only the loading views counts as
		// empty.
		return adapter == null || adapter.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		if (position < headerCount) 
		{
			// The header is always enabled, while the footer reports disabled.
			return true;
		}
		int adjPosition = position - headerCount;
		return adapter != null && adjPosition < adapter.getCount()
				? adapter.isEnabled(adjPosition) : false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (adapter != null) 
		{
			adapter.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}
}
