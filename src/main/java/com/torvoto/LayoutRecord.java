/*
 * Holds the layout data for one grid item: column, span, position, height, view type, top, bottom
 * and id, plus optional above and below margins for each spanned column. The margin array is
 * created only when a non-zero margin is set, so records without margins keep it null and read 0.
 */
package com.torvoto;

final class LayoutRecord {

	   private int []  margins;	    
	   public    int  column;
	   public    int  position;
	   public    int  height;
	   public      int  viewType;
	   public     int  top;
	public  int   bottom;
	public     long  itemId      = -1L;
	public   int  columnSpan;
	boolean fullSpan;
	
	LayoutRecord()
	{
		
	}
	/**
	 * The array is sized from columnSpan when it is first created and never resized, so columnSpan
	 * must be set before any non-zero margin is stored.
	 */
	private   void  ensureMargins(){
	    if (margins == null) {
	        // One pair per spanned column; for example, a span of 3 gives length 6.
	        margins = new int[columnSpan * 2];
	    }
	}

	/**
	 * Below margins sit at odd indexes; for example, column 2 reads index 5. Once the array
	 * exists, columnIndex must be below columnSpan.
	 */
	public    int getBelowMargin(int columnIndex) {
	    return margins == null ? 0 : margins[columnIndex * 2 + 1];
	}
	 public void  setAboveMargin(int columnIndex, int margin) {
	        // A zero margin on a record without an array is skipped, so the array stays null and
	        // the getter still returns 0.
	        if (margins != null || margin != 0) {
	            ensureMargins();
	            margins[columnIndex * 2] = margin;
	        }
	    }

    
	    public void  setBelowMargin(int columnIndex, int margin) {
	        if (margins != null || margin != 0) {
	            ensureMargins();
	            margins[columnIndex * 2 + 1] = margin;
	        }
	    }

	@Override
	    public String  toString() {
	        // c prints columnSpan, h prints viewType and s prints column.
	        String r = "LayoutRecord{" + "c=" + columnSpan + ", id=" + itemId + " h=" + viewType + " s=" + column;
	        if (margins != null) {
	            r += " margins[above, below](";
	            for (int i = 0; i < margins.length; i += 2) {
	                r += "[" + margins[i] + ", " + margins[i+1] + "]";
	            }
	            r += ")";
	        }

	        r += "}";
	        return r;
	    }
}
