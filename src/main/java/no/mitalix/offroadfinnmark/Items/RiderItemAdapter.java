/*
 * Fills list rows from RiderItem objects. On the first use of a row, getView inflates the given
 * layout resource into a new LinearLayout, and it reuses that LinearLayout when the list hands it
 * back. Each call looks up the row's views by id and writes the name and the labelled age, country
 * and bike. It then shows or hides the homepage icon and the flag, and sets the rider picture and
 * flag from image caches in Util, keyed by rider id and country code.
 */
package no.mitalix.offroadfinnmark.Items;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import no.mitalix.offroadfinnmark.R;
import no.mitalix.offroadfinnmark.Utils.Util;

public class RiderItemAdapter extends ArrayAdapter<RiderItem>{

	/**
	 * Layout inflated by getView itself, so a row gets these fields rather than ArrayAdapter's
	 * default single TextView.
	 */
	int resource;
	Context context;
	
	public RiderItemAdapter(Context _context, int _resource, List<RiderItem> items){
		super(_context, _resource, items);
		resource = _resource;
		context = _context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LinearLayout item_view;
		RiderItem item = getItem(position);
		
		// With attachToRoot true, the layout is nested inside an extra LinearLayout. That wrapper
		// is what gets recycled, which is why a convertView is cast back to LinearLayout.
		if (convertView == null){
			item_view = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, item_view, true);
		} else {
			item_view = (LinearLayout) convertView;
		}
		
		TextView titleView = (TextView) item_view.findViewById(R.id.rideritem_title);
		TextView textView_country = (TextView) item_view.findViewById(R.id.rideritem_country);
		TextView textView_age = (TextView) item_view.findViewById(R.id.rideritem_age);
		TextView textView_bike = (TextView) item_view.findViewById(R.id.rideritem_bike);
		ImageView imageView_rider = (ImageView) item_view.findViewById(R.id.rideritem_picture_imageview); 
		ImageView imageView_homepage = (ImageView) item_view.findViewById(R.id.rideritem_homepage); 
		ImageView image_country = (ImageView) item_view.findViewById(R.id.rideritem_country_image);	
		
				
		titleView.setText(item.getName());
		textView_age.setText(context.getString(R.string.age) + ": " + item.getAge());
		textView_country.setText(context.getText(R.string.country) + ": " +item.getCountry());
		textView_bike.setText(context.getText(R.string.bike) + ": " +item.getBike());	
		
		// getHomepage must not be null. A blank or whitespace-only value hides the icon, and GONE
		// also frees its space.
		if (!item.getHomepage().trim().equals(""))
			imageView_homepage.setVisibility(View.VISIBLE);
		else
			imageView_homepage.setVisibility(View.GONE);
		
		ImageContainer riderImage = Util.getRiderImage(item.getRiderId());
		if (riderImage != null){
			imageView_rider.setImageBitmap(riderImage.image);
		} else {
			// A reused row must not keep the previous rider's picture.
			imageView_rider.setImageBitmap(null);
		}
		
		String countryCode = item.getCountryCode();
		// getCountryCode must not be null. A blank code hides the flag entirely, while a code with
		// no cached flag leaves a visible but empty flag view.
		if (!countryCode.trim().equals("")){
			
			Bitmap image = null;
			
			// Flags are cached by country code. Riders downloads the flags of its riders on its
			// worker before the rows are shown, as getView runs on the UI thread.
			ImageContainer imageItem = Util.getImageContainer(countryCode);
			if (imageItem != null){
				image = imageItem.image;
			}
			
			image_country.setImageBitmap(image);
			image_country.setVisibility(View.VISIBLE);
		} else {
			image_country.setVisibility(View.GONE);
		}
		
		return item_view;	
	}
	
}
