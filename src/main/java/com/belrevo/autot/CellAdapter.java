/*
 * Adapter that shows SpkMode entries as two-sided rows. Entries of type "z" show the left marker
 * with left-aligned text, and all others show the right marker with right-aligned text. Each row
 * shows the entry's ytxt and dtxt.
 */
package com.belrevo.autot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CellAdapter extends BaseAdapter {

    @SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {  
        SpkMode entity = modelist.get(position);  
        
        ViewHolder viewHolder = null;
        if (convertView == null) {
        	
                // Both sides inflate the same cell_left layout, and only marker visibility and
                // text gravity tell them apart. Those are reset on every call, so a recycled row
                // never keeps the side of its previous entry.
                convertView = mInflater.inflate(R.layout.cell_left, null);
                
        		viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
    		
        } else {
                viewHolder = (ViewHolder) convertView.getTag();       
        }
        viewHolder.tvContent = convertView.findViewById(R.id.txtCon);
        viewHolder.tvdContent = convertView.findViewById(R.id.txtdCon);
        
        viewHolder.imgl = convertView.findViewById(R.id.imgl);
        viewHolder.imgr = convertView.findViewById(R.id.imgr);
 
        viewHolder.tvContent.setText(entity.getYtxt());  
        viewHolder.tvdContent.setText(entity.getDtxt());
        
        if(entity.getType().equals("z")){
        	viewHolder.imgl.setVisibility(View.VISIBLE);
    		viewHolder.imgr.setVisibility(View.INVISIBLE);
    		
    		viewHolder.tvContent.setGravity(Gravity.LEFT);
    		viewHolder.tvdContent.setGravity(Gravity.LEFT);
        }else{
        	viewHolder.imgl.setVisibility(View.INVISIBLE);
    		viewHolder.imgr.setVisibility(View.VISIBLE);
    		
    		viewHolder.tvContent.setGravity(Gravity.RIGHT);
    		viewHolder.tvdContent.setGravity(Gravity.RIGHT);
        }
        
        return convertView;  
    }  
  
    static class ViewHolder{  
        public TextView tvContent;
        public TextView tvdContent;
        public TextView imgl;
    	public TextView imgr;
    }  
      
    private List<SpkMode> modelist;  
      
    /**
     * Swaps the list reference only. The rows on screen change after notifyDataSetChanged.
     */
    public void setData(List<SpkMode> modelist) {  
        this.modelist = modelist;  
    }  
  
    private LayoutInflater mInflater;  
    public CellAdapter(Context context, List<SpkMode> modelist) {  
          
        this.mInflater = LayoutInflater.from(context);  
        this.modelist = modelist;  
        }  
  
    @Override  
    public int getCount() {  
        return modelist.size();  
    }  
      
    @Override  
    public Object getItem(int position) {  
        // getItem and getItemViewType read from the end of the list: with 3 entries, position 0
        // maps to index 2. getView reads the position directly.
        return modelist.get(this.getCount() - position - 1);  
    }  
    //返回列表中的某一项的类型，0或1，对应左布局与右布局  
    @Override  
    public int getItemViewType(int position) {  
        // Returns 0 for "z" and 1 otherwise, matching the two types declared by getViewTypeCount.
        return modelist.get(this.getCount() - position - 1).getType().equals("z") ? 0 : 1;  
    }  
          
    @Override  
    public int getViewTypeCount() {  
        return 2;  
        }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }
}
