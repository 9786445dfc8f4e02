/*
 * Builds the list of filter operations from an Android string-array resource. Each resource entry
 * is one comma-separated line that becomes a Filter. The returned list always starts with a
 * ReturnFilter.
 */
package com.velsavex.corephoto.surface.operation.filter;

import android.content.Context;

import com.velsavex.corephoto.surface.operation.IOperation;

import java.util.ArrayList;
import java.util.List;

public class FilterHelper {

	
	private Context context;
	
	public FilterHelper(Context context){
		this.context=context;
	}
	

	public List<IOperation> getFilters(int resId){
		List<IOperation> filters = new ArrayList<IOperation>();
		
		String[] filterArr = context.getResources().getStringArray(resId);
		
		
		// ReturnFilter goes in first, so the first resource entry ends up at index 1.
		filters.add(new ReturnFilter());
		for(String filterItem: filterArr){
			// Fields are read in this order: contrast, brightness, saturation, vignette, red,
			// green and blue shift, thumb path, name. For example "1.2, 1.0, 1.1, 0.3, 0, 0,
			// 0.1,a.jpg,Warm". Fewer than nine fields throws ArrayIndexOutOfBoundsException, and a
			// non-numeric value throws NumberFormatException.
			String[] items=filterItem.split(",");
			float contrast=Float.parseFloat(items[0].trim());
			float brightness=Float.parseFloat(items[1].trim());
			float saturation=Float.parseFloat(items[2].trim());
			float vignette=Float.parseFloat(items[3].trim());
			float redShift=Float.parseFloat(items[4].trim());
			float greenShift=Float.parseFloat(items[5].trim());
			float blueShift=Float.parseFloat(items[6].trim());
			// The thumb path and name are not trimmed, so any space after their commas stays in
			// the value.
			String thumbPath=items[7];
			String name=items[8];
			Filter filter=new Filter(contrast, brightness, saturation, vignette, 
				redShift, greenShift, blueShift,thumbPath,name);
			filters.add(filter);
		}
		
		return filters;
	}
}
