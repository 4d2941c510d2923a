/*
 * Binds two parallel arrays of app names and image URLs to list rows. Each row shows one name and
 * one image loaded through ImageLoader. Row views are recycled by the list, and getView rebinds
 * both fields on every call.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.colorquiz.R;

public class NewAppAdapter extends BaseAdapter{
	private Activity activity;
	private String[] app_names;
	String[] image_urls;
	    private LayoutInflater inflater=null;
	    public ImageLoader imageLoader; 
	    int stub;
	    public NewAppAdapter(Activity activity, String[] app_names, String[] image_url,int idpath) {
	        this.activity = activity;
	        stub=idpath;
	        this.app_names=app_names;
	        this.image_urls=image_url;
	        inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader=new ImageLoader(this.activity.getApplicationContext());
	    }

	    public int getCount() {
	        // The count comes from app_names alone, so image_urls must be at least as long or
	        // getView fails at that index.
	        return app_names.length;
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi=convertView;
	        // A recycled row is inflated only when none is given. Its text and image are always
	        // reset, so old data never shows through.
	        if(convertView==null)
	            vi = inflater.inflate(R.layout.app_item, null);
	        ImageView im_view=(ImageView)vi.findViewById(R.id.app_item_image);
	        TextView app=(TextView)vi.findViewById(R.id.label_title);
	      
	        app.setText(app_names[position]);
	        
	        // stub is passed through to DisplayImage unchanged for each row.
	        imageLoader.DisplayImage(image_urls[position], im_view,stub);
	    
	        return vi;
	    }

}
