/*
 * Shows image files as rows inflated from imgaleria, each of which must be a SquareImage that
 * Picasso fills from its file. The context must be the BaldGallery activity, because every row
 * registers for its context menu and a tap opens that menu.
 */
package com.zenlerix.me.bald.free.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<File> implements View.OnClickListener{
	   
    private Context ctx;
    private ArrayList<File> imFiles;
    
    public GalleryAdapter(Context c, ArrayList<File> resources){
  	  super(c, R.layout.imgaleria, resources);
  	  this.ctx = c;
  	  this.imFiles = resources;

    }
    
    @Override
    public View getView(int position, View v, ViewGroup parent){
  	  
  	  LayoutInflater i = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	  
        if(v == null){
      	  v = i.inflate(R.layout.imgaleria, null);
      	  v.setTag(position);
      	  v.setOnClickListener(this);
      	  //registro el contexMenu para este elemento
      	  ((BaldGallery)ctx).registerForContextMenu(v);
        }
        
  	  Picasso
  	  .with(ctx)
  	  .load(imFiles.get(position))
  	  .into((SquareImage)v);
  	  
  	  // Set on every bind because a recycled view may now show a different position; the tag
  	  // always holds the position currently displayed.
  	  v.setTag(position);
  	  
  	  return v;
    }

	@Override
	public void onClick(View v) {
		
		((BaldGallery)ctx).openContextMenu(v);
		
	}
    
    
    
}
