/*
 * Second ticket page, with the same logic as the first but its own layout. The fragment keeps the
 * ImageView found in its inflated layout, and setImage loads a local file into it with Picasso
 * once the view has a measured size. Calls made before layout, or before the view exists, are
 * dropped without retry. The dimensions and sample size come from a helper map, and the bitmap is
 * shrunk and center-cropped.
 */
package com.jalmeno.coza.adapters.ticket;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmeno.coza.R;
import com.jalmeno.coza.helpers.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

public class Image2Fragment extends Fragment {

	private ImageView imageView;
	public static boolean imageLoaded = false;

	public Image2Fragment() {
	}

	public static Image2Fragment newInstance() {
		return new Image2Fragment();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_image2, container, false);
		// Reassigned on every view creation; setImage checks it for null.
		this.imageView = (ImageView) view.findViewById(R.id.ticket_image_view);
		return view;
	}

	public void setImage(final Uri imagePath) {
		if (this.imageView != null) {
			Log.d("IMAGE", "image 2 was set");
			// getWidth and getHeight return 0 until the view is measured and laid out.
			final int reqWidth = this.imageView.getWidth();
			final int reqHeight = this.imageView.getHeight();
			if (reqWidth != 0 && reqHeight != 0) {
				final HashMap<String, Integer> hm = Utils.decodeSampleBitmapSizeFromFile(imagePath.getPath(), reqWidth, reqHeight);
				Log.d("IMAGE", "uri: " + imagePath.getPath() + " width: " + reqWidth + " height: " + reqHeight + " sampleSize: " + hm.get("size"));
				// These keys must be present in the helper's map, or unboxing throws.
				final int imageWitdh = hm.get("width");
				final int imageHeight = hm.get("height");
				final int sampleSize = hm.get("size");
				Log.d("IMAGE", "width: " + imageWitdh + " height: " + imageHeight);
				final Picasso picasso = Picasso.with(this.getActivity());
				// Evicts any memory-cached copy of this URI so a rewritten file shows its new
				// content.
				picasso.invalidate(imagePath);
				// With a 2000 by 1000 file and size 1 this requests 1000 by 500 pixels, then
				// centerCrop fills that box.
				picasso.load(new File(imagePath.getPath())).resize(imageWitdh / (sampleSize + 1), imageHeight / (sampleSize + 1)).centerCrop().into(this.imageView);
			}
		}
	}
}
