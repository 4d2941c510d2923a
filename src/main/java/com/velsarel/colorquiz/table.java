/*
 * Shows the multiplication table for the number in the "num1" extra, which defaults to 1, as a
 * list. onCreate fills a heading row and the products for 1 through 10, then hands them to an
 * adapter that draws each string in its own row.
 */
package com.velsarel.colorquiz;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class table extends ListActivity {

	/**
	 * The array is static, so all instances share it, and each onCreate rewrites all 11 slots: the
	 * heading plus 10 products.
	 */
	static final String[] table_num = new String[11];

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent data = getIntent();
		int num1 = data.getIntExtra("num1", 1);

		for (int i = 0; i <=10 ; i ++) {
			if(i==0) {
			    table_num[i] = "Table of "+ num1 ;
			}
			else {
				// With num1 = 7 and i = 3, this row reads "7 X 3 = 21".
				table_num[i] = num1+" X "+i+" = "+ num1*i;
			}
		}

		setListAdapter(new MobileArrayAdapter(this, table_num));

	}

	public class MobileArrayAdapter extends ArrayAdapter<String> {
		private final Context context;
		private final String[] values;

		public MobileArrayAdapter(Context context, String[] values) {
			super(context, R.layout.table, values);
			this.context = context;
			this.values = values;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.table, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.table_num);
			textView.setText(values[position]);
			return rowView;
		}
	}
}
