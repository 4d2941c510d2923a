/*
 * Shows a colour-learning screen with a banner ad and a gallery of tinted rectangles. colormy and
 * name_array are parallel by index, and img_postion holds the current index shared by gallery taps
 * and the previous and next buttons. Each of these applies colormy[i] as a tint on the large image
 * and shows name_array[i].
 */
package com.velsarel.colorquiz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Learn  extends Activity
{	
	/**
	 * Index i must match name_array[i]; both hold 30 entries, and fillColorToArray fills every
	 * slot.
	 */
	int colormy[]=new int[30];
	
    TextView color_name;
	Gallery gallery;
	Resources res;
	ImageView imageview1;
	String num3;
	private AdView mAdView;


	/**
	 * Stays within 0 to 29: taps set it from the gallery position and the buttons move it one step
	 * inside those bounds.
	 */
	public int img_postion=0;
	
	
	
	
	String name_array[]=new String[]{"Black","Coffee","Wood","Gold","Gray","Green","Pink","Maroon","Red","Orange","Indigo","Purple","Yellow","Skyblue","Saffron","Mahogany","Magenta","Chocolate","Lime","Silver","Deepskyblue","Darkbrown","Lightblue","Darkforestgreen","Lovered","Cyan","Olive","Darkorchid","Goldenblack","Copper"};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn);


		mAdView = (AdView) findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		
		imageview1=(ImageView)findViewById(R.id.image1);
	
		
	    
	   
		
		color_name=(TextView)findViewById(R.id.flower_name);
		
		res= getResources();
		
		// Runs after res is set and before the adapter is attached, because getView reads colormy.
		fillColorToArray(); 
		
		gallery=(Gallery)findViewById(R.id.gallery1);
		gallery.setAdapter(new ImageAdapter(this));
	
		

		gallery.setOnItemClickListener((new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView parent, View v, int position, long id) 
			{
	
				// SRC_ATOP paints the colour only over the drawable's opaque pixels; tapping
				// position 8, for example, tints it red and shows "Red".
				imageview1.setColorFilter((colormy[position]), android.graphics.PorterDuff.Mode.SRC_ATOP);
				
				
				color_name.setText(name_array[position]);


				img_postion=position;
				
				
			
			}
		})
		);
		
		

	}
	
	
	 private void fillColorToArray() {
	
		colormy[0]=res.getColor(R.color.black);
		colormy[1]=res.getColor(R.color.coffee);
		colormy[2]=res.getColor(R.color.wood);
		colormy[3]=res.getColor(R.color.gold);
		
		colormy[4]=res.getColor(R.color.gray);
		colormy[5]=res.getColor(R.color.green);
		colormy[6]=res.getColor(R.color.pink);
		colormy[7]=res.getColor(R.color.maroon);
		
		colormy[8]=res.getColor(R.color.red);
		colormy[9]=res.getColor(R.color.orange);
		colormy[10]=res.getColor(R.color.indigo);
		colormy[11]=res.getColor(R.color.purple);
		
		colormy[12]=res.getColor(R.color.yellow);
		colormy[13]=res.getColor(R.color.skyblue);
		colormy[14]=res.getColor(R.color.saffron);
		colormy[15]=res.getColor(R.color.mahogany);

		colormy[16]=res.getColor(R.color.magenta);
		colormy[17]=res.getColor(R.color.chocolate);
		colormy[18]=res.getColor(R.color.Lime);
		colormy[19]=res.getColor(R.color.silver);

		colormy[20]=res.getColor(R.color.deepskyblue);
		colormy[21]=res.getColor(R.color.darkbrown);
		colormy[22]=res.getColor(R.color.lightblue);
		colormy[23]=res.getColor(R.color.darkforestgreen);

		colormy[24]=res.getColor(R.color.lovered);
		colormy[25]=res.getColor(R.color.Cyan);
		colormy[26]=res.getColor(R.color.olive);
		colormy[27]=res.getColor(R.color.darkorchid);

		colormy[28]=res.getColor(R.color.Goldenblack);
		colormy[29]=res.getColor(R.color.Copper);
	
	
	 }
	

	 
	 /**
	  * Previous from 3 moves to 2 (Wood) and scrolls the gallery to match; at 0 it only reapplies
	  * index 0. Next stops at the last index, doing nothing there.
	  */
	 public void btn_click(View v)
	 {
	 switch(v.getId()) 
	 {
	 case R.id.btn_previous:
		  if(img_postion>0) {
			  img_postion--;
			  
			  imageview1.setColorFilter((colormy[img_postion]), android.graphics.PorterDuff.Mode.SRC_ATOP);
				
				
			  gallery.setSelection(img_postion);
			  color_name.setText(name_array[img_postion]);
			 
			  
		  }
		  else if(img_postion==0)
		  {
			  imageview1.setColorFilter((colormy[img_postion]), android.graphics.PorterDuff.Mode.SRC_ATOP);
			  color_name.setText(name_array[img_postion]);
		  
		  }
		  break;
	
	 case R.id.btn_next:
		  // colormy.length-1 is 29, so next never moves past Copper.
		  if(img_postion<colormy.length-1)
		  {
			  img_postion++;
			 
			  
			
			  imageview1.setColorFilter((colormy[img_postion]), android.graphics.PorterDuff.Mode.SRC_ATOP);
				
				
			  gallery.setSelection(img_postion);
			
			  color_name.setText(name_array[img_postion]);
	
			  
		  }
		  break;
	 }
	
	 }
	
	 

	 
	
	
	 /**
	  * Shows one rectangle per colour; getItem and getItemId both return the position itself.
	  */
	 public class ImageAdapter extends BaseAdapter {
			
			int itembackground;
			Context context;
			
			public ImageAdapter(Context c) 
			{
				// Calls the enclosing activity's obtainStyledAttributes; the first Gallery1
				// attribute supplies the item background, 0 if unset, and recycle returns the
				// TypedArray once it is read.
				TypedArray style = obtainStyledAttributes(R.styleable.Gallery1);
				context = c;
				itembackground = style.getResourceId(0, 0);
				style.recycle();
			}


			public int getCount() {
				return colormy.length;
			}

			
			public Object getItem(int position) {
				return position;
			}

			
			public long getItemId(int position) {
				return position;
			}

			
			public View getView(int position, View convertView, ViewGroup parent) {

				ImageView imageview;
				// A recycled view is tinted again below, so it shows its new position's colour.
				if (convertView == null) 
				{
					Log.d("In getview","*");
					imageview = new ImageView(context);
					imageview.setImageResource(R.drawable.imagerect1);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);

					// Gallery.LayoutParams takes pixels, so each item is 150 by 150 pixels
					// whatever the screen density.
					imageview.setLayoutParams(new Gallery.LayoutParams(150, 150));
					Log.d("img set ","*");
				} else {
					imageview = (ImageView) convertView;
				}
				imageview.setColorFilter((colormy[position]), android.graphics.PorterDuff.Mode.SRC_ATOP);

				imageview.setBackgroundResource(itembackground);

				return imageview;
			}
		}
	
	
}
