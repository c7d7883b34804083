/*
 * Builds a screen that lists dog breeds read from a bundled JSON asset and lets the user switch
 * between a grid and a list of them. onCreateView inflates the layout, wires the click handlers
 * and configures two sets of image display options. It then parses the asset's "Breeds" array into
 * breedsExcelBeanArrayList and attaches the grid adapter. Both inner adapters and both item-click
 * handlers read that one list by position, so its order decides what each cell shows and which
 * breed opens. listOrGridBool records which view is showing, and the floating button flips it;
 * tapping a breed copies its fields into extras for SingleBreedActivity.
 */
package com.jalvorix.dogbreeds.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvorix.R;
import com.jalvorix.dogbreeds.SingleBreedActivity;
import com.jalvorix.dogbreeds.beans.BreedsExcelBean;
import com.jalvorix.utils.Utilities;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	GridView appGridView;
	ListView appsListView;
	FloatingActionButton fab;
	View viewLine;

	/**
	 * True while the grid is the visible presentation; it starts false and is set true only once
	 * the asset has parsed and the grid adapter is attached.
	 */
	boolean listOrGridBool;
	RelativeLayout shoppingAppIntent;

	/**
	 * Reused as the loop's current bean during parsing; each iteration points it at a new instance
	 * before adding that instance to the list.
	 */
	private BreedsExcelBean breedsExcelBean;

	/**
	 * Shared by both adapters and both click listeners; index i here holds the i-th entry of the
	 * asset's Breeds array.
	 */
	ArrayList<BreedsExcelBean> breedsExcelBeanArrayList = new ArrayList<BreedsExcelBean>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Both loaders come from ImageLoader.getInstance(), the library's shared instance, and the two
	 * options sets below are built identically, so the grid and list differ only in layout.
	 */
	ImageLoader imageLoaderRound = ImageLoader.getInstance();
	DisplayImageOptions optionsRound;

	String breedsJson;
	Button dogsBuyAndSell;

	String prizePopupShowStr;

	SharedPreferences sharedPreferences;

	@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         View v = inflater.inflate(R.layout.dogbreeds_fragment_home, container, false);
       
         appGridView = v.findViewById(R.id.appsGridView);
         appsListView = v.findViewById(R.id.appsListView);
         fab = v.findViewById(R.id.fab);
         viewLine = v.findViewById(R.id.viewLine);
         dogsBuyAndSell = v.findViewById(R.id.dogsBuyAndSell);
         shoppingAppIntent = v.findViewById(R.id.shoppingAppIntent);


        sharedPreferences = getActivity().getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        shoppingAppIntent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // Tries the store app's market URI first; if no activity can handle it,
                    // startActivity throws ActivityNotFoundException and the catch retries with
                    // the web URL.
                    Uri uri = Uri.parse("market://details?id=" + "in.jalvorix");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // No Play Store app: open the store page in a browser instead
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=in.jalvorix"));
                    startActivity(goToMarket);
                }
            }
        });
         
         appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
              
                 // position comes from the grid adapter, whose getItem maps it straight onto
                 // breedsExcelBeanArrayList, so the same index picks the breed here; each field
                 // travels as its own extra under a literal key, so a key renamed here must be
                 // renamed wherever these extras are read.
                 Intent singleBreedIntent = new Intent(getActivity(), SingleBreedActivity.class);
                 singleBreedIntent.putExtra("characterstics", breedsExcelBeanArrayList.get(position).getBreedCharacterstics());
                 singleBreedIntent.putExtra("detail", breedsExcelBeanArrayList.get(position).getDetail());
                 singleBreedIntent.putExtra("dogBreedGroup", breedsExcelBeanArrayList.get(position).getDogBreedGroup());
                 singleBreedIntent.putExtra("height", breedsExcelBeanArrayList.get(position).getHeight());
                 singleBreedIntent.putExtra("highlights", breedsExcelBeanArrayList.get(position).getHighlights());
                 singleBreedIntent.putExtra("history", breedsExcelBeanArrayList.get(position).getHistory());
                 singleBreedIntent.putExtra("imageUrl", breedsExcelBeanArrayList.get(position).getImageUrl());
                 singleBreedIntent.putExtra("lifeSpan", breedsExcelBeanArrayList.get(position).getLifeSpan());
                 singleBreedIntent.putExtra("name", breedsExcelBeanArrayList.get(position).getName());
                 singleBreedIntent.putExtra("size", breedsExcelBeanArrayList.get(position).getSize());
                 singleBreedIntent.putExtra("weight", breedsExcelBeanArrayList.get(position).getWeight());
                 singleBreedIntent.putExtra("adaptability", breedsExcelBeanArrayList.get(position).getAdaptability());
                 singleBreedIntent.putExtra("friendliness", breedsExcelBeanArrayList.get(position).getFriendliness());
                 singleBreedIntent.putExtra("healthgroom", breedsExcelBeanArrayList.get(position).getHealthgroom());
                 singleBreedIntent.putExtra("trainability", breedsExcelBeanArrayList.get(position).getTrainability());
                 singleBreedIntent.putExtra("physicalneeds", breedsExcelBeanArrayList.get(position).getPhysicalneeds());
                 startActivity(singleBreedIntent);


            }
        });
         
         
         appsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
              
                // Same extras as the grid handler, because the list adapter also indexes
                // breedsExcelBeanArrayList by position; a change to one set of keys has to be made
                // in both handlers.
                Intent singleBreedIntent = new Intent(getActivity(), SingleBreedActivity.class);
                singleBreedIntent.putExtra("characterstics", breedsExcelBeanArrayList.get(position).getBreedCharacterstics());
                singleBreedIntent.putExtra("detail", breedsExcelBeanArrayList.get(position).getDetail());
                singleBreedIntent.putExtra("dogBreedGroup", breedsExcelBeanArrayList.get(position).getDogBreedGroup());
                singleBreedIntent.putExtra("height", breedsExcelBeanArrayList.get(position).getHeight());
                singleBreedIntent.putExtra("highlights", breedsExcelBeanArrayList.get(position).getHighlights());
                singleBreedIntent.putExtra("history", breedsExcelBeanArrayList.get(position).getHistory());
                singleBreedIntent.putExtra("imageUrl", breedsExcelBeanArrayList.get(position).getImageUrl());
                singleBreedIntent.putExtra("lifeSpan", breedsExcelBeanArrayList.get(position).getLifeSpan());
                singleBreedIntent.putExtra("name", breedsExcelBeanArrayList.get(position).getName());
                singleBreedIntent.putExtra("size", breedsExcelBeanArrayList.get(position).getSize());
                singleBreedIntent.putExtra("weight", breedsExcelBeanArrayList.get(position).getWeight());
                singleBreedIntent.putExtra("adaptability", breedsExcelBeanArrayList.get(position).getAdaptability());
                singleBreedIntent.putExtra("friendliness", breedsExcelBeanArrayList.get(position).getFriendliness());
                singleBreedIntent.putExtra("healthgroom", breedsExcelBeanArrayList.get(position).getHealthgroom());
                singleBreedIntent.putExtra("trainability", breedsExcelBeanArrayList.get(position).getTrainability());
                singleBreedIntent.putExtra("physicalneeds", breedsExcelBeanArrayList.get(position).getPhysicalneeds());
                startActivity(singleBreedIntent);
            }
        });


         
         fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle between grid and list presentation
				if(!listOrGridBool){
					appGridView.setVisibility(View.VISIBLE);
					appsListView.setVisibility(View.GONE);
					viewLine.setVisibility(View.GONE);
					// The icon shows the presentation the next tap will switch to.
					fab.setImageResource(R.drawable.listview);
					// A new adapter is attached on every switch, so the view is rebuilt from the
					// current contents of the list.
					appGridView.setAdapter(new AppsGridAdapter());
					listOrGridBool = true;
					
				}else{
					appGridView.setVisibility(View.GONE);
					appsListView.setVisibility(View.VISIBLE);
					viewLine.setVisibility(View.GONE);
					fab.setImageResource(R.drawable.gridview);
					appsListView.setAdapter(new AppsAdapter());
					listOrGridBool = false;
				}
				
				
				
			}
		});
         
        
         // Configures the shared loader with library defaults before the grid adapter below can
         // call displayImage.
         imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
         // The placeholder covers loading, an empty URL and a failed load; images are cached in
         // memory and on disk, EXIF orientation is honoured, and RGB_565 decodes at two bytes per
         // pixel instead of four.
         options = new DisplayImageOptions.Builder()
  		.showImageOnLoading(R.drawable.placeholder) // resource or drawable
  		.showImageForEmptyUri(R.drawable.placeholder) // resource or drawable
  		.showImageOnFail(R.drawable.placeholder) // resource or drawable
  		.cacheInMemory(true)
  		.cacheOnDisc(true)
  		.considerExifParams(true)
  		.bitmapConfig(Bitmap.Config.RGB_565)
  		.build();
         
                  
         imageLoaderRound.init(ImageLoaderConfiguration.createDefault(getActivity()));
         optionsRound = new DisplayImageOptions.Builder()
  		.showImageOnLoading(R.drawable.placeholder) // resource or drawable
  		.showImageForEmptyUri(R.drawable.placeholder) // resource or drawable
  		.showImageOnFail(R.drawable.placeholder) // resource or drawable
  		.cacheInMemory(true)
  		.cacheOnDisc(true)
  		.considerExifParams(true)
  		.bitmapConfig(Bitmap.Config.RGB_565)
  		.build();
              
         try{
        	    // LoadData returns an empty string when the asset cannot be read, and new
        	    // JSONObject then throws, landing in the catch below with no adapter attached.
        	    breedsJson = LoadData("testNew.txt");
        	 	
                JSONObject jsonObject = new JSONObject(breedsJson);
                
                // The asset's root must be an object holding a Breeds array; if that key is
                // missing, getJSONArray throws before any breed is added.
                JSONArray breedsArray = jsonObject.getJSONArray("Breeds");
                JSONObject tempObject;
                // The list outlives the view: a new view parses the asset again into an empty list.
                breedsExcelBeanArrayList.clear();
                
                for(int i=0;i<breedsArray.length();i++){
                	tempObject = breedsArray.getJSONObject(i); 
                	
                	breedsExcelBean = new BreedsExcelBean();
                	
                	// Each key is read with getString, which throws if the key is absent; the loop
                	// then stops, breeds already added stay in the list, and the setAdapter line
                	// below is never reached.
                	breedsExcelBean.setBreedCharacterstics(tempObject.getString("BREED_CHARACTERSTICS"));
                	breedsExcelBean.setDetail(tempObject.getString("DETAIL"));
                    breedsExcelBean.setDogBreedGroup(tempObject.getString("DOG_BREED_GROUP"));
                    breedsExcelBean.setHeight(tempObject.getString("HEIGHT"));
                    breedsExcelBean.setHighlights(tempObject.getString("HIGHLIGHTS"));
                    breedsExcelBean.setHistory(tempObject.getString("HISTORY"));
                    breedsExcelBean.setImageUrl(tempObject.getString("IMAGE_URL"));
                    breedsExcelBean.setLifeSpan(tempObject.getString("LIFE_SPAN"));
                    breedsExcelBean.setName(tempObject.getString("NAME"));
                    breedsExcelBean.setWeight(tempObject.getString("WEIGHT"));
                    breedsExcelBean.setSize(tempObject.getString("SIZE"));
                    breedsExcelBean.setAdaptability(tempObject.getString("ADAPTABILITY"));
                    breedsExcelBean.setFriendliness(tempObject.getString("FRIENDLINESS"));
                    breedsExcelBean.setHealthgroom(tempObject.getString("HEALTHGROOM"));
                    breedsExcelBean.setTrainability(tempObject.getString("TRAINABILITY"));
                    breedsExcelBean.setPhysicalneeds(tempObject.getString("PHYSICALNEEDS"));
                	breedsExcelBeanArrayList.add(breedsExcelBean);
                	
                }
                
                
        
                // The grid is the initial presentation, which is why listOrGridBool is set true
                // next.
                appGridView.setAdapter(new AppsGridAdapter());
                listOrGridBool = true;
        	
        }catch(Exception e){
        	// Any failure while reading or parsing only prints the stack trace; the view is still
        	// returned, without an adapter on either list.
        	e.printStackTrace();
        }
         
        return v;
    }

	
	
	/**
	 * Grid cells show each breed's image through imageLoaderRound with optionsRound, plus its
	 * name; count and items come straight from breedsExcelBeanArrayList.
	 */
	class AppsGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return breedsExcelBeanArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return breedsExcelBeanArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the list entries carry no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
			LayoutInflater layoutInflater = getLayoutInflater();
			
			// Inflates a fresh cell on each call with no parent, so the inflater does not attach
			// it; the GridView attaches the returned view itself.
			View itemView = layoutInflater.inflate(R.layout.dogbreeds_breed_grid_item_adapter, null);
			ImageView icon = itemView.findViewById(R.id.icon);
			TextView name = itemView.findViewById(R.id.name);
			imageLoaderRound.displayImage(breedsExcelBeanArrayList.get(position).getImageUrl(), icon, optionsRound);
			name.setText(breedsExcelBeanArrayList.get(position).getName());
			
			return itemView;
		}
		
	}
	
	/**
	 * List rows mirror the grid cells but use the list item layout and the imageLoader and options
	 * pair.
	 */
	class AppsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return breedsExcelBeanArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return breedsExcelBeanArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater layoutInflater = getLayoutInflater();
			
				
			View itemView = layoutInflater.inflate(R.layout.dogbreeds_breed_list_item_adapter, null);
			ImageView icon = itemView.findViewById(R.id.icon);
			TextView name = itemView.findViewById(R.id.name);
			imageLoader.displayImage(breedsExcelBeanArrayList.get(position).getImageUrl(), icon, options);
			name.setText(breedsExcelBeanArrayList.get(position).getName());
			
			return itemView;
		}
		
	}
	
	/**
	 * Reads a whole asset file into a string using the platform default charset, returning an
	 * empty string if opening or reading throws IOException.
	 */
	public String LoadData(String inFile) {
		String tContents = "";

		try {
			InputStream stream = getActivity().getAssets().open(inFile);

			// The buffer length comes from available(), the byte count the stream reports as
			// readable at this moment.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {			
		}

		return tContents;
	}
	
	
}
